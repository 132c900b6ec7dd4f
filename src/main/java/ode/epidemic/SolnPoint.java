package ode.epidemic;

public class SolnPoint {
	
	private double t;
	private double[] y;
	
	/**
	 * Copies y so later changes to the caller's array do not alter this point; getY returns the
	 * internal array itself.
	 */
	SolnPoint(double t, double[] y) {
		this.t = t;
		this.y = new double[y.length];
		System.arraycopy(y, 0, this.y, 0, y.length);
	}
	
	/**
	 * @return	The <I>t</I> value ({@code x} in graphs) of the solution point(s)
	 */
	public double getT() {return t;}
	
	/**
	 * @return	The <I>y</I> value (or values) ({@code y} in graphs) of the solution point(s)
	 */
	public double[] getY() {return y;}
}
