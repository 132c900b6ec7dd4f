package ode.colloc;

import Jama.Matrix;

import bvps.BVP;

/**
 * Nonlinear system for collocation: two boundary residuals followed by one ODE residual per
 * interior collocation point.
 */
public class CollocationSystem {

	/**
	 * Half-width of the central difference; approxJacob's factor 10 equals 1/(2*DELTA) and must
	 * change with it.
	 */
	private static final double DELTA = 0.05;
	
	private BVP ode;
	private double iTime;
	private double fTime;
	private double iVal;
	private double fVal;
	private double[] t;
	private LinearCombo v;
	
	CollocationSystem (BVP bvp, double initialTime, double finalTime, double initialValue, double finalValue, LinearCombo functionCombo, byte pointDist){
		//sets up variables for evaluating the collocation system, chooses collocation points
		
		ode = bvp;
		iTime = initialTime;
		fTime = finalTime;
		iVal = initialValue;
		fVal = finalValue;
		v = functionCombo;
		
		// Two unknowns are fixed by the boundary conditions, so only the rest get collocation
		// points.
		int numPoints = v.getNumFunctions() - 2;
		//leaving space for initial and final boundary conditions
		t = new double[numPoints];
		
		//0 = equally spaced, 1 = Chebyshev
		if (pointDist == 0){
			// Interior points only: with 0 to 1 and 4 functions, two points at 1/3 and 2/3.
			double meshSp = (fTime-iTime)/(1.0*(numPoints+1));
			for (int i = 0; i < numPoints; i++){
				t[i] = iTime + (i+1)*meshSp;
			}
		}
		else if (pointDist == 1){
			for (int i = 0; i < numPoints; i++){
				// Chebyshev points on numPoints+1 subdivisions with both end values skipped,
				// ascending, so none coincides with a boundary.
				t[i] = iTime + (fTime - iTime) * (1 + Math.cos((Math.PI*(numPoints - i))/(1.0*(numPoints + 1))))/(2.0);
			}
		}
		else{
			throw new IllegalArgumentException("Illegal point distribution");
		}
		
	}
	
	Matrix approxJacob (Matrix x){
		//approximates jacobian using central difference quotient
		int numVars = x.getRowDimension();
		
		Matrix jacob = new Matrix(numVars, numVars);
		
		// x is changed in place for each column and restored afterward, so the caller's matrix
		// ends as it started.
		for( int i = 0; i < numVars; i++){
			double componentVal = x.get(i, 0);
			x.set(i, 0, componentVal + DELTA);
			Matrix higher = this.evaluate(x);
			x.set(i, 0, componentVal - DELTA);
			Matrix lower = this.evaluate(x);
			//reset x
			x.set(i , 0, componentVal);
			// Column i is (F(x+DELTA e_i) - F(x-DELTA e_i)) * 10, i.e. divided by 2*DELTA.
			jacob.setMatrix(0, numVars - 1, i, i, higher.minus(lower).times(10.0));
		}
		
		return jacob;
	}
	
	/**
	 * Also overwrites v's coefficients with x, so v afterwards reflects the last evaluated x.
	 */
	Matrix evaluate(Matrix x){
		//calculates value of functions at their collocation points and
		//stores results in a vector, with higher derivative expressions as components.
		
		double[] xVals = x.getColumnPackedCopy();
		
		v.setCoefficients(xVals);
		
		double[] resultVals = new double[xVals.length];
		
		double[] y = new double[2];
		
		// Result length equals the coefficient count, giving a square system: 2 boundary rows plus
		// t.length rows.
		resultVals[0] = v.eval(iTime)-iVal;
		resultVals[1] = v.eval(fTime)-fVal;
		
		for (int i = 0; i < t.length; i++){
			//skipping boundary values in resultVals
			y[0] = v.eval(t[i]);
			y[1] = v.getNthDerivativeAt(1,t[i]);
			// ode.evaluate gets (y, y') and its component 1 is taken as y'', so the residual is
			// v'' minus that.
			resultVals[i+2] = v.getNthDerivativeAt(2,t[i]) - ode.evaluate(t[i], y)[1];
		}
		
		return new Matrix(resultVals, resultVals.length);
	}
}
