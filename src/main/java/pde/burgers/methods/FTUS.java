/*
 * Advances the viscous Burgers equation one explicit step using the forward centred update with
 * the viscosity raised at each point. The raised viscosity turns the advection term into a
 * first-order upwind difference.
 */
package pde.burgers.methods;

import alledex.MultiStencil;

public class FTUS extends SolutionMethod {
	private String methodName = new String("Forward Upwind");

	FTUS() {

	}

	public double[] calculateStep(double[] pointVals, double dt, double u_a, double u_b) {
		if (pointVals == null) {
			throw new IllegalArgumentException("Array of point values may not be null");
		}
		if (pointVals.length < 2) {
			throw new IllegalArgumentException("Array of point values must contain at least two values");
		}
		if (dt <= 0.0) {
			throw new IllegalArgumentException("Time step size must be strictly greater than zero");
		}

		// everything is ok, start computing
		double futureVals[] = new double[pointVals.length];

		// set the boundary conditions
		futureVals[0] = u_a;
		futureVals[pointVals.length - 1] = u_b;

		// calculate the time step
		for (int i = 1; i < pointVals.length - 1; i++) {
			// Adding |u_i|*dx/2 to v cancels the downwind neighbour in the advection part. For u_i
			// > 0 the advection becomes u_i*(u_i - u_{i-1})/dx, and for u_i < 0 it becomes the
			// forward difference. With u_i = 2, dx = 0.1 and v = 0.01, vTilde = 0.11.
			double vTilde = v + Math.abs(pointVals[i]) * dx / 2.0;
			futureVals[i] = dt * (2.0 * vTilde / dx + pointVals[i]) / (2.0 * dx) * pointVals[i - 1] 
					+ (1.0 - 2.0 * vTilde * dt / (dx * dx)) * pointVals[i] 
					+ dt * (2.0 * vTilde / dx - pointVals[i]) / (2.0 * dx) * pointVals[i + 1];
		}
		return futureVals;
	}

	public String getName() {
		return methodName;
	}

	public void updateStencil(MultiStencil stencil) {
		stencil.setAllDependence(false);
		stencil.setUse(1, 0, 2);

		stencil.setUse(1, 2, 1);

		stencil.setUse(0, 1, 1);

		stencil.setUse(1, 1, 3);
	}
}
