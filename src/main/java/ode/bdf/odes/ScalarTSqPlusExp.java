/*
 * Supplies the scalar equation y' = t² - y, its constant derivative in y, an HTML label and the
 * exact initial value solution t² - 2t + 2 + C·e^(-t). getIVPSolution picks C so that this curve
 * passes through (t0, y0).
 */
package ode.bdf.odes;

import math.Function;

/**
 * This class implements the differential equation <nobr>y' = t<sup>2</sup> - y</nobr>
 */
public class ScalarTSqPlusExp extends ScalarDiffODE {
    private static class TSqPlusExpFunction implements Function {
        private double c;

        private TSqPlusExpFunction(double constant) {
            c = constant;
        }

        /**
         * (t - 2)t + 2 is t² - 2t + 2, the part of the solution that does not decay. c·e^(-t) is
         * the part that does.
         */
        public double eval(double t) {
            return (t - 2.0)*t + 2.0 +
                   c*Math.exp(-1.0*t);
        }
    }

    public double[] evaluate(double t, double[] y) throws IllegalArgumentException {
        if (y == null || y.length != 1) {
           throw new IllegalArgumentException("y must be an array of size one.");
        }

        double[] yPrime = new double[1];
        yPrime[0] = t*t - y[0];
        return yPrime;
    }

    public Function getDerivative(double t) {
        // The derivative of t² - y with respect to y is -1 for every t and y.
        return new Function() { public double eval(double y) { return -1.0; } };
    }

    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = t<sup>2</sup> - y</nobr>";
    }

    public Function[] getIVPSolution(double tZero, double[] yZero)
            throws IllegalArgumentException {
        if (yZero == null || yZero.length != 1) {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        // C = (y0 - (t0² - 2t0 + 2)) / e^(-t0). For example, t0 = 0 and y0 = 1 give C = (1 - 2)/1
        // = -1.
        solution[0] = new TSqPlusExpFunction(
                (yZero[0] - (tZero - 2.0)*tZero - 2.0)/
                Math.exp(-1.0*tZero));

        return solution;
    }
}
