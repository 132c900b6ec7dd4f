/*
 * Works out the Cartesian end points of a segment, a vertical line or a sloped line spanning the
 * plot's x range, converts them to pixels and strokes them in the given width and colour; the
 * slope constructor leaves point2 null, which draw uses to tell the kinds apart.
 */
package StandardPlotter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Point2D;

/**
 * A line segment between two points, or a line through a point with a given slope that spans
 * the whole plot, with an optional label at the segment's upper end.
 */
public class LineGraphicsObject extends GraphicsComponent {

  private final Point2D.Double point1;
  private Point2D.Double point2;
  private final double slope;
  private final int lineWidth;
  private final Color color;
  private final String label;

  public LineGraphicsObject(Point2D.Double _point1, Point2D.Double _point2, int _lineWidth,
                            Color _color, String newName, String _label) {
    super(newName);
    point1 = new Point2D.Double(_point1.x, _point1.y);
    point2 = new Point2D.Double(_point2.x, _point2.y);
    // NaN marks a two-point segment; draw does not read the slope while point2 is set.
    slope = Double.NaN;
    lineWidth = _lineWidth;
    color = _color;
    label = _label;
  }

  public LineGraphicsObject(Point2D.Double point, double _slope, Color _color, String newName,
                            String _label) {
    super(newName);
    point1 = new Point2D.Double(point.x, point.y);
    slope = _slope;
    lineWidth = 1;
    color = _color;
    label = _label;
  }

  public void draw(Graphics2D g, PlotPanel plotPanel) {
    double x1, y1, x2, y2;
    if (point2 != null) {
      x1 = point1.x; y1 = point1.y; x2 = point2.x; y2 = point2.y;
    } else if (Double.isInfinite(slope) || Math.abs(slope) >= Double.MAX_VALUE) {
      // An infinite or overflowing slope gives a vertical line at point1.x across the plot's y
      // range.
      x1 = x2 = point1.x; y1 = plotPanel.getYMin(); y2 = plotPanel.getYMax();
    } else {
      x1 = plotPanel.getXMin(); x2 = plotPanel.getXMax();
      // Point (1, 2) with slope 3 over x from -1 to 1 gives y from -4 to 2.
      y1 = point1.y + slope * (x1 - point1.x);
      y2 = point1.y + slope * (x2 - point1.x);
    }
    int sx1 = plotPanel.toScreenX(x1), sy1 = plotPanel.toScreenY(y1);
    int sx2 = plotPanel.toScreenX(x2), sy2 = plotPanel.toScreenY(y2);

    // Restoring the old stroke keeps objects drawn later at their own width.
    Stroke oldStroke = g.getStroke();
    g.setStroke(new BasicStroke(lineWidth));
    g.setColor(color);
    g.drawLine(sx1, sy1, sx2, sy2);
    g.setStroke(oldStroke);
    if (label != null)
      g.drawString(label, Math.min(sx1, sx2) - 3, Math.min(sy1, sy2) - 4);
  }
}
