package interpolation.pcwcubic;

/**
 * GraphParameters
 * <p>
 * Class that defines the storage and parameters of graph
 * axis labeling.
 * </p>
 * <p>
 * Class: GraphParameters
 * </p>
 */
public class GraphParameters {
    // y-axis parameters for labeling
    // Min integer value of graph axis before scaling by yLabelStep
    public int yLabelMin;
    // Max integer value of graph axis before scaling by yLabelStep
    public int yLabelMax;
    // Amount y-step increases between its endpoints (integer)
    public int yLabelStep;

    // x-axis parameters for labeling
    // Min integer value of graph axis before scaling by xLabelStep
    public int xLabelMin;
    // Max integer value of graph axis before scaling by xLabelStep
    public int xLabelMax;
    // Amount x-step increases between its endpoints (integer)
    public int xLabelStep;

    // Parameters for setting actual size of graph and grid in graphics window
    // Y min and max bounds
    public double yMin, yMax;
    // X min and max bounds
    public double xMin, xMax;

    // Creates extremely generic graph parameters, with no labeling in
    // either direction and bounds between 0 and 1 in both directions
    public GraphParameters() {
        // A label minimum of 1 above a maximum of -1 leaves no integer in the label range.
        xLabelMin = 1;
        xLabelMax = -1;
        xLabelStep = 10;
        yLabelMin = 1;
        yLabelMax = -1;
        yLabelStep = 10;
        // The bounds span the unit square in both directions.
        xMin = 0.;
        xMax = 1.;
        yMin = 0.;
        yMax = 1.;
    }

    // Sets values of each of labeling and graph parameters
    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
        // Arguments come in the order x label min, max, step, then y label min, max, step, then
        // xMin, xMax, yMin, yMax. No ordering between them is checked.
        xLabelMin = xlm;
        xLabelMax = xlM;
        xLabelStep = xls;
        yLabelMin = ylm;
        yLabelMax = ylM;
        yLabelStep = yls;
        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;
    }

} // end class
