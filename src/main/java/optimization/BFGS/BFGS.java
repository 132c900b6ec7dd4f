/*
 * Runs BFGS minimization of a two-variable function as a panel: a contour plot, legend, step list,
 * preset buttons, input fields and an output table. ButtonPanel calls the setup methods (resetAll,
 * restart, setInitialVector, refreshValues, startDemo), and StepsPanel calls the step methods.
 * These read and write the shared public state xyPoint, gradient, S, Y and B, so their order
 * matters. The gradient at x must exist before s is solved, and y must be formed after x moves but
 * before calculateAndSetF replaces the gradient. Each step writes its value to its own output
 * column.
 */
package optimization.BFGS;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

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
 * BFGS minimization of a function of two variables, shown step by step on its contour plot. Its
 * StepsPanel calls the steps; the iterates are listed in the OutputPanel.
 */
public class BFGS extends JPanel implements ButtonPanel.Demo {
	static final Color PREV_STEPS_COLOR = Color.lightGray;
	/**
	 * Keys for graphics objects on the contour panel, so a marker can be removed by name before it
	 * is redrawn.
	 */
	final String xyPointName = "xyPoint";
	final String sArrowName = "S";
	final String yPointName = "yPoint";
	private final int POINT_RADIUS = 4;
	/**
	 * Column indices of the output table, one per quantity listed.
	 */
	private final int COLUMN_K = 0;
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_GRADIENT = 3;
	private final int COLUMN_B = 4;
	private final int COLUMN_S = 5;
	private final int COLUMN_Y = 6;
	ContourPanel contourPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;
	/**
	 * f at xyPoint, set by calculateAndSetF.
	 */
	public double fx;
	public Point2D.Double xyPoint;
	public Point2D.Double previous_xyPoint;
	public Point2D.Double initialVector;
	public Point2D.Double S;
	public Point2D.Double Y;
	/**
	 * Gradient at the x where calculateAndSetF last ran, which is the previous x while
	 * calculateAndSetY runs.
	 */
	public Point2D.Double gradient;
	public Matrix B;
	Color xyColor = Color.orange;
	Color sArrowColor = new Color(0, 200, 0);
	Color yColor = Color.red;
	Color fColor = Color.blue;

