package pde.discadvc.methods;

import Jama.Matrix;

import alledex.Stencil;

/**
  * This class implements one-sided method for solving advection problems, i.e. PDEs of the form
  * p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0. It can be implemented using either explicit or
  * implicit techniques.
  */
class OneSided extends SolutionMethod {
   /**
    * Set once in the constructor and returned by getName.
    */
   private String name; // the name of this solution method

   /**
     * Creates a new One-Sided solution method. The default method is explicit, and the default
     * direction is downstream.
     */
   OneSided() {
      name = "One-Sided";
      setImplicit(false);
      // Direction 2 is the default, and the coefficient and neighbour side below follow from it.
      // Only directions 1 and 2 give a nonzero coefficient.
      setDirection((byte) 2);
   }

    /**
      * Calculates, using an implicit or explicit technique, the next time-step for the values in
      * an array using the One-Sided method. If the array of point values has less than 1 value,
      * this method will return an array of zero values.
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

      // Stays 0 for any direction other than 1 or 2. Each result value is then just its input
      // value.
      double coeff = 0; // coefficient for finite difference equation

      switch (getDirection()) {
         case 1 :
            // For example, c=1, dt=0.05, dx=0.1 gives coeff=0.5 here and -0.5 under direction 2.
            coeff = c * dt / dx;
            break;
         case 2 :
            coeff = -1 * c * dt / dx;
            break;
      }

      // matrix equation Ax=b, where x is the set of point values for the next time-step
      if (isImplicit()) {
         Matrix bVector = new Matrix(pointVals, pointVals.length);
         double[][] matrixAVals = new double[pointVals.length][pointVals.length];

         // populate matrix A
         for (int i = 0; i < pointVals.length; i++) {
            for (int j = 0; j < pointVals.length; j++) {
               // The diagonal is 1-coeff. The single off-diagonal lies below the diagonal for
               // direction 2 and above it for direction 1, matching the side the explicit update
               // reads from.
               if (j == i) // elements on diagonal
                  matrixAVals[i][j] = 1 - coeff;
               else if ((j == i - 1 && getDirection() == 2) || (j == i + 1 && getDirection() == 1)) // first off-diagonal, below or above main depending on direction
                  matrixAVals[i][j] = coeff;
               else
                  // all other elements are zeros
                  matrixAVals[i][j] = 0;
            }
         }

         // When c has the sign named in each condition, the opposite corner gets coeff, linking
         // the first and last points as a wrap-around. Otherwise A stays triangular.
         if (getDirection() == 1 && c > 0 && pointVals.length > 1)
            matrixAVals[pointVals.length - 1][0] = coeff;
         else if (getDirection() == 2 && c < 0 && pointVals.length > 1)
            matrixAVals[0][pointVals.length - 1] = coeff;

         // construct matrix A and solve the matrix equation
         Matrix matrixA = new Matrix(matrixAVals);
         // Jama's solve throws if A is singular. The result has the same length as pointVals.
         return matrixA.solve(bVector).getColumnPackedCopy();
      }
      else {
         // explicit solution
         double futureVals[] = new double[pointVals.length]; // initialize next time-step

         switch (getDirection()) {
            case 1 :
               for (int m = 0; m < futureVals.length - 1; m++) {
                  // For direction 1 each point reads its right neighbour. The last point has none,
                  // so that neighbour counts as zero.
                  futureVals[m] = (1 + coeff) * pointVals[m] - coeff * pointVals[m + 1];
               }

               futureVals[futureVals.length - 1] = (1 + coeff) * pointVals[futureVals.length - 1];
               break;

            case 2 :
               // For direction 2 each point reads its left neighbour. For example, coeff=-0.5
               // gives 0.5*p[k] + 0.5*p[k-1].
               futureVals[0] = (1 + coeff) * pointVals[0];

               for (int k = 1; k < futureVals.length; k++)
                  futureVals[k] = (1 + coeff) * pointVals[k] - coeff * pointVals[k - 1];
               break;
         }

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
      // In implicit mode the stability string is a lower bound on the step when c has the sign
      // named in each condition. For the other sign it is unbounded.
      if (isImplicit()) {
         switch (getDirection()) {
            case 1 :
               if (c > 0) {
                  double t = deltaX / c;
                  return "\u2206t \u2265 " + STABILITY_FORMAT.format(t);
               }
               else
                  return "\u2206t < \u221e";
            case 2 :
               if (c < 0) {
                  double t = -1 * deltaX / c;
                  return "\u2206t \u2265 " + STABILITY_FORMAT.format(t);
               }
               else
                  return "\u2206t < \u221e";
         }
      }

      // In explicit mode, a c pointing the wrong way for the direction reports a bound of 0.
      // Otherwise the bound is deltaX/|c|.
      switch (getDirection()) {
         case 1 :
            if (c > 0)
               return "\u2206t \u2264 0";
            else if (c == 0)
               return "\u2206t < \u221e";
            else {
               double t = -1 * deltaX / c;
               return "\u2206t \u2264 " + STABILITY_FORMAT.format(t) ;
            }
         case 2 :
            if (c < 0)
               return "\u2206t \u2264 0";
            else if (c == 0)
               return "\u2206t < \u221e";
            else {
               double t =  deltaX / c;
               return "\u2206t \u2264 " + STABILITY_FORMAT.format(t);
            }
      }
      // Reached only for a direction other than 1 or 2.
      return null;
   }

    /**
      * Returns whether this solution method is directional.
      *
      * @return returns true because this solution method is directional
      */
    @Override
   protected boolean isDirectional() {
      return true;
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
      // The single dependence point sits on the side given by the direction: column 0 for
      // direction 2, column 2 otherwise.
      if (isImplicit()) { // implicit depends on next time-level points
         if (getDirection() == 2)
            s.setDependence(0, 0, true);
         else
            s.setDependence(0, 2, true);
      }
      else { // explicit depends on current time-level points
         if (getDirection() == 2)
            s.setDependence(1, 0, true);
         else
            s.setDependence(1, 2, true);
      }
   }
}
