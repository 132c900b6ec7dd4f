/*
 * Evaluates c*e^(rt) from a constant and rate fixed at construction; ScalarExpGrow and
 * ScalarExpDecay return it as their exact solutions.
 */
package ode.ivpclctn.odes;

import math.Function;

// represent a function c*e^(rt)
class ExpFunction implements Function
{
    private double constant;
    private double rate;
    
    ExpFunction(double c, double r)
    {
        constant = c;
        rate = r;
    }

    public double eval(double t)
    {
        return constant*Math.exp(rate*t);
    }
}
