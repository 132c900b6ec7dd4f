package random.quasirnd;

/**
 * Used to store the discrete valued scales and bounds of a graph.
 */
public class GraphParameters {
	public int xLabelScale = -1;
	public int xLabelMin = 1;
	public int xLabelMax = -1;
	public int xLabelStep = 10;
	public int yLabelScale = -1;
	public int yLabelMin = 1;
	public int yLabelMax = -1;
	public int yLabelStep = 10;
	public double xMin = 0;
	public double xMax = 1;
	public double yMin = 0;
	public double yMax = 1;

	/**
	 * Default constructor.  Constructs a GraphParameters object with default values
	 * for bounds, and scales and intervals for xLabels and yLabels (eg. 1 and -1 for
	 * respectively all ints, with standard scale factors and the standard label interval
	 * being 10).
	 */
	public GraphParameters() {
	}

// Standard Overloading methods:
	/**
	 * Overloaded standard constructor.  Constructs a GraphParameters object with
	 * non-default values for Label Scales and bounds (both in terms of continuum
	 * values and scaled { really: counted } interval labels.
	 * 
	 * @param xlm scaled integer lower bound for xAxis labels
	 * @param xlM scaled integer upper bound for xAxis labels
	 * @param xls scaled integer interval length for xAxis labels
	 * @param ylm scaled integer lower bound for yAxis labels
	 * @param ylM scaled integer upper bound for yAxis labels
	 * @param yls scaled integer interval length for yAxis labels
	 * @param xm xAxis lower bound
	 * @param xM xAxis upper bound
	 * @param ym yAxis lower bound
	 * @param yM yAxis upper bound
	 */
	public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls,
			double xm, double xM, double ym, double yM) {
		// The label scales are left at -1 here, so the given label bounds and steps are read as
		// tenths.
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

	/**
	 * Overloaded standard constructor.  Constructs a GraphParameters object with
	 * non-default Axis bounds and label scales and intervals calculated from
	 * those bounds.
	 * 
	 * @param xm xAxis lower bound
	 * @param xM xAxis upper bound
	 * @param ym yAxis lower bound
	 * @param yM yAxis upper bound
	 */
	public GraphParameters(double xm, double xM, double ym, double yM) {
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
		// The label fields are derived from the bounds just set, so the bounds have to be assigned
		// first.
		standardLabels();
	}

	/**
	 * Overloaded standard constructor.  Constructs a GraphParameters object with
	 * non-default values for Label Scales and bounds (both in terms of continuum
	 * values and scaled { really: counted } interval labels.
	 * 
	 * @param xScale 1 if xAx values are 10x counted integers, -1 if xAx values are 0.1x counted ints, etc
	 * @param xlm scaled integer lower bound for xAxis labels
	 * @param xlM scaled integer upper bound for xAxis labels
	 * @param xls scaled integer interval length for xAxis labels
	 * @param yScale 1 if yAx values are 10x counted integers, -1 if yAx values are 0.1x counted int, etc
	 * @param ylm scaled integer lower bound for yAxis labels
	 * @param ylM scaled integer upper bound for yAxis labels
	 * @param yls scaled integer interval length for yAxis labels
	 * @param xm xAxis lower bound
	 * @param xM xAxis upper bound
	 * @param ym yAxis lower bound
	 * @param yM yAxis upper bound
	 */
	public GraphParameters(int xScale, int xlm, int xlM, int xls,
			int yScale, int ylm, int ylM, int yls,
			double xm, double xM, double ym, double yM) {
		xLabelScale = xScale;
		xLabelMin = xlm;
		xLabelMax = xlM;
		xLabelStep = xls;
		yLabelScale = yScale;
		yLabelMin = ylm;
		yLabelMax = ylM;
		yLabelStep = yls;
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
	}
// Utility methods:
	/**
	 * Sets the label scales, steps and counted interval label bounds of a
	 * GraphParameters object to standard values derived from the axis bounds.
	 */
	public void standardLabels() {
		double xRange = xMax - xMin;
// Calculate a label Scale so that the range of the graph x axis is about 2 to 20 units of that scale
		xLabelScale = Math.round((float) Math.ceil(Math.log( xRange / 20.1 ) / Math.log( 10 )));
		// The step is chosen from how the range compares with 10^(scale+1). With range 1 and scale
		// -1 the ratio is 1, so the step is 5 and labels fall at 0, 0.5 and 1.
		if (xRange / Math.pow(10, xLabelScale + 1) < 0.5)
			xLabelStep = 1;	else if (xRange / Math.pow(10, xLabelScale + 1) < 1)
			xLabelStep = 2;	else
			xLabelStep = 5;	// set xLabelMin to the nearest integer above xMin/10^xLabelScale, xLabelMax to the nearest below xMax/10^xLabelScale
		// The 0.0001 slack keeps rounding noise in the division from pushing a bound that sits
		// exactly on a label one unit inward.
		xLabelMin = Math.round((float) Math.ceil(xMin / Math.pow( 10, xLabelScale ) - 0.0001));
		xLabelMax = Math.round((float) Math.floor(xMax / Math.pow( 10, xLabelScale ) + 0.0001));
//Calculate a y Scale as above
		double yRange = yMax - yMin;
		yLabelScale = Math.round((float) Math.ceil(Math.log( yRange / 20.1) / Math.log( 10) ));
		if (yRange / Math.pow(10, yLabelScale + 1) < 0.5)
			yLabelStep = 1;	else if (yRange / Math.pow(10, yLabelScale + 1) < 1)
			yLabelStep = 2;	else
			yLabelStep = 5;	// set yLabelMin to the nearest integer above yMin/10^yLabelScale, yLabelMax to the nearest below yMax/10^yLabelScale
		yLabelMin = Math.round((float) Math.ceil(yMin / Math.pow( 10, yLabelScale ) - 0.0001));
		yLabelMax = Math.round((float) Math.floor(yMax / Math.pow( 10, yLabelScale ) + 0.0001));
// If the lowest x and y labels would both sit too close to the origin to display,
// move the lowest y label up a step
		int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
		if (axlMin < xLabelMin) axlMin += xLabelStep;
		int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
		if (aylMin < yLabelMin) aylMin += yLabelStep;
		// The x test allows 4% of the range and the y test 3%. Only when both first labels crowd
		// the origin is y moved, so x keeps its first label.
		if (axlMin * Math.pow( 10, xLabelScale ) - xMin < 0.04 * xRange && 
				aylMin * Math.pow( 10, yLabelScale ) - yMin < 0.03 * yRange)
			yLabelMin += yLabelStep;
	}
}
