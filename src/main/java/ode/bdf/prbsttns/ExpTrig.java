/*
 * Describes one integrator problem built on ScalarExpTrig. It holds graph settings, a start value
 * and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems places one
 * instance at index 6.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarExpTrig;

/**
 * ODE Integrator Problem
 * Exponential Trigonometric Component
 */
class ExpTrig extends PrbSttn {

    private GraphParameters gp = new GraphParameters(0.0, Math.PI,
                                                     0.0, 3.5);
    private double initialValue = 1.0;
    /**
     * The step is 0.1·π, about 0.314, so it stays a multiple-free fraction of π rather than a
     * decimal value.
     */
    private double minStep = 0.1 * Math.PI;
    private ScalarDiffODE ode = new ScalarExpTrig();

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
