package ode.adams.odes;

/**
 * A class which provides the ODE dy/dt = t^2 - y, with an analytical solution of
 * Ce^(-1 * t) + t^2 - 2t + 2.
 */

public class ScalarTSqPlusExp extends math.BasicODE {
	
	/**
	 * A simple class which provides the general solution of the ODE dy/dt = t^2 - y.
	 */
	
	static class TSqPlusExpFunction implements IVPSolution {
		
		/**
		 * The value of c in Ce^(-1 * t) + t^2 - 2t + 2.
		 */
		
		double c;
		
		/**
		 * Sets up the particular solution Ce^(-1 * t) + t^2 - 2t + 2 (note
		 * that c is a free parameter).
		 *
		 * @param constant the value of the variable constant to use.
		 */
		
		private TSqPlusExpFunction(double constant) {
			c = constant;
		}
		
		/**
		 * Evaluate the function at time t.
		 *
		 * @param t the time at which to evaluate.
		 * @return the value of the function.
		 */
		
		public double eval(double t) {
			// (t - 2)t + 2 is t^2 - 2t + 2 written to save a multiplication.
			return (t - 2D) * t + 2D + c * Math.exp(-1D * t);
		}
		
		/**
		 * Returns a function which is equal to the derivative of this function (with the
		 * same constant).
		 *
		 * @return a new TSqPlusExpDerivative object with the same c value.
		 */
		
		public math.Function getDerivative() {
			return new TSqPlusExpDerivative(this);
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
		// The slope of t^2 - 2t + 2 + c*e^(-t) is 2t - 2 - c*e^(-t), which equals t^2 minus that
		// function.
		result[0] = t * t - y[0];
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
	}
	
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// Dividing by e^(-tZero) makes c*e^(-t) + t^2 - 2t + 2 equal yZero at tZero; for tZero = 0
		// and yZero = 3, c = 1.
		solutions[0] = new TSqPlusExpFunction((yZero[0] - (tZero - 2D) * tZero - 2D) / Math.exp(-1D * tZero));
		return solutions;
	}
	
}
