package ode.bdf.odes;

import math.Function;

import ode.bdf.GraphicsField;

/** Form of the "Difficult" IVP example. */
public class ScalarDifficult extends ScalarDiffODE {
    
    /** Evaluate the first derivative: y' = -4(t^2 - 1)t y^2. 
      * @param t the time value
      * @param y the state values at the given time
      * @return y', the first derivative in this case.
      */
    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            yPrime[0] = -4.0 * (t * t - 1.0) * t * y[0] * y[0];
            return yPrime;
        }
    }
    
    /** Returns the equation of the IVP in HTML format.
      * @return the equation of the IVP in HTML format.
      */
    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
    }
    
    /** Calculates the exact solution for the Difficult problem.
      * @param tZero the time value
      * @param yZero the state values at the given time
      * @return the exact solution of this IVP.
      */
    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {	
            Function[] solution = new Function[1];
            // The solution is y = 1 / (t^4 - 2t^2 + c), so c = 1/yZero - tZero^4 + 2tZero^2. A
            // yZero of zero makes c infinite, and eval then returns zero everywhere.
            solution[0] = new DifficultFunction( 1.0 / yZero[0] - (tZero * tZero - 2.0) * tZero * tZero);
            return solution;
        }
    }
    
    public Function getDerivative(double t) {
        return new DifficultDeriv(t);
    }
    
    private static class DifficultDeriv implements Function {
        double t;
        private DifficultDeriv(double tConst) {
            t = tConst;
        }
        
        public double eval(double y) {
            // This is the partial derivative of y' with respect to y: -8(t^2 - 1) t y.
            return -8.0 * (t * t - 1) * t * y;
        }
    }
    
    private static class DifficultFunction implements Function, GraphicsField.Discontinuous {
        private DifficultFunction(double constant) {
            c = constant;
            // The poles are the real roots of t^4 - 2t^2 + c = 0.
            if (c > 1) {
                // Above 1 the quartic has no real root, so the solution is finite for all t.
                discontinuities = new double[0];
            }
            else {
                // The roots satisfy t^2 = 1 ± firstRoot. When firstRoot exceeds 1 (c < 0), 1 -
                // firstRoot is negative and only ±sqrt(1 + firstRoot) are real.
                double firstRoot = Math.sqrt(1 - c);
                if (firstRoot > 1) {
                    discontinuities = new double[2];
                    discontinuities[1] = Math.sqrt(1 + firstRoot);
                    discontinuities[0] = -1 * discontinuities[1];
                }
                else {
                    // The four poles are stored in ascending order. With c = 0.75, firstRoot is
                    // 0.5 and the poles are about -1.225, -0.707, 0.707 and 1.225. At c = 1 or c =
                    // 0 the list holds repeated values (±1, or zero twice).
                    discontinuities = new double[4];
                    discontinuities[3] = Math.sqrt(1 + firstRoot);
                    discontinuities[2] = Math.sqrt(1 - firstRoot);
                    discontinuities[1] = -1 * discontinuities[2];
                    discontinuities[0] = -1 * discontinuities[3];
                }
            }
        }
        
        public double eval(double t) {
            return 1.0 / ((t * t - 2.0) * t * t + c);
        }
        
        /** Returns a list of the points of discontinuity.
          * @return the discontinuities (in order).
          */
        public double[] getDiscontinuities() {
            return discontinuities;
        }
        
        /** Contains the discontinuities in order.  */
        double[] discontinuities;
        double c;
    }
}
