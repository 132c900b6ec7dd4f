package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarExpTrig;

/**
 * Constant parameters for the ODE:
 * y(t) = 1.0e<sup>sin(t)</sup>
 * Constants from the graph at a glance tab:
 * The graph domain is:
 * [0, &pi;]x[0.5, 3.5]
 */
class ExpTrig extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   ExpTrig()
   {
      // The last four arguments set the window [0, π] x [0.5, 3.5]. The solution stays between 1
      // and e, which is about 2.72.
      gp = new GraphParameters(-1, 0, 30, 10, -1, 10, 35, 5, 0.0,  java.lang.Math.PI, 0.5, 3.5);
      initialValue = 1.0; // y(0) = 1.0
      ode = new ScalarExpTrig();
      // This spacing is π/8, so the interval [0, π] splits into 8 divisions.
      setMeshSpacing(0.39269908169872414); // 8 mesh divisions;
   } //ExpTrig()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class ExpTrig
