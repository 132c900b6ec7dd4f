package ode.findiff;

import Jama.Matrix;

import bvps.BVP;

/**
 * Solves two-point boundary problems using finite differences.
 */
public class DifferenceSystem {
	/**
	 * Perturbation for the Jacobian; the central difference spans 2*DELTA = 1.0, so no division
	 * follows.
	 */
	private static final double DELTA = 0.5;
	// the equation
	private BVP bvp;
	// boundary values
	private double iTime;
	private double fTime;
	private double iVal;
	private double fVal;
	// finite difference order
	private int fdOrder;
	/**
	 * Constructs a difference system to solve equations.
	 * 
	 * @param problem the boundary value problem.
	 * @param initialTime the lower bound.
	 * @param finalTime the upper bound.
	 * @param initialValue the value at the lower bound.
	 * @param finalValue the value at the upper bound.
	 * @param finiteDifferenceOrder the order of the finite difference approximation.
	 */
	public DifferenceSystem(
			BVP problem,
			double initialTime,
			double finalTime,
			double initialValue,
			double finalValue,
			int finiteDifferenceOrder) {
		bvp = problem;
		iTime = initialTime;
		fTime = finalTime;
		iVal = initialValue;
		fVal = finalValue;
		fdOrder = finiteDifferenceOrder;
	}
	/**
	 * Create the approximated Jacobian matrix for the current value of the system.
	 */
	Matrix approxJacob(Matrix x) {
		// x is changed in place during probing and restored before the next column.
		int numVars = x.getRowDimension();
		Matrix jacob = new Matrix(numVars, numVars);
		for (int i=0; i<numVars; i++) {
			double componentVal = x.get(i, 0);
			x.set(i, 0, componentVal+DELTA);
			Matrix higher = evaluate(x);
			x.set(i, 0, componentVal-DELTA);
			Matrix lower = evaluate(x);
			// Restoring is required because later columns and the caller reuse x.
			x.set(i, 0, componentVal); // restore value
			// central difference over 2*DELTA = 1.0
			jacob.setMatrix(
				0, numVars-1,
				i, i,
				higher.minus(lower).times(1.0));
		}
		return jacob;
	}
	/**
	 * Evaluates the residuals of the finite difference system.
	 * 
	 * @param x the value of the estimates
	 * @return for each interior point, the estimated second derivative minus the value given by the equation
	 */
	Matrix evaluate(Matrix x) {
		// The unknowns are the interior grid values only; boundary values are held separately.
		double[] xVals = x.getColumnPackedCopy();
		double[] resultVals = new double[xVals.length];
		// N interior points split the interval into N+1 gaps, e.g. 0 to 1 with 3 points gives h =
		// 0.25.
		double h = (fTime - iTime) / (xVals.length + 1); // spacing between grid points
		// The equation is solved as a first-order system: y[0] is the value and y[1] the slope.
		double[] y = new double[2];
		for (int i=0; i<xVals.length; i++) {
			y[0] = xVals[i]; // current estimate
			// estimate first derivative
			y[1] = DifferenceApprox.estimate(1, fdOrder, i, h, iVal, xVals, fVal);
			// use bvp to find second derivative, but select only 2nd el of array
			resultVals[i] = DifferenceApprox.estimate(2, fdOrder, i, h, iVal, xVals, fVal) -
				bvp.evaluate(iTime + h * (i + 1), y)[1];
		}
		return new Matrix(resultVals, resultVals.length);
	}
	/**
	 * Changes the order of the finite difference approximation function.
	 */
	void setFiniteDifferenceOrder(int finiteDifferenceOrder) {
		fdOrder = finiteDifferenceOrder;
	}
}
