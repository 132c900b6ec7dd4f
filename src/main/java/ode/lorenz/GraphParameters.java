package ode.lorenz;

/**
 * This class holds the current parameters for a graph panel.
 * This includes the labeling for the ordinate and abscissa axes.
 */
public class GraphParameters {

    public int    xLabelScale;   // scale exponent of axis labels
    public int    xLabelMin;     // first label value, in units of 10^xLabelScale
    public int    xLabelMax;     // last label value, in units of 10^xLabelScale
    public int    xLabelStep;    // step between each pair of labels, in units of 10^xLabelScale

    public int    yLabelScale;   // scale exponent of axis labels
    public int    yLabelMin;     // first label value, in units of 10^yLabelScale
    public int    yLabelMax;     // last label value, in units of 10^yLabelScale
    public int    yLabelStep;    // step between each pair of labels, in units of 10^yLabelScale

    public double xMin;          // least value shown on x axis
    public double xMax;          // highest value shown on x axis
    public double yMin;          // least value shown on y axis
    public double yMax;          // highest value shown on y axis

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

    public GraphParameters(int xlm,int xlM,int xls,int ylm,int ylM,int yls,double xm,double xM,double ym,double yM) {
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

    public GraphParameters(int xScale,int xlm, int xlM, int xls,int yScale, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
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
     * Decide standard values for the various x and y axis label parameters.
     */
    public void standardLabels() {
        double xRange = xMax - xMin;
        // Picks the power of ten so that the range spans at most about 20 label units; for a range
        // of 50, log10(50/20.1) is about 0.40, which rounds up to scale 1 (units of 10).
        xLabelScale = Math.round((float) Math.ceil(Math.log(xRange/20.1)/Math.log(10)));
        // Range over 10^(scale+1) lies in (0.201, 2.01], so the step of 1, 2 or 5 units keeps the
        // label count roughly between 4 and 20.
        if ((xRange/Math.pow(10,xLabelScale + 1)) < 0.5) {
            xLabelStep = 1;
        }
        else if ((xRange/Math.pow(10,xLabelScale + 1)) < 1.0) {
            xLabelStep = 2;
        }
        else {
            xLabelStep = 5;
        }
        // The 0.0001 slack keeps a bound that sits on a label value, give or take rounding error,
        // from losing that label.
        xLabelMin = Math.round((float) Math.ceil(xMin/Math.pow(10,xLabelScale) - 0.0001));
        xLabelMax = Math.round((float) Math.floor(xMax/Math.pow(10,xLabelScale) + 0.0001));

        double yRange = yMax - yMin;
        yLabelScale = Math.round((float) Math.ceil(Math.log(yRange/20.1)/Math.log(10)));
        if ((yRange/Math.pow(10,yLabelScale + 1)) < 0.5) {
            yLabelStep = 1;
        }
        else if ((yRange/Math.pow(10,yLabelScale + 1)) < 1.0) {
            yLabelStep = 2;
        }
        else {
            yLabelStep = 5;
        }
        yLabelMin = Math.round((float) Math.ceil(yMin/Math.pow(10,yLabelScale) - 0.0001));
        yLabelMax = Math.round((float) Math.floor(yMax/Math.pow(10,yLabelScale) + 0.0001));
        // Rounds the first label up to a multiple of the step, the same way calculateLabels does,
        // so the crowding test below looks at the labels actually drawn.
        int axlMin = (xLabelMin/xLabelStep)*xLabelStep;
        if (axlMin < xLabelMin) {
            axlMin += xLabelStep;
        }
        int aylMin = (yLabelMin/yLabelStep)*yLabelStep;
        if (aylMin < yLabelMin) {
            aylMin += yLabelStep;
        }
        // skip the first y label if it would crowd the first x label near the origin
        if (((axlMin*Math.pow(10,xLabelScale) - xMin) < 0.04*xRange) &&
            ((aylMin*Math.pow(10,yLabelScale) - yMin) < 0.03*yRange)) {
            // Only moves the minimum; calculateLabels rounds it up to the next multiple of the
            // step, which drops that first label.
            yLabelMin += yLabelStep;
        }
    }
}
