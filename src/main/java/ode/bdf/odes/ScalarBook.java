package ode.bdf.odes;

import math.Function;

/** Scalar book ODE example. */
public class ScalarBook extends ScalarDiffODE {
    
    /** Evaluate the first derivative: y' = -100y + 100t + 101. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            yPrime[0] = (-100.0 * y[0]) + 100.0 * t + 101.0;
            return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
	return "<nobr>y ' = -100y + 100t + 101</nobr>";
    }
    
    /** Calculates the exact solution for the book problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            // Solves 1 + tZero + c exp(-100 tZero) = yZero for c. exp(100 tZero) overflows once
            // tZero exceeds about 7.09. With tZero = 0 and yZero = 1, c is 0 and the solution is
            // the line y = 1 + t.
            solution[0] = new BookFunction(Math.exp(100.0 * tZero) * 
					   (yZero[0] - 1 - tZero));
            return solution;
        }
    }
    
    public Function getDerivative(double t) {
	return new Function() {
	    public double eval(double y) {
		// The partial derivative of y' with respect to y is the constant -100 for every t and y.
		return -100.0;
	    }};
    }
    
    /** Private helper class knows the Stiff solution to
      * perform required on it. */
    private static class BookFunction implements Function {
        /** Constructor.
          * @param constant the coefficient of the function.
          */
        private BookFunction(double constant) {
            c = constant;
        }
        
        /** Evaluates the function at a particular time.
          * @param t the time value
          * @return the solution at the given time.
          */
        public double eval(double t) {
	    return 1.0 + t + c * Math.exp(-100.0 * t);
        }
        
        /** The value that multiplied by the exponential(t)
          * results in the correct answer. */
        private double c;
    }
}
