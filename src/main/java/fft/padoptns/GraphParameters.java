package fft.padoptns;

/**
 * graph parameters store all the parameters necessary to draw the graphs
 */

public class GraphParameters {
    public int xLabelScale, xLabelMin, xLabelMax, xLabelStep;
    public int yLabelScale, yLabelMin, yLabelMax, yLabelStep;
    public double xMin, xMax, yMin, yMax;

    /**
     * default constructer with standard parameters
     */
    public GraphParameters() {
        // The -1 scale and a minimum above the maximum mark the labels as unset until real values
        // are given.
        this.xLabelScale = -1;
        this.xLabelMin = 1;
        this.xLabelMax = -1;
        this.xLabelStep = 10;
        this.yLabelScale = -1;
        this.yLabelMin = 1;
        this.yLabelMax = -1;
        this.yLabelStep = 10;
        this.xMin = 0;
        this.xMax = 1;
        this.yMin = 0;
        this.yMax = 1;
    }

    /**
     * constructor to set minima and maxima of axes and label steps, with default label scales
     *
     * @param xLabelMin minimum labeled x value
     * @param xLabelMax maximum labeled x value
     * @param xLabelStep x label step size
     * @param yLabelMin minimum labeled y value
     * @param yLabelMax maximum labeled y value
     * @param yLabelStep y label step size
     * @param xMin minimum x value as double
     * @param xMax maximum x value as double
     * @param yMin minimum y value as double
     * @param yMax maximum y value as double
     */
    public GraphParameters(int xLabelMin, int xLabelMax, int xLabelStep, int yLabelMin, int yLabelMax, int yLabelStep, double xMin, double xMax, double yMin, double yMax) {
        this.xLabelScale = -1;
        this.xLabelMin = xLabelMin;
        this.xLabelMax = xLabelMax;
        this.xLabelStep = xLabelStep;
        this.yLabelScale = -1;
        this.yLabelMin = yLabelMin;
        this.yLabelMax = yLabelMax;
        this.yLabelStep = yLabelStep;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /**
     * x,y minima and maxima, and some scaling factors are necessary to construct axes
     * use this constructer when you want x and y axes to be constructed automatically according to data
     *
     * @param xMin minimum x value present in the function to be drawn
     * @param xMax maximum x value present in the function to be drawn
     * @param yMin minimum y value present in the function to be drawn
     * @param yMax maximum y value present in the function to be drawn
     */
    public GraphParameters(double xMin, double xMax, double yMin, double yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
        // Label fields are derived from the ranges, so the ranges must be set before this call.
        this.standardLabels();
    }

    /**
     * all parameters passed directly as input
     * use this when you know the x,y min, max and the scaling factors
     *
     * @param xLabelScale scaling factor for x axis labels
     * @param xLabelMin minimum labeled x value
     * @param xLabelMax maximum labeled x value
     * @param xLabelStep x label step size
     * @param yLabelScale scaling factor for y axis labels
     * @param yLabelMin minimum labeled y value
     * @param yLabelMax maximum labeled y value
     * @param yLabelStep y label step size
     * @param xMin minimum x value
     * @param xMax maximum x value
     * @param yMin minimum y value
     * @param yMax maximum y value
     */
    public GraphParameters(int xLabelScale, int xLabelMin, int xLabelMax, int xLabelStep, int yLabelScale, int yLabelMin, int yLabelMax, int yLabelStep, double xMin, double xMax, double yMin, double yMax) {
        this.xLabelScale = xLabelScale;
        this.xLabelMin = xLabelMin;
        this.xLabelMax = xLabelMax;
        this.xLabelStep = xLabelStep;
        this.yLabelScale = yLabelScale;
        this.yLabelMin = yLabelMin;
        this.yLabelMax = yLabelMax;
        this.yLabelStep = yLabelStep;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    /**
     * set standard axes parameters
     */
    public void standardLabels() {

        double xDiff;
        xDiff = this.xMax - this.xMin;
        // The scale is the power of ten for which the range spans at most about 20 label units; a
        // range of 100 gives ceil(log10(4.98)) = 1, so labels count in tens.
        this.xLabelScale = Math.round((float)Math.ceil(Math.log(xDiff / 20.1) / Math.log(10)));
        // The range in units of ten times the scale picks the step: below 0.5 steps by 1, below 1
        // by 2, otherwise by 5. With range 100 and scale 1, 100 / 100 = 1 gives step 5.
        if (xDiff / (Math.pow(10, this.xLabelScale + 1)) < 0.5) {
            this.xLabelStep = 1;
        } else if (xDiff / (Math.pow(10, this.xLabelScale + 1)) < 1) {
            this.xLabelStep = 2;
        } else {
            this.xLabelStep = 5;
        }
        // The 0.0001 tolerance stops rounding error from pushing a label that sits on xMin past
        // it; ceil and floor keep labels inside the range.
        this.xLabelMin = Math.round((float)Math.ceil((this.xMin / (Math.pow(10, this.xLabelScale))) - 0.0001));
        this.xLabelMax = Math.round((float)Math.floor((this.xMax / (Math.pow(10, this.xLabelScale))) + 0.0001));

        double yDiff;
        yDiff = this.yMax - this.yMin;
        // Same derivation as the x axis; yMax must exceed yMin, or the log is undefined or
        // negative infinity.
        this.yLabelScale = Math.round((float)Math.ceil(Math.log(yDiff / 20.1) / Math.log(10)));
        if (yDiff / (Math.pow(10, this.yLabelScale + 1)) < 0.5) {
            this.yLabelStep = 1;
        } else if (yDiff / (Math.pow(10, this.yLabelScale + 1)) < 1) {
            this.yLabelStep = 2;
        } else {
            this.yLabelStep = 5;
        }
        this.yLabelMin = Math.round((float)Math.ceil((this.yMin / (Math.pow(10, this.yLabelScale))) - 0.0001));
        this.yLabelMax = Math.round((float)Math.floor((this.yMax / (Math.pow(10, this.yLabelScale))) + 0.0001));

        // Rounds the first label up to a multiple of the step; integer division truncates toward
        // zero, so negative values round up already and the correction only applies to positives.
        int xLabelMin = this.xLabelMin / this.xLabelStep * this.xLabelStep;
        if (xLabelMin < this.xLabelMin) xLabelMin += this.xLabelStep;
        int yLabelMin = this.yLabelMin / this.yLabelStep * this.yLabelStep;
        if (yLabelMin < this.yLabelMin) yLabelMin += this.yLabelStep;
        // skip the first y label when both first labels would sit too close to the origin corner
        if ((xLabelMin * Math.pow(10, this.xLabelScale) - this.xMin < xDiff * 0.04) && (yLabelMin * Math.pow(10, this.yLabelScale) - this.yMin < yDiff * 0.03)) {
            // This shifts the stored yLabelMin by one step rather than to the rounded local value,
            // so the first y label drawn depends on how the drawing code aligns it to the step.
            this.yLabelMin += this.yLabelStep;
        }
    }
}
