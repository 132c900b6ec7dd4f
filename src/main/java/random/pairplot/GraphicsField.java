package random.pairplot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
    The panel which draws the random points.
 */

public class GraphicsField extends JPanel{
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR             = Color.darkGray;
    private static final Font AXES_FONT               = null;     // null uses the default font
    private        GraphParameters params;
    private        int pWidth;
    private        int pHeight;
    private        int pLeft;
    private        int pTop;
    
    /** Flag determines whether the plot needs full refresh
     */
    private        boolean doFullRepaint;
    
    /**
     * These are null until the first paint runs calculateLabels, so paintComponent must keep that
     * call before it iterates them.
     */
    private ArrayList xLabels, yLabels;
    /** The unprocessed random values (x and y
     * are stored in pairs).
     */
    private LinkedList  randomVals;
    /**
     * Label encapsulates TextLayout (String) and double (value)
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }
    
    GraphicsField(){
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),
                BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder())));
        
        // Region 0..1 on both axes; standardLabels gives scale -1, so labels run from 0.0 to 1.0
        // in steps of 0.2.
        params = new GraphParameters(0,1,0,1); // initialize it to some values.
        
        randomVals  = new LinkedList();
        doFullRepaint = true;
        
        // Repaint the panel automatically when the component is resized.
        // The labels may change, due to new width
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // need to refresh everything
                doFullRepaint = true;
                repaint();
            }
        });
     }
  
    /**
     * The x value always goes in before its y value. paintComponent reads the values two at a
     * time, so the list length must stay even.
     */
    void addPair(double x, double y){
        randomVals.add(new Double(x));
        randomVals.add(new Double(y));
    }
    
