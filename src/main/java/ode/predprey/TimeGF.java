package ode.predprey;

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
import javax.swing.border.TitledBorder;

import math.Function;

// Panel which plots the prey and predator solution curves against time.
public class TimeGF extends JPanel {
    // Colors, fonts, etc.
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    // Set AXES_FONT to null to have the graph use its parent's font, or choose any font for the axis labels.
    private static final Font AXES_FONT = null;
    private static final String X_AXIS_NAME = "t";
    private static final String[] Y_AXIS_NAMES = new String[]{"x", "y"};
    private static final String Y_AXIS_NAME_DIVIDER = ", ";

    // These final fields dictate how to add points which are off the graph.
    private static final Point2D ABOVE = new Point2D.Double(0.0D, 1.0D);
    private static final Point2D BELOW = new Point2D.Double(0.0D, -1.0D);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0D, 0.0D);

    private PredPrey app;
    private GraphParameters params;
    private int pWidth;           // Plotting width
    private int pHeight;          // Plotting height
    private int pLeft;            // Size of the left border (which holds the y-axis labels)
    private int pTop;             // Size of the top border (which holds the horizontally oriented y-axis name and the top y-axis label)
    private boolean isBlank;      // Whether the graph is drawn blank
    private boolean doFullRepaint;// Whether we need to re-calculate the graph layout, axis labels, etc.
    private ArrayList xLabels;
    private ArrayList yLabels;
    private GeneralPath[] solnGraphs;
    private TextLayout xAxisName;
    private TextLayout[] yAxisNames;
    private TextLayout yAxisNameDivider;
    private int sPTop;            // Size of the top border / Radius of the top y-axis label (for proper alignment of axis labels)
    private int sPRight;          // Size of the right border / Radius of the right-most x-axis label (for proper alignment of axis labels)

    private static class Label {
        private TextLayout str;
        private double value;
    } // End Label //////////////////////////////////////////////////////////////////////////////////////////

    TimeGF(PredPrey applet) {
        this.setOpaque(true);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0), "Solution", TitledBorder.CENTER, TitledBorder.BELOW_TOP), BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder())));
        app = applet;
        params = new GraphParameters();
        isBlank = true;
        doFullRepaint = true;

        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Borders and plot size depend on the component size, so the layout is recomputed
                // on the next paint.
                doFullRepaint = true;
                repaint();
            }
        });

        solnGraphs = new GeneralPath[2];
    }

    // Method to generate the axis label text and tick positions.
    //   As a by-product along the y-axis, the size of the top border can be deduced due to the size of the largest (top) y-axis label.
    //   As a by-product along the x-axis, the size of the right border can be deduced due to the size of the largest (right-most) x-axis label,
    //     and the size of the bottom border can be deduced due to the size of the largest (bottom) x-axis label.
    private void calculateLabels(Graphics2D g) {
        // Add the layouts for the axis names.
        AttributedString xAxisAttStr = new AttributedString(X_AXIS_NAME, g.getFont().getAttributes());
        xAxisName = new TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());

        AttributedString[] yAxisAttStrs = new AttributedString[2];
        yAxisNames = new TextLayout[2];
        yAxisAttStrs[0] = new AttributedString(Y_AXIS_NAMES[0], g.getFont().getAttributes());
        yAxisAttStrs[1] = new AttributedString(Y_AXIS_NAMES[1], g.getFont().getAttributes());
        yAxisNames[0] = new TextLayout(yAxisAttStrs[0].getIterator(), g.getFontRenderContext());
        yAxisNames[1] = new TextLayout(yAxisAttStrs[1].getIterator(), g.getFontRenderContext());
        AttributedString yAxisDivAttStr = new AttributedString(Y_AXIS_NAME_DIVIDER, g.getFont().getAttributes());
        yAxisNameDivider = new TextLayout(yAxisDivAttStr.getIterator(), g.getFontRenderContext());

        // Create the y-axis labels and their text layouts.
        //   (The relative graph position can be deduced from the graph parameters. The actual graph position is calculated in the draw routine.)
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
                tVal *= -1;
                yltsb.append("-");
            }
            switch (params.yLabelScale) {
                // One decimal place, with the sign already stripped: tVal 25 is shown as "2.5",
                // and yLabelVal -25 as "-2.5".
                case -1:
                    yltsb.append(String.valueOf(tVal / 10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(tVal % 10));
                    break;

                case 0:
                    yltsb.append(String.valueOf(tVal));
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                    yltsb.append(String.valueOf(((int) java.lang.Math.pow(10, params.yLabelScale)) * tVal));
                    break;

                default:
                    yltsb.append(String.valueOf(tVal));
                    if (tVal != 0) {
                        yltsb.append("e");
                        yltsb.append(String.valueOf(params.yLabelScale));
                    }
                    break;
            }

            AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            // The label's position in real units. The drawn text is derived separately in the
            // switch above.
            yLabel.value = (yLabelVal * java.lang.Math.pow(10, params.yLabelScale));
            yLabels.add(yLabel);

            yLabelVal += params.yLabelStep;
        }
        // As a by-product along the y-axis, the size of the top border can be deduced due to the size of the largest (top) y-axis label.
        pTop = 4;
        if (yLabel != null) {
            // Half the top label's height plus 4 pixels is how far that label reaches above its
            // tick. It is saved as sPTop and then doubled, and the tallest of the axis-name pieces
            // is added to make room for the name row.
            pTop = (int) Math.round(4 + (yLabel.str.getBounds().getHeight() / 2));
        }
        sPTop = pTop;           // Save the top y-axis label radius.
        pTop = pTop * 2 + (int) Math.round(java.lang.Math.max(java.lang.Math.max(yAxisNames[0].getBounds().getHeight(), yAxisNames[1].getBounds().getHeight()), yAxisNameDivider.getBounds().getHeight()));

        // And go through them again to find the longest label.
        pLeft = 0;
        ListIterator yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label) yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth()) {
                pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
            }
        }
        // 7 pixels of gap between the widest y label and the axis line. The labels are drawn 3
        // pixels left of it, and the ticks run to pLeft + 4.
        pLeft += 7;

        // Repeat the procedure, this time for the x-axis...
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
                tVal *= -1;
                xltsb.append("-");
            }
            switch (params.xLabelScale) {
                case -1:
                    xltsb.append(String.valueOf(tVal / 10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(tVal % 10));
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

            AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = (xLabelVal * java.lang.Math.pow(10, params.xLabelScale));
            xLabels.add(xLabel);

            xLabelVal += params.xLabelStep;
        }
        int pRight = 4;
        if (xLabel != null) {
            // The right-most x label is centred on its tick, so half its width must fit past the
            // plot. The x-axis name is then placed beyond that.
            pRight = (int) Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
        }
        sPRight = pRight;       // Save the right-most x-axis label radius.
        pRight = pRight * 2 + (int) Math.round(xAxisName.getBounds().getWidth());

        // As a by-product along the x-axis, the size of the bottom border can be deduced due to the size of the largest (bottom) x-axis label.
        int pBottom = 0;
        ListIterator xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label) xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight()) {
                pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
            }
        }
        pBottom += 7;

        // Calculate the drawing width and height.
        pWidth = this.getWidth() - this.getInsets().left - this.getInsets().right - pLeft - pRight;
        pHeight = this.getHeight() - this.getInsets().top - this.getInsets().bottom - pTop - pBottom;
    }

    // Method to draw a mathematical function as a graph.
    //   This is only used by the solution curve graphs.
    private GeneralPath calculateGraph(Function f) {
        final double xDrawStep = 1;                    // The function is plotted on each x pixel on the graph.

        // Gives pWidth samples, one per pixel column (index 0 to pWidth - 1).
        int drawSteps = (int) ((pWidth - 1) / xDrawStep);
        ArrayList graphPoints = new ArrayList();
        double yRVal;             // Y real-world value.
        double yPVal;             // Y pixel value.
        // Only read after it has been set by the first finite sample, because 'initialize' starts
        // true.
        double lastYPVal = 0.0D;  // Set to whatever, just so it isn't NaN!
        double xPVal;             // X pixel value.

        boolean initialize = true;
        // Samples are taken at pixel centres, xPVal = 0.5, 1.5, ..., pWidth - 0.5. Points are kept
        // only for 0 <= y < pHeight; off-plot samples become ABOVE or BELOW, and NaN becomes
        // DISCONTINUITY, which ends the current subpath.
        for (int step = 0; step <= drawSteps; ++step) {
            xPVal = 0.5D + (step * xDrawStep);

            yRVal = f.eval(xConvertToR(xPVal));
            if (Double.isNaN(yRVal)) {
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
                continue;
            } else {
                // The first finite value after a start or a NaN gap has no predecessor to
                // interpolate from, so it is either plotted as is or recorded as off-plot.
                if (initialize) {
                    lastYPVal = yConvertToPD(yRVal);
                    if ((lastYPVal >= 0.0D) && (lastYPVal < pHeight)) {
                        graphPoints.add(new Point2D.Float((float) (xPVal), (float) (lastYPVal)));
                    } else {
                        if (lastYPVal < 0.0D) {
                            graphPoints.add(ABOVE);
                        } else {
                            graphPoints.add(BELOW);
                        }
                    }
                    initialize = false;
                } else {
                    yPVal = yConvertToPD(yRVal);
                    if ((yPVal >= 0.0D) && (yPVal < pHeight)) {
                        if (lastYPVal >= pHeight) {
                            // Entering from below: places the entry point where the segment
                            // crosses y = pHeight, clamped to the last pixel row pHeight - 1.
                            graphPoints.add(new Point2D.Float(
                                    (float) (xPVal - (xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal))),
                                    (float) (pHeight - 1)));
                        } else {
                            if (lastYPVal < 0.0D) {
                                // Entering from above: interpolates where the segment from the
                                // previous pixel crosses the top edge (y = 0) and starts the
                                // visible run there.
                                graphPoints.add(new Point2D.Float(
                                        (float) (xPVal - (xDrawStep * yPVal / (yPVal - lastYPVal))), (float) (0.0D)));
                            }
                        }
                        graphPoints.add(new Point2D.Float((float) (xPVal), (float) (yPVal)));
                    } else if ((lastYPVal >= 0.0D) && (lastYPVal < pHeight)) {
                        if (yPVal >= pHeight) {
                            graphPoints.add(new Point2D.Float(
                                    (float) (xPVal - (xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal))),
                                    (float) (pHeight - 1)));
                            graphPoints.add(BELOW);
                        } else {
                            graphPoints.add(new Point2D.Float(
                                    (float) (xPVal - (xDrawStep * -1.0D * yPVal / (lastYPVal - yPVal))),
                                    (float) (0.0D)));
                            graphPoints.add(ABOVE);
                        }
                    } else if ((lastYPVal >= pHeight) && (yPVal < 0.0D)) {
                        graphPoints.add(new Point2D.Float(
                                (float) (xPVal - (xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal))),
                                (float) (pHeight - 1)));
                        graphPoints.add(new Point2D.Float(
                                (float) (xPVal - (xDrawStep * -1.0D * yPVal / (lastYPVal - yPVal))),
                                (float) (0.0D)));
                        graphPoints.add(ABOVE);
                    } else if ((lastYPVal < 0.0D) && (yPVal >= pHeight)) {
                        graphPoints.add(new Point2D.Float((float) (xPVal - (xDrawStep * yPVal / (yPVal - lastYPVal))),
                                (float) (0.0D)));
                        graphPoints.add(new Point2D.Float(
                                (float) (xPVal - (xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal))),
                                (float) (pHeight - 1)));
                        graphPoints.add(BELOW);
                    }
                    lastYPVal = yPVal;
                }
            }
        }

        // The capacity hint is about one point per pixel column plus crossings. Math.max keeps it
        // at least 1 when pWidth is zero or negative on a tiny panel.
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            // The three markers are told apart by reference identity, never by their coordinates,
            // so they must stay these shared instances. Any marker forces the next real point to
            // be a moveTo rather than a lineTo.
            if ((nextPoint == ABOVE) || (nextPoint == BELOW) || (nextPoint == DISCONTINUITY)) {
                move = true;
                continue;
            } else {
                if (move) {
                    graph.moveTo((float) (nextPoint.getX()), (float) (nextPoint.getY()));
                    move = false;
                } else {
                    graph.lineTo((float) (nextPoint.getX()), (float) (nextPoint.getY()));
                }
            }
        }

        return graph;
    }

    // 'paintComponent' painting operation.
    //   This results in the solution graphs and the axes with their labels and names.
    public void paintComponent(Graphics oldG) {
        // Set graphic parameters.
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
        // The Graphics object is shared with the rest of Swing painting, so colour, font and
        // transform are restored before every return.
        Color saveC = g.getColor();
        java.awt.Font saveF = g.getFont();
        java.awt.geom.AffineTransform saveT = g.getTransform();

        // Translate so that 0,0 is just inside the border. 'getHeight' and 'getWidth' are of the entire component!
        // (Hence the bounds rectangle is inset from 0,0.)
        g.translate(this.getInsets().left, this.getInsets().top);
        if (AXES_FONT != null) {
            g.setFont(AXES_FONT);
        }

        // Paint the background color.
        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, this.getWidth() - this.getInsets().left - this.getInsets().right,
                this.getHeight() - this.getInsets().top - this.getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        // If we are blank, return.
        if (isBlank) {
            g.setTransform(saveT);
            g.setFont(saveF);
            g.setColor(saveC);
            return;
        }

        // Calculate the axes if necessary.
        if (doFullRepaint) {
            // Clearing the flag after the call means a resize or new parameters between paints
            // still triggers one recalculation.
            calculateLabels(g);
            doFullRepaint = false;
        }

        // Dynamically calculate the graphs using the above functions.
        Function[] solnFunctions = app.getSolnFunctions();
        solnGraphs[0] = calculateGraph(solnFunctions[0]);
        solnGraphs[1] = calculateGraph(solnFunctions[1]);

        // Paint the axes and their labels.
        float lowestBaseLine = (float) (sPTop - yAxisNames[0].getBounds().getY());
        lowestBaseLine = Math.max(lowestBaseLine, (float) (sPTop - yAxisNames[1].getBounds().getY()));
        lowestBaseLine = Math.max(lowestBaseLine, (float) (sPTop - yAxisNameDivider.getBounds().getY()));
        // The whole name is laid out once only to get each piece's x offset. Indices 0, 1 and 3
        // assume one-character names and a two-character divider, as in "x, y", so changing those
        // strings needs new indices.
        GlyphVector gv = g.getFont().createGlyphVector(g.getFontRenderContext(), Y_AXIS_NAMES[0] + Y_AXIS_NAME_DIVIDER + Y_AXIS_NAMES[1]);
        double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();
        g.setColor(PredPrey.PREY_COLOR);
        yAxisNames[0].draw(g, (float) (pLeft - totalWidth / 2 + gv.getGlyphPosition(0).getX() + 1), lowestBaseLine);
        g.setColor(AXES_COLOR);
        yAxisNameDivider.draw(g, (float) (pLeft - totalWidth / 2 + gv.getGlyphPosition(1).getX() + 1), lowestBaseLine);
        g.setColor(PredPrey.PREDATOR_COLOR);
        yAxisNames[1].draw(g, (float) (pLeft - totalWidth / 2 + gv.getGlyphPosition(3).getX() + 1), lowestBaseLine);
        g.setColor(AXES_COLOR);

        // Paint the line and the labels and tick marks for the y-axis.
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
        g.draw(yAxisLine);                                                                                          // Left.

        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label) yLblItr.next();

            // yConvertToP is relative to the plotting area, so pTop is added because the graphics
            // origin is still at the inset corner here.
            int vCenter = yConvertToP(yLabel.value) + pTop;
            yLabel.str.draw(g, (float) (pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3), (float) (vCenter - yLabel.str.getBounds().getHeight() / 2 - yLabel.str.getBounds().getY()));
            Line2D yTick = new Line2D.Double(pLeft + 4, vCenter, pLeft + 1, vCenter);
            g.draw(yTick);
        }

        // Paint the line and the labels and tick marks for the x-axis.
        Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
        g.draw(xAxisLine);                                                                                          // Bottom.

        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label) xLblItr.next();

            int hCenter = xConvertToP(xLabel.value) + pLeft;
            xLabel.str.draw(g, (float) (hCenter - (xLabel.str.getBounds().getWidth() / 2) - xLabel.str.getBounds().getX() + 1), (float) (pTop + pHeight + 3 - xLabel.str.getBounds().getY()));
            Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter, pTop + pHeight - 1);
            g.draw(xTick);
        }
        xAxisName.draw(g, (float) (pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1), (float) (pTop + pHeight - xAxisName.getBounds().getHeight() / 2 - xAxisName.getBounds().getY()));

        // Translate so that 0,0 is in the graph's upper-left corner.
        g.translate(pLeft, pTop);

        // Paint the solution curves.
        g.setColor(PredPrey.PREY_COLOR);
        g.draw(solnGraphs[0]);
        g.setColor(PredPrey.PREDATOR_COLOR);
        g.draw(solnGraphs[1]);

        // Paint over the right edge of the plotting area with the background color.
        g.setColor(GRAPH_BACKGROUND_COLOR);
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
        g.draw(rhsCorrection);

        g.setTransform(saveT);
        g.setFont(saveF);
        g.setColor(saveC);
    }

    // Switches between a blank and an active state.
    void setBlank(boolean blank) {
        isBlank = blank;
        repaint();
    }

    // Set the graph parameters. The layout is recalculated on the next paint.
    void setParameters(GraphParameters gp) {
        params = gp;
        doFullRepaint = true;
    }

    // Convert a real width into a pixel width.
    public int xConvertToP(double xVal) {
        return (int) Math.round(Math.floor(0.5D + (pWidth - 1) * ((xVal - params.xMin) / (params.xMax - params.xMin))));
    }

    public double xConvertToPD(double xVal) {
        return (0.5D + (pWidth - 1) * ((xVal - params.xMin) / (params.xMax - params.xMin)));
    }

    // Convert a pixel width into a real width. Non-integral pixel widths are allowed!
    public double xConvertToR(double xPVal) {
        // Inverse of xConvertToPD. It needs pWidth > 1, otherwise it divides by zero.
        return (params.xMin + ((xPVal - 0.5D) * (params.xMax - params.xMin) / (pWidth - 1)));
    }

    /**
     * The y axis is flipped: yMax maps to pixel 0 and yMin to pHeight - 1. With pHeight 101 on the
     * range [0, 10], y = 10 gives 0 and y = 0 gives 100.
     */
    public int yConvertToP(double yVal) {
        return (int) Math.round(Math.floor(0.5D + (pHeight - 1) * ((params.yMax - yVal) / (params.yMax - params.yMin))));
    }

    /**
     * Unrounded form used for curves: yMax gives 0.5 and yMin gives pHeight - 0.5, the centres of
     * the outer pixel rows.
     */
    public double yConvertToPD(double yVal) {
        return (0.5D + (pHeight - 1) * ((params.yMax - yVal) / (params.yMax - params.yMin)));
    }

    /**
     * Inverse of yConvertToPD. It needs pHeight > 1.
     */
    public double yConvertToR(double yPVal) {
        return (params.yMax - ((yPVal - 0.5D) * (params.yMax - params.yMin) / (pHeight - 1)));
    }
}
