/*
 * Models y' = y/t − (y/t)², whose exact solution is t/(ln|t| + c). getIVPSolution solves for c
 * from the initial point. The solution returns closed-form derivatives of orders 1 to 4, written
 * in terms of u = ln|t| + c and using the outer instance's c.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

/**
 * Name: ScalarTOverLog<br>
 * Title: An example of a scalar IVP whose solution is f(t) = t / (Log[t] + c).<br>
 * Family: Logarithmic<br>
 * m: 1<br>
 */
public class ScalarTOverLog extends BasicODE
{
    public double[] evaluate(double t, double[] state)
    {
        if (state == null || state.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");

        double[] returnArray = new double[1];
        // Factored form of y/t − y²/t²; t = 0 gives a division by zero.
        returnArray[0] = (-1.0 * state[0] / t + 1.0) * state[0] / t;
        return returnArray;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
    }

    public Function[] getIVPSolution(double initialTime, double[] initialState)
    {        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

        Function[] returnArray = new Function[1];
        // Rearranges y0 = t0/(ln|t0| + c) into c = t0/y0 − ln|t0|. Example: t0 = 1, y0 = 1 gives c
        // = 1, so the solution has poles where ln|t| = −1, at t = ±1/e. A zero y0 divides by zero.
        double c = (initialTime - initialState[0] * Math.log(Math.abs(initialTime))) / initialState[0];

        returnArray[0] = new TOverLogFunction(c);
        return returnArray;
    }

    /**
     * A function of the form f(t) = t / (Log[t] + c), where c is a constant.
     */
    private static class TOverLogFunction implements DiffIVPSolution
    {
        private TOverLogFunction(double c)
        {
            super();
            this.c = c;
        }

        public double eval(double t)
        {
            // The absolute value extends the solution to negative t, where it is odd in t.
            return t / (Math.log(Math.abs(t)) + c);
        }

        public Function getDerivative(int n)
        {
            if (n <= 0 || n > 4)
                throw new IllegalArgumentException("n must be greater than zero and less than or equal to four");

            return new TOverLogFunctionDeriv(n);
        }

        private double c;

        /**
         * The prototype class for a derivative of an instance of TOverLogFuntion.
         * @see ScalarTOverLog.TOverLogFunction
         */
        private class TOverLogFunctionDeriv implements Function
        {
            private TOverLogFunctionDeriv(int n)
            {
                super();
                deg = n;
            }
            public double eval(double t)
            {
                // ln|0| is negative infinity, so t = 0 is answered with NaN for every degree
                // before any case runs.
                if (t == 0) return Double.NaN;
                double u = Math.log(Math.abs(t)) + c;
                switch (deg)
                {
                case 1:
                    // From f = t/u and u' = 1/t we get f' = (u − 1)/u²; each further case
                    // differentiates the previous one the same way.
                    return (u - 1) / (u * u);
                case 2:
                    return -1.0 * (u - 2) / (u * u * u * t);
                case 3:
                    return (u * u - 6) / (u * u * u * u * t * t);
                case 4:
                    return -2.0 * (((u + 1) * u - 6) * u - 12) / (u * u * u * u * u * t * t * t);
                }
                return Double.NaN;
            }
            int deg;
        }
    }
}
