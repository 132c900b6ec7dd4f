/*
 * Gives the predator-prey system x' = x(y - 2), y' = y(1 - x), together with its Jacobian and the
 * quantity ln x - x + 2 ln y - y, which stays constant along exact solutions. The constructor sets
 * the plot window, time span, step size and two starting-value parameters bounded to the range 1
 * to 5.
 */
package ode.symplectic;

import Jama.Matrix;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JLabel;

public class LotkaVolterra extends PredPreyModel {

	private static final String HTML_ALPHA = "&#945;";
	private static final String HTML_BETA = "&#946;";

	public LotkaVolterra()  {
		nParams = 2;
		finalTime = 25.;
		stepSize = 0.04;

		// default ranges
		minX = -1.0;
		maxX = 8.0;
		minY = -1.0;
		maxY = 8.0;
		
		// parameters
		paramRanges = new double[2][2];
		paramInitials = new double[2];

		paramRanges[0][0] = 1.0;
		paramRanges[0][1] = 5.0;
		paramInitials[0] = 4.0;

		paramRanges[1][0] = 1.0;
		paramRanges[1][1] = 5.0;
		paramInitials[1] = 2.0;

		// array of parameter display formats
		paramDisplayFormats = new DecimalFormat[2];
		paramDisplayFormats[0] = new DecimalFormat("#");
		paramDisplayFormats[1] = new DecimalFormat("#");

		// array of parameter labels
		paramLabels = new JLabel[2];
		new JLabel();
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
		// The start (4, 2) matches paramInitials. The fixed point is (1, 2), where both
		// derivatives vanish.
		ret[0] = 4.;
		ret[1] = 2;
		return ret;
	}

	@Override
	public Matrix evaluate(double t, Matrix y) {
		Matrix yPrime = new Matrix(2,1);
		// Each rate is proportional to its own population, so a state with x = 0 or y = 0 stays on
		// that axis.
		yPrime.set(0, 0, y.get(0, 0)*(y.get(1, 0) - 2.));
		yPrime.set(1, 0, y.get(1, 0)*(1. - y.get(0, 0)));
		return yPrime;
	}

	@Override
	public double evaluateE(Matrix y) {
		// Differentiating in time and substituting evaluate's rates cancels every term, which is
		// why this quantity is conserved. It needs x > 0 and y > 0, since Math.log returns NaN for
		// negative arguments and -Infinity at zero.
		return Math.log(y.get(0, 0)) - y.get(0, 0) 
			+ 2.*Math.log(y.get(1, 0)) - y.get(1, 0);
	}

	@Override
	public Matrix evaluateJ(double t, Matrix y) {
		Matrix J = new Matrix(2, 2);
		// Row i holds the partial derivatives of rate i with respect to x and y, in that order.
		J.set(0, 0, y.get(1, 0) - 2.);
		J.set(0, 1, y.get(0, 0));
		J.set(1, 0, -y.get(1, 0));
		J.set(1, 1, 1. - y.get(0, 0));
		return J;
	}

	public String getHTMLEquation() {
		return null;
	}

}
