/*
 * Swing panel that plots three functions of one variable over the bounds in a GraphParameters,
 * with axes, tick labels and colored axis names. Callers set parameters and solutions, then clear
 * the blank flag. On each paint, calculateLabels rebuilds the label text and plot-area margins
 * when doFullRepaint is set, calculateGraph samples each function once per pixel column, and
 * everything is drawn. Resizing and setParameters both set doFullRepaint, since the margins depend
 * on component size and the labels on the bounds. The convert methods move coordinates between R
 * (data values), P (integer pixels) and PD (double pixels) inside the plot area.
 */
package ode.epidemic;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ListIterator;

import javax.swing.BorderFactory;

import math.Function;

public class GraphicsField extends javax.swing.JPanel
    {
// PRIVATE STATIC CONSTANTS

    /* The following constants determine properties relating to the appearance
     * of the axes, labels, graphs, etc.  Three colors get used for the graphs;
     * these have to match those used in defining the graphs.  If the font is
     * null, the default font is used. */

    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    private static final Font AXES_FONT = null;

    private static final String X_AXIS_NAME = "t";
    /**
     * Each name is two characters, "y" plus a subscript digit, and the glyph indices used when
     * drawing the names depend on that.
     */
    private static final String Y_AXIS_NAMES[] =
        { "y\u2081", "y\u2082", "y\u2083" };
    private static final String Y_AXIS_NAME_DIVIDER = ", ";

    /**
     * Marker points in the sample list, matched by reference and not by value, so a real point at
     * the same coordinates is never taken for one. ABOVE means the curve left through the top,
     * BELOW through the bottom, and DISCONTINUITY marks a NaN sample. Any of them ends the current
     * subpath.
     */
    private static final Point2D ABOVE = new Point2D.Double(0.,1.);
    private static final Point2D BELOW = new Point2D.Double(0.,-1.);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1.,0.);

// PRIVATE CLASSES

    private static class Label
        {
        /**
         * Text laid out with the graphics font that was current when the labels were calculated.
         */
        private TextLayout str;
        private double value; // in labeled numerical space
        }

// PRIVATE INSTANCE VARIABLES

    private GraphParameters params;

    /**
     * Plot-area size in pixels, left over after the insets and all four margins.
     */
    private int pWidth;
    private int pHeight;
    /**
     * Offset of the plot area from the inner corner of the border.
     */
    private int pLeft;
    private int pTop;
    /**
     * While blank, painting fills only the background, so solutions and labels are not needed.
     */
    private boolean isBlank;
    /**
     * Set when labels and margins must be rebuilt on the next paint.
     */
    private boolean doFullRepaint;

    private java.util.ArrayList xLabels;
    private java.util.ArrayList yLabels;
    /**
     * Three functions, indexed like the y names and colors; a non-blank paint reads all three.
     */
    private math.Function[] solnFunctions;
    private java.awt.geom.GeneralPath[] solnGraphs;

    private TextLayout xAxisName;
    private TextLayout[] yAxisNames;
    private TextLayout yAxisNameDivider;
    /**
     * Top and right margins before they are doubled; they place the y names above the plot and "t"
     * beyond its right edge.
     */
    private int sPTop;
    private int sPRight;

// CONSTRUCTORS

    GraphicsField()
        {
        // Opaque is consistent with paintComponent filling the whole inner area itself.
        this.setOpaque(true);

        this.setBorder(
            BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5,5,5,5), //Padding within the 3D Bevel
                BorderFactory.createCompoundBorder(
                    BorderFactory.createRaisedBevelBorder(), //Actual 3D Bevel
                    BorderFactory.createLoweredBevelBorder() //Raised ridge around canvas
                    )));

        this.params = new GraphParameters();
        this.isBlank = true;
        this.doFullRepaint = true;

        // Margins and plot size are derived from the component size, so a resize forces them to be
        // recomputed.
        this.addComponentListener
            ( new ComponentAdapter(){ public void componentResized(ComponentEvent e){ doFullRepaint = true; repaint(); } } );

        // Holds the last computed path per function; every non-blank paint replaces all three.
        this.solnGraphs = new java.awt.geom.GeneralPath[3];

        }

