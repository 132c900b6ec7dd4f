/*
 * Bundles a ScalarNHalfPower problem for the PrbSttn list, with starting value 1.0, minimum step
 * 0.2 and four-argument plot settings.
 */
package ode.extrap.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarNHalfPower;

class NHalfPow extends PrbSttn {
    private GraphParameters gp = new GraphParameters(0.0, 2.0, -0.25, 1.5);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    /**
     * The instance created here is what getODE returns on every call and what toString in PrbSttn
     * turns into HTML.
     */
    private BasicODE ode = new ScalarNHalfPower();
    public GraphParameters getGP() { return gp; }
    public double getInitialValue() { return initialValue; }
    public double getMinStepSize() { return minStep; }
    public BasicODE getODE() { return ode; }
}
