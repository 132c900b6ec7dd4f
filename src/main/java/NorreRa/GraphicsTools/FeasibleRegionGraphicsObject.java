/*
 * Shades a region on the contour plot cut out by linear constraints, where each row of A with the
 * matching entry of b defines a line. paintComponent first fills the whole x/y input rectangle
 * with the region color. In contour mode it then, for each constraint, finds where the line
 * crosses the rectangle's edges and paints white over the part on one side, chosen from the signs
 * of the row. Only the area on the other side of every line keeps the color. Finally it hands each
 * crossing segment to the panel as a named line, once per object.
 */
package NorreRa.GraphicsTools;

import NorreRa.ContourPanel;
import NorreRa.SurfaceCanvas;

import NonlinearParser.SyntaxException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.util.Vector;

public class FeasibleRegionGraphicsObject extends GraphicsComponent
{
	private boolean fillArrow;
	/**
	 * A holds one row of two coefficients per constraint. The paint loop runs over b.length rows,
	 * and lineColor is indexed the same way.
	 */
	private double[][] A;
	private double[] b;
	private Color regionColor;
	private Color[] lineColor;
	
	private SurfaceCanvas plotCanvas;
	private ContourPanel plotPanel;
	
	/**
	 * Set after the constraint lines are first handed to the panel. It blocks adding them again on
	 * later repaints.
	 */
	private boolean hasDrawn = false;
	
	public FeasibleRegionGraphicsObject(double[][] _A, double[] _b, SurfaceCanvas _plotCanvas, ContourPanel _plotPanel, Color _regionColor,
			Color[] _lineColor, String newName)
	{
		A = _A;
		b = _b;
		name = newName;
		regionColor = _regionColor;
		lineColor = _lineColor;
		plotCanvas = _plotCanvas;
		plotPanel = _plotPanel;
		
		GraphicsComponent line;
		// Loops until the canvas returns null for this name, so every object already registered
		// under it is removed.
		while((line = plotCanvas.getGraphicsObject(name)) != null)
		{
			plotCanvas.removeGraphicsObject(name);
		}
		
	}
	
	/**
	 * Centers x on the midpoint of xMin..xMax and scales by 20 over the canvas range span.
	 * Example: xMin 0, xMax 10 and range 0..10 map x=10 to (10-5)*20/10 = 10.
	 */
	public double scaleX(double x, double xMin, double xMax)
	{
		double[] ranges = plotCanvas.getRanges();
		return (x - (xMin+xMax)/2)*20/(ranges[1] - ranges[0]);
	}
	
	public double scaleY(double y, double yMin, double yMax)
	{
		double[] ranges = plotCanvas.getRanges();
		return (y - (yMin+yMax)/2)*20/(ranges[3] - ranges[2]);
	}
	
