/*
 * Displays α and β in two read-only text fields. A single NumberFormat, fixed to exactly three
 * fraction digits with no grouping, formats values into the fields and parses them back, so a
 * value read back is the rounded value shown. For example, setAlpha(0.12345) shows 0.123, and
 * getAlpha then returns 0.123.
 */
package least_square.PivotingQR;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OutputPanel extends JPanel {
	public final int NUM_DIGITS = 15;
	
	public static final int textFieldSize = 15;

	NumberFormat numberFormat = NumberFormat.getInstance();
	
	JTextField alphaTextField;
	JTextField betaTextField;
	
	public OutputPanel() 
	{
		// Setting minimum and maximum to the same value makes 2.0 show as 2.000 rather than 2.
		numberFormat.setMaximumFractionDigits(3);
		numberFormat.setMinimumFractionDigits(3);
		numberFormat.setGroupingUsed(false);
		
		JLabel alphaLabel = new JLabel("\u03B1");
		alphaTextField = new JTextField(textFieldSize);
		alphaTextField.setEditable(false);
		
		JLabel betaLabel = new JLabel("\u03B2");
		betaTextField = new JTextField(textFieldSize);
		betaTextField.setEditable(false);
		
		JPanel alphaPanel = new JPanel();
		alphaPanel.add(alphaLabel);
		alphaPanel.add(alphaTextField);
		
		JPanel betaPanel = new JPanel();
		betaPanel.add(betaLabel);
		betaPanel.add(betaTextField);
		
		this.setLayout(new GridLayout(2,1));
		this.add(alphaPanel);
		this.add(betaPanel);
	}
	
	// Resets the text field containing alpha and beta.
	public void reset() {
		// Leaves both fields empty, so getAlpha and getBeta throw until new values are set.
		alphaTextField.setText("");
		betaTextField.setText("");
	}
	
	public void setAlpha(double value) {
		alphaTextField.setText(numberFormat.format(value));
	}
	
	public void setBeta(double value) {
		betaTextField.setText(numberFormat.format(value));
	}
	
	public double getAlpha() {
		// Parses the formatted text with the same locale format, so an empty field
		// throws NumberFormatException.
		return parseField(alphaTextField);
	}
	
	public double getBeta() {
		return parseField(betaTextField);
	}
	
	/**
	 * Turns the checked ParseException into the unchecked NumberFormatException, so callers handle
	 * a single exception type.
	 */
	private double parseField(JTextField field) {
		try {
			return numberFormat.parse(field.getText()).doubleValue();
		} catch (ParseException e) {
			throw new NumberFormatException(e.getMessage());
		}
	}
}
