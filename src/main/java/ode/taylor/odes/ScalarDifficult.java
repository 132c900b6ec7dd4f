/*
 * Models the scalar equation y' = 4(t − t³)y² and supplies its exact solution as a differentiable
 * function that also reports where it blows up. evaluate gives the slope for the single state
 * component. getIVPSolution folds the initial point into the constant c of 1/(t⁴ − 2t² + c). The
 * resulting solution object hands out derivatives of orders one to four, and each derivative reads
 * the same c and pole array as the solution that created it.
 */
package ode.taylor.odes;

import math.BasicODE;
import math.Function;

import ode.taylor.GraphicsField;

/**
 * An example of a scalar IVP whose solution may have discontinuities.
 * <p>y ' = 4(t - t<sup>3</sup>)y<sup>2</sup></p>
 */
public class ScalarDifficult extends BasicODE
{
	public double[] evaluate(double t, double[] state)
	{
		if (state == null || state.length != 1)
			throw new IllegalArgumentException("y must be an array of size one.");

		double[] returnArray = new double[1];
		// Since −4(t² − 1)t equals 4(t − t³), this is the same right-hand side as the HTML form.
		returnArray[0] = -4.0 * (t * t - 1) * t * state[0] * state[0];
		return returnArray;
	}

	public String getHTMLEquation()
	{
		return "<nobr>y&nbsp;' = 4(t - t<sup>3</sup>)y<sup>2</sup></nobr>";
	}

	public Function[] getIVPSolution(double initialTime, double[] initialState)
	{        
        if (initialState == null || initialState.length != 1)
            throw new IllegalArgumentException("yZero must be an array of size one.");

		Function[] returnArray = new Function[1];
		// Chosen so that f(t0) = y0: substituting gives 1/(t0⁴ − 2t0² + 1/y0 − t0⁴ + 2t0²) = y0.
		// Example: t0 = 1, y0 = 1 gives c = 2. For a positive zero y0 the division yields
		// infinity, c exceeds 1, and eval returns 0 everywhere.
		double c = 1.0 / initialState[0] - (initialTime * initialTime - 2) * initialTime * initialTime;
		returnArray[0] = new DifficultFunction(c);
		return returnArray;
	}

	/**
	 * Represents a function of then form f(t) = 1 / (t<sup>4</sup> - 2*t<sup>2</sup> + c).
	 */
	private static class DifficultFunction implements GraphicsField.Discontinuous, DiffIVPSolution
	{
		private DifficultFunction(double c)
		{
			this.c = c;
			// Poles are where t⁴ − 2t² + c = 0, i.e. t² = 1 ± √(1 − c). With c > 1 there is no
			// real root, so the array is empty.
			if (this.c > 1)
				discontinuities = new double[0];
			else
			{
				double firstRoot = Math.sqrt(1 - this.c);
				// firstRoot > 1 means c < 0, so 1 − firstRoot is negative and only t² = 1 +
				// firstRoot gives real poles.
				if (firstRoot > 1)
				{
					discontinuities = new double[2];
					discontinuities[1] = Math.sqrt(1 + firstRoot);
					discontinuities[0] = -1.0 * discontinuities[1];
				}
				else
				{
					// The four poles are stored in ascending order. Example: c = 0.75 gives
					// firstRoot = 0.5 and poles ±√1.5 and ±√0.5. At c = 1 firstRoot is 0, so ±1
					// each appear twice.
					discontinuities = new double[4];
					discontinuities[3] = Math.sqrt(1 + firstRoot);
					discontinuities[2] = Math.sqrt(1 - firstRoot);
					discontinuities[1] = -1.0 * discontinuities[2];
					discontinuities[0] = -1.0 * discontinuities[3];
				}  
			}
		}
		public double eval(double t)
		{
			return 1.0 / ((t * t - 2) * t * t + c);
		}
		public Function getDerivative(int n)
		{
			// Orders above four are refused because DifficultFunctionDeriv only has closed forms
			// for orders 1 to 4.
			if (n <= 0 || n > 4)
				throw new IllegalArgumentException("n must be greater than zero and less than or equal to four");

			return new DifficultFunctionDeriv(n);
		}
		public double[] getDiscontinuities()
		{
			return discontinuities;
		}        
		/**
		 * c and discontinuities are read directly by the inner derivative class, so every
		 * derivative returns this same array reference.
		 */
		double c;
		double[] discontinuities;

		/**
		 * Represents a derivative of an instance of DifficultFuntion.
		 */
		private class DifficultFunctionDeriv implements GraphicsField.Discontinuous, Function
		{
			private DifficultFunctionDeriv(int n)
			{
				deg = n;
			}
			public double eval(double t)
			{
				double tSq = t * t;
				switch (deg)
				{
				case 1:
					// Each case is the n-th derivative written as a polynomial over D^(n+1), where
					// D = t⁴ − 2t² + c, with both parts expanded in t² and evaluated by Horner's
					// rule. Here the result is −D'/D² with D' = 4t(t² − 1).
					return -4 * (tSq - 1) * t / ((((tSq - 4) * tSq + (2 * c + 4)) * tSq - 4 * c) * tSq + c * c);
				case 2:
					return 4 * (((5 * tSq - 9) * tSq - (3 * c - 6)) * tSq + c) / ((((((tSq - 6) * tSq + (3 * c + 12)) * tSq - (12 * c + 8)) * tSq + (3 * c + 12) * c) * tSq - 6 * c * c) * tSq + c * c * c);
				case 3:
					return -24 * ((((5 * tSq - 12) * tSq - (10 * c - 16)) * tSq + (12 * c - 8)) * tSq + (c - 4) * c) * t / ((((((((tSq - 8) * tSq + (4 * c + 24)) * tSq - (24 * c + 32)) * tSq + ((6 * c + 48) * c + 16)) * tSq - (24 * c + 32) * c) * tSq + (4 * c + 24) * c * c) * tSq - 8 * c * c * c) * tSq + c * c * c * c);
				case 4:
					return 24 * ((((((35 * tSq - 98) * tSq - (155 * c - 200)) * tSq + (300 * c - 200)) * tSq + (65 * c - 260) * c + 80) * tSq - (50 * c - 80) * c) * tSq - (1 * c - 4) * c * c) / ((((((((((tSq - 10) * tSq + (5 * c + 40)) * tSq - (40 * c + 80)) * tSq + ((10 * c + 120) * c + 80)) * tSq - ((60 * c + 160) * c + 32)) * tSq + ((10 * c + 120) * c + 80) * c) * tSq - (40 * c + 80) * c * c) * tSq + (5 * c + 40) * c * c * c) * tSq - 10 * c * c * c * c) * tSq + c * c * c * c * c);
				}
				// This line is not reached through getDerivative, which only builds degrees 1 to
				// 4.
				return Double.NaN;
			}
			public double[] getDiscontinuities()
			{
				return discontinuities;
			}
			private int deg;
		}
	}
}
