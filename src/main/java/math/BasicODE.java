package math;

/**
 * An ordinary differential equation y' = f(t, y) for a state vector y. Subclasses give the right
 * hand side and its HTML form, and may give the exact solution of an initial value problem.
 */
public abstract class BasicODE {

	public BasicODE() {}

	/**
	 * Returns y' = f(t, y); the array has the length of y.
	 */
	public abstract double[] evaluate(double t, double[] y);

	/**
	 * Returns the equation as HTML, for example "y' = y".
	 */
	public abstract String getHTMLEquation();

	/**
	 * Returns the exact solution through y(t0) = y0, one Function per component of y, or null
	 * when this ODE has no closed-form solution.
	 */
	public Function[] getIVPSolution(double t0, double[] y0) {
		// The default null means no exact solution, so callers must check for it before plotting
		// one.
		return null;
	}
}
