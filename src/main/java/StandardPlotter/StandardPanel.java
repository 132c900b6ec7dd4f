package StandardPlotter;

import FormattedComponents.StaticLabel;

import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.Parser;
import NonlinearParser.SyntaxException;
import NonlinearParser.Variable;
import NonlinearParser.VariableUndefinedException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A plotter for functions of x: an input panel with a field per function, the x and y range,
 * Plot and Clear buttons and a message line, above the plotPanel where the functions and named
 * graphics objects (points, circles, lines, arrows, parabolas, linear fractions) are drawn. The
 * functions are parsed from their fields when used, so a typed change takes effect at the next
 * evaluation or plot; a malformed function is reported on the message line and evaluates to NaN.
 */
public class StandardPanel extends JPanel implements ActionListener {

  /**
   * Public, so callers can convert coordinates and repaint directly.
   */
  public PlotPanel plotPanel;

  private final JPanel inputPanel;
  private final JTextField[] functionFields;
  private final JTextField xMinField, xMaxField, yMinField, yMaxField;
  private final JButton plotButton, clearButton;
  final StaticLabel messageLabel;

  private final Function[] functions;
  private final Function[] derivatives;
  private final String[] parsedTexts;
  /**
   * Functions beyond this array are drawn blue by PlotPanel.
   */
  private Color[] functionColors = {Color.blue};
  private final Variable x;

  /**
   * Locale.US keeps the decimal point a '.' in any default locale; at most six decimals, and
   * trailing zeros are dropped.
   */
  private static final DecimalFormat boundFormat =
      new DecimalFormat("0.######", new DecimalFormatSymbols(Locale.US));

  public StandardPanel(boolean oneToOne, int numberOfFunctions) {
    this(null, oneToOne, numberOfFunctions);
  }

  /**
   * The mouse listener (and, if it is one, the mouse motion listener) receives the events of the
   * plot area, whose points screenToCartesianPoint converts. oneToOne sets both axes' one-to-one
   * state.
   */
  public StandardPanel(MouseListener mouseListener, boolean oneToOne, int numberOfFunctions) {
    // The checked exception is rethrown unchecked; the final field leaves no way to go on without
    // x.
    try {
      x = new Variable("x");
    } catch (InvalidVariableNameException e) {
      throw new IllegalStateException(e);
    }
    functions = new Function[numberOfFunctions];
    derivatives = new Function[numberOfFunctions];
    // Starts all null; a field's text never equals null, so the first getFunction always parses.
    parsedTexts = new String[numberOfFunctions];

    plotPanel = new PlotPanel();
    // With both states on, PlotPanel adapts only the x range.
    plotPanel.xOneToOne = plotPanel.yOneToOne = oneToOne;
    if (mouseListener != null)
      plotPanel.addMouseListener(mouseListener);
    // Motion events are delivered only if the same object implements MouseMotionListener.
    if (mouseListener instanceof MouseMotionListener)
      plotPanel.addMouseMotionListener((MouseMotionListener) mouseListener);

    inputPanel = new JPanel();
    inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
    // Must be created before the loop, because functionName reads its length.
    functionFields = new JTextField[numberOfFunctions];
    for (int i = 0; i < numberOfFunctions; i++) {
      JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
      row.add(new JLabel(functionName(i) + " ="));
      functionFields[i] = new JTextField(30);
      row.add(functionFields[i]);
      inputPanel.add(row);
    }
    JPanel rangeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
    xMinField = addRangeField(rangeRow, "x from");
    xMaxField = addRangeField(rangeRow, "to");
    yMinField = addRangeField(rangeRow, "  y from");
    yMaxField = addRangeField(rangeRow, "to");
    plotButton = new JButton("Plot");
    plotButton.addActionListener(this);
    rangeRow.add(plotButton);
    clearButton = new JButton("Clear");
    clearButton.addActionListener(this);
    rangeRow.add(clearButton);
    inputPanel.add(rangeRow);
    // The message is cut to the panel's width; its tooltip holds all of it.
    messageLabel = new StaticLabel(" ");
    JPanel messageRow = new JPanel(new BorderLayout());
    messageRow.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
    messageRow.add(messageLabel);
    inputPanel.add(messageRow);

    setLayout(new BorderLayout());
    add(plotPanel, BorderLayout.CENTER);
    add(inputPanel, BorderLayout.SOUTH);
    // Runs last, after the range fields exist, so they show the initial window.
    setXYbounds(-1, 1, -1, 1);
  }

