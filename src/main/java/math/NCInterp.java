package math;

/**
 * The polynomial that interpolates f at n equally spaced nodes on [a, b], the interpolant behind
 * the n-point closed Newton-Cotes rule. The nodes include both ends; a single node is the
 * midpoint.
 */
public class NCInterp implements Function {

	private final double[] xs;
	private final double[] ys;

	public NCInterp(Function f, double a, double b, int n) {
		xs = new double[n];
		ys = new double[n];
		for (int i = 0; i < n; i++) {
			// For example, n = 3 on [0, 2] gives nodes 0, 1 and 2. With n > 1, a must differ from
			// b, or the Lagrange denominators are zero.
			xs[i] = (n == 1) ? (a + b) / 2.0 : a + i * (b - a) / (n - 1);
			ys[i] = f.eval(xs[i]);
		}
	}

	/** Lagrange form of the interpolant. */
	public double eval(double x) {
		double sum = 0.0;
		for (int i = 0; i < xs.length; i++) {
			double term = ys[i];
			for (int j = 0; j < xs.length; j++)
				if (j != i)
					term *= (x - xs[j]) / (xs[i] - xs[j]);
			sum += term;
		}
		// With n = 0 there are no nodes and the value is 0.
		return sum;
	}
}
