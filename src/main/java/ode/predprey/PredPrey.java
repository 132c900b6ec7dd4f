package ode.predprey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;

import alledex.HTMLJLabel;

/** The predator-prey application panel.  It lets the user pick a
	model and its parameters, solves the ODE numerically and shows the
	solution as time graphs and as a phase-plane graph.  The solution
	is also available as <i>math.Function</i> objects through
	<i>getSolnFunctions</i>. */

public class PredPrey extends JPanel
{
	/**This color represents the prey. */
	public static final Color PREY_COLOR = Color.red;
	/**This color represents the predator. */
	public static final Color PREDATOR_COLOR = Color.blue;
	/**This color represents the phase curves. */
	public static final Color PHASE_COLOR = Color.magenta;
	/**This is the initial t value of the solution. */
	private static final double INITIAL_TIME = 0.0;
	/** Used in setting the Greek label in the sliders. */
	private static final String HTML_ALPHA = "&#945;";
	/** Used in setting the Greek label in the sliders. */
	private static final String HTML_BETA = "&#946;";
	/** The model currently being solved. */
	private PredPreyModel selectedModel;
	/** The model that is not currently selected. */
	private PredPreyModel otherModel;
	/** The starting value of the solution. */
	private double[] initialValue;
	/** The final time of the solution. */
	private double finalTime;
	/** The order of the method, from 1 to 4. */
	private byte methodOrder;
	/** The step size for approximating. */
	private double stepSize;
	/** The points of the approximated solution. */
	private List solnPoints = new ArrayList();
	/** The solution functions for time conceived as functions from R to R, rather
		than as collections of ordered sets of points that they really are. */
	private Function[] solnFunctions = new Function[2];
	/** The graph at left, which shows a graph of the functions x(t) and y(t). */
	private TimeGF tgf;
	/** The graph at right, which shows a phase-plane graph of y vs. x. */
	private PhaseGF pgf;
	/** The Lotka-Volterra Radio Button */
	private JRadioButton lotkaVolterraRB;
	/** The Leslie-Gower Radio Button */
	private JRadioButton leslieGowerRB;
	/** These six sliders change the four model parameters and the initial
		values of the predator and prey populations. */
	private JSlider[] paramSliders;
	/** The number formats for the values of the slider parameters, in the
		paramValues JLabels. */
	private DecimalFormat[] paramDisplayFormats;
	/** These are labels of the values of the parameter sliders. */
	private JLabel[] paramValues;
	/** This is the time slider. */
	private JSlider timeSlider;
	/** This is the label showing the slider's value. */
	private JLabel timeLabel;
	/** This is the button group for the four order methods. */
	private ButtonGroup methodBGroup;
	/** These are the models for the four methods of order. */
	private ArrayList methodBModels;
	/** We define this so we can repaint it when the method selection
		is changed programmatically. */
	private JPanel methodBPanel;
	/** This is the stepSize slider. */
	private JSlider stepSizeSlider;
	/** This is the number format for the stepSizeSlider value. */
	private DecimalFormat stepSizeDisplayFormat;
	/** This is the label containing the actual step size value. */
	private JLabel stepSizeLabel;
	/** Set to true when the model, its parameters or the final time change,
		and cleared when the graph parameters have been recalculated. */
	private boolean odeHasChanged;
	/** These are the other parameters that we store and restore from the user's
		selections of Lotka-Volterra and Leslie-Gower. */
	private double[] otherParameters;

	/**
	 * Function view of one component of the solution: 0 is the prey x(t), 1 is the predator y(t).
	 * It reads the live solnPoints field, so it always reflects the most recent solve.
	 */
	private class SolnComponent implements Function
	{
		private int component;

		private SolnComponent(int index)
		{
			component = index;
		}

		// Linear interpolation between the solution points around t.
		public double eval(double t)
		{
			if ((solnPoints == null) || (solnPoints.size() == 0))
				return Double.NaN;

			ListIterator pItr = solnPoints.listIterator();
			SolnPoint pointA, pointB = (SolnPoint)pItr.next();
			// A t equal to the first point's t still passes here. The loop then interpolates on
			// the first segment with weight 0, giving the start value.
			if (t < pointB.getT())
				return Double.NaN;

			do
			{
				// Running off the end means t is past the last point's t.
				if (!pItr.hasNext())
					return Double.NaN;

				pointA = pointB;
				pointB = (SolnPoint)pItr.next();
			} while (!(t <= pointB.getT()));

			// Adjacent points never share a t during normal solving, because every step has
			// positive length. This keeps the divisor nonzero.
			return pointA.getY()[component] + (pointB.getY()[component] - pointA.getY()[component]) * (t-pointA.getT()) / (pointB.getT()-pointA.getT());
		}
	}

