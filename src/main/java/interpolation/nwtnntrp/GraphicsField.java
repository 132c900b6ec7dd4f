package interpolation.nwtnntrp;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * The graphics field where the graph is drawn.
 *
 */
public class GraphicsField extends JPanel {
	
	
	/**
	 * The background color of the graphics field.
	 */
	private static final Color graphBackground = Color.white;
	
	/**
	 * The color of the drawn axes.
	 */
	private static final Color axesColor = Color.darkGray;
	
	/**
	 * The font of the label text; the current font is used when null.
	 */
	private static final Font axesLabelsFont = null;
	
	/**
	 * The color of the drawn graph.
	 */
	private static final Color graphColor = Color.black;    
	
	/**
	 * The color of the points not selected.
	 */
	private static final Color unselectedPointColor = Color.blue;
	
	/**
	 * The color of the points selected.
	 */
	private static final Color selectedPointColor = Color.red;

	
	/**
	 * A placeholder if a graph point is above the rendered range.
	 */
	private static final Point2D ABOVE = new Point2D.Double(0, 1);
	
	/**
	 * A placeholder if a graph point is below the rendered range.
	 */
	private static final Point2D BELOW = new Point2D.Double(0, -1);
	

	/**
	 * The user's targeted <code>NwtnNtrp</code> applet or application.
	 */
	private InterpolantParent app;
	
	/**
	 * Receives the points the user enters with the mouse.
	 */
	private PointRcvr pRcvr;

	/**
	 * The interpolatable point candidates on the graph.
	 */
	private ArrayList iPoints;
	
	/**
	 * The parameters that describe the graph displayed on this panel.
	 */
	private GraphParameters params;

	/**
	 * The pixel location of the graph point in relation to this panels
	 * graphics context, after the various labels have been added to this
	 * panel.  May designate <code>ABOVE</code> and <code>BELOW</code> in
	 * certain circumstances.
	 */
	private ArrayList graphPoints;

	/**
	 * An axis label descriptor.
	 */
	private static class Label {
		/**
		 * Rendered text of the label; value holds the same number in actual units, e.g. size 15
		 * gives 1.5.
		 */
		private TextLayout str;
		private double value;
	}
	
	/**
	 * The height, in pixels, of the top border of this <code>JPanel</code>.
	 * <P>
	 * This value is assigned an effective value during the most recent paint
	 * operation for this <code>JPanel</code>.
	 * </P>
	 */
	private double topHeight;
	
	/**
	 * The width, in pixels, of the left border of this <code>JPanel</code>.
	 * <P>
	 * This value is assigned an effective value during the most recent paint
	 * operation for this <code>JPanel</code>.
	 * </P>
	 */
	private double leftWidth;
	
	/**
	 * The width, in pixels, of the X axis for contents of this
	 * <code>JPanel</code> (does not include the Y axis labels or right border).
	 * <P>
	 * This value is assigned an effective value during the most recent paint
	 * operation for this <code>JPanel</code>.
	 * </P>
	 */
	private double xDrawRange;
	
