package ode.bdf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

import ode.taylor.GraphParameters;

/**
 * Graph of a stepping method at work: the exact solution of the problem, the exact solutions
 * through the accepted points, the accepted points joined by lines and, in red, the point the
 * current step leads to. The steppers of other modules draw through it as well (see Source).
 */
public class GraphicsField extends JPanel {

	/**
	 * Implemented by solutions that have poles. The graph is not joined across the listed t
	 * values, which must be in ascending order. It is also extrap's SolnsGF.Discontinuous, so the
	 * odes of this package are broken at their poles there too.
	 */
	public static interface Discontinuous extends ode.extrap.SolnsGF.Discontinuous {
	}

	/** What the field draws. */
	public static interface Source {
		/** The exact solution of the initial value problem. */
		Function getExactSoln();
		/** The accepted points (Point2D), starting with the initial value. */
		List getPoints();
		/** The point the current step leads to, or null when none is shown. */
		Point2D getHypotheticalPoint();
	}

	private static final Color BACKGROUND_COLOR = Color.white;
	private static final Color AXES_COLOR = Color.darkGray;
	/** Pixel values are kept within this bound, so far-off values still draw in the right direction. */
	private static final double FAR = 1e5;

	protected Color exactSolnColor = Color.black;
	protected Color otherSolnsColor = new Color(175, 175, 175);
	protected Color approxSolnColor = Color.black;
	protected Color hypColor = Color.red;

	private Source source;
	private GraphParameters params = new GraphParameters();
	private List solutions = new ArrayList();

	/** The plot area, in component pixels. */
	private int pLeft, pTop, pWidth, pHeight;

	/**
	 * Package-private. Adapts a BDF module to Source; other modules pass their own Source.
	 */
	GraphicsField(final BDF app) {
		this(new Source() {
			public Function getExactSoln() { return app.getExactSoln(); }
			public List getPoints() { return app.getPoints(); }
			public Point2D getHypotheticalPoint() { return app.getHypotheticalPoint(); }
		});
	}

