package NorreRa;

import java.awt.geom.Point2D;

/**
 * This is thrown when an iterative solver does not converge within its iteration limit.
 */
public class ExcessiveIterationsException extends Exception {
	/**
	 * These are the points found before the limit was hit; the field stays null unless the
	 * three-argument constructor is used.
	 */
	public Point2D.Double[] pts;
	
	/*********************************************************************
	 * Constructor--does nothing
	 */
	public ExcessiveIterationsException() {
	}
	
	/*********************************************************************
	 * Constructor--does nothing except call the superclass constructor
	 */
	public ExcessiveIterationsException(String s) {
		super(s);
	}
	
	/*****************************************************************
	 * Constructor that carries the current found data points
	 */
	public ExcessiveIterationsException(String errorMsg, Point2D.Double[] points) {
		super(errorMsg);
		pts = points;
	}
}
