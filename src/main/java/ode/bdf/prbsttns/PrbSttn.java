package ode.bdf.prbsttns;

import ode.taylor.GraphParameters;
import ode.bdf.odes.ScalarDiffODE;

/**
 * ODE Integrator Problem
 * Problem Statement
 */
public abstract class PrbSttn {

    /**
     * Each problem supplies its plot window, starting value, minimum step and equation.
     */
    public abstract GraphParameters getGP();
    public abstract double getInitialValue();
    public abstract double getMinStepSize();
    public abstract ScalarDiffODE getODE();

    /**
     * Returns an array of all the available problem statements.
     */
    public static PrbSttn[] getProblems() {
        // The size must match the number of entries below, or the remaining slots stay null. Array
        // order is the order in which problems are listed.
        PrbSttn[] probs = new PrbSttn[12];
        probs[0] = new ExpGrow();
        probs[1] = new ExpDecay();
        probs[2] = new NHalfPow();
        probs[3] = new TSqNOnePow();
        probs[4] = new TSqPlusExp();
        probs[5] = new TOverLog();
        probs[6] = new ExpTrig();
        probs[7] = new Difficult();
        probs[8] = new Book();
        probs[9] = new MStiff();
        probs[10] = new SStiff();
        probs[11] = new AltStiff();

        return probs;
    }

    // The equation is already HTML, so wrap it as an HTML display string.
    public String toString() {
        // Adding the html wrapper lets Swing components render the equation markup.
        return "<html>" + getODE().getHTMLEquation() + "</html>";
    }

}
