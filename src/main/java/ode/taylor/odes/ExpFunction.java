package ode.taylor.odes;

import math.Function;

/**
 * A function of the form f(t) = c * e ^ (m * t), where c and m are constants.
 */
class ExpFunction implements DiffIVPSolution
{
	/**
	 * Create an instance of ExpFunction.
	 * @param constant The constant c.
	 * @param rate The rate m.
	 */
	ExpFunction(double constant, double rate)
	{
		this.constant = constant;
		this.rate = rate;
	}

	public double eval(double t)
	{
		return constant * Math.exp(rate * t);
	}

	public Function getDerivative(int nthDegree)
	{
		// Orders below one are rejected, so the loop always multiplies at least once.
		if (nthDegree <= 0) throw new IllegalArgumentException("n must be greater than zero");

		// The nth derivative of c*e^(m*t) is c*m^n*e^(m*t); for c=3, m=-1, n=2 the new constant is
		// 3.
		double newConstant = constant;
		for (int i = 1; i <= nthDegree; i++)
			newConstant *= rate;
		return new ExpFunction(newConstant, this.rate);
	}

	private double constant;
	private double rate;
}
