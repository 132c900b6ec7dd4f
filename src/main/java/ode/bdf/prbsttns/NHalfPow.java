/*
 * Describes one integrator problem built on ScalarNHalfPower. It holds graph settings, a start
 * value and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems places
 * one instance at index 2.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarNHalfPower;

/**
 * ODE Integrator Problem
 * N-Half-Power Component
 */
class NHalfPow extends PrbSttn {

    /**
     * Four numbers handed directly to GraphParameters, the same way most problems here do.
     */
    private GraphParameters gp = new GraphParameters(0.0, 2.0, 0.0, 1.5);
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private ScalarDiffODE ode = new ScalarNHalfPower();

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
