package interpolation.plyspcmp;

import interpolation.nwtnntrp.GraphParameters;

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

// Receives input for a set of points using mouse events on the graphics field
// or addition within the interface. Uses state variables to determine when
// various MouseListener events should be accepted or  rejected.
public class PointRcvr extends MouseAdapter {
    /**
     * invalidRange is a flat list of alternating min, max pixel x values. Ranges are sorted
     * ascending, and readers take two entries at a time.
     */
    static final private Color pointColor = Color.black;          //Color for points in graphics field
    static final Color invalidRangeColor = new Color(230, 230, 230);
    /**
     * Half-width of each blocked band: with a graph 350 pixels wide, 17.5 px on each side of the
     * point.
     */
    static final private double minSpacingMultiplier = 0.05;      //fractional spacing (from width) between points
    private PlySpCmp main;   //Main panel receiving the points
    private GraphicsField gf; //GraphicsField registering with this Receiver
    private int state;          //State of point receiver (see following constants)
    private ArrayList pointList;      //List of user points
    private ArrayList invalidRange;//List of horizontal ranges into which new points should not be absorbed
    /**
     * ACTIVE and ADD both accept clicks; ADD hands control back to the field after one point.
     */
    final static private int ACTIVE = 0;  //Points are accepted
    final static private int ADD = 1;     //Points are accepted
    final static private int INACTIVE = 2;//Point-related actions are thrown out
    
    public PointRcvr(PlySpCmp mainClass, GraphicsField graphicsField) {
        main = mainClass;
        gf = graphicsField;
        state = INACTIVE;
        pointList = new ArrayList();
        invalidRange = new ArrayList();
    }
    
    // Returns true if this point is outside all invalid ranges and fits within current frame.
    boolean acceptablePoint(double x, double y) {
        // x and y are pixels relative to the graph area, with y growing downward.
        if (x < 0 || y < 0 || x > gf.getGraphPixelWidth() || y > gf.getGraphPixelHeight())
            return false;
        
        double min, max;
        for (ListIterator itr = invalidRange.listIterator(); itr.hasNext() ;) {
            min = ((Double)itr.next()).doubleValue();
            max = ((Double)itr.next()).doubleValue();
            if (x >= min && x <= max)
                return false;
        }
        return true;
    }
    
    // Activate the receiver.  Clickable points will be added
    // with invalid range set according to the current parameters.
    public void activate() {
        state = ACTIVE;
    }
    
    // Activate the receiver with initial add points.  Clickable
    // points will be added with invalid range set according to
    // the current parameters.
    public void activate(ArrayList initAddPoints) {
        state = ADD;
        GraphParameters params = gf.getParameters();
        // Graph units per pixel: xMin 0, xMax 70 and a width of 350 give 0.2, so x = 14 maps to
        // pixel 70.
        double dispConv_x = (params.xMax - params.xMin)/(double)gf.getGraphPixelWidth();  //convert display unit to pixels -- horizontal scale conversion factor
        double dispConv_y = (params.yMax - params.yMin)/(double)gf.getGraphPixelHeight(); //convert display unit to pixels -- vertical scale conversion factor
        
        Point2D point;
        // Convert the specified points to pixel coordinates and add them
        for (ListIterator itr = initAddPoints.listIterator(); itr.hasNext(); ) {
            point = (Point2D)itr.next();
            // These points skip acceptablePoint. The +1 matches the +1 in applyPoints, so a value
            // converted here and back comes out unchanged.
            addPoint((point.getX() - params.xMin) / dispConv_x,
                    gf.getGraphPixelHeight() - (point.getY() - params.yMin) / dispConv_y + 1);
        }
    }
    
    // add a Point2D to the list of pending Points
    private void addPoint(double x, double y) {
        Point2D point = new Point2D.Double(x, y);
        pointList.add(point);
        
        // Clamped to [0, width] below, so a band near an edge is narrower.
        double min = x - gf.getGraphPixelWidth()*minSpacingMultiplier;
        double max = x + gf.getGraphPixelWidth()*minSpacingMultiplier;
        if (min<0) { min = 0; }
        if (max>gf.getGraphPixelWidth()) { max = gf.getGraphPixelWidth(); }
        
        boolean addedRange = false;
        double oMin, oMax;
        Double newOMax;
        // Actual INSERT of new range into sorted invalid ranges
        for (ListIterator itr = invalidRange.listIterator(); itr.hasNext() ;) {
            oMin = ((Double)itr.next()).doubleValue();
            oMax = ((Double)itr.next()).doubleValue();
            // Every band has the same half-width, so a band that starts before oMin also ends no
            // later than oMax. Only the start is merged, and the next range cannot be reached.
            if (min < oMin) {
                itr.previous();
                itr.previous();
                itr.add(new Double(min));
                if (max>oMin) {
                    itr.next();
                    itr.remove();
                } else {
                    itr.add(new Double(max));
                }
                addedRange = true;
                break;
            } else if (min < oMax) {
                itr.previous();
                itr.remove();
                if (itr.hasNext()) {
                    newOMax = (Double)itr.next();
                    if (newOMax.doubleValue() < max) {
                        itr.remove();
                    } else {
                        itr.previous();
                        itr.add(new Double(max));
                    }
                } else {
                    itr.add(new Double(max));
                }
                addedRange = true;
                break;
            }
        }
        
        // No existing range ends after min, so appending keeps the list sorted.
        if (!addedRange) {
            invalidRange.add(new Double(min));
            invalidRange.add(new Double(max));
        }
    }
    
