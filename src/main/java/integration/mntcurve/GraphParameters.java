package integration.mntcurve;

/**
 * Abstraction of the info needed to specify a graph to be displayed by a Graph component.
 */
public class GraphParameters
{
	/**
	 * Labels are integers scaled by a power of ten: label k stands for k times 10 to the
	 * LabelScale. Max below Min, as the default constructor sets them, gives no labels.
	 */
	public int xLabelScale, xLabelMin, xLabelMax, xLabelStep;
	public int yLabelScale, yLabelMin, yLabelMax, yLabelStep;
	public double xMin, xMax, yMin, yMax;

	public GraphParameters()
	{
		xLabelScale= -1; xLabelMin= 1; xLabelMax= -1; xLabelStep= 10;
		yLabelScale= -1; yLabelMin= 1; yLabelMax= -1; yLabelStep= 10;
		xMin= 0.0; xMax= 1.0; yMin= 0.0; yMax= 1.0;
	}

	public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM)
	{
		xLabelScale= -1;
		xLabelMin= xlm;
		xLabelMax= xlM;
		xLabelStep= xls;

		yLabelScale= -1;
		yLabelMin= ylm;
		yLabelMax= ylM;
		yLabelStep= yls;

		xMin= xm;
		xMax= xM;
		yMin= ym;
		yMax= yM;
	}

	/**
	 * Derives the label scale, step and bounds from the data range.
	 */
	public GraphParameters(double xm, double xM, double ym, double yM)
	{
		xMin= xm;
		xMax= xM;
		yMin= ym;
		yMax= yM;
		standardLabels();
	}

	public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls,
			double xm, double xM, double ym, double yM)
	{
		xLabelScale= xScale;
		xLabelMin= xlm;
		xLabelMax= xlM;
		xLabelStep= xls;

		yLabelScale= yScale;
		yLabelMin= ylm;
		yLabelMax= ylM;
		yLabelStep= yls;

		xMin= xm;
		xMax= xM;
		yMin= ym;
		yMax= yM;
	}

	public void standardLabels()
	{
		/* Set label info for x-axis */
		double xRange= xMax - xMin;
		/* pick the power of ten used for the labels */
		xLabelScale= Math.round( (float) Math.ceil( Math.log(xRange / 20.1) / Math.log(10.0) ) );
		// The scale is chosen so that the range over 10 to the scale+1 is at most 2.01. For a
		// range of 10: ceil(log10(10/20.1)) = 0, and 10/10 = 1.0 gives a step of 5.
		if(xRange / Math.pow(10.0, xLabelScale + 1) < 0.5)
			xLabelStep= 1;
		else if(xRange / Math.pow(10.0, xLabelScale + 1) < 1.0)
			xLabelStep= 2;
		else
			xLabelStep= 5;	/* xRange / Math.pow(10.0, xLabelScale + 1) is at most 2.01 here */
		// For example xMin 0.3 at scale -1 gives ceil(2.9999) = 3, so the first label is 0.3.
		xLabelMin= Math.round( (float) Math.ceil(xMin / Math.pow(10.0, xLabelScale) - 0.0001) );	/* -0.0001 handles possible round-off error */
		xLabelMax= Math.round( (float) Math.floor(xMax / Math.pow(10.0, xLabelScale) + 0.0001) );	/* +0.0001 handles possible round-off error*/

		/* Set label info for y-axis */
		double yRange= yMax - yMin;
		/* pick the power of ten used for the labels */
		yLabelScale= Math.round( (float) Math.ceil( Math.log(yRange / 20.1) / Math.log(10.0) ) );
		if(yRange / Math.pow(10.0, yLabelScale + 1) < 0.5)
			yLabelStep= 1;
		else if(yRange / Math.pow(10.0, yLabelScale + 1) < 1.0)
			yLabelStep= 2;
		else
			yLabelStep= 5;	/* yRange / Math.pow(10.0, yLabelScale + 1) is at most 2.01 here */
		yLabelMin= Math.round( (float) Math.ceil(yMin / Math.pow(10.0, yLabelScale) - 0.0001) );
		yLabelMax= Math.round( (float) Math.floor(yMax / Math.pow(10.0, yLabelScale) + 0.0001) );

		/* Check for space for y-labels */
		int axlMin= xLabelMin / xLabelStep * xLabelStep;
		if(axlMin < xLabelMin)
			axlMin += xLabelStep;	/* first label position that is a multiple of the step */
		int aylMin= yLabelMin / yLabelStep * yLabelStep;
		if(aylMin < yLabelMin)
			aylMin += yLabelStep;	/* first label position that is a multiple of the step */
		// When the first x and y labels both fall near the lower-left corner, the first y label is
		// moved up one step so the two do not overlap.
		if(axlMin * Math.pow(10.0, xLabelScale) - xMin < 0.04 * xRange && aylMin * Math.pow(10.0, yLabelScale) - yMin < 0.03 * yRange)
			yLabelMin += yLabelStep;
	}
}
