/*
 * Shows a modal editor for a polynomial's coefficients, with one labelled text field per
 * coefficient, the highest power at the top. Apply gathers the field texts in index order and
 * hands them to setCoefficients. A NumberFormatException keeps the dialog open behind an error
 * message; otherwise applied is set and the dialog closes. Cancel and the window's close box only
 * dispose, so wasApplied stays false.
 */
package math.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import math.Polynomial;

/**
 * A modal dialog with one field per coefficient of a polynomial. Apply writes the fields into the
 * polynomial, whose degree stays; Cancel leaves it as it was.
 */
public class EditPolyDialog extends JDialog {

	private final Polynomial poly;
	/**
	 * Indexed by power, so fields[i] holds the coefficient of x^i even though the rows are added
	 * highest first.
	 */
	private final JTextField[] fields;
	private boolean applied = false;

	public EditPolyDialog(Polynomial p) {
		// No owner frame; the true makes it modal, so showing it blocks until it is disposed.
		super((Frame) null, "Edit Polynomial", true);
		poly = p;
		String[] coeff = p.getCoefficients();
		JPanel fieldPanel = new JPanel(new GridLayout(coeff.length, 2, 5, 5));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields = new JTextField[coeff.length];
		// highest power first, as the polynomial is written
		for (int i = coeff.length - 1; i >= 0; i--) {
			// For i = 3 the label reads x<sup>3</sup>, which the HTML label draws as a
			// superscript.
			String power = i == 0 ? "1" : i == 1 ? "x" : "x<sup>" + i + "</sup>";
			fieldPanel.add(new JLabel("<html>coefficient of " + power + ":</html>"));
			fields[i] = new JTextField(coeff[i], 8);
			fieldPanel.add(fields[i]);
		}
		JButton applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(fieldPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Enter in any field presses Apply.
		getRootPane().setDefaultButton(applyButton);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/** True when the user closed the dialog with Apply. */
	public boolean wasApplied() {
		return applied;
	}

	private void apply() {
		// The array has one entry per field, so the polynomial keeps its number of coefficients.
		String[] coeff = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
			coeff[i] = fields[i].getText();
		try {
			poly.setCoefficients(coeff);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Each coefficient must be a number.",
					"Edit Polynomial", JOptionPane.ERROR_MESSAGE);
			// Leaves applied false and the dialog open, so the user can correct the field.
			return;
		}
		applied = true;
		dispose();
	}
}
