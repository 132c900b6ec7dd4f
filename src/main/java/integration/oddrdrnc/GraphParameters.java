package integration.oddrdrnc;

/**
* A class holding parameters that describe
* the dimensions of a graph field graph.
*/
public class GraphParameters {
  
  /**
  * Minimum integer value on y-axis labels.
  */
  public int yLabelMin = 1;
  /**
  * Maximum integer value on y-axis labels.
  */
  public int yLabelMax = -1;
  /**
  * Step between y-axis labels.
  */
  public int yLabelStep = 10;
  /**
  * Minimum integer value on x-axis labels.
  */
  public int xLabelMin = 1;
  /**
  * Maximum integer value on x-axis labels.
  */
  public int xLabelMax = -1;
  /**
  * Step between x-axis labels.
  */
  public int xLabelStep = 10;
  /**
  * Lower bound on y-coordinate in the graph.
  */
  public double yMin = 0.0;
  /**
  * Upper bound on y-coordinate in the graph.
  */
  public double yMax = 1.0;
  /**
  * Lower bound on x-coordinate in the graph.
  */
  public double xMin = 0.0;
  /**
  * Upper bound on x-coordinate in the graph.
  */
  public double xMax = 1.0;
  
  /**
  * Create a new <code>GraphParameters</code> with
  * default values
  */
  public GraphParameters() {
  }
  
  /**
   * Arguments come x first, then y, which is not the order the fields are declared in.
   */
  public GraphParameters(int xLabelMin, int xLabelMax, int xLabelStep,
                         int yLabelMin, int yLabelMax, int yLabelStep,
                         double xMin, double xMax,
                         double yMin, double yMax) {
    // Every field is overwritten, so no default from the no-argument constructor survives here.
    this.xLabelMin = xLabelMin;
    this.xLabelMax = xLabelMax;
    this.xLabelStep = xLabelStep;
    this.yLabelMin = yLabelMin;
    this.yLabelMax = yLabelMax;
    this.yLabelStep = yLabelStep;
    this.xMin = xMin;
    this.xMax = xMax;
    this.yMin = yMin;
    this.yMax = yMax;
  }
    
}
