/*
 * Main window of the resource builder: a toolbar and a File menu whose actions all go through
 * actionPerformed to create, open or save a string resource. Opening runs on a LoadResource
 * thread, which reads the file while a ProgressMonitor shows progress and then swaps a new
 * StringResourceEditor into the centre on the event thread. Window position and size are read from
 * a properties file in the user's home directory at start and written back when the window is
 * closing. The recent-file list comes from the user Preferences root.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

import sk.minotra.j2me.tools.resourcebuilder.ResourceBuilder;
import sk.minotra.j2me.tools.resourcebuilder.StringResourceFactory;
import sk.minotra.j2me.tools.resourcebuilder.event.ProgressBar;
import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

public class ResourceBuilderFrame extends JFrame implements ActionListener, WindowListener {

	private static final long serialVersionUID = 7712230811785085078L;
	/**
	 * Tooltips and error texts come from the bundle named after ResourceBuilder; getString throws
	 * if a key is missing.
	 */
	private static ResourceBundle res = ResourceBundle.getBundle(ResourceBuilder.class.getName());
	private Logger logger = Logger.getLogger(ResourceBuilderFrame.class.getName());
	
	/**
	 * This is the only resource type the loader acts on; openResource with any other value starts
	 * a thread that does nothing.
	 */
	public static final int RESOURCE_TYPE_STRING = 1;
	
	/**
	 * Window geometry, filled by loadProperties and applied in the constructor.
	 */
	private int x;
	private int y;
	private int width;
	private int height;
	private RecentMenuItems recentMenuItems;
	
	ProgressMonitor progressMonitor = null;
	private JToolBar mainToolbar = new JToolBar();
	private JButton buttonNew = null,
					buttonSave = null,
					buttonSaveAs = null,
					buttonOpen = null;
	
	/**
	 * The editor now in the centre of the frame, or null before the first file has loaded;
	 * LoadResource replaces it.
	 */
	private ResourceEditor editor = null;
	private JMenuItem mntmMenuItem_new;
	private JMenuItem mntmMenuItem_open;
	private JMenu mnOpenRecent;
	private JMenuItem mntmMenuItem_exit;

	public ResourceBuilderFrame() {
		super("ResourceBuilder");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		addWindowListener(this);
		getContentPane().setLayout(new BorderLayout());
		// Must run before sizing and before the menu is built, because it sets width, height, x, y
		// and recentMenuItems.
		loadProperties();
		setPreferredSize(new Dimension(width, height));
		setBounds(x, y, width, height);
		mainToolbar.setBorder(UIManager.getBorder("MenuBar.border")); 
		mainToolbar.setFloatable(false);
		getContentPane().add(mainToolbar, BorderLayout.NORTH);
		this.setIconImage(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Jar16.gif").getImage());
		buttonNew = new JButton(new ImageIcon(ResourceBuilderFrame.class.getResource("/toolbarButtonGraphics/general/New24.gif")));
		buttonNew.setToolTipText(res.getString("cmd.new"));
		buttonNew.addActionListener(this);
		
		buttonOpen = new JButton(new ImageIcon(ResourceBuilderFrame.class.getResource("/toolbarButtonGraphics/general/Open24.gif")));
		buttonOpen.setToolTipText(res.getString("cmd.open"));
		buttonOpen.addActionListener(this);
		
		buttonSave = new JButton(new ImageIcon(ResourceBuilderFrame.class.getResource("/toolbarButtonGraphics/general/Save24.gif")));
		buttonSave.setToolTipText(res.getString("cmd.save"));
		buttonSave.addActionListener(this);

		buttonSaveAs = new JButton(new ImageIcon(ResourceBuilderFrame.class.getResource("/toolbarButtonGraphics/general/SaveAs24.gif")));
		buttonSaveAs.setToolTipText(res.getString("cmd.saveAs"));
		buttonSaveAs.addActionListener(this);

		mainToolbar.add(buttonNew);
		mainToolbar.add(buttonOpen);
		mainToolbar.add(buttonSave);
		mainToolbar.add(buttonSaveAs);
		// pack sizes the frame to the preferred size set above, which is the stored width and
		// height.
		pack();
		// The range 0 to 100 matches the percentages the loader reports; a progress of 100 closes
		// the monitor.
		progressMonitor = new ProgressMonitor(this, null, null, 0, 100);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mnMenu_file = new JMenu("File");
		menuBar.add(mnMenu_file);
		
		mntmMenuItem_new = new JMenuItem("New");
		mnMenu_file.add(mntmMenuItem_new);
		mntmMenuItem_new.addActionListener(this);
		
		mntmMenuItem_open = new JMenuItem("Open...");
		mnMenu_file.add(mntmMenuItem_open);
		mntmMenuItem_open.addActionListener(this);
		
		mnOpenRecent = new JMenu("Open Recent");
		mnMenu_file.add(mnOpenRecent);
		
		// The recent list goes into the menu only here; entries pushed later are not added to this
		// menu.
		int sz = recentMenuItems.size();
		for (int i = 0; i < sz; i++) {
			JMenuItem mntmNewMenuItem = new JMenuItem(recentMenuItems.get(i));
			// The tooltip text marks these items, and actionPerformed uses it to recognise a click
			// on a recent file.
			mntmNewMenuItem.setToolTipText("recent.item.");
			mntmNewMenuItem.addActionListener(this);
			mnOpenRecent.add(mntmNewMenuItem);
		}

		mnMenu_file.addSeparator();
		
		// Exit ends the process with System.exit in actionPerformed, which does not pass through
		// windowClosing, so the window geometry is not written on that path.
		mntmMenuItem_exit = new JMenuItem("Exit");
		mnMenu_file.add(mntmMenuItem_exit);
		mntmMenuItem_exit.addActionListener(this);

		// The monitor decides right away whether to show, and it shows only when the load looks
		// set to last over 100 ms.
		progressMonitor.setMillisToDecideToPopup(0);
		progressMonitor.setMillisToPopup(100);

	}

	private void loadProperties() {
		Properties props = new Properties(); 
		Preferences prefs = Preferences.userRoot();
		// A missing or unreadable file is ignored and leaves props empty, so the defaults below
		// apply.
		try (FileInputStream input = new FileInputStream(System.getProperty("user.home") + "/.resourcebuilder_unity3D")) {
		    props.load(input);
		} catch (Exception e)  {
		}
		try {
			// A failure here is swallowed and leaves recentMenuItems null.
			recentMenuItems = new RecentMenuItems(5, prefs);
		} catch (Exception e)  {
		}
		
		try {
			// Each value falls back to its default when it is absent or not a whole number; for
			// example, "dimension.width=abc" gives 400.
			width = Integer.parseInt(props.getProperty("dimension.width", "400"));
		} catch (NumberFormatException e) {
			width = 400;
		}

		try {
			height = Integer.parseInt(props.getProperty("dimension.height", "300"));
		} catch (NumberFormatException e) {
			height = 300;
		}
		
		try {
			x = Integer.parseInt(props.getProperty("dimension.x", "0"));
		} catch (NumberFormatException e) {
			x = 0;
		}

		try {
			y = Integer.parseInt(props.getProperty("dimension.y", "0"));
		} catch (NumberFormatException e) {
			y = 0;
		}

	}

	private void saveProperties() {
	    Properties props = new Properties();
	    // Stores the live frame geometry as strings under the same keys that loadProperties reads.
	    props.setProperty("dimension.width", ""+getWidth());
	    props.setProperty("dimension.height", ""+getHeight());
	    props.setProperty("dimension.x", ""+getX());
	    props.setProperty("dimension.y", ""+getY());
	    // write properties to file
		try (FileOutputStream output = new FileOutputStream(System.getProperty("user.home") + "/.resourcebuilder_unity3D")) {
			// A write failure is only printed, and the window still closes.
			props.store(output, 
					"Resource Builder properties file\n(C)2011 Sample Studio Ltd.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Save and Save As act only when a StringResourceEditor is open; otherwise the click does
		// nothing.
		if (e.getSource() == buttonSave || e.getSource() == buttonSaveAs) {
			if (editor != null) {
				if (editor instanceof StringResourceEditor) {
					StringResourceEditor strEditor = (StringResourceEditor) editor;
					if (e.getSource() == buttonSaveAs) {
						JFileChooser chooser = new JFileChooser(editor.getFilename());
						if (chooser.showSaveDialog(getParent()) != JFileChooser.APPROVE_OPTION) return;
						// Save As changes only the editor's file name. getFileFolder keeps the
						// folder the editor was created with, and LString.cs is written there.
						editor.setFilename(chooser.getSelectedFile().getPath());
					}
					try {
						// Writes the resource to its own file, then LString.cs into the same
						// folder; a failure is shown in a message.
						strEditor.getStringResource().save(new FileOutputStream(editor.getFilename()), null);
						// generate LString.cs
						strEditor.getStringResource().saveSecondFile(editor.getFileFolder() + "//LString.cs");
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(this, 
								MessageFormat.format(res.getString("errormessage.cannotSaveResource"), new Object[] {editor.getFilename()}), 
								"ResourceBuilder: Error", 
								JOptionPane.ERROR_MESSAGE);
					} 
				}
			}
		} else if (e.getSource() == buttonOpen || e.getSource() == mntmMenuItem_open) {
			JFileChooser chooser = null;
			try {
				// The chooser opens in the directory or jar location the ResourceBuilder class was
				// loaded from, URL-decoded so that "%20" becomes a space.
				String currentDir = URLDecoder.decode(ResourceBuilder.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
				chooser = new JFileChooser(currentDir);
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				// Falls back to the user's default directory.
				chooser = new JFileChooser();
			}
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					"XML resourcebuilder File", "xml");
			chooser.setFileFilter(filter);
			int returnVal = chooser.showOpenDialog(getParent());
			if (returnVal == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
				// The path goes into the recent list before loading starts, so it is recorded even
				// if the load fails.
				recentMenuItems.push(chooser.getSelectedFile().getPath());
				openResource(chooser.getSelectedFile().getPath(), RESOURCE_TYPE_STRING);
			}
		} else if (e.getSource() == buttonNew || e.getSource() == mntmMenuItem_new) {
			JFileChooser chooser = new JFileChooser() {
				private static final long serialVersionUID = 1L;

				public void approveSelection() {
					// Asks only in a save dialog. Closing the prompt or No keeps the chooser
					// open; Cancel closes it.
					if (getSelectedFile().exists() && getDialogType() == SAVE_DIALOG) {
						int result = JOptionPane.showConfirmDialog(this,
								"The file exists, overwrite?",
								"Existing file", JOptionPane.YES_NO_CANCEL_OPTION);
						if (result == JOptionPane.CLOSED_OPTION) return;
						else if (result == JOptionPane.YES_OPTION) super.approveSelection();
						else if (result == JOptionPane.NO_OPTION) return;
						else if (result == JOptionPane.CANCEL_OPTION) cancelSelection();
					} else {
						super.approveSelection(); 
					}
				}
			};
			FileNameExtensionFilter filter = new FileNameExtensionFilter(
					"XML resourcebuilder File", "xml");
			chooser.setFileFilter(filter);
			int returnVal = chooser.showSaveDialog(getParent());
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				File savedFile = chooser.getSelectedFile();
				String ext = FilenameUtils.getExtension(savedFile.getName());
				// A name without an xml extension gets ".xml" appended: "strings" becomes
				// "strings.xml" and "strings.txt" becomes "strings.txt.xml".
				if (!ext.equalsIgnoreCase("xml")) {
					File fl = new File(savedFile.toString() + ".xml");
					savedFile = new File(fl.getParentFile(), FilenameUtils.getBaseName(fl.getName()) + ".xml");
				}
				FileWriter dest;
				try {
					dest = new FileWriter(savedFile);
				try {
				    // Writes a starter resource with English as the only language and one string,
				    // with id 1 at index 0.
				    dest.write("<?xml version=\"1.0\"" +
				    		" encoding=\"UTF-8\"" +
				    		" standalone=\"no\"?>\n" +
				    		"<stringresources>\n" +
				    		"<languages>\n" +
				    		"<language>en</language>\n" +
				    		"</languages>\n" +
				    		"<strings>\n" +
				    		"<string id=\"1\" index=\"0\">\n" +
				    		"<en>en</en>\n" +
				    		"</string>\n" +
				    		"</strings>\n" +
				    		"</stringresources>");
				} finally {
				    dest.close();
				}
				} catch (Exception e1) {
					// A write failure is only printed; the path is still added to the recent list
					// and opened.
					e1.printStackTrace();
				}
				recentMenuItems.push(savedFile.getPath());
				openResource(savedFile.getPath(), RESOURCE_TYPE_STRING);
			}
		} else if (e.getSource() == mntmMenuItem_exit) System.exit(0);
		else if ((e.getSource() instanceof JMenuItem) && ((JMenuItem) e.getSource()).getToolTipText().equalsIgnoreCase("recent.item.")) { 
			// A recent item's text is its full path; the tooltip marker was checked just before
			// this.
			String filename = ((JMenuItem)e.getSource()).getText();
			openResource(filename, RESOURCE_TYPE_STRING);
		}
	}
	
	public StringResourceEditor getEditor() {
		// Returns null when no editor is open or when the open editor is another kind of
		// ResourceEditor.
		if (editor instanceof StringResourceEditor) return (StringResourceEditor) editor;
		else return null;
	}

	/**
	 * Background loader that keeps file reading off the event thread; each instance loads one file
	 * and then ends.
	 */
	class LoadResource extends Thread {
        private String name;
        private int resType;

        public LoadResource(String name, int resType) {
        	super("ResourceLoader");
            this.name = name;
            this.resType = resType;
        }

        public void run() {
        	if (resType == RESOURCE_TYPE_STRING) {
        		progressMonitor.setProgress(0);
        		progressMonitor.setNote(name);
        		StringResourceFactory factory = StringResourceFactory.getInstance();
        		// The factory picks the resource type from the last three characters of the name;
        		// for example, "en.xml" gives "xml".
        		StringResource stringResource = factory.getStringResourceByExtension(name.substring(name.length() - 3));
        		System.out.println((new File(name)).getAbsolutePath());
        		try {
        			stringResource.load(new FileInputStream(new File(name)), new ProgressBar(progressMonitor) {
						@Override
						public void updateProgress(int percentage) {
							// Forwards each percentage reported by load to the monitor.
							if (getProgressMonitor() != null) getProgressMonitor().setProgress(percentage);
						}
        			});
					// The editor is swapped on the event thread, which reads it and owns the components.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							// Removes the old editor first so that only one sits in the centre;
							// pack then resizes the frame to fit the new one.
							if (editor != null) getContentPane().remove(editor);
							editor = new StringResourceEditor(name, stringResource);
							getContentPane().add(editor, BorderLayout.CENTER);
							pack();
						}
					});
				} catch (Exception e) {
					// The parent is null, so the message is centred on the screen rather than on
					// the frame.
					JOptionPane.showMessageDialog(null, 
							MessageFormat.format(ResourceBuilderFrame.res.getString("errormessage.cannotLoadResource"), new Object[] {name}), 
							"ResourceBuilder: Error", 
							JOptionPane.ERROR_MESSAGE);
					logger.log(Level.SEVERE, ResourceBuilderFrame.res.getString("exception.loadingResourceError"), e);
				} finally {
	        		// Runs on both success and failure; reaching the maximum of 100 closes the
	        		// monitor.
	        		progressMonitor.setProgress(100);
				}
        	}
        }
	}

	public void openResource(String filename, int resType) {
		// Each call starts its own thread and returns at once. Loads started in quick succession
		// run side by side, and the last one to finish leaves its editor in place.
		LoadResource loader = new LoadResource(filename, resType);
		loader.start();
	}
	
	@Override
	public void windowOpened(WindowEvent arg0) {
		
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// Listeners run before the EXIT_ON_CLOSE default operation, so the geometry is written
		// before the process ends.
		saveProperties();
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
		
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
		
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
		
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
		
	}

}
