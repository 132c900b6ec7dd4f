package ode.galerkn;

/**
 * Class implementing real, quadratic splines.
 *
 */

public class QuadraticSpline implements BasisFunction {
    /** Returns a list of quadratic splines spanning the specified interval.
     * @param numPoints The number of points on the interval defining the splines.
     * @param initialT The left-hand endpoint of the interval.
     * @param finalT The right-hand endpoint of the interval.
     * @return An array of pointers to QuadraticSpline, element 0 being to the spline at the left
     * end of initialT.
     * @see makeBSpline
     */
    public static QuadraticSpline[] getBasis(int numPoints, double initialT, double finalT) {
        if ( numPoints < 2 ) {
            throw new IllegalArgumentException("numPoints must be at least two");
        }

        if ( finalT <= initialT ) {
            throw new IllegalArgumentException("finalT must be greater than initialT");
        }

        // With numPoints=3 on [0,1], pointSep is 0.5 and the nodes run from -1.0 to 1.5.
        double pointSep = (finalT-initialT)/(numPoints-1);

        // One spline more than there are points, because supports extend two separations left of
        // initialT and one right of finalT; the outer splines are only partly inside the interval.
        QuadraticSpline[] basis = new QuadraticSpline[numPoints+1];
        for (int i=0; i<numPoints+1; i++) {
            // Spline i is supported on (initialT+(i-2)*sep, initialT+(i+1)*sep), so neighbours
            // share three of their four nodes.
            basis[i] = makeBSpline(initialT + (i-2)*pointSep,
                                  initialT + (i-1)*pointSep,
                                  initialT + i*pointSep,
                                  initialT + (i+1)*pointSep);
        }
        return basis;
    }

    /** Returns a pointer to a QuadraticSpline with nodes a, b, c and d.
     * @param a First node.
     * @param b Second node.
     * @param c Third node.
     * @param d Fourth node.
     * @return The quadratic B-spline supported on (a, d).
     */
    private static QuadraticSpline makeBSpline(double a, double b, double c, double d) {
        double[] n = new double[4];
        n[0] = a;
        n[1] = b;
        n[2] = c;
        n[3] = d;

        // Row j holds the constant, linear and squared coefficients of the piece on [n[j],
        // n[j+1]); nodes must be distinct or a denominator is zero.
        double[][] coeff = new double[3][3];
        double denom = (c-a)*(b-a);
        coeff[0][0] = a*a/denom;
        coeff[0][1] = -2*a/denom;
        coeff[0][2] = 1/denom;
        denom = (c-a)*(b-c)*(b-d);
        coeff[1][0] = (a*c*(b-d) + b*d*(a-c))/denom;
        coeff[1][1] = 2*(c*d-a*b)/denom;
        coeff[1][2] = (a-c+b-d)/denom;
        denom = (b-d)*(c-d);
        coeff[2][0] = d*d/denom;
        coeff[2][1] = -2*d/denom;
        coeff[2][2] = 1/denom;

        return new QuadraticSpline(n, coeff);
    }

    /** A small offset, used to pick the piece for one-sided derivatives on the boundaries.
     */
    private static final double FUDGE_FACTOR = Math.pow(2, -24);

    private double[] nodes;
    private double[][] coeff;

    private QuadraticSpline(double[] n, double[][]c) {
        nodes = n;
        coeff = c;
    }

    public double eval(double t) {
        // The spline vanishes outside the open support, including at both end nodes.
        if ( t <= nodes[0] || t >= nodes[nodes.length-1]) {
            return 0.0;
        }
        // Nodes ascend, so the first node above t picks the piece containing it.
        for ( int i=1; i<nodes.length; i++) {
            if ( t < nodes[i] ) {
                return ((coeff[i-1][2]*t + coeff[i-1][1])*t + coeff[i-1][0]);
            }
        }
        return 0.0;
    }

    public double getDerivativeAt(byte side, double t) {
        // The shifted point only selects the piece; the derivative is taken at t itself.
        double locator = t;
        // Side 0 picks the piece left of t and side 1 the piece right of t, so a one-sided
        // derivative at a node uses the correct quadratic.
        if ( side == 0 ) {
            locator -= FUDGE_FACTOR;
        }
        else if ( side == 1 ) {
            locator += FUDGE_FACTOR;
        }
        else {
            throw new IllegalArgumentException("side must be one of BasisFunction.LEFT or BasisFunction.RIGHT");
        }

        // Near an end node only the side pointing into the support gives a nonzero slope.
        if ( locator <= nodes[0] || locator >= nodes[nodes.length-1]) {
            return 0.0;
        }
        for ( int i=1; i<nodes.length; i++) {
            if ( locator < nodes[i] ) {
                return (2*coeff[i-1][2]*t + coeff[i-1][1]);
            }
        }
        return 0.0;
    }
}
