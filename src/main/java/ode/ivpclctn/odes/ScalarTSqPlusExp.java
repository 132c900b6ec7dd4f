/*
 * Defines the linear equation y' = t² - y for a one-element state. Its exact solution is y = t² -
 * 2t + 2 + c·e^(-t), a polynomial part plus a decaying part, which TSqPlusExpFunction evaluates
 * once getIVPSolution has fitted c.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

public class ScalarTSqPlusExp extends BasicODE
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = t*t - y[0];
        
        return yPrime;
    }
    
    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // c = (yZero - (tZero² - 2tZero + 2))·e^tZero; e.g. tZero = 0, yZero = 1 gives c = -1, and
        // eval(0) = 2 - 1 = 1.
        solution[0] = new TSqPlusExpFunction((yZero[0] - (tZero - 2.0)*tZero - 2.0)/Math.exp(-1.0*tZero));
        
        return solution;
    }
    
    private static class TSqPlusExpFunction implements Function
    {
        private double c;
        
        private TSqPlusExpFunction(double constant)
        {
            c = constant;
        }
        
        public double eval(double t)
        {
            return (t - 2.0)*t + 2.0 + c*Math.exp(-1.0*t);
                
        }
    }
    
    
}
