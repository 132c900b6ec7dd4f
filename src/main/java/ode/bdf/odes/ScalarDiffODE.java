package ode.bdf.odes;

import math.BasicODE;
import math.Function;

/**
 * getDerivative gives the partial derivative of y' with respect to y, as a function of y at fixed
 * t.
 */
public abstract class ScalarDiffODE extends BasicODE {
    /** Returns a particular derivitive at a given time.
      * @param t the time value.
      * @return a function containing the derivitive at the given time.
      */
    public abstract Function getDerivative(double t);
}
