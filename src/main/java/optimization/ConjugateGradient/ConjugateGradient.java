package optimization.ConjugateGradient;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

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
 * Conjugate gradient minimization of a function of two variables, shown step by step on its
 * contour plot. Its StepsPanel calls the steps; the iterates are listed in the OutputPanel.
 */
public class ConjugateGradient extends JPanel implements ButtonPanel.Demo {
	static final Color PREV_STEPS_COLOR = Color.lightGray;
	final String POINT_NAME = "xyPoint";
	private final int POINT_RADIUS = 4;
	private final int COLUMN_K = 0;
	private final int COLUMN_X = 1;
	private final int COLUMN_FX = 2;
	private final int COLUMN_G = 3;
	private final int COLUMN_S = 4;
	private final int COLUMN_ALPHA = 5;
	private final int COLUMN_BETA = 6;
	ContourPanel contourPanel;
	LegendPanel legendPanel;
	StepsPanel stepsPanel;
	OutputPanel outputPanel;
	ButtonPanel buttonPanel;
	InputPanel inputPanel;
	public double fx;
	public double alpha;
	public double beta;
	public Point2D.Double xyPoint;
	public Point2D.Double previous_xyPoint;
	public Point2D.Double initialVector;
	public Point2D.Double S;
	public Point2D.Double gradientVector;
	public Point2D.Double prevGradientVector;
	Color xyColor = Color.orange;
	Color sArrowColor = new Color(0, 200, 0);
	Color fColor = Color.blue;
	/** false for steepest descent, which is this method with beta = 0: it has no beta steps. */
	final boolean conjugate;

	public ConjugateGradient() {
		this(true);
	}

	/** With conjugate false every s is -g: the steps leave out beta, the table beta and s. */
	protected ConjugateGradient(boolean conjugate) {
		this.conjugate = conjugate;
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
		outputPanel = new OutputPanel();
		if (!conjugate) {
			outputPanel.hideColumn(COLUMN_BETA);
			outputPanel.hideColumn(COLUMN_S);
		}
		buttonPanel = new ButtonPanel(this, new String[][] {{"0.5*x^2+2.5*y^2"}, {"x^4+x*y+(1+y)^2"}},
				new double[][] {{-6, 6, -6, 6}, {-2, 2, -3, 1}},
				new Point2D.Double[] {new Point2D.Double(5, 1), new Point2D.Double(1.5, 0.5)});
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
		// After a click sets the initial vector, step 1 comes next.
		stepsPanel.stepNumber = 1;
	}

	public void setInitialVector(Point2D.Double newInitialVector) {
		inputPanel.setXY(newInitialVector);
		initialVector = newInitialVector;
		xyPoint = initialVector;
		// Row 0 of the table holds k = 0 and the initial vector.
		outputPanel.setValue(0, COLUMN_K, 0);
		outputPanel.setValue(0, COLUMN_X, initialVector);
		// beta is first found in the second iteration, so its column starts at row 1
		outputPanel.setValue(0, COLUMN_BETA, "");
		removeGraphicsObject(POINT_NAME);
		addGraphicsPoint(newInitialVector, xyColor, POINT_NAME);
		repaint();
	}

	public void refreshValues() {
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
		// Turned off so that a click on the plot no longer sets an initial vector while the steps
		// run.
		contourPanel.setEnabledPanelMouseListener(false);
		contourPanel.removeGraphicsObject(POINT_NAME);
		// a malformed function is reported on the contour panel's message line, and no step runs
		if (!contourPanel.parseInput()) {
			stepsPanel.reset();
			setCursor(Globals.defaultCursor);
			return;
		}
		contourPanel.doPlot();
		addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
		stepsPanel.start(1);
		setCursor(Globals.defaultCursor);
	}

	public void setK(int value) {
		outputPanel.addValue(COLUMN_K, value);
	}

