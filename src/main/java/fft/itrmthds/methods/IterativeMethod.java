package fft.itrmthds.methods;

/**
 * Common interface for solvers of A x = b that advance one step per call to iterate().
 */
public abstract class IterativeMethod {

	/** Gets the current residual vector of the implementing algorithm given the current internals of the method.
     *
	 * @return	residual vector of the current solution given the internals of the algorithm
	 */
	public abstract double[] getCurrentResidual();

	/** Returns a copy of the current solution vector
     *
     * @return  copy of the current solution vector
     */
	public abstract double[] getCurrentSolution();

	/** Runs a single update step of the implementing algorithm
     */
	public abstract void iterate();

	/** Gets the 2-norm of the residual vector of the current iteration.
     *
	 * @return	2-norm of the residual vector of the current iteration.
	 */
	public double getResidualNorm() {
		// The residual norm is the square root of the sum of squared entries. For r = [3, 4] it is
		// 5.
		double[] r = getCurrentResidual();
		double rNorm = 0.0;
		for (int i = 0; i < r.length; i++) {
			rNorm += r[i] * r[i];
		}
		return Math.sqrt(rNorm);
	}
}
