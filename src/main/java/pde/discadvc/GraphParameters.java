package pde.discadvc;

/**
 * This is an object that can be used in the grapher to customize the interaction with a user.
 * It contains several paramaters that will be usefull in the graphing of a particular function.
 * 
 */
public class GraphParameters {
    
    /**
     * Power of ten by which the axis labels are scaled.
     */
    public int xLabelScale;
    public int xLabelMin, xLabelMax, xLabelStep;
    public int yLabelScale;
    public int yLabelMin, yLabelMax, yLabelStep;
    public double xMin, xMax, yMin, yMax;

    public GraphParameters() {
        // Default labels with min 1 and max -1 give an empty label range.
        xLabelScale = -1;
        xLabelMin = 1;
        xLabelMax = -1;
        xLabelStep = 10;
        yLabelScale = -1;
        yLabelMin = 1;
        yLabelMax = -1;
        yLabelStep = 10;
        xMin = 0;
        xMax = 1;
        yMin = 0;
        yMax = 1;
    }

    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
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

    /**
     * Only this constructor computes labels from the window; the others take labels as given.
     */
    public GraphParameters(double xm, double xM, double ym, double yM) {
        xMin = xm;
        xMax = xM;
        yMin = ym;
        yMax = yM;
        standardLabels();
    }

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

    public void standardLabels() {

        // This part finds the x scale etc.
        double xRange = xMax - xMin;
        // Picks the power of ten so that about 20 labels fit. Example: range 4 gives
        // log10(4/20.1), about -0.7, so the ceiling is 0, scale 0.
        xLabelScale = Math.round((float) Math.ceil(Math.log(xRange / 20.1) / Math.log(10)));
        // The step is 1, 2 or 5 in units of the scale. Range 4 with scale 0 gives 4/10 = 0.4 <
        // 0.5, so the step is 1.
        if((xRange / Math.pow(10, xLabelScale + 1)) < 0.5) {
            xLabelStep = 1;
        }
        else if((xRange / Math.pow(10, xLabelScale + 1)) < 1) {
            xLabelStep = 2;
        }
        else {
            xLabelStep = 5;
        }
        // The 0.0001 tolerance keeps rounding error from dropping a label that lies on an edge of
        // the window.
        xLabelMin = Math.round((float) Math.ceil((xMin / Math.pow(10, xLabelScale)) - 0.0001));
        xLabelMax = Math.round((float) Math.floor((xMax / Math.pow(10, xLabelScale)) + 0.0001));

        // This part does the same for y.
        double yRange = yMax - yMin;
        yLabelScale = Math.round((float) Math.ceil(Math.log(yRange / 20.1) / Math.log(10)));
        if((yRange / Math.pow(10, yLabelScale + 1)) < 0.5) {
            yLabelStep = 1;
        }
        else if((yRange / Math.pow(10, yLabelScale + 1)) < 1) {
            yLabelStep = 2;
        }
        else {
            yLabelStep = 5;
        }
        yLabelMin = Math.round((float) Math.ceil((yMin / Math.pow(10, yLabelScale)) - 0.0001));
        yLabelMax = Math.round((float) Math.floor((yMax / Math.pow(10, yLabelScale)) + 0.0001));
        
        //This part will make it so that we will not overlap the axes's labels.
        int axlMin = (xLabelMin / xLabelStep) * xLabelStep;
        if(axlMin < xLabelMin) axlMin += xLabelStep;
        int aylMin = (yLabelMin / yLabelStep) * yLabelStep;
        if(aylMin < yLabelMin) aylMin += yLabelStep;
        
        // When the first x label is within 4% of the left edge and the first y label within 3% of
        // the bottom, the y labels start one step higher so the two do not overlap at the corner.
        if(((axlMin*Math.pow(10, xLabelScale)) - xMin) < (0.04*xRange)) {
            if(((aylMin*Math.pow(10, yLabelScale)) - yMin) < (0.03*yRange)) {
                yLabelMin += yLabelStep;
            }
        }

    }
}
