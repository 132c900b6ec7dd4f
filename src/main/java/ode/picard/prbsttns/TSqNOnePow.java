package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarTSqNOnePow;

/**
 * Constant parameters for the ODE:
 * y(t) = 1/(t<sup>2</sup> + 1)
 * Constants from the graph at a glance tab:
 */
class TSqNOnePow extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   TSqNOnePow()
   {
      // With y(0) = 1, c = 1, so the solution has no pole. It falls from 1 to 0.2 at t = 2.
      gp = new GraphParameters(0.0, 2.0, 0.0, 1.2);
      initialValue = 1.0; // y(0) = 1.0
      ode = new ScalarTSqNOnePow();
      // A spacing of 0.25 over the t span of 2 gives 8 mesh divisions.
      setMeshSpacing(0.25);
   } //TSqNOnePow()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class TSqNOnePow
