/*
 * Defines test problem 4: end time 0.5, dt 0.025, dx 0.03125, and a closed-form u(x,t) with
 * viscosity v built from tan and atan. eval(x) reads fixT from setTime. getFofTat(x) returns a
 * strand that keeps x and evaluates at t.
 */
package pde.burgers.problemset;

import math.Function;

import pde.burgers.GraphParameters;

public class TanFraction extends ProblemParameters{
    private double endTime = 0.5;
    private int equationNumber = 4;
    private GraphParameters gp = new GraphParameters(-2, 0, 25, 5, -1, 5, 25, 5, 0, 0.25, 0, 2.5);

    TanFraction() {
        super.setDT(0.025);
        super.setDX(0.03125);
    }

    private static class TanFractionSolution implements ExactSolution {
        private double v;
        private double fixT;

        private TanFractionSolution(double viscosity) {
            v = viscosity;
        }

        @Override
        public double eval(double x) {
            // Dividing by fixT + 0.5/v is the same as multiplying by v / (v·fixT + 0.5). At fixT 0
            // the result is 2v(x + 2 tan(2x + atan(1/(2v)) − 0.5)). Math.tan grows without bound
            // near odd multiples of π/2.
            return (x + 2 * Math.tan(x / (v * fixT + 0.5) + Math.atan(1 / (2 * v)) - 0.5)) / (fixT + 0.5 / v);
        }

        @Override
        public Function getFofTat(double x) {
            return new TanFractionSolutionStrand(x);
        }

        @Override
        public void setTime(double t) {
            fixT = t;
        }

        private class TanFractionSolutionStrand implements Function {
            private double fixX;

            private TanFractionSolutionStrand(double x) {
                fixX = x;
            }

            @Override
            public double eval(double t) {
                return (fixX + 2 * Math.tan(fixX / (v * t + 0.5) + Math.atan(1 / (2 * v)) - 0.5)) / (t + 0.5 / v);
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
        return new TanFractionSolution(v);
    }

    @Override
    public GraphParameters getGraphParameters() {
        return gp;
    }
}
