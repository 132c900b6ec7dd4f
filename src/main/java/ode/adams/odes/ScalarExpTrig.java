package ode.adams.odes;

/**
 * A class with ODEs of the form: y' = cos(t)*y.
 */

public class ScalarExpTrig extends math.BasicODE {
	
	/**
	 * A simple class which provides the particular solution of the ODE in change.
	 * Note that the math.Function instantiated and returned actually evaluates to
	 * a general solution, since the arbitrary constant is left in the function.
	 */
	
	static class ExpTrigFunction implements IVPSolution {
		
		/**
		 * The value of c in Ce^sin(t).
		 */
		
		double c;
		
		/**
		 * Sets up the particular solution Ce^sin(t) (note that c is a free parameter).
		 *
		 * @param constant the constant by which to offset the function.
		 */
	
		private ExpTrigFunction(double constant) {
			c = constant;
		}
		
		/**
		 * Evaluates Ce^sin(t) at some value.
		 *
		 * @param time the value at which to evaluate.
		 * @return Ce^sin(t)
		 */
		
		public double eval(double time) {
			// e^(sin t) is never zero, so the result is zero only when c is zero, and it repeats
			// with period 2*pi.
			return c * Math.exp(Math.sin(time));
		}
		
		/**
		 * Returns the equation for the derivative of thie ODE class with the same value of c.
		 *
		 * @return the derivative of this function.
		 */
		
		public math.Function getDerivative() {
			// The derivative object reads c from this function each time it is evaluated.
			return new ExpTrigDerivative(this);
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
		// C*e^(sin t) has exactly this slope, cos(t)*y, which makes it the solution.
		result[0] = Math.cos(t) * y[0];
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = cos(t)y</nobr>";
	}
	
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// Dividing by e^(sin(tZero)) makes C*e^(sin t) equal yZero at tZero; for tZero = 0, C =
		// yZero.
		solutions[0] = new ExpTrigFunction(yZero[0] / Math.exp(Math.sin(tZero)));
		return solutions;
	}
	
}
