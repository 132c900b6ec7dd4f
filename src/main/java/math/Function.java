/*
 * Real-valued function of one real variable, evaluated at t.
 */
package math;

public interface Function {
	public double eval(double t);
}
