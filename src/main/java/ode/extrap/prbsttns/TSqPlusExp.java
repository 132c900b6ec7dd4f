/*
 * Bundles a ScalarTSqPlusExp problem for the PrbSttn list, with starting value 1.0 and minimum
 * step 0.2.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarTSqPlusExp;

class TSqPlusExp extends PrbSttn {
    /**
     * Four-argument plot settings, created once per instance and returned unchanged by getGP.
     */
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.5, 2.5);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarTSqPlusExp();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
