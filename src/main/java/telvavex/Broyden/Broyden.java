/*
 * Builds the Broyden demo panel: a contour plot of f1 and f2, a legend, the step selector, an
 * output table, example buttons and the start-point input. The step methods share state through
 * the fields. xyPoint and previous_xyPoint hold the iterates, fxyPoint holds f at xyPoint,
 * numericJacobian holds B, and S and yVector hold the step and the change in f. Each setter
 * appends one value to its column of the table. findAndSetS reads numericJacobian and fxyPoint, so
 * calculateAndSetJacobian (or setJacobian) and calculateAndSetF must come before it.
 */
package telvavex.Broyden;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

import optimization.Newton_Opt2D.ButtonPanel;
import optimization.Newton_Opt2D.InputPanel;
import telvavex.Newton.LegendPanel;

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

/**
 * Broyden's method for a system f1(x, y) = 0, f2(x, y) = 0: Newton's step with the Jacobian
 * evaluated only at the start, then updated by B = B + ((y - Bs) s') / (s' s) from the step s
 * and the change y of f. Newton2D is the same demo with the Jacobian evaluated at every step.
 */
public class Broyden extends JPanel implements ButtonPanel.Demo {

  /**
   * setInitialVector removes the marker under this name before adding the new one, so one start
   * marker is shown at a time.
   */
  public final String POINT_NAME = "xyPoint";
  private final int POINT_RADIUS = 4;

  // output table columns
  private final int COLUMN_K = 0;
  /**
   * These are the table's column indices after k: x, the approximation B, f(x), the step s and y.
   * Each add call appends to its own column.
   */
  private final int COLUMN_X = 1;
  private final int COLUMN_J = 2;
  private final int COLUMN_FX = 3;
  private final int COLUMN_S = 4;
  private final int COLUMN_Y = 5;

  public final Point2D.Double originPoint = new Point2D.Double(0.0, 0.0);

  ContourPanel contourPanel;
  LegendPanel legendPanel;
  StepsPanel stepsPanel;
  OutputPanel outputPanel;
  ButtonPanel buttonPanel;
  InputPanel inputPanel;

  /** The current iterate, the one before it and f at the current one. */
  Point2D.Double xyPoint = null, previous_xyPoint = null, fxyPoint;
  /**
   * This is the start point from setInitialVector; resetAll sets it back to null along with both
   * iterates.
   */
  Point2D.Double initialVector = null;
  /** The step s and the change y = f(x + s) - f(x). */
  Point2D.Double S, yVector;
  /** The current approximation B of the Jacobian. */
  double[][] numericJacobian;

  Color xyColor = Color.orange;
  Color arrowColor = new Color(0, 200, 0);
  Color yColor = Color.magenta;
  Color f1Color = Color.red;
  Color f2Color = Color.blue;

  private static JFrame mainFrame = null;

  public Broyden() {
    // The legend built below reads Globals' fonts, so they are set up before createLegendPanel
    // runs.
    Globals.initializeGlobals();
    stepsPanel = new StepsPanel(this);
    contourPanel = createContourPanel();
    legendPanel = createLegendPanel();
    outputPanel = new OutputPanel();
    // The example functions, bounds and start vectors are the Newton2D demo's, so both demos offer
    // the same systems.
    buttonPanel = new ButtonPanel(this, telvavex.Newton2D.ButtonPanel.EXAMPLE_FUNCTIONS,
        telvavex.Newton2D.ButtonPanel.EXAMPLE_BOUNDS, telvavex.Newton2D.ButtonPanel.EXAMPLE_VECTORS);
    inputPanel = new InputPanel();

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(Box.createVerticalStrut(25));
    rightPanel.add(legendPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(stepsPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(buttonPanel);
    rightPanel.add(Box.createVerticalStrut(10));
    rightPanel.add(inputPanel);
    rightPanel.add(Box.createVerticalStrut(25));

    JPanel topPanel = new JPanel();
    topPanel.add(contourPanel);
    topPanel.add(rightPanel);

    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(topPanel);
    this.add(outputPanel);
  }

  private ContourPanel createContourPanel() {
    // The panel holds two functions, index 0 for f1 and index 1 for f2, which is how
    // evaluateFunctionMatrix reads them. Its own plot and clear buttons are disabled; startDemo
    // does the plotting.
    ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this), 2);
    contourPanel.setCanvasSize(450, 450);
    contourPanel.setFunctionColors(new Color[] {f1Color, f2Color});
    contourPanel.setEnabledPlotButton(false);
    contourPanel.setEnabledClearButton(false);
    return contourPanel;
  }

