/*
 * Draws an outlined ellipse centered on a surface vertex and rotated about that center, sized in
 * plot units, with an optional label. All constructors funnel into the full one. It zeroes NaN
 * coordinates and stores width, height (depth copies width) and rotation. paintComponent maps the
 * center to pixels, then converts the stored size to pixels using the canvas ranges and contour
 * dimensions. It rotates the graphics about the center, strokes the ellipse, rotates back, and
 * then draws the label.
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

public class EllipseGraphicsObject extends GraphicsComponent
{
	
	private String label;
	private Color pointColor;
	private double pointRotation;

	
	SurfaceCanvas plotCanvas;
	
	public EllipseGraphicsObject(double x, double y, double z, Color color, SurfaceCanvas _plotCanvas, double width, double height, double rotation, String newName)
	{
		this(new SurfaceVertex(x,y,z),color, _plotCanvas, width, height, rotation, newName, null);
	}
	
	public EllipseGraphicsObject(double x, double y, double z, Color color, SurfaceCanvas _plotCanvas, double width, double height, double rotation, String newName, String newLabel)
	{
		this(new SurfaceVertex(x,y,z),color, _plotCanvas, width, height, rotation, newName, newLabel);
	}
	
	public EllipseGraphicsObject(SurfaceVertex point, Color color, SurfaceCanvas _plotCanvas, double width, double height, double rotation, String newName)
	{
		this(point, color, _plotCanvas, width, height, rotation, newName, null);
	}
	
	public EllipseGraphicsObject(SurfaceVertex point, Color color, SurfaceCanvas _plotCanvas, double width, double height, double rotation, String newName, String newLabel)
	{
		label = newLabel;
		name = newName;
		plotCanvas = _plotCanvas;
		// NaN coordinates are replaced inside the passed vertex, which the caller also sees.
		if(Double.isNaN(point.x)) point.x = 0;
		if(Double.isNaN(point.y)) point.y = 0;
		if(Double.isNaN(point.z)) point.z = 0;
		setCartesianPoint(point);
		setCartesianHeight(height);
		setCartesianWidth(width);
		setCartesianDepth(width);
		pointColor = color;
		// Rotation is passed unchanged to Graphics2D.rotate, so it is in radians.
		pointRotation = rotation;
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
			
			    double[] ranges = plotCanvas.getRanges();
			    // 20 divided by the span of each range pair converts plot units to canvas units
			    // before multiplying by the contour pixel size. Example: a first pair of 0 to 40
			    // gives factor_w 0.5, so a stored width of 4 becomes 2 × getContourWidth() pixels.
			    double factor_w = 20.0/(ranges[1] - ranges[0]);
			    double factor_h = 20.0/(ranges[3] - ranges[2]);
			    double width = (double)cartesianWidth*plotCanvas.getContourWidth()*factor_w;
				double height = (double)cartesianHeight*plotCanvas.getContourHeight()*factor_h;
				// Offsetting by half the width and height centers the ellipse's bounding box on
				// the screen point.
				Ellipse2D.Double pointEllipse = new Ellipse2D.Double(screenPoint.x - width/2.0, screenPoint.y - height/2.0, width, height);
				
				Graphics2D graphics2d = (Graphics2D) g;
				graphics2d.setColor(pointColor);
		        // Rotating about the screen center turns the ellipse in place rather than swinging
		        // it around the origin.
		        graphics2d.rotate(pointRotation, screenPoint.x, screenPoint.y);
		        graphics2d.draw(pointEllipse);
		        //Rotate back
		        graphics2d.rotate(-1.0*pointRotation, screenPoint.x, screenPoint.y);
		        if(label != null){
		        	graphics2d.setFont(new Font("Courier", Font.PLAIN, 12));
		        	// The label starts a quarter width left of center, with its baseline 30 pixels
		        	// below center.
		        	Point2D.Double labelLocation = new Point2D.Double(screenPoint.x - width/4.0, screenPoint.y + 30);
		        	graphics2d.drawString(label, (int)labelLocation.x, (int)labelLocation.y);
		        }
	}
}
