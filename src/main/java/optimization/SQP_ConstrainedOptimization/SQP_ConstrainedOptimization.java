package optimization.SQP_ConstrainedOptimization;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import NonlinearParser.Function;
import NonlinearParser.Variable;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import utils.PZeroDecimalFormat;

/**
 * Demo panel for sequential quadratic programming on min f(x,y) subject to g(x,y) = 0. Each pass
 * takes one Newton step on the Lagrangian L(x,λ) = f(x) + λ g(x): H s = -grad(L), where H is the
 * 3x3 Hessian of L in (x, y, λ), then (x, λ) = (x, λ) + s. The iterates are listed in a table.
 */
public class SQP_ConstrainedOptimization extends JPanel {
	public final String POINT_NAME = "xyPoint";

	private final int POINT_RADIUS = 4;
	private static final PZeroDecimalFormat dataFormat = new PZeroDecimalFormat("0.000000");

	public final Point2D.Double originPoint = new Point2D.Double(0,0);

	ContourPanel contourPanel;
	LegendPanel legendPanel;
	InputPanel inputPanel;
	StepsPanel stepsPanel;
	ButtonPanel buttonPanel;
	DefaultTableModel iterates;

	public Point2D.Double xyPoint;
	public Point2D.Double previous_xyPoint;
	public Point2D.Double S;
	public double lambda;
	double lambdaStep;
	int k;
	double[] gradL;
	double[][] hessian;

	Color fColor = Color.blue;
	Color gColor = Color.red;
	Color xyColor = new Color(0,128,0);
	Color sArrowColor = Color.black;

	private static JFrame mainFrame = null;

	public SQP_ConstrainedOptimization() {
		Globals.initializeGlobals();

		stepsPanel = new StepsPanel(this);
		contourPanel = createContourPanel();
		legendPanel = createLegendPanel();
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();

		iterates = new DefaultTableModel(new Object[] {"k", "x", "y", "\u03bb", "f(x,y)", "g(x,y)"}, 0) {
			public boolean isCellEditable(int row, int column) { return false; }
		};
		JTable table = new JTable(iterates);
		// Five rows are visible; further iterates scroll.
		table.setPreferredScrollableViewportSize(new Dimension(600, table.getRowHeight() * 5));
		JPanel tablePanel = new JPanel();
		tablePanel.add(new JScrollPane(table));

		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
		rightPanel.add(legendPanel);
		rightPanel.add(Box.createVerticalStrut(20));
		rightPanel.add(stepsPanel);
		rightPanel.add(Box.createVerticalStrut(20));
		rightPanel.add(buttonPanel);
		rightPanel.add(Box.createVerticalStrut(20));
		rightPanel.add(inputPanel);

		JPanel topPanel = new JPanel();
		topPanel.add(contourPanel);
		topPanel.add(rightPanel);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(topPanel);
		add(tablePanel);
	}