  /** As wide as the plot area, so a long message does not widen the panel. */
  public Dimension getPreferredSize() {
    return new Dimension(plotPanel.getPreferredSize().width, super.getPreferredSize().height);
  }

  public void report(String message) {
    messageLabel.setText(message, Color.red);
    messageLabel.setToolTipText(message);
  }

  private String functionName(int i) {
    return functionFields.length == 1 ? "f(x)" : "f" + (i + 1) + "(x)";
  }

  private JTextField addRangeField(JPanel row, String label) {
    row.add(new JLabel(label));
    JTextField field = new JTextField(5);
    row.add(field);
    return field;
  }

  //------------------------------ setup ----------------------------------------------------------

  public void setEnabledPlotButton(boolean enabled) {
    // Hides rather than disables the button.
    plotButton.setVisible(enabled);
  }

  public void setEnabledClearButton(boolean enabled) {
    clearButton.setVisible(enabled);
  }

  public void setEnabledInputPanel(boolean enabled) {
    inputPanel.setVisible(enabled);
  }

  public void set_xOneToOneState(boolean state) {
    plotPanel.xOneToOne = state;
    plotPanel.repaint();
  }

  public void set_yOneToOneState(boolean state) {
    plotPanel.yOneToOne = state;
    plotPanel.repaint();
  }

  /** The size of the plot area in pixels. */
  public void setPanelSize(int width, int height) {
    plotPanel.setPreferredSize(new Dimension(width, height));
    // Revalidating makes the layout use the new preferred size.
    revalidate();
  }

  public void setFunctionColors(Color[] colors) {
    // Applies from the next plotFunctions or reset; the current plot keeps the array it was given.
    functionColors = colors;
  }

  /** Puts the texts in the function fields; they are parsed when next used. */
  public void setFunctions(String[] functionStrings) {
    // Extra strings or extra fields are ignored.
    for (int i = 0; i < functionFields.length && i < functionStrings.length; i++)
      functionFields[i].setText(functionStrings[i]);
  }

  public void setXYbounds(double xMin, double xMax, double yMin, double yMax) {
    plotPanel.setXYbounds(xMin, xMax, yMin, yMax);
    // The fields show the effective window, which may differ from the arguments after one-to-one
    // adjustment or widening.
    xMinField.setText(boundFormat.format(plotPanel.getXMin()));
    xMaxField.setText(boundFormat.format(plotPanel.getXMax()));
    yMinField.setText(boundFormat.format(plotPanel.getYMin()));
    yMaxField.setText(boundFormat.format(plotPanel.getYMax()));
  }

  //------------------------------ queries --------------------------------------------------------

  /** The left end of the x range as typed in the input panel. */
  public double get_xMin() throws SyntaxException {
    return parseBound(xMinField, "x from");
  }

  public double get_xMax() throws SyntaxException {
    return parseBound(xMaxField, "x to");
  }

  private double parseBound(JTextField field, String what) throws SyntaxException {
    try {
      return Parser.parseNumber(field.getText());
    } catch (SyntaxException e) {
      report("Syntax error in \"" + what + "\": " + e.getMessage());
      // Reported first, then rethrown so the caller stops.
      throw e;
    }
  }

