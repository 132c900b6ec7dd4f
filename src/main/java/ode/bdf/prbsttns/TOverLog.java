/*
 * Describes one integrator problem built on ScalarTOverLog. It holds graph settings, a start value
 * of 1.25 and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems
 * places one instance at index 5.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTOverLog;

/**
 * ODE Integrator Problem
 * T over log t component
 */
class TOverLog extends PrbSttn {

    private GraphParameters gp = new GraphParameters(1.0, 1.8,
                                                     1.1, 1.4);
    private double initialValue = 1.25;
    /**
     * Just under 0.1, unlike the round step sizes of the other problems.
     */
    private double minStep = 0.09998;
    private ScalarDiffODE ode = new ScalarTOverLog();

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
