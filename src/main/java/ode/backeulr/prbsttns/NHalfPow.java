/*
 * Holds a fixed problem setting for the ScalarNHalfPower equation, starting at 1.0 with minimum
 * step 0.2; each getter returns its field directly, so repeated calls share the same objects.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarNHalfPower;

/**
 * A problem setting for a half power problem.
 */
class NHalfPow extends PrbSttn
{
   /**
    * Uses the twelve-number GraphParameters constructor, with the values passed through as
    * written.
    */
   private GraphParameters gp =
         new GraphParameters(
              -1,  0, 20, 5,
              -1, -5, 15, 5,
               0.0,  2.0,
              -1.0, 1.5);
   private double initialValue = 1.0;
   private double minStep = 0.2;
   private ScalarDiffODE ode =
         new ScalarNHalfPower();

   public GraphParameters getGP()
   {
      return this.gp;
   }

   public double getInitialValue()
   {
      return this.initialValue;
   }

   public double getMinStepSize()
   {
      return this.minStep;
   }

   public ScalarDiffODE getODE()
   {
      return this.ode;
   }
}
