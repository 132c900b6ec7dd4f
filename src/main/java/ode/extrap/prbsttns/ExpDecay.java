/*
 * Bundles a ScalarExpDecay problem for the PrbSttn list, starting at 4.0, with its plot settings
 * and a minimum step of 0.2.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarExpDecay;

class ExpDecay extends PrbSttn {
    /**
     * Built once per instance, and getGP hands back this same object each time rather than a new
     * one.
     */
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.5, 4.5);
    private double initialValue = 4.0;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarExpDecay();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
