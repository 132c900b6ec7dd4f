/*
 * Holds a fixed problem setting for the ScalarExpDecay equation, starting at 4.0 with minimum step
 * 0.2; each getter returns its field directly, so repeated calls share the same objects.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarExpDecay;

/**
 * A problem setting for an exponential decay.
 */
class ExpDecay extends PrbSttn
{
   /**
    * Uses the twelve-number GraphParameters constructor, with the values passed through as
    * written.
    */
   private GraphParameters gp =
         new GraphParameters(
                   -1,  0,  20, 5,
                   0, -2, 6, 2,
                   0.0,  2.0,
                  -4.0, 6.0);
   private double initialValue = 4.0;
   private double minStep = 0.2;
   private ScalarDiffODE ode =
         new ScalarExpDecay();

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
