/*
 * Defines the scalar equation y' = y/t - (y/t)^2. evaluate returns the slope, getIVPSolution
 * builds the exact curve t/(ln|t| + c) through the start point, and getDerivative returns the
 * slope's partial derivative in y at a fixed t.
 */
package ode.bdf.odes;

import math.Function;

public class ScalarTOverLog extends ScalarDiffODE { 
    public ScalarTOverLog() {}

    public double[] evaluate(double t, double[] y) {
        if (y == null || y.length != 1)
            throw new IllegalArgumentException("y must be an array of size one.");
        else {
            double[] yPrime = new double[1]; 
            // Factored form of y/t - (y/t)^2; a t of zero gives an infinite or NaN slope.
            yPrime[0] = (-1.0 * y[0] / t + 1) * y[0] / t;
            return yPrime;
        }
    }

    public Function[] getIVPSolution(double tZero, double[] yZero) {
        if (yZero == null || yZero.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");
        else {
            Function[] solution = new Function[1];
            // Solves y0 = t0/(ln|t0| + c) for c; for example t0 = 1, y0 = 1 gives c = 1, so
            // eval(1) returns 1.
            solution[0] = new TOverLogFunction((tZero - yZero[0] * Math.log(Math.abs(tZero))) / yZero[0]);
            return solution;
        }
    }

    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = y/t - (y/t)<sup>2</sup></nobr>";
    }

    public Function getDerivative(double t) {
        return new TOverLogDeriv(t);
    }

    private static class TOverLogDeriv implements Function {
        private TOverLogDeriv(double tConstant) {
            t = tConstant;
        }
        
        public double eval(double y) {
            // Partial derivative in y of y/t - y^2/t^2, which is 1/t - 2y/t^2.
            return (1 - 2.0 * y / t) / t;
        }

        private double t;
    }

    /** A private helper object that satisfies the defined functional
        form of the solution to this initial value problem. */
    private static class TOverLogFunction implements Function {
        private double c;
        private TOverLogFunction(double constant) {
            c = constant;
        }
        
        public double eval(double t) {
            return t / (Math.log(Math.abs(t)) + c);
        }
    }
}
