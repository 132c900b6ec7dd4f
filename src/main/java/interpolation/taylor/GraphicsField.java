/*
 * Plots a list of Function objects as curves on a Swing panel, with labeled, ticked axes laid out
 * from a GraphParameters range. When a full repaint is flagged (at construction, on resize or on
 * new parameters), paintComponent first calls calculateLabels, which builds the axis label texts
 * and measures the pixel plot area. It then calls calculateGraph for each function, sampling it
 * once per pixel column and turning the samples into a clipped GeneralPath. Those paths are cached
 * in graphs, parallel to functions, and reused on later paints until the next full repaint. The
 * x/yConvert methods map between real coordinates and plot pixels, and everything else depends on
 * the sizes they use.
 */
package interpolation.taylor;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;

import math.Function;

public class GraphicsField extends javax.swing.JPanel
{
    private static final java.awt.Color GRAPH_BACKGROUND_COLOR = java.awt.Color.white;

    private static final java.awt.Color AXES_COLOR = java.awt.Color.darkGray;
    private static final java.awt.Font AXES_FONT = null;

    /**
     * Holds the visible ranges and label settings; every conversion and the label layout read it.
     */
    private GraphParameters params;

    /**
     * pLeft/pTop locate the plot area inside the insets and pWidth/pHeight give its size;
     * calculateLabels sets all four, and the conversions and cached paths are only valid for the
     * values current when they were made.
     */
    private int pWidth;   // sizes (in P) of display drawing space
    private int pHeight;
    private int pLeft;    // location of the display drawing space 
    private int pTop;     // (relative to the panel insets)

    /**
     * Starts true so the first paint builds labels and sizes before anything reads them.
     */
    private boolean doFullRepaint;

    /**
     * Stay null until the first full repaint; paintComponent only reads them after that.
     */
    private ArrayList xLabels; // sorted ascending.
    private ArrayList yLabels; // sorted ascending.

    /**
     * graphs.get(i) is the path of functions.get(i) in plot-relative pixels, so the two lists must
     * keep the same order.
     */
    private ArrayList functions;
    private ArrayList graphs;

    /**
     * Sentinel markers in the sample list, told apart from real points by reference, never by
     * their coordinates, which are never drawn.
     */
    private static final java.awt.geom.Point2D ABOVE = new java.awt.geom.Point2D.Double(0.0, 1.0);
    private static final java.awt.geom.Point2D BELOW = new java.awt.geom.Point2D.Double(0.0, -1.0);
    private static final java.awt.geom.Point2D DISCONTINUITY = new java.awt.geom.Point2D.Double(-1.0, 0.0);

    /**
     * expandPoint is in real coordinates; expandGPoint is its pixel marker and must be rebuilt
     * whenever the plot size or ranges change.
     */
    private Point2D expandPoint;
    private java.awt.geom.Ellipse2D expandGPoint;

    /**
     * A laid-out label text plus the real axis value it marks, used to place its tick.
     */
    private static class Label
    {
        private java.awt.font.TextLayout text;
        private double value;
    }

