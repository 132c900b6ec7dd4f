package pde.lplacefd.methods;

/**
 * Implementation of the successive over-relaxation iterative method
 */
public class SOR extends IterativeMethod {
    /**
     * p gives the order in which rows are processed. The constructor guarantees each row index
     * appears exactly once.
     */
    private int[] p;
    private double w;
    private double[][] mtrxA;
    private double[] x, b;

    /**
     * Constructor for the successive over-relaxation iterative
     * method.  An IllegalArgumentException will be thrown if any
     * argument is null or zero-length, if the arguments' dimensions do not
     * agree, if a permutation vector of appropriate size is malformed, or
     * if omega does not satisfy 0 < omega < 2.
     *
     * @param   omega  parameter for successive over-relaxation;
     *                 0 < omega < 2; omega=1
     *                 reduces SOR to a Gauss-Seidel iterative method
     * @param   permutation  a permutation of matrix rows for SOR iterative
     *                       method prioritization
     * @param   matrixA  an NxN matrix of coefficients for a linear system
     * @param   bVector  an N-length highly-encapsulated vector of results
     *                   for a linear system
     * @param   solnEstimate  an N-length highly-encapsulated vector of
     *                        solution estimates of a linear system
     */
    public SOR(double omega, int[] permutation, double[][] matrixA, double[] bVector, double[] solnEstimate) {
        if (matrixA == null || bVector == null || solnEstimate == null)
            throw new IllegalArgumentException("No argument may be null");
        if (matrixA.length == 0 || bVector.length == 0 || solnEstimate.length == 0)
            throw new IllegalArgumentException("No argument may have length zero");
        if (matrixA.length != bVector.length || matrixA.length != solnEstimate.length)
            throw new IllegalArgumentException("Argument dimensions must agree");
        for (int i = 0; i < matrixA.length; i++)
            if (matrixA[i].length != matrixA.length)
                throw new IllegalArgumentException("matrix must be square");
        for (int i = 0; i < matrixA.length; i++) //this doesn't imply that it's positive/negative definite
            if (matrixA[i][i] == 0)
                throw new IllegalArgumentException("matrix must have nonzero diagonal");
        // Both bounds are exclusive, so 0 and 2 are themselves rejected.
        if (omega <= 0 || omega >= 2)
            throw new IllegalArgumentException("omega must be strictly greater than zero and strictly less than two");
        // Counts how often each row index appears in permutation. Any index outside 0..N-1 raises
        // the caught out-of-bounds exception.
        int[] test = new int[matrixA.length];
        for (int i = 0; i < test.length; i++) test[i] = 0; //zero the test array
        for (int i = 0; i < permutation.length; i++) {
            try {
                test[permutation[i]]++;
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                throw new IllegalArgumentException("permutation must be a permutation vector for the rows of the matrix");
            }
        }
        // Every count must be exactly 1. This rejects duplicates, missing rows and a permutation
        // of the wrong length. For N = 3, [0,2,2] fails because row 1 has count 0.
        for (int i = 0; i < test.length; i++)
            if (test[i] != 1)
                throw new IllegalArgumentException("permutation must be a permutation vector for the rows of the matrix");
        w = omega;
        p = new int[permutation.length];
        System.arraycopy(permutation, 0, p, 0, permutation.length);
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

    /**
     * Method for querying the current residual of this iterative solution
     * technique.
     *
     * @return  an N-length highly-encapsulated vector numerically
     *          representing the current residual from 0 = A(x) - b,
     *          where A is the equation system's matrix, x is the iterated
     *          solution vector, and b is the equation system's result vector
     */
    public double[] getCurrentResidual() {
        double[] r = new double[x.length];
        System.arraycopy(b, 0, r, 0, b.length);
        for (int i = 0; i < mtrxA.length; i++)
            for (int j = 0; j < mtrxA.length; j++)
                r[i] -= mtrxA[i][j]*x[j];
        return r;
    }

    /**
     * Method for querying the current solution estimate of this iterative
     * solution technique.
     *
     * @return  an N-length highly-encapsulated vector representing the
     *          current solution vector estimate of some equation 0 = A(x) - b,
     *          where A is the equation system's matrix, x is the iterated
     *          solution vector, and b is the equation system's result vector
     */
    public double[] getCurrentSolution() {
        double[] xCopy = new double[x.length];
        System.arraycopy(x, 0, xCopy, 0, x.length);
        return xCopy;
    }

    /**
     * Method for performing a single iteration of a successive over-
     * relaxation iterative solution algorithm.
     */
    public void iterate() {
        // Fresh buffer for a full SOR sweep in permuted order. x stays at the previous
        // iterate until the copy below.
        double[] x_GS = new double[x.length];
        for (int i = 0; i < mtrxA.length; i++) {
            x_GS[p[i]] = b[p[i]];
            for (int j = 0; j < mtrxA.length; j++) {
                // Rows earlier in permuted order use the new values from x_GS. Rows later in
                // permuted order use the old values from x.
                if (j < i) {
                    x_GS[p[i]] -= mtrxA[p[i]][p[j]]*x_GS[p[j]];
                }
                if (j > i) {
                    x_GS[p[i]] -= mtrxA[p[i]][p[j]]*x[p[j]];
                }
            }
            // Safe to divide, because the constructor rejected any zero diagonal entry.
            x_GS[p[i]] /= mtrxA[p[i]][p[i]];
            // Each row is blended with its old value before later rows use it. With w = 1 this
            // is plain Gauss-Seidel.
            x_GS[p[i]] = (1.0 - w)*x[p[i]] + w*x_GS[p[i]];
        }
        // The relaxed sweep becomes the new iterate.
        for (int i = 0; i < x.length; i++)
            x[i] = x_GS[i];
    }

    /**
     * Method for reassigning omega for successive over-relaxation to use
     * in its iterative method.
     *
     * @param   omega  coefficient to use in successive over-relaxation;
     *                 0 < omega < 2; omega=1
     *                 reduces SOR to a Gauss-Seidel iterative method
     */
    public void setOmega(double omega) {
        // Uses the same exclusive bounds as the constructor. It takes effect on the next call to
        // iterate.
        if (omega <= 0 || omega >= 2)
            throw new IllegalArgumentException("omega must be strictly greater than zero and strictly less than two");
        w = omega;
    }
}
