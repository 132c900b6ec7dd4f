/*
 * Draws a straight arrow between two surface vertices. paintComponent maps both vertices to
 * pixels, using the canvas's static contour converters in contour mode and each vertex's own
 * projection otherwise. It sets the arrow color and passes the pixel coordinates to
 * drawClippedArrow. That method pulls endpoints lying vertically far outside the plot back along
 * the line and sets a clip, then drawArrow strokes the shaft and a two-stroke head.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class ArrowGraphicsObject extends GraphicsComponent
{
	private boolean fillArrow;
	private SurfaceVertex startPoint, endPoint;
	private Color arrowColor;
	
	private SurfaceCanvas plotCanvas;
	
	public ArrowGraphicsObject(SurfaceVertex _startPoint, SurfaceVertex _endPoint, SurfaceCanvas _plotCanvas, Color color, String newName)
	{
		// Delegates with the filled flag set to false.
		this(_startPoint, _endPoint, _plotCanvas, color, newName, false);
	}
	
	public ArrowGraphicsObject(SurfaceVertex _startPoint, SurfaceVertex _endPoint, SurfaceCanvas _plotCanvas, Color color, String newName, boolean filled)
	{
		name = newName;
		fillArrow = filled;
		startPoint = _startPoint;
		endPoint = _endPoint;
		arrowColor = color;
		plotCanvas = _plotCanvas;
	}
	
	@Override
	public void paintComponent(Graphics g, boolean contour)
	{
			Point screenStartPoint = null;
			Point screenEndPoint = null;
			
			if(contour)
			{
				screenStartPoint = new Point(SurfaceCanvas.contourConvertX(startPoint.x), SurfaceCanvas.contourConvertY(startPoint.y));
				screenEndPoint = new Point(SurfaceCanvas.contourConvertX(endPoint.x), SurfaceCanvas.contourConvertY(endPoint.y));
			}
			else
			{
				screenStartPoint = startPoint.projection();
				screenEndPoint = endPoint.projection();
			}
			g.setColor(arrowColor);
			drawClippedArrow(g, screenStartPoint.x, screenStartPoint.y, screenEndPoint.x, screenEndPoint.y,  plotCanvas.getBounds());
	}
	
	public static void drawArrow(Graphics g,int x1, int y1, int x2, int y2)
	{
		// atan of the slope only yields angles in (-pi/2, pi/2), so pi is added when the arrow
		// runs rightward so the head strokes lean back toward the start. Example: (0,0) to (10,0)
		// turns angle 0 into pi, and the strokes end at (1,-2) and (1,2). For a vertical arrow the
		// division gives an infinity and atan gives ±pi/2.
		double angle = Math.atan((float)((double)(y1 - y2)/(x1 - x2)));
	    if (x1 < x2)
	      angle += Math.PI;
	    
	    g.drawLine(x1, y1, x2, y2);// draw line
	    // Each head stroke is 10 pixels long, 0.3 radians to either side of the direction pointing
	    // back along the shaft.
	    g.drawLine(x2, y2, x2 + (int) (10 * Math.cos(angle + .3)), y2
	    	        + (int) (10 * Math.sin(angle + .3)));// draw arrowhead
	    g.drawLine(x2, y2, x2 + (int) (10 * Math.cos(angle - .3)), y2
	    	        + (int) (10 * Math.sin(angle - .3)));
	}
	
	/**
	 * Takes a set of start and end pixel coordinates, and draws an arrow. However,
	 * if either point lies vertically outside the bounds of the plot, it is moved
	 * along the line to be just off screen.
	 */
	public static void drawClippedArrow(Graphics g,int x1, int y1, int x2, int y2, Rectangle bounds)
	{
		// The unclipped values are kept so each interpolation below uses the slope of the original
		// line.
		int oldx1 = x1;
		int oldx2 = x2;
		int oldy1 = y1;
		int oldy2 = y2;
		//Check x2,y2
		if(Math.abs(y2) > bounds.height)
		{
			// Scales y2 toward 0 so that |y2| becomes bounds.height + 20, just past the visible
			// height. Example: height 400 and y2 1000 give factor 0.42 and y2 420.
			double scaleFactor = Math.abs((bounds.height + 20.0)/(y2));
			y2 = (int)((y2) * scaleFactor);
			// Slides x2 along the original line to match the new y2.
			x2 = (int)(((double)(x2-x1)/(double)(oldy2-y1)) * (y2-y1)) + x1;
		}
		//Check x1,y1
		if(Math.abs(y1) > bounds.height)
		{
			double scaleFactor = Math.abs((bounds.height + 20.0)/(y1));
			y1 = (int)((y1) * scaleFactor);
			// The slope here comes from the possibly moved end point and the unmoved start, which
			// lie on the same line.
			x1 = (int)(((double)(x2-x1)/(double)(y2-oldy1)) * (y1-oldy1)) + x1;
		}
		// The clip reaches 50 pixels past the bounds, so a positive clipped y of height + 20 still
		// falls inside it. The clip stays set on g after this method returns.
		g.setClip(0, 0, bounds.width + 50, bounds.height + 50);
		drawArrow(g, x1, y1, x2, y2);
	}

}
