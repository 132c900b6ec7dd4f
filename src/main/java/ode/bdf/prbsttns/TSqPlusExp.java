/*
 * Describes one integrator problem built on ScalarTSqPlusExp. It holds graph settings, a start
 * value and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems places
 * one instance at index 4.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTSqPlusExp;

/**
 * ODE Integrator Problem
 * t-squared and exponential component
 */
class TSqPlusExp extends PrbSttn {

    /**
     * This problem alone uses the twelve-argument GraphParameters constructor. Every other problem
     * passes four numbers, so changing the constructor signatures affects this field differently.
     */
    private GraphParameters gp = new GraphParameters(-1, 0, 20, 5,
                                                     -1, 5, 25, 5,
                                                     0.0, 2.0,
                                                     0.0, 2.5);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private ScalarDiffODE ode = new ScalarTSqPlusExp();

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
