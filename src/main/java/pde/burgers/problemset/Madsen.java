/*
 * Defines test problem 2: end time 2, dt 0.1, dx 0.25, and a closed-form u(x,t) with viscosity v.
 * MadsenSolution.eval(x) uses the time from setTime, which is 0.0 until set. getFofTat(x) returns
 * a strand that fixes x so that t varies, reading the same v from the enclosing instance.
 */
package pde.burgers.problemset;

import math.Function;

import pde.burgers.GraphParameters;

public class Madsen extends ProblemParameters {
    private double endTime = 2;
    private int equationNumber = 2;
    private GraphParameters gp = new GraphParameters(0, 2.5, -0.2, 1.2);

    Madsen() {
        super.setDT(0.1);
        super.setDX(0.25);
    }

    private static class MadsenSolution implements ExactSolution {
        private double v;
        private double fixT;

        private MadsenSolution(double viscosity) {
            v = viscosity;
        }

        @Override
        public double eval(double x) {
            // The exponents a, b and c weight the levels 0.1, 0.5 and 1 in the return line. Only c
            // does not depend on time.
            double a = -0.05 / v * (x - 0.3 + 4.95 * fixT);
            double b = -0.25 / v * (x - 0.8 + 0.75 * fixT);
            double c = -0.5 / v * (x - 0.375);
            // The result is a weighted mean of 0.1, 0.5 and 1 with positive weights, so finite
            // results lie between 0.1 and 1. For example, equal exponents give (0.1 + 0.5 + 1) / 3
            // ≈ 0.533.
            return (0.1 * Math.exp(a) + 0.5 * Math.exp(b) + Math.exp(c)) / (Math.exp(a) + Math.exp(b) + Math.exp(c));
        }

        @Override
        public Function getFofTat(double x) {
            return new MadsenSolutionStrand(x);
        }

        @Override
        public void setTime(double t) {
            fixT = t;
        }

        private class MadsenSolutionStrand implements Function {
            private double fixX;

            private MadsenSolutionStrand(double x) {
                fixX = x;
            }

            @Override
            public double eval(double t) {
                double a = -0.05 / v * (fixX - 0.3 + 4.95 * t);
                double b = -0.25 / v * (fixX - 0.8 + 0.75 * t);
                double c = -0.5 / v * (fixX - 0.375);
                return (0.1 * Math.exp(a) + 0.5 * Math.exp(b) + Math.exp(c)) / (Math.exp(a) + Math.exp(b) + Math.exp(c));
            }
        }
    }

    @Override
    public double getEndTime() {
        return endTime;
    }

    @Override
    public int getEquationNumber() {
        return equationNumber;
    }

    @Override
    public ExactSolution getExactSolution(double v) {
        return new MadsenSolution(v);
    }

    @Override
    public GraphParameters getGraphParameters() {
        return gp;
    }
}
