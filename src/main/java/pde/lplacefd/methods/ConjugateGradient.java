package pde.lplacefd.methods;

/**
 * Implementation of a conjugate gradient iterative method.  The offered
 * implementation requires the matrix A to be symmetric and positive definite.
 */
public class ConjugateGradient extends IterativeMethod {
    /**
     * Private copy of the caller's matrix, so later changes to the argument do not affect
     * iteration.
     */
    private double[][] mtrxA;
    private double[] x;
    //currentResidual must be r_{k-1} upon function call
    private double[] r; //currentResidual
    //currentCorrection variable must be s_{k-1} upon function call -> initial s_0 is r_0
    private double[] s; //currentCorrection

    /**
     * Constructor for the conjugate gradient iterative method.  This
     * conjugate gradient method implementation requires the matrix A to
     * be symmetric positive definite.  An IllegalArgumentException will be
     * thrown if any argument is null or zero-length, or if the arguments'
     * dimensions do not agree.
     *
     * @param   matrixA  an NxN matrix of coefficients for a linear system
     * @param   bVector  an N-length highly-encapsulated vector of results
     *                   for a linear system
     * @param   solnEstimate  an N-length highly-encapsulated vector of
     *                        solution estimates of a linear system
     */
    public ConjugateGradient(double[][] matrixA, double[] bVector, double[] solnEstimate) {
        if (matrixA == null || bVector == null || solnEstimate == null)
            throw new IllegalArgumentException("No argument may be null");
        if (matrixA.length == 0 || bVector.length == 0 || solnEstimate.length == 0)
            throw new IllegalArgumentException("No argument may have length zero");
        if (matrixA.length != bVector.length || matrixA.length != solnEstimate.length)
            throw new IllegalArgumentException("Argument dimensions must agree");
        for (int i = 0; i < matrixA.length; i++)
            if (matrixA[i].length != matrixA.length)
                throw new IllegalArgumentException("matrix must be square");
        // A zero diagonal entry is rejected here, but symmetry and positive definiteness are not
        // checked.
        for (int i = 0; i < matrixA.length; i++) //this doesn't imply that it's positive/negative definite
            if (matrixA[i][i] == 0)
                throw new IllegalArgumentException("matrix must have nonzero diagonal");
        mtrxA = new double[matrixA.length][];
        for (int i = 0; i < matrixA.length; i++) {
            mtrxA[i] = new double[matrixA[i].length];
            System.arraycopy(matrixA[i], 0, mtrxA[i], 0, matrixA[i].length);
        }
        x = new double[solnEstimate.length];
        System.arraycopy(solnEstimate, 0, x, 0, solnEstimate.length);

        // The initial residual is r_0 = b - A x_0. For example, b = [1,2], x_0 = [0,0] gives r_0 =
        // [1,2].
        r = new double[bVector.length];
        System.arraycopy(bVector, 0, r, 0, bVector.length);
        for (int i = 0; i < mtrxA.length; i++)
            for (int j = 0; j < mtrxA.length; j++)
                r[i] -= mtrxA[i][j]*x[j];

        // The first search direction s_0 equals r_0. Later directions are set at the end of
        // iterate.
        s = new double[r.length];
        System.arraycopy(r, 0, s, 0, r.length); //applying trivial preconditioner on initial
                                                //correction vector
    }

    /**
     * Method for querying the current residual of this iterative solution
     * technique.
     *
     * @return  an N-length highly-encapsulated vector numerically
     *          representing the current residual from 0 = A(x) - b for
     *          any values of x, where A is the equation system's matrix,
     *          x is the (yet to be calculated upon function call) solution
     *          vector, and b is the equation system's result vector
     */
    public double[] getCurrentResidual() {
        // Returns a copy, so callers cannot corrupt the residual that iterate updates in place.
        double[] rCopy = new double[r.length];
        System.arraycopy(r, 0, rCopy, 0, r.length);
        return rCopy;
    }

    /**
     * Method for querying the current solution estimate of this iterative
     * solution technique.
     *
     * @return  an N-length highly-encapsulated vector representing the
     *          current solution vector estimate of some equation 0 = A(x) - b
     *          for a numeric value of x, where A is the equation system's
     *          matrix, x is the by-definition solution vector, and b is the
     *          equation system's result vector
     */
    public double[] getCurrentSolution() {
        double[] xCopy = new double[x.length];
        System.arraycopy(x, 0, xCopy, 0, x.length);
        return xCopy;
    }

    /**
     * Method for performing a single iteration of a conjugate gradient
     * iterative solution algorithm.
     */
    public void iterate() {
        // alpha = (r·r) / (s·A·s). The inner loop sums s[j]*A[j][i], which is column i of A. That
        // equals row i only when A is symmetric.
        double alpha_num = 0, alpha_denom = 0;
        for (int i = 0; i < r.length; i++) {
            alpha_num += r[i]*r[i]; //trivial preconditioner
            double temp = 0;
            for (int j = 0; j < s.length; j++)
                temp += s[j]*mtrxA[j][i];
            alpha_denom += temp*s[i];
        }
        // If r is all zeros, x is already the solution and is left as it is (alpha would be 0/0).
        if (alpha_num == 0)
            return;
        double alpha = alpha_num/alpha_denom; //trivial preconditioner

        for (int i = 0; i < x.length; i++)
            x[i] = x[i] + alpha*s[i];

        // The residual is updated incrementally as r - alpha*A*s rather than recomputed from b. It
        // therefore depends on r already matching x before this call.
        for (int i = 0; i < mtrxA.length; i++)
            for (int j = 0; j < mtrxA.length; j++)
                r[i] -= alpha*mtrxA[i][j]*s[j];

        //calculate beta_num
        double beta_num = 0;
        for (int i = 0; i < r.length; i++)
            beta_num += r[i]*r[i];
        // beta divides the new r·r by the old r·r. alpha_num still holds the old value, so it must
        // not be reused or cleared before this line.
        double beta = beta_num/alpha_num;

        // Must run after r is updated, because the new direction is built from the new residual
        // and the old direction.
        for (int i = 0; i < s.length; i++)
            s[i] = r[i] + beta*s[i];
    }
}
