package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarNHalfPower;

/**
 * Constant parameters for the ODE:
 * y(t) = (2t + 1)<sup>-0.5</sup>
 * Constants from the graph at a glance tab:
 */
class NHalfPow extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   NHalfPow()
   {
      // The lower y bound is -0.25, even though the solution 1/sqrt(2t + 1) stays positive,
      // falling to about 0.447 at t = 2.
      gp = new GraphParameters(0.0, 2.0, -0.25, 1.5);
      initialValue = 1.0; // y(0) = 1.0
      ode = new ScalarNHalfPower();
      // A spacing of 0.25 over the t span of 2 gives 8 mesh divisions.
      setMeshSpacing(0.25); // 8 mesh divisions
   } //NHalfPow()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class NHalfPow
