/*
 * Defines y' = -2t·y² for a one-element state; separating variables gives 1/y = t² + c, so
 * getIVPSolution fits c to the initial point and returns TSqNOnePowFunction, which evaluates 1/(t²
 * + c) and reports its poles where t² = -c.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

import ode.ivpclctn.SolnsGF;

public class ScalarTSqNOnePow extends BasicODE 
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = -2.0*t*y[0]*y[0];
        
        return yPrime;
    }
    
    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // E.g. tZero = 0, yZero = 1 gives c = 1 and no poles; tZero = 1, yZero = 2 gives c = -0.5.
        // yZero = 0 makes c infinite, so the curve is 0.
        solution[0] = new TSqNOnePowFunction(1.0/yZero[0] - tZero*tZero);
        
        return solution;
    }
    
    private static class TSqNOnePowFunction implements Function, SolnsGF.Discontinuous
    {
        private double c;
        private double[] disc;
        
        private TSqNOnePowFunction(double constant)
        {
            c = constant;
            
            // t² + c has no real root when c > 0; c = 0 lists the single pole 0 twice, and c < 0
            // gives ascending ±sqrt(-c), e.g. ±0.707 for c = -0.5.
            if (c > 0.0)
            {
                disc = new double[]{};
            }
            else
            {
                disc = new double[2];
                
                disc[0] = -1.0*Math.sqrt(-1.0*c);
                disc[1] = Math.sqrt(-1.0*c);
            }
        }
        
        public double eval(double t)
        {
            return 1.0/(t*t + c);
        }
        
        public double[] getDiscontinuities()
        {
            return disc;
        }
    }
    
}
