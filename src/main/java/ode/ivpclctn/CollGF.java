package ode.ivpclctn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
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
import math.Polynomial;

import ode.taylor.GraphParameters;

import utils.PZeroDecimalFormat;

/**
 *  This is the graph frame (GF) for the collocation algorithm applet.
 */
public class CollGF extends JPanel {

    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * When null, the font already set on the graphics context is used.
     */
    private static final Font AXES_FONT = null;
    /**
     * Sentinel markers placed in calculateGraph's point list. They are compared by identity and
     * their coordinates are never drawn.
     */
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);

    private IVPClctn app;
    private GraphParameters params;

    private int pWidth;
    private int pHeight;
    private int pLeft;
    private int pTop;
    /**
     * Set whenever the cached labels, margins and pixel paths are stale, for example after a
     * resize. Every cached value is in pixels.
     */
    private boolean doFullRepaint;

    private ArrayList xLabels;
    private ArrayList yLabels;
    private GeneralPath curStepExactSolnGraph;
    private ArrayList solnFunctions;
    private ArrayList solnGraphs;

    /**
     *  CollGF.Label is a private class that stores both the graphed string and
     *  its double valued location for each labeled value.
     *
     *  @see  CollGF
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    /**
     *  Initialize the CollGF instance.
     */
    CollGF(IVPClctn applet) {
        super();
        setOpaque(true);

        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 0, 5, 5),
            BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder())));

        app = applet;
        params = new GraphParameters();
        doFullRepaint = true;

        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });

        solnFunctions = new ArrayList();
        solnGraphs = new ArrayList();
    }

    /**
     *  Add solution function soln to the list of solutions drawn on the graph.
     */
    void addSolution(Function soln) {
        // This does not repaint. The graph is computed on the next paint.
        solnFunctions.add(soln);
    }

    /**
     *  Calculate the labels for both axes and their positions for the given
     *  parameters and graphics context.
     *
     *  @see  #paintComponent      the only place this method should be called
     */
    private void calculateLabels(Graphics2D g) {
        // Integer division truncates toward zero, so this yields the smallest multiple of the step
        // that is not below yLabelMin. For example, min 7, step 5 gives 5, then 10; min -7 gives
        // -5. yLabelStep must be nonzero, and positive for the loop to end.
        int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
        if (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        }

        yLabels = new ArrayList();

        CollGF.Label yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            // The sign is written separately so the digits are always formatted from the
            // magnitude.
            int tVal = yLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            }

            switch (params.yLabelScale){
                case -1:
                case -2:
                case -3:
                case -4:
                    // For scales -1..-4, mag becomes 10^-scale and the pattern gets -scale
                    // decimals. For example, scale -2 gives "0.00", mag 100, and tVal 25 prints
                    // "0.25", which matches value 25 * 10^-2.
                    StringBuffer pattern = new StringBuffer("0.0");
                    int mag = 10;
                    for (int i = -1; i > params.yLabelScale; i--) {
                        mag *= 10;
                        pattern = pattern.append("0");
                    }
                    PZeroDecimalFormat yLabelFormat = new PZeroDecimalFormat(pattern.toString());

                    yltsb.append(yLabelFormat.format(((double) tVal) / mag));

                    break;
                case 0:
                    yltsb.append(String.valueOf(tVal));

                    break;
                case 1:
                    yltsb.append(String.valueOf(10 * tVal));

                    break;
                default:
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));

                    break;
            }

            AttributedString yAttStr = new AttributedString(yltsb.toString(),
                    g.getFont().getAttributes());
            yLabel = new CollGF.Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // Labels step in integers; the real-axis position is the integer times 10^scale.
            yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);

            yLabels.add(yLabel);

            yLabelVal += params.yLabelStep;
        }

        // Labels are centred on their ticks, so the top margin leaves room for half of the last,
        // highest label.
        pTop = 4;
        if (yLabel != null) {
            pTop = (int) Math.round(4 + yLabel.str.getBounds().getHeight() / 2);
        }

        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        }
        // Seven extra pixels hold the 3-pixel gap before the axis and the tick drawn from pLeft+1
        // to pLeft+4.
        pLeft += 7;

        int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
        if (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        }

        xLabels = new ArrayList();

        CollGF.Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            }

            switch (params.xLabelScale) {
                case -1:
                case -2:
                    StringBuffer pattern = new StringBuffer("0.0");
                    int mag = 10;
                    for (int i = -1; i > params.xLabelScale; i--) {
                        mag *= 10;
                        pattern = pattern.append("0");
                    }
                    PZeroDecimalFormat xLabelFormat = new PZeroDecimalFormat(pattern.toString());

                    xltsb.append(xLabelFormat.format(((double) tVal) / mag));

                    break;
                case 0:
                    xltsb.append(String.valueOf(tVal));

                    break;
                case 1:
                    xltsb.append(String.valueOf(10 * tVal));

                    break;
                default:
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));

                    break;
            }
            AttributedString xAttStr = new AttributedString(xltsb.toString(),
                    g.getFont().getAttributes());
            xLabel = new CollGF.Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);

            xLabels.add(xLabel);

            xLabelVal += params.xLabelStep;
        }

        int pRight = 4;
        // The last x label is the rightmost one and is centred on its tick, so half its width must
        // fit past the plot.
        if (xLabel != null) {
            pRight = (int) Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
        }

        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        pBottom += 7;

        // All coordinate conversions divide by pWidth-1 and pHeight-1. A panel too small to leave
        // more than one pixel yields infinite or NaN coordinates.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /**
     *  Calculate the graph of function f over the graph panel.  Discontinuous
     *  functions are broken at their discontinuities.
     *
     *  @param  f        the function to be graphed
     *
     *  @return  the set of points of the graph projected onto the panel
     *
     *  @see  #paintComponent      the only place this method should be called
     */
    private GeneralPath calculateGraph(Function f) {
        final double xDrawStep = 1.0; // The step in integer pixels

        // With xDrawStep 1 this samples pixel centres 0.5 .. pWidth-0.5, which xConvertToR maps
        // exactly to xMin .. xMax. For example, pWidth 401 gives 401 samples.
        int drawSteps = (int) ((pWidth - 1) / xDrawStep); // Steps along the graph not offset
        double xRVal = params.xMin;

        // next Graph Break Index and the location of the graph break
        int gbi = -1;
        double graphBreak = 0;
        double[] graphBreaks = new double[0];  // default empty set of graph breaks

        // if f is a discontinuous function, alter various default values
        if (f instanceof SolnsGF.Discontinuous) {
            graphBreaks = ((SolnsGF.Discontinuous)f).getDiscontinuities();
            if (graphBreaks.length > 0) {
                // Moves gbi to the first break strictly after xMin, or to -1 if there is none. The
                // scan only ever moves forward, so the breaks are expected in ascending order.
                do {
                    gbi += 1;
                } while ((gbi < graphBreaks.length) && (graphBreaks[gbi] <= xRVal));
                if (gbi >= graphBreaks.length) {
                    gbi = -1;
                } else {
                    graphBreak = graphBreaks[gbi];
                }
            }
        }

        ArrayList graphPoints = new ArrayList();

        double lastYPVal = 0;
        boolean initialize = true;  // is the first point of f, or have we just discontinuity

        int step = 0;
        while (step <= drawSteps) {
            double xPVal = 0.5 + step*xDrawStep;
            xRVal = xConvertToR(xPVal);

            // A break is crossed when it lies in (x of the previous pixel column, x of this
            // column]. The continue skips step += 1, so this same column is sampled again with
            // initialize set and starts a new subpath. gbi has already moved past every break <=
            // xRVal, so the retry does not trigger again, and several breaks inside one column
            // collapse into one gap.
            if ((gbi >= 0) && (xConvertToR(xPVal - 1) < graphBreak) && (xRVal >= graphBreak)) {
                // add a discontinuity if needed
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                }

                // advance the next graph break to something valid
                do {
                    gbi += 1;
                } while ((gbi < graphBreaks.length) && (graphBreaks[gbi] <= xRVal));
                if (gbi >= graphBreaks.length) {
                    gbi = -1;
                } else {
                    graphBreak = graphBreaks[gbi];
                }

                // redo this x point after the discontinuity
                initialize = true;
                continue;
            }

            double yRVal = f.eval( xConvertToR(xPVal) );
            if (Double.isNaN(yRVal)) {
                // if yRVal is NaN, put in a discontinuity unless this is the
                // first point or we just added a discontinuity
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
            } else if (initialize) {
                // if this is the first point, just add it and don't connect
                // it with its neighbors
                lastYPVal = yConvertToPD(yRVal);
                if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                    graphPoints.add( new Point2D.Float((float) xPVal, (float) lastYPVal) );
                } else if (lastYPVal < 0) {
                    graphPoints.add(ABOVE);
                } else {
                    graphPoints.add(BELOW);
                }
                initialize = false;
            } else {
                // if this is not the first point, add a discontinuity or
                // connector with the last point, if needed
                double yPVal = yConvertToPD(yRVal);
                if ( (yPVal >= 0) && (yPVal < pHeight) ) {
                    // this y pixel is within the viewport, make sure to add
                    // connector from the last point added if it is not
                    if (lastYPVal >= pHeight) {
                        // Entering from below: linear interpolation finds where the curve crosses
                        // the bottom edge. For example, last 110, now 90, pHeight 100, xPVal 50.5
                        // gives x = 50.5 - 10/20 = 50.0.
                        graphPoints.add(new Point2D.Float(
                            (float) (xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)),
                            pHeight - 1));
                    } else if (lastYPVal < 0) {
                        // Entering from above: for example, last -10, now 10 at xPVal 50.5 gives
                        // the crossing x = 50.5 - 10/20 = 50.0 on the top edge.
                        graphPoints.add(new Point2D.Float(
                            (float) ( xPVal - xDrawStep*yPVal/(yPVal - lastYPVal) ),
                            0));
                    }

                    // add the xPVal, yPVal provided with the last call to yConvertToPD()
                    graphPoints.add(new Point2D.Float( (float) xPVal, (float) yPVal ));
                } else if ( (lastYPVal >= 0) && (lastYPVal < pHeight) ) {
                    // this y pixel is outside the viewport but the last one
                    // was within, so terminate the set of points
                    if (yPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float(
                            (float) (xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)),
                            pHeight - 1));
                        // The marker ends the subpath after the exit point, so the next in-range
                        // point starts with moveTo instead of a line drawn back along the border.
                        graphPoints.add(BELOW);
                    } else {
                        graphPoints.add(new Point2D.Float(
                            (float) ( xPVal - xDrawStep*-1*yPVal/(lastYPVal - yPVal) ),
                            0));
                        graphPoints.add(ABOVE);
                    }

                } else if ((lastYPVal >= pHeight) && (yPVal < 0)) {
                    // the last pixel was under the viewport and this pixel is
                    // over it, so add some extra lines around the viewport
                    graphPoints.add(new Point2D.Float(
                        (float) (xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)),
                        pHeight - 1));
                    // The curve crossed the whole plot height within one column, so both edge
                    // crossings are added and joined, then the subpath is ended.
                    graphPoints.add(new Point2D.Float(
                        (float) (xPVal - xDrawStep*-1*yPVal/(lastYPVal - yPVal)),
                        0));
                    graphPoints.add(ABOVE);
                } else if ((lastYPVal < 0) && (yPVal >= pHeight)) {
                    // the last pixel was over the viewport and this pixel is
                    // under it, so add some extra lines around the viewport
                    graphPoints.add(new Point2D.Float(
                        (float) (xPVal - xDrawStep*yPVal/(yPVal - lastYPVal)),
                        0));
                    graphPoints.add(new Point2D.Float(
                        (float) (xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)),
                        pHeight - 1));
                    graphPoints.add(BELOW);
                }

                // remember what the last y pixel was for future reference
                lastYPVal = yPVal;
            }

            // increment the step
            step += 1;
        }

        // make the graph object
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));

        // Math.max keeps the capacity argument positive when pWidth is zero or negative.
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();

            // if drawing a discontinuity (or other control point), stop drawing
            // lines, otherwise, if the line has not yet begun, move.
            if ((nextPoint == ABOVE) || (nextPoint == BELOW) || (nextPoint == DISCONTINUITY)) {
                move = true;
            } else if (move) {
                graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                move = false;
            } else {
                graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
            }
        }

        return graph;
    }

    /**
     *  Draw a line with lineStartP in the panel PR coordinates of startP, and
     *  lineEndP in the panel PR coordinates of endP.  If segmentOnly then only
     *  the line segement between startP and endP is drawn.
     *
     *  @param  g           the graphics context
     *  @param  startP      the starting point of the line segment in R coordinates
     *  @param  endP        the ending point of the line segment in R coordinates
     *  @param  segmentOnly whether to draw just the segment (true) or the whole line (false)
     */
    private void drawLine(Graphics2D g, Point2D startP, Point2D endP, boolean segmentOnly) {
        if (startP.getX() == endP.getX()) {
            // no support for vertical lines
            return;
        }

        double slope = (endP.getY() - startP.getY()) / (endP.getX() - startP.getX());

        // Clips the infinite line through the two points to the parameter box, starting at the
        // left edge. If it meets xMin above yMax and is not falling, it never enters the box. The
        // same holds below yMin when it is not rising.
        double startX = params.xMin;
        double startY = startP.getY() + (startX - startP.getX()) * slope;
        if (startY > params.yMax) {
            if (slope >= 0) {
                return;
            }
            startY = params.yMax;
            startX = startP.getX() + (startY - startP.getY()) / slope;
        } else if (startY < params.yMin) {
            if (slope <= 0) {
                return;
            }
            startY = params.yMin;
            startX = startP.getX() + (startY - startP.getY()) / slope;
        }
        // The line reaches the top or bottom only at or after xMax, so it misses the box.
        if (startX >= params.xMax) {
            return;
        }

        double endX = params.xMax;
        double endY = startY + (endX - startX) * slope;
        if (endY > params.yMax) {
            endY = params.yMax;
            endX = startX + (endY - startY) / slope;
        } else if (endY < params.yMin) {
            endY = params.yMin;
            endX = startX + (endY - startY) / slope;
        }

        if (segmentOnly) {
            if (startP.getX() > endP.getX()) {
                Point2D swapP = endP;
                endP = startP;
                startP = swapP;
            }

            // With segmentOnly, the drawn part is the overlap of the clipped line and the segment.
            // A segment end lying outside the y range drops the whole line instead of being
            // clipped.
            if (startP.getX() > startX) {
                startX = startP.getX();
                startY = startP.getY();
                if ( (startX > params.xMax) || (startY < params.yMin) || (startY > params.yMax) ) {
                    return;
                }
            }
            if (endP.getX() < endX) {
                endX = endP.getX();
                endY = endP.getY();
                if ((endX < params.xMin) || (endY < params.yMin) || (endY > params.yMax)) {
                    return;
                }
            }
        }

        Line2D drawLine = new Line2D.Double(xConvertToPD(startX), yConvertToPD(startY),
            xConvertToPD(endX), yConvertToPD(endY));
        // The 2.5 width is restored afterwards so it does not leak into later drawing.
        Stroke saveStroke = g.getStroke();
        g.setStroke(new BasicStroke(2.5f));
        g.draw(drawLine);
        g.setStroke(saveStroke);
    }

    /**
     *  Return the CollGF's GraphParameters params.
     *
     *  @return  the CollGF's GraphParameters params
     */
    GraphParameters getParameters() {
        return params;
    }

    /**
     *  Paint the collocation algorithm graphs.
     *
     *  This method is automatically called when this component needs to be
     *  redrawn.
     */
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);

        Graphics2D g = (Graphics2D) oldG;
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        g.translate(this.getInsets().left, this.getInsets().top);

        if (CollGF.AXES_FONT != null) {
            g.setFont(CollGF.AXES_FONT);
        }

        // More cached paths than functions means the caches no longer line up index by index, so
        // everything is rebuilt.
        if (solnGraphs.size() > solnFunctions.size()) {
            doFullRepaint = true;
        }

        // Labels must be computed before any graph because they set pWidth and pHeight, which
        // every conversion uses.
        if (doFullRepaint) {
            // Recalculate the labels and all solution graphs
            calculateLabels(g);

            solnGraphs.clear();
            ListIterator solnItr = solnFunctions.listIterator();
            while (solnItr.hasNext()) {
                solnGraphs.add(calculateGraph( (Function) solnItr.next() ));
            }

            doFullRepaint = false;
        }

        // The current step's exact solution is not cached and is recomputed on every paint.
        this.curStepExactSolnGraph = calculateGraph( app.getNextStepExactSoln() );

        // Only functions appended since the last paint are graphed. This relies on solnGraphs[i]
        // being the path of solnFunctions[i].
        while (solnGraphs.size() < solnFunctions.size()) {
            solnGraphs.add( calculateGraph( (Function) solnFunctions.get ( solnGraphs.size() )) );
        }

        // Create the white background for the graph
        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0,
                getWidth() - getInsets().left - getInsets().right,
                getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(CollGF.GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        // In algorithm states 3 and 4 only the blank box is drawn
        if ( (app.getAlgorithmState() == 3)
         || (app.getAlgorithmState() == 4) ) {
            // The early return must undo the inset translation and font change, because the same
            // Graphics is used for the rest of the component's painting.
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
        }

        // Draw the axes lines and label the graph
        g.setColor(CollGF.AXES_COLOR);
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (CollGF.Label) yLblItr.next();

            int vCenter = yConvertToP(yLabel.value) + pTop;

            // Right-aligns the label 3 px left of the axis and centres it on the tick. Subtracting
            // the bounds' x and y turns the bounds origin into the layout's baseline origin.
            yLabel.str.draw(g,
                (float) ( pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3 ),
                (float) ( vCenter - (yLabel.str.getBounds().getHeight() / 2) - yLabel.str.getBounds().getY() ));

            Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
            g.draw(yTick);
        }

        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, pLeft+1, pTop+pHeight-1);
        g.draw(xAxisLine);
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (CollGF.Label) xLblItr.next();

            int hCenter = xConvertToP(xLabel.value) + pLeft;

            xLabel.str.draw(g,
                (float) ( hCenter - (xLabel.str.getBounds().getWidth() / 2) - xLabel.str.getBounds().getX() + 1 ),
                (float) ( pTop + pHeight + 3 - xLabel.str.getBounds().getY() ));

            Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5,
                    hCenter, pTop + pHeight - 1);
            g.draw(xTick);
        }
        // From here, coordinates are relative to the plot origin, the same frame calculateGraph
        // and drawLine use.
        g.translate(pLeft, pTop);

        // Draw the functions on the canvas, lower priority graphs first so
        // that higher priority graphs are drawn over them.

        g.setColor(IVPClctn.OTHER_EXACT_SOLNS_COLOR);
        ListIterator graphItr = solnGraphs.listIterator();
        while (graphItr.hasNext()) {
            GeneralPath solnGraph = (GeneralPath) graphItr.next();

            g.draw(solnGraph);
        }

        // Draw exact solution to current step
        g.setColor(IVPClctn.EXACT_IVP_SOLN_COLOR);
        g.draw(this.curStepExactSolnGraph);

        // Draw approximate solution
        g.setColor(IVPClctn.APPROX_SOLN_COLOR);
        g.draw(calculateGraph(app.getApproxIVPSoln()));

        // Draw step size line in algorithm states 0 and 1
        if ((app.getAlgorithmState() == 0) ||
           (app.getAlgorithmState() == 1)) {

            if (app.getAlgorithmState() == 0) {
                g.setColor( IVPClctn.CHOOSE_STEP_SIZE_COLOR );
            } else {
                g.setColor( IVPClctn.CHOSEN_STEP_SIZE_COLOR );
            }

            // States 0 and 1 require at least one solution point; an empty list throws here.
            Point2D lastSolnPoint = (Point2D) app.getSolnPoints().get(app.getSolnPoints().size() - 1);
            int lineHeight = yConvertToP(lastSolnPoint.getY());

            g.draw(new Line2D.Double(pWidth-1, lineHeight, 0, lineHeight));
        }

        //Draw white line over right border of graph, to fix things up.
        g.setColor(CollGF.GRAPH_BACKGROUND_COLOR);
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight-1);
        g.draw(rhsCorrection);

        Polynomial solnPoly = app.getCurPoly();
        // For example, an x range of 0..9 gives radius 1.
        double radius = (params.xMax - params.xMin) / 9;
        ListIterator itr = app.getCollocPoints().listIterator();

        // Draw collocation points
        while (itr.hasNext()) {
            Point2D pPoint = (Point2D) itr.next();

            // Draw tangent line in algorithm state 2
            if (app.getAlgorithmState() == 2) {
                g.setColor(IVPClctn.DERIVS_COLOR);

                // Determine deltaX so that the displayed tangent line reaches
                // "radius" from its center, taking the panel's aspect ratio into account
                double deriv = solnPoly.evalFirstDeriv( pPoint.getX() );
                // factor is the derivative's slope measured in pixels. Dividing by
                // sqrt(1+factor^2) keeps each half of the tangent at about pWidth/9 pixels on
                // screen whatever the slope, for example about 50 px when pWidth is 450.
                double factor = (deriv * (params.xMax - params.xMin) * pHeight) /
                    ((params.yMax - params.yMin) * pWidth);
                double deltaX = Math.sqrt( (radius*radius) / (1 + factor*factor) );

                drawLine(g, new Point2D.Double(pPoint.getX() - deltaX, pPoint.getY() - deltaX*deriv),
                    new Point2D.Double(pPoint.getX() + deltaX, pPoint.getY() + deltaX*deriv), true );
            }

            // Check if roughly in panel
            if (pPoint.getY() >= yConvertToR( pHeight - 0.25 ) &&
                    pPoint.getY() <= yConvertToR( 0.25 )) {
                double px = xConvertToP( pPoint.getX() );
                double py = yConvertToP( pPoint.getY() );

                // The 6-pixel circle is centred at px+0.5, the same half-pixel offset the
                // double-valued conversions use.
                Ellipse2D drawPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6, 6);
                g.setColor(IVPClctn.COLLOC_POINTS_COLOR);
                g.draw(drawPoint);
                g.fill(drawPoint);
            }
        }

        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     *  Cause a total recalculation and refresh of the areas needing recalculation.
     */
    void repaintFully() {
        this.doFullRepaint = true;
        repaint();
    }

    /**
     *  Reset the CollGF to its initial state when no approximation is running.
     */
    void reset() {
        // Both lists are cleared together so their indices stay aligned.
        solnFunctions.clear();
        solnGraphs.clear();
        this.doFullRepaint = true;
        repaint();
    }

    /**
     *  Set the CollGF's GraphParameters params to gp.
     *
     *  @param  gp  an object containing the control parameters of the current frame
     */
    void setParameters(GraphParameters gp) {
        // This does not mark the caches stale; labels and paths keep the old layout until
        // repaintFully or a resize.
        params = gp;
    }

