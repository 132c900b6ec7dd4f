package pde.lplacefd.methods;

/**
 * Implementation of the Jacobi iterative method.
 */
public class Jacobi extends IterativeMethod {
    /**
     * Private copies of the caller's data. Only x changes after construction.
     */
    private double[][] mtrxA;
    private double[] x, b;

    /**
     * Constructor for the Jacobi iterative method.  An
     * IllegalArgumentException will be thrown if any argument is null or
     * zero-length, or if the arguments' dimensions do not agree.
     *
     * @param   matrixA  an NxN matrix of coefficients for a linear system
     * @param   bVector  an N-length highly-encapsulated vector of results
     *                   for a linear system
     * @param   solnEstimate  an N-length highly-encapsulated vector of
     *                        solution estimates of a linear system
     */
    public Jacobi(double[][] matrixA, double[] bVector, double[] solnEstimate) {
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
     * technique.  O(nm) time complexity.
     *
     * @return  an N-length highly-encapsulated vector numerically
     *          representing the current residual from 0 = A(x) - b,
     *          where A is the equation system's matrix, x is the iterated
     *          solution vector, and b is the equation system's result vector
     */
    public double[] getCurrentResidual() {
        // Recomputed from b and the current x on every call. The sign is b - A x.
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
        // Returns a copy; iterate relies on this to snapshot the previous iterate.
        double[] xCopy = new double[x.length];
        System.arraycopy(x, 0, xCopy, 0, x.length);
        return xCopy;
    }

    /**
     * Method for performing a single iteration of a Jacobi iterative
     * solution algorithm.  O(nm) time complexity
     */
    public void iterate() {
        // Snapshot of the previous iterate, so every row uses only old values. For A =
        // [[4,1],[1,3]], b = [1,2], x = [0,0], one step gives x = [0.25, 0.6667].
        double[] oldX = getCurrentSolution();
        for (int i = 0; i < mtrxA.length; i++) {
            x[i] = b[i];
            for (int j = 0; j < mtrxA.length; j++)
                if (i != j)
                    x[i] -= mtrxA[i][j]*oldX[j];
            // Safe to divide, because the constructor rejected any zero diagonal entry.
            x[i] /= mtrxA[i][i];
        }
    }
}
