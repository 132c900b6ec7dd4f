/*
 * Plots the solution curves of a two-component system in a Swing panel. Each solution is a pair of
 * Function objects, which is sampled once per pixel column into clipped GeneralPaths and drawn
 * with axes and tick labels. When doFullRepaint is set, paintComponent first calls
 * calculateLabels. That sets pLeft, pTop, pWidth and pHeight, which every calculateGraph call and
 * coordinate conversion depends on, and only then are the cached exact and peripheral graphs
 * rebuilt. Approximate and hypothetical curves come from the Stablty module and are sampled again
 * on every paint. The conversion methods map between real values and plot pixels, with pixel
 * centres at half-integers.
 */
package ode.stablty;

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
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import math.Function;

public class SolnsGF extends JPanel {
    private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
    private static final Color AXES_COLOR = Color.darkGray;
    /**
     * A null font leaves the Graphics font in place, so labels use whatever font the component
     * paints with.
     */
    private static final Font AXES_FONT = null;
    //Marker points, compared by identity, that break the graph path.
    private static final Point2D ABOVE = new Point2D.Double(0, 1);
    private static final Point2D BELOW = new Point2D.Double(0, -1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);
    
    /**
     * Supplies the exact IVP, approximate and hypothetical solutions and the approximate solution
     * points, all read again while painting.
     */
    private Stablty app;
    
    private GraphParameters params;
    /**
     * Plot area size in pixels, with (pLeft, pTop) as its origin inside the insets. These are set
     * only by calculateLabels and read by every conversion method, so they stay zero until the
     * first full repaint.
     */
    private int pWidth;
    private int pHeight;
    private int pLeft;
    private int pTop;

    /**
     * Set when labels, margins and cached graphs must be rebuilt; paintComponent clears it after
     * the rebuild.
     */
    private boolean doFullRepaint;

    /**
     * One tick label: its laid-out text and the real axis value it marks.
     */
    private static class Label {
	private TextLayout str;
	private double value;
    }
    /**
     * Held in ascending value order, so the last entry is the top or rightmost label, which sizes
     * pTop and pRight.
     */
    private ArrayList xLabels;
    private ArrayList yLabels;
    

    private GeneralPath[] exactIVPSolnGraph;
    //The graphs of the exact solution to the IVP, recalculated on a full repaint.
    
    //The following two ArrayLists work in tandem.  Adding entries, etc. to either ArrayList MUST be done paired with performing the operation in the other to keep synched the solutions in their respective entry slots.
    private ArrayList otherExactSolnsFunctions;
    /**
     * Each entry is a GeneralPath[2] built from the Function[2] at the same index.
     */
    private ArrayList otherExactSolnsGraphs;

