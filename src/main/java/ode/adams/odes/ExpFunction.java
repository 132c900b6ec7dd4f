package ode.adams.odes;

/**
 * A class for representing an exponential function Ae^(Bt). The
 * rate of growth B is constant and therefore defined at the time the
 * object is constructed.
 */

class ExpFunction implements IVPSolution {
	
	/**
	 * The value of A in the function.
	 */
	
	private double constant;
	
	/**
	 * The value of B in the function.
	 */
	
	private double rate;
	
	/**
	 * Creates the exponential function "A * e^(Bt)".
	 *
	 * @param C the constant multiplied by the e part of the function.
	 * @param r the rate of growth of the function.
	 */
	
	ExpFunction(double C, double r) {
		constant = C;
		rate = r;
	}
	
	/**
	 * Evaluates the function at some value.
	 *
	 * @param independent the value at which to evaluate.
	 * @return the result.
	 */
	
	public double eval(double independent) {
		// With rate 0 this is the constant A for every t.
		return constant * Math.exp(rate * independent);
	}
	
	/**
	 * Returns an expression for the derivative of the exponential function.
	 *
	 * @return the derivative.
	 */
	
	public math.Function getDerivative() {
		// d/dt of A*e^(Bt) is (A*B)*e^(Bt), so the derivative is another ExpFunction with the same
		// rate; for A = 3, B = -2 it is -6*e^(-2t).
		return new ExpFunction(constant * rate, rate);
	}
	
}
