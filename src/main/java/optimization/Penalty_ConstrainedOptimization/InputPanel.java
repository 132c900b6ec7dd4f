/*
 * Collects the start point and displays the penalty weight rho for the demo. The start point lives
 * in two text fields. Rho lives in a read-only text field paired with a disabled slider that
 * tracks its base-10 exponent. getRhoValue and getInitialVector parse the text back, so the text
 * fields, not the slider, hold the values. increaseRho, reset and resetRho share the first flag,
 * which makes the first increase after a reset do nothing.
 */
package optimization.Penalty_ConstrainedOptimization;

import FormattedComponents.FormattedLabel;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class InputPanel extends JPanel
{	private final int NUM_DIGITS = 6;
	/**
	 * The slider runs from -4 to 4, the exponents of rho from 0.0001 to 10000.
	 */
	private final int MAX_SLIDER_VAL = 4;
	public JTextField initialX_TextField, initialY_TextField;
	public JTextField rhoTextField;
	private NumberFormat numberFormat;
	public JSlider rhoSlider;

	public InputPanel()
	{	JPanel rhoPanel;
		Box rhoTextBox;

		// The US locale, six fixed decimals and no grouping keep the text parseable by
		// Double.valueOf: 1 becomes 1.000000 and 1234.5 becomes 1234.500000, with no comma.
		numberFormat = NumberFormat.getInstance(Locale.US);
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
	
		initialX_TextField = new JTextField(7);
		initialY_TextField = new JTextField(7);

		//
		// x0 panel
		//	
		String[] labelString = {"x",":"};
		String[] labelStyles = {"bold","regular"};
		FormattedLabel xLabel = new FormattedLabel(labelString, labelStyles);
		
		JPanel xVectorPanel = new JPanel(new GridLayout(2,1));
			xVectorPanel.add(initialX_TextField);
			xVectorPanel.add(initialY_TextField);
		
		JPanel xPanel = new JPanel();
			xPanel.add(new JLabel("Initial Vector:"));
			xPanel.add(xLabel);
			xPanel.add(xVectorPanel);
			
		//
		// rho panel
		//
		rhoSlider = new JSlider(-MAX_SLIDER_VAL, MAX_SLIDER_VAL, 0);
		rhoTextField = new JTextField(7);
			rhoTextField.setEditable(false);
			
		rhoSlider.setEnabled(false);
		
		rhoPanel = new JPanel();
		JLabel rhoLabel = new JLabel("\u03C1:");
			rhoLabel.setFont(rhoLabel.getFont().deriveFont(Font.PLAIN));
			rhoPanel.add(rhoLabel);
			
		rhoPanel.add(rhoSlider);
		
		//read-only text box for rho
		rhoTextBox = Box.createHorizontalBox();
		rhoTextBox.add(Box.createHorizontalStrut(50));
		rhoTextBox.add(rhoTextField);
		rhoTextBox.add(Box.createHorizontalStrut(50));
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		add(xPanel);
		add(rhoPanel);
		add(rhoTextBox);
	}
	
	//************************************************
	// some get/set
	//************************************************	
	public void addSliderListener(ChangeListener listener)
	{	rhoSlider.addChangeListener(listener);
	}
	
	public void setEnabledSlider(boolean flag)
	{	rhoSlider.setEnabled(flag);
		rhoTextField.setEditable(flag);
	}
	
	public int getSliderValue()
	{	return rhoSlider.getValue();
	}
	
	private void setSliderValue(int val)
	{	rhoSlider.setValue(val);
	}
	
	public void setRho(double value)
	{	rhoTextField.setText(Double.toString( value ));
	}
	
	//increases rho by an order of magnitude. 
	public void increaseRho()
	{	double currentRho, newRho;
	
		if(first)	//first time, don't change
		{	first = false;
			return;
		}
		currentRho = getRhoValue();
		// Each later call multiplies rho by ten and moves the slider to the rounded exponent, so
		// 0.01 becomes 0.1 and the slider moves to -1. Past 10000 the slider model clamps at 4
		// while the text keeps growing. Each change of slider value notifies the registered change
		// listeners.
		newRho = currentRho*10;
		rhoSlider.setValue( (int)Math.round(Math.log(newRho)/Math.log(10)) );
		rhoTextField.setText(Double.toString( newRho ));
	}
	
	boolean first = true;	//first time ?
	
	//************************************************
	// reset()
	//************************************************
	public void reset()
	{
		initialX_TextField.setText("");
		initialY_TextField.setText("");
		resetRho();
		first = true;		//this is needed otherwise "first" is set to false the next time.
	}
	
	public void resetRho()
	{
		setRho(1.0);
		// Slider value 0 matches rho 1.0, since log10(1) is 0.
		rhoSlider.setValue(0);
		first = true;	//this is needed to reset "first" (otherwise, it's false the next time, although we don't want that)
	}

	//
	// public voids (get/set)
	//
	public void setXY(Point2D.Double xy)
	{	setXY(xy.x, xy.y);
	}
	
	public void setXY(double x, double y)
	{	initialX_TextField.setText(numberFormat.format(x));
		initialY_TextField.setText(numberFormat.format(y));
	}
	
	public Point2D.Double getInitialVector()
	{	double x = 0, y = 0;
		
		// A parse failure in either field, including the empty text left by reset, yields (0,0)
		// for both coordinates.
		try
		{	x = Double.valueOf(initialX_TextField.getText()).doubleValue();
			y = Double.valueOf(initialY_TextField.getText()).doubleValue();
		} catch(NumberFormatException nfe)
		{	x = 0;
			y = 0;
		}
		return new Point2D.Double(x,y);
	}

	public double getRhoValue()
	{	try
		{	double rhoValue = Double.valueOf(rhoTextField.getText()).doubleValue();
			return rhoValue;
		} catch(NumberFormatException nfe)
		{	return 1.0;
		}
	}
}
