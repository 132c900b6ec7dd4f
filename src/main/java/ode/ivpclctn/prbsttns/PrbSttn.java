package ode.ivpclctn.prbsttns;

import math.BasicODE;

import ode.taylor.GraphParameters;

/**
 * suggested problem setups for the ODEs found in the ODEs package<br><br>
 * getProblems() returns an array containing possible setups for each ODE (each setup is a 
 * PrbSttn object) along with other data.  to get a given type of setup use one of the subclasses.
 */
public abstract class PrbSttn
{ 
    /**
     * gets the most desirable setup for the problem -- 
     * what a graph of the problem will look like if you don't bother playing 
     * around with graphical parameters
     * @return gp (the suggested non-default graphical parameters)
     */
    public abstract GraphParameters getGP();
    
    /**
     * gets a suitable initial value for the problem
     * @return initialValue (the suggested initial y value)
     */
    public abstract double getInitialValue();
    
    /**
     * gets a suitable minimum step size for the problem -- 
     * a value so small that the corresponding solution curve will be drawn smoothly.
     * @return minStep (the suggested minimum step size)
     */
    public abstract double getMinStepSize();
    
    public abstract BasicODE getODE();
    
    /**
     * returns an array containing a PrbSttn object for each ODE with information to use
     * in its setup for solving and graphing the ODE.
     * @return an array of PrbSttns objects, each of which corresponds to a BasicODE object in the odes package
     */
    public static PrbSttn[] getProblems()
    {
        // The array size must match the number of entries below. The order fixes the position of
        // each setup in the returned list.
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

    /**
     * toString is used as the display label; the HTML wrapper lets the equation markup render.
     */
    public String toString()
    {
        // Builds a fresh set of objects on every call, so callers don't share state.
        return "<html>" + getODE().getHTMLEquation() + "</html>";
    }
    

}
