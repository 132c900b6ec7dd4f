/*
 * Draws the Romberg panel's plot: the trapezoids of the newest table row, each filled and then
 * outlined, with the integrand curve on top. Each paint reads the integrand and the interval count
 * from the Romberg panel, so a repaint is all it needs after a row is added or the table is reset.
 */
package integration.romberg;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

import integration.adaptivq.SelectableIntegrand;

/**
 * The plot of Romberg: the integrand over its interval with the trapezoids of the last row.
 */
class GraphicsField extends integration.richrdsn.GraphicsField {

  private static final Color TRAPEZOID_COLOR = new Color(190, 210, 255);

  private Romberg app;

  GraphicsField(Romberg app) {
    // Richrdsn's function plot, whose drawing is replaced below
    super(null, false, "f(x) and the trapezoids");
    this.app = app;
  }

  protected void paintFunction(Graphics2D g) {
    SelectableIntegrand f = app.getFunction();
    double a = f.getLimits().getA(), b = f.getLimits().getB();
    // Before the first row the count is 0, so only the curve is drawn.
    int n = app.getIntervals();
    for (int i = 0; i < n; i++) {
      double x0 = a + i * (b - a) / n, x1 = a + (i + 1) * (b - a) / n;
      GeneralPath t = new GeneralPath();
      t.moveTo((float) xToP(x0), (float) yToP(0));
      t.lineTo((float) xToP(x0), (float) yToP(f.eval(x0)));
      t.lineTo((float) xToP(x1), (float) yToP(f.eval(x1)));
      t.lineTo((float) xToP(x1), (float) yToP(0));
      t.closePath();
      g.setColor(TRAPEZOID_COLOR);
      g.fill(t);
      g.setColor(Color.blue);
      g.draw(t);
    }
    g.setColor(Color.black);
    g.draw(curve(f));
  }
}
