package ode.bdf.odes;

import math.Function;

/** Form of the N Half Power IVP example. */
public class ScalarNHalfPower extends ScalarDiffODE {
    /** Evaluate the first derivative: y' = -y^3. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            yPrime[0] = -1 * y[0] * y[0] * y[0];
            return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = -y<sup>3</sup></nobr>";
    }
    
    /** Calculates the exact solution for the N-Half Power problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
	    // The square root in the solution loses the sign, so the sign of yZero is kept separately;
	    // zero counts as positive.
	    boolean posSign = yZero[0] >= 0;
            // The solution satisfies y^-2 = 2t + c, so c = 1/yZero^2 - 2 tZero. With yZero = 1 and
            // tZero = 0, c is 1 and eval(1.5) is 0.5. A yZero of zero makes c infinite, and eval
            // then returns zero.
            solution[0] = new NHalfPowFunction( 1 / (yZero[0] * yZero[0]) - 2.0 * tZero, posSign);
            return solution;
        }
    }
    
    public Function getDerivative(double t) {
	return new Function() {
	    public double eval(double y) {
		return -3 * y * y;
	    }};
    }
    
    private static class NHalfPowFunction implements Function {
        private NHalfPowFunction(double constant, boolean pos) {
            c = constant;
	    if (pos)
		sign = 1.0;
	    else
		sign = -1.0;
        }
        
        public double eval(double t) {
	    // Where 2t + c is not positive the solution does not exist; an infinite value of the
	    // matching sign is returned instead of NaN from the square root.
	    if (2.0 * t + c <= 0.0)
		return sign * Double.POSITIVE_INFINITY;
	    
            return sign / Math.sqrt(2.0 * t + c);
        }
        
        private double sign;
        private double c;
    }
}
