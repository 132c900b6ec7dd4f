/*
 * Draws a fixed-pixel-size outlined circle around one surface vertex, with an optional text label
 * beneath it. All constructors funnel into the full one. That constructor zeroes NaN coordinates,
 * stores the vertex as the component's point, and records the diameter as height, width and depth.
 * paintComponent maps the point to pixels in contour or projected mode and strokes a circle
 * centered there, reading the diameter back from the height.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class CircleGraphicsObject extends GraphicsComponent
{
	private String label;
	private Color pointColor;
	
	SurfaceCanvas plotCanvas;
	
	public CircleGraphicsObject(double x, double y, double z, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName)
	{
		// A null label means paintComponent draws no text.
		this(new SurfaceVertex(x,y,z),color, _plotCanvas, newPixelRadius, newName, null);
	}
	
	public CircleGraphicsObject(double x, double y, double z, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName, String newLabel)
	{
		this(new SurfaceVertex(x,y,z),color, _plotCanvas, newPixelRadius, newName, newLabel);
	}
	
	public CircleGraphicsObject(SurfaceVertex point, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName)
	{
		this(point, color, _plotCanvas, newPixelRadius, newName, null);
	}
	
	public CircleGraphicsObject(SurfaceVertex point, Color color, SurfaceCanvas _plotCanvas, int newPixelRadius, String newName, String newLabel)
	{
		label = newLabel;
		name = newName;
		plotCanvas = _plotCanvas;
		// NaN coordinates are replaced inside the passed vertex itself, so the caller's object
		// changes too.
		if(Double.isNaN(point.x)) point.x = 0;
		if(Double.isNaN(point.y)) point.y = 0;
		if(Double.isNaN(point.z)) point.z = 0;
		setCartesianPoint(point);
		// Radius 5 gives a stored diameter of 10 in all three extents.
		double width = 2*newPixelRadius;
		setCartesianHeight(width);
		setCartesianWidth(width);
		setCartesianDepth(width);
		pointColor = color;
	}
	
	@Override
	public void paintComponent(Graphics g, boolean contour)
	{
			Point screenPoint = null;
			if(contour)
			{
				screenPoint = new Point(SurfaceCanvas.contourConvertX(cartesianX), SurfaceCanvas.contourConvertY(cartesianY));
			}
			else
			{
				screenPoint = cartesianPoint.projection();
			}
			// The height holds the diameter in pixels, not plot units, so the circle keeps its
			// size at any zoom. For example, height 10 spans the screen point ±5.
			double width = (double)cartesianHeight;
			double radius = width/2.0;
			Ellipse2D.Double pointEllipse = new Ellipse2D.Double(screenPoint.x - radius, screenPoint.y - radius, width, width);
			
			// The cast requires the Graphics passed in to be a Graphics2D.
			Graphics2D graphics2d = (Graphics2D) g;
			graphics2d.setColor(pointColor);
	        graphics2d.draw(pointEllipse);
	        if(label != null)
	        {
	        	graphics2d.setFont(new Font("Courier", Font.PLAIN, 12));
	        	// The label starts a quarter diameter left of center, and its baseline sits 30
	        	// pixels below center.
	        	Point2D.Double labelLocation = new Point2D.Double(screenPoint.x - radius/2.0, screenPoint.y + 30);
	        	graphics2d.drawString(label, (int)labelLocation.x, (int)labelLocation.y);
	        }
	}

}
