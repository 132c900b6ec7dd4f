package ode.adams.odes;

/**
 * Represents the derivative of Ce^sin(t) in an analytical manner (as a
 * class file).
 *
 * @see ScalarExpTrig.ExpTrigFunction
 */

class ExpTrigDerivative implements math.Function {
	
	/**
	 * The function whose derivative this object represents.
	 */
	
	final ScalarExpTrig.ExpTrigFunction owner;
	
	/**
	 * Creates a derivative class using a parent function.
	 *
	 * @param ownerFunction the function whose derivative this function represents.
	 */
	
	ExpTrigDerivative(ScalarExpTrig.ExpTrigFunction ownerFunction) {
		owner = ownerFunction;
	}
	
	/**
	 * Evaluates the derivative at some value, using analytical methods.
	 *
	 * @param time the value at which to evaluate.
	 * @return the derivative at the value.
	 */
	
	public double eval(double time) {
		// Chain rule on c*e^(sin t): the factor cos(time) comes from the derivative of sin.
		return owner.c * Math.cos(time) * Math.exp(Math.sin(time));
	}
	
}
