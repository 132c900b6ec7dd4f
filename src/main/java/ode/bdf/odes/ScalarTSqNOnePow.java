/*
 * Supplies the scalar equation y' = -2ty² to the integrator, along with its derivative in y, an
 * HTML label and the exact solution of an initial value problem. evaluate and getDerivative work
 * from the current t and y. getIVPSolution fits the family 1/(t² + C) through (t0, y0), or returns
 * the zero function when y0 is 0. The fitted function reports its poles through
 * GraphicsField.Discontinuous, so a plotter can avoid drawing across them.
 */
package ode.bdf.odes;

import math.Function;

import ode.bdf.GraphicsField;

/**
 * This class implements the differential equation y' = -2ty<sup>2</sup>
 */
public class ScalarTSqNOnePow extends ScalarDiffODE {
    /**
     * This nested class implements the solution
     * <pre>y = \frac{1}{t<sup>2</sup> + C}</pre>
     * which is a solution of the initial value problem.
     */
    private static class TSqNOnePowFunction
            implements Function, GraphicsField.Discontinuous {
        private double c;
        private double[] disc;

        private TSqNOnePowFunction(double constant) {
            c = constant;
            // With c > 0, t² + c never reaches zero, so there are no poles. With c = 0, the else
            // branch yields a pole at 0 on both sides.
            if (c > 0) {
                disc = new double[0];
            } else {
                disc = new double[2];
                // The poles sit where t² = -c. For example, c = -4 gives -2 and 2.
                disc[0] = -1.0 * Math.sqrt(-1.0 * c);
                disc[1] = Math.sqrt(-1.0 * c);
            }
        }

        public double eval(double t) {
            return 1.0/(t*t + c);
        }

        public double[] getDiscontinuities() {
            return disc;
        }
    }

    /**
     * This is the derivative of the right-hand side -2ty<sup>2</sup>,
     * viewed as a function of y.
     */
    private static class TSqOnePowDeriv implements Function {
        private double t;

        private TSqOnePowDeriv(double tConstant) {
            t = tConstant;
        }

        public double eval(double y) {
           // The partial derivative of -2ty² with respect to y is -4ty. It is fixed to the t given
           // to the constructor.
           return -4.0*t*y;
        }
    }

    public double[] evaluate(double t, double[] y) throws IllegalArgumentException {
        if (y == null || y.length != 1) {
           throw new IllegalArgumentException("y must be an array of size one.");
        }

        double[] yPrime = new double[1];
        yPrime[0] = -2 * t * y[0] * y[0];
        return yPrime;
    }

    public Function getDerivative(double t) {
        return new TSqOnePowDeriv(t);
    }

    public String getHTMLEquation() {
        return "<nobr>y&nbsp;' = -2ty<sup>2</sup></nobr>";
    }

    public Function[] getIVPSolution(double tZero, double[] yZero)
            throws IllegalArgumentException {
        if (yZero == null || yZero.length != 1) {
            throw new IllegalArgumentException("yZero must be an array of size one.");
        }
        
        Function[] solution = new Function[1];
        // 1/y0 is undefined here, and y = 0 satisfies y' = -2t·0 = 0 exactly.
        if (yZero[0] == 0) {
            solution[0] = new Function() { public double eval(double t) { return 0.0; } };
        } else {
            // Solves 1/(t0² + C) = y0 for C. For example, t0 = 0 and y0 = 1 give C = 1, so y =
            // 1/(t² + 1).
            solution[0] = new TSqNOnePowFunction(1.0/yZero[0] - tZero*tZero);
        }

        return solution;
    }
}
