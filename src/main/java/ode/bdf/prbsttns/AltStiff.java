/*
 * Describes one integrator problem built on ScalarAltStiff. It holds graph settings, a start value
 * and a minimum step size, and each getter returns the same field object on every call.
 * PrbSttn.getProblems places one instance at index 11.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarAltStiff;
import ode.bdf.odes.ScalarDiffODE;

/**
 * ODE Integrator Problem
 * Alternating Stiff component: The alternating stiff problem
 */
class AltStiff extends PrbSttn {

    private GraphParameters gp = new GraphParameters(0.4, 1.0,
                                                     -2.5, 1.0);
    /**
     * This is the only negative start value among the twelve problems listed by getProblems.
     */
    private double initialValue = -1.4;
    private double minStep = 0.05;
    private ScalarDiffODE ode = new ScalarAltStiff();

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
