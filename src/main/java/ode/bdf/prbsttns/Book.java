/*
 * Describes one integrator problem built on ScalarBook. It holds graph settings, a start value and
 * a minimum step size, and its getters return these fields unchanged. PrbSttn.getProblems places
 * one instance at index 8.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarBook;
import ode.bdf.odes.ScalarDiffODE;

/**
 * ODE Integrator Problem
 * Stiffness Component
 */
class Book extends PrbSttn {

    /**
     * MStiff and SStiff use the same graph settings and minimum step as this problem. The three
     * differ only in their equation and start value.
     */
    private GraphParameters gp = new GraphParameters(0.0, 0.6,
                                                     -0.5, 2.5);
    private double initialValue = 0;
    private double minStep = 0.05;
    private ScalarDiffODE ode = new ScalarBook();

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
