package interpolation.sumbasis;

/**
  A class wrapping labelling and range information about the graph of a
  polynomial.
*/
public class GraphParameters {
  /**
    The lowest y-value labelled on the y-axis with regular intervals from 0.
    Default is 1.
  */
  public int yLabelMin;

  /**
    The highest y-value labelled on the y-axis with regular intervals from 0.
    Default is -1.
  */
  public int yLabelMax;

  /**
    The size of the interval between labels on the y-axis, default is 10.
  */
  public int yLabelStep;

  /**
    The lowest x-value labelled on the x-axis with regular intervals from 0.
    Default is 1.
  */
  public int xLabelMin;

  /**
    The highest x-value labelled on the x-axis with regular intervals from 0.
    Default is -1.
  */
  public int xLabelMax;

  /**
    The size of the interval between labels on the x-axis, default is 10.
  */
  public int xLabelStep;

  /**
    The lowest y-value plotted.  Default is 0.
  */
  public double yMin;

  /**
    The highest y-value plotted.  Default is 1.
  */
  public double yMax;

  /**
    The lowest x-value plotted.  Default is 0.
  */
  public double xMin;

  /**
    The highest x-value plotted.  Default is 1.
  */
  public double xMax;

  /**
    Default constructor sets graph range fields to default.
  */
  public GraphParameters() {
    // Label min 1 above label max -1 leaves the label loops with no values, so a default graph
    // draws no labels.
    xLabelMin = 1;
    xLabelMax = -1;
    xLabelStep = 10;
    yLabelMin = 1;
    yLabelMax = -1;
    yLabelStep = 10;
    // Plot range defaults to the unit square.
    xMin = 0;
    xMax = 1;
    yMin = 0;
    yMax = 1;
  }

  /**
    Constructor which takes all parameters as arguments.

    @param xlm Label Minimum for labels on the x-axis.
    @param xlM Label Maximum for labels on the x-axis.
    @param xls Label step size along the x-axis.
    @param ylm Label Minimum for labels on the y-axis.
    @param ylM Label Maximum for labels on the y-axis.
    @param yls Label step size along the y-axis.
    @param xm  minimum plotted x-value.
    @param xM maximum plotted x-value.
    @param ym minimum plotted y-value.
    @param yM  maximum plotted y-value.
  */
  public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls,
                         double xm, double xM, double ym, double yM) {
    // Label min and max are integers that label loops step through from 0 by the step size; a step
    // of 0 or below would keep those loops from ending.
    xLabelMin = xlm;
    xLabelMax = xlM;
    xLabelStep = xls;
    yLabelMin = ylm;
    yLabelMax = ylM;
    yLabelStep = yls;
    // xMax must differ from xMin and yMax from yMin, because both spans are used as divisors when
    // points are scaled.
    xMin = xm;
    xMax = xM;
    yMin = ym;
    yMax = yM;
  }
}
