/*
 * Models y' = t² − y with exact solution t² − 2t + 2 + c·e^{−t}. getIVPSolution solves for c. The
 * solution gives derivatives of any positive order: explicit forms for orders 1 and 2, then pure
 * exponentials once the polynomial part has vanished.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

/**
 * Name: ScalarTSqPlusExp<br>
 * Title: An example of a scalar IVP that melds polynomic growth with exponential decay.<br>
 * Family: Polynomial and Exponential<br>
 * m: 1<br>
 * <p>y ' = t<sup>2</sup> - y</p>
 */
public class ScalarTSqPlusExp extends BasicODE
{

    public double[] evaluate(double t, double[] state)
    {
        if (state == null || state.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");

        double[] returnArray = new double[1];
        returnArray[0] = t * t - state[0];
        return returnArray;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
    }

    public Function[] getIVPSolution(double initialTime, double[] initialState)
    {        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

        Function[] returnArray = new Function[1];
        // Dividing by e^{−t0} solves y0 = t0² − 2t0 + 2 + c·e^{−t0} for c. Example: t0 = 0, y0 = 3
        // gives c = 1.
        double c = (initialState[0] - (initialTime - 2) * initialTime - 2) / Math.exp(-1 * initialTime);
        returnArray[0] = new TSqPlusExpFunction(c);
        return returnArray;
    }
    /**
     * A function of the form f(t) =  t*(t - 2) + 2 + c*exp(-t).
     */
    static class TSqPlusExpFunction implements DiffIVPSolution
    {
        private TSqPlusExpFunction(double c)
        {
            super();
            this.c = c;
        }

        public double eval(double t)
        {
            return (t - 2) * t + 2 + c * Math.exp(-1 * t);
        }

        public Function getDerivative(int n)
        {
            if (n <= 0)
                throw new IllegalArgumentException("n must be greater than zero");

            // Each result is a new function that captures this object's c.
            switch (n)
            {
            case 1:
                return new Function()
                {
                    public double eval(double t)
                    {
                        // This equals t² minus the solution, so it matches evaluate.
                        return (t * 2 - 2) - c * Math.exp(-1 * t);
                    }
                };
            case 2:
                return new Function()
                {
                    public double eval(double t)
                    {
                        return (2 + c * Math.exp(-1 * t));
                    }
                };
            // From order 3 on only the exponential term survives, and it flips sign each time:
            // f''' = −c·e^{−t} and f'''' = c·e^{−t}. So even orders keep c and odd orders negate
            // it.
            default:
            {
                if (n % 2 == 0)
                    return new ExpFunction(c, -1);
                else
                    return new ExpFunction(-1 * c, -1);
            }
            }
        }
        double c;
    }
}
