/*
 * Defines the test problem whose initial condition is a Gaussian bump, lowered so it is zero at x
 * = ±1, with default steps dt 0.1 and dx 0.2.
 */
package pde.discadvc.problemset;

import math.Function;

public class Gaussian extends ProblemParameters
{
    private class GaussianFunction implements Function
    {
        /**
         * At x = 0 this gives 1 - exp(-6), about 0.9975, and at |x| = 1 it gives exactly 0.
         */
        public double eval(double x) { return Math.exp(-6.0*x*x) - Math.exp(-6.0); }
    }

    private Function initialCondition = new GaussianFunction();
    /**
     * The superscript tags render only because toString wraps this text in html tags.
     */
    private String   initialEquation  = new String("exp(-6x<sup>2</sup>) - exp(-6)");

    Gaussian()
    {
        setDT(0.1);
        setDX(0.2);
    }

    public Function getInitialCondition() { return initialCondition; }
    public String   getInitialEquation() { return initialEquation; }
}
