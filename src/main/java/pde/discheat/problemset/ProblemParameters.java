package pde.discheat.problemset;

/**
 * Base class for the heat problems u_t = u_xx on [lower boundary, upper boundary], with the
 * boundary values held at their initial values. Each problem supplies its initial equation, the
 * end time, the u range for the graphs, default step sizes and the exact solution.
 */
public abstract class ProblemParameters {

    /**
     * Zero until a subclass constructor sets them.
     */
    private double dx;
    private double dt;

    public double getDT() {
        return dt;
    }

    public double getDX() {
        return dx;
    }

    /**
     * Stored as given; nothing checks for a zero or negative step.
     */
    public void setDT(double tStep) {
        dt = tStep;
    }

    public void setDX(double xStep) {
        dx = xStep;
    }

    public abstract String getInitialEquation();

    public abstract double getLowerBoundary();

    public abstract double getUpperBoundary();

    public abstract double getEndTime();

    public abstract double getUMin();

    public abstract double getUMax();

    /**
     * A new exact solution at time 0; the heat constant is 1.
     */
    public abstract Solution getSolution();

    /**
     * Builds new instances on every call, in this fixed order.
     */
    public static ProblemParameters[] getProblemSet() {
        // Each problem's array index follows this order. Fresh instances keep step changes made on
        // one returned array out of the next.
        ProblemParameters[] problemSet = new ProblemParameters[2];
        problemSet[0] = new SineFunction();
        problemSet[1] = new Peak();
        return problemSet;
    }

    /**
     * Wrapped in html so the entities in the equation strings display as markup in a label.
     */
    public String toString() {
        return new StringBuilder("<html>").append(getInitialEquation()).append("</html>").toString();
    }
}
