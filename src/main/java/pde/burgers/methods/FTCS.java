/*
 * Advances the viscous Burgers equation one explicit step. Each new interior value comes from the
 * current value and its two neighbours, using centred differences for diffusion and advection, and
 * the ends are set to u_a and u_b.
 */
package pde.burgers.methods;

import alledex.MultiStencil;

public class FTCS extends SolutionMethod {
	private String methodName = new String("Forward Centered");

	FTCS() {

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
			// This is the regrouped form of u_i + v*dt/dx^2*(u_{i-1} - 2u_i + u_{i+1}) -
			// u_i*dt/(2dx)*(u_{i+1} - u_{i-1}). With v = 0.1, dx = 0.1 and dt = 0.01, the centre
			// weight is 1 - 0.2 = 0.8.
			futureVals[i] = dt * (2.0 * v / dx + pointVals[i]) / (2.0 * dx)
					* pointVals[i - 1] + (1.0 - 2.0 * v * dt / (dx * dx))
					* pointVals[i] + dt * (2.0 * v / dx - pointVals[i])
					/ (2.0 * dx) * pointVals[i + 1];
		}

		return futureVals;
	}

	public String getName() {
		return methodName;
	}

	public void updateStencil(MultiStencil stencil) {
		stencil.setAllDependence(false);
		stencil.setUse(1, 0, 2);

		stencil.setUse(1, 2, 2);

		stencil.setUse(0, 1, 1);

		stencil.setUse(1, 1, 2);
	}
}
