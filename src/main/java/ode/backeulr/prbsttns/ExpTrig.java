/*
 * Holds a fixed problem setting for the ScalarExpTrig equation, starting at 1.0; each getter
 * returns its field directly, so repeated calls share the same GraphParameters and ODE objects.
 */
package ode.backeulr.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarExpTrig;

/**
 * A problem setting for a decaying sin growth problem.
 */
class ExpTrig extends PrbSttn
{
   private GraphParameters gp =
         new GraphParameters(-1, 0, 30, 5,
                             -1, 10, 35, 5,
                             0.0, Math.PI,
                             0.5, 3.5);
   private double initialValue = 1.0;
   /**
    * Unlike most settings here, the minimum step is not 0.2 but Math.PI / 10, about 0.314.
    */
   private double minStep = Math.PI / 10.0;
   private ScalarDiffODE ode = new ScalarExpTrig();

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
