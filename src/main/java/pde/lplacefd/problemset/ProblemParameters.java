/*
 * Base class for the problem sets, where each subclass supplies four edge functions indexed by
 * NORTH, WEST, SOUTH and EAST, a plot range and a name. getProblemSet builds four instances in a
 * fixed order. getEstimate samples an initial guess over interior grid points through
 * getEstimateFunction, which returns the shared zero estimate unless a subclass overrides it. The
 * nested function classes give constants, the identity and a constant guess for subclasses to
 * reuse.
 */
package pde.lplacefd.problemset;

import java.text.DecimalFormat;

public abstract class ProblemParameters {
    // indices into the boundary function array
    public static final byte NORTH = 0, WEST = 1, SOUTH = 2, EAST = 3;

    /**
     * Each call builds new instances, so results from separate calls share no state.
     */
    public static ProblemParameters[] getProblemSet() {
        ProblemParameters[] problemSet = new ProblemParameters[4];
        problemSet[0] = new BookExample();
        problemSet[1] = new Saddle();
        problemSet[2] = new UpwardSlope();
        problemSet[3] = new TrigLinear();
        return problemSet;
    }
    interface EstimateFunction {
        double eval(double x, double y);
    }
    static class ConstantFunction implements DisplayableFunction {
        private double c;
        private String stringRepresentation;
        ConstantFunction(double value) {
            this(value,null);
        }
        /**
         * Passing a null label turns on automatic formatting; a label that is given is kept as is,
         * even if it doesn't match the value.
         */
        ConstantFunction(double value, String strValue) {
            c = value;
            stringRepresentation = strValue;
            if (stringRepresentation==null) {
                // prefer the shortest readable form that fits in a few characters
                String longRep = Double.toString(c);
                // Examples: 0.5 gives "0.5". For 1/3 the 18-character form fails, and "0.000"
                // yields "0.333". For 0.000123, "1.23E-4" has 7 characters and fails. It then
                // formats to "0.000", which is rejected because it would hide a nonzero value, and
                // ends as "1.23e-4". A leading minus sign earns one extra character.
                if (longRep.length()<7 || (longRep.charAt(0)=='-' && longRep.length()<8 ))
                    stringRepresentation = longRep;
                else {
                    String regRep = new DecimalFormat("0.000").format(c);
                    if ((regRep.length()<7 || (regRep.charAt(0)=='-' && regRep.length()<8 )) &&
                            !regRep.equals("0.000") && !regRep.equals("-0.000"))
                        stringRepresentation = regRep;
                    else
                        stringRepresentation = new DecimalFormat("0.00E0").format(c).replace('E', 'e');
                }
            }
        }
        public double eval(double x) { return c; }
        public String getEquation(char var) { return stringRepresentation; }
    }
    static class Identity implements DisplayableFunction {
        public double eval(double x) { return x; }
        public String getEquation(char var) { return new StringBuilder().append(var).toString(); }
    }
    static class ConstantEstimate implements EstimateFunction {
        private double c;
        ConstantEstimate(double value) { c = value; }
        public double eval(double x, double y) { return c; }
    }

    private static final EstimateFunction ZERO_EST = new ConstantEstimate(0);
    public abstract DisplayableFunction[] getBoundaryFunctions();
    public abstract double getGraphMax();
    public abstract double getGraphMin();
    public abstract String getName();

    /** method will evaluate from x = 1/(n+1) to x = n/(n+1) */
    public double[] getEstimate(int n) {
        EstimateFunction guessFunction = getEstimateFunction();
        double[] estimate = new double[n*n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // Values are stored row-major with i along x. For n=2 the samples sit at 1/3 and
                // 2/3, and estimate[2] is eval(2/3, 1/3). An n of 0 gives an empty array.
                estimate[n*i+j] = guessFunction.eval((double)(i+1)/(n+1),(double)(j+1)/(n+1));
            }
        }
        return estimate;
    }
    protected EstimateFunction getEstimateFunction() {
        return ZERO_EST;
    }
    public String toString() { return getName(); }
}
