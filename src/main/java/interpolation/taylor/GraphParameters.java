package interpolation.taylor;

/**
 * Axis ranges and tick-label settings for a graph. A label value is an integer times 10^scale.
 * With the default Min above Max, no labels are produced until standardLabels runs or a
 * constructor sets them.
 */
public class GraphParameters
{
    public int xLabelScale = -1;
    public int xLabelMin  = 1;
    public int xLabelMax  = -1;
    public int xLabelStep = 10;

    public int yLabelScale = -1;
    public int yLabelMin  = 1;
    public int yLabelMax  = -1;
    public int yLabelStep = 10;

    public double xMin = 0.0;
    public double xMax = 1.0;
    public double yMin = 0.0;
    public double yMax = 1.0;

    public GraphParameters()
    {

    }

    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM)
    {
        xLabelMin  = xlm;
        xLabelMax  = xlM;
        xLabelStep = xls;

        yLabelMin  = ylm;
        yLabelMax  = ylM;
        yLabelStep = yls;

        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;
    }

    /**
     * Sets the ranges and derives the labels from them. Each range must be positive, or the log
     * below has no usable result.
     */
    public GraphParameters(double xm, double xM, double ym, double yM)
    {
        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;

        standardLabels();
    }

    public GraphParameters(int xScale, 
                           int xlm, int xlM, int xls, 
                           int yScale, 
                           int ylm, int ylM, int yls, 
                           double xm, double xM, double ym, double yM)
    {
        xLabelScale = xScale;
        xLabelMin  = xlm;
        xLabelMax  = xlM;
        xLabelStep = xls;

        yLabelScale = yScale;
        yLabelMin  = ylm;
        yLabelMax  = ylM;
        yLabelStep = yls;

        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;
    }

    /**
     * Picks about 5 to 20 labels per axis at a step of 1, 2 or 5 times 10^scale. Example: xMin 0,
     * xMax 1 gives scale ceil(log10(1/20.1)) = -1, ratio 1.0 gives step 5 (0.5 apart), and labels
     * 0 to 10, meaning 0.0 to 1.0.
     */
    public void standardLabels()
    {
        double xRange = xMax - xMin;

        // Labels are an integer times 10^xLabelScale.
        // 20.1 is used instead of 20 in the line below to make sure the value is always at least
        // slightly greater than 20. This prevents rounding effects (especially around 20) which
        // can occur in the log function.
        xLabelScale = Math.round((float)Math.ceil(Math.log(xRange / 20.1) / Math.log(10.0)));
        if (xRange / Math.pow(10.0, xLabelScale + 1) < 0.5)
        {
            xLabelStep = 1; // 1 * 10^xLabelScale
        }
        else 
        {
            if (xRange / Math.pow(10.0, xLabelScale + 1) < 1.0)
            {
                xLabelStep = 2; // 2 * 10^xLabelScale
            }
            else
            {
                xLabelStep = 5; // 5 * 10^xLabelScale
            }
        }

        // The 0.0001 tolerance keeps a range end that is a label value from being lost to
        // rounding, e.g. 0.99999 / 0.1 still gives 10.
        xLabelMin  = Math.round((float)Math.ceil(xMin / Math.pow(10.0, xLabelScale) - 0.0001));
        xLabelMax  = Math.round((float)Math.floor(xMax / Math.pow(10.0, xLabelScale) + 0.0001));

        double yRange = yMax - yMin;

        // See note above in xLabelScale calculations.
        yLabelScale = Math.round((float)Math.ceil(Math.log(yRange / 20.1) / Math.log(10.0)));
        if (yRange / Math.pow(10.0, yLabelScale + 1) < 0.5)
        {
            yLabelStep = 1; // 1 * 10^yLabelScale
        }
        else
        {
            if (yRange / Math.pow(10.0, yLabelScale + 1) < 1.0)
            {
                yLabelStep = 2; // 2 * 10^yLabelScale
            }
            else
            {
                yLabelStep = 5; // 5 * 10^yLabelScale
            }
        }

        yLabelMin  = Math.round((float)Math.ceil(yMin / Math.pow(10.0, yLabelScale) - 0.0001));
        yLabelMax  = Math.round((float)Math.floor(yMax / Math.pow(10.0, yLabelScale) + 0.0001));

        // Keep the lowest x label and the lowest y label from crowding
        // each other in the lower left hand corner.

        // Smallest multiple of xLabelStep that is not below xLabelMin.
        int axlMin = (xLabelMin / xLabelStep) * xLabelStep; // Integer division truncates toward zero
        if (axlMin < xLabelMin) // with negative values.
        {
            axlMin += xLabelStep;
        }

        // Same thing for y-axis if needed.
        int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
        if (aylMin < yLabelMin)
        {
            aylMin += yLabelStep;
        }

        // If both lowest labels sit close to the corner, skip the lowest y label.
        if ( ((axlMin * Math.pow(10.0, xLabelScale) - xMin) <  0.04 * xRange) 
             && ((aylMin * Math.pow(10.0, yLabelScale) - yMin) < 0.03 * yRange))
        {
            // Moves past a multiple of the step to the next one. Calculation in GraphicsField
            // starts from the first multiple not below yLabelMin, so that label is dropped.
            yLabelMin += yLabelStep;
        }
    }
}
