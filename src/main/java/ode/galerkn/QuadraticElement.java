package ode.galerkn;

/* Quadratic Elements.
 * A mountain element for each breakpoint and a hill element for each
 * interval between neighbouring breakpoints.
 */
public class QuadraticElement implements BasisFunction {


    // Nodes of this element, in increasing order.
    private double[] nodes;
    // coeff[i] = {a_i, b_i, c_i},
    // where q(t) = a_i + b_i t + c_i t^2 for nodes[i] <= t < nodes[i+1].
    private double[][] coeff;

    // Find the quadratic element basis with element breakpoints at
    // initialT + i*(finalT - initialT)/(numBreakpoints - 1) where
    // i = 0, 1, ... (numBreakpoints - 1).
    public static QuadraticElement[] getBasis(int numBreakpoints,
	    double initialT, double finalT) {
	if (numBreakpoints < 2) {
	    throw new IllegalArgumentException("numBreakpoints must be at least two");
	}
	if (finalT <= initialT) {
	    throw new IllegalArgumentException("finalT must be greater than initialT");
	}
	double breakSep = (finalT - initialT)/(numBreakpoints - 1);
	// Breakpoints alternate with hills: even indices are mountains peaked at breakpoints, odd
	// indices are hills between them. Example: 3 breakpoints give 5 functions.
	QuadraticElement[] basis = new QuadraticElement[2*numBreakpoints - 1];
	for (int i = 0; i < numBreakpoints - 1; i++) {
	    basis[2*i] = makeMountain(
		initialT + (i - 1)*breakSep,
		initialT + i*breakSep,
		initialT + (i + 1)*breakSep);
	    basis[2*i + 1] = makeHill(
		initialT + i*breakSep,
		initialT + (i + 1)*breakSep);
	}
	// (finalT - breakSep, finalT, finalT + breakSep).
	basis[2*numBreakpoints - 2] = makeMountain(
	    finalT - breakSep, finalT, finalT + breakSep);
	return basis;
    }


    // Returns a `hill' with nodes at a and b: zero at a and b, and 1 at
    // the midpoint between them.
    private static QuadraticElement makeHill(double a, double b) {
	double[] n = new double[2]; // Nodes.
	n[0] = a;
	n[1] = b;
	double[][] coeff = new double[1][3]; // Coefficients.
	// Regard the following as a_i = coeff[i][0], and so on.
	double denom = (a - b)*(a - b);
	// q(t) = -4(t - a)(t - b)/(a - b)^2 expanded; it is 0 at a and b and 1 at (a + b)/2.
	coeff[0][0] = -4.0*a*b/denom;
	coeff[0][1] = 4.0*(a + b)/denom;
	coeff[0][2] = -4.0/denom;
	return new QuadraticElement(n, coeff);
    }


    // Returns a Mountain function with nodes at a, b and c and
    // top at b.  (It is zero at a and c, and 1 at b.)
    private static QuadraticElement makeMountain(double a, double b, double c) {
	double[] n = new double[3]; //Nodes.
	n[0] = a;
	n[1] = b;
	n[2] = c;
	double[][] coeff = new double[2][3]; // Coefficients.
	// Regard the following as a_i = coeff[i][0], and so on.
	// Also, first range is a <= t < b.
	double denom = (b - a)*(b - a);
	// Left piece is (t - a)(2t - a - b)/(b - a)^2 expanded: 0 at a, 1 at b, and 0 at the midpoint
	// of a and b.
	coeff[0][0] = a*(a + b)/denom;
	coeff[0][1] = (-3.0*a - b)/denom;
	coeff[0][2] = 2.0/denom;
	// Now second range, b <= t <= c.
	denom = (b - c)*(b - c);
	// Right piece is the mirror, (t - c)(2t - c - b)/(b - c)^2: 1 at b and 0 at c.
	coeff[1][0] = c*(c + b)/denom;
	coeff[1][1] = (-3.0*c - b)/denom;
	coeff[1][2] = 2.0/denom;
	// Finally, we can make our QuadraticElement object.
	return new QuadraticElement(n, coeff);
    }


    // Small offset used by getDerivativeAt(...) to pick a side of a node.
    private static final double FUDGE_FACTOR = Math.pow(2, -24);


    // Constructor.
    private QuadraticElement(double[] n, double[][] c) {
	nodes = n;
	coeff = c;
    }

    public double eval(double t) {
	// Our first special case.
	if (t <= nodes[0] || t >= nodes[nodes.length - 1]) {
	    return 0.0;
	}
	for (int i = 1; i < nodes.length; i++) {
	    if (t < nodes[i]) {
		// Evaluates the piece for the segment holding t in Horner form.
		return (coeff[i - 1][2]*t + coeff[i - 1][1])*t + coeff[i - 1][0];
	    }
	}
	// t is equal to or beyond nodes[nodes.length - 1], so we return 0.
	return 0.0;
    }

    public double getDerivativeAt(byte side, double t) {
	double locator = t;
	if (side == 0) {
	    // Approach t from the left.
	    locator -= FUDGE_FACTOR;
	} else if (side == 1) {
	    // Approach t from the right.
	    locator += FUDGE_FACTOR;
	} else {
	    throw new IllegalArgumentException(
		"side must be one of BasisFunction.LEFT or BasisFunction.RIGHT");
	}
	if (locator <= nodes[0] || locator >= nodes[nodes.length - 1]) {
	    return 0.0;
	}
	for (int i = 1; i < nodes.length; i++) {
	    // The offset t chooses the piece, but the slope is evaluated at t itself, so at a node
	    // this gives the one-sided derivative of the chosen piece.
	    if (locator < nodes[i]) {
		return 2.0*coeff[i - 1][2]*t + coeff[i - 1][1];
	    }
	}
	// t is equal to or beyond nodes[nodes.length - 1], so we return 0.
	return 0.0;
    }

}
