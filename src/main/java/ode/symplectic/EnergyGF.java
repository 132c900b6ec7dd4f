/*
 * Swing panel that plots one function against time as an energy graph, with labelled axes laid out
 * from a GraphParameters object. paintComponent fills the background, then rebuilds margins and
 * axis labels through calculateLabels only when doFullRepaint is set (at construction, on resize
 * or by setParameters). It rebuilds the curve from the third function the Symplectic object
 * supplies and draws axes, labels and curve. The convert methods map between real values and pixel
 * positions in the plot area, whose size and offsets calculateLabels sets, so they only have
 * meaning after a non-blank paint.
 */
package ode.symplectic;

import math.Function;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class EnergyGF extends JPanel {

	private static final java.awt.Color GRAPH_BACKGROUND_COLOR = java.awt.Color.white;
	private static final java.awt.Color AXES_COLOR = java.awt.Color.darkGray;
	/**
	 * Null keeps the Graphics font; paintComponent substitutes this only when it is non-null.
	 */
	private static final java.awt.Font AXES_FONT = null;
	
	private static final String X_AXIS_NAME = "t";
	/**
	 * Two name pieces joined by the divider above the y-axis; paintComponent gives the first and
	 * second different colours.
	 */
	private static final String[] Y_AXIS_NAMES = new String[] {"E", " "};
	private static final String Y_AXIS_NAME_DIVIDER = " ";
	
	/**
	 * Marker instances put in calculateGraph's point list and recognised by identity, not
	 * equality: ABOVE means the curve left past the top edge, BELOW past the bottom, DISCONTINUITY
	 * a NaN value. Each one makes the next real point start a new subpath.
	 */
	private static final Point2D ABOVE = new Point2D.Double(0.0, 1.0);
	private static final Point2D BELOW = new Point2D.Double(0.0, -1.0);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0, 0.0);
		
	private Symplectic app;
	private GraphParameters params;
		
    private int pWidth;   //graph panel width
    private int pHeight;  //graph panel height

    private int pLeft;  //position of y-axis
    private int pTop;  //position of x-axis
    
    /**
     * While true, paintComponent only fills the background; setBlank changes it and repaints.
     */
    private boolean isBlank;
    /**
     * Tells paintComponent to rebuild labels and margins, which needs a Graphics2D to measure
     * text.
     */
    private boolean doFullRepaint;
    
    private ArrayList<Label> xLabels;
    private ArrayList<Label> yLabels;
	
    private java.awt.geom.GeneralPath[] solnGraphs;
    
    private java.awt.font.TextLayout xAxisName;
    private java.awt.font.TextLayout[] yAxisNames;
    private java.awt.font.TextLayout yAxisNameDivider;
    
    /**
     * One-sided top and right gaps from calculateLabels, kept before they are doubled into pTop
     * and pRight; paintComponent uses them to place the axis names.
     */
    private int sPTop;
    private int sPRight;
    
    
    private static class Label {   //Class used to represent axis labels.  It has a value to tell it where to go and a TextLayout str to draw it with.
		private java.awt.font.TextLayout str;
	    private double value;
	}

	
	/**
	 * Starts blank with default parameters, whose label minimum above maximum yields no labels
	 * until setParameters supplies others.
	 */
	EnergyGF(Symplectic applet) {
		
		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(0, 4, 4, 0), "Energy",
	            TitledBorder.CENTER, TitledBorder.BELOW_TOP),
	            BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder())));
		
		app = applet;
		params = new GraphParameters();
		
		isBlank = true;
		doFullRepaint = true;
		
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				doFullRepaint = true;  //The window size has changed, so the axes and stuff need to be redrawn.
				repaint();
				}
		});
		
		solnGraphs = new java.awt.geom.GeneralPath[1]; //One path for the energy graph.
	}
	
	/**
	 * Builds text layouts for axis names and tick labels in the current Graphics font, derives the
	 * margins around the plot from their measured sizes, and sets pWidth and pHeight from what
	 * remains. The convert methods and calculateGraph depend on these sizes, so this must run
	 * first.
	 */
	private void calculateLabels(java.awt.Graphics2D g) {
		
		java.text.AttributedString xAxisAttStr = new java.text.AttributedString(X_AXIS_NAME, g.getFont().getAttributes());   //first the axis names
		xAxisName = new java.awt.font.TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());
		java.text.AttributedString[] yAxisAttStrs = new java.text.AttributedString[2];
		yAxisNames = new java.awt.font.TextLayout[2];
		yAxisAttStrs[0] = new java.text.AttributedString(Y_AXIS_NAMES[0], g.getFont().getAttributes());
		yAxisAttStrs[1] = new java.text.AttributedString(Y_AXIS_NAMES[1], g.getFont().getAttributes());
		yAxisNames[0] = new java.awt.font.TextLayout(yAxisAttStrs[0].getIterator(), g.getFontRenderContext());
		yAxisNames[1] = new java.awt.font.TextLayout(yAxisAttStrs[1].getIterator(), g.getFontRenderContext());
		java.text.AttributedString yAxisDivAttStr = new java.text.AttributedString(Y_AXIS_NAME_DIVIDER, g.getFont().getAttributes());
		yAxisNameDivider = new java.awt.font.TextLayout(yAxisDivAttStr.getIterator(), g.getFontRenderContext());
		
		// Integer division truncates toward zero, so for a positive minimum this can fall below it
		// and the next line moves it up. With step 5, minimum 7 gives 5 then 10, and -7 gives -5,
		// already valid, so labels start at the smallest multiple of the step not below the
		// minimum.
		int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
		if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
		
		yLabels = new ArrayList<Label>();
		Label yLabel = null;
		for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep) {
			StringBuffer yltsb = new StringBuffer();
			int tVal = yLabelVal;
			
			// The sign is written separately so the digit arithmetic below works on the magnitude;
			// at scale -1, -25 shows as -2.5.
			if (tVal < 0) {
				tVal = tVal * -1;
				yltsb.append("-");
			}
			
			// Label integers count units of 10^yLabelScale: scale -1 prints tenths (25 shows as
			// 2.5), 0 the integer, 1 to 4 multiply out (3 at scale 2 shows as 300).
			switch (params.yLabelScale) {
				case -1: 
					yltsb.append(String.valueOf(tVal / 10));
					yltsb.append(".");
					yltsb.append(String.valueOf(tVal % 10));
					break;
				case 0: yltsb.append(String.valueOf(tVal));
					break;
				case 1: case 2: case 3: case 4:
					yltsb.append(String.valueOf((int) Math.pow(10, params.yLabelScale) * tVal));
					break;
				// Other scales print mantissa and exponent; the printed exponent is
				// yLabelScale, and a zero label gets no exponent.
				default:
					yltsb.append(String.valueOf(tVal));
					if (tVal != 0) {
						yltsb.append("e");
						yltsb.append(String.valueOf(params.yLabelScale));
					}
					break;
			}
			
			java.text.AttributedString yAttStr = new java.text.AttributedString(yltsb.toString(), g.getFont().getAttributes());
			yLabel = new Label();
			yLabel.str = new java.awt.font.TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
			// Real value the label sits at, turned into a row by yConvertToP in paintComponent.
			yLabel.value = yLabelVal * Math.pow(10, (double) params.yLabelScale);
			yLabels.add(yLabel);
		}
		
		pTop = 4;  //If we have labels, top will ultimately be taken over by the value of the top Y-label. 4 for 2 * 2.
		// yLabel is now the last and largest label, drawn at the top of the axis, so half its
		// height can stick out above the plot.
		if (yLabel != null)
			pTop = (int) Math.round(4.0 + (yLabel.str.getBounds().getHeight() / 2.0));
		sPTop = pTop;
		// The top margin doubles that gap and adds the tallest axis-name piece, leaving a row for
		// the names between two gaps.
		pTop  = (2 * pTop) + (int) Math.round(Math.max(Math.max(yAxisNames[0].getBounds().getHeight(), yAxisNames[1].getBounds().getHeight()), yAxisNameDivider.getBounds().getHeight()));
		
		pLeft = 0;  //We'll need to find the longest label in order to position the labels appropriately, then add 5 for label gap + 2 for border
		ListIterator yLabelItr = yLabels.listIterator();
		while (yLabelItr.hasNext()) {
			yLabel = (Label) yLabelItr.next();
			if (pLeft < yLabel.str.getBounds().getWidth())
				pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
		}
		pLeft += 7;
		
		//now on to the X axis labels.
		//first the labels
		int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
		if (xLabelVal < params.xLabelMin) xLabelVal = xLabelVal + params.xLabelStep;
		
		xLabels = new ArrayList<Label>();
		Label xLabel = null;
		for (; xLabelVal <= params.xLabelMax; xLabelVal = xLabelVal + params.xLabelStep) {
			StringBuffer xltsb = new StringBuffer();
			int tVal = xLabelVal;
			
			if (tVal < 0) {
				tVal = tVal * -1;
				xltsb.append("-");
			}
			
			// Any scale other than -1, 0 and 1 prints the integer, an "e" and the scale, zero
			// labels included, so 3 at scale 2 shows as 3e2.
			switch (params.xLabelScale) {
				case -1: 
					xltsb.append(String.valueOf(tVal / 10));
					xltsb.append(".");
					xltsb.append(String.valueOf(tVal % 10));
					break;
				case 0: xltsb.append(String.valueOf(tVal));
					break;
				case 1: 
					xltsb.append(String.valueOf(10 * tVal));
					break;
				default:
					xltsb.append(String.valueOf(tVal));
					xltsb.append("e");
					xltsb.append(String.valueOf(params.xLabelScale));
					break;
			}
				
			java.text.AttributedString xAttStr = new java.text.AttributedString(xltsb.toString(), g.getFont().getAttributes());
			xLabel = new Label();
			xLabel.str = new java.awt.font.TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = xLabelVal * Math.pow(10, (double) params.xLabelScale);
			xLabels.add(xLabel);
		}
		
		int pRight = 4;  //The axis name may go far enough to overlap with the last X label, in which case we want to make sure the graph is narrow enough not to come to that.
		// xLabel is the rightmost label, centred on its tick, so half its width can extend past
		// the plot's right edge.
		if (xLabel != null)
			pRight = (int) Math.round(4.0 + (xLabel.str.getBounds().getWidth() / 2.0));
		sPRight = pRight;
		// Doubling the gap and adding the axis-name width leaves room for the name, which
		// paintComponent draws sPRight past the plot's right edge.
		pRight = (2 * pRight) + (int) Math.round(xAxisName.getBounds().getWidth());
			
		int pBottom = 0;  //Now the height
		ListIterator xLabelItr = xLabels.listIterator();
		while (xLabelItr.hasNext()) {
			xLabel = (Label) xLabelItr.next();
			if (pBottom < xLabel.str.getBounds().getHeight()) 
				pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
		}
		pBottom += 7;
		
		// If the margins exceed the panel these go zero or negative, and calculateGraph then
		// samples no columns.
		pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
        pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
	}
	
	/**
	 * Samples f once per pixel column at column centres and returns a path in plot coordinates
	 * (origin top-left, y downward). A first pass records points, edge crossings and markers; a
	 * second turns them into moveTo and lineTo, so pieces off the plot or around NaN values are
	 * left out rather than joined.
	 */
	private java.awt.geom.GeneralPath calculateGraph(Function f) {  //Now the graph
		double xDrawStep = 1.0;
		// With a step of 1 this is pWidth - 1, so the loop covers every column at x positions 0.5,
		// 1.5 and so on.
		int drawSteps = (int) ((pWidth - 1) / xDrawStep);
		
		ArrayList<Point2D> graphPoints = new ArrayList<Point2D>();
		double xPVal, yRVal, yPVal, lastYPVal = 0.0;
		boolean initialize = true;
        
		for (int step = 0; step <= drawSteps; step++) {
			xPVal = 0.5 + ((double) step) * xDrawStep;
			yRVal = f.eval(xConvertToR(xPVal));
			// At most one marker is added per run of NaN values, and none before the first defined
			// value, since initialize is still true then.
			if (java.lang.Double.isNaN(yRVal)) {
				if (!initialize) {
					graphPoints.add(DISCONTINUITY);
					initialize = true;
					}
				continue;
			} //If we have a non-numerical value, then we simply do nothing except to say we need to reinitialize.
			
			// The first defined value after a start or break has nothing to interpolate from, so
			// it is plotted only inside [0, pHeight); otherwise it is recorded as off the top
			// (negative row) or the bottom.
			if (initialize) {
				lastYPVal = yConvertToPD(yRVal);
				if ((lastYPVal >= 0.0) && (lastYPVal < pHeight))
					graphPoints.add(new Point2D.Float((float) xPVal, (float) lastYPVal));
				else if (lastYPVal < 0.0)
		        	graphPoints.add(ABOVE);
		        else // (lastYPVal >= pHeight)
		        	graphPoints.add(BELOW);
				initialize = false;
				continue;
            }
			
            yPVal = yConvertToPD(yRVal);
        
            // Current point inside: if the previous one was outside, first add where the straight
            // segment between them crosses that edge. With pHeight 100, previous 110 and current
            // 90 at x 20.5, the crossing is 20.5 - (100 - 90) / (110 - 90) = 20.0 on row 99.
            if ((yPVal >= 0.0) && (yPVal < pHeight)) {
		        if (lastYPVal >= pHeight) {
		            graphPoints.add(
		                new Point2D.Float((float) (xPVal - (xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal))), pHeight - 1));
		        }
		        else if (lastYPVal < 0.0) {
		            graphPoints.add(
		                    new Point2D.Float((float) (xPVal - (xDrawStep * yPVal / (yPVal - lastYPVal))), 0));
		        }
		        
		        graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
		    }
        	else if ((lastYPVal >= 0.0) && (lastYPVal < pHeight)) {
	            if (yPVal >= pHeight) {
	                graphPoints.add(
	                    new Point2D.Float((float) (xPVal - (xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal))), pHeight - 1));
	                graphPoints.add(BELOW);
	            }
	            else {   //yPVal < 0.0
	                graphPoints.add(
		                    new Point2D.Float((float) (xPVal - (xDrawStep * -1 * yPVal / (lastYPVal - yPVal))), 0));
	                graphPoints.add(ABOVE);
	            }
	        }
        	else if (lastYPVal >= pHeight && yPVal < 0.0) {
	        	graphPoints.add(
	                    new Point2D.Float((float) (xPVal - (xDrawStep * (pHeight - yPVal) / (lastYPVal - yPVal))), pHeight - 1));
	        	graphPoints.add(
	                    new Point2D.Float((float) (xPVal - (xDrawStep * -1.0 * yPVal / (lastYPVal - yPVal))), 0));   //because I'm using pHeight to calculate, can put a 1/0 at either end
	            graphPoints.add(ABOVE);
	        }
	        else if (lastYPVal < 0.0 && yPVal >= pHeight) {
	        	graphPoints.add(
	                    new Point2D.Float((float) (xPVal - (xDrawStep * yPVal / (yPVal - lastYPVal))), 0));
	        	graphPoints.add(
	                    new Point2D.Float((float) (xPVal - (xDrawStep * (yPVal - pHeight) / (yPVal - lastYPVal))), pHeight - 1));
	            graphPoints.add(BELOW);
	        }
			
            // Reached for every defined value after the first, including when both points lie off
            // the same edge and nothing was added.
            lastYPVal = yPVal;
		   }
		
		// The second argument is an initial capacity of about one entry per column, at least 1.
		java.awt.geom.GeneralPath graph = new java.awt.geom.GeneralPath(java.awt.geom.GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
        
        ListIterator gpi = graphPoints.listIterator();
        boolean move = true;
        Point2D nextPoint;
        while (gpi.hasNext()) {
            nextPoint = (Point2D) gpi.next();
            // Markers are matched with == because they are the shared constants; after any marker
            // the next real point begins with moveTo, and consecutive real points are joined with
            // lineTo.
            if (nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) move = true;
            else if (move) {
                graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                move = false;
                }
            else {
            	graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
            	}
        }
	
        return graph;
	}
	
	/**
	 * Saves colour, font and transform and restores them on both exit paths, leaving the caller's
	 * Graphics as it was.
	 */
	public void paintComponent(java.awt.Graphics g) {
		super.paintComponent(g);
		java.awt.Graphics2D oldG = (java.awt.Graphics2D) g;
		
		java.awt.Color saveC = oldG.getColor(); //save the current context
		java.awt.Font saveF = oldG.getFont();
		java.awt.geom.AffineTransform saveT = oldG.getTransform();
		
		oldG.translate(getInsets().left, getInsets().top);  //Adjusting because of insets...the pWidth and pHeight calculations take this into account, so this doesn't have to be done after.
		
		if (AXES_FONT != null) oldG.setFont(AXES_FONT);  //Substitutes required font.
		
		// The background covers the whole area inside the insets, not just the plot, so a blank
		// panel is still filled.
		java.awt.geom.Rectangle2D backgroundR = new java.awt.geom.Rectangle2D.Double(0.0, 0.0, getWidth() - getInsets().left - getInsets().right, getHeight() - getInsets().top - getInsets().bottom);
		oldG.setColor(GRAPH_BACKGROUND_COLOR);
		oldG.fill(backgroundR);
		
		if (isBlank) {  //If nothing is entered for the panel, we simply return
			oldG.setTransform(saveT);
			oldG.setFont(saveF);
			oldG.setColor(saveC);
			return;
			}
		
		// Labels and margins are rebuilt only when flagged; the curve below is rebuilt on every
		// paint.
		if (doFullRepaint) {
			calculateLabels((java.awt.Graphics2D) oldG);
			doFullRepaint = false;
			}
		
		// Only index 2 of the supplied functions is plotted here.
		Function[] solnFunctions = app.getSolnFunctions();
		
		solnGraphs[0] = calculateGraph(solnFunctions[2]);
		
		// For text above the baseline, getBounds().getY() is the negative distance to its top, so
		// each candidate is the baseline that puts that piece's top at sPTop; the largest puts the
		// tallest piece there and the rest just below, on one shared baseline.
		float lowestBaseLine = (float) (sPTop - yAxisNames[0].getBounds().getY());				//solution Y axis names
		lowestBaseLine = Math.max(lowestBaseLine, (float) (sPTop - yAxisNames[1].getBounds().getY()));
		lowestBaseLine = Math.max(lowestBaseLine, (float) (sPTop - yAxisNameDivider.getBounds().getY()));
		// A glyph vector of the joined names gives each piece's horizontal offset; subtracting
		// half its width centres the group on the y-axis at pLeft.
		java.awt.font.GlyphVector gv = oldG.getFont().createGlyphVector(oldG.getFontRenderContext(), Y_AXIS_NAMES[0] + " " + Y_AXIS_NAMES[1]);
		double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();
		
		oldG.setColor(Symplectic.PREY_COLOR);
		yAxisNames[0].draw(oldG, (float) (pLeft - (totalWidth / 2) + gv.getGlyphPosition(0).getX() + 1.0), lowestBaseLine);
		oldG.setColor(AXES_COLOR);
		yAxisNameDivider.draw(oldG, (float) (pLeft - (totalWidth / 2) + gv.getGlyphPosition(1).getX() + 1.0), lowestBaseLine);
		oldG.setColor(Symplectic.PREDATOR_COLOR);
		yAxisNames[1].draw(oldG, (float) (pLeft - (totalWidth / 2) + gv.getGlyphPosition(3).getX() + 1.0), lowestBaseLine);
        oldG.setColor(AXES_COLOR);
		
		java.awt.geom.Line2D yAxisLine = new java.awt.geom.Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
		oldG.draw(yAxisLine);  //remember g.line takes two coords for the endpoints
		
		ListIterator yLblItr = yLabels.listIterator();
		while (yLblItr.hasNext()) {
			Label yLabel = (Label) yLblItr.next();
			// yConvertToP measures from the plot top, so pTop is added; the label's right edge
			// sits 3 pixels left of the axis and its box is centred on the tick.
			int vCenter = yConvertToP(yLabel.value) + pTop;
			yLabel.str.draw(oldG, (float) (pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3.0), (float) (vCenter - (yLabel.str.getBounds().getHeight() / 2.0) - yLabel.str.getBounds().getY()));
			// Tick runs from 1 to 4 pixels right of the axis, inside the plot.
			java.awt.geom.Line2D yTick = new java.awt.geom.Line2D.Double(pLeft + 4.0, vCenter, pLeft + 1.0, vCenter);
			oldG.draw(yTick);
		}
				
		java.awt.geom.Line2D xAxisLine = new java.awt.geom.Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1, pLeft + 1, pTop + pHeight - 1);
		oldG.draw(xAxisLine);
		
		ListIterator xLblItr = xLabels.listIterator();
		while (xLblItr.hasNext()) {
			Label xLabel = (Label) xLblItr.next();
			int hCenter = xConvertToP(xLabel.value) + pLeft;
			// Label is centred on its tick with its top 3 pixels below the x-axis line; the tick
			// rises 4 pixels from the axis.
			xLabel.str.draw(oldG, (float) (hCenter - (xLabel.str.getBounds().getWidth() / 2.0) - xLabel.str.getBounds().getX() + 1.0), (float) (pTop + pHeight + 3.0 - xLabel.str.getBounds().getY()));
			java.awt.geom.Line2D xTick = new java.awt.geom.Line2D.Double(hCenter, pTop + pHeight - 5.0, hCenter, pTop + pHeight - 1.0);
			oldG.draw(xTick);
		}
		
		// The name sits sPRight past the plot's right edge, vertically centred on the x-axis line.
		xAxisName.draw(oldG, (float) (pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1.0), 
								(float) (pTop + pHeight - (xAxisName.getBounds().getHeight() / 2.0) - xAxisName.getBounds().getY()));  //Adjustments are to ensure the top left corner is inside both the axes and the box
		
		// From here the origin is the plot's top-left corner, matching the coordinates from
		// calculateGraph.
		oldG.translate(pLeft, pTop);
		
		oldG.setColor(Symplectic.ENERGY_COLOR);  //solnGraph[0]
		oldG.draw(solnGraphs[0]);	
		
		//There are sometimes little strokes in the graph where they shouldn't be.  This eliminates them.
		oldG.setColor(GRAPH_BACKGROUND_COLOR); 
		
		// The last sampled column is centred at pWidth - 0.5, right next to this column.
		java.awt.geom.Line2D rhsCorrection = new java.awt.geom.Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
		oldG.draw(rhsCorrection);  //Line right at the right side of the graph, that may get hit.
				
		oldG.setTransform(saveT); //Restore the previous saved state
		oldG.setFont(saveF);
        oldG.setColor(saveC);
	}
	
	/**
	 * paintComponent checks this first, so no labels or curve are computed while blank.
	 */
	void setBlank(boolean blank) {
		isBlank = blank;
		this.repaint();
		}
	/**
	 * Only flags the rebuild; the new labels and margins appear on the next paint, which this
	 * method does not request.
	 */
	void setParameters(GraphParameters gp) {
		params = gp;
		doFullRepaint = true;
		}
	
	/**
	 * Integer column for a real x, rounding half up: xMin maps to 0, xMax to pWidth - 1. With xMin
	 * 0, xMax 10 and pWidth 101, x = 5 gives 50; used to place ticks and labels.
	 */
	public int xConvertToP(double xVal) {
        return (int) Math.round(Math.floor(0.5 + (pWidth - 1) * ((xVal - params.xMin) / (params.xMax - params.xMin))));
    }
    /**
     * Same mapping shifted half a pixel to column centres: the example gives 50.5.
     */
    public double xConvertToPD(double xVal) {
    	return 0.5 + (pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin);
    }

    /**
     * Inverse of xConvertToPD: 50.5 maps back to 5 in that example; calculateGraph uses it for
     * each sampled column's time.
     */
    public double xConvertToR(double xPVal) {
    	return params.xMin + ((xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1));
    }
    
    /**
     * Flipped so larger values sit higher: yMax maps to row 0 and yMin to pHeight - 1. With yMin
     * 0, yMax 1 and pHeight 101, y = 0.25 gives row 75.
     */
    public int yConvertToP(double yVal) {
    	return (int) Math.round(Math.floor(0.5 + (pHeight - 1) * ((params.yMax - yVal) / (params.yMax - params.yMin))));
    }
    /**
     * Fractional row at pixel centres, 75.5 in that example; values above yMax give negative rows,
     * which calculateGraph treats as off the top.
     */
    public double yConvertToPD(double yVal) {
        return 0.5 + (pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin);
    }

    /**
     * Inverse of yConvertToPD.
     */
    public double yConvertToR(double yPVal) {
    	return params.yMax - ((yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1));
    }
}
