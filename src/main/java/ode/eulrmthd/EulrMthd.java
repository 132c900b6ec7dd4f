package ode.eulrmthd;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;

import ode.bdf.GraphicsField;
import ode.errorest.InfoTable;
import ode.eulrmthd.prbsttns.PrbSttn;
import ode.taylor.GraphParameters;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

import utils.PZeroDecimalFormat;

/**
 * Euler's method, a step at a time. The user picks a step size on the slider and sees, in red,
 * where the step along the slope at the last point leads; then takes the step. The exact solution
 * of the problem, the exact solutions through the points taken and the table of the steps are
 * shown beside it.<P>
 *
 * Backward Euler, Predictor-Corrector and Stiff ODEs step their own methods in this panel: they
 * give their problems and the names of their steps, and override guess, executeStep and
 * setProblemSituation.
 */
public class EulrMthd extends JPanel implements GraphicsField.Source {

	/** Slider positions per unit of step size. */
	private static final int SLIDER_REFINE = 1000;
	private static final int PREFERRED_TABLE_ROWS = 4;
	/** Relative slack for comparisons against the smallest step, so rounding does not flip them. */
	private static final double EPSILON = Math.pow(2, -43);

	protected BasicODE ode;
	private Function exactSoln;
	private List solnPoints = new ArrayList();
	/** Where the current step leads; null once the interval is covered. */
	protected Point2D hypPoint;
	private double minStep;
	private double finalT;

	protected GraphicsField gf = new GraphicsField(this);
	protected AlgorithmPanel algPanel = new AlgorithmPanel();
	private AlgorithmStep[] algSteps;
	private InfoTable infoTable = new InfoTable(this);
	private JScrollPane iScroll;

	private JComboBox prbSttnCBox;
	private JSlider stepSizer;
	private JLabel stepSizeLabel;
	private PZeroDecimalFormat stepSizeFormat = new PZeroDecimalFormat("Step Size: 0.000");
	/** Controls of the method, above the step size and below the Next button. */
	private JPanel methodP = new JPanel();
	private JPanel stepP = new JPanel();

	public EulrMthd() {
		this(PrbSttn.getProblems(), new String[] {"Choose Step Size", "Take Step"});
		resetProblem();
	}

	/**
	 * Builds the panel for the problems and the steps of the method. The first step fixes the
	 * step size and the last one takes the step. The caller then adds its controls and calls
	 * resetProblem.
	 */
	protected EulrMthd(Object[] problems, String[] stepNames) {
		algSteps = new AlgorithmStep[stepNames.length];
		for (int i = 0; i < stepNames.length; i++) {
			final int index = i;
			final String name = stepNames[i];
			algSteps[i] = new AlgorithmStep() {
				protected void execute() {
					// Turning the slider off makes updateStepSize return at once, so moving the
					// slider during the later steps cannot shift the hypothetical point.
					if (index == 0) setChoosing(false);
					// The step is taken before the next active step is chosen, so the null check
					// below sees whether this step reached the end. With a single step name, index
					// 0 both fixes the size and takes the step.
					if (index == algSteps.length - 1) takeStep();
					if (index < algSteps.length - 1)
						getAlgorithmPanel().setActiveStep(algSteps[index + 1]);
					else
						getAlgorithmPanel().setActiveStep((hypPoint == null) ? null : algSteps[0]);
					// This runs after the step has run and the next step is active, as
					// executeStep's contract says.
					executeStep(index);
				}

				public String getDescription() {
					return name;
				}
			};
			algPanel.addStep(algSteps[i]);
		}
		add(buildMainPanel(problems));
	}

