/*
 * Defines the second problem set: the north and east edges use the identity function, the west and
 * south edges are 0, and the plot range is 0 to 1.
 */
package pde.lplacefd.problemset;

public class Saddle extends ProblemParameters {
    private String name;
    private DisplayableFunction[] boundaries;
    private double graphMin, graphMax;

    Saddle() {
        name = new String("Set #2");

        boundaries = new DisplayableFunction[4];
        // Identity prints as whatever variable letter the caller passes.
        boundaries[NORTH] = new Identity();
        boundaries[WEST] = new ConstantFunction(0,"0");
        boundaries[SOUTH] = new ConstantFunction(0,"0");
        boundaries[EAST] = new Identity();

        graphMin = 0;
        graphMax = 1;
    }
    public DisplayableFunction[] getBoundaryFunctions() { return boundaries; }
    public double getGraphMax() { return graphMax; }
    public double getGraphMin() { return graphMin; }
    public String getName() { return name; }
}
