package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarTSqPlusExp;

/**
 * Constant parameters for the ODE:
 * y(t) = (t - 2.0) * t + 2.0 - e<sup>-t</sup>
 * Constants from the graph at a glance tab:
 */
class TSqPlusExp extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   TSqPlusExp()
   {
      // With y(0) = 1, c = -1, which gives the solution t^2 - 2t + 2 - e^(-t).
      gp = new GraphParameters(0.0, 2.0, -0.5, 2.5);
      initialValue = 1.0; // y(0) = 1.0
      ode = new ScalarTSqPlusExp();
      // A spacing of 0.25 over the t span of 2 gives 8 mesh divisions.
      setMeshSpacing(0.25);
   } //TSqPlusExp()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class TSqPlusExp
