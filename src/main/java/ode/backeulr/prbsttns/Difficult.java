/*
 * Holds a fixed problem setting for the ScalarDifficult equation; each getter returns its field
 * directly, so callers share one GraphParameters and one ODE object per instance.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarDifficult;

/**
 * A problem setting for a difficult ODE.
 */
class Difficult extends PrbSttn
{
   /**
    * Uses the four-number GraphParameters constructor, not the twelve-number form some other
    * settings use.
    */
   private GraphParameters gp =
         new GraphParameters(0.0, 2.0, -0.5, 1.5);
   private double initialValue = 0.5;
   private double minStep = 0.2;
   private ScalarDiffODE ode =
         new ScalarDifficult();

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
