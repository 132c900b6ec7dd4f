/*
 * Defines the third problem set: north is 1 and south is 0, while west and east follow the square
 * of their input. That square runs from 0 at input 0 to 1 at input 1, and the plot range is 0 to
 * 1.
 */
package pde.lplacefd.problemset;

public class UpwardSlope extends ProblemParameters {
    private String name;
    private DisplayableFunction[] boundaries;
    private double graphMin, graphMax;

    private class SlopeFunction implements DisplayableFunction {
        public double eval(double x) { return x*x; }
        /**
         * The label is the variable letter followed by a superscript two.
         */
        public String getEquation(char var) { return new StringBuilder().append(var).append("\u00b2").toString(); }
    }

    UpwardSlope() {
        name = new String("Set #3");

        boundaries = new DisplayableFunction[4];
        boundaries[NORTH] = new ConstantFunction(1,"1");
        boundaries[WEST] = new SlopeFunction();
        boundaries[SOUTH] = new ConstantFunction(0,"0");
        boundaries[EAST] = new SlopeFunction();

        graphMin = 0;
        graphMax = 1;
    }
    public DisplayableFunction[] getBoundaryFunctions() { return boundaries; }
    public double getGraphMax() { return graphMax; }
    public double getGraphMin() { return graphMin; }
    public String getName() { return name; }
}
