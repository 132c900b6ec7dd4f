package pde.discheat;

import Jama.Matrix;

/**
 *  This Trapezoid Method numerically solves the heat conduction equation over a single
 *  timestep.  In order to solve for a time, many steps may be taken, each with its own
 *  timestep.
 *  <p>
 *  A method is constructed with its specific c and dx; the size of the system is
 *  taken from the length of the data array given into calculateStep().
 *  <p>
 *  The boundary values are held fixed, and the interior values are found by solving a
 *  tridiagonal linear system.  The JAMA matrix package is used for convenience and
 *  allows the removal of solving for the matrix by hand.
 */


public class TrapezoidMethod implements SolutionMethod {
  private double c;
  private double dx;

  public TrapezoidMethod(double heatConst, double deltaX) {
    if (deltaX <= 0 || Double.isInfinite(deltaX) || Double.isNaN(deltaX)) {
      throw new IllegalArgumentException("deltaX must be a positive real number");
    }
    if (Double.isInfinite(heatConst) || Double.isNaN(heatConst)) {
      throw new IllegalArgumentException("heatConst must be a real number");
    }
    c = heatConst;
    dx = deltaX;
  }


/***  Take a method step, given the c and dx.  This method uses a trapezoid
 *    method to approximate the y at the given timestep from the current time.  ***/
  public double[] calculateStep(double[] pointValues, double dt){
    // At least one interior point is needed, so arrays of length 2 never reach the early return
    // below.
    if (pointValues == null || pointValues.length <= 2) {
      throw new IllegalArgumentException();
    }

    double futureVals[] = new double[pointValues.length];

    futureVals[0] = pointValues[0];
    futureVals[pointValues.length-1] = pointValues[pointValues.length-1];

    // This is Crank-Nicolson with r = c*dt/(2*dx^2). For example, c=1, dt=0.01 and dx=0.1 give
    // coeff = 0.5.
    double coeff = (c*dt)/(2.0*dx*dx);

    if (pointValues.length == 2) {
      return futureVals;
      //only boundary points, nothing to solve
    }

    if (pointValues.length == 3) {
      //faster for special cases of only 1 center point
      futureVals[1] = (1.0/(2.0*coeff+1.0))
                      *(pointValues[1] + coeff
                                          *(2.0*pointValues[0]-2.0*pointValues[1]+2.0*pointValues[2]));
      return futureVals;
    }

    double bVals[] = new double[pointValues.length-2];

    //  initialize to u_i + coeff*(u_(i-1)-2*u_i+u_(i+1)) for interior 'i'
    //For calculation of first interior point,
    //the fixed left boundary value counts at both time levels
    bVals[0] = pointValues[1] + coeff*(2.0*pointValues[0]-2.0*pointValues[1]+pointValues[2]);
    //For calculation of last interior point,
    //the fixed right boundary value counts at both time levels
    bVals[bVals.length-1] = pointValues[pointValues.length-2]
                            + coeff*(pointValues[pointValues.length-3]
                                     -2.0*pointValues[pointValues.length-2]
                                      +2.0*pointValues[pointValues.length-1]);
    //and calculate the typical interior 'i'
    for (int i = 2; i < bVals.length; i++) {
      // bVals[i-1] belongs to interior node i. For n points the typical nodes run from 2 to n-3,
      // and the loop is empty when there are 4 points.
      bVals[i-1] = pointValues[i] + coeff*(pointValues[i-1]-2.0*pointValues[i]+pointValues[i+1]);
    }

    Matrix bVector = new Matrix(bVals, bVals.length);
    double matrixAVals[][] = new double[bVals.length][bVals.length];
    /*matrixA = {
     *   {2*coeff+1, -coeff,         0, ...                 0},
     *   {   -coeff, 2*coeff+1, -coeff, 0, ...              0},
     *   {...}
     *   {        0, ..., 0,    -coeff, 2*coeff+1,     -coeff},
     *   {        0, ...,            0,    -coeff, 2*coeff+1}
     *   }
     */
    for(int i = 0; i< matrixAVals.length; i++) {
      for (int j = 0; j < matrixAVals[i].length; j++) {
        //filling the matrix region just around the diagonal
        if (((i-1 <= j) && (j <= i+1))) {
          // The diagonal 2*coeff+1 outweighs the two off-diagonals together whenever coeff is at
          // least 0, so the system is solvable. A negative c can make it singular.
          if (i == j) { matrixAVals[i][j] = 2.0*coeff+1; }
          else { matrixAVals[i][j] = -1.0*coeff; }
        }
        //filling the rest of the matrix with 0s
        else { matrixAVals[i][j] = 0; }
      }
    }
    Matrix matrixA = new Matrix(matrixAVals);
    // The tridiagonal system is solved as a dense one, so the cost grows with the cube of the
    // interior size.
    double[] xVals = matrixA.solve(bVector).getColumnPackedCopy();
    //Copy the new set of data (xVals) to futureVals[] in the interior points.
    for (int i = 1; i < futureVals.length-1; i++) {
      futureVals[i] = xVals[i-1];
    }

    return futureVals;
  }
}
