/*
 * Defines test problem 6: end time 1, dt 0.1, dx 0.25, and a closed-form u(x,t) with viscosity v.
 * eval(x) reads the time stored by setTime. getFofTat(x) returns an inner-class strand that keeps
 * x and evaluates at any t using the same v.
 */
package pde.burgers.problemset;

import math.Function;

import pde.burgers.GraphParameters;

public class DifficultExp extends ProblemParameters {
    private double endTime = 1;
    private int equationNumber = 6;
    private GraphParameters gp = new GraphParameters(-1, 3, -2, 6);

    DifficultExp() {
        super.setDT(0.1);
        super.setDX(0.25);
    }

    private static class DifficultExpSolution implements ExactSolution {
        private double v;
        private double fixT;

        private DifficultExpSolution(double viscosity) {
            v = viscosity;
        }

        @Override
        public double eval(double x) {
            // Along the line x = 2·fixT the fraction's numerator is 0, so the value is exactly 2;
            // for example, fixT 0.5 and x 1 give 2. The 0.1 shifts keep the divisor and the
            // square-root argument positive for fixT ≥ 0.
            return 2 + (x - 2 * fixT) / (fixT + 0.1) / (1 + v * v * Math.sqrt(fixT + 0.1) * Math.exp((x - 2 * fixT) * (x - 2 * fixT) / (4 * v * (fixT + 0.1))));
        }

        @Override
        public Function getFofTat(double x) {
            return new DifficultExpSolutionStrand(x);
        }

        @Override
        public void setTime(double t) {
            fixT = t;
        }

        private class DifficultExpSolutionStrand implements Function {
            private double fixX;

            private DifficultExpSolutionStrand(double x) {
                fixX = x;
            }

            @Override
            public double eval(double t) {
                return 2 + (fixX - 2 * t) / (t + 0.1) / (1 + v * v * Math.sqrt(t + 0.1) * Math.exp((fixX - 2 * t) * (fixX - 2 * t) / (4 * v * (t + 0.1))));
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
        return new DifficultExpSolution(v);
    }

    @Override
    public GraphParameters getGraphParameters() {
        return gp;
    }
}
