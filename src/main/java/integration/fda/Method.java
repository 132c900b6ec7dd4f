package integration.fda;

import java.awt.Color;

import Jama.Matrix;

/**
 * A finite-difference rule for f'(x): the derivative at x of the polynomial that interpolates f at
 * the sample points x + h*offset.
 */
public class Method {

	String name;
	Color color;
	double[] samples;
	/**
	 * Weights w[i] with f'(x) ~ (1/h) * sum w[i]*f(x+h*samples[i]).
	 */
	double[] weights;

	public Method(String name, Color c, double[] samples) {
		this.name = name;
		color = c;
		this.samples = samples;
		// The weights solve sum_i w[i]*s_i^k = (k == 1 ? 1 : 0) for k = 0..n-1, the conditions
		// that make the rule exact for polynomials of degree below n.
		int n = samples.length;
		// This is a Vandermonde system with row k and column i. The sample offsets must be
		// distinct, or the matrix is singular.
		Matrix v = new Matrix(n, n);
		Matrix rhs = new Matrix(n, 1);
		for(int k = 0; k < n; k++)
			for(int i = 0; i < n; i++)
				v.set(k, i, Math.pow(samples[i], k));
		// With one sample the right side is all zero, so the weight is 0 and every estimate is 0.
		if(n > 1)
			rhs.set(1, 0, 1);
		// For example, samples {-1, 1} give weights {-0.5, 0.5}, which is the central difference
		// (f(x+h) - f(x-h)) / (2h).
		weights = v.solve(rhs).getColumnPackedCopy();
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public double[] getSamples() {
		return samples;
	}

	/**
	 * Finite-difference estimate of f'(x) with step h.
	 */
	public double evaluate(Expression f, double x, double h) {
		double sum = 0;
		for(int i = 0; i < samples.length; i++)
			sum += weights[i]*f.evaluate(x+h*samples[i]);
		// h must not be zero.
		return sum/h;
	}

	/**
	 * The polynomial through (x+h*s_i, f(x+h*s_i)), in ascending powers of the plot's x.
	 */
	public Expression polynomialInterpolation(Expression f, double x, double h) {
		int n = samples.length;
		// Newton divided differences on the sample points, then expansion to monomials.
		double[] t = new double[n];
		double[] d = new double[n];
		for(int i = 0; i < n; i++) {
			t[i] = x+h*samples[i];
			d[i] = f.evaluate(t[i]);
		}
		// Runs backward so d[i-1] still holds order j-1. Afterward d[i] is the divided difference
		// over t[0..i].
		for(int j = 1; j < n; j++)
			for(int i = n-1; i >= j; i--)
				d[i] = (d[i]-d[i-1])/(t[i]-t[i-j]);
		double[] coefs = new double[n];
		// Nested evaluation of the Newton form, starting from the innermost term i = n-1.
		for(int i = n-1; i >= 0; i--) {
			// coefs = coefs*(X - t[i]) + d[i]
			for(int k = n-1; k > 0; k--)
				coefs[k] = coefs[k-1]-t[i]*coefs[k];
			coefs[0] = d[i]-t[i]*coefs[0];
		}
		return new Expression(coefs);
	}
}