  private LegendPanel createLegendPanel() {
    LegendPanel legendPanel = new LegendPanel("Legend", 20);
    legendPanel.addCircleMarker(7, xyColor, label("x", Globals.boldFont));
    AttributedString f1Label = label("f1(x,y)", Globals.plainFont);
    // Sets the character range 1 to 2, the digit in "f1", in the subscript font over the plain
    // font that label applied.
    f1Label.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 2);
    legendPanel.addLineMarker(30, f1Color, f1Label);
    AttributedString f2Label = label("f2(x,y)", Globals.plainFont);
    f2Label.addAttribute(TextAttribute.FONT, Globals.subscriptFont, 1, 2);
    legendPanel.addLineMarker(30, f2Color, f2Label);
    legendPanel.addArrowMarker(30, arrowColor, label("s", Globals.boldFont));
    legendPanel.addCircleMarker(7, yColor, label("y", Globals.boldFont));
    return legendPanel;
  }

  private AttributedString label(String text, java.awt.Font font) {
    AttributedString label = new AttributedString(text);
    label.addAttribute(TextAttribute.FONT, font);
    return label;
  }

  public static void main(String args[]) {
    mainFrame = new JFrame();
    mainFrame.setTitle("Broyden's Method");
    mainFrame.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    mainFrame.getContentPane().add(new Broyden());
    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  public ContourPanel getContourPanel() {
    return contourPanel;
  }

  public void setFunctions(String[] functions) {
    contourPanel.setFunctions(functions);
  }

  /** Resets the contour, steps, output and input panels. */
  public void resetAll() {
    contourPanel.reset();
    stepsPanel.reset();
    outputPanel.reset();
    inputPanel.reset();
    // A new start now has to come from setInitialVector before any step can run.
    xyPoint = previous_xyPoint = initialVector = null;
    repaintAll();
  }

  /**
   * Clears the steps and output, keeping the plotted functions; the next step is the initial
   * Jacobian.
   */
  public void restart() {
    stepsPanel.reset();
    outputPanel.reset();
    // xyPoint and the plot's graphics objects are left untouched here. refreshValues sets xyPoint
    // back to the typed start.
    stepsPanel.start(1);
    repaintAll();
  }

  public void setInitialVector(Point2D.Double newInitialVector) {
    inputPanel.setXY(newInitialVector);
    initialVector = newInitialVector;
    // The start becomes the current iterate with no previous one, so the first setX records it as
    // previous_xyPoint.
    xyPoint = initialVector;
    previous_xyPoint = null;
    removeGraphicsObject(POINT_NAME);
    addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
    // Row 0 holds k = 0 and the start point. Later rows are filled column by column through
    // addValue.
    outputPanel.setValue(0, COLUMN_K, 0);
    outputPanel.setValue(0, COLUMN_X, xyPoint);
  }

  public void refreshValues() {
    // Takes the start typed in the input panel, redraws its marker and row 0, then replots and
    // selects step 1.
    setInitialVector(inputPanel.getInitialVector());
    startDemo();
  }

  public void startDemo() {
    stepsPanel.start(1);
    contourPanel.doPlot();
    repaintAll();
  }

  public void setK(int value) {
    outputPanel.addValue(COLUMN_K, value);
  }

  /** Makes newPoint the current iterate, keeping the one before in previous_xyPoint. */
  public void setX(Point2D.Double newPoint) {
    previous_xyPoint = xyPoint;
    xyPoint = newPoint;
    outputPanel.addValue(COLUMN_X, xyPoint);
  }

  public void setY(Point2D.Double newY) {
    yVector = newY;
    outputPanel.addValue(COLUMN_Y, yVector);
  }

  public void setJacobian(double[][] newJacobian) {
    // The array is kept by reference, not copied. findAndSetS builds its Matrix from it.
    numericJacobian = newJacobian;
    outputPanel.addValue(COLUMN_J, numericJacobian);
  }

  public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
  }

  public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
    return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
  }

  /** The point as a 2 x 1 column vector. */
  public Matrix formMatrix(Point2D.Double point) {
    // Jama's solve takes its right-hand side as a Matrix, so the point becomes a 2 x 1 column.
    return new Matrix(new double[][] {{point.x}, {point.y}});
  }

  public void calculateAndSetF() {
    // This reads xyPoint, so after setX it gives f at the new iterate. findAndSetS then uses
    // fxyPoint.
    fxyPoint = evaluateFunctionMatrix(xyPoint);
    outputPanel.addValue(COLUMN_FX, fxyPoint);
  }

  /** (f1, f2) at the point. */
  public Point2D.Double evaluateFunctionMatrix(Point2D.Double xyVector) {
    // For f1 = x + y - 3 and f2 = x - y - 1 at (2, 0), this returns (-1, 1).
    return new Point2D.Double(contourPanel.evaluateFunction(0, xyVector),
        contourPanel.evaluateFunction(1, xyVector));
  }

  /** The initial B: the Jacobian of f at the current iterate. */
  public void calculateAndSetJacobian() {
    // getNumericJacobian evaluates the contour panel's symbolic Jacobian at xyPoint. Later updates
    // of B arrive through setJacobian.
    setJacobian(contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint));
  }

  /** Solves B s = -f(x) for the step s. */
  public void findAndSetS() {
    // Jama's solve throws when B is singular. Example: B = [[2, 0], [0, 1]] and f = (4, 3) give s
    // = (-2, -3).
    Matrix sVector = new Matrix(numericJacobian).solve(formMatrix(fxyPoint).times(-1));
    // The 2 x 1 result becomes a point so addVectors can add it to xyPoint and the arrow can be
    // drawn from it.
    S = new Point2D.Double(sVector.get(0, 0), sVector.get(1, 0));
    outputPanel.addValue(COLUMN_S, S);
  }

  public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
    contourPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
  }

  public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, String name) {
    contourPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
  }

  public GraphicsComponent removeGraphicsObject(String name) {
    return contourPanel.removeGraphicsObject(name);
  }

  /**
   * The step methods change the table, the plot and the steps together, so all three are repainted
   * along with this panel.
   */
  public void repaintAll() {
    outputPanel.repaint();
    contourPanel.repaint();
    stepsPanel.repaint();
    repaint();
  }
}
