/*
 * Describes one integrator problem built on ScalarMStiff. It holds graph settings, a start value
 * of 2 and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems places
 * one instance at index 9.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarMStiff;

/**
 * ODE Integrator Problem
 * Mildly Stiff component: The mildly stiff problem
 */
class MStiff extends PrbSttn {

    /**
     * These graph settings and the 0.05 minimum step are shared with Book and SStiff.
     */
    private GraphParameters gp = new GraphParameters(0.0, 0.6,
                                                     -0.5, 2.5);
    private double initialValue = 2;
    private double minStep = 0.05;
    private ScalarDiffODE ode = new ScalarMStiff();

    public GraphParameters getGP() {
        return gp;
    }

    public double getInitialValue() {
        return initialValue;
    }

    public double getMinStepSize() {
        return minStep;
    }

    public ScalarDiffODE getODE() {
        return ode;
    }

}
