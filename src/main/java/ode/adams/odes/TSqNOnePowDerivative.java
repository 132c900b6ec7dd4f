package ode.adams.odes;

/**
 * Represents a derivative of a TSqNOnePowFunction without
 * any mathematical support from the parent function.
 *
 * @see ScalarTSqNOnePow.TSqNOnePowFunction
 */

class TSqNOnePowDerivative implements math.Function {
	
	/**
	 * The parent function this object refers to.
	 */
	
	final ScalarTSqNOnePow.TSqNOnePowFunction owner;
	
	/**
	 * Creates a function given the parent function.
	 *
	 * @param ownerFunction the parent function to which this function refers.
	 */
	
	TSqNOnePowDerivative(ScalarTSqNOnePow.TSqNOnePowFunction ownerFunction) {
		owner = ownerFunction;
	}
	
	/**
	 * Returns -2t / (t^2 + c)^2.
	 *
	 * @param t the time to evaluate the function at.
	 * @return the value of the derivative.
	 */
	
	public double eval(double t) {
		// Uses the quotient rule; for c = 1 and t = 1, u = 2 and the result is -0.5.
		double u = t * t + owner.c;
		return -2.0 * t / (u * u);
	}
	
}
