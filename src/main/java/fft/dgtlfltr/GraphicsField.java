/*
 * Plots a function curve and a set of sampled points inside a Swing panel, on a white plot area
 * framed by labelled axes. paintComponent recomputes the tick labels and the margins through
 * calculateLabels whenever doFullRepaint is set, which happens at construction and on every
 * resize. It then draws the axes, the path built by calculateGraph and the discrete samples. The
 * fields pLeft, pTop, pWidth and pHeight describe the plot rectangle, and the x/y conversion
 * methods map between real values and pixels inside it, so they give meaningful results only after
 * a first paint. getPreferredSize repeats the label measurement with local variables, so those
 * fields are left alone.
 */
package fft.dgtlfltr;

import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.JPanel;

import fft.padoptns.GraphParameters;
import math.Function;

public class GraphicsField extends JPanel {
    /**
     * Functions implementing this interface give the real x values where calculateGraph must end
     * the current path segment instead of joining the points across the jump. The values are
     * searched in order for the first one above the current x, so they need to be ascending.
     */
    public interface Discontinuous {
        double[] getDiscontinuities();
    }

    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * While this is null, the checks in getPreferredSize and paintComponent skip setFont, and
     * labels use whatever font the Graphics already carries.
     */
    private static final Font AXES_FONT = null;
    /**
     * These three are sentinels that calculateGraph compares by identity (==), never by value.
     * ABOVE means the curve left past the top edge (pixel y below 0), BELOW past the bottom edge,
     * and DISCONTINUITY marks a NaN or a declared break. None of them is ever drawn.
     */
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);

    /**
     * value is the real axis value the text stands for; paintComponent passes it to xConvertToP or
     * yConvertToP to place the label and its tick.
     */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    /**
     * This holds the real plot window (xMin..xMax, yMin..yMax) and, for each axis, an integer
     * label range, a step and a power-of-ten scale.
     */
    private GraphParameters params;
    /**
     * Only calculateLabels sets these. pLeft and pTop are the offsets of the plot area inside the
     * insets, and pWidth and pHeight are its size in pixels.
     */
    private int pWidth, pHeight, pLeft, pTop;
    private boolean doFullRepaint;
    private ArrayList xLabels, yLabels;
    private Function signalFunction;
    /**
     * Sample n is plotted at real x = n / length, so the samples cover [0, 1).
     */
    private double[] discreteSignal;

    /**
     * doFullRepaint starts as true so the first paint lays out the labels. The resize listener
     * sets it again, so margins and the plot size are recomputed from the new panel size before
     * the next drawing.
     */
    GraphicsField() {
        super();
        setOpaque(true);
        params = new GraphParameters(0, 1, -2, 2.01);
        doFullRepaint = true;
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });
    }

    /**
     * The y axis is handled first, then the x axis, and the same steps are used for both. The
     * first label is the smallest multiple of the step at or above the minimum, and further labels
     * follow every step up to the maximum inclusive. The step must be positive: zero throws on the
     * division and a negative step never ends the loop. The margins are then sized so the
     * outermost labels fit, and the leftover panel area becomes the plot.
     */
    private void calculateLabels(Graphics2D g) {
        // Integer division truncates toward zero, so the correction below is needed for positive
        // minimums. With min -5 and step 2 this gives -4, which is kept; with min 5 and step 2 it
        // gives 4, which is below 5, so 6 is used.
        int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
        if (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        }
        yLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            StringBuffer yltsb = new StringBuffer();
            int tVal = yLabelVal;
            if (tVal < 0) {
                tVal = -tVal;
                yltsb.append("-");
            }
            // Scale -1 prints one decimal digit: 15 becomes "1.5". Scale 1 multiplies by ten.
            // Other scales print e-notation, and a positive scale s prints an exponent of s.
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
                default: {
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
                }
            }
            AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // The label text and its real value come from the same integer. With labelVal 15 and
            // scale -1, the text is "1.5" and the value is 15 × 10^-1 = 1.5.
            yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }
        // The last y label is the highest one and sits on the top edge of the plot, so half its
        // height plus 4 pixels keeps it from being clipped. With no labels, only 4 pixels are
        // left.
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
        // The widest y label sets the left margin, and the extra 7 pixels leave room for the
        // 3-pixel gap and the tick drawn in paintComponent.
        pLeft += 7;
        int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
        if (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        }
        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            StringBuffer xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal = -tVal;
                xltsb.append("-");
            }
            switch (params.xLabelScale) {
                case -1: {
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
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
            AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }
        // The last x label is centred on the right end of the axis, so half its width plus 4
        // pixels is reserved to the right.
        int pRight = 4;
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
        // pWidth and pHeight are what is left of the panel once the insets and the four margins
        // are taken away. They need to exceed 1, because the conversion methods divide by pWidth -
        // 1 and pHeight - 1.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /**
     * f is evaluated once per pixel column, at the column centres 0.5 to pWidth - 0.5, which
     * xConvertToR maps onto xMin..xMax. A first pass builds a list of pixel points and sentinels,
     * with crossing points added where the curve passes an edge. A second pass turns this list
     * into a path, starting a new subpath after every sentinel.
     */
    private GeneralPath calculateGraph(Function f) {
        double xDrawStep = 1f;
        int drawSteps = (int) ((pWidth - 1) / xDrawStep);
        double xRVal = params.xMin;
        // gbi indexes the first break strictly greater than the current x, and is -1 once no break
        // remains. graphBreak caches the value at that index.
        int gbi = -1;
        double graphBreak = 0f;
        double[] graphBreaks = new double[0];
        if (f instanceof Discontinuous) {
            graphBreaks = ((Discontinuous) f).getDiscontinuities();
            if (graphBreaks.length > 0) {
                do {
                    gbi++;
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
        boolean initialize = true;
        for (int step = 0; step <= drawSteps; step++) {
            double xPVal = 0.5 + step * xDrawStep;
            xRVal = xConvertToR(xPVal);
            // This branch runs when a break lies between the previous column's real x and this
            // one. It closes the segment, moves to the next break beyond xRVal and decrements
            // step, so the same column is evaluated again as the start of a new segment. The new
            // break is above xRVal, so this test cannot fire twice for one column.
            if ((gbi >= 0) && (xConvertToR(xPVal - 1) < graphBreak) && (xRVal >= graphBreak)) {
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                }
                do {
                    gbi++;
                } while ((gbi < graphBreaks.length) && (graphBreaks[gbi] <= xRVal));
                if (gbi >= graphBreaks.length) {
                    gbi = -1;
                } else {
                    graphBreak = graphBreaks[gbi];
                }
                step--;
                initialize = true;
            } else {
                double yRVal = f.eval(xConvertToR(xPVal));
                // A NaN result closes the current segment. Later columns start afresh through the
                // initialize branch.
                if (Double.isNaN(yRVal)) {
                    if (!initialize) {
                        graphPoints.add(DISCONTINUITY);
                        initialize = true;
                    }
                } else if (initialize) {
                    lastYPVal = yConvertToPD(yRVal);
                    if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                        graphPoints.add(new Point2D.Float((float) xPVal, (float) lastYPVal));
                    } else if (lastYPVal < 0) {
                        graphPoints.add(ABOVE);
                    } else {
                        graphPoints.add(BELOW);
                    }
                    initialize = false;
                } else {
                    double yPVal = yConvertToPD(yRVal);
                    // Coming back into the plot, the crossing on the edge is found by linear
                    // interpolation. For example, with pHeight 100, lastYPVal 110 and yPVal 90,
                    // the crossing is at x = xPVal - 10/20 = xPVal - 0.5 on row 99, before the
                    // point itself is added.
                    if ((yPVal >= 0) && (yPVal < pHeight)) {
                        if (lastYPVal >= pHeight) {
                            graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)), pHeight - 1));
                        } else if (lastYPVal < 0) {
                            graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * ((yPVal) / (yPVal - lastYPVal))), 0));
                        }
                        graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
                    } else if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                        if (yPVal >= pHeight) {
                            graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)), pHeight - 1));
                            graphPoints.add(BELOW);
                        } else {
                            graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * -1 * (yPVal / (lastYPVal - yPVal))), 0));
                            graphPoints.add(ABOVE);
                        }
                    } else if ((lastYPVal >= pHeight) && (yPVal < 0)) {
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)), pHeight - 1));
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * -1 * (yPVal / (lastYPVal - yPVal))), 0));
                        graphPoints.add(ABOVE);
                    } else if ((lastYPVal < 0) && (yPVal >= pHeight)) {
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal) / (yPVal - lastYPVal)), 0));
                        graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)), pHeight - 1));
                        graphPoints.add(BELOW);
                    }
                    lastYPVal = yPVal;
                }
            }
        }
        // The initial capacity is only a sizing hint for the path. Each sentinel sets move, so the
        // next real point begins a new subpath with moveTo, which leaves gaps at NaNs, at breaks
        // and wherever the curve is off the plot.
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int) Math.max(pWidth + 3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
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
     * Unless a maximum size was set explicitly, layouts cannot stretch the panel beyond its
     * preferred size.
     */
    public Dimension getMaximumSize() {
        if (isMaximumSizeSet()) {
            return super.getMaximumSize();
        } else {
            return getPreferredSize();
        }
    }

    /**
     * When a preferred size was set, or getGraphics returns null, the superclass size is returned,
     * but any width below 50 is replaced by 434 × 160. Otherwise the labels are measured the same
     * way as in calculateLabels, using local margins so the layout fields stay unchanged. The
     * height is always the superclass height.
     */
    public Dimension getPreferredSize() {
        Dimension spf = super.getPreferredSize();
        if (isPreferredSizeSet() || (getGraphics() == null)) {
            if (spf.getWidth() < 50) {
                spf.setSize(434, 160);
            }
        } else {
            Graphics2D g = (Graphics2D) getGraphics();
            Font saveF = g.getFont();
            if (AXES_FONT != null) {
                g.setFont(AXES_FONT);
            }
            int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
            if (yLabelVal < params.yLabelMin) {
                yLabelVal += params.yLabelStep;
            }
            ArrayList sizingYLabels = new ArrayList();
            Label yLabel = null;
            while (yLabelVal <= params.yLabelMax) {
                StringBuffer yltsb = new StringBuffer();
                int tVal = yLabelVal;
                if (tVal < 0) {
                    tVal = -tVal;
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
                    default: {
                        yltsb.append(String.valueOf(tVal));
                        yltsb.append("e");
                        yltsb.append(String.valueOf(params.yLabelScale));
                        break;
                    }
                }
                AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
                yLabel = new Label();
                yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
                yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
                sizingYLabels.add(yLabel);
                yLabelVal += params.yLabelStep;
            }
            int sizingPTop = 4;
            if (yLabel != null) {
                sizingPTop = (int) Math.round(4 + yLabel.str.getBounds().getHeight() / 2);
            }
            int sizingPLeft = 0;
            ListIterator yLabelItr = sizingYLabels.listIterator();
            while (yLabelItr.hasNext()) {
                yLabel = (Label) yLabelItr.next();
                if (sizingPLeft < yLabel.str.getBounds().getWidth()) {
                    sizingPLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
                }
            }
            sizingPLeft += 7;
            int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
            if (xLabelVal < params.xLabelMin) {
                xLabelVal += params.xLabelStep;
            }
            ArrayList sizingXLabels = new ArrayList();
            Label xLabel = null;
            while (xLabelVal <= params.xLabelMax) {
                StringBuffer xltsb = new StringBuffer();
                int tVal = xLabelVal;
                if (tVal < 0) {
                    tVal = -tVal;
                    xltsb.append("-");
                }
                switch (params.xLabelScale) {
                    case -1: {
                        xltsb.append(String.valueOf(tVal / 10));
                        xltsb.append(".");
                        xltsb.append(String.valueOf(tVal % 10));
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
                AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
                xLabel = new Label();
                xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
                xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
                sizingXLabels.add(xLabel);
                xLabelVal += params.xLabelStep;
            }
            int sizingPRight = 4;
            if (xLabel != null) {
                sizingPRight = (int) Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
            }
            int sizingPBottom = 0;
            ListIterator xLabelItr = sizingXLabels.listIterator();
            while (xLabelItr.hasNext()) {
                xLabel = (Label) xLabelItr.next();
                if (sizingPBottom < xLabel.str.getBounds().getHeight()) {
                    sizingPBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
                }
            }
            sizingPBottom += 7;
            // The saved font is restored before returning, so measuring does not change the
            // component's Graphics state.
            g.setFont(saveF);
            int extraPWidth = sizingPLeft + sizingPRight + getInsets().left + getInsets().right;
            int extraPHeight = sizingPTop + sizingPBottom + getInsets().top + getInsets().bottom;
            // The margins and insets are added to 1 + 3 × 2^7 = 385. calculateLabels then gets
            // pWidth 385, so pWidth - 1 is 384 pixels, the same 2^7 that paintComponent uses for
            // samples.
            return new Dimension(extraPWidth + 1 + 3 * (int) Math.pow(2, 7), (int) spf.getHeight());
        }
        return spf;
    }

    /**
     * The colour, font and transform are saved and restored at the end, so the drawing state is
     * left as it was found. The drawing origin is moved first to the insets and then to the plot
     * corner. This lets calculateGraph and the conversion methods use coordinates relative to the
     * plot.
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
        if (doFullRepaint) {
            calculateLabels(g);
            doFullRepaint = false;
        }
        // Graph background
        Rectangle2D backgroundR = new Rectangle2D.Double(
                0, 0,
                getWidth() - getInsets().left - getInsets().right,
                getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);
        // Graph axes
        g.setColor(AXES_COLOR);
        // Y-Axis and labels
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);
        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label) yLblItr.next();
            int vCenter = yConvertToP(yLabel.value) + pTop;
            // The TextLayout bounds' x and y offsets are subtracted so the visible text, not its
            // baseline origin, ends 3 pixels left of the axis and is centred on the tick row; getY
            // is negative above the baseline.
            yLabel.str.draw(g, (float) (pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3), (float) (vCenter - yLabel.str.getBounds().getHeight() / 2 - yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
            g.draw(yTick);
        }
        // X-Axis and labels
        Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
        g.draw(xAxisLine);
        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label) xLblItr.next();
            int hCenter = xConvertToP(xLabel.value) + pLeft;
            // The x labels are centred on their tick and placed 3 pixels below the bottom row of
            // the plot.
            xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth() / 2 - xLabel.str.getBounds().getX() + 1), (float) (pTop + pHeight + 3 - xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
            g.draw(xTick);
        }
        // From here on, (0,0) is the top-left pixel of the plot, which matches the coordinates
        // produced by calculateGraph, xConvertToP and yConvertToP.
        g.translate(pLeft, pTop);
        // Graph signal
        if (signalFunction != null) {
            g.setColor(DgtlFltr.SIG_FN_COLOR);
            g.draw(calculateGraph(signalFunction));
        }
        if (discreteSignal != null) {
            g.setColor(DgtlFltr.SIG_PNT_COLOR);
            double deltaX = 1.0 / discreteSignal.length;
            // For example, 16 samples give round(128/16) = 8, so each point also gets a
            // plus-shaped marker, while 64 samples give 2 and only a 2×2 square is drawn.
            int meshPntFactor = (int) Math.round(Math.pow(2, 7) / discreteSignal.length);
            for (int n = 0; n < discreteSignal.length; n++) {
                int xPxl = xConvertToP(n * deltaX);
                // Samples outside yMin..yMax are skipped, not clamped to the edge.
                if ((discreteSignal[n] > params.yMax) || (discreteSignal[n] < params.yMin)) {
                    continue; //This signal value falls beyond the bounds of the current window
                }
                int yPxl = yConvertToP(discreteSignal[n]);
                Rectangle2D point = new Rectangle2D.Double(xPxl - 1, yPxl - 1, 2, 2);
                g.draw(point);
                g.fill(point);
                if (meshPntFactor >= 4) {
                    Rectangle2D vRect = new Rectangle2D.Double(xPxl, yPxl - 2, 1, 5);
                    g.fill(vRect);
                    Rectangle2D hRect = new Rectangle2D.Double(xPxl - 2, yPxl, 5, 1);
                    g.fill(hRect);
                }
            }
        }
        g.setColor(GRAPH_BACKGROUND_COLOR);
        // The column at x = pWidth lies just right of the last sample column (pWidth - 1). It is
        // painted with the background colour, which clears anything drawn there.
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
        g.draw(rhsCorrection);
        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     * The array is stored by reference and repaint is not called here, so the new data, and any
     * later changes to the array, appear at the next paint.
     */
    void setDiscreteSignal(double values[]) {
        discreteSignal = values;
    }

    /**
     * Passing null stops the curve from being drawn at the next paint.
     */
    void setSignalFunction(Function sigFun) {
        signalFunction = sigFun;
    }

    /**
     * Maps a real x value to an integer column relative to pLeft, with xMin at 0 and xMax at
     * pWidth - 1, rounding half up. For example, with pWidth 385 and a window of 0..1, x = 0.5
     * gives floor(0.5 + 192) = 192.
     */
    public int xConvertToP(double xVal) {
        return (int) Math.round(Math.floor(0.5 + (pWidth - 1) * ((xVal - params.xMin) / (params.xMax - params.xMin))));
    }

    /**
     * Same mapping without rounding, offset by 0.5 to the pixel centre: xMin gives 0.5 and xMax
     * gives pWidth - 0.5.
     */
    public double xConvertToPD(double xVal) {
        return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
    }

    /**
     * Inverse of xConvertToPD: pixel centre 0.5 gives xMin and pWidth - 0.5 gives xMax.
     */
    public double xConvertToR(double xPVal) {
        return params.xMin + (xPVal - .5) * (params.xMax - params.xMin) / (pWidth - 1);
    }

    /**
     * The y axis is inverted, so yMax maps to row 0 at the top and yMin to row pHeight - 1.
     */
    public int yConvertToP(double yVal) {
        return (int) Math.round(Math.floor(0.5 + (pHeight - 1) * ((params.yMax - yVal) / (params.yMax - params.yMin))));
    }

    /**
     * Unrounded and offset by 0.5, this keeps yMax and yMin inside [0, pHeight), the range
     * calculateGraph treats as visible. Values above yMax give results below 0.
     */
    public double yConvertToPD(double yVal) {
        return 0.5 + (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin);
    }

    /**
     * Inverse of yConvertToPD: 0.5 gives yMax and pHeight - 0.5 gives yMin.
     */
    public double yConvertToR(double yPVal) {
        return params.yMax - (yPVal - .5) * (params.yMax - params.yMin) / (pHeight - 1);
    }
}
