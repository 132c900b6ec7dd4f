package StandardPlotter;

import NonlinearParser.Function;
import NonlinearParser.Variable;

import NorreRa.GraphicsTools.GraphicsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.function.DoubleUnaryOperator;

import javax.swing.JPanel;

/**
 * The drawing area of a StandardPanel: axes, the plotted functions of one variable, and the named
 * graphics objects on top, all in the Cartesian window xMin..xMax, yMin..yMax that fills the
 * panel. With a one-to-one state an axis takes the other axis' scale, keeping its centre.
 */
public class PlotPanel extends JPanel {

  /**
   * Bounds as set; the getters below apply the one-to-one adjustment.
   */
  private double xMin = -1, xMax = 1, yMin = -1, yMax = 1;
  /**
   * Package-private so StandardPanel can set them directly.
   */
  boolean xOneToOne, yOneToOne;

  private boolean axesVisible = true;
  private String xAxisLabel = "x", yAxisLabel = "y";

  private final GraphicsVector graphicsVector = new GraphicsVector();

  private Function[] functions = new Function[0];
  private Variable variable;
  private Color[] functionColors = new Color[0];

  PlotPanel() {
    setBackground(Color.white);
    setPreferredSize(new Dimension(400, 400));
  }

  /** An empty range is widened by one unit each way. */
  void setXYbounds(double _xMin, double _xMax, double _yMin, double _yMax) {
    // Equal bounds such as 2..2 become 1..3, keeping the divisions in the conversions nonzero.
    if (!(_xMax > _xMin)) { _xMin -= 1; _xMax += 1; }
    if (!(_yMax > _yMin)) { _yMin -= 1; _yMax += 1; }
    xMin = _xMin; xMax = _xMax; yMin = _yMin; yMax = _yMax;
    repaint();
  }

  /**
   * Before layout the size is 0, so the preferred size stands in and the conversions never divide
   * by zero.
   */
  private int width() {
    return getWidth() > 0 ? getWidth() : getPreferredSize().width;
  }

  int height() {
    return getHeight() > 0 ? getHeight() : getPreferredSize().height;
  }

  public double getXMin() {
    // The x range takes y's units per pixel around its own centre. E.g. x 0..10, y -1..1 on
    // 400x200 pixels gives x 3..7.
    return xOneToOne ? (xMin + xMax - (yMax - yMin) * width() / height()) / 2 : xMin;
  }

  public double getXMax() {
    return xOneToOne ? (xMin + xMax + (yMax - yMin) * width() / height()) / 2 : xMax;
  }

  public double getYMin() {
    // Only one axis adapts: with both states on, x adapts and y keeps its range.
    return yOneToOne && !xOneToOne ? (yMin + yMax - (xMax - xMin) * height() / width()) / 2 : yMin;
  }

  public double getYMax() {
    return yOneToOne && !xOneToOne ? (yMin + yMax + (xMax - xMin) * height() / width()) / 2 : yMax;
  }

  public void setAxesVisible(boolean visible) {
    axesVisible = visible;
    repaint();
  }

  public void setAxisLabels(String xLabel, String yLabel) {
    xAxisLabel = xLabel;
    yAxisLabel = yLabel;
    repaint();
  }

  public void clearGraphicsVector() {
    graphicsVector.clear();
    repaint();
  }

  void addGraphicsObject(GraphicsComponent graphicsObject) {
    graphicsVector.addGraphicsObject(graphicsObject);
  }

  GraphicsComponent removeGraphicsObject(String name) {
    return (GraphicsComponent) graphicsVector.removeObject(name);
  }

  boolean removeAllGraphicsObjectsByName(String name) {
    return graphicsVector.removeAllObjectsByName(name);
  }

  /** The functions drawn under the graphics objects; a null entry is not drawn. */
  void setFunctions(Function[] _functions, Variable _variable, Color[] colors) {
    functions = _functions;
    variable = _variable;
    functionColors = colors;
    repaint();
  }

  /** Screen coordinates, kept within a range that int drawing handles. */
  public int toScreenX(double x) {
    double px = (x - getXMin()) / (getXMax() - getXMin()) * width();
    // Clamping to plus or minus 1e6 keeps far-off or infinite values from overflowing the int cast
    // and drawLine.
    return (int) Math.round(Math.max(-1e6, Math.min(1e6, px)));
  }

  public int toScreenY(double y) {
    // Inverted because screen y grows downward.
    double py = (getYMax() - y) / (getYMax() - getYMin()) * height();
    return (int) Math.round(Math.max(-1e6, Math.min(1e6, py)));
  }

  public double toCartesianX(int px) {
    // The inverse of toScreenX, without clamping.
    return getXMin() + px * (getXMax() - getXMin()) / width();
  }

