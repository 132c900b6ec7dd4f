/*
 * Holds a fixed problem setting for the ScalarTOverLog equation, starting at 1.25; each getter
 * returns its field directly, so repeated calls share the same objects.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTOverLog;

/**
 * A problem setting for a t over log problem.
 */
class TOverLog extends PrbSttn
{
   private GraphParameters gp =
         new GraphParameters(
              -1, 10, 18, 2,
              -1, 11, 15, 1,
               1.0, 1.8,
               1.0, 1.5);
   private double initialValue = 1.25;
   /**
    * The minimum step is 0.09998 rather than the 0.2 that most other settings use.
    */
   private double minStep = 0.09998;
   private ScalarDiffODE ode =
         new ScalarTOverLog();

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
