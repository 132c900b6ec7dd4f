package ode.adams.odes;

/**
 * A class which provides the derivative of the TSqPlusExpFunction class,
 * without any mathematics assistance from the class itself.
 *
 * @see ScalarTSqPlusExp.TSqPlusExpFunction
 */

class TSqPlusExpDerivative implements math.Function {
	
	/**
	 * The TSqPlusExpFunction for which this function represents the
	 * derivative.
	 */
	
	final ScalarTSqPlusExp.TSqPlusExpFunction owner;
	
	/**
	 * Creates a new object representing an analytic representation of
	 * the derivative of the TSqPlusExpFunction object provided.
	 *
	 * @param ownerFunction the function whose derivative this function
	 * produces.
	 * @see ScalarTSqPlusExp.TSqPlusExpFunction
	 */
	
	TSqPlusExpDerivative(ScalarTSqPlusExp.TSqPlusExpFunction ownerFunction) {
		owner = ownerFunction;
	}
	
	/**
	 * Evaluates the function at some time t. Quite performant, uses no
	 * parent class methods.
	 *
	 * @param t the time to evaluate the function at.
	 * @return the value of the derivative of the parent object at time t.
	 */
	
	public double eval(double t) {
		// Differentiates each term: t^2 gives 2t, -2t gives -2, and c*e^(-t) gives -c*e^(-t). For
		// c = 1 and t = 0 the result is -3.
		return t * 2D - 2D - owner.c * Math.exp(-1D * t);
	}
	
}
