package telvavex.InverseInterpolation;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

/*****************************************************************************************
 *  InputPanel
 *****************************************************************************************/
public class InputPanel extends JPanel
{	// number of digits to the right of the decimal point
	/**
	 * Setters always show exactly this many digits, so 1.0 is shown as "1.000000".
	 */
	private final int NUM_DIGITS = 6;

	private JTextField initialX0_TextField, initialX1_TextField, initialX2_TextField;
	private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
	  
	//------------------------------------------------------------------------------------
	// InputPanel
	// Constructor for InputPanel
	//------------------------------------------------------------------------------------
	public InputPanel()
	{	numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		// With grouping off, 1234.5 formats as "1234.500000" rather than "1,234.500000", which
		// Double.parseDouble could not read back.
		numberFormat.setGroupingUsed(false);  

		// Seven columns wide.
		initialX0_TextField = new JTextField(7);
		initialX1_TextField = new JTextField(7);
		initialX2_TextField = new JTextField(7);
		
		String x0LabelString[] = {"x", "0", ":"};
		String x0LabelStyles[] = {"bold", "subscript", "regular"};
		FormattedLabel x0Label = new FormattedLabel(x0LabelString, x0LabelStyles);
		
		String x1LabelString[] = {"x", "1", ":"};
		String x1LabelStyles[] = {"bold", "subscript", "regular"};
		FormattedLabel x1Label = new FormattedLabel(x1LabelString, x1LabelStyles);
		
		String x2LabelString[] = {"x", "2", ":"};
		String x2LabelStyles[] = {"bold", "subscript", "regular"};
		FormattedLabel x2Label = new FormattedLabel(x2LabelString, x2LabelStyles);
		
		// One row for each initial point x0, x1 and x2.
		GridLayout grid = new GridLayout(3, 1);
		grid.setVgap(0);
		setLayout(grid); 

		// add three labels and text fields to input panel
		JPanel x0Panel = new JPanel();
		x0Panel.add(x0Label);
		x0Panel.add(initialX0_TextField);
		
		JPanel x1Panel = new JPanel();
		x1Panel.add(x1Label);
		x1Panel.add(initialX1_TextField);
		
		JPanel x2Panel = new JPanel();
		x2Panel.add(x2Label);
		x2Panel.add(initialX2_TextField);
		
		add(x0Panel);
		add(x1Panel);
		add(x2Panel);
	}
	
	//------------------------------------------------------------------------------------
	// reset - clear all text field values
	//------------------------------------------------------------------------------------
	public void reset()
	{	
		// Empty fields read back as 0.0 through the getters.
		initialX0_TextField.setText("");
		initialX1_TextField.setText("");
		initialX2_TextField.setText("");
	}

	//------------------------------------------------------------------------------------
	// setX0 - have an outside source change the x0 value
	//------------------------------------------------------------------------------------
	public void setX0(double value)
	{	initialX0_TextField.setText(numberFormat.format(value)); 
	}
	
	//------------------------------------------------------------------------------------
	// setX1 - have an outside source change the x1 value
	//------------------------------------------------------------------------------------
	public void setX1(double value)
	{	initialX1_TextField.setText(numberFormat.format(value)); 
	}
	
	//------------------------------------------------------------------------------------
	// setX2 - have an outside source change the x2 value
	//------------------------------------------------------------------------------------
	public void setX2(double value)
	{	initialX2_TextField.setText(numberFormat.format(value)); 
	}
	
	//------------------------------------------------------------------------------------
	// getX0 - return x0, or 0 if the text is not a number
	//------------------------------------------------------------------------------------
	public double getX0()
	{	double x = 0.0;
     // parseDouble trims surrounding whitespace. Empty or non-numeric text throws and yields 0.0,
     // so 0.0 cannot be told apart from a bad entry.
     try 
	  {	x = Double.parseDouble(initialX0_TextField.getText());
	  } 
     catch (NumberFormatException numberFormatException) 
	  {	x = 0.0;
	  }   
	  
	  return x;
	}

	//------------------------------------------------------------------------------------
	// getX1 - return x1, or 0 if the text is not a number
	//------------------------------------------------------------------------------------
	public double getX1()
	{	double x = 0.0;
     try 
	  {	x = Double.parseDouble(initialX1_TextField.getText());
	  } 
     catch (NumberFormatException numberFormatException) 
	  {	x = 0.0;
	  }   
	  
	  return x;
	}

	//------------------------------------------------------------------------------------
	// getX2 - return x2, or 0 if the text is not a number
	//------------------------------------------------------------------------------------
	public double getX2()
	{	double x = 0.0;
     try 
	  {	x = Double.parseDouble(initialX2_TextField.getText());
	  } 
     catch (NumberFormatException numberFormatException) 
	  {	x = 0.0;
	  }   
	  
	  return x;
	}
}
