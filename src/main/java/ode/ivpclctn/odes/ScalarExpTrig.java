/*
 * Defines y' = cos(t)·y for a one-element state; separating variables gives ln y = sin t + const,
 * so getIVPSolution returns c·e^(sin t) through ExpTrigFunction with c fitted to the initial
 * point.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

public class ScalarExpTrig extends BasicODE 
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = Math.cos(t)*y[0];
        
        return yPrime;
    }
   
    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = cos(t)y</nobr>";
        
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // c = yZero/e^(sin tZero); e.g. tZero = π/2, yZero = 1 gives c = 1/e ≈ 0.368, and
        // |solution| stays between |c|/e and |c|·e because sin t lies in [-1, 1].
        solution[0] = new ExpTrigFunction(yZero[0]/Math.exp(Math.sin(tZero)));
        
        return solution;
    }
    
    // represent a function exp(sin(t)) that can be multiplied by constants
    private static class ExpTrigFunction implements Function
    {
        double c;
        
        private ExpTrigFunction(double constant)
        {
            c = constant;
        }
        
        public double eval(double t)
        {
            return c*Math.exp(Math.sin(t));
        }
    }
    
}
