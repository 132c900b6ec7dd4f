package fft.itrmthds;

/**
 * Helper class that contains methods to compute and display the coordinates and labels of the axes in a graph.
 */

public class GraphParameters {

  /**
   * The no-argument constructor and the ten-argument one keep these defaults, because neither
   * calls standardLabels().
   */
  public int xLabelScale = -1; // power of ten of the x-axis labels (e.g. an x label of "20" with a scale of 2 is a value of 2000)
  public int xLabelMin = 1; // the smallest possible x axis label to show
  public int xLabelMax = -1; // x label of right edge
  public int xLabelStep = 10; // number of ticks between labels (i.e. for labels every .2 grid lengths apart, xStep would be 2)
  public int yLabelScale = -1;
  public int yLabelMin = 1; // the smallest possible y axis label to show
  public int yLabelMax = -1; // the largest possible y axis label to show
  public int yLabelStep = 10; // number of ticks between y labels
  
  public double xMin = 0.0;
  public double xMax = 1.0;
  public double yMin = 0.0;
  public double yMax = 1.0;
  
  /**
   * Constructor for <code>GraphParameters</code> provides default values of maximum and minimum graph sizes as well as value labels.
   */
  
  public GraphParameters() {
  }
  
  /**
   * Constructor for <code>GraphParameters</code> provides custom sizings for labels and the x and y values.
   * 
   * @param xlm the smallest x label of the graph
   * @param xlM the largest x label of the graph
   * @param xls the step size (number of graph units) between x labels
   * @param ylm the smallest y label of the graph
   * @param ylM the largest y label of the graph
   * @param yls the step size (number of graph units) between y labels
   * @param xm  the minimum value on the x-axis
   * @param xM  the maximum value on the x-axis
   * @param ym  the minimum value on the y-axis
   * @param yM  the maximum value on the y-axis
   */
  
  public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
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
   * Constructor for <code>GraphParameters</code> takes only arguments describing the range of x and y values to be graphed and uses defaults to create reasonable axis labels.

   * @param xm  the minimum value on the x-axis
   * @param xM  the maximum value on the x-axis
   * @param ym  the minimum value on the y-axis
   * @param yM  the maximum value on the y-axis
   */
  
  public GraphParameters(double xm, double xM, double ym, double yM) {
    xMin = xm;
    xMax = xM;
    yMin = ym;
    yMax = yM;
    standardLabels();
  }
  
  /**
   * Constructor for <code>GraphParameters</code> provides custom sizings for labels and the x and y values.
   * 
   * @param xScale  the power of ten of the x labels
   * @param xlm the smallest x label of the graph
   * @param xlM the largest x label of the graph
   * @param xls the step size (number of graph units) between x labels
   * @param yScale  the power of ten of the y labels
   * @param ylm the smallest y label of the graph
   * @param ylM the largest y label of the graph
   * @param yls the step size (number of graph units) between y labels
   * @param xm  the minimum value on the x-axis
   * @param xM  the maximum value on the x-axis
   * @param ym  the minimum value on the y-axis
   * @param yM  the maximum value on the y-axis
   */
  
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
  
  /**
   * Compute reasonable graph parameters based on the values of <code>xMin</code>, <code>xMax</code>, <code>yMin</code>, and <code>yMax</code>.
   */
  
  public void standardLabels() {
    //Label S:
    //The scale is the smallest exponent where 10^scale >= (xMax-xMin)/20.1
    //This uses the logarithm to determine scale
    double xRange = xMax-xMin;
    // The scale is the ceiling of log10(range/20.1). For xRange=1, log10(0.0498) is about -1.3,
    // giving scale -1 (labels in tenths). This assumes xMax>xMin; a zero or negative range makes
    // the logarithm infinite or NaN.
    xLabelScale = Math.round((float)Math.ceil(Math.log(xRange/20.1)/Math.log(10.0)));
    //Now, based on the scale, determine step size.  The scale is in general set so the
    //range spans between about 2 and 20 scale units.  If the actual range is small 
    //compared to 10^scale, use a smaller label interval (1 or 2 scale units)
    if ((xRange/Math.pow(10.0,xLabelScale+1)) < .5) { //any labels smaller than 0.1 will use an x interval of 1
      xLabelStep = 1;
    } else if (xRange/Math.pow(10.0,xLabelScale+1) < 1.0) { //interval will be 2, labels will be every 0.2
      xLabelStep = 2;
    } else    //standard interval of 5, labels will be every 0.5
      xLabelStep = 5;
    //Maximum and minimum values
    xLabelMin = Math.round((float)Math.ceil((xMin/Math.pow(10.0,xLabelScale))-.0001));
    xLabelMax = Math.round((float)Math.floor((xMax/Math.pow(10.0,xLabelScale))+.0001));
    
    //Now the labels for y
    double yRange = yMax-yMin;
    yLabelScale = Math.round((float)Math.ceil(Math.log((yRange)/20.1)/Math.log(10.0)));
    if ((yRange/Math.pow(10.0,yLabelScale+1)) < .5) { //any labels smaller than 0.1 will use a y interval of 1
      yLabelStep = 1;
    } else if (yRange/Math.pow(10.0,yLabelScale+1) < 1.0) { //interval will be 2, labels will be every 0.2
      yLabelStep = 2;
    } else    //standard interval of 5, labels will be every 0.5
      yLabelStep = 5;
    yLabelMin = Math.round((float)Math.ceil((yMin/Math.pow(10.0,yLabelScale))-.0001));
    yLabelMax = Math.round((float)Math.floor((yMax/Math.pow(10.0,yLabelScale))+.0001));
    
    //Finally, keep the lowest x and y labels from overlapping in the lower-left corner.
    
    //First, find the lowest labels that are multiples of the step.
    int axlMin = xLabelMin/xLabelStep*xLabelStep;
    if (axlMin < xLabelMin)
      axlMin += xLabelStep;
    int aylMin = yLabelMin/yLabelStep*yLabelStep;
    if (aylMin < yLabelMin)
      aylMin += yLabelStep;
    //If both lowest labels lie close to the lower-left corner, skip the lowest y label.
    if (( (axlMin*Math.pow(10.0,xLabelScale)-xMin) < (0.04*xRange))
        && (((aylMin*Math.pow(10.0,yLabelScale)-yMin) < (0.03*yRange))))
        yLabelMin += yLabelStep;
  }
}
