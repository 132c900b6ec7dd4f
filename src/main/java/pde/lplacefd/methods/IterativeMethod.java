package pde.lplacefd.methods;

/**
 * Interface to be satisfied by an implementation of an iterative
 * numerical solution to a matrix system (namely, equations of the type
 * b = A(x)).  An implementation of an iterative method is expected to
 * perform consecutive approximations of solutions for x, accessible via
 * the getCurrentSolution method.  In addition to an iteration itself,
 * information regarding the current best guess is also accessible.
 */
public abstract class IterativeMethod {
    /**
     * Method for iterating again, explicitly.
     */
    public abstract void iterate();

    /**
     * Method for querying the current solution estimate of this iterative
     * solution technique.
     *
     * @return  an N-length highly-encapsulated vector representing the
     *          current solution vector estimate of some equation 0 = A(x) - b,
     *          where A is the equation system's matrix, x is the iterated
     *          solution vector, and b is the equation system's result vector
     */
    public abstract double[] getCurrentSolution();

    /**
     * Method for querying the current residual of this iterative solution
     * technique.
     *
     * @return  an N-length highly-encapsulated vector numerically
     *          representing the current residual from 0 = A(x) - b,
     *          where A is the equation system's matrix, x is the iterated
     *          solution vector, and b is the equation system's result vector
     */
    public abstract double[] getCurrentResidual();

    /**
     * Method for querying the norm of the current residual from the
     * current solution, without having to transport the entire residual
     * vector via the return statement of getCurrentResidual.
     *
     * @return  a double-precision default-interpretted real number
     *          representing the norm, where the residual satisfies the
     *          equation 0 = A(x) - b, A is the equation system's matrix, x
     *          is the iterated solution vector, and b is the equation
     *          system's result vector
     */
    public double getResidualNorm() {
        // Euclidean norm of whatever residual the subclass returns. For example, r = [3,4] gives
        // 5.
        double[] r = getCurrentResidual();
        double rNorm = 0;
        // An N-length residual is squared and summed without scaling, so very large entries can
        // overflow to infinity.
        for (int i = 0; i < r.length; i++)
            rNorm += r[i]*r[i];
        return Math.sqrt(rNorm);
    }
}