	private JPanel buildMainPanel(Object[] problems) {
		JPanel mainP = new JPanel(new BorderLayout());
		mainP.add(gf, BorderLayout.CENTER);

		prbSttnCBox = new JComboBox(problems);
		prbSttnCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetProblem();
			}
		});
		stepSizer = new JSlider();
		stepSizer.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateStepSize();
			}
		});
		stepSizeLabel = new JLabel(stepSizeFormat.format(0));
		stepSizeLabel.setLabelFor(stepSizer);
		Dimension sSPSize = stepSizer.getPreferredSize();
		stepSizer.setPreferredSize(new Dimension(150, (int) sSPSize.getHeight()));
		JButton nextButton = new JButton(">> Next >>");
		algPanel.addExecutionButton(nextButton);
		JButton resetButton = new JButton("Reset");
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetProblem();
			}
		});
		methodP.setLayout(new BoxLayout(methodP, BoxLayout.Y_AXIS));
		stepP.setLayout(new BoxLayout(stepP, BoxLayout.Y_AXIS));

		JPanel controlsP = new JPanel();
		controlsP.setLayout(new BoxLayout(controlsP, BoxLayout.Y_AXIS));
		controlsP.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
		JLabel prbLabel = new JLabel("Differential Equation");
		prbLabel.setLabelFor(prbSttnCBox);
		JComponent[] column = {prbLabel, prbSttnCBox, null, methodP, stepSizeLabel, stepSizer,
			null, algPanel, nextButton, stepP, null, resetButton};
		for (int i = 0; i < column.length; i++) {
			if (column[i] == null) {
				// These fillers are 10 pixels high but can grow without limit, so any extra height
				// is shared out between the groups of controls.
				controlsP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
					new Dimension(0, Short.MAX_VALUE)));
				continue;
			}
			// Capping each control at its preferred size stops BoxLayout from stretching it across
			// the column.
			column[i].setMaximumSize(column[i].getPreferredSize());
			column[i].setAlignmentX(0.5f);
			controlsP.add(column[i]);
			controlsP.add(Box.createRigidArea(new Dimension(0, 5)));
		}
		controlsP.add(Box.createVerticalGlue());
		mainP.add(controlsP, BorderLayout.EAST);

		JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		infoTable.setPreferredScrollableViewportSize(new Dimension(350,
			infoTable.getRowHeight() * PREFERRED_TABLE_ROWS));
		iScroll = new JScrollPane(infoTable);
		iScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		infoTablePanel.add(iScroll);
		mainP.add(infoTablePanel, BorderLayout.SOUTH);
		return mainP;
	}

	private static void addTo(JPanel p, JComponent c) {
		c.setMaximumSize(c.getPreferredSize());
		c.setAlignmentX(0.5f);
		p.add(c);
		p.add(Box.createRigidArea(new Dimension(0, 5)));
		// The panel's maximum size has to be raised after each add. buildMainPanel capped it at
		// its preferred size while it was still empty.
		p.setMaximumSize(p.getPreferredSize());
	}

	/** Adds a control of the method above the step size. */
	protected void addMethodControl(JComponent c) {
		addTo(methodP, c);
	}

	/** Adds a control of the method below the Next button. */
	protected void addStepControl(JComponent c) {
		addTo(stepP, c);
	}

	public Function getExactSoln() {
		return exactSoln;
	}

	public List getPoints() {
		return Collections.unmodifiableList(solnPoints);
	}

	public Point2D getHypotheticalPoint() {
		return hypPoint;
	}

	protected Point2D lastPoint() {
		// This is never empty once setProblem has run, because the list always starts with the
		// initial point.
		return (Point2D) solnPoints.get(solnPoints.size() - 1);
	}

	/**
	 * Where a step of size h from (t, y) leads, as shown while the step size is chosen. Euler's
	 * method follows the slope at (t, y).
	 */
	protected Point2D guess(double t, double y, double h) {
		// For example, t = 0, y = 1, h = 0.1 with slope 2 at (0, 1) gives the point (0.1, 1.2).
		return new Point2D.Double(t + h, y + h * ode.evaluate(t, new double[] {y})[0]);
	}

	/**
	 * The method's own work for step number step, after the step has run and the next one is
	 * active. Euler's method has none.
	 */
	protected void executeStep(int step) {
	}

	/** Sets up the problem chosen in the list; the methods' problem types override it. */
	protected void setProblemSituation(Object problem) {
		PrbSttn p = (PrbSttn) problem;
		setProblem(p.getGP(), p.getODE(), p.getInitialValue(), p.getMinStepSize());
	}

	/** Starts the chosen problem again. */
	protected void resetProblem() {
		setProblemSituation(prbSttnCBox.getSelectedItem());
	}

	/** Starts stepping the problem y' = ode, y(gp.xMin) = y0 over [gp.xMin, gp.xMax]. */
	protected void setProblem(GraphParameters gp, BasicODE ode, double y0, double minStep) {
		this.ode = ode;
		this.minStep = minStep;
		finalT = gp.xMax;
		solnPoints.clear();
		solnPoints.add(new Point2D.Double(gp.xMin, y0));
		exactSoln = ode.getIVPSolution(gp.xMin, new double[] {y0})[0];
		infoTable.reset();
		gf.setParameters(gp);
		gf.reset();

		// Slider values are step sizes times 1000. For example, minStep 0.05 over [0, 2] gives the
		// range 50..2000 and a starting value of 100, that is h = 0.1.
		stepSizer.setMinimum((int) Math.round(minStep * SLIDER_REFINE));
		stepSizer.setMaximum((int) Math.round((gp.xMax - gp.xMin) * SLIDER_REFINE));
		// The slider may still be off from the last run, in which case this change event does
		// nothing. The explicit updateStepSize below places the first hypothetical point.
		stepSizer.setValue((int) Math.round(2 * minStep * SLIDER_REFINE));
		algPanel.setActiveStep(algSteps[0]);
		setChoosing(true);
		updateStepSize();
	}

	/** Lets the user change the step size, or fixes it. */
	protected void setChoosing(boolean on) {
		stepSizeLabel.setEnabled(on);
		stepSizer.setEnabled(on);
	}

	/**
	 * Reads the step size from the slider and moves the hypothetical point to match. A step that
	 * would leave less than the smallest step size to cover becomes the whole rest.
	 */
	protected void updateStepSize() {
		// This skips the update before any problem is set and while the step size is fixed.
		if (solnPoints.isEmpty() || !stepSizer.isEnabled()) return;
		Point2D last = lastPoint();
		double rest = finalT - last.getX();
		double h = stepSizer.getValue() / (double) SLIDER_REFINE;
		// For example, with rest 0.3, minStep 0.1 and h 0.25, rest - h = 0.05 is below 0.1, so h
		// becomes 0.3. The EPSILON slack keeps a remainder of exactly minStep, blurred by
		// rounding, from being merged into the step.
		if (rest - h < minStep * (1 - EPSILON)) {
			h = rest;
			// The thumb is moved to the end only after dragging stops. The move is deferred so the
			// value is not changed from inside the slider's own change event.
			if (!stepSizer.getValueIsAdjusting() && stepSizer.getValue() < stepSizer.getMaximum())
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						stepSizer.setValue(stepSizer.getMaximum());
					}
				});
		}
		stepSizeLabel.setText(stepSizeFormat.format(h));
		hypPoint = guess(last.getX(), last.getY(), h);
		gf.repaint();
	}

	/** Accepts the hypothetical point and goes on to the next step, or ends at the interval's end. */
	private void takeStep() {
		// The point added here is the one guess returned. The next guess makes a new point, so the
		// list entry is not changed later.
		solnPoints.add(hypPoint);
		double t = hypPoint.getX();
		gf.addSolution(ode.getIVPSolution(t, new double[] {hypPoint.getY()})[0]);
		infoTable.displayNewRow();
		// The scroll is deferred until the new row is laid out, so the maximum includes it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
			}
		});
		// After the last step, h was snapped to the rest, so what remains is close to zero. Half
		// of minStep is the cutoff for that.
		if (finalT - t < minStep / 2) {
			hypPoint = null;
		} else {
			setChoosing(true);
			// The maximum never falls below the minimum. When the rest is shorter than minStep,
			// both are equal, and updateStepSize turns h into the rest.
			stepSizer.setMaximum(Math.max(stepSizer.getMinimum(),
				(int) Math.round((finalT - t) * SLIDER_REFINE)));
			updateStepSize();
		}
		gf.repaint();
	}
}
