/*
 * Defines the test problem whose initial condition is a square pulse, with default steps dt 0.1
 * and dx 0.2.
 */
package pde.discadvc.problemset;

import math.Function;

public class SquareWave extends ProblemParameters
{
    private class SquareWaveFunction implements Function
    {
        /**
         * Values near x = 0 give 1, for example x = 0.5 gives floor(1.49) = 1. Values around |x| =
         * 1.5 give floor(0.49) = 0, and the result goes negative once |x| passes 1.99.
         */
        public double eval(double x) { return Math.floor(1.99 - Math.abs(x)); }
    }

    private Function initialCondition = new SquareWaveFunction();
    private String   initialEquation  = new String("floor(1.99 - |x|)");

    SquareWave() 
    {
        setDT(0.1);
        setDX(0.2);
    }

    public Function getInitialCondition() { return initialCondition; }
    public String   getInitialEquation() { return initialEquation; }
}
