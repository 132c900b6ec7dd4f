/*
 * Holder of the plotted ranges and the tick-label layout EnergyGF reads, set directly by the
 * constructors or derived from the ranges by standardLabels. Label fields are integers counting
 * units of 10^scale, so 25 at scale -1 stands for 2.5, and EnergyGF places labels at multiples of
 * the step from the label minimum to the maximum.
 */
package ode.symplectic;

public class GraphParameters {
	//Scale refers to a value between -1 and 4.  Negative values are treated in a special way but for positive values, the actual values are 10^scale.
	
	public int xLabelScale, xLabelMin, xLabelMax, xLabelStep, yLabelScale, yLabelMin, yLabelMax, yLabelStep;
	public double xMin, xMax, yMin, yMax;
	
	
	/**
	 * A label minimum above the maximum means no labels are drawn.
	 */
	public GraphParameters() {
		xLabelScale = -1;
		xLabelMin = 1;
		xLabelMax = -1;
		xLabelStep = 10;
		yLabelScale = -1;
		yLabelMin = 1;
		yLabelMax = -1;
		yLabelStep = 10;
		xMin = 0.0;
		xMax = 1.0;
		yMin = 0.0;
		yMax = 1.0;
		}
		
	
public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
	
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

public GraphParameters(double xm, double xM, double ym, double yM) {
	
	xMin = xm;
	xMax = xM;
	yMin = ym;
	yMax = yM;
	
	standardLabels();
	}

public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
	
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


public void standardLabels() {
	//Calculate label parameters based on the domain size, assuming they are on the largest appropriate scale
	double xRange = xMax - xMin;
	// The scale is the power of ten that makes the range between about 2 and 20 units. A range of
	// 3 gives 3/20.1 ≈ 0.15, log10 ≈ -0.83, so scale 0; 3/10 < 0.5, so step 1.
	xLabelScale = Math.round((float) Math.ceil(Math.log(xRange / 20.1) / Math.log(10)));
	if (xRange / Math.pow(10, xLabelScale + 1) < 0.5) xLabelStep = 1;
	else if (xRange / Math.pow(10, xLabelScale + 1) < 1.0) xLabelStep = 2;
	else xLabelStep = 5;
	// The 0.0001 slack keeps a bound that lies on a label, up to rounding error, inside the
	// labelled range.
	xLabelMin = Math.round((float) Math.ceil(xMin / Math.pow(10, xLabelScale) - 0.0001));
	xLabelMax = Math.round((float) Math.floor(xMax / Math.pow(10, xLabelScale) + 0.0001));
	
	double yRange = yMax - yMin;
	yLabelScale = Math.round((float) Math.ceil(Math.log(yRange / 20.1) / Math.log(10)));
	if (yRange / Math.pow(10, yLabelScale + 1) < 0.5) yLabelStep = 1;
	else if (yRange / Math.pow(10, yLabelScale + 1) < 1.0) yLabelStep = 2;
	else yLabelStep = 5;
	yLabelMin = Math.round((float) Math.ceil(yMin / Math.pow(10, yLabelScale) - 0.0001));
	yLabelMax = Math.round((float) Math.floor(yMax / Math.pow(10, yLabelScale) + 0.0001));
	
	int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
	if (axlMin < xLabelMin) 
		axlMin = axlMin + xLabelStep;
	int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
	if (aylMin < yLabelMin) 
		aylMin = aylMin + yLabelStep;
	
	// When the first x and y labels both lie near the lower-left corner, the lowest y label is
	// dropped so only the x label stands there.
	if ((axlMin * Math.pow(10, xLabelScale) - xMin < 0.04 * xRange) && (aylMin * Math.pow(10, yLabelScale) - yMin < 0.03 * yRange))
		yLabelMin = yLabelMin + yLabelStep;
	}

}