	public BFGS() {
		// Runs first, because the legend labels below use its fonts.
		Globals.initializeGlobals();
		stepsPanel = new StepsPanel(this);
		contourPanel = new ContourPanel(new PanelMouseListener(this), 1);
		contourPanel.setEnabledClearButton(false);
		contourPanel.setEnabledPlotButton(false);
		contourPanel.setCanvasSize(400, 400);
		contourPanel.setFunctionColors(new Color[] {fColor});
		contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		legendPanel = new LegendPanel("Legend", 20);
		legendPanel.addCircleMarker(7, xyColor, label("x", Globals.boldFont));
		legendPanel.addLineMarker(30, fColor, label("f(x,y)", Globals.plainFont));
		legendPanel.addArrowMarker(30, sArrowColor, label("s", Globals.boldFont));
		legendPanel.addCircleMarker(7, yColor, label("y", Globals.boldFont));
		outputPanel = new OutputPanel();
		// One preset per entry: a function string, an array of four bounds and a starting point.
		buttonPanel = new ButtonPanel(this, new String[][] {{"0.5*x^2+2.5*y^2"}, {"x^4+x*y+(1+y)^2"}},
				new double[][] {{-6, 6, -6, 6}, {-2, 2, -3, 1}},
				new Point2D.Double[] {new Point2D.Double(5, 1), new Point2D.Double(-0.5, 0)});
		inputPanel = new InputPanel();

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

	private static AttributedString label(String text, Font font) {
		AttributedString label = new AttributedString(text);
		label.addAttribute(TextAttribute.FONT, font);
		return label;
	}

	public void resetAll() {
		contourPanel.reset();
		stepsPanel.reset();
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
		stepsPanel.reset();
		outputPanel.reset();
		// Starts the run after steps 0 and 1, which setInitialVector does once the next click
		// chooses x.
		stepsPanel.stepNumber = stepsPanel.firstLoopStep;
	}

	/**
	 * Steps 0 and 1: the initial guess x and the initial approximate Hessian B = I.
	 */
	public void setInitialVector(Point2D.Double newInitialVector) {
		inputPanel.setXY(newInitialVector);
		initialVector = newInitialVector;
		xyPoint = initialVector;
		// Each start resets B to the identity, so the first s is the steepest-descent direction
		// -grad(f).
		B = Matrix.identity(2, 2);
		outputPanel.setValue(0, COLUMN_K, 0);
		outputPanel.setValue(0, COLUMN_X, initialVector);
		outputPanel.setValue(0, COLUMN_B, B.getArrayCopy());
		// Removes the old marker first, so only one x marker is on the plot.
		removeGraphicsObject(xyPointName);
		addGraphicsPoint(newInitialVector, xyColor, xyPointName);
		repaint();
	}

	public void refreshValues() {
		// Takes x from the input fields instead of a click and starts the run at once.
		setInitialVector(inputPanel.getInitialVector());
		startDemo();
		repaint();
	}

	public void setFunctions(String[] functions) {
		contourPanel.setFunctions(functions);
	}

	public ContourPanel getContourPanel() {
		return contourPanel;
	}

	public void startDemo() {
		// Turned off for the run, so a click on the plot cannot change x mid-run.
		contourPanel.setEnabledPanelMouseListener(false);
		contourPanel.removeGraphicsObject(xyPointName);
		// a malformed function is reported on the contour panel's message line, and no step runs
		if (!contourPanel.parseInput()) {
			stepsPanel.reset();
			setCursor(Globals.defaultCursor);
			return;
		}
		contourPanel.doPlot();
		addGraphicsPoint(xyPoint, xyColor, xyPointName);
		// setInitialVector has done steps 0 and 1
		stepsPanel.start(stepsPanel.firstLoopStep);
		setCursor(Globals.defaultCursor);
	}

	public void setK(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

	public void setX(Point2D.Double newPoint) {
		// Keeps the point being left in previous_xyPoint.
		previous_xyPoint = xyPoint;
		xyPoint = newPoint;
		outputPanel.addValue(COLUMN_X, xyPoint);
	}

	/** f and its gradient at x. */
	public void calculateAndSetF() {
		fx = contourPanel.evaluateFunction(0, xyPoint);
		gradient = gradientAt(xyPoint);
		outputPanel.addValue(COLUMN_FX, fx);
		outputPanel.addValue(COLUMN_GRADIENT, gradient);
	}

	private Point2D.Double gradientAt(Point2D.Double xy) {
		double[][] jacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xy);
		// Row 0 is the one function's Jacobian, its partial derivatives in x and y.
		return new Point2D.Double(jacobian[0][0], jacobian[0][1]);
	}

	/** Solves B s = -grad(f); Jama throws a RuntimeException when B is singular. */
	public void findAndSetS() {
		// Matrix(double[], 2) packs the values by column into a 2 by 1 vector.
		Matrix s = B.solve(new Matrix(new double[] {-gradient.x, -gradient.y}, 2));
		S = new Point2D.Double(s.get(0, 0), s.get(1, 0));
		outputPanel.addValue(COLUMN_S, S);
	}

	/** y = grad(f) at the new x minus grad(f) at the previous x. */
	public void calculateAndSetY() {
		Point2D.Double newGradient = gradientAt(xyPoint);
		// Uses the gradient field before calculateAndSetF overwrites it.
		Y = new Point2D.Double(newGradient.x - gradient.x, newGradient.y - gradient.y);
		outputPanel.addValue(COLUMN_Y, Y);
	}

	/** B = B + (y y') / (y' s) - (B s s' B) / (s' B s) */
	public void calculateAndSetB() {
		Matrix s = new Matrix(new double[] {S.x, S.y}, 2);
		Matrix y = new Matrix(new double[] {Y.x, Y.y}, 2);
		Matrix bs = B.times(s);
		// Example: B = I, s = (1, 0), y = (2, 0) gives I + [[2,0],[0,0]] - [[1,0],[0,0]] =
		// [[2,0],[0,1]], and then B s = (2, 0) = y.
		B = B.plus(y.times(y.transpose()).times(1 / y.transpose().times(s).get(0, 0)))
				.minus(bs.times(bs.transpose()).times(1 / s.transpose().times(bs).get(0, 0)));
		outputPanel.addValue(COLUMN_B, B.getArrayCopy());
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

	public void repaintAll() {
		outputPanel.repaint();
		contourPanel.repaint();
		stepsPanel.repaint();
		repaint();
	}
}
