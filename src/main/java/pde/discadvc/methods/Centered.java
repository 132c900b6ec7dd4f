package pde.discadvc.methods;

import Jama.Matrix;

import alledex.Stencil;

/**
  * This class implements the centered method for solving advection problems, i.e. PDEs of the form
  * p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0. It can be solved using explicit or implicit
  * techniques.
  */
class Centered extends SolutionMethod {
   /**
    * Set once in the constructor and returned by getName.
    */
   private String name; // the name of this solution method

   /**
     * Creates a new Centered solution method. The default method is explicit.
     */
   Centered() {
      name = "Centered";
      setImplicit(false);
      // Direction 0 marks this method as non-directional, which matches isDirectional returning
      // false.
      setDirection((byte) 0);
   }

   /**
     * Calculates, using an implicit or explicit technique, the next time-step for the values in an
     * array using the Centered finite-difference method. If the array of point values is empty,
     * this method will return an empty array; a single value is returned unchanged.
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

      // This is -c*dt/(2*dx). For example, c=1, dt=0.1, dx=0.1 gives -0.5.
      double coeff = -1 * c * dt / (2 * dx); // coefficient of finite difference equation for Centered.

      // matrix equation Ax=b, where x is the set of point values for the next time-step
      if (isImplicit()) { // set up matrices A, b, and solve for x
         // The current values form the right-hand side b as an n-by-1 column.
         Matrix bVector = new Matrix(pointVals, pointVals.length);
         double[][] matrixAVals = new double[pointVals.length][pointVals.length];

         // populate matrix A
         for (int i = 0; i < pointVals.length; i++) {
            for (int j = 0; j < pointVals.length; j++) {
               // A is tridiagonal: 1 on the diagonal, -coeff above and +coeff below. Points beyond
               // either end are treated as zero.
               if (j == i) // elements on diagonal
                  matrixAVals[i][j] = 1;
               else if (j == i + 1) // first off-diagonal above main
                  matrixAVals[i][j] = -1 * coeff;
               else if (j == i - 1) // first off-diagonal below main
                  matrixAVals[i][j] = coeff;
               else
                  // all other elements are zeros
                  matrixAVals[i][j] = 0;
            }
         }

         // construct matrix A and solve the matrix equation
         Matrix matrixA = new Matrix(matrixAVals);
         // Jama's solve throws if A is singular. The packed column copy returns the solution as a
         // plain array of length n.
         return matrixA.solve(bVector).getColumnPackedCopy();
      }
      else {
         double futureVals[] = new double[pointVals.length]; // initialize next time-step
         // The first point has no left neighbour, so only the right neighbour contributes.
         futureVals[0] = pointVals[0] + coeff * pointVals[1];

         for (int k = 1; k < pointVals.length - 1; k++) {
            futureVals[k] = pointVals[k] + coeff * (pointVals[k + 1] - pointVals[k - 1]);
         }

         // The last point has no right neighbour, so only the left neighbour contributes, and it
         // is subtracted.
         futureVals[pointVals.length - 1] = pointVals[pointVals.length - 1] - coeff * pointVals[pointVals.length - 2];
         return futureVals;
      }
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
      // These are display strings for the UI. The explicit scheme is never reported as having a
      // positive stable step.
      if (isImplicit()) // implicit methods satisfy \u2206t < \u221e and are stable
         return "\u2206t < \u221e";
      else
         return "\u2206t \u2264 0"; // explicit methods are unstable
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
     * Updates the given stencil to represent this method's computational (forward-space)
     * molecule.
     *
     * @param s the current stencil canvas object
     */
   @Override
   public void updateStencil(Stencil s) {
      // Column 1 is computed from columns 0 and 2. Row 0 is the next time level and row 1 is the
      // current one.
      s.setStencilType((byte) 0);
      s.setComputeColumn(1);
      s.setAllDependence(false);
      if (isImplicit()) { // implicit depends on next time-level points
         s.setDependence(0, 0, true);
         s.setDependence(0, 2, true);
      }
      else { // explicit depends on current time-level points
         s.setDependence(1, 0, true);
         s.setDependence(1, 2, true);
      }
   }
}
