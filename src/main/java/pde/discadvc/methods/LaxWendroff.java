package pde.discadvc.methods;

import Jama.Matrix;

import alledex.Stencil;

/**
  * This class implements the Lax-Wendroff method for solving advection problems, i.e. PDEs of the
  * form p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0. It can be solved using explicit or implicit
  * techniques.
  */
public class LaxWendroff extends SolutionMethod {
   /**
    * Set once in the constructor and returned by getName.
    */
   private String name; // the name of this solution method

   /**
     * Creates a new Lax-Wendroff method. The default method is explicit.
     */
   LaxWendroff() {
      name = "Lax-Wendroff";
      setImplicit(false);
      // Direction 0 marks this method as non-directional.
      setDirection((byte) 0);
   }

    /**
      * Calculates, using an implicit or explicit technique, the next time-step for the values in
      * an array using the Lax-Wendroff method. If the array of point values is empty, this method
      * will return an empty array.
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

      // coefficients of finite difference equation for Lax-Wendroff
      double coeff = (-1 * c * dt) / (2 * dx);

      if (pointVals.length == 1) { // one point-value at end-point
         double futureVals[] = new double[1];
         // A lone point keeps only its diagonal term. The implicit form divides by 1+4*coeff^2,
         // which is at least 1, so it never divides by zero.
         if (isImplicit())
            futureVals[0] = pointVals[0] / (1 + 4 * coeff * coeff);
         else
            futureVals[0] = (1 - 4 * coeff * coeff) * pointVals[0];
         return futureVals;
      }
      else if (isImplicit()) { // matrix equation Ax=b, where x is the set of point values for the next
         Matrix bVector = new Matrix(pointVals, pointVals.length);
         double[][] matrixAVals = new double[pointVals.length][pointVals.length];

         // populate matrix A
         for (int i = 0; i < pointVals.length; i++) {
            for (int j = 0; j < pointVals.length; j++) {
               // A is tridiagonal. For example, coeff=-0.25 gives 0.375 below the diagonal, 1.25
               // on it and -0.125 above it.
               if (j == i - 1) // first off-diagonal below main
                  matrixAVals[i][j] = (-2 * coeff + 1) * coeff;
               else if (j == i) // elements on diagonal
                  matrixAVals[i][j] = 4 * coeff * coeff + 1;
               else if (j == i + 1) // first off-diagonal above main
                  matrixAVals[i][j] = (-2 * coeff - 1) * coeff;
               else
                  // all other elements are zeros
                  matrixAVals[i][j] = 0;
            }
         }

         // construct matrix A and solve the matrix equation
         Matrix matrixA = new Matrix(matrixAVals);
         // Jama's solve throws if A is singular. The result has the same length as pointVals.
         return matrixA.solve(bVector).getColumnPackedCopy();
      }
      else {
         // next time-step calculated from difference equation
         double[] futureVals = new double[pointVals.length];
         // Neighbours beyond the ends count as zero. For example, coeff=-0.25 gives weights 0.75
         // on the centre, -0.125 on the right and 0.375 on the left, which sum to 1.
         futureVals[0] = (1 - 4 * coeff * coeff) * pointVals[0] + (2 * coeff + 1) * coeff * pointVals[1];

         for (int k = 1; k < pointVals.length - 1; k++) {
            futureVals[k] = (1 - 4 * coeff * coeff) * pointVals[k] + (2 * coeff + 1) * coeff * pointVals[k + 1]
                  + (2 * coeff - 1) * coeff * pointVals[k - 1];
         }
         // The last point has no right neighbour, so only the centre and left terms remain.
         futureVals[pointVals.length - 1] = (1 - 4 * coeff * coeff) * pointVals[pointVals.length - 1] + (2 * coeff - 1)
               * coeff * pointVals[pointVals.length - 2];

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
      // Implicit mode, or c equal to 0, is reported as unbounded. Otherwise the bound is
      // deltaX/|c|.
      if (isImplicit() || c == 0) { // implicit methods satisfy \u2206t < \u221e and are stable
         return "\u2206t < \u221e";
      }
      else {
         double t = (deltaX) / Math.abs(c);
         return "\u2206t \u2264 " + STABILITY_FORMAT.format(t);
      }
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
