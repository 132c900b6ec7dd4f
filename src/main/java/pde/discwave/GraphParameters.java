package pde.discwave;

//====================================================================
//
//                   GraphParameters class
//                   ---------------------
//
//====================================================================
//
// A simple class to contain the information required to construct the
// graphing window and the axes.
//
//====================================================================

//===================================================================
// AXES ORIGINATION AND SCALING
//--------------------------------------------------------------------
//
// User input
// ----------
//
// GraphParameters(xMin, xMax, yMin, yMax)
// If the user sets xMin, xMax, yMin and yMax, GraphParameters uses
// standardLabels to determine the presentation.
//
// GraphParameters(xLabelMin, xLabelMax, xLabelStep,
//                 yLabelMin, yLabelMax, yLabelStep,
//                 xMin, xMax, yMin, yMax)
// The label scales are left at -1 (tenths).
//
// GraphParameters(xLabelScale, xLabelMin, xLabelMax, xLabelStep,
//                 yLabelScale, yLabelMin, yLabelMax, yLabelStep,
//                 xMin, xMax, yMin, yMax)
// If the user sets all the parameters, no checks are performed.
//
//===================================================================

public class GraphParameters
{
/**
 * Defaults leave xLabelMin above xLabelMax so that no label loop runs until labels are set.
 */
public int xLabelScale = -1;
  // Labels are integers; the value of a label is the integer times
  // 10**xLabelScale.
public int xLabelMin = 1;
  // The range of label integers.
public int xLabelMax = -1;
  // By default the minimum exceeds the maximum, so no labels appear.
public int xLabelStep = 10;
  // Labels are placed at multiples of the step.
public int yLabelScale = -1;
  // Labels are integers; the value of a label is the integer times
  // 10**yLabelScale.
public int yLabelMin = 1;
/**
 * Same empty-range default as for x.
 */
public int yLabelMax = -1;
public int yLabelStep = 10;
/**
 * The converters divide by xMax - xMin and yMax - yMin, so the bounds must differ.
 */
public double xMin = 0.0;
  // The mathematical bounds of the problem (as reals).
public double xMax = 1.0;
  // By default these are set at zero and one.
public double yMin = 0.0;
public double yMax = 1.0;

//====================================================================

public GraphParameters () {} // Instantiate with defaults.

public GraphParameters (double xm, double xM, double ym, double yM)
{
  xMin = xm;
  xMax = xM;
  yMin = ym;
  yMax = yM;
  standardLabels ();
}  // End GraphParameters(xm,xM,ym,yM).

public GraphParameters (int xlm, int xlM, int xls,
                        int ylm, int ylM, int yls,
                        double xm, double xM, double ym, double yM)
{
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
}  // End GraphParameters(int xLabelMin, ...).

public GraphParameters (int xScale, int xlm, int xlM, int xls,
                        int yScale, int ylm, int ylM, int yls,
                        double xm, double xM, double ym, double yM)
{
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
}  // End GraphParameters(int xLabelScale, ...).
 
/**
 * Callers of the plain bound constructor get labels from here; the label constructors skip it and
 * use the labels as given.
 */
public void standardLabels ()
// Try to figure out nice looking labels for the two axes from the
// bounds xMin, xMax, yMin and yMax.
{
  double xRange = xMax - xMin;
  xLabelScale = Math.round ((float)
    Math.ceil (Math.log(xRange/20.1)/Math.log(10.0)));
  // The first scale makes range / 10**scale at most 20.1, so between 2.01 and 20.1.  Example:
  // range 2 gives scale -1, 2 / 10**0 = 2 >= 1, so step 5, i.e. labels every 0.5.
  if (xRange / Math.pow (10.0, xLabelScale+1) < 0.5)
    xLabelStep = 1;
  else if (xRange / Math.pow (10.0, xLabelScale+1) < 1.0)
    xLabelStep = 2;
  else xLabelStep = 5;
  // The 0.0001 slack keeps bounds that sit on a label, like 1.0 read as 9.99999, from losing their
  // end label.
  xLabelMin = Math.round ((float)
    Math.ceil ((xMin / Math.pow (10.0, xLabelScale)) - 0.0001));
  xLabelMax = Math.round ((float)
    Math.floor ((xMax / Math.pow (10.0, xLabelScale)) + 0.0001));

  double yRange = yMax - yMin;
  yLabelScale = Math.round ((float)
    Math.ceil (Math.log(yRange/20.1)/Math.log(10.0)));
  if (yRange / Math.pow (10.0, yLabelScale+1) < 0.5)
    yLabelStep = 1;
  else if (yRange / Math.pow (10.0, yLabelScale+1) < 1.0)
    yLabelStep = 2;
  else yLabelStep = 5;
  yLabelMin = Math.round ((float)
    Math.ceil ((yMin / Math.pow (10.0, yLabelScale)) - 0.0001));
  yLabelMax = Math.round ((float)
    Math.floor ((yMax / Math.pow (10.0, yLabelScale)) + 0.0001));
  
  // Avoid a clash of the first x label and the first y label in the
  // lower left corner.  If the first x label appears within 4% of the
  // left bound and the first y label within 3% of the bottom bound,
  // the first y label is skipped.
  int axlMin = (xLabelMin/xLabelStep) * xLabelStep;
  if (axlMin < xLabelMin)
    axlMin += xLabelStep;
  int aylMin = (yLabelMin/yLabelStep) * yLabelStep;
  if (aylMin < yLabelMin)
    aylMin += yLabelStep;
  // Both thresholds are fractions of the axis ranges, so they scale with the bounds and not with
  // pixels.
  if ((axlMin * Math.pow (10.0, xLabelScale)) - xMin < 0.04*xRange)
    if ((aylMin * Math.pow (10.0, yLabelScale)) - yMin < 0.03*yRange)
      yLabelMin += yLabelStep;
}  // End standardLabels().

} // End class GraphParameters.
