package ode.galerkn;

public class HatFunction implements BasisFunction {
    // Hat functions are defined by three numbers:  left, mid and right,
    // with left < mid < right.

    // Small offset used by getDerivativeAt to pick a side of a node.
    private static final double FUDGE_FACTOR = Math.pow(2, -24);


    // Hat functions that divide the interval [initialT, finalT] into
    // (numFunctions - 1) equal parts.
    //
    // The nodes are at initialT + i * (finalT - initialT)/(numFunctions - 1)
    // for i = 0, 1, ... (numFunctions - 1).
    public static HatFunction[] getHatFunctionBasis(int numFunctions,
	    double initialT, double finalT) {
	if (numFunctions < 2) {
	    throw new IllegalArgumentException("numFunctions must be at least two");
	}
	if (finalT <= initialT) {
	    throw new IllegalArgumentException("finalT must be greater than initialT");
	}
	// Example: 5 functions on [0, 1] give nodeSep 0.25 and nodes 0, 0.25, ..., 1; function 0 has
	// left node -0.25.
	double nodeSep = (finalT - initialT)/(numFunctions - 1);
	HatFunction[] basis = new HatFunction[numFunctions];
	for (int i = 0; i < numFunctions; i++) {
	    basis[i] = new HatFunction(
		initialT + (i - 1)*nodeSep,
		initialT + i*nodeSep,
		initialT + (i + 1)*nodeSep);
	}
	return basis;
    }

    // Constructor.
    private HatFunction(double leftEnd, double middle, double rightEnd) {
	left = leftEnd;
	mid = middle;
	right = rightEnd;
    }

    // These are the nodes.
    private double left;
    private double mid;
    private double right;


    public double eval(double t) {
	// Zero at and outside left and right, 1 at mid, linear on each side. The first and last basis
	// members extend past the interval, so only half of them lies inside it.
	if (t <= left || t >= right) {
	    return 0.0;
	} else if (t <= mid) {
	    return (t - left)/(mid - left);
	} else {
	    return (right - t)/(right - mid);
	}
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
	if (locator <= left || locator >= right) {
	    return 0.0;
	} else if (locator <= mid) {
	    return 1.0/(mid - left);
	} else {
	    return -1.0/(right - mid);
	}
    }

}