	@Override
	public void paintComponent(Graphics g, boolean contour)
	{
			double xMin = 0.0, xMax = 0.0, yMin = 0.0, yMax = 0.0;
			int coordxMin = 0, coordxMax = 0, coordyMin = 0, coordyMax = 0;
			// If reading the bounds throws, the trace is printed and any value not yet read stays
			// 0.
			try {
				xMin = plotPanel.inputPanel.get_xMin();
				xMax = plotPanel.inputPanel.get_xMax();
				yMin = plotPanel.inputPanel.get_yMin();
				yMax = plotPanel.inputPanel.get_yMax();
				coordxMin = SurfaceCanvas.contourConvertX(scaleX(xMin, xMin, xMax));
				coordxMax = SurfaceCanvas.contourConvertX(scaleX(xMax, xMin, xMax));
				coordyMin = SurfaceCanvas.contourConvertY(scaleY(yMin, yMin, yMax));
				coordyMax = SurfaceCanvas.contourConvertY(scaleY(yMax, yMin, yMax));
			} catch (SyntaxException e) {
				e.printStackTrace();
			}
			int width = coordxMax - coordxMin;
			// The rectangle's top edge is coordyMax and its height is coordyMin − coordyMax, so
			// larger y must map to smaller pixel rows.
			int height = coordyMin - coordyMax;
			g.setColor(regionColor);
			g.fillRect(coordxMin, coordyMax, width, height);
		
			  if(contour)
			    {
				int n = b.length;
				// The plot-coordinate endpoints kept here are reused after the loop when the lines
				// are handed to the panel.
				Point2D.Double[][] pos = new Point2D.Double[n][2]; //store the endpoints for each line segment
				for(int i = 0; i < n; i++)
				{
					// judge1 and judge2 are the x values where the line meets y=yMin and y=yMax.
					// judge3 and judge4 are the y values at x=xMin and x=xMax. Each pair stays 0
					// when its divisor is 0, so the checks below also test that coefficient.
					double judge1 = 0.0, judge2 = 0.0, judge3 = 0.0, judge4 = 0.0;
					if(A[i][0] != 0)
					{
						judge1 = (b[i]-yMin*A[i][1])/A[i][0];
						judge2 = (b[i]-yMax*A[i][1])/A[i][0];
					}
					if(A[i][1] != 0)
					{
						judge3 = (b[i]-xMin*A[i][0])/A[i][1];
						judge4 = (b[i]-xMax*A[i][0])/A[i][1];
					}
					int index = 0;
					// The flags record which edges supplied endpoints: B bottom, H top, L left, R
					// right.
					Boolean B = false, H = false, L = false, R = false;
					//draw the line segment inside the feasible region for each constraint equation.
					//pos is the list which stores two points belongs to each line segment.

					//Find Bottom
					if(A[i][0] != 0 && judge1 > xMin && judge1 < xMax )
					{
					    B = true;
						//Point belongs to the segment is inside the feasible region, store its coordinate in pos. Same as the rest for 3 .
						pos[i][index++] = new Point2D.Double((b[i]-yMin*A[i][1])/A[i][0], yMin);
					}
					//Find Top
					if(index < 2 && A[i][0] != 0 && judge2 < xMax && judge2 > xMin)
					{
					    // index < 2 stops a third crossing, such as a line through a corner, from
					    // overrunning the two slots.
					    H = true;
						pos[i][index++] = new Point2D.Double((b[i]-yMax*A[i][1])/A[i][0], yMax);
					}
					//Find Left
					if(index < 2 && A[i][1] != 0 && judge3 <= yMax && judge3 >= yMin)
					{
					    L = true;
						pos[i][index++] = new Point2D.Double(xMin, (b[i]-xMin*A[i][0])/A[i][1]);
					}
					//Find Right
					while(index < 2)
					{
					    // The right edge is taken without a range check to fill whatever slots
					    // remain. If no earlier edge matched, both endpoints are the same
					    // right-edge point.
					    R = true;
						pos[i][index++] = new Point2D.Double(xMax, (b[i]-xMax*A[i][0])/A[i][1]);
					}
					
					// Polygon vertices: the two crossing points, then the plot corners on the side
					// to be whitened.
					Vector<Integer> X = new Vector<Integer>();
					Vector<Integer> Y = new Vector<Integer>();
					X.add(SurfaceCanvas.contourConvertX(scaleX(pos[i][0].getX(), xMin, xMax)));
					X.add(SurfaceCanvas.contourConvertX(scaleX(pos[i][1].getX(), xMin, xMax)));
					Y.add(SurfaceCanvas.contourConvertY(scaleY(pos[i][0].getY(), yMin, yMax)));
					Y.add(SurfaceCanvas.contourConvertY(scaleY(pos[i][1].getY(), yMin, yMax)));
					//A[i][0],A[i][1] > 0
					if(A[i][0] > 0 && A[i][1] > 0)
					{
						if(B && H)
						{
							X.add(coordxMin);
							X.add(coordxMin);
							Y.add(coordyMax);
							Y.add(coordyMin);
						}
						else if(H && R)
						{
							X.add(coordxMax);
							X.add(coordxMin);
							X.add(coordxMin);
							Y.add(coordyMin);
							Y.add(coordyMin);
							Y.add(coordyMax);
						}
						else if(L && B)
						{
							// Example: row (1,1), b 5 and a plot of 0..10 on both axes give judge1
							// 5 and judge3 5. That yields bottom point (5,0) and left point (0,5),
							// and adding corner (xMin,yMin) whitens the triangle where x + y < 5.
							X.add(coordxMin);
							Y.add(coordyMin);
						}
						else if(L && R)
						{
							X.add(coordxMax);
							X.add(coordxMin);
							Y.add(coordyMin);
							Y.add(coordyMin);
						}
					}
					//A[i][0],A[i][1] < 0
					else if(A[i][0] < 0 && A[i][1] < 0)
					{
						if(B && H)
						{
							X.add(coordxMax);
							X.add(coordxMax);
							Y.add(coordyMax);
							Y.add(coordyMin);
						}
						else if(H && R)
						{
							X.add(coordxMax);
							Y.add(coordyMax);
						}
						else if(L && B)
						{
							X.add(coordxMin);
							X.add(coordxMax);
							X.add(coordxMax);
							Y.add(coordyMax);
							Y.add(coordyMax);
							Y.add(coordyMin);
						}
						else if(L && R)
						{
							X.add(coordxMax);
							X.add(coordxMin);
							Y.add(coordyMax);
							Y.add(coordyMax);
						}
					}
					//A[i][0] < 0, A[i][1] > 0
					else if(A[i][0] < 0 && A[i][1] > 0)
					{
						if(B && H)
						{
							X.add(coordxMax);
							X.add(coordxMax);
							Y.add(coordyMax);
							Y.add(coordyMin);
						}
						else if(B && R)
						{
							X.add(coordxMax);
							Y.add(coordyMin);
						}
						else if(L && H)
						{
							X.add(coordxMax);
							X.add(coordxMax);
							X.add(coordxMin);
							Y.add(coordyMax);
							Y.add(coordyMin);
							Y.add(coordyMin);
						}
						else if(L && R)
						{
							X.add(coordxMax);
							X.add(coordxMin);
							Y.add(coordyMin);
							Y.add(coordyMin);
						}
					}
					//A[i][0] > 0, A[i][1] < 0
					else if(A[i][0] > 0 && A[i][1] < 0)
					{
						if(B && H)
						{
							X.add(coordxMin);
							X.add(coordxMin);
							Y.add(coordyMax);
							Y.add(coordyMin);
						}
						else if(B && R)
						{
							X.add(coordxMax);
							X.add(coordxMin);
							X.add(coordxMin);
							Y.add(coordyMax);
							Y.add(coordyMax);
							Y.add(coordyMin);
						}
						else if(L && H)
						{
							X.add(coordxMin);
							Y.add(coordyMax);
						}
						else if(L && R)
						{
							X.add(coordxMax);
							X.add(coordxMin);
							Y.add(coordyMax);
							Y.add(coordyMax);
						}
					}
					// Axis-parallel rows skip every sign block above and append a full plot edge
					// instead.
					if(A[i][0] == 0 && A[i][1] > 0)
					{
						X.add(coordxMax);
						X.add(coordxMin);
						Y.add(coordyMin);
						Y.add(coordyMin);
					}
					else if(A[i][0] == 0 && A[i][1] < 0)
					{
						X.add(coordxMax);
						X.add(coordxMin);
						Y.add(coordyMax);
						Y.add(coordyMax);
					}
					else if(A[i][0] > 0 && A[i][1] == 0)
					{
						X.add(coordxMin);
						X.add(coordxMin);
						Y.add(coordyMax);
						Y.add(coordyMin);
					}
					else if(A[i][0] < 0 && A[i][1] == 0)
					{
						X.add(coordxMax);
						X.add(coordxMax);
						Y.add(coordyMax);
						Y.add(coordyMin);
					}
					
					// fillPolygon needs int arrays, so the boxed vectors are copied out.
					int[] resultX = new int[X.size()];
					int[] resultY = new int[Y.size()];
					int count = 0;
					for(int ele:X) resultX[count++] = ele;
					count = 0;
					for(int ele:Y) resultY[count++] = ele;
					
					// White is painted over the region color, so the whitened area no longer shows
					// as shaded.
					g.setColor(Color.WHITE);
					g.fillPolygon(resultX, resultY, resultX.length);
					
				}
				
				// After the first pass sets hasDrawn, later repaints return here for as long as
				// the canvas still holds an object under this name.
				GraphicsComponent line = plotCanvas.getGraphicsObject(name);
				//if already drawn, don't draw again
			    if(line != null)
			    {
			    	if(hasDrawn) return;
			    }
				for(int i = 0; i < n; i++)
				{
				    // lineColor must have at least b.length entries.
				    plotPanel.addGraphicsLine(pos[i][0], pos[i][1], lineColor[i], name);
				}
				hasDrawn = true;
			}
			else
			{
				// The background rectangle has already been filled above; only the constraint
				// cutting and lines are skipped in this mode.
				System.out.println("Feasible Region cannot be shaded for 3D plots yet");
			}
	}
}
