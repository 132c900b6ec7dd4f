/*
 * Holds the x and t step sizes shared by every problem and builds the list of problems. Subclasses
 * set the steps in their constructors and supply equation text, graph bounds and a Solution for
 * given convection and diffusion constants.
 */
package pde.convdiff.problemset;

import pde.convdiff.GraphParameters;

/**
 * Base class for the convection-diffusion problems. Each problem supplies its initial equation,
 * graph parameters, step sizes and exact solution.
 * 
 */
public abstract class ProblemParameters{
    
    /**
     * Both stay 0.0 until setDX and setDT are called.
     */
    private double dx;
    private double dt;

    public double getDT() {
        return dt;
    }

    public double getDX() {
        return dx;
    }
    
    public abstract String getInitialEquation();

    public abstract GraphParameters getGraphParameters();
    
    public static ProblemParameters[] getProblemSet() {
        // Builds fresh instances on every call, always in this order.
        ProblemParameters[] problemSet = new ProblemParameters[4];
        problemSet[0] = new SineFunction();
        problemSet[1] = new Peak();
        problemSet[2] = new Gaussian();
        problemSet[3] = new Quartic();

        return problemSet;
    }
    
    public abstract Solution getSolution(double a, double b);
    
    public void setDT(double tStep) {
        dt = tStep;
    }

    public void setDX(double xStep) {
        dx = xStep;
    }

    public String toString() {
        // Wraps the equation in html tags; subclass strings contain markup such as <sup>.
        return new StringBuilder("<html>").append(getInitialEquation()).append("</html>").toString();
    }
}
