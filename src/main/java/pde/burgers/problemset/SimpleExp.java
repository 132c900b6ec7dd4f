/*
 * Defines test problem 1: end time 2, dt and dx both 0.125, and u(x,t) = 1 / (1 + exp((x − t/2) /
 * (2v))). eval(x) uses the time set by setTime. getFofTat(x) fixes x and returns a function of t.
 */
package pde.burgers.problemset;

import math.Function;

import pde.burgers.GraphParameters;

public class SimpleExp extends ProblemParameters {
    private double endTime = 2;
    private int equationNumber = 1;
    private GraphParameters gp = new GraphParameters(0, 1, -0.2, 1.5);

    SimpleExp() {
        super.setDT(0.125);
        super.setDX(0.125);
    }

    private static class SimpleExpSolution implements ExactSolution {
        private double v;
        private double fixT;

        private SimpleExpSolution(double viscosity) {
            v = viscosity;
        }

        @Override
        public double eval(double x) {
            // A front centred at x = fixT/2 that moves right at speed 1/2. At the centre the
            // exponent is 0 and the value is 0.5. For v > 0 the value tends to 1 far to the left
            // and to 0 far to the right.
            return 1 / (1 + Math.exp((x - fixT / 2) / (2 * v)));
        }

        @Override
        public Function getFofTat(double x) {
            return new SimpleExpSolutionStrand(x);
        }

        @Override
        public void setTime(double t) {
            fixT = t;
        }

        private class SimpleExpSolutionStrand implements Function {
            private double fixX;

            private SimpleExpSolutionStrand(double x) {
                fixX = x;
            }

            @Override
            public double eval(double t) {
                return 1 / (1 + Math.exp((fixX - t / 2) / (2 * v)));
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
        return new SimpleExpSolution(v);
    }

    @Override
    public GraphParameters getGraphParameters() {
        return gp;
    }
}
