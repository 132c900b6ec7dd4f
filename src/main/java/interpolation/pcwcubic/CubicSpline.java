package interpolation.pcwcubic;

import Jama.LUDecomposition;
import Jama.Matrix;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * CubicSpline
 * <p>
 * Class defining cubic splines.
 * </p>
 *
 * Class: CubicSpline
 */
public class CubicSpline extends PiecewiseCubic {
    // Types of cubic splines
    public static final int SPECIFIED_DRV = 0;  // 1st derivaties specified
    /**
     * Types NATURAL and PERIODIC need no params. The other two get defaults when params is null.
     */
    public static final int NATURAL = 1; // 2nd derivatives zero (points 0 and n-1)
    public static final int NOT_A_KNOT = 2; // three different tangent cubics match at points 1 and n-1
    public static final int PERIODIC = 3; // 1st and 2nd derivatives match at points 0 and n-1

    //-------------------------------------------------------------------------//
    // Constructors and initialization
    //-------------------------------------------------------------------------//
    public CubicSpline(int type, ArrayList points)
    {
        this(type, points, null);
    }

    /**
     * Needs at least two points in ascending x. There are 4(n-1) unknowns, with a_i, b_i, c_i, d_i
     * at columns 4i to 4i+3.
     */
    public CubicSpline(int type, ArrayList points, ArrayList params) {
        // Call super method
        super(points);

        // If parameter ArrayList hasn't been set, set appropriate default values
        if (params == null) {
            switch (type) {
                case SPECIFIED_DRV:
                {
                    // Create ArrayList
                    params = new ArrayList();
                    // Estimate 1st derivative as numerical derivative based on slope between
                    // first and last two points
                    // Front point and next point
                    Point2D front = (Point2D)points.get(0);
                    Point2D next = (Point2D)points.get(1);
                    // Default end slopes are secant slopes. For example, (0,0) and (1,2) give 2.
                    // Equal x values make the double division infinite or NaN.
                    Double frontD = new Double((next.getY() - front.getY())/(next.getX() - front.getX()));
                    params.add(frontD);
                    // Back point and previous point
                    Point2D back = (Point2D)points.get(points.size() - 1);
                    Point2D prev = (Point2D)points.get(points.size() - 2);
                    Double backD = new Double((back.getY() - prev.getY())/(back.getX() - prev.getX()));
                    params.add(backD);
                    break;
                }
                case NOT_A_KNOT:
                {
                    // Create ArrayList
                    params = new ArrayList();
                    // Set test point indices
                    params.add(new Integer(2));
                    // Knot numbers follow the loop's counter, where knot k ends at point k-1. The
                    // defaults 2 and n-1 therefore skip the second and second-to-last points.
                    params.add(new Integer(points.size() - 1));
                    break;
                }
            }
        }

        // Create LU quasi-identity matrix that will be solved to find coefficients of
        // system of cubic equations
        // Number of points
        int n = points.size();
        // Matrix of coefficients for a_0, a_1, ... a_{n-1}
        double[][] AVals = new double[4*(n-1)][4*(n-1)];
        // For example, 4 points give a 12-by-12 system.
        double[] bVals = new double[4*(n-1)];
        for (int a = 0; a < 4*(n-1); a++) {
            bVals[a] = 0.;
            for (int b = 0; b < 4*(n-1); b++) {
                AVals[a][b] = 0.;
            }
        }

        // Index of knots to skip testing for conditions for NOT_A_KNOT condition
        int[] noKnot = new int[2];
        noKnot[0] = 0; noKnot[1] = 0;
        if (type == NOT_A_KNOT) {
            // For NOT_A_KNOT, params must hold Integers. The other types read Numbers.
            noKnot[0] = ((Integer)params.get(0)).intValue();
            noKnot[1] = ((Integer)params.get(1)).intValue();
        }

        // Simultaneously move through points array list and rows of matrix equation
        Point2D start = null, end = null;
        // knot is always at least 2 inside the loop, so the default 0 entries never skip a knot.
        int knot = 1;
        int row = 0;
        ListIterator itr = points.listIterator();
        while(itr.hasNext()) {
            // Get values of end points of interval
            if (knot == 1) end = (Point2D)itr.next();
            knot++;
            // Reset indices to conform with documentation
            int i = knot - 2;

            // Set start of interval to previous end of interval and get end
            start = end;
            end = (Point2D)itr.next();

            // Build matrix entries based on equality of function at start and end
            // of interval and coordinates specified at those points

            // Value of coefficient
            double val;
            // Set value at start point and specified value
            int j;
            // Row: cubic i evaluated at start x, using powers 1, x, x^2, x^3, equals start y.
            val = 1.;
            AVals[row][4*i] = val;
            for(j = 1; j <= 3; j++) {
                val *= start.getX();
                AVals[row][4*i + j] = val;
            }
            bVals[row] = start.getY();
            row++;
            // Set value at end point and specified value
            if (knot != noKnot[0] && knot != noKnot[1]) {
                val = 1.;
                AVals[row][4*i] = val;
                for(j = 1; j <= 3; j++) {
                    val *= end.getX();
                    AVals[row][4*i + j] = val;
                }
                bVals[row] = end.getY();
                row++;
            }
            else
                continue;

            // If this isn't the last interval, find matching first and second derivative conditions
            if (itr.hasNext()) {
                // First derivative condition. Interval i is the cubic
                // a_i + b_i*x + c_i*x^2 + d_i*x^3 and interval i+1 is the cubic
                // a_{i+1} + b_{i+1}*x + c_{i+1}*x^2 + d_{i+1}*x^3
                val = end.getX();
                // Lower interval
                AVals[row][4*i + 1] = 1.;
                AVals[row][4*i + 2] = 2.*val;
                AVals[row][4*i + 3] = 3.*val*val;
                // Upper interval
                AVals[row][4*i + 5] = -1.;
                AVals[row][4*i + 6] = -2.*val;
                AVals[row][4*i + 7] = -3.*val*val;
                row++;
                // Second derivative condition
                // Lower interval
                AVals[row][4*i + 2] = 2.;
                AVals[row][4*i + 3] = 6.*val;
                // Upper interval
                AVals[row][4*i + 6] = -2.;
                AVals[row][4*i + 7] = -6.*val;
                row++;
            }
        }

        // Depending on type of cubic spline, either
        // 1. Set first and last derivatives to specified values
        // 2. Set second derivatives of first and last points to zero
        // 3. Set first three derivatives of second and second-to-last points equal
        // 4. Satisfy first and second derivative conditions for first and last points
        switch (type) {
            // The two boundary rows are the last rows of the system, so row is not advanced after
            // the second one.
            case SPECIFIED_DRV:
            {
                // Variable for x coordinate
                double val;
                // Set first point
                val = ((Point2D)points.get(0)).getX();
                AVals[row][1] = 1.;
                AVals[row][2] = 2.*val;
                AVals[row][3] = 3.*val*val;
                // params[0] is the slope at the first point and params[1] the slope at the last
                // point.
                bVals[row] = ((Number)params.get(0)).doubleValue();
                row++;
                // Set last point
                int i = n - 2;
                val = ((Point2D)points.get(n-1)).getX();
                AVals[row][4*i + 1] = 1.;
                AVals[row][4*i + 2] = 2.*val;
                AVals[row][4*i + 3] = 3.*val*val;
                bVals[row] = ((Number)params.get(1)).doubleValue();
                break;
            }
            case NATURAL:
            {
                // Set second derivatives for boundary values to zero
                // First point
                // Coefficients of second derivative are 2*c_0 +6*d_0*x
                AVals[row][2] = 2.;
                AVals[row][3] = 6.*((Point2D)points.get(0)).getX();
                row++;
                // Last point
                // Coefficients of second derivative are 2*c_i + 6*d_i*x
                int i = n - 2;
                AVals[row][4*i + 2] = 2.;
                AVals[row][4*i + 3] = 6.*((Point2D)points.get(n-1)).getX();
                break;
            }
            case NOT_A_KNOT:
            {
                // Make the cubics on either side of the skipped knots identical
                // by setting all their coefficients equal
                int i = noKnot[0] - 2;
                AVals[row][4*i] = 1.; AVals[row][4*i + 4] = -1.; row++;
                AVals[row][4*i + 1] = 1.; AVals[row][4*i + 5] = -1.; row++;
                AVals[row][4*i + 2] = 1.; AVals[row][4*i + 6] = -1.; row++;
                AVals[row][4*i + 3] = 1.; AVals[row][4*i + 7] = -1.; row++;
                // Second skipped knot
                i = noKnot[1] - 2;
                AVals[row][4*i] = 1.; AVals[row][4*i + 4] = -1.; row++;
                AVals[row][4*i + 1] = 1.; AVals[row][4*i + 5] = -1.; row++;
                AVals[row][4*i + 2] = 1.; AVals[row][4*i + 6] = -1.; row++;
                AVals[row][4*i + 3] = 1.; AVals[row][4*i + 7] = -1.;
                break;
            }
            case PERIODIC:
            {
                // Variable for x coordinate
                double val;
                // Set first and second derivatives of first point equal to those
                // of last point
                // Coefficients of first derivative of first point = b_0 + 2*c_0*x + 3*d_0*x^2
                val = ((Point2D)points.get(0)).getX();
                AVals[row][1] = 1.;
                AVals[row][2] = 2.*val;
                AVals[row][3] = 3.*val*val;
                row++;
                // Coefficients of second derivative of first point = 2*c_0 + 6*d_0*x
                AVals[row][2] = 2.;
                AVals[row][3] = 6.*val;
                // Stepping back makes the last-point terms below share a row with the first-point
                // terms. Each row then reads f'(x0) - f'(x_{n-1}) = 0, and likewise for f''.
                row--;
                // Coefficients of first derivative of last point = b_i + 2*c_i*x + 3*d_i*x^2
                int i = n - 2;
                val = ((Point2D)points.get(n-1)).getX();
                AVals[row][4*i + 1] = -1.;
                AVals[row][4*i + 2] = -2.*val;
                AVals[row][4*i + 3] = -3.*val*val;
                row++;
                // Coefficients of second derivative of last point = 2*c_i + 6*d_i*x
                AVals[row][4*i + 2] = -2.;
                AVals[row][4*i + 3] = -6.*val;
                break;
            }
        } // end switch

        // Set up LU decomposition
        LUDecomposition A = new LUDecomposition(new Matrix(AVals));

        // Check if matrix is singular or not
        if (!A.isNonsingular())
            // Report error that points must be distinct
            System.out.println("The matrix is singular.");
        else
            // Get solution, which is vector of coefficients (in correct order)
            coefficients = A.solve(new Matrix(bVals, 4*(n-1))).getColumnPackedCopy();

        return;
    } // end constructor
}