	public GraphicsField(Source source) {
		this.source = source;
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createLoweredBevelBorder())));
		setPreferredSize(new Dimension(350, 350));
	}

	/** Adds an exact solution through an accepted point to the graph. */
	public void addSolution(Function soln) {
		solutions.add(soln);
		repaint();
	}

	/** Removes the added solutions. */
	public void reset() {
		solutions.clear();
		repaint();
	}

	public void setParameters(GraphParameters gp) {
		params = gp;
		repaint();
	}

	protected double xToP(double x) {
		return pLeft + (x - params.xMin) / (params.xMax - params.xMin) * pWidth;
	}

	protected double yToP(double y) {
		double p = pTop + (params.yMax - y) / (params.yMax - params.yMin) * pHeight;
		// Clamped because paths take float coordinates. A y near a pole could give a pixel beyond
		// float range, while ±1e5 still points the line the right way.
		return Math.max(-FAR, Math.min(FAR, p));
	}

	/** The t value at the horizontal pixel position px. */
	protected double xToR(double px) {
		// The inverse of xToP.
		return params.xMin + (px - pLeft) / pWidth * (params.xMax - params.xMin);
	}

	/**
	 * The graph of f over [from, to], sampled once a pixel. It is broken where f is not finite
	 * and at the discontinuities of a Discontinuous f.
	 */
	protected GeneralPath graph(Function f, double from, double to) {
		GeneralPath path = new GeneralPath();
		double[] breaks = (f instanceof Discontinuous)
			? ((Discontinuous) f).getDiscontinuities() : new double[0];
		boolean penDown = false;
		// lastT starts at from, so a break exactly at from never lifts the pen.
		double lastT = from;
		double pFrom = xToP(from), pTo = xToP(to);
		for (double px = pFrom; ; px += 1) {
			// Once px reaches the end, the sample is taken at exactly to. From pixel 10 to 12.5,
			// the samples fall at 10, 11, 12 and then at to, so the curve always ends at the
			// interval's end.
			double t = (px < pTo) ? xToR(px) : to;
			double y = f.eval(t);
			for (int i = 0; i < breaks.length; i++)
				if (breaks[i] > lastT && breaks[i] <= t) penDown = false;
			if (Double.isNaN(y) || Double.isInfinite(y)) {
				// This sample is not drawn, and the next finite sample starts a new piece with
				// moveTo.
				penDown = false;
			} else if (penDown) {
				path.lineTo((float) xToP(t), (float) yToP(y));
			} else {
				path.moveTo((float) xToP(t), (float) yToP(y));
				penDown = true;
			}
			lastT = t;
			// Exits after the sample at to.
			if (px >= pTo) break;
		}
		return path;
	}

	/** Drawn after the axes and before the solutions, clipped to the plot area. */
	protected void paintBelow(Graphics2D g) {
	}

	private static boolean isFinite(Point2D p) {
		// Only NaN is left out. An infinite y is held to ±FAR by yToP.
		return !Double.isNaN(p.getY()) && !Double.isNaN(p.getX());
	}

	private void drawLine(Graphics2D g, Point2D a, Point2D b) {
		if (isFinite(a) && isFinite(b))
			g.draw(new Line2D.Double(xToP(a.getX()), yToP(a.getY()), xToP(b.getX()), yToP(b.getY())));
	}

	private void drawPoint(Graphics2D g, Point2D p) {
		// A dot 6 pixels wide, centred on the point.
		if (isFinite(p)) g.fill(new Ellipse2D.Double(xToP(p.getX()) - 3, yToP(p.getY()) - 3, 6, 6));
	}

	/** The text of axis label number v, whose value is v * 10^scale. */
	private static String labelText(int v, int scale) {
		// Scale 2 and v 3 give "300". Scale -1 and v 5 give "0.5", with the decimal separator of
		// the default locale, as String.format uses.
		if (scale >= 0) return String.valueOf(v * (long) Math.pow(10, scale));
		return String.format("%." + (-scale) + "f", v * Math.pow(10, scale));
	}

	/** The label numbers from min to max that are multiples of step. */
	private static List labels(int min, int max, int step) {
		List l = new ArrayList();
		// A step of 0 or less would never end the loop below.
		if (step <= 0) return l;
		// Division truncates toward zero, so the first multiple is raised to the smallest one at
		// or above min. With step 5, min 7 gives 5, raised to 10; min -7 gives -5 directly.
		int v = (min / step) * step;
		if (v < min) v += step;
		for (; v <= max; v += step) l.add(Integer.valueOf(v));
		return l;
	}

	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		// A copy, so the hints, clip and stroke set here do not reach the caller's Graphics.
		Graphics2D g = (Graphics2D) oldG.create();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Insets in = getInsets();
		FontMetrics fm = g.getFontMetrics();
		List xLabels = labels(params.xLabelMin, params.xLabelMax, params.xLabelStep);
		List yLabels = labels(params.yLabelMin, params.yLabelMax, params.yLabelStep);

		int labelWidth = 0;
		for (int i = 0; i < yLabels.size(); i++)
			labelWidth = Math.max(labelWidth, fm.stringWidth(
				labelText(((Integer) yLabels.get(i)).intValue(), params.yLabelScale)));
		// The left margin fits the widest y label plus 7 pixels. The top leaves an ascent for the
		// top label, the right leaves four digit widths for the last x label, and the bottom
		// leaves one text line plus 7.
		pLeft = in.left + labelWidth + 7;
		pTop = in.top + fm.getAscent();
		pWidth = getWidth() - in.right - 4 * fm.charWidth('0') - pLeft;
		pHeight = getHeight() - in.bottom - fm.getHeight() - 7 - pTop;

		g.setColor(BACKGROUND_COLOR);
		g.fillRect(in.left, in.top, getWidth() - in.left - in.right,
			getHeight() - in.top - in.bottom);
		// Too small for axes, so only the background is drawn. This also keeps a zero pWidth from
		// reaching xToR as a divisor.
		if (pWidth < 2 || pHeight < 2) {
			g.dispose();
			return;
		}

		// axes along the left and bottom of the plot area, with their labels and ticks
		g.setColor(AXES_COLOR);
		int bottom = pTop + pHeight;
		g.drawLine(pLeft, pTop, pLeft, bottom);
		g.drawLine(pLeft, bottom, pLeft + pWidth, bottom);
		for (int i = 0; i < yLabels.size(); i++) {
			int v = ((Integer) yLabels.get(i)).intValue();
			// Labels are integers scaled by 10^scale, so label 5 at scale -1 sits at y = 0.5.
			int py = (int) Math.round(yToP(v * Math.pow(10, params.yLabelScale)));
			String s = labelText(v, params.yLabelScale);
			g.drawLine(pLeft, py, pLeft + 4, py);
			// Right-aligned 3 pixels left of the axis and roughly centred on the tick.
			g.drawString(s, pLeft - 3 - fm.stringWidth(s), py + fm.getAscent() / 2 - 1);
		}
		for (int i = 0; i < xLabels.size(); i++) {
			int v = ((Integer) xLabels.get(i)).intValue();
			int px = (int) Math.round(xToP(v * Math.pow(10, params.xLabelScale)));
			String s = labelText(v, params.xLabelScale);
			g.drawLine(px, bottom - 4, px, bottom);
			g.drawString(s, px - fm.stringWidth(s) / 2, bottom + 3 + fm.getAscent());
		}

		Shape clip = g.getClip();
		// Starts one pixel right of pLeft so the curves do not cover the y axis.
		g.clip(new Rectangle2D.Double(pLeft + 1, pTop, pWidth, pHeight));
		paintBelow(g);

		// Drawing order sets what lies on top: the other solutions, then the exact solution in a
		// 1.5 pixel stroke, then the points, then the step.
		g.setColor(otherSolnsColor);
		for (int i = 0; i < solutions.size(); i++)
			g.draw(graph((Function) solutions.get(i), params.xMin, params.xMax));
		if (source.getExactSoln() != null) {
			g.setColor(exactSolnColor);
			g.setStroke(new BasicStroke(1.5f));
			g.draw(graph(source.getExactSoln(), params.xMin, params.xMax));
			g.setStroke(new BasicStroke(1f));
		}

		// the accepted points, joined by lines
		List points = source.getPoints();
		g.setColor(approxSolnColor);
		Point2D last = null;
		for (int i = 0; points != null && i < points.size(); i++) {
			Point2D p = (Point2D) points.get(i);
			if (last != null) drawLine(g, last, p);
			drawPoint(g, p);
			last = p;
		}

		// the step being taken
		Point2D hyp = source.getHypotheticalPoint();
		// Needs an accepted point to start from. Nothing red is drawn when the source returns that
		// same point object.
		if (hyp != null && last != null && hyp != last) {
			g.setColor(hypColor);
			drawLine(g, last, hyp);
			drawPoint(g, hyp);
		}
		g.setClip(clip);
		g.dispose();
	}
}
