/*
 * Advances the grid one explicit time step. Each interior value becomes a weighted sum of its own
 * previous value and its two neighbours' previous values, and the ends take u_a and u_b. The a, b
 * and dx fields must be set before calculateStep is called.
 */
package pde.convdiff.methods;

import alledex.MultiStencil;

public class Centered extends SolutionMethod {
	
	private String methodName = new String("Forward Centered");
	
	Centered() {}
	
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
			
			// With s = b·dt/dx² and c = a·dt/dx, the weights are s + c/2, 1 − 2s and s − c/2; for
			// example a = 0, b = 1, dx = 1, dt = 0.25 gives 0.25, 0.5 and 0.25.
			futureVals[i] = (dt * (2.0 * b / dx + a) / (2.0 * dx)) * pointVals[i-1] +
							(1.0 - (2.0 * b * dt) / (dx * dx)) * pointVals[i] +
							(dt * (2.0 * b / dx - a) / (2.0 * dx)) * pointVals[i+1];
		}
		return futureVals;	
	}
	
	public String getName()
	{
		return methodName;
	}
	
	public String getStabilityCriterion(double deltaX)
	{
		double firstCriterion = (deltaX * deltaX) / (2.0 * b);
		double secondCriterion;
		
		if(a == 0) {
			secondCriterion = firstCriterion;
		} else {
			secondCriterion = (2.0 * b) / (a * a);
		}		
		// The smaller of the two bounds is shown: dx = 0.1, b = 0.01, a = 1 gives 0.5 and 0.02, so
		// the text reads Δt ≤ 0.0200.
		return (DT_STRING + " " + LTE_STRING + " " + STABILITY_FORMAT.format(Math.min(firstCriterion,secondCriterion)));		
	}
	
	public void updateStencil(MultiStencil stencil) {
		
		stencil.setAllDependence(false);
		
		if(a == 0) {
			stencil.setUse(1, 0, 1);
			stencil.setUse(1, 2, 1);
		} else {
			stencil.setUse(1, 0, 2);
			stencil.setUse(1, 2, 2);
		}
		stencil.setUse(0, 1, 1);
		stencil.setUse(1, 1, 2);
	}
}
