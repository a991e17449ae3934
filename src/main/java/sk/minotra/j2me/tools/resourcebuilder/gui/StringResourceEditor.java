/*
 * A Swing panel that edits a StringResource as a table, with one row per string and one column per
 * language. All toolbar buttons send their clicks to actionPerformed, which tells them apart by
 * event source. Each handler changes the shared stringResource directly and then calls
 * fireTableStructureChanged on the table model, which wraps that same resource, so the table
 * rebuilds from it. A selection listener keeps the bottom label in step with the selected row, and
 * a Shift+Delete key binding empties a row in place.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sk.minotra.j2me.tools.resourcebuilder.ResourceBuilder;
import sk.minotra.j2me.tools.resourcebuilder.compilator.impl.ExportStringResourceCompilator;
import sk.minotra.j2me.tools.resourcebuilder.dialog.ImportDialog;
import sk.minotra.j2me.tools.resourcebuilder.dialog.MultipleResourcesDialog;
import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

public class StringResourceEditor extends ResourceEditor implements ActionListener {
	
	private static final long serialVersionUID = -5565796292688266555L;
	/**
	 * Shared by every editor and loaded from the bundle named after the ResourceBuilder class;
	 * getString throws MissingResourceException for any key the bundle lacks.
	 */
	private static ResourceBundle res = ResourceBundle.getBundle(ResourceBuilder.class.getName());	
	private JToolBar toolbar = new JToolBar();
	private JButton buttonAdd = null;
	private JButton buttonDelete = null;
	private JButton buttonMoveUp = null;
	private JButton buttonMoveDown = null;
	private JButton buttonAddColumn = null;
	private JButton buttonRemoveColumn = null;
	private JButton buttonExport = null;
	private JButton buttonImport;
	private JButton buttonAddOnSelectedRow;	
	private JButton buttonAddMultiple;
	public StringResourceTable table = null;
	private JLabel labelSelectedRow;
	
	private StringResource stringResource = null;
	
	/**
	 * The field must be set before init runs, because init builds the table model from it and the
	 * key action reads it later.
	 */
	public StringResourceEditor(final String filename, final StringResource stringResource) {
		super(filename);
		setLayout(new BorderLayout());
		this.stringResource = stringResource;
		init();
	}
	
	
	/**
	 * Every button registers this editor as its listener, so a new button also needs a matching
	 * branch in actionPerformed. The separators split the toolbar into add/delete, export/import,
	 * move and column groups.
	 */
	private void init() {
		toolbar.setFloatable(false);
		buttonAdd = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Add30.png"));
		buttonAdd.addActionListener(this);
		buttonAdd.setToolTipText(res.getString("cmd.add"));
		buttonDelete = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Delete30.png"));
		buttonDelete.setToolTipText(res.getString("cmd.delete"));
		buttonDelete.addActionListener(this);
		buttonExport = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Export30.png"));
		buttonExport.setToolTipText(res.getString("cmd.export"));
		buttonExport.addActionListener(this);
		buttonMoveUp = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Up30.png"));
		buttonMoveUp.setToolTipText(res.getString("cmd.moveUp"));
		buttonMoveUp.addActionListener(this);
		buttonMoveDown = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Down30.png"));
		buttonMoveDown.setToolTipText(res.getString("cmd.moveDown"));
		buttonMoveDown.addActionListener(this);
		buttonAddColumn = new JButton(res.getString("cmd.addColumn"), BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Add30.png"));
		buttonAddColumn.setToolTipText(res.getString("cmd.addColumn"));
		buttonAddColumn.addActionListener(this);
		buttonRemoveColumn = new JButton(res.getString("cmd.removeColumn"), BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Remove30.png"));
		buttonRemoveColumn.setToolTipText(res.getString("cmd.removeColumn"));
		buttonRemoveColumn.addActionListener(this);
		buttonAddMultiple = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/AddMultiple30.png"));
		buttonAddMultiple.addActionListener(this);
		buttonAddMultiple.setToolTipText(res.getString("cmd.addMultiple"));		
		buttonImport = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/Import30.png"));
		buttonImport.setToolTipText(res.getString("cmd.import"));
		buttonImport.addActionListener(this);
		buttonAddOnSelectedRow = new JButton(BuilderUtilities.createImageIcon("/sk/minotra/j2me/tools/resourcebuilder/resources/AddOnSelectedRow30.png"));
		buttonAddOnSelectedRow.setToolTipText(res.getString("cmd.addOnSelectedRow"));
		buttonAddOnSelectedRow.addActionListener(this);
		toolbar.add(buttonAdd);
		toolbar.add(buttonAddMultiple);
		toolbar.add(buttonAddOnSelectedRow);
		toolbar.add(buttonDelete);
		toolbar.addSeparator();
		toolbar.add(buttonExport);
		toolbar.add(buttonImport);
		toolbar.addSeparator();
		toolbar.add(buttonMoveUp);
		toolbar.add(buttonMoveDown);
		toolbar.addSeparator();
		toolbar.add(buttonAddColumn);
		toolbar.add(buttonRemoveColumn);
		add(toolbar, BorderLayout.NORTH);
		// The model holds the same resource the handlers change, so edits made through
		// stringResource show only after a fire call on this model.
		table = new StringResourceTable(new StringResourceTableModel(stringResource));
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent arg0) {
				updateSelectedRowLabel();				
			}
		});
		// Shift+Delete clears the texts of the selected row in every language
		InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap am = table.getActionMap();
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.SHIFT_DOWN_MASK), "Delete");
		am.put("Delete", new AbstractAction() {
			
			private static final long serialVersionUID = -8470045999019427717L;

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("wat: " + table.getSelectedRow());
				String[] languages = stringResource.getSupportedLanguages();
				// Language names are lowercased to match the form in which the add-column branch
				// stores them. Each language of the selected row is set to an empty string, and
				// the row itself stays in place.
				for (int i = 0; i < languages.length; i++){
					stringResource.replaceResourceStringOnIndex(table.getSelectedRow(), languages[i].toLowerCase(), "");				
				}
				((StringResourceTableModel)table.getModel()).fireTableStructureChanged();				
			}
		});		
		add(new JScrollPane(table), BorderLayout.CENTER);
		labelSelectedRow = new JLabel();
		add(labelSelectedRow, BorderLayout.SOUTH);
		// Called once at the end so the label has text before any selection exists; with nothing
		// selected it shows 0.
		updateSelectedRowLabel();		
	}
	
	public void updateSelectedRowLabel(){
		// Shows the row 1-based: selected index 4 shows 5, and no selection (-1) shows 0.
		labelSelectedRow.setText(new StringBuilder(res.getString("selectedRow")).append(": ").append(table.getSelectedRow() + 1).toString());	
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Fetched once and used by every branch to refresh the table after the resource changes.
		StringResourceTableModel model = (StringResourceTableModel) table.getModel();
		if (e.getSource().equals(buttonAdd)) {
			// Appends a string with the placeholder id "xx" and empty text in the first supported
			// language; this needs at least one supported language, or the [0] index throws.
			stringResource.addResourceString("xx", stringResource.getSupportedLanguages()[0], "");
			model.fireTableStructureChanged();
		}
		else if (e.getSource().equals(buttonAddMultiple)) {
			MultipleResourcesDialog mra = new MultipleResourcesDialog(true);
			mra.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			mra.setVisible(true);
			// Read straight after setVisible returns, so the ids come from the dialog's state at
			// that point; each id becomes a new row with empty text in the first language.
			String[] values = mra.getValue();
			if (values != null){
				int length = values.length;
				for (int i = 0; i < length; i++){
					stringResource.addResourceString(values[i], stringResource.getSupportedLanguages()[0], "");
				}
			}else{
				// A null result leaves the resource untouched and skips the table refresh.
				return;
			}
			model.fireTableStructureChanged();
		}
		else if (e.getSource().equals(buttonAddOnSelectedRow)) {
			// With no selection this acts like the plain add button and appends at the end;
			// otherwise the new row goes just below the selection, so selected row 2 puts it at
			// position 3.
			if (table.getSelectedRow() == -1){
				stringResource.addResourceString("xx", stringResource.getSupportedLanguages()[0], "");
				model.fireTableStructureChanged();
			}else{
				stringResource.addResourceStringAtPos("xx", stringResource.getSupportedLanguages()[0], "", table.getSelectedRow() + 1);
				model.fireTableStructureChanged();
			}
		}
		else if (e.getSource().equals(buttonDelete)) {
			if (table.getSelectedRow() == -1){
				return;
			}else{
				// A structure change makes JTable clear its selection, so the selection is set
				// again afterwards. The same index now holds the next row. If the last row was
				// removed, the previous row is selected instead: with 5 rows, deleting index 4
				// leaves 4 rows, 4 is not below 4, so index 3 is selected. Deleting the only row
				// gives -1, and nothing is selected.
				int selrow = table.getSelectedRow();
				stringResource.removeResourceString(selrow);
				model.fireTableStructureChanged();
				if (selrow < table.getModel().getRowCount()) {
					table.setRowSelectionInterval(selrow, selrow);
				} else {
					selrow--;
					if (selrow != -1) {
						table.setRowSelectionInterval(selrow, selrow);
					}
				}
			}
		}
		else if (e.getSource().equals(buttonAddColumn)){			
			// A cancelled prompt returns null and ends here. The duplicate check ignores case and
			// the language is stored lowercased, so entering "EN" when "en" exists is rejected.
			String language = (String) JOptionPane.showInputDialog(this, 
						res.getString("msg.enterLanguagePrefix"), res.getString("msg.newLanguage"), JOptionPane.QUESTION_MESSAGE, null, null, "");
			if (language == null){
				return;
			}
			String[] languages = stringResource.getSupportedLanguages();
			boolean languageExists = false;
			int length = languages.length;
			for (int i = 0; i < length; i++){
				if (languages[i].toLowerCase().equals(language.toLowerCase())){
					languageExists = true;
					break;
				}
			}		
			if (languageExists){
				JOptionPane.showMessageDialog(this, res.getString("errormessage.specifiedLanguageExist"), null, JOptionPane.ERROR_MESSAGE);
				return;
			}				
			stringResource.addSupportedLanguage(language.toLowerCase());
			model.fireTableStructureChanged();
		}
		else if (e.getSource().equals(buttonRemoveColumn)){
			// Uses the same prompt as adding a column. The name is matched ignoring case and
			// removed in lowercase, so "EN" removes the stored "en".
			String language = (String) JOptionPane.showInputDialog(this, 
					res.getString("msg.enterLanguagePrefix"), res.getString("msg.newLanguage"), JOptionPane.QUESTION_MESSAGE, null, null, "");
			if (language == null){
				return;
			}
			String[] languages = stringResource.getSupportedLanguages();
			boolean languageExists = false;
			int length = languages.length;
			for (int i = 0; i < length; i++){
				if (languages[i].toLowerCase().equals(language.toLowerCase())){
					languageExists = true;
					break;
				}
			}			
			if (languageExists){
				stringResource.removeSupportedLanguage(language.toLowerCase());
				model.fireTableStructureChanged();			
			}else{
				JOptionPane.showMessageDialog(this, res.getString("errormessage.specifiedLanguageDoesntExist"), null, JOptionPane.ERROR_MESSAGE);
				return;
			}			
		}
		else if (e.getSource().equals(buttonExport)) {
			String[] languages = stringResource.getSupportedLanguages();
			// Offers the supported languages as choices, with the first one preselected; a null
			// result means no choice and nothing is exported.
			String language = (String) JOptionPane.showInputDialog(this, 
					res.getString("msg.chooseLanguageForExport") + ":", res.getString("cmd.export"), JOptionPane.QUESTION_MESSAGE, null, languages, languages[0]);			
			if (language != null){			
				// The chooser opens at the editor's file name, so a save dialog starts next to the
				// edited resource. The error message reports the path the user picked, including
				// when the output stream itself cannot be opened.
				JFileChooser chooser = new JFileChooser(getFilename());
				int returnVal = chooser.showSaveDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					ExportStringResourceCompilator generator;
					try {
						generator = new ExportStringResourceCompilator();
						// Writes the chosen language's strings to the selected file. A failure
						// is shown in a message.
						generator.generate(getStringResource(), language , new FileOutputStream(chooser.getSelectedFile().getPath()) );
					} catch (Exception e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(this, MessageFormat.format(res.getString("errormessage.cannotExportResource"), new Object[] {chooser.getSelectedFile().getPath()}), null, JOptionPane.ERROR_MESSAGE);
					}
				}
			}				
		}
		else if (e.getSource().equals(buttonMoveDown)) {
			if (table.getSelectedRow() == -1){
				return;
			}else{
				int selrow = table.getSelectedRow();
				// The last row cannot move down. Otherwise the string is found by its id and moved
				// one index lower, and the selection follows it, so row 2 becomes row 3 and stays
				// selected.
				if (selrow < table.getModel().getRowCount() - 1){
					stringResource.moveResourceString(stringResource.getResourceStringId(selrow), selrow + 1);
					model.fireTableStructureChanged();
					table.setRowSelectionInterval(selrow + 1, selrow + 1);
				}else{
					return;
				}		
			}
		}
		else if (e.getSource().equals(buttonMoveUp)) {
			if (table.getSelectedRow() == -1){
				return;
			}else{
				int selrow = table.getSelectedRow();
				// Mirrors the move-down branch: row 0 cannot move up; any other row is moved one
				// index higher and stays selected.
				if (selrow > 0){
					stringResource.moveResourceString(stringResource.getResourceStringId(selrow), selrow - 1);
					model.fireTableStructureChanged();
					table.setRowSelectionInterval(selrow - 1, selrow - 1);
				}else{
					return;
				}				
			}		
		}
		else if (e.getSource().equals(buttonImport)) {
			// The dialog receives the resource, and its language index is mapped into
			// getSupportedLanguages. Imported texts overwrite existing rows in that language
			// starting at the offset, so offset 3 with two values replaces rows 3 and 4. No rows
			// are added.
			ImportDialog importDialog = new ImportDialog(true,stringResource);
			importDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			importDialog.setVisible(true);
			String[] values = importDialog.getValue();
			int offset = importDialog.getOffset();
			// The language is looked up before the null check, so the index the dialog reports is
			// used even when nothing is imported.
			String language = stringResource.getSupportedLanguages()[importDialog.getLanguage()];
			if (values != null){
				int length = values.length;
				for (int i = 0; i < length; i++){
					stringResource.replaceResourceStringOnIndex(offset + i, language, values[i]);
				}
			}else{
				return;
			}
			model.fireTableStructureChanged();
		}
	}

	/**
	 * Returns the same toolbar this panel places at its top.
	 */
	public JToolBar getToolBar() {
		return toolbar;
	}


	/**
	 * Returns the resource this editor changes in place; the export branch writes from it.
	 */
	public StringResource getStringResource() {
		return stringResource;
	}
	
}
