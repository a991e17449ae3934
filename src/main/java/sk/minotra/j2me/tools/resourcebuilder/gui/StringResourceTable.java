/*
 * A plain JTable bound to a StringResourceTableModel, with no behaviour of its own.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import javax.swing.JTable;

/**
 * The table of a StringResourceEditor.
 */
public class StringResourceTable extends JTable {
	private static final long serialVersionUID = 4106352117437406452L;

	public StringResourceTable(StringResourceTableModel model) {
		super(model);
	}
}
