/*
 * Swing panel that plots an extrapolation step: a value axis "Y" against a step-size axis "h", the
 * full-step and half-step points, and the extrapolated intercept joined to the full point by a
 * line or curve. setExtrapolationData stores the points, fits y = intercept + coefficient·h^degree
 * through the full point, picks axis ranges and marks doFullRepaint. paintComponent then rebuilds
 * label layouts and plot margins through calculateLabels when that flag is set, which also happens
 * on resize. It draws more elements as app.getAlgorithmState() advances. The conversion methods
 * map between real and pixel coordinates from params, pWidth and pHeight, so they depend on
 * calculateLabels having run.
 */
package ode.extrap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

import ode.taylor.GraphParameters;

import utils.PZeroDecimalFormat;

public class ExtrapGF extends JPanel {
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    private static final Font AXES_FONT = null;
    private static final String Y_AXIS_NAME = "Y";
    private static final String X_AXIS_NAME = "h";
    /**
     * ABOVE, BELOW and DISCONTINUITY are markers for calculateGraph, recognised by identity; their
     * coordinates are never drawn.
     */
    private static final Point2D ABOVE  = new Point2D.Double( 0,  1);
    private static final Point2D BELOW  = new Point2D.Double( 0, -1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1,  0);
    private Extrap app;
    private GraphParameters params;
    /**
     * pWidth and pHeight are the plot area in pixels; pLeft and pTop are its offset inside the
     * border insets. All four are set by calculateLabels.
     */
    private int pWidth, pHeight, pLeft, pTop;
    private boolean doFullRepaint;
    private ArrayList xLabels, yLabels;
    private TextLayout xAxisName, yAxisName;
    /**
     * sPTop and sPRight hold the single label margin before it is doubled, and are used to place
     * the axis names.
     */
    private int sPTop, sPRight;
    private Point2D fullPoint, halfPoint, extrapPoint;
    private int extrapDegree;
    ExtrapFunction extrapF;

    private static class Label {
        private TextLayout str;
        private double value;
    }

    /**
     * Returns NaN for h beyond max so that calculateGraph ends the curve at the full point's h
     * instead of running to the axis end.
     */
    private class ExtrapFunction implements Function {
        private double intercept;
        private double coefficient;
        private double max;

        private ExtrapFunction(double intercept, double coefficient, double maxH) {
            this.intercept = intercept;
            this.coefficient = coefficient;
            this.max = maxH;
        }

        /**
         * Example: intercept 1, coefficient 2, extrapDegree 2 and h = 0.5 give 1 + 2·0.25 = 1.5.
         * The degree is read from the outer panel at each call, not stored.
         */
        public double eval(double h) {
            if (h > max) {
                return Double.NaN;
            } else {
                return (intercept + coefficient * Math.pow(h, extrapDegree));
            }
        }
    }

