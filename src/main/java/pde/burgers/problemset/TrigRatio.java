/*
 * Defines test problem 5: end time 1, dt 0.1, dx 0.2, and a closed-form u(x,t) with viscosity v.
 * eval(x) uses the time from setTime. getFofTat(x) returns a strand that holds x and evaluates at
 * any t with the same v.
 */
package pde.burgers.problemset;

import math.Function;

import pde.burgers.GraphParameters;

public class TrigRatio extends ProblemParameters{
    private double endTime = 1;
    private int equationNumber = 5;
    private GraphParameters gp = new GraphParameters(0, 3, -4.5, 2.5);

    TrigRatio() {
        super.setDT(0.1);
        super.setDX(0.2);
    }

    private static class TrigRatioSolution implements ExactSolution {
        private double v;
        private double fixT;

        private TrigRatioSolution(double viscosity) {
            v = viscosity;
        }

        @Override
        public double eval(double x) {
            // x appears only through fixT + x, scaled by v^(-1/4), inside the sine and cosine. The
            // exponential depends on fixT alone and, for v > 0, grows with time. Where fixT + x =
            // 0 the sine is 0 and the denominator is 1 plus a positive exponential, so the result
            // is exactly −1.
            return -1 + 2 * Math.pow(v, 0.75) * Math.sin((fixT + x) / Math.pow(v,0.25)) / (Math.cos((fixT + x) / Math.pow(v,0.25)) + Math.exp(Math.sqrt(v) * (fixT + 0.2 * v)));
        }

        @Override
        public Function getFofTat(double x) {
            return new TrigRatioSolutionStrand(x);
        }

        @Override
        public void setTime(double t) {
            fixT = t;
        }

        private class TrigRatioSolutionStrand implements Function {
            private double fixX;

            private TrigRatioSolutionStrand(double x) {
                fixX = x;
            }

            @Override
            public double eval(double t) {
                return -1 + 2 * Math.pow(v, 0.75) * Math.sin((t + fixX) / Math.pow(v,0.25)) / (Math.cos((t + fixX) / Math.pow(v,0.25)) + Math.exp(Math.sqrt(v) * (t + 0.2 * v)));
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
        return new TrigRatioSolution(v);
    }

    @Override
    public GraphParameters getGraphParameters() {
        return gp;
    }
}
