package ode.findiff;

public class DifferenceApprox {
	/**
	 * Estimates the <i>n</i>th derivative of the <i>k</i>th element on a set of data points
	 * using finite differences approximation.
	 * 
	 * @param deriv the order of the derivative.
	 * @param order the order of accuracy of the approximation.
	 * @param index the index of the value that is being approximated.
	 * @param h the spacing between the data points.
	 * @param iVal the starting value.
	 * @param xVals the finite array of values.
	 * @param fVal the ending value.
	 * @return the estimate of the derivative
	 */
	public static double estimate(
		  int deriv,
		  int order, 
		  int index,
		  double h,
		  double iVal, 
		  double[] xVals, 
		  double fVal) {
		// The two boundary values count as points, so three unknowns give five points.
		int totalPoints = xVals.length + 2;
		int pointsNeeded = deriv + order;
		// Returns NaN when the grid holds fewer points than the stencil needs.
		if (pointsNeeded > totalPoints) { return Double.NaN; }
		index++; // thinks of index=0 as the start value as opposed to first value
		// Centres the stencil on the point, e.g. index 2 with four points starts at 0.
		int startIndex = index - pointsNeeded/2;
		// An even stencil cannot be centred, so in the lower half it leans one point right.
		if (pointsNeeded % 2 == 0 && index < totalPoints/2) { startIndex++; }
		if (startIndex<0) { startIndex = 0; }
		// Shifts the stencil left until it ends at or before the last boundary point.
		while (startIndex+pointsNeeded>totalPoints) { startIndex--; }
		int offset = index - startIndex;
		// Weights built by a Fornberg-style recurrence: c[i][j][k] is the weight of point j for
		// derivative k using the first i+1 stencil points.
		double[][][] c = new double[pointsNeeded][pointsNeeded][deriv+1];
		for (int i=0;i<pointsNeeded;i++) {
			for (int j=0;j<pointsNeeded;j++) {
				for (int k=0;k<deriv+1;k++) {
					c[i][j][k] = 0;
				}
			}
		}
		c[0][0][0] = 1.0;
		double alpha = 1.0;
		for (int i=1;i<pointsNeeded;i++) {
			double beta = 1.0;
			int j;
			for (j=0;j<i;j++) {
				beta = beta*h*(i-j);
				c[i][j][0] = h*(i-offset)*c[i-1][j][0]/(h*(i-j));
				for (int k=1;k<=Math.min(i, deriv);k++) {
					c[i][j][k] = (h*(i-offset)*c[i-1][j][k]-k*c[i-1][j][k-1])/(h*(i-j));
				}
			}
			// After the loop j equals i, so this fills the weight of the newly added point.
			c[i][j][0] = alpha*h*(offset+1-i)*c[i-1][j-1][0]/beta;
			for (int k=1;k<=Math.min(i,deriv);k++) {
				c[i][j][k] = alpha*(k*c[i-1][j-1][k-1]-h*(i-1-offset)*c[i-1][j-1][k])/beta;
			}
			alpha = beta;
		}
		double result = 0;
		for (int z=startIndex;z<startIndex+pointsNeeded;z++) {
			double term = c[pointsNeeded-1][z-startIndex][deriv];
			// Stencil positions 0 and totalPoints-1 are the boundary values, not entries of xVals.
			if (z == 0) { term *= iVal; }
			else if (z == totalPoints-1) { term *= fVal; }
			else { term *= xVals[z-1]; }
			result += term;
		}
		return result;
	}
}