    /**
     * doFullRepaint starts true so that the first paint computes the layout before any coordinate
     * conversion uses pWidth or pHeight.
     */
    ExtrapGF(Extrap applet) {
        super();

        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5,0,5,5),
            BorderFactory.createCompoundBorder(
                BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createLoweredBevelBorder()
            )
        ));

        app = applet;
        params = new GraphParameters();
        doFullRepaint = true;

        // The plot size comes from getWidth and getHeight, so a resize must rebuild labels and
        // margins on the next paint.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
                repaint();
            }
        });
    }

    /**
     * Builds text layouts for the axis names and for every label, then derives the margins pTop,
     * pLeft, pRight and pBottom and from them pWidth and pHeight. It uses g's font and render
     * context so that the measured bounds match what paintComponent draws.
     */
    private void calculateLabels(Graphics2D g) {
        var yAxisAttStr = new AttributedString(Y_AXIS_NAME, g.getFont().getAttributes());
        yAxisName = new TextLayout(yAxisAttStr.getIterator(), g.getFontRenderContext());
        var xAxisAttStr = new AttributedString(X_AXIS_NAME, g.getFont().getAttributes());
        xAxisName = new TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());

        // Example: min 7, step 5 gives 5, which is then raised to 10. Min -7 gives -5 directly,
        // because integer division truncates toward zero.
        int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;  // move to a multiple of labelStep not below labelMin
        if (yLabelVal < params.yLabelMin) {
            yLabelVal += params.yLabelStep;
        }

        yLabels = new ArrayList();
        Label yLabel = null;
        while (yLabelVal <= params.yLabelMax) {
            // The magnitude is formatted and a "-" prefix is added, so the decimal pattern only
            // ever sees non-negative numbers.
            var yltsb = new StringBuffer();
            int tVal = yLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                yltsb.append("-");
            }
            // A label's real value is yLabelVal·10^scale. For scale -2 the loop runs once, giving
            // mag 100 and pattern "0.00", so 25 becomes "0.25". Scales below -4 also fall to the
            // exponent branch, for example "25e-5".
            switch (params.yLabelScale) {
                case -4 : case -3 :
                case -2 : case -1 : // formatted decimals
                    var pattern = new StringBuffer("0.0");
                    int mag = 10;
                    for (int i = -1; i > params.yLabelScale; i--) {
                        mag *= 10;
                        pattern.append("0");
                    }
                    var yLabelFormat = new PZeroDecimalFormat(pattern.toString());
                    yltsb.append(yLabelFormat.format((double)tVal / (double)mag));
                    break;
                case 0  : // plain integer
                    yltsb.append(String.valueOf(tVal));
                    break;
                case 1 : // tens
                    yltsb.append(String.valueOf(10 * tVal));
                    break;
                // Exponent form. The exponent written is the scale, e.g. scale 3 and 4 give "4e3".
                default : // exponent notation
                    yltsb.append(String.valueOf(tVal));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
            }
            var yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // This real-unit value, not the text, is what yConvertToP uses to place the label and
            // tick.
            yLabel.value = yLabelVal * Math.pow(10, params.yLabelScale);
            yLabels.add(yLabel);
            yLabelVal += params.yLabelStep;
        }

        // The last label is the highest one, drawn at the top edge, so half its height plus 4
        // keeps it unclipped. Doubling that and adding the "Y" height leaves a band above the plot
        // for the axis name.
        pTop = 4;
        if (yLabel != null) {
            pTop = (int) Math.round(4.0 + yLabel.str.getBounds().getHeight() / 2.0);
        }
        sPTop = pTop;
        pTop = (2 * pTop) + (int) Math.round(yAxisName.getBounds().getHeight());

        // pLeft becomes the widest y label, rounded up, plus 7 pixels for the gap and the tick.
        pLeft = 0;
        var yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        }
        pLeft += 7;


        int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;  // move to a multiple of labelStep not below labelMin
        if (xLabelVal < params.xLabelMin) {
            xLabelVal += params.xLabelStep;
        }

        xLabels = new ArrayList();
        Label xLabel = null;
        while (xLabelVal <= params.xLabelMax) {
            var xltsb = new StringBuffer();
            int tVal = xLabelVal;
            if (tVal < 0) {
                tVal *= -1;
                xltsb.append("-");
            }
            // Only scales -1 and -2 get decimals here; -3, -4 and any other unlisted scale use
            // exponent notation.
            switch (params.xLabelScale) {
                case -2 : case -1 : // formatted decimals
                    var pattern = new StringBuffer("0.0");
                    int mag = 10;
                    for (int i = -1; i > params.xLabelScale; i--) {
                        mag *= 10;
                        pattern.append("0");
                    }
                    var xLabelFormat = new PZeroDecimalFormat(pattern.toString());
                    xltsb.append(xLabelFormat.format((double)tVal / (double)mag));
                    break;
                case 0  : // plain integer
                    xltsb.append(String.valueOf(tVal));
                    break;
                case 1 : // tens
                    xltsb.append(String.valueOf(10 * tVal));
                    break;
                default : // exponent notation
                    xltsb.append(String.valueOf(tVal));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
            }
            var xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal * Math.pow(10, params.xLabelScale);
            xLabels.add(xLabel);
            xLabelVal += params.xLabelStep;
        }

        // The last x label is the rightmost one. Half its width plus 4 is the overhang; doubling
        // that and adding the "h" width makes room for the axis name right of the plot.
        int pRight = 4;
        if (xLabel != null) {
            pRight = (int) Math.round(4.0 + xLabel.str.getBounds().getWidth() / 2.0);
        }
        sPRight = pRight;
        pRight = (2 * pRight) + (int) Math.round(xAxisName.getBounds().getWidth());

        int pBottom = 0;
        var xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        pBottom += 7;

        // In a small panel these can be zero or negative; nothing here clamps them.
        pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /**
     * Samples f once per pixel column and converts each value to a fractional pixel row. It keeps
     * samples inside [0, pHeight) and adds interpolated points where the curve crosses the top or
     * bottom edge. Markers are inserted where the curve leaves the plot or f is NaN, and the
     * result is turned into a GeneralPath whose pen lifts at each marker.
     */
    private GeneralPath calculateGraph(Function f) {
        double xDrawStep = 1.0;
        // With a step of 1, steps 0..pWidth-1 sample at pixel centres 0.5..pWidth-0.5, the same
        // range xConvertToPD produces for xMin..xMax.
        int drawSteps = (int)((pWidth-1)/ xDrawStep);
        var graphPoints = new ArrayList();
        var lastYPVal = 0.0;
        var initialize = true;

        for (int step = 0; step <= drawSteps; step++) {
            var xPVal = 0.5 + step * xDrawStep;
            double yRVal = f.eval(xConvertToR(xPVal));

            // A DISCONTINUITY is added only if a point or marker was added since the last reset,
            // so a run of NaNs yields a single marker.
            if (Double.isNaN(yRVal)) {
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
                continue;
            }
            else if (initialize) {
                // This is the first valid sample after a start or a break. A negative row lies
                // above the plot because screen y grows downward.
                lastYPVal = yConvertToPD(yRVal);
                if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                    graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
                } else if (lastYPVal < 0) {
                    graphPoints.add(ABOVE);
                } else {
                    graphPoints.add(BELOW);
                }
                initialize = false;
                continue;
            }

            var yPVal = yConvertToPD(yRVal);
            // Re-entering the plot adds the edge crossing first. Example: pHeight 100, last 110,
            // now 90 gives x = xPVal − (100−90)/(110−90) = xPVal − 0.5 on row 99.
            if ((yPVal >= 0) && (yPVal < pHeight)) {
                if (lastYPVal >= pHeight) {
                    graphPoints.add(new Point2D.Float(
                        (float)(xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)),
                        pHeight - 1));  // line crossed bottom
                } else if (lastYPVal < 0) {
                    graphPoints.add(new Point2D.Float(
                        (float)(xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)),
                        0)); // line crossed top
                }
                graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));  // draw point
            } else {
                // Leaving the plot adds the edge point and then a marker, so the next on-plot
                // point starts a new subpath.
                if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                    if (yPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float(
                            (float)(xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)),
                            pHeight - 1));  // line crosses bottom
                        graphPoints.add(BELOW); // line breaks
                    } else {
                        graphPoints.add(new Point2D.Float(
                            (float)(xPVal - xDrawStep * (-1.0) * yPVal / (lastYPVal - yPVal)),
                            0));  // line crosses top
                        graphPoints.add(ABOVE); // line breaks
                    }
                } else {  // lastY was off the chart; lastY is defined in drawing domain
                    // Both samples are off the plot. A jump from below to above, or the reverse,
                    // within one column adds both edge crossings as a short segment. A move that
                    // stays on one side adds nothing.
                    if ((lastYPVal >= pHeight) && (yPVal < 0)) {
                        graphPoints.add(new Point2D.Float(
                            (float)(xPVal - xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal)),
                            pHeight -1));  // line crossed bottom
                        graphPoints.add(new Point2D.Float(
                            (float)(xPVal - xDrawStep * (-1.0) * yPVal / (lastYPVal - yPVal)),
                            0));  // line crossed top
                        graphPoints.add(ABOVE); // line breaks
                    } else if ((lastYPVal < 0 ) && (yPVal >= pHeight)) {
                        graphPoints.add(new Point2D.Float(
                            (float)(xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)),
                            0));  // line crosses top
                        graphPoints.add(new Point2D.Float(
                            (float)(xPVal - xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal)),
                            pHeight - 1));  // line crosses bottom
                        graphPoints.add(BELOW); // line breaks
                    }
                }
            }
            lastYPVal = yPVal;
        }

        // Initial capacity: at most about one point per column plus crossings, and never below 1.
        var graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3,1));
        var move = true;
        var gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            // Identity comparison keeps a real sample that happens to equal (0,1), (0,-1) or
            // (-1,0) from being taken for a marker.
            if ((nextPoint == ABOVE) || (nextPoint == BELOW) || (nextPoint == DISCONTINUITY)) {
                move = true;
            }
            else {
                if (move) {
                    move = false;
                    graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                } else {
                    graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
                }
            }
        }
        return graph;
    }

    public void paintComponent(Graphics oldG) {
        // Step 0: Preparation
        super.paintComponent(oldG);
        // The color, font and transform are saved so they can be restored at the end; later
        // painting with this Graphics then sees them unchanged.
        var g = (Graphics2D) oldG;
        var saveC = g.getColor();
        var saveF = g.getFont();
        var saveT = g.getTransform();

        g.translate(getInsets().left, getInsets().top);
        // AXES_FONT is null, so the component's current font is used for both measuring and
        // drawing.
        if (AXES_FONT != null) {
            g.setFont(AXES_FONT);
        }

        // Step 1: Recalc labels, etc. if needed
        if (doFullRepaint) {
            calculateLabels(g);
            doFullRepaint = false;
        }

        // Step 2: Draw graph background
        var backgroundR =
            new Rectangle2D.Double(
                0,
                0,
                getWidth() - getInsets().left - getInsets().right,
                getHeight() - getInsets().top - getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        // nothing but the background in algorithm states 0 and 1
        if ((app.getAlgorithmState() != 0)
            && (app.getAlgorithmState() != 1)) {

            // Step 3: Draw axes
            g.setColor(AXES_COLOR);

            // Centres "Y" on the axis column. Subtracting the bounds' y offset turns a top-edge
            // position into a baseline, so the text top sits at sPTop.
            yAxisName.draw(
                g,
                (float)(pLeft - yAxisName.getBounds().getWidth()/2.0 - yAxisName.getBounds().getX() + 1.0),
                (float)(sPTop - yAxisName.getBounds().getY()));

            // vertical axis line
            var yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
            g.draw(yAxisLine);

            // draw vertical labels and ticks
            var yLblItr = yLabels.listIterator();
            while (yLblItr.hasNext()) {
                Label yLabel = (Label) yLblItr.next();
                // pTop is added because the graphics are not yet translated to the plot origin.
                var vCenter = yConvertToP(yLabel.value) + pTop;
                yLabel.str.draw(g,
                    (float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3.0),
                    (float)(vCenter - yLabel.str.getBounds().getHeight()/2.0 - yLabel.str.getBounds().getY()));

                // Each tick runs 3 pixels into the plot from the axis line.
                var yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
                g.draw(yTick);
            }

            // horizontal axis line
            var xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
            g.draw(xAxisLine);

            // draw horizontal labels, ticks
            var xLblItr = xLabels.listIterator();
            while (xLblItr.hasNext()) {
                Label xLabel = (Label) xLblItr.next();
                var hCenter = xConvertToP(xLabel.value) + pLeft;
                xLabel.str.draw(g,
                    (float)(hCenter - xLabel.str.getBounds().getWidth() / 2.0 - xLabel.str.getBounds().getX() + 1.0),
                    (float)(pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));

                var xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
                g.draw(xTick);
            }

            // Places "h" sPRight pixels past the plot's right end, vertically centred on the x
            // axis line.
            xAxisName.draw(g,
                (float)(pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1.0),
                (float)(pTop + pHeight - xAxisName.getBounds().getHeight()/2.0 - xAxisName.getBounds().getY()));

            // Step 4: translate graphics to graph coordinate system
            g.translate(pLeft, pTop);

            // Step 5: cover the right-hand edge with background color
            g.setColor(GRAPH_BACKGROUND_COLOR);
            var rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
            g.draw(rhsCorrection);

            if ((app.getAlgorithmState() == 4)
                || (app.getAlgorithmState() == 5)
                || (app.getAlgorithmState() == 6)) {
                g.setColor(Extrap.EXTRAP_COLOR);
                // For degree 1, extrapF is a straight line, so one segment from the full point to
                // the intercept is drawn exactly. Other degrees use the sampled curve, which stops
                // at the full point's h.
                if (extrapDegree == 1) {
                    // draw linear interpolant
                    var extrapLine = new Line2D.Double(
                        xConvertToPD(fullPoint.getX()),
                        yConvertToPD(fullPoint.getY()),
                        xConvertToPD(extrapPoint.getX()),
                        yConvertToPD(extrapPoint.getY()));
                    g.draw(extrapLine);
                }
                else {
                    // draw higher-degree interpolant
                    g.draw(calculateGraph(extrapF));
                }

                Ellipse2D.Double drawPoint;
                // draw Y intercept
                drawPoint = new Ellipse2D.Double(xConvertToP(extrapPoint.getX()) - 2.5,
                    yConvertToP(extrapPoint.getY()) - 2.5,
                    6.0, 6.0);
                g.setColor(Extrap.SOLN_POINTS_COLOR);
                g.draw(drawPoint);
                g.fill(drawPoint);
            }

            // Step 6: draw points as calculated up to this state.
            // Half-size h point
            if ((app.getAlgorithmState() == 3)
                || (app.getAlgorithmState() == 4)
                || (app.getAlgorithmState() == 5)
                || (app.getAlgorithmState() == 6)) {
                var drawPoint = new Ellipse2D.Double(xConvertToP(halfPoint.getX()) - 2.5,
                    yConvertToP(halfPoint.getY()) - 2.5,
                    6.0, 6.0);
                g.setColor(Extrap.HALF_SIZE_H_COLOR);
                g.draw(drawPoint);
                g.fill(drawPoint);
            }

            // The full-step point is drawn last, so it lies on top of the half-step and intercept
            // dots.
            if ((app.getAlgorithmState() == 2)
                || (app.getAlgorithmState() == 3)
                || (app.getAlgorithmState() == 4)
                || (app.getAlgorithmState() == 5)
                || (app.getAlgorithmState() == 6)) {
                // full size h point
                var drawPoint = new Ellipse2D.Double(xConvertToP(fullPoint.getX()) - 2.5,
                    yConvertToP(fullPoint.getY()) - 2.5,
                    6.0, 6.0);
                g.setColor(Extrap.FULL_SIZE_H_COLOR);
                g.draw(drawPoint);
                g.fill(drawPoint);
            }

            // Step 7: Reset transformations
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);

        } else {
            // Step 8: Reset transformations
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
        }
    }

    /**
     * The coefficient makes the fitted curve pass through the full point. Example: degree 2, full
     * point (0.2, 1.04) and intercept 1 give (1.04 − 1)/0.04 = 1. An h of zero gives an infinite
     * or NaN coefficient. halfP is only stored for drawing.
     */
    void setExtrapolationData(int degree, Point2D fullP, Point2D halfP, Point2D extrapP) {
        extrapDegree = degree;
        fullPoint = fullP;
        halfPoint = halfP;
        extrapPoint = extrapP;
        var intercept = extrapP.getY();
        var coefficient = (fullPoint.getY() - intercept) / Math.pow(fullPoint.getX(), extrapDegree);
        extrapF = new ExtrapFunction(intercept, coefficient, fullPoint.getX());

        // The right end of the h axis is about 1.25 times the full h, rounded to tenths, fifths,
        // halves or integers depending on size. Example: h = 0.5 and any EPSILON under 0.25 give
        // 0.625·5 ≈ 3.1, which rounds to 3, so the axis ends at 0.6.
        var maximumX = fullPoint.getX() * (1.25 - Extrap.EPSILON);
        if (fullPoint.getX() < 0.3) {
            maximumX = Math.round(maximumX * 10) / 10.0;
        } else if (fullPoint.getX() < 0.8) {
            maximumX = Math.round(maximumX * 5) / 5.0;
        } else if (fullPoint.getX() < 1.8) {
            maximumX = Math.round(maximumX * 2) / 2.0;
        } else {
            maximumX = Math.round(maximumX);
        }
        var spread = Math.abs(fullPoint.getY() - extrapPoint.getY());
        double minimumY;
        double maximumY;
        // A near-zero spread would make the y range collapse, so a fixed ±0.0005 window around the
        // intercept is used instead. Otherwise 10% padding is added: intercept 1 and full 1.04
        // give 0.996 to 1.044.
        if (spread < 0.0004) {
            minimumY = extrapP.getY() - 0.0005;
            maximumY = extrapP.getY() + 0.0005;
        }
        else {
            minimumY = Math.min(extrapPoint.getY(), fullPoint.getY()) - 0.1 * spread;
            maximumY = Math.max(extrapPoint.getY(), fullPoint.getY()) + 0.1 * spread;
        }
        // The x axis starts at h = 0 so the intercept lies on the y axis. doFullRepaint makes the
        // next paint rebuild labels for the new ranges.
        params = new GraphParameters(0.0, maximumX, minimumY, maximumY);
        doFullRepaint = true;
        repaint();
    }

    // methods to convert real (math domain) to screen (pixel domain)
    public int xConvertToP(double xVal) {
        // return value will be in the closed interval [0, pWidth - 1]
        return (int)Math.round(Math.floor(.5 + (pWidth - 1.0) * ((xVal - params.xMin) /
            (params.xMax - params.xMin))));
    }

    /**
     * Fractional form used for sampling and lines, where sub-pixel precision matters; it is the
     * inverse of xConvertToR.
     */
    public double xConvertToPD(double xVal) {
        // maps xMin to 0.5 and xMax to pWidth - 0.5
        return (0.5 + (pWidth - 1.0) * (xVal - params.xMin) / (params.xMax - params.xMin));
    }

    /**
     * Example: pWidth 101, xMin 0, xMax 1 maps pixel 50.5 to h = 0.5 and pixel 0.5 to xMin.
     */
    public double xConvertToR(double xPVal) {
        return (params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1.0));
    }

    /**
     * The axis is flipped: yMax maps to row 0 and yMin to row pHeight − 1. floor(0.5 + v) rounds
     * halves upward.
     */
    public int yConvertToP(double yVal) {
        return (int)Math.round(Math.floor(.5 + (pHeight - 1.0) * ((params.yMax - yVal) /
            (params.yMax - params.yMin))));
    }

    /**
     * Not clamped, so rows below 0 lie above the plot and rows at or past pHeight lie below it;
     * calculateGraph relies on this to detect edge crossings.
     */
    public double yConvertToPD(double yVal) {
        return (0.5 + (pHeight - 1.0) * (params.yMax - yVal) / (params.yMax - params.yMin));
    }

    /**
     * Inverse of yConvertToPD: row 0.5 maps back to yMax and row pHeight − 0.5 to yMin.
     */
    public double yConvertToR(double yPVal) {
        return (params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1.0));
    }
}
