package math;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Static numerical routines shared by the modules.
 */
public class Calc {

	private static final double TOLERANCE = 1e-10;
	/**
	 * The depth cap bounds the recursion; at depth 0 the estimate is accepted whatever its error.
	 */
	private static final int MAX_DEPTH = 40;

	private Calc() {}

	/**
	 * Approximates the integral of f over [a, b] by adaptive Simpson quadrature.
	 */
	public static double integrate(Function f, double a, double b) {
		// The three values are passed down, so each recursion level evaluates f only twice.
		double fa = f.eval(a), fb = f.eval(b), fm = f.eval((a + b) / 2.0);
		return adaptiveSimpson(f, a, b, fa, fm, fb, simpson(a, b, fa, fm, fb), TOLERANCE, MAX_DEPTH);
	}

	private static double simpson(double a, double b, double fa, double fm, double fb) {
		return (b - a) / 6.0 * (fa + 4.0 * fm + fb);
	}

	private static double adaptiveSimpson(Function f, double a, double b, double fa, double fm,
			double fb, double whole, double tol, int depth) {
		double m = (a + b) / 2.0;
		double flm = f.eval((a + m) / 2.0), frm = f.eval((m + b) / 2.0);
		double left = simpson(a, m, fa, flm, fm), right = simpson(m, b, fm, frm, fb);
		double diff = left + right - whole;
		// The error of left + right is about diff / 15, which is why 15 * tol bounds it.
		if (depth <= 0 || Math.abs(diff) <= 15.0 * tol)
			return left + right + diff / 15.0;
		// The tolerance is halved so that the two halves' errors together stay within tol.
		return adaptiveSimpson(f, a, m, fa, flm, fm, left, tol / 2.0, depth - 1)
				+ adaptiveSimpson(f, m, b, fm, frm, fb, right, tol / 2.0, depth - 1);
	}

	/**
	 * Solves the initial value problem y' = ode(t, y), y(t0) = y0 from t0 to t1 with
	 * round((t1 - t0)/h) steps of the Runge-Kutta method of the given order: 1 Euler, 2 Heun,
	 * 3 third order Runge-Kutta, 4 classical Runge-Kutta. Returns new points (t, y[0]) from t0 to
	 * t1, the last one at t1.
	 */
	public static List<Point2D> getRKIVPSolution(BasicODE ode, double[] y0, double t0, double t1,
			int order, double h) {
		if (order < 1 || order > 4)
			throw new IllegalArgumentException("order must be 1, 2, 3 or 4");
		// At least one step is taken. For example, t0 = 0, t1 = 1 and h = 0.3 give round(3.33) = 3
		// steps of 1/3.
		int steps = Math.max(1, (int) Math.round((t1 - t0) / h));
		double step = (t1 - t0) / steps;
		// The clone, together with axpy always returning a new array, leaves the caller's y0
		// unchanged.
		double[] y = y0.clone();
		List<Point2D> points = new ArrayList<Point2D>(steps + 1);
		points.add(new Point2D.Double(t0, y[0]));
		for (int i = 0; i < steps; i++) {
			// t comes from i rather than a running sum, so rounding does not drift over many
			// steps.
			double t = t0 + i * step;
			y = rkStep(ode, t, y, step, order);
			// The last point is set to exactly t1, whatever rounding i * step gives.
			points.add(new Point2D.Double(i == steps - 1 ? t1 : t + step, y[0]));
		}
		return points;
	}

	private static double[] rkStep(BasicODE ode, double t, double[] y, double h, int order) {
		double[] k1 = ode.evaluate(t, y);
		switch (order) {
			case 1:
				return axpy(y, h, k1);
			case 2: {
				// Heun: the average of the slopes at both ends, the end one from an Euler step
				double[] k2 = ode.evaluate(t + h, axpy(y, h, k1));
				return axpy(axpy(y, h / 2.0, k1), h / 2.0, k2);
			}
			case 3: {
				// slopes at the start, the midpoint and the end, weighted 1:4:1
				double[] k2 = ode.evaluate(t + h / 2.0, axpy(y, h / 2.0, k1));
				// The end slope is taken at y + h(2 k2 - k1).
				double[] k3 = ode.evaluate(t + h, axpy(axpy(y, 2.0 * h, k2), -h, k1));
				return axpy(axpy(axpy(y, h / 6.0, k1), 4.0 * h / 6.0, k2), h / 6.0, k3);
			}
			default: {
				double[] k2 = ode.evaluate(t + h / 2.0, axpy(y, h / 2.0, k1));
				double[] k3 = ode.evaluate(t + h / 2.0, axpy(y, h / 2.0, k2));
				double[] k4 = ode.evaluate(t + h, axpy(y, h, k3));
				return axpy(axpy(axpy(axpy(y, h / 6.0, k1), h / 3.0, k2), h / 3.0, k3), h / 6.0, k4);
			}
		}
	}

	/** Returns the new vector y + a k. */
	private static double[] axpy(double[] y, double a, double[] k) {
		double[] v = new double[y.length];
		for (int i = 0; i < v.length; i++)
			v[i] = y[i] + a * k[i];
		return v;
	}
}
