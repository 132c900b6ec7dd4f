/*
 * Base type for the test problems. Each subclass supplies graph settings, an initial value, a
 * minimum step and an ODE. getProblems builds one of each, and toString labels a problem by its
 * equation.
 */
package ode.eulrmthd.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;

public abstract class PrbSttn{

    public abstract GraphParameters getGP();
    public abstract double getInitialValue();
    public abstract double getMinStepSize();
    public abstract BasicODE getODE();
    
    /**
     * Builds a new array with eight new problem objects on every call. The assignment order fixes
     * each problem's index.
     */
    public static PrbSttn[] getProblems(){
        PrbSttn[] probs = new PrbSttn[8];
        probs[0] = new ExpGrow();
        probs[1] = new ExpDecay();
        probs[2] = new NHalfPow();
        probs[3] = new TSqNOnePow();
        probs[4] = new TSqPlusExp();
        probs[5] = new TOverLog();
        probs[6] = new ExpTrig();
        probs[7] = new Difficult();
        return probs;
    }
    @Override
    public String toString(){
        // Wraps the ODE's HTML equation in html tags. A subclass whose getODE returns null would
        // make this throw NullPointerException.
        return "<html>"+this.getODE().getHTMLEquation()+"</html>";
    }
}
