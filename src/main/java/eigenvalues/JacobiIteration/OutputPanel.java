/*
 * Shows three read-only text fields labelled c, s and θ, stacked in a three-row grid. Setters
 * format a double to exactly three decimals, and getters parse the field text back, so a value
 * read back is the rounded one. reset blanks all three fields.
 */
package eigenvalues.JacobiIteration;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Displays the values c, s and theta.
 */

public class OutputPanel extends JPanel 
{
	public final int NUM_DIGITS = 15;

	// GUI components
	public  static final int textFieldSize = 15;
		
	NumberFormat myNumberFormat;

	JTextField  cTextField;
	JTextField  sTextField;
	JTextField  thetaTextField;

	public   OutputPanel() 
	{			
		//--- formatting of the output
		myNumberFormat = NumberFormat.getInstance(Locale.US);
		// Minimum and maximum are both 3, so 0.70710678 shows as 0.707 and 1 as 1.000.
		myNumberFormat.setMaximumFractionDigits(3);
		myNumberFormat.setMinimumFractionDigits(3);
		// No grouping and the US locale keep the text readable by Double.parseDouble: 1234.5
		// becomes 1234.500, not 1,234.500.
		myNumberFormat.setGroupingUsed(false);

		//--- GUI for the values c, s and theta
		JLabel cLabel = new JLabel("c");
		// Width of 15 columns, from textFieldSize.
		cTextField    = new JTextField(textFieldSize);
		cTextField.setEditable(false);

		JLabel sLabel = new JLabel("s");
		sTextField    = new JTextField(textFieldSize);
		sTextField.setEditable(false);

		JLabel thetaLabel = new JLabel("\u03B8");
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

		//--- GUI layout
		setLayout(new GridLayout(3, 1));
		add(cPanel);
		add(sPanel);
		add(thetaPanel);

	}  //   OutputPanel{}
  

	public void reset() 
	{		
	    cTextField.setText("");
	    sTextField.setText("");
	    thetaTextField.setText("");
	}

	public void setC(double value) 
	{		
		cTextField.setText(myNumberFormat.format(value));
	}
	
	public void setS(double value) 
	{		
		sTextField.setText(myNumberFormat.format(value));
	}
	
	public void setTheta(double value) 
	{		
		thetaTextField.setText(myNumberFormat.format(value));
	}
	
	public double getC() 
	{		
		// After reset the field is empty, and parseDouble throws NumberFormatException; the same
		// holds for getS and getTheta.
		return Double.parseDouble(cTextField.getText());
	}

	public double getS() 
	{		
		return Double.parseDouble(sTextField.getText());
	}

	public double getTheta() 
	{		
		return Double.parseDouble(thetaTextField.getText());
	}
}
