package StandardPlotter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * An arrow from a start point to an end point, drawn with NorreRa's arrow routine.
 */
public class ArrowGraphicsObject extends GraphicsComponent {

  private final Point2D.Double startPoint, endPoint;
  private final Color color;

  public ArrowGraphicsObject(Point2D.Double _startPoint, Point2D.Double _endPoint, Color _color,
                             String newName) {
    super(newName);
    // The points are copied, so later changes to the caller's Point2D objects do not move the
    // arrow.
    startPoint = new Point2D.Double(_startPoint.x, _startPoint.y);
    endPoint = new Point2D.Double(_endPoint.x, _endPoint.y);
    color = _color;
  }

  public void draw(Graphics2D g, PlotPanel plotPanel) {
    g.setColor(color);
    // Both ends are converted on every paint, so the arrow follows the current range and panel
    // size.
    drawArrow(plotPanel.toScreenX(startPoint.x), plotPanel.toScreenY(startPoint.y),
              plotPanel.toScreenX(endPoint.x), plotPanel.toScreenY(endPoint.y), g);
  }

  /** Draws a line from (x1, y1) with an arrowhead at (x2, y2), in pixels. */
  public static void drawArrow(int x1, int y1, int x2, int y2, Graphics g) {
    // The arrow routine is named in full because this class has the same simple name; it takes the
    // Graphics first.
    NorreRa.GraphicsTools.ArrowGraphicsObject.drawArrow(g, x1, y1, x2, y2);
  }
}
