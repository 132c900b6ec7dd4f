package pde.convdiff;

/**
 * The graph of the solutions: pde.burgers' GraphicsField, whose colours are the same as
 * ConvDiff's.
 */
public class GraphicsField extends pde.burgers.GraphicsField {
    /**
     * Package-private, so only pde.convdiff classes can create the graph.
     */
    GraphicsField() {
        super();
    }
}
