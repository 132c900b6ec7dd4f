package StandardPlotter;

import Jama.LUDecomposition;
import Jama.Matrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * The linear fraction phi(t) = (t - u) / (v t - w) through three points, drawn across the plot.
 * Its root u is the next iterate of linear fractional interpolation.
 */
public class LinearFractionGraphicsObject extends GraphicsComponent {

  /**
   * NaN until a fit succeeds; value is then NaN everywhere and drawCurve draws nothing.
   */
  private double u = Double.NaN, v = Double.NaN, w = Double.NaN;
  private Color color = Color.black;

  public LinearFractionGraphicsObject() {
    // The name stays empty until setLook.
    super("");
  }

  /**
   * Fits phi through the three points: each gives u + (f x) v - f w = x. Returns false, and keeps
   * the previous fit, when the system is singular or the result is not finite.
   */
  boolean fit(Point2D.Double p0, Point2D.Double p1, Point2D.Double p2) {
    Point2D.Double[] points = {p0, p1, p2};
    // Columns hold the coefficients of u, v and w in that order, one row per point.
    Matrix A = new Matrix(3, 3);
    Matrix rhs = new Matrix(3, 1);
    for (int i = 0; i < 3; i++) {
      A.set(i, 0, 1);
      A.set(i, 1, points[i].y * points[i].x);
      A.set(i, 2, -points[i].y);
      rhs.set(i, 0, points[i].x);
    }
    LUDecomposition lu = new LUDecomposition(A);
    // Two identical points give identical rows, for example, and make the system singular.
    if (!lu.isNonsingular())
      return false;
    Matrix uvw = lu.solve(rhs);
    // The fields are written only after all three values pass, so a failed fit keeps the previous
    // fit whole.
    for (int i = 0; i < 3; i++)
      if (Double.isNaN(uvw.get(i, 0)) || Double.isInfinite(uvw.get(i, 0)))
        return false;
    u = uvw.get(0, 0);
    v = uvw.get(1, 0);
    w = uvw.get(2, 0);
    return true;
  }

  void setLook(Color _color, String newName) {
    color = _color;
    name = newName;
  }

  public double get_u() {
    return u;
  }

  /**
   * At t = w / v the denominator is zero; the resulting infinite or NaN value is skipped by
   * drawCurve.
   */
  public double value(double t) {
    return (t - u) / (v * t - w);
  }

  public void draw(Graphics2D g, PlotPanel plotPanel) {
    g.setColor(color);
    plotPanel.drawCurve(g, this::value);
  }
}
