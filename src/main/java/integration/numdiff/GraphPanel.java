package integration.numdiff;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import integration.fda.Expression;

/**
 * FDA's plot of the function and its slope, drawn for data: the samples (blue), the exact
 * derivative (black) and the centered differences of the samples (red).
 */
class GraphPanel extends integration.fda.GraphPanel {

	Expression function;
	double[] x, y, d;

	/** The samples y at x, and d, the differences at x (NaN where there are none). */
	void setData(Expression function, double[] x, double[] y, double[] d) {
		this.function = function;
		this.x = x;
		this.y = y;
		this.d = d;
		repaint();
	}

	public void paintComponent(Graphics oldG) {
		// FDA's panel paints the frame and sets zoom and centre; it is given no function to draw.
		super.paintComponent(oldG);
		// Nothing is drawn until setData has been called.
		if(x == null)
			return;
		// Works on a copy so the clip, translation and antialiasing do not leak to other painting;
		// the copy is disposed at the end.
		Graphics2D g = (Graphics2D)oldG.create();
		g.clip(new Rectangle2D.Double(getInsets().left, getInsets().top,
				getWidth()-(getInsets().left+getInsets().right), getHeight()-(getInsets().top+getInsets().bottom)));
		g.translate(centerX, centerY);
		g.setColor(Color.LIGHT_GRAY);
		g.draw(new Line2D.Double(-getWidth(), 0, getWidth(), 0));
		g.draw(new Line2D.Double(0, -getHeight(), 0, getHeight()));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The exact derivative is drawn at 301 evenly spaced points, finer than most sample sets.
		// Example: [0.5, 3.5] gives a step of 0.01.
		int m = 300;
		double[] t = new double[m+1], exact = new double[m+1];
		for(int i = 0; i <= m; i++) {
			t[i] = x[0]+i*(x[x.length-1]-x[0])/m;
			exact[i] = function.evaluateDerivative(t[i]);
		}
		g.setColor(Color.BLUE);
		g.draw(path(x, y));
		g.setColor(Color.BLACK);
		g.draw(path(t, exact));
		g.setColor(Color.RED);
		g.draw(path(x, d));
		g.dispose();
	}

	/** The line through the points (x[i], y[i]), broken where y[i] is not finite. */
	private Path2D path(double[] x, double[] y) {
		Path2D p = new Path2D.Double();
		boolean on = false;
		for(int i = 0; i < x.length; i++) {
			// A non-finite value ends the current piece; the next finite point starts a new one
			// with moveTo, so the NaN ends of d stay undrawn.
			if(Double.isNaN(y[i]) || Double.isInfinite(y[i]))
				on = false;
			else if(on)
				p.lineTo(x[i]*zoom, -y[i]*zoom);
			else {
				p.moveTo(x[i]*zoom, -y[i]*zoom);
				on = true;
			}
		}
		return p;
	}
}
