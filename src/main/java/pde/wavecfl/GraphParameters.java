/*
 * Holds the plot ranges of both axes plus integer tick labels, each worth 10 to the LabelScale,
 * placed on multiples of LabelStep between LabelMin and LabelMax. Some constructors take the
 * labels directly. The constructor that takes only ranges calls standardLabels, which picks a
 * scale and step from each range. It then drops the lowest y label when that label would crowd the
 * lowest x label near the corner.
 */
package pde.wavecfl;

public class GraphParameters {
    public int xLabelScale; // labels are integer multiples of 10^xLabelScale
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

    public GraphParameters() {
        // These defaults leave each label minimum above its maximum.
        xLabelScale=yLabelScale=-1;
        xLabelMin=yLabelMin=1;
        xLabelMax=yLabelMax=-1;
        xLabelStep=yLabelStep=10;
        xMin=yMin=0.0;
        xMax=yMax=1.0;
    }
    public GraphParameters(int xlm, int xlM, int xls, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM)
    {
        xLabelScale = -1;
        xLabelMin=xlm;
        xLabelMax=xlM;
        xLabelStep=xls;
        yLabelScale = -1;
        yLabelMin=ylm;
        yLabelMax=ylM;
        yLabelStep=yls;
        xMin=xm;
        xMax=xM;
        yMin=ym;
        yMax=yM;
    }
    public GraphParameters(double xm, double xM, double ym, double yM) {
        xMin=xm;
        xMax=xM;
        yMin=ym;
        yMax=yM;
        //now determine labels
        standardLabels();
    }
    public GraphParameters(int xScale, int xlm, int xlM, int xls, int yScale, int ylm, int ylM, int yls, double xm, double xM, double ym, double yM) {
        xLabelScale = xScale;
        xLabelMin=xlm;
        xLabelMax=xlM;
        xLabelStep=xls;
        yLabelScale = yScale;
        yLabelMin=ylm;
        yLabelMax=ylM;
        yLabelStep=yls;
        xMin=xm;
        xMax=xM;
        yMin=ym;
        yMax=yM;
    }
    public void standardLabels() {
        //determine scales
        double xRange = xMax-xMin;
        // Dividing by 20.1 keeps the range within about 20 units of the scale. For example, range
        // 1 gives log10(1/20.1) ≈ -1.30, with a ceiling of -1, so labels count tenths. The range
        // must be positive, because a zero or negative range has no finite logarithm.
        xLabelScale = Math.round((float)Math.ceil(Math.log((xRange)/20.1)/Math.log(10)));
        // The range is measured in tens of scale units to pick the step. Range 1 at scale -1 gives
        // 1, so the step is 5. Range 0.6 gives step 2, and 0.3 gives step 1.
        if ((xRange)/Math.pow(10,xLabelScale+1)<0.5)
            xLabelStep=1;
        else if ((xRange)/Math.pow(10,xLabelScale+1)<1)
            xLabelStep=2;
        else
            xLabelStep=5;
        // The 0.0001 slack stops rounding noise from pulling an end label inward. For 0 to 1 at
        // scale -1 the labels run from 0 to 10.
        xLabelMin = Math.round((float)Math.ceil(xMin/Math.pow(10,xLabelScale)-0.0001));
        xLabelMax = Math.round((float)Math.floor(xMax/Math.pow(10,xLabelScale)+0.0001));
        double yRange = yMax-yMin;
        yLabelScale = Math.round((float)Math.ceil(Math.log(yRange/20.1)/Math.log(10)));
        if (yRange/Math.pow(10,yLabelScale+1)<0.5)
            yLabelStep=1;
        else if (yRange/Math.pow(10,yLabelScale+1)<1)
            yLabelStep=2;
        else
            yLabelStep=5;
        yLabelMin = Math.round((float)Math.ceil(yMin/Math.pow(10,yLabelScale)-0.0001));
        yLabelMax = Math.round((float)Math.floor(yMax/Math.pow(10,yLabelScale)+0.0001));

        // skip the first y label if it would collide with the first x label near the origin
        int axlMin = (xLabelMin / xLabelStep)*xLabelStep;
        // Integer division truncates toward zero, so adding one step when the result is below the
        // minimum gives the first multiple at or above it. Minimum 3 with step 5 gives 5, and -7
        // gives -5.
        if (axlMin < xLabelMin) axlMin += xLabelStep;
        int aylMin = (yLabelMin / yLabelStep)*yLabelStep;
        if (aylMin < yLabelMin) aylMin += yLabelStep;
        // For 0 to 1 on both axes, both first multiples are 0, which falls inside the 4% and 3%
        // margins. So yLabelMin moves from 0 to 5, which is the 0.5 label.
        if (axlMin*Math.pow(10,xLabelScale) - xMin < 0.04*xRange
                && aylMin*Math.pow(10,yLabelScale) - yMin < 0.03*yRange
                )
            yLabelMin += yLabelStep;
    }
}
