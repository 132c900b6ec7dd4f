/*
 * Each paintComponent first sizes the plot area from the font and the tick labels in params,
 * storing the result in pLeft, pTop, pWidth and pHeight. It then draws the axes and ticks, moves
 * the origin to the plot corner and clips to it before handing over to paintQuotient or
 * paintFunction. xToP and yToP read pWidth and pHeight, so their results fit only the layout of
 * the latest paint. The data comes from the Richrdsn panel, and the scale comes from
 * setParameters.
 */
package integration.richrdsn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import integration.mntcurve.GraphParameters;
import math.Function;

/**
 * One of the two plots of Richrdsn: the function near x0 with its secants and tangent, or the
 * forward difference quotient D(h) against h with the line through the two chosen steps, whose
 * value at h = 0 is the Richardson extrapolation.
 */
public class GraphicsField extends JPanel {

  private static final Color axesColor = Color.darkGray;
  /**
   * Entry i colours everything drawn for app.getStep(i) in both plots.
   */
  static final Color[] STEP_COLORS = {Color.blue, new Color(0, 160, 0)};
  static final Color EXTRAPOLATION_COLOR = Color.red;

  private Richrdsn app;
  /** true for the difference quotient plot, false for the function plot */
  private boolean quotient;
  private GraphParameters params = new GraphParameters();
  private int pLeft, pTop, pWidth, pHeight;