  /** The function typed in field index, parsed again when its text has changed; null if malformed. */
  public Function getFunction(int index) {
    String text = functionFields[index].getText();
    // Text that has not changed is not parsed again, so a malformed function is reported once and
    // then returns the cached null.
    if (!text.equals(parsedTexts[index])) {
      parsedTexts[index] = text;
      // Cleared before parsing, so a failure leaves null rather than the previous function.
      functions[index] = derivatives[index] = null;
      try {
        Function f = new Function(text);
        // Any variable other than x is rejected.
        for (Variable v : f.getVariables().toArray())
          if (!v.equals(x))
            throw new SyntaxException("unknown variable " + v);
        f.addVariable(x);
        // The derivative is taken before the function is stored, so if differentiating throws,
        // both stay null.
        derivatives[index] = f.differentiate(x);
        functions[index] = f;
        // Only a message about this function is cleared; other errors stay on the line.
        if (messageLabel.getText().startsWith("Syntax error in " + functionName(index))) {
          messageLabel.setText(" ");
          messageLabel.setToolTipText(null);
        }
      } catch (SyntaxException | InvalidVariableNameException | VariableUndefinedException e) {
        report("Syntax error in " + functionName(index) + ": " + e.getMessage());
      }
    }
    return functions[index];
  }

  static double evaluate(Function f, Variable variable, double value) {
    if (f == null)
      return Double.NaN;
    try {
      return f.evaluate(variable, value);
    } catch (InvalidVariableNameException | VariableUndefinedException e) {
      return Double.NaN;
    }
  }

  /** f_index(x), or NaN if the function is malformed or undefined there. */
  public double evaluateFunction(int index, double value) {
    Function f = getFunction(index);
    return evaluate(f, x, value);
  }

  /** f_index'(x) from the symbolic derivative, or NaN as for evaluateFunction. */
  public double evaluateDerivative(int index, double value) {
    // Called for its side effect: it refreshes derivatives[index] if the text has changed.
    getFunction(index);
    return evaluate(derivatives[index], x, value);
  }

  /** The largest finite value of the functions at 201 points of [left, right]; 0 if there is none. */
  public double getMaxInInterval(double left, double right) {
    return extremeInInterval(left, right, 1);
  }

  public double getMinInInterval(double left, double right) {
    return extremeInInterval(left, right, -1);
  }

  private double extremeInInterval(double left, double right, int sign) {
    // Starting from NaN, the comparison below is false, so the first finite value is always taken.
    double extreme = Double.NaN;
    for (int i = 0; i < functions.length; i++)
      for (int k = 0; k <= 200; k++) {
        // k = 0..200 gives 201 points including both ends; malformed functions are reported here
        // too.
        double y = evaluateFunction(i, left + k * (right - left) / 200);
        if (!Double.isNaN(y) && !Double.isInfinite(y) && !(sign * (y - extreme) <= 0))
          extreme = y;
      }
    return Double.isNaN(extreme) ? 0 : extreme;
  }

  /** The Cartesian length of a vertical distance of pixels on the plot. */
  public double screenToCartesianDistance(int pixels) {
    // Uses the vertical scale; under one-to-one the horizontal scale is the same.
    return pixels * (plotPanel.getYMax() - plotPanel.getYMin()) / plotPanel.height();
  }

  /** A point of the plot area, in pixels, in Cartesian coordinates. */
  public Point2D.Double screenToCartesianPoint(Point screenPoint) {
    return new Point2D.Double(plotPanel.toCartesianX(screenPoint.x),
                              plotPanel.toCartesianY(screenPoint.y));
  }

  //------------------------------ drawing --------------------------------------------------------

  /** Draws the functions as typed now; malformed ones are reported and left out. */
  public void plotFunctions() {
    // A separate array, so later parsing does not change what is drawn until the next plot.
    Function[] plotted = new Function[functions.length];
    for (int i = 0; i < functions.length; i++)
      plotted[i] = getFunction(i);
    plotPanel.setFunctions(plotted, x, functionColors);
  }

  /** Removes the function plots and every graphics object; the typed input stays. */
  public void reset() {
    // The field texts and cached parses stay.
    plotPanel.setFunctions(new Function[0], x, functionColors);
    plotPanel.clearGraphicsVector();
  }

