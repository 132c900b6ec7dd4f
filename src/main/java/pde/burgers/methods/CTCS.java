/*
 * Advances the viscous Burgers equation one step with the trapezoidal rule in time and centred
 * differences in space, averaging the diffusion and advection terms of the current and new levels.
 * Newton's method solves the resulting nonlinear equations for the interior values. It starts from
 * the current values and stops when a step's Euclidean norm drops below the tolerance, or after
 * the iteration cap.
 */
package pde.burgers.methods;

import Jama.Matrix;

import alledex.MultiStencil;

public class CTCS extends SolutionMethod {
	private static final int MAX_ITERATIONS = 500;
	private static final double STOPPING_CRITERION = 1e-10;

	private String methodName = new String("Trapezoid Centered");

	CTCS() {
	}

	public double[] calculateStep(double[] pointVals, double dt, double u_a, double u_b) {
		if (pointVals == null)
			throw new IllegalArgumentException("Array of point values may not be null");

		if (pointVals.length < 2)
			throw new IllegalArgumentException("Array of point values must contain at least two values");

		if (dt <= 0.0)
			throw new IllegalArgumentException("Time step size must be strictly greater than zero");

		// everything is ok, start computing
		double futureVals[] = new double[pointVals.length];

		// set the boundary conditions
		futureVals[0] = u_a;
		futureVals[pointVals.length - 1] = u_b;

		double fVals[] = new double[pointVals.length - 2];
		double jacobianVals[][] = new double[fVals.length][fVals.length];
		double sVals[] = new double[fVals.length];

		// use the input values as the initial guess
		System.arraycopy(pointVals, 1, futureVals, 1, pointVals.length - 2);

		// loop, using Newton-Raphson, until converged
		for (int k = 0; k < MAX_ITERATIONS; k++) {

			// form a matrix of values
			for (int i = 0; i < fVals.length; i++) {
				// This is the residual of interior point i. The new-level ends stay fixed at u_a
				// and u_b, while the old-level halves use pointVals' own end values, so each
				// boundary enters at both levels.
				fVals[i] = (futureVals[i + 1] - pointVals[i + 1]) / dt
						- v
						/ (2.0 * dx * dx)
						* (futureVals[i + 2] - 2.0 * futureVals[i + 1]
								+ futureVals[i] + pointVals[i + 2]
								- 2.0 * pointVals[i + 1] + pointVals[i])
						+ futureVals[i + 1] / (4.0 * dx)
						* (futureVals[i + 2] - futureVals[i]) + pointVals[i + 1]
						/ (4.0 * dx) * (pointVals[i + 2] - pointVals[i]);
				// The Jacobian rows are the partial derivatives of that residual; the fixed ends
				// are not unknowns, so the first row has no left entry and the last row no right
				// entry.
				if (i > 0) {
					jacobianVals[i][i - 1] = -1.0
							* (futureVals[i + 1] / (4.0 * dx) + v
									/ (2.0 * dx * dx));
				}
				jacobianVals[i][i] = 1.0 / dt + 1.0 / (4.0 * dx)
						* (futureVals[i + 2] - futureVals[i]) + v / (dx * dx);
				if (i < fVals.length - 1) {
					jacobianVals[i][i + 1] = futureVals[i + 1] / (4.0 * dx) - v
							/ (2.0 * dx * dx);
				}
			}

			Matrix fVector = new Matrix(fVals, fVals.length);
			Matrix jacobian = new Matrix(jacobianVals);

			// solve for the new s values
			sVals = (jacobian.solve(fVector.times(-1.0))).getColumnPackedCopy();

			// update the solution
			double norm = 0;
			// Each correction s from J s = -f is added in place, and its length serves as the
			// convergence measure.
			for (int i = 0; i < fVals.length; i++) {
				futureVals[i + 1] += sVals[i];
				norm += sVals[i] * sVals[i];
			}

			// check the residual
			norm = Math.sqrt(norm);
			if (norm < STOPPING_CRITERION)
				break;
		}

		return futureVals;
	}

	public String getName() {
		return methodName;
	}

	/**
	 * Marks six points, each with 2, where the backward centred scheme marks four.
	 */
	public void updateStencil(MultiStencil stencil) {
		stencil.setAllDependence(false);
		stencil.setUse(0, 0, 2);

		stencil.setUse(0, 2, 2);

		stencil.setUse(0, 1, 2);

		stencil.setUse(1, 0, 2);

		stencil.setUse(1, 1, 2);

		stencil.setUse(1, 2, 2);
	}
}
