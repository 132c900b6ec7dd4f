package pde.burgers.methods;

import Jama.Matrix;

import alledex.MultiStencil;

/**
 * Implicit Euler step for Burgers' equation with centered differences, solved by Newton-Raphson on
 * the interior points while the two boundary values stay fixed.
 */
public class BTCS extends SolutionMethod {

	private static final int MAX_ITERATIONS = 500;
	private static final double STOPPING_CRITERION = 1e-10;
	private String methodName = new String("Backward Centered");

	BTCS() {

	}

	public double[] calculateStep(double[] pointVals, double dt, double u_a,
			double u_b) {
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

		// With exactly two points this array is empty, so no system is solved and only the
		// boundary values are returned.
		double fVals[] = new double[pointVals.length - 2];
		double jacobianVals[][] = new double[fVals.length][fVals.length];
		double sVals[] = new double[fVals.length];

		// use the input values as the initial guess
		System.arraycopy(pointVals, 1, futureVals, 1, pointVals.length - 2);

		// loop, using Newton-Raphson, until converged
		for (int k = 0; k < MAX_ITERATIONS; k++) {

			// form a matrix of values for A
			for (int i = 0; i < fVals.length; i++) {
				// Residual of the backward-Euler centered scheme at interior point i+1;
				// futureVals[i] and futureVals[i+2] are its neighbours, which include the fixed
				// boundaries for the first and last rows.
				fVals[i] = (futureVals[i + 1] - pointVals[i + 1]) / dt
						- v / (dx * dx)
						* (futureVals[i + 2] - 2.0 * futureVals[i + 1] + futureVals[i])
						+ futureVals[i + 1]
						/ (2.0 * dx)
						* (futureVals[i + 2] - futureVals[i]);

				// only fill first lower diagonal if this isn't the first row of
				// the matrix
				if (i > 0)
					jacobianVals[i][i - 1] = -1.0
							* (futureVals[i + 1] / (2.0 * dx) + v / (dx * dx));

				// Diagonal of the Jacobian: derivative of fVals[i] with respect to
				// futureVals[i+1]; the convection term adds the centered difference because u
				// appears both as coefficient and inside the difference.
				jacobianVals[i][i] = 1.0 / dt + 1.0 / (2.0 * dx)
						* (futureVals[i + 2] - futureVals[i]) + 2.0 * v / (dx * dx);

				// only fill first upper diagonal if we aren't on the last row
				if (i < fVals.length - 1)
					jacobianVals[i][i + 1] = futureVals[i + 1] / (2.0 * dx)
							- v / (dx * dx);

			}

			Matrix fVector = new Matrix(fVals, fVals.length);
			Matrix jacobian = new Matrix(jacobianVals);

			// solve for the new s values
			sVals = (jacobian.solve(fVector.times(-1.0))).getColumnPackedCopy();

			// update the solution, check the residual
			double norm = 0;
			for (int i = 0; i < fVals.length; i++) {
				futureVals[i + 1] += sVals[i];
				norm += sVals[i] * sVals[i];
			}

			norm = Math.sqrt(norm);

			// Converges when the Euclidean norm of the Newton step drops below 1e-10; after 500
			// iterations the last iterate is returned without signalling non-convergence.
			if (norm < STOPPING_CRITERION)
				break;
		}

		return futureVals;
	}

	public String getName() {
		return methodName;
	}

	public void updateStencil(MultiStencil stencil) {
		stencil.setAllDependence(false);
		stencil.setUse(0, 0, 2);

		stencil.setUse(0, 1, 2);

		stencil.setUse(0, 2, 2);

		stencil.setUse(1, 1, 1);
	}
}
