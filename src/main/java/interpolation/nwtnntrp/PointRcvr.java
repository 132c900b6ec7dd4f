package interpolation.nwtnntrp;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ListIterator;

/**
 * PointRcvr
 * <p>
 * Class that allows points to be input.
 * </p>
 *
 * Class: NwtnNtrp
 */
public class PointRcvr extends MouseAdapter {
    //-------------------------------------------------------------------------//
    // Constants
    //-------------------------------------------------------------------------//
    // Color to paint point with
    private static final Color pointColor = Color.black;
    // Color to paint invalid range
    final static Color invalidRangeColor = new Color(230,230,230);
    // Minimum spacing between points (proportion of window)
    private static final double minSpacingMultiplier = 0.125;


    //-------------------------------------------------------------------------//
    // Member variables
    //-------------------------------------------------------------------------//
    private InterpolantParent app;
    private GraphicsField gf;
    /**
     * Holds clicked points in pixels relative to the graph region, with y counted downward.
     */
    private ArrayList pointList;
    // ArrayList of horizontal ranges that are currently invalid
    private ArrayList invalidRange;


    //-------------------------------------------------------------------------//
    // Methods
    //-------------------------------------------------------------------------//
    // Returns true if current point is a valid place to put a point
    boolean acceptablePoint(double x, double y) {
        // Check if the point is within graphics area (relative to graphics region)
        if (x < 0 || y < 0 || x > gf.getGraphPixelWidth() || y > gf.getGraphPixelHeight()) {
            return false;
        }

        // Otherwise not acceptable if within any of the invalid ranges
        ListIterator itr = invalidRange.listIterator();
        double lo, hi;
        while(itr.hasNext()) {
            // invalidRange is a flat list of lo, hi pairs that is read two at a time, so it must
            // always have an even length.
            lo = (Double)itr.next();
            hi = (Double)itr.next();
            // Ranges are closed, so a click exactly on a range edge is rejected.
            if (x >= lo && x <= hi)
                return false;
        }
        return true;
    } // end acceptablePoint

    // Add point at specified location
    private void addPoint(double x, double y) {
        Point2D point = new Point2D.Double(x, y);
        pointList.add(point);
        // Calculate range around the new point where no other points can be set close
        // horizontally
        double invalidMin = x - gf.getGraphPixelWidth()*minSpacingMultiplier;
        double invalidMax = x + gf.getGraphPixelWidth()*minSpacingMultiplier;
        // Example: with a 400-pixel-wide graph the margin is 50 pixels, so a click at x = 30 gives
        // [-20, 80], which is clamped to [0, 80].
        if (invalidMin < 0)
            invalidMin = 0.;
        if (invalidMax > gf.getGraphPixelWidth())
            invalidMax = gf.getGraphPixelWidth();
        // Add to invalid range ArrayList (use fact ArrayList is organized with lower range value
        // first and first value of upper range smaller than second)
        boolean addedRange = false;
        // The ranges stay sorted and non-overlapping. The merge below relies on x lying outside
        // every stored range, which mouseClicked ensures by calling acceptablePoint first.
        ListIterator itr = invalidRange.listIterator();
        double lo, hi;
        while (itr.hasNext()) {
            // Get low and high end of of this range (and move iterator to next location)
            lo = (Double)itr.next();
            hi = (Double)itr.next();
            // Check against placement of new range
            // -- it's to the left of this range
            if (invalidMin < lo) {
                // Steps back over hi and lo, so the new lower bound goes in front of this range.
                itr.previous(); itr.previous();
                itr.add(new Double(invalidMin));
                if (invalidMax > lo) {
                    // Combine with this range by removing its lower limit
                    itr.next();
                    itr.remove();
                }
                // -- it doesn't overlap this range
                else
                    itr.add(new Double(invalidMax));
                addedRange = true;
                break;
            }
            // -- it links with upper range
            // (doesn't need to check against top because this method includes mid-point)
            if (invalidMin < hi) {
                // previous() returns this range's hi, and removing it makes invalidMax the new
                // upper end, since x > hi.
                itr.previous();
                itr.remove();
                if (itr.hasNext()) {
                    lo = (Double)itr.next();
                    // If the widened range reaches the next range, that range's lo is dropped and
                    // the two become one range.
                    if (lo < invalidMax)
                        itr.remove();
                    else {
                        // Steps back so that invalidMax is placed before the next range's lo.
                        itr.previous();
                        itr.add(new Double(invalidMax));
                    }
                } else {
                    itr.add(new Double(invalidMax));
                }
                addedRange = true;
                break;
            }
        }
        // If never added range, add to end of array list
        if (!addedRange) {
            // Reached when the list is empty or the new range lies to the right of all stored
            // ranges.
            invalidRange.add(new Double(invalidMin));
            invalidRange.add(new Double(invalidMax));
        }
    } // end addPoint

