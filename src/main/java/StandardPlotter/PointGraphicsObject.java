package StandardPlotter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * A point marker of a given pixel radius, filled (a point) or drawn as a ring (a circle), with an
 * optional label below it
 * (above it at the plot's bottom edge).
 */
public class PointGraphicsObject extends GraphicsComponent {

  private final Point2D.Double point;
  private final Color color;
  private final int radius;
  private final boolean filled;
  private final String label;

  public PointGraphicsObject(Point2D.Double _point, Color _color, int _radius, boolean _filled,
                             String newName, String _label) {
    super(newName);
    // Copied so the caller's Point2D can change without moving the marker.
    point = new Point2D.Double(_point.x, _point.y);
    color = _color;
    radius = _radius;
    filled = _filled;
    label = _label;
  }

  public void draw(Graphics2D g, PlotPanel plotPanel) {
    int x = plotPanel.toScreenX(point.x);
    int y = plotPanel.toScreenY(point.y);
    g.setColor(color);
    if (filled)
      g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
    else
      g.drawOval(x - radius, y - radius, 2 * radius, 2 * radius);
    // The baseline goes 14 px below the marker when that fits within the panel height, else 4 px
    // above its top.
    if (label != null) // below the point, or above it at the bottom edge
      g.drawString(label, x - radius, y + radius + 14 <= plotPanel.height() ? y + radius + 14 : y - radius - 4);
  }
}
