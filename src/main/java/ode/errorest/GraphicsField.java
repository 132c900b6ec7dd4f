package ode.errorest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import math.Function;

/**
 * The graph of ErrorEst: the solutions and Euler steps as in BDF's graph, over bands between the
 * lower and upper error functions, global and local, of ErrorEst.getErrorFunction.
 */
public class GraphicsField extends ode.bdf.GraphicsField {

	private ErrorEst app;

	/**
	 * Static so the constructor can build the Source in its super call, before app is set.
	 * InfoTable uses it too.
	 */
	static Source sourceOf(final ErrorEst app) {
		return new Source() {
			public Function getExactSoln() { return app.getExactSoln(); }
			public List getPoints() { return app.getPoints(); }
			public Point2D getHypotheticalPoint() { return app.getHypotheticalPoint(); }
		};
	}

	GraphicsField(ErrorEst module) {
		super(sourceOf(module));
		app = module;
		exactSolnColor = ErrorEst.EXACT_IVP_SOLN_COLOR;
		otherSolnsColor = ErrorEst.OTHER_EXACT_SOLNS_COLOR;
		approxSolnColor = ErrorEst.APPROX_SOLN_COLOR;
		hypColor = ErrorEst.HYP_SOLN_COLOR;
	}

	/** Keeps the solutions that ErrorEst.OTHER_SOLNS_MODE asks for. */
	public void addSolution(Function soln) {
		// Most-recent mode clears the earlier solutions first. SHOW_NONE then keeps none.
		if (ErrorEst.OTHER_SOLNS_MODE == ErrorEst.SHOW_MOST_RECENT_ONLY)
			reset();
		if (ErrorEst.OTHER_SOLNS_MODE != ErrorEst.SHOW_NONE)
			super.addSolution(soln);
	}

	/** The area between lo and hi over [from, to], leaving out the t where either is not finite. */
	private GeneralPath band(Function lo, Function hi, double from, double to) {
		List xs = new ArrayList(), los = new ArrayList();
		GeneralPath area = new GeneralPath();
		for (double px = xToP(from); px <= xToP(to); px += 1) {
			double t = xToR(px), l = lo.eval(t), h = hi.eval(t);
			// The sum is NaN or infinite whenever either value is, so one test covers both.
			if (Double.isNaN(l + h) || Double.isInfinite(l + h))
				continue;
			// Dropped samples leave no gap, because the edge joins the kept samples on either
			// side.
			if (xs.isEmpty())
				area.moveTo((float) px, (float) yToP(h));
			else
				area.lineTo((float) px, (float) yToP(h));
			xs.add(Double.valueOf(px));
			los.add(Double.valueOf(yToP(l)));
		}
		// back along the lower function
		for (int i = xs.size() - 1; i >= 0; i--)
			area.lineTo(((Double) xs.get(i)).floatValue(), ((Double) los.get(i)).floatValue());
		// With no kept sample the path stays empty and fills nothing.
		if (!xs.isEmpty()) area.closePath();
		return area;
	}

	protected void paintBelow(Graphics2D g) {
		List points = app.getPoints();
		if (points == null || points.isEmpty()) return;
		double from = ((Point2D) points.get(0)).getX();
		double to = ((Point2D) points.get(points.size() - 1)).getX();
		Point2D hyp = app.getHypotheticalPoint();
		// The bands reach the pending step.
		if (hyp != null) to = Math.max(to, hyp.getX());
		// Nothing is drawn with a single point and no step.
		if (to <= from) return;

		Color save = g.getColor();
		g.setColor(ErrorEst.GLOBAL_ERROR_COLOR);
		// The global band comes first, and the local band is painted over it.
		g.fill(band(app.getErrorFunction(false, true), app.getErrorFunction(true, true), from, to));
		g.setColor(ErrorEst.LOCAL_ERROR_COLOR);
		g.fill(band(app.getErrorFunction(false, false), app.getErrorFunction(true, false), from, to));
		g.setColor(save);
	}
}
