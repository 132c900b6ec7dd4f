/*
 * Models y' = cos(t)·y and supplies the exact solution c·e^{sin t}. getIVPSolution fixes c from
 * the initial point. The solution object then returns closed-form derivatives of orders one to
 * four, each an inner-class instance that reads the outer c whenever it is evaluated.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

/**
 * Name: ScalarExpTrig<br>
 * Title: An example of a scalar IVP with melding exponential growth/decay and an oscillating derivative.<br>
 * Family: Trigonometric<br>
 * m: 1<br>
 * <p>y ' = cos(t)y</p>
 */
public class ScalarExpTrig extends BasicODE
{
    public double[] evaluate(double t, double[] state)
    {
        if (state == null || state.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");

        double[] returnArray = new double[1];
        returnArray[0] = Math.cos(t) * state[0];
        return returnArray;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = cos(t)y</nobr>";
    }

    public Function[] getIVPSolution(double initialTime, double[] initialState)
    {        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

        Function[] returnArray = new Function[1];
        // Makes c·e^{sin t0} = y0. Example: t0 = π/2, y0 = e gives c = 1.
        double c = initialState[0] / Math.exp(Math.sin(initialTime));

        returnArray[0] = new ExpTrigFunction(c);
        return returnArray;
    }

    /**
     * Represents a function of the form f(t) = c * exp(sin(t)).
     */
    private static class ExpTrigFunction implements DiffIVPSolution
    {

        private ExpTrigFunction(double c)
        {
            super();
            this.c = c;
        }

        public double eval(double t)
        {
            return c * Math.exp(Math.sin(t));
        }
        /**
         * Only orders 1 to 4 have closed forms in ExpTrigFunctionDeriv, so any other order is
         * rejected here.
         */
        public Function getDerivative(int n)
        {
            if (n <= 0 || n > 4)
                throw new IllegalArgumentException("n must be greater than zero and less than or equal to four");

            return new ExpTrigFunctionDeriv(n);
        }

        double c;

        /**
         * Represents a derivative of an instance of ExpTrigFuntion.
         * @see ExpTrigFunction
         */
        private class ExpTrigFunctionDeriv implements Function
        {
            private ExpTrigFunctionDeriv(int n)
            {
                deg = n;
            }
            public double eval(double t)
            {
                // cos and sin are computed once and reused by whichever case applies.
                double cost = Math.cos(t);
                double sint = Math.sin(t);
                switch (deg)
                {
                case 1:
                    return c * cost * Math.exp(sint);
                case 2:
                    // Each case differentiates the previous one by the product rule; for example,
                    // (cos t·e^{sin t})' = (cos² t − sin t)·e^{sin t}.
                    return c * (cost * cost - sint) * Math.exp(sint);
                case 3:
                    return c * ((cost * cost - 3 * sint - 1) * cost) * Math.exp(sint);
                case 4:
                    return c * ((cost * cost - 6 * sint - 7) * cost * cost + sint + 3) * Math.exp(sint);
                }
                // This line is not reached through getDerivative, which only builds degrees 1 to
                // 4.
                return Double.NaN;
            }
            private int deg;
        }
    }
}
