package bvps;

import java.awt.geom.Point2D;

import ode.picard.GraphParameters;

/**
 * u'' = 3/2 u^2 with u(0) = 4 and u(1) = 1. Two solutions fall from 4 to 1: 4/(1 + t)^2, with
 * initial slope -8, and one that first dips below zero, with initial slope near -35.9. The
 * context is the first; its slope bracket [-20, 0] holds that root for every order and step
 * count the shooting module offers.
 */
public class DoubleFalls extends BVP {

	public DoubleFalls() {
		super(new Context[] { new Context(new Point2D.Double(0, 4), new Point2D.Double(1, 1), -20, 0,
				new GraphParameters(0, 1, -5, 5), new GraphParameters(0, 1, -1, 5)) });
	}

	protected double secondDerivative(double t, double u, double du) {
		return 1.5 * u * u;
	}

	public String getHTMLEquation() {
		return "<nobr>u&nbsp;'' = 3/2 u<sup>2</sup></nobr>";
	}
}