    GraphicsField()
    {
        this.setOpaque(true);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                                                          BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), 
                                                                                             BorderFactory.createLoweredBevelBorder())));

        params = new GraphParameters();
        doFullRepaint = true;

        // A new size changes the plot area and so every cached path and marker, so the next paint
        // must redo them all.
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
                public void componentResized(java.awt.event.ComponentEvent e)
                {
                    doFullRepaint = true;
                    repaint();
                }
            });

        functions = new ArrayList();
        graphs = new ArrayList();

        expandPoint = null;
        expandGPoint = null;
    }

    /**
     * Does not flag a full repaint or call repaint; the next paint sees functions longer than
     * graphs and computes just this function's path.
     */
    void addFunction(Function f) {
        functions.add(f);
    }

    /**
     * Builds both label lists and derives the margins from their measured text, then sets pWidth
     * and pHeight from what remains of the panel.
     */
    private void calculateLabels(java.awt.Graphics2D g)
    {
        // After the loop this holds the last, that is the top, y label, whose height sets the top
        // margin.
        Label yLabel = null;

        // Calculate labels and size their area
        int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep; // Integer division truncates toward zero
        // Rounds up to the first multiple of the step not below yLabelMin: for min 7 and step 5,
        // 7/5*5 is 5, so it becomes 10; for min -7, -7/5*5 is -5, already not below -7, so it
        // stays.
        if (yLabelVal < params.yLabelMin)          // with negative values.
        {
            yLabelVal += params.yLabelStep;
        }

        yLabels = new ArrayList();
        for ( ; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep)
        {
            StringBuffer yltsb = new StringBuffer();
            int tVal = yLabelVal;
            if (tVal < 0)
            {
                tVal *= -1;
                yltsb.append("-");
            }
            // The label is the integer times 10^scale: at scale -1, 25 shows as 2.5; at 0, 25 as
            // 25; at +1, 3 as 30; at scale 2, 3 shows as 3e2.
            switch (params.yLabelScale)
            {
            case -1:
                {
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                }
            case  0:
                {
                    yltsb.append(String.valueOf(tVal));
                    break;
                }
            case +1:
                {
                    yltsb.append(String.valueOf(tVal * 10));
                    break;
                }
            default:
                {
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
                }
            }
            java.text.AttributedString yAttStr = new java.text.AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.text = new java.awt.font.TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = (yLabelVal * Math.pow(10.0, params.yLabelScale));

            yLabels.add(yLabel);
        }

        // Set the y offset to the upper half of the top label
        if (yLabel != null)
        {
            // With no labels, as with the default parameters whose min is above max, the margin
            // falls back to 4 pixels.
            pTop = 4 + (int)Math.round(yLabel.text.getBounds().getHeight() / 2.0);
        }
        else
        {
            pTop = 4;
        }

        // The left margin fits the widest y label plus room for spacing and ticks.
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext())
        {
            yLabel = (Label)yLabelItr.next();
            if (pLeft < yLabel.text.getBounds().getWidth())
            {
                pLeft = (int)Math.round(Math.ceil(yLabel.text.getBounds().getWidth()));
            }
        }
        pLeft += 7; // spacing between text and axis plus the ticks

        // Calculate labels and position on x-axis
        int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;  // Integer division truncates toward zero
        if (xLabelVal < params.xLabelMin)           // with negative values.
        {
            xLabelVal += params.xLabelStep;
        }

        Label xLabel = null;
        xLabels = new ArrayList();
        for ( ; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep)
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
                {
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
                    break;
                }
            case  0:
                {
                    xltsb.append(String.valueOf(tVal));
                    break;
                }
            case +1:
                {
                    xltsb.append(String.valueOf(tVal * 10));
                    break;
                }
            default:
                {
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
                }
            }
            java.text.AttributedString xAttStr = new java.text.AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.text = new java.awt.font.TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = (xLabelVal * Math.pow(10.0, params.xLabelScale));

            xLabels.add(xLabel);
        }

        // Set the x offset to the left half of the right-most label
        int pRight;
        // Half the width of the rightmost label is reserved so a label centered on the right end
        // is not cut off.
        if (xLabel != null)
        {
            pRight = 4 + (int)Math.round(xLabel.text.getBounds().getWidth() / 2.0);
        }
        else
        {
            pRight = 4;
        }

        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext())
        {
            xLabel = (Label)xLabelItr.next();
            if (pBottom < xLabel.text.getBounds().getHeight())
            {
                pBottom = (int)Math.round(Math.ceil(xLabel.text.getBounds().getHeight()));
            }
        }
        pBottom += 7; // spacing between text and axis plus the ticks

        // Calculate the size (in pixels) of the drawing area (P space)
        pWidth  = this.getWidth() - this.getInsets().left - this.getInsets().right - pLeft - pRight;
        // The plot area is whatever the insets and the four margins leave of the panel.
        pHeight = this.getHeight() - this.getInsets().top - this.getInsets().bottom - pTop - pBottom;
    }

    /**
     * Returns the curve of f in plot-relative pixels, sampled at each column center, broken
     * wherever f is NaN or leaves the vertical range, with each crossing of the top or bottom edge
     * interpolated.
     */
    private GeneralPath calculateGraph(Function f)
    {
        // Horizontal pixel distance between evaluated points; larger values
        // render faster at a loss in graphic resolution.
        double xDrawStep = 1.0;

        // With a step of 1 and pWidth 400 this gives 399, so 400 samples at x = 0.5 through 399.5,
        // one per column.
        int drawSteps = (int)(((double)(pWidth - 1)) / xDrawStep);

        ArrayList graphPoints = new ArrayList();
        double lastYPVal = 0.0;
        boolean initialize = true;

        for (int step = 0; step <= drawSteps; step++)
        {
            double xPVal = 0.5 + (double)step * xDrawStep;
            double yRVal = f.eval(xConvertToR(xPVal));

            // Points outside the vertical range are clipped at the border and marked
            // with ABOVE or BELOW; NaN values are marked with DISCONTINUITY.

            if (Double.isNaN(yRVal))
            {
                // A run of NaN values records a single DISCONTINUITY; the next valid sample then
                // starts afresh.
                if (!initialize)
                {
                    // We suddenly hit a discontinuity so record it as a
                    // discontinuity
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
            }
            else if (initialize)
            {
                // If we have recently seen a discontinuity (or we're starting the graph),
                // we have to initialize based on the first non-NaN value.
                lastYPVal = yConvertToPD(yRVal);
                // yMax maps to 0.5 and yMin to pHeight - 0.5, so this keeps every point drawn
                // inside the plot rows.
                if (lastYPVal >= 0.0 && lastYPVal < pHeight)
                {
                    graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
                }
                else if (lastYPVal < 0.0)
                {
                    graphPoints.add(ABOVE);
                }
                else
                {
                    graphPoints.add(BELOW);
                }
                initialize = false;
            }
            else
            {
                // Calculate the graph point to be drawn 
                // and add any necessary endpoints as well.
                double yPVal = yConvertToPD(yRVal);
                // A crossing is found by linear interpolation back toward the previous column:
                // with pHeight 100, last y 110, y 90 and x 50.5, the bottom edge is reached at
                // 50.5 - (100 - 90)/(110 - 90) = 50.0 and is drawn on row 99.
                if (yPVal >= 0.0 && yPVal < pHeight)
                {
                    // The current point is within the graph display range top/bottom.

                    if (lastYPVal >= pHeight)
                    {
                        // We are coming from below the screen. Interpolate back
                        // horizontally to where the graph crosses the bottom edge.
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * ((double)pHeight - yPVal)/(lastYPVal - yPVal)), (float)(pHeight - 1)));
                    }
                    else if (lastYPVal < 0.0)
                    {
                        // We are coming from above the screen.
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * yPVal/(yPVal - lastYPVal)), 0.0f));
                    }
                    graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
                }
                else if (lastYPVal >= 0.0 && lastYPVal < pHeight)
                {
                    // The last point is within the graph display range top/bottom

                    if (yPVal >= pHeight)
                    {
                        // We are going down.
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * (yPVal - (double)pHeight)/(yPVal - lastYPVal)), (float)(pHeight - 1)));
                        // The marker ends the visible run so the next visible point starts a new
                        // subpath at its entry crossing.
                        graphPoints.add(BELOW);
                    }
                    else
                    {
                        // We are going up.
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * -1.0 * yPVal/(lastYPVal - yPVal)), 0.0f));
                        graphPoints.add(ABOVE);
                    }
                }
                else if (lastYPVal >= pHeight && yPVal < 0.0)
                {
                    // We have passed through the whole display range going up.
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * ((double)pHeight - yPVal)/(lastYPVal - yPVal)), (float)(pHeight - 1)));
                    // Both edges are crossed between two samples, so both crossing points are kept
                    // before the run ends.
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * -1.0 * yPVal/(lastYPVal - yPVal)), 0.0f));
                    graphPoints.add(ABOVE);
                }
                else if (lastYPVal < 0.0 && yPVal >= pHeight)
                {
                    // We have passed through the whole display range going down.
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * yPVal/(yPVal - lastYPVal)), 0.0f));
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep * (yPVal - (double)pHeight)/(yPVal - lastYPVal)), (float)(pHeight - 1)));
                    graphPoints.add(BELOW);
                }
                // Only valid samples update lastYPVal, so it always holds the previous non-NaN
                // value.
                lastYPVal = yPVal;
            }
        }

        // Initial capacity is about one point per column plus a few extra entries.
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, java.lang.Math.max(pWidth + 3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext())
        {
            Point2D nextPoint = (Point2D)gpi.next();
            // Each sentinel lifts the pen, so the next real point begins a new subpath with moveTo
            // and no line bridges a gap or an off-range stretch.
            if (nextPoint != ABOVE && nextPoint != BELOW && nextPoint != DISCONTINUITY)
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
            {
                move = true;
            }
        }

        return graph;
    }

    /**
     * Paints in layers: background, axes with labels and ticks, the curves, a background strip
     * along the right edge, then the expansion marker; the graphics state is restored at the end.
     */
    @Override
    public void paintComponent(java.awt.Graphics oldG)
    {
        super.paintComponent(oldG);

        java.awt.Graphics2D g = (java.awt.Graphics2D)oldG;

        Color    saveC = g.getColor();
        Font     saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        // From here on, coordinates are relative to the inside of the border.
        g.translate(this.getInsets().left, this.getInsets().top);

        if (AXES_FONT != null) g.setFont(AXES_FONT);  // If AXES_FONT exists, set as current font.

        // 1. Maybe calculate all the labels
        if (doFullRepaint)
        {
            calculateLabels(g);
            // The marker is rebuilt here because the plot size or ranges it was converted with may
            // have changed.
            if (expandPoint != null)
            {
                int px = xConvertToP(expandPoint.getX());
                int py = yConvertToP(expandPoint.getY());
                expandGPoint = new java.awt.geom.Ellipse2D.Double(px - 2.5, py - 2.5, 6.0, 6.0);
            }
            graphs.clear();

            for (ListIterator itr = functions.listIterator(); itr.hasNext(); )
            {
                graphs.add(calculateGraph((Function)itr.next()));
            }

            doFullRepaint = false;
        }

        // Check if we need to add any graphs
        while (graphs.size() < functions.size())
        {
            // Paths are appended in function order, so the lists stay parallel.
            graphs.add(calculateGraph((Function)functions.get(graphs.size())));
        }

        java.awt.geom.Rectangle2D backgroundR = new java.awt.geom.Rectangle2D.Double(0.0, 0.0, 
                                                                                     this.getWidth() - this.getInsets().left - this.getInsets().right, 
                                                                                     this.getHeight() - this.getInsets().top - this.getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        // 2. Draw axes;
        java.awt.geom.Line2D axisLine;
        g.setColor(AXES_COLOR);

        // Draw y-axis
        axisLine = new java.awt.geom.Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);

        g.draw(axisLine);

        java.awt.geom.Line2D yTick;
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext())
        {
            Label yLabel = (Label)yLblItr.next();
            // Tick and label positions come from the same conversion as the curves, offset by the
            // margins.
            int vCenter = yConvertToP(yLabel.value) + pTop;
            // Right-aligns the text 3 pixels left of the axis and centers it vertically on the
            // tick, correcting for the layout's bounds origin.
            yLabel.text.draw(g, (float)(pLeft - yLabel.text.getBounds().getWidth() - (yLabel.text.getBounds().getX()) - 3.0), (float)(vCenter - yLabel.text.getBounds().getHeight() / 2.0 - (yLabel.text.getBounds().getY())));

            // Ticks sit inside the plot, just right of the axis line.
            yTick = new java.awt.geom.Line2D.Double(pLeft + 4.0, vCenter, pLeft + 1.0, vCenter);
            g.draw(yTick);
        }

        // Draw x-axis
        axisLine = new java.awt.geom.Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);

        g.draw(axisLine);

        java.awt.geom.Line2D xTick;
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext())
        {
            Label xLabel = (Label)xLblItr.next();
            int hCenter = xConvertToP(xLabel.value) + pLeft;

            // +1.0 fudge factor added because text doesn't start at endpoint.
            xLabel.text.draw(g, (float)(hCenter - xLabel.text.getBounds().getWidth() / 2.0 - (xLabel.text.getBounds().getX()) + 1.0), (float)(pTop + pHeight + 3.0 - (xLabel.text.getBounds().getY())));

            // Ticks rise 4 pixels from the x-axis into the plot.
            xTick = new java.awt.geom.Line2D.Double(hCenter, pTop + pHeight - 5.0, hCenter, pTop + pHeight - 1.0);
            g.draw(xTick);
        }

        // The cached paths are in plot-relative pixels, so the origin moves to the plot's top-left
        // corner.
        g.translate(pLeft, pTop);

        if (functions.size() > 0)
        {
            // Paint the first graph in black and the following ones in shades from blue to red

            g.setColor(Color.black);
            ListIterator graphItr = graphs.listIterator();
            g.draw((GeneralPath)graphItr.next());

            // Counts the graphs after the first; each one moves a tenth further along the
            // blue-to-purple-to-red ramp.
            int approx = 0;
            while(graphItr.hasNext())
            {
                // For the second graph percent is 0.0 and gives blue (0, 0, 255); for the third,
                // 0.1 gives a red part of round(51.2 - 0.5) = 51; the seventh gives purple.
                double percent = (double)approx / 10.0;             
                if (percent == 0.5)
                {
                    //Set the color to purple
                    g.setColor(new java.awt.Color(255, 0, 255));
                }
                else if (percent < 0.5)
                {
                    //Fade from blue to purple 
                    //0,0,255 -> 255,0,255
                    g.setColor(new java.awt.Color((int)Math.round(percent * 512.0 - 0.5), 0, 255));
                }
                else // percent > .5
                {
                    //Fade from purple to red 
                    //255,0,255 -> 255,0,0
                    g.setColor(new java.awt.Color(255, 0, (int)Math.round((1.0 - percent) * 512.0 - 0.5)));
                }

                g.draw((GeneralPath)graphItr.next());
                approx++;
            }
        }

        g.setColor(GRAPH_BACKGROUND_COLOR);
        // Covers column pWidth, just right of the last sample at pWidth - 0.5, in the background
        // color.
        java.awt.geom.Line2D rhsCorrection = new java.awt.geom.Line2D.Double(pWidth, 0.0, pWidth, pHeight - 1);
        g.draw(rhsCorrection);

        // The 6-pixel circle is built at px - 2.5, so it is centered on the middle of the target
        // pixel.
        if (expandGPoint != null)
        {
            g.setColor(Color.black);
            g.draw(expandGPoint);
            g.fill(expandGPoint);
        }

        // Restoring the transform, font and color leaves the shared Graphics as it was received.
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     * Keeps the labels and sizes; neither flags a full repaint nor calls repaint.
     */
    void reset()
    {
        functions.clear();
        graphs.clear();

        expandPoint = null;
        expandGPoint = null;
    }

    /**
     * Converts with the current plot size, so a marker set before the first paint uses sizes that
     * the next full repaint replaces, and that repaint rebuilds it; no repaint is requested here.
     */
    void setExpandPoint(double x, double y)
    {
        expandPoint = new Point2D.Double(x, y);
        int px = xConvertToP(x);
        int py = yConvertToP(y);
        expandGPoint = new java.awt.geom.Ellipse2D.Double(px - 2.5, py - 2.5, 6.0, 6.0);
    }

    /**
     * Keeps the caller's object itself, not a copy, so later changes to it show up at the next
     * full repaint.
     */
    void setParameters(GraphParameters gp)
    {
        params = gp;
        doFullRepaint = true;
    }

    // Convert from real space to pixel space
    public int xConvertToP(double xVal)
    {
        // Rounds to a whole pixel column: xMin gives 0 and xMax gives pWidth - 1; with pWidth 401
        // on 0..1, x = 0.5 gives floor(200.5) = 200.
        return (int)Math.round(Math.floor(0.5 + (pWidth - 1) * ((xVal - (double)params.xMin) / ((double)params.xMax - (double)params.xMin))));
    }

    public double xConvertToPD(double xVal)
    {
        // Same mapping without rounding: xMin lands at 0.5 and xMax at pWidth - 0.5, the centers
        // of the end columns.
        return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
    }

    // Convert from pixel space to real space
    public double xConvertToR(double xPVal)
    {
        // Inverse of xConvertToPD, used to turn column centers back into the x values at which f
        // is evaluated.
        return params.xMin + (xPVal-0.5) * (params.xMax - params.xMin)/(double)(pWidth - 1);
    }

    public int yConvertToP(double yVal)
    {
        // The y-axis is flipped: yMax gives row 0 and yMin gives row pHeight - 1.
        return (int)Math.round(Math.floor(0.5 + (pHeight-1) * (((double)params.yMax - yVal) / (double)((double)params.yMax - (double)params.yMin))));
    }

    public double yConvertToPD(double yVal)
    {
        // Unrounded flipped mapping: yMax lands at 0.5 and yMin at pHeight - 0.5.
        return 0.5 + (pHeight-1) * ((double)params.yMax - yVal) / (double)((double)params.yMax - (double)params.yMin);
    }

    public double yConvertToR(double yPVal)
    {
        // Inverse of yConvertToPD, turning a pixel row back into a real y value.
        return (double)params.yMax-(yPVal-0.5)*((double)params.yMax-(double)params.yMin)/((double)pHeight-1.0);
    }
}
