package fft.itrmthds.methods;

/**
 * Successive over-relaxation: a Gauss-Seidel sweep taken in the row order given by p, each new
 * component blended with its previous value using weight w as soon as it is computed.
 */
public class SOR extends IterativeMethod {
    private double w;
    private int[] p;
    private double[][] mtrxA;
    private double[] x;     // running estimate of the solution vector x
    private double[] b;

    /** Constructor. Arguments must be non-null, have equal, nonzero dimension, and <code>matrixA[i][i]</code> must be nonzero for every element of the vector.
     * Does not test matrixA for convergence.
     *
     * @param omega	relaxation coefficient; if greater than one, over-relax; if less than one, under-relax
     * @param	permutation	array of <code>n</code> integers permuted by the ordering <code>{0, 1, ... (n-1)}</code>; maps the order of the rows of <code>matrixA</code> to a new order
     * @param	matrixA	coefficient matrix of the system to solve
     * @param	bVector	result vector for the system being solved
     * @param	solnEstimate	initial estimate for the solution vector
     */
    public SOR(double omega, int[] permutation, double[][] matrixA, double[] bVector, double[] solnEstimate) {
        if (matrixA == null || bVector == null || solnEstimate == null) {throw new IllegalArgumentException("No argument may be null");}
        if (matrixA.length == 0 || bVector.length == 0 || solnEstimate.length == 0) {throw new IllegalArgumentException("No argument may have length zero");}
        if (matrixA.length != bVector.length || matrixA.length != solnEstimate.length) {throw new IllegalArgumentException("Argument dimensions must agree");}
        for (int i = 0; i < matrixA.length; i++) {
            if (matrixA[i].length != matrixA.length) {throw new IllegalArgumentException("matrix must be square");}
        }
        for (int i = 0; i < matrixA.length; i++) {
            if (matrixA[i][i] == 0.0) {throw new IllegalArgumentException("matrix must have nonzero diagonal");}
        }
        // omega must lie in the open interval (0, 2). setOmega() applies the same bound.
        if (omega <= 0.0 || omega >= 2.0) {throw new IllegalArgumentException("omega must be strictly greater than zero and strictly less than two");}
        // This counts how many times each index appears. A valid permutation hits every index in
        // 0..n-1 exactly once.
        int[] test = new int[matrixA.length];
        for (int i = 0; i < test.length; i++) {
            test[i] = 0;
        }
        int i = 0;
        while (i < permutation.length) {
            try {
            // An index that is negative or at least n fails this array access and is reported as
            // an invalid permutation.
            test[permutation[i]] += 1;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IllegalArgumentException("permutation must be a permutation vector for the rows of the matrix");
            }
            i++;
        }
        // A duplicate index leaves some count at 2 and another at 0. A wrong length also leaves
        // some count not equal to 1.
        for (i = 0; i < test.length; i++) {
            if (test[i] != 1) {throw new IllegalArgumentException("permutation must be a permutation vector for the rows of the matrix");}
        }
        w = omega;
        p = new int[permutation.length];
        System.arraycopy(permutation, 0, p, 0, permutation.length);
        mtrxA = new double[matrixA.length][];
        for (int k = 0; k < matrixA.length; k++) {
            mtrxA[k] = new double[matrixA[k].length];
            System.arraycopy(matrixA[k], 0, mtrxA[k], 0, matrixA[k].length);
        }
        b = new double[bVector.length];
        System.arraycopy(bVector, 0, b, 0, bVector.length);
        x = new double[solnEstimate.length];
        System.arraycopy(solnEstimate, 0, x, 0, solnEstimate.length);
    }

	/** Gets the current residual vector of the implementing algorithm given the current internals of the method.
     *
	 * @return	residual vector of the current solution given the internals of the algorithm
	 */
    public double[] getCurrentResidual() {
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

	/** Runs a single update step of the implementing algorithm
     */
    public void iterate() {
        double[] x_GS = new double[x.length];
        for (int i = 0; i < mtrxA.length; i++) {
            x_GS[p[i]] = b[p[i]];
            for (int j = 0; j < mtrxA.length; j++) {
                // Rows earlier in the p order already hold their relaxed values from this sweep in
                // x. Rows later in the order still hold the old x.
                if (j != i) {x_GS[p[i]] -= mtrxA[p[i]][p[j]] * x[p[j]];}
            }
            x_GS[p[i]] /= mtrxA[p[i]][p[i]];
            // The new component is (1 - w) x + w x_GS. With w = 1 this is plain Gauss-Seidel. For
            // example, x = 1, x_GS = 3 and w = 1.5 give -0.5 + 4.5 = 4.
            x[p[i]] = (1.0 - w) * x[p[i]] + w * x_GS[p[i]];
        }
    }

    /** Method to change the value of the omega coefficient.
     *
     * @param omega	omega value to change to
     */
    public void setOmega(double omega) {
        if (omega <= 0.0 || omega >= 2.0) {throw new IllegalArgumentException("omega must be strictly greater than zero and strictly less than two");}
        w = omega;
    }
}
