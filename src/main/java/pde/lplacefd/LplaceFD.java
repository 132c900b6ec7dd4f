/*
 * Provides a Swing panel for solving the Laplace equation on the unit square by finite
 * differences, stepping one iterative solver at a time and plotting the grid after each step.
 * buildMainPanel creates the controls, wires their listeners and places the plot beside them; the
 * constructor then calls loadDefaults, which ends in updateProblem and reset to draw the starting
 * estimate. Both reset and the first Iterate press build an FDSystem from the selected boundary
 * functions and grid size and store a solver in the shared field method. iterationCounter decides
 * whether the next Iterate press starts a new run; a run continues until Reset sets it back to
 * zero.
 */
package pde.lplacefd;

import NorreRa.PDEHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pde.lplacefd.methods.ConjugateGradient;
import pde.lplacefd.methods.GaussSeidel;
import pde.lplacefd.methods.IterativeMethod;
import pde.lplacefd.methods.Jacobi;
import pde.lplacefd.methods.SOR;
import pde.lplacefd.problemset.DisplayableFunction;
import pde.lplacefd.problemset.ProblemParameters;

import alledex.IntegerRangeComboBoxModel;

public class LplaceFD extends JPanel {
	/**
	 * Bounds of the grid-size combo box. DEFAULT_POINTS - MIN_POINTS is the index of the default
	 * entry, so 2 - 2 selects the first entry.
	 */
	private static final int MIN_POINTS = 2;
	private static final int MAX_POINTS = 16;
	private static final int DEFAULT_POINTS = 2;
	/**
	 * Display names for the solver combo box. The byte constants below index this array, and
	 * iterate compares the selected item against these same String objects by reference.
	 */
	private static final String[] methods;
	private static final byte JACOBI;
	private static final byte GAUSS_SEIDEL;
	private static final byte SOR;
	private static final byte CONJUGATE_GRADIENT;
	/**
	 * Only used to give the four equation labels a preferred size during layout; updateProblem
	 * replaces their text.
	 */
	private static final String MAX_EQUATION;
	static {
		methods =
			new String[] {
				"Jacobi",
				"Gauss-Seidel",
				"SOR",
				"Conjugate Gradient" };
		JACOBI = 0;
		GAUSS_SEIDEL = 1;
		SOR = 2;
		CONJUGATE_GRADIENT = 3;
		MAX_EQUATION = new String("u(x, y) = cos\u00B2(0.5\u03C0)");
	}

	/**
	 * Active solver. reset replaces it with a Jacobi solver built on the initial estimate, and
	 * iterate replaces it with the chosen method when a run starts.
	 */
	private IterativeMethod method;

	/**
	 * Zero means the next Iterate press builds a new solver from the current settings. It stops
	 * increasing at 999.
	 */
	private int iterationCounter;

	private PDEHelper graphHelper;

	private JLabel problemLabel;
	private JComboBox problemCBox;
	/**
	 * Hold, in order, u(x, 0), u(x, 1), u(0, y) and u(1, y), as filled in by updateProblem.
	 */
	private JLabel[] equationLabels;

	private JLabel pointsLabel;
	private JComboBox pointsCBox;

	private JLabel methodLabel;
	private JComboBox methodCBox;

	private JLabel omegaLabel;
	private DecimalFormat omegaFormat;
	private JSlider omegaSlider;
	private JLabel optimalLabel;

	private JButton iterateButton;

	private JLabel iterationLabel;
	private JLabel iterationValue;
	private JLabel residualLabel;
	private DecimalFormat residualFormat;
	private DecimalFormat expResidualFormat;

	private JButton resetButton;

