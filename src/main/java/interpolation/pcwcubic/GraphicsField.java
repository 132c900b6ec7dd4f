/*
 * Draws the current piecewise cubic and its points on a plot with axes and whole-number labels,
 * and converts between graph units and pixels of the plot area. Each paint measures the labels,
 * sizes the margins from them and stores the plot area's offset and size, which the four
 * conversions and the PointRcvr's click mapping then read, so those conversions give meaningful
 * pixels only after a first paint. The state picks what is drawn: INTERPOLATE shows the cubic and
 * its points, CHOOSE_POINTS only the pending points, and ADD_POINT the cubic plus the pending
 * points, with shaded no-go ranges in both point-taking states. setState is the one way to change
 * state, and it tells the PointRcvr to start, apply or drop its pending points.
 */
package interpolation.pcwcubic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Plots a piecewise cubic and the points it interpolates, and lets a PointRcvr take new points
 * from mouse clicks. Axis labels are whole units.
 */
public class GraphicsField extends JPanel {
    /**
     * The same values 0, 1 and 2 that PcwCubic's button listener passes to setState.
     */
    static final int INTERPOLATE   = 0;
    static final int CHOOSE_POINTS = 1;
    static final int ADD_POINT     = 2;

    private static final Color graphBackground = Color.white;
    private static final Color axesColor = Color.darkGray;
    static final Color splineColor = Color.blue;
    static final Color iPointsColor = Color.black;

    private int state;
    private GraphParameters params;
    /**
     * Replaced by setCubic; renderCubic takes its first and last entries as the x range, so it
     * must be sorted by increasing x.
     */
    private ArrayList interpolationPoints;
    private PiecewiseCubic cubic;
    private PointRcvr pointReceiver;

    // Plot area: its offset in the component and its size, in pixels
    private double plotLeft, plotTop, plotWidth, plotHeight;

    GraphicsField(PcwCubic mainClass) {
        setOpaque(true);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createCompoundBorder(
                        BorderFactory.createBevelBorder(BevelBorder.RAISED),
                        BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
        state = INTERPOLATE;
        params = new GraphParameters();
        interpolationPoints = new ArrayList();
        // The receiver needs this field for its coordinate conversions and plot offsets, and it
        // starts inactive until setState activates it.
        pointReceiver = new PointRcvr(mainClass, this);
        addMouseListener(pointReceiver);
    }

    public GraphParameters getParameters() { return params; }

    public void setParameters(GraphParameters gp) { params = gp; }

    // The points and the piecewise cubic through them
    void setCubic(ArrayList points, PiecewiseCubic pc) {
        interpolationPoints = points;
        cubic = pc;
    }

    double getPlotLeft() { return plotLeft; }
    double getPlotTop() { return plotTop; }
    double getPlotHeight() { return plotHeight; }

    // Conversions between graph units and pixels of the plot area
    double xConvertToP(double x) { return (x - params.xMin)/(params.xMax - params.xMin)*plotWidth; }
    /**
     * Pixel rows grow downward, so y is measured from yMax; with y from -2 to 6 and plotHeight
     * 400, y = 6 maps to 0, y = -2 to 400 and y = 2 to 200.
     */
    double yConvertToP(double y) { return (params.yMax - y)/(params.yMax - params.yMin)*plotHeight; }
    /**
     * Inverse of xConvertToP, with px relative to the plot's left edge; with x from 0 to 10 and
     * plotWidth 300, px = 150 gives x = 5.
     */
    double xConvertToR(double px) { return params.xMin + px/plotWidth*(params.xMax - params.xMin); }
    double yConvertToR(double py) { return params.yMax - py/plotHeight*(params.yMax - params.yMin); }

    // First multiple of step at or above min, so labels line up with 0.
    private static int firstLabel(int min, int step) {
        // Steps down from 0 past min, then back up to the first multiple at or above it; min = -3,
        // step = 2 goes 0, -2, -4, then -2. The step must be positive for both loops to end.
        int v = 0;
        while (v > min) v -= step;
        while (v < min) v += step;
        return v;
    }

    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D)oldG;
        // Saved so the color and transform can be restored once the plot is drawn.
        Color saveC = g.getColor();
        AffineTransform saveT = g.getTransform();

