/*
 * Bundles a ScalarTOverLog problem for the PrbSttn list, started at 1.25 with twelve-argument plot
 * settings; it is the only entry whose minimum step is neither 0.2 nor pi/10.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarTOverLog;

class TOverLog extends PrbSttn {
    private GraphParameters gp = new GraphParameters(-1,10,18,2,-2,115,135,5,1.0,1.8,1.1,1.35);
    private double initialValue = 1.25;
    private double minStep = 0.09998;
    private BasicODE ode = new ScalarTOverLog();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