    // Applies points to interpolant and returns whether successful
    boolean applyPoints() {
        // Only apply if currently selecting
        if (app.getState() == NwtnNtrp.NORMAL)
            return false;

        // Sort points array list by x-coordinate
        Collections.sort(pointList, new Comparator() {
            // Every stored point has a closed range around it, so no two points share an x and the
            // sort is strictly ascending.
            public int compare(Object o1, Object o2) {
                Point2D p1 = (Point2D)o1;
                Point2D p2 = (Point2D)o2;
                if (p1.getX() > p2.getX())
                    return 1;
                else if (p1.getX() < p2.getX())
                    return -1;
                else
                    return 0;
            }
        });

        // Build set of points for applet to use (so that it isn't dependent on graphics field)
        // Get parameters of graph
        GraphParameters params = gf.getParameters();
        // Scale x and y values
        double xScale = (params.xMax - params.xMin)/gf.getGraphPixelWidth();
        // Maps pixels to graph units. With yMin = -1, yMax = 1 and a height of 400, yScale is
        // 0.005.
        double yScale = (params.yMax - params.yMin)/gf.getGraphPixelHeight();
        // Create ArrayList of points and add (scaled) points
        ArrayList realPoints = new ArrayList();
        ListIterator itr = pointList.listIterator();
        Point2D point, realPoint;
        while (itr.hasNext()) {
            point = (Point2D)itr.next();
            // Pixel y grows downward, so it is flipped. In the example above, pixel row 400 maps
            // to -1 + 0.005*1 = -0.995.
            realPoint = new Point2D.Double(params.xMin + xScale*point.getX(), params.yMin + yScale*(gf.getGraphPixelHeight() - point.getY() + 1));
            realPoints.add(realPoint);
        }
        // Set points in applet
        // If points don't work, return false
        if (!(app.setPoints(realPoints)))
            return false;
        // Otherwise clear point lists
        else {
            // The lists are cleared only on success, so rejected points stay on screen.
            pointList.clear();
            invalidRange.clear();
            return true;
        }
    } // end applyPoints

    // Cancels the entering of points
    void cancelPoints() {
        // Only do if currently selecting
        if (app.getState() == NwtnNtrp.NORMAL)
            return;

        // Clear point lists
        pointList.clear();
        invalidRange.clear();
    } // end cancelPoints


    //-------------------------------------------------------------------------//
    // Event handlers
    //-------------------------------------------------------------------------//
    public void mouseClicked(MouseEvent e) {
        // Only track mouse if selecting
        if (app.getState() == NwtnNtrp.NORMAL)
            return;

        // Get mouse click location conforming to graphics area
        double hOffset = gf.getInsets().left + gf.getLeftBorderPixelWidth();
        // Subtracting the insets and border converts the click into the same graph-relative pixels
        // that the ranges and points use.
        double vOffset = gf.getInsets().top + gf.getTopBorderPixelHeight();
        double clickX = (double)e.getX();
        double clickY = (double)e.getY();

        // If it's not an acceptable point, don't add anything
        if (!acceptablePoint(clickX - hOffset, clickY - vOffset))
            return;

        // Add point
        addPoint(clickX - hOffset, clickY - vOffset);

        // Repaint graphics field
        gf.repaint();

        return;
    } // end mouseClicked


    //-------------------------------------------------------------------------//
    // Render methods
    //-------------------------------------------------------------------------//
    // Render region that current location is invalid
    void renderInvalidRange(Graphics2D g) {
        // Set rendering color for range and save current color
        Color saveColor = g.getColor();
        // The caller's colour is saved and restored, so the Graphics state is left unchanged.
        g.setColor(invalidRangeColor);

        // Render invalid ranges as very light rectangles
        ListIterator rgItr = invalidRange.listIterator();
        double lo, hi;
        while (rgItr.hasNext()) {
            lo = (Double)rgItr.next();
            hi = (Double)rgItr.next();
            // Each range is shaded over the full graph height.
            Rectangle2D invalidRangeArea = new Rectangle2D.Double(lo, 0., hi - lo, gf.getGraphPixelHeight());
            g.draw(invalidRangeArea);
            g.fill(invalidRangeArea);
        }

        // Restore original color
        g.setColor(saveColor);
        return;
    } // end renderInvalidRange

    // Render current location points
    void renderPoints(Graphics2D g) {
        // Set rendering color and save current color
        Color saveColor = g.getColor();
        g.setColor(pointColor);

        // Render each point
        ListIterator itr = pointList.listIterator();
        while(itr.hasNext()) {
            Point2D point = (Point2D)itr.next();
            // A 6-by-6 ellipse offset by 2.5 has its centre at (x + 0.5, y + 0.5).
            Ellipse2D drawPoint = new Ellipse2D.Double(point.getX() - 2.5, point.getY() - 2.5, 6., 6.);
            g.draw(drawPoint);
            g.fill(drawPoint);
        }

        // Restore original color
        g.setColor(saveColor);
        return;
    } // end renderPoints


    //-------------------------------------------------------------------------//
    // Constructors and initialization
    //-------------------------------------------------------------------------//
    public PointRcvr(InterpolantParent applet, GraphicsField graphicsField) {
        app = applet;
        gf = graphicsField;
        pointList = new ArrayList();
        invalidRange = new ArrayList();
    }

} // end PointRcvr class
