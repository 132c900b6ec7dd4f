package ode.adams.odes;

/**
 * The same as a math.Function, but also has a getDerivative() function.
 * This is used in the implementation of Initial Value Problem solutions,
 * as they often calculated algebraically, where the algebra may easily
 * provide the derivative of the function.
 */

public interface IVPSolution extends math.Function {
	
		/**
	 * Returns an expression for the derivative of this function.
		 *
		 * @return the derivative.
		 */
	
	public math.Function getDerivative();
	
}
