package ode.adams.odes;

/**
 * Represents a derivative of a ScalarNHalfPower.NHalfPowFunction without
 * any mathematical support from the parent function.
 *
 * @see ScalarNHalfPower.NHalfPowFunction
 */

class NHalfPowDerivative implements math.Function {
	
	/**
	 * The parent function this object refers to.
	 */
	
	final ScalarNHalfPower.NHalfPowFunction owner;
	
	/**
	 * Creates a function given the parent function.
	 *
	 * @param ownerFunction the parent function to which this function refers.
	 */
	
	NHalfPowDerivative(ScalarNHalfPower.NHalfPowFunction ownerFunction) {
		owner = ownerFunction;
	}
	
	/**
	 * Returns -sign * (2t + c)^(-1.5).
	 *
	 * @param t the time to evaluate at.
	 * @return said value.
	 */
	
	public double eval(double t) {
		// No domain check is made here: where 2t + c is negative, Math.pow gives NaN, and at zero
		// the result is an infinity.
		return -1.0 * owner.sign / Math.pow(2.0 * t + owner.c, 1.5);
	}
	
}
