/*
 * Bundles a ScalarExpTrig problem for the PrbSttn list, started at 1.0; unlike most entries, its
 * plot settings use the twelve-argument GraphParameters form.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarExpTrig;

class ExpTrig extends PrbSttn {
    private GraphParameters gp =
      new GraphParameters(-1,0,30,10,-1,10,35,5,0.0,Math.PI,0.5,3.5);
    private double initialValue = 1.0;
    /**
     * The minimum step is a tenth of pi, about 0.314, rather than the 0.2 used by most other
     * problems.
     */
    private double minStep = Math.PI/10.0;
    private BasicODE ode = new ScalarExpTrig();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
