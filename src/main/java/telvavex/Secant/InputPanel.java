/*
 * Shows two labelled text fields for the starting values x0 and x1. Values are written with a
 * fixed six-decimal format and read back as doubles, and a blank or unparseable field reads as
 * 0.0.
 */
package telvavex.Secant;

import FormattedComponents.FormattedLabel;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * @(#) InputPanel.java
 */

public class InputPanel
	extends JPanel
{
	private final int		NUM_DIGITS = 6;

	private JTextField	initialX0_TextField;
	private JTextField	initialX1_TextField;

	/**
	 * The US locale and no grouping keep the text in a form Double.parseDouble reads back, with a
	 * point as the decimal separator and no thousands separators; for example, 1.0 is shown as
	 * 1.000000.
	 */
	private NumberFormat numberFormat		= NumberFormat.getInstance(Locale.US);

	public InputPanel()
	{
		super();

		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		initialX0_TextField = new JTextField(7);
		initialX1_TextField = new JTextField(7);

		// Each label is given as parallel arrays of text pieces and style names, with one style
		// per piece.
		String[] x0LabelString  = {"x","0",":"};
		String[] x0LabelStyles  = {"bold","subscript","regular"};
		FormattedLabel x0Label  = new FormattedLabel(x0LabelString, x0LabelStyles);

		String[] x1LabelString  = {"x","1",":"};
		String[] x1LabelStyles  = {"bold","subscript","regular"};
		FormattedLabel x1Label  = new FormattedLabel(x1LabelString, x1LabelStyles);

		GridLayout grid = new GridLayout(2,1);
		grid.setVgap(0);
		setLayout(grid);

		JPanel x0Panel = new JPanel();
		x0Panel.add(x0Label);
		x0Panel.add(initialX0_TextField);

		JPanel x1Panel = new JPanel();
		x1Panel.add(x1Label);
		x1Panel.add(initialX1_TextField);

		add(x0Panel);
		add(x1Panel);
	}

	public void reset()
	{
		initialX0_TextField.setText("");
		initialX1_TextField.setText("");
	}

	public void setX0(double value)
	{
		initialX0_TextField.setText(numberFormat.format(value));
	}
	public void setX1(double value)
	{
		initialX1_TextField.setText(numberFormat.format(value));
	}

	public double getX0()
	{
		double x = 0.0;

		try
		{
			// parseDouble throws NumberFormatException on empty or non-numeric text, so after
			// reset both getters return 0.0, the same as a typed zero.
			x = Double.parseDouble(initialX0_TextField.getText());
		}
		catch (NumberFormatException numberFormatException)
		{
			x = 0.0;
		}

		return x;
	}
	public double getX1()
	{
		double x = 0.0;

		try
		{
			x = Double.parseDouble(initialX1_TextField.getText());
		}
		catch (NumberFormatException numberFormatException)
		{
			x = 0.0;
		}

		return x;
	}
}
