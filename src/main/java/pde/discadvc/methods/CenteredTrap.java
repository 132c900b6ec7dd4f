package pde.discadvc.methods;

import Jama.Matrix;

import alledex.Stencil;

/**
  * This class implements the Centered-Time, Centered-Space method for solving advection problems,
  * i.e. PDEs of the form p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0. It must be solved
  * implicitly.
  */
public class CenteredTrap extends SolutionMethod {
   /**
    * Set once in the constructor and returned by getName.
    */
   private String name; // the name of this solution method

   /**
     * Creates a new Centered-Time, Centered-Space <i>(Trapezoid)</i> method.
     */
   CenteredTrap() {
      name = "Centered Trapezoid";
      // Direction 0 marks this method as non-directional.
      setDirection((byte) 0);
   }

   /**
     * Returns whether this solution method can set implicity.
     *
     * @return returns false because this solution method cannot be set explicit, because it is
     * implicit by definition
     */
   @Override
   public boolean canSetImplicit() {
      // Calculation always uses the implicit solve, so the mode cannot be switched.
      return false;
   }

   /**
     * Calculates, using an implicit technique, the next time-step for the values in an array using
     * the Centered-Time, Centered-Spaced <i>(Trapezoid)</i> finite-difference method. If the array
     * of point values is empty, this method will return an empty array; a single value is returned
     * unchanged.
     *
     * @param pointVals an array of values to be used in calculating the next time-step
     * @param dt the size of the time-step, in seconds
     * @return returns an array of values of the same size as pointVals, representing the values
     * for the next time-step
     * @throws IllegalArgumentException if pointVals is null
     */
    @Override
    public double[] calculateStep(double[] pointVals, double dt) {
      if (pointVals == null) // array of point values must be non-null
         throw new IllegalArgumentException("Array of point values may not be null.");
      else if (pointVals.length == 0) // make sure pointVals is non-empty
         return new double[0];
      else if (pointVals.length == 1) { // one point-value at end-point
         double futureVals[] = new double[1];
         futureVals[0] = pointVals[0];
         return futureVals;
      }

      // The divisor is 4*dx, because half the spatial difference is taken at each time level. For
      // example, c=1, dt=0.2, dx=0.1 gives 0.5.
      double coeff = (c * dt) / (4 * dx); // coefficient of finite difference equation for Trapezoid

      // matrix equation Ax=b, where x is the set of point values for the next time-step
      Matrix bVector; // the b-vector of the equation
      Matrix matrixA; // centered-space matrix of coefficients that indicate spatial influences

      // calculate b-vector for matrix equation
      double[] bVals = new double[pointVals.length];

      // b holds the explicit half-step. Missing neighbours beyond the ends count as zero, so the
      // first point has only its right neighbour term.
      bVals[0] = pointVals[0] - coeff * pointVals[1];

      for (int k = 1; k <= bVals.length - 2; k++) {
         // Interior point: p[k] - coeff*(p[k+1] - p[k-1]).
         bVals[k] = pointVals[k] - coeff * pointVals[k + 1] + coeff * pointVals[k - 1];
      }

      // The last point has only its left neighbour term, with a plus sign.
      bVals[bVals.length - 1] = pointVals[bVals.length - 1] + coeff * pointVals[bVals.length - 2];

      bVector = new Matrix(bVals, bVals.length);

      // set up and solve matrix equation
      double[][] matrixAVals = new double[pointVals.length][pointVals.length];

      // A is the implicit half-step: 1 on the diagonal, +coeff above and -coeff below. Its signs
      // are opposite to the differences used for b.
      for (int i = 0; i < pointVals.length; i++) {
         for (int j = 0; j < pointVals.length; j++) {
            if (j == i - 1) // first off-diagonal below main
               matrixAVals[i][j] = -1 * coeff;
            else if (j == i) // elements on diagonal
               matrixAVals[i][j] = 1;
            else if (j == i + 1) // first off-diagonal above main
               matrixAVals[i][j] = coeff;
            else // all other elements are zeroes
               matrixAVals[i][j] = 0;
         }
      }

      // construct matrix A and solve the matrix equation
      matrixA = new Matrix(matrixAVals);

      // Jama's solve throws if A is singular. The result has the same length as pointVals.
      return matrixA.solve(bVector).getColumnPackedCopy();
    }

    /**
      * Returns the name of this solution method.
      *
      * @return returns the name of this solution method
      */
    @Override
    public String getName() {
      return name;
   }

    /**
      * Returns the stability criterion for this method, in terms of the time-step, dt, and as a
      * function of the x-step, deltaX.
      *
      * @param deltaX the size of the x-step, in meters
      * @return the stability criterion for this method
      */
    @Override
    public String getStabilityCriterion(double deltaX) {
      // Always reported as unconditionally stable, regardless of c or deltaX.
      return "\u2206t < \u221e";
   }

    /**
     * Returns whether this solution method is directional.
     *
     * @return returns false because this solution method cannot be directional
     */
    @Override
    protected boolean isDirectional() {
      return false;
   }

   /**
     * Returns whether this solution method is implicit.
     *
     * @return returns true because this method is an implicit solution method
     */
    @Override
    public boolean isImplicit() {
      return true; // implicit method
   }

   /**
     * Updates the given stencil to represent this method's computational (forward-space)
     * molecule.
     *
     * @param s the current stencil canvas object
     */
    @Override
    public void updateStencil(Stencil s) {
      s.setStencilType((byte) 0);
      s.setComputeColumn(1);
      s.setAllDependence(false);
      s.setDependence(0, 0, true);
      s.setDependence(0, 2, true);
      s.setDependence(1, 0, true);
      // Both the next level (row 0) and the current level (row 1) depend on columns 0 and 2 around
      // the computed column 1.
      s.setDependence(1, 2, true);
   }
}
