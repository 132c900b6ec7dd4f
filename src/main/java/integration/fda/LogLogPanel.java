/*
 * Plots each point at log10 h across and log10 |error| down, as a dot coloured by its method
 * index. The h axis always spans the decades -3 to 0. The error axis starts at -12 to 0 and is
 * widened by setData to fit the data. Points whose error is zero, NaN or infinite are left out of
 * both the range and the plot.
 */
package integration.fda;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Plots |error| against h on log-log axes, one dot a measured point in its method's colour.
 */
public class LogLogPanel extends JPanel {

	/**
	 * setData replaces this list with the caller's list; it is not copied.
	 */
	ArrayList<Point> data = new ArrayList<Point>();
	Vector<Method> methods;
	/**
	 * Decades shown: h from 10^-3 to 10^0 (the h slider's range), the error from 10^yMin to
	 * 10^yMax, widened to take every point in.
	 */
	int xMin = -3, xMax = 0, yMin = -12, yMax = 0;

	public LogLogPanel() {
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
						BorderFactory.createEmptyBorder(0, 4, 4, 0), "Error vs. h (log-log)", TitledBorder.CENTER, TitledBorder.BELOW_TOP),
				BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
						BorderFactory.createLoweredBevelBorder())));
	}

	public void setData(ArrayList<Point> points) {
		data = points;
		// Resetting before widening lets the range shrink back when new data have larger errors.
		yMin = -12;
		yMax = 0;
		for(Point p : data) {
			// log10 of 0 is negative infinity and would wreck the range, so such points are
			// skipped here as in painting.
			if(p.error == 0 || Double.isNaN(p.error) || Double.isInfinite(p.error))
				continue;
			double e = Math.log10(Math.abs(p.error));
			// For example, an error of 3e-14 has log10 of about -13.5, whose floor is -14, so yMin
			// becomes -14.
			yMin = Math.min(yMin, (int)Math.floor(e));
			yMax = Math.max(yMax, (int)Math.ceil(e));
		}
		repaint();
	}

	public void setMethods(Vector<Method> methods) {
		this.methods = methods;
		repaint();
	}

	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D)oldG;
		double left = getInsets().left, top = getInsets().top;
		double width = getWidth()-(getInsets().left+getInsets().right);
		double height = getHeight()-(getInsets().top+getInsets().bottom);
		g.setColor(Color.WHITE);
		g.fill(new Rectangle2D.Double(left, top, width, height));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Plot area inside margins for the decade labels.
		double pl = left+40, pt = top+10, pw = width-50, ph = height-35;
		// When the panel is too small for the margins, nothing but the background is drawn.
		if(pw <= 0 || ph <= 0)
			return;
		g.setFont(g.getFont().deriveFont(10f));
		// Keeps roughly eight or fewer y labels. A span of 14 decades gives step 1 (14/8 = 1), and
		// a span of 20 gives step 2.
		int yStep = Math.max(1, (yMax-yMin)/8);
		for(int e = xMin; e <= xMax; e++) {
			double px = pl+pw*(e-xMin)/(xMax-xMin);
			g.setColor(Color.LIGHT_GRAY);
			g.draw(new Line2D.Double(px, pt, px, pt+ph));
			g.setColor(Color.BLACK);
			g.drawString("1e" + e, (float)px-10, (float)(pt+ph+14));
		}
		for(int e = yMin; e <= yMax; e += yStep) {
			double py = pt+ph*(yMax-e)/(yMax-yMin);
			g.setColor(Color.LIGHT_GRAY);
			g.draw(new Line2D.Double(pl, py, pl+pw, py));
			g.setColor(Color.BLACK);
			g.drawString("1e" + e, (float)left+4, (float)py+4);
		}
		g.drawString("h", (float)(pl+pw/2), (float)(pt+ph+28));

		for(Point p : data) {
			if(p.error == 0 || Double.isNaN(p.error) || Double.isInfinite(p.error))
				continue;
			// There is no clipping, so an h outside 10^-3 to 1 lands outside the grid.
			double px = pl+pw*(Math.log10(p.h)-xMin)/(xMax-xMin);
			double py = pt+ph*(yMax-Math.log10(Math.abs(p.error)))/(yMax-yMin);
			// Black is used when no method list is set or the index is past its end.
			g.setColor(methods != null && p.method < methods.size() ? methods.get(p.method).getColor() : Color.BLACK);
			g.fillOval((int)px-3, (int)py-3, 6, 6);
		}
	}
}