  public double toCartesianY(int py) {
    return getYMax() - py * (getYMax() - getYMin()) / height();
  }

  /**
   * Draws y = f(x) across the panel, one segment per pixel column. Segments are left out where f
   * is not finite, and where one column jumps more than two panel heights (a pole).
   */
  void drawCurve(Graphics2D g, DoubleUnaryOperator f) {
    int w = width(), h = height();
    int lastY = 0;
    boolean lastValid = false;
    // px runs through w inclusive, so the right edge is reached; the first column only records its
    // value.
    for (int px = 0; px <= w; px++) {
      double y = f.applyAsDouble(toCartesianX(px));
      boolean valid = !Double.isNaN(y) && !Double.isInfinite(y);
      int py = valid ? toScreenY(y) : 0;
      // Both ends must be finite; a jump over two panel heights is taken as a pole and left
      // unjoined.
      if (valid && lastValid && Math.abs(py - lastY) <= 2 * h)
        g.drawLine(px - 1, lastY, px, py);
      // For an invalid sample the stored 0 is never used, since lastValid is false.
      lastY = py;
      lastValid = valid;
    }
  }

  protected void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);
    // A copy, so the hint, colours and strokes set here do not leak into Swing's Graphics; it is
    // disposed at the end.
    Graphics2D g = (Graphics2D) graphics.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (axesVisible)
      drawAxes(g);
    for (int i = 0; i < functions.length; i++) {
      if (functions[i] == null)
        continue;
      final Function f = functions[i];
      // Functions beyond the colour array are drawn blue.
      g.setColor(i < functionColors.length ? functionColors[i] : Color.blue);
      drawCurve(g, x -> StandardPanel.evaluate(f, variable, x));
    }
    // Graphics objects come after the functions so they lie on top, in the order they were added.
    for (int i = 0; i < graphicsVector.size(); i++)
      ((GraphicsComponent) graphicsVector.getGraphicsObject(i)).draw(g, this);
    g.dispose();
  }

  /**
   * The axes cross at the origin, or run along the panel's bottom and left edges when the origin
   * is out of view. Ticks fall at 1, 2 or 5 times a power of ten, five to twelve to an axis.
   */
  private void drawAxes(Graphics2D g) {
    int w = width(), h = height();
    // Pinned to the nearest panel edge when the origin is out of view.
    int axisY = Math.max(0, Math.min(h - 1, toScreenY(0)));
    int axisX = Math.max(0, Math.min(w - 1, toScreenX(0)));
    g.setColor(Color.gray);
    g.drawLine(0, axisY, w, axisY);
    g.drawLine(axisX, 0, axisX, h);

    double xStep = tickStep(getXMax() - getXMin());
    // Starts at the first multiple of the step not below the window's left edge.
    for (double x = Math.ceil(getXMin() / xStep) * xStep; x <= getXMax(); x += xStep) {
      int px = toScreenX(x);
      g.drawLine(px, axisY - 3, px, axisY + 3);
      // No label at zero, where the axes cross, or close to the panel edges.
      if (Math.abs(x) > xStep / 2 && px > 10 && px < w - 20)
        g.drawString(tickLabel(x, xStep), px - 8, axisY < h - 16 ? axisY + 15 : axisY - 5);
    }
    double yStep = tickStep(getYMax() - getYMin());
    for (double y = Math.ceil(getYMin() / yStep) * yStep; y <= getYMax(); y += yStep) {
      int py = toScreenY(y);
      g.drawLine(axisX - 3, py, axisX + 3, py);
      if (Math.abs(y) > yStep / 2 && py > 10 && py < h - 10)
        g.drawString(tickLabel(y, yStep), axisX < w - 40 ? axisX + 6 : axisX - 40, py + 4);
    }
    g.drawString(xAxisLabel, w - 12, axisY < h - 16 ? axisY - 6 : axisY - 18);
    g.drawString(yAxisLabel, axisX < w - 20 ? axisX + 8 : axisX - 16, 12);
  }

  private static double tickStep(double range) {
    // E.g. range 7 gives step 1, range 15 gives step 2 and range 30 gives step 5.
    double step = Math.pow(10, Math.floor(Math.log10(range / 5)));
    if (range / step > 25) step *= 5;
    else if (range / step > 10) step *= 2;
    return step;
  }

  private static String tickLabel(double value, double step) {
    if (step >= 1)
      return Long.toString(Math.round(value));
    // E.g. step 0.05 gives 2 decimals. The 1e-9 keeps an exact power such as 0.1 from gaining a
    // digit through rounding in log10.
    int decimals = (int) Math.ceil(-Math.log10(step) - 1e-9);
    return String.format(java.util.Locale.US, "%." + decimals + "f", value);
  }
}
