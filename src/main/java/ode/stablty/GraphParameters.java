package ode.stablty;

public class GraphParameters {

	// label positions are integer multiples of 10^scale
	public int xLabelScale, xLabelMin, xLabelMax, xLabelStep;
	public int yLabelScale, yLabelMin, yLabelMax, yLabelStep;
	public double xMin, xMax, yMin, yMax;

	// defaults
	public GraphParameters() {
		// Min 1 above max -1 gives an empty label range until labels are set.
		xLabelScale = -1;
		xLabelMin = 1;
		xLabelMax = -1;
		xLabelStep = 10;
		yLabelScale = -1;
		yLabelMin = 1;
		yLabelMax = -1;
		yLabelStep = 10;
		xMin = 0;
		xMax = 1;
		yMin = 0;
		yMax = 1;
	} // default constructor

	// explicit labels with a fixed label scale of -1
	public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym,
			double yM) {
		xLabelScale = -1;
		xLabelMin = xlm;
		xLabelMax = xlM;
		xLabelStep = xls;
		yLabelScale = -1;
		yLabelMin = ylm;
		yLabelMax = ylM;
		yLabelStep = yls;
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
	}

	/**
	 * Labels are derived from the ranges, so xMax must exceed xMin and yMax exceed yMin or the
	 * logarithm is undefined.
	 */
	public GraphParameters(double xm, double xM, double ym, double yM) {
		xMin = xm;
		xMax = xM;
		yMin = ym;
		yMax = yM;
		standardLabels();
	} // computed labels

	// fully specified graph parameters
	public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm,
			double xM, double ym, double yM) {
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
	} // full structure

	// auto-compute standard labels
	public void standardLabels() {
		// compute x-axis parameters first
		double xRange = xMax - xMin;
		// Scale is the smallest power of ten at which the range spans at most about 20 label
		// units; e.g. range 7 gives log10(7/20.1) = -0.46, ceil 0, so labels are whole numbers.
		xLabelScale = Math.round((float) Math.ceil(Math.log(xRange / 20.1) / Math.log(10.0)));
		// The step is 1, 2 or 5 units by how much of one decade above the scale the range fills;
		// range 7 over 10^1 is 0.7, so step 2.
		if (xRange / Math.pow(10.0, xLabelScale + 1) < 0.5)
			xLabelStep = 1;
		else if (xRange / Math.pow(10.0, xLabelScale + 1) < 1.0)
			xLabelStep = 2;
		else
			xLabelStep = 5;
		// label range in units of 10^xLabelScale
		xLabelMin = Math.round((float) Math.ceil((double) xMin / Math.pow(10.0, xLabelScale) - 0.0001));
		// The 0.0001 slack keeps an end that sits on a label multiple from being lost to rounding;
		// labels stay inside [xMin, xMax].
		xLabelMax = Math.round((float) Math.floor((double) xMax / Math.pow(10.0, xLabelScale) + 0.0001));
		// repeat the whole thing for y-values
		double yRange = yMax - yMin;
		yLabelScale = Math.round((float) Math.ceil(Math.log(yRange / 20.1) / Math.log(10.0)));
		if (yRange / Math.pow(10.0, yLabelScale + 1) < 0.5)
			yLabelStep = 1;
		else if (yRange / Math.pow(10.0, yLabelScale + 1) < 1.0)
			yLabelStep = 2;
		else
			yLabelStep = 5;
		// label range in units of 10^yLabelScale
		yLabelMin = Math.round((float) Math.ceil((double) yMin / Math.pow(10.0, yLabelScale) - 0.0001));
		yLabelMax = Math.round((float) Math.floor((double) yMax / Math.pow(10.0, yLabelScale) + 0.0001));
		// first labels that are multiples of the increment
		int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
		// modify the computed x-position, not the value
		if (axlMin < xLabelMin)
			axlMin += xLabelStep;
		int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
		// modify the computed y-position, not the value
		if (aylMin < yLabelMin)
			aylMin += yLabelStep;
		// skip the first y label if it would crowd the first x label in the corner
		if ((axlMin * Math.pow(10.0, xLabelScale) - xMin < 0.04 * xRange)
				&& (aylMin * Math.pow(10.0, yLabelScale) - yMin < 0.03 * yRange))
			yLabelMin += yLabelStep;
	} // standardLabels

} // GraphParameters class
