/*
 * Shows three read-only fields labelled c, s and θ, filled through setters and read back by
 * parsing their text. A private number format with three fraction digits and no grouping is used
 * both to format and to parse, so a getter returns the rounded displayed value rather than the
 * number that was set. reset blanks all three fields.
 */
package least_square.GivensQR;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OutputPanel extends JPanel{
	
	
  
	public final int NUM_DIGITS= 15;
	public static final int textFieldSize = 15;
	/**
	 * Kept separate from Globals.numberFormat, so the two can be changed independently.
	 */
	NumberFormat myNumberFormat = NumberFormat.getInstance();
	JTextField cTextField;
	JTextField sTextField;
	JTextField thetaTextField;
	
	
	
	public OutputPanel(){
		myNumberFormat.setMaximumFractionDigits(3);
		myNumberFormat.setMinimumFractionDigits(3);
		myNumberFormat.setGroupingUsed(false);
		JLabel cLabel = new JLabel("c");
		cTextField = new JTextField(textFieldSize);
		cTextField.setEditable(false);
		JLabel sLabel = new JLabel("s");
		sTextField = new JTextField(textFieldSize);
		sTextField.setEditable(false);
		JLabel thetaLabel = new JLabel("\u03b8");
		thetaTextField = new JTextField(textFieldSize);
		thetaTextField.setEditable(false);
		JPanel cPanel = new JPanel();
		cPanel.add(cLabel);
		cPanel.add(cTextField);
		JPanel sPanel = new JPanel();
		sPanel.add(sLabel);
		sPanel.add(sTextField);
		JPanel thetaPanel = new JPanel();
		thetaPanel.add(thetaLabel);
		thetaPanel.add(thetaTextField);
		setLayout(new GridLayout(3,1));
		add(cPanel);
		add(sPanel);
		add(thetaPanel);
	}
	
	public void reset(){
		cTextField.setText(""); 
		sTextField.setText(""); 
		thetaTextField.setText(""); 
	}
	
	
	public void setC(double t){
		// With the default format, setC(0.70710678) shows "0.707", and getC later returns 0.707.
		cTextField.setText(myNumberFormat.format(t)); 
	}
	
	public void setS(double t){
		sTextField.setText(myNumberFormat.format(t)); 
	}
	

	public void setTheta(double t){
		thetaTextField.setText(myNumberFormat.format(t)); 
	}
	
	public double getC(){
		return parseDisplayed(cTextField.getText());
	}
	
	public double getS(){
		return parseDisplayed(sTextField.getText());
	}
	
	public double getTheta(){
		return parseDisplayed(thetaTextField.getText());
	}
	
	/**
	 * Parsing is locale-dependent. A field that cannot be parsed, such as an empty one after
	 * reset, raises NumberFormatException carrying the field's text.
	 */
	private double parseDisplayed(String text){
		try {
			return myNumberFormat.parse(text).doubleValue();
		} catch (ParseException e) {
			throw new NumberFormatException(text);
		}
	}

}
