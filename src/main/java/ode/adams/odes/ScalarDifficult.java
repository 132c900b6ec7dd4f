package ode.adams.odes;

import ode.adams.SolutionGF;

/**
 * Solves dy/dt = 4(t - t^3)y^2
 */

public class ScalarDifficult extends math.BasicODE {
	
	/**
	 * A class to hold the function which satisfies the IVP. It also
	 * has extensive support for the singularities the function enters
	 * at t values depending on c. Implements a
	 * SolutionGF.Discontinuous.
	 *
	 * @see ode.adams.SolutionGF.Discontinuous
	 */
	
	private static class DifficultFunction implements SolutionGF.Discontinuous, IVPSolution {
		
		/**
		 * The value of c, refer to classwide documentation about its meaning.
		 *
		 * It determines what the singularities are for obvious reasons.
		 */
		
		private double c;
		
		/**
		 * An array which stores the values of t for which the function is
		 * singular. Might be of length zero if there are no singularities.
		 *
		 * This is a pretty easy list to figure out using a little algebra.
		 */
		
		private double[] discontinuities;
		
		/**
		 * Returns the derivative of the difficult function. What an
		 * ugly function! This is done algebraically, so it's not actually
		 * an ExpFunction.
		 */
		
		private class DifficultFunctionDeriv implements SolutionGF.Discontinuous, math.Function {
			
			/**
			 * Exactly what you'd expect: the evaluation of the derivative
			 * at some value.
			 *
			 * @param t the value to evaluate the function with.
			 *
			 * @return f(t)
			 */
			
			public double eval(double t) {
				// The denominator is the expanded square of t^4 - 2t^2 + c, so this equals -4t(t^2
				// - 1) * f(t)^2 and is infinite at the same t values.
				return -4 * (t * t - 1) * t / ((((t * t - 4) * t * t + 2 * c + 4) * t * t - 4 * c) * t * t + c * c);
			}
			
			public double[] getDiscontinuities() {
				// Returns the outer function's array itself, so both functions report the same
				// singularities.
				return DifficultFunction.this.discontinuities;
			}
			
		}
		
		/**
		 * Called by the scalar difficult ODEs getIVPSolution() function, to figure out
		 * the solution for a particular set of initial conditions.
		 *
		 * @param C the offset constant.
		 */
		
		private DifficultFunction(double C) {
			c = C;
			// The denominator t^4 - 2t^2 + c is zero where t^2 = 1 ± sqrt(1 - c); above c = 1
			// there is no real root, so the array is empty.
			if(c > 1.0) {
				discontinuities = new double[0];
			} else {
				double squareRoot = Math.sqrt(1.0 - c);
				// When sqrt(1 - c) exceeds 1 (c < 0), 1 - sqrt(1 - c) is negative, so only the two
				// outer roots are real.
				if(squareRoot > 1.0) {
					discontinuities = new double[2];
					discontinuities[1] = Math.sqrt(1.0 + squareRoot);
					discontinuities[0] = -1.0 * discontinuities[1];
				} else {
					// The four roots are stored in ascending order; for c = 0.75 they are about
					// -1.225, -0.707, 0.707, 1.225.
					discontinuities = new double[4];
					discontinuities[3] = Math.sqrt(1.0 + squareRoot);
					discontinuities[2] = Math.sqrt(1.0 - squareRoot);
					discontinuities[1] = -1.0 * discontinuities[2];
					discontinuities[0] = -1.0 * discontinuities[3];
				}
			}
		}
		
		/**
		 * Evaluate the function at a certain value of t.
		 *
		 * If the function is undefined, this may return either +inf or -inf.
		 *
		 * @param t the value to evaluate the function at.
		 *
		 * @return f(t)
		 */
		
		public double eval(double t) {
			// At a root of the denominator this divides by zero and gives an infinity, not an
			// exception.
			return 1.0 / ((t * t - 2) * t * t + c);
		}
		
		/**
		 * Returns an analytic representation of the derivative of this function.
		 * The derivative's discontinuities will be the same as the original function.
		 *
		 * @return f'(t)
		 */
		
		public math.Function getDerivative() {
			return new DifficultFunctionDeriv();
		}
		
		/**
		 * Returns the discontinuities in the function. Solvers can avoid performing
		 * perturbations over these discontinuities, although they are expected to implement
		 * the technique to do so themselves.
		 *
		 * @return an array of all the discontinuities in the function.
		 */
		
		public double[] getDiscontinuities() {
			return discontinuities;
		}
		
	}
	
	/**
	 * Evaluate the difficult ODE.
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
		// Computes -4(t^2 - 1)t * y^2, which is the same as 4(t - t^3)y^2.
		result[0] = -4 * (t * t - 1) * t * y[0] * y[0];
		return result;
	}
	
	/**
	 * Return the HTML representation of this ODE set.
	 *
	 * @return this ODE set in HTML.
	 */
	
	public String getHTMLEquation() {
		return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
	}
	/**
	 * Returns an array of length one of the function which satisfies this IVP.
	 */
	
	public math.Function[] getIVPSolution(double tZero, double[] yZero) {
		if(yZero == null || yZero.length != 1) {
			throw new IllegalArgumentException("yZero must be an array of size one.");
		}
		math.Function[] solutions = new math.Function[1];
		// Solving 1/y = (t^2 - 2)t^2 + c at the initial point gives c; for tZero = 0 and yZero =
		// 0.5, c = 2. A yZero of 0 gives an infinite c.
		double constant = 1.0 / yZero[0] - (tZero * tZero - 2) * tZero * tZero;
		solutions[0] = new DifficultFunction(constant);
		return solutions;
	}
	
}
