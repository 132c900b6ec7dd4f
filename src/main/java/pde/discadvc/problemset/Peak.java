/*
 * Defines the test problem whose initial condition is a tent shape, with default steps dt 0.1 and
 * dx 0.2.
 */
package pde.discadvc.problemset;

import math.Function;

public class Peak extends ProblemParameters
{
    private class PeakFunction implements Function
    {
        /**
         * Gives 1 at x = 0 and 0 at |x| = 1, and goes negative beyond that.
         */
        public double eval(double x) { return 1.0 - Math.abs(x); }
    }

    private Function initialCondition = new PeakFunction();
    private String   initialEquation  = new String("1 - |x|");

    Peak()
    {
        setDT(0.1);
        setDX(0.2);
    }

    public Function getInitialCondition() { return initialCondition; }
    public String   getInitialEquation() { return initialEquation; }
}
