package ode.galerkn;

import ode.picard.GraphParameters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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

import math.Function;

/* A class for displaying a field of graphs of functions.
 */
public class GraphicsField extends JPanel {

    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    private static final Font AXES_FONT = null;
    /**
     * Sentinel points in a graph's point list; calculateGraph matches them by reference, so the
     * path is broken there and never drawn to these coordinates.
     */
    private static final Point2D ABOVE = new Point2D.Double(0.0, 1.0);
    private static final Point2D BELOW = new Point2D.Double(0.0, -1.0);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0, 0.0);

    private GraphParameters params;
    private int pWidth, pHeight;    // width and height of panel inside insets
    private int pLeft, pTop;        // margins to left and top

    private boolean doFullRepaint;  // have to recalculate everything?

    private ArrayList xLabels;
    private ArrayList yLabels;

    /* A little inner class for labels. */
    private static class Label {
        private TextLayout str;
        private double value;
    }

    private Point2D iCoord, fCoord; // the initial and final potential values
    private Ellipse2D iPoint, fPoint;   // where to draw the boundary point markers

    private ArrayList functions;
    private ArrayList graphs;
    private ArrayList graphColors;

    /* Construct a GraphicsField object. */
    GraphicsField() {
	this.setOpaque(true);
	this.setBorder(BorderFactory.createCompoundBorder(
		BorderFactory.createEmptyBorder(5, 5, 5, 5),
		BorderFactory.createCompoundBorder(
			BorderFactory.createRaisedBevelBorder(),
			BorderFactory.createLoweredBevelBorder()
		    )
	    ));
	// Let's use a default set of parameters.
	params = new GraphParameters();
	doFullRepaint = true;
	// Add a ComponentListener to deal with panel resizing.
	this.addComponentListener(
	    new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    GraphicsField.this.doFullRepaint = true;
		    GraphicsField.this.repaint();
		}
	    }
	);
	functions = new ArrayList();
	graphs = new ArrayList();
	graphColors = new ArrayList();
    }

    /* Add a function to this field. */
    //
    // This method is not thread-safe; it must be synchronized externally.
    //
    void addFunction(Function f, Color c) {
	functions.add(f);
	graphColors.add(c);
    }

    /* Calculate the label strings and positions.  Also, calculate the dimensions
     * of the graph area within this panel.
     */
    private void calculateLabels(Graphics2D g) {
	// Round yLabelMin up to a multiple of yLabelStep; integer division truncates toward zero, so a
	// positive non-multiple lands below the minimum and is stepped up once. Example: min 7, step 5
	// gives 5, then 10.
	int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
	if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
	yLabels = new ArrayList();
	Label yLabel = null;
	while (yLabelVal <= params.yLabelMax) {
	    StringBuffer yltsb = new StringBuffer();
	    int tVal = yLabelVal;
	    if (tVal < 0) {
		tVal *= -1;
		yltsb.append("-");
	    }
	    // Label text shows yLabelVal times 10^yLabelScale. Scale -1 prints 37 as "3.7", scale 1
	    // prints 37 as "370", other scales print the raw integer with an exponent.
	    switch (params.yLabelScale) {
	    case -1:
		yltsb.append(String.valueOf(tVal / 10));
		yltsb.append(".");
		yltsb.append(String.valueOf(tVal % 10));
		break;
	    case 0:
		yltsb.append(String.valueOf(tVal));
		break;
	    case 1:
		yltsb.append(String.valueOf(10 * tVal));
		break;
	    default:
		yltsb.append(String.valueOf(tVal));
		yltsb.append("e");
		yltsb.append(String.valueOf(params.yLabelScale));
	    }
	    AttributedString yAttStr = new AttributedString(
		    yltsb.toString(), g.getFont().getAttributes());
	    yLabel = new Label();
	    yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
	    yLabel.value = yLabelVal * Math.pow(10.0, params.yLabelScale);
	    yLabels.add(yLabel);
	    yLabelVal += params.yLabelStep;
	}
	// The top margin leaves room for half the height of the last (highest) label, which is centred
	// on the top edge of the graph area.
	pTop = 4;
	if (yLabel != null) {
	    pTop = (int)Math.round(pTop + yLabel.str.getBounds().getHeight()/2.0);
	}
	pLeft = 0;
	// Find the maximum width of the y-labels.
	for (ListIterator yLabelItr = yLabels.listIterator(); yLabelItr.hasNext(); ) {
	    yLabel = (Label)yLabelItr.next();
	    if (pLeft < yLabel.str.getBounds().getWidth()) {
		pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
	    }
	}
	pLeft += 7;
	// Same rounding up to a step multiple as for the y-labels.
	int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
	if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
	xLabels = new ArrayList();
	Label xLabel = null;
	while (xLabelVal <= params.xLabelMax) {
	    StringBuffer xltsb = new StringBuffer();
	    int tVal = xLabelVal;
	    if (tVal < 0) {
		tVal *= -1;
		xltsb.append("-");
	    }
	    switch (params.xLabelScale) {
	    case -1:
		xltsb.append(String.valueOf(tVal / 10));
		xltsb.append(".");
		xltsb.append(String.valueOf(tVal % 10));
		break;
	    case 0:
		xltsb.append(String.valueOf(tVal));
		break;
	    case 1:
		xltsb.append(String.valueOf(10 * tVal));
		break;
	    default:
		xltsb.append(String.valueOf(tVal));
		xltsb.append("e");
		xltsb.append(String.valueOf(params.xLabelScale));
	    }
	    AttributedString xAttStr = new AttributedString(
		    xltsb.toString(), g.getFont().getAttributes());
	    xLabel = new Label();
	    xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
	    xLabel.value = xLabelVal * Math.pow(10.0, params.xLabelScale);
	    xLabels.add(xLabel);
	    xLabelVal += params.xLabelStep;
	}
	// The right margin leaves room for half the width of the last (rightmost) label, which is
	// centred on the right edge.
	int pRight = 4;
	if (xLabel != null) {
	    pRight = (int)Math.round(pRight + xLabel.str.getBounds().getWidth()/2.0);
	}
	int pBottom = 0;
	for (ListIterator xLabelItr = xLabels.listIterator(); xLabelItr.hasNext(); ) {
	    xLabel = (Label)xLabelItr.next();
	    if (pBottom < xLabel.str.getBounds().getHeight()) {
		pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
	    }
	}
	pBottom += 7;
	// pWidth and pHeight depend on the label sizes, so labels must be computed before any
	// coordinate conversion or graph calculation.
	pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
	pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }

    /* Generate a GeneralPath for the graph of the given function. */
    //
    // (This method may return GeneralPaths with about pWidth + 2 points.)
    //
    private GeneralPath calculateGraph(Function f) {
	// Maybe add code to adjust the step width smartly (sometimes).
	double xDrawStep = 1.0;
	// One sample per pixel column; columns are centred at 0.5, 1.5, ... pWidth - 0.5.
	int drawSteps = (int)((pWidth - 1)/xDrawStep);
	ArrayList graphPoints = new ArrayList();
	double lastYPVal = 0.0;
	boolean initialize = true;
	for (int step = 0; step <= drawSteps; step++) {
	    double xPVal = 0.5 + step * xDrawStep;
	    double yRVal = f.eval(xConvertToR(xPVal));
	    // A NaN value breaks the graph; a DISCONTINUITY marker is added only once per run of NaN
	    // values.
	    if (Double.isNaN(yRVal)) {
		if (! initialize) {
		    graphPoints.add(DISCONTINUITY);
		    initialize = true;
		}
	    } else if (initialize) {
		lastYPVal = yConvertToPD(yRVal);
		if (lastYPVal >= 0.0 && lastYPVal < pHeight) {
		    graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
		} else if (lastYPVal < 0.0) {
		    graphPoints.add(ABOVE);
		} else {
		    graphPoints.add(BELOW);
		}
		initialize = false;
	    } else {
		double yPVal = yConvertToPD(yRVal);
		// The pixel y-axis points down, so a value below 0 is above the area and one at or beyond
		// pHeight is below it. On entering or leaving the area the crossing point on the edge is
		// found by linear interpolation between the two samples.
		if (yPVal >= 0.0 && yPVal < pHeight) {
		    // We know we'll be drawing a new point.
		    if (lastYPVal >= pHeight) {
			// We were below the drawing area and now we are IN range.
			graphPoints.add(new Point2D.Float(
			    (float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)),
			    pHeight - 1));
		    } else if (lastYPVal < 0.0) {
			// We were above the drawing area.
			graphPoints.add(new Point2D.Float(
			    (float)(xPVal - xDrawStep*yPVal/(yPVal - lastYPVal)), 0));
		    }
		    graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
		} else if (lastYPVal >= 0.0 && lastYPVal < pHeight) {
		    // We are leaving the drawing area.
		    if (yPVal >= pHeight) {
			// We are going out the bottom.
			graphPoints.add(new Point2D.Float(
			    (float)(xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)),
			    pHeight - 1));
			graphPoints.add(BELOW);
		    } else {
			// We are going out the top.
			graphPoints.add(new Point2D.Float(
			    (float)(xPVal - xDrawStep*(-1)*yPVal/(lastYPVal - yPVal)), 0));
			graphPoints.add(ABOVE);
		    }
		} else if (lastYPVal >= pHeight && yPVal < 0.0) {
		    // A fringe case:  the graph crosses the whole drawing area from bottom to top in one step.
		    graphPoints.add(new Point2D.Float(
			(float)(xPVal - xDrawStep*(pHeight - yPVal)/(lastYPVal - yPVal)),
			pHeight - 1));
		    graphPoints.add(new Point2D.Float(
			(float)(xPVal - xDrawStep*(-1)*yPVal/(lastYPVal - yPVal)), 0));
		    graphPoints.add(ABOVE);
		} else if (lastYPVal < 0.0 && yPVal >= pHeight) {
		    // Another fringe case: the graph crosses the whole drawing area from top to bottom in one step.
		    graphPoints.add(new Point2D.Float(
			(float)(xPVal - xDrawStep*yPVal/(yPVal - lastYPVal)), 0));
		    graphPoints.add(new Point2D.Float(
			(float)(xPVal - xDrawStep*(yPVal - pHeight)/(yPVal - lastYPVal)),
			pHeight - 1));
		    graphPoints.add(BELOW);
		}
		lastYPVal = yPVal;
	    }
	}
	// Now we read the ArrayList graphPoints and turn it into a GeneralPath.
	GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
	    pWidth+3 > 1 ? pWidth+3 : 1);
	// Every sentinel starts a new subpath, so the next real point is reached with moveTo instead
	// of a line across the gap or off the area.
	boolean move = true;
	for (ListIterator gpi = graphPoints.listIterator(); gpi.hasNext(); ) {
	    Point2D nextPoint = (Point2D)gpi.next();
	    if (nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
		move = true;
	    } else if (move) {
		graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
		move = false;
	    } else {
		graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
	    }
	}
	return graph;
    }

    /* Find the function whose color is fColor, and put it last (i.e., on top). */
    //
    // This method expects the caller to call repaint().
    //
    // This method is not thread-safe; it must be synchronized externally
    // (at least with respect to other methods).
    //
    public boolean moveToTop(Color fColor) {
	int index = graphColors.indexOf(fColor);
	if (index < 0) return false;
	graphColors.remove(index);
	graphColors.add(fColor);
	// All graphs must exist before reordering, or graphs and functions would stop matching index
	// for index.
	while (graphs.size() < functions.size()) {
	    graphs.add(calculateGraph((Function)functions.get(graphs.size())));
	}
	// functions, graphs and graphColors are kept in parallel order; the last one is painted last
	// and so appears on top.
	functions.add(functions.remove(index));
	graphs.add(graphs.remove(index));
	return true;
    }

    /* Called whenever the panel needs to be redrawn. */
    public void paintComponent(Graphics oldG) {
	super.paintComponent(oldG);
	Graphics2D g = (Graphics2D)oldG;
	// Save the old values of colour, font and transform.
	Color saveC = g.getColor();
	Font saveF = g.getFont();
	AffineTransform saveT = g.getTransform();
	// Take this panel's upper left corner inside the insets to 0,0.
	g.translate(getInsets().left, getInsets().top);
	if (AXES_FONT != null) g.setFont(AXES_FONT);
	// If we have to redo everything.
	if (doFullRepaint) {
	    // calculateLabels must run first since the marker and graph positions depend on pWidth and
	    // pHeight. iCoord and fCoord must have been set by setBoundaryPoints before the first
	    // paint.
	    calculateLabels(g);
	    // Create the boundary point markers, based on the latest parameter set.
	    int px = xConvertToP(iCoord.getX());
	    int py = yConvertToP(iCoord.getY());
	    iPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6.0, 6.0);
	    px = xConvertToP(fCoord.getX());
	    py = yConvertToP(fCoord.getY());
	    fPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6.0, 6.0);
	    // Recalculate all of the graph functions (in case parameters changed).
	    graphs.clear();
	    for (ListIterator fItr = functions.listIterator(); fItr.hasNext(); ) {
		graphs.add(calculateGraph((Function)fItr.next()));
	    }
	    doFullRepaint = false;
	}
	// Calculate any graphs that haven't been calculated yet.
	while (graphs.size() < functions.size()) {
	    graphs.add(calculateGraph((Function)functions.get(graphs.size())));
	}
	// Fill the background.
	Rectangle2D backgroundR = new Rectangle2D.Double(0.0, 0.0,
	    getWidth() - getInsets().left - getInsets().right,
	    getHeight() - getInsets().top - getInsets().bottom
	);
	g.setColor(GRAPH_BACKGROUND_COLOR);
	g.fill(backgroundR);
	// Prepare to draw the axes.
	g.setColor(AXES_COLOR);
	// Draw the y-axis and the labels.
	Line2D yAxisLine = new Line2D.Double(
	    pLeft, pTop,
	    pLeft, pTop + pHeight - 1
	);
	g.draw(yAxisLine);
	for (ListIterator yLblItr = yLabels.listIterator(); yLblItr.hasNext(); ) {
	    Label yLabel = (Label)yLblItr.next();
	    // Label and tick positions are shifted by the margins because the graphics origin is still
	    // at the inside of the insets.
	    int vCenter = yConvertToP(yLabel.value) + pTop;
	    // drawString uses getAscent, but we're using getBounds()
	    yLabel.str.draw(
		g,
		(float)(pLeft - yLabel.str.getBounds().getWidth() - yLabel.str.getBounds().getX() - 3.0),
		(float)(vCenter - yLabel.str.getBounds().getHeight()/2.0 - yLabel.str.getBounds().getY())
	    );
	    Line2D yTick = new Line2D.Double(pLeft + 4.0, vCenter, pLeft + 1.0, vCenter);
	    g.draw(yTick);
	}
	// Draw the x-axis and the labels.
	Line2D xAxisLine = new Line2D.Double(
	    pLeft + pWidth - 1, pTop + pHeight - 1,
	    pLeft + 1, pTop + pHeight - 1
	);
	g.draw(xAxisLine);
	for (ListIterator xLblItr = xLabels.listIterator(); xLblItr.hasNext(); ) {
	    Label xLabel = (Label)xLblItr.next();
	    int hCenter = xConvertToP(xLabel.value) + pLeft;
	    // drawString uses getAscent, but we're using getBounds()
	    xLabel.str.draw(
		g,
		(float)(hCenter - xLabel.str.getBounds().getWidth()/2.0 - xLabel.str.getBounds().getX() + 1.0),
		(float)(pTop + pHeight + 3.0 - xLabel.str.getBounds().getY())
	    );
	    Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5.0, hCenter, pTop + pHeight - 1.0);
	    g.draw(xTick);
	}
	// Move to the upper-left corner of the graph area.
	g.translate(pLeft, pTop);
	// Draw the graphs.
	for (ListIterator cItr = graphColors.listIterator(),
		gItr = graphs.listIterator(); gItr.hasNext(); ) {
	    g.setColor((Color)cItr.next());
	    g.draw((GeneralPath)gItr.next());
	}
	// This is a little border line so that no graph spills over the graph
	// area.
	g.setColor(GRAPH_BACKGROUND_COLOR);
	// Paints over the column just past the graph area with the background colour.
	Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
	g.draw(rhsCorrection);
	// Draw the boundary-point markers.
	g.setColor(Galerkn.BOUNDARY_POINT_COLOR);
	g.draw(iPoint);
	g.fill(iPoint);
	g.draw(fPoint);
	g.fill(fPoint);
	// Restore the colour, font and transformation of the incoming graphics context.
	g.setTransform(saveT);
	g.setFont(saveF);
	g.setColor(saveC);
    }

    /* Reset this GraphicsField. */
    //
    // This method is not thread-safe; it must be synchronized externally
    //
    void reset() {
	functions.clear();
	graphs.clear();
	graphColors.clear();
    }

    /* Set the initial and final values to draw as boundary points. */
    void setBoundaryPoints(Point2D start, Point2D end) {
	iCoord = start;
	fCoord = end;
	// The markers are only rebuilt on a full repaint.
	doFullRepaint = true;
    }

    /* Set the parameters. */
    void setParameters(GraphParameters gp) {
	params = gp;
	doFullRepaint = true;
    }

    /* Converting a value along the x-axis into a pixel value on the panel. */
    //
    // Please note: the pixel values on the left and right will be half-integer;
    // xConvertToR(0.5) is the left edge of the graph, and
    // xConvertToR(pWidth - 0.5) is the right edge of the graph.
    //
    public int xConvertToP(double xVal) {
	// Maps xMin to pixel 0 and xMax to pWidth - 1, rounded down after adding 0.5. Example: pWidth
	// 101, range 0 to 10, x 2.5 gives 25.
	return (int)Math.round(Math.floor(0.5 +
	    (pWidth - 1)*((xVal - params.xMin)/(params.xMax - params.xMin))));
    }

    public double xConvertToPD(double xVal) {
	return 0.5 +
	    (pWidth - 1)*(xVal - params.xMin)/(params.xMax - params.xMin);
    }

    public double xConvertToR(double xPVal) {
	// Inverse of xConvertToPD; needs pWidth > 1 and xMax != xMin.
	return params.xMin + (xPVal - 0.5)*(params.xMax - params.xMin)/(pWidth - 1);
    }

    /* Converting a value along the y-axis into a pixel value on the panel. */
    public int yConvertToP(double yVal) {
	// Reversed direction: yMax maps to pixel 0 and yMin to pHeight - 1.
	return (int)Math.round(Math.floor(0.5 +
	    (pHeight - 1)*((params.yMax - yVal)/(params.yMax - params.yMin))));
    }

    public double yConvertToPD(double yVal) {
	return 0.5 +
	    (pHeight - 1)*(params.yMax - yVal)/(params.yMax - params.yMin);
    }

    public double yConvertToR(double yPVal) {
	return params.yMax - (yPVal - 0.5)*(params.yMax - params.yMin)/(pHeight - 1);
    }

}
