/*
 * Launches the Swing editor from main, and offers a static compile path that loads a string
 * resource file and hands it to a compilator chosen by class name.
 */
package sk.minotra.j2me.tools.resourcebuilder;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.swing.SwingUtilities;

import sk.minotra.j2me.tools.resourcebuilder.compilator.StringResourceCompilator;
import sk.minotra.j2me.tools.resourcebuilder.gui.ResourceBuilderFrame;
import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

/**
 * Starts the editor, and compiles a string resource for the Ant task.
 */
public class ResourceBuilder {

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new ResourceBuilderFrame().setVisible(true);
			}
		});
	}

	/**
	 * Loads source as the resource type of its extension and has the named compilator generate it
	 * in language into destination.
	 */
	public static void compileStringResource(String compilatorClassname, String source, String destination, String language) throws Exception {
		// The extension is the text after the last dot, so "strings.xml" gives "xml"; a name
		// without a dot is passed whole, since lastIndexOf gives -1 and the substring starts at 0.
		StringResource stringResource = StringResourceFactory.getInstance().getStringResourceByExtension(source.substring(source.lastIndexOf('.') + 1));
		stringResource.load(new FileInputStream(source), null);
		// The compilator class needs a no-argument constructor; reflection creates it, and the
		// cast requires it to implement StringResourceCompilator.
		StringResourceCompilator compilator = (StringResourceCompilator) Class.forName(compilatorClassname).getDeclaredConstructor().newInstance();
		compilator.generate(stringResource, language, new FileOutputStream(destination));
	}
}
