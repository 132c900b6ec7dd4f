/*
 * Models planar motion under an inverse-square central pull, with the state ordered (x, y, vx,
 * vy). evaluate returns the velocities and accelerations, evaluateJ returns its Jacobian, and
 * evaluateE returns kinetic minus potential energy, which exact orbits conserve. The constructor
 * and getInitialValue both build the starting point from an eccentricity of 0.6.
 */
package ode.symplectic;

import Jama.Matrix;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class Kepler extends PredPreyModel {
	
	public Kepler()  {
		nParams = 4;
		finalTime = 100.;
		stepSize = 0.01;

		// default ranges
		minX = -3.0;
		maxX = 1.0;
		minY = -2.0;
		maxY = 2.0;
		
		// With e = 0.6, the start is at distance 1 - e = 0.4 with speed sqrt(1.6 / 0.4) = 2,
		// pointing purely in the y direction.
		double e = 0.6;

		// parameters
		paramRanges = new double[4][2];
		paramInitials = new double[4];

		paramRanges[0][0] = 0.0;
		paramRanges[0][1] = 3.0;
		paramInitials[0] = 1. - e;

		paramRanges[1][0] = 0.0;
		paramRanges[1][1] = 3.0;
		paramInitials[1] = 0.;

		paramRanges[2][0] = 0.0;
		paramRanges[2][1] = 1.0;
		paramInitials[2] = 0.;
		
		paramRanges[3][0] = 0.0;
		paramRanges[3][1] = 1.0;
		paramInitials[3] = Math.sqrt((1.+e)/(1.-e));

		// array of parameter display formats
		paramDisplayFormats = new DecimalFormat[4];
		paramDisplayFormats[0] = new DecimalFormat("0.00");
		paramDisplayFormats[1] = new DecimalFormat("0.00");
		paramDisplayFormats[2] = new DecimalFormat("0.00");
		paramDisplayFormats[3] = new DecimalFormat("0.00");

		// array of parameter labels
		paramLabels = new JLabel[4];
		new JLabel();
		paramLabels[0] = new JLabel("<html>x<sub>0</sub></html>");
		paramLabels[0].setForeground(Color.red);
		paramLabels[1] = new JLabel("<html>y<sub>0</sub></html>");
		paramLabels[1].setForeground(Color.blue);
		paramLabels[2] = new JLabel("<html>v<sub>x,0</sub></html>");
		paramLabels[2].setForeground(Color.red);
		paramLabels[3] = new JLabel("<html>v<sub>y,0</sub></html>");
		paramLabels[3].setForeground(Color.blue);

	}

	@Override
	public int getN() {
		return 4;
	}

	@Override
	public double[] getInitialValue() {
		// The eccentricity is repeated here rather than shared with the constructor, so both
		// places must change together to keep paramInitials and this vector equal.
		double e = 0.6;
		double[] ret = new double[4];
		ret[0] = 1. - e;
		ret[1] = 0;
		ret[2] = 0.;
		ret[3] = Math.sqrt((1.+e)/(1.-e));
		return ret;
	}

	@Override
	public Matrix evaluate(double t, Matrix y) {
		Matrix yPrime = new Matrix(4,1);
		yPrime.set(0, 0, y.get(2, 0));
		yPrime.set(1, 0, y.get(3, 0));
		// r here is the distance cubed, so -x / r gives the inverse-square acceleration component.
		// At the origin r is zero and the divisions produce infinite or NaN values.
		double r = Math.pow(y.get(0, 0)*y.get(0, 0) + y.get(1, 0)*y.get(1, 0), 1.5);
		yPrime.set(2, 0, -y.get(0, 0) / r);
		yPrime.set(3, 0, -y.get(1, 0) / r);
		return yPrime;
	}

	@Override
	public double evaluateE(Matrix y) {
		// At the default start this gives 0.5 · 4 - 1 / 0.4 = -0.5; a negative energy marks a
		// bound, closed orbit.
		return 0.5*(y.get(2, 0)*y.get(2, 0) + y.get(3, 0)*y.get(3, 0)) - 
			1. / Math.sqrt(y.get(0, 0)*y.get(0, 0) + y.get(1, 0)*y.get(1, 0));
	}

	@Override
	public Matrix evaluateJ(double t, Matrix y) {
		Matrix J = new Matrix(4, 4);
		// r is the distance to the fifth power, the common denominator of the acceleration
		// derivatives; for example, d(-x/|q|³)/dx = (2x² - y²)/|q|⁵.
		double r = Math.pow(Math.sqrt(y.get(0, 0)*y.get(0, 0) + y.get(1, 0)*y.get(1, 0)),5);
		// The top rows form an identity block because the position derivatives are the velocities.
		// The velocity columns of the lower rows are zero because acceleration depends only on
		// position.
		J.set(0, 0, 0.0);
		J.set(0, 1, 0.0);
		J.set(0, 2, 1.0);
		J.set(0, 3, 0.0);
		J.set(1, 0, 0.0);
		J.set(1, 1, 0.0);
		J.set(1, 2, 0.0);
		J.set(1, 3, 1.0);
		J.set(2, 0, (2.*y.get(0, 0)*y.get(0, 0) - y.get(1, 0)*y.get(1, 0)) / r);
		J.set(2, 1, 3.*y.get(0, 0)*y.get(1, 0) / r);
		J.set(2, 2, 0.0);
		J.set(2, 3, 0.0);
		J.set(3, 0, 3.*y.get(0, 0)*y.get(1, 0) / r);
		J.set(3, 1, (2.*y.get(1, 0)*y.get(1, 0) - y.get(0, 0)*y.get(0, 0)) / r);
		J.set(3, 2, 0.0);
		J.set(3, 3, 0.0);
		return J;
	}

	public String getHTMLEquation() {
		return null;
	}

}
