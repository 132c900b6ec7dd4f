package ode.adams.odes;

/**
 * A simple class which provides the derivative of a TOverLogFunction.
 * Does not use the parent class to speed up the evaluation process.
 *
 * @see ScalarTOverLog.TOverLogFunction
 */

class TOverLogDerivative implements math.Function {
	
	/**
	 * The function for which this represents the derivative.
	 */
	
	final ScalarTOverLog.TOverLogFunction owner;
	
	/**
	 * Creates a TOverLogDerivative for a particular TOverLog function.
	 *
	 * @param ownerFunction the function whose derivative this object
	 * represents.
	 */
	
	TOverLogDerivative(ScalarTOverLog.TOverLogFunction ownerFunction) {
		owner = ownerFunction;
	}
	
	/**
	 * Evaluate the derivative of the parent function. Calculated analytically.
	 *
	 * @param time the time to evaluate the function at.
	 * @return the value of the derivative.
	 */
	
	public double eval(double time) {
		// With u = ln|t| + c, the derivative of t/u is (u - 1)/u^2, because d(ln|t|)/dt times t is
		// 1.
		double u = Math.log(Math.abs(time)) + owner.c;
		// This is infinite where u is zero, the same points where the function itself is singular.
		return (u - 1D) / (u * u);
	}
	
}
