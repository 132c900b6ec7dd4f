package integration.adaptivq;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import integration.adaptivq.quadrature.QuadManager;
import integration.mntcurve.GraphParameters;

/**
 * Graph of the integrand with the finished intervals of the quadrature under it and the bars
 * between the intervals. Coordinates follow integration/mntcurve's field: pixel (0, 0) is the
 * top left corner of the plot area, which starts at (pLeft, pTop) inside the border.
 */
public class GraphicsField extends JPanel
{
  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;
  private static final Color functionColor = Color.black;

  private AdaptivQ app;
  private GraphParameters params = new GraphParameters();

  private int pWidth, pHeight;
  private int pLeft, pTop;

  GraphicsField(AdaptivQ applet)
  {
    app = applet;
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
  }

  void setParameters(GraphParameters gp)
  {
    params = gp;
  }

  public int getPHeight() {return pHeight;}

  public int getPLeft() {return pLeft;}

  public int getPTop() {return pTop;}

  public int getPWidth() {return pWidth;}

  /** Text of label k, which stands for k times 10 to the scale */
  private static String label(int k, int scale)
  {
    // For example, label(25, -1) gives "2.5" and label(3, 2) gives "300". toPlainString keeps
    // exponent notation out of the axis text.
    return new BigDecimal(k).scaleByPowerOfTen(scale).toPlainString();
  }

  /** First multiple of the step not below min */
  private static int firstLabel(int min, int step)
  {
    // Division truncates toward zero and step must be positive. For min 7 and step 5, v is 5 and
    // is raised to 10; for min -7, v is already -5.
    int v = (min / step) * step;
    return (v < min) ? v + step : v;
  }

  @Override
  public void paintComponent(Graphics oldG)
  {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;
    Color saveC = g.getColor();
    // Transform, clip and colour are put back at the end, so painting after this method is neither
    // shifted nor clipped to the plot.
    AffineTransform saveT = g.getTransform();
    Shape saveClip = g.getClip();
    g.translate(getInsets().left, getInsets().top);
    int width = getWidth() - getInsets().left - getInsets().right;
    int height = getHeight() - getInsets().top - getInsets().bottom;
    g.setColor(graphBackground);
    g.fill(new Rectangle2D.Double(0, 0, width, height));

    // Margins: the widest y label on the left, one label height below, half a label above and
    // right so the end labels fit.
    FontMetrics fm = g.getFontMetrics();
    int labelWidth = 0;
    for (int k = firstLabel(params.yLabelMin, params.yLabelStep); k <= params.yLabelMax; k += params.yLabelStep)
      labelWidth = Math.max(labelWidth, fm.stringWidth(label(k, params.yLabelScale)));
    pLeft = labelWidth + 7;
    // Half a label ascent above the plot lets the top y label fit.
    pTop = 4 + fm.getAscent() / 2;
    int pRight = 4 + fm.stringWidth(label(params.xLabelMax, params.xLabelScale)) / 2;
    pWidth = width - pLeft - pRight;
    // One label ascent plus 7 pixels below the plot leaves room for the x labels.
    pHeight = height - pTop - fm.getAscent() - 7;

    QuadManager qm = app.getQuadManager();
    // The intervals are drawn with the plot's top left corner as origin. The translation is undone
    // before the axes, which add pLeft and pTop themselves.
    g.translate(pLeft, pTop);
    qm.renderIntervals(g);
    g.translate(-pLeft, -pTop);

    // Axes with their labels and ticks
    g.setColor(axesColor);
    // pHeight - 1 is the last pixel row of the plot.
    g.draw(new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1));
    g.draw(new Line2D.Double(pLeft, pTop + pHeight - 1, pLeft + pWidth - 1, pTop + pHeight - 1));
    for (int k = firstLabel(params.yLabelMin, params.yLabelStep); k <= params.yLabelMax; k += params.yLabelStep)
    {
      String s = label(k, params.yLabelScale);
      int y = pTop + yConvertToP(k * Math.pow(10, params.yLabelScale));
      g.drawString(s, pLeft - fm.stringWidth(s) - 3, y + fm.getAscent() / 2);
      g.draw(new Line2D.Double(pLeft + 1, y, pLeft + 4, y));
    }
    for (int k = firstLabel(params.xLabelMin, params.xLabelStep); k <= params.xLabelMax; k += params.xLabelStep)
    {
      String s = label(k, params.xLabelScale);
      int x = pLeft + xConvertToP(k * Math.pow(10, params.xLabelScale));
      g.drawString(s, x - fm.stringWidth(s) / 2, pTop + pHeight + 3 + fm.getAscent());
      g.draw(new Line2D.Double(x, pTop + pHeight - 5, x, pTop + pHeight - 1));
    }

    // The integrand, one sample a pixel column, broken at its jumps and clipped to the plot
    g.translate(pLeft, pTop);
    Rectangle2D plot = new Rectangle2D.Double(0, 0, pWidth, pHeight);
    // Values outside yMin..yMax would otherwise be drawn over the labels and the border.
    g.clip(plot);
    SelectableIntegrand f = app.getFunction();
    double[] breaks = (f instanceof SelectableIntegrand.Discontinuous)
        ? ((SelectableIntegrand.Discontinuous) f).getDiscontinuities() : new double[0];
    GeneralPath graph = new GeneralPath();
    for (int p = 0; p < pWidth; p++)
    {
      // This samples the column centre. Column 0's centre maps to xMin and column pWidth - 1's
      // centre maps to xMax.
      double x = xConvertToR(p + 0.5);
      // The cusp of the shifted square root lies between samples; its pixel column shows it.
      if (f instanceof SelectableIntegrand.ShiftedSquareRoot && xConvertToR(p) <= 0 && 0 < xConvertToR(p + 1))
        x = 0;
      boolean jump = false;
      for (double d : breaks)
        jump |= p > 0 && xConvertToR(p - 0.5) < d && x >= d;
      float y = (float) yConvertToPD(f.eval(x));
      if (p == 0 || jump)
        graph.moveTo(p + 0.5f, y);
      else
        graph.lineTo(p + 0.5f, y);
    }
    g.setColor(functionColor);
    g.draw(graph);
    // The bars are drawn after the graph, so they lie on top of it, in plot coordinates and inside
    // the clip.
    qm.renderBars(g);

    g.setTransform(saveT);
    g.setClip(saveClip);
    g.setColor(saveC);
  }

  // Coordinate conversions, as in integration/mntcurve's field
  public int xConvertToP(double xVal)
  {
    return (int) Math.floor(xConvertToPD(xVal));
  }

  public double xConvertToPD(double xVal)
  {
    // xMin maps to 0.5 and xMax to pWidth - 0.5. This needs xMax != xMin, and pWidth > 1 for the
    // inverse.
    return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
  }

  public double xConvertToR(double xPVal)
  {
    return params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1);
  }

  public int yConvertToP(double yVal)
  {
    return (int) Math.floor(yConvertToPD(yVal));
  }

  public double yConvertToPD(double yVal)
  {
    // The y axis is flipped: yMax maps to 0.5 at the top and yMin to pHeight - 0.5.
    return 0.5 + (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin);
  }

  public double yConvertToR(double yPVal)
  {
    return params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1);
  }
}
