/*
 * Bundles a ScalarTSqNOnePow problem for the PrbSttn list, with starting value 1.0, minimum step
 * 0.2 and four-argument plot settings.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarTSqNOnePow;

class TSqNOnePow extends PrbSttn {
    private GraphParameters gp = new GraphParameters(0.0, 2.0, 0.0, 1.2);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    /**
     * getODE returns this one instance every time rather than building a new equation.
     */
    private BasicODE ode = new ScalarTSqNOnePow();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
