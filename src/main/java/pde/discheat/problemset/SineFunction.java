package pde.discheat.problemset;

/**
 * Heat problem whose initial state is sin(pi x) on [0, 1]: a single mode that decays as
 * exp(-pi^2 t), with u = 0 at both ends.
 */
public class SineFunction extends ProblemParameters {

    private static class SineFunctionSolution implements Solution {
        private double fixT;

        public double eval(double x) {
            // At the end time 0.2, exp(-pi^2 * 0.2) is about 0.139, so the peak falls from 1 to
            // about 0.14.
            return Math.sin(Math.PI * x) * Math.exp(-Math.PI * Math.PI * fixT);
        }

        public void setTime(double t) {
            fixT = t;
        }
    }

    SineFunction() {
        // 8 x steps and 40 t steps; Euler's limit for dx = 0.125 is dt <= 0.0078.
        setDX(0.125);
        // dt / dx^2 = 0.005 / 0.015625 = 0.32.
        setDT(0.005);
    }

    public String getInitialEquation() {
        // The character entity for pi, shown through toString's html wrapping.
        return "sin(&#960;x)";
    }

    public double getLowerBoundary() {
        return 0.0;
    }

    public double getUpperBoundary() {
        return 1.0;
    }

    public double getEndTime() {
        return 0.2;
    }

    public double getUMin() {
        return -0.2;
    }

    public double getUMax() {
        return 1.2;
    }

    public Solution getSolution() {
        return new SineFunctionSolution();
    }
}
