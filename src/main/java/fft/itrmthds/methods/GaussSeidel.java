package fft.itrmthds.methods;

/**
 * Solves A x = b by Gauss-Seidel sweeps. Only x changes between steps; A and b are private copies
 * of what the caller passed in.
 */
public class GaussSeidel extends IterativeMethod {
    private double[][] mtrxA;
    private double[] x;     // running estimate of the solution vector x
    private double[] b;

    /** Constructor. Arguments must be non-null, have equal, nonzero dimension, and <code>matrixA[i][i]</code> must be nonzero for every element of the vector.
     * Does not test matrixA for convergence.
     *
     * @param	matrixA	coefficient matrix of the system to solve
     * @param	bVector	result vector for the system being solved
     * @param	solnEstimate	initial estimate for the solution vector
     */
    public GaussSeidel(double[][] matrixA, double[] bVector, double[] solnEstimate) {
        if (matrixA == null || bVector == null || solnEstimate == null) {throw new IllegalArgumentException("No argument may be null");}
        if (matrixA.length == 0 || bVector.length == 0 || solnEstimate.length == 0) {throw new IllegalArgumentException("No argument may have length zero");}
        if (matrixA.length != bVector.length || matrixA.length != solnEstimate.length) {throw new IllegalArgumentException("Argument dimensions must agree");}
        for (int i = 0; i < matrixA.length; i++) {
            if (matrixA[i].length != matrixA.length) {throw new IllegalArgumentException("matrix must be square");}
        }
        // Every diagonal entry must be nonzero because iterate() divides by mtrxA[i][i].
        for (int i = 0; i < matrixA.length; i++) {
            if (matrixA[i][i] == 0.0) {throw new IllegalArgumentException("matrix must have nonzero diagonal");}
        }
        mtrxA = new double[matrixA.length][];
        for (int i = 0; i < matrixA.length; i++) {
            mtrxA[i] = new double[matrixA[i].length];
            System.arraycopy(matrixA[i], 0, mtrxA[i], 0, matrixA[i].length);
        }
        b = new double[bVector.length];
        System.arraycopy(bVector, 0, b, 0, bVector.length);
        x = new double[solnEstimate.length];
        System.arraycopy(solnEstimate, 0, x, 0, solnEstimate.length);
    }

    /** Gets the current residual vector of the implementing algorithm given the current internals of the method.
     *
     * @return  copy of the current residual vector
     */
    public double[] getCurrentResidual() {
        // The residual is recomputed as b - A x on every call, so it always matches the current x
        // exactly at a cost of O(n^2).
        double[] r = new double[x.length];
        System.arraycopy(b, 0, r, 0, b.length);
        for (int i = 0; i < mtrxA.length; i++) {
            for (int j = 0; j < mtrxA.length; j++) {
                r[i] -= mtrxA[i][j] * x[j];
            }
        }
        return r;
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
        // x is overwritten in place, so for j < i the row uses values already updated in this
        // sweep. That in-place use is what separates this from Jacobi.
        for (int i = 0; i < mtrxA.length; i++) {
            x[i] = b[i];
            for (int j = 0; j < mtrxA.length; j++) {
                // The diagonal term is left out here and divided out below. This gives x[i] =
                // (b[i] - sum over j != i of A[i][j] x[j]) / A[i][i].
                if (i != j) {x[i] -= mtrxA[i][j] * x[j];}
            }
            x[i] /= mtrxA[i][i];
        }
    }
}
