package bvps;

import java.awt.geom.Point2D;

import ode.picard.GraphParameters;

/**
 * u'' = 100 u with u(0) = 1 and u(1) = e^-10, solved by e^(-10 t). A shot with initial slope s
 * misses by about 1100 (s + 10), since the growing solution e^(10 t) amplifies every error: the
 * tough case for shooting.
 */
public class ToughExp extends BVP {

	public ToughExp() {
		super(new Context[] { new Context(new Point2D.Double(0, 1), new Point2D.Double(1, Math.exp(-10)),
				-20, 0, new GraphParameters(0, 1, -0.5, 1.5), new GraphParameters(0, 1, -0.5, 1.5)) });
	}

	protected double secondDerivative(double t, double u, double du) {
		return 100 * u;
	}

	public String getHTMLEquation() {
		return "<nobr>u&nbsp;'' = 100 u</nobr>";
	}
}
