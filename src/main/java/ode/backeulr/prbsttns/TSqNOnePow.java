/*
 * Holds a fixed problem setting for the ScalarTSqNOnePow equation, starting at 1.0 with minimum
 * step 0.2; each getter returns its field directly, so repeated calls share the same objects.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTSqNOnePow;

/**
 * A problem setting for a t square over one problem.
 */
class TSqNOnePow extends PrbSttn
{
   /**
    * Uses the four-number GraphParameters constructor.
    */
   private GraphParameters gp =
         new GraphParameters(0.0, 2.0, 0.0, 1.2);
   private double initialValue = 1.0;
   private double minStep = 0.2;
   private ScalarDiffODE ode =
         new ScalarTSqNOnePow();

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
