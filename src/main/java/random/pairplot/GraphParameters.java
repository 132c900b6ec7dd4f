package random.pairplot;

public class GraphParameters {
    /** The step will be expressed as an order of 10. 
     * Thus a value of -1 implies a step of 0.1, and
     * a value of 2 implies a step of 100.
     */
    public int xLabelScale;
    /** minimum label, measured in the "xLabelScale" units. 
     * Thus <code>xLabelMin=-3</code> and <code>xLabelScale=-2</code>
     * implies that the minimum label is <code>-3 * 10^-2 = -0.03</code>.
     */
    public int xLabelMin;
    /** maximum label, measured in the "xLabelScale" units. */
    public int xLabelMax;
    /** Label step size, measured in the "xLabelScale" units. 
     * A xLabelStep == 10 reflects the step <code>10 * 10^xLabelScale</code>.
     */
    public int xLabelStep;
    
    /** The step will be expressed as an order of 10. 
     * Thus a value of -1 implies a step of 0.1, and
     * a value of 2 implies a step of 100.
     */
    public int yLabelScale;
    /** minimum label, measured in the "yLabelScale" units. 
     * Thus <code>yLabelMin=-3</code> and <code>yLabelScale=-2</code>
     * implies that the minimum label is <code>-3 * 10^-2 = -0.03</code>.
     */
    public int yLabelMin;
    /** maximum label, measured in the "yLabelScale" units. */
    public int yLabelMax;
    /** Label step size, measured in the "yLabelScale" units. 
     * A yLabelStep == 10 reflects the step <code>10 * 10^yLabelScale</code>.
     */
    public int yLabelStep;
    
    /** Stores the left boundary of the region in which points should be painted.
     */
    public double xMin;
    /** Right boundary of the region in which points should be painted. */
    public double xMax;
    /** Stores the lower boundary of the region. */
    public double yMin;
    /** The upper boundary of the region */
    public double yMax;
    
    public GraphParameters(){
        // Default values
        xLabelScale = -1;
        // Min above max means no labels are produced until standardLabels or another constructor
        // sets real bounds.
        xLabelMin   = 1;
        xLabelMax   = -1;
        xLabelStep  = 10;
        
        yLabelScale = -1;
        yLabelMin   = 1;
        yLabelMax   = -1;
        yLabelStep  = 10;
        
        xMin        = 0;
        xMax        = 1;
        yMin        = 0;
        yMax        = 1;
    }

    /**
     * The label scale is fixed at -1, so the label arguments are in tenths.
     */
    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM){
        xLabelScale = -1;
        xLabelMin   = xlm;
        xLabelMax   = xlM;
        xLabelStep  = xls;
        
        yLabelScale = -1;
        yLabelMin   = ylm;
        yLabelMax   = ylM;
        yLabelStep  = yls;
        
        xMin        = xm;
        xMax        = xM;
        yMin        = ym;
        yMax        = yM;
    }
    
    /**
     * Label settings are derived from the region; this order matters because standardLabels reads
     * xMin..yMax.
     */
    public GraphParameters(double xm, double xM, double ym, double yM){
        xMin        = xm;
        xMax        = xM;
        yMin        = ym;
        yMax        = yM;
        standardLabels();
    }
    
    /**
     * Every field is taken as given; no check that min <= max or step > 0. A zero step would
     * divide by zero when labels are laid out.
     */
    public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM){
        xLabelScale = xScale;
        xLabelMin   = xlm;
        xLabelMax   = xlM;
        xLabelStep  = xls;
        
        yLabelScale = yScale;
        yLabelMin   = ylm;
        yLabelMax   = ylM;
        yLabelStep  = yls;
        
        xMin        = xm;
        xMax        = xM;
        yMin        = ym;
        yMax        = yM;
    }
    
    public void standardLabels(){
        // Determine the scale and step size
        double xRange = xMax-xMin;
        // Picks the smallest power of ten whose step fits about 20 times in the range. Example:
        // range 1 gives log10(1/20.1) = -1.3, ceil -1, so scale -1 (steps of 0.1). A zero range
        // takes the log of zero, giving negative infinity, which the float rounding turns into
        // Integer.MIN_VALUE.
        xLabelScale   = Math.round((float)Math.ceil(Math.log(xRange/20.1)/Math.log(10))); 
                                                // Should print between 5 and 20 labels on the axis
                                                // Determine the scale (the power of 10)
                                                // Scale estimate maybe slightly off
        
        if ((xRange / Math.pow(10,xLabelScale+1)) < .5)
            xLabelStep  = 1;
        else if ((xRange / Math.pow(10,xLabelScale+1)) < 1)
            xLabelStep  = 2;
        else
            xLabelStep  = 5;
        
        // The 0.0001 tolerance keeps a bound that is a whole label, such as 0.3 / 0.1 = 2.9999,
        // from being pushed past it by rounding error. Example: xMin 0, scale -1 gives xLabelMin
        // 0.
        xLabelMin   = Math.round((float)Math.ceil(xMin/Math.pow(10,xLabelScale)-.0001));
        // Same tolerance on the upper side, so xMax 1 at scale -1 gives xLabelMax 10, not 9.
        xLabelMax   = Math.round((float)Math.floor(xMax/Math.pow(10,xLabelScale)+.0001));
        
        double yRange = yMax-yMin;
        yLabelScale   = Math.round((float)Math.ceil(Math.log(yRange/20.1)/Math.log(10))); 
                                                // Should print between 5 and 20 labels on the axis
                                                // Determine the scale (the power of 10)
                                                // Scale estimate maybe slightly off
        
        if ((yRange / Math.pow(10,yLabelScale+1)) < .5)
            yLabelStep  = 1;
        else if ((yRange / Math.pow(10,yLabelScale+1)) < 1)
            yLabelStep  = 2;
        else
            yLabelStep  = 5;
        
        // Mirrors the x computation; the y range must be nonzero for the same reason.
        yLabelMin   = Math.round((float)Math.ceil(yMin/Math.pow(10,yLabelScale)-.0001));
        yLabelMax   = Math.round((float)Math.floor(yMax/Math.pow(10,yLabelScale)+.0001));
            
        // Check to see if the 0 or the 1st label will be too close to the origin
        int axlMin  = xLabelMin/xLabelStep*xLabelStep;
        if (axlMin < xLabelMin)
            axlMin += xLabelStep;   // Need the 1st label to be above or at xLabelMin
        int aylMin  = yLabelMin/yLabelStep*yLabelStep;
        if (aylMin < yLabelMin)
            aylMin += yLabelStep;   // Need the 1st label to be above or at yLabelMin
        // When the first x label and the first y label both sit within 4% and 3% of their ranges
        // from the origin, they would overlap at the corner, so only the y labels move up one
        // step.
        if ((((axlMin)*Math.pow(10,xLabelScale)-xMin) < .04*xRange) && 
        (((aylMin)*Math.pow(10,yLabelScale)-yMin) < .03*yRange))
            yLabelMin += yLabelStep;    // Shift the 1st y-label up
    }
}
