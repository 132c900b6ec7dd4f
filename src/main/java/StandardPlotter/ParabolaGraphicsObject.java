package StandardPlotter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * The parabola p(t) = a + b (t - s) + c (t - s)(t - r), drawn across the plot. Through three
 * points it is the Newton form with s = x0, r = x1; from x, f, f', f'' it is the Taylor quadratic
 * with s = r = x.
 */
public class ParabolaGraphicsObject extends GraphicsComponent {

  private final double a, b, c, s, r;
  private final Color color;

  /** The parabola through three points; coinciding x values leave nothing to draw. */
  public ParabolaGraphicsObject(Point2D.Double p0, Point2D.Double p1, Point2D.Double p2,
                                Color _color, String newName) {
    super(newName);
    s = p0.x;
    r = p1.x;
    a = p0.y;
    // b and c are the first and second divided differences. E.g. (0,0), (1,1), (2,4) give b = 1, c
    // = 1, so p(t) = t^2.
    b = (p1.y - p0.y) / (p1.x - p0.x);
    c = ((p2.y - p1.y) / (p2.x - p1.x) - b) / (p2.x - p0.x);
    color = _color;
  }

  /** The quadratic f + f'(t - x) + f''/2 (t - x)^2. */
  public ParabolaGraphicsObject(double x, double fx, double fpx, double fppx, Color _color,
                                String newName) {
    super(newName);
    // With s = r the product term becomes (t - x)^2, so c must be half of f''.
    s = r = x;
    a = fx;
    b = fpx;
    c = fppx / 2.0;
    color = _color;
  }

  public double value(double t) {
    return a + b * (t - s) + c * (t - s) * (t - r);
  }

  public void draw(Graphics2D g, PlotPanel plotPanel) {
    g.setColor(color);
    plotPanel.drawCurve(g, this::value);
  }
}
