/*
 * Holds the data bounds of a plot and the integer tick-label layout for each axis, where a label's
 * value is its integer times ten to the label scale. The label fields are either supplied by the
 * caller or derived from the four bounds by standardLabels. GraphicsField reads the public fields
 * directly, both to build labels and to convert between data and pixel coordinates.
 */
package ode.epidemic;

public class GraphParameters
    {

// PUBLIC INSTANCE VARIABLES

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

// PRIVATE INSTANCE VARIABLES - none

// CONSTRUCTORS

    public GraphParameters()
        {
        // Min 1 above max -1 is an empty label range, so a default object yields no labels until
        // its fields are replaced.
        this.xLabelScale = -1;
        this.xLabelMin = 1;
        this.xLabelMax = -1;
        this.xLabelStep = 10;
        this.yLabelScale = -1;
        this.yLabelMin = 1;
        this.yLabelMax = -1;
        this.yLabelStep = 10;
        this.xMin = 0;
        this.xMax = 1.0;
        this.yMin = 0;
        this.yMax = 1.0;
        }

    public GraphParameters(int xlm, int xlM, int xls,
                           int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM)
        {
        // Both label scales are fixed at -1 here, so the label integers count tenths.
        this.xLabelScale = -1;
        this.xLabelMin = xlm;
        this.xLabelMax = xlM;
        this.xLabelStep = xls;
        this.yLabelScale = -1;
        this.yLabelMin = ylm;
        this.yLabelMax = ylM;
        this.yLabelStep = yls;
        this.xMin = xm;
        this.xMax = xM;
        this.yMin = ym;
        this.yMax = yM;
        }

    public GraphParameters(double xm, double xM, double ym, double yM)
        {
        this.xMin = xm;
        this.xMax = xM;
        this.yMin = ym;
        this.yMax = yM;
        // The bounds must be assigned before this call, since every label field is derived from
        // them.
        this.standardLabels();
        }

    public GraphParameters(int xScale, int xlm, int xlM, int xls,
                           int yScale, int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM)
        {
        this.xLabelScale = xScale;
        this.xLabelMin = xlm;
        this.xLabelMax = xlM;
        this.xLabelStep = xls;
        this.yLabelScale = yScale;
        this.yLabelMin = ylm;
        this.yLabelMax = ylM;
        this.yLabelStep = yls;
        this.xMin = xm;
        this.xMax = xM;
        this.yMin = ym;
        this.yMax = yM;
        }

// METHODS

    // standardLabels
    // Chooses label scale, step and range from the current x and y bounds.

    public void standardLabels()
        {
        double xRange = this.xMax - this.xMin;
        // Scale is the smallest power of ten at or above range/20.1. For xRange 100, 100/20.1 is
        // about 4.98, log10 is about 0.70, and ceil gives scale 1.
        this.xLabelScale = Math.round((float)Math.ceil(Math.log(xRange/20.1)/Math.log(10.)));
        // Step is 1, 2 or 5, chosen from range over ten scale units. Range 100 over 10^2 is 1.0,
        // so the step is 5, and bounds 0 to 100 get labels 0, 50 and 100.
        if(xRange/Math.pow(10.,this.xLabelScale+1) < 0.5)
            this.xLabelStep = 1;
        else if (xRange/Math.pow(10.,this.xLabelScale+1) < 1.0)
            this.xLabelStep = 2;
        else
            this.xLabelStep = 5;
        // Min rounds up and max rounds down, so labels stay inside the bounds. The 0.0001 slack
        // keeps a bound that is an exact multiple of the scale from being lost to floating-point
        // error.
        this.xLabelMin = Math.round((float)Math.ceil(this.xMin/Math.pow(10.,this.xLabelScale)-0.0001));
        this.xLabelMax = Math.round((float)Math.floor(this.xMax/Math.pow(10.,this.xLabelScale)+0.0001));

        double yRange = this.yMax - this.yMin;
        this.yLabelScale = Math.round((float)Math.ceil(Math.log(yRange/20.1)/Math.log(10.)));
        if(yRange/Math.pow(10.,this.yLabelScale+1) < 0.5)
            this.yLabelStep = 1;
        else if (yRange/Math.pow(10.,this.yLabelScale+1) < 1.0)
            this.yLabelStep = 2;
        else
            this.yLabelStep = 5;
        this.yLabelMin = Math.round((float)Math.ceil(this.yMin/Math.pow(10.,this.yLabelScale)-0.0001));
        this.yLabelMax = Math.round((float)Math.floor(this.yMax/Math.pow(10.,this.yLabelScale)+0.0001));

        //Prevent labels on axes from colliding with top-most and right-most labels
        // for the SIR graph
        int axlMin = this.xLabelMin/this.xLabelStep * this.xLabelStep;
        if (axlMin < this.xLabelMin)
            axlMin += this.xLabelStep;
        int aylMin = this.yLabelMin/this.yLabelStep * this.yLabelStep;
        if (aylMin < this.yLabelMin)
            aylMin += this.yLabelStep;
        // When the first labels on both axes sit near the origin corner (within 4% of the x range
        // and 3% of the y range), the lowest y label is dropped by raising yLabelMin one step. For
        // bounds 0..100 by 0..1, the y labels then start at 0.5.
        if ( ( axlMin*Math.pow(10.,this.xLabelScale) - this.xMin < 0.04*xRange ) &&
             ( aylMin*Math.pow(10.,this.yLabelScale) - this.yMin < 0.03*yRange ) )
            this.yLabelMin += this.yLabelStep;
        }

    }