// PRIVATE NON-STATIC METHODS

    private void calculateLabels(Graphics2D g)
        {

        // The layouts use the graphics font passed in, so they follow AXES_FONT when
        // paintComponent has set it.
        AttributedString xAxisAttStr = new AttributedString(X_AXIS_NAME, g.getFont().getAttributes());
        this.xAxisName = new TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());
        AttributedString yAxisAttStrs[] = new AttributedString[3];
        this.yAxisNames = new TextLayout[3];
        for(int i = 0; i < 3; i++)
            {
            yAxisAttStrs[i] = new AttributedString(Y_AXIS_NAMES[i], g.getFont().getAttributes());
            yAxisNames[i] = new TextLayout(yAxisAttStrs[i].getIterator(), g.getFontRenderContext());
            }
        AttributedString yAxisDivAttStr = new AttributedString(Y_AXIS_NAME_DIVIDER, g.getFont().getAttributes());
        this.yAxisNameDivider = new TextLayout(yAxisDivAttStr.getIterator(), g.getFontRenderContext());

        // The width of the joined "y₁, y₂, y₃" string is used to center the names over the y axis.
        GlyphVector gv = g.getFont().createGlyphVector(g.getFontRenderContext(),
                                                       Y_AXIS_NAMES[0] + Y_AXIS_NAME_DIVIDER +
                                                       Y_AXIS_NAMES[1] + Y_AXIS_NAME_DIVIDER +
                                                       Y_AXIS_NAMES[2]);
        double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();

        // The first label is the smallest multiple of the step not below yLabelMin.
        int yLabelVal = this.params.yLabelMin/this.params.yLabelStep * this.params.yLabelStep;
        if (yLabelVal < this.params.yLabelMin)
            yLabelVal += this.params.yLabelStep;

        this.yLabels = new java.util.ArrayList();
        Label yLabel = null;
        // An empty range (min above max) adds no labels and leaves yLabel null. After the loop,
        // yLabel holds the last and highest label, which sizes the top margin.
        while (yLabelVal <= this.params.yLabelMax)
            {
            StringBuffer yltsb = new StringBuffer();

            int tVal = yLabelVal;
            // The sign is printed separately so tenths are split on the magnitude; otherwise -15
            // at scale -1 would print "-1.-5" and not "-1.5".
            if (tVal < 0)
                {
                tVal *= -1;
                yltsb.append("-");
                }
            // Scale -1 prints tenths as "d.d", 0 prints whole numbers, 1 prints tens. Other scales
            // print count e exponent, where the printed exponent equals the scale.
            switch (this.params.yLabelScale)
                {
                case (-1) :
                    yltsb.append(String.valueOf(tVal/10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                case (0) :
                    yltsb.append(String.valueOf(tVal));
                    break;
                case (1) :
                    yltsb.append(String.valueOf(10*tVal));
                    break;
                default :
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(this.params.yLabelScale));
                }
            AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // Value in data units, later turned into a pixel row by yConvertToP.
            yLabel.value = (double)yLabelVal*Math.pow(10.,this.params.yLabelScale);
            this.yLabels.add(yLabel);
            yLabelVal += this.params.yLabelStep;
            }

        // Margins around the plot area, leaving room for labels and axis names.

        this.pTop = 4;
        // Half the height of the highest label can rise above the plot top, so the margin is 4
        // plus that half.
        if(yLabel != null)
            this.pTop = (int)Math.round(4.0 + yLabel.str.getBounds().getHeight()/2.0);
        this.sPTop = this.pTop;
        // Doubling leaves a band above the labels, and the taller of the first two names or the
        // divider is added so the y names fit in it.
        this.pTop *= 2; // Leave room for Text
        this.pTop += (int)Math.round(Math.max( Math.max( this.yAxisNames[0].getBounds().getHeight(),
                                                         this.yAxisNames[1].getBounds().getHeight()),
                                               this.yAxisNameDivider.getBounds().getHeight()));

        // pLeft is the widest y label, widened so the names centered on the axis fit (half their
        // joined width minus 4), plus 7.
        this.pLeft = 0;
        ListIterator yLabelItr  = this.yLabels.listIterator();
        while( yLabelItr.hasNext() )
            {
            yLabel = (Label)yLabelItr.next();
            if ( this.pLeft < yLabel.str.getBounds().getWidth() )
                this.pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        if ( this.pLeft < totalWidth/2.0 - 4.0 )
            this.pLeft = (int)Math.round(Math.ceil(totalWidth/2.0)) - 4;
        this.pLeft += 7; // standard margin

        // Same stepping as the y labels; xLabel ends as the rightmost label.
        int xLabelVal = this.params.xLabelMin/this.params.xLabelStep * this.params.xLabelStep;
        if (xLabelVal < this.params.xLabelMin)
            xLabelVal += this.params.xLabelStep;

        this.xLabels = new java.util.ArrayList();
        Label xLabel = null;
        while (xLabelVal <= this.params.xLabelMax)
            {
            StringBuffer xltsb = new StringBuffer();

            int tVal = xLabelVal;
            if (tVal < 0)
                {
                tVal *= -1;
                xltsb.append("-");
                }
            switch (this.params.xLabelScale)
                {
                case (-1) :
                    xltsb.append(String.valueOf(tVal/10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
                    break;
                case (0) :
                    xltsb.append(String.valueOf(tVal));
                    break;
                case (1) :
                    xltsb.append(String.valueOf(10*tVal));
                    break;
                default :
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(this.params.xLabelScale));
                }
            AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = (double)xLabelVal*Math.pow(10.,this.params.xLabelScale);
            this.xLabels.add(xLabel);
            xLabelVal += this.params.xLabelStep;
            }

        // Half of the rightmost x label can overhang the plot's right edge, so it sets the right
        // margin.
        int pRight = 4;
        if(xLabel != null)
            pRight = (int)Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);
        this.sPRight = pRight;
        // Doubling plus the width of "t" leaves room for the x axis name past the labels.
        pRight *= 2; // Leave room for Text
        pRight += (int)Math.round(this.xAxisName.getBounds().getWidth());

        int pBottom = 0;
        ListIterator xLabelItr  = this.xLabels.listIterator();
        while( xLabelItr.hasNext() )
            {
            xLabel = (Label)xLabelItr.next();
            if ( pBottom < xLabel.str.getBounds().getHeight() )
                pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        pBottom += 7; // standard margin

        // These sizes drive every coordinate conversion until the next full repaint.
        this.pWidth = this.getWidth()-this.getInsets().left-this.getInsets().right-pLeft-pRight;
        this.pHeight = this.getHeight()-this.getInsets().top-this.getInsets().bottom-pTop-pBottom;

        }

    /**
     * Samples f at the center of each pixel column and returns a path in PD space. The path is
     * broken wherever f is NaN or the curve leaves the plot vertically.
     */
    private java.awt.geom.GeneralPath calculateGraph(Function f)
        {
        // Graphing properties define how the equations and data will be graphed on the screen.
        // Sampling every pixel gives the most resolved graph visually.
        final double X_DRAW_STEP = 1.; // pixels

        double lastYPVal = 0.0, xPVal, yPVal, yRVal; // PD-space
        boolean initialize = true;

        // Gives pWidth samples at x = 0.5, 1.5, ..., pWidth-0.5, which are xConvertToPD of xMin
        // and xMax at the ends.
        int drawSteps = (int)((this.pWidth-1)/X_DRAW_STEP);
        java.util.ArrayList graphPoints = new java.util.ArrayList();

        for(int step = 0; step <= drawSteps; step++)
            {
            xPVal = 0.5+step*X_DRAW_STEP;
            yRVal = f.eval(this.xConvertToR(xPVal));
            // A NaN adds a discontinuity only while a segment is running, so a run of NaNs adds a
            // single marker.
            if( java.lang.Double.isNaN(yRVal) )
                {
                if( initialize != true )
                    {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                    }
                }
            else if ( initialize == true )
                {
                // First sample after the start or a break. Inside the plot it becomes a point;
                // outside it becomes a marker. PD below 0 is above the top because rows grow
                // downward.
                lastYPVal = this.yConvertToPD(yRVal);
                if( (lastYPVal >= 0.) && (lastYPVal < (double)this.pHeight) )
                    graphPoints.add(new Point2D.Float((float)xPVal,(float)lastYPVal));
                else if( lastYPVal < 0. )
                    graphPoints.add(ABOVE);
                else // lastYPVal >= pHeight
                    graphPoints.add(BELOW);
                initialize = false;
                }
            else // graphing from (lastYPVal, yPVal)
                {
                Point2D.Float pixelPoint;
                yPVal = this.yConvertToPD(yRVal);
                if( (yPVal >= 0.) && (yPVal < (double)this.pHeight) )
                    {
                    if( lastYPVal >= (double)this.pHeight )
                        {
                        // Entering from below: the crossing is interpolated between the previous
                        // column and this one and placed on row pHeight-1, the last row inside the
                        // plot.
                        pixelPoint = new Point2D.Float((float)(xPVal-X_DRAW_STEP*((double)(this.pHeight)-yPVal)/(lastYPVal-yPVal)),
                                             (float)this.pHeight-1);
                        graphPoints.add(pixelPoint);
                        }
                    else if( lastYPVal < 0 )
                        {
                        // Entering from above: with lastYPVal -10 and yPVal 10, the crossing lies
                        // at xPVal - 10/20 = xPVal-0.5 on row 0. It is added before the current
                        // point, so the new subpath starts on the edge.
                        pixelPoint = new Point2D.Float((float)(xPVal-X_DRAW_STEP*yPVal/(yPVal-lastYPVal)), 0.f);
                        graphPoints.add(pixelPoint);
                        }
                    pixelPoint = new Point2D.Float((float)xPVal, (float)yPVal);
                    graphPoints.add(pixelPoint);
                    }
                else if( (lastYPVal >= 0.) && (lastYPVal < (double)this.pHeight) )
                    {
                    // Leaving the plot: the edge crossing ends the segment, and a marker follows
                    // so the next point starts a new subpath instead of joining.
                    if( yPVal >= (double)this.pHeight )
                        {
                        graphPoints.add(new Point2D.Float((float)(xPVal-X_DRAW_STEP*(yPVal-(double)(this.pHeight))/(yPVal-lastYPVal)),
                                                  (float)this.pHeight-1));
                        graphPoints.add(BELOW);
                        }
                    else // yPVal < 0
                        {
                        graphPoints.add(new Point2D.Float((float)(xPVal-X_DRAW_STEP*-1.0*yPVal/(lastYPVal-yPVal)), 0.f));
                        graphPoints.add(ABOVE);
                        }
                    }
                else if( (lastYPVal >= (double)this.pHeight) && (yPVal < 0.) )
                    {
                    // Jumping from below to above within one column adds both edge crossings, then
                    // a marker.
                    graphPoints.add(new Point2D.Float((float)(xPVal-X_DRAW_STEP*((double)(this.pHeight)-yPVal)/(lastYPVal-yPVal)),
                                              (float)this.pHeight-1));
                    graphPoints.add(new Point2D.Float((float)(xPVal-X_DRAW_STEP*-1.0*yPVal/(lastYPVal-yPVal)), 0.f));
                    graphPoints.add(ABOVE);
                    }
                else if( (lastYPVal < 0.) && (yPVal >= (double)this.pHeight) )
                    {
                    // Jumping from above to below likewise adds the top and bottom crossings, then
                    // a marker.
                    graphPoints.add(new Point2D.Float((float)(xPVal-X_DRAW_STEP*yPVal/(yPVal-lastYPVal)), 0.f));
                    graphPoints.add(new Point2D.Float((float)(xPVal-X_DRAW_STEP*(yPVal-(double)(this.pHeight))/(yPVal-lastYPVal)),
                                              (float)(this.pHeight-1)));
                    graphPoints.add(BELOW);
                    }
                // When both samples lie outside on the same side, nothing is added, and the marker
                // already in the list keeps the curve broken.
                lastYPVal = yPVal;
                }
            }

        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                                            Math.max(this.pWidth+3,1));
        // Each marker sets move, so the next real point begins a new subpath with moveTo;
        // consecutive markers have no further effect.
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext())
            {
            Point2D nextPoint = (Point2D)gpi.next();
            if( (nextPoint != ABOVE) && (nextPoint != BELOW) &&
                (nextPoint != DISCONTINUITY) )
                {
                if (move)
                    {
                    graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
                    move = false;
                    }
                else
                    {
                    graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
                    }
                }
            else
                move = true;
            }

        return graph;

        }

