package ode.bdf.odes;

import math.Function;

/** The Exponentially Growing problem. */
public class ScalarExpGrow extends ScalarDiffODE {
    /** Evaluate the first derivative: y' = y. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            yPrime[0] = y[0];
            return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = y</nobr>";
    }
    
    /** Calculates the exact solution for the Exponentially growing problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            // Dividing by exp(tZero) makes the curve pass through yZero at tZero. With tZero = 1
            // and yZero = 2, the constant is 2/e, about 0.736, and eval(1) returns 2. Once tZero
            // exceeds about 709.78, exp(tZero) overflows and the constant becomes zero.
            solution[0] = new ExpFunction(yZero[0] / Math.exp(tZero), 1);
            return solution;
        }
    }
    
    /** Returns the derivative of the function at the point time.
      * @param t the time value.
      * @return the derivative of the function at the point time.
      */
    public Function getDerivative(double t) {
        return new Function() {
            public double eval(double y) {
                // The argument y is ignored, since the rate of y' = y does not depend on t or y.
                return 1.0;
            }};
    }
}
