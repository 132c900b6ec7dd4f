package pde.discadvc.methods;

import alledex.Stencil;

/**
  * This class implements the Lax-Friedrichs method for solving advection problems, i.e. PDEs of the
  * form p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0. It can only be solved explicitly.
  */
class LaxFriedrichs extends SolutionMethod {
   /**
    * Set once in the constructor and returned by getName.
    */
   private String name; // the name of this solution method

   /**
     * Creates a new Lax-Friedrichs method.
     */
   LaxFriedrichs() {
      name = "Lax-Friedrichs";
      // Direction 0 marks this method as non-directional.
      setDirection((byte) 0);
   }

    /**
      * Calculates the next time-step for the values in an array using the Lax-Friedrichs method. If
      * the array of point values has less than 2 values, this method will return an array of zero
      * values.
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
         // A lone point has no neighbours. Since the own value is never used, the result is 0.
         double futureVals[] = new double[1];
         futureVals[0] = 0;
         return futureVals;
      }

      // coefficients of finite difference equation for LaxFriedrichs
      double coeff = -1 * c * dt / (2 * dx);

      // next time-step
      double[] futureVals = new double[pointVals.length];
      // The update averages the two neighbours and drops the centre value. At the first point the
      // missing left neighbour counts as zero.
      futureVals[0] = (0.5 + coeff) * pointVals[1];

      for (int k = 1; k < pointVals.length - 1; k++) {
         futureVals[k] = (0.5 + coeff) * pointVals[k + 1] + (0.5 - coeff) * pointVals[k - 1];
      }

      // At the last point the missing right neighbour counts as zero.
      futureVals[pointVals.length - 1] = (0.5 - coeff) * pointVals[pointVals.length - 2];

      return futureVals;
   }

    /**
      * Returns whether this solution method can set implicity for PDEs of the form,
      * p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0.
      *
      * @return returns false because this solution method cannot be set implicit, because it is
      * explicit by definition
      */
    @Override
   public boolean canSetImplicit() {
      return false;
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
      if (c == 0)
         return "\u2206t < \u221e";
      else {
         // The bound is deltaX/|c|, so the sign of c does not matter. For example, deltaX=0.1 and
         // c=-2 give 0.05.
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
     * Returns whether this solution method is implicit.
     *
     * @return returns false because this method is an explicit solution method
     */
   @Override
   public boolean isImplicit() {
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
      s.setStencilType((byte) 2);
   }
}
