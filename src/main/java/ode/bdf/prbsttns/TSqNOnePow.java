/*
 * Describes one integrator problem built on ScalarTSqNOnePow. It holds graph settings, a start
 * value and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems places
 * one instance at index 3.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarTSqNOnePow;

/**
 * ODE Integrator Problem
 * t squared to the negative one power component
 */
class TSqNOnePow extends PrbSttn {

    private GraphParameters gp = new GraphParameters(0.0, 2.0,
                                                     0.0, 1.2);
    /**
     * If this value is passed to ScalarTSqNOnePow.getIVPSolution as y0, it takes the nonzero
     * branch and builds 1/(t² + C) rather than the zero function.
     */
    private double initialValue = 1.0;
    private double minStep = 0.2;
    private ScalarDiffODE ode = new ScalarTSqNOnePow();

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
