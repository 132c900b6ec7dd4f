/*
 * Builds a function as a weighted sum of basis functions, picking the basis by type code, and
 * evaluates that sum and its one-sided derivative at a point. Every weight starts at zero, so the
 * sum is zero until setCoefficients copies weights in.
 */
package ode.galerkn;

import math.Function;

/* Linear Combination of basis functions.
 */
public class LinearCombo implements Function {

    private double[] coefficients;
    private BasisFunction[] functions = null;


    // basisType: 0 for hat functions, 1 for quadratic elements,
    // 2 for quadratic splines.
    public LinearCombo(byte basisType, int numPoints,
	    double initialT, double finalT) {

	switch (basisType) {
	case 0:
	    functions = HatFunction.getHatFunctionBasis(numPoints, initialT, finalT);
	    break;
	case 1:
	    functions = QuadraticElement.getBasis(numPoints, initialT, finalT);
	    break;
	case 2:
	    functions = QuadraticSpline.getBasis(numPoints, initialT, finalT);
	    break;
	default:
	    throw new IllegalArgumentException(
		"Unrecognized basis type.");
	}

	// One weight per basis function; for quadratic elements with numPoints 3 the basis has 2*3-1 =
	// 5 functions.
	coefficients = new double[functions.length];
	for (int i = 0; i < coefficients.length; i++) {
	    coefficients[i] = 0.0;
	}
    }


    public double eval(double t) {
	double v = 0.0;
	for (int i = 0; i < functions.length; i++) {
	    v += coefficients[i] * functions[i].eval(t);
	}
	return v;
    }


    // This allows us to see the basis functions from outside the LinearCombo object.
    BasisFunction[] getBasisFunctions() {
	return functions;
    }


    /**
     * side passes straight to each basis function; the hat and quadratic-element bases accept only
     * 0 or 1 and throw otherwise.
     */
    public double getDerivativeAt(byte side, double t) {
	double dv = 0.0;
	for (int i = 0; i < functions.length; i++) {
	    dv += coefficients[i] * functions[i].getDerivativeAt(side, t);
	}
	return dv;
    }


	/**
	 * Recovers the point count from the basis length; for quadratic elements, 5 functions give
	 * (5+1)/2 = 3.
	 */
	public int getNumINodes(){
		if (functions instanceof QuadraticElement[])
			return ((functions.length + 1)/2);
		else if (functions instanceof QuadraticSpline[])
			return (functions.length - 1);
		else
			return functions.length;
	}

    public void setCoefficients(double[] newCoefficients) {
	// Copies only coefficients.length entries, so a shorter array throws and extra entries are
	// ignored.
	for (int i = 0; i < coefficients.length; i++) {
	    coefficients[i] = newCoefficients[i];
	}
    }
}
