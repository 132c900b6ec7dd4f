package fft.itrmthds.methods;

/**
 * Solves A x = b by conjugate gradient, keeping the residual r = b - A x and the search direction
 * s updated from step to step instead of recomputing them.
 */
public class ConjugateGradient extends IterativeMethod {
    private double[][] mtrxA;
    private double[] x;     // running estimate of the solution vector x
    private double[] r;     // running residual vector
    private double[] s;     // running search direction vector

    /** Constructor. Arguments must be non-null, have equal, nonzero dimension, and <code>matrixA[i][i]</code> must be nonzero for every element of the vector.
     * Does not test matrixA for convergence or symmetry.
     *
     * @param	matrixA	coefficient matrix of the system to solve
     * @param	bVector	result vector for the system being solved
     * @param	solnEstimate	initial estimate for the solution vector
     */
    public ConjugateGradient(double[][] matrixA, double[] bVector, double[] solnEstimate) {
        if (matrixA == null || bVector == null || solnEstimate == null) {throw new IllegalArgumentException("No argument may be null");}
        if (matrixA.length == 0 || bVector.length == 0 || solnEstimate.length == 0) {throw new IllegalArgumentException("No argument may have length zero");}
        if (matrixA.length != bVector.length || matrixA.length != solnEstimate.length) {throw new IllegalArgumentException("Argument dimensions must agree");}
        for (int i = 0; i < matrixA.length; i++) {
            if (matrixA[i].length != matrixA.length) {throw new IllegalArgumentException("matrix must be square");}
        }
        for (int i = 0; i < matrixA.length; i++) {
            if (matrixA[i][i] == 0.0) {throw new IllegalArgumentException("matrix must have nonzero diagonal");}
        }
        mtrxA = new double[matrixA.length][];
        for (int i = 0; i < matrixA.length; i++) {
            mtrxA[i] = new double[matrixA[i].length];
            System.arraycopy(matrixA[i], 0, mtrxA[i], 0, matrixA[i].length);
        }
        x = new double[solnEstimate.length];
        System.arraycopy(solnEstimate, 0, x, 0, solnEstimate.length);
        r = new double[bVector.length];
        System.arraycopy(bVector, 0, r, 0, bVector.length);
        // The initial residual is b - A x0, and the first search direction is that same residual.
        for (int i = 0; i < mtrxA.length; i++) {
            for (int j = 0; j < mtrxA.length; j++) {
                r[i] -= mtrxA[i][j] * x[j];
            }
        }
        // s starts as an independent copy of r because iterate() updates the two arrays
        // separately.
        s = new double[r.length];
        System.arraycopy(r, 0, s, 0, r.length);
    }

	/** Gets the current residual vector of the implementing algorithm given the current internals of the method.
     *
     * @return  copy of the current residual vector
     */
    public double[] getCurrentResidual() {
        double[] r2 = new double[r.length];
        System.arraycopy(r, 0, r2, 0, r.length);
        return r2;
    }

	/** Returns a copy of the current solution vector
     *
     * @return  copy of the current solution vector
     */
    public double[] getCurrentSolution() {
        double[] x2 = new double[x.length];
        System.arraycopy(x, 0, x2, 0, x.length);
        return x2;
    }

	/** Runs a single update step of the implementing algorithm.
     */
    public void iterate() {
        double alphaNumerator = 0.0;
        double alphaDenom = 0.0;
        // alpha = (r.r) / (s^T A s). For a 1x1 system with A = [2], r = [4] and s = [4], that
        // gives 16 / 32 = 0.5.
        for (int i = 0; i < r.length; i++) {
            alphaNumerator += r[i] * r[i];  // residual dot residual for current iteration
            double temp = 0.0;
            for (int j = 0; j < s.length; j++) {
                temp += s[j] * mtrxA[j][i];
            }
            alphaDenom += temp * s[i]; // (transpose s times A) times s
        }
        // If the residual is already exactly zero, alphaDenom is zero as well and alpha becomes
        // NaN, so it is up to the caller to stop iterating first.
        double alpha = alphaNumerator / alphaDenom;
        for (int i = 0; i < x.length; i++) {
            x[i] = x[i] + alpha * s[i];
        }
        // The residual is updated incrementally as r -= alpha A s, which saves a fresh b - A x but
        // lets rounding error build up over many steps.
        for (int i = 0; i < mtrxA.length; i++) {
            for (int j = 0; j < mtrxA.length; j++) {
                r[i] -= alpha * mtrxA[i][j] * s[j];
            }
        }
        // This must run after r has been updated, since beta is the ratio of the new r.r to the
        // old r.r, which is still held in alphaNumerator.
        double beta = 0.0;
        for (int i = 0; i < r.length; i++) {
            beta += r[i] * r[i];    // residual dot residual for the next iteration
        }
        beta /= alphaNumerator; // residual dot residual for the next iteration, divided by residual dot residual for the current iteration
        // Mixing the new residual with the old direction keeps successive search directions
        // A-conjugate when A is symmetric positive definite.
        for (int i = 0; i < s.length; i++) {
            s[i] = r[i] + beta * s[i];
        }
    }
}
