package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarExpDecay;

/**
 * Constant parameters for the ODE:
 * y(t) = (4.0)e<sup>-t</sup>
 * Constants from the graph at a glance tab:
 */
class ExpDecay extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   ExpDecay()
   {
      // The y range reaches 4.5 so that the starting value of 4 stays visible. The solution decays
      // to about 0.54 at t = 2.
      gp = new GraphParameters(0.0, 2.0, -0.5, 4.5);
      initialValue = 4.0; // y(0) = 4.0
      ode = new ScalarExpDecay();
      // A spacing of 0.25 over the t span of 2 gives 8 mesh divisions.
      setMeshSpacing(0.25); // 8 mesh divisions
   } //ExpDecay()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class ExpDecay