	/**
	 * Builds all controls and lays them out, with the graphs on top and the controls below. Every
	 * listener that changes the problem blanks both graphs, so a stale solution is never shown
	 * next to new settings.
	 */
	private JPanel buildMainPanel()
	{
		////////////////////////////////////
		// Model radio buttons

		JLabel modelLabel = new HTMLJLabel("<FONT COLOR=\"" + getColorCode(PREDATOR_COLOR) + "\">Predator</FONT>-<FONT COLOR=\"" + getColorCode(PREY_COLOR) + "\">Prey</FONT> Model");

		lotkaVolterraRB = new JRadioButton("Lotka-Volterra");
		leslieGowerRB = new JRadioButton("Leslie-Gower");

		// Also fires when the already selected button is clicked again. processModelSelection then
		// finds nothing to swap and only resynchronizes the sliders.
		ActionListener modelAL = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				processModelSelection();
				tgf.setBlank(true);
				pgf.setBlank(true);
				odeHasChanged = true;
			}
		};
		lotkaVolterraRB.addActionListener(modelAL);
		leslieGowerRB.addActionListener(modelAL);

		ButtonGroup modelBG = new ButtonGroup();
		modelBG.add(lotkaVolterraRB);
		modelBG.add(leslieGowerRB);

		//////////////////////////////////////
		// Model parameter sliders

		JLabel[] paramLabels = new JLabel[6];

		JLabel temp = new JLabel();
		String basicFontName = temp.getFont().getFontName();
		paramLabels[0] = new HTMLJLabel("<FONT FACE=\"" + basicFontName + "\">" + HTML_ALPHA + "<sub>1</sub></FONT>");
		paramLabels[0].setForeground(PREY_COLOR);
		paramLabels[1] = new HTMLJLabel("<FONT FACE=\"" + basicFontName + "\">" + HTML_BETA + "<sub>1</sub></FONT>");
		paramLabels[1].setForeground(PREY_COLOR);
		paramLabels[2] = new HTMLJLabel("<FONT FACE=\"" + basicFontName + "\">" + HTML_ALPHA + "<sub>2</sub></FONT>");
		paramLabels[2].setForeground(PREDATOR_COLOR);
		paramLabels[3] = new HTMLJLabel("<FONT FACE=\"" + basicFontName + "\">" + HTML_BETA + "<sub>2</sub></FONT>");
		paramLabels[3].setForeground(PREDATOR_COLOR);
		paramLabels[4] = new HTMLJLabel("<FONT FACE=\"" + basicFontName + "\">x<sub>0</sub></FONT>");
		paramLabels[4].setForeground(PREY_COLOR);
		paramLabels[5] = new HTMLJLabel("<FONT FACE=\"" + basicFontName + "\">y<sub>0</sub></FONT>");
		paramLabels[5].setForeground(PREDATOR_COLOR);

		paramSliders = new JSlider[6];
		// Sliders hold integers scaled per parameter. alpha1 and alpha2 are divided by 100 (100 ->
		// 1.00), and beta1 by 1000 (100 -> 0.100). beta2 is divided by 1000 for Lotka-Volterra
		// (range 1..50 -> 0.001..0.050) and by 10 for Leslie-Gower (range 50..150 -> 5.0..15.0).
		// The same divisors must be used in the Solve listener, processModelSelection and Reset.
		paramSliders[0] = new JSlider(1, 20, 200, 100);		// alpha1
		paramSliders[1] = new JSlider(1, 20, 200, 100);		// beta1
		paramSliders[2] = new JSlider(1, 20, 200, 50);		// alpha2
		paramSliders[3] = new JSlider(1, 1, 50, 20);		// beta2
		paramSliders[4] = new JSlider(1, 10, 100, 100);	// x0
		paramSliders[5] = new JSlider(1, 5, 50, 10);		// y0

		paramDisplayFormats = new DecimalFormat[6];
		paramDisplayFormats[0] = new DecimalFormat("0.00");
		paramDisplayFormats[1] = new DecimalFormat("0.000");
		paramDisplayFormats[2] = new DecimalFormat("0.00");
		paramDisplayFormats[3] = new DecimalFormat("0.000");
		paramDisplayFormats[4] = new DecimalFormat("#");
		paramDisplayFormats[5] = new DecimalFormat("#");

		paramValues = new JLabel[6];
		int i;
		for (i = 0; i < 4; i++)
			paramValues[i] = new JLabel(paramDisplayFormats[i].format(0L));
		// For x0 and y0
		paramValues[4] = new JLabel(paramDisplayFormats[4].format(100L));
		paramValues[5] = new JLabel(paramDisplayFormats[5].format(50L));

		ChangeListener paramCL = new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				if (e.getSource() == paramSliders[0])
					paramValues[0].setText(paramDisplayFormats[0].format(((double)paramSliders[0].getValue() / 100)));
				else if (e.getSource() == paramSliders[1])
					paramValues[1].setText(paramDisplayFormats[1].format(((double)paramSliders[1].getValue() / 1000)));
				else if (e.getSource() == paramSliders[2])
					paramValues[2].setText(paramDisplayFormats[2].format(((double)paramSliders[2].getValue() / 100)));
				else if (e.getSource() == paramSliders[3])
				{
					// The divisor for beta2 depends on the current model. selectedModel must
					// therefore be set before slider 3's range or value is changed
					// programmatically.
					if (selectedModel instanceof LotkaVolterra)
						paramValues[3].setText(paramDisplayFormats[3].format(((double)paramSliders[3].getValue() / 1000)));
					else if (selectedModel instanceof LeslieGower)
						paramValues[3].setText(paramDisplayFormats[3].format(((double)paramSliders[3].getValue() / 10)));
				}
				else if (e.getSource() == paramSliders[4])
					paramValues[4].setText(paramDisplayFormats[4].format(paramSliders[4].getValue()));
				else if (e.getSource() == paramSliders[5])
					paramValues[5].setText(paramDisplayFormats[5].format(paramSliders[5].getValue()));	

				tgf.setBlank(true);
				pgf.setBlank(true);
				// Parameter changes affect the graph limits, so the next Solve must rebuild the
				// model and rescale.
				odeHasChanged = true;
			}
		};
		for (i = 0; i < 6; i++)
			paramSliders[i].addChangeListener(paramCL);

		//////////////////////////////////////////////
		// Final time slider

		timeLabel = new JLabel("Final Time: 25");
		timeSlider = new JSlider(10, 50, 25);

		timeSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				finalTime = timeSlider.getValue();
				timeLabel.setText("Final Time: " + (int) finalTime);
				tgf.setBlank(true);
				pgf.setBlank(true);
				odeHasChanged = true;
			}
		});

		///////////////////////////////////////////////////
		// Calculation method buttons

		JLabel methodLabel = new JLabel("Method");

		JRadioButton[] rButtons = new JRadioButton[4];
		rButtons[0] = new JRadioButton("Euler (1st order)");
		rButtons[1] = new JRadioButton("Heun (2nd order)");
		rButtons[2] = new JRadioButton("3rd-Order Runge-Kutta");
		rButtons[3] = new JRadioButton("4th-Order Runge-Kutta");

		methodBGroup = new ButtonGroup();
		methodBModels = new ArrayList();

		ActionListener methodAL = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The button models were stored in button order, so index + 1 gives the order
				// 1..4. It does not set odeHasChanged, because the graph limits are always
				// computed with order 4 and step 0.02, independent of the user's method.
				methodOrder = (byte)(methodBModels.indexOf(methodBGroup.getSelection()) + 1);
				tgf.setBlank(true);
				pgf.setBlank(true);
			}
		};
		for (i = 0; i < 4; i++)
		{
			methodBGroup.add(rButtons[i]);
			methodBModels.add(rButtons[i].getModel());
			rButtons[i].addActionListener(methodAL);
		}

		////////////////////////////////////////////////
		// Step size slider

		stepSizeDisplayFormat = new DecimalFormat("Step Size: 0.00");
		stepSizeLabel = new JLabel(stepSizeDisplayFormat.format(0.1));
		stepSizeSlider = new JSlider(1, 50, 10);
		stepSizeSlider.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// Slider 1..50 maps to a step of 0.01..0.50. For example, 10 -> 0.10. As with the
				// method, the graph limits do not depend on it.
				stepSize = ((double)stepSizeSlider.getValue()) / 100;
				stepSizeLabel.setText(stepSizeDisplayFormat.format(stepSize));
				tgf.setBlank(true);
				pgf.setBlank(true);
			}
		});

		//////////////////////
		// Solve new ode and reset buttons

		JButton solveButton = new JButton("Solve");
		solveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The model is rebuilt and the graph limits recomputed only after a relevant
				// change. Otherwise the existing selectedModel is solved again with the current
				// method and step.
				if (odeHasChanged)
				{
					if (lotkaVolterraRB.isSelected())
					{
						// Constructor arguments are alpha1, alpha2, beta1, beta2. The slider
						// indices are 0, 2, 1, 3 accordingly.
						selectedModel = new LotkaVolterra((double)paramSliders[0].getValue()/100.0,
							(double)paramSliders[2].getValue()/100.0,
							(double)paramSliders[1].getValue()/1000.0,
							(double)paramSliders[3].getValue()/1000.0);
					}
					else if (leslieGowerRB.isSelected())
					{
						selectedModel = new LeslieGower((double)paramSliders[0].getValue()/100.0,
							(double)paramSliders[2].getValue()/100.0,
							(double)paramSliders[1].getValue()/1000.0,
							(double)paramSliders[3].getValue()/10.0);
					}
					// Must run before solve(), since it calls solve() itself with its own step
					// size and order.
					calculateGFsParams();

					odeHasChanged = false;
				}

				solve();
				tgf.setBlank(false);
				pgf.setBlank(false);
			}
		});

		JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each setValue fires paramCL, which blanks the graphs. The labels are set
				// explicitly so they show the reset values.
				paramSliders[0].setValue(100);
				paramValues[0].setText(paramDisplayFormats[0].format(1.0));
				paramSliders[1].setValue(100);
				paramValues[1].setText(paramDisplayFormats[1].format(0.1));
				paramSliders[2].setValue(50);
				paramValues[2].setText(paramDisplayFormats[2].format(0.5));
				if (lotkaVolterraRB.isSelected())
				{
					paramSliders[3].setValue(20);
					paramValues[3].setText(paramDisplayFormats[3].format(0.02));
				}
				else if (leslieGowerRB.isSelected())
				{
					// Leslie-Gower's beta2 slider is scaled by 10, so 100 shows as 10.0.
					paramSliders[3].setValue(100);
					paramValues[3].setText(paramDisplayFormats[3].format(10.0));
				}

				paramSliders[4].setValue(100);
				paramValues[4].setText(paramDisplayFormats[4].format(100.0));

				paramSliders[5].setValue(10);
				paramValues[5].setText(paramDisplayFormats[5].format(10.0));

				finalTime = 25;
				timeSlider.setValue((int) finalTime);
				timeLabel.setText("Final Time: " + (int) finalTime);
				stepSize = 0.1;
				stepSizeSlider.setValue(10);
				stepSizeLabel.setText(stepSizeDisplayFormat.format(stepSize));
				methodOrder = 4;
				methodBGroup.setSelected((ButtonModel)methodBModels.get(3), true);
				methodBPanel.repaint();
				tgf.setBlank(true);
				pgf.setBlank(true);
				// Forces the next Solve to rebuild the model and recompute the graph limits.
				odeHasChanged = true;
			}
		});

		/////////////////////////////
		// Now put 'em all together.

		JPanel modelRBsPanel = new JPanel(new GridLayout(2, 1));
		modelRBsPanel.add(lotkaVolterraRB);
		modelRBsPanel.add(leslieGowerRB);

		JPanel modelPanel = new JPanel();
		modelPanel.setLayout(new BoxLayout(modelPanel, BoxLayout.Y_AXIS));
		Dimension modelLabelPS = modelLabel.getPreferredSize();

		// A zero minimum height with the preferred width lets the label shrink vertically in the
		// BoxLayout without being narrowed.
		modelLabel.setMinimumSize(new Dimension((int)modelLabelPS.getWidth(), 0));
		modelLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		modelPanel.add(modelLabel);
		modelPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		modelRBsPanel.setMaximumSize(modelRBsPanel.getPreferredSize());
		modelRBsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		modelPanel.add(modelRBsPanel);

		Dimension verticalSliderPSize = paramSliders[0].getPreferredSize();

		for (i = 0; i < 6; i++)
		{
			paramLabels[i].setHorizontalAlignment(JLabel.CENTER);
			Dimension labelPSize = paramLabels[i].getPreferredSize();
			paramLabels[i].setPreferredSize(new Dimension((int)labelPSize.getWidth() + 2, (int)labelPSize.getHeight()));
			// All parameter sliders share the first slider's preferred width and a fixed height of
			// 100, so the columns line up.
			paramSliders[i].setPreferredSize(new Dimension((int)verticalSliderPSize.getWidth(), 100));

		}

		for (i = 3; i < 6; i++)
		{
			paramValues[i].setHorizontalAlignment(JLabel.CENTER);
			// Fixing the size of these value labels keeps the columns from resizing as the
			// displayed text changes length.
			paramValues[i].setMinimumSize(paramValues[i].getPreferredSize());
			paramValues[i].setPreferredSize(paramValues[i].getPreferredSize());
		}

		///////////////////////////////////////////////////////////////////////
		// This figures out how to lay out the parameter panel.
		JPanel paramPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		// Columns 0 and 5 get inner padding only on the side facing the middle columns. Rows are 0
		// for labels, 1 for sliders and 2 for values.
		gbc.insets = new Insets(0, 0, 0, 2);
		gbc.gridx = 0;
		gbc.gridy = 0;
		paramPanel.add(paramLabels[0], gbc);
		gbc.gridy = 2;
		paramPanel.add(paramValues[0], gbc);
		gbc.insets = new Insets(0, 2, 0, 0);
		gbc.gridx = 5;
		paramPanel.add(paramValues[5], gbc);
		gbc.gridy = 0;
		paramPanel.add(paramLabels[5], gbc);
		gbc.insets = new Insets(0, 2, 0, 2);
		for (i = 1; i < 5; i++)
		{
			gbc.gridx = i;
			paramPanel.add(paramLabels[i], gbc);
		}
		gbc.gridy = 2;
		for (i = 1; i < 5; i++)
		{
			gbc.gridx = i;
			paramPanel.add(paramValues[i], gbc);
		}
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		for (i = 1; i < 5; i++)
		{
			gbc.gridx = i;
			paramPanel.add(paramSliders[i], gbc);
		}
		gbc.insets = new Insets(0, 0, 0, 2);
		gbc.gridx = 0;
		paramPanel.add(paramSliders[0], gbc);
		gbc.insets = new Insets(0, 2, 0, 0);
		gbc.gridx = 5;
		paramPanel.add(paramSliders[5], gbc);

		/////////////////////////////////////////////////////////////////////////
		// Final time and method panel

		JPanel timePanel = new JPanel();
		timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.Y_AXIS));
		timeLabel.setMaximumSize(timeLabel.getPreferredSize());
		timeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		timePanel.add(timeLabel);
		timePanel.add(Box.createRigidArea(new Dimension(0, 5)));
		Dimension hSliderPSize = timeSlider.getPreferredSize();
		timeSlider.setPreferredSize(new Dimension(150, (int)hSliderPSize.getHeight()));
		timeSlider.setMaximumSize(timeSlider.getPreferredSize());
		timePanel.add(timeSlider);

		JPanel rButtonPanel = new JPanel(new GridLayout(4, 1));
		for (i = 0; i < 4; i++)
			rButtonPanel.add(rButtons[i]);

		methodBPanel = new JPanel();
		methodBPanel.setLayout(new BoxLayout(methodBPanel, BoxLayout.Y_AXIS));
		methodLabel.setMaximumSize(methodLabel.getPreferredSize());
		methodLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		methodBPanel.add(methodLabel);
		methodBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		rButtonPanel.setMaximumSize(rButtonPanel.getPreferredSize());
		rButtonPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		methodBPanel.add(rButtonPanel);

		//////////////////////////////////////////////////////////////////
		// Step size panel

		JPanel stepSizePanel = new JPanel();
		stepSizePanel.setLayout(new BoxLayout(stepSizePanel, BoxLayout.Y_AXIS));
		stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize());
		stepSizeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		stepSizePanel.add(stepSizeLabel);
		stepSizePanel.add(Box.createRigidArea(new Dimension(0, 5)));
		stepSizeSlider.setPreferredSize(new Dimension(150, (int)hSliderPSize.getHeight()));
		stepSizeSlider.setMaximumSize(stepSizeSlider.getPreferredSize());
		stepSizeSlider.setAlignmentX(Component.CENTER_ALIGNMENT);
		stepSizePanel.add(stepSizeSlider);

		///////////////////////////////////////////////////////////////////////////////
		// Graphs

		JPanel graphsP = new JPanel(new GridLayout(1, 2));
		graphsP.add(tgf);
		graphsP.add(pgf);

		////////////////////////////////////////////////////////////////////////////
		// This is the panel at the south for the lower part of the frame.

		JPanel southWestP = new JPanel();
		southWestP.setLayout(new BoxLayout(southWestP, BoxLayout.Y_AXIS));
		southWestP.add(Box.createVerticalGlue());
		modelPanel.setMaximumSize(modelPanel.getPreferredSize());
		modelPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		southWestP.add(modelPanel);
		southWestP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(0, Short.MAX_VALUE)));
		paramPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		southWestP.add(paramPanel);
		southWestP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0, Short.MAX_VALUE)));

		JPanel southCenterP = new JPanel();
		southCenterP.setLayout(new BoxLayout(southCenterP, BoxLayout.Y_AXIS));
		southCenterP.add(Box.createVerticalGlue());
		solveButton.setMaximumSize(solveButton.getPreferredSize());
		solveButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		southCenterP.add(solveButton);
		southCenterP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(0, Short.MAX_VALUE)));
		resetButton.setMaximumSize(resetButton.getPreferredSize());
		resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
		southCenterP.add(resetButton);
		southCenterP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0, Short.MAX_VALUE)));

		JPanel southEastP = new JPanel();
		southEastP.setLayout(new BoxLayout(southEastP, BoxLayout.Y_AXIS));
		southEastP.add(Box.createVerticalGlue());
		timePanel.setMaximumSize(timePanel.getPreferredSize());
		timePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		southEastP.add(timePanel);
		southEastP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0, Short.MAX_VALUE)));
		stepSizePanel.setMaximumSize(stepSizePanel.getPreferredSize());
		stepSizePanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		southEastP.add(stepSizePanel);
		southEastP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(0, Short.MAX_VALUE)));
		methodBPanel.setMaximumSize(methodBPanel.getPreferredSize());
		methodBPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
		southEastP.add(methodBPanel);
		southEastP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0, Short.MAX_VALUE)));

		Dimension southWestPSize = southWestP.getPreferredSize();
		Dimension southEastPSize = southEastP.getPreferredSize();
		// West and east panels are given the same width, so the Solve/Reset column in the middle
		// stays centered.
		int prefWidth = (int)Math.round( Math.max(southWestPSize.getWidth(), southEastPSize.getWidth()) );
		southWestP.setPreferredSize(new Dimension(prefWidth, (int)Math.ceil(southWestPSize.getHeight())));
		southEastP.setPreferredSize(new Dimension(prefWidth, (int)Math.ceil(southEastPSize.getHeight())));

		JPanel southP = new JPanel(new GridBagLayout());
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.VERTICAL;
		southP.add(southCenterP, gbc);
		gbc.gridx = 0;
		gbc.weightx = 0.5;
		southP.add(southWestP, gbc);
		gbc.gridx = 2;
		southP.add(southEastP, gbc);

		/////////////////////////////////////////////////////////////////////////
		// Main panel: graphs above, controls below

		JPanel mainP = new JPanel(new BorderLayout());
		mainP.add(graphsP, BorderLayout.CENTER);
		mainP.add(southP, BorderLayout.SOUTH);

		return mainP;
	}

	/** Computes new parameters for the graph functions.  It solves the
		ODE at a high resolution, looks at the maximum values of the
		solution functions, rounds each maximum up to a tidy number and
		uses those as the limits of the graphs. */

	private void calculateGFsParams()
	{
		// First save some useful values as they are right now.
		double saveStepSize = stepSize;
		byte saveMethodOrder = methodOrder;
		List saveSolnPoints = solnPoints;

		// Now, solve the ode real quick at a high resolution.
		stepSize = 0.02;
		methodOrder = 4;
		solve();

		// Find the maxima of x and y, starting from 1.
		double maxX=1.0, maxY=1.0;
		ListIterator spi = solnPoints.listIterator();
		while (spi.hasNext())
		{
			SolnPoint sp = (SolnPoint)spi.next();
			if (sp.getY()[0] > maxX)
				maxX = sp.getY()[0];
			if (sp.getY()[1] > maxY)
				maxY = sp.getY()[1];
		}

		// Round each maximum up to a tidy value of its order of magnitude.
		int mag = (int)Math.floor(Math.log(maxX)/Math.log(10));
		maxX /= Math.pow(10, mag);
		if (maxX <= 2)
			maxX = Math.ceil(maxX * 2) / 2.0;
		else if (maxX <= 4)
			maxX = Math.ceil(maxX);
		else if (maxX <= 8)
			maxX = Math.ceil(maxX / 2.0) * 2.0;
		else
			maxX = 10;
		maxX *= Math.pow(10, mag);

		mag = (int)Math.floor( Math.log(maxY) / Math.log(10) );
		maxY /= Math.pow(10, mag);
		if (maxY <= 2)
			maxY = Math.ceil(maxY * 2) / 2.0;
		else if (maxY <= 4)
			maxY = Math.ceil(maxY);
		else if (maxY <= 8)
			maxY = Math.ceil(maxY / 2.0) * 2.0;
		else
			maxY = 10;
		maxY *= Math.pow(10, mag);

		// The time graph shares one vertical range for both populations, so it uses the larger
		// maximum.
		tgf.setParameters(new GraphParameters(0, finalTime, 0, Math.max(maxX, maxY)));
		pgf.setParameters(new GraphParameters(0, maxX, 0, maxY));

		// Restore the old variables as they were.
		stepSize = saveStepSize;
		methodOrder = saveMethodOrder;
		solnPoints = saveSolnPoints;
	}

	// Calculates the next SolnPoint along the solution curve from the given
	// point with step size h.  Method orders 1, 2, 3 and 4 use Euler's method,
	// Heun's method, 3rd order Runge-Kutta and 4th order Runge-Kutta,
	// respectively.

	private SolnPoint calculateStep(SolnPoint fromPoint, double h)
	{
		double t = fromPoint.getT();
		double[] y = fromPoint.getY();
		double[] v = new double[2];
		double[][] k = new double[methodOrder][2];

		k[0] = selectedModel.evaluate(t, y);
		switch(methodOrder)
		{
			case 1:
				v[0] = y[0] + h*k[0][0];
				v[1] = y[1] + h*k[0][1];
				return new SolnPoint(t + h, v);

			// Heun: an Euler predictor gives the slope at the end, and the two end slopes are
			// averaged.
			case 2:
				v[0] = y[0] + h*k[0][0];
				v[1] = y[1] + h*k[0][1];
				k[1] = selectedModel.evaluate(t + h, v);

				v[0] = y[0] + (h/2.0)*(k[0][0] + k[1][0]);
				v[1] = y[1] + (h/2.0)*(k[0][1] + k[1][1]);
				return new SolnPoint(t + h, v);

			// Third-order Runge-Kutta: a midpoint slope, then an end slope taken from y + h(2k1 -
			// k0), weighted 1:4:1.
			case 3:
				v[0] = y[0] + (h/2.0)*k[0][0];
				v[1] = y[1] + (h/2.0)*k[0][1];
				k[1] = selectedModel.evaluate(t + h/2.0, v);

				v[0] = y[0] + h*( (2.0)*k[1][0] - (1.0)*k[0][0] );
				v[1] = y[1] + h*( (2.0)*k[1][1] - (1.0)*k[0][1] );
				k[2] = selectedModel.evaluate(t + h, v);

				v[0] = y[0] + (h/6.0)*( k[0][0] + 4.0*k[1][0] + k[2][0] );
				v[1] = y[1] + (h/6.0)*( k[0][1] + 4.0*k[1][1] + k[2][1] );
				return new SolnPoint(t + h, v);

			// Classical fourth-order Runge-Kutta: two midpoint slopes and one end slope, weighted
			// 1:2:2:1.
			case 4:
				v[0] = y[0] + (h/2.0)*k[0][0];
				v[1] = y[1] + (h/2.0)*k[0][1];
				k[1] = selectedModel.evaluate(t + h/2.0, v);

				v[0] = y[0] + (h/2.0)*k[1][0];
				v[1] = y[1] + (h/2.0)*k[1][1];
				k[2] = selectedModel.evaluate(t + h/2.0, v);

				v[0] = y[0] + h*k[2][0];
				v[1] = y[1] + h*k[2][1];
				k[3] = selectedModel.evaluate(t + h, v);

				v[0] = y[0] + (h/6.0)*(k[0][0] + 2.0*k[1][0] + 2.0*k[2][0] + k[3][0]);
				v[1] = y[1] + (h/6.0)*(k[0][1] + 2.0*k[1][1] + 2.0*k[2][1] + k[3][1]);
				return new SolnPoint(t + h, v);
		}
		return null;
	}

	/**
	 * Builds an HTML color string from the RGB components. For example, Color.red gives "#FF0000".
	 */
	private String getColorCode(Color c)
	{
		StringBuffer code = new StringBuffer("#");

		// Falls back to appending Strings if StringBuffer.append(StringBuffer) is missing.
		try
		{
			code.append(getHexSB(c.getRed(), 2));
			code.append(getHexSB(c.getGreen(), 2));
			code.append(getHexSB(c.getBlue(), 2));
		}
		catch (NoSuchMethodError e)
		{
			code.append(getHexSB(c.getRed(), 2).toString());
			code.append(getHexSB(c.getGreen(), 2).toString());
			code.append(getHexSB(c.getBlue(), 2).toString());
		}

		return code.toString();
	}

	/**
	 * Uppercase hex of num, left-padded with zeros to digits characters. For example, 10 with 2
	 * digits gives "0A". A value already that wide or wider is returned unpadded.
	 */
	private StringBuffer getHexSB(int num, int digits)
	{
		StringBuffer basicHex = new StringBuffer(Integer.toHexString(num).toUpperCase());
		int baseLength = basicHex.length();

		if (baseLength >= digits)
			return basicHex;
		else
		{
			StringBuffer padHex = new StringBuffer(digits);
			for (int i = 0; i < digits - baseLength; i++)
				padHex.append(0);
			// Falls back to appending a String if StringBuffer.append(StringBuffer) is missing.
			try
			{
				return padHex.append(basicHex);
			}
			catch (NoSuchMethodError e)
			{
				return padHex.append(basicHex.toString());
			}
		}
	}

	/**
	 * A new array is returned, so callers cannot replace the panel's entries. The functions still
	 * read the live solution, so they change after each solve.
	 */
	public Function[] getSolnFunctions()
	{
		Function[] sfArrayCopy = new Function[2];
		sfArrayCopy[0] = solnFunctions[0];
		sfArrayCopy[1] = solnFunctions[1];
		return sfArrayCopy;
	}

	/**
	 * Read-only view of the live list. It reflects later solves.
	 */
	public List getSolnPoints()
	{
		return Collections.unmodifiableList(solnPoints);
	}

	/** Creates the graphs and both models with their default parameters,
	builds the interface and initializes the controls, starting with the
	Lotka-Volterra model selected. */

	public PredPrey()
    {
		solnFunctions[0] = new SolnComponent(0);
		solnFunctions[1] = new SolnComponent(1);
		tgf = new TimeGF(this);
		pgf = new PhaseGF(this);
		tgf.setPreferredSize(new Dimension(300, 300));
		pgf.setPreferredSize(new Dimension(300, 300));

        // Defaults match the slider positions: LV 1.0, 0.5, 0.1, 0.02. otherModel holds
        // Leslie-Gower's defaults until the user switches.
        selectedModel = new LotkaVolterra(1.0, 0.5, 0.1, 0.02);
		otherModel = new LeslieGower(1.0, 0.5, 0.1, 10.0);
		// Settings saved for the unselected model, in the order x0, y0, final time, step size,
		// method order. They are swapped with the current values on each model switch.
		otherParameters = new double[5];
		otherParameters[0] = 100;
		otherParameters[1] = 10;
		otherParameters[2] = 25;
		otherParameters[3] = 0.1;
		otherParameters[4] = 4;
        initialValue = new double[2];

        tgf.setParameters(new GraphParameters(0, 25, 0, 100));
		pgf.setParameters(new GraphParameters(0, 100, 0, 30));

		////////////////////////////////////////////////////////////////////////////////
		// Now put all the components on a panel.

		add(buildMainPanel());

		////////////////////////////////////////////////////////////////////////////////
		// Here we initialize all the parameters and stuff to reasonable values.

		lotkaVolterraRB.setSelected(true);
		finalTime = timeSlider.getValue();
		methodBGroup.setSelected((ButtonModel)methodBModels.get(3), true);
		methodOrder = 4;
		stepSize = (double)stepSizeSlider.getValue() / 100;
		processModelSelection();
		odeHasChanged = true;
		paramValues[3].setText(paramDisplayFormats[3].format(((double)paramSliders[3].getValue()) / 1000));
		paramValues[4].setText(paramDisplayFormats[4].format(paramSliders[4].getValue()));
		paramValues[5].setText(paramDisplayFormats[5].format(paramSliders[5].getValue()));
    }

	/// This is used to put the parameters back in their right places
	/// when the user selects a different phase-plane model.
	private void processModelSelection()
	{
		boolean updateOtherParameters = false;
		if (lotkaVolterraRB.isSelected() && (otherModel instanceof LotkaVolterra))
		{
			updateOtherParameters = true;
			PredPreyModel swap = otherModel;
			otherModel = new LeslieGower((double)paramSliders[0].getValue()/100.0,
				(double)paramSliders[2].getValue()/100.0,
				(double)paramSliders[1].getValue()/1000.0,
				(double)paramSliders[3].getValue()/10.0);
			// selectedModel is swapped before slider 3's range and value change, because those
			// changes fire paramCL, which picks beta2's divisor from selectedModel.
			selectedModel = swap;
			paramSliders[3].setMinimum(1);
			paramSliders[3].setMaximum(50);
			paramDisplayFormats[3] = new DecimalFormat("0.000");
			// Lotka-Volterra beta2 uses range 1..50 and scale 1000.
			paramSliders[3].setValue( (int)Math.round(selectedModel.getBetaTwo() * 1000) );
		}
		else if (leslieGowerRB.isSelected() && (otherModel instanceof LeslieGower))
		{
			updateOtherParameters = true;
			PredPreyModel swap = otherModel;
			otherModel = new LotkaVolterra((double)paramSliders[0].getValue()/100.0,
				(double)paramSliders[2].getValue()/100.0,
				(double)paramSliders[1].getValue()/1000.0,
				(double)paramSliders[3].getValue()/1000.0);
			selectedModel = swap;
			paramSliders[3].setMaximum(150);
			paramSliders[3].setMinimum(50);
			paramDisplayFormats[3] = new DecimalFormat("#.0");
			// Leslie-Gower beta2 uses range 50..150 and scale 10.
			paramSliders[3].setValue( (int)Math.round(selectedModel.getBetaTwo() * 10) );
		}

		if (updateOtherParameters)
		{
			// Current settings are captured before the restore below overwrites them. They then
			// become the saved set for the model just left.
			double[] otherP = new double[5];
			otherP[0] = paramSliders[4].getValue(); otherP[1] = paramSliders[5].getValue();
			otherP[2] = finalTime;
			otherP[3] = stepSize;
			otherP[4] = methodOrder;

			paramSliders[4].setValue((int)otherParameters[0]);
			paramValues[4].setText(paramDisplayFormats[4].format(otherParameters[0]));
			paramSliders[5].setValue((int)otherParameters[1]);
			paramValues[5].setText(paramDisplayFormats[5].format(otherParameters[1]));
			finalTime = otherParameters[2];
			timeSlider.setValue((int)finalTime);
			stepSize = otherParameters[3];
			stepSizeSlider.setValue((int)Math.round(stepSize*100));
			// Stored as a double in the array, and always one of 1..4, so methodOrder - 1 indexes
			// the button models.
			methodOrder = (byte)(int)otherParameters[4];
			methodBGroup.setSelected((ButtonModel)methodBModels.get(methodOrder - 1), true);
			methodBPanel.repaint();

			otherParameters = otherP;
		}

		paramSliders[0].setValue( (int)Math.round(selectedModel.getAlphaOne() * 100) );
		paramValues[0].setText(paramDisplayFormats[0].format(selectedModel.getAlphaOne()));
		paramSliders[1].setValue( (int)Math.round(selectedModel.getBetaOne() * 1000) );
		paramValues[1].setText(paramDisplayFormats[1].format(selectedModel.getBetaOne()));
		paramSliders[2].setValue( (int)Math.round(selectedModel.getAlphaTwo() * 100) );
		paramValues[2].setText(paramDisplayFormats[2].format(selectedModel.getAlphaTwo()));

		// Slider 3 was already set in the swap branch. Here only its label is refreshed with the
		// format for the current model.
		paramValues[3].setText(paramDisplayFormats[3].format(selectedModel.getBetaTwo()));
	}

	/**
	 * Rebuilds solnPoints from t = 0 with the initial values taken from sliders 4 and 5. The list
	 * always ends at exactly finalTime.
	 */
	private void solve()
	{
		solnPoints.clear();
		initialValue[0] = paramSliders[4].getValue();
		initialValue[1] = paramSliders[5].getValue();
		SolnPoint currentPoint = new SolnPoint(INITIAL_TIME, initialValue);
		solnPoints.add(currentPoint);

		double currentTime = INITIAL_TIME;
		// Full steps are taken while another would still end strictly before finalTime. Example:
		// with h = 0.1 and finalTime = 25, about 249 full steps are taken.
		while (currentTime + stepSize < finalTime)
		{
			currentPoint = calculateStep(currentPoint, stepSize);
			solnPoints.add(currentPoint);
			currentTime += stepSize;
		}
		// The last step covers the remaining gap, which is positive and at most one step, so the
		// final point lands on finalTime.
		currentPoint = calculateStep(currentPoint, finalTime - currentTime);
		solnPoints.add(currentPoint);
	}
}
