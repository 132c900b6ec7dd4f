/*
 * Swing panel that draws a square plot with labelled axes, a set of grid points and a walk through
 * those points. The walk is shown either as a full polyline or as a fading trail that ends at the
 * current animation position. Callers supply data through setGridPoints and setWalk and then
 * trigger a repaint. paintComponent recomputes margins and labels only while doFullRepaint is set,
 * which happens at construction and on each resize. The pixel fields written by calculateLabels
 * are read by painting, by the coordinate conversions, by getAnimParams and by getGridPointUnder,
 * so these fields hold zero until the first paint.
 */
package random.walklplc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GraphicsField
	extends JPanel
{
	private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
	private static final Color AXES_COLOR = Color.darkGray;
	/**
	 * A null value keeps the font the Graphics already carries. A non-null font would be used for
	 * the labels and for the layout computed from them.
	 */
	private static final Font AXES_FONT = null;
	
	private GraphParameters params;	// graph parameters
	private int pWidth;		// graphics height and width (in pixels)
	private int pHeight;
	private int pLeft;		// actual top left graphics corner (in pixels)
	private int pTop;
	private boolean doFullRepaint;	// full repaint (including all offsets) if true (not just the grid itself)

	/**
	 * A tick label laid out in advance as a TextLayout; value is its position in real axis units.
	 */
	private static class Label {
		private TextLayout str;
		private double value;
	}
	private List xLabels;			// lists of labels for the x and y axes
	private List yLabels;

	/**
	 * x varies along the first index and y along the second, because getGridPointUnder reads x
	 * from column j = 0 and y from row i = 0. The array must be non-null and non-empty before
	 * painting.
	 */
	private GridPoint[][] gridPoints;
	private List walk;				// List of GridPoints
	private int walkLink;			// index of the current walk link, or SHOW_FULL_WALK
	private double linkPrcnt;		// fraction of the current link already drawn
	static final int SHOW_FULL_WALK = -1;

	GraphicsField() {
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 5, 5, 5), 
				BorderFactory.createCompoundBorder(
						BorderFactory.createRaisedBevelBorder(), 
						BorderFactory.createLoweredBevelBorder()))
		);
		
		params = new GraphParameters(0.0, 1.0, 0.0, 1.0);
		gridPoints = null;
		walk = null;
		walkLink = SHOW_FULL_WALK;
		linkPrcnt = 0.0;
		
		doFullRepaint = true;
		
		// Margins and label layouts depend on the panel size, so a resize makes calculateLabels
		// rerun on the next paint.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				doFullRepaint = true;
				repaint();
			}
		});
	}
	
	/**
	 * Builds the label layouts for both axes, then derives the margins from them. The first label
	 * is the smallest multiple of the step at or above the label minimum: with step 5, a minimum
	 * of 3 gives 5 and a minimum of -7 gives -5.
	 */
	private void calculateLabels(Graphics2D g) {
		// Calculate the labels
		// Y axis
		int ylVal = (params.yLabelMin/params.yLabelStep) * params.yLabelStep;
		if (ylVal < params.yLabelMin) ylVal += params.yLabelStep;
		yLabels = new ArrayList();
		Label yLabel = null;

		while (ylVal <= params.yLabelMax) {
			// General TextLayout-compliant strings
			StringBuffer yltsb = new StringBuffer();
			int tVal = ylVal;
			if (tVal < 0) {
				tVal *= -1;
				yltsb.append("-");
			}
			// Label text for an integer n. Scale -1 prints n/10 with one decimal (5 gives 0.5),
			// scale 0 prints n, and scale 1 prints 10n. Any other scale prints n followed by "e"
			// and the scale, so 3 at scale 2 becomes 3e2.
			switch (params.yLabelScale) {
				case -1 : {
					yltsb.append(String.valueOf(tVal/10));
					yltsb.append(".");
					yltsb.append(String.valueOf(tVal%10));
					break;
				}
				case 0 : {
					yltsb.append(String.valueOf(tVal));
					break;
				} 
				case 1 : {
					yltsb.append(String.valueOf(10*tVal)); break;
				} 
				default : {
					yltsb.append(String.valueOf(tVal));
					yltsb.append("e");
					// The printed exponent is the scale itself.
					yltsb.append(String.valueOf(params.yLabelScale));
					break;
				}
			}
			AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
			yLabel = new Label();
			yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			yLabel.value = ((double) ylVal)*Math.pow(10.0, params.yLabelScale) ;
			yLabels.add(yLabel);
			ylVal += params.yLabelStep;
		}

		pTop = 4;
		// The last y label has the largest value and sits at the top edge, so half its height is
		// reserved above the plot. pLeft is the widest y label plus 7.
		if (yLabel != null) pTop = (int) Math.round(4.0 + yLabel.str.getBounds().getHeight()/2.0);
		pLeft = 0;
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			yLabel = (Label) yLabelItr.next();
			if (pLeft < yLabel.str.getBounds().getWidth())
				pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
		}
		pLeft += 7;
		// X axis
		int xlVal = (params.xLabelMin/params.xLabelStep) * params.xLabelStep;
		if (xlVal < params.xLabelMin) xlVal += params.xLabelStep;
		xLabels = new ArrayList();
		Label xLabel = null;

		while (xlVal <= params.xLabelMax) {
			// General TextLayout-compliant strings
			StringBuffer xltsb = new StringBuffer();
			int tVal = xlVal;
			if (tVal < 0) {
				tVal *= -1;
				xltsb.append("-");
			}
			switch (params.xLabelScale) {
				case -1 : {
					xltsb.append(String.valueOf(tVal/10));
					xltsb.append(".");
					xltsb.append(String.valueOf(tVal%10));
					break;
				}
				case 0 : {
					xltsb.append(String.valueOf(tVal));
					break;
				} 
				case 1 : {
					xltsb.append(String.valueOf(10*tVal)); break;
				} 
				default : {
					xltsb.append(String.valueOf(tVal));
					xltsb.append("e");
					xltsb.append(String.valueOf(params.xLabelScale));
					break;
				}
			}
			AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
			xLabel = new Label();
			xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = ((double) xlVal)*Math.pow(10.0, params.xLabelScale);
			xLabels.add(xLabel);
			xlVal += params.xLabelStep;
		}

		int pRight = 4;
		if (xLabel != null) pRight = (int) Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);
		int pBottom = 0;
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			xLabel = (Label) xLabelItr.next();
			if (pBottom < xLabel.str.getBounds().getHeight())
				pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
		}
		pBottom += 7;
		// Use a square plot area
		int basicPWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
		int basicPHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
		pWidth = Math.min(basicPWidth, basicPHeight);
		pHeight = Math.min(basicPWidth, basicPHeight);
		// When height is the larger dimension, the spare rows go above the plot so the x axis
		// stays at the bottom. Spare width stays on the right.
		if (pHeight != basicPHeight) {
			pTop = pTop + basicPHeight - pHeight;			
		}	
	}
	
	/**
	 * Returns {link fraction to advance per tick, tick delay}, with delay =
	 * 1000·drawRate·minPixelInc/totalPixels. minPixelInc is rounded up so the delay stays at or
	 * above roughly minDelay. Example: pWidth 500, minDelay 20, drawRate 1.0 and linkLength 0.1
	 * give totalPixels 90, minPixelInc ceil(1.8) = 2, delay round(22.2) = 22, and linkInc 2/50 =
	 * 0.04.
	 */
	double[] getAnimParams(int minDelay, double drawRate, double linkLength) {
		int totalPixels = (int) Math.round(0.18*pWidth);
		int minPixelInc = (int) Math.ceil(((double) minDelay)*((double) totalPixels)/(1000.0*drawRate));
		int animDelay = (int) Math.round(1000.0 * drawRate * ((double) minPixelInc)/((double) totalPixels));
		int linkPixels = (int) Math.round(linkLength*pWidth);
		double linkInc = ((double) minPixelInc)/((double) linkPixels);

		double[] params = new double[2];
		params[0] = linkInc;
		params[1] = (double) animDelay;
		
		return params;
	}
	
	/**
	 * Picks the closest x and the closest y independently, which assumes a rectangular grid. The
	 * point is returned only if its pixel lies within 3 pixels of the click on both axes;
	 * otherwise the method returns null.
	 */
	GridPoint getGridPointUnder(Point mouseClickLoc) {
		if (gridPoints == null) return null;
		
		// Insets and margins are subtracted so the click is in the same plot-local pixels that
		// painting uses after its translations.
		double rClickX = xConvertToR(mouseClickLoc.getX() - getInsets().left - pLeft);
		double rClickY = yConvertToR(mouseClickLoc.getY() - getInsets().top - pTop);
		
		int bestI = 0;
		int bestJ = 0;
		double closestX = Math.abs(gridPoints[0][0].getX() - rClickX);
		double closestY = Math.abs(gridPoints[0][0].getY() - rClickY);
		for (int i = 1; i < gridPoints.length; i++) {
			if (Math.abs(gridPoints[i][0].getX() - rClickX) < closestX) {
				bestI = i;
				closestX = Math.abs(gridPoints[i][0].getX() - rClickX);
			}
		}
		for (int j = 1; j < gridPoints[0].length; j++) {
			if (Math.abs(gridPoints[0][j].getY() - rClickY) < closestY) {
				bestJ = j;
				closestY = Math.abs(gridPoints[0][j].getY() - rClickY);
			}
		}
		GridPoint bestPoint = gridPoints[bestI][bestJ];
		
		// Cannot return an uncolored point
		if (bestPoint.getColorType() == 0) return null;

		int px = xConvertToP(bestPoint.getX());
		int py = yConvertToP(bestPoint.getY());
		if (Math.abs((double) px - mouseClickLoc.getX() + getInsets().left + pLeft) <= 3.0
		 && Math.abs((double) py - mouseClickLoc.getY() + getInsets().top + pTop) <= 3.0) {		
			return bestPoint;
		}
			
		return null;
	}
	
	public void paintComponent(Graphics oldG) {
		super.paintComponent(oldG);
		Graphics2D g = (Graphics2D) oldG;
		
		// Save current graphics context
		Color saveC = g.getColor();
		Font saveF = g.getFont();
		AffineTransform saveT = g.getTransform();

		// Draw "graph paper"
		g.translate(getInsets().left, getInsets().top);
		
		if (AXES_FONT != null) g.setFont(AXES_FONT);

		// Calculate pWidth, pHeight, pLeft, pTop, xLabels, yLabels
		if (doFullRepaint) {
			calculateLabels(g);	
			doFullRepaint = false;
		}
		
		Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, getWidth() - getInsets().left - getInsets().right, getHeight() - getInsets().top - getInsets().bottom);
		
		// Fill in the "paper" color
		g.setColor(GRAPH_BACKGROUND_COLOR);
		g.fill(backgroundR);

		// Y-axis
		g.setColor(AXES_COLOR);
		Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
		g.draw(yAxisLine);

		ListIterator yLblItr = yLabels.listIterator();
		while (yLblItr.hasNext()) {
			Label yLabel = (Label) yLblItr.next();
			int vCenter = yConvertToP(yLabel.value) + pTop;			
			// Right-aligns each label 3 pixels left of the axis and centres it on its tick.
			// Subtracting the bounds' x and y corrects for the layout origin not being its
			// top-left corner.
			yLabel.str.draw(g, (float) (pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3.0), (float) (vCenter - yLabel.str.getBounds().getHeight()/2.0 - yLabel.str.getBounds().getY()));
			Line2D yTick = new Line2D.Double(pLeft + 4.0, vCenter, pLeft + 1.0, vCenter);
			g.draw(yTick);
		}
		
		// X-axis
		Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1,  pTop + pHeight - 1);
		g.draw(xAxisLine);
		
		ListIterator xLblItr = xLabels.listIterator();
		while (xLblItr.hasNext()) {
			Label xLabel = (Label) xLblItr.next();
			int hCenter = xConvertToP(xLabel.value) + pLeft;
			xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth()/2.0 - xLabel.str.getBounds().getX() + 1.0), (float) (pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));
			Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5.0, hCenter, pTop + pHeight - 1.0);
			g.draw(xTick);
		}

		// Top and right hand side borders
		g.translate(pLeft, pTop);
		// After the translation to pLeft, pTop, conversion results serve directly as plot-local
		// pixels for the borders, the walk and the grid points.
		g.draw(new Line2D.Double(pWidth - 1, 0, 0, 0));
		g.draw(new Line2D.Double(pWidth - 1, 0, pWidth - 1,  pHeight - 1));
		
		// Draw the fading trail of the walk up to the current link
		if (walkLink != GraphicsField.SHOW_FULL_WALK && walk != null) {
			// In trail mode, the code first walks backwards from the head, which lies linkPrcnt of
			// the way from point walkLink - 1 to point walkLink. It spends up to totalPixels (18%
			// of the plot width) one pixel step at a time, then retraces forwards, drawing each
			// pixel.
			int linkID = walkLink;
			int totalPixels = (int) Math.round(0.18*pWidth);
			int pixelsLeft = totalPixels;
			double startPrcnt = linkPrcnt;
			GridPoint curPoint = null;
			if (walk.size() > 1) curPoint = (GridPoint) walk.get(linkID);
			int ppx, ppy, cpx, cpy, px, py, dx, dy;
			GridPoint prevPoint;

			// Walk back along the links to find where the trail starts
			linkID--;
			while (pixelsLeft > 0 && linkID >= 0) {
				prevPoint = curPoint;
				curPoint = (GridPoint) walk.get(linkID);

				// Process the current link
				ppx = xConvertToP(prevPoint.getX());
				ppy = yConvertToP(prevPoint.getY());
				cpx = xConvertToP(curPoint.getX());
				cpy = yConvertToP(curPoint.getY());
				// In this pass cpx is the earlier point, so the start lies startPrcnt of the way
				// toward the later one. Each step moves one pixel on every axis that still
				// differs.
				px = cpx + (int) Math.round(startPrcnt*(double) (ppx - cpx));
				py = cpy + (int) Math.round(startPrcnt*(double) (ppy - cpy));

				if (cpx < px) dx = -1;
				else if (cpx > px) dx = 1;
				else dx = 0;
				if (cpy < py) dy = -1;
				else if (cpy > py) dy = 1;
				else dy = 0;
				
				while (pixelsLeft > 0 && (px != cpx || py != cpy)) {
					pixelsLeft--;
					px += dx;
					py += dy;				
				}
				
				linkID--;
				startPrcnt = 1.0;
				// If the budget runs out inside this link, the stop is recorded as a fraction of
				// the way back from the later point, measured along whichever axis the link moves.
				// That is how the forward pass measures its start.
				if (pixelsLeft == 0) {
					if (ppx != cpx) startPrcnt = (((double) ppx) - ((double) px))/(((double) ppx) - ((double) cpx));
					else if (ppy != cpy) startPrcnt = (((double) ppy) - ((double) py))/(((double) ppy) - ((double) cpy));
				}
			}
			
			// Draw the other way
			// Get to first link
			linkID++;	
			// The back loop decremented once past the last link it used. This increment returns to
			// the trail's first point, and the next one moves to its successor.
			curPoint = (GridPoint) walk.get(linkID);
			linkID++;	
			// The forward pass runs on past walkLink until pixelsLeft exceeds totalPixels,
			// redrawing the pixels the back pass consumed and ending at the head. If the back pass
			// reached point 0 with budget left, the trail begins already partly coloured instead
			// of white.
			while (pixelsLeft <= totalPixels && linkID < walk.size()) {
				prevPoint = curPoint;
				curPoint = (GridPoint) walk.get(linkID);

				// Process the current link
				ppx = xConvertToP(prevPoint.getX());
				ppy = yConvertToP(prevPoint.getY());
				cpx = xConvertToP(curPoint.getX());
				cpy = yConvertToP(curPoint.getY());
				// Here cpx is the later point, so a startPrcnt of 1.0 starts at the earlier point,
				// and a recorded fraction starts where the back pass stopped.
				px = cpx + (int) Math.round(startPrcnt*(double) (ppx - cpx));
				py = cpy + (int) Math.round(startPrcnt*(double) (ppy - cpy));

				if (cpx < px) dx = -1;
				else if (cpx > px) dx = 1;
				else dx = 0;
				if (cpy < py) dy = -1;
				else if (cpy > py) dy = 1;
				else dy = 0;
				
				while (pixelsLeft <= totalPixels && (px != cpx || py != cpy)) {
					// Walk color goes from white to the standard color (100% = WalkLplc.BASIC_WALK_COLOR)
					double prcnt = (double) pixelsLeft/ (double) totalPixels;
					
					// Linear blend from white at prcnt 0 to the walk colour at prcnt 1. At prcnt
					// 0.5, a component of 0 becomes round(127.5) = 128.
					g.setColor(new Color( (int) Math.round(prcnt*((double) WalkLplc.BASIC_WALK_COLOR.getRed()) + (1.0 - prcnt)*255.0),
										  (int) Math.round(prcnt*((double) WalkLplc.BASIC_WALK_COLOR.getGreen()) + (1.0 - prcnt)*255.0),
									      (int) Math.round(prcnt*((double) WalkLplc.BASIC_WALK_COLOR.getBlue()) + (1.0 - prcnt)*255.0) 
									)
					);		
					g.fillRect(px, py, 1, 1);

					pixelsLeft++;
					px += dx;
					py += dy;				
				}
				
				linkID++;
				startPrcnt = 1.0;
			}
		}
		else if (walk != null) {
			// Full-walk mode draws one segment per consecutive pair of points, so a walk with one
			// point or none draws nothing.
			g.setColor(WalkLplc.BASIC_WALK_COLOR);
			ListIterator pointItr = walk.listIterator();
			GridPoint curPoint = null;
			if (pointItr.hasNext()) curPoint = (GridPoint) pointItr.next();
	
			while (pointItr.hasNext()) {
				GridPoint prevPoint = curPoint;
				curPoint = (GridPoint) pointItr.next();
				g.draw(new Line2D.Double(xConvertToP(prevPoint.getX()), yConvertToP(prevPoint.getY()), xConvertToP(curPoint.getX()), yConvertToP(curPoint.getY())));			
			}
		}
		
		g.setColor(GRAPH_BACKGROUND_COLOR);
		// Repaints the column just right of the right border in the background colour, covering
		// anything walk drawing left there.
		Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
		g.draw(rhsCorrection);
		

		GridPoint curPoint;
		int px, py;
		Rectangle2D rect;
		Ellipse2D dot;

		// Grid points are drawn after the walk so they sit on top of it. Style codes other than 1,
		// 2 and 3 draw nothing.
		for (int i = 0; i < gridPoints.length; i++) {
			for (int j = 0; j < gridPoints[i].length; j++) {
				curPoint = gridPoints[i][j];
				g.setColor(curPoint.getColor());

				switch (curPoint.getStyle()) {
					case 1 : { // dot
						px = xConvertToP(curPoint.getX());
						py = yConvertToP(curPoint.getY());
						// A 6×6 circle offset by 2.5 is centred half a pixel right of and below
						// the point's pixel.
						dot = new Ellipse2D.Double(px-2.5, py-2.5, 6, 6);
						g.draw(dot);
						g.fill(dot);
						break;
					}
					case 2 : { // cross
						px = xConvertToP(curPoint.getX());
						py = yConvertToP(curPoint.getY());
						rect = new Rectangle2D.Double(px-1, py-1, 2, 2);
						g.draw(rect);
						g.fill(rect);
						// The cross is the 2×2 centre plus a 1×5 vertical bar and a 5×1 horizontal
						// bar, each reaching two pixels beyond px, py.
						rect = new Rectangle2D.Double(px, py-2, 1, 5);
						g.fill(rect);
						rect = new Rectangle2D.Double(px-2, py, 5, 1);
						g.fill(rect);
						break;
					}
					case 3 : { // square
						px = xConvertToP(curPoint.getX());
						py = yConvertToP(curPoint.getY());
						rect = new Rectangle2D.Double(px-1, py-1, 2, 2);
						g.draw(rect);
						g.fill(rect);
						break;
					}
					default : break;
				}
			}
		}

		// Restore indicated graphics context parameters
		g.setTransform(saveT);
		g.setFont(saveF);
		g.setColor(saveC);			
	}
	
	void setGridPoints(GridPoint[][] updatedGridPoints) {
		gridPoints = updatedGridPoints;
	}
	
	/**
	 * Keeps the list reference and caps the fraction at 1.0. Passing SHOW_FULL_WALK as currentLink
	 * selects the plain polyline, and nothing is redrawn until repaint is called.
	 */
	void setWalk(List updatedWalk, int currentLink, double curLinkPrcnt) {
		walk = updatedWalk;
		walkLink = currentLink;
		linkPrcnt = Math.min(1.0, curLinkPrcnt);
	}

	// Conversion X axis: REAL -> PIXELS
	public int xConvertToP(double xVal) {
		// Maps xMin to pixel 0 and xMax to pWidth - 1, rounding half up. With pWidth 501 on [0,
		// 1], x = 0.5 gives floor(250.5) = 250.
		return (int) Math.round(Math.floor(0.5 + (pWidth - 1)*((xVal - params.xMin)/(params.xMax - params.xMin))));
	}
	
	public double xConvertToPD(double xVal) {
		// Unrounded form of xConvertToP that keeps the added 0.5; xConvertToR is its exact
		// inverse.
		return 0.5 + ((double) (pWidth - 1))*(xVal - params.xMin)/(params.xMax - params.xMin);		
	}

	public double xConvertToR(double xPVal) {
		return params.xMin + (xPVal - 0.5)*(params.xMax - params.xMin)/((double) (pWidth - 1));
	}

	// Conversion Y axis: REAL -> PIXELS
	public int yConvertToP(double yVal) {
		// The y axis is flipped: yMax maps to row 0 at the top and yMin to pHeight - 1.
		return (int) Math.round(Math.floor(0.5 + (pHeight - 1)*((params.yMax - yVal)/(params.yMax - params.yMin))));
	}

	public double yConvertToPD(double yVal) {
		return 0.5 + ((double) (pHeight - 1))*(params.yMax - yVal)/(params.yMax - params.yMin);		
	}

	public double yConvertToR(double yPVal) {
		return params.yMax - (yPVal - 0.5)*(params.yMax - params.yMin)/((double) (pHeight - 1));
	}

}
