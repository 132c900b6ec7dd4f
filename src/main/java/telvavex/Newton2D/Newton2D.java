package telvavex.Newton2D;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import optimization.Newton_Opt2D.InputPanel;
import telvavex.Newton.LegendPanel;

public class Newton2D extends JPanel {

  public final String POINT_NAME = "xyPoint";
  public final String ARROW_NAME = "arrow";
  private final Color backgroundColor = Color.white;
  private final int POINT_RADIUS = 4;

  // output frame display columns
  private final int COLUMN_K = 0;
  private final int COLUMN_X = 1;
  private final int COLUMN_FX = 2;
  private final int COLUMN_J = 3;
  private final int COLUMN_S = 4;

  public final Point2D.Double originPoint = new Point2D.Double(0.0, 0.0);
  
  ContourPanel contourPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;
  InputPanel inputPanel;

  double tolerance = 0.0001;

  /** Iterative solution vectors */
  Point2D.Double xyPoint = null; // the xy values at each interation
  Point2D.Double fxyPoint; // the function evaluated at xy

  /**
   * Initial guess for the root location. User can change this value in the
   * InputPanel.
   */
  Point2D.Double initialVector = null;

  /** Change in value of xy after each iteration */
  Point2D.Double S;

  /** The current 2x2 matrix of Jacobians */
  double[][] numericJacobian;

  Color xyColor;
  Color arrowColor;

  /** Color of the f1 function */
  Color f1Color = Color.red;

  /** Color of the f2 function */
  Color f2Color = Color.blue;

  private static JFrame mainFrame = null;

  // CONSTRUCTOR
  /**
   * Builds the panel layout.
   */
  public Newton2D() {

    Globals.initializeGlobals();
    xyColor = Color.orange;
    arrowColor = new Color(0, 200, 0);
    stepsPanel = new StepsPanel(this);

    // Set up the contour panel
    contourPanel = createContourPanel();

    legendPanel = createLegendPanel();
    outputPanel = new OutputPanel();
    buttonPanel = new ButtonPanel(this);
    inputPanel = new InputPanel();

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(25));
    // Add legend panel
    rightPanel.add(legendPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    // Add step-by-step panel
    rightPanel.add(stepsPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    // Add button panel
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    // Add input panel
    rightPanel.add(inputPanel);
    rightPanel.add(Box.createVerticalStrut(25));
    
    JPanel topPanel = new JPanel();
    topPanel.add(contourPanel);
    topPanel.add(rightPanel);
    
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(topPanel);

    // add output frame to bottom of panel
    add(outputPanel);
  }

  private ContourPanel createContourPanel() {

    // The 2 gives two functions, f1 and f2, matching the two colors below.
    ContourPanel contourPanel =
        new ContourPanel(new PanelMouseListener(this), 2);
    contourPanel.setCanvasSize(450, 450);

    Color[] colors = new Color[2];
    colors[0] = f1Color;
    colors[1] = f2Color;
    contourPanel.setFunctionColors(colors);

    // disable the plot and clear buttons of the ContourPanel
    contourPanel.setEnabledPlotButton(false);
    contourPanel.setEnabledClearButton(false);

    return contourPanel;
  }

  private LegendPanel createLegendPanel() {

    LegendPanel legendPanel = new LegendPanel("Legend", 20);

    // add an xy legend marker
    AttributedString xLabel = new AttributedString("x");
    xLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
    legendPanel.addCircleMarker(7, xyColor, xLabel);

    // add the f1 legend markers
    AttributedString f1Label = new AttributedString("f1(x,y)");
    f1Label.addAttribute(TextAttribute.FONT, Globals.plainFont);
    // The range 1 to 2 makes only the digit after "f" a subscript.
    f1Label.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 2);
    legendPanel.addLineMarker(30, f1Color, f1Label);

    // add the f2 legend markers
    AttributedString f2Label = new AttributedString("f2(x,y)");
    f2Label.addAttribute(TextAttribute.FONT, Globals.plainFont);
    f2Label.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 2);
    legendPanel.addLineMarker(30, f2Color, f2Label);

    // add an s legend marker
    AttributedString sLabel = new AttributedString("s");
    sLabel.addAttribute(TextAttribute.FONT, Globals.boldFont);
    legendPanel.addArrowMarker(30, arrowColor, sLabel);

