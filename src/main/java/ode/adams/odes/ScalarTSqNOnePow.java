package ode.adams.odes;

import ode.adams.SolutionGF;

/**
 * A class containing the ODE set dy/dt = -2ty^2.
 */

public class ScalarTSqNOnePow extends math.BasicODE {
	
	/**
	 * A class which represents the solution of the ODE. It implements
	 * IVPSolution so that it can provide its own derivative, and
	 * SolutionGF.Discontinuous to report its singularities.
	 *
	 * @see IVPSolution
	 */
	
	static class TSqNOnePowFunction implements IVPSolution, SolutionGF.Discontinuous {
		
		/**
		 * The constant by which the solution of the ODE is offset.
		 */
		
		double c;
		
		/**
		 * The discontinuities in the function. This is an array of size zero if there are none.
		 */
		
		private double[] disc;
		
		/**
		 * Create a solution of the form 1 / (t^2 + c).
		 *
		 * @param constant the constant by which to offset solutions of the form 1 / t^2.
		 */
		
		private TSqNOnePowFunction(double constant) {
			c = constant;
			// Only for c <= 0 does t^2 + c reach zero; c = -4 gives singularities at -2 and 2, and
			// c = 0 gives two entries both zero.
			if(c > 0.0) {
				disc = new double[0];
			} else {
				disc = new double[2];
				disc[0] = -1.0 * Math.sqrt(-1.0 * c);
				disc[1] = Math.sqrt(-1.0 * c);
			}
		}
		
		/**
		 * Evaluate the function at time t. Returns +inf if it is undefined.
		 *
		 * @param t the time to evaluate the function at.
		 *
		 * @return 1 / (t^2 + c) if c > 0 or if t^2 + c is not zero, or +inf if
		 * t^2 + c = 0.
		 */
		
		public double eval(double t) {
			// Dividing by zero here yields +infinity, not an exception.
			return 1D / (t * t + c);
		}
		
		/**
		 * Returns a representation of the derivative of this function. Structured for
		 * speed.
		 *
		 * @return an analytic representation of the derivative of this function. The
		 * constant is the same as this object.
		 */
		
		public math.Function getDerivative() {
			return new TSqNOnePowDerivative(this);
		}
		
		/**
		 * Returns the discontinuities of 1 / (t^2 + c).
		 *
		 * @return the discontinuities in 1 / (t^2 + c). If it does not have any, it returns
		 * an array of size zero.
		 */
		
		public double[] getDiscontinuities() {
			return disc;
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
		// The slope of 1/(t^2 + c) is -2t/(t^2 + c)^2, which is -2t*y^2.
		result[0] = -2.0 * t * y[0] * y[0];
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
	}
	
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// A zero start gives the constant zero solution; 1/yZero would otherwise be infinite.
		if(yZero[0] == 0.0) {
			solutions[0] = new IVPSolution() {
				public double eval(double t) {
					return 0D;
				}
				
				public math.Function getDerivative() {
					// The derivative of the zero function is zero, so it can return itself.
					return this;
				}
			};
		} else {
			// From 1/y = t^2 + c at the initial point, c = 1/yZero - tZero^2; for tZero = 1 and
			// yZero = 0.5, c = 1.
			solutions[0] = new TSqNOnePowFunction(1.0 / yZero[0] - tZero * tZero);
		}
		return solutions;
	}
	
}
