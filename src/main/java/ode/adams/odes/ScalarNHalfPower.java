package ode.adams.odes;

/**
 * Class containing the ODE dy/dt = -y^3.
 */

public class ScalarNHalfPower extends math.BasicODE {
	
	/**
	 * A class which represents the solution of the ODE. It implements
	 * IVPSolution so that it can provide its own derivative.
	 *
	 * @see IVPSolution
	 */
	
	static class NHalfPowFunction implements IVPSolution {
		
		/**
		 * Represents the sign of the function (note that the function approaches
		 * infinity on one side of the graph and negative infinity on the opposite
		 * side).
		 */
		
		double sign;
		
		/**
		 * The value of c in the function.
		 */
		
		double c;
		
		/**
		 * Create a solution of the form 1 / sqrt(2t + c) or -1 / sqrt(2t + c).
		 *
		 * @param C the constant by which to offset the function.
		 * @param pos represents the sign of the function at +infinity, as it
		 * does not matter, for our purposes, what it is at -infinity.
		 */
		
		private NHalfPowFunction(double C, boolean pos) {
			c = C;
			if(pos) {
				sign = 1D;
			} else {
				sign = -1D;
			}
		}
		
		/**
		 * Evaluate the function at some value t.
		 *
		 * @param t the value at which to evaluate.
		 *
		 * @return sign / sqrt(2t + c) if it is defined, otherwise infinity with
		 * the function's sign.
		 */
		
		public double eval(double t) {
			// At or left of t = -c/2 the square root is not real, so the result is an infinity
			// carrying the sign of the branch.
			if(2.0 * t + c <= 0.0) {
				return sign * Double.POSITIVE_INFINITY;
			} else {
				// With c = 4 and t = 0 this gives sign * 0.5.
				return sign / Math.sqrt(2.0 * t + c);
			}
		}
		
		/**
		 * Returns the derivative of this function. This function does not need this
		 * to be very fast, so it is created every time this routine is called.
		 *
		 * It can be safely stored for later reference if need be.
		 *
		 * @return an analytical representation of this function's derivative.
		 */
		
		public math.Function getDerivative() {
			return new NHalfPowDerivative(this);
		}
		
	}
	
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
		// y*y*y keeps the sign of y, so the slope always pulls y toward zero.
		result[0] = -1D * y[0] * y[0] * y[0];
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
	}
	
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// From y^2 = 1/(2t + c) at the initial point, c = 1/yZero^2 - 2*tZero; for tZero = 0 and
		// yZero = 0.5, c = 4. A yZero of exactly 0 gives an infinite c and a positive sign.
		solutions[0] = new NHalfPowFunction(1.0 / (yZero[0] * yZero[0]) - 2.0 * tZero, yZero[0] >= 0.0);
		return solutions;
	}
	
}
