package ode.predprey;

/**
 * Axis range and label layout for one graph. Label values are integers counted in units of
 * 10^scale, so a label value v with scale s sits at v*10^s on the axis.
 */
public class GraphParameters {
    // public data structures
    public int xLabelScale;     // labels are multiples of 10^xLabelScale
    public int xLabelMin, xLabelMax, xLabelStep;
    public int yLabelScale;
    public int yLabelMin, yLabelMax, yLabelStep;
    public double xMin, xMax;   // min and max values for x-axis
    public double yMin, yMax;   // min and max values for y-axis

    // standard constructors
    public GraphParameters() {
        xLabelScale = -1;
        // An empty label range, so calculateLabels produces no x labels until real limits are
        // given.
        xLabelMin = 1; xLabelMax = -1; xLabelStep = 10;  // min > max means no labels
        yLabelScale = -1;
        yLabelMin = 1; yLabelMax = -1; yLabelStep = 10;  // min > max means no labels
        xMin = 0.0; xMax = 1.0;
        yMin = 0.0; yMax = 1.0;
    }
    /**
     * With scale -1 every label integer counts tenths, so xlm=5, xlM=30, xls=5 gives labels 0.5 to
     * 3.0 in steps of 0.5.
     */
    public GraphParameters(int xlm, int xlM, int xls,   // fully specified labels, in tenths
                           int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM) {
        xLabelScale = -1;   // label values are given in tenths
        xLabelMin = xlm; xLabelMax = xlM; xLabelStep = xls;
        yLabelScale = -1;   // label values are given in tenths
        yLabelMin = ylm; yLabelMax = ylM; yLabelStep = yls;
        xMin = xm; xMax = xM;
        yMin = ym; yMax = yM;
    }
    public GraphParameters(double xm, double xM, double ym, double yM) {
        xMin = xm; xMax = xM;
        yMin = ym; yMax = yM;
        // Has to run after the limits are set, because the label scale and ends are derived from
        // the range.
        standardLabels();
    }

    // fully specified constructor
    // (allows user control over scale and labels)  
    public GraphParameters(int xScale,
                           int xlm, int xlM, int xls,
                           int yScale,
                           int ylm, int ylM, int yls,
                           double xm, double xM, double ym, double yM)
    {
        xLabelScale = xScale;
        xLabelMin = xlm; xLabelMax = xlM; xLabelStep = xls;
        yLabelScale = yScale;
        yLabelMin = ylm; yLabelMax = ylM; yLabelStep = yls;
        xMin = xm; xMax = xM;
        yMin = ym; yMax = yM;
    }

    // sets up labels to fit user-specified values
    public void standardLabels() {
        // the labels for both axes are calculated independently
        double xRange = xMax - xMin;
        // order of magnitude of the label spacing, chosen so that there are
        //  at most about 20 label positions along the axis
        xLabelScale = Math.round((float) Math.ceil(Math.log(xRange/20.1)/Math.log(10)));

        // choose a step of 1, 2 or 5 units between labels
        if(xRange/(Math.pow(10.,xLabelScale+1.))<0.5) {
            // A range under half of 10^(scale+1) fits about 20 steps of one unit. For xMin 0 and
            // xMax 100 the scale is 1 and 100/100 is not under 1, so the step is 5, giving labels
            // every 50.
            xLabelStep = 1;
        } else if(xRange/(Math.pow(10.,xLabelScale+1.))<1L) {
            xLabelStep = 2;
        } else {
            xLabelStep = 5;
        }

        // the 0.0001 fudge factor avoids rounding errors losing exact labels
        //  at the ends of the axis when using the floor and ceiling functions
        xLabelMin = Math.round((float) Math.ceil(xMin/Math.pow(10,xLabelScale)-0.0001));
        xLabelMax = Math.round((float) Math.floor(xMax/Math.pow(10,xLabelScale)+0.0001));

        double yRange = yMax - yMin;
        yLabelScale = Math.round((float) Math.ceil(Math.log(yRange/20.1)/Math.log(10)));
        if(yRange/(Math.pow(10.,yLabelScale+1.))<0.5) {
            yLabelStep = 1;
        } else if(yRange/(Math.pow(10.,yLabelScale+1.))<1L) {
            yLabelStep = 2;
        } else {
            yLabelStep = 5;
        }
        yLabelMin = Math.round((float) Math.ceil(yMin/Math.pow(10,yLabelScale)-0.0001));
        yLabelMax = Math.round((float) Math.floor(yMax/Math.pow(10,yLabelScale)+0.0001));
        // the following stops the first labels of both axes crowding
        //  each other in the corner where the axes cross
        int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
        if(axlMin<xLabelMin) {
            axlMin += xLabelStep;
        }
        int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
        if(aylMin<yLabelMin) {
            aylMin += yLabelStep;
        }
        // if the first x label lies within 4% of the x range from the corner and the first
        //  y label within 3% of the y range, the first y label is skipped
        if((axlMin*Math.pow(10,xLabelScale)-xMin)<0.04*xRange
           && (aylMin*Math.pow(10,yLabelScale)-yMin)<0.03*yRange)
        {
            // Moving yLabelMin up one step drops the bottom y label, because calculateLabels
            // starts from the next multiple of the step.
            yLabelMin += yLabelStep;
        }
               
    }
}
