/*
 * Models a unit-mass particle in the Morse potential (1 - e^(-x))², with the state ordered
 * (position, velocity). evaluate supplies the velocity and force, evaluateJ the Jacobian, and
 * evaluateE the total energy. The constructor sets the default window, time span, step size and
 * two starting-point parameters.
 */
package ode.symplectic;

import Jama.Matrix;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class MorseOscillator extends PredPreyModel {
	
	public MorseOscillator()  {
		nParams = 2;
		finalTime = 10.;
		stepSize = 0.1;
		
		// default ranges
		minX = -2.0;
		maxX = 2.0;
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
		// From x = 0.5 at rest, the energy is (1 - e^-0.5)² ≈ 0.155, below the limit of 1 reached
		// as x grows, so the motion stays bounded.
		ret[0] = 0.5;
		ret[1] = 0;
		return ret;
	}

	@Override
	public Matrix evaluate(double t, Matrix y) {
		Matrix yPrime = new Matrix(2,1);
		// p = e^(-x) is shared by both force factors. At x = 0, p is 1 and the force is zero,
		// which is the potential minimum.
		double p = Math.exp(-y.get(0, 0));
		yPrime.set(0, 0, y.get(1, 0));
		yPrime.set(1, 0, -2.*p*(1.-p));
		return yPrime;
	}

	@Override
	public double evaluateE(Matrix y) {
		return Math.pow(1. - Math.exp(-y.get(0, 0)), 2) + .5*y.get(1, 0)*y.get(1, 0);
	}

	@Override
	public Matrix evaluateJ(double t, Matrix y) {
		Matrix J = new Matrix(2, 2);
		double p = Math.exp(-y.get(0, 0));
		J.set(0, 0, 0.0);
		J.set(0, 1, 1.0);

		// This is the derivative of -2p(1 - p), using dp/dx = -p.
		J.set(1, 0, -2.*p*(2.*p-1.));
		J.set(1, 1, 0.0);
		return J;
	}

	public String getHTMLEquation() {
		return null;
	}

}
