package optimization.GaussNewton;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

import optimization.LevenbergMarquardt.OutputPanel;
import optimization.Newton_Opt2D.ButtonPanel;
import optimization.Newton_Opt2D.InputPanel;
import optimization.Newton_Opt2D.LegendPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Gauss-Newton method for a nonlinear least squares (data-fitting) problem in two parameters x, y:
 * minimize the norm of the residual r = (r1, r2), shown step by step on the contour plot of
 * norm(r). The residuals are typed in the contour panel's fields r1 and r2; its hidden function 0
 * is norm(r), built from them. Its StepsPanel calls the steps; the iterates are listed in the
 * OutputPanel.
 */
public class GaussNewton extends JPanel implements ButtonPanel.Demo {
	public static final Color PREV_STEPS_COLOR = Color.lightGray;
	static final String POINT_NAME = "xyPoint";
	private static final int POINT_RADIUS = 4;
	private final int COLUMN_K = 0;
	private final int COLUMN_X = 1;
	private final int COLUMN_NORM = 2;
	private final int COLUMN_GRADIENT = 3;
	private final int COLUMN_JACOBIAN = 4;
	protected final int COLUMN_S = 5;
	public ContourPanel contourPanel;
	protected LegendPanel legendPanel;
	StepsPanel stepsPanel;
	protected OutputPanel outputPanel;
	protected ButtonPanel buttonPanel;
	protected InputPanel inputPanel;
	public double residualNorm;
	public Point2D.Double xyPoint;
	public Point2D.Double previous_xyPoint;
	public Point2D.Double initialVector;
	public Point2D.Double negGradient;
	public Point2D.Double gaussNewton;
	public Point2D.Double S;
	public Color xyColor = Color.orange;
	public Color gradientArrowColor = Color.red;
	public Color sArrowColor = new Color(0, 200, 0);
	static final Color NORM_COLOR = Color.blue;

	public GaussNewton() {
		// This constructor leaves stepsPanel null. It is made below and must exist before layOut
		// adds it.
		this(new InputPanel());
		stepsPanel = new StepsPanel(this);
		contourPanel.addPanelMouseListener(new PanelMouseListener(this));
		layOut(stepsPanel);
	}

	/**
	 * Makes the panels the Gauss-Newton and Levenberg-Marquardt demos share; the caller adds its
	 * steps panel and the contour plot's mouse listener, then calls layOut.
	 */
	protected GaussNewton(InputPanel inputPanel) {
		Globals.initializeGlobals();
		this.inputPanel = inputPanel;
		contourPanel = createContourPanel();
		legendPanel = createLegendPanel();
		outputPanel = new OutputPanel();
		buttonPanel = new ButtonPanel(this, EXAMPLE_RESIDUALS, EXAMPLE_BOUNDS, EXAMPLE_VECTORS);
	}

	/** Example 1 fits x e^(y t) to the data (t, d) = (0, 2), (1, 0.7); example 2 is Rosenbrock's. */
	static final String[][] EXAMPLE_RESIDUALS = {{"2-x", "0.7-x*exp(y)"}, {"10*(y-x^2)", "1-x"}};
	/**
	 * One row of plot bounds per example, in the order of EXAMPLE_RESIDUALS.
	 */
	static final double[][] EXAMPLE_BOUNDS = {{0, 3, -2, 1}, {-2, 2, -4, 2}};
	static final Point2D.Double[] EXAMPLE_VECTORS = {new Point2D.Double(1, 0), new Point2D.Double(-1.2, 1)};

	/** Function 0 is norm(r) and is the only one plotted; functions 1 and 2 are r1 and r2. */
	private ContourPanel createContourPanel() {
		ContourPanel contourPanel = new ContourPanel(3);
		contourPanel.setEnabledClearButton(false);
		contourPanel.setEnabledPlotButton(false);
		contourPanel.setCanvasSize(400, 400);
		contourPanel.setFunctionColors(new Color[] {NORM_COLOR, Color.black, Color.black});
		// Function 0's field is hidden: norm(r) is built by setFunctions, not typed.
		contourPanel.setVisibleFunction(0, false);
		for (int i = 1; i <= 2; i++) {
			// r1 and r2 are typed and evaluated but never drawn.
			contourPanel.setFunctionPlotEnabled(i, false);
			// The label reads "r1(x,y) =" or "r2(x,y) =", with the digit as a subscript.
			contourPanel.setFunctionLabel(i, new String[] {"r", "" + i, "(x,y) ="},
					new String[] {"bold", "subscript", "regular"});
		}
		contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		return contourPanel;
	}

	private LegendPanel createLegendPanel() {
		LegendPanel legendPanel = new LegendPanel("Legend", 20);
		legendPanel.addCircleMarker(7, xyColor, label("x", Globals.boldFont));
		legendPanel.addLineMarker(30, NORM_COLOR, label("norm(r)", Globals.plainFont));
		legendPanel.addArrowMarker(30, gradientArrowColor, label("-g", Globals.boldFont));
		legendPanel.addArrowMarker(30, sArrowColor, label("s", Globals.boldFont));
		return legendPanel;
	}

	protected static AttributedString label(String text, Font font) {
		AttributedString label = new AttributedString(text);
		label.addAttribute(TextAttribute.FONT, font);
		return label;
	}

	/** The contour plot and the output below, the other panels to its right. */
	protected void layOut(JPanel stepsPanel) {
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		for (JPanel panel : new JPanel[] {legendPanel, stepsPanel, buttonPanel, inputPanel}) {
			rightPanel.add(Box.createVerticalStrut(10));
			rightPanel.add(panel);
		}
		JPanel topPanel = new JPanel();
		topPanel.add(contourPanel);
		topPanel.add(rightPanel);
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(topPanel);
		add(outputPanel);
	}

