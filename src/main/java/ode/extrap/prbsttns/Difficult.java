/*
 * Bundles a ScalarDifficult problem for the PrbSttn list, with starting value 0.5, minimum step
 * 0.2 and four-argument plot settings.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDifficult;

class Difficult extends PrbSttn {
    /**
     * getGP returns this same object on each call rather than a copy.
     */
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.5, 1.5);
    private double initialValue = 0.5;
    private double minStep = 0.2;
    private BasicODE ode = new ScalarDifficult();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
