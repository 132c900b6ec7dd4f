package NorreRa;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Perspective projection of the cube -10..10 in x, y and z onto a screen area. The view turns
 * about the z axis by the rotation angle and looks down at the elevation angle (degrees).
 */
public class Projector {

	/**
	 * Angles are in degrees. update() caches their sines and cosines, so the distance and zoom
	 * setters do not call it.
	 */
	private double distance = 70, elevation = 30, rotation = 30, zoom = 1;
	private double sinE, cosE, sinR, cosR;
	private Rectangle area = new Rectangle(0, 0, 400, 400);

	public Projector() {
		update();
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setElevationAngle(double angle) {
		elevation = angle;
		update();
	}

	public void setRotationAngle(double angle) {
		rotation = angle;
		update();
	}

	public double getRotationAngle() {
		return rotation;
	}

	public void setZoomFactor(double factor) {
		zoom = factor;
	}

	public void setProjectionArea(Rectangle area) {
		this.area = area;
	}

	private void update() {
		sinE = Math.sin(Math.toRadians(elevation));
		cosE = Math.cos(Math.toRadians(elevation));
		sinR = Math.sin(Math.toRadians(rotation));
		cosR = Math.cos(Math.toRadians(rotation));
	}

	/** Distance of the point from the viewer along the line of sight; larger is farther. */
	public double depth(double x, double y, double z) {
		double yr = x * sinR + y * cosR;
		// This is the same expression as the divisor in project(), so sorting by it agrees with
		// the perspective drawn.
		return distance + yr * cosE - z * sinE;
	}

	public Point project(double x, double y, double z) {
		double xr = x * cosR - y * sinR;
		double yr = x * sinR + y * cosR;
		double up = z * cosE + yr * sinE;
		// For example, on a 400x400 area at zoom 1, a point at depth equal to distance gets 10
		// pixels per unit, so the -10..10 cube spans 200 pixels. The max keeps the divisor
		// positive for points at or behind the viewer.
		double scale = zoom * Math.min(area.width, area.height) / 40.0 * distance
				/ Math.max(1e-6, distance + yr * cosE - z * sinE);
		// Screen rows grow downward, hence the minus for up.
		return new Point(area.x + area.width / 2 + (int) Math.round(xr * scale),
				area.y + area.height / 2 - (int) Math.round(up * scale));
	}
}
