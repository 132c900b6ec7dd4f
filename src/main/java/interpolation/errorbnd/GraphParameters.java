package interpolation.errorbnd;

/** Used to set default graphing parameters in the {@link Function} class */

public class GraphParameters {
  
  /** y-value for <em>first</em> label on y-axis */
  public int yLabelMin;
  /** y-value for <em>last</em> label on y-axis */
  public int yLabelMax;
  /** Step for y-labels */
  public int yLabelStep;
  /** x-value for <em>first</em> label on x-axis */
  public int xLabelMin;
  /** x-value for <em>last</em> label on x-axis */
  public int xLabelMax;
  /** Step for x-labels */
  public int xLabelStep;
  /** Minimum y-value on the screen */
  public double yMin;
  /** Maximum y-value on the screen */
  public double yMax;
  /** Minimum x-value on the screen */
  public double xMin;
  /** Maximum x-value on the screen */
  public double xMax;
  
  /** Initializes a new GraphParameters with default values */
  
  public GraphParameters() {

    // Each label minimum starts above its maximum, an empty label range, while the view is the
    // unit square.
    xLabelMin = 1;
    xLabelMax = -1;
    xLabelStep = 10;
    yLabelMin = 1;
    yLabelMax = -1;
    yLabelStep = 10;
    xMin = 0.0;
    xMax = 1.0;
    yMin = 0.0;
    yMax = 1.0;

  }

  /** Initializes a new GraphParameters with the given values */

  public GraphParameters (int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
    // Parameter order differs from field order: x labels come first, then y labels, then xMin,
    // xMax, yMin and yMax.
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

}