////////////////////////////////////////////////////////////////////////////////
////////////////////  Coordinate conversion utility methods  ///////////////////
////////////////////////////////////////////////////////////////////////////////

    /**
     *  Return the panel coordinate corresponding to the R coordinate xVal.
     *
     *  @param  xVal  an x value in R coordinates
     *
     *  @return  the panel coordinate corresponding to the R coordinate xVal
     */
    public int xConvertToP(double xVal) {
        // Rounds to the nearest whole pixel: xMin maps to 0 and xMax to pWidth-1. For example,
        // pWidth 101 over 0..10 sends x = 5 to 50. xMax must differ from xMin.
        return (int) Math.round( Math.floor( 0.5 +
            (pWidth - 1) * ((xVal - params.xMin) / (params.xMax - params.xMin)) ) );
    }

    /**
     *  Return the floating point panel coordinate corresponding to the R
     *  coordinate xVal.
     *
     *  @param  xVal  an x value in R coordinates
     *
     *  @return  the floating point panel coordinate corresponding to the R
     *           coordinate xVal
     */
    public double xConvertToPD(double xVal) {
        // Pixel-centre coordinate: xMin maps to 0.5 and xMax to pWidth-0.5. In the example above,
        // x = 5 gives 50.5.
        return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
    }

    /**
     *  Return the R coordinate corresponding to the floating point panel
     *  coordinate xPVal.
     *
     *  @param  xPVal  an x value in P coordinates
     *
     *  @return  the R coordinate corresponding to the floating point panel
     *           coordinate xPVal
     */
    public double xConvertToR(double xPVal) {
        // Inverse of xConvertToPD.
        return params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1);
    }

    /**
     *  Return the panel coordinate corresponding to the R coordinate yVal.
     *
     *  @param  yVal  a y value in R coordinates
     *
     *  @return  the panel coordinate corresponding to the R coordinate yVal
     */
    public int yConvertToP(double yVal) {
        // Panel y grows downward, so yMax maps to row 0 and yMin to pHeight-1.
        return (int) Math.round( Math.floor( 0.5 +
            (pHeight - 1) * ((params.yMax - yVal) / (params.yMax - params.yMin)) ) );
    }

    /**
     *  Return the floating point panel coordinate corresponding to the R
     *  coordinate yVal.
     *
     *  @param  yVal  a y value in R coordinates
     *
     *  @return  the floating point panel coordinate corresponding to the R
     *           coordinate yVal
     */
    public double yConvertToPD(double yVal) {
        return 0.5 + (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin);
    }

    /**
     *  Return the R coordinate corresponding to the floating point panel
     *  coordinate yPVal.
     *
     *  @param  yPVal  a y value in P coordinates
     *
     *  @return  the R coordinate corresponding to the floating point panel
     *           coordinate yPVal
     */
    public double yConvertToR(double yPVal) {
        // Inverse of yConvertToPD.
        return params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1);
    }
}
