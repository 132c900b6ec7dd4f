package pde.convdiff.methods;

import Jama.Matrix;

import alledex.MultiStencil;

/**
 * Implicit weighted scheme whose weight theta is recomputed every step from s and c.
 */
public class NoyeOptimal extends SolutionMethod {
	
	private String methodName = new String("Noye Optimal 2-Weight");
	
	NoyeOptimal() {}
	
	public double[] calculateStep(double[] pointVals, double dt, double u_a, double u_b) {
		
		if(pointVals == null) {
			throw new IllegalArgumentException("Array of point values may not be null");
		}
		if(dt <= 0) {
			throw new IllegalArgumentException("Time step size must be strictly greater than zero");
		}
		if(pointVals.length == 0) {
			return new double[0];
		}
		
		double[] futureVals = new double[pointVals.length]; /* The result returned */
		
		futureVals[0] = u_a; /* Initialize first and last values */
		futureVals[pointVals.length - 1] = u_b;
		
		if(pointVals.length <= 2) {
			return futureVals; /* There must be at least three points (including fixed points) to calc anything else */
		}
		
		double s = (b * dt) / (dx * dx);
		double c = (a * dt) / dx;
		double theta;
		
		/* This method involves calculating a special value for theta */
		
		if(c == 0) {
			// Without convection theta falls to 1/2 - 1/(12s), so s = 0 gives a division by zero
			// and a non-finite theta.
			theta = 0.5 - (1.0 / (12.0 * s));
		} else {	
			// The general formula has c² in its denominator, which is why c == 0 is handled
			// separately.
			theta = (1.0 / (6.0 * c*c)) * (3.0 * (c*c + 2.0*s) - Math.sqrt( 3.0 * ( (c*c + 2.0) * c*c + 12.0*s*s) ));
		}
		// phi and psi depend only on |c|, so flipping the flow direction changes only the signs of
		// the c terms in the coefficients.
		double phi = Math.abs(c) * (1.0 - 2.0 * theta);
		double psi = 2.0 * s + phi * Math.abs(c);
		
		double[] bVals = new double[pointVals.length - 2]; /* The b vector in Ax = b */
		
		for(int i = 0; i < bVals.length; ++i)
		{	
			// The old time level has weight 1 - theta and the new level in A has weight theta, and
			// the whole equation is scaled by 2.
			bVals[i] =	( (1.0 - theta) * (c + psi) ) * pointVals[i] +
						( 2.0 * (1.0 - psi * (1.0 - theta)) ) * pointVals[i+1] -
						( (1.0 - theta) * (c - psi) ) * pointVals[i+2];
		}
		
		/* Adjust b vector to reflect fixed values */
		bVals[0] += u_a * theta * (c + psi);
		// The new boundary values join the right side with the same theta weights as A's
		// off-diagonals, but with opposite sign.
		bVals[bVals.length-1] += u_b * theta * (psi - c);
		
		/* Generate A matrix */
		
		double[][] matrixAVals = new double[bVals.length][bVals.length];
		
		for(int i = 0; i < bVals.length; ++i) {
			for(int j = 0; j < bVals.length; ++j) {
				
				switch(j - i) {
					case -1:
						matrixAVals[i][j] = -1.0 * theta * (c + psi);
						break;
					case 0:
						matrixAVals[i][j] = 2.0 * (1.0 + theta * psi);
						break;
					case 1:
						matrixAVals[i][j] = theta * (c - psi);
						break;
					default:
						matrixAVals[i][j] = 0;
						break;
				}
			}
		}
		
		/* Solve for A x = b for x */
		
		Matrix bVector = new Matrix(bVals, bVals.length); /* Note: bVector is a column matrix */
		Matrix matrixA = new Matrix(matrixAVals);
		
		// A is rebuilt from the current theta on every call, so changes to dt, a, b or dx take
		// effect on the next step.
		double[] soln = ((matrixA.solve(bVector)).getColumnPackedCopy());
		
		/* Set future values */
		
		for(int i = 1; i < pointVals.length - 1; ++i) {
		
			futureVals[i] = soln[i-1]; /* Remember: The first & last point are the fixed ones */
		}
		return futureVals;	
	}
	
	public String getName()
	{
		return methodName;
	}
	
	public String getStabilityCriterion(double deltaX)
	{
		return (DT_STRING + " < " + INFINITY_STRING);		
	}
	
	public void updateStencil(MultiStencil stencil) {
		
		stencil.setAllDependence(false);
		
		if(a == 0) {
			stencil.setUse(0, 0, 1);
			stencil.setUse(0, 1, 2);
			stencil.setUse(0, 2, 1);
			stencil.setUse(1, 0, 1);
			stencil.setUse(1, 1, 2);
			stencil.setUse(1, 2, 1);
		} else {
			stencil.setUse(0, 0, 2);
			stencil.setUse(0, 1, 3);
			stencil.setUse(0, 2, 2);
			stencil.setUse(1, 0, 2);
			stencil.setUse(1, 1, 3);
			stencil.setUse(1, 2, 2);
		}
	}
}
