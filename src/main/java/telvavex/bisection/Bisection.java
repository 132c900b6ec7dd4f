/*
 * Builds the bisection demo panel: a function plot with legend, steps, button, input and output
 * panels, plus the interval state (a, b, fa, fb, m) that the steps read and change. Setup runs in
 * a fixed order: function and plot bounds first, then setXYbounds, which fixes the height of the
 * vertical markers, then setIntervalLeft/Right, then startDemo. startDemo evaluates f at both
 * ends, writes the k = 0 table row and starts the steps at 0. Each marker line or point is
 * registered on the plot under a name, so later steps can remove it by that name.
 */
package telvavex.bisection;

import Jama.Matrix;

import NonlinearParser.SyntaxException;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.ParabolaGraphicsObject;
import StandardPlotter.StandardPanel;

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

/** This Bisection class implements a demo that demonstrates the bisection method.
*/

public class Bisection extends JPanel
{
  // CONSTANTS
  // for the table column labels and data set
  private final int lineMarkerLength = 30;

  /**
   * Column indexes passed to outputPanel.addValue; every value written into the table goes through
   * one of these five.
   */
  private final int COLUMN_K = 0;
  private final int COLUMN_A = 1;
  private final int COLUMN_FA = 2;
  private final int COLUMN_B = 3;
  private final int COLUMN_FB = 4;

  public final int POINT_RADIUS = 3;
  public final int CIRCLE_RADIUS = 6;
  public final int LINE_WIDTH = 3;

  /**
   * Names under which graphics objects are registered on the plot; removeAllGraphicsObjects clears
   * everything added under these four names.
   */
  public final String F_POINT_NAME = "f1Point";
  public final String MIDPOINT_NAME = "midpoint";
  public final String LEFT_ENDPT_NAME = "leftEndPoint";
  public final String RIGHT_ENDPT_NAME = "rightEndPoint";

  // for the table formatting
  private final Color backgroundColor = Color.white;
  public final Point2D.Double originPoint = new Point2D.Double(0, 0);

  StandardPanel standardPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;
  InputPanel inputPanel;

  // VARIABLES
  double a, b, fa, fb, m;
  double tolerance = 1e-4;

  Point2D.Double xy1, xy2;
  /**
   * Vertical plot bounds set by findAndSetMaxMin and then passed to setXYbounds as yMin and yMax.
   */
  double graphTop, graphBottom;
  /**
   * Half height, in plot units, of the vertical a, b and m marker lines; it stays 0 until
   * setXYbounds runs, so a marker drawn before then has zero length.
   */
  double realLineLength;

  Color fColor = new Color(55, 0, 55);
  Color midpointColor = new Color(150, 0, 75);

  Color functionColor = Color.blue;
  Color intervalLeftColor = Color.red;
  Color intervalRightColor = new Color(0, 150, 75);

  private static JFrame mainFrame = null;

