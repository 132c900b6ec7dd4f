/*
 * Bundles a ScalarExpGrow problem for the PrbSttn list, started at 1.0, with plot settings and a
 * 0.2 minimum step.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarExpGrow;

class ExpGrow extends PrbSttn {
    private GraphParameters gp = new GraphParameters(0.0, 2.0, 0.0, 8.0);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    /**
     * One equation object per instance; getODE returns it on each call, and PrbSttn.toString reads
     * its HTML form.
     */
    private BasicODE ode = new ScalarExpGrow();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
