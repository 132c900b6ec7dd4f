package pde.discadvc.methods;

import alledex.Stencil;

/**
  * This class implements the Beam-Warming method for solving advection problems, i.e. PDEs of
  * the form p<sub>t</sub>(x,t) + c*p<sub>x</sub>(x,t) = 0.
  */
public class BeamWarming extends SolutionMethod {
   /**
    * Set once in the constructor and returned by getName.
    */
   private String name; // name of solution methods

   /**
     * Creates a new Beam-Warming method.
     */
   BeamWarming() {
      name = "Beam-Warming";
      // Direction 2 is the default; only directions 1 and 2 give a nonzero coefficient, a boundary
      // rule and a stencil in this class.
      setDirection((byte) 2);
   }


   /**
     * Returns whether this solution method can set implicity.
     *
     * @return returns false because this solution method cannot be set implicit
     */
   @Override
   public boolean canSetImplicit() {
      return false;
   }


    /**
      * Calculates the next time-step for the values in an array, using the Beam-Warming method. If
      * the array of point values is empty, this method will return an empty array.
      *
      * @param pointVals an array of values to be used in calculating the next time-step
      * @param dt the size of the time-step, in seconds
      * @return returns an array of values of the same size as pointVals, representing the values
      * for the next time-step
      * @throws IllegalArgumentException if pointVals is null
      */
    @Override
   public double[] calculateStep(double[] pointVals, double dt) {
      // Null fails fast. An empty array gives an empty result so callers never need a length
      // check.
      if (pointVals == null) // array of point values must be non-null
         throw new IllegalArgumentException("Array of point values may not be null.");
      else if (pointVals.length == 0) // make sure pointVals is non-empty
         return new double[0];

      // coefficients of finite difference equation for Beam-Warming
      double coeff = 0;
      // For any direction other than 1 or 2, coeff stays 0, and every update below collapses to
      // copying the input values.
      switch (getDirection()) {
         case 1 :
            // Direction 1 flips the sign of the direction-2 coefficient. For example, c=1, dt=0.1,
            // dx=0.1 gives coeff=+0.5 here and -0.5 under direction 2.
            coeff = (1 * c * dt) / (2 * dx);
            break;
         case 2 :
            coeff = (-1 * c * dt) / (2 * dx);
            break;
      }

      // A single point has no neighbours, so only the own-point factor applies. With coeff=-0.5
      // that factor is ((2*-0.5+3)*-0.5+1)=0.
      if (pointVals.length == 1) { // one point-value at end-point
         double futureVals[] = new double[1];
         futureVals[0] = ((2 * coeff + 3) * coeff + 1) * pointVals[0];
         return futureVals;
      }
      else {
         double futureVals[] = new double[pointVals.length];
         int start = 0; // start index
         int end = pointVals.length - 1; // end index
         int d = 0; // inner-loop increment

         // The scheme reaches two points to one side, so the two points nearest the far edge lack
         // a full stencil. They use only the neighbours that exist, and the missing ones count as
         // zero.
         switch (getDirection()) {
            case 1 :
               // first two values calculated from edge-effects
               futureVals[end] = ((2 * coeff + 3) * coeff + 1) * pointVals[end];
               futureVals[end - 1] = ((2 * coeff + 3) * coeff + 1) * pointVals[end - 1]
                     + 4 * ((-1 * coeff) - 1) * coeff * pointVals[end];

               // The loop must stop two short of the end, because it reads k+1 and k+2. With
               // length 2, end becomes -1 and the loop does not run.
               end -= 2; // skip past two values calculated from edge-effects
               d = 1; // inner-loop picks positive adjacent points
               break;

            case 2 :
               // first two values calculated from edge-effects
               futureVals[0] = ((2 * coeff + 3) * coeff + 1) * pointVals[0];
               futureVals[1] = ((2 * coeff + 3) * coeff + 1) * pointVals[1]
                     + 4 * ((-1 * coeff) - 1) * coeff * pointVals[0];

               // Starting at 2 keeps k-1 and k-2 in range for direction 2.
               start = 2; // skip past two values calculated from edge-effects
               d = -1; // inner-loop picks negative adjacent points
               break;

         }

         // inner-points calculated from finite difference equation
         for (int k = start; k <= end; k++) {
            // The three weights sum to 1 for any coeff. With coeff=-0.5 they are 0, 2 and -1.
            futureVals[k] = ((2 * coeff + 3) * coeff + 1) * pointVals[k] + 4
                  * ((-1 * coeff) - 1) * coeff * pointVals[k + d] + (2 * coeff + 1) * coeff * pointVals[k + 2 * d];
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
      // When c is 0 nothing is advected, so any time-step is stable.
      if (c == 0)
         return "\u2206t < \u221e";
      // A step is only bounded when c points against the chosen direction. Otherwise the reported
      // bound is 0, meaning no positive step is stable.
      switch (getDirection()) {
         case 1 :
            if (c > 0)
               return "\u2206t \u2264 0";
            else {
               // c is negative here, so -2*deltaX/c is positive. For example, deltaX=0.1 and c=-1
               // give 0.2.
               double t = -2 * deltaX / c;
               return "\u2206t \u2264 " + STABILITY_FORMAT.format(t) ;
            }
         case 2 :
            if (c < 0)
               return "\u2206t \u2264 0";
            else {
               double t =  2 * deltaX / c;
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
     * Returns whether this solution method is implicit.
     *
     * @return returns false because this method is an explicit solution method
     */
   @Override
   public boolean isImplicit() {
      return false; // not implicit
   }

   /**
     * Updates the given stencil to represent this method's computational (forward-space)
     * molecule.
     *
     * @param s the current stencil canvas object
     */
   @Override
   public void updateStencil(Stencil s) {
      // Column 0 is computed from current-level points at columns 1 and 2, and column 2 from
      // points at 0 and 1. This mirrors which side the two-point reach extends to.
      s.setStencilType((byte) 0);

      switch (getDirection()) {
         case 1 :
            s.setComputeColumn(0);
            s.setAllDependence(false);
            s.setDependence(1, 1, true);
            s.setDependence(1, 2, true);
            break;

         case 2 :
            s.setComputeColumn(2);
            s.setAllDependence(false);
            s.setDependence(1, 0, true);
            s.setDependence(1, 1, true);
            break;
      }
   }
}
