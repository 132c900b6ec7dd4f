/*
 * Holds the real data window for a plot and an integer label grid for each axis. Each label's
 * value is its integer times a power of ten. Labels are either given directly or derived from the
 * window by standardLabels. That method picks the scale and step, clips the label range to the
 * window, and drops a y label that would crowd the corner.
 */
package ode.taylor;

public class GraphParameters
{
    public int xLabelScale;
    //value = label * 10^xLabelScale
    public int xLabelMin;
    //smallest label; its value = xLabelMin * 10^xLabelScale
    public int xLabelMax;
    //largest label; its value = xLabelMax * 10^xLabelScale
    public int xLabelStep;
    //labels are the multiples of xLabelStep between xLabelMin and xLabelMax
    public int yLabelScale;
    public int yLabelMin;
    public int yLabelMax;
    public int yLabelStep;
    /**
     * xMin to xMax and yMin to yMax are the real bounds that the plot maps onto its pixel area.
     */
    public double xMin;
    public double xMax;
    public double yMin;
    public double yMax;
    
    /**
     * Each label min of 1 lies above its max of -1, so no multiple of the step falls between them
     * and no labels are drawn.
     */
    public GraphParameters()
    {
        super();
        this.xLabelScale = -1;
        this.xLabelMin = 1;
        this.xLabelMax = -1;
        this.xLabelStep = 10;
        this.yLabelScale = -1;
        this.yLabelMin = 1;
        this.yLabelMax = -1;
        this.yLabelStep = 10;
        this.xMin = 0.0;
        this.xMax = 1.0;
        this.yMin = 0.0;
        this.yMax = 1.0; }
    
    /**
     * The label scale is fixed at -1 here, so each label integer counts tenths.
     */
    public GraphParameters(int xlm, int xlM, int xls, 
                            int ylm, int ylM, int yls, 
                            double xm, double xM, double ym, 
                            double yM)
    {
        super();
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
        this.yMax = yM; }
    
    public GraphParameters(double xm, double xM, double ym, double yM)
    {
        super();
        this.xMin = xm;
        this.xMax = xM;
        this.yMin = ym;
        this.yMax = yM;
        this.standardLabels(); }
    
    public GraphParameters(int xScale, int xlm, int xlM, int xls,
                            int yScale, int ylm, int ylM, int yls, 
                            double xm, double xM, double ym, double yM)
    {
        super();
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
        this.yMax = yM; }
    
    /**
     * Worked for x from 0 to 1: log10(1/20.1) is about -1.30, so the scale is -1. 1/10^0 = 1 is
     * not below 1, so the step is 5. Min is ceil(0 - 0.0001) = 0 and max is floor(10 + 0.0001) =
     * 10, which gives labels 0.0, 0.5 and 1.0.
     */
    public void standardLabels()
    {
        double xRange = this.xMax - this.xMin;
        // Picks the smallest power of ten at which the window spans at most 20.1 label units.
        this.xLabelScale = 
            Math.round((float)Math.ceil(Math.log(xRange/20.1)/Math.log(10)));
        // The span in units lies in (2.01, 20.1]: under 5 units gives step 1, under 10 gives step
        // 2, otherwise step 5.
        if (xRange/Math.pow(10,this.xLabelScale+1) < 0.5) 
            this.xLabelStep = 1;
        else if (xRange/Math.pow(10,this.xLabelScale+1) < 1)
            this.xLabelStep = 2;
        else
            this.xLabelStep = 5;
        this.xLabelMin = Math.round(
            (float)Math.ceil(this.xMin/Math.pow(10,this.xLabelScale)-0.0001));
        this.xLabelMax = Math.round(
            (float)Math.floor(this.xMax/Math.pow(10,this.xLabelScale)+0.0001));
        
        double yRange = this.yMax - this.yMin;        
        this.yLabelScale = 
            Math.round((float)Math.ceil(Math.log(yRange/20.1)/Math.log(10)));
        if (yRange/Math.pow(10,this.yLabelScale+1) < 0.5) 
            this.yLabelStep = 1;
        else if (yRange/Math.pow(10,this.yLabelScale+1) < 1)
            this.yLabelStep = 2;
        else
            this.yLabelStep = 5;
        this.yLabelMin = Math.round(
            (float)Math.ceil(this.yMin/Math.pow(10,this.yLabelScale)-0.0001));
        this.yLabelMax = Math.round(
            (float)Math.floor(this.yMax/Math.pow(10,this.yLabelScale)+0.0001));
        
        //skip the lowest y label if it would crowd the lowest x label in the corner
        int axlMin = this.xLabelMin / this.xLabelStep * this.xLabelStep;
        // Integer division truncates toward zero, so this gives the smallest multiple of the step
        // that is not below the minimum. With step 5, 7 becomes 10 and -7 becomes -5.
        if (axlMin < this.xLabelMin) axlMin += this.xLabelStep;
        int aylMin = this.yLabelMin / this.yLabelStep * this.yLabelStep;
        if (aylMin < this.yLabelMin) aylMin += this.yLabelStep;
        // For the 0..1 square both first labels sit at 0, inside the 4% and 3% bands. yLabelMin
        // then moves from 0 to 5, so the y labels start at 0.5.
        if (axlMin*Math.pow(10,this.xLabelScale)-this.xMin < 0.04*xRange &&
             aylMin*Math.pow(10,this.yLabelScale)-this.yMin < 0.03*yRange)
            this.yLabelMin += this.yLabelStep;
       
        
        }
    
    }