	/**
	 * The height, in pixels, of the Y axis for contents of this
	 * <code>JPanel</code> (does not include the X axis labels or bottom
	 * border).
	 * <P>
	 * This value is assigned an effective value during the most recent paint
	 * operation for this <code>JPanel</code>.
	 * </P>
	 */
	private double yDrawRange;
	
	
	/**
	 * Creates a graphics field for displaying Newton Interpolation points
	 * and the calculated <code>f(x)</code> equation.
	 * 
	 * @param applet the user's targeted <code>NwtnNtrp</code> applet or
	 * application
	 */
	public GraphicsField(InterpolantParent applet) {
		super();
		
		//set up the border of the graph field, the factors used in this method
		//are not modifiable
		this.setOpaque(true);
		// paintComponent and the click handler both offset by getInsets(), so this border stays
		// outside the graph area.
		this.setBorder(
				/* a frame around the render area */
				BorderFactory.createCompoundBorder(
						BorderFactory.createEmptyBorder(5, 5, 5, 5),
						BorderFactory.createCompoundBorder(
								BorderFactory.createBevelBorder(
										BevelBorder.RAISED),
								BorderFactory.createBevelBorder(
										BevelBorder.LOWERED))));
		
		this.app = applet;
		this.pRcvr = new PointRcvr(this.app, this);		
		this.iPoints = new ArrayList();
		// X labels run -1.0 to 1.0 in steps of 0.5, Y labels -0.5 to 1.0 in steps of 0.5, and both
		// ranges are -1 to 1.
		this.params = new GraphParameters(-10, 10, 5, -5, 10, 5, -1.0, 1.0,
				-1.0, 1.0);
		
		this.addMouseListener(pRcvr);
		
		/* define and add the monitors for the GraphicsField to allow mouse
		 * clicks to translate into selecting existing graph points from the
		 * interpolant
		 */
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				
				//update your point selections when you are not attempting to
				//enter data (state 1: entering points)
				if (app.getState() == 1) {
					return;
				}
				
				//get the actual x value where the click occurred
				double xClick = params.xMin + (params.xMax - params.xMin)
						* (e.getX() - leftWidth
								- getInsets().left)
						/ xDrawRange;

				//get the actual y value where the click occurred
				double yClick = params.yMax - (params.yMax - params.yMin)
						* (e.getY() - topHeight - getInsets().top)
						/ yDrawRange;

				//add some leeway for how many units away a click can occur from
				//an actual point, taking the translation into actual units into
				//consideration
				double leeway = 3.9;
				// Converts the pixel leeway into units. A 2-unit range over 200 pixels gives 0.039
				// units.
				double xleeway = (params.xMax - params.xMin)
						* leeway / xDrawRange;
				double yleeway = (params.yMax - params.yMin)
						* leeway / yDrawRange;

				//select every unselected point that lies within the leeway
				//of the user's click
				ListIterator itr = iPoints.listIterator();
				while (itr.hasNext()) {
					Point temp = (Point)itr.next();
					
					// Only unselected points qualify. A click near several points adds each of
					// them.
					if (!temp.isSelected()
							&& temp.getX() - xleeway < xClick
							&& xClick < temp.getX() + xleeway
							&& temp.getY() - yleeway < yClick
							&& yClick < temp.getY() + yleeway) {

						// addPoint marks the point selected, so later clicks skip it.
						app.getInterpolant().addPoint(temp);
						app.update();
						repaint();
					}
				}
			}
		});
	}

	public boolean applyPoints() {
		return pRcvr.applyPoints();
	}
	
	/**
	 * Calculates the pixel location for each graph point, and stores them,
	 * including the specifying characters for a a point above the rendering
	 * range (<code>ABOVE</code>) if the point is above the bounds of the
	 * rendered range, and similarly a point below the range
	 * (<code>BELOW</code>) if the point is below the rendered range. 
	 * 
	 * @param xr width of the X axis available to render the graph
	 * @param yr height of the Y axis available to render the graph
	 */
	private void calculatePoints(double xr, double yr) {	

		/* correct the data types and values so that drawing divisions are
		 * always whole numbers, therefore not needing any rounding to occur
		 */
		yr = (double)(int)(yr) + 0.5;
		// Floors each range and adds half a pixel, e.g. 200.7 becomes 200.5 and gives 200
		// one-pixel steps.
		xr = (double)(int)(xr) + 0.5;
		
		//the amount of pixels to increase with each rendering in the X-dir.
		double xStep = 1.0;
		
		//how many times we will be rendering this graph
		int axSteps = (int)((xr - 0.5) / xStep);
		
		/*	the conversion factor for x-units and y-units, derived from
		 * 	number of units in the actual system divided by the number
		 *	of units in a pixel system (changes based on expandable
		 *	window parameters during runtime)
		 */
		double xu = (params.xMax - params.xMin) / (xr - 0.5);
		// Negative because pixel Y grows downward. With yr 200.5, yMin maps to pixel 200.5 and
		// yMax to pixel 0.5.
		double yu = -1 * (yr - 0.5) / (params.yMax - params.yMin);
		double ax, ay, ax0, ay0;
		
		// Rebuilt on every call. It stays empty when the interpolant has no points.
		graphPoints = new ArrayList();
		Interpolant I = app.getInterpolant();
		
		//if there are no points in your interpolant, you need not draw
		//anything
		if (I.noPoints()) { return; }
		
		//initial position
		ax0 = 0.0;
		// ABOVE and BELOW mark runs of samples outside the Y range, so renderGraph lifts the pen
		// there. Only the first sample of each outside run adds a marker.
		ay0 = I.eval(params.xMin);
		if (ay0 >= params.yMin && ay0 <= params.yMax) {
			graphPoints.add(
					new Point2D.Float((float)ax0,
					(float)(yr + yu * (ay0 - params.yMin))));
		} else if (ay0 < params.yMin) {
			graphPoints.add(BELOW);
		} else {
			graphPoints.add(ABOVE);
		}

		//re-calculate the points after their respective deltas
		for (int i = 1; i <= axSteps; i++) {
			
			//the pixel offset after your first point
			ax = i * xStep;
			
			//the point's x and y with respect to actual units
			double ax2 = params.xMin + ax * xu;
			double ay2 = I.eval(ax2);
			
			//the point's y with respect to pixel units
			ay = yr + yu * (ay2 - params.yMin);
			
			//standard drawing if the current point is inside the
			//actual ranges
			if (ay2 >= params.yMin && ay2 <= params.yMax) {
				//if the previous point was above the range
				if (ay0 > params.yMax) {
					// Re-entering from above: the boundary crossing is found by linear
					// interpolation between the two samples. With yMax 1, ay0 1.5 and ay2 0.5, the
					// fraction is 0.5, so the crossing lies half a pixel before ax on the top edge
					// (y 0).
					graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
							((params.yMax - ay2) / (ay0 - ay2))), 0)); 
				//if the previous point was below the range
				} else if (ay0 < params.yMin) {
					graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
							((ay2 - params.yMin) / (ay2 - ay0))),
							(float)yr));
				}
				graphPoints.add(new Point2D.Float((float)ax, (float)ay));

			//if the previous point was inside the range, but the current
			//point is outside the range
			} else if (ay0 >= params.yMin && ay0 <= params.yMax) {
				//if the current point is above the range
				if (ay2 > params.yMax) {
					// Leaving the range: the exit crossing is added before the marker, so the
					// visible curve reaches the edge.
					graphPoints.add(
							new Point2D.Float((float)(ax - xStep *
								((ay2 - params.yMax) / (ay2 - ay0))), 0));
					graphPoints.add(ABOVE);
					
				//if the current point is below the range
				} else {
					graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
						((params.yMin - ay2) / (ay0 - ay2))),
						(float)yr));
					graphPoints.add(BELOW);
				}
			
			//if the current point is above the range while the previous one
			//was below the range
			} else if (ay0 < params.yMin && ay2 > params.yMax) {
				// Crossing the whole range in one step: the bottom crossing has the larger
				// fraction, so it lies left of the top crossing and the two stay in X order.
				graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
						((ay2 - params.yMin) / (ay2 - ay0))),
						(float)yr));
				graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
						((ay2 - params.yMax) / (ay2 - ay0))), 0));
				graphPoints.add(ABOVE);
				
			//if the previous point was above the range while the current one
			//is below the range
			} else if (ay0 > params.yMax && ay2 < params.yMin) {
				graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
						((params.yMax - ay2) / (ay0 - ay2))), 0));
				graphPoints.add(
						new Point2D.Float((float)(ax - xStep *
						((params.yMin - ay2) / (ay0 - ay2))),
						(float)yr));
				graphPoints.add(BELOW);
			}
			
			//update the comparative last point
			ay0 = ay2;
		}
	}
	
	/**
	 * Returns the pixel height of the graph not including the top border and
	 * the X labels.
	 * 
	 * @return the pixel height of the graph not including the top border
	 * and the X labels
	 */
	double getGraphPixelHeight() {
		return yDrawRange;
	}
	
	/**
	 * Returns the pixel width of the graph not including the left border
	 * and the Y labels.
	 * 
	 * @return the pixel width of the graph not including the left border
	 * and the Y labels
	 */
	double getGraphPixelWidth() {
		return xDrawRange;
	}
	
	/**
	 * Returns the pixel width of the left border of this
	 * <code>GraphicsField</code>.
	 * 
	 * @return the pixel width of the left border of this
	 * <code>GraphicsField</code>
	 */
	double getLeftBorderPixelWidth() {
		return leftWidth;
	}
	
	/**
	 * Returns the graph parameters for this <code>GraphicsField</code>.
	 * 
	 * @return the graph parameters for this <code>GraphicsField</code>
	 */
	GraphParameters getParameters() {
		return params;
	}
	
	/**
	 * Returns the pixel height of the top border of this
	 * <code>GraphicsField</code>.
	 * 
	 * @return the pixel height of the top border of this
	 * <code>GraphicsField</code>
	 */
	double getTopBorderPixelHeight() {
		return topHeight;
	}
	
	/**
	 * Renders this <code>GraphicsField</code>.  Calls the partial paint of its
	 * superclass and renders the contents.
	 * 
	 * @param g the graphics context of this <code>GraphicsField</code>
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		// Color, font and transform are restored at the end, so later painting is unaffected.
		Color saveC = g2.getColor();
		Font saveF = g2.getFont();
		AffineTransform saveT = g2.getTransform();
		
		//set the translation for the graphics context, to the lateral
		//boundaries circumscribed by this border
		Insets tmp = getInsets();
		g2.translate(tmp.left, tmp.top);
		
		//render this panel based on current attributes
		int size;
		int panelWidth = getWidth()
				- (tmp.left + tmp.right);
		int panelHeight = getHeight()
				- (tmp.top + tmp.bottom);		
		Rectangle2D back = new Rectangle2D.Double(0,
				0,
				panelWidth,
				panelHeight);
		
		g2.setColor(graphBackground);
		g2.fill(back);
		
		if (this.axesLabelsFont != null) {
			g2.setFont(this.axesLabelsFont);
		}
		
		//render labels for the y axis
		//check to see if you need to adjust keyStart
		for (size = 0; size > params.yLabelMin;
				size -= params.yLabelStep);
		// Together with the loop above, this aligns the first label to a multiple of the step
		// counted from 0, at or above the minimum. With min -7 and step 5, size goes 0, -5, -10,
		// then back up to -5.
		for (; size < params.yLabelMin;
				size += params.yLabelStep);
		ArrayList yLabels = new ArrayList();
		Label temp = null;
		while (size <= params.yLabelMax) {
			temp = new Label();
			String keyStr = "";

			//if the key is negative
			if (size < 0) {
				// Negated first because integer division truncates toward zero: -5 / 10 is 0, so
				// the sign would be lost. With this, -15 prints "-1.5" and -5 prints "-0.5".
				keyStr += "-" + String.valueOf((-1 * size) / 10) +
						"." + String.valueOf((-1 * size) % 10);
				
			//if the key is positive
			} else {
				keyStr += String.valueOf(size / 10) +
						"." + String.valueOf(size % 10);
			}

			AttributedString tmpStr =
					new AttributedString(keyStr, g2.getFont().getAttributes());
			temp.str = new TextLayout(tmpStr.getIterator(),
					g2.getFontRenderContext());
			temp.value = size / 10.0;

			yLabels.add(temp);
			size += params.yLabelStep;
		}
		// Uses the last, topmost Y label: half its ascent plus 4 pixels lets it center on its
		// tick. It is 0 when there are no labels.
		topHeight = temp == null ? 0.0 : (double)(temp.str.getBounds().getY() / -2.0) + 4.0;
		leftWidth = 0.0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			temp = (Label)yLabelItr.next();
			// The widest Y label, plus 3 pixels of gap and 3 for the tick area.
			if (leftWidth < (double)(temp.str.getVisibleAdvance())) {
				leftWidth = (double)(temp.str.getVisibleAdvance());
			}
		}
		//how far your labels stick out past the actual display area
		//of your app
		leftWidth += 3.0 * 2.0;
		
		//render labels for the x axis
		//check to see if you need to adjust from keyStop
		for (size = 0; size > params.xLabelMin;
				size -= params.xLabelStep);
		for (; size < params.xLabelMin;
				size += params.xLabelStep);
		ArrayList xLabels = new ArrayList();
		temp = null;
		while (size <= params.xLabelMax) {
			temp = new Label();
			String keyStr = "";

			//if the key is negative
			if (size < 0) {
				keyStr += "-" + String.valueOf((-1 * size) / 10) +
						"." + String.valueOf((-1 * size) % 10);
				
			//if the key is positive
			} else {
				keyStr += String.valueOf(size / 10) +
						"." + String.valueOf(size % 10);
			}

			AttributedString tmpStr =
					new AttributedString(keyStr, g2.getFont().getAttributes());
			temp.str = new TextLayout(tmpStr.getIterator(),
					g2.getFontRenderContext());
			temp.value = size / 10.0;

			xLabels.add(temp);
			size += params.xLabelStep;
		}
		// X labels are centered on their ticks, so the last one overhangs by half its width.
		double rightWidth = temp == null ? 0.0 : 3.0 + (double)(temp.str.getBounds().getWidth() / 2.0);
		double bottomHeight = 0.0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			temp = (Label)xLabelItr.next();
			if (bottomHeight < (double)(temp.str.getBounds().getHeight())) {
				bottomHeight = (double)(temp.str.getBounds().getHeight());
			}
		}
		//how far your labels stick out past the actual display area
		//of your app
		bottomHeight += 3.0 * 2.0;
		
		/* truncate the border sizes to whole pixels
		 */
		topHeight = (int)(topHeight);
		bottomHeight = (int)(bottomHeight);
		leftWidth = (int)(leftWidth);
		rightWidth = (int)(rightWidth);
		
		/* the x and y ranges for this applet's graphing purposes, adjusted
		 * for the Insets and the sizes of the various labels being rendered,
		 * leaving one pixel for the lines used to draw the axes
		 */
		xDrawRange = (double)(panelWidth - 1 -
				leftWidth - rightWidth);
		yDrawRange = (double)(panelHeight - 1 -
				topHeight - bottomHeight);
		//prepare the graph or the invalid input ranges, depending on the
		//application's state
		switch (app.getState()) {
		//	entering the function: calculate the graph
			case 0:
				// Must run after the draw ranges are set; renderGraph later in this paint reads
				// graphPoints.
				calculatePoints(xDrawRange, yDrawRange);
				break;

		//	entering points: render the ranges where points can't be placed
			case 1:
				// renderInvalidRange draws relative to the graph origin. The translation is undone
				// because the axes and labels use the inset origin.
				g2.translate(leftWidth, topHeight);
				pRcvr.renderInvalidRange(g2);
				g2.translate(-1.0 * leftWidth, -1.0 * topHeight);
				break;
		}

		//the x and y axes
		g2.setColor(this.axesColor);
		g2.draw(new Line2D.Double(leftWidth, topHeight, leftWidth,
				topHeight + yDrawRange));
		yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			temp = (Label)yLabelItr.next();
			// With Y from -1 to 1, yDrawRange 200 and topHeight 10, label 0.0 lands at 110.5. The
			// baseline is then shifted by half the ascent to center the text.
			double yTrans = (params.yMax - temp.value) /
					(params.yMax - params.yMin) * yDrawRange + topHeight + .5;
			temp.str.draw(g2, (float)(leftWidth - temp.str.getVisibleAdvance()
					- 3.0), (float)(yTrans - (temp.str.getBounds().getY() / 2.0)));
			g2.draw(new Line2D.Double(leftWidth + 1,
					yTrans, leftWidth + 4, yTrans));
			
			// The single pixel beside each tick takes the invalid-range color in state 1 where no
			// point is accepted. Otherwise it takes the background.
			if (app.getState() == 1
					&& !pRcvr.acceptablePoint(leftWidth + 5, yTrans)) {
				g2.setColor(pRcvr.invalidRangeColor);
			} else {
				g2.setColor(graphBackground);
			}
			g2.draw(new Line2D.Double(leftWidth + 5, yTrans,
					leftWidth + 5, yTrans));
			g2.setColor(this.axesColor);
		}
		g2.draw(new Line2D.Double(leftWidth + 1, topHeight + yDrawRange,
				leftWidth + xDrawRange, topHeight + yDrawRange));
		xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			temp = (Label)xLabelItr.next();
			// Same mapping as for Y without the flip: label 0.0 on a -1 to 1 range over 200 pixels
			// lies 100.5 pixels right of the axis.
			double xTrans = (temp.value - params.xMin) / (params.xMax
						- params.xMin) * xDrawRange + leftWidth + .5;
			temp.str.draw(g2, (float)(xTrans - (temp.str.getBounds().getWidth() / 2.0)
					- temp.str.getBounds().getX()), (float)(topHeight + yDrawRange
					+ 3 - (temp.str.getBounds().getY() - 1)));
			g2.draw(new Line2D.Double(xTrans, topHeight + yDrawRange - 4, xTrans,
					topHeight + yDrawRange));
		}
		
		/* translate the origin for your graphics context to be in the
		 * upper-lefthandside corner of the rendered graph, as far from the
		 * border of this applet as possible
		 */
		g2.translate(leftWidth, topHeight);

		//your user, not in the process of entering data
		if (app.getState() == 0) {
			// Checks the same state as the branch that calls calculatePoints, so graphPoints is
			// current here.
			renderGraph(g2, xDrawRange, yDrawRange);
		}

		//clean up the right-hand edge of the rendered graph
		g2.setColor(this.graphBackground);
		g2.draw(new Line2D.Double(xDrawRange + 1, 0, xDrawRange + 1,
				yDrawRange));

		//render the existing, valid points your user may edit
		//render the ranges your user may use to input new values
		switch (app.getState()) {
			case 0:
				renderIPoints(g2, xDrawRange, yDrawRange);
				break;

			case 1:
				pRcvr.renderPoints(g2);
				break;
		}

		g2.setTransform(saveT);
		g2.setFont(saveF);
		g2.setColor(saveC);
	}
	
	/**
	 * Renders the drawn equation on the graph.
	 * 
	 * @param g the graphics context of this <code>GraphicsField</code>
	 * @param xr width of the X axis available to render the graph
	 * @param yr height of the Y axis available to render the graph
	 */
	private void renderGraph(Graphics2D g, double xr, double yr) {

		Interpolant I = app.getInterpolant();
		
		//if there are NO points in your interpolant, you need not draw
		//anything
		if (I.noPoints()) { return; }

		/* correct the data types and values so that drawing divisions are
		 * always whole numbers, therefore not needing any rounding to occur
		 */
		yr = (double)(int)(yr) + 0.5;
		xr = (double)(int)(xr) + 0.5;

		GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
				(int)(xr + 3));
		
		boolean needMove = true;
		ListIterator itr = graphPoints.listIterator();
		while (itr.hasNext()) {
			Point2D temp = (Point2D)itr.next();
			// Markers are compared by identity, so a real point at (0, 1) or (0, -1) is never
			// taken for one.
			if (temp == this.ABOVE || temp == this.BELOW) {
				needMove = true;
				continue;
			}
			// A new subpath starts at the first point and after every marker, so out-of-range
			// stretches are never joined.
			if (needMove) {
				graph.moveTo((float)temp.getX(), (float)temp.getY());
				needMove = false;
			} else {
				graph.lineTo((float)temp.getX(), (float)temp.getY());
			}
		}
		
		g.setColor(this.graphColor);
		
		g.draw(graph);	
	}
	
	/**
	 * Draws each candidate point: red when part of the interpolant, blue otherwise.
	 */
	private void renderIPoints(Graphics2D g, double xr, double yr) {
		//correct the values to avoid rounding during graphic operations
		yr = (int)yr + .5;
		xr = (int)xr + .5;
		
		/*	initializes the conversion factor for x-units and y-units, derived
		 * from number of units in a pixel system divided by the number
		 * of units in the actual system (changes based on expandable window
		 * parameters during runtime)
		 */
		double xu = (xr - 0.5) / (params.xMax - params.xMin);
		double yu = -1 * (yr - 0.5) / (params.yMax - params.yMin);
		double ax = 0;
		double ay = 0;
		
		ListIterator itr = iPoints.listIterator();
		while (itr.hasNext()) {
			Point temp = (Point)itr.next();

			ax = (int)Math.round(xu * (temp.getX() - params.xMin));
			ay = (int)Math.round(yr + yu * (temp.getY() - params.yMin));
			Ellipse2D iPoint = new Ellipse2D.Double(ax - 2.5,
					ay - 2.5, 6.0, 6.0);

			//mark to your user which of your points are already part of
			//the interpolant
			if (temp.isSelected()) {
				g.setColor(this.selectedPointColor);
			} else {
				g.setColor(this.unselectedPointColor);
			}
			g.draw(iPoint);
			g.fill(iPoint);
		}		
	}
	
	public void setParameters(GraphParameters gp) {
		params = gp;
	}

	public void setPoints(ArrayList pts) {
		// Replaces the candidates. Every entry must be a Point2D, and each is wrapped in a new
		// Point.
		iPoints.clear();
		ListIterator itr = pts.listIterator();
		while (itr.hasNext()) {
			iPoints.add(new Point((Point2D)itr.next()));
		}
	}
}
