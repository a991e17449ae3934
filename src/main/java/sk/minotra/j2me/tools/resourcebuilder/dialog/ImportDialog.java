/*
 * Swing dialog, modal or not, that collects pasted lines of text together with an offset and a
 * language chosen from the given StringResource's supported languages. The OK and Cancel buttons
 * only hide the dialog and record whether it was canceled. The caller reads getValue, getOffset
 * and getLanguage after the dialog has closed.
 */
package sk.minotra.j2me.tools.resourcebuilder.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import sk.minotra.j2me.tools.resourcebuilder.model.StringResource;

public class ImportDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -725556522053235446L;

	private final JPanel contentPanel = new JPanel();
	/**
	 * Starts false and is set only by the two buttons, so hiding the window by other means leaves
	 * the last value in place.
	 */
	private boolean canceled = false;
	private JLabel lblOffset;
	private JSpinner spinner;
	private JComboBox<String> comboBox;
	private JTextArea textArea;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Create the dialog.
	 */
	public ImportDialog(boolean modal, StringResource strResource) {
		setModal(modal);
		// The field's own initializer to null runs before this body, so this assignment holds and
		// the combo box below can read the languages.
		this.stringResource = strResource;
		setBounds(100, 100, 623, 521);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		SpringLayout sl_contentPanel = new SpringLayout();
		contentPanel.setLayout(sl_contentPanel);
		
		lblOffset = new JLabel("Offset");
		sl_contentPanel.putConstraint(SpringLayout.NORTH, lblOffset, 11, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.WEST, lblOffset, 10, SpringLayout.WEST, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.EAST, lblOffset, 72, SpringLayout.WEST, contentPanel);
		contentPanel.add(lblOffset);
		
		spinner = new JSpinner();
		sl_contentPanel.putConstraint(SpringLayout.NORTH, spinner, 8, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.WEST, spinner, 64, SpringLayout.WEST, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.SOUTH, spinner, 47, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.EAST, spinner, 118, SpringLayout.WEST, contentPanel);
		contentPanel.add(spinner);
		
		JLabel lblLanguage = new JLabel("Language");
		sl_contentPanel.putConstraint(SpringLayout.NORTH, lblLanguage, 11, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.WEST, lblLanguage, 202, SpringLayout.WEST, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.EAST, lblLanguage, 264, SpringLayout.WEST, contentPanel);
		contentPanel.add(lblLanguage);
		
		comboBox = new JComboBox<String>();
		sl_contentPanel.putConstraint(SpringLayout.NORTH, comboBox, 8, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.WEST, comboBox, 274, SpringLayout.WEST, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.SOUTH, comboBox, 47, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.EAST, comboBox, 367, SpringLayout.WEST, contentPanel);
		String[] langs = stringResource.getSupportedLanguages();
		// Items are added in the order of getSupportedLanguages, so the index from getLanguage
		// maps straight back into that array.
		for (int i = 0; i < langs.length; i++) comboBox.addItem(langs[i]);
		contentPanel.add(comboBox);
		
		textArea = new JTextArea();
		sl_contentPanel.putConstraint(SpringLayout.NORTH, textArea, -5, SpringLayout.NORTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.WEST, textArea, 0, SpringLayout.WEST, lblOffset);
		sl_contentPanel.putConstraint(SpringLayout.SOUTH, textArea, 0, SpringLayout.NORTH, lblOffset);
		sl_contentPanel.putConstraint(SpringLayout.EAST, textArea, 0, SpringLayout.EAST, contentPanel);
		textArea.setText("test");
		contentPanel.add(textArea);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("OK");
				okButton.setActionCommand("OK");
				okButton.addActionListener(this);
				buttonPane.add(okButton);
				// Pressing Enter in the dialog presses OK.
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Cancel");
				cancelButton.setActionCommand("Cancel");
				cancelButton.addActionListener(this);
				buttonPane.add(cancelButton);
			}
		}
		// The scroll pane takes textArea as its view, so these constraints place the text area on
		// screen.
		JScrollPane scrollPanel = new JScrollPane(textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The scroll pane sits 30 pixels below the Offset label and fills the rest of the panel,
		// with margins of 10 to 13 pixels.
		sl_contentPanel.putConstraint(SpringLayout.NORTH, scrollPanel, 30, SpringLayout.SOUTH, lblOffset);
		sl_contentPanel.putConstraint(SpringLayout.WEST, scrollPanel, 10, SpringLayout.WEST, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.SOUTH, scrollPanel, -13, SpringLayout.SOUTH, contentPanel);
		sl_contentPanel.putConstraint(SpringLayout.EAST, scrollPanel, -10, SpringLayout.EAST, contentPanel);
		contentPanel.add(scrollPanel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by their source, not by the action commands set above.
		if (e.getSource().equals(okButton)) {
			canceled = false;
			// Hiding rather than disposing lets a modal setVisible(true) return while the
			// components stay readable.
			setVisible(false);
		} else if (e.getSource().equals(cancelButton)) {
			canceled = true;
			setVisible(false);
		}
	}

	/**
	 * Splits on CRLF, LF or a lone CR, so "a\r\nb\rc" gives three lines. String.split drops
	 * trailing empty lines, and a canceled dialog yields null.
	 */
	public String[] getValue() {
		if (canceled) return null;
		else return textArea.getText().split("\r?\n|\r");
	}

	public int getOffset() {
		// Relies on the spinner's default number model, whose values are Integers starting at 0.
		return (Integer)spinner.getValue();
	}

	public int getLanguage() {
		// Zero-based position in the combo box, or -1 when nothing is selected.
		return comboBox.getSelectedIndex();
	}
	private StringResource stringResource = null;
}
