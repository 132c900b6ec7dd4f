/*
 * Draws a phase portrait panel with axes, numeric tick labels and a polyline through the first two
 * state components of the solution points supplied by the Symplectic app. Axis ranges and label
 * settings come from a GraphParameters object. Label text, margins and the plotting rectangle size
 * are computed lazily by calculateLabels during painting, whenever a resize or new parameters has
 * set doFullRepaint. paintComponent draws the axes, then moves the origin to the plot rectangle
 * and passes each consecutive point pair to drawLine, which clips it to the data ranges and maps
 * it to pixels through the convert methods.
 */
package ode.symplectic;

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

public class PhaseGF extends JPanel {

    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * When null, the font already set on the graphics is kept, and calculateLabels measures text
     * in that font.
     */
    private static final Font AXES_FONT = null;
    
    // Drawn at axes endpoints
    private static final String X_AXIS_NAME = "x";
    private static final String Y_AXIS_NAME = "y";

    private Symplectic app;
    
    private GraphParameters params;

    /**
     * Both sizes are set by calculateLabels from the panel size, so they are valid only after the
     * first non-blank paint.
     */
    private int pWidth; // Width of the plotting rectangle
    private int pHeight; // Height of the plotting rectangle
    /**
     * These offsets are measured from the inner corner of the border insets, because painting
     * translates by the insets first.
     */
    private int pLeft; // px-coordinate of left edge of the plotting rectangle 
    private int pTop; // px-coordinate of top edge of the plotting rectangle
    
    private boolean isBlank; // When true, the graph is blank---transitions to
                             // false when a model is first calculated
    private boolean doFullRepaint; // On resize and on new parameters, the
                                   // labels are recalculated and the graph
                                   // redrawn
    
    private ArrayList<Label> xLabels; // List of labels for the xAxis
    private ArrayList<Label> yLabels; // List of labels for the yAxis    
    private TextLayout xAxisName;
    private TextLayout yAxisName;
    
    private int sPTop; // px-coordinate of where the center of yAxisName text is placed
    private int sPRight; // px-coordinate of where the center of xAxisName text is placed
    
    /**
     * Pairs a formatted tick label with the data value it marks; the value fixes the tick's
     * position through the convert methods.
     */
    private static class Label {
        private TextLayout text; // Axis label as TextLayout
        private double value; // Corresponding real value
    }
    
