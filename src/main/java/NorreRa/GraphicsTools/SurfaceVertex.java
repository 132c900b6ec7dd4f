package NorreRa.GraphicsTools;

import NorreRa.Projector;

import java.awt.Point;

/**
 * A point of a plotted surface. x and y are normalized to -10..10; z is in the function's own
 * units and is scaled to -10..10 by the z range in force when the surface view is drawn.
 */
public class SurfaceVertex {

	/**
	 * These are shared by all vertices. projection() throws NullPointerException until
	 * setProjection has been called.
	 */
	private static Projector projector;
	private static double zmin = -10, zfactor = 1;

	public double x, y, z;

	public SurfaceVertex(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Sets the projector and z range that projection() uses. */
	public static void setProjection(Projector newProjector, double zMin, double zMax) {
		projector = newProjector;
		zmin = zMin;
		// Maps zMin..zMax onto -10..10. For 0..4 the factor is 5, so z = 4 gives 10. An empty or
		// inverted range leaves z unscaled.
		zfactor = zMax > zMin ? 20 / (zMax - zMin) : 1;
	}

	/** The screen point of this vertex in the surface view. */
	public Point projection() {
		return projector.project(x, y, (z - zmin) * zfactor - 10);
	}
}
