package ode.adams.odes;

/**
 * A class which holds the ODE set: dy/dt = -y.
 */

public class ScalarExpDecay extends math.BasicODE {
	
	/**
	 * Evaluate the ODE.
	 *
	 * @param t the time to evaluate at. The physics of this ODE don't depend on time,
	 * though.
	 * @param y a value of y to evaluate at. Should be a length-one array.
	 *
	 * @return y'(t)
	 * @throws IllegalArgumentException if y is not an array of size one.
	 */
	
	public double[] evaluate(double t, double[] y) {
		if(y == null || y.length != 1) {
			throw new IllegalArgumentException("y must be an array of size one.");
		}
		double[] result = new double[1];
		// The slope at any point is the negation of the current value, whatever t is.
		result[0] = -1d * y[0];
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = -y</nobr>";
	}
	
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// A = yZero * e^(tZero) makes A*e^(-t) equal yZero at tZero; for tZero = 1 and yZero = 2,
		// A is about 5.44.
		solutions[0] = new ExpFunction(yZero[0] / Math.exp(-1.0 * tZero), -1.0);
		return solutions;
	}
	
}
