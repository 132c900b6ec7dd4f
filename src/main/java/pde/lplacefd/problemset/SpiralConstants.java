/*
 * Defines a problem set with a different constant on each edge: 1.5 north, 1 east, 0.5 south and 0
 * west. The plot range goes up to 1.5 to fit the largest edge value.
 */
package pde.lplacefd.problemset;

public class SpiralConstants extends ProblemParameters {
    private String name;
    private DisplayableFunction[] boundaries;
    private double graphMin, graphMax;

    SpiralConstants() {
        name = new String("Set ?");

        boundaries = new DisplayableFunction[4];
        // No label is given, so automatic formatting produces "1.5".
        boundaries[NORTH] = new ConstantFunction(1.5);
        boundaries[WEST] = new ConstantFunction(0,"0");
        boundaries[SOUTH] = new ConstantFunction(0.5);
        boundaries[EAST] = new ConstantFunction(1,"1");

        graphMin = 0;
        graphMax = 1.5;
    }
    public DisplayableFunction[] getBoundaryFunctions() { return boundaries; }
    public double getGraphMax() { return graphMax; }
    public double getGraphMin() { return graphMin; }
    public String getName() { return name; }
}
