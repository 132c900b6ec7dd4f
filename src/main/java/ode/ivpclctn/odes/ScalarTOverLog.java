/*
 * Defines y' = y/t - (y/t)², with y/t factored out in evaluate, and returns the exact solution y =
 * t/(ln|t| + c) fitted to an initial point. Both need t nonzero, and fitting also needs yZero
 * nonzero.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

public class ScalarTOverLog extends BasicODE
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = (-1.0*y[0]/t + 1.0)*y[0]/t;
        
        return yPrime;
    }
    
    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // Setting tZero/(ln|tZero| + c) = yZero gives c = tZero/yZero - ln|tZero|; e.g. tZero = 1,
        // yZero = 1.25 gives c = 0.8.
        solution[0] = new TOverLogFunction((tZero - yZero[0]*Math.log(Math.abs(tZero)))/yZero[0]);
        
        return solution;
    }
    
    private static class TOverLogFunction implements Function
    {
        private double c;
        
        private TOverLogFunction(double constant)
        {
            c = constant;
        }
        
        public double eval(double t)
        {
            return t/(Math.log(Math.abs(t)) + c);
        }
    }
    
}
