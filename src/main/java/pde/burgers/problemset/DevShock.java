/*
 * Defines test problem 3: end time 0.1, default steps dt 0.01 and dx 0.05, and a closed-form
 * u(x,t) with viscosity v. getExactSolution builds a DevShockSolution. Its eval(x) uses the time
 * last passed to setTime. Its getFofTat(x) returns a strand that fixes x and takes t as the
 * argument.
 */
package pde.burgers.problemset;

import math.Function;

import pde.burgers.GraphParameters;

public class DevShock extends ProblemParameters {
    private double endTime = 0.1;
    private int equationNumber = 3;
    private GraphParameters gp = new GraphParameters(-0.2, 0.2, -5, 4);

    DevShock() {
        super.setDT(0.01);
        super.setDX(0.05);
    }

    private static class DevShockSolution implements ExactSolution {
        private double v;
        private double fixT;

        private DevShockSolution(double viscosity) {
            v = viscosity;
        }

        @Override
        public double eval(double x) {
            // Same expression as the strand's, with fixT in place of t. Before any setTime, fixT
            // is Java's default 0.0. Where fixT + 2x = 0 the difference of exponentials is 0 and
            // the denominator is positive, so the result is exactly -0.5.
            return -0.5 - 4 * ((Math.exp((fixT + 2 * x) / v) - Math.exp((-1 * fixT - 2 * x) / v)) / 2) / (((Math.exp((fixT + 2 * x) / v) + Math.exp((-1 * fixT - 2 * x) / v)) / 2) + Math.exp((0.005 / v - 4 * fixT) / v));
        }

        @Override
        public Function getFofTat(double x) {
            return new DevShockSolutionStrand(x);
        }

        @Override
        public void setTime(double t) {
            fixT = t;
        }

        private class DevShockSolutionStrand implements Function {
            private double fixX;

            private DevShockSolutionStrand(double x) {
                fixX = x;
            }

            @Override
            public double eval(double t) {
                return -0.5 - 4 * ((Math.exp((t + 2 * fixX) / v) - Math.exp((-1 * t - 2 * fixX) / v)) / 2) / (((Math.exp((t + 2 * fixX) / v) + Math.exp((-1 * t - 2 * fixX) / v)) / 2) + Math.exp((0.005 / v - 4 * t) / v));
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
        return new DevShockSolution(v);
    }

    @Override
    public GraphParameters getGraphParameters() {
        return gp;
    }
}
