/*
 * Loads icons from the classpath; a leading slash makes the path absolute from the classpath root
 * rather than relative to this package.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import javax.swing.ImageIcon;

public class BuilderUtilities {

	/**
	 * Gives the icon of a classpath resource, e.g. "/sk/minotra/j2me/tools/resourcebuilder/resources/Add30.png".
	 */
	public static ImageIcon createImageIcon(String path) {
		return new ImageIcon(BuilderUtilities.class.getResource(path));
	}
}
