package bvps;

import java.awt.geom.Point2D;

import math.BasicODE;
import math.Function;

import ode.picard.GraphParameters;

/**
 * A two-point boundary value problem u'' = f(t, u, u') written as the first order system
 * y = (u, u'), so evaluate returns (u', u''). Its Context holds the boundary points and the
 * starting data of each solution method; the shooting, collocation, finite difference and
 * Galerkin modules list the problems of getBVPs in their combo boxes.
 */
public abstract class BVP extends BasicODE {

	/**
	 * One solution of the problem: the boundary points it passes through, the bracket of initial
	 * slopes the shooting method starts from, and the graph window of each module.
	 */
	public static class Context {
		private final Point2D start, end;
		private final double minSlope, maxSlope;
		private final GraphParameters shootGP, meshGP;

		/**
		 * shootGP is the window of the shooting module, whose shots stray further; meshGP that of
		 * the collocation, finite difference and Galerkin modules.
		 */
		public Context(Point2D start, Point2D end, double minSlope, double maxSlope,
				GraphParameters shootGP, GraphParameters meshGP) {
			this.start = start;
			this.end = end;
			this.minSlope = minSlope;
			this.maxSlope = maxSlope;
			this.shootGP = shootGP;
			this.meshGP = meshGP;
		}

		public Point2D getStartBoundaryPoint() {
			return start;
		}

		public Point2D getEndBoundaryPoint() {
			return end;
		}

		public double getMinInitialSlope() {
			return minSlope;
		}

		public double getMaxInitialSlope() {
			return maxSlope;
		}

		/** The window for the module named "shoot", "colloc", "findiff" or "galerkn". */
		public GraphParameters getGraphParameters(String module) {
			return "shoot".equals(module) ? shootGP : meshGP;
		}

		/** The collocation start guess: the straight line through both boundary points. */
		public Function getCStartGuess() {
			return new Function() {
				public double eval(double t) {
					return start.getY() + (end.getY() - start.getY()) * (t - start.getX())
							/ (end.getX() - start.getX());
				}
			};
		}

		/** The finite difference start guess: that line at n equally spaced interior points. */
		public double[] getFDStartGuess(int n) {
			Function line = getCStartGuess();
			double[] guess = new double[n];
			for (int i = 0; i < n; i++)
				guess[i] = line.eval(start.getX() + (i + 1) * (end.getX() - start.getX()) / (n + 1));
			return guess;
		}
	}

	private final Context[] contexts;
	private Context context;

	protected BVP(Context[] validContexts) {
		contexts = validContexts;
		context = validContexts[0];
	}

	/** New instances of every problem, for one module's combo box. */
	public static BVP[] getBVPs() {
		return new BVP[] { new DoubleFalls(), new ToughExp() };
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context c) {
		context = c;
	}

	public Context[] getValidContexts() {
		return contexts;
	}

	/** Returns u'' = f(t, u, u'). */
	protected abstract double secondDerivative(double t, double u, double du);

	public double[] evaluate(double t, double[] y) {
		return new double[] { y[1], secondDerivative(t, y[0], y[1]) };
	}

	public String toString() {
		return "<html>" + getHTMLEquation() + "</html>";
	}
}
