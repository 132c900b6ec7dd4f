package pde.convdiff.methods;

import Jama.Matrix;

import alledex.MultiStencil;

/**
 * Implicit scheme: each step solves a tridiagonal system for the interior points, with both sides
 * of the equation scaled by 2 so the main diagonal is 2(1 + 2s).
 */
public class BackCentered extends SolutionMethod {
	
	private String methodName = new String("Backward Centered");
	
	BackCentered() {}
	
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
		
		double[] futureVals = new double[pointVals.length]; /* Will be returned */
		
		futureVals[0] = u_a; /* Initialize first and last values */
		futureVals[pointVals.length - 1] = u_b;
		
		if(pointVals.length <= 2) {
			return futureVals; /* There must be at least three points (including fixed points) to calc anything else */
		}
		
		// s is the diffusion number and c the Courant number, e.g. b = 1, dt = 0.1, dx = 0.5 gives
		// s = 0.4 and c = 0.2a.
		double s = (b * dt) / (dx * dx);
		double c = (a * dt) / dx;
		
		double[] bVals = new double[pointVals.length - 2]; /* The b vector in Ax = b */
		
		for(int i = 0; i < bVals.length; ++i) {
			
			// Only the current interior value feeds the right side, so the old boundary values
			// pointVals[0] and pointVals[last] are never read.
			bVals[i] = 2.0 * pointVals[i+1];
		}
		
		/* Adjust b vector to reflect fixed values */
		bVals[0] += u_a * (c + 2.0 * s);
		// With exactly three points there is one unknown, so both adjustments land on bVals[0].
		bVals[bVals.length-1] += u_b * (2.0 * s - c);
		
		/* Generate A matrix */
		
		double[][] matrixAVals = new double[bVals.length][bVals.length];
		
		for(int i = 0; i < bVals.length; ++i) {
			for(int j = 0; j < bVals.length; ++j) {
				
				// j - i picks the diagonal: -1 is the left neighbour, 0 the point itself, 1 the
				// right neighbour; all other entries stay zero.
				switch(j - i) {
					case -1:
						matrixAVals[i][j] = -1.0 * (c + 2.0 * s);
						break;
					case 0:
						matrixAVals[i][j] = 2.0 * (1.0 + 2.0 * s);
						break;
					case 1:
						matrixAVals[i][j] = (c - 2.0 * s);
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
		
		// Jama's solve throws if A is singular, so no partial result is ever returned.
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
	
	/**
	 * Weight 2 on the neighbours when a is nonzero marks that convection adds to the diffusion
	 * coefficient there.
	 */
	public void updateStencil(MultiStencil stencil) {
		
		stencil.setAllDependence(false);
		
		if(a == 0) {
			stencil.setUse(0, 0, 1);
			stencil.setUse(0, 2, 1);
		} else {
			stencil.setUse(0, 0, 2);
			stencil.setUse(0, 2, 2);
		}
		stencil.setUse(0, 1, 2);
		stencil.setUse(1, 1, 1);
	}
}
