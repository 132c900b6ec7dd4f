/*
 * Defines the fourth problem set: north follows one full cosine period, south one full sine
 * period, and east and west use the identity. The plot range of -1.2 to 1.2 leaves a margin around
 * the trig extremes of -1 and 1.
 */
package pde.lplacefd.problemset;

public class TrigLinear extends ProblemParameters {
    private String name;
    private DisplayableFunction[] boundaries;
    private double graphMin, graphMax;

    private class Cos implements DisplayableFunction {
        /**
         * The 2π factor makes an input running from 0 to 1 cover exactly one period. The equation
         * text uses the π character.
         */
        public double eval(double x) { return Math.cos(2*Math.PI * x); }
        public String getEquation(char var) { return new StringBuilder("cos(").append("2\u03c0").append(var).append(")").toString(); }
    }
    private class Sin implements DisplayableFunction {
        public double eval(double x) { return Math.sin(2*Math.PI * x); }
        public String getEquation(char var) { return new StringBuilder("sin(").append("2\u03c0").append(var).append(")").toString(); }
    }

    TrigLinear() {
        name = new String("Set #4");

        boundaries = new DisplayableFunction[4];
        boundaries[NORTH] = new Cos();
        boundaries[WEST] = new Identity();
        boundaries[SOUTH] = new Sin();
        boundaries[EAST] = new Identity();

        graphMin = -1.2;
        graphMax = 1.2;
    }
    public DisplayableFunction[] getBoundaryFunctions() { return boundaries; }
    public double getGraphMax() { return graphMax; }
    public double getGraphMin() { return graphMin; }
    public String getName() { return name; }
}