  /** Removes every graphics object, keeping the function plots. */
  public void resetGraph() {
    plotPanel.clearGraphicsVector();
  }

  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == clearButton) {
      reset();
      return;
    }
    try {
      // All four bounds are parsed before anything changes, so one bad bound leaves the window and
      // plot as they were.
      double xMin = get_xMin(), xMax = get_xMax();
      double yMin = parseBound(yMinField, "y from"), yMax = parseBound(yMaxField, "y to");
      setXYbounds(xMin, xMax, yMin, yMax);
      plotFunctions();
    } catch (SyntaxException e) {
      // reported on the message line
    }
  }

  private GraphicsComponent add(GraphicsComponent graphicsObject) {
    plotPanel.addGraphicsObject(graphicsObject);
    // PlotPanel does not repaint when an object is added.
    plotPanel.repaint();
    return graphicsObject;
  }

  /** A graphics object of a kind the module defines itself. */
  public void addGraphicsObject(GraphicsComponent graphicsObject) {
    add(graphicsObject);
  }

  public void addGraphicsPoint(Point2D.Double point, Color color, int radius, String name) {
    add(new PointGraphicsObject(point, color, radius, true, name, null));
  }

  public void addGraphicsPoint(Point2D.Double point, Color color, int radius, String name,
                               String label) {
    add(new PointGraphicsObject(point, color, radius, true, name, label));
  }

  public void addGraphicsCircle(Point2D.Double point, Color color, int radius, String name) {
    add(new PointGraphicsObject(point, color, radius, false, name, null));
  }

  public void addGraphicsLine(Point2D.Double point1, Point2D.Double point2, int lineWidth,
                              Color color, String name, String label) {
    add(new LineGraphicsObject(point1, point2, lineWidth, color, name, label));
  }

  /** The line through point with the given slope, across the whole plot. */
  public void addGraphicsLine(Point2D.Double point, double slope, Color color, String name,
                              String label) {
    add(new LineGraphicsObject(point, slope, color, name, label));
  }

  public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color color,
                               String name) {
    add(new ArrowGraphicsObject(startPoint, endPoint, color, name));
  }

  public ParabolaGraphicsObject addGraphicsParabola(Point2D.Double p0, Point2D.Double p1,
                                                    Point2D.Double p2, Color color, String name) {
    // The cast holds because add returns its argument.
    return (ParabolaGraphicsObject) add(new ParabolaGraphicsObject(p0, p1, p2, color, name));
  }

  public ParabolaGraphicsObject addGraphicsParabola(double x, double fx, double fpx, double fppx,
                                                    Color color, String name) {
    return (ParabolaGraphicsObject) add(new ParabolaGraphicsObject(x, fx, fpx, fppx, color, name));
  }

  /** Fits a new linear fraction through the points and draws it; null if no fit exists. */
  public LinearFractionGraphicsObject addGraphicsLinearFraction(Point2D.Double p0,
      Point2D.Double p1, Point2D.Double p2, Color color, String name) {
    LinearFractionGraphicsObject linearFraction =
        setLinearFraction(new LinearFractionGraphicsObject(), p0, p1, p2, color, name);
    if (linearFraction != null)
      add(linearFraction);
    return linearFraction;
  }

  public void addGraphicsLinearFraction(LinearFractionGraphicsObject linearFraction) {
    // Added as it is, without refitting.
    add(linearFraction);
  }

  /**
   * Refits linearFraction through the points, with the colour and name given, and returns it;
   * returns null, leaving it unchanged, if no linear fraction passes through them.
   */
  public LinearFractionGraphicsObject setLinearFraction(LinearFractionGraphicsObject linearFraction,
      Point2D.Double p0, Point2D.Double p1, Point2D.Double p2, Color color, String name) {
    if (!linearFraction.fit(p0, p1, p2))
      return null;
    linearFraction.setLook(color, name);
    return linearFraction;
  }

  /** Removes the first graphics object of that name and returns it, or null. */
  public GraphicsComponent removeGraphicsObject(String name) {
    // Removal matches by name through NorreRa's GraphicsVector.
    GraphicsComponent removed = plotPanel.removeGraphicsObject(name);
    plotPanel.repaint();
    return removed;
  }

  public boolean removeAllGraphicsObjectsByName(String name) {
    boolean removed = plotPanel.removeAllGraphicsObjectsByName(name);
    plotPanel.repaint();
    return removed;
  }
}
