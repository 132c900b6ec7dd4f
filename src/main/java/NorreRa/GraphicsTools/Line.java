/*
 * Polyline component that draws only in the contour view. Each stored point, in plot coordinates,
 * is converted to pixels with SurfaceCanvas's static contour conversions, and consecutive points
 * are joined in the line color. The constructors store the caller's point array itself, along with
 * the canvas and the color. paintComponent reads only the points and the color.
 */
package NorreRa.GraphicsTools;

import NorreRa.SurfaceCanvas;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;

public class Line extends GraphicsComponent {
	protected Point2D.Double[] cartesianPoints;

	protected Color lineColor;
	
	protected SurfaceCanvas plotCanvas;
	
	protected String label;

	private Point2D.Float labelLocation;
	
	private int lineWidth;
	
	private boolean lineWidthGiven = false;

	public Line(Point2D.Double[] linePoints, SurfaceCanvas plotPanel) {
		// Defaults the color to blue.
		this(linePoints, plotPanel, Color.blue);
	}
	
	public Line(Point2D.Double xyIntercept, double slope, Color color, SurfaceCanvas _plotCanvas, String _name, String _label) {
		
	}

	public Line(Point2D.Double p1, Point2D.Double p2, int _lineWidth, Color color, SurfaceCanvas _plotCanvas, String _name, String _label) {
		lineWidth = _lineWidth;
		lineWidthGiven = true;
		// The two endpoints are wrapped in a two-element array, so drawing produces a single
		// segment.
		Point2D.Double[] linePoints = new Point2D.Double[2];
		linePoints[0] = p1;
		linePoints[1] = p2;
		cartesianPoints = linePoints;
		plotCanvas = _plotCanvas;
		lineColor = color;
		name = _name;
		label = _label;
	}
	
	public Line(Point2D.Double[] linePoints, SurfaceCanvas plotPanel, Color color) {
		cartesianPoints = linePoints;
		plotCanvas = plotPanel;
		lineColor = color;
	}



	public void paintComponent(Graphics g, boolean contour) {
		// Only the contour view draws lines.
		if(contour) {
			// Each later point is joined to the previous endpoint, which then becomes the new
			// start: points A, B, C give segments A-B and B-C. A one-point array draws nothing,
			// and an empty array throws here.
			double startX = SurfaceCanvas.contourConvertX(cartesianPoints[0].x);
			double startY = SurfaceCanvas.contourConvertY(cartesianPoints[0].y);
			g.setColor(lineColor);
			for(int i = 1; i < cartesianPoints.length; i++) {
				double endX = SurfaceCanvas.contourConvertX(cartesianPoints[i].x);
				double endY = SurfaceCanvas.contourConvertY(cartesianPoints[i].y);
				g.drawLine((int)startX, (int)startY, (int)endX, (int)endY);
				startX = endX;
				startY = endY;
			}
		}
	}

	public void setLineColor(Color color) {
		lineColor = color;
	}
	
	public Color getLineColor() {
		return lineColor;
	}
	
}
