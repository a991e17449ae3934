/*
 * Exercises StringResourceEditor's toolbar buttons and cell editing against a small resource. It
 * asserts both the row order in the model and the selection left behind.
 */
package sk.minotra.j2me.tools.resourcebuilder.gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.junit.Test;

import sk.minotra.j2me.tools.resourcebuilder.ResourceBuilder;
import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

public class StringResourceEditorTest {
	/**
	 * The bundle named after ResourceBuilder holds the command tooltips.
	 */
	private static ResourceBundle res = ResourceBundle.getBundle(ResourceBuilder.class.getName());

	private static StringResource resource(String... ids) {
		StringResource stringResource = new StringResource();
		stringResource.addSupportedLanguage("en");
		// Each row's en text is its id in lower case, so row A reads "a".
		for (String id : ids) stringResource.addResourceString(id, "en", id.toLowerCase());
		return stringResource;
	}

	private static String ids(StringResource stringResource) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < stringResource.getResourceStringCount(); i++) ids.append(stringResource.getResourceStringId(i)).append(' ');
		return ids.toString().trim();
	}

	private static void press(StringResourceEditor editor, String command) {
		for (Component button : editor.getToolBar().getComponents()) {
			// Buttons are matched by tooltip text; doClick(0) fires the action without holding the
			// button pressed.
			if (button instanceof JButton && res.getString(command).equals(((JButton) button).getToolTipText())) {
				((JButton) button).doClick(0);
				return;
			}
		}
		throw new AssertionError("no button " + command);
	}

	@Test
	public void rowButtons() {
		StringResourceEditor editor = new StringResourceEditor("strings.xml", resource("A", "B", "C"));
		StringResource stringResource = editor.getStringResource();
		// The rows start as A B C with B selected, and the selection follows each moved row.
		editor.table.setRowSelectionInterval(1, 1);
		press(editor, "cmd.moveUp");
		assertEquals("B A C", ids(stringResource));
		assertEquals(0, editor.table.getSelectedRow());
		press(editor, "cmd.moveDown");
		press(editor, "cmd.moveDown");
		assertEquals("A C B", ids(stringResource));
		assertEquals(2, editor.table.getSelectedRow());
		// Moving down from the last row leaves the order unchanged.
		press(editor, "cmd.moveDown");
		assertEquals("A C B", ids(stringResource));
		// Deleting B, the last row, leaves the selection on the new last row.
		press(editor, "cmd.delete");
		assertEquals("A C", ids(stringResource));
		assertEquals(1, editor.table.getSelectedRow());
		editor.table.setRowSelectionInterval(0, 0);
		// The row that addOnSelectedRow adds, with id xx, goes just below the selected row; add
		// then appends another at the end.
		press(editor, "cmd.addOnSelectedRow");
		assertEquals("A xx C", ids(stringResource));
		press(editor, "cmd.add");
		assertEquals("A xx C xx", ids(stringResource));
		assertEquals(4, editor.table.getRowCount());
	}

	@Test
	public void cellEditsAndShiftDeleteWriteIntoTheResource() {
		StringResourceEditor editor = new StringResourceEditor("strings.xml", resource("A", "B"));
		StringResource stringResource = editor.getStringResource();
		// The table does not show the new language until the structure change below adds its
		// column, making the columns ID, en and sk.
		stringResource.addSupportedLanguage("sk");
		((StringResourceTableModel) editor.table.getModel()).fireTableStructureChanged();
		editor.table.setValueAt("HELLO", 1, 0);
		editor.table.setValueAt("Ahoj", 1, 2);
		assertEquals("HELLO", stringResource.getResourceStringId(1));
		assertEquals("Ahoj", stringResource.getResourceString(1, "sk"));

		editor.table.setRowSelectionInterval(1, 1);
		// The table's Delete action sets every language text of the selected row to "" and leaves
		// other rows alone.
		editor.table.getActionMap().get("Delete").actionPerformed(null);
		assertEquals("", stringResource.getResourceString(1, "en"));
		assertEquals("", stringResource.getResourceString(1, "sk"));
		assertEquals("a", stringResource.getResourceString(0, "en"));
	}
}
