/*
 * Computes the rates of a three-compartment system S, I, R: S' = -cSI, I' = cSI - dI and R' = dI,
 * so the three rates always sum to zero.
 */
package ode.epidemic;

import math.BasicODE;

public class KermackMcKendrickModel extends BasicODE {
	
	private double c;
	private double d;
	
	KermackMcKendrickModel(double c, double d) {
		this.c = c;
		this.d = d;
	}
	
	@Override public double[] evaluate(double t, double[] y) {
		// Rejects any state that is not exactly three values, because indices 0 to 2 are read
		// below.
		if(y == null || y.length != 3) {
			throw new IllegalArgumentException("y must be an array of three double values.");
		}
		double sYVal;
		double iYVal;
		double rYVal;
		
		double[] yPrime = new double[3];
		
		//S', I' and R'
		sYVal = -1 * c * y[0] * y[1];
		iYVal = c*y[0] * y[1] - d*y[1];
		rYVal = d*y[1];
		
		yPrime[0] = sYVal;
		yPrime[1] = iYVal;
		yPrime[2] = rYVal;
		
		return yPrime;
	}
	
	@Override public String getHTMLEquation() {
		return null;
	}
}
