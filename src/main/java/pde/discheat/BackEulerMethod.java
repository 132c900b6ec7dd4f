/*
 * Advances a heat-equation grid by one backward-Euler time step. The two end values are held
 * fixed, and the interior values are found by solving a linear system built from the current
 * values. A single interior point is solved directly. Longer grids use a tridiagonal matrix solved
 * with Jama.
 */
package pde.discheat;

import Jama.Matrix;

public class BackEulerMethod implements SolutionMethod
{
    private double c;
    private double dx;

    // used to derive matrix representing the problem
    public BackEulerMethod(double heatConst, double deltaX)
    {
        // The NaN check is written separately because NaN <= 0 is false.
        if (deltaX <= 0 || Double.isInfinite(deltaX) || Double.isNaN(deltaX))
        {
            throw new IllegalArgumentException("deltaX must be a positive real number");
        }
        // Zero or negative constants are accepted, and only non-finite values are rejected.
        if (Double.isInfinite(heatConst) || Double.isNaN(heatConst))
        {
            throw new IllegalArgumentException("heatConst must be a real number");
        }

        c = heatConst;
        dx = deltaX;
    }

    public double[] calculateStep( double[] pointValues, double dt )
    {
        double[]    futureVals;

        if (pointValues == null || pointValues.length <= 2)
            throw new IllegalArgumentException();

        futureVals = new double[pointValues.length];
        // The boundaries act as fixed values, so they are copied unchanged into the result.
        futureVals[0] = pointValues[0];
        futureVals[pointValues.length - 1] = pointValues[pointValues.length - 1];

        // This is the ratio r = c*dt/dx^2. For example, c = 1, dt = 0.1 and dx = 0.2 give 0.1/0.04
        // = 2.5.
        double coeff = c*dt/(dx*dx);

        // easy algorithm
        if (pointValues.length == 2)
        {
            return futureVals;
        }
        else if (pointValues.length == 3)
        {
            // This solves (1+2r)u1 - r(u0+u2) = old u1 for the single unknown. With u = [0,1,0]
            // and r = 2.5, it gives 1/6, about 0.167.
            futureVals[1] = (pointValues[1] + coeff*(pointValues[0] + pointValues[2]))/(2.0*coeff + 1.0);

            return futureVals;
        }

        // harder algorithm: solve the tridiagonal system A x = b
        double[] bVals;

        // There is one entry per interior point, so bVals[k] matches pointValues[k+1]. The known
        // boundary values move to the right-hand side as r times the end value, added to the first
        // and last entries.
        bVals = new double[pointValues.length - 2];
        bVals[0] = pointValues[1] + coeff*pointValues[0];
        bVals[bVals.length - 1] = pointValues[pointValues.length - 2] + coeff*pointValues[pointValues.length - 1];
        // This fills the middle entries. With four points, the loop does not run and only the two
        // ends are set.
        for (int i=2; i < bVals.length; i++) bVals[i-1] = pointValues[i];
        Matrix bVector = new Matrix(bVals, bVals.length);

        double[][] matrixAVals;
        Matrix matrixA;
        double[] xVals;

        // The matrix is stored densely, so memory grows with the square of the interior size. It
        // has 1+2r on the diagonal and -r directly beside it.
        matrixAVals = new double[bVals.length][bVals.length];
        for (int i=0; i < matrixAVals.length; i++)
        {
            for (int j=0; j < matrixAVals[i].length; j++)
            {
                if (i-1 <= j && j <= i+1)
                {
                    if (i == j)
                        matrixAVals[i][j] = 2.0*coeff + 1.0;
                    else
                        matrixAVals[i][j] = -1.0*coeff;
                }
                else
                    matrixAVals[i][j] = 0.0;
            }
        }
        matrixA = new Matrix(matrixAVals);
        // Jama solves this square system by LU decomposition and throws a runtime exception if the
        // matrix is singular.
        xVals = matrixA.solve(bVector).getColumnPackedCopy();

        // The solution is shifted by one to skip the fixed first point.
        for (int i=1; i < futureVals.length-1; i++) futureVals[i] = xVals[i-1];

        return futureVals;
    }
}
