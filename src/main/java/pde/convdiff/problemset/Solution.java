package pde.convdiff.problemset;

import math.Function;

/**
 * This call encapsualtes all functions that can be gotten solutions for. Also, it provides a public
 * access method to the various involved strand functions.
 * 
 */
public interface Solution extends Function {
    /**
     * eval gives the profile in x at the time set by setTime; getFofTat gives the function of t at
     * a fixed x.
     */
    public double eval(double x);
    public Function getFofTat(double x);
    public void setTime(double t);
}
