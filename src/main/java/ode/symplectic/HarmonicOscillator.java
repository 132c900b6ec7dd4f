/*
 * Defines the linear oscillator x' = y, y' = -x on a two-row column state. It supplies the
 * right-hand side, a constant Jacobian and the quantity (x² + y²)/2, which exact solutions keep
 * constant. The constructor sets the default plot window, time span, step size and two labelled
 * parameters with ranges and display formats.
 */
package ode.symplectic;

import Jama.Matrix;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class HarmonicOscillator extends PredPreyModel {
	
	public HarmonicOscillator()  {
		nParams = 2;
		finalTime = 20.;
		stepSize = 0.1;
		
		// default ranges
		minX = -3.0;
		maxX = 3.0;
		minY = -3.0;
		maxY = 3.0;
		
		
		// parameters
		paramRanges = new double[2][2];
		paramInitials = new double[2];
		
		paramRanges[0][0] = 0.0;
		paramRanges[0][1] = 40.0;
		paramInitials[0] = 5.0;
		
		paramRanges[1][0] = 0.0;
		paramRanges[1][1] = 40.0;
		paramInitials[1] = 0.0;
		
		// array of parameter display formats
		paramDisplayFormats = new DecimalFormat[2];
		paramDisplayFormats[0] = new DecimalFormat("#");
		paramDisplayFormats[1] = new DecimalFormat("#");
		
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
		// Starting at (1, 0), evaluateE gives 0.5, and the exact trajectory is the unit circle
		// around the origin.
		ret[0] = 1;
		ret[1] = 0;
		return ret;
	}

	@Override
	public Matrix evaluate(double t, Matrix y) {
		Matrix yPrime = new Matrix(2,1);
		yPrime.set(0, 0, y.get(1, 0));
		yPrime.set(1, 0, -y.get(0, 0));
		return yPrime;
	}

	@Override
	public double evaluateE(Matrix y) {
		return 0.5*y.get(0, 0)*y.get(0, 0) + .5*y.get(1, 0)*y.get(1, 0);
	}

	@Override
	public Matrix evaluateJ(double t, Matrix y) {
		// Because the field is linear, the Jacobian depends on neither t nor y: it is 1 above the
		// diagonal and -1 below it, with zeros on the diagonal.
		Matrix J = new Matrix(2, 2);
		J.set(0, 0, 0.0);
		J.set(0, 1, 1.0);
		J.set(1, 0, -1.0);
		J.set(1, 1, 0.0);
		return J;
	}

	public String getHTMLEquation() {
		return null;
	}

}
