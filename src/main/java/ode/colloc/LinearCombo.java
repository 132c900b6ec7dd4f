/*
 * Represents a function as a weighted sum of basis functions, either Chebyshev polynomials or
 * cubic B-splines on [initialT, finalT]. Values and derivatives are computed as
 * coefficient-weighted sums over the basis, and the coefficients start at zero until
 * setCoefficients is called.
 */
package ode.colloc;

import math.Function;

public class LinearCombo implements Function {
    private double[] coefficients;
    private BasisFunction[] functions;

    public LinearCombo(byte basisType, byte pointDist, int numFunctions,
			   double initialT, double finalT) {

	coefficients = new double[numFunctions];
	for (int i = 0; i < numFunctions; ++i) {
	    coefficients[i] = 0.0;
	}

	functions = new BasisFunction[numFunctions];
	switch (basisType) {
	case 1:
	    // Chebyshev polynomial basis
	    for (int j = 0; j < numFunctions; ++j) {
		functions[j] = new ChebyshevPolynomial(j, initialT, finalT);
	    }
	    break;
	// For splines, the returned array replaces the one allocated above, and its length sets the
	// basis size that every later loop uses.
	case 2:
	    // cubic B-spline basis
	    functions = CubicBSpline.getSplineBasis(pointDist, numFunctions,
						    initialT, finalT);
	    break;
	default:
	    throw new IllegalArgumentException("Unrecognized basis type.");
	}
    }

    public double eval(double t){
	double v = 0.0;
	for (int i = 0; i < functions.length; ++i) {
	    v += coefficients[i] * functions[i].eval(t);
	}
	return v;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    Function[] getBasisFunctions(){
	return functions;
    }

    public double getNthDerivativeAt(int n, double t){
	double dv = 0.0;
	for (int i = 0; i < functions.length; ++i) {
	    dv += coefficients[i] * functions[i].getNthDerivativeAt(n, t);
	}
	return dv;
    }

    public int getNumFunctions(){
	return functions.length;
    }

    /**
     * Only the first coefficients.length entries are copied; a shorter array throws an
     * ArrayIndexOutOfBoundsException.
     */
    public void setCoefficients(double[] newCoefficients){
	for (int i = 0; i < coefficients.length; ++i) {
	    coefficients[i] = newCoefficients[i];
	}
    }
}
