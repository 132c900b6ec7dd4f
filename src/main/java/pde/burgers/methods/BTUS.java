/*
 * Advances the viscous Burgers equation one time step with an implicit scheme whose advection term
 * is upwinded by the sign of each interior value. Each pass builds a tridiagonal system from the
 * current iterate, solves it with Jama, and takes the result as the next iterate. The loop ends
 * when successive iterates differ by less than the tolerance, or when the iteration cap is
 * reached.
 */
package pde.burgers.methods;

import Jama.Matrix;

import alledex.MultiStencil;

public class BTUS extends SolutionMethod {

	private static final int MAX_ITERATIONS = 500;
	private static final double STOPPING_CRITERION = 1e-10;
	private String methodName = new String("Backward Upwind");

	BTUS() {

	}

	public double[] calculateStep(double[] pointVals, double dt, double u_a, double u_b) {
		if (pointVals == null)
			throw new IllegalArgumentException(
					"Array of point values may not be null");

		if (pointVals.length < 2)
			throw new IllegalArgumentException(
					"Array of point values must contain at least two values");

		if (dt <= 0.0)
			throw new IllegalArgumentException(
					"Time step size must be strictly greater than zero");

		// everything is ok, start computing
		double futureVals[] = new double[pointVals.length];

		// set the boundary conditions
		futureVals[0] = u_a;
		futureVals[pointVals.length - 1] = u_b;

		// the interior values, used as the current guess for the next step
		double midVals[] = new double[pointVals.length - 2];
		int i;
		for (i = 0; i < midVals.length; i++) {
			midVals[i] = pointVals[i + 1];
		}

		// c is dt/dx; with dt = 0.01 and dx = 0.1, c = 0.1, and c * v / dx then equals v * dt /
		// dx^2.
		double c = dt / dx;
		double bVals[] = new double[midVals.length];
		double matrixAVals[][] = new double[bVals.length][bVals.length];
		for (i = 0; i < bVals.length; i++) {
			for (int j = 0; j < bVals.length; j++) {
				matrixAVals[i][j] = 0.0;
			}
		}

		// iterate on the linearized system until the values settle
		for (int k = 0; k < MAX_ITERATIONS; k++) {

			// first row, uses the left boundary value
			if (midVals[0] >= 0.0) {
				// u_a is the known left neighbour, so its diffusion and advection parts go into b
				// and the diagonal rather than into a matrix column.
				bVals[0] = pointVals[1] + c * midVals[0] * midVals[0] + c * v / dx * u_a;
				matrixAVals[0][0] = 1.0 + c * (2.0 * (midVals[0] + v / dx) - u_a);
				matrixAVals[0][1] = -1.0 * c * v / dx;
			} else {
				bVals[0] = pointVals[1] + c * midVals[0] * (midVals[1] - midVals[0]) + c * v / dx * u_a;
				matrixAVals[0][0] = 1.0 + c * (midVals[1] - 2.0 * (midVals[0] - v / dx));
				matrixAVals[0][1] = c * (midVals[0] - v / dx);
			}

			// interior rows
			for (i = 1; i < bVals.length - 1; i++) {
				if (midVals[i] >= 0.0) {
					// This is the Newton linearization of u_i(u_i - u_{i-1}) about the current
					// iterate, solved for the new values directly. The derivative 2u_i - u_{i-1}
					// sits on the diagonal, -u_i on the left neighbour, and the leftover
					// c*u_i*(u_i - u_{i-1}) goes into b.
					bVals[i] = pointVals[i + 1] + c * midVals[i] * (midVals[i] - midVals[i - 1]);
					matrixAVals[i][i - 1] = -1.0 * c * (midVals[i] + v / dx);
					matrixAVals[i][i] = 1.0 + c * (2.0 * (midVals[i] + v / dx) - midVals[i - 1]);
					matrixAVals[i][i + 1] = -1.0 * c * v / dx;
				} else {
					// A negative value uses the forward difference u_i(u_{i+1} - u_i) instead,
					// linearized the same way.
					bVals[i] = pointVals[i + 1] + c * midVals[i] * (midVals[i + 1] - midVals[i]);
					matrixAVals[i][i - 1] = -1.0 * c * v / dx;
					matrixAVals[i][i] = 1.0 + c * (midVals[i + 1] - 2.0 * (midVals[i] - v / dx));
					matrixAVals[i][i + 1] = c * (midVals[i] - v / dx);
				}
			}

			// last row, uses the right boundary value
			i = bVals.length - 1;
			if (midVals[i] >= 0.0) {
				bVals[i] = pointVals[i + 1] + c * midVals[i] * (midVals[i] - midVals[i - 1]) + c * v / dx * u_b;
				matrixAVals[i][i - 1] = -1.0 * c * (midVals[i] + v / dx);
				matrixAVals[i][i] = 1.0 + c * (2.0 * (midVals[i] + v / dx) - midVals[i - 1]);
			} else {
				bVals[i] = pointVals[i + 1] + c * v / dx * u_b - c * midVals[i] * midVals[i];
				matrixAVals[i][i - 1] = -1.0 * c * v / dx;
				matrixAVals[i][i] = 1.0 + c * (u_b - 2.0 * (midVals[i] - v / dx));
			}

			// keep the previous iterate for the residual check
			System.arraycopy(midVals, 0, futureVals, 1, bVals.length);

			Matrix bVector = new Matrix(bVals, bVals.length);
			Matrix matrixA = new Matrix(matrixAVals);

			// solve for the new values
			midVals = matrixA.solve(bVector).getColumnPackedCopy();

			// check the residual
			double norm = 0;
			// The norm is the change from the previous iterate held in futureVals, not the
			// residual of the equations.
			for (i = 0; i < bVals.length; i++) {
				norm += Math.pow(midVals[i] - futureVals[i + 1], 2.0);
			}
			norm = Math.sqrt(norm);

			// If the cap is reached first, the last solve is returned without any signal.
			if (norm < STOPPING_CRITERION) {
				break;
			}
		}

		// update the solution
		System.arraycopy(midVals, 0, futureVals, 1, bVals.length);

		return futureVals;
	}

	public String getName() {
		return methodName;
	}

	/**
	 * Marks the same points as the centred backward scheme; only the third argument differs, with
	 * 3 at the centre and 1 at the right neighbour instead of 2 at each.
	 */
	public void updateStencil(MultiStencil stencil) {
		stencil.setAllDependence(false);
		stencil.setUse(0, 0, 2);

		stencil.setUse(0, 2, 1);

		stencil.setUse(0, 1, 3);

		stencil.setUse(1, 1, 1);
	}
}