    // Send the list of pending Points to the main function and
    // remove them from temporary storage if it was accepted.
    // Return whether the points were accepted or not.
    boolean applyPoints() {
        
        if (state == INACTIVE) {
            return false;
        }
        // Cleared before calling main, so clicks are ignored while the points are processed. A
        // rejection restores ACTIVE even if the state was ADD.
        state = INACTIVE;
        
        // Sort the points in pointList by x coordinate
        Collections.sort(pointList, new Comparator() {
            @Override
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
        
        GraphParameters params = gf.getParameters();
        double dispConv_x = (params.xMax - params.xMin)/(gf.getGraphPixelWidth());  //convert display unit to pixels -- horizontal scale conversion factor
        double dispConv_y = (params.yMax - params.yMin)/(gf.getGraphPixelHeight()); //convert display unit to pixels -- vertical scale conversion factor
        
        Point2D point;
        Point2D realPoint;
        ArrayList realPoints = new ArrayList();
        for (ListIterator itr = pointList.listIterator(); itr.hasNext();) {
            point = (Point2D)itr.next();
            // Inverse of the mapping in activate(ArrayList): pixel y is flipped back to a value
            // that grows upward.
            realPoint = new Point2D.Double(params.xMin + dispConv_x*point.getX(),
                    params.yMin + dispConv_y*(gf.getGraphPixelHeight()-point.getY()+1));
            
            realPoints.add(realPoint);
        }
        
        // Send the pending points to the main for processing
        if (!main.updatePoints(realPoints)) {
            state = ACTIVE;
            return false;
        }
        
        pointList.clear();
        invalidRange.clear();
        return true;
    }
    
    // Clear the pending points and initialize invalidRange
    void cancelPoints() {
        if (state == INACTIVE) {
            return;
        }
        state = INACTIVE;
        pointList.clear();
        invalidRange.clear();
    }
    
    // Build up a list of points (as Java graphics pixel coordinates) --
    // these will be converted to Cartesian values once the set of points is confirmed.
    @Override
    public void mouseClicked(MouseEvent e) {
        if (state == INACTIVE) { return; }
        
        // Event coordinates include the insets and border, so the offsets are removed to get
        // graph-area pixels.
        double hOffset = gf.getInsets().left + gf.getLeftBorderPixelWidth();
        double vOffset = gf.getInsets().top + gf.getTopBorderPixelHeight();
        double x = e.getX();
        double y = e.getY();
        
        if (acceptablePoint(x - hOffset, y - vOffset)) {
            addPoint(x - hOffset, y - vOffset);
            if (state == ADD) {
                // Add mode takes exactly one point.
                gf.setState(0);
            }
            gf.repaint();
        }
    }
    
    // Render gray rectangles in the graph field
    // where new points should be restricted (due to an already
    // existing point having been so designated)
    void renderInvalidRange(Graphics2D g) {
        Color saveColor = g.getColor();
        g.setColor(invalidRangeColor);
        
        double min, max;
        for (ListIterator rgItr = invalidRange.listIterator(); rgItr.hasNext() ;) {
            min = ((Double)rgItr.next()).doubleValue();
            max = ((Double)rgItr.next()).doubleValue();
            Rectangle2D invalidRangeArea = new Rectangle2D.Double(
                    min, 0, max - min, gf.getGraphPixelHeight());
            g.draw(invalidRangeArea);
            g.fill(invalidRangeArea);
        }
        g.setColor(saveColor);
    }
    
    // Render the list of currently selected points
    void renderSelectedPoints(Graphics2D g) {
        Color saveColor = g.getColor();
        g.setColor(pointColor);
        Point2D point;
        for (ListIterator itr = pointList.listIterator(); itr.hasNext(); ) {
            point = (Point2D)itr.next();
            Ellipse2D drawPoint = new Ellipse2D.Double(point.getX() - 2.5, point.getY() - 2.5, 6, 6);
            g.draw(drawPoint);
            g.fill(drawPoint);
        }
        g.setColor(saveColor);
    }
}
