/*
 * Advances the viscous Burgers equation one explicit step, updating each interior point from the
 * current value and its two neighbours with a second-order correction to the diffusion. The ends
 * are set to u_a and u_b.
 */
package pde.burgers.methods;

import alledex.MultiStencil;

public class LaxWendroff extends SolutionMethod {
	private String methodName = new String("Lax-Wendroff");

	LaxWendroff() {

	}

	public double[] calculateStep(double[] pointVals, double dt, double u_a,
			double u_b) {
		if (pointVals == null) {
			throw new IllegalArgumentException(
					"Array of point values may not be null");
		}
		if (pointVals.length < 2) {
			throw new IllegalArgumentException(
					"Array of point values must contain at least two values");
		}
		if (dt <= 0.0) {
			throw new IllegalArgumentException(
					"Time step size must be strictly greater than zero");
		}

		// everything is ok, start computing
		double futureVals[] = new double[pointVals.length];

		// set the boundary conditions
		futureVals[0] = u_a;
		futureVals[pointVals.length - 1] = u_b;

		// calculate the time step
		for (int i = 1; i < pointVals.length - 1; i++) {
			double uCurrent = pointVals[i];
			// This expands to u_i + (v + u_i^2*dt/2)*dt/dx^2*(u_{i-1} - 2u_i + u_{i+1}) -
			// u_i*dt/(2dx)*(u_{i+1} - u_{i-1}). The local value is frozen as the wave speed, which
			// adds u_i^2*dt/2 of diffusion; for example, u_i = 1 and dt = 0.01 add 0.005.
			futureVals[i] = dt
					/ (dx * dx)
					* ((v + uCurrent / 2.0 * (uCurrent * dt + dx)) * pointVals[i - 1]
							- (2.0 * v + uCurrent * uCurrent * dt) * uCurrent + (v + uCurrent / 2.0
								* (uCurrent * dt - dx))
								* pointVals[i + 1]) + uCurrent;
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

		stencil.setUse(1, 1, 3);
	}
}
