package interpolation.bspline;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
  A <code>JComponent</code> that plots the B-splines of the degree chosen in
  its <code>BSpline</code> panel, one colour per spline, with the knots marked
  on the x axis.  Axis labels are given in tenths of a unit.
*/
public class GraphicsField extends JPanel {

  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;

  /**
    Colours of the splines, used in turn by spline index.
  */
  static final Color[] splineColors = {
    Color.red, Color.blue, new Color(0,150,0), Color.magenta,
    Color.orange, new Color(0,160,160), Color.black
  };

  private BSpline app;

  private GraphParameters params;

  GraphicsField(BSpline applet) {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder
                            (BorderFactory.createEmptyBorder(5,5,5,5),
                             BorderFactory.createCompoundBorder
                               (BorderFactory.createBevelBorder(BevelBorder.RAISED),
                                BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
    app = applet;
    params = new GraphParameters();
  }

  public void setParameters(GraphParameters gp) {
    params = gp;
  }

  // A label value in tenths: 25 reads "2.5", -5 reads "-0.5".
  private TextLayout label(Graphics2D g, int tenths) {
    // The sign is taken separately because / and % keep the sign. Without abs, -25 would read
    // "-2.-5".
    String text = (tenths < 0 ? "-" : "") + Math.abs(tenths)/10 + "." + Math.abs(tenths)%10;
    return new TextLayout(text, g.getFont(), g.getFontRenderContext());
  }

  // First multiple of step at or above min, so labels line up with 0.
  private static int firstLabel(int min, int step) {
    // Example: min = -7, step = 5 gives -5. step must be above 0, or a loop never ends.
    int v = 0;
    while (v > min) v -= step;
    while (v < min) v += step;
    return v;
  }

  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;

    Color saveC = g.getColor();
    AffineTransform saveT = g.getTransform();

    Insets in = getInsets();
    g.translate(in.left, in.top);
    int drawWidth = getWidth() - (in.left + in.right);
    int drawHeight = getHeight() - (in.top + in.bottom);

    g.setColor(graphBackground);
    g.fill(new Rectangle2D.Double(0,0,drawWidth,drawHeight));

    // Margins from the widest y label and the x label height.
    double leftWidth = 0, bottomHeight = 0, topHeight = 0, rightWidth = 0;
    for (int v = firstLabel(params.yLabelMin, params.yLabelStep); v <= params.yLabelMax; v += params.yLabelStep) {
      TextLayout l = label(g, v);
      leftWidth = Math.max(leftWidth, l.getVisibleAdvance());
      // The bounds' y is negative (above the baseline), so this is 4 plus half the label height:
      // room for the top label centred on its tick.
      topHeight = 4 - l.getBounds().getY()/2;
    }
    for (int v = firstLabel(params.xLabelMin, params.xLabelStep); v <= params.xLabelMax; v += params.xLabelStep) {
      TextLayout l = label(g, v);
      bottomHeight = Math.max(bottomHeight, l.getBounds().getHeight());
      // Half the last label's width plus 3, so the rightmost label, centred on its tick, fits.
      rightWidth = 3 + l.getBounds().getWidth()/2;
    }
    // Rounded to whole pixels. The 6 leaves space for the gap and the ticks.
    leftWidth = (int)(leftWidth + 6);
    bottomHeight = (int)(bottomHeight + 6);
    topHeight = (int)topHeight;
    rightWidth = (int)rightWidth;
    // The 1 keeps the far axis pixel inside the field.
    double xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
    double yDrawRange = drawHeight - 1 - topHeight - bottomHeight;
    // xMax == xMin or yMax == yMin would give an infinite scale.
    double xScale = xDrawRange/(params.xMax - params.xMin);
    double yScale = yDrawRange/(params.yMax - params.yMin);

    // Axes, ticks and labels
    g.setColor(axesColor);
    g.draw(new Line2D.Double(leftWidth,topHeight,leftWidth,topHeight+yDrawRange));
    g.draw(new Line2D.Double(leftWidth,topHeight+yDrawRange,leftWidth+xDrawRange,topHeight+yDrawRange));
    for (int v = firstLabel(params.yLabelMin, params.yLabelStep); v <= params.yLabelMax; v += params.yLabelStep) {
      TextLayout l = label(g, v);
      // v is in tenths, so v/10.0 is the value. yMax is at the top because screen y grows
      // downward. The .5 centres on the pixel.
      double vCenter = (params.yMax - v/10.0)*yScale + topHeight + .5;
      l.draw(g,(float)(leftWidth-l.getVisibleAdvance()-3),(float)(vCenter-l.getBounds().getY()/2));
      g.draw(new Line2D.Double(leftWidth+1,vCenter,leftWidth+4,vCenter));
    }
    for (int v = firstLabel(params.xLabelMin, params.xLabelStep); v <= params.xLabelMax; v += params.xLabelStep) {
      TextLayout l = label(g, v);
      double hCenter = (v/10.0 - params.xMin)*xScale + leftWidth + .5;
      // Subtracting the bounds' x corrects for the glyphs' side bearing, so the label is centred
      // on the tick.
      l.draw(g,(float)(hCenter-l.getBounds().getWidth()/2-l.getBounds().getX()),
             (float)(topHeight+yDrawRange+3-(l.getBounds().getY()-1)));
      g.draw(new Line2D.Double(hCenter,topHeight+yDrawRange-4,hCenter,topHeight+yDrawRange));
    }

    g.translate(leftWidth, topHeight);
    // One extra pixel above and below keeps curves at yMin and yMax from being cut in half.
    g.clip(new Rectangle2D.Double(0,-1,xDrawRange+1,yDrawRange+2));
    renderSplines(g, xDrawRange, yDrawRange, xScale, yScale);

    // Restored because the border is painted with this Graphics after paintComponent.
    g.setTransform(saveT);
    g.setClip(null);
    g.setColor(saveC);
  }

  /**
    Draws each spline over the pixel columns on which it is non-zero.  At x on
    knot interval [t_i, t_i+1), evaluate gives the splines B_(i-deg) .. B_i in
    that order; spline k exists for 0 <= k < (number of knots) - deg - 1.
  */
  private void renderSplines(Graphics2D g, double width, double height, double xScale, double yScale) {
    BSplineSet bss = app.getBSplineSet();
    if (bss == null) return;
    int deg = app.getDegree();
    double[] t = bss.getKnots();
    // For example, 8 knots of degree 3 give 4 splines.
    int n = t.length - deg - 1;
    // Fewer than deg + 2 knots give no spline.
    if (n < 1) return;

    // One sample per pixel column, plus the knots themselves so that the corners are drawn.
    TreeSet<Double> samples = new TreeSet<Double>();
    for (int col = 0; col <= (int)width; col++)
      samples.add(params.xMin + col/xScale);
    for (int j = 0; j < t.length; j++)
      if (t[j] >= params.xMin && t[j] <= params.xMax)
        samples.add(t[j]);

    GeneralPath[] paths = new GeneralPath[n];
    for (double x : samples) {
      // Outside the knots every spline is 0.
      if (x < t[0] || x > t[t.length-1]) continue;
      int i = 0;
      while (i < t.length-2 && x >= t[i+1]) i++;
      double[] vals = bss.evaluate(deg, x);
      for (int m = 0; m <= deg; m++) {
        int k = i - deg + m;
        // Near the ends some of the deg+1 indices fall outside 0..n-1.
        if (k < 0 || k >= n) continue;
        // Screen y is flipped, so yMin lies at the bottom.
        float px = (float)((x - params.xMin)*xScale), py = (float)(height - (vals[m] - params.yMin)*yScale);
        if (paths[k] == null) {
          paths[k] = new GeneralPath();
          paths[k].moveTo(px, py);
        } else {
          paths[k].lineTo(px, py);
        }
      }
    }
    for (int k = 0; k < n; k++) {
      if (paths[k] == null) continue;
      // Colours repeat after seven; spline 7 is red again.
      g.setColor(splineColors[k % splineColors.length]);
      g.draw(paths[k]);
    }

    // The knots, as dots on the x axis
    g.setColor(axesColor);
    for (int j = 0; j < t.length; j++) {
      double px = (t[j] - params.xMin)*xScale;
      // Dots are 5 pixels wide, centred on the axis; knots outside the x range are skipped.
      if (px >= 0 && px <= width)
        g.fill(new Ellipse2D.Double(px-2.5, height-2.5, 5, 5));
    }
  }
}
