package integration.fda;

/**
 * One measured error of a finite-difference method: the method's index, the step h and the signed
 * error of the estimate.
 */
public class Point {

	/**
	 * The index into the list given to LogLogPanel.setMethods. The plot uses |error|.
	 */
	int method;
	double h;
	double error;

	public Point(int method, double h, double error) {
		this.method = method;
		this.h = h;
		this.error = error;
	}
}
