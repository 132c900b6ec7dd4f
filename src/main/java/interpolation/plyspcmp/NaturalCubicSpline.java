package interpolation.plyspcmp;

import Jama.LUDecomposition;
import Jama.Matrix;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class computes a natural cubic spline interpolation for the points
 * passed to the constructor method.  Two additional defining conditions are provided
 * (necessary to determine a unique solution)--
 * 1) the second derivative of the solution function is zero at each endpoint, i.e.,
 * P''[z0] = P''[zn] = 0
 * 2) the first and second derivatives of the solution function match, at each point
 * common to both spline functions, i.e.
 * Pj-1'(zj) = Pj'(zj) and Pj-1''(zj) = Pj''(zj)
 * where Pj(z) = aj + bj*z + cj*z^2 + dj*z^3, 0 <= j <= n-1
 * (m intervals creates a system of 4m linear equations with 4m unknowns)
 */
public class NaturalCubicSpline {
    
    /**
     * x coordinate of every input point, in input order; eval scans it to pick the interval
     * holding x.
     */
    private double[] abscissae;
    /**
     * Four entries per interval j, at 4j..4j+3, multiplying 1, x, x^2, x^3. Stays null when the
     * system is singular, for example when two points share an x.
     */
    private double[] coefficients;
    
    /**
     *
     * Establish the coefficients for the cubic spline function.
     *
     * @param points the points to be interpolated, in an <code>ArrayList</code> of
     * <code>Point2D</code> objects sorted by increasing x coordinates.
     */
    public NaturalCubicSpline(ArrayList points) {
        
        // Needs at least two points: with one, the second itr.next() in the loop below throws
        // NoSuchElementException.
        int n = points.size(); // number of points to compute splines with
        
        // Store the abscissae values for later reference
        abscissae = new double[n];
        for (int z = 0; z < n; z++) {
            abscissae[z] = ((Point2D)points.get(z)).getX();
        }
        
        // The matrix in the system of linear equations that results from the boundary conditions
        // The matrix consists of 4m equations (rows) with 4m unknowns (columns) for m intervals
        // (or n = m+1 points)
        double AVals[][] = new double[4 * (n - 1)][4 * (n - 1)];
        // right hand column of constants for each equation in the system of linear equations
        double bVals[] = new double[4 * (n - 1)];
        
        // Initialize all equations to 0.0
        for (int a = 0; a < 4 * (n - 1); a++) {
            bVals[a] = 0.0;
            for (int b = 0; b < 4 * (n - 1); b++)
                AVals[a][b] = 0.0;
        }
        
        Point2D ifrom = null;
        Point2D ito = null;
        double val;
        int i = -1;
        int row = 0;
        // Create system of linear equations for cubic spline
        for (ListIterator itr = points.listIterator(); itr.hasNext();) {
            
            // Increment the current interval
            // and establish from point of current interval
            // and to point of current interval
            if (i == -1) {
                // Only on the first pass, so that each later pass shifts the old to point into
                // ifrom and reads one new point.
                ito = (Point2D)itr.next();
            }
            i++;
            ifrom = ito;
            ito = (Point2D)itr.next();
            
            // Constant condition 1 (value at from point of interval):
            // aj + bj*zj + cj*zj^2 + dj*zj^3 == yj
            val = 1.0;
            // Columns 4i..4i+3 hold a, b, c, d of interval i; val steps through 1, x, x^2, x^3 (x
            // = 2 gives 1, 2, 4, 8).
            AVals[row][4*i] = val;
            for (int j=1; j<=3; j++) {
                val *= ifrom.getX();
                AVals[row][4*i+j] = val;
            }
            bVals[row] = ifrom.getY();
            row++;
            
            // Constant condition 2 (to point of interval)
            // aj + bj*zj+1 + cj*zj+1^2 + dj*zj+1^3 == yj+1
            val = 1.0;
            AVals[row][4*i] = val;
            for (int j=1; j<=3; j++) {
                val *= ito.getX();
                AVals[row][4*i+j] = val;
            }
            bVals[row] = ito.getY();
            row++;
            
            // If the to point is not the last point in the list
            if (itr.hasNext()) {
                
                // Constant condition 3
                // bj + 2cj*zj+1 + 3dj*zj+1^2 - bj+1 - 2cj+1*zj+1 - 3dj+1*zj+1^2 == 0
                val = ito.getX();
                // Also writes columns 4i+5..4i+7 of interval i+1; reached only when another point
                // follows, so it never runs past the last column.
                AVals[row][4*i+1] = 1.0;
                AVals[row][4*i+2] = 2.0*val;
                AVals[row][4*i+3] = 3.0*val*val;
                AVals[row][4*i+5] = -1.0;
                AVals[row][4*i+6] = -2.0*val;
                AVals[row][4*i+7] = -3.0*val*val;
                row++;
                
                // Constant condition 4
                // 2cj + 6dj*zj+1 - 2cj+1 - 6dj+1*zj+1 == 0
                AVals[row][4*i+2] = 2.0;
                AVals[row][4*i+3] = 6.0*val;
                AVals[row][4*i+6] = -2.0;
                AVals[row][4*i+7] = -6.0*val;
                row++;
            }
        }
        
        // Special constant condition 5
        // 2c0 + 6d0*z0 == 0
        i = 0;
        // Rows so far: 2 per interval plus 2 per interior point, e.g. 5 points give 8 + 6 = 14;
        // these two end rows fill the matrix to 4(n-1) = 16.
        AVals[row][4*i+2] = 2.0;
        AVals[row][4*i+3] = 6.0 * ((Point2D)points.get(0)).getX();
        row++;
        
        //Special constant condition 6
        // 2cn-1 + 6dn-1*zn == 0
        i = n-2;
        // For two points i is 0, so both end conditions constrain the single interval. This is the
        // last row, so row is not incremented.
        AVals[row][4*i+2] = 2.0;
        AVals[row][4*i+3] = 6.0 * ((Point2D)points.get(n-1)).getX();
        
        //Solve system of linear equations for cubic spline coefficients using LU Decomp
        LUDecomposition A = new LUDecomposition(new Matrix(AVals));
        // If the matrix is singular, nothing is solved and coefficients keeps its previous value.
        if (!A.isNonsingular())
            System.out.println("The matrix is singular.");
        else
            this.coefficients = (A.solve(new Matrix(bVals, 4*(n-1)))).getColumnPackedCopy();
        
    }
    
