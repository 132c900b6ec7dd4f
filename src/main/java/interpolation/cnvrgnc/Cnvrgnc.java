/*
 * Builds a Swing panel for comparing functions with their polynomial interpolants. The user picks
 * one of four functions, a point distribution (equally spaced or Chebyshev) and a number of
 * points. Each listener stores its choice in currentFunction, interpolantType or numPoints and
 * then repaints gf. The accessors expose these values to other classes in the package. The
 * constructor must fill functionList and create gf before buildMainPanel runs, because that method
 * sizes the button grid from the list and places gf and its legend.
 */
package interpolation.cnvrgnc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import alledex.IntegerRangeComboBoxModel;

public class Cnvrgnc extends JPanel
{
	private static final int MIN_POINTS = 2;
	private static final int MAX_POINTS = 30;
	private static final int DEFAULT_POINTS = 6;

	/**
	 * Codes kept in interpolantType and returned by getInterpolantType; they are package-visible
	 * so other classes in the package can compare against them.
	 */
	static final int EQUALLY_SPACED = 0;

	static final int CHEBYSHEV = 1;

	private GraphicsField gf;

	/**
	 * Radio buttons in the same order as functionList, so a button's position is the index of its
	 * function.
	 */
	private ArrayList fButtons;

	private JRadioButton eqSpButton;

	private JRadioButton chbshvButton;

	private JComboBox pointsBox;

	private ArrayList functionList;

	private Function currentFunction;

	private int interpolantType;

	private int numPoints;

	/**
	 * The order here sets the order of the radio buttons, and the first entry is the function
	 * selected at startup.
	 */
	private void buildFunctionList()
	{
		functionList = new ArrayList();
		functionList.add(new Function.RungesFunction());
		functionList.add(new Function.ExpToMinusXSq());
		functionList.add(new Function.CosFunction());
		functionList.add(new Function.AbsValueFunction());
	}

	private JPanel buildMainPanel()
	{
		// Panel with the graphics window and command buttons.
		JPanel mainP = new JPanel(new BorderLayout());
		mainP.add(gf, BorderLayout.CENTER);

		//The radio buttons and combo box panel
		JPanel sideP = new JPanel();
		sideP.setLayout(new BoxLayout(sideP, BoxLayout.Y_AXIS));

		//legend, no listener is necessary
		JPanel legendP = gf.getLegend();
		legendP.setAlignmentX(Component.CENTER_ALIGNMENT);
		sideP.add(legendP);

		//function radio buttons
		ActionListener functionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Find out which button is currently selected and set
				// currentfunction to match.
				int index = 0;
				// The index advances in step with the buttons and the walk stops at the first
				// selected one; if none is selected, currentFunction keeps its previous value.
				ListIterator bItr = fButtons.listIterator();
				while (bItr.hasNext())
					if (((JRadioButton) bItr.next()).isSelected())
					{
						currentFunction = (Function) functionList.get(index);
						break;
					} else
						index++;
				// A function change resets the graph to that function's default ranges and labels,
				// while a distribution or point-count change keeps the current ones.
				gf.setParameters(currentFunction.defaultParameters());
				gf.repaint();
			}
		};

		JPanel functionsP = new JPanel();
		// One grid row per function, so all function buttons get equal height.
		functionsP.setLayout(new GridLayout(functionList.size(), 1));
		functionsP.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(10, 0, 0, 0),
				"Function", TitledBorder.CENTER, TitledBorder.BELOW_TOP));

		fButtons = new ArrayList();
		ButtonGroup fBG = new ButtonGroup();
		ListIterator fItr = functionList.listIterator();
		while (fItr.hasNext())
		{
			Function f = (Function) fItr.next();
			JRadioButton fButton = new JRadioButton(f.htmlEq());
			fButton.addActionListener(functionListener);
			fButtons.add(fButton);
			fBG.add(fButton);
			functionsP.add(fButton);
		}
		functionsP.setAlignmentX(Component.CENTER_ALIGNMENT);
		// BoxLayout stretches children up to their maximum size, so capping the height at the
		// preferred height keeps this panel from growing with the window.
		functionsP.setMaximumSize(new Dimension(Integer.MAX_VALUE,
				(int) functionsP.getPreferredSize().getHeight()));

		sideP.add(functionsP);

		//listener for interpolant type buttons
		ActionListener distribListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (eqSpButton.isSelected())
					interpolantType = EQUALLY_SPACED;
				else if (chbshvButton.isSelected())
					interpolantType = CHEBYSHEV;

				gf.repaint();
			}
		};

		//interpolant type buttons
		JPanel distribP = new JPanel();
		distribP.setLayout(new BoxLayout(distribP, BoxLayout.Y_AXIS));
		distribP.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(10, 0, 15, 0),
				"Point Distribution", TitledBorder.CENTER, TitledBorder.BELOW_TOP));
		ButtonGroup distribBG = new ButtonGroup();
		eqSpButton = new JRadioButton("<HTML>Equally spaced</HTML>");
		chbshvButton = new JRadioButton("<HTML>Chebyshev points</HTML>");
		eqSpButton.addActionListener(distribListener);
		chbshvButton.addActionListener(distribListener);
		distribBG.add(eqSpButton);
		distribBG.add(chbshvButton);
		eqSpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		chbshvButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		distribP.add(eqSpButton);
		distribP.add(chbshvButton);
		distribP.setAlignmentX(Component.CENTER_ALIGNMENT);

		sideP.add(distribP);

		//combo box
		JLabel pointsLabel = new JLabel("Number of Points");
		pointsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
		sideP.add(pointsLabel);

		sideP.add(Box.createRigidArea(new Dimension(0, 8)));

		// numPoints is assigned only in this combo box's listener.
		pointsBox = new JComboBox(new IntegerRangeComboBoxModel(
				MIN_POINTS, MAX_POINTS, 2));
		pointsLabel.setLabelFor(pointsBox);
		pointsBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				numPoints = ((Integer) pointsBox.getSelectedItem()).intValue();
				gf.repaint();
			}
		});
		// Same cap as the function panel, so the combo box keeps its natural size in the vertical
		// BoxLayout.
		pointsBox.setMaximumSize(pointsBox.getPreferredSize());
		pointsBox.setAlignmentX(Component.CENTER_ALIGNMENT);
		sideP.add(pointsBox);

		//adjust margins of side panel
		sideP.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

		mainP.add(sideP, BorderLayout.EAST);

		//initialize panel elements
		pointsBox.setSelectedIndex(2);
		((JRadioButton) fButtons.get(0)).setSelected(true);
		// setSelected on a button fires no ActionEvent, so the function listener has not run; the
		// matching function and its graph parameters are set here directly. numPoints was set
		// above, because selecting a combo item notifies its listener.
		currentFunction = (Function) functionList.get(0);
		gf.setParameters(currentFunction.defaultParameters());
		eqSpButton.setSelected(true);
		// Set directly for the same reason, keeping interpolantType in line with the preselected
		// button.
		interpolantType = EQUALLY_SPACED;

		return mainP;
	}

	//accessor methods
	Function getFunction()
	{
		return currentFunction;
	}

	int getInterpolantType()
	{
		return interpolantType;
	}

	int getNumPoints()
	{
		return numPoints;
	}

	/**
	 * The order matters: the list is built first, then gf, then the panel that uses both.
	 */
	public Cnvrgnc()
	{
		buildFunctionList();

		gf = new GraphicsField(this);
		gf.setPreferredSize(new Dimension(400, 350));
		add(buildMainPanel());
	}
}
