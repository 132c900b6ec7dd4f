package ode.adams.odes;

/**
 * A class which provides an ODE of the form y' = y/t - (y/t)^2, and solves it using
 * the general solution t / (ln(abs(t)) + c).
 */

public class ScalarTOverLog extends math.BasicODE {
	
	/**
	 * Holds the solution to a specific IVP problem.
	 */
	
	static class TOverLogFunction implements IVPSolution {
		
		/**
		 * The constant that this function is offset by. Determines, obviously,
		 * what solution to the ODE that this function actually represents.
		 */
		
		double c;
		
		/**
		 * Creates a function with the given c value (determines physical solution
		 * to the ODE).
		 *
		 * @param constant the constant which determines what solution to the
		 * ODE this represents.
		 */
		
		private TOverLogFunction(double constant) {
			c = constant;
		}
		
		/**
		 * Evaluates t / (ln(abs(t)) + c).
		 *
		 * @param time the value at which to evaluate the function.
		 * @return the value of the function.
		 */
		
		public double eval(double time) {
			// At ln|t| + c = 0 (t = ±e^(-c)) the denominator vanishes; at t = 0 the log is
			// -infinity, so the result is -0.0 or 0.0.
			return time / (Math.log(Math.abs(time)) + c);
		}
		
		/**
		 * Returns an analytic representation of the derivative of this function.
		 *
		 * @return an analytic representation of the derivative of this function.
		 */
		
		public math.Function getDerivative() {
			return new TOverLogDerivative(this);
		}
		
	}
	
	/**
	 * Evaluate the ODE.
	 *
	 * @param t the time to evaluate at.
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
		// Computed as (1 - y/t) * y/t, which equals y/t - (y/t)^2; t = 0 gives a non-finite value.
		result[0] = (-1D * y[0] / t + 1D) * y[0] / t;
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
	}
	
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// Solving yZero = tZero / (ln|tZero| + c) for c; for tZero = 1 and yZero = 2, c = 0.5. A
		// yZero of zero divides by zero.
		solutions[0] = new TOverLogFunction((tZero - yZero[0] * Math.log(Math.abs(tZero))) / yZero[0]);
		return solutions;
	}
	
}
