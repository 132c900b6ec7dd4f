/*
 * Defines the test problem whose initial condition is a quartic polynomial, with default steps dt
 * 0.1 and dx 0.2.
 */
package pde.discadvc.problemset;

import math.Function;

public class Quartic extends ProblemParameters
{
    private class QuarticFunction implements Function
    {
        /**
         * Uses nested form to evaluate -2x^4 + 1.5x^2 + 0.5. At x = 0 this is 0.5, and at x = 1 it
         * is (-2 + 1.5) + 0.5 = 0.
         */
        public double eval( double x ) { return (-2.0*x*x + 1.5)*x*x + 0.5; }
    }

    private Function    initialCondition = new QuarticFunction();
    private String      initialEquation  = new String("-2x<sup>4</sup> + (3/2)x<sup>2</sup> + 1/2");

    Quartic()
    {
        setDT(0.1);
        setDX(0.2);
    }

    public Function getInitialCondition() { return initialCondition; }
    public String   getInitialEquation() { return initialEquation; }
}