// PUBLIC NON-STATIC METHODS

    public void paintComponent(Graphics oldG)	
        {

        // The background is filled below anyway; super still paints the border region and other
        // default painting.
        super.paintComponent(oldG);
        Graphics2D g  = (Graphics2D) oldG;

        // Standard preparatory actions, save old values for restoring on return
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        // Create a translation, since generally the JPanel offers some sort
        // of build around the border.
        g.translate(this.getInsets().left,this.getInsets().top);

        if(GraphicsField.AXES_FONT != null)
            g.setFont(GraphicsField.AXES_FONT);

        // Set the background color
        Rectangle2D backgroundR = new Rectangle2D.Double((double)0,(double)0,
                                                         (double)this.getWidth()-(double)this.getInsets().left-
                                                          (double)this.getInsets().right,
                                                         (double)this.getHeight()-(double)this.getInsets().top-
                                                          (double)this.getInsets().bottom);
        // Only the area inside the insets is filled, since the graphics origin has already moved
        // there.
        g.setColor(GraphicsField.GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        // The transform, font and color are restored before the early return, as on the normal
        // path.
        if(this.isBlank)
            {
            //Return the old font and color now that we're done
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
            }

        // CALCULATE LABELS AND SO FORTH
        if(this.doFullRepaint)
            {
            // Labels and margins are rebuilt only after a resize or new parameters, and must exist
            // before the graphs, which read pWidth and pHeight.
            this.calculateLabels(g);
            this.doFullRepaint = false;
            }

        // CALCULATE SOLUTIONS AND DRAW THEM: ------------------------------
        this.solnGraphs[0] = this.calculateGraph(this.solnFunctions[0]);
        this.solnGraphs[1] = this.calculateGraph(this.solnFunctions[1]);
        this.solnGraphs[2] = this.calculateGraph(this.solnFunctions[2]);

        // Now (and only now) we know the correct placement for labels. ------

        float lowestBaseLine = (float)(this.sPTop-this.yAxisNames[0].getBounds().getY());
        lowestBaseLine = Math.max(lowestBaseLine,(float)(this.sPTop-this.yAxisNames[1].getBounds().getY()));
        lowestBaseLine = Math.max(lowestBaseLine,(float)(this.sPTop-this.yAxisNames[2].getBounds().getY()));
        lowestBaseLine = Math.max(lowestBaseLine,(float)(this.sPTop-this.yAxisNameDivider.getBounds().getY()));

        GlyphVector gv = g.getFont().createGlyphVector(g.getFontRenderContext(),
                                                       Y_AXIS_NAMES[0] + Y_AXIS_NAME_DIVIDER +
                                                       Y_AXIS_NAMES[1] + Y_AXIS_NAME_DIVIDER +
                                                       Y_AXIS_NAMES[2]);
        double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();

        g.setColor(Epidemic.SUSCEPTIBLE_COLOR);
        // Glyphs 0, 2, 4, 6 and 8 start y₁, the first divider, y₂, the second divider and y₃,
        // since each piece is two characters. The whole run is centered on the y axis at pLeft.
        this.yAxisNames[0].draw(g,(float)(this.pLeft-totalWidth/2.0+gv.getGlyphPosition(0).getX()+1.),lowestBaseLine);
        g.setColor(GraphicsField.AXES_COLOR);
        this.yAxisNameDivider.draw(g,(float)(this.pLeft-totalWidth/2.0+gv.getGlyphPosition(2).getX()+1.),lowestBaseLine);
        g.setColor(Epidemic.INFECTED_COLOR);
        this.yAxisNames[1].draw(g,(float)(this.pLeft-totalWidth/2.0+gv.getGlyphPosition(4).getX()+1.),lowestBaseLine);
        g.setColor(GraphicsField.AXES_COLOR);
        this.yAxisNameDivider.draw(g,(float)(this.pLeft-totalWidth/2.0+gv.getGlyphPosition(6).getX()+1.),lowestBaseLine);
        g.setColor(Epidemic.REMOVED_COLOR);
        this.yAxisNames[2].draw(g,(float)(this.pLeft-totalWidth/2.0+gv.getGlyphPosition(8).getX()+1.),lowestBaseLine);
        g.setColor(GraphicsField.AXES_COLOR);

        Line2D yAxisLine = new Line2D.Double(this.pLeft,
                                             this.pTop,
                                             this.pLeft,
                                             this.pTop+this.pHeight-1); // subtract 1 is friendly to PD
        g.draw(yAxisLine);
        ListIterator yLblItr = this.yLabels.listIterator();
        while( yLblItr.hasNext() )
            {
            Label yLabel = (Label)yLblItr.next();
            // Each label is right-aligned 3 pixels left of the axis and vertically centered on its
            // row. The tick runs from pLeft+1 to pLeft+4.
            int vCenter = this.yConvertToP(yLabel.value) + this.pTop;
            yLabel.str.draw(g,(float)(this.pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()
                            -3.),
                        (float)(vCenter-yLabel.str.getBounds().getHeight()/2.0-yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(this.pLeft+4.0,vCenter,
                                             this.pLeft+1.0,vCenter);
            g.draw(yTick);
            }

        Line2D xAxisLine = new Line2D.Double(this.pLeft+this.pWidth-1, // subtract 1 is friendly to PD
                                             this.pTop+this.pHeight-1,
                                             this.pLeft+1,
                                             this.pTop+this.pHeight-1); // subtract 1 is friendly to PD
        g.draw(xAxisLine);
        ListIterator xLblItr = this.xLabels.listIterator();
        while( xLblItr.hasNext() )
            {
            Label xLabel = (Label) xLblItr.next();
            // Each label is centered on its column 3 pixels below the plot bottom, with a 4-pixel
            // tick drawn up from the x axis.
            int hCenter = this.xConvertToP(xLabel.value) + this.pLeft;
            xLabel.str.draw(g,(float)(hCenter-xLabel.str.getBounds().getWidth()/2.0-xLabel.str.getBounds().getX()
                            +1.0),
                            (float)(this.pTop+this.pHeight+3.-xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter,this.pTop+this.pHeight-5.0,
                                             hCenter,this.pTop+this.pHeight-1.0);
            g.draw(xTick);
            }

        // "t" is placed past the sPRight space beyond the plot's right edge and vertically
        // centered on the x axis row.
        this.xAxisName.draw(g,(float)(this.pLeft+this.pWidth-xAxisName.getBounds().getX()+this.sPRight+1.),
                            (float)(this.pTop+this.pHeight-this.xAxisName.getBounds().getHeight()/2.0-
                            xAxisName.getBounds().getY()));

        // Begin PD space ---------------------------------------------------------------------
        g.translate(this.pLeft,this.pTop);

        g.setColor(Epidemic.SUSCEPTIBLE_COLOR);
        g.draw(this.solnGraphs[0]);
        g.setColor(Epidemic.INFECTED_COLOR);
        g.draw(this.solnGraphs[1]);
        g.setColor(Epidemic.REMOVED_COLOR);
        g.draw(this.solnGraphs[2]);

        /* Note excessively clever drawing software can draw one pixel too many on the right hand
           side so in PD space of thickness 1, in R we need it to be -1 (paranoid right now). */

        g.setColor(GraphicsField.GRAPH_BACKGROUND_COLOR);
        // At pWidth, one column past the last sample center, pWidth-0.5.
        Line2D rhsCorrection = new Line2D.Double(this.pWidth,
                                                0.0,
                                                this.pWidth,
                                                this.pHeight-1);
        g.draw(rhsCorrection);

        // Standard recovery operations
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);

    }

// PUBLIC INSTANCE METHODS

    void setBlank(boolean blank)
        { this.isBlank = blank; this.repaint(); }

    /**
     * Only flags a full repaint; the caller must trigger the repaint.
     */
    void setParameters(GraphParameters gp)
        { this.params = gp; this.doFullRepaint = true; }

    /**
     * Stores the array without flagging or repainting; all three entries are evaluated on the next
     * non-blank paint.
     */
    void setSolutions(math.Function[] solns)
        { this.solnFunctions = solns; }

    /**
     * Maps data x to an integer column: xMin gives 0 and xMax gives pWidth-1. With pWidth 101 and
     * bounds 0..100, x 50 gives floor(50.5) = 50.
     */
    public int xConvertToP(double xVal)
        { return (int)Math.round(Math.floor(0.5+(this.pWidth-1)*((xVal-
                 (double)this.params.xMin)/((double)this.params.xMax-
                 (double)this.params.xMin))));
        }

    /**
     * The same mapping without rounding, shifted half a pixel: xMin gives 0.5 and xMax gives
     * pWidth-0.5.
     */
    public double xConvertToPD(double xVal)
        { return (0.5+(this.pWidth-1)*(xVal-(double)this.params.xMin)/((double)this.params.xMax-
                 (double)this.params.xMin));
        }

    /**
     * Inverse of xConvertToPD; calculateGraph uses it to turn column centers back into data x.
     */
    public double xConvertToR(double xPVal)
        { return ((double)this.params.xMin+(xPVal-0.5)*((double)this.params.xMax-(double)this.params.xMin)/(this.pWidth-1)); }

    /**
     * Rows are inverted: yMax gives row 0 and yMin gives row pHeight-1.
     */
    public int yConvertToP(double yVal)
        { return (int)Math.round(Math.floor(0.5+(this.pHeight-1)*(((double)this.params.yMax-
                 yVal)/((double)this.params.yMax-
                 (double)this.params.yMin)))); }

    /**
     * Unrounded row offset by half a pixel; values below 0 lie above the plot and values of
     * pHeight or more lie below it.
     */
    public double yConvertToPD(double yVal)
        { return (0.5+(this.pHeight-1)*((double)this.params.yMax-yVal)/((double)this.params.yMax-
                 (double)this.params.yMin)); }

    /**
     * Inverse of yConvertToPD, mapping a row center back to data y.
     */
    public double yConvertToR(double yPVal)
        { return ((double)this.params.yMax-(yPVal-0.5)*((double)this.params.yMax-(double)this.params.yMin)/(this.pHeight-1)); }


    }