  protected GraphicsField(Richrdsn applet, boolean quotient, String title) {
    app = applet;
    this.quotient = quotient;
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0), title,
                                         TitledBorder.CENTER, TitledBorder.BELOW_TOP),
        BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                                           BorderFactory.createLoweredBevelBorder())));
  }

  public void setParameters(GraphParameters gp) {
    params = gp;
  }

  protected double xToP(double x) {
    // Maps xMin to 0 and xMax to pWidth: with [0, 2] and pWidth 200, x = 0.5 lands at 50.
    return (x - params.xMin) / (params.xMax - params.xMin) * pWidth;
  }

  protected double yToP(double y) {
    // Flipped so that larger y is higher: with [-1, 1] and pHeight 100, y = 0.5 lands at 25.
    return (params.yMax - y) / (params.yMax - params.yMin) * pHeight;
  }

  private static String label(int k, int scale) {
    // The tick value is k times 10 to the power scale, written exactly as a decimal: k = 25 with
    // scale -2 gives "0.25", and k = 3 with scale 2 gives "300".
    return new BigDecimal(k).scaleByPowerOfTen(scale).toPlainString();
  }

  private static int firstLabel(int min, int step) {
    // Gives the smallest multiple of step not below min. Integer division truncates toward zero,
    // so only a positive min needs the step added: 7 with step 5 gives 10, while -7 gives -5
    // directly.
    int v = (min / step) * step;
    return (v < min) ? v + step : v;
  }

  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;
    AffineTransform saveT = g.getTransform();
    Shape saveClip = g.getClip();
    Color saveC = g.getColor();
    g.translate(getInsets().left, getInsets().top);
    int width = getWidth() - getInsets().left - getInsets().right;
    int height = getHeight() - getInsets().top - getInsets().bottom;
    g.setColor(Color.white);
    g.fill(new Rectangle2D.Double(0, 0, width, height));

    FontMetrics fm = g.getFontMetrics();
    int labelWidth = 0;
    for (int k = firstLabel(params.yLabelMin, params.yLabelStep); k <= params.yLabelMax; k += params.yLabelStep)
      labelWidth = Math.max(labelWidth, fm.stringWidth(label(k, params.yLabelScale)));
    pLeft = labelWidth + 7;
    pTop = 4 + fm.getAscent() / 2;
    // Half the last x label's width is kept free at the right, so that label, centred on its tick,
    // is not cut off.
    pWidth = width - pLeft - 4 - fm.stringWidth(label(params.xLabelMax, params.xLabelScale)) / 2;
    pHeight = height - pTop - fm.getAscent() - 7;

    g.setColor(axesColor);
    g.draw(new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight));
    g.draw(new Line2D.Double(pLeft, pTop + pHeight, pLeft + pWidth, pTop + pHeight));
    for (int k = firstLabel(params.yLabelMin, params.yLabelStep); k <= params.yLabelMax; k += params.yLabelStep) {
      String s = label(k, params.yLabelScale);
      // pTop is added because the graphics are not yet moved to the plot corner.
      double y = pTop + yToP(k * Math.pow(10, params.yLabelScale));
      g.drawString(s, pLeft - fm.stringWidth(s) - 3, (float) y + fm.getAscent() / 2);
      g.draw(new Line2D.Double(pLeft, y, pLeft + 4, y));
    }
    for (int k = firstLabel(params.xLabelMin, params.xLabelStep); k <= params.xLabelMax; k += params.xLabelStep) {
      String s = label(k, params.xLabelScale);
      double x = pLeft + xToP(k * Math.pow(10, params.xLabelScale));
      g.drawString(s, (float) x - fm.stringWidth(s) / 2, pTop + pHeight + 3 + fm.getAscent());
      g.draw(new Line2D.Double(x, pTop + pHeight - 4, x, pTop + pHeight));
    }

    g.translate(pLeft, pTop);
    // The clip reaches one pixel beyond the plot so that lines lying on its right and bottom edges
    // still show.
    g.clip(new Rectangle2D.Double(0, 0, pWidth + 1, pHeight + 1));
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    if (quotient)
      paintQuotient(g);
    else
      paintFunction(g);

    // The Graphics passed in is used directly, not copied, so the transform, clip and colour are
    // put back for whatever paints after this.
    g.setTransform(saveT);
    g.setClip(saveClip);
    g.setColor(saveC);
  }

  /** f, the secants over the two steps, and the lines with the exact and extrapolated slopes */
  protected void paintFunction(Graphics2D g) {
    SFunction f = app.getFunction();
    SParams p = app.getParams();
    double y0 = f.eval(p.x0);
    g.setColor(Color.black);
    g.draw(curve(f));
    for (int i = 0; i < 2; i++) {
      g.setColor(STEP_COLORS[i]);
      // The secant slope over step i, drawn through (x0, f(x0)); the dot marks where the secant
      // meets f again at x0 + h.
      g.draw(line(p.x0, y0, app.getQuotient(app.getStep(i))));
      dot(g, p.x0 + app.getStep(i), f.eval(p.x0 + app.getStep(i)));
    }
    g.setColor(Color.gray);
    g.draw(line(p.x0, y0, p.derivative));
    g.setColor(EXTRAPOLATION_COLOR);
    g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {6f, 4f}, 0f));
    g.draw(line(p.x0, y0, app.getExtrapolation()));
    // Back to the default stroke so the dashes do not carry into later drawing.
    g.setStroke(new BasicStroke());
    g.setColor(Color.black);
    dot(g, p.x0, y0);
  }

  /** D(h), its values at the two steps, the line through them down to h = 0, and f'(x0) */
  private void paintQuotient(Graphics2D g) {
    g.setColor(Color.black);
    // Wrapping the quotient as a Function lets curve plot D over the h axis.
    g.draw(curve(new Function() {
      public double eval(double h) {
        return app.getQuotient(h);
      }
    }));
    double h1 = app.getStep(0), h2 = app.getStep(1);
    double d1 = app.getQuotient(h1), d2 = app.getQuotient(h2);
    g.setColor(EXTRAPOLATION_COLOR);
    // The line ends at the value, at xMax, of the line through (h1, d1) and (h2, d2): h1 = 0.2, d1
    // = 1.2, h2 = 0.1, d2 = 1.1 and xMax = 0.5 give 1.2 + 0.3 * 1 = 1.5.
    g.draw(new Line2D.Double(xToP(0), yToP(app.getExtrapolation()), xToP(params.xMax),
        yToP(d1 + (params.xMax - h1) * (d2 - d1) / (h2 - h1))));
    dot(g, 0, app.getExtrapolation());
    for (int i = 0; i < 2; i++) {
      g.setColor(STEP_COLORS[i]);
      dot(g, app.getStep(i), app.getQuotient(app.getStep(i)));
    }
    g.setColor(Color.gray);
    // An open ring of radius 5 at h = 0 marks the exact derivative beside the filled extrapolation
    // dot.
    g.draw(new Ellipse2D.Double(xToP(0) - 5, yToP(app.getParams().derivative) - 5, 10, 10));
  }

  /** The graph of f over the plot's x range, one sample a pixel; f(0) is never taken */
  protected GeneralPath curve(Function f) {
    GeneralPath path = new GeneralPath();
    for (int p = 0; p <= pWidth; p++) {
      // Pixel 0 is sampled half a pixel in, so with xMin 0, xMax 0.5 and pWidth 200 the first x is
      // 0.00125, not 0.
      double x = params.xMin + (Math.max(p, 0.5)) * (params.xMax - params.xMin) / pWidth;
      float y = (float) yToP(f.eval(x));
      if (p == 0)
        path.moveTo(p, y);
      else
        path.lineTo(p, y);
    }
    return path;
  }

  /** The line through (x, y) with the given slope, across the plot */
  private Line2D line(double x, double y, double slope) {
    return new Line2D.Double(xToP(params.xMin), yToP(y + (params.xMin - x) * slope),
                             xToP(params.xMax), yToP(y + (params.xMax - x) * slope));
  }

  private void dot(Graphics2D g, double x, double y) {
    g.fill(new Ellipse2D.Double(xToP(x) - 3, yToP(y) - 3, 6, 6));
  }
}