    SolnsGF(Stablty module) {
	setOpaque(true);
	setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(), BorderFactory.createLoweredBevelBorder())));

	app = module;

	params = new GraphParameters();
	doFullRepaint = true;
	
	// A resize changes pWidth and pHeight, so every cached graph and label position is stale.
	addComponentListener(new ComponentAdapter() {
		@Override
		public void componentResized(ComponentEvent e) {
		    doFullRepaint = true;
		    repaint();
		}

	    });
		
	exactIVPSolnGraph = new GeneralPath[2];
	otherExactSolnsFunctions = new ArrayList();
	otherExactSolnsGraphs = new ArrayList();
    }
    
    /**
     * Only records the pair of component functions; its graph is built in the next paintComponent,
     * which this method does not schedule.
     */
    void addPeripheralSoln(Function[] soln) {
	otherExactSolnsFunctions.add(soln);
    }
    
    /**
     * Builds the y and x tick labels, derives the margins from their sizes, then sizes the plot
     * area from what the insets and margins leave.
     */
    private void calculateLabels(Graphics2D g) {
	Label yLabel = null;
	// Integer division truncates toward zero, so this rounds up to the first multiple of the step
	// not below the minimum: min 7 with step 5 gives 5, which is then bumped to 10, while min -7
	// gives -5 directly. A zero step makes this division throw.
	int yLabelVal = (params.yLabelMin/params.yLabelStep)*params.yLabelStep;
	if (yLabelVal < params.yLabelMin) {
	    yLabelVal += params.yLabelStep;
	}

	for (yLabels = new ArrayList(); yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep) {
	    StringBuffer yltsb = new StringBuffer();
	    int tVal = yLabelVal;
	    if (tVal < 0) {
		tVal *= -1;

		yltsb.append("-");
	    }
	    // Labels are integers in units of 10^yLabelScale. Scale 1 prints 10*tVal, scale -1 prints
	    // one decimal place (tVal 23 gives "2.3"), and any other scale uses "e" notation with the
	    // scale as the exponent.
	    switch(params.yLabelScale) {
	    default:
		yltsb.append(String.valueOf(tVal)).append("e");
		yltsb.append(String.valueOf(params.yLabelScale));
		break;
	    case 1:
		yltsb.append(String.valueOf(10*tVal));
		break;
	    case 0:
		yltsb.append(String.valueOf(tVal));
		break;
	    case -1:
		yltsb.append(String.valueOf(tVal/10)).append(".").append(String.valueOf(tVal%10));
		break;
	    }
	    AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
	    yLabel = new Label();
	    yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
	    yLabel.value = yLabelVal*Math.pow(10, params.yLabelScale);
	    yLabels.add(yLabel);
	}
	// Half the height of the last, highest label plus 4 keeps that label inside the panel at the
	// top; with no labels the margin is just 4.
	pTop = 4;
	if (yLabel != null) {
	    pTop = (int)Math.round(4+yLabel.str.getBounds().getHeight()/2);
	}
	pLeft = 0;

	// pLeft becomes the widest label's width rounded up, plus 7 pixels for the gap and the tick.
	for (ListIterator yLabelItr = yLabels.listIterator(); yLabelItr.hasNext(); ) {
	    yLabel = (Label)yLabelItr.next();
	    if (pLeft < yLabel.str.getBounds().getWidth()) {
		pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
	    }
	}
	pLeft += 7;
	
	Label xLabel = null;
	// Same rounding and text formatting as for the y labels above.
	int xLabelVal = (params.xLabelMin/params.xLabelStep)*params.xLabelStep;
	if (xLabelVal < params.xLabelMin) {
	    xLabelVal += params.xLabelStep;
	}

	for (xLabels = new ArrayList(); xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep) {
	    StringBuffer xltsb = new StringBuffer();
	    int tVal = xLabelVal;
	    if (tVal < 0) {
		tVal *= -1;

		xltsb.append("-");
	    }
	    switch(params.xLabelScale) {
	    default:
		xltsb.append(String.valueOf(tVal)).append("e");
		xltsb.append(String.valueOf(params.xLabelScale));
		break;
	    case 1:
		xltsb.append(String.valueOf(10*tVal));
		break;
	    case 0:
		xltsb.append(String.valueOf(tVal));
		break;
	    case -1:
		xltsb.append(String.valueOf(tVal/10)).append(".").append(String.valueOf(tVal%10));
		break;
	    }
	    AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
	    xLabel = new Label();
	    xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
	    xLabel.value = xLabelVal*Math.pow(10, params.xLabelScale); 
	    xLabels.add(xLabel);
	}
	// The rightmost label is centred on its tick, so half its width plus 4 is reserved on the
	// right.
	int pRight = 4;
	if (xLabel != null) {
	    pRight = (int)Math.round(4+xLabel.str.getBounds().getWidth()/2);
	}
	int pBottom = 0;

	for (ListIterator xLabelItr = xLabels.listIterator(); xLabelItr.hasNext(); ) {
	    xLabel = (Label)xLabelItr.next();
	    if (pBottom < xLabel.str.getBounds().getHeight()) {
		pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
	    }
	}
	pBottom += 7;

	// A very small panel can make these sizes zero or negative.
	pWidth = getWidth()-getInsets().left-getInsets().right-pLeft-pRight;
	pHeight = getHeight()-getInsets().top-getInsets().bottom-pTop-pBottom;
    }
    
    /**
     * Samples f at each pixel column centre and converts the value to a vertical pixel position,
     * where negative means above the plot. The curve is clipped to rows 0 to pHeight-1. Points and
     * markers are collected first, then turned into a path in which a marker makes the next real
     * point start a new subpath.
     */
    private GeneralPath calculateGraph(Function f) {
	double xDrawStep = 1;
	// With a one-pixel step this gives pWidth samples, for steps 0 to pWidth-1, at x = 0.5 up to
	// pWidth-0.5.
	int drawSteps = (int)((pWidth-1)/xDrawStep);

	ArrayList graphPoints = new ArrayList();
	double lastYPVal = 0;
	boolean initialize = true;
	for (int step = 0; step <= drawSteps; step++) {
	    double xPVal = 0.5+step*xDrawStep;
	    double yRVal = f.eval(xConvertToR(xPVal));
	    
	    // A NaN value breaks the curve. Only one marker is added per run of NaNs, and the next
	    // finite value restarts through the initialize branch.
	    if (Double.isNaN(yRVal)) { //discontinuity
		if (!initialize) {
		    graphPoints.add(DISCONTINUITY);
		    initialize = true;
		}
	    } else {
		// A first point is kept only when it lies inside the plot; otherwise an ABOVE or BELOW
		// marker is added, which only breaks the path.
		if (initialize) { //either just finished a discontinuity, or this is the first point if the graph.
		    lastYPVal = yConvertToPD(yRVal);
		    
		    if (lastYPVal >= 0 && lastYPVal < pHeight) {
			graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
		    } else if (lastYPVal < 0) {
			graphPoints.add(ABOVE);
		    } else {
			graphPoints.add(BELOW);
		    }
		    initialize = false;
		} else {
		    double yPVal = yConvertToPD(yRVal);

		    // On coming back inside, the edge crossing is linearly interpolated first. Example:
		    // with pHeight 100, a previous value of 110 and a current value of 90 at x 20.5 give x
		    // = 20.5-(100-90)/(110-90) = 20.0 on row 99.
		    if (yPVal >= 0 && yPVal < pHeight) {
			if (lastYPVal >= pHeight) {
			    graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)), pHeight-1));
			} else if (lastYPVal < 0) {
			    graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*yPVal/(yPVal-lastYPVal)), 0));
			}
			graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
		    } else if (lastYPVal >= 0 && lastYPVal < pHeight) {
			if (yPVal >= pHeight) {
			    graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)), pHeight-1));
			    graphPoints.add(BELOW);
			} else {
			    graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(-1)*yPVal/(lastYPVal-yPVal)), 0));
			    graphPoints.add(ABOVE);
			}		
		    } else if (lastYPVal >= pHeight && yPVal < 0) { //but >, then <
			graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)), pHeight-1));
			graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(-1)*yPVal/(lastYPVal-yPVal)), 0));
			graphPoints.add(ABOVE);
		    } else if (lastYPVal < 0 && yPVal >= pHeight) { //but <, then >
			graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*yPVal/(yPVal-lastYPVal)), 0));
			graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)), pHeight-1));
			graphPoints.add(BELOW);
		    }
		    // Updated even while the curve stays outside, so the next re-entry interpolates from
		    // the latest sample.
		    lastYPVal = yPVal;
		}
	    }
	}

	// The second argument is only an initial capacity for the path's point storage.
	GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth+3, 1));
	boolean move = true; //Flag for moveTo, or lineTo on the GeneralPath
	for (ListIterator gpi = graphPoints.listIterator(); gpi.hasNext(); ) {
	    Point2D nextPoint = (Point2D)gpi.next();
	    if (nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
		move = true;
	    } else {
		if (move) {
		    graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
		    move = false;
		} else {
		    graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
		}
	    }
	}

	return graph;
    }
    
    /**
     * Saves the colour, font and transform and restores all three at the end, so the caller's
     * Graphics keeps those settings.
     */
    @Override
    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        
        Graphics2D g = (Graphics2D)oldG;
	Color saveC = g.getColor();
	Font saveF = g.getFont();
	AffineTransform saveT = g.getTransform();
	g.translate(getInsets().left,getInsets().top);
	if (AXES_FONT != null) {
	    g.setFont(AXES_FONT);
	}

	// A graph list longer than the function list means functions were removed, so the cached
	// graphs no longer line up by index and all are rebuilt.
	if (otherExactSolnsGraphs.size() > otherExactSolnsFunctions.size()) { //Just removed one or more solutions.
	    doFullRepaint = true;
	}
	if (doFullRepaint) {
	    // Must come before any calculateGraph call, since sampling and conversions depend on the
	    // pWidth and pHeight it sets.
	    calculateLabels(g);
	    
	    Function[] exactIVPSolnFunction = app.getExactIVPSoln();
	    exactIVPSolnGraph[0] = calculateGraph(exactIVPSolnFunction[0]);
	    exactIVPSolnGraph[1] = calculateGraph(exactIVPSolnFunction[1]);
	    
	    otherExactSolnsGraphs.clear();
	    for (ListIterator solnItr = otherExactSolnsFunctions.listIterator(); solnItr.hasNext(); ) {
		Function[] solnFunction = (Function[])solnItr.next();
		GeneralPath[] solnGraph = new GeneralPath[2];
		solnGraph[0] = calculateGraph(solnFunction[0]);
		solnGraph[1] = calculateGraph(solnFunction[1]);
		otherExactSolnsGraphs.add(solnGraph);
	    }
	    
	    doFullRepaint = false;
	}
	
	// Builds graphs only for functions appended since the last paint, in index order, so each
	// graph stays at its function's index.
	for (; otherExactSolnsGraphs.size() < otherExactSolnsFunctions.size();) { //Just added a solution.
	    Function[] solnFunction = (Function[])otherExactSolnsFunctions.get(otherExactSolnsGraphs.size());
	    GeneralPath[] solnGraph = new GeneralPath[2];
	    solnGraph[0] = calculateGraph(solnFunction[0]);
	    solnGraph[1] = calculateGraph(solnFunction[1]);
	    
	    otherExactSolnsGraphs.add(solnGraph);
	}
	    
	// Fills the whole area inside the border, margins included, before the axes are drawn.
	Rectangle2D backgroundR = new Rectangle2D.Double(0, 0, getWidth()-getInsets().left-getInsets().right, getHeight()-getInsets().top-getInsets().bottom);
	g.setColor(GRAPH_BACKGROUND_COLOR);
	g.fill(backgroundR);
	g.setColor(AXES_COLOR);
	Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop+pHeight-1);
	g.draw(yAxisLine);
	for (ListIterator yLblItr = yLabels.listIterator(); yLblItr.hasNext(); ) {
	    Label yLabel = (Label)yLblItr.next();
	    int vCenter = yConvertToP(yLabel.value)+pTop;
	    // TextLayout bounds are measured from the baseline origin, so subtracting getX and getY
	    // puts the label's right edge 3 pixels left of the axis and centres it vertically on the
	    // tick.
	    yLabel.str.draw(g, (float)(pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()-3), (float)(vCenter-yLabel.str.getBounds().getHeight()/2.0-yLabel.str.getBounds().getY()));
	    Line2D yTick = new Line2D.Double(pLeft+4, vCenter, pLeft+1, vCenter);
	    g.draw(yTick);
	}
	Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1, pTop+pHeight-1, pLeft+1, pTop+pHeight-1);
	g.draw(xAxisLine);
	for (ListIterator xLblItr = xLabels.listIterator(); xLblItr.hasNext(); ) {
	    Label xLabel = (Label)xLblItr.next();
	    int hCenter = xConvertToP(xLabel.value)+pLeft;
	    // Centres the label on its tick, shifted one pixel right, with its top 3 pixels below the
	    // x axis.
	    xLabel.str.draw(g, (float)(hCenter-xLabel.str.getBounds().getWidth()/2.0-xLabel.str.getBounds().getX()+1), (float)(pTop+pHeight+3.0-xLabel.str.getBounds().getY()));
	    Line2D xTick = new Line2D.Double(hCenter, pTop+pHeight-5.0, hCenter, pTop+pHeight-1.0);
	    g.draw(xTick);
	}
	// From here the origin is the plot's top-left corner, matching the coordinates from
	// calculateGraph and the conversion methods.
	g.translate(pLeft, pTop);
	
	//**** Draw the most recently added other solution ****
	int size = otherExactSolnsGraphs.size();
	if (size > 0) {
	    GeneralPath[] solnGraph = (GeneralPath[])otherExactSolnsGraphs.get(size-1);
	    // For every curve component 1 is drawn before component 0, so component 0 lies on top
	    // where they overlap.
	    g.setColor(Stablty.OTHER_EXACT_SOLNS_COLORS[1]); g.draw(solnGraph[1]);
	    g.setColor(Stablty.OTHER_EXACT_SOLNS_COLORS[0]); g.draw(solnGraph[0]);
	}
	
	//**** Draw the exact solution to the IVP ****
	g.setColor(Stablty.EXACT_IVP_SOLN_COLORS[1]); g.draw(exactIVPSolnGraph[1]);
	g.setColor(Stablty.EXACT_IVP_SOLN_COLORS[0]); g.draw(exactIVPSolnGraph[0]);

	//**** Draw the approximate solution ****
        Function[] approxSolnFunction = app.getApproxSoln();
	// Unlike the exact solutions, these paths are not cached.
	GeneralPath[] approxSolnGraph = new GeneralPath[2];
	approxSolnGraph[0] = calculateGraph(approxSolnFunction[0]);
	approxSolnGraph[1] = calculateGraph(approxSolnFunction[1]);
	g.setColor(Stablty.APPROX_SOLN_GRAPH_COLORS[1]); g.draw(approxSolnGraph[1]);
	g.setColor(Stablty.APPROX_SOLN_GRAPH_COLORS[0]); g.draw(approxSolnGraph[0]);

	//**** Draw the hypothetical solution ****
	if (app.showHyp()) {
	    Function[] hypSolnFunction = app.getHypSoln();
	    GeneralPath[] hypSolnGraph = new GeneralPath[2];
	    hypSolnGraph[0] = calculateGraph(hypSolnFunction[0]);
	    hypSolnGraph[1] = calculateGraph(hypSolnFunction[1]);
	    g.setColor(Stablty.HYP_SOLN_GRAPH_COLORS[1]); g.draw(hypSolnGraph[1]);
	    g.setColor(Stablty.HYP_SOLN_GRAPH_COLORS[0]); g.draw(hypSolnGraph[0]);
	}

	g.setColor(GRAPH_BACKGROUND_COLOR);
	// Paints the column just right of the last sampled pixel centre in the background colour, over
	// whatever the curves drew there.
	Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight-1);
	g.draw(rhsCorrection);
	
	List approxSolnPoints = app.getApproxSolnPoints();
	// Each entry is a Point2D[2]. The x value is read from p[0], and the two component values from
	// the Y of p[0] and p[1].
	for (ListIterator pItr = approxSolnPoints.listIterator(); pItr.hasNext(); ) {
	    Point2D[] p = (Point2D[])pItr.next();
	    // Keeps only points at least a quarter pixel inside the left and right edges.
	    if (p[0].getX() < xConvertToR(0.25) || p[0].getX() > xConvertToR(pWidth-0.25)) {
		continue;
	    }
	    int px = xConvertToP(p[0].getX());
	    // The y mapping is flipped, so yConvertToR(0.25) is the upper real bound and
	    // yConvertToR(pHeight-0.25) the lower one; the test keeps values a quarter pixel inside
	    // the plot.
	    if (p[1].getY() <= yConvertToR(0.25) && p[1].getY() >= yConvertToR(pHeight-0.25)) {			  
		int py = yConvertToP(p[1].getY());
		// The 6-pixel circle starts 2.5 left of and above the integer pixel, so its centre is at
		// the pixel centre px+0.5, py+0.5 that the paths use.
		Ellipse2D drawPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
		g.setColor(Stablty.APPROX_SOLN_POINTS_COLORS[1]);
		g.draw(drawPoint);
		g.fill(drawPoint);
	    }
	    if (p[0].getY() <= yConvertToR(0.25) && p[0].getY() >= yConvertToR(pHeight-0.25)) {
		int py = yConvertToP(p[0].getY());
		Ellipse2D drawPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
		g.setColor(Stablty.APPROX_SOLN_POINTS_COLORS[0]);
		g.draw(drawPoint);
		g.fill(drawPoint);
	    }
	}
	
	if (app.showHyp()) {
	    // The hypothetical point uses the same layout, bounds and circle as the approximate
	    // solution points.
	    Point2D[] hypPoint = app.getHypSolnPoint();
	    if (hypPoint[0].getX() >= xConvertToR(0.25) && hypPoint[0].getX() <= xConvertToR(pWidth-0.25)) {
		int px = xConvertToP(hypPoint[0].getX());
		if (hypPoint[1].getY() <= yConvertToR(0.25) && hypPoint[1].getY() >= yConvertToR(pHeight-0.25)) {
		    int py = yConvertToP(hypPoint[1].getY());
		    Ellipse2D drawPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
		    g.setColor(Stablty.HYP_SOLN_POINT_COLORS[1]);
		    g.draw(drawPoint);
		    g.fill(drawPoint);
		}
		if (hypPoint[0].getY() <= yConvertToR(0.25) && hypPoint[0].getY() >= yConvertToR(pHeight-0.25)) {
		    int py = yConvertToP(hypPoint[0].getY());
		    Ellipse2D drawPoint = new Ellipse2D.Double(px-2.5, py-2.5, 6.0, 6.0);
		    g.setColor(Stablty.HYP_SOLN_POINT_COLORS[0]);
		    g.draw(drawPoint);
		    g.fill(drawPoint);
		}
	    }
	}
	
	g.setTransform(saveT);
	g.setFont(saveF);
	g.setColor(saveC);
    }
    
    /**
     * Drops every peripheral solution and forces labels and exact graphs to be rebuilt in the
     * repaint it requests.
     */
    void reset() {
	otherExactSolnsFunctions.clear();
	otherExactSolnsGraphs.clear();
	doFullRepaint = true;
	repaint();
    }

    /**
     * New ranges and label settings reach the labels and cached graphs only at the next full
     * repaint, which this method does not flag.
     */
    void setParameters(GraphParameters gp) {
	params = gp;
    }
    
    /**
     * Maps xMin to 0.5 and xMax to pWidth-0.5, and floor(0.5+...) rounds to the nearest column
     * index. Example: with pWidth 101 and range 0 to 10, x 5 gives column 50, whose centre 50.5 is
     * what xConvertToPD returns.
     */
    public int xConvertToP(double xVal) { return (int)Math.round(Math.floor(0.5 + (pWidth-1)*((xVal-params.xMin)/(params.xMax-params.xMin)))); }
    public double xConvertToPD(double xVal) { return 0.5 + (pWidth-1)*(xVal-params.xMin)/(params.xMax-params.xMin); }
    /**
     * Inverse of xConvertToPD: 0.5 maps back to xMin and pWidth-0.5 to xMax.
     */
    public double xConvertToR(double xPVal) { return params.xMin + (xPVal-0.5)*(params.xMax-params.xMin)/(pWidth-1); }
    
    /**
     * Same mapping as for x but flipped, so yMax lands on row 0 and yMin on row pHeight-1.
     */
    public int yConvertToP(double yVal) { return (int)Math.round(Math.floor(0.5 + (pHeight-1)*((params.yMax-yVal)/(params.yMax-params.yMin)))); }
    public double yConvertToPD(double yVal) { return 0.5 + (pHeight-1)*(params.yMax-yVal)/(params.yMax-params.yMin); }
    public double yConvertToR(double yPVal) { return params.yMax - (yPVal-0.5)*(params.yMax-params.yMin)/(pHeight-1); }
}
