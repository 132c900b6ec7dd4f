package ode.bdf.odes;

import math.Function;

/** Scalar Moderately Stiff problem. */
public class ScalarMStiff extends ScalarDiffODE {
    
    /** Evaluate the first derivative: y' = -30y + 30t + 31. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            yPrime[0] = (-30.0 * y[0]) + 30.0 * t + 31;
            return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
	return "<nobr>y ' = -30y + 30t + 31</nobr>";
    }
    
    /** Calculates the exact solution for the Moderately Stiff problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            // Solves 1 + tZero + c exp(-30 tZero) = yZero for c. exp(30 tZero) overflows once
            // tZero exceeds about 23.66. With tZero = 0 and yZero = 2, c is 1 and eval(0.1) is
            // about 1.150.
            solution[0] = new MStiffFunction(Math.exp(30.0 * tZero) * (yZero[0] - 1.0 - tZero));
            return solution;
        }
    }
    
    public Function getDerivative(double t) {
	return new Function() {
	    public double eval(double y) {
		// The partial derivative of y' with respect to y is the constant -30 for every t and y.
		return -30.0;
	    }};
    }
    
    /** Private helper class knows the M-Stiff solution to
      * perform required on it. */
    private static class MStiffFunction implements Function {
        /** Constructor.
          * @param constant the coefficient of the function.
          */
        private MStiffFunction(double constant) {
            c = constant;
        }
        
        /** Evaluates the function at a particular time.
          * @param t the time value
          * @return the solution at the given time.
          */
        public double eval(double t) {
	    // Any nonzero c decays by a factor of e every 1/30 of a time unit toward the line 1 + t.
	    return 1.0 + t + c * Math.exp(-30.0 * t);
        }
        
        /** The value that multiplied by the exponential(t)
          * results in the correct answer. */
        private double c;
    }
}