  public Bisection()
  {
    super();
    // Fonts must exist before createLegendPanel, which reads Globals.plainFont for its labels.
    Globals.initializeGlobals();

    // StepsPanel receives this panel so it can call the set and calculate methods below; it is
    // created before the other panels.
    stepsPanel = new StepsPanel(this);
    standardPanel = createStandardPanel();
    legendPanel = createLegendPanel();

    outputPanel = new OutputPanel();
    buttonPanel = new ButtonPanel(this);
    inputPanel = new InputPanel();

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(legendPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(stepsPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(inputPanel);

    JPanel topPanel = new JPanel();
    topPanel.add(standardPanel);
    topPanel.add(rightPanel);

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(topPanel);
    add(outputPanel);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // standardPanel related methods
  //////////////////////////////////////////////////////////////////////////////////////////////////

  /** Create StandardPanel object where functions and graphics are drawn
  */
  private StandardPanel createStandardPanel()
  {
    // The single function slot (the trailing 1) matches the evaluateFunction(0, ...) calls and the
    // one colour set below.
    StandardPanel standardPanel = new StandardPanel(new PanelMouseListener(this), false, 1);

    standardPanel.setEnabledPlotButton(false);
    standardPanel.setEnabledClearButton(false);
    // One-to-one scaling is off on both axes, so x and y can use different scales and the
    // function's range fills the 500 x 500 area.
    standardPanel.set_xOneToOneState(false);
    standardPanel.set_yOneToOneState(false);

    standardPanel.setPanelSize(500, 500);
    standardPanel.setFunctionColors(new Color[] {functionColor});
    return standardPanel;
  }

  /** Adds legend for plot
  */
  private LegendPanel createLegendPanel()
  {
    LegendPanel legendPanel = new LegendPanel("Legend", 20);

    AttributedString fLabel = new AttributedString("f(m)");
    fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    // With a 6-wide point and a 30-long line, the legend's label column ends up at x = 60 (30 plus
    // its padding of 30).
    legendPanel.addPointMarker(6, fColor, fLabel);

    AttributedString fxLabel = new AttributedString("f(x) - function plot");
    fxLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
    legendPanel.addLineMarker(lineMarkerLength, functionColor, fxLabel);

    return legendPanel;
  }

  public static void main(String[] args)
  {
    mainFrame = new JFrame();
    mainFrame.setTitle("Bisection method");

    mainFrame.addWindowListener(new WindowAdapter() {
      // Closing the window ends the whole JVM, not just this frame.
      public void windowClosing(WindowEvent e) {System.exit(0);}
    });

    Bisection bisectionApplet = new Bisection();
    mainFrame.getContentPane().add(bisectionApplet);

    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  /**
   * Clears every panel and the plot, zeroes the interval ends and drops xy1 and xy2; fa, fb, m and
   * realLineLength keep their old values until the next setup.
   */
  public void resetAll() {
    standardPanel.reset();
    stepsPanel.reset();
    outputPanel.reset();
    inputPanel.reset();

    b = 0;
    a = 0;

    xy1 = null;
    xy2 = null;

    repaintAll();
  }

  /**
   * Must run before any marker line is drawn: it converts 15 screen units into plot units at the
   * new scale, and the result becomes the half height of each vertical marker.
   */
  public void setXYbounds(double xMin, double xMax, double yMin, double yMax) {
    standardPanel.setXYbounds(xMin, xMax, yMin, yMax);
    realLineLength = standardPanel.screenToCartesianDistance(15);
  }

  /**
   * Stores a and draws a vertical line through (a, 0) under LEFT_ENDPT_NAME; with addText false
   * the table is left for startDemo to fill.
   */
  public void setIntervalLeft(double value, boolean addText) {
    a = value;

    // draw line
    Point2D.Double p1 = new Point2D.Double(a, -realLineLength);
    Point2D.Double p2 = new Point2D.Double(a, realLineLength);
    addGraphicsLine(p1, p2, LINE_WIDTH, intervalLeftColor, LEFT_ENDPT_NAME, "a");

    if (addText)
      outputPanel.addValue(COLUMN_A, a);
  }

  /**
   * Mirror of setIntervalLeft for b, drawn in the right-end colour under RIGHT_ENDPT_NAME.
   */
  public void setIntervalRight(double value, boolean addText) {
    b = value;

    // draw line
    Point2D.Double p1 = new Point2D.Double(b, -realLineLength);
    Point2D.Double p2 = new Point2D.Double(b, realLineLength);
    addGraphicsLine(p1, p2, LINE_WIDTH, intervalRightColor, RIGHT_ENDPT_NAME, "b");

    if (addText)
      outputPanel.addValue(COLUMN_B, b);
  }

  public void setK(int value) {
    outputPanel.addValue(COLUMN_K, value);
  }

  /**
   * Evaluates function 0 at the current a; fa is stale after a changes until this is called again.
   */
  public void calculateAndSet_fa(boolean addText) {
    fa = standardPanel.evaluateFunction(0, a);
    if (addText)
      outputPanel.addValue(COLUMN_FA, fa);
  }

  public void calculateAndSet_fb(boolean addText) {
    fb = standardPanel.evaluateFunction(0, b);
    if (addText)
      outputPanel.addValue(COLUMN_FB, fb);
  }

  /**
   * Unlike the fa and fb versions, this only returns f(m) and stores nothing; m must already be
   * set by calculateAndSet_midpoint.
   */
  public double calculateAndSet_fm() {
    return standardPanel.evaluateFunction(0, m);
  }

  /**
   * Written as a + (b - a) / 2, the midpoint of [a, b]; for a = 1 and b = 3, m = 2.
   */
  public void calculateAndSet_midpoint() {
    m = a + (b - a )/ 2.0;

    // draw line
    Point2D.Double p1 = new Point2D.Double(m, -realLineLength);
    Point2D.Double p2 = new Point2D.Double(m, realLineLength);
    addGraphicsLine(p1, p2, LINE_WIDTH, midpointColor, MIDPOINT_NAME, "m");
  }

  public void repeatOutput() {

  }

  /**
   * Clears the plot and the step and output panels but keeps the function and interval ends, so
   * refreshValues can rebuild from the plot's current x range.
   */
  public void restart() {
    standardPanel.resetGraph();
    stepsPanel.reset();
    outputPanel.reset();
  }

  public void refreshValues() {
    // The plot's current x range becomes both the y-bound search range and the new interval [a,
    // b].
    try {
      double left = standardPanel.get_xMin();
      double right = standardPanel.get_xMax();

      findAndSetMaxMin(left, right);
      setXYbounds(left, right, graphBottom, graphTop);

      setIntervalLeft(standardPanel.get_xMin(), false);
      setIntervalRight(standardPanel.get_xMax(), false);
    } catch (SyntaxException ex) {}

    // Runs even after a SyntaxException above, using whichever a, b and bounds were already set.
    startDemo();
  }

  /**
   * Computes fa and fb without writing them, then writes all five columns of row k = 0 together;
   * for the example interval [1, 3] with x^2 - 4 sin(x), fa is about -2.37 and fb about 8.44.
   */
  public void startDemo() {
    calculateAndSet_fa(false);
    calculateAndSet_fb(false);

    outputPanel.addValue(COLUMN_K, 0);
    outputPanel.addValue(COLUMN_A, a);
    outputPanel.addValue(COLUMN_FA, fa);
    outputPanel.addValue(COLUMN_B, b);
    outputPanel.addValue(COLUMN_FB, fb);

    standardPanel.plotFunctions();
    stepsPanel.start(0);
    repaintAll();
  }

  /**
   * Rounds outward to whole numbers so the curve fits inside the plot; a maximum of 2.3 and a
   * minimum of -1.7 give graphTop 3 and graphBottom -2. The function must already be set.
   */
  public void findAndSetMaxMin(double left, double right) {
    graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
    graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Related to Graphics objects
  //////////////////////////////////////////////////////////////////////////////////////////////////

  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
  }

  public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
  }

  public void addGraphicsLine(Point2D.Double xy1, Point2D.Double xy2, int lineWidth, Color lineColor, String name, String label) {
    standardPanel.addGraphicsLine(xy1, xy2, lineWidth, lineColor, name, label);
  }

  public void addGraphicsPoint(double x, double y, Color pointColor, String name, int radius) {
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, radius, name);
  }

  public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name, int radius) {
    standardPanel.addGraphicsPoint(point, pointColor, radius, name);
  }

  /**
   * Overloads without a radius argument use POINT_RADIUS (3).
   */
  public void addGraphicsPoint(double x, double y, Color pointColor, String name) {
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
  }

  public void addGraphicsPoint(double x, double y, Color pointColor, String name, String label) {
    Point2D.Double point = new Point2D.Double(x, y);
    standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name, label);
  }

  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name, String label) {
    standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name, label);
  }

  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
    standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }

  /**
   * Circles always use CIRCLE_RADIUS (6).
   */
  public void addGraphicsCircle(Point2D.Double xy, Color pointColor, String name) {
    standardPanel.addGraphicsCircle(xy, pointColor, CIRCLE_RADIUS, name);
  }

  public ParabolaGraphicsObject addGraphicsParabola(Point2D.Double x0f0, Point2D.Double x1f1, Point2D.Double x2f2,
                                                    Color color, String name)  {
    return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
  }

  public ParabolaGraphicsObject addGraphicsParabola(double _x, double _fx, double _fpx, double _fppx, Color color, String name) {
    return standardPanel.addGraphicsParabola(_x, _fx, _fpx, _fppx, color, name);
  }

  public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name) {
    standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }

  public GraphicsComponent removeGraphicsObject(String name) {
    return standardPanel.removeGraphicsObject(name);
  }

  /**
   * Clears every object registered under the four name constants: the three marker lines and the
   * f-point objects.
   */
  public void removeAllGraphicsObjects() {
    removeAllGraphicsObjectsByName(MIDPOINT_NAME);
    removeAllGraphicsObjectsByName(RIGHT_ENDPT_NAME);
    removeAllGraphicsObjectsByName(LEFT_ENDPT_NAME);
    removeAllGraphicsObjectsByName(F_POINT_NAME);
  }

  public boolean removeAllGraphicsObjectsByName(String name) {
    return standardPanel.removeAllGraphicsObjectsByName(name);
  }

  /** Convert a Point2D.Double object to a Matrix object
    * Returns a Jama.Matrix object representing the Point
    * @param point      the Point2D.Double object to convert
    * @return           a 2 x 1 matrix object representing point
    */
  public Matrix formMatrix(Point2D.Double point) {
    // The point (3, 4) becomes the column [3; 4].
    double[][] pointValues = new double[2][1];
    pointValues[0][0] = point.x;
    pointValues[1][0] = point.y;
    return new Matrix(pointValues);
  }

  /**
   * Repaints this panel, the output, plot and steps panels; the legend, button and input panels
   * are not repainted here.
   */
  public void repaintAll() {
    repaint();
    outputPanel.repaint();
    standardPanel.repaint();
    stepsPanel.repaint();
  }


}
