/*
 * Stores the real x and y ranges of a plot and the tick-label settings for each axis. A label
 * integer n stands for n times ten to the label scale. The settings come straight from a
 * constructor or are derived from the ranges by standardLabels.
 */
package random.walklplc;

public class GraphParameters
{
  /**
   * Label integers run from xLabelMin to xLabelMax in multiples of xLabelStep, and the y fields
   * follow the same rule.
   */
  public int xLabelScale;
  public int xLabelMin;
  public int xLabelMax;
  public int xLabelStep;

  public int yLabelScale;
  public int yLabelMin;
  public int yLabelMax;
  public int yLabelStep;

  public double xMin;
  public double xMax;
  
  public double yMin;
  public double yMax;

  /**
   * Because min 1 lies above max -1, the label range is empty, so no labels appear until the
   * fields are set or standardLabels runs.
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
  	
  // No label parameters given; standardLabels computes them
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
    // X axis
    double xRange = xMax - xMin;
    // The scale is the smallest power of ten at which the range spans at most about 20 label
    // units. A range of 1 gives ceil(log10(1/20.1)) = -1, and a range of 3 gives 0.
    xLabelScale = Math.round((float) Math.ceil(Math.log(xRange/20.1) / Math.log(10.0)));
    if (xRange/Math.pow(10.0, xLabelScale + 1) < 0.5) xLabelStep = 1;
    else if (xRange/Math.pow(10.0, xLabelScale + 1) < 1.0) xLabelStep = 2;
    else xLabelStep = 5;
    // The 0.0001 tolerance keeps an end that falls exactly on a label from being lost to
    // floating-point error. For example, xMax 1.0 at scale -1 gives 10.
    xLabelMin = Math.round((float) Math.ceil(xMin/Math.pow(10.0, xLabelScale) - 0.0001));
    xLabelMax = Math.round((float) Math.floor(xMax/Math.pow(10.0, xLabelScale) + 0.0001));

    // Y axis
    double yRange = yMax - yMin;
    yLabelScale = Math.round((float) Math.ceil(Math.log(yRange/20.1) / Math.log(10.0)));
    if (yRange/Math.pow(10.0, yLabelScale + 1) < 0.5) yLabelStep = 1;
    else if (yRange/Math.pow(10.0, yLabelScale + 1) < 1.0) yLabelStep = 2;
    else yLabelStep = 5;
    yLabelMin = Math.round((float) Math.ceil(yMin/Math.pow(10.0, yLabelScale) - 0.0001));
    yLabelMax = Math.round((float) Math.floor(yMax/Math.pow(10.0, yLabelScale) + 0.0001));
    
    // Skip the first y label if both first labels sit too close to the origin
    int axlMin = (xLabelMin/xLabelStep) * xLabelStep;
    if (axlMin < xLabelMin) axlMin += xLabelStep;
    int aylMin = (yLabelMin/yLabelStep) * yLabelStep;
    if (aylMin < yLabelMin) aylMin += yLabelStep;
    
    // axlMin and aylMin are the first multiples of the step at or above each label minimum. For
    // the unit square both are 0, right at the origin, so yLabelMin goes from 0 to 5 and the first
    // y label shown is 0.5.
    if (axlMin*Math.pow(10.0, xLabelScale) - xMin < 0.04*xRange
    		&& aylMin*Math.pow(10.0, yLabelScale) - yMin < 0.03*yRange)
    	yLabelMin += yLabelStep;
  }
}
