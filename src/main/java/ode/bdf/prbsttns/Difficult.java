/*
 * Describes one integrator problem built on ScalarDifficult. It holds graph settings, a start
 * value of 0.5 and a minimum step size, all returned unchanged by the getters. PrbSttn.getProblems
 * places one instance at index 7.
 */
package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;
import ode.bdf.odes.ScalarDifficult;

/**
 * ODE Integrator Problem
 * A difficult differential equation.
 */
class Difficult extends PrbSttn {

    private GraphParameters gp = new GraphParameters(0.0, 2.0,
                                                     -0.5, 1.5);
    private double initialValue = 0.5;
    /**
     * This is coarser than the 0.05 step used by the three stiffness problems.
     */
    private double minStep = 0.2;
    private ScalarDiffODE ode = new ScalarDifficult();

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
