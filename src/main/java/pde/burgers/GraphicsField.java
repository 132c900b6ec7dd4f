/*
 * Swing panel that plots up to two sampled functions, an approximate and an exact solution, inside
 * labelled axes described by a GraphParameters. Layout is computed lazily: when doFullRepaint is
 * set, paintComponent calls calculateLabels, which builds the label texts and fixes the plot
 * margins (pLeft, pTop) and the plot size (pWidth, pHeight) that every coordinate conversion
 * depends on. calculateGraph then evaluates a function once per pixel column, clips the result to
 * the plot area and returns a path. The setters only store their values, so their changes appear
 * on the next paint.
 */
package pde.burgers;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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

import utils.PZeroDecimalFormat;

public class GraphicsField extends JPanel {

    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * Left null, so paintComponent keeps the component's own font, since it only sets this font
     * when it is non-null.
     */
    private static final Font AXES_FONT = null;

    /**
     * Sentinel markers, compared by identity in calculateGraph's point list; each one ends the
     * current subpath, and ABOVE or BELOW also records that the curve left through the top or the
     * bottom.
     */
    private static final Point2D ABOVE = new Point2D.Double(0, 1.0);
    private static final Point2D BELOW = new Point2D.Double(0, -1.0);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);


    /**
     * Rendered label text paired with the real coordinate at which it is placed.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    private GraphParameters params;

    /**
     * Plot area in pixels, left after the border insets and the label margins are removed; written
     * by calculateLabels and read by every conversion method.
     */
    private int pWidth;
    private int pHeight;

    /**
     * Offset of the plot area from the inner corner of the border, leaving room for the y labels
     * on the left and for half a label on top.
     */
    private int pLeft;
    private int pTop;

    /**
     * Set at construction, on resize and by setParameters; paintComponent rebuilds the labels and
     * the layout only while it is set, then clears it.
     */
    private boolean doFullRepaint;

    /**
     * Lists of Label in increasing value order, rebuilt by calculateLabels.
     */
    private ArrayList yLabels;
    private ArrayList xLabels;

    /**
     * Nothing is plotted unless approxSoln is non-null; exactSoln is drawn only alongside it.
     */
    private Function approxSoln;
    private Function exactSoln;

    protected GraphicsField() {
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(
                        BorderFactory.createRaisedBevelBorder(),
                        BorderFactory.createLoweredBevelBorder()))
        );
        params = new GraphParameters();
        doFullRepaint = true;
        // Size and font are known only when painting, so a resize just marks the layout stale and
        // asks for a repaint.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });
    }

    /**
     * Must run before any conversion or drawing, because it sets pLeft, pTop, pWidth and pHeight
     * from the widest and tallest label texts in the current font. With no labels at all, the
     * margins fall back to 4 at the top and right and 7 at the left and bottom.
     */
    private void calculateLabels(Graphics2D g) {
        // Starts at the first multiple of the step that is at or above yLabelMin, matching the
        // adjustment in GraphParameters.standardLabels.
        int yLabelVal = (params.yLabelMin / params.yLabelStep)
                * params.yLabelStep;
        if (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        }
        yLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            int tVal = yLabelVal;
            // The sign is split off so that the /10 and %10 digits stay non-negative; at scale -1,
            // the value -15 becomes "-1.5".
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            }
            switch (params.yLabelScale) {
                case -1: {
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;
                }
                case 0: {
                    yltsb.append(String.valueOf(tVal));
                    break;
                }
                case 1: {
                    yltsb.append(String.valueOf(10 * tVal));
                    break;
                }
                // Scientific form. The exponent printed is the scale.
                default: {
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
                }
            }
            AttributedString yAttStr =
                    new AttributedString(yltsb.toString(),
                            g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str =
                    new TextLayout(yAttStr.getIterator(),
                            g.getFontRenderContext());
            yLabel.value = yLabelVal * Math.pow(10.0, params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }
        // The last label built is the highest one and is centred on the top of the axis, so half
        // its height plus 4 keeps it inside the panel.
        pTop = 4;
        if (yLabel != null) {
            pTop = (int) Math.round(4.0 +
                    (yLabel.str.getBounds().getHeight() / 2.0));
        }
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int) Math.round(
                        Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        }
        // The extra 7 pixels hold the 3-pixel gap and the tick that paintComponent draws between
        // the labels and the axis.
        pLeft += 7;
        int xLabelVal = (params.xLabelMin / params.xLabelStep)
                * params.xLabelStep;
        if (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        }
        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            }
            // Each scale step below -1 adds one zero to the pattern and one factor of ten to the
            // divisor: -1 gives "0.0" and 10, and -2 gives "0.00" and 100, so 25 at scale -2 is
            // formatted from 0.25.
            switch (params.xLabelScale) {
                case -1:
                case -2: {
                    StringBuffer pattern = new StringBuffer("0.0");
                    int mag = 10;
                    int i = -1;
                    while (i > params.xLabelScale) {
                        mag *= 10;
                        pattern.append("0");
                        i--;
                    }
                    PZeroDecimalFormat xLabelFormat = new
                            PZeroDecimalFormat(pattern.toString());
                    xltsb.append(xLabelFormat.format((double) tVal
                            / (double) mag));
                    break;
                }
                case 0: {
                    xltsb.append(String.valueOf(tVal));
                    break;
                }
                case 1: {
                    xltsb.append(String.valueOf(10 * tVal));
                    break;
                }
                default: {
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
                }
            }
            AttributedString xAttStr
                    = new AttributedString(xltsb.toString(),
                    g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(),
                    g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10.0, params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        // The last x label is the rightmost one and is centred on its tick, so half its width plus
        // 4 keeps it inside the panel.
        int pRight = 4;
        if (xLabel != null) {
            pRight = (int) Math.round(4.0 +
                    ((double) xLabel.str.getBounds().getWidth() / 2.0));
        }
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int) Math.round(
                        Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        pBottom += 7;
        // Whatever is left inside the insets and the four margins becomes the plot area.
        pWidth = getWidth()
                - getInsets().left - getInsets().right
                - pLeft - pRight;
        pHeight = getHeight()
                - getInsets().top - getInsets().bottom
                - pTop - pBottom;
    }

    /**
     * Samples f at the centre of each pixel column, x = 0.5, 1.5, … , pWidth - 0.5, and converts
     * each value to a fractional pixel row. A NaN breaks the curve. Where consecutive rows cross
     * the top (row 0) or the bottom (row pHeight - 1), the crossing x is found by linear
     * interpolation, so the path is clipped at the edge rather than drawn outside. In the second
     * pass, markers start a new subpath, the first real point after one is a moveTo and the rest
     * are lineTo calls.
     */
    private GeneralPath calculateGraph(Function f) {
        double xDrawStep = 1;
        int drawSteps = (int) ((pWidth - 1) / xDrawStep);
        ArrayList graphPoints = new ArrayList();
        double lastYPVal = 0.0;
        boolean initialize = true;
        for (int step = 0; step <= drawSteps; step++) {
            double xPVal = 0.5 + (step * xDrawStep);
            double yRVal = f.eval(xConvertToR(xPVal));
            // A NaN ends any open run with a marker and makes the next valid value start a fresh
            // one.
            if (Double.isNaN(yRVal)) {
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
            } else if (initialize) {
                lastYPVal = yConvertToPD(yRVal);
                if (lastYPVal >= 0 && lastYPVal < pHeight) {
                    graphPoints.add(
                            new Point2D.Float((float) xPVal,
                                    (float) lastYPVal));
                } else {
                    if (lastYPVal < 0) {
                        graphPoints.add(ABOVE);
                    } else {
                        graphPoints.add(BELOW);
                    }
                }
                initialize = false;
            } else {
                double yPVal = yConvertToPD(yRVal);
                if (yPVal >= 0 && yPVal < pHeight) {
                    // Entering from below, with pHeight 100, last row 110, new row 90 and x 20.5:
                    // the crossing is at 20.5 - 1·(100 - 90)/(110 - 90) = 20.0 on row 99, followed
                    // by the point itself.
                    if (lastYPVal >= 0 && lastYPVal < pHeight) {
                        graphPoints.add(
                                new Point2D.Float((float) xPVal,
                                        (float) yPVal));
                    } else if (lastYPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float
                                ((float) (xPVal - xDrawStep
                                        * (pHeight - yPVal)
                                        / (lastYPVal - yPVal)),
                                        (float) pHeight - 1));
                        graphPoints.add(new Point2D.Float((float) xPVal,
                                (float) yPVal));
                    } else {
                        graphPoints.add(new Point2D.Float
                                ((float) (xPVal - xDrawStep * yPVal
                                        / (yPVal - lastYPVal)),
                                        (float) 0.0));
                        graphPoints.add(new Point2D.Float((float) xPVal,
                                (float) yPVal));
                    }
                } else if (lastYPVal >= 0 && lastYPVal < pHeight) {
                    if (yPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float
                                ((float) (xPVal - xDrawStep
                                        * (yPVal - pHeight)
                                        / (yPVal - lastYPVal)),
                                        (float) (pHeight - 1)));
                        graphPoints.add(BELOW);
                    } else {
                        graphPoints.add(new Point2D.Float
                                ((float) (xPVal - xDrawStep * -1.0 * yPVal
                                        / (lastYPVal - yPVal)),
                                        (float) 0.0));
                        graphPoints.add(ABOVE);
                    }
                } else if (lastYPVal >= pHeight && yPVal < 0) {
                    graphPoints.add(new Point2D.Float
                            ((float) (xPVal - xDrawStep * (pHeight - yPVal)
                                    / (lastYPVal - yPVal)),
                                    (float) (pHeight - 1)));
                    graphPoints.add(new Point2D.Float
                            ((float) (xPVal - xDrawStep * -1.0 * yPVal
                                    / (lastYPVal - yPVal)),
                                    (float) 0.0));
                    graphPoints.add(ABOVE);
                } else if (lastYPVal < 0 && yPVal >= pHeight) {
                    graphPoints.add(new Point2D.Float
                            ((float) (xPVal - xDrawStep * yPVal
                                    / (yPVal - lastYPVal)),
                                    (float) 0.0));
                    graphPoints.add(new Point2D.Float
                            ((float) (xPVal - xDrawStep * (yPVal - pHeight)
                                    / (yPVal - lastYPVal)),
                                    (float) (pHeight - 1)));
                    graphPoints.add(BELOW);
                }
                // Two consecutive values outside on the same side add nothing; only the previous
                // row is updated for the next interpolation.
                lastYPVal = yPVal;
            }
        }
        // Capacity is a hint: roughly one point per column plus a few extra.
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                Math.max(pWidth + 3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            if (nextPoint == ABOVE || nextPoint == BELOW ||
                    nextPoint == DISCONTINUITY) {
                move = true;
            } else if (move) {
                graph.moveTo((float) nextPoint.getX(),
                        (float) nextPoint.getY());
                move = false;
            } else {
                graph.lineTo((float) nextPoint.getX(),
                        (float) nextPoint.getY());
            }
        }
        return graph;
    }

    /**
     * Saves and restores the colour, font and transform so the shared Graphics goes back
     * unchanged. Coordinates are shifted first by the insets, then by the plot margins, so that
     * the graph paths, which are in plot-area pixels, land inside the axes.
     */
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
        Color saveC = g.getColor();
        Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();
        g.translate(getInsets().left, getInsets().top);
        if (AXES_FONT != null) {
            g.setFont(AXES_FONT);
        }
        // Layout needs the Graphics font and render context, which is why it is computed here and
        // not in the setters.
        if (doFullRepaint) {
            calculateLabels(g);
            doFullRepaint = false;
        }
        Rectangle2D backgroundR =
                new Rectangle2D.Double(0, 0,
                        getWidth() - getInsets().left - getInsets().right,
                        getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        g.setColor(AXES_COLOR);
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop,
                pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label) yLblItr.next();
            // Label pixels from yConvertToP are plot-relative, so pTop is added; the text is
            // right-aligned 3 pixels left of the axis and centred on that row, with the bounds
            // offsets allowing for the text origin being on its baseline.
            int vCenter = yConvertToP(yLabel.value) + pTop;
            yLabel.str.draw(g, (float)
                    (pLeft
                            - yLabel.str.getBounds().getWidth()
                            - yLabel.str.getBounds().getX() - 3),
                    (float)
                            (vCenter
                                    - yLabel.str.getBounds().getHeight() / 2.0
                                    - yLabel.str.getBounds().getY())
            );
            Line2D yTick = new Line2D.Double(pLeft + 4.0, vCenter,
                    pLeft + 1.0, vCenter);
            g.draw(yTick);
        }
        Line2D xAxisLine = new Line2D.Double(
                pLeft + pWidth - 1, pTop + pHeight - 1,
                pLeft + 1, pTop + pHeight - 1);
        g.draw(xAxisLine);
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label) xLblItr.next();
            // Each x label is centred on its tick and hangs 3 pixels below the axis; subtracting
            // the bounds' y, which is above the baseline, puts the top of the text there.
            int hCenter = xConvertToP(xLabel.value) + pLeft;
            xLabel.str.draw(g, (float)
                    (hCenter
                            - xLabel.str.getBounds().getWidth() / 2.0
                            - xLabel.str.getBounds().getX() + 1.0),
                    (float)
                            (pTop + pHeight
                                    + 3.0
                                    - xLabel.str.getBounds().getY())
            );
            Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5.0,
                    hCenter, pTop + pHeight - 1.0);
            g.draw(xTick);
        }
        // From here on, (0, 0) is the top-left pixel of the plot area.
        g.translate(pLeft, pTop);
        if (approxSoln != null) {
            // The exact curve is drawn first so that the approximate one is painted over it where
            // they coincide.
            if (exactSoln != null) {
                g.setColor(Burgers.EXACT_SOLN_COLOR);
                g.draw(calculateGraph(exactSoln));
            }
            g.setColor(Burgers.APPROX_SOLN_COLOR);
            g.draw(calculateGraph(approxSoln));
        }
        // Overpaints column pWidth, just past the last sample at pWidth - 0.5, in the background
        // colour.
        g.setColor(GRAPH_BACKGROUND_COLOR);
        Line2D rhsCorrection =
                new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
        g.draw(rhsCorrection);
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     * These setters don't repaint; the new curve shows on the next paint.
     */
    public void setApproxSoln(Function f) {
        approxSoln = f;
    }

    public void setExactSoln(Function g) {
        exactSoln = g;
    }

    /**
     * The new ranges take effect on the next paint, which rebuilds the labels and the layout.
     */
    public void setParameters(GraphParameters gp) {
        params = gp;
        doFullRepaint = true;
    }

    /**
     * Maps a real x to a whole plot-relative pixel column, rounding to nearest: xMin maps to 0 and
     * xMax to pWidth - 1; with pWidth 101 on 0..1, x = 0.3 maps to 30.
     */
    public int xConvertToP(double xVal) {
        return (int) Math.round(Math.floor(0.5 + ((pWidth - 1) *
                ((xVal - params.xMin) / (params.xMax - params.xMin)))));
    }

    /**
     * Same mapping without rounding, offset to pixel centres: xMin maps to 0.5, and with pWidth
     * 101 on 0..1, x = 0.3 maps to 30.5. xConvertToR is its inverse.
     */
    public double xConvertToPD(double xVal) {
        return 0.5 + ((pWidth - 1) *
                (xVal - params.xMin) / (params.xMax - params.xMin));
    }

    public double xConvertToR(double xPVal) {
        return params.xMin +
                ((xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1));
    }

    /**
     * Rows grow downward, so yMax maps to row 0 and yMin to pHeight - 1; the fractional form below
     * returns negative rows above the window and rows of pHeight or more below it.
     */
    public int yConvertToP(double yVal) {
        return (int) Math.round(Math.floor(0.5 + ((pHeight - 1) *
                ((params.yMax - yVal) / (params.yMax - params.yMin)))));
    }

    public double yConvertToPD(double yVal) {
        return 0.5 + ((pHeight - 1) *
                (params.yMax - yVal) / (params.yMax - params.yMin));
    }

    public double yConvertToR(double yPVal) {
        return params.yMax -
                ((yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1));
    }
}
