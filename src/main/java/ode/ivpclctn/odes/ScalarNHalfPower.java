/*
 * Defines y' = -y³ for a one-element state and its exact solution y = ±1/sqrt(2t + c), from 1/y² =
 * 2t + c. getIVPSolution fits c and keeps the initial value's sign, and NHalfPowFunction evaluates
 * that branch.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

public class ScalarNHalfPower extends BasicODE  
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = -1.0*y[0]*y[0]*y[0];
        
        return yPrime;
    }
    
    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // c = 1/yZero² - 2tZero; e.g. tZero = 0, yZero = 1 gives c = 1 and eval(1) = 1/sqrt(3) ≈
        // 0.577. yZero = 0 makes c infinite and the curve 0, on the positive branch.
        solution[0] = new NHalfPowFunction(1.0/(yZero[0]*yZero[0]) - 2.0*tZero, yZero[0] >= 0.0);
        
        return solution;
    }
    
    private static class NHalfPowFunction implements Function
    {
        private double sign;
        private double c;
        
        private NHalfPowFunction(double constant, boolean pos)
        {
                c = constant;
                
                if (pos)
                {
                    sign = 1.0; // sign >= 0;
                }
                else
                {
                    sign = -1.0; // sign < 0;
                }
        }
        
        public double eval(double t)
        {
            // At or before t = -c/2 the root is zero or imaginary; the solution blows up there
            // going back in time, so infinity with the branch's sign is returned.
            if (2.0*t + c <= 0.0)
            {
                return sign*Double.POSITIVE_INFINITY;
            }
            
            return sign/Math.sqrt(2.0*t + c);
        }
    }
    
}
