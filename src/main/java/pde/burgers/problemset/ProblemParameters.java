/*
 * Base for the test problems. Subclasses supply the end time, equation number, exact solution and
 * graph settings, and set the shared dt and dx steps in their constructors. getProblemSet gathers
 * all six.
 */
package pde.burgers.problemset;

import pde.burgers.GraphParameters;

public abstract class ProblemParameters {
    public abstract double getEndTime();
    public abstract int getEquationNumber();
    public abstract ExactSolution getExactSolution(double v);
    public abstract GraphParameters getGraphParameters();

    private double dt;
    private double dx;

    public double getDT() {
        return dt;
    }

    public double getDX() {
        return dx;
    }

    public static ProblemParameters[] getProblemSet() {
        // Each call builds new instances, and index i holds equation number i + 1.
        ProblemParameters[] problemSet = new ProblemParameters[6];
        problemSet[0] = new SimpleExp();
        problemSet[1] = new Madsen();
        problemSet[2] = new DevShock();
        problemSet[3] = new TanFraction();
        problemSet[4] = new TrigRatio();
        problemSet[5] = new DifficultExp();
        return problemSet;
    }

    public void setDT(double tStep) {
        dt = tStep;
    }

    public void setDX(double xStep) {
        dx = xStep;
    }

    @Override
    public String toString() {
        // For example, DevShock prints as "Solution #3".
        return "Solution #" + this.getEquationNumber();
    }
}
