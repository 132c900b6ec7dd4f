/*
 * Named segment between two SurfaceVertex endpoints. In the contour view it is drawn through
 * SurfaceCanvas's x/y conversions, otherwise through each vertex's own projection to the screen.
 * Drawing goes through drawClippedLine, which pulls endpoints whose y lies beyond the canvas
 * height back along the line. It then sets a clip slightly larger than the canvas.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class LineGraphicsObject extends GraphicsComponent {
	private Color lineColor;
	private SurfaceVertex startPoint, endPoint;
	private SurfaceCanvas plotCanvas;

	public LineGraphicsObject(SurfaceVertex startVertex, SurfaceVertex endVertex, SurfaceCanvas canvas, Color color, String lineName) {
		name = lineName; // Name of line for later reference.
		// The vertices are stored by reference, so later changes to them move the drawn line.
		startPoint = startVertex;
		endPoint = endVertex;
		lineColor = color;
		plotCanvas = canvas;
	}
	
	public void paintComponent(Graphics graphics, boolean bl) {

		
			Point point = null;
			Point point2 = null;
			if(bl) {
				point = new Point(SurfaceCanvas.contourConvertX(startPoint.x), SurfaceCanvas.contourConvertY(startPoint.y));
				point2 = new Point(SurfaceCanvas.contourConvertX(endPoint.x), SurfaceCanvas.contourConvertY(endPoint.y));
			}
			else {
				point = startPoint.projection();
				point2 = endPoint.projection();
			}
			graphics.setColor(lineColor);
			drawClippedLine(graphics, point.x, point.y, point2.x, point2.y, plotCanvas.getBounds());

	}
	
	public static void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	public static void drawClippedLine(Graphics graphics, int x1, int y1, int x2, int y2, Rectangle rectangle) {
		
		int origX1 = x1;
		int origX2 = x2;
		int origY1 = y1;
		int origY2 = y2;
		// Pull far-off endpoints back towards the visible area along the line.
		if(Math.abs(y2) > rectangle.height) {
			double d = Math.abs((rectangle.height + 20.0D) / y2);
			y2 = (int)((double)y2 * d);
			x2 = (int)((double)(x2 - x1) / ((double)origY2 - (double)y1) * ((double)y2 - (double)y1)) + x1;
		}
		if(Math.abs(y1) > rectangle.height) {
			// Anchored at the original y1 and using the possibly adjusted second endpoint, x1
			// slides along the line by the same proportion.
			double d = Math.abs((rectangle.height + 20.0D) / y1);
			y1 = (int)((double)y1 * d);
			x1 = (int)((double)(x2 - x1) / ((double)y2 - (double)origY1) * ((double)y1 - (double)origY1)) + x1;
		}
		// The clip runs 50 px past the right and bottom edges and replaces any clip already set on
		// graphics.
		graphics.setClip(0, 0, rectangle.width + 50, rectangle.height + 50);
		drawLine(graphics, x1, y1, x2, y2);
	}
	
}
