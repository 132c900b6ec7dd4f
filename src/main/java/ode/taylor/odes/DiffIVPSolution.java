package ode.taylor.odes;

import math.Function;

/**
 * Represents a function that is the solution to an initial value problem. This is a Function that can be differentiated.
 *
 */
public interface DiffIVPSolution extends Function
{
	/**
	 * Get the derivative of this function.
	 * @param nthDeriv The differentiation order. If zero or less, an exception is thrown.
	 * @return A Function that represents the nth derivative of this function.
	 * @throws java.lang.IllegalArgumentException If the nth derivative of this function is not well defined.
	 */
	Function getDerivative(int nthDeriv);
}
