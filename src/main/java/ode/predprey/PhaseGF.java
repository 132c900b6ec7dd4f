package ode.predprey;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**This Class draws the phase plane*/
public class PhaseGF extends JPanel {
    /**<b>Colour of the phase plane's background</b>*/
    private static final Color   GRAPH_BACKGROUND_COLOR = Color.white;
    /**<b>Colour of axes (ticks included)</b>*/
    private static final Color        AXES_COLOR        = Color.darkGray;
    /**<b>Font of the axis labels and names (null keeps the current font)</b>*/
    private static final Font          AXES_FONT        = null;
    /**<b>X axis name</b>*/
    private static final String       X_AXIS_NAME       = "x";
    /**<b>Y axis name</b>*/
    private static final String       Y_AXIS_NAME       = "y";
   
    private PredPrey app;
    private GraphParameters params;

    /**
     * One axis label: its laid-out text and the axis value in real units where its tick is drawn.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    private int pWidth, pHeight;    // size of the plotting area
    private int pLeft, pTop;        // offset of the plotting area
    private boolean isBlank;            // don't draw any points, just clear the graph
    /**
     * Label layouts and plot margins depend on the font and on the component size, so they are
     * rebuilt only when this is set.
     */
    private boolean doFullRepaint;      // whether to (re)calculate the labels
    private ArrayList xLabels, yLabels; // labels: values and text layouts

    private TextLayout xAxisName, yAxisName;
    private int sPTop, sPRight;         // space between the axis ends and the axis names
    
