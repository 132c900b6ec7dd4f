/*
 * Advances the grid one explicit upwind step by running the centered three-point formula with the
 * diffusion constant raised to bPrime = b + |a|·dx/2. The ends take u_a and u_b. The stability
 * bound uses the same bPrime, but computes it from the deltaX argument rather than the dx field.
 */
package pde.convdiff.methods;

import alledex.MultiStencil;

public class OneSided extends SolutionMethod {
	
	private String methodName = new String("Forward Upwind");
	
	OneSided() {}
	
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
		
		// The added |a|·dx/2 cancels the downwind weight when b = 0: for a > 0 the weights become
		// c, 1 − c and 0 with c = a·dt/dx, so only the upstream neighbour contributes.
		double bPrime = b + Math.abs(a) * dx / 2.0;
		
		for(int i = 1; i < pointVals.length - 1; ++i) {
			
			futureVals[i] = (dt * (2.0 * bPrime / dx + a) / (2.0 * dx)) * pointVals[i-1] +
							(1.0 - (2.0 * bPrime * dt) / (dx * dx)) * pointVals[i] +
							(dt * (2.0 * bPrime / dx - a) / (2.0 * dx)) * pointVals[i+1];
		}
		return futureVals;	
	}
	
	public String getName()
	{
		return methodName;
	}
	
	public String getStabilityCriterion(double deltaX)
	{
		double bPrime = b + Math.abs(a) * deltaX / 2;
		
		// For a = 2, b = 0.01, deltaX = 0.1, bPrime is 0.11, so the text reads Δt ≤ 0.0455 (0.01 /
		// 0.22).
		return (DT_STRING + " " + LTE_STRING + " " + STABILITY_FORMAT.format((deltaX * deltaX) / (2.0 * bPrime)));	
	}
	
	public void updateStencil(MultiStencil stencil) {
		
		stencil.setAllDependence(false);
		
		/* If a = 0, no upwinding is necessary, so the centered stencil is used */
		
		if(a < 0) {
			stencil.setUse(1, 0, 1);
			stencil.setUse(1, 1, 3);
			stencil.setUse(1, 2, 2);
		} else if(a == 0) {
			stencil.setUse(1, 0, 1);
			stencil.setUse(1, 1, 2);
			stencil.setUse(1, 2, 1);
		} else {
			stencil.setUse(1, 0, 2);
			stencil.setUse(1, 1, 3);
			stencil.setUse(1, 2, 1);
		}
		stencil.setUse(0, 1, 1);
	}
}
