/*
 * Models a unit-mass particle on a line in the potential 1.2·x⁻¹⁰ - 3·x⁻⁴, with the state ordered
 * (position, velocity). evaluate returns the velocity and force, evaluateJ its Jacobian, and
 * evaluateE the total energy. The constructor sets the default window, time span, a fine step of
 * 0.001 and two starting-point parameters.
 */
package ode.symplectic;

import Jama.Matrix;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class LennardJonesOscillator extends PredPreyModel {
	
	public LennardJonesOscillator()  {
		nParams = 2;
		finalTime = 10.;
		stepSize = 0.001;
		
		// default ranges
		minX = 0.;
		maxX = 4.0;
		minY = -2.0;
		maxY = 2.0;
		
		
		// parameters
		paramRanges = new double[2][2];
		paramInitials = new double[2];
		
		paramRanges[0][0] = 0.0;
		paramRanges[0][1] = 3.0;
		paramInitials[0] = 1.5;
		
		paramRanges[1][0] = 0.0;
		paramRanges[1][1] = 3.0;
		paramInitials[1] = 0.0;
		
		// array of parameter display formats
		paramDisplayFormats = new DecimalFormat[2];
		paramDisplayFormats[0] = new DecimalFormat("0.0");
		paramDisplayFormats[1] = new DecimalFormat("0.0");
		
		// array of parameter labels
		paramLabels = new JLabel[2];
		paramLabels[0] = new JLabel("<html>x<sub>0</sub></html>");
		paramLabels[0].setForeground(Color.red);
		paramLabels[1] = new JLabel("<html>y<sub>0</sub></html>");
		paramLabels[1].setForeground(Color.blue);
	}

	@Override
	public int getN() {
		return 2;
	}

	@Override
	public double[] getInitialValue() {
		double[] ret = new double[2];
		// Starting at x = 2 at rest, the force is -12(2⁻⁵ - 2⁻¹¹) ≈ -0.37, pulling the particle
		// toward the minimum at x = 1.
		ret[0] = 2.;
		ret[1] = 0;
		return ret;
	}

	@Override
	public Matrix evaluate(double t, Matrix y) {
		Matrix yPrime = new Matrix(2,1);
		double p = Math.exp(-y.get(0, 0));
		yPrime.set(0, 0, y.get(1, 0));
		// The force is minus the derivative of evaluateE's potential and vanishes at x = 1, where
		// the energy is 1.2 - 3 = -1.8. At x = 0 the powers are infinite, so the position must
		// stay positive.
		yPrime.set(1, 0, -12.*(Math.pow(y.get(0, 0), -5)-Math.pow(y.get(0, 0), -11)));
		return yPrime;
	}

	@Override
	public double evaluateE(Matrix y) {
		return 1.2*Math.pow(y.get(0, 0), -10) - 3.*Math.pow(y.get(0, 0), -4) + .5*y.get(1, 0)*y.get(1, 0);
	}

	@Override
	public Matrix evaluateJ(double t, Matrix y) {
		Matrix J = new Matrix(2, 2);
		double p = Math.exp(-y.get(0, 0));
		J.set(0, 0, 0.0);
		J.set(0, 1, 1.0);

		// This is the derivative of the force with respect to position, taken term by term from
		// the powers -5 and -11.
		J.set(1, 0, -12.*(-5.*Math.pow(y.get(0, 0), -6)+11*Math.pow(y.get(0, 0), -12)));
		J.set(1, 1, 0.0);
		return J;
	}

	public String getHTMLEquation() {
		return null;
	}

}
