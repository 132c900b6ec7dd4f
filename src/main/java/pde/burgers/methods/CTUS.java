/*
 * Advances the viscous Burgers equation one step with the trapezoidal rule in time, centred
 * diffusion and upwind advection. Each level's upwind direction comes from the sign of that
 * level's value at the point. Newton's method finds the interior values starting from the current
 * ones, and stops when a step's norm falls under the tolerance or after the iteration cap.
 */
package pde.burgers.methods;

import Jama.Matrix;

import alledex.MultiStencil;

public class CTUS extends SolutionMethod {
	private static final int MAX_ITERATIONS = 500;
	private static final double STOPPING_CRITERION = 1e-10;
	private String methodName = new String("Trapezoid Upwind");

	CTUS() {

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

		double fVals[] = new double[pointVals.length - 2];
		double jacobianVals[][] = new double[fVals.length][fVals.length];
		double sVals[] = new double[fVals.length];

		// use the input values as the initial guess
		System.arraycopy(pointVals, 1, futureVals, 1, pointVals.length - 2);

		// loop, using Newton-Raphson, until converged
		for (int k = 0; k < MAX_ITERATIONS; k++) {

			// form a matrix of values
			for (int i = 0; i < fVals.length; i++) {
				// Diffusion is the average of both levels' centred second differences, the same as
				// in the trapezoid centred scheme.
				fVals[i] = (futureVals[i + 1] - pointVals[i + 1]) / dt
						- v
						/ (2.0 * dx * dx)
						* (futureVals[i + 2] - 2.0 * futureVals[i + 1]
								+ futureVals[i] + pointVals[i + 2] - 2.0
								* pointVals[i + 1] + pointVals[i]);
				// New-level advection carries half weight, 1/(2dx): a backward difference for a
				// non-negative value and a forward difference for a negative one. The branch
				// follows the current iterate, so a sign change between iterations switches the
				// formula.
				if (futureVals[i + 1] >= 0.0) {
					fVals[i] += futureVals[i + 1] / (2.0 * dx)
							* (futureVals[i + 1] - futureVals[i]);
				} else {
					fVals[i] += futureVals[i + 1] / (2.0 * dx)
							* (futureVals[i + 2] - futureVals[i + 1]);
				}
				// The old level picks its own direction from pointVals, independent of the new
				// level's branch.
				if (pointVals[i + 1] >= 0.0) {
					fVals[i] += pointVals[i + 1] / (2.0 * dx)
							* (pointVals[i + 1] - pointVals[i]);
				} else {
					fVals[i] += pointVals[i + 1] / (2.0 * dx)
							* (pointVals[i + 2] - pointVals[i + 1]);
				}

				// The left neighbour gets an advection term only under the backward branch;
				// otherwise it carries just the diffusion weight.
				if (i > 0) {
					if (futureVals[i + 1] >= 0.0) {
						jacobianVals[i][i - 1] = -1.0
								* (futureVals[i + 1] / (2.0 * dx) + v
										/ (2.0 * dx * dx));
					} else {
						jacobianVals[i][i - 1] = -1.0 * v / (2.0 * dx * dx);
					}
				}
				jacobianVals[i][i] = 1.0 / dt + v / (dx * dx);
				// This is the derivative of the chosen advection term. x_i(x_i - x_{i-1})/(2dx)
				// gives x_i/dx - x_{i-1}/(2dx), and x_i(x_{i+1} - x_i)/(2dx) gives x_{i+1}/(2dx) -
				// x_i/dx.
				if (futureVals[i + 1] >= 0.0) {
					jacobianVals[i][i] += futureVals[i + 1] / dx
							- futureVals[i] / (2.0 * dx);
				} else {
					jacobianVals[i][i] += futureVals[i + 2] / (2.0 * dx)
							- futureVals[i + 1] / dx;
				}
				if (i < fVals.length - 1) {
					if (futureVals[i + 1] >= 0.0) {
						jacobianVals[i][i + 1] = -1.0 * v / (2.0 * dx * dx);
					} else {
						jacobianVals[i][i + 1] = futureVals[i + 1] / (2.0 * dx)
								- v / (2.0 * dx * dx);
					}
				}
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

	public void updateStencil(MultiStencil stencil) {
		stencil.setAllDependence(false);
		stencil.setUse(0, 0, 2);

		stencil.setUse(0, 1, 3);

		stencil.setUse(0, 2, 1);

		stencil.setUse(1, 0, 2);

		stencil.setUse(1, 1, 3);

		stencil.setUse(1, 2, 1);
	}

}