    /**
     * Builds the label lists and the margins pTop, pLeft, pBottom and pRight from their text
     * sizes, then sets pWidth and pHeight. It must run before any conversion method, because they
     * all depend on pWidth and pHeight.
     */
    private void calculateLabels(Graphics2D g){
        // Calculate where everything should be plotted
        // WHEN INSERTING THE LABELS,
        // ALWAYS USE PIXEL VALUES RELATIVE TO THE ORIGIN
        
        // DETERMINE THE MAXIMUM WIDTH OF ytickX LABELS AND THE VERTICAL POSITION OF 
        // THE 1ST xtickINFO LABEL. THE 1ST xtick INFO LABEL IS NEEDED TO DETERMINE
        // THE HORIZONTAL POSITION OF THE 1ST ytickX LABEL. THEN CREATE AN ARRAY LIST
        // OF LABELS. USE THE ARRAY LIST COUNTER AS THE MEASURE OF HOW MANY LABELS
        // WILL BE PLOTTED.
        
        int yLabelVal = (params.yLabelMin / params.yLabelStep)*params.yLabelStep; // should be an integer
                                                    /*  Set to an integer <= yLabelMin and
                                                     * that is a multiple of yLabelStep
                                                     * (i.e., there maybe values before
                                                     * yLabelMin, because yLabelVal may be less
                                                     * than yLabelMin)
                                                     */
                if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
                                                    /*  Now have yLabelVal >= yLabelMin and a integer
                                                     * multiple of the yLabelStep.
                                                     */
                yLabels = new ArrayList();  // to store the y label string and y value
                Label yLabel = null;
                while(yLabelVal <= params.yLabelMax){   // Continue drawing yLabels until
                yLabel          = new Label();      // yLabelVal > yLabelMax

                    // Create the numerical label yLabel.str
                    StringBuffer yltsb = new StringBuffer();
                    int tVal = yLabelVal;
                    if (yLabelVal < 0) {
                        tVal *= -1;
                        yltsb.append("-");
                    }
                    
                    // Scale -1 prints tenths as "a.b", for example 25 gives 2.5. Scale 1
                    // multiplies by ten. Other scales print value plus the scale as exponent.
                    switch (params.yLabelScale){
                    case -1:
                        yltsb.append(String.valueOf(tVal/10));
                        yltsb.append(".");
                        yltsb.append(String.valueOf(tVal%10));
                        break;
                    case 0:
                        yltsb.append(String.valueOf(tVal));
                        break;
                    case 1:
                        yltsb.append(String.valueOf(10*tVal));
                        break;
                    default:
                        yltsb.append(String.valueOf(tVal));
                        yltsb.append("e");
                        yltsb.append(String.valueOf(params.yLabelScale));
                    }
                    AttributedString yAttStr = new AttributedString(yltsb.toString(),
                                                        g.getFont().getAttributes());
                    yLabel.str   = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
                    yLabel.value = (double)yLabelVal * Math.pow(10,params.yLabelScale);
                    yLabels.add(yLabel);
                    
                    yLabelVal += params.yLabelStep;
                }
        pTop = 4;
        // Half the height of the last (topmost) label, so it is not clipped at the top edge.
        if (yLabel != null) // If no value has been added, i.e., yLabel == null, then
                            // keep the default value of pTop
            pTop = (int) Math.round(4.0+yLabel.str.getBounds().getHeight()/2.0);
        
        pLeft  = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()){
            yLabel = (Label)yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth())
                pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
        }
        pLeft += 7; // leave some space between the labels and the axis
        
        // Do the same for the x values
        int xLabelVal = (params.xLabelMin / params.xLabelStep)*params.xLabelStep; // should be an integer
                                                    /*  Set to an integer <= xLabelMin and
                                                     * that is a multiple of xLabelStep
                                                     * (i.e., there maybe values before
                                                     * xLabelMin, because xLabelVal may be less
                                                     * than xLabelMin)
                                                     */
                if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
                                                    /*  Now have xLabelVal >= xLabelMin and a integer
                                                     * multiple of the xLabelStep.
                                                     */
                xLabels = new ArrayList();  // to store the x label string and x value
                Label xLabel = null;
                while(xLabelVal <= params.xLabelMax){   // Continue drawing xLabels until
                xLabel          = new Label();      // xLabelVal > xLabelMax

                    // Create the numerical label xLabel.str
                    StringBuffer xltsb = new StringBuffer();
                    int tVal         = xLabelVal;
                    
                    if (xLabelVal < 0) {
                        tVal *= -1;
                        xltsb.append("-");
                    }
                    
                    switch (params.xLabelScale){
                    case -1:
                        xltsb.append(String.valueOf(tVal/10));
                        xltsb.append(".");
                        xltsb.append(String.valueOf(tVal%10));
                        break;
                    case 0:
                        xltsb.append(String.valueOf(tVal));
                        break;
                    case 1:
                        xltsb.append(String.valueOf(10*tVal));
                        break;
                    default:
                        xltsb.append(String.valueOf(tVal));
                        xltsb.append("e");
                        xltsb.append(String.valueOf(params.xLabelScale));
                    }
                    AttributedString xAttStr = new AttributedString(xltsb.toString(),
                                                        g.getFont().getAttributes());
                    xLabel.str   = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
                    xLabel.value = (double)xLabelVal * Math.pow(10,params.xLabelScale);
                    xLabels.add(xLabel);
                    
                    xLabelVal += params.xLabelStep;
                }
        // Half the width of the last (rightmost) x label is reserved on the right so it fits.
        int pRight = 4;
        if (xLabel != null)
            pRight      = (int)Math.round(4.0+ xLabel.str.getBounds().getWidth()/2.0);
        
        int pBottom    = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()){
            xLabel = (Label)xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight())
                pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
        }
        pBottom += 7; // leave some space between the labels and the axis
        
        // It can become zero or negative in a small panel. With a width of 1, the conversions
        // divide by pWidth-1 = 0.
        pWidth     = getWidth()-getInsets().left-getInsets().right-pLeft-pRight;

        pHeight    = getHeight()-getInsets().top-getInsets().bottom-pTop-pBottom;
    }

    
    
    /** If doFullRepaint, then some calculations are required to print the labels
     */
    @Override
    public void paintComponent(Graphics oldG){
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D)oldG;
        Color saveC   = g.getColor();
        java.awt.Font saveF   = g.getFont();
        java.awt.geom.AffineTransform saveT = g.getTransform();
        
        g.translate(getInsets().left, getInsets().top);
                
        // Set a specified font for this pane, if it is implemented.
        // Otherwise use the font inherited by this pane
        if (AXES_FONT!=null) g.setFont(AXES_FONT);
        
        // The labels are recomputed only after construction or a resize. Changing params elsewhere
        // needs doFullRepaint set before the labels change.
        if (doFullRepaint){
            calculateLabels(g);
            doFullRepaint = false;
        }
        
        // First draw a rectangular area on which the axes, etc will rest
        Rectangle2D backgroundR = new Rectangle2D.Double(0.0, 0., getWidth()-getInsets().left-getInsets().right, getHeight()-getInsets().top-getInsets().bottom);
        g.setColor(this.GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        g.setColor(AXES_COLOR);
        
        // Draw y-axis
        Line2D yAxisLine = new Line2D.Double(pLeft,pTop,pLeft,pTop+pHeight-1);    // draw from (top left) to (bottom left)
        g.draw(yAxisLine);
        
        // Draw the following on the y axis
        // (a) ytick Labels,
        // (b) tick marks on the left y-axis (observe the side of the y-axis that the labels or ticks are on)
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()){
            Label yLabel = (Label)yLblItr.next();
            int vCenter = this.yConvertToP(yLabel.value)+pTop; // vCenter still relative to top of y axis
            yLabel.str.draw(g, 
                (float)(pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()-3.0),
                (float)(vCenter-yLabel.str.getBounds().getHeight()/2.0-yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(pLeft+4.0, vCenter, pLeft+1.0, vCenter);
            g.draw(yTick);
        }
        
        // Draw x-axis
        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, pLeft+1, pTop+pHeight-1);
        g.draw(xAxisLine);
        
        // Draw the following on the x axis
        // (a) xtick Labels
        // (b) tick marks on the axis where a label was drawn
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()){
            Label xLabel = (Label)xLblItr.next();
            int hCenter = this.xConvertToP(xLabel.value)+pLeft;    // hCenter still relative to left edge of drawing area
            xLabel.str.draw(g,
                            (float)(hCenter-xLabel.str.getBounds().getWidth()/2.0-xLabel.str.getBounds().getX()+1.0),
                            (float)(pTop+pHeight+3.0-xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter, pTop+pHeight-5.0, hCenter, pTop+pHeight-1.0);
            g.draw(xTick);
        }
        
        // Set the drawing area (for the plot data) for the rest of the drawing operations
        g.translate(pLeft,pTop);    // Now (0,0) is the upper left corner of the drawing area for the random number pairs
        
        // Paint the rightmost column of (pHeight) pixels with background color,
        // as a result the rhs of the box around the plotting area will be removed
        g.setColor(this.GRAPH_BACKGROUND_COLOR);
        // Drawn after the translate, so x = pWidth is the column just right of the plot area.
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0., pWidth, pHeight-1);
        g.draw(rhsCorrection);
        
        // Plot the random points
        g.setColor(PairPlot.POINT_COLOR);
        ListIterator rndValItr = randomVals.listIterator();
        // Assumes pairs; an odd count would make the second next() throw NoSuchElementException.
        while (rndValItr.hasNext()){
            double xDbl = ((Double) rndValItr.next()).doubleValue() ;
            double yDbl = ((Double) rndValItr.next()).doubleValue() ;
            int xPxl = xConvertToP(xDbl);
            int yPxl = yConvertToP(yDbl);
            // A 2x2 square centred on the pixel, drawn and filled so it is visible at any
            // antialias setting.
            Rectangle2D point = new Rectangle2D.Double(xPxl-1, yPxl-1, 2., 2.);
            g.draw(point);
            g.fill(point);
        }
        
        // Restores the transform, font and colour so the caller's Graphics is left as it was
        // received.
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }
    
    
    /**
     * Removes the old values from the graphic and repaints it.
     */
    void reset(){
            randomVals.clear();
            repaint();
        }

    /** Converts an x-value into a pixel coordinate
     */
    public int xConvertToP(double xVal)  {
        // Maps xMin to 0 and xMax to pWidth-1. The added 0.5 followed by floor rounds to the
        // nearest pixel. Example: pWidth 101, x 0.5 on 0..1 gives 50.
        return ((int)  Math.round (Math.floor(.5+(pWidth-1)*((xVal-params.xMin)/(params.xMax-params.xMin)))));
    }
    
    /** Converts an x-value into a pixel coordinate
     * and retains floating point precision.
     */
    public double xConvertToPD(double xVal)  {
        // Keeps the 0.5 offset, so this is the pixel centre; xConvertToR removes it again.
        return ((double) (.5+        (pWidth-1) * (xVal-params.xMin)/(params.xMax-params.xMin)));
    }    

    /** Converts an exact pixel coordinate into a x real value
     */
    public double xConvertToR(double xPVal)  {
        return (params.xMin+ (xPVal-.5) * (params.xMax-params.xMin)/(pWidth-1));
    }
        
    /** Converts a y-value into a pixel coordinate
     */
    public int yConvertToP(double yVal)  {
        // The y axis is inverted: yMax maps to 0 at the top and yMin to pHeight-1.
        return ((int)  Math.round (Math.floor(.5+(pHeight-1)*((params.yMax-yVal)/(params.yMax-params.yMin)))));
    }

    /** Converts a y-value into a pixel coordinate
     * and retains floating point precision.
     */
    public double yConvertToPD(double yVal)  {
        return (.5+        (pHeight-1) * (params.yMax-yVal)/(params.yMax-params.yMin));
    }

    /** Converts an exact pixel coordinate into a y real value
     */
    public double yConvertToR(double yPVal)  {
        // Inverse of yConvertToPD: pixel 0.5 returns yMax.
        return ((double) (params.yMax-(yPVal-.5)*(params.yMax-params.yMin)/(pHeight-1)));
    }
    
}
