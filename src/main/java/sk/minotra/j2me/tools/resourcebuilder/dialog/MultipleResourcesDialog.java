/*
 * Swing dialog with a text area and OK and Cancel buttons. Both buttons only hide it, so the text
 * survives: the caller shows it, waits, and then reads the typed lines through getValue. When
 * modal, setVisible(true) blocks until a button hides the dialog.
 */
package sk.minotra.j2me.tools.resourcebuilder.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Modal-capable dialog that collects string ids, one a line, read back after it is hidden.
 */
public class MultipleResourcesDialog extends JDialog {

	private static final long serialVersionUID = 5023427950371625419L;

	/**
	 * Set by the last button pressed; closing the window by its frame leaves it unchanged, because
	 * a JDialog hides on close by default.
	 */
	private boolean canceled = false;
	private JTextArea textArea = new JTextArea();

	public MultipleResourcesDialog(boolean modal) {
		setModal(modal);
		setBounds(100, 100, 623, 521);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS), BorderLayout.CENTER);
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				canceled = false;
				setVisible(false);
			}
		});
		buttonPane.add(okButton);
		// Pressing Enter in the dialog acts as OK.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				setVisible(false);
			}
		});
		buttonPane.add(cancelButton);
	}

	/**
	 * Returns null after Cancel or when nothing was entered; else the lines, split as ImportDialog
	 * splits them.
	 */
	public String[] getValue() {
		// Whitespace-only text also counts as nothing. The split accepts \r\n, \n or \r endings:
		// "a\r\n\nb" gives {"a", "", "b"}, while String.split drops trailing empty lines.
		if (canceled || textArea.getText().trim().isEmpty()) return null;
		else return textArea.getText().split("\r?\n|\r");
	}
}
