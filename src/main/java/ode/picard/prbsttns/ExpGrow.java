package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarExpGrow;

/**
 * Constant parameters for the ODE:
 * y(t) = (1.0)e<sup>t</sup>
 * Constants from the graph at a glance tab:
 */
class ExpGrow extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   ExpGrow()
   {
      // The y range tops out at 8, just above e^2, which is about 7.39, the value the solution
      // reaches at t = 2.
      gp = new GraphParameters(0.0, 2.0, 0.0, 8.0);
      initialValue = 1.0; // y(0) = 1.0
      ode = new ScalarExpGrow();
      // A spacing of 0.25 over the t span of 2 gives 8 mesh divisions.
      setMeshSpacing(0.25); // 8 mesh divisions
   } //ExpGrow()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class ExpGrow
