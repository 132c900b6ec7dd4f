package ode.picard.prbsttns;

import math.BasicODE;

import ode.picard.GraphParameters;
import ode.picard.odes.ScalarDifficult;

/**
 * The "simple" difficult ode.
 * Constants from the graph at a glance tab:
 */
class Difficult extends PrbSttn
{
   private GraphParameters gp;
   private double initialValue;
   private BasicODE ode;

   Difficult()
   {
      // The window is t in [0, 2] and y in [-0.5, 1.5]. With y(0) = 0.5, c = 2, and above 1 the
      // solution has no poles in this range.
      gp = new GraphParameters(0.0, 2.0, -0.5, 1.5);
      initialValue = 0.5; // y(0) = 0.5
      ode = new ScalarDifficult();
      // A spacing of 0.25 over the t span of 2 gives 8 mesh divisions.
      setMeshSpacing(0.25); // 8 mesh divisions
   } //Difficult()

   public GraphParameters getGP(){ return gp; }
   public double          getInitialValue(){ return initialValue; }
   public BasicODE        getODE(){ return ode; }

} // class Difficult