    /**
     * Starts blank with default GraphParameters; the listener marks the layout stale on every
     * resize, because the plot size depends on the panel size.
     */
    PhaseGF(Symplectic applet) {
        
        setOpaque(true);

        setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder(
                                BorderFactory.createEmptyBorder(
                                        0,0,4,4), "Phase Portrait",
                                      TitledBorder.CENTER, TitledBorder.BELOW_TOP),
                        BorderFactory.createCompoundBorder(
                                BorderFactory.createRaisedBevelBorder(),
                                BorderFactory.createLoweredBevelBorder())));
        
        app = applet;
        
        params = new GraphParameters();
        
        isBlank = true;
        doFullRepaint = true;
        
        
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });
        
    }
    
    /**
     * Builds axis-name and tick-label layouts with the graphics' font render context, then derives
     * margins from their measured bounds. The top and right margins leave room for half of the
     * last label plus the axis name. The left and bottom margins fit the widest or tallest label
     * plus 7 px. What remains of the panel becomes the plotting rectangle.
     */
    private void calculateLabels(Graphics2D g) {
        // Get the axes names
        AttributedString yAxisAttStr = new AttributedString(Y_AXIS_NAME,
                g.getFont().getAttributes());
        yAxisName = new TextLayout(yAxisAttStr.getIterator(),
                g.getFontRenderContext());
        AttributedString xAxisAttStr = new AttributedString(X_AXIS_NAME,
            g.getFont().getAttributes());
        xAxisName = new TextLayout(xAxisAttStr.getIterator(),
                g.getFontRenderContext());
        
        // Calculate the y-axis labels
        
        int yLabelVal = (params.yLabelMin/params.yLabelStep)*params.yLabelStep;
        // Integer division truncates toward zero, so the product is the nearest step multiple
        // toward zero; for a positive minimum that is not on a step it falls below and one step is
        // added. Example: min 7, step 5 gives 5, then 10; min -7 gives -5 directly.
        if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
        
        yLabels = new ArrayList<Label>();
        Label yLabel = null;
        
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            
            // The sign is written separately and tVal made non-negative, so the digit formatting
            // below only ever sees magnitudes.
            int tVal = yLabelVal;
            if (tVal<0) {
                tVal = tVal*-1;
                yltsb.append("-");
            }
            
            switch (params.yLabelScale) {
                
            // Example: 25 prints as 2.5, and -25 as -2.5 because the minus sign was already
            // appended.
            case -1: // one decimal place
                yltsb.append(String.valueOf(tVal/10));
                yltsb.append(".");
                yltsb.append(String.valueOf(tVal%10));
                break;
            case 0: // noscale
                yltsb.append(String.valueOf(tVal));
                break;
            case 1: // x10
            case 2: // x100
            case 3: // x1000
            case 4: // x10^4
                // The int cast binds to the power only, so 3 at scale 2 prints as 300.
                yltsb.append(String.valueOf(
                        (int) Math.pow(10.0,params.yLabelScale)*tVal));
                break;
            default:
                // Larger or more negative scales use e-notation. Both positive and negative
                // scales print the scale itself as the exponent.
                yltsb.append(String.valueOf(tVal));
                if (tVal != 0) {
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                }
                break;
            }
            
            AttributedString yAttStr = new AttributedString(yltsb.toString(),
                    g.getFont().getAttributes());
            
            yLabel = new Label();
            yLabel.text = new TextLayout(yAttStr.getIterator(),
                    g.getFontRenderContext());
            // The data value is the label integer times 10^scale, e.g. 25 at scale -1 is 2.5,
            // matching the printed text.
            yLabel.value = yLabelVal*Math.pow(10.0,params.yLabelScale);
            
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }
        
        // The last label built is the topmost one; half its height overhangs the axis top, and 4
        // px is added as padding.
        pTop = 4; // minimum
        
        if (yLabel != null) {
            pTop = (int) Math.round(4.0+yLabel.text.getBounds().getHeight()/2.0);
        }
        
        // sPTop is where the top edge of the y-axis name is drawn; the margin is then doubled and
        // grows by the name's height so the axis starts below the name. Example: a label 10 px
        // high gives sPTop 9 and pTop 18 plus the name height.
        sPTop = pTop;
        
        pTop += pTop;
        pTop += (int) Math.round(yAxisName.getBounds().getHeight());

        // Calculate the horizontal offset needed
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            // Keeps the widest label width, rounded up to whole pixels.
            if (pLeft < yLabel.text.getBounds().getWidth()) {
                pLeft = (int) Math.round(
                        Math.ceil(yLabel.text.getBounds().getWidth()));
            }
        }
        // The extra room holds the 3 px gap that paintComponent leaves between the labels and the
        // axis line.
        pLeft += 7;
        
        // Calculate the x-axis labels
        
        int xLabelVal = (params.xLabelMin/params.xLabelStep)*params.xLabelStep;
        // Same start rule as for the y labels.
        if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
        
        xLabels = new ArrayList<Label>();
        Label xLabel = null;
        
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            
            int tVal = xLabelVal;
            if (tVal<0) {
                tVal = tVal*-1;
                xltsb.append("-");
            }
            
            switch (params.xLabelScale) {
                
            case -1: // one decimal place
                xltsb.append(String.valueOf(tVal/10));
                xltsb.append(".");
                xltsb.append(String.valueOf(tVal%10));
                break;
            case 0: // noscale
                xltsb.append(String.valueOf(tVal));
                break;
            case 1: // x10
            case 2: // x100
            case 3: // x1000
            case 4: // x10^4
                xltsb.append(String.valueOf(
                        (int) Math.pow(10.0,params.xLabelScale)*tVal));
                break;
            default:
                xltsb.append(String.valueOf(tVal));
                if (tVal != 0) {
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                }
                break;
            }
            
            AttributedString xAttStr = new AttributedString(xltsb.toString(),
                    g.getFont().getAttributes());
            
            xLabel = new Label();
            xLabel.text = new TextLayout(xAttStr.getIterator(),
                    g.getFontRenderContext());
            xLabel.value = xLabelVal*Math.pow(10.0,params.xLabelScale);
            
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        
        // Half the width of the last, rightmost x label overhangs the axis end; sPRight is that
        // half plus 4 and becomes the gap before the x-axis name, whose width is then added.
        int pRight = 4; // minimum
        
        if (xLabel != null) {
            pRight =
                (int) Math.round(4.0+xLabel.text.getBounds().getWidth()/2.0);
        }
        
        sPRight = pRight;
        
        pRight += pRight;
        pRight += (int) Math.round(xAxisName.getBounds().getWidth());

        // Calculate the vertical offset needed
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.text.getBounds().getHeight()) {
                pBottom = (int) Math.round(Math.ceil(
                        xLabel.text.getBounds().getHeight()));
            }
        }
        // x labels are drawn 3 px below the plot rectangle, inside this margin.
        pBottom += 7;
        
        // These sizes feed every convert method, so the data-to-pixel mapping changes each time
        // labels are recalculated.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft
                   - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop
                  - pBottom;
    }
    
    /**
     * Draws the part of a line, or with segmentOnly the part of the segment startP to endP, that
     * lies inside the data box xMin..xMax by yMin..yMax; inputs are data coordinates and the
     * output is drawn in plot-rectangle pixels.
     */
    private void drawLine(Graphics2D g, Point2D startP,
            Point2D endP, boolean segmentOnly) {
        
        // Equal x values would make the slope infinite, so vertical lines are handled on their
        // own.
        if (startP.getX() == endP.getX()) {
            
            // Vertical line
            
            if (startP.getX() < params.xMin || startP.getX() > params.xMax) {
                return;
            }
            
            if (startP.getY() == endP.getY()) {
                // Degenerate line
                if (endP.getY() >= params.yMin && endP.getY() <= params.yMax) {
                    Line2D drawLine = new Line2D.Double(
                            xConvertToPD(startP.getX()), 
                            yConvertToPD(startP.getY()),
                            xConvertToPD(startP.getX()),
                            yConvertToPD(startP.getY()));
                    g.draw(drawLine);
                }
                return;
            }
            
            double yOne, yTwo;
            
            yOne = params.yMin;
            yTwo = params.yMax;
            
            // Sorting by y makes startP the lower end; the span is then narrowed to the segment,
            // and an empty overlap with yMin..yMax draws nothing.
            if (segmentOnly) {
                if (startP.getY() > endP.getY()) {
                    Point2D swapPoint = endP;
                    endP = startP;
                    startP = swapPoint;
                }
                
                if (startP.getY() > yOne) {
                    yOne = startP.getY();
                    if (yOne > params.yMax) {
                        return;
                    }
                }
                if (endP.getY() < yTwo) {
                    yTwo = endP.getY();
                    if (yTwo < params.yMin) {
                        return;
                    }
                }
            }
            
            Line2D drawLine = new Line2D.Double(xConvertToPD(startP.getX()),
                    yConvertToPD(yOne),
                    xConvertToPD(startP.getX()), yConvertToPD(yTwo));
            
            g.draw(drawLine);
            
            return;
        }
        
        double slope=(endP.getY()-startP.getY())/
                                (endP.getX()-startP.getX());
        
        double startX, startY, endX, endY;
        
        startX = params.xMin;
        // The start begins where the line crosses the left edge x = xMin.
        startY = startP.getY()+(startX-startP.getX())*slope;
        
        if (startY > params.yMax) {
            // Above the top with a non-negative slope, y only grows to the right, so the line
            // never enters the box; otherwise the start slides to the top-edge crossing. The
            // mirror rule applies below the bottom.
            if (slope>=0) return;
            
            startY = params.yMax;
            startX = startP.getX()+(startY-startP.getY())/slope;
        } else if (startY < params.yMin) {
            if (slope<=0) return;
            
            startY = params.yMin;
            startX = startP.getX()+(startY-startP.getY())/slope;
        }
        
        // An entry point at or beyond the right edge leaves nothing visible.
        if (startX >= params.xMax) return;
        
        // The end is the right-edge crossing, pulled back to the top or bottom crossing if it
        // leaves the y range. Example with range 0..10 on both axes and points (2,2),(4,6): slope
        // 2 gives start (1,0) and end (6,10).
        endX = params.xMax;
        endY = startY+(endX-startX)*slope;
        
        if (endY > params.yMax) {
            endY = params.yMax;
            endX = startX+(endY-startY)/slope;
        } else if (endY < params.yMin) {
            endY = params.yMin;
            endX = startX+(endY-startY)/slope;
        }
        
        // For a segment, clipped ends that reach past the segment are replaced by the segment's
        // own endpoints, after sorting by x; if an endpoint used this way falls outside the box,
        // nothing is drawn. Continuing the example, the start becomes (2,2) and the end (4,6).
        if (segmentOnly) {
            if (startP.getX()>endP.getX()) {
                Point2D swapP = endP; endP = startP; startP = swapP;
            }
            
            if (startP.getX() > startX) {
                startX = startP.getX();
                startY = startP.getY();
                if (startX > params.xMax || startY < params.yMin || 
                        startY > params.yMax) {
                    return;
                }
            }
            if (endP.getX() < endX) {
                endX = endP.getX();
                endY = endP.getY();
                if (endX < params.xMin || endY < params.yMin || 
                        endY > params.yMax) {
                    return;
                }
            }
        }
        
        Line2D drawLine = new Line2D.Double(xConvertToPD(startX),
                yConvertToPD(startY), xConvertToPD(endX),
                yConvertToPD(endY));
        
        g.draw(drawLine);
    }
    
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        
        Graphics2D g = (Graphics2D) graphics;
        
        // Save the Graphic object's drawing state
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        
        // Position origin at the (top,left) corner of the drawable area
        g.translate(getInsets().left,getInsets().top);
        
        // The font is chosen before calculateLabels runs, so the measured bounds match the font
        // used for drawing.
        if (AXES_FONT != null) g.setFont(AXES_FONT);
        
        Rectangle2D backgroundR = new Rectangle2D.Double(0,0,
                getWidth()-getInsets().left-getInsets().right,
                getHeight()-getInsets().top-getInsets().bottom);
        
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        
        // A blank graph shows only the background and restores the saved state before leaving
        // early, so neither label work nor the solution list is touched.
        if (isBlank) {
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
        }
        
        // Layout is recalculated here rather than in setParameters or the resize listener, because
        // measuring text needs this Graphics' font render context.
        if (doFullRepaint) {
            calculateLabels(g);
            doFullRepaint = false;
        }

        // The y-axis name is centered horizontally on the axis line with its top edge at sPTop;
        // subtracting the bounds' x and y offsets turns the layout's baseline origin into its
        // visible box.
        g.setColor(Symplectic.PREDATOR_COLOR);
        // Draw the y-axis name
        yAxisName.draw(g,(float)(pLeft-(yAxisName.getBounds().getWidth()/2.0)
                - yAxisName.getBounds().getX()+1.0),
                (float) (sPTop-yAxisName.getBounds().getY()));
        
        g.setColor(AXES_COLOR);
        // Draw the y-axis
        Line2D yAxisLine = new Line2D.Double(pLeft,pTop,pLeft,pTop+pHeight-1);
        // The axis runs from the top of the plot rectangle down to its last pixel row.
        g.draw(yAxisLine);
        
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label) yLblItr.next();
            // Each label is right-aligned 3 px left of the axis and vertically centered on its
            // tick; the tick reaches from 1 to 4 px inside the plot.
            int vCenter = yConvertToP(yLabel.value)+pTop;
            // Draw the label
            yLabel.text.draw(g, (float) (pLeft-yLabel.text.getBounds().getWidth()
                    -yLabel.text.getBounds().getX()-3.0),
                    (float) (vCenter-yLabel.text.getBounds().getHeight()/2.0
                    -yLabel.text.getBounds().getY()));
            // Draw a tick
            Line2D yTick = new Line2D.Double(pLeft+4.0,vCenter,
                    pLeft+1.0,vCenter);
            g.draw(yTick);
        }
        
        // Draw the x-axis
        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1,pTop+pHeight-1,
                pLeft+1,pTop+pHeight-1);
        // The x-axis lies on the bottom pixel row of the plot rectangle, where the y-axis ends.
        g.draw(xAxisLine);
        
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label) xLblItr.next();
            // Labels are centered on their tick with their top 3 px below the plot; ticks rise 4
            // px from the axis line.
            int hCenter = xConvertToP(xLabel.value)+pLeft;
            // Draw the label
            xLabel.text.draw(g,(float) (hCenter-xLabel.text.getBounds().getWidth()
                    /2.0-xLabel.text.getBounds().getX()+1.0),
                    (float) (pTop+pHeight+3.0-xLabel.text.getBounds().getY()));
            // Draw a tick
            Line2D xTick = new Line2D.Double(hCenter,pTop+pHeight-5.0,
                    hCenter,pTop+pHeight-1.0);
            g.draw(xTick);
        }        
        
        // The x-axis name is placed sPRight px past the right end of the plot and vertically
        // centered on the x-axis.
        g.setColor(Symplectic.PREY_COLOR);
        // Draw the x-axis name
        xAxisName.draw(g,(float)(pLeft+pWidth-(xAxisName.getBounds().getX())
                +sPRight+1.0),
                (float) (pTop+pHeight-(xAxisName.getBounds().getHeight()/2.0)
                -xAxisName.getBounds().getY()));
        
        // Position the origin at the (top,left) corner of the plotting rect.
        g.translate(pLeft,pTop);
        
        // After the translate above, plot-rectangle coordinates from the convert methods map
        // straight to the device, and only the first two state components are plotted, as x and y.
        List solnPoints = app.getSolnPoints();
        
        g.setColor(Symplectic.PHASE_COLOR);
        
        // Draw a line between solution points
        ListIterator itr = solnPoints.listIterator();
        SolnPoint solnP;
        if (itr.hasNext()) {
            solnP=(SolnPoint) itr.next();
        } else { 
            solnP=null; 
        }
        
        Point2D endP = new Point2D.Double(solnP.getY()[0],solnP.getY()[1]);
        
        while (itr.hasNext()) {
            Point2D startP=endP;
            solnP=(SolnPoint) itr.next();
            endP = new Point2D.Double(solnP.getY()[0],solnP.getY()[1]);
            // A segment with any NaN or infinite coordinate is skipped, leaving a gap rather than
            // a stroke to a non-finite point.
            if (!Double.isInfinite(startP.getX()) && !Double.isNaN(startP.getX())
                    && !Double.isInfinite(startP.getY()) && !Double.isNaN(startP.getY())
                    && !Double.isInfinite(endP.getX()) && !Double.isNaN(endP.getX())
                    && !Double.isInfinite(endP.getY()) && !Double.isNaN(endP.getY()))
            {
                drawLine(g,startP,endP,true);
            }
        }

        g.setColor(GRAPH_BACKGROUND_COLOR);
        // Correct any rounding errors on the extreme of the x range that may
        // have put some of the solution outside the plot area
        Line2D rhsCorrection = new Line2D.Double(pWidth,0,pWidth,pHeight-1);        
        // The column at x = pWidth lies just right of the plot rectangle, so any stroke that
        // rounding placed one pixel past the right edge is painted over.
        g.draw(rhsCorrection);
        
        // Restore Graphic object's drawing state
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }
    
    /**
     * Repaints at once; calculateLabels then runs on the first non-blank paint after the layout
     * was marked stale.
     */
    void setBlank(boolean blank) {
        isBlank = blank;
        repaint();
    }
    
    /**
     * Only marks the layout stale; no repaint is requested here, so new ranges and labels appear
     * at the next paint.
     */
    void setParameters(GraphParameters gp) {
        params = gp;
        doFullRepaint = true;
    }
    
    /**
     * Maps a data x to the nearest integer pixel column of the plot rectangle, since floor(0.5+v)
     * rounds v to nearest. With pWidth 101 and range 0..10, x = 2.5 gives 25.
     */
    public int xConvertToP(double xVal) {
        return (int) Math.round(Math.floor(0.5+(pWidth-1)*
                ((xVal-params.xMin)/(params.xMax-params.xMin))));
    }
    
    /**
     * Continuous form whose values are pixel centers: xMin maps to 0.5 and xMax to pWidth-0.5;
     * with the numbers above, 2.5 gives 25.5.
     */
    public double xConvertToPD(double xVal) {
        return 0.5+(pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin);
    }
    
    /**
     * Inverse of xConvertToPD, so 25.5 maps back to 2.5.
     */
    public double xConvertToR(double xPVal) {
        return params.xMin+(xPVal-0.5)*(params.xMax-params.xMin)/(pWidth-1);
    }
    
    /**
     * Rows grow downward, so yMax maps to row 0 and yMin to row pHeight-1.
     */
    public int yConvertToP(double yVal) {
        return (int) Math.round(Math.floor(0.5+(pHeight-1)*
                ((params.yMax-yVal)/(params.yMax-params.yMin))));
    }
    
    /**
     * yMax maps to 0.5 and yMin to pHeight-0.5, the centers of the top and bottom rows.
     */
    public double yConvertToPD(double yVal) {
        return 0.5+(pHeight-1)*
                   (params.yMax-yVal)/(params.yMax-params.yMin);
    }

    /**
     * Inverse of yConvertToPD.
     */
    public double yConvertToR(double yPVal) {
        return params.yMax-(yPVal-0.5)*(params.yMax-params.yMin)/(pHeight-1);
    }    
}
