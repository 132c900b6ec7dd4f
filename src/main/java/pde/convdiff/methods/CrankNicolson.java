package pde.convdiff.methods;

import Jama.Matrix;

import alledex.MultiStencil;

/**
 * Trapezoid rule: the old and new time levels are weighted equally, so the right side uses all
 * three old neighbours.
 */
public class CrankNicolson extends SolutionMethod {
	
	private String methodName = new String("Trapezoid Centered");
	
	CrankNicolson() {}
	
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
		
		double[] bVals = new double[pointVals.length - 2]; /* The b vector in Ax = b */
		
		for(int i = 0; i < bVals.length; ++i) {
			
			// bVals[i] centres on interior point i+1, so pointVals[i] and pointVals[i+2] are its
			// left and right neighbours.
			bVals[i] =	(s / 2.0 + c / 4.0) * pointVals[i] +
						(1.0 - s) * pointVals[i+1] +
						(s / 2.0 - c / 4.0) * pointVals[i+2];
		}
		
		/* Adjust b vector to reflect fixed values */
		bVals[0] += u_a * (s / 2.0 + c / 4.0);
		// With exactly three points both boundary terms go into bVals[0]; the old boundary values
		// are already in the loop, and these add the new ones.
		bVals[bVals.length-1] += u_b * (s / 2.0 - c / 4.0);
		
		/* Generate A matrix */
		
		double[][] matrixAVals = new double[bVals.length][bVals.length];
		
		// The off-diagonal coefficients equal the right-side neighbour weights with opposite sign,
		// which is what gives the equal split between levels.
		for(int i = 0; i < bVals.length; ++i) {
			for(int j = 0; j < bVals.length; ++j) {
				
				switch(j - i) {
					case -1:
						matrixAVals[i][j] = -1.0 * (s / 2.0 + c / 4.0);
						break;
					case 0:
						matrixAVals[i][j] = 1.0 + s;
						break;
					case 1:
						matrixAVals[i][j] = -1.0 * (s / 2.0 - c / 4.0);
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
		
		// The unknowns are indexed from 0, so soln[k] is point k+1.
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
		// Reported as unconditionally stable, so deltaX does not affect the text.
		return (DT_STRING + " < " + INFINITY_STRING);		
	}
	
	public void updateStencil(MultiStencil stencil) {
		
		stencil.setAllDependence(false);
		
		// Both time levels use all three points; only the weights change when convection is
		// present.
		if(a == 0) {
			stencil.setUse(0, 0, 1);
			stencil.setUse(0, 2, 1);
			stencil.setUse(1, 0, 1);
			stencil.setUse(1, 2, 1);
		} else {
			stencil.setUse(0, 0, 2);
			stencil.setUse(0, 2, 2);
			stencil.setUse(1, 0, 2);
			stencil.setUse(1, 2, 2);
		}
		stencil.setUse(0, 1, 2);
		stencil.setUse(1, 1, 2);
	}
}
