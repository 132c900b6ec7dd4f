/*
 * Defines the first problem set: the north edge is held at 1 while the west, south and east edges
 * are 0, and the plot range is 0 to 1.
 */
package pde.lplacefd.problemset;

public class BookExample extends ProblemParameters {
    private String name;
    private DisplayableFunction[] boundaries;
    private double graphMin, graphMax;

    BookExample() {
        name = new String("Set #1");

        // Slots are indexed by the direction constants from ProblemParameters, one function per
        // edge.
        boundaries = new DisplayableFunction[4];
        boundaries[NORTH] = new ConstantFunction(1,"1");
        boundaries[WEST] = new ConstantFunction(0,"0");
        boundaries[SOUTH] = new ConstantFunction(0,"0");
        boundaries[EAST] = new ConstantFunction(0,"0");

        graphMin = 0;
        graphMax = 1;
    }
    public DisplayableFunction[] getBoundaryFunctions() { return boundaries; }
    public double getGraphMax() { return graphMax; }
    public double getGraphMin() { return graphMin; }
    public String getName() { return name; }
}
