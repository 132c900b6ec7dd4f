/*
 * Draws a two-dimensional phase-plane projection of a solution: two chosen components of each
 * stored point are plotted against each other inside labelled axes. setParameters,
 * setSolutionPoints and setBlank set the panel's state, and only setBlank and resizing call
 * repaint. paintComponent fills the background and, while doFullRepaint is set, first calls
 * calculateLabels to build the label text and the margin fields. It then draws the axes, and
 * finally joins each pair of consecutive points through drawLine, which clips the segment to the
 * GraphParameters window. The x/yConvert methods map between data values and pixels inside the
 * plot area using pWidth and pHeight, so they give meaningful results only after calculateLabels
 * has run.
 */
package ode.lorenz;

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

/**
 * A JPanel on which the phase space figure (solutions
 * paired against each other for 2 components)
 * of the solution to a set of first order differential equations is drawn.
 */
public class PhaseGF extends JPanel {

    final private static Color GRAPH_BACKGROUND_COLOR = Color.white;
    final private static Color AXES_COLOR = Color.darkGray;

    /**
     * When null, paintComponent keeps whatever font the Graphics already carries, and every
     * label's size is measured in that font.
     */
    final private static Font  AXES_FONT = null;

    /**
     * Unicode subscript digits one to three, indexed by axis index, so each axis index must be 0,
     * 1 or 2.
     */
    final private static String[] subscripts = {"\u2081","\u2082","\u2083"};

    /**
     * Pairs a label's rendered text with the data value at which its tick is placed.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    /**
     * Component of each solution vector shown horizontally; it also selects the subscript and the
     * axis-name colour.
     */
    private int                xAxisIndex;
    private int                yAxisIndex;

    private GraphParameters    params;        // holds x and y axis labeling parameters

    /**
     * Set by calculateLabels to the plot area's size in pixels after removing the insets and all
     * four label margins.
     */
    private int                pWidth;        // width of graph panel
    private int                pHeight;
    private int                pLeft;         // left margin from panel left to graph panel
    private int                pTop;          // top margin distance from panel top to graph panel
    private boolean            isBlank;
    /**
     * Set by the constructor, by resizing and by setParameters, and cleared once calculateLabels
     * has run, so labels are rebuilt only when size or ranges change.
     */
    private boolean            doFullRepaint; // true if panel needs full repaint (as opposed to refresh)

    private ArrayList          xLabels;       // labels on horizontal axis
    private ArrayList          yLabels;       // labels on vertical axis
    /**
     * Expected to hold SolnPoint objects; paintComponent reads the first element without checking,
     * so a non-null list must not be empty.
     */
    private List               solnPoints;

    private TextLayout         xAxisName;
    private TextLayout         yAxisName;

    /**
     * Half-label margin above the y axis name, kept separately because pTop is later enlarged to
     * sit below that name.
     */
    private int                sPTop;
    /**
     * Gap between the plot's right edge and the x axis name.
     */
    private int                sPRight;

