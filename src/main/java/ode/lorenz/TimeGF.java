/*
 * Draws three functions of t as coloured line graphs in a Swing panel, with labelled, ticked axes
 * and a coloured row of axis names above the plot. Callers hand in a GraphParameters and three
 * Function objects, then clear the blank flag. On paint, calculateLabels turns the parameters into
 * label text and margin sizes, but only after a parameter change or resize sets doFullRepaint.
 * Then calculateGraph samples each function once per pixel column into a GeneralPath, and
 * paintComponent draws axes, labels and paths. The conversion methods map between real (t, y)
 * values and plot pixel coordinates, with y growing downward.
 */
package ode.lorenz;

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
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

public class TimeGF
extends JPanel
{
    
    private final static Color GRAPH_BACKGROUND_COLOR = Color.white;
    private final static Color AXES_COLOR = Color.darkGray;
    /**
     * A null font here makes paintComponent keep whatever font the Graphics already has.
     */
    private final static Font AXES_FONT = null;
    private final static String X_AXIS_NAME = "t";
    private final static String[] Y_AXIS_NAMES =
        new String[] { "y\u2081", "y\u2082", "y\u2083" };
    private final static String Y_AXIS_NAME_DIVIDER = ", ";
    /**
     * These three points act only as markers in calculateGraph's point list and are recognised by
     * identity (==), so they must stay single shared instances and are never drawn.
     */
    private final static Point2D ABOVE = new Point2D.Double(0.0, 1.0);
    private final static Point2D BELOW = new Point2D.Double(0.0, -1.0);
    private final static Point2D DISCONTINUITY = new Point2D.Double(-1.0, 0.0);
    
    private GraphParameters params;
    
    /**
     * Size of the plot area in pixels, derived in calculateLabels from the component size minus
     * insets and margins; it can be zero or negative when the panel is small.
     */
    private int pWidth;
    private int pHeight;
    /**
     * Offset of the plot area from the top-left corner inside the border, so plot coordinates are
     * shifted by these before drawing.
     */
    private int pLeft;
    private int pTop;
    private boolean isBlank;
    /**
     * Set on construction, resize and new parameters; while true the next paint rebuilds labels
     * and margins before drawing.
     */
    private boolean doFullRepaint;
    private ArrayList xLabels;
    private ArrayList yLabels;
    private Function[] solnFunctions;
    private GeneralPath[] solnGraphs;
    private TextLayout xAxisName;
    private TextLayout[] yAxisNames;
    private TextLayout yAxisNameDivider;
    /**
     * Half-margin values kept from calculateLabels: sPTop is the line the y axis names hang from,
     * and sPRight is the gap between the plot's right edge and the x axis name.
     */
    private int sPTop;
    private int sPRight;
    
    
    /**
     * One axis label: its laid-out text and the real-valued position it marks, which
     * paintComponent converts to a pixel to place the text and tick.
     */
    private static class Label
    {
        private TextLayout str;
        private double value;
    }
    
    
    TimeGF()
    {
        setOpaque(true);
        // The border's insets (5 empty pixels plus two bevels) are subtracted everywhere the code
        // works out the drawable area.
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 5),
            BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder())));
        params = new GraphParameters();
        isBlank = true;
        doFullRepaint = true;
        
        // Margins and plot size depend on the panel size, so a resize must force calculateLabels
        // to run again on the next paint.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent ce)
            {
                doFullRepaint = true;
                repaint();
            }
        });
        solnGraphs = new GeneralPath[3];
    }
    
    
    /**
     * Builds the text layouts for axis names and labels and fixes pLeft, pTop, pWidth and pHeight
     * (plus sPTop and sPRight) using the font of the given Graphics; paintComponent calls it
     * before computing graphs because calculateGraph and the converters read these sizes.
     */
    private void calculateLabels(Graphics2D g)
    {
        AttributedString xAxisAttStr =
            new AttributedString(X_AXIS_NAME, g.getFont().getAttributes());
        xAxisName = new TextLayout(
            xAxisAttStr.getIterator(), g.getFontRenderContext());
        
            AttributedString[] yAxisAttStrs = new AttributedString[3];
            yAxisNames = new TextLayout[3];
            for (int i = 0; i < 3; i++)
            {
                yAxisAttStrs[i] = new AttributedString(Y_AXIS_NAMES[i],
                    g.getFont().getAttributes());
                yAxisNames[i] = new TextLayout(
                    yAxisAttStrs[i].getIterator(), g.getFontRenderContext());
            }
            
            AttributedString yAxisDivAttStr = new AttributedString(
                Y_AXIS_NAME_DIVIDER, g.getFont().getAttributes());
            yAxisNameDivider = new TextLayout(
                yAxisDivAttStr.getIterator(), g.getFontRenderContext());
            
            /* Set pLeft large enough to include any y axis name */
            GlyphVector gv = g.getFont().createGlyphVector(
                g.getFontRenderContext(), Y_AXIS_NAMES[0] +
                Y_AXIS_NAME_DIVIDER + Y_AXIS_NAMES[1] + Y_AXIS_NAME_DIVIDER +
                Y_AXIS_NAMES[2]);
            double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();
            
            
            // Integer division truncates toward zero, so this finds the first multiple of the step
            // at or above the minimum: min 7, step 5 gives 5, then bumped to 10; min -7 gives -5,
            // already above -7 so kept. A zero step would throw ArithmeticException.
            int yLabelVal = (params.yLabelMin / params.yLabelStep) *
                params.yLabelStep;
            if (yLabelVal < params.yLabelMin)
            {
                yLabelVal += params.yLabelStep;
            }
            yLabels = new ArrayList();
            Label yLabel = null;
            for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep)
            {
                StringBuffer yltsb = new StringBuffer();
                int tVal = yLabelVal;
                // The sign is split off first because the scale -1 case uses / and %, which would
                // turn -5 into "0.-5"; with the sign removed it becomes "-0.5".
                if (tVal < 0)
                {
                    tVal *= -1;
                    yltsb.append("-");
                }
                // The label is tVal scaled by 10^yLabelScale. A scale of -1 shows one decimal
                // place (23 becomes "2.3"), 0 shows the value as is, and 1 appends a zero. For
                // other scales the text is tVal followed by "e" and then yLabelScale.
                switch (params.yLabelScale)
                {
                case -1:
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                case 0:
                    yltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    yltsb.append(String.valueOf(tVal * 10));
                    break;
                default:
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
                }
                AttributedString yAttStr = new AttributedString(
                    yltsb.toString(), g.getFont().getAttributes());
                yLabel = new Label();
                yLabel.str = new TextLayout(
                    yAttStr.getIterator(), g.getFontRenderContext());
                // The stored value is in real units, e.g. 23 with scale -1 gives 2.3, so it can go
                // through yConvertToP like any other y value.
                yLabel.value = (double)yLabelVal *
                    Math.pow(10.0, (double)params.yLabelScale);
                yLabels.add(yLabel);
            }
            
            pTop = 4;
            // yLabel still holds the last, highest label here; if the range produced no labels it
            // is null and the 4-pixel default stays.
            if (yLabel != null)
            {
                // Half the top label's height plus 4 lets that label, centred on its tick at the
                // plot's top, fit; doubling it below leaves the same space again above the axis
                // name row, whose height is then added.
                pTop = (int)Math.round(4 + (yLabel.str.getBounds().getHeight() / 2));
            }
            sPTop = pTop;
            pTop *= 2;
            pTop += (int)Math.round(
                Math.max(Math.max(yAxisNames[0].getBounds().getHeight(),
                    yAxisNames[1].getBounds().getHeight()),
                yAxisNameDivider.getBounds().getHeight()));
            
            /* Set pLeft large enough to include any y axis label */
            pLeft = 0;
            ListIterator yLabelItr = yLabels.listIterator();
            while (yLabelItr.hasNext())
            {
                yLabel = (Label)yLabelItr.next();
                if (pLeft < yLabel.str.getBounds().getWidth())
                {
                    pLeft = (int)Math.round(
                        Math.ceil(yLabel.str.getBounds().getWidth()));
                }
            }
            // The name row is centred on pLeft, so at least half its width (less 4) must fit left
            // of the axis; the final 7 pixels leave room for the gap and tick.
            if (pLeft < ((totalWidth / 2) - 4))
            {
                pLeft = (int)Math.round(Math.ceil(totalWidth / 2)) - 4;
            }
            pLeft += 7;
            
            
            // Same first-multiple rounding and text building as the y labels, applied to the t
            // axis parameters.
            int xLabelVal = (params.xLabelMin / params.xLabelStep) *
                params.xLabelStep;
            if (xLabelVal < params.xLabelMin)
            {
                xLabelVal += params.xLabelStep;
            }
            xLabels = new ArrayList();
            Label xLabel = null;
            for (; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep)
            {
                StringBuffer xltsb = new StringBuffer();
                int tVal = xLabelVal;
                if (tVal < 0)
                {
                    tVal *= -1;
                    xltsb.append("-");
                }
                switch (params.xLabelScale)
                {
                case -1:
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
                    break;
                case 0:
                    xltsb.append(String.valueOf(tVal));
                    break;
                case 1:
                    xltsb.append(String.valueOf(tVal * 10));
                    break;
                default:
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
                }
                AttributedString xAttStr = new AttributedString(
                    xltsb.toString(), g.getFont().getAttributes());
                xLabel = new Label();
                xLabel.str = new TextLayout(
                    xAttStr.getIterator(), g.getFontRenderContext());
                xLabel.value = (double)xLabelVal *
                    Math.pow(10.0, (double)params.xLabelScale);
                xLabels.add(xLabel);
            }
            
            int pRight = 4;
            // xLabel is now the rightmost label, which is centred on its tick and so overhangs the
            // plot's right edge by half its width.
            if (xLabel != null)
            {
                pRight = (int)Math.round(4 + (xLabel.str.getBounds().getWidth() / 2));
            }
            sPRight = pRight;
            pRight *= 2;
            // Doubling gives the gap before the x axis name (kept in sPRight) plus matching space
            // after it, and the name's width is added on top.
            pRight += (int)Math.round(xAxisName.getBounds().getWidth());
            
            /* Set pBottom large enough to include any x axis label */
            int pBottom = 0;
            ListIterator xLabelItr = xLabels.listIterator();
            while (xLabelItr.hasNext())
            {
                xLabel = (Label)xLabelItr.next();
                if (pBottom < xLabel.str.getBounds().getHeight())
                {
                    pBottom = (int)Math.round(
                        Math.ceil(xLabel.str.getBounds().getHeight()));
                }
            }
            pBottom += 7;
            
            pWidth = getWidth() - getInsets().left -
                getInsets().right - pLeft - pRight;
            pHeight = getHeight() - getInsets().top -
                getInsets().bottom - pTop - pBottom;
    }
    
    
    /**
     * Samples f at the centre of every plot column, from x = 0.5 to pWidth - 0.5 in steps of one
     * pixel, and turns the samples into a path in plot coordinates where segments that leave the
     * plot are cut at the top or bottom edge.
     */
    private GeneralPath calculateGraph(Function f)
    {
        /* Create list of graph points */
        double xDrawStep = 1.0;
        // With pWidth 100 this gives 99, and the loop runs steps 0 to 99 inclusive, one sample per
        // column.
        int drawSteps = (int)((pWidth - 1) / xDrawStep);
        ArrayList graphPoints = new ArrayList();
        double lastYPVal = 0;
        boolean initialize = true;
        for (int step = 0; step <= drawSteps; step++)
        {
            double xPVal = 0.5 + (step * xDrawStep);
            double yRVal = f.eval(xConvertToR(xPVal));
            // A NaN sample ends the current run: one DISCONTINUITY marker is added and the next
            // valid sample starts a fresh segment.
            if (Double.isNaN(yRVal))
            {
                if (!initialize)
                {
                    /* Add discontinuity */
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
                continue;
            }
            else if (initialize)
            {
                /* Add initial point */
                lastYPVal = yConvertToPD(yRVal);
                // The first point of a run is kept only if it lies inside the plot; otherwise an
                // ABOVE or BELOW marker records which side it is on so the next step can compute a
                // crossing.
                if (lastYPVal >= 0 && lastYPVal < pHeight)
                {
                    graphPoints.add(
                        new Point2D.Float((float)xPVal, (float)lastYPVal));
                }
                else if (lastYPVal < 0)
                {
                    graphPoints.add(ABOVE);
                }
                else /* lastYPVal >= pHeight */
                {
                    graphPoints.add(BELOW);
                }
                initialize = false;
                continue;
            }
            double yPVal = yConvertToPD(yRVal);
            
            // When both samples lie outside on the same side, no branch below adds anything, and
            // the trace stays off-plot until it comes back.
            if (yPVal >= 0 && yPVal < pHeight)
            {
                // Linear interpolation back to the edge: last 120, current 80, pHeight 100 gives x
                // = xPVal - (100-80)/(120-80) = xPVal - 0.5, with y clamped to the last plot row
                // pHeight - 1.
                if (lastYPVal >= pHeight)
                {
                    /* Trace comes from below bottom -> add crossing point */
                    graphPoints.add(new Point2D.Float(
                        (float)(xPVal - xDrawStep * ((pHeight - yPVal) /
                        (lastYPVal - yPVal))), (float)(pHeight - 1)));
                }
                else if (lastYPVal < 0)
                {
                    /* Trace comes from above top -> add crossing point */
                    graphPoints.add(new Point2D.Float(
                        (float)(xPVal - xDrawStep * (yPVal /
                        (yPVal - lastYPVal))), 0.0f));
                }
                
                /* Add current point */
                graphPoints.add(
                    new Point2D.Float((float)xPVal, (float)yPVal));
            }
            else if (lastYPVal >= 0 && lastYPVal < pHeight)
            {
                // Leaving the plot adds the edge crossing, then a marker so the path builder
                // starts a new subpath when the trace returns.
                if (yPVal >= pHeight)
                {
                    /* Trace goes to below bottom -> add crossing point and BELOW */
                    graphPoints.add(new Point2D.Float(
                        (float)(xPVal - xDrawStep * ((yPVal - pHeight) /
                        (yPVal - lastYPVal))), (float)(pHeight - 1)));
                    graphPoints.add(BELOW);
                }
                else
                {
                    /* Trace goes above top -> add crossing point and ABOVE */
                    graphPoints.add(new Point2D.Float(
                        (float)(xPVal - xDrawStep *
                        (-1 * yPVal / (lastYPVal - yPVal))), 0.0f));
                    graphPoints.add(ABOVE);
                }
            }
            else if (lastYPVal >= pHeight && yPVal < 0)
            {
                /* Add bottom, top and ABOVE points */
                graphPoints.add(new Point2D.Float((float)
                    (xPVal - xDrawStep * ((pHeight - yPVal) /
                    (lastYPVal - yPVal))), (float)(pHeight - 1)));
                graphPoints.add(new Point2D.Float((float)
                    (xPVal - xDrawStep * (-1 * yPVal /
                    (lastYPVal - yPVal))), 0.0f));
                graphPoints.add(ABOVE);
            }
            else if (lastYPVal < 0 && yPVal >= pHeight)
            {
                /* Add top, bottom and BELOW points */
                graphPoints.add(new Point2D.Float((float)
                    (xPVal - xDrawStep * (yPVal /
                    (yPVal - lastYPVal))), 0.0f));
                graphPoints.add(new Point2D.Float((float)
                    (xPVal - xDrawStep * ((yPVal - pHeight) /
                    (yPVal - lastYPVal))), (float)(pHeight - 1)));
                graphPoints.add(BELOW);
            }
            
            // Only reached for in-plot or out-of-plot samples after the first; NaN samples and the
            // first point of a run skip it with continue.
            lastYPVal = yPVal;
        }
        
        /* Convert list of graph points to a GeneralPath */
        GeneralPath graph =
            new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext())
        {
            Point2D nextPoint = (Point2D)gpi.next();
            // Any marker means the next real point begins a new subpath with moveTo instead of
            // joining the previous point.
            if (nextPoint == ABOVE || nextPoint == BELOW ||
                nextPoint == DISCONTINUITY)
            {
                move = true;
                continue;
            }
            if (move)
            {
                graph.moveTo(
                    (float)nextPoint.getX(), (float)nextPoint.getY());
                move = false;
            }
            else
            {
                graph.lineTo(
                    (float)nextPoint.getX(), (float)nextPoint.getY());
            }
        }
        
        return graph;
    }
    
    
    /**
     * Fills the area inside the border, then, unless blank, draws axis names, axes, labels, ticks
     * and the three traces; the Graphics colour, font and transform are saved first and restored
     * on both exit paths so the caller's Graphics is left as it was.
     */
    public void paintComponent(Graphics oldG)
    {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D)oldG;
        
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        
        /* Create translation so origin is at top left of component */
        g.translate(getInsets().left, getInsets().top);
        if (AXES_FONT != null)
        {
            g.setFont(AXES_FONT);
        }
        
        Rectangle2D backgroundR = new Rectangle2D.Double(0.0, 0.0,
            getWidth() - getInsets().left - getInsets().right,
            getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        
        if (isBlank)
        {
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
        }
        
        
        // Labels and margins are rebuilt only when marked stale, but the traces are resampled on
        // every paint, so setSolutions can change them without a full recalculation.
        if (doFullRepaint)
        {
            calculateLabels(g);
            doFullRepaint = false;
        }
        // Requires setSolutions to have supplied an array of at least three functions before the
        // panel is painted non-blank.
        solnGraphs[0] = calculateGraph(solnFunctions[0]);
        solnGraphs[1] = calculateGraph(solnFunctions[1]);
        solnGraphs[2] = calculateGraph(solnFunctions[2]);
        
        
            /* Draw y axis names */
            float lowestBaseLine = (float)(sPTop - yAxisNames[0].getBounds().getY());
            lowestBaseLine = Math.max(lowestBaseLine,
                (float)(sPTop - yAxisNames[1].getBounds().getY()));
            lowestBaseLine = Math.max(lowestBaseLine,
                (float)(sPTop - yAxisNames[2].getBounds().getY()));
            lowestBaseLine = Math.max(lowestBaseLine,
                (float)(sPTop - yAxisNameDivider.getBounds().getY()));
            
            GlyphVector gv = g.getFont().createGlyphVector(
                g.getFontRenderContext(), Y_AXIS_NAMES[0] +
                Y_AXIS_NAME_DIVIDER + Y_AXIS_NAMES[1] + Y_AXIS_NAME_DIVIDER +
                Y_AXIS_NAMES[2]);
            double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();
            
            g.setColor(Lorenz.COMPONENT_COLORS[0]);
            // Each name and divider is two characters, so glyph indices 0, 2, 4, 6 and 8 are where
            // each piece starts in the concatenated row; adding those offsets to the row's left
            // end (pLeft minus half the width) places each coloured piece where it sits in the
            // full string.
            yAxisNames[0].draw(g, (float)(pLeft - (totalWidth / 2) +
                gv.getGlyphPosition(0).getX() + 1.0),
                lowestBaseLine);
            
            g.setColor(AXES_COLOR);
            yAxisNameDivider.draw(g, (float)(pLeft - (totalWidth / 2) +
                gv.getGlyphPosition(2).getX() + 1.0),
                lowestBaseLine);
            
            g.setColor(Lorenz.COMPONENT_COLORS[1]);
            yAxisNames[1].draw(g, (float)(pLeft - (totalWidth / 2) +
                gv.getGlyphPosition(4).getX() + 1.0),
                lowestBaseLine);
            
            g.setColor(AXES_COLOR);
            yAxisNameDivider.draw(g, (float)(pLeft - (totalWidth / 2) +
                gv.getGlyphPosition(6).getX() + 1.0),
                lowestBaseLine);
            
            g.setColor(Lorenz.COMPONENT_COLORS[2]);
            yAxisNames[2].draw(g, (float)(pLeft - (totalWidth / 2) +
                gv.getGlyphPosition(8).getX() + 1.0),
                lowestBaseLine);
            
            g.setColor(AXES_COLOR);
            
            
            /* Draw left axis */
            Line2D yAxisLine =
                new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
            g.draw(yAxisLine);
            
            /* Draw y axis labels and ticks */
            ListIterator yLblItr = yLabels.listIterator();
            while (yLblItr.hasNext())
            {
                Label yLabel = (Label)yLblItr.next();
                int vCenter = yConvertToP(yLabel.value) + pTop;
                // Puts the label's right edge 3 pixels left of the axis and centres it vertically
                // on the tick, using the bounds' offsets so the ink rather than the baseline is
                // aligned.
                yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().
                    getWidth() - yLabel.str.getBounds().getX() - 3.0),
                    (float)(vCenter - (yLabel.str.getBounds().getHeight() / 2) -
                    yLabel.str.getBounds().getY()));
                Line2D yTick = new Line2D.Double(pLeft + 4,
                    vCenter, pLeft + 1, vCenter);
                g.draw(yTick);
            }
            
            /* Draw bottom axis */
            Line2D xAxisLine = new Line2D.Double(
                pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1,
                pTop + pHeight - 1);
            g.draw(xAxisLine);
            
            /* Draw x axis labels and ticks */
            ListIterator xLblItr = xLabels.listIterator();
            while (xLblItr.hasNext())
            {
                Label xLabel = (Label)xLblItr.next();
                int hCenter = xConvertToP(xLabel.value) + pLeft;
                // Centres the label on its tick and hangs its top 3 pixels below the plot's bottom
                // row.
                xLabel.str.draw(g, (float)(hCenter - (xLabel.str.getBounds().
                    getWidth() / 2) - xLabel.str.getBounds().getX() + 1.0),
                    (float)(pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));
                Line2D xTick = new Line2D.Double(hCenter,
                    pTop + pHeight - 5.0, hCenter, pTop + pHeight - 1.0);
                g.draw(xTick);
            }
            
            /* Draw x axis name (t) */
            xAxisName.draw(g, (float)(pLeft + pWidth -
                xAxisName.getBounds().getX() + sPRight + 1.0),
                (float)(pTop + pHeight - (xAxisName.getBounds().getHeight() / 2) -
                xAxisName.getBounds().getY()));
            
            /* Translate origin to top left of plot area */
            g.translate(pLeft, pTop);
            
            /* Draw graphs of y1, y2 and y3 */
            g.setColor(Lorenz.COMPONENT_COLORS[0]);
            g.draw(solnGraphs[0]);
            g.setColor(Lorenz.COMPONENT_COLORS[1]);
            g.draw(solnGraphs[1]);
            g.setColor(Lorenz.COMPONENT_COLORS[2]);
            g.draw(solnGraphs[2]);
            
            /* Erase strip down right hand side of plot area */
            g.setColor(GRAPH_BACKGROUND_COLOR);
            Line2D rhsCorrection = new Line2D.Double(pWidth, 0.0, pWidth, pHeight - 1);
            g.draw(rhsCorrection);
        
        /* Replace saved Graphics2D attributes which could have been changed */
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }
    
    
    /**
     * Repaints at once, so a cleared flag shows the graph as soon as parameters and solutions are
     * in place.
     */
    void setBlank(boolean blank)
    {
        isBlank = blank;
        repaint();
    }
    
    /**
     * Only marks labels stale; nothing here calls repaint, so the new ranges show on the next
     * paint triggered elsewhere.
     */
    void setParameters(GraphParameters gp)
    {
        params = gp;
        doFullRepaint = true;
    }
    
    void setSolutions(Function[] solns)
    {
        solnFunctions = solns;
    }
    
    
    /**
     * Maps a real t value to the nearest plot column, xMin to 0 and xMax to pWidth - 1: with
     * pWidth 101 on 0..10, t = 2.5 gives floor(0.5 + 25) = 25.
     */
    public int xConvertToP(double xVal)
    {
        return (int)Math.round(Math.floor(0.5 + ((pWidth - 1) *
            ((xVal - params.xMin) / (params.xMax - params.xMin)))));
            
    }
    /**
     * Same mapping without rounding, offset to the pixel centre: t = 2.5 in that example gives
     * 25.5.
     */
    public double xConvertToPD(double xVal)
    {
        return 0.5 + (((pWidth - 1) * (xVal - params.xMin)) /
            (params.xMax - params.xMin));
    }
    /**
     * Inverse of xConvertToPD, used by calculateGraph to turn a column centre into the t it
     * samples: 25.5 gives 0 + 25 * 10 / 100 = 2.5.
     */
    public double xConvertToR(double xPVal)
    {
        return params.xMin + (((xPVal - 0.5) * (params.xMax - params.xMin)) / (pWidth - 1));
    }
    /**
     * Maps a real y value to a plot row, flipped so yMax is row 0 at the top and yMin is row
     * pHeight - 1.
     */
    public int yConvertToP(double yVal)
    {
        return (int)Math.round(Math.floor(0.5 + ((pHeight - 1) *
            ((params.yMax - yVal) / (params.yMax - params.yMin)))));
    }
    /**
     * Unrounded, pixel-centred row for y: with pHeight 51 on -25..25, y = 0 gives 0.5 + 50 * 25 /
     * 50 = 25.5.
     */
    public double yConvertToPD(double yVal)
    {
        return 0.5 + (((pHeight - 1) * (params.yMax - yVal)) / (params.yMax - params.yMin));
    }
    /**
     * Inverse of yConvertToPD: row 25.5 in that example gives 25 - 25 * 50 / 50 = 0.
     */
    public double yConvertToR(double yPVal)
    {
        return params.yMax - (((yPVal - 0.5) * (params.yMax - params.yMin)) / (pHeight - 1));
    }
    
}
