/*
 * Models y' = −y³ and supplies its exact solution ±1/√(2t + c), which blows up where 2t + c
 * reaches zero. getIVPSolution fixes c and the sign from the initial point. The solution then
 * builds derivatives of any positive order from one closed formula.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

/**
 * Name:ScalarNHalfPower<br>
 * Title: An example of a scalar IVP with actual solution that has a singularity like 1/sqrt(1 + l * t).<br>
 * Family: Nonlinear<br>
 * m: 1<br>
 */
public class ScalarNHalfPower extends BasicODE
{

    public double[] evaluate(double t, double[] state)
    {
        if (state == null || state.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");

        double[] returnArray = new double[1];
        returnArray[0] = -1.0 * state[0] * state[0] * state[0];
        return returnArray;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
    }

    public Function[] getIVPSolution(double initialTime, double[] initialState)
    {        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

        Function[] returnArray = new Function[1];
        // This value must equal the field l in NHalfPowFunction; if the two differ, the returned
        // function no longer passes through the initial point.
        double l = 2.0;
        // Derived from y0² = 1/(2t0 + c). Example: y0 = 1, t0 = 0 gives c = 1 and a pole at t =
        // −0.5. A zero y0 gives an infinite c and a solution that evaluates to 0.
        double c = 1.0 / (initialState[0] * initialState[0]) - l * initialTime;
        // Squaring loses the sign of y0, so the sign is kept separately; zero counts as positive.
        boolean pos = initialState[0] >= 0;

        returnArray[0] = new NHalfPowFunction(c, pos);
        return returnArray;
    }

    /**
     * A function of the form f(t) = sign / sqrt(l * t + c), where c, l, and sign are constants.
     */
    private static class NHalfPowFunction implements DiffIVPSolution
    {
        private NHalfPowFunction(double c, boolean pos)
        {
            super();
            this.c = c;
            if (pos)
                sign = 1.0;
            else
                sign = -1.0;
        }

        public double eval(double t)
        {
            // At or past the pole the function reports a signed infinity instead of evaluating the
            // square root.
            if (l * t + c <= 0) return sign * Double.POSITIVE_INFINITY;
            return sign / Math.sqrt(l * t + c);
        }
        public Function getDerivative(int n)
        {
            if (n <= 0)
                throw new IllegalArgumentException("n must be greater than zero");

            return new NHalfPowFunctionDeriv(n);
        }

        private double sign;
        private double c;
        private double l = 2.0;

        /**
         * A derivative of an instance of NHalfPowFuntion.
         * @see ScalarNHalfPower.NHalfPowFunction
         */
        private class NHalfPowFunctionDeriv implements Function
        {
            private NHalfPowFunctionDeriv(int n)
            {
                deg = n;
                // The n-th derivative of (2t + c)^{−1/2} is (−1)^n·1·3·5···(2n − 1)·(2t +
                // c)^{−(2n+1)/2}, because the chain factor 2 cancels each 1/2. Example: n = 3
                // gives coeff = −1·3·5 = −15.
                if (n % 2 == 0)
                    coeff = 1.0;
                else
                    coeff = -1.0;
                for (int i = 1; i < deg; i++)
                    coeff *= 2 * i + 1;
            }
            public double eval(double t)
            {
                // Unlike eval on the solution, derivatives return NaN at or past the pole.
                if (l * t + c <= 0 || deg <= 0) return Double.NaN;

                return sign * coeff / Math.pow(l * t + c, (2 * deg + 1) / 2.0);
            }
            private double coeff;
            private int deg;
        }
    }
}
