/*
 * Named, optionally labelled filled dot at a 3-D position. The contour view places it using only x
 * and y through SurfaceCanvas's conversions; other views project its SurfaceVertex to the screen.
 * Every constructor funnels into the six-argument one, which stores the pixel diameter in the
 * cartesian height, width and depth. Painting reads the height as the diameter.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class PointGraphicsObject extends GraphicsComponent {

	private Color pointColor;
	private String label;
	SurfaceCanvas plotCanvas;
	
	public PointGraphicsObject(double x, double y, double z, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName) {
		this(new SurfaceVertex(x,y,z), color, _plotCanvas, newPixelRadius, newName, null);
	}
	
	public PointGraphicsObject(double x, double y, double z, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName, String newLabel) {
		this(new SurfaceVertex(x,y,z), color, _plotCanvas, newPixelRadius, newName, newLabel);
	}
	
	public PointGraphicsObject(SurfaceVertex point, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName) {
		this(point, color, _plotCanvas, newPixelRadius, newName, null);
	}

	public PointGraphicsObject(SurfaceVertex point, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName, String newLabel) {
		super();
		label = newLabel;
		name = newName;
		plotCanvas = _plotCanvas;

		// NaN coordinates become 0 on the passed vertex itself, so the caller's SurfaceVertex is
		// altered too.
		if(Double.isNaN(point.x)) point.x = 0;
		if(Double.isNaN(point.y)) point.y = 0;
		if(Double.isNaN(point.z)) point.z = 0;

		setCartesianPoint(point);
		// A pixel radius of 4 gives a diameter of 8, stored in all three extent fields.
		double width = newPixelRadius * 2;
		setCartesianHeight(width);
		setCartesianWidth(width);
		setCartesianDepth(width);

		pointColor = color;
	}

	public void paintComponent(Graphics g, boolean contour) {

			Point screenPoint = null;

			if (contour) {

				screenPoint = new Point(SurfaceCanvas.contourConvertX(cartesianX),
						SurfaceCanvas.contourConvertY(cartesianY));
			} else {
				// the point is a SURFACEVERTEX, so we want to project the point to the 2d plane.
				screenPoint = cartesianPoint.projection();
			}
			Rectangle bounds = plotCanvas.getBounds();
			// Points more than 50 px outside the canvas are skipped: with width 400, x = 440 is
			// drawn and x = 460 is not.
			if (screenPoint.x >= -50 && screenPoint.x <= bounds.width + 50
					&& screenPoint.y >= -50
					&& screenPoint.y <= bounds.height + 50) {
				double width = cartesianHeight;
				double radius = width / 2.0;
				// The bounding box's top-left sits one radius up and left of the screen point,
				// which centers the dot on it.
				Ellipse2D.Double pointEllipse = new Ellipse2D.Double(
						screenPoint.x - radius, screenPoint.y - radius, width, width);
				
				// Assumes the supplied Graphics is a Graphics2D, as Swing normally passes.
				Graphics2D graphics2d = (Graphics2D)g;
				
				graphics2d.setColor(pointColor);
				graphics2d.fill(pointEllipse);
				
				if(label != null) {
					graphics2d.setFont(new Font("Courier",Font.PLAIN, 12));
					// The label starts half a radius left of the center, with its baseline 30 px
					// below it.
					Point2D.Double labelLocation = new Point2D.Double(screenPoint.x - radius/2.0, screenPoint.y + 30);
					graphics2d.drawString(label, (int)labelLocation.x, (int)labelLocation.y);
				}
				
				
			}
	}


}
