/*
 * Draws one or more function graphs in a Swing panel, with labelled x and y axes and two
 * highlighted boundary points. A full repaint recomputes the label layouts and plot margins
 * (calculateLabels), then samples every function once per pixel column (calculateGraph) into paths
 * clipped at the top and bottom of the plot. The functions, graphs and graphColors lists are
 * parallel, so index i of each belongs to the same function. Setters only set doFullRepaint, and
 * the next paintComponent does the recomputation. Boundary points must be set before the first
 * paint, since paintComponent reads them whenever it does a full recompute.
 */
package ode.findiff;

import ode.picard.GraphParameters;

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

public class GraphicsField extends JPanel {
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * Left null, so paintComponent keeps whatever font the Graphics object already carries.
     */
    private static final Font AXES_FONT = null;
    /**
     * The three marker points below are compared by identity in calculateGraph, never by value;
     * each one just ends the current subpath.
     */
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);

    private GraphParameters params;
    /**
     * Plot area size and its offset from the inner top-left corner of the border, all in pixels;
     * recomputed by calculateLabels.
     */
    private int pWidth, pHeight;
    private int pLeft, pTop;
    /**
     * When true, the next paint recomputes labels, margins, boundary-point shapes and every graph,
     * not just graphs for newly added functions.
     */
    private boolean doFullRepaint;
    private ArrayList xLabels, yLabels;
    private Point2D iCoord, fCoord;
    private Ellipse2D iPoint, fPoint;
    private ArrayList functions;
    private ArrayList graphs, graphColors;

    private static class Label {
        private TextLayout str;
        /**
         * Numeric position of the label in real units, i.e. the label integer times 10 to the
         * label scale.
         */
        private double value;
    }

    GraphicsField() {
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(
               		BorderFactory.createRaisedBevelBorder(),
               		BorderFactory.createLoweredBevelBorder())));

        params = new GraphParameters();
        doFullRepaint = true;

        // Margins and pixel mapping depend on the panel size, so a resize forces a full recompute.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                doFullRepaint = true;
				repaint();
            }
        });

        functions = new ArrayList();
        graphs = new ArrayList();
        graphColors = new ArrayList();
    }

    /**
     * Only the function and colour are stored; its graph is computed lazily by the catch-up loop
     * in paintComponent or moveToTop.
     */
    void addFunction(Function f, Color c) {
        functions.add(f);
        graphColors.add(c);
    }

    private void calculateLabels(Graphics2D g) {
        ListIterator yLabelItr, xLabelItr;
        Label yLabel = null, xLabel = null;

        // Integer division truncates toward zero, so this yields the first multiple of the step at
        // or above yLabelMin: min 7, step 5 gives 5, then bumped to 10; min -7, step 5 gives -5,
        // kept.
        int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
        if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;

        yLabels = new ArrayList();
        for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep) {
            int t;
            StringBuffer yltsb = new StringBuffer();

            t = yLabelVal;
            if (yLabelVal < 0) {
                t *= -1;
                yltsb.append("-");
            }

            // Scale -1 shows one decimal (t 25 gives "2.5"), 1 appends a zero (3 gives "30"),
            // other non-zero scales use e-notation (3 with scale 2 gives "3e2"); the sign was
            // already emitted so t is non-negative.
            switch (params.yLabelScale) {
                case -1:
                    yltsb.append(String.valueOf(t/10));
                    yltsb.append(".");
                    yltsb.append(String.valueOf(t%10));
                    break;
                case 0:
                    yltsb.append(String.valueOf(t));
                    break;
                case 1:
                    yltsb.append(String.valueOf(t*10));
                    break;
                default:
                    yltsb.append(String.valueOf(t));
                    yltsb.append("e");
                    yltsb.append(String.valueOf(params.yLabelScale));
                    break;
            }

            AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
            yLabel = new Label();
            yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
            yLabel.value = yLabelVal*Math.pow(10, params.yLabelScale);
            yLabels.add(yLabel);
        }

        // The last y label is the top one, so half its height is reserved above the plot to keep
        // it from being clipped.
        pTop = 4;
        if (yLabel != null)
            pTop = (int)Math.round(4 + (yLabel.str.getBounds().getHeight()/2));

        // Left margin is the widest y label, rounded up, plus 7 pixels for the gap and tick marks.
        pLeft = 0;
        yLabelItr = yLabels.listIterator();
        while (yLabelItr.hasNext()) {
            yLabel = (Label)yLabelItr.next();
            if (pLeft < yLabel.str.getBounds().getWidth())
                pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
        }
        pLeft += 7;

        int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
        if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;

        xLabels = new ArrayList();
        for (; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep) {
            int t;
            StringBuffer xltsb = new StringBuffer();

            t = xLabelVal;
            if (xLabelVal < 0) {
                t *= -1;
                xltsb.append("-");
            }

            switch (params.xLabelScale) {
                case -1:
                    xltsb.append(String.valueOf(t/10));
                    xltsb.append(".");
                    xltsb.append(String.valueOf(t%10));
                    break;
                case 0:
                    xltsb.append(String.valueOf(t));
                    break;
                case 1:
                    xltsb.append(String.valueOf(t*10));
                    break;
                default:
                    xltsb.append(String.valueOf(t));
                    xltsb.append("e");
                    xltsb.append(String.valueOf(params.xLabelScale));
                    break;
            }

            AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
            xLabel = new Label();
            xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
            xLabel.value = xLabelVal*Math.pow(10, params.xLabelScale);
            xLabels.add(xLabel);
        }

        // Likewise the last x label sits at the right end, so half its width is reserved on the
        // right.
        int pRight = 4;
        if (xLabel != null)
            pRight = (int)Math.round(4 + (xLabel.str.getBounds().getWidth()/2));

        int pBottom = 0;
        xLabelItr = xLabels.listIterator();
        while (xLabelItr.hasNext()) {
            xLabel = (Label)xLabelItr.next();
            if (pBottom < xLabel.str.getBounds().getHeight())
                pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
        }
        pBottom += 7;

        // Plot size is the space inside the border minus the four margins; it feeds every convert
        // method, so labels must be computed before any conversion.
        pWidth = (getWidth() - getInsets().left - getInsets().right) - pLeft - pRight;
        pHeight = (getHeight() - getInsets().top - getInsets().bottom) - pTop - pBottom;
    }

    /**
     * Samples f at the centre of each pixel column, from 0.5 to pWidth-0.5, and turns the samples
     * into a list of on-screen points plus markers, which then becomes a path of disjoint line
     * runs. A NaN result ends the current run. Where a segment crosses the top or bottom edge, the
     * crossing x is found by linear interpolation between the two samples. For example, last y -10
     * (above) and current y 10 at column 20.5 gives a top crossing at 20.5 - 10/20 = 20.0, y 0.
     */
    private GeneralPath calculateGraph(Function f) {
        double xDrawStep = 1.0;
        int drawSteps = (int)((pWidth-1)/xDrawStep);

        ArrayList graphPoints = new ArrayList();

        double lastYPVal = 0.0, yRVal, xPVal, yPVal;
        boolean initialize = true;

        for (int step = 0; step <= drawSteps; step++) {
            xPVal = 0.5 + step*xDrawStep;
            yRVal = f.eval(xConvertToR(xPVal));

            // Only the first NaN after a run adds a marker; initialize stays true until a real
            // value restarts the run.
            if (Double.isNaN(yRVal)) {
                if (!initialize) {
                    graphPoints.add(DISCONTINUITY);
                    initialize = true;
                }
            } else if (initialize) {
                lastYPVal = yConvertToPD(yRVal);

                // If on screen, add point to graphPoints.
                if (lastYPVal >= 0 && lastYPVal < pHeight) {
                    graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
                }
                // Else if above top of screen, add ABOVE to graphPoints.
                else if (lastYPVal < 0) {
                    graphPoints.add(ABOVE);
                }
                // Else if below bottom of screen, add BELOW to graphPoints.
                else {
                    graphPoints.add(BELOW);
                }
                initialize = false;
            } else {
                // If both samples are off screen on the same side, nothing is added, but lastYPVal
                // still advances so the next crossing can be interpolated.
                yPVal = yConvertToPD(yRVal);

                // If next point on screen, add point and maybe "corner" points to graphPoints.
                if (yPVal >= 0 && yPVal < pHeight) {
                    // Check for left side corners.
                    if (lastYPVal >= pHeight) {
                        // The crossing is interpolated against pHeight but drawn at pHeight-1, the
                        // bottom pixel row.
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)), (float)(pHeight - 1)));
                    }
                    else if (lastYPVal < 0) {
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*yPVal/(yPVal - lastYPVal)), 0.0f));
                    }
                    // Add current point.
                    graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
                }
                // Else if left point on screen and next point off screen, add corner point and BELOW or ABOVE.
                else if (lastYPVal >= 0 && lastYPVal < pHeight) {
                    if (yPVal >= pHeight) {
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)), (float)(pHeight - 1)));
                        graphPoints.add(BELOW);
                    } else {
                        graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(-1)*yPVal/(lastYPVal - yPVal)), 0.0f));
                        graphPoints.add(ABOVE);
                    }
                }
                // Else if left point below bottom of screen and next point above top of screen, add both corner points and ABOVE.
                else if (lastYPVal >= pHeight && yPVal < 0) {
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)), (float)(pHeight - 1)));
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(-1)*yPVal/(lastYPVal - yPVal)), 0.0f));
                    graphPoints.add(ABOVE);
                }
                // Else if left point above top of screen and next point below bottom of screen, add both corner points and BELOW.
                else if (lastYPVal < 0 && yPVal >= pHeight) {
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*yPVal/(yPVal - lastYPVal)), 0.0f));
                    graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)), (float)(pHeight - 1)));
                    graphPoints.add(BELOW);
                }

                lastYPVal = yPVal;
            }
        }

        // The initial capacity is sized for about one point per column, never below 1.
        GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth+3, 1));
        boolean move = true;
        ListIterator gpi = graphPoints.listIterator();
        while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D)gpi.next();
            // Any marker means the next real point starts a new subpath with moveTo instead of
            // joining the previous one.
            if (nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
                move = true;
            } else if (move) {
                graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
                move = false;
            } else {
                graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
            }
        }

        return graph;
    }

    /**
     * Brings the function with the given colour to the end of the lists so it is drawn last and
     * appears on top. The colour is found with indexOf, so it matches the first equal colour.
     * Returns false and changes nothing if the colour is absent.
     */
    public boolean moveToTop(Color fColor) {
        int index = graphColors.indexOf(fColor);
        if (index >= 0) {
            // Move selected color to top of graphColors.
            graphColors.remove(index);
            graphColors.add(fColor);

            // Verify graphs length equals functions length and re-draw if necessary.
            while (graphs.size() < functions.size()) {
                graphs.add(calculateGraph((Function)functions.get(graphs.size())));
            }

            // Move selected function to top of functions, moving its graph along for the ride.
            functions.add(functions.remove(index));
            graphs.add(graphs.remove(index));

            return true;
        }

        return false;
    }

    /**
     * Saves colour, font and transform, works in coordinates inside the border, and restores all
     * three at the end so Swing's shared Graphics is left as received.
     */
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);

        Graphics2D g = (Graphics2D)oldG;
        Color saveC = g.getColor();
		Font saveF = g.getFont();
        AffineTransform saveT = g.getTransform();

        g.translate(getInsets().left, getInsets().top);

        if (AXES_FONT != null)
            g.setFont(AXES_FONT);

        if (doFullRepaint) {
            calculateLabels(g);

            int px, py;
            // Ellipses are placed in plot coordinates because they are drawn after the later
            // translate by pLeft, pTop; the 6-pixel box offset by 2.5 centres each one on pixel
            // centre px+0.5.
            px = xConvertToP(iCoord.getX());
            py = yConvertToP(iCoord.getY());
            iPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);

            px = xConvertToP(fCoord.getX());
            py = yConvertToP(fCoord.getY());
            fPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);

            graphs.clear();
            ListIterator fItr = functions.listIterator();
            while (fItr.hasNext()) {
                graphs.add(calculateGraph((Function)fItr.next()));
            }

            doFullRepaint = false;
        }

        // Verify graphs length equals functions length and re-draw if necessary.
        while (graphs.size() < functions.size()) {
            graphs.add(calculateGraph((Function)functions.get(graphs.size())));
        }

        Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, getWidth()-getInsets().left-getInsets().right, getHeight()-getInsets().top-getInsets().bottom);
        g.setColor(GRAPH_BACKGROUND_COLOR);
        g.fill(backgroundR);

        g.setColor(AXES_COLOR);

        // Draw y-axis.
        Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
        g.draw(yAxisLine);

        ListIterator yLblItr = yLabels.listIterator();
        while (yLblItr.hasNext()) {
            Label yLabel = (Label)yLblItr.next();
            int vCenter = yConvertToP(yLabel.value) + pTop;
            // Right-aligns the label 3 pixels left of the axis and centres it vertically on its
            // tick, subtracting the bounds origin because TextLayout draws from its baseline.
            yLabel.str.draw(g,
                (float)((pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX()) - 3),
                (float)(vCenter - (yLabel.str.getBounds().getHeight()/2) - yLabel.str.getBounds().getY()));

            Line2D yTick = new Line2D.Double(pLeft+4, vCenter, pLeft+1, vCenter);
            g.draw(yTick);
        }

        // Draw x-axis.
        Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, pLeft+1, pTop+pHeight-1);
        g.draw(xAxisLine);

        ListIterator xLblItr = xLabels.listIterator();
        while (xLblItr.hasNext()) {
            Label xLabel = (Label)xLblItr.next();
            int hCenter = xConvertToP(xLabel.value) + pLeft;
            // Centres the label under its tick and places its top 3 pixels below the plot's bottom
            // edge.
            xLabel.str.draw(g,
                (float)((hCenter - (xLabel.str.getBounds().getWidth()/2) - xLabel.str.getBounds().getX()) + 1),
                (float)((pTop+pHeight + 3) - xLabel.str.getBounds().getY()));

            Line2D xTick = new Line2D.Double(hCenter, pTop+pHeight-5, hCenter, pTop+pHeight-1);
            g.draw(xTick);
        }

        // Shift origin to top-left of graphing panel.
        g.translate(pLeft, pTop);

        // Draw graphs.
        ListIterator cItr = graphColors.listIterator();
        ListIterator gItr = graphs.listIterator();
        while (gItr.hasNext()) {
            // Colours are taken in the same order as graphs because the two lists are kept
            // parallel.
            g.setColor((Color)cItr.next());
            g.draw((GeneralPath)gItr.next());
        }

        // Draw a background-colored line on the right-hand side.
        g.setColor(GRAPH_BACKGROUND_COLOR);
        // Column pWidth lies just past the last sampled column and is painted over in the
        // background colour.
        Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight-1);
        g.draw(rhsCorrection);

        // Draw boundary points.
        g.setColor(FinDiff.BOUNDARY_POINT_COLOR);
        g.draw(iPoint); g.fill(iPoint);
        g.draw(fPoint); g.fill(fPoint);

        // Reset graphics object.
        g.setTransform(saveT);
		g.setFont(saveF);
        g.setColor(saveC);
    }

    /**
     * Leaves doFullRepaint and boundary points unchanged, so the next paint only builds graphs for
     * functions added afterwards.
     */
    void reset() {
        functions.clear();
        graphs.clear();
        graphColors.clear();
    }

    /**
     * Takes effect only at the next paint; callers must trigger repaint themselves.
     */
    void setBoundaryPoints(Point2D start, Point2D end) {
        iCoord = start;
        fCoord = end;
        doFullRepaint = true;
    }

    void setParameters(GraphParameters gp) {
        params = gp;
        doFullRepaint = true;
    }

    /**
     * Rounds to the nearest pixel column: xMin maps to 0 and xMax to pWidth-1. With pWidth 101 on
     * 0..10, x 5 gives floor(0.5 + 50) = 50.
     */
    public int xConvertToP(double xVal) {
        return (int)Math.round(Math.floor(0.5 + (pWidth-1)*((xVal - params.xMin)/(params.xMax - params.xMin))));
    }

    /**
     * Unrounded version offset by half a pixel, so xMin maps to 0.5, the centre of column 0;
     * xConvertToR is its exact inverse (50.5 maps back to 5 in the example above).
     */
    public double xConvertToPD(double xVal) {
        return 0.5 + (pWidth-1)*(xVal - params.xMin)/(params.xMax - params.xMin);
    }

    public double xConvertToR(double xPVal) {
        return params.xMin + (xPVal - 0.5)*(params.xMax - params.xMin)/(pWidth-1);
    }

    /**
     * The y axis is inverted: yMax maps to row 0 at the top and yMin to row pHeight-1.
     */
    public int yConvertToP(double yVal) {
        return (int)Math.round(Math.floor(0.5 + (pHeight-1)*((params.yMax - yVal)/(params.yMax - params.yMin))));
    }

    public double yConvertToPD(double yVal) {
        return 0.5 + (pHeight-1)*(params.yMax - yVal)/(params.yMax - params.yMin);
    }

    /**
     * Inverse of yConvertToPD, turning a pixel-centre row back into a real y value.
     */
    public double yConvertToR(double yPVal) {
        return params.yMax - (yPVal - 0.5)*(params.yMax - params.yMin)/(pHeight-1);
    }
}