    PhaseGF(PredPrey applet) 
    {
        
        setOpaque(true);
        
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 0, 4, 4), "Phase Portrait", TitledBorder.CENTER, TitledBorder.BELOW_TOP), BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
        app=applet;
        params = new GraphParameters();
        isBlank = true;
        doFullRepaint = true;
        // A resize changes pWidth and pHeight, so the margins and labels have to be worked out
        // again before the next paint.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                doFullRepaint = true; // must recalculate labels, width, height, etc.
                repaint(); //(and will paint a blank graph if that is still true)
            }
        });
    }
   
    /**
     * Works out the label texts and the plot margins: pLeft and pTop are offsets from the insets,
     * and pWidth and pHeight are what is left. Both label lists are replaced on every call.
     */
    private void calculateLabels(Graphics2D g) {
        // axis names
        AttributedString yAxisAttStr=new AttributedString(Y_AXIS_NAME,g.getFont().getAttributes());
        yAxisName=new TextLayout(yAxisAttStr.getIterator(),g.getFontRenderContext());
        AttributedString xAxisAttStr=new AttributedString(X_AXIS_NAME,g.getFont().getAttributes());
        xAxisName=new TextLayout(xAxisAttStr.getIterator(),g.getFontRenderContext());

        // first y label is the first multiple of the step at or above the minimum
        int yLabelVal=(params.yLabelMin/params.yLabelStep)*params.yLabelStep;
        // Integer division truncates toward zero, so for negative values the result can fall below
        // the minimum and has to be bumped up one step. Min -7, step 5 gives -5; min 7 gives 5
        // then 10.
        if(yLabelVal<params.yLabelMin)
            yLabelVal += params.yLabelStep;
        yLabels = new ArrayList();
        Label yLabel=null; // stored outside loop as we need it again
        for(;yLabelVal<=params.yLabelMax;yLabelVal += params.yLabelStep) {
            StringBuffer yltsb = new StringBuffer();
            int tVal=yLabelVal;
            if(tVal<0) {
                tVal *= (-1);
                yltsb.append("-");
            }
            switch(params.yLabelScale) {
            case -1:
                // label values are tenths, so print the number as x.y
                //  from the quotient and remainder to avoid loss of precision
                yltsb.append(String.valueOf(tVal/10));
                yltsb.append(".");
                // tVal was made non-negative above, so the remainder is a single digit: 25 prints
                // "2.5".
                yltsb.append(String.valueOf(tVal%10));
                break;
            case 0:
                // numbers do not need to be scaled, just print them
                yltsb.append(String.valueOf(tVal));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // small enough to print the full scaled integer value
                yltsb.append(String.valueOf((int)(Math.pow(10,params.yLabelScale))*tVal));
                break;
            default:
                // other scales use an exponent
                yltsb.append(String.valueOf(tVal));
                if(tVal!=0) {
                    yltsb.append("e");
                    // Other scales write the scale itself as the exponent, so scale
                    // 5 with tVal 3 prints "3e5".
                    yltsb.append(String.valueOf(params.yLabelScale));
                }
                break;
            }
            
            AttributedString yAttStr=new AttributedString(yltsb.toString(),g.getFont().getAttributes());
            yLabel=new Label();
            yLabel.str=new TextLayout(yAttStr.getIterator(),g.getFontRenderContext());
            yLabel.value = yLabelVal*Math.pow(10,params.yLabelScale);
            yLabels.add(yLabel);
        }

        // leave space above the top y label for half its height and for the axis name
        pTop = 4; // space on the length of the axis
        if(yLabel!=null) {
            // Room for half the top label's height, since labels are centred on their ticks.
            pTop = (int) Math.round(pTop+yLabel.str.getBounds().getHeight()*0.5); // add space for y-axis label
        }
        sPTop = pTop;
        // Puts the gap sPTop both above and below the axis name, which is drawn between the two.
        pTop = (pTop*2)+ (int) Math.round(yAxisName.getBounds().getHeight()); // double space and place name in between

        // left space is the width of the widest y label
        pLeft = 0;
        for(ListIterator yLabelItr = yLabels.listIterator(); yLabelItr.hasNext();) {
            yLabel=(Label)yLabelItr.next();
            if(pLeft<yLabel.str.getBounds().getWidth())
                pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
        }
        // 3 pixels of gap before the label, 1 pixel of tick width and 3 pixels of tick.
        pLeft += 7; // 3 space to label, 1 space of width of tick, 3 space of tick

        // first x label is the first multiple of the step at or above the minimum
        int xLabelVal=(params.xLabelMin/params.xLabelStep)*params.xLabelStep;
        if(xLabelVal<params.xLabelMin)
            xLabelVal += params.xLabelStep;
        // calculate X axis / horizontal labels
        xLabels = new ArrayList();
        Label xLabel = null;
        for(;xLabelVal<=params.xLabelMax;xLabelVal += params.xLabelStep) {
            StringBuffer xltsb = new StringBuffer();
            int tVal=xLabelVal;
            if(tVal<0) {
                tVal *= (-1);
                xltsb.append("-");
            }
            switch(params.xLabelScale) {
            case -1:
                xltsb.append(String.valueOf(tVal/10));
                xltsb.append(".");
                xltsb.append(String.valueOf(tVal%10));
                break;
            case 0:
                xltsb.append(String.valueOf(tVal));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                xltsb.append(String.valueOf((int)(Math.pow(10,params.xLabelScale))*tVal));
                break;
            default:
                // other scales use an exponent
                xltsb.append(String.valueOf(tVal));
                if(tVal!=0) {
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                }
                break;
            }
            AttributedString xAttStr=new AttributedString(xltsb.toString(),g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(),g.getFontRenderContext());
            xLabel.value = xLabelVal*Math.pow(10,params.xLabelScale);
            xLabels.add(xLabel);
        }

        // as we need to read off the right-most xlabel (calculated last)
        int pRight = 4; // space on the length of the axis
        if(xLabel!=null)
            // leave space for half the width of the right-most label
            pRight = (int) Math.round(pRight+xLabel.str.getBounds().getWidth()*0.5);
        sPRight = pRight;
        pRight = (pRight*2) + (int) Math.round(xAxisName.getBounds().getWidth()); // double space and place name in between

        // bottom space is the height of the tallest x label
        int pBottom = 0;
        for(ListIterator xLabelItr = xLabels.listIterator(); xLabelItr.hasNext();) {
            xLabel=(Label)xLabelItr.next();
            if(pBottom<xLabel.str.getBounds().getHeight())
                pBottom = (int) Math.round(Math.ceil((double)xLabel.str.getBounds().getHeight()));
        }
        pBottom += 7; // 3 space to top of tick, 1 space of width of tick, 3 space at bottom

        // set physical width and height of plotting area
        pWidth = getWidth() - getInsets().left-getInsets().right-pLeft-pRight;
        pHeight = getHeight()-getInsets().top-getInsets().bottom-pTop-pBottom;
    }

    /**
     * Draws the part of the line through startP and endP that lies inside the params range. When
     * segmentOnly is set, it also cuts it back to the two points. The points are in data units and
     * are converted here.
     */
    private void drawLine(Graphics2D g, Point2D startP, Point2D endP, boolean segmentOnly) {
        if(startP.getX()==endP.getX()) {
            // vertical line (x value is constant)
            if(startP.getX() < params.xMin || startP.getX() > params.xMax)
                return; // line is off screen
            if (startP.getY() == endP.getY()) {
                // just draw a single point
                if (endP.getY() >= params.yMin && endP.getY() <= params.yMax) {
                    // Start and end coincide, so a zero-length line is drawn to mark a single
                    // point.
                    Line2D drawLine = new Line2D.Double(xConvertToPD(startP.getX()), yConvertToPD(startP.getY()), xConvertToPD(startP.getX()), yConvertToPD(startP.getY()));
                    g.draw(drawLine);
                }
                return;
            }
            // remember, x is the same for both ends!
            double yOne = params.yMin;
            double yTwo = params.yMax;
            // for a segment, clip to the segment's ends
            if (segmentOnly) {
                // swap points round to be sorted
                if (startP.getY() > endP.getY()) {
                    Point2D swapPoint = endP;
                    endP = startP;
                    startP = swapPoint;
                }
                // make adjustments (truncations)
                if (startP.getY() > yOne) {
                    yOne = startP.getY();
                    if(yOne>params.yMax)
                        return;
                }
                if (endP.getY() < yTwo) {
                    yTwo = endP.getY();
                    if(yTwo < params.yMin)
                        return;
                }
            }
            Line2D drawLine = new Line2D.Double(xConvertToPD(startP.getX()), yConvertToPD(yOne), xConvertToPD(startP.getX()), yConvertToPD(yTwo));
            g.draw(drawLine);
            return;
        }
        // general line: clip the infinite line to the plotting range
        double slope = ((double) (endP.getY() - startP.getY())) / ((double) (endP.getX() - startP.getX()));
        double startX = params.xMin; // starting value of x
        double startY = (startP.getY() + ((startX - startP.getX()) * slope)); // in line with the equation for a straight line
        // if startY is outside the y range, move the start along the line until it enters the range (if it does)
        if(startY>params.yMax) {
            // Above the range at xMin with a rising line, so it never comes down into the range.
            if(slope>=0) {
                return; // line will not intersect the range of interest
            } else {
                startY = params.yMax;
                startX = startP.getX()+((startY-startP.getY())/slope);
            }
        } else if(startY<params.yMin) {
            if(slope<=0) {
                return; // line will not intersect the range of interest
            } else {
                startY = params.yMin;
                startX = startP.getX()+((startY-startP.getY())/slope);
            }
        }
        // the line enters the y range only beyond the x range
        if(startX>=params.xMax) {
            return;
        }
        // now adjust endX and endY
        double endX = params.xMax;
        double endY = (startY + ((endX - startX) * slope));
        if(endY>params.yMax) {
            endY = params.yMax;
            // Slope is non-zero here: a flat line starting inside the y range stays inside it.
            endX = startX+((endY-startY)/slope);
        } else if (endY<params.yMin) {
            endY = params.yMin;
            endX = startX+((endY-startY)/slope);
        }
        // for a segment, clip to the segment's ends
        if(segmentOnly) {
            // sort the points by x
            if(startP.getX()>endP.getX()) { // swap round
                Point2D swapP = endP;
                endP = startP;
                startP = swapP;
            }
            if(startP.getX()>startX) {
                startX = startP.getX();
                startY = startP.getY();
                // The clipped start lies outside the plot, which means the whole segment is off
                // screen.
                if(startX>params.xMax || startY<params.yMin || startY>params.yMax) {
                    return;
                }
            }
            if(endP.getX()<endX) {
                endX = endP.getX();
                endY = endP.getY();
                // if not within x range, or y range
                if(endX<params.xMin || endY<params.yMin || endY>params.yMax) {
                    return;
                }
            }
        }
        Line2D drawLine = new Line2D.Double(xConvertToPD(startX), yConvertToPD(startY), xConvertToPD(endX), yConvertToPD(endY));
        g.draw(drawLine);
    }

    @Override
    public void paintComponent(Graphics oldG) {
        // The border drawn by super must be in place before the translate into the insets.
        super.paintComponent(oldG); // paints the background, border etc
        Graphics2D g = (Graphics2D) oldG;
        // save Graphics settings that will be changed
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        g.translate(getInsets().left, getInsets().top);
        if(AXES_FONT!=null) g.setFont(AXES_FONT); // null means keep the current font

        Rectangle2D backgroundR = new Rectangle2D.Double(0,0,getWidth()-getInsets().left-getInsets().right,getHeight()-getInsets().top-getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        // Settings are put back on this early return too, since the Graphics is shared with the
        // rest of the paint.
        if(isBlank) { // clears graph before any data is actually processed
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
        }
        // only calculated on a redraw of the whole graph
        if(doFullRepaint) {
            calculateLabels(g);
            doFullRepaint=false;
        }

        // write y-axis stuff
        g.setColor(PredPrey.PREDATOR_COLOR);

        yAxisName.draw(g,
            (float)((pLeft-yAxisName.getBounds().getWidth()/2L)-yAxisName.getBounds().getX()+1L),
            (float)(sPTop-yAxisName.getBounds().getY()));

        g.setColor(AXES_COLOR);
        Line2D yAxisLine = new Line2D.Double(pLeft,pTop,pLeft,pTop+pHeight-1);
        g.draw(yAxisLine);

        // iterate through and draw y labels
        for(ListIterator yLblItr = yLabels.listIterator(); yLblItr.hasNext();) {
            Label yLabel = (Label) yLblItr.next();
            // Screen y grows downward, so larger values have smaller offsets.
            int vCenter = yConvertToP(yLabel.value)+pTop; // if we add, we move down!
            yLabel.str.draw(g,
                (float)((pLeft-yLabel.str.getBounds().getWidth())-yLabel.str.getBounds().getX()-3L),
                (float)(vCenter-yLabel.str.getBounds().getHeight()/2L-yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(pLeft+4L,vCenter,pLeft+1L,vCenter);
            g.draw(yTick);
        }

        // write x-axis stuff
        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1,pTop+pHeight-1,pLeft+1,pTop+pHeight-1);
        g.draw(xAxisLine);
        
        for(ListIterator xLblItr = xLabels.listIterator(); xLblItr.hasNext();) {
            Label xLabel = (Label) xLblItr.next();
            int hCenter = xConvertToP(xLabel.value)+pLeft; // starting position + distance
            xLabel.str.draw(g,
                (float)(hCenter-xLabel.str.getBounds().getWidth()/2L-xLabel.str.getBounds().getX()+1L),
                (float)(pTop+pHeight+3L-xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter,pTop+pHeight-5L,hCenter,pTop+pHeight-1L);
            g.draw(xTick);
        }
        
       g.setColor(PredPrey.PREY_COLOR);
       
       // x-axis name to the right of the end of the x axis
       xAxisName.draw(g,
        (float)(pLeft+pWidth-xAxisName.getBounds().getX()+sPRight+1L),
        (float)(pTop+pHeight-(xAxisName.getBounds().getHeight()/2L)-xAxisName.getBounds().getY()));
       
        // set up for the drawing of the data
        g.translate(pLeft, pTop); // changes origin to the top of the left axis

        List solnPoints = app.getSolnPoints();
        
        // draw lines between consecutive points rather than points
        g.setColor(PredPrey.PHASE_COLOR);
        ListIterator itr = solnPoints.listIterator();
        Point2D startP, endP;
        {
            SolnPoint solnP;
            if(itr.hasNext()) solnP = (SolnPoint) itr.next();
            else solnP = null;
            // Seeds the first point. An empty list leaves solnP null, and the dereference then
            // throws.
            endP = new Point2D.Double(solnP.getY()[0], solnP.getY()[1]); // prey vs predator
        }
        while(itr.hasNext()) {
            startP = endP;
            SolnPoint solnP = (SolnPoint) itr.next();
            endP = new Point2D.Double(solnP.getY()[0],solnP.getY()[1]);
            // Each pair checks infinity on one coordinate and NaN on the other, so together they
            // cover both for both ends.
            if( (!(Double.isInfinite(startP.getX()) || Double.isNaN(startP.getY()))) && // valid data?
                (!(Double.isInfinite(startP.getY()) || Double.isNaN(startP.getX()))) &&
                (!(Double.isInfinite(endP.getX()) || Double.isNaN(endP.getY()))) &&
                (!(Double.isInfinite(endP.getY()) || Double.isNaN(endP.getX()))))
            {
                drawLine(g,startP,endP,true);
            }
        }

        g.setColor(GRAPH_BACKGROUND_COLOR);
        // Paints over the column at pWidth in the background colour, so nothing shows past the
        // right end of the axis.
        Line2D rhsCorrection = new Line2D.Double(pWidth,0,pWidth,pHeight-1);
        g.draw(rhsCorrection);

        // Restores the state saved at the start, undoing both translates.
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
        return;
    }

    void setBlank(boolean blank) {
        isBlank = blank;
        repaint(); // show the change straight away
    }

    void setParameters(GraphParameters gp) {
        // Only marks the layout for recalculation; the caller has to trigger the repaint.
        params = gp;
        doFullRepaint = true;
    }

    /** conversion methods to aid with converting to/from plot data points
     * and actual program data points, etc
     */

    /** converts from (actual) real x values to plot x points */
    public int xConvertToP(double xVal) {
        // The 0.5 offset puts value xMin at the centre of pixel 0 and xMax at pixel pWidth-1; with
        // pWidth 101 over 0..1, x 0.5 maps to 50.
        return (int) Math.round(Math.floor(0.5+
            (pWidth-1)*((double)(xVal-params.xMin)/(params.xMax-params.xMin))));
        // -1 is because pHeight/pWidth are measured from the 0th element
    }
    public double xConvertToPD(double xVal) {
        return 0.5+(pWidth-1)*((double)(xVal-params.xMin)/(params.xMax-params.xMin));
    }

    /** converts from plot x points to real x values */
    public double xConvertToR(double xPVal) {
        // Inverse of xConvertToPD.
        return params.xMin+(xPVal-0.5)*((params.xMax-params.xMin)/(pWidth-1));
    }

    /** converts from (actual) real y values to plot y points */
    public int yConvertToP(double yVal) {
        // Flipped so that yMax maps to 0 at the top and yMin to pHeight-1.
        return (int) Math.round(Math.floor(0.5+
            (pHeight-1)*((double)(params.yMax-yVal)/(params.yMax-params.yMin))));
        // (drawn with 0 at top)
    }
    public double yConvertToPD(double yVal) {
        return 0.5+(pHeight-1)*((double)(params.yMax-yVal)/(params.yMax-params.yMin));
    }

    /** converts from plot y points to real y values (drawn with 0 at top) */
    public double yConvertToR(double yPVal) {
        // Inverse of yConvertToPD.
        return params.yMax-(yPVal-0.5)*((params.yMax-params.yMin)/(pHeight-1));
    }
    
}
