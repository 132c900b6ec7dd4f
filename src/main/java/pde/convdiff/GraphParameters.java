package pde.convdiff;

/**
 * Axis ranges and tick labels for one graph: pde.burgers' GraphParameters, under the name that
 * this package's problem set uses.
 */
public class GraphParameters extends pde.burgers.GraphParameters {
    /** Axis ranges; the labels come from standardLabels. */
    public GraphParameters(double xm, double xM, double ym, double yM) {
        // Passes the ranges on unchanged; this subclass keeps no state of its own.
        super(xm, xM, ym, yM);
    }
}