        Insets in = getInsets();
        int drawWidth = getWidth() - (in.left + in.right);
        int drawHeight = getHeight() - (in.top + in.bottom);
        g.translate(in.left, in.top);
        g.setColor(graphBackground);
        g.fill(new Rectangle2D.Double(0, 0, drawWidth, drawHeight));

        // Margins from the labels
        double leftWidth = 0, topHeight = 0, bottomHeight = 0, rightWidth = 0;
        for (int v = firstLabel(params.yLabelMin, params.yLabelStep); v <= params.yLabelMax; v += params.yLabelStep) {
            TextLayout l = new TextLayout(String.valueOf(v), g.getFont(), g.getFontRenderContext());
            leftWidth = Math.max(leftWidth, l.getVisibleAdvance());
            // Half a label's height plus 4 pixels above the top, so a label centered on the
            // topmost tick is not cut off.
            topHeight = 4 - l.getBounds().getY()/2;
        }
        for (int v = firstLabel(params.xLabelMin, params.xLabelStep); v <= params.xLabelMax; v += params.xLabelStep) {
            TextLayout l = new TextLayout(String.valueOf(v), g.getFont(), g.getFontRenderContext());
            bottomHeight = Math.max(bottomHeight, l.getBounds().getHeight());
            // Half the width of the last x label plus 3, so a label centered on the rightmost tick
            // fits.
            rightWidth = 3 + l.getBounds().getWidth()/2;
        }
        // Rounded to whole pixels so the axes fall on pixel boundaries; the extra 6 leaves room
        // for the gap and ticks between labels and axes.
        leftWidth = (int)(leftWidth + 6);
        topHeight = (int)topHeight;
        bottomHeight = (int)(bottomHeight + 6);
        rightWidth = (int)rightWidth;
        // The 1 keeps the axis line at plotWidth inside the drawing area; drawWidth 340 with
        // margins 20 and 8 gives plotWidth 311.
        plotWidth = drawWidth - 1 - leftWidth - rightWidth;
        plotHeight = drawHeight - 1 - topHeight - bottomHeight;
        // Stored with the insets added, because mouse positions are in component coordinates and
        // PointRcvr subtracts these offsets.
        plotLeft = in.left + leftWidth;
        plotTop = in.top + topHeight;

        // Shade where no new point may go
        if (state != INTERPOLATE) {
            // renderInvalidRange draws in plot pixel coordinates, so the origin moves to the plot
            // corner and back again for the axes.
            g.translate(leftWidth, topHeight);
            pointReceiver.renderInvalidRange(g);
            g.translate(-leftWidth, -topHeight);
        }

        // Axes, ticks and labels
        g.setColor(axesColor);
        g.draw(new Line2D.Double(leftWidth, topHeight, leftWidth, topHeight + plotHeight));
        g.draw(new Line2D.Double(leftWidth, topHeight + plotHeight, leftWidth + plotWidth, topHeight + plotHeight));
        for (int v = firstLabel(params.yLabelMin, params.yLabelStep); v <= params.yLabelMax; v += params.yLabelStep) {
            TextLayout l = new TextLayout(String.valueOf(v), g.getFont(), g.getFontRenderContext());
            // The .5 centers the one-pixel tick on the value; shifting the baseline by half the
            // label's top offset centers the text on the tick.
            double vCenter = topHeight + yConvertToP(v) + .5;
            l.draw(g, (float)(leftWidth - l.getVisibleAdvance() - 3), (float)(vCenter - l.getBounds().getY()/2));
            g.draw(new Line2D.Double(leftWidth + 1, vCenter, leftWidth + 4, vCenter));
        }
        for (int v = firstLabel(params.xLabelMin, params.xLabelStep); v <= params.xLabelMax; v += params.xLabelStep) {
            TextLayout l = new TextLayout(String.valueOf(v), g.getFont(), g.getFontRenderContext());
            double hCenter = leftWidth + xConvertToP(v) + .5;
            // Centers the label under its tick, allowing for the glyphs' own left offset within
            // the layout.
            l.draw(g, (float)(hCenter - l.getBounds().getWidth()/2 - l.getBounds().getX()),
                    (float)(topHeight + plotHeight + 3 - (l.getBounds().getY() - 1)));
            g.draw(new Line2D.Double(hCenter, topHeight + plotHeight - 4, hCenter, topHeight + plotHeight));
        }

