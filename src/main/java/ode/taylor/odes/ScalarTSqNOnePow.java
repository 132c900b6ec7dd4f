/*
 * Models y' = −2t·y² with exact solution 1/(t² + c). getIVPSolution builds a constant zero
 * function when y0 is zero and otherwise fixes c from the initial point. The nonzero solution
 * reports its poles through GraphicsField.Discontinuous and hands out derivatives of orders 1 to 4
 * that share its c and pole array.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

import ode.taylor.GraphicsField;

/**
 * Name: ScalarTSqNOnePow<br>
 * Title: An example of a scalar IVP with actual solution f(t) = 1/(t<sup>2</sup> + c).<br>
 * Family: Polynomial<br>
 * m: 1<br>
 */
public class ScalarTSqNOnePow extends BasicODE
{
    public double[] evaluate(double t, double[] state)
    {
        if (state == null || state.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");

        double[] returnArray = new double[1];
        returnArray[0] = -2.0 * t * state[0] * state[0];
        return returnArray;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
    }

    public Function[] getIVPSolution(double initialTime, double[] initialState)
    {        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

        Function[] returnArray = new Function[1];
        // A zero y0 would make 1/y0 infinite, so the zero solution is built directly; −0.0 also
        // takes this branch.
        if (initialState[0] == 0.0)
        {
            returnArray[0] = new DiffIVPSolution()
            {
                public double eval(double t) { return 0.0; }
                public Function getDerivative(int n)
                {
                    if (n <= 0)
                        throw new IllegalArgumentException("n must be greater than zero");
                    // Every derivative of the zero function is itself, so any positive order
                    // returns this same object. This object does not report discontinuities.
                    return this;
                }
            };
        }
        else
        {
            // Derived from y0 = 1/(t0² + c). Example: t0 = 2, y0 = 1 gives c = −3 and poles at
            // ±√3.
            double c = 1.0 / initialState[0] - (initialTime * initialTime);

            returnArray[0] = new TSqNOnePowFunction(c);
        }
        return returnArray;
    }

    /**
     * A function of the form, f(t) = 1 / (t<sup>2</sup> + c), where c is a constant.
     */
    private static class TSqNOnePowFunction implements DiffIVPSolution, GraphicsField.Discontinuous
    {
        private TSqNOnePowFunction(double c)
        {
            super();
            this.c = c;
            // Poles are where t² = −c, so for c > 0 there are none. c = 0 stores the single pole
            // at 0 twice.
            if (c > 0)disc =  new double[0];
            else
            {
                disc = new double[2];
                disc[0] = -1 * Math.sqrt(-1 * c);
                disc[1] = Math.sqrt(-1 * c);
            }
        }

        public double eval(double t)
        {
            return  1.0 / ((t * t) + c);
        }

        public Function getDerivative(int n)
        {
            if (n <= 0 || n > 4)
                throw new IllegalArgumentException("n must be greater than zero and less than or equal to 4");

            return new TSqNOnePowFunctionDeriv(n);
        }

        public double[] getDiscontinuities()
        {
            return disc;
        }

        private double c;
        private double[] disc;

        /**
         * The prototype for a derivative of a TSqNOnePowFunction.
         * @see ScalarTSqNOnePow.TSqNOnePowFunction
         */
        private class TSqNOnePowFunctionDeriv implements Function, GraphicsField.Discontinuous
        {
            private TSqNOnePowFunctionDeriv(int n)
            {
                deg = n;
            }
            public double eval(double t)
            {
                // With u = t² + c, each case is the n-th derivative over u^(n+1); for example, f'
                // = −2t/u² and f'' = 2(3t² − c)/u³.
                double u = t * t + c;
                switch (deg)
                {
                case 1:
                    return -2.0 * t / (u * u);
                case 2:
                    return 2.0 * (3.0 * t * t - c) / (u * u * u);
                case 3:
                    return -24.0 * ((t * t - c) * t) / (u * u * u * u);
                case 4:
                    return 24.0 * ((5.0 * t * t - 10.0 * c) * t * t + c * c) / (u * u * u * u * u);
                }
                return Double.NaN;
            }
            public double[] getDiscontinuities()
            {
                // Returns the parent's array, so the derivative reports the same poles as the
                // solution.
                return disc;
            }
            private int deg;
        }
    }
}
