package ode.trapezoid;

import java.awt.geom.Point2D;

import ode.backeulr.BackEulr;

/**
 * The trapezoid method, a step at a time, on the problems of backward Euler. Its step leads to
 * the point (t + h, Y) with Y = y + h/2 (f(t, y) + f(t + h, Y)), which the user solves by
 * Newton's method with the Iterate button, as in backward Euler.
 */
public class Trapezoid extends BackEulr {

	/** y + h/2 (f(t, y) + f(t + h, Y)) - Y, which is zero when Y solves the trapezoid equation. */
	protected double residual() {
		Point2D last = lastPoint();
		// The step size is recovered as the distance from the last point to the hypothetical one.
		double h = hypPoint.getX() - last.getX();
		return last.getY() + h / 2 * (diffOde.evaluate(last.getX(), new double[] {last.getY()})[0]
			+ diffOde.evaluate(hypPoint.getX(), new double[] {hypPoint.getY()})[0]) - hypPoint.getY();
	}

	/** The residual's derivative in Y, h/2 f_y(t + h, Y) - 1. */
	protected double residualDerivative() {
		double h = hypPoint.getX() - lastPoint().getX();
		// f(t, y) does not depend on Y, so only half of backward Euler's h f_y term remains.
		return h / 2 * diffOde.getDerivative(hypPoint.getX()).eval(hypPoint.getY()) - 1;
	}
}