    return legendPanel;
  }

  /** Opens the solver in its own window */
  public static void main(String args[]) {
    mainFrame = new JFrame();
    mainFrame.setTitle("Newton 2-dimensional solver");
    mainFrame.addWindowListener(new WindowAdapter() {

      @Override
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    
    Newton2D newtonApplet = new Newton2D();
    mainFrame.getContentPane().add(newtonApplet);
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  /** Resets contour, steps, output and input panels */
  public void resetAll() {
    // Does nothing when no start point has been chosen, so a second reset leaves the panels
    // untouched.
    if ((xyPoint != null) || (initialVector != null)) {
      contourPanel.reset();
      stepsPanel.reset();
      outputPanel.reset();
      inputPanel.reset();
      xyPoint = null;
      initialVector = null;
      repaintAll();
    }
  }

  /**
   * Clears the steps and output, but keeps the plotted functions and the starting point.
   */
  public void restart() {
    stepsPanel.reset();
    outputPanel.reset();
    // Numbering restarts at 1 because row 0 already holds the initial guess.
    stepsPanel.stepNumber = 1;
    repaintAll();
  }

  public void setInitialVector(Point2D.Double newInitialVector) {
    inputPanel.setXY(newInitialVector);
    initialVector = newInitialVector;
    // The iterate starts as the same object as the initial guess; setX later replaces the
    // reference rather than changing the object, so the initial vector stays unchanged.
    xyPoint = initialVector;
    removeGraphicsObject(POINT_NAME);
    addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
    // Set output display
    outputPanel.setValue(0, COLUMN_K, 0);
    outputPanel.setValue(0, COLUMN_X, xyPoint);
  }

  public void refreshValues() {
    Point2D.Double initialPoint = inputPanel.getInitialVector();
    setInitialVector(initialPoint);
    // setInitialVector has already added this point, so a second marker with the same name is
    // drawn, and startDemo removes only one of them.
    addGraphicsPoint(initialPoint, xyColor, POINT_NAME);
    startDemo();
  }

  public void startDemo() {
    // reset display
    removeGraphicsObject(POINT_NAME);
    outputPanel.setValue(0, COLUMN_X, xyPoint);
    addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
    stepsPanel.start(1);
    contourPanel.doPlot();
    repaintAll();
  }

  public void setK(int value) {
    // addValue appends to the next output row, unlike setValue, which writes row 0.
    outputPanel.addValue(COLUMN_K, value);
  }

  public void setX(Point2D.Double newPoint) {
    xyPoint = newPoint;
    outputPanel.addValue(COLUMN_X, xyPoint);

  }

  /**
   * Add point p1 to vector p2 and returns resultant vector (in Cartesian format)
   */
  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x+p2.x, p1.y+p2.y);
  }

  public void calculateAndSetF() {
    // Must run before findAndSetS, which reads fxyPoint; xyPoint must already hold the current
    // iterate.
    fxyPoint = evaluateFunctionMatrix(xyPoint);
    outputPanel.addValue(COLUMN_FX, fxyPoint);
  }

  /**
   * Evaluates a function matrix assuming that fx = f[0] and fy = f[1].
   */
  public Point2D.Double evaluateFunctionMatrix(Point2D.Double xyVector) {
    // Index 0 is f1 and index 1 is f2, so the returned point holds (f1, f2) rather than
    // coordinates.
    double x = contourPanel.evaluateFunction(0, xyVector);
    double y = contourPanel.evaluateFunction(1, xyVector);
    return new Point2D.Double(x, y);
  }

  public void calculateAndSetJacobian() {
    // Evaluates the symbolic Jacobian at the current xyPoint; must run before findAndSetS, which
    // wraps this array in a Jama Matrix.
    numericJacobian = contourPanel.getNumericJacobian(
        contourPanel.symbolicJacobian, xyPoint);
    outputPanel.addValue(COLUMN_J, numericJacobian);
  }

  public void findAndSetS() {
    // The s vector is given by s = (-1)*J^(-1)*f(x,y)

    // Get vector containing x,y coordinates
    double xyArray[] = new double[2];
    xyArray[0] = xyPoint.x;
    xyArray[1] = xyPoint.y;
    // Get (-1)*f(x,y) vector
    double neg_fxyArray[] = new double[2];
    // Negating here lets the solver return the step directly, with no sign change afterwards.
    neg_fxyArray[0] = (-1) * (fxyPoint.x);
    neg_fxyArray[1] = (-1) * (fxyPoint.y);

    // Packs the two values column-wise into a 2x1 column vector, matching the 2x2 Jacobian so
    // solve returns a 2x1 result.
    Matrix neg_fxMatrix = new Matrix(neg_fxyArray, 2);
    Matrix jacobianMatrix = new Matrix(numericJacobian);

    // Newton step: solve J*s = -f for s instead of forming J inverse; Jama's solve uses LU
    // decomposition for a square matrix and throws when J is singular, for example at a point
    // where both gradients are parallel.
    Matrix sVector = jacobianMatrix.solve(neg_fxMatrix);

    double sArray[][] = sVector.getArray(); // convert sVector to sArray
    // The solution is a 2x1 column, so row 0 holds the x step and row 1 the y step; with J =
    // [[2,0],[0,4]] and f = (2,8), s = (-1,-2).
    S = new Point2D.Double(sArray[0][0], sArray[1][0]);
    outputPanel.addValue(COLUMN_S, S);
  }

  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
    contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }

  public void addGraphicsArrow(Point2D.Double startPoint,
      Point2D.Double endPoint, String name) {

    contourPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }

  public boolean removeAllGraphicsObjectsByName(String name) {
    return contourPanel.removeAllGraphicsObjectsByName(name);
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
