/*
 * Draws a graph of a polynomial interpolant and a natural cubic spline through a list of
 * interpolation points, with labelled axes, inside a bevelled Swing panel, and supplies a separate
 * legend panel. setPoints builds both interpolators from the point list. Each paint first measures
 * the tick labels to size the margins and plot area. In the INTERPOLATE and ADD_POINT states it
 * then turns each function into a pixel polyline, breaking it wherever the curve leaves the y
 * range, and draws it. A mouse-driven PointRcvr shares the plot geometry through the pixel
 * getters, and setState coordinates entering and leaving its point-selection modes.
 */
package interpolation.plyspcmp;

import interpolation.nwtnntrp.GraphParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class GraphicsField extends JPanel
{
	/**
	 * Display modes held in state; they decide whether curves are computed and drawn and whether
	 * the PointRcvr draws its overlays.
	 */
	static final int	INTERPOLATE   = 0x00;
	static final int	CHOOSE_POINTS = 0x01;
	static final int	ADD_POINT     = 0x02;

	private static final Color	graphBackground	= Color.white;
	private static final Color	axesColor	= Color.darkGray;
	/**
	 * Left null so paintComponent keeps whatever font the Graphics already has.
	 */
	private static final Font	axesLabelsFont	= null;

	static final Color		polyColor	= Color.red;
	static final Color		splineColor	= Color.blue;
	static final Color		iPointsColor	= Color.black;

	private Legend		legend;

	private int		state;

	private GraphParameters	params;
	private ArrayList	interpolationPoints;
	/**
	 * X extent of the interpolation points, taken from the first and last list entries; curves are
	 * drawn only across this span.
	 */
	private double		minPointX;
	private double		maxPointX;

	private PolyInterp		polyI;
	private NaturalCubicSpline	ncs;

	private PointRcvr	pointReceiver;

	/**
	 * Pixel polylines in plot-area coordinates, rebuilt by calculatePoints; they may hold the
	 * ABOVE and BELOW markers where a curve leaves the plot.
	 */
	private ArrayList	polyGraphPoints;
	private ArrayList	splineGraphPoints;

	/**
	 * Margins and plot size in pixels, recomputed on every paint and exposed through the getters.
	 */
	private double		leftWidth;
	private double		topHeight;
	private double		xDrawRange;
	private double		yDrawRange;

	/**
	 * Marker objects recognised by identity, not value: a real point at (0, 1) would be a
	 * different object and would not count as a marker.
	 */
	private static final Point2D	ABOVE	= new Point2D.Double(0.0,  1.0);
	private static final Point2D	BELOW	= new Point2D.Double(0.0, -1.0);

	static class Legend extends JPanel
	{
		/**
		 * Fixed 30 by 14 swatch; each subclass draws its sample across the centre row y = 7.
		 */
		abstract static class KeyComponent extends JPanel
		{
			KeyComponent()
			{
				super();

				setBackground(graphBackground);
				setPreferredSize(new Dimension(30, 14));
				setMinimumSize(getPreferredSize());
				setMaximumSize(getPreferredSize());
			}

			public void
			paintComponent(Graphics oldG)
			{
				super.paintComponent(oldG);

				Graphics2D g = (Graphics2D)oldG;
				paintKey(g);
			}

			abstract void
			paintKey(Graphics2D g);
		}

		private Legend()
		{
			super();

			setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
			setBackground(graphBackground);
			setLayout(new GridBagLayout());

			addTitle();
			addRows();

			// Unbounded maximum width but a fixed maximum height, so a layout may widen the legend
			// but not stretch it vertically.
			Dimension pSize = getPreferredSize();
			setMaximumSize(
				new Dimension(Integer.MAX_VALUE, (int)pSize.getHeight()));
		}

		private void
		addRows()
		{
			// Prototypes of the two possibilities for insets.
			Insets keyInsets      = new Insets(2, 0, 2, 10);
			Insets standardInsets = null;

			// Initialize the GridBagConstraints.  Specify
			// non-default values as needed for each component.
			GridBagConstraints rowGBC = new GridBagConstraints();
			// A fresh GridBagConstraints holds the default insets; they are kept here so the label
			// cells can be reset after each key cell uses keyInsets.
			standardInsets = rowGBC.insets;
			rowGBC.anchor = GridBagConstraints.WEST;
			// Rows 0 and 1 hold the title and spacer from addTitle, so the key rows start at 2.
			rowGBC.gridy  = 2;
			rowGBC.insets = keyInsets;
			add(
				new KeyComponent()
				{
					void
					paintKey(Graphics2D g)
					{
						Line2D pLine = new Line2D.Double(
							0, 7, 30, 7);

						g.setColor(polyColor);
						g.draw(pLine);
					}
				},
				rowGBC);

			rowGBC.gridx  = 1;
			rowGBC.insets = standardInsets;
			add(new JLabel("polynomial interpolant"), rowGBC);

			rowGBC.gridy  = 3;
			rowGBC.gridx  = 0;
			rowGBC.insets = keyInsets;
			add(
				new KeyComponent()
				{
					void
					paintKey(Graphics2D g)
					{
						Line2D sLine = new Line2D.Double(
							0, 7, 30, 7);

						g.setColor(splineColor);
						g.draw(sLine);
					}
				},
				rowGBC);

			rowGBC.gridx  = 1;
			rowGBC.insets = standardInsets;
			add(new JLabel("natural cubic spline"), rowGBC);

			rowGBC.gridy = 4;
			rowGBC.gridx = 0;
			rowGBC.insets = keyInsets;
			add(
				new KeyComponent()
				{
					void
					paintKey(Graphics2D g)
					{
						// A 6 by 6 circle at (12.5, 4.5) is centred on (15.5, 7.5), the middle of
						// the 30 by 14 swatch.
						Ellipse2D iPoint =
							new Ellipse2D.Double(
								12.5, 4.5, 6, 6);

						g.setColor(iPointsColor);
						g.draw(iPoint);
						g.fill(iPoint);
					}
				},
				rowGBC);

			rowGBC.gridx  = 1;
			rowGBC.insets = standardInsets;
			add(
				new JLabel("interpolation point"),
				rowGBC);
		}

		private void
		addTitle()
		{
			GridBagConstraints titleGBC =
				new GridBagConstraints();
			// The title spans both the key column and the text column.
			titleGBC.gridwidth = 2;

			JLabel titleLabel = new JLabel("Legend");
			add(titleLabel, titleGBC);

			titleGBC.gridy = 1;
			add(Box.createRigidArea(new Dimension(0, 5)), titleGBC);
		}
	}

	/**
	 * Pairs a measured tick label with the axis value it marks, so drawing can place both text and
	 * tick.
	 */
	private static class Label
	{
		private TextLayout	layout;
		private	double		value;
	}

	GraphicsField(PlySpCmp mainClass)
	{
		super();

		setOpaque(true);
		setBorder(
			BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createCompoundBorder(
					BorderFactory.createBevelBorder(
						BevelBorder.RAISED),
					BorderFactory.createBevelBorder(
						BevelBorder.LOWERED))));

		legend = new Legend();
		state  = INTERPOLATE;

		polyGraphPoints   = new ArrayList();
		splineGraphPoints = new ArrayList();

		params = new GraphParameters();

		interpolationPoints = new ArrayList();
		// Seeds the graph with the two corners of the default parameter range, because setPoints
		// needs at least one point to read its x extent.
		ArrayList initPoints = new ArrayList();
		initPoints.add(new Point2D.Double(
			params.xMin, params.yMin));
		initPoints.add(new Point2D.Double(
			params.xMax, params.yMax));
		setPoints(initPoints);

		pointReceiver = new PointRcvr(mainClass, this);
		addMouseListener(pointReceiver);
	}

	/**
	 * Samples both functions once per pixel column between minPointX and maxPointX and stores
	 * polylines in plot coordinates, where yMin maps to the bottom and yMax to the top. A segment
	 * that leaves the y range gets an extra point where it crosses the edge, found by linear
	 * interpolation between neighbouring samples, followed by an ABOVE or BELOW marker.
	 * renderFunctions later starts a new subpath after each marker.
	 */
	private void
	calculatePoints(double width, double height)
	{
		// Offset the rendering origins to avoid aliasing
		height = (int)height + 0.5;
		width  = (int)width  + 0.5;

		// Calculate best fit render dimensions
		double xDrawStep  = 1.0;
		// With a one-pixel step this is one sample per whole pixel of width, e.g. 300 samples for
		// a width of 300.7.
		int    drawSteps  = (int)((width - 0.5) / xDrawStep);

		// xScale is data units per pixel. yScale is negative so larger values move up the screen:
		// with height 200.5 and y range 0..10, yScale is -20, so y = 10 maps to pixel 0.5.
		double xScale = (params.xMax - params.xMin) / (width - 0.5);
		double yScale = -1.0* (height - 0.5)/(params.yMax-params.yMin);

		for (int i = 0;  i < 2;  i++)
		{
			ArrayList graphPoints = new ArrayList();

			// Extract the minimum x data point
			double lastYVal;
			// Pass 0 builds the polynomial curve and pass 1 the spline. Both start from the value
			// at the leftmost interpolation point.
			if (i == 0)
				lastYVal = polyI.eval(minPointX);
			else
				lastYVal = ncs.eval(minPointX);

			// Create the minimum x data point
			if ( (lastYVal >= params.yMin) &&
			     (lastYVal <= params.yMax) )
				graphPoints.add(
					new Point2D.Float(
						(float)((minPointX - params.xMin) / xScale),
						(float)(height + yScale * (lastYVal - params.yMin))));
			else if (lastYVal < params.yMin)
				graphPoints.add(BELOW);
			else
				graphPoints.add(ABOVE);

			// Iterate the x axis of the graph, evaluate the
			// function 
			int step = 1;
			// Columns left of minPointX are skipped and the loop stops at the first column at or
			// past maxPointX, which leaves step pointing just beyond the last sampled column.
			for ( ;  step <= drawSteps;  ++step)
			{
				// Calculate the actual xVal at the current
				// position on the graph
				double drawX = step * xDrawStep;
				double xVal = params.xMin + drawX * xScale;

				if (xVal <= minPointX)
					continue;
				if (xVal >= maxPointX)
					break;

				// Extract the image of the xVal from an
				// appropriate function
				double yVal;
				if (i == 0)
					yVal = polyI.eval(xVal);
				else
					yVal = ncs.eval(xVal);
				double drawY =
					height + yScale * (yVal - params.yMin);

				// Determine the location
				// of the previous point,
				// relative to the vertical
				// axes
				if ( (yVal >= params.yMin) &&
				     (yVal <= params.yMax) )
				{
					// Worked example: lastYVal 12, yVal 8, yMax 10 gives a fraction of
					// (10-8)/(12-8) = 0.5, so the top-edge crossing sits half a pixel left of
					// drawX.
					if (lastYVal > params.yMax)
						graphPoints.add(
							new Point2D.Float(
								(float)(drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))),
								0.0F));
					else if (lastYVal < params.yMin)
						graphPoints.add(
							new Point2D.Float(
								(float)(drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))),
								(float)height));

					graphPoints.add(
						new Point2D.Float(
							(float)drawX,
							(float)drawY));
				}
				else if ( (lastYVal >= params.yMin) &&
					  (lastYVal <= params.yMax) )
				{
					if (yVal > params.yMax)
					{
						graphPoints.add(
							new Point2D.Float(
								(float)(drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))),
								0.0F));
						graphPoints.add(ABOVE);
					}
					else
					{
						graphPoints.add(
							new Point2D.Float(
								(float)(drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))),
								(float)height));
						graphPoints.add(BELOW);
					}
				}
				else if ( (lastYVal < params.yMin) &&
					  (yVal > params.yMax) )
				{
					graphPoints.add(
						new Point2D.Float(
							(float)(drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))),
							(float)height));
					graphPoints.add(
						new Point2D.Float(
							(float)(drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))),
							0.0F));
					graphPoints.add(ABOVE);
				}
				else if ( (lastYVal > params.yMax) &&
					  (yVal < params.yMin) )
				{
					graphPoints.add(
						new Point2D.Float(
							(float)(drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))),
							0.0F));
					graphPoints.add(
						new Point2D.Float(
							(float)(drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))),
							(float)height));
					graphPoints.add(BELOW);
				}

				// When both samples lie outside on the same side nothing is added, so off-range
				// stretches add no points.
				lastYVal = yVal;
			}

			// Extract the maximum x data point
			double	drawX     = (maxPointX -
					params.xMin) / xScale;
			// The final gap is generally shorter than one pixel, so the crossing interpolation
			// uses the actual distance from the last sampled column.
			double	stepWidth = drawX - xDrawStep * (step - 1);
			double yVal;
			if (i == 0)
				yVal = polyI.eval(maxPointX);
			else
				yVal = ncs.eval(maxPointX);
			double drawY =
				height + yScale * (yVal - params.yMin);

			// Create the maximum x data point
			if (lastYVal > params.yMax)
				graphPoints.add(
					new Point2D.Float(
						(float)(drawX - stepWidth * ((params.yMax - yVal) / (lastYVal - yVal))),
						0.0F));
			else if (lastYVal < params.yMin)
				graphPoints.add(
					new Point2D.Float(
						(float)(drawX - stepWidth * ((yVal - params.yMin) / (yVal - lastYVal))),
						(float)height));

			graphPoints.add(new Point2D.Float(
				(float)drawX, (float)drawY));

			if (i == 0)
				polyGraphPoints = graphPoints;
			else
				splineGraphPoints = graphPoints;
		}
	}

	/**
	 * These pixel getters report values from the most recent paint and stay 0 until the first
	 * paint.
	 */
	double
	getGraphPixelHeight()
	{
		return yDrawRange;
	}

	double
	getGraphPixelWidth()
	{
		return xDrawRange;
	}

	double
	getLeftBorderPixelWidth()
	{
		return leftWidth;
	}

	public Legend
	getLegend()
	{
		return legend;
	}

	public GraphParameters
	getParameters()
	{
		return params;
	}

	double
	getTopBorderPixelHeight()
	{
		return topHeight;
	}

	public void
	paintComponent(Graphics oldG)
	{
		super.paintComponent(oldG);

		Graphics2D g = (Graphics2D)oldG;

		// Colour, font and transform are restored at the end so the Swing painting chain sees the
		// Graphics unchanged.
		Color		saveC = g.getColor();
		Font		saveF = g.getFont();
		AffineTransform	saveT = g.getTransform();

		Rectangle2D backgroundR;

		// Setup the coordinate system of the graphics object
		Insets borderInsets = getInsets();
		g.translate(borderInsets.left, borderInsets.top);

		int drawWidth = getWidth() -
			(borderInsets.left + borderInsets.right);
		int drawHeight = getHeight() -
			(borderInsets.top + borderInsets.bottom);

		// Fill the background
		backgroundR = new Rectangle2D.Double(
			0, 0, drawWidth, drawHeight);

		g.setColor(graphBackground);
		g.fill(backgroundR);

		// Specify fonts
		if (axesLabelsFont != null)
			g.setFont(axesLabelsFont);

		// Initialize the y axis tick mark labels
		int yLabelVal;
		// Finds the first multiple of the step, counting from 0, that is at least yLabelMin.
		// Example: min -7, step 5 goes down 0, -5, -10, then up to -5. The loops only end if the
		// step is positive.
		for (yLabelVal = 0;
		     yLabelVal > params.yLabelMin;
		     yLabelVal -= params.yLabelStep)
		{
		}
		for ( ;
		      yLabelVal < params.yLabelMin;
		      yLabelVal += params.yLabelStep)
		{
		}

		ArrayList	yLabels = new ArrayList();
		Label		yLabel = null;

		// Labels run up to yLabelMax. The last one created is the highest, which sets the top
		// margin below.
		for ( ;  yLabelVal <= params.yLabelMax;
		      yLabelVal += params.yLabelStep)
		{
			yLabel = new Label();

			String yLabelText = "";
			if (yLabelVal < 0)
				yLabelText = new StringBuilder("-").append(
					String.valueOf(-1 * yLabelVal)).toString();
			else
				yLabelText = String.valueOf(yLabelVal);

			AttributedString yAttStr = new AttributedString(
				yLabelText, g.getFont().getAttributes());
			yLabel.layout = new TextLayout(
				yAttStr.getIterator(),
				g.getFontRenderContext());
			yLabel.value  = yLabelVal;
			yLabels.add(yLabel);
		}

		topHeight = 0.0;
		// TextLayout bounds are measured from the baseline, so getY is negative for glyphs above
		// it. This reserves 4 pixels plus half the top label's height, so a label centred on the
		// top tick fits.
		if (yLabel != null)
			topHeight = 4 - yLabel.layout.getBounds().getY() / 2.0;
		leftWidth = 0;

		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext())
		{
			yLabel = (Label)yLabelItr.next();

			if (leftWidth < yLabel.layout.getVisibleAdvance())
				leftWidth = yLabel.layout.getVisibleAdvance();
		}
		// Widest label plus room for the 3-pixel gap to the axis and the inward ticks.
		leftWidth += 6;

		// Initialize the x-axis tick-mark labels
		int xLabelVal;
		for (xLabelVal = 0;
		     xLabelVal > params.xLabelMin;
		     xLabelVal -= params.xLabelStep)
		{
		}
		for ( ;
		      xLabelVal < params.xLabelMin;
		      xLabelVal += params.xLabelStep)
		{
		}

		ArrayList	xLabels = new ArrayList();
		Label		xLabel = null;

		for ( ;  xLabelVal <= params.xLabelMax;
		      xLabelVal += params.xLabelStep)
		{
			xLabel = new Label();

			String xLabelText = "";
			if (xLabelVal < 0)
				xLabelText = new StringBuilder("-").append(
					String.valueOf(-1 * xLabelVal)).toString();
			else
				xLabelText = String.valueOf(xLabelVal);

			AttributedString xAttStr = new AttributedString(
				xLabelText, g.getFont().getAttributes());
			xLabel.layout = new TextLayout(
				xAttStr.getIterator(),
				g.getFontRenderContext());
			xLabel.value  = xLabelVal;
			xLabels.add(xLabel);
		}
		double rightWidth = 0;
		// Half of the last (rightmost) x label plus 3 pixels, so that label, centred on its tick,
		// stays inside the panel.
		if (xLabel != null)
			rightWidth = 3 + xLabel.layout.getBounds().getWidth() / 2.0;

		double bottomHeight = 0;

		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext())
		{
			xLabel = (Label)xLabelItr.next();

			if (bottomHeight < xLabel.layout.getBounds().getHeight())
				bottomHeight =
					xLabel.layout.getBounds().getHeight();
		}
		bottomHeight += 6;

		// Establish a better axes origin
		topHeight    = (int)topHeight;
		bottomHeight = (int)bottomHeight;
		leftWidth    = (int)leftWidth;
		rightWidth   = (int)rightWidth;

		// Establish the range pixel ranges of the axes
		xDrawRange = drawWidth  - 1 - leftWidth - rightWidth;
		yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

		switch(state)
		{
			case INTERPOLATE:
			{
				// Initialize the rendering list members
				calculatePoints(xDrawRange, yDrawRange);

				break;
			}

			// Intentional fall-through: ADD_POINT needs the curves computed and also the selection
			// overlay drawn by the CHOOSE_POINTS case.
			case ADD_POINT:
			{
				// Initialize the rendering list members,
				// then fall through
				calculatePoints(xDrawRange, yDrawRange);
			}

			case CHOOSE_POINTS:
			{
				// Highlight the range of the current axes
				// that will admit point selections
				g.translate(leftWidth, topHeight);
				pointReceiver.renderInvalidRange(g);
				g.translate(-1.0 * leftWidth, -1.0 * topHeight);

				break;
			}

		}

		// Render the vertical axes
		g.setColor(axesColor);

		Line2D yAxisLine = new Line2D.Double(
			leftWidth, topHeight, leftWidth, topHeight + yDrawRange);
		g.draw(yAxisLine);

		yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext())
		{
			yLabel = (Label)yLabelItr.next();

			// Linear map from value to pixel row: yMax lands on topHeight + 0.5 and yMin on
			// topHeight + yDrawRange + 0.5.
			double vCenter =
				(params.yMax - yLabel.value) /
				(params.yMax - params.yMin) * yDrawRange
				+ topHeight + 0.5;

			// Right-aligned 3 pixels left of the axis; the baseline is shifted by half the glyph
			// height so the text centres on vCenter.
			yLabel.layout.draw(
				g,
				(float)(leftWidth -
					yLabel.layout.getVisibleAdvance() -
					3),
				(float)(vCenter -
					yLabel.layout.getBounds().getY() / 2));

			// Ticks point inward, from one to four pixels right of the axis.
			Line2D yTick = new Line2D.Double(
				leftWidth + 1, vCenter,
				leftWidth + 4, vCenter);
			g.draw(yTick);

			// Correct any overdraw of the y axis from
			// overlapping y labels
			if ( (state == CHOOSE_POINTS || state == ADD_POINT) &&
			     !pointReceiver.acceptablePoint(leftWidth + 5, vCenter))
				g.setColor(PointRcvr.invalidRangeColor);
			else
				g.setColor(graphBackground);
			// A single-pixel line painted in the colour the plot area has at that spot: the
			// invalid-range colour where PointRcvr rejects the position in a selection state,
			// otherwise the background.
			Line2D yTickCorrection = new Line2D.Double(
				leftWidth + 5, vCenter, leftWidth + 5, vCenter);
			g.draw(yTickCorrection);
			g.setColor(axesColor);
		}

		// Render the horizontal axes
		Line2D xAxisLine = new Line2D.Double(
			leftWidth + 1, topHeight + yDrawRange,
			leftWidth + xDrawRange, topHeight + yDrawRange);
		g.draw(xAxisLine);

		xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext())
		{
			xLabel = (Label)xLabelItr.next();

			double hCenter = (xLabel.value - params.xMin) /
				(params.xMax - params.xMin) * xDrawRange
				+ leftWidth + 0.5;

			xLabel.layout.draw(
				g,
				(float)(hCenter -
					xLabel.layout.getBounds().getWidth() / 2
					- xLabel.layout.getBounds().getX()),
				(float)(topHeight + yDrawRange + 3 -
				(xLabel.layout.getBounds().getY() - 1)));

			Line2D xTick = new Line2D.Double(
				hCenter, topHeight + yDrawRange - 4,
				hCenter, topHeight + yDrawRange);
			g.draw(xTick);
		}

		// From here the origin is the plot's top-left corner, matching the coordinates produced by
		// calculatePoints and renderIPoints.
		g.translate(leftWidth, topHeight);

		// Render any splines of the current configuration
		switch(state)
		{
			case INTERPOLATE:
			case ADD_POINT:
			{
				// CHOOSE_POINTS skips this, so no curves are shown while points are being chosen.
				renderFunctions(g, xDrawRange, yDrawRange);
				break;
			}
		}

		// Remove errors caused by past corrections
		g.setColor(graphBackground);
		// Repaints the column just right of the plot range with the background.
		Line2D xPlotCorrection = new Line2D.Double(
			xDrawRange + 1, 0, xDrawRange + 1, yDrawRange);
		g.draw(xPlotCorrection);

		// Render the currently selected interpolation points
		// and clean up
		switch(state)
		{
			case CHOOSE_POINTS:
			{
				pointReceiver.renderSelectedPoints(g);
				break;
			}

			// INTERPOLATE and ADD_POINT draw the stored interpolation points; CHOOSE_POINTS lets
			// the receiver draw its own selection instead.
			default:
			{
				renderIPoints(g, xDrawRange, yDrawRange);
				break;
			}
		}

		// Restore the graphics object's state
		g.setTransform(saveT);
		g.setFont(saveF);

		g.setColor(saveC);
	}

	private void
	renderFunctions(Graphics2D g, double width, double height)
	{
		// Offset the rendering origins to avoid aliasing
		height = (int)height + 0.5;
		width  = (int)width  + 0.5;

		// The spline is drawn first, so where the curves overlap the polynomial is painted on top.
		for (int i = 0;  i < 2;  i++)
		{
			ArrayList graphPoints;

			if (i == 0)
				graphPoints = splineGraphPoints;
			else
				graphPoints = polyGraphPoints;

			// The capacity hint is roughly one point per pixel column plus the endpoints.
			GeneralPath graph = new GeneralPath(
				GeneralPath.WIND_NON_ZERO, (int)(width + 3));

			// Plot the graph lines
			boolean move = true;
			ListIterator gpi = graphPoints.listIterator();
			while (gpi.hasNext())
			{
				Point2D nextPoint = (Point2D)gpi.next();

				// A marker ends the current subpath; the next real point becomes a moveTo, so
				// off-range stretches leave gaps instead of lines along the edge.
				if ( (nextPoint == ABOVE) ||
				     (nextPoint == BELOW) )
					move = true;
				else if (move)
				{
					graph.moveTo(
						(float)nextPoint.getX(),
						(float)nextPoint.getY());
					move = false;
				}
				else
					graph.lineTo(
						(float)nextPoint.getX(),
						(float)nextPoint.getY());
			}

			if (i == 0)
				g.setColor(splineColor);
			else
				g.setColor(polyColor);
			g.draw(graph);
		}
	}

	private void
	renderIPoints(Graphics2D g, double width, double height)
	{
		// Offset the rendering origins to avoid aliasing
		height = (int)height + 0.5;
		width  = (int)width  + 0.5;

		// Unlike calculatePoints, xScale here is pixels per data unit; yScale is the same
		// downward-increasing mapping.
		double xScale = (width  - 0.5) / (params.xMax - params.xMin);
		double yScale = -1.0* (height - 0.5)/(params.yMax-params.yMin);

		g.setColor(iPointsColor);

		double drawX = 0.0;
		double drawY = 0.0;
		ListIterator itr = interpolationPoints.listIterator();
		while (itr.hasNext())
		{
			Point2D iPoint = (Point2D)itr.next();

			// Rounding snaps each point to a whole pixel.
			drawX = (int)Math.round(xScale * (
				iPoint.getX() - params.xMin));
			drawY = (int)Math.round(height + yScale * (
				iPoint.getY() - params.yMin));

			// Offset by 2.5 with size 6, the dot is centred at drawX + 0.5, the same half-pixel
			// offset used for the curves.
			Ellipse2D drawPoint = new Ellipse2D.Double(
				drawX - 2.5, drawY - 2.5, 6, 6);

			g.draw(drawPoint);
			g.fill(drawPoint);
		}
	}

	public void
	setParameters(GraphParameters gp)
	{
		// Nothing is recomputed here; the next paint rebuilds labels, margins and curves from the
		// new parameters.
		params = gp;
	}

	public void
	setPoints(ArrayList iPoints)
	{
		interpolationPoints = iPoints;

		// The list is kept by reference and must be non-empty. Its first and last entries are
		// taken as the x extent, so it is expected in ascending x order.
		minPointX = ( (Point2D)iPoints.get(0) ).getX();
		maxPointX = (
			(Point2D)iPoints.get(iPoints.size() - 1) ).getX();

		// Both interpolators are rebuilt here and only evaluated later, during paint.
		polyI = new PolyInterp(interpolationPoints);
		ncs   = new NaturalCubicSpline(interpolationPoints);
	}

	boolean
	setState(int s)
	{
		return setState(s, true);
	}

	boolean
	setState(int s, boolean applyPoints)
	{
		// Switching to INTERPOLATE from a selection mode is the only transition that can fail.
		// With applyPoints the receiver's applyPoints result decides it, and on false the state is
		// left unchanged. Otherwise the pending choice is cancelled.
		switch (s)
		{
			case INTERPOLATE:
			{
				switch (state)
				{
					case CHOOSE_POINTS:
					case ADD_POINT:
					{
						if (applyPoints)
						{
							if (!pointReceiver.applyPoints())
								return false;

							state = s;
							return true;
						}
						else
						{
							pointReceiver.cancelPoints();

							state = s;
							return true;
						}
					}

					default:
					{
						state = s;
						return true;
					}
				}
			}

			case CHOOSE_POINTS:
			{
				// The receiver is activated only when leaving INTERPOLATE; moving between
				// CHOOSE_POINTS and ADD_POINT only changes the state.
				if (state == INTERPOLATE)
					pointReceiver.activate();

				break;
			}

			case ADD_POINT:
			{
				if (state == INTERPOLATE)
					pointReceiver.activate(
						interpolationPoints);

				break;
			}
		}

		// Values other than the three modes fall through to here and are stored as given.
		state = s;
		return true;
	}
}