        g.translate(leftWidth, topHeight);
        // Clipping keeps the curve and points out of the label margins; the +1 keeps the last row
        // and column of the plot visible.
        g.clip(new Rectangle2D.Double(0, 0, plotWidth + 1, plotHeight + 1));
        // While choosing points the old cubic is hidden, since the pending points will replace its
        // points.
        if (state != CHOOSE_POINTS)
            renderCubic(g);
        if (state == INTERPOLATE)
            renderIPoints(g);
        else
            pointReceiver.renderSelectedPoints(g);

        g.setTransform(saveT);
        // Clears the clip that was added for the plot area.
        g.setClip(null);
        g.setColor(saveC);
    }

    // The cubic between the first and last point, one sample per pixel column
    private void renderCubic(Graphics2D g) {
        // Nothing is drawn before setCubic has given a cubic, or with fewer than two points.
        if (cubic == null || interpolationPoints.size() < 2)
            return;
        double first = ((Point2D)interpolationPoints.get(0)).getX();
        double last = ((Point2D)interpolationPoints.get(interpolationPoints.size() - 1)).getX();
        GeneralPath graph = new GeneralPath();
        graph.moveTo((float)xConvertToP(first), (float)yConvertToP(cubic.eval(first)));
        // One sample per pixel column strictly between the end points, which are drawn exactly;
        // with x from 0 to 10 over 300 pixels, points at x = 1 and x = 9 give columns 31 to 269.
        for (int col = (int)xConvertToP(first) + 1; col < xConvertToP(last); col++) {
            double x = xConvertToR(col);
            graph.lineTo(col, (float)yConvertToP(cubic.eval(x)));
        }
        graph.lineTo((float)xConvertToP(last), (float)yConvertToP(cubic.eval(last)));
        g.setColor(splineColor);
        g.draw(graph);
    }

    private void renderIPoints(Graphics2D g) {
        g.setColor(iPointsColor);
        for (int i = 0; i < interpolationPoints.size(); i++) {
            Point2D p = (Point2D)interpolationPoints.get(i);
            g.fill(new Ellipse2D.Double(xConvertToP(p.getX()) - 3, yConvertToP(p.getY()) - 3, 6, 6));
        }
    }

    boolean setState(int s) {
        // Applies the pending points by default; PointRcvr uses this after the single click that
        // adds a point.
        return setState(s, true);
    }

    /**
     * Leaving CHOOSE_POINTS or ADD_POINT for INTERPOLATE applies the pending points, or cancels
     * them when applyPoints is false. Returns false, keeping the state, if they are refused.
     */
    boolean setState(int s, boolean applyPoints) {
        // Only a move from a point-taking state back to INTERPOLATE applies or drops the pending
        // points.
        if (s == INTERPOLATE && state != INTERPOLATE) {
            if (applyPoints) {
                // When the main panel refuses the points, the state is kept and the points stay
                // pending.
                if (!pointReceiver.applyPoints())
                    return false;
            } else {
                pointReceiver.cancelPoints();
            }
        } else if (s == CHOOSE_POINTS && state == INTERPOLATE) {
            // Choosing points starts empty, while adding a point starts from a copy of the current
            // points, so the new one is spaced against them and applied together with them.
            pointReceiver.activate(null);
        } else if (s == ADD_POINT && state == INTERPOLATE) {
            pointReceiver.activate(interpolationPoints);
        }
        // Every other transition just stores the state and repaints.
        state = s;
        repaint();
        return true;
    }
}
