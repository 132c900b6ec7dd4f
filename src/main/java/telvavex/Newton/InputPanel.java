/*
 * Shows a labeled text field for the starting value x0 and converts between that text and a
 * double. The US locale, fixed six decimals and disabled grouping make setX0 produce text that
 * Double.parseDouble can read back, so 1234.5 becomes 1234.500000 rather than 1,234.500000.
 */
package telvavex.Newton;

import FormattedComponents.FormattedLabel;

import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {

    private final int NUM_DIGITS = 6;
    private JTextField initialX0_TextField;
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    
    public InputPanel() {
	super();
	numberFormat.setMaximumFractionDigits(NUM_DIGITS);
	numberFormat.setMinimumFractionDigits(NUM_DIGITS);
	numberFormat.setGroupingUsed(false);
	initialX0_TextField = new JTextField(7);
	String[] x0LabelString = new String[3];
	x0LabelString[0] = "x";
	x0LabelString[1] = "0";
	x0LabelString[2] = ":";
	String[] x0LabelStyles = new String[3];
	x0LabelStyles[0] = "bold";
	x0LabelStyles[1] = "subscript";
	x0LabelStyles[2] = "regular";
	FormattedLabel x0Label = new FormattedLabel(x0LabelString, x0LabelStyles);
	JPanel x0Panel = new JPanel();
	x0Panel.add(x0Label);
	x0Panel.add(initialX0_TextField);
	add(x0Panel);
    }
    
    public void reset(){
	initialX0_TextField.setText("");
    }

    public void setX0(double value){
	initialX0_TextField.setText(numberFormat.format(value));
    }
    
    public double getX0(){
	double x = 0;
	try{
	    x = Double.parseDouble(initialX0_TextField.getText());
	}catch (NumberFormatException numberFormatException){
	    x = 0;
	}
	return x;
    }
} // end class InputPanel
