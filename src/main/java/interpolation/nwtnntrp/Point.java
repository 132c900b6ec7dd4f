/*
 * Wraps a Point2D, reading its coordinates straight from it, and pairs it with a selection flag
 * that starts cleared.
 */
package interpolation.nwtnntrp;

import java.awt.geom.Point2D;

/**
 * Point
 * <p>
 * Class that defines points.
 * </p>
 *
 * Class: NwtnNtrp
 */
public class Point {
    //-------------------------------------------------------------------------//
    // Member variables
    //-------------------------------------------------------------------------//
    private Point2D baseP;
    /**
     * Selection flag: false after construction and changed only through setSelected.
     */
    private boolean selected;


    //-------------------------------------------------------------------------//
    // Constructors and initialization
    //-------------------------------------------------------------------------//
    public Point(Point2D p) {
        // Keeps the given reference rather than a copy, so later changes to that Point2D show up
        // through getX and getY.
        baseP = p;
        selected = false;
    }


    //-------------------------------------------------------------------------//
    // Methods
    //-------------------------------------------------------------------------//
    // Get coordinates
    public double getX() {
        return baseP.getX();
    }
    public double getY() {
        return baseP.getY();
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean s) {
        selected = s;
    }

}
