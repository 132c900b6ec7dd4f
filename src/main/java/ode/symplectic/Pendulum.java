/*
 * Models the undamped pendulum x' = y, y' = -sin x. evaluateJ gives its Jacobian and evaluateE the
 * energy 1 - cos x + y²/2. The constructor sets the default window, time span, step size and two
 * parameters, each limited to the range 0 to 1.
 */
package ode.symplectic;

import Jama.Matrix;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class Pendulum extends PredPreyModel {
	
	public Pendulum()  {
		nParams = 2;
		finalTime = 30.;
		stepSize = 0.1;
		
		// default ranges
		minX = -3.0;
		maxX = 3.0;
		minY = -3.0;
		maxY = 3.0;
		
		// These assignments overwrite the ±3 values just above, so the window in effect is ±2.5.
		minX = -2.5;
		maxX = 2.5;
		minY = -2.5;
		maxY = 2.5;
		
		// parameters
		paramRanges = new double[2][2];
		paramInitials = new double[2];
		
		paramRanges[0][0] = 0.0;
		paramRanges[0][1] = 1.0;
		paramInitials[0] = 0.5;
		
		paramRanges[1][0] = 0.0;
		paramRanges[1][1] = 1.0;
		paramInitials[1] = 0.5;
		
		// array of parameter display formats
		paramDisplayFormats = new DecimalFormat[2];
		paramDisplayFormats[0] = new DecimalFormat("0.00");
		paramDisplayFormats[1] = new DecimalFormat("0.00");
		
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
		// Released from x = 1 at rest, the energy is 1 - cos 1 ≈ 0.46, below the value of 2 at the
		// upright position, so the pendulum swings back and forth rather than rotating over the
		// top.
		ret[0] = 1;
		ret[1] = 0;
		return ret;
	}

	@Override
	public Matrix evaluate(double t, Matrix y) {
		Matrix yPrime = new Matrix(2,1);
		double p = Math.exp(-y.get(0, 0));
		yPrime.set(0, 0, y.get(1, 0));
		// For small x this is close to -x, the harmonic oscillator's force.
		yPrime.set(1, 0, -1.*Math.sin(y.get(0, 0)));
		return yPrime;
	}

	@Override
	public double evaluateE(Matrix y) {
		return 1. - Math.cos(y.get(0, 0)) + .5*y.get(1, 0)*y.get(1, 0);
	}

	@Override
	public Matrix evaluateJ(double t, Matrix y) {
		Matrix J = new Matrix(2, 2);
		J.set(0, 0, 0.0);
		J.set(0, 1, 1.0);

		// Only the force depends on position, so the single varying entry is -cos x.
		J.set(1, 0, -Math.cos(y.get(0, 0)));
		J.set(1, 1, 0.0);
		return J;
	}

	public String getHTMLEquation() {
		return null;
	}

}
