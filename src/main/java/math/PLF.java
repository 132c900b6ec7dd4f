package math;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * The piecewise-linear function through a list of points sorted by x. It is NaN outside the
 * points' x range, which the plotters draw as a gap.
 */
public class PLF implements Function {

	private final double[] xs;
	private final double[] ys;

	public PLF(List<? extends Point2D> points) {
		xs = new double[points.size()];
		ys = new double[points.size()];
		for (int i = 0; i < xs.length; i++) {
			xs[i] = points.get(i).getX();
			ys[i] = points.get(i).getY();
		}
	}

	public double eval(double x) {
		int n = xs.length;
		if (n == 0 || Double.isNaN(x))
			return Double.NaN;
		// A point a rounding error past either end still counts as inside.
		double eps = 1e-9 * (xs[n - 1] - xs[0]);
		if (x < xs[0] - eps || x > xs[n - 1] + eps)
			return Double.NaN;
		// Points within eps outside the range take the end value rather than being extrapolated.
		if (x <= xs[0])
			return ys[0];
		if (x >= xs[n - 1])
			return ys[n - 1];
		// binary search for the segment xs[lo] <= x < xs[hi]
		int lo = 0, hi = n - 1;
		// This needs xs sorted. It keeps xs[lo] <= x < xs[hi], so xs[hi] > xs[lo] even with
		// repeated x values, and the division below never has a zero denominator.
		while (hi - lo > 1) {
			int mid = (lo + hi) / 2;
			if (xs[mid] <= x)
				lo = mid;
			else
				hi = mid;
		}
		double w = (x - xs[lo]) / (xs[hi] - xs[lo]);
		return ys[lo] + w * (ys[hi] - ys[lo]);
	}
}
