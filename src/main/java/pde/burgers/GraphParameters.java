/*
 * Holds the plotting window (real x and y ranges) and the labelling of each axis, where a label is
 * an integer n drawn at n × 10^scale and the labels run from a first to a last integer in a fixed
 * step. Constructors either take the label settings as given, with scale -1 unless one is passed,
 * or derive them from the ranges through standardLabels.
 */
package pde.burgers;

public class GraphParameters {
    /**
     * Power of ten that turns the integer x labels into real values; scale -1 with min 0, max 10
     * and step 5 gives the labels 0, 0.5 and 1.0.
     */
    public int xLabelScale;

    public int xLabelMin;

    public int xLabelMax;

    public int xLabelStep;

    public int yLabelScale;

    public int yLabelMin;

    public int yLabelMax;

    public int yLabelStep;

    /**
     * Bounds of the plotted window in real coordinates; the graph's conversions divide by xMax -
     * xMin and yMax - yMin.
     */
    public double xMin;

    public double xMax;

    public double yMin;

    public double yMax;

    public GraphParameters() {
        xLabelScale = -1;
        xLabelMin = 1;
        xLabelMax = 9;
        xLabelStep = 1;
        yLabelScale = -1;
        yLabelMin = 1;
        yLabelMax = 9;
        yLabelStep = 1;
        xMin = 0;
        xMax = 1;
        yMin = 0;
        yMax = 1;
    }

    public GraphParameters(int xlm, int xlM, int xls,
                           int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM) {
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

    public GraphParameters(int xScale, int xlm, int xlM, int xls,
                           int yScale, int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM) {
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
     * The scale is ceil(log10(range / 20.1)), so range / 10^scale lies in (2.01, 20.1], and the
     * step of 1, 2 or 5 is picked from range / 10^(scale+1) to keep the label count small. For the
     * range 0..1, the scale is -1 and 1.0 is not below 1.0, so the step is 5, the min is
     * ceil(-0.0001) = 0 and the max is floor(10.0001) = 10.
     */
    public void standardLabels() {
        double xRange = xMax - xMin;
        xLabelScale = Math.round((float) Math.ceil(Math.log(xRange / 20.1)
                / Math.log(10.0)));
        if (xRange / Math.pow(10.0, xLabelScale + 1) < 0.5) {
            xLabelStep = 1;
        } else if (xRange / Math.pow(10.0, xLabelScale + 1) < 1.0) {
            xLabelStep = 2;
        } else {
            xLabelStep = 5;
        }
        // The 0.0001 tolerance keeps an endpoint that lies on a label but divides to just off an
        // integer, such as 9.9999999, from losing that label.
        xLabelMin = Math.round(
                (float) Math.ceil((xMin / Math.pow(10.0, xLabelScale))
                        - 0.0001));
        xLabelMax = Math.round(
                (float) Math.floor((xMax / Math.pow(10.0, xLabelScale))
                        + 0.0001));
        double yRange = yMax - yMin;
        yLabelScale = Math.round((float) Math.ceil(Math.log(yRange / 20.1)
                / Math.log(10.0)));
        if (yRange / Math.pow(10.0, yLabelScale + 1) < 0.5) {
            yLabelStep = 1;
        } else if (yRange / Math.pow(10.0, yLabelScale + 1) < 1.0) {
            yLabelStep = 2;
        } else {
            yLabelStep = 5;
        }
        yLabelMin = Math.round((float) Math.ceil((yMin / Math.pow(10.0,
                yLabelScale)) - 0.0001));
        yLabelMax = Math.round((float) Math.floor((yMax / Math.pow(10.0,
                yLabelScale)) + 0.0001));
        // First multiple of the step at or above the label minimum; integer division truncates
        // toward zero, so min 7 with step 5 gives 5, then 10, while min -7 gives -5 directly.
        int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
        if (axlMin < xLabelMin) {
            axlMin += xLabelStep;
        }
        int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
        if (aylMin < yLabelMin) {
            aylMin += yLabelStep;
        }
        // If the first x label and the first y label both sit near the lower-left corner, the y
        // labels start one step higher so the two don't overlap; for 0..1 on both axes, yLabelMin
        // goes from 0 to 5.
        if ((axlMin * Math.pow(10.0, xLabelScale) - xMin <
                0.04 * xRange) &&
                (aylMin * Math.pow(10.0, yLabelScale) - yMin <
                        0.03 * yRange)) {
            yLabelMin += yLabelStep;
        }
    }
}
