/*
 * Holds the real x and y window of a plot and, for each axis, an integer label grid in which label
 * integer n marks the value n times ten to the label scale. The grid is either given to a
 * constructor or derived from the window by standardLabels, and GraphicsField reads these public
 * fields to lay out labels and map values to pixels.
 */
package pde.discheat;

/**
 * Instance holding initialized parameters for a graph (labels, min/max values).
 */
public class GraphParameters {
  public int xLabelScale, xLabelMin, xLabelMax, xLabelStep;
  public int yLabelScale, yLabelMin, yLabelMax, yLabelStep;
  public double xMin, xMax;
  public double yMin, yMax;

  //constructors
  public GraphParameters(){
    // Minimum above maximum leaves no step multiple in range, so these defaults draw no labels on
    // the unit window.
    xLabelScale = -1; xLabelMin = 1; xLabelMax = -1; xLabelStep = 10;
    yLabelScale = -1; yLabelMin = 1; yLabelMax = -1; yLabelStep = 10;
    xMin = 0; xMax = 1; yMin = 0; yMax = 1;
  }
  public GraphParameters(int xlm, int xlM, int xls,
                  int ylm, int ylM, int yls,
                  double xm, double xM, double ym, double yM){
    this.xLabelScale = -1;
    this.xLabelMin = xlm; this.xLabelMax = xlM; this.xLabelStep = xls;
    this.yLabelScale = -1;
    this.yLabelMin = ylm; this.yLabelMax = ylM; this.yLabelStep = yls;
    this.xMin = xm; this.xMax = xM;
    this.yMin = ym; this.yMax = yM;
  }
  public GraphParameters(double xm, double xM, double ym, double yM){
    this.xMin = xm; this.xMax = xM;
    this.yMin = ym; this.yMax = yM;
    this.standardLabels();
  }
  public GraphParameters(int xScale, int xlm, int xlM, int xls,
                  int yScale, int ylm, int ylM, int yls,
                  double xm, double xM, double ym, double yM){
    this.xLabelScale = xScale;
    this.xLabelMin = xlm; this.xLabelMax = xlM; this.xLabelStep = xls;
    this.yLabelScale = yScale;
    this.yLabelMin = ylm; this.yLabelMax = ylM; this.yLabelStep = yls;
    this.xMin = xm; this.xMax = xM;
    this.yMin = ym; this.yMax = yM;
  }

  public void standardLabels(){
    /***  Calculate standard labels and give them to this GraphParameters
     *    object.  (Label steps are 1, 2 or 5 times a power of 10)   ***/
    double xRange = xMax - xMin;
    // Scale is the power of ten that cuts the range into at most about 20 units: a range of 1
    // gives ceil(log10(1/20.1)) = -1, so labels count tenths.
    xLabelScale = Math.round((float)Math.ceil(Math.log(xRange/20.1)/Math.log(10.0)));
    // A range of 1 at scale -1 gives 1/10^0 = 1, so the step is 5 and labels fall every 0.5; a
    // range of 0.5 gives step 2.
    if (xRange/Math.pow(10.0, xLabelScale+1) < 0.5) xLabelStep = 1;
    else if (xRange/Math.pow(10.0, xLabelScale+1) < 1) xLabelStep = 2;
    else xLabelStep = 5;
    // The 0.0001 nudges keep an end label whose quotient is an integer only up to rounding, e.g.
    // xMax 0.3 gives 0.3/0.1 = 2.9999999999999996, which still floors to 3.
    xLabelMin = Math.round((float)Math.ceil(xMin/Math.pow(10.0, xLabelScale) - 0.0001));
    xLabelMax = Math.round((float)Math.floor(xMax/Math.pow(10.0, xLabelScale) + 0.0001));

    double yRange = yMax - yMin;
    yLabelScale = Math.round((float)Math.ceil(Math.log(yRange/20.1)/Math.log(10.0)));
    if (yRange/Math.pow(10.0, yLabelScale+1) < 0.5) yLabelStep = 1;
    else if (yRange/Math.pow(10.0, yLabelScale+1) < 1) yLabelStep = 2;
    else yLabelStep = 5;
    yLabelMin = Math.round((float)Math.ceil(yMin/Math.pow(10.0, yLabelScale)- 0.0001));
    yLabelMax = Math.round((float)Math.floor(yMax/Math.pow(10.0, yLabelScale) + 0.0001));

    // First label drawn is the first step multiple at or above the minimum; division truncates
    // toward zero, so -7 with step 5 gives -5 and needs no correction.
    int axlMin = xLabelMin/xLabelStep*xLabelStep;
    if (axlMin < xLabelMin) { axlMin += xLabelStep; }
    int aylMin = yLabelMin/yLabelStep*yLabelStep;
    if (aylMin < yLabelMin) { aylMin += yLabelStep; }
    //skip the lowest y label if it would collide with the first x label in the corner
    if (axlMin*Math.pow(10.0, xLabelScale) - xMin < 0.04*(xRange) &&
        aylMin*Math.pow(10.0, yLabelScale) - yMin < 0.03*(yRange)) {
      // Raising the minimum by one step makes the first drawn y label one multiple higher.
      yLabelMin += yLabelStep;
    }
  }
} //end class GraphParameters
