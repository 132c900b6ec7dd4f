package interpolation.pcwcubic;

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

// Receives points that the user clicks on the graphics field while it is choosing or adding
// points, and hands them to the main panel when they are applied. Points are kept in graph units.
public class PointRcvr extends MouseAdapter {
    static final Color pointColor = Color.black;
    static final Color invalidRangeColor = new Color(230, 230, 230);
    // No two points closer in x than this fraction of the x range
    static final double minSpacingMultiplier = 0.05;

    private PcwCubic main;
    private GraphicsField gf;
    private boolean active;     // clicks are accepted
    private boolean addOne;     // only one click is accepted, then the points are applied
    private ArrayList pointList;

    public PointRcvr(PcwCubic mainClass, GraphicsField graphicsField) {
        main = mainClass;
        gf = graphicsField;
        pointList = new ArrayList();
    }

    // Start taking points: none to begin with, or the given ones plus a single new one.
    void activate(ArrayList initPoints) {
        active = true;
        addOne = (initPoints != null);
        // The list is copied, so clicks do not change the field's points before they are applied.
        pointList = (initPoints == null) ? new ArrayList() : new ArrayList(initPoints);
    }

    private double minSpacing() {
        GraphParameters p = gf.getParameters();
        return (p.xMax - p.xMin) * minSpacingMultiplier;
    }

    // True if the point lies in the plot and away from the x of every pending point.
    boolean acceptablePoint(double x, double y) {
        GraphParameters p = gf.getParameters();
        if (x < p.xMin || x > p.xMax || y < p.yMin || y > p.yMax)
            return false;
        for (int i = 0; i < pointList.size(); i++)
            if (Math.abs(((Point2D)pointList.get(i)).getX() - x) < minSpacing())
                return false;
        return true;
    }

    // Hand the pending points, sorted by x, to the main panel. They stay pending if it refuses them.
    boolean applyPoints() {
        if (!active)
            return false;
        // updatePoints and PiecewiseCubic.eval need ascending x, whatever order the clicks came
        // in.
        Collections.sort(pointList, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(((Point2D)o1).getX(), ((Point2D)o2).getX());
            }
        });
        if (!main.updatePoints(new ArrayList(pointList))) {
            // After a refusal, later clicks no longer apply on their own. The points stay pending
            // for Apply or Cancel.
            addOne = false;
            return false;
        }
        // Clears only this list. The main panel received a copy.
        cancelPoints();
        return true;
    }

    void cancelPoints() {
        active = false;
        pointList.clear();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!active)
            return;
        // Mouse coordinates are relative to the component, while the conversions expect plot
        // pixels. plotLeft and plotTop include the insets.
        double x = gf.xConvertToR(e.getX() - gf.getPlotLeft());
        double y = gf.yConvertToR(e.getY() - gf.getPlotTop());
        if (acceptablePoint(x, y)) {
            pointList.add(new Point2D.Double(x, y));
            if (addOne)
                gf.setState(GraphicsField.INTERPOLATE);
            gf.repaint();
        }
    }

    // Shade the x ranges where no new point may go; g is in plot pixel coordinates.
    void renderInvalidRange(Graphics2D g) {
        g.setColor(invalidRangeColor);
        for (int i = 0; i < pointList.size(); i++) {
            double x = ((Point2D)pointList.get(i)).getX();
            // Each pending point shades a band 2 * minSpacing wide, centred on its x.
            double left = gf.xConvertToP(x - minSpacing());
            double right = gf.xConvertToP(x + minSpacing());
            g.fill(new Rectangle2D.Double(left, 0, right - left, gf.getPlotHeight()));
        }
    }

    // Draw the pending points; g is in plot pixel coordinates.
    void renderSelectedPoints(Graphics2D g) {
        g.setColor(pointColor);
        for (int i = 0; i < pointList.size(); i++) {
            Point2D p = (Point2D)pointList.get(i);
            g.fill(new Ellipse2D.Double(gf.xConvertToP(p.getX()) - 3, gf.yConvertToP(p.getY()) - 3, 6, 6));
        }
    }
}
