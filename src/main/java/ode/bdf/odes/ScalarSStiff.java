package ode.bdf.odes;

import math.Function;

/**
 * Scalar Slightly Stiff problem.  An example problem with the
 * equation:
 * <pre>
 * y ' = -10y + 10t + 11
 * </pre>
 */
public class ScalarSStiff extends ScalarDiffODE {
    
    /** Evaluate the first derivative: y' = -10y + 10t + 11.
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            yPrime[0] = (-10.0 * y[0]) + 10.0 * t + 11;
            return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * This string needs to be formatted with HTML tags for viewing.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
	return "<nobr>y ' = -10y + 10t + 11</nobr>";
    }

    /** Calculates the exact solution for ScalarSlightlyStiff problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            solution[0] = new NonStiffFunction(
                                               Math.exp(10 * tZero) * (yZero[0] - 1 - tZero));
            return solution;
        }
    }
    
    public Function getDerivative(double t) {
        return new Function() {
            public double eval(double y) {
                // The partial derivative of y' with respect to y is the constant -10 for every t
                // and y.
                return -10.0;
            }};
	
    }
    
    /** Private helper class knows the equation for a slightly stiff
      * solution; can perform required on it.
      */
    private static class NonStiffFunction implements Function {
        /** Constructor.
          * @param constant the coefficient of the function.
          */
        private NonStiffFunction(double constant) {
            c = constant;
        }
        
        /** Evaluates the function at a particular time.
          * @param t the time value
          * @return the solution at the given time.
          */
        public double eval(double t) {
            // Any nonzero c decays by a factor of e every 0.1 time units toward the line 1 + t.
            return (1 + t + (c * Math.exp(-10.0 * t)));
        }
        
        /** The value that multiplied by the exponential(t)
          * results in the correct answer. */
        private double c;
    }
}