	public void setX(Point2D.Double newPoint) {
		// The old point is kept so the step from it to the new point can be drawn.
		previous_xyPoint = xyPoint;
		xyPoint = newPoint;
		outputPanel.addValue(COLUMN_X, xyPoint);
	}

	public void calculateAndSetF() {
		fx = contourPanel.evaluateFunction(0, xyPoint);
		outputPanel.addValue(COLUMN_FX, fx);
	}

	/** Sets gradientVector to a new object, so prevGradientVector keeps the previous one. */
	public void calculateAndSetG() {
		// Row 0 of the Jacobian of function 0 is its gradient.
		double[][] jacobian = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint);
		gradientVector = new Point2D.Double(jacobian[0][0], jacobian[0][1]);
		outputPanel.addValue(COLUMN_G, gradientVector);
	}

	public void calculateInitialS() {
		// The first direction is steepest descent.
		S = scalarMultiplyVector(-1, gradientVector);
		outputPanel.addValue(COLUMN_S, S);
	}

	/**
	 * Line search: alpha minimizes f(x + alpha s) for alpha >= 0. The minimum is bracketed by
	 * doubling alpha while f decreases, then narrowed by golden section search.
	 */
	public void findAndSetAlpha() {
		// The bracket starts at [0, 1e-6] and doubles high while f still falls, e.g. high = 1e-6,
		// 2e-6, 4e-6, and so on. When it stops, f(middle) is below both f(low) and f(high). If f
		// already rises at 1e-6, the search stays in [0, 1e-6]. Doubling is capped at 200 times.
		double low = 0, middle = 0, high = 1.0e-6;
		for (int i = 0; i < 200 && phi(high) < phi(middle); i++) {
			low = middle;
			middle = high;
			high *= 2;
		}
		// About 0.618. Each pass keeps this fraction of [low, high], so 100 passes shrink it by
		// about 1e-21.
		double ratio = (Math.sqrt(5) - 1) / 2;
		// c and d sit symmetrically, with c < d, so one of them can be reused after each cut.
		double c = high - ratio * (high - low), d = low + ratio * (high - low);
		double fc = phi(c), fd = phi(d);
		for (int i = 0; i < 100; i++) {
			// If fc < fd, the minimum lies in [low, d]. The old c becomes the new d with its value
			// kept, so each pass evaluates f only once.
			if (fc < fd) {
				high = d;
				d = c;
				fd = fc;
				c = high - ratio * (high - low);
				fc = phi(c);
			} else {
				low = c;
				c = d;
				fc = fd;
				d = low + ratio * (high - low);
				fd = phi(d);
			}
		}
		// The midpoint of the final bracket.
		alpha = (low + high) / 2;
		outputPanel.addValue(COLUMN_ALPHA, alpha);
	}

	/**
	 * f restricted to the line through xyPoint along S. S must already be the current direction.
	 */
	private double phi(double a) {
		return contourPanel.evaluateFunction(0, addVectors(xyPoint, scalarMultiplyVector(a, S)));
	}

	/** Fletcher-Reeves: beta = (g' g) / (gPrevious' gPrevious). */
	public void calculateAndSetBeta() {
		// prevGradientVector must still hold the previous g here. It is overwritten right after,
		// so the next beta divides by this g' g. A zero previous gradient makes beta infinite or
		// NaN.
		beta = dot(gradientVector, gradientVector) / dot(prevGradientVector, prevGradientVector);
		prevGradientVector = gradientVector;
		outputPanel.addValue(COLUMN_BETA, beta);
	}

	public void calculateAndSetS() {
		// s = -g + beta s, where S on the right is still the previous direction.
		S = addVectors(scalarMultiplyVector(-1, gradientVector), scalarMultiplyVector(beta, S));
		outputPanel.addValue(COLUMN_S, S);
	}

	private static double dot(Point2D.Double p1, Point2D.Double p2) {
		return p1.x * p2.x + p1.y * p2.y;
	}

	public Point2D.Double scalarMultiplyVector(double value, Point2D.Double p) {
		return new Point2D.Double(value * p.x, value * p.y);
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