	public ContourPanel getContourPanel() {
		return contourPanel;
	}

	public void resetAll() {
		contourPanel.reset();
		resetSteps();
		outputPanel.reset();
		inputPanel.reset();
		xyPoint = null;
		initialVector = null;
		repaint();
	}

	/** Clears the run and lets a click on the plot choose the next initial vector. */
	public void restart() {
		// off first, so that the listener is registered once however often this runs
		contourPanel.setEnabledPanelMouseListener(false);
		contourPanel.setEnabledPanelMouseListener(true);
		resetSteps();
		outputPanel.reset();
		setStepNumber();
	}

	/**
	 * With the protected constructor stepsPanel stays null. A subclass built that way overrides
	 * this, setStepNumber and startSteps.
	 */
	protected void resetSteps() {
		stepsPanel.reset();
	}

	/** The step that comes next after a click on the plot has set the initial vector. */
	protected void setStepNumber() {
		stepsPanel.stepNumber = stepsPanel.firstLoopStep;
	}

	protected void startSteps() {
		stepsPanel.start(stepsPanel.firstLoopStep);
	}

	public void setInitialVector(Point2D.Double newInitialVector) {
		inputPanel.setXY(newInitialVector);
		initialVector = newInitialVector;
		// xyPoint and initialVector start as the same object. setX replaces xyPoint rather than
		// changing it.
		xyPoint = initialVector;
		outputPanel.setValue(0, COLUMN_K, 0);
		outputPanel.setValue(0, COLUMN_X, initialVector);
		removeGraphicsObject(POINT_NAME);
		addGraphicsPoint(newInitialVector, xyColor, POINT_NAME);
		repaint();
	}

	public void refreshValues() {
		setInitialVector(inputPanel.getInitialVector());
		startDemo();
		repaint();
	}

	/** Sets the residuals r1, r2 and, from them, norm(r). */
	public void setFunctions(String[] residuals) {
		// The parentheses keep each residual whole when squared. "2-x" and "0.7-x*exp(y)" give
		// "sqrt((2-x)^2+(0.7-x*exp(y))^2)".
		contourPanel.setFunctions(new String[] {
				"sqrt((" + residuals[0] + ")^2+(" + residuals[1] + ")^2)", residuals[0], residuals[1]});
	}

	public void startDemo() {
		// Turned off so that a click on the plot no longer sets an initial vector while the steps
		// run.
		contourPanel.setEnabledPanelMouseListener(false);
		// norm(r) follows the residuals as they are typed now
		setFunctions(new String[] {contourPanel.getFunctionString(1), contourPanel.getFunctionString(2)});
		contourPanel.removeGraphicsObject(POINT_NAME);
		// a malformed function is reported on the contour panel's message line, and no step runs
		if (!contourPanel.parseInput()) {
			resetSteps();
			setCursor(Globals.defaultCursor);
			return;
		}
		contourPanel.doPlot();
		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
		startSteps();
		setCursor(Globals.defaultCursor);
	}

	public void setK(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

	public void setX(Point2D.Double newPoint) {
		previous_xyPoint = xyPoint;
		xyPoint = newPoint;
		outputPanel.addValue(COLUMN_X, xyPoint);
	}

	/** The residual r = (r1, r2) at x, as a column. */
	protected Matrix residual() {
		// Jama packs the array by columns with 2 rows, giving a 2x1 column.
		return new Matrix(new double[] {contourPanel.evaluateFunction(1, xyPoint), contourPanel.evaluateFunction(2, xyPoint)}, 2);
	}

	/** The Jacobian of r at x: row i holds the partial derivatives of r(i+1). */
	protected Matrix jacobian() {
		double[][] jacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint);
		// Row 0 belongs to function 0, norm(r), and is left out. Rows 1 and 2 are r1 and r2.
		return new Matrix(new double[][] {jacobian[1], jacobian[2]});
	}

	protected static Point2D.Double toPoint(Matrix column) {
		return new Point2D.Double(column.get(0, 0), column.get(1, 0));
	}

	public void evaluateResidualNorm() {
		// For a 2x1 column the Frobenius norm is sqrt(r1^2 + r2^2), the value of function 0 at x.
		residualNorm = residual().normF();
		outputPanel.addValue(COLUMN_NORM, residualNorm);
	}

	/** g = J' r is the gradient of norm(r)^2 / 2; its negative is drawn. */
	public void computeNegativeGradient() {
		// 2x2 transposed times 2x1 gives the 2x1 gradient.
		Matrix gradient = jacobian().transpose().times(residual());
		negGradient = toPoint(gradient.times(-1));
		outputPanel.addValue(COLUMN_GRADIENT, toPoint(gradient));
	}

	public void outputJacobian() {
		outputPanel.addValue(COLUMN_JACOBIAN, jacobian().getArrayCopy());
	}

	/** The Gauss-Newton step solves J s = -r in the least squares sense; x then moves by it. */
	public void computeGaussNewton() {
		// With two residuals and two parameters J is square, so Jama's solve uses LU and s solves
		// J s = -r exactly. A singular J makes solve throw a RuntimeException.
		gaussNewton = toPoint(jacobian().solve(residual().times(-1)));
		// the step panel moves x by S
		S = gaussNewton;
		outputPanel.addValue(COLUMN_S, S);
	}

	public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
		return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
	}

	public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
		contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
	}

	public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name) {
		contourPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
	}

	public GraphicsComponent removeGraphicsObject(String name) {
		return contourPanel.removeGraphicsObject(name);
	}

	public boolean removeAllGraphicsObjectsByName(String name) {
		return contourPanel.removeAllGraphicsObjectsByName(name);
	}

	public void repaintAll() {
		outputPanel.repaint();
		contourPanel.repaint();
		repaint();
	}
}
