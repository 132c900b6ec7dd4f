package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarTOverLog;

/**
 * Constant parameters for the ODE:
 * y&nbsp;' = y/t - (y/t)<sup>2</sup>
 * Constants from the graph at a glance tab:
 * The graph domain is:
 * [1, 1.8]x[1, 1.5]
 */
class TOverLog extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   TOverLog()
   {
      // The last four arguments set the window [1, 1.8] x [1, 1.5], which keeps t away from 0,
      // where the equation divides by t.
      gp = new GraphParameters(-1, 10, 18, 2, -1, 11, 15, 1, 1.0, 1.8, 1.0, 1.5);

      // Here the start is at t = 1, not 0.
      initialValue = 1.25; // y(1) = 1.25
      ode = new ScalarTOverLog();
      // A spacing of 0.1 over the t span of 0.8 gives 8 divisions.
      setMeshSpacing(0.1);
   } //TOverLog()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class TOverLog