	/**
	 * Creates every control and its listener, then lays them out. The plot goes in the centre and
	 * the control column goes on the east side.
	 */
	private JPanel buildMainPanel() {
		problemLabel = new JLabel("Boundary Conditions");

		problemCBox = new JComboBox(ProblemParameters.getProblemSet());
		problemCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateProblem();
			}
		});

		problemLabel.setLabelFor(problemCBox);

		equationLabels = new JLabel[4];

		for (int i = 0; i < 4; i++) {
			equationLabels[i] = new JLabel();
		}

		pointsLabel = new JLabel("Number of Points");

		pointsCBox =
			new JComboBox(
				new IntegerRangeComboBoxModel(MIN_POINTS, MAX_POINTS));
		// Rebuilds the system at the new grid size but leaves iterationCounter alone. The box is
		// disabled during a run, so this only happens while the counter is zero.
		pointsCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
			}
		});

		pointsLabel.setLabelFor(pointsCBox);

		methodLabel = new JLabel("Method");

		methodCBox = new JComboBox(methods);
		methodCBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateMethod();
			}
		});

		methodLabel.setLabelFor(methodCBox);

		// The slider range 300..1700 is scaled by 0.001, so ω runs from 0.300 to 1.700 and starts
		// at 1.000. loadDefaults overwrites the 0.1 shown here.
		omegaFormat = new DecimalFormat("\u03C9: 0.000");
		omegaLabel = new JLabel(omegaFormat.format(0.1));
		omegaSlider = new JSlider(300, 1700, 1000);
		omegaSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				omegaLabel.setText(
					omegaFormat.format(0.001 * omegaSlider.getValue()));
			}
		});

		omegaLabel.setLabelFor(omegaSlider);
		optimalLabel = new JLabel("Optimal " + omegaFormat.format(0.1));

		iterateButton = new JButton("Iterate");
		iterateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				iterate();
			}
		});

		iterationLabel = new JLabel("Iteration Count:");
		// The initial texts set each label's preferred size, which the layout code below then
		// fixes as its maximum size.
		iterationValue = new JLabel(">999");

		residualFormat = new DecimalFormat("Residual: ##0.000");
		expResidualFormat = new DecimalFormat("0.0E0");
		residualLabel = new JLabel(residualFormat.format(999.9));

		resetButton = new JButton("Reset");
		// enableComponents zeroes the counter, so the following Iterate press starts a fresh run
		// with whatever settings are selected then.
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reset();
				enableComponents();
			}
		});

		JPanel iterationCountPanel = new JPanel();
		iterationCountPanel.setLayout(new BoxLayout(iterationCountPanel,
			BoxLayout.X_AXIS));

		// BoxLayout stretches a component up to its maximum size, so capping it at the preferred
		// size keeps each widget at its natural size. Alignment 0.5 centres it in the column.
		iterationLabel.setMaximumSize(iterationLabel.getPreferredSize());
		iterationLabel.setAlignmentY(0.5f);
		iterationCountPanel.add(iterationLabel);
		iterationCountPanel.add(Box.createRigidArea(new Dimension(3, 0)));
		iterationValue.setMaximumSize(iterationValue.getPreferredSize());
		iterationValue.setAlignmentY(0.5f);
		iterationValue.setHorizontalAlignment(SwingConstants.RIGHT);
		iterationCountPanel.add(iterationValue);

		JPanel controlsPanel = new JPanel();
		controlsPanel.setLayout(
			new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
		controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

		problemLabel.setMaximumSize(problemLabel.getPreferredSize());
		problemLabel.setAlignmentX(0.5f);
		controlsPanel.add(problemLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		problemCBox.setMaximumSize(problemCBox.getPreferredSize());
		problemCBox.setAlignmentX(0.5f);
		controlsPanel.add(problemCBox);
		// The filler is at least 5 pixels tall but may grow, which spreads spare vertical space
		// between the groups of controls.
		controlsPanel.add(
			new Box.Filler(
				new Dimension(0, 5),
				new Dimension(0, 5),
				new Dimension(0, 8191)));

		// Every label is sized from MAX_EQUATION before its real text is known. The text is
		// left-aligned inside that fixed width.
		for (int i = 0; i < 4; i++) {
			equationLabels[i].setText(MAX_EQUATION);
			equationLabels[i].setMaximumSize(
				equationLabels[i].getPreferredSize());
			equationLabels[i].setAlignmentX(0.5f);
			equationLabels[i].setHorizontalAlignment(SwingConstants.LEFT);
			equationLabels[i].setVerticalAlignment(SwingConstants.BOTTOM);
			controlsPanel.add(equationLabels[i]);
			if (i < 4) {
				controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
			}
		}

		controlsPanel.add(
			new Box.Filler(
				new Dimension(0, 5),
				new Dimension(0, 5),
				new Dimension(0, Short.MAX_VALUE)));
		pointsLabel.setMaximumSize(pointsLabel.getPreferredSize());
		pointsLabel.setAlignmentX(0.5f);
		controlsPanel.add(pointsLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		pointsCBox.setMaximumSize(pointsCBox.getPreferredSize());
		pointsCBox.setAlignmentX(0.5f);
		controlsPanel.add(pointsCBox);
		controlsPanel.add(
			new Box.Filler(
				new Dimension(0, 5),
				new Dimension(0, 5),
				new Dimension(0, Short.MAX_VALUE)));
		methodLabel.setMaximumSize(methodLabel.getPreferredSize());
		methodLabel.setAlignmentX(0.5f);
		controlsPanel.add(methodLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		methodCBox.setMaximumSize(methodCBox.getPreferredSize());
		methodCBox.setAlignmentX(0.5f);
		controlsPanel.add(methodCBox);
		controlsPanel.add(
			new Box.Filler(
				new Dimension(0, 5),
				new Dimension(0, 5),
				new Dimension(0, 8191)));
		omegaLabel.setMaximumSize(omegaLabel.getPreferredSize());
		omegaLabel.setAlignmentX(0.5f);
		controlsPanel.add(omegaLabel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));

		// Fixes the slider width at 150 pixels and keeps its natural height.
		Dimension pSize = omegaSlider.getPreferredSize();
		omegaSlider.setPreferredSize(new Dimension(150, (int)pSize.getHeight()));
		omegaSlider.setMaximumSize(omegaSlider.getPreferredSize());
		omegaSlider.setAlignmentX(0.5f);
		controlsPanel.add(omegaSlider);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		optimalLabel.setMaximumSize(optimalLabel.getPreferredSize());
		optimalLabel.setAlignmentX(0.5f);
		controlsPanel.add(optimalLabel);
		controlsPanel.add(
			new Box.Filler(
				new Dimension(0, 5),
				new Dimension(0, 5),
				new Dimension(0, Short.MAX_VALUE)));
		iterateButton.setMaximumSize(iterateButton.getPreferredSize());
		iterateButton.setAlignmentX(0.5f);
		controlsPanel.add(iterateButton);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
		iterationCountPanel.setMaximumSize(
			iterationCountPanel.getPreferredSize());
		iterationCountPanel.setAlignmentX(0.5f);
		controlsPanel.add(iterationCountPanel);
		controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		residualLabel.setMaximumSize(residualLabel.getPreferredSize());
		residualLabel.setAlignmentX(0.5f);
		controlsPanel.add(residualLabel);
		controlsPanel.add(
			new Box.Filler(
				new Dimension(0, 5),
				new Dimension(0, 5),
				new Dimension(0, Short.MAX_VALUE)));
		resetButton.setMaximumSize(resetButton.getPreferredSize());
		resetButton.setAlignmentX(0.5f);
		controlsPanel.add(resetButton);
		controlsPanel.add(Box.createVerticalGlue());

		graphHelper = new PDEHelper();

		JPanel graphPanel = new JPanel(new GridLayout(1, 1));
		graphPanel.setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createCompoundBorder(
					BorderFactory.createRaisedBevelBorder(),
					BorderFactory.createLoweredBevelBorder())));

		graphPanel.add(graphHelper.getPlottingComponent());

		JPanel mainPanel = new JPanel(new BorderLayout());

		mainPanel.add(graphPanel, BorderLayout.CENTER);
		mainPanel.add(controlsPanel, BorderLayout.EAST);

		return mainPanel;
	}

	/**
	 * updateMethod runs first, so the ω controls come back enabled only when SOR is selected. The
	 * counter is then cleared to mark the start of a new run.
	 */
	private void enableComponents() {
		methodLabel.setEnabled(true);
		pointsLabel.setEnabled(true);
		problemLabel.setEnabled(true);

		updateMethod();

		for (int i = 0; i < 4; i++) {
			equationLabels[i].setEnabled(true);
		}

		methodCBox.setEnabled(true);
		pointsCBox.setEnabled(true);
		problemCBox.setEnabled(true);
		iterationCounter = 0;
		iterationValue.setText("0");
	}

	public LplaceFD() {
		super();

		this.add(buildMainPanel());

		loadDefaults();
	}

	/**
	 * A press with the counter at zero builds the selected solver from a new FDSystem and locks
	 * the settings. Every press then performs one solver step, redraws the plot and refreshes the
	 * counter and residual.
	 */
	private void iterate() {
		if (iterationCounter == 0) {
			ProblemParameters selectedProblem =
				(ProblemParameters)problemCBox.getSelectedItem();
			int gridSize = ((Integer)pointsCBox.getSelectedItem()).intValue();
			FDSystem system =
				new FDSystem(gridSize, selectedProblem.getBoundaryFunctions());

			String methodName = (String)methodCBox.getSelectedItem();
			if (methodName == methods[JACOBI]) {
				method =
					new Jacobi(
						system.getMatrixValues(),
						system.getVectorValues(),
						selectedProblem.getEstimate(gridSize));
			} else if (methodName == methods[GAUSS_SEIDEL]) {
				method =
					new GaussSeidel(
						system.getMatrixValues(),
						system.getVectorValues(),
						selectedProblem.getEstimate(gridSize));
			} else if (methodName == methods[SOR]) {
				// With gridSize 3, the first loop yields 0, 2, 4, 6, 8 and the second yields 1, 3,
				// 5, 7. Each entry is gridSize * z + y.
				double omega = 0.001 * omegaSlider.getValue();
				// checkerboard ordering: one colour of grid points first, then the other
				int[] permutation = new int[gridSize * gridSize];
				int index = 0;

				for (int z = 0; z < gridSize; z++) {
					int y = (z % 2 == 0) ? 0 : 1;

					for (; y < gridSize; y += 2) {
						permutation[index] = gridSize * z + y;
						index++;
					}
				}

				for (int z = 0; z < gridSize; z++) {
					int y = (z % 2 == 0) ? 1 : 0;

					for (; y < gridSize; y += 2) {
						permutation[index] = gridSize * z + y;
						index++;
					}
				}

				method =
					new SOR(
						omega,
						permutation,
						system.getMatrixValues(),
						system.getVectorValues(),
						selectedProblem.getEstimate(gridSize));
			} else if (methodName == methods[CONJUGATE_GRADIENT]) {
				method =
					new ConjugateGradient(
						system.getMatrixValues(),
						system.getVectorValues(),
						selectedProblem.getEstimate(gridSize));
			}

			// Locks the settings so that the displayed choices match the running solver. They are
			// unlocked only through Reset, by way of enableComponents.
			problemCBox.setEnabled(false);
			pointsCBox.setEnabled(false);
			methodCBox.setEnabled(false);
			omegaSlider.setEnabled(false);
			problemLabel.setEnabled(false);

			for (int i = 0; i < 4; i++) {
				equationLabels[i].setEnabled(false);
			}

			pointsLabel.setEnabled(false);
			methodLabel.setEnabled(false);
			omegaLabel.setEnabled(false);
			optimalLabel.setEnabled(false);
		}

		method.iterate();
		updateGraph();

		// Above 999 the label shows ">999" and the counter no longer increases.
		if (iterationCounter < 999) {
			iterationCounter++;
			iterationValue.setText(String.valueOf(iterationCounter));
		} else
			iterationValue.setText(">999");

		double resNorm = method.getResidualNorm();
		// Any value that would round to 1000.000 or more switches to scientific notation, so
		// 1234.5 appears as "Residual: 1.2E3".
		if (Math.abs(resNorm) < 999.9995) {
			residualLabel.setText(residualFormat.format(resNorm));
		} else {
			residualLabel.setText(
				"Residual: " + expResidualFormat.format(resNorm));
		}
	}

	/**
	 * Picks the first problem, the default point count and the first method, and shows the
	 * slider's current ω. The ω controls are set to match the method, and the problem is loaded,
	 * which also runs reset.
	 */
	private void loadDefaults() {
		problemCBox.setSelectedItem(problemCBox.getItemAt(0));
		pointsCBox.setSelectedIndex(DEFAULT_POINTS - MIN_POINTS);
		methodCBox.setSelectedItem(methodCBox.getItemAt(0));
		omegaLabel.setText(omegaFormat.format(0.001 * omegaSlider.getValue()));

		updateMethod();
		enableComponents();
		updateProblem();
	}

	/**
	 * Always builds a Jacobi solver, which serves only to display the initial estimate and its
	 * residual. The solver the user selected is built by iterate at the start of a run.
	 */
	private void reset() {
		ProblemParameters selectedProblem =
			(ProblemParameters)problemCBox.getSelectedItem();
		int gridSize = ((Integer)pointsCBox.getSelectedItem()).intValue();
		FDSystem system =
			new FDSystem(gridSize, selectedProblem.getBoundaryFunctions());

		method =
			new Jacobi(
				system.getMatrixValues(),
				system.getVectorValues(),
				selectedProblem.getEstimate(gridSize));
		// Shows 2 / (1 + sin(π / (n + 1))) for n points. For n = 2, sin(π/3) ≈ 0.866, giving
		// "Optimal ω: 1.072".
		optimalLabel.setText(
			"Optimal "
				+ omegaFormat.format(2.0 / (1.0 + Math.sin(Math.PI / (gridSize + 1)))));

		updateGraph();

		double resNorm = method.getResidualNorm();
		if (Math.abs(resNorm) < 999.9995) {
			residualLabel.setText(residualFormat.format(resNorm));
		} else {
			residualLabel.setText(
				"Residual: " + expResidualFormat.format(resNorm));
		}
	}

	/**
	 * Places the solution inside a (dim+2) by (dim+2) array and surrounds it with a border of
	 * boundary values. The first index runs along x and the second along y, and dim is the square
	 * root of the solution length.
	 */
	private void updateGraph() {
		double[] soln = method.getCurrentSolution();
		int dim = (int)Math.sqrt(soln.length);
		double[][] solnGraphVals = new double[dim + 2][dim + 2];

		DisplayableFunction[] boundaryFunctions =
			((ProblemParameters)problemCBox.getSelectedItem())
				.getBoundaryFunctions();

		// Border point i sits at i / (dim + 1). With dim = 2 the points are at 1/3 and 2/3, and
		// the indices follow the order used by updateProblem, so [2] is u(x, 0) and [1] is u(0,
		// y).
		for (int i = 1; i < dim + 1; i++) {
			solnGraphVals[i][0] =
				boundaryFunctions[2].eval((double)i / (dim + 1));
			solnGraphVals[i][dim + 1] =
				boundaryFunctions[0].eval((double)i / (dim + 1));
			solnGraphVals[0][i] =
				boundaryFunctions[1].eval((double)i / (dim + 1));
			solnGraphVals[dim + 1][i] =
				boundaryFunctions[3].eval((double)i / (dim + 1));
		}

		// corners take the average of the two boundaries meeting there
		solnGraphVals[0][0] =
			(boundaryFunctions[2].eval(0.0)
				+ boundaryFunctions[1].eval(0.0))
				/ 2.0;
		// Corner (1, 0) averages u(x, 0) evaluated at x = 1 with u(1, y) evaluated at y = 0.
		solnGraphVals[dim + 1][0] =
			(boundaryFunctions[2].eval(1.0)
				+ boundaryFunctions[3].eval(0.0))
				/ 2.0;
		solnGraphVals[0][dim + 1] =
			(boundaryFunctions[0].eval(0.0)
				+ boundaryFunctions[1].eval(1.0))
				/ 2.0;
		solnGraphVals[dim + 1][dim + 1] =
			(boundaryFunctions[0].eval(1.0)
				+ boundaryFunctions[3].eval(1.0))
				/ 2.0;

		// Unknowns are stored with x varying fastest. For dim = 2, j = 1 goes to [2][1] and j = 3
		// goes to [2][2].
		for (int j = 0; j < dim * dim; j++) {
			solnGraphVals[1 + j % dim][1 + j / dim] = soln[j];
		}

		graphHelper.setValues(solnGraphVals, false);
	}

	/**
	 * Enables the ω label, slider and optimal value only when the selected name equals the SOR
	 * entry.
	 */
	private void updateMethod() {
		if (((String)methodCBox.getSelectedItem()).equals(methods[SOR])) {
			omegaLabel.setEnabled(true);
			omegaSlider.setEnabled(true);
			optimalLabel.setEnabled(true);
		} else {
			omegaLabel.setEnabled(false);
			omegaSlider.setEnabled(false);
			optimalLabel.setEnabled(false);
		}
	}

	/**
	 * Sets the plot to cover the unit square, using the problem's own vertical range, and writes
	 * each boundary equation into its label. It then calls reset, which rebuilds the system and
	 * redraws the plot.
	 */
	private void updateProblem() {
		ProblemParameters prob =
			(ProblemParameters)problemCBox.getSelectedItem();

		graphHelper.setRanges(
			0.0,
			1.0,
			0.0,
			1.0,
			prob.getGraphMin(),
			prob.getGraphMax());
		equationLabels[0].setText(
			"u(x, 0) = "
				+ prob.getBoundaryFunctions()[2].getEquation('x'));
		equationLabels[1].setText(
			"u(x, 1) = "
				+ prob.getBoundaryFunctions()[0].getEquation('x'));
		equationLabels[2].setText(
			"u(0, y) = "
				+ prob.getBoundaryFunctions()[1].getEquation('y'));
		equationLabels[3].setText(
			"u(1, y) = "
				+ prob.getBoundaryFunctions()[3].getEquation('y'));

		reset();
	}
}
