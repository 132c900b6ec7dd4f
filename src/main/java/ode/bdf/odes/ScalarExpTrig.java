package ode.bdf.odes;

import math.Function;

/** Implementation of the Exp-Trig problem. */
public class ScalarExpTrig extends ScalarDiffODE {
    /** Evaluate the first derivative: y' = cos(t)y. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
	    double[] yPrime = new double[1]; 
	    // y = c exp(sin t) solves this, since its derivative is cos(t) times itself.
	    yPrime[0] = Math.cos(t) * y[0];
	    return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = cos(t)y</nobr>";
    }
    
    /** Calculates the exact solution for the Exp-Trig problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            // Because |sin(tZero)| is at most 1, the divisor lies between about 0.368 and 2.718,
            // so the exponential never overflows here. With tZero = 0 and yZero = 3, the constant
            // is 3 and eval(pi/2) is 3e, about 8.155.
            solution[0] = new ExpTrigFunction(yZero[0] / Math.exp(Math.sin(tZero)));
            return solution;
        }
    }
    
    /** Returns the derivative of the function for the given time.
      * @param t the time value.
      * @return the derivative of the function.
      */
    public Function getDerivative(double t) {
	return new ExpTrigDeriv(t);
    }
    
    /** Worker object helps to obtain the derivative for me. */    
    private static class ExpTrigDeriv implements Function { 
	
        /** Constructor. Remembers the time value for later to get the derivative.
          * @param tConst the time value
          */
        private ExpTrigDeriv(double tConst) {
            t = tConst;
        }
        
        /** Recalls the derivative of the function for the given time value.
          * @param y the notused value.
          * @return the derivative of the function evaluated at the given time.
          */
        public double eval(double y) {
	    // The rate cos(t) does not depend on y, so the argument is unused.
	    return Math.cos(t);
        }
        
        /** The time value to evaluate the derivative at */
        double t;
    }
    
    /** A simple class containing the solution for Exp-Trig functions. */
    private static class ExpTrigFunction implements Function {
        
        /** Constructor remembers the coefficient of the solution.
          * @param constant the coefficient of the solution function.
          */
        private ExpTrigFunction(double constant) {
            c = constant;
        }
        
        /** Returns the solution of the exp-trig problem at a given time.
          * @param t the time value.
          * @return the solution at time t.
          */
        public double eval(double t) {
	    // The solution is periodic in t with period 2 pi and stays between c/e and c e.
	    return c * Math.exp(Math.sin(t));
        }
        
        double c;
    }
}
