/*
 * Defines y' = -y, returning the slope for a one-element state and the exact solution c·e^(-t) as
 * an ExpFunction fitted to an initial point.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

public class ScalarExpDecay extends BasicODE
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = -1.0*y[0];
        
        return yPrime;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = -y</nobr>";
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // Dividing by e^(-tZero) makes the curve pass through yZero; e.g. tZero = 1, yZero = 4
        // gives c = 4e ≈ 10.87.
        solution[0] = new ExpFunction(yZero[0]/Math.exp(-1.0*tZero), -1.0);
        
        return solution;
    }
}
