package interpolation.plyspcmp;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class computes a polynomial (Lagrange) interpolation for the set of
 * points passed to the constructor method.
 */
public class PolyInterp {
    
    /**
     * The caller's list is kept by reference, so later changes to it change eval.
     */
    private ArrayList iPoints;
    
    /**
     * Initialize the interpolation polynomial function with the given points.
     *
     * @param interpolationPoints points which are guaranteed to lie on the
     * polynomial for which this is approximation, stored in an
     * <code>ArrayList</code> of <code>Point2D</code> objects.
     */
    public PolyInterp(ArrayList interpolationPoints) {
        this.iPoints = interpolationPoints;
    }
    
    /**
     *
     * @param t the value on the abscissa variable to be evaluated by the
     * interpolation
     * @return an approximation to the ordinate variable for the given abscissa
     * based on the stored collection of points
     */
    public double eval(double t) {
        double val = 0;
        Point2D iPoint, jPoint;
        double partialVal;
        
        // Lagrange form: sum over j of y_j times the product of (t - x_i)/(x_j - x_i) for i != j.
        // For (0,0) and (1,1), t = 0.5 gives 0.5. Each call costs O(n^2).
        for (ListIterator itrJ = iPoints.listIterator(); itrJ.hasNext();) {
            jPoint = (Point2D)itrJ.next();
            partialVal = jPoint.getY();
            for (ListIterator itrI = iPoints.listIterator(); itrI.hasNext();) {
                iPoint = (Point2D)itrI.next();
                // Skips by identity, so two distinct points with equal x make the denominator
                // zero.
                if (iPoint == jPoint)
                    continue;
                partialVal *= (t - iPoint.getX()) / (jPoint.getX() - iPoint.getX());
            }
            val += partialVal;
        }
        return val;
    }
}
