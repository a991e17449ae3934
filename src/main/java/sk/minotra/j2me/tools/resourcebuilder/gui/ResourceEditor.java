/*
 * Base editor panel that holds the path of the file being edited and the folder it was in when the
 * editor was made.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import java.io.File;

import javax.swing.JPanel;

public class ResourceEditor extends JPanel {
	private static final long serialVersionUID = -1154495895643402190L;
	private String filename;
	private String parentFolder = null;
	public ResourceEditor(String filename) {
		this.filename = filename;
		parentFolder = (new File(filename)).getParent();
	}
	public String getFilename() {
		return filename;
	}
	public String getFileFolder() {
		return parentFolder;
	}
	/**
	 * parentFolder is not updated here.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}
}
