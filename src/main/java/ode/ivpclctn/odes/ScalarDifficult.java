/*
 * Defines the scalar equation y' = -4(t² - 1)t·y² for the solver and its exact solution y = 1/(t⁴
 * - 2t² + c). evaluate gives the slope for a one-element state. getIVPSolution fits c to an
 * initial point and wraps it in DifficultFunction, which also reports the real roots of that
 * denominator through SolnsGF.Discontinuous.
 */
package ode.ivpclctn.odes;

import math.BasicODE;
import math.Function;

import ode.ivpclctn.SolnsGF;

public class ScalarDifficult extends BasicODE 
{
    public double[] evaluate(double t, double[] y)
    {
        if (null == y || y.length != 1)
        {
            throw new IllegalArgumentException("y must be an array of size one.");
        }
        
        double[] yPrime = new double[1];
        
        yPrime[0] = -4.0*(t*t - 1.0)*t*y[0]*y[0];
        
        return yPrime;
    }

    public String getHTMLEquation()
    {
        return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
    }
    
    public Function[] getIVPSolution(double tZero, double[] yZero)
    {
        if (null == yZero || yZero.length != 1)
        {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        
        // Separating variables gives 1/y = (t² - 2)t² + c, so c = 1/yZero - (tZero² - 2)tZero²;
        // e.g. tZero = 0, yZero = 0.5 gives c = 2. A yZero of 0 makes c infinite, which takes the
        // no-root branch and evaluates to 0.
        solution[0] = new DifficultFunction(1.0/yZero[0] - (tZero*tZero - 2.0)*tZero*tZero);
        
        return solution;
    }

     //  the solution to the given initial value problem
    private static class DifficultFunction implements Function, SolnsGF.Discontinuous
    {
        double c;
        double[] discontinuities;
        
        private DifficultFunction(double constant)
        {
            c = constant;
            
            // The denominator's roots satisfy t² = 1 ± sqrt(1 - c); for c > 1 neither is real, so
            // the list is empty.
            if (c > 1.0)
            {
                discontinuities = new double[]{};
            }
            else if (Math.sqrt(1.0 - c) > 1.0)
            {
                // case where sqrt(1 - sqrt(1-c)) is imaginary
                
                discontinuities = new double[2];
                
                discontinuities[1] = Math.sqrt(1.0 + Math.sqrt(1.0 - c));
                
                discontinuities[0] = -1.0*discontinuities[1];
            }
            else
            {
                // case where sqrt(1 - sqrt(1-c)) is real
                
                discontinuities = new double[4];
                
                // Entries stay ascending; e.g. c = 0.75 gives about [-1.225, -0.707, 0.707,
                // 1.225], while c = 1 yields ±1 twice each.
                discontinuities[3] = Math.sqrt(1.0 + Math.sqrt(1.0 - c));
                
                discontinuities[2] = Math.sqrt(1.0 - Math.sqrt(1.0 - c));
                
                discontinuities[1] = -1.0*discontinuities[2];
                discontinuities[0] = -1.0*discontinuities[3];
            }
        }
        
        public double eval(double t)
        {
            return 1.0/(((t*t - 2.0)*t)*t + c);
        }
        
        public double[] getDiscontinuities()
        {
            return discontinuities;
        }
    }
    
}