	private ContourPanel createContourPanel() {
		// function 0 is f, function 1 the constraint g, drawn as its zero level curve
		ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this), 2);
		contourPanel.setEnabledClearButton(false);
		contourPanel.setEnabledPlotButton(false);
		contourPanel.setCanvasSize(400,400);
		contourPanel.setFunctionColors(new Color[] {fColor, gColor});
		contourPanel.setFunctionLabel(0, "f(x,y) =");
		contourPanel.setFunctionLabel(1, "g(x,y) =");
		contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
		return contourPanel;
	}

	private LegendPanel createLegendPanel() {
		LegendPanel legendPanel = new LegendPanel("Legend", 20);

		AttributedString xLabel = new AttributedString("x");
		xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
		legendPanel.addCircleMarker(7, xyColor, xLabel);

		AttributedString fLabel = new AttributedString("f(x,y)");
		fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
		legendPanel.addLineMarker(30, fColor, fLabel);

		AttributedString gLabel = new AttributedString("g(x,y) = 0");
		gLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
		legendPanel.addLineMarker(30, gColor, gLabel);

		return legendPanel;
	}

	public static void main(String[] args) {
		mainFrame = new JFrame();
		mainFrame.setTitle("Sequential Quadratic Programming");
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		mainFrame.getContentPane().add(new SQP_ConstrainedOptimization());
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	/** Clears functions, steps, inputs and iterates. */
	public void resetAll() {
		contourPanel.reset();
		stepsPanel.reset();
		inputPanel.reset();
		iterates.setRowCount(0);
		// With no point, presses on the plot are ignored until a point is set.
		xyPoint = null;
		repaint();
	}

	/** Clears the steps and the iterates; the functions and the inputs stay. */
	public void restart() {
		// xyPoint and λ stay as they were.
		stepsPanel.reset();
		iterates.setRowCount(0);
	}

	/** Starts again from the initial vector and λ typed in the input panel. */
	public void refreshValues() {
		setInitialVector(inputPanel.getInitialVector());
		startDemo();
		repaint();
	}

	public void setFunctions(String[] functions) {
		contourPanel.setFunctions(functions);
	}

	public void setInitialVector(Point2D.Double newInitialVector) {
		inputPanel.setXY(newInitialVector);
		xyPoint = newInitialVector;
		// Keeps a single marker at xyPoint.
		removeAllGraphicsObjectsByName(POINT_NAME);
		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
		repaint();
	}

	/** Plots f and g, takes λ from the input panel (0.5 when empty) and lists iterate 0. */
	public void startDemo() {
		removeAllGraphicsObjectsByName(POINT_NAME);
		contourPanel.doPlot();
		// Added again after plotting, leaving one marker at xyPoint.
		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);

		lambda = inputPanel.getLambda();
		// Writes the λ in use back into the field.
		inputPanel.setLambda(lambda);
		iterates.setRowCount(0);
		setK(0);
		// Row k = 0 is the starting point.
		addIterateRow();

		// Starts at step 1, since setting the initial vector already covered step 0.
		stepsPanel.start(1);
		setCursor(Globals.defaultCursor);
	}

	/** grad(L) = (grad f + λ grad g, g) at the current point. */
	public void calculateAndSetGradL() {
		// jacobian[i][j] is the derivative of function i (0 = f, 1 = g) in variable j. For f = x^2
		// + y^2 and g = x + y - 1 at (1, 1) with λ = 0.5, gradL = (2.5, 2.5, 1).
		double[][] jacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint);
		gradL = new double[] {jacobian[0][0] + lambda*jacobian[1][0],
				jacobian[0][1] + lambda*jacobian[1][1],
				contourPanel.evaluateFunction(1, xyPoint)};
	}

	/** H = [[hess f + λ hess g, grad g], [grad g', 0]] at the current point. */
	public void calculateAndSetHessian() {
		double[][] jacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint);
		// A fresh array on each call; hessian[2][2] is never assigned, so it is always 0.
		hessian = new double[3][3];
		try {
			Variable[] vars = {contourPanel.getIndVariable1(), contourPanel.getIndVariable2()};
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 2; j++) {
					// The derivative in vars[j] of the i-th first partial, of f plus λ times that
					// of g.
					hessian[i][j] = secondDerivative(0, i, vars[j], vars) + lambda*secondDerivative(1, i, vars[j], vars);
				}
				// grad g fills both the last row and the last column, so H is symmetric. In the
				// example above, H = [[2, 0, 1], [0, 2, 1], [1, 1, 0]].
				hessian[i][2] = hessian[2][i] = jacobian[1][i];
			}
		} catch (Exception e) {
			contourPanel.errorMessage("Error evaluating the Hessian");
		}
	}

	private double secondDerivative(int functionIndex, int i, Variable v, Variable[] vars) throws Exception {
		// Differentiated symbolically again on every call.
		Function d = contourPanel.symbolicJacobian[functionIndex][i].differentiate(v);
		return d.evaluate(vars[0], xyPoint.x, vars[1], xyPoint.y);
	}

	/** Solves H s = -grad(L); Jama throws a RuntimeException when H is singular. */
	public void findAndSetS() {
		// A 3x1 column vector.
		Matrix negGradL = new Matrix(new double[] {-gradL[0], -gradL[1], -gradL[2]}, 3);
		// For the example, s = (-0.5, -0.5, -1.5): x moves to (0.5, 0.5) and λ to -1.
		Matrix s = new Matrix(hessian).solve(negGradL);
		S = new Point2D.Double(s.get(0,0), s.get(1,0));
		lambdaStep = s.get(2,0);
	}

	public void setK(int value) {
		k = value;
	}

	/** Moves x to newPoint and λ by its part of s, and lists the new iterate. */
	public void setX(Point2D.Double newPoint) {
		// The previous point is kept for the trail line.
		previous_xyPoint = xyPoint;
		xyPoint = newPoint;
		// Uses the λ part of s from the last findAndSetS.
		lambda += lambdaStep;
		addIterateRow();
	}

	private void addIterateRow() {
		iterates.addRow(new Object[] {k, dataFormat.format(xyPoint.x), dataFormat.format(xyPoint.y),
				dataFormat.format(lambda), dataFormat.format(contourPanel.evaluateFunction(0, xyPoint)),
				dataFormat.format(contourPanel.evaluateFunction(1, xyPoint))});
	}

	public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
		return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
	}

	/** A null point is skipped. */
	public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
		if (xy != null) {
			contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
		}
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
		contourPanel.repaint();
		stepsPanel.repaint();
		repaint();
	}
}
