/*
 * Models y' = −y and supplies its exact solution c·e^{−t} as an ExpFunction with rate −1, so
 * derivatives of any positive order come from ExpFunction.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

/**
 * Name: ScalarExpDecay<br>
 * Title: An example of a scalar IVP that has exponential decay.<br>
 * Family: Exponential<br>
 * m: 1 <br>
 */
public class ScalarExpDecay extends BasicODE
{
    public double[] evaluate(double t, double[] state)
    {
        if (state == null || state.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");

        double[] returnArray = new double[1];
        returnArray[0] = -1.0 * state[0];
        return returnArray;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = -y</nobr>";
    }

    public Function[] getIVPSolution(double initialTime, double[] initialState)
    {        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

        Function[] returnArray = new Function[1];
        double rate = -1.0;
        // Dividing gives c = y0·e^{t0}, so that c·e^{−t0} = y0. Example: t0 = 1, y0 = 2 gives c ≈
        // 5.44. For t0 above about 745 the exponential underflows to zero and c becomes infinite.
        double c = initialState[0] / Math.exp(rate * initialTime);

        returnArray[0] = new ExpFunction(c, rate);
        return returnArray;
    }
}