    /**
     * The empty border gives outer margins and the two bevels frame the graph; all layout
     * subtracts getInsets(), which covers both.
     */
    PhaseGF(int xAxis, int yAxis, int topB, int leftB, int bottomB, int rightB) {
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
                                              BorderFactory.createEmptyBorder(topB, leftB, bottomB, rightB),
                                              BorderFactory.createCompoundBorder(
                                                     BorderFactory.createRaisedBevelBorder(),
                                                     BorderFactory.createLoweredBevelBorder())));
        xAxisIndex = xAxis;
        yAxisIndex = yAxis;
        params = new GraphParameters();
        isBlank = true;
        doFullRepaint = true;
        // pWidth and pHeight depend on the panel size, so a resize forces the layout to be
        // recomputed on the next paint.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });
    }

    /**
     * Builds TextLayouts for both axis names and every tick label, then derives pTop, pLeft,
     * sPTop, sPRight, pWidth and pHeight from their measured bounds.
     */
    private void calculateLabels(Graphics2D g) {
        int tVal;               // absolute value of the current label value
        int pInc;               // parameter increment between labels
        int pVal;               // parameter value for current label
        StringBuffer yltsb;     // y axis label text string buffer
        StringBuffer xltsb;     // x axis label text string buffer

        // calculate layout of y axes
        AttributedString xAxisAttStr = new AttributedString(new String("y").concat(subscripts[xAxisIndex]),
                                                            g.getFont().getAttributes());
        xAxisName = new TextLayout(xAxisAttStr.getIterator(),g.getFontRenderContext());
        AttributedString yAxisAttStr = new AttributedString(new String("y").concat(subscripts[yAxisIndex]),
                                                            g.getFont().getAttributes());
        yAxisName = new TextLayout(yAxisAttStr.getIterator(),g.getFontRenderContext());

        pInc = params.yLabelStep;
        // Rounds yLabelMin up to a multiple of the step; integer division truncates toward zero,
        // so min -7 with step 5 gives -5 directly, while min 7 gives 5 and is bumped to 10.
        pVal = (params.yLabelMin/pInc)*pInc;
        if (pVal < params.yLabelMin) {
            pVal += pInc;
        }
        yLabels = new ArrayList();
        Label yLabel = null;
        for(; pVal <= params.yLabelMax; pVal += pInc) {
            yltsb = new StringBuffer();
            tVal = pVal;
            // The sign is written separately so that tVal % 10 below is never negative; -13 at
            // scale -1 prints as "-1.3".
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            }
            // Scale -1 prints tenths (25 becomes "2.5"), 0 prints the integer, 1 multiplies by ten
            // (3 becomes "30"), and any other scale prints mantissa and exponent (5 at scale 2
            // becomes "5e2").
            switch(params.yLabelScale) {
              case -1:
                yltsb.append(String.valueOf(tVal/10));
                yltsb.append(".");
                yltsb.append(String.valueOf(tVal % 10));
                break;
              case  0:
                yltsb.append(String.valueOf(tVal));
                break;
              case  1:
                yltsb.append(String.valueOf(10*tVal));
                break;
              default:
                yltsb.append(String.valueOf(tVal));
                yltsb.append("e");
                // The exponent printed is the scale.
                yltsb.append(String.valueOf(params.yLabelScale));
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(),g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(),g.getFontRenderContext());
            // Converts back to data units, e.g. 25 at scale -1 becomes 2.5, which paintComponent
            // turns into a pixel row.
            yLabel.value = pVal*Math.pow(10,params.yLabelScale);
            yLabels.add(yLabel);
        }
        // calculate y axis layout parameters
        pTop = 4;
        // After the loop yLabel is the highest label, centred on the top tick; half its height
        // plus 4 pixels keeps it from being clipped. With no labels the margin stays at 4.
        if (yLabel != null) {
            pTop = (int) Math.round(4.0 + yLabel.str.getBounds().getHeight()/2.0);
        }
        sPTop = pTop;
        // Doubling the margin and adding the name's height leaves room for the y axis name above
        // the plot.
        pTop = pTop*2 + (int) Math.round(yAxisName.getBounds().getHeight());
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            // pLeft becomes the widest label, rounded up, plus 7 pixels for the 3-pixel gap and
            // the tick drawn from pLeft+1 to pLeft+4.
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        }
        pLeft += 7;

        // calculate layout of x axis
        pInc = params.xLabelStep;
        // Same rounding up to a multiple of the step as for the y labels.
        pVal = (params.xLabelMin/pInc)*pInc;
        if (pVal < params.xLabelMin) {
            pVal += pInc;
        }
        xLabels = new ArrayList();
        Label xLabel = null;
        for(; pVal <= params.xLabelMax; pVal += pInc) {
            xltsb = new StringBuffer();
            tVal = pVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            }
            switch(params.xLabelScale) {
              case -1:
                xltsb.append(String.valueOf(tVal/10));
                xltsb.append(".");
                xltsb.append(String.valueOf(tVal % 10));
                break;
              case  0:
                xltsb.append(String.valueOf(tVal));
                break;
              case  1:
                xltsb.append(String.valueOf(10*tVal));
                break;
              default:
                xltsb.append(String.valueOf(tVal));
                xltsb.append("e");
                xltsb.append(String.valueOf(params.xLabelScale));
            }
            AttributedString xAttStr = new AttributedString(xltsb.toString(),g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(),g.getFontRenderContext());
            xLabel.value = pVal*Math.pow(10,params.xLabelScale);
            xLabels.add(xLabel);
        }

        // calculate x axis layout parameters
        int pRight = 4;
        if (xLabel != null) {
            // The last x label is centred on the right-most tick, so half its width must fit
            // beyond the plot's right edge.
            pRight = (int) Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);
        }
        sPRight = pRight;
        // Doubling the margin and adding the name's width makes room for the x axis name to the
        // right of the axis.
        pRight = pRight*2 + (int) Math.round(xAxisName.getBounds().getWidth());
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        pBottom += 7;

        // The plot area is whatever remains of the panel after insets and the margins computed
        // above.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /**
     * Draws the part of the line through startP and endP that lies in the data window; with
     * segmentOnly the result is also cut to the segment between the two points. Coordinates are
     * data values, converted at the end with the PD methods.
     */
    private void drawLine(Graphics2D g, Point2D startP, Point2D endP, boolean segmentOnly) {
        // Vertical lines have no finite slope and are clipped on y alone; equal points draw a
        // zero-length line if they lie inside the window.
        if (startP.getX() == endP.getX()) {
            if ((startP.getX() >= params.xMin) &&
                (startP.getX() <= params.xMax)) {
                if (startP.getY() == endP.getY()) {
                    if ((endP.getY() >= params.yMin) &&
                        (endP.getY() <= params.yMax)) {
                        Line2D drawLine = new Line2D.Double(xConvertToPD(startP.getX()),yConvertToPD(startP.getY()),
                                                            xConvertToPD(startP.getX()),yConvertToPD(startP.getY()));
                        g.draw(drawLine);
                    }
                }
                else {
                    double yOne = params.yMin;
                    double yTwo = params.yMax;
                    // Orders the points so startP is the lower one, then narrows the full window
                    // height to the segment, returning when the segment lies wholly above or
                    // below.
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
                    Line2D drawLine = new Line2D.Double(xConvertToPD(startP.getX()),yConvertToPD(yOne),
                                                        xConvertToPD(startP.getX()),yConvertToPD(yTwo));
                    g.draw(drawLine);
                }
            }
        }
        else {
            // The slope is finite here because the x values differ.
            double slope = (endP.getY() - startP.getY())/(endP.getX() - startP.getX());
            // Finds where the line enters at the left edge. If it enters above the window with
            // slope >= 0 it never comes down into it; otherwise it enters through the top. Window
            // [0,10]x[0,10] with points (0,20) and (10,0): slope -2, y at x=0 is 20, so the entry
            // becomes (5,10).
            double startX = params.xMin;
            double startY = startP.getY() + (startX - startP.getX())*slope;
            if (startY > params.yMax) {
                if (slope >= 0) {
                    return;
                }
                else {
                    startY = params.yMax;
                    startX = startP.getX() + (startY - startP.getY())/slope;
                }
            }
            else if (startY < params.yMin) {
                if (slope <= 0) {
                    return;
                }
                else {
                    startY = params.yMin;
                    startX = startP.getX() + (startY - startP.getY())/slope;
                }
            }
            // An entry at or beyond the right edge means the line misses the window.
            if (startX >= params.xMax) {
                return;
            } 
            // Finds where the line leaves, clamped to the top or bottom; in the example above the
            // exit is (10,0). A zero slope never reaches these divisions, because its y is already
            // inside the range.
            double endX = params.xMax;
            double endY = startY + (endX - startX)*slope;
            if (endY > params.yMax) {
                endY = params.yMax;
                endX = startX + (endY - startY)/slope;
            }
            else if (endY < params.yMin) {
                endY = params.yMin;
                endX = startX + (endY - startY)/slope;
            }

            // Orders the points by x, then replaces the window entry or exit with a real endpoint
            // that lies between them; a real endpoint beyond the exit or before the entry falls
            // outside the window, and nothing is drawn.
            if (segmentOnly) {
                if (startP.getX() > endP.getX()) {
                    Point2D swapP = endP;
                    endP = startP;
                    startP = swapP;
                }
                if (startP.getX() > startX) {
                    startX = startP.getX();
                    startY = startP.getY();
                    if ((startX > params.xMax) || (startY < params.yMin) || (startY > params.yMax)) {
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
            Line2D drawLine = new Line2D.Double(xConvertToPD(startX),yConvertToPD(startY),
                                                xConvertToPD(endX),yConvertToPD(endY));
            g.draw(drawLine);
        }
    }

    /**
     * Saves and restores colour, font and transform on both return paths, since the Graphics
     * object is shared with the rest of Swing's painting.
     */
    public void paintComponent(Graphics oldG) {
        int hCenter;           // graph position pixel value
        int vCenter;           // graph position pixel value

        super.paintComponent(oldG);
        Graphics2D g  = (Graphics2D) oldG;
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        // From here on (0,0) is the inner corner of the border.
        g.translate(getInsets().left,getInsets().top);
        if (AXES_FONT != null) {
            g.setFont(AXES_FONT);
        }
        Rectangle2D backgroundR = new Rectangle2D.Double(0.0,0.0,
                                                         (getWidth() - getInsets().left - getInsets().right),
                                                         (getHeight() - getInsets().top - getInsets().bottom));
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        //   OPERATIONS DONE WHILE BACKGROUND INITIALIZING MUST GO ABOVE HERE. DISPLAY THINGS BELOW.
        if (isBlank) {
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
        }
        // Must run before any drawing below, which reads the label lists and margins it sets.
        if (doFullRepaint) {
            calculateLabels(g);
            doFullRepaint = false;
        }

        // plot vertical axis
        g.setColor(Lorenz.COMPONENT_COLORS[yAxisIndex]);
        // TextLayout draws from its baseline, so subtracting the bounds' x and y aligns the name's
        // box: centred on the axis, with its top at sPTop.
        yAxisName.draw(g,(float) (pLeft - yAxisName.getBounds().getWidth()/2.0 - yAxisName.getBounds().getX() + 1),
                         (float) (sPTop - yAxisName.getBounds().getY()));

        g.setColor(AXES_COLOR);
        Line2D yAxisLine = new Line2D.Double(pLeft,pTop,pLeft,pTop + pHeight - 1);
        g.draw(yAxisLine);
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label) yLblItr.next();
            // yConvertToP is relative to the plot area, so pTop is added while the origin is still
            // the inner border corner.
            vCenter = yConvertToP(yLabel.value) + pTop;
            yLabel.str.draw(g,(float) (pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3),
                            (float) (vCenter - yLabel.str.getBounds().getHeight()/2.0 - yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(pLeft + 4.0,vCenter,pLeft + 1.0,vCenter);
            g.draw(yTick);
        }
        // plot horizontal axis
        Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1,pTop + pHeight - 1,pLeft + 1,pTop + pHeight - 1);
        g.draw(xAxisLine);
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label) xLblItr.next();
            hCenter = xConvertToP(xLabel.value) + pLeft;
            xLabel.str.draw(g,(float) (hCenter - xLabel.str.getBounds().getWidth()/2.0 - xLabel.str.getBounds().getX() + 1),
                                   (float) (pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter,pTop + pHeight - 5.0,hCenter,pTop + pHeight - 1.0);
            g.draw(xTick);
        }
        // plot x axis name to the right of horizontal axis
        g.setColor(Lorenz.COMPONENT_COLORS[xAxisIndex]);
        xAxisName.draw(g,(float) (pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1),
                         (float) (pTop + pHeight - xAxisName.getBounds().getHeight()/2.0 - xAxisName.getBounds().getY()));

        // Moves the origin to the plot area so the PD converters used by drawLine need no offsets.
        g.translate(pLeft,pTop);

        // now plot the solution trajectory
        if (solnPoints != null) {
            // For the axis pairs (0,1), (0,2) and (1,2) this picks trajectory colours 0, 1 and 2.
            g.setColor(Lorenz.TRAJECTORY_COLORS[xAxisIndex + yAxisIndex - 1]);
            ListIterator itr = solnPoints.listIterator();
            SolnPoint solnP = (SolnPoint) itr.next();
            Point2D endP = new Point2D.Double(solnP.getY()[xAxisIndex],solnP.getY()[yAxisIndex]);
            while (itr.hasNext()) {
                Point2D startP = endP;
                solnP = (SolnPoint) itr.next();
                endP = new Point2D.Double(solnP.getY()[xAxisIndex],solnP.getY()[yAxisIndex]);
                // Segments with an infinite or NaN coordinate are skipped, since the slope and
                // clipping arithmetic would give meaningless results.
                if ((! Double.isInfinite(startP.getX())) &&
                    (! Double.isNaN(startP.getX())) &&
                    (! Double.isInfinite(startP.getY())) &&
                    (! Double.isNaN(startP.getY())) &&
                    (! Double.isInfinite(endP.getX())) &&
                    (! Double.isNaN(endP.getX())) &&
                    (! Double.isInfinite(endP.getY())) &&
                    (! Double.isNaN(endP.getY()))) {
                    drawLine(g,startP,endP,true);
                }
            }
        }
        // fix up graph to avoid line going over right margin
        g.setColor(GRAPH_BACKGROUND_COLOR);
        // xConvertToPD maps xMax to pWidth - 0.5, so column pWidth lies just past the plot area
        // and is painted over in background colour.
        Line2D rhsCorrection = new Line2D.Double(pWidth,0,pWidth,pHeight - 1);
        g.draw(rhsCorrection);
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     * Unlike the other setters this triggers a repaint.
     */
    void setBlank(boolean blank) {
        isBlank = blank;
        repaint();
    }

    /**
     * Only marks the layout as stale; the labels are rebuilt on the next paint, which the caller
     * must trigger.
     */
    void setParameters(GraphParameters gp) {
        params = gp;
        doFullRepaint = true;
    }

   /**
    * Keeps the given list as is; drawing happens on the next paint.
    */
   void setSolutionPoints(List solutionPoints) {
        solnPoints = solutionPoints;
    }

    // Useful functions for converting data values to pixel values and v.v.

    public int xConvertToP(double xVal) {
        // Maps xMin to column 0 and xMax to pWidth - 1, rounding to the nearest column; with
        // pWidth 101 and range 0 to 10, x = 2.5 gives 25.
        return (int) Math.round(Math.floor(0.5 + (pWidth - 1)*((xVal - params.xMin)/
                                                               (params.xMax - params.xMin))));
    }

    public double xConvertToPD(double xVal) {
        // Maps to pixel centres: xMin gives 0.5 and xMax gives pWidth - 0.5.
        return 0.5 + (pWidth - 1)*(xVal - params.xMin)/(params.xMax - params.xMin);
    }

    public double xConvertToR(double xPVal) {
        // Inverse of xConvertToPD.
        return params.xMin + (xPVal - 0.5)*(params.xMax - params.xMin)/(pWidth - 1);
    }

    public int yConvertToP(double yVal) {
        // Rows grow downward, so yMax maps to row 0 and yMin to pHeight - 1.
        return (int) Math.round(Math.floor(0.5 + (pHeight - 1)*((params.yMax - yVal)/
                                                                (params.yMax - params.yMin))));
    }

    public double yConvertToPD(double yVal) {
        // Maps to pixel centres with y inverted: yMax gives 0.5 and yMin gives pHeight - 0.5.
        return 0.5 + (pHeight - 1)*(params.yMax - yVal)/(params.yMax - params.yMin);
    }

    public double yConvertToR(double yPVal) {
        // Inverse of yConvertToPD.
        return params.yMax - (yPVal - 0.5)*(params.yMax - params.yMin)/(pHeight - 1);
    }
}