    /**
     *
     * Evaluate the spline; values outside the interpolated range use the
     * nearest end interval.
     *
     * @param x the value on the abscissa variable to be evaluated by the interpolation
     * @return an approximation to the ordinate variable for the given x value based on
     * the natural cubic spline interpolation
     */
    public double eval(double x) {
        // Closed intervals, so a shared interior x matches the earlier interval first; both give
        // the same value there because the system enforces continuity. Here i counts from 1, so
        // interval i uses 4i-4..4i-1, evaluated in nested (Horner) form.
        for (int i = 1; i < this.abscissae.length; i++) {
            if ((x >= this.abscissae[i-1]) && (x <= this.abscissae[i]))
                return (this.coefficients[4*i-4] +
                        (this.coefficients[4*i-3] +
                        (this.coefficients[4*i-2] +
                        this.coefficients[4*i-1]*x) * x) * x);
        }
        
        if (x < this.abscissae[0])
            return (this.coefficients[0] +
                    (this.coefficients[1] +
                    (this.coefficients[2] +
                    this.coefficients[3]*x) * x) * x);
        else {
            // The last interval, coefficients 4n-8..4n-5, also serves every x above the final
            // abscissa.
            int i = this.abscissae.length - 1;
            return (this.coefficients[4*i-4] +
                    (this.coefficients[4*i-3] +
                    (this.coefficients[4*i-2] +
                    this.coefficients[4*i-1]*x) * x) * x);
        }
    }
}
