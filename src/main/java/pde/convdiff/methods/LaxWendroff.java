/*
 * Advances the grid one explicit step by adding an a²·dt term to the centered three-point weights.
 * The ends take u_a and u_b, and interior points read only previous values, so the order of the
 * loop does not matter.
 */
package pde.convdiff.methods;

import alledex.MultiStencil;

public class LaxWendroff extends SolutionMethod {
	
	private String methodName = new String("Lax-Wendroff");
	
	LaxWendroff() {}
	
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
		
		for(int i = 1; i < pointVals.length - 1; ++i) {
			
			// In terms of s = b·dt/dx² and c = a·dt/dx, the weights are s + c²/2 + c/2, 1 − 2s −
			// c² and s + c²/2 − c/2, which sum to 1; a = 1, b = 0, dx = 1, dt = 0.5 gives 0.375,
			// 0.75 and −0.125.
			futureVals[i] = ((dt / (dx * dx)) *
				( (b + (a / 2.0) * (a * dt + dx)) * pointVals[i-1]
				- (2.0 * b + (a * a * dt)) * pointVals[i]
				+ (b + (a / 2.0) * (a * dt - dx)) * pointVals[i+1]))
				+ pointVals[i];
		}
		return futureVals;	
	}
	
	public String getName()
	{
		return methodName;
	}
	
	public String getStabilityCriterion(double deltaX)
	{
		double criterion;
		
		if(a == 0) {
			criterion = (deltaX * deltaX) / (2.0 * b);
		} else {
			// Positive root of a²·dt² + 2b·dt − dx² = 0; with b = 0 it reduces to dx/|a|, which is
			// 0.1 for dx = 0.1 and a = 1.
			criterion = (-b + Math.sqrt(b * b + a * a * deltaX * deltaX)) / (a * a); 			
		}
		return (DT_STRING + " " + LTE_STRING + " " + STABILITY_FORMAT.format(criterion));		
	}
	
	public void updateStencil(MultiStencil stencil) {
		
		stencil.setAllDependence(false);
		
		if(a == 0) {
			stencil.setUse(1, 0, 1);
			stencil.setUse(1, 1, 2);
			stencil.setUse(1, 2, 1);
		} else {
			stencil.setUse(1, 0, 2);
			stencil.setUse(1, 1, 3);
			stencil.setUse(1, 2, 2);
		}
		stencil.setUse(0, 1, 1);
	}
}
