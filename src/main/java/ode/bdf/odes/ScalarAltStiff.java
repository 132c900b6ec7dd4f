package ode.bdf.odes;

import math.Function;

/** Scaler Alt-Stiff problem. */
public class ScalarAltStiff extends ScalarDiffODE {
    
    /** Evaluate the first derivative: y' = (1/t - 60t)y - 60t^2. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1];
            // The 1/t term makes t = 0 singular; there the result is infinite or NaN.
            yPrime[0] = (1.0 / t - 60.0 * t) * y[0] - 60.0 * t * t;
				  return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
        return "<nobr>y ' = -60ty + y/t - 60t<sup>2</sup></nobr>";
    }
    
    /** Calculates the exact solution for the Alt-Stiff problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            // The solution is y = c t exp(-30t^2) - t. Setting y(tZero) = yZero gives c = exp(30
            // tZero^2)(1 + yZero / tZero), so tZero must be nonzero. With tZero = 1 and yZero =
            // -1, c is 0 and y = -t.
            solution[0] = 
                new AltStiffFunction(
                                     Math.exp(30.0 * tZero * tZero) * (1.0 + yZero[0] / tZero));
            return solution;
        }
    }
    
    public Function getDerivative(double t) {
        return new AltStiffDeriv(t);
    }
    
    /** Private helper class knows the Alt-Stiff solution to
      * perform required on it. */
    private static class AltStiffFunction implements Function {
        /** Constructor.
          * @param constant the coefficient of the function */
        private AltStiffFunction(double constant) {
            c = constant;
        }
        
        /** Evaluates the function at a particular time.
          * @param t the time value.
          * @return the solution at the given time.
          */
        public double eval(double t) {
	    return c * t * Math.exp(-30.0 * t * t) - t;
        }
        private double c;
    }
    
    /** Private helper class to return the derivative
      * anytime requested. */
    private class AltStiffDeriv implements Function {
        /** Constructor.
          * @param tConstant the time value
          */
        private AltStiffDeriv(double tConstant) {
	    t = tConstant;
        }
        
        /** Evaluate the derivative of at a given y value.
          * @param y the value for which this should be the derivative of.
          */
        public double eval(double y) {
            // This is 1/t - 60t, the coefficient of y in y'. It depends only on t, so the argument
            // y does not enter.
            return -60.0 * t + 1.0 / t;
        }
        
        /** The time value that is a constant in the derivative. */
        private double t;
    }
}
