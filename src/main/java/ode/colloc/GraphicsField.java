/*
 * Plots one or more real functions of one variable as coloured curves inside a bordered panel,
 * with labelled axes and two filled boundary-point markers. Functions and their colours are kept
 * in parallel lists. Each function's screen path is built lazily into a third list with the same
 * index order. A resize, setParameters or setBoundaryPoints marks the layout stale. The next
 * paintComponent then re-measures the labels, recomputes the plot rectangle and rebuilds every
 * path. setBoundaryPoints must be called before the first paint, because paintComponent reads both
 * boundary coordinates when it rebuilds.
 */
package ode.colloc;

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

public class GraphicsField extends JPanel {
    private static final Color GRAPH_BACKGROUND_COLOR = Color.WHITE;
    private static final Color AXES_COLOR = Color.DARK_GRAY;
    private static final Font AXES_FONT = null;

    // Marker points that break the graph path (off-screen segments and NaN gaps)
    private static final Point2D ABOVE         = new Point2D.Double(0, 1);
    private static final Point2D BELOW         = new Point2D.Double(0, -1);
    private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);


    /**
     * Pairs a laid-out tick label with the real axis value it marks, already multiplied by
     * 10^scale.
     */
    private static class Label {
	private TextLayout str;
	private double value;
    }

    
    private GraphParameters params;
    /**
     * pWidth and pHeight give the size of the plot rectangle in pixels, and pLeft and pTop give
     * its offset inside the insets. All four are set by calculateLabels.
     */
    private int pWidth, pHeight;
    private int pLeft, pTop;
    /**
     * When true, the next paint recomputes the labels, margins, boundary markers and all paths.
     */
    private boolean doFullRepaint;
    private ArrayList xLabels, yLabels;

    private Point2D iCoord, fCoord;
    private Ellipse2D iPoint, fPoint;

    private ArrayList functions;
    /**
     * Parallel to functions by index, but it may be shorter: any missing trailing entries are
     * filled in on the next paint or by moveToTop.
     */
    private ArrayList graphs;
    private ArrayList graphColors;

    GraphicsField() {
	setOpaque(true);

	setBorder(BorderFactory.createCompoundBorder
		  (
		    BorderFactory.createEmptyBorder(5, 5, 5, 5),
		    BorderFactory.createCompoundBorder
		    (
		      BorderFactory.createRaisedBevelBorder(),
		      BorderFactory.createLoweredBevelBorder()
		    )
		  )
	);

	params = new GraphParameters();

	doFullRepaint = true;
	addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    doFullRepaint = true;
		    repaint();
		}
	    }
	);

	functions   = new ArrayList();
	graphs      = new ArrayList();
	graphColors = new ArrayList();
    }
    

    /**
     * Only the function and its colour are stored here; its path is computed on the next paint,
     * and no repaint is requested.
     */
    void addFunction(Function f, Color c) {
	functions.add(f);
	graphColors.add(c);
    }


    /**
     * Builds the y and x tick labels and derives the margins and plot size from their measured
     * text bounds. It needs the graphics context's font and render context, so it runs only inside
     * paint.
     */
    private void calculateLabels(Graphics2D g) {
	// Integer division truncates toward zero, so this plus the correction gives the first multiple
	// of the step at or above the minimum. For example, min 7 and step 5 gives 5, which is bumped
	// to 10. Min -7 gives -5 directly.
	int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
	if (yLabelVal < params.yLabelMin) {
	    yLabelVal += params.yLabelStep;
	}
	yLabels = new ArrayList();
	Label yLabel = null;
	for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep) {
	    StringBuffer yltsb = new StringBuffer();
	    int tVal = yLabelVal;
	    if (tVal < 0) {
		tVal *= -1;
		yltsb.append("-");
	    }
	    // Label integers are in units of 10^scale. For example, scale -1 turns -15 into "-1.5",
	    // scale 1 turns 3 into "30", and scale 2 turns 3 into "3e2".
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
		// For other scales the printed exponent equals the scale.
		yltsb.append(String.valueOf(params.yLabelScale));
		break;
	    }
	    AttributedString yAttStr = new AttributedString(yltsb.toString(),
							    g.getFont().getAttributes());
	    yLabel = new Label();
	    yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
	    yLabel.value = ((double) yLabelVal) * Math.pow(10, params.yLabelScale);
	    yLabels.add(yLabel);
	}
	// The last y label is the highest one, so half its height is reserved above the plot for its
	// vertically centred text.
	pTop = 4;
	if (yLabel != null) {
	    pTop = (int) Math.round(((double) pTop) + yLabel.str.getBounds().getHeight() / 2.0);
	}
	pLeft = 0;
	ListIterator yLabelItr = yLabels.listIterator();
	while (yLabelItr.hasNext()) {
	    yLabel = (Label) yLabelItr.next();
	    if (pLeft < yLabel.str.getBounds().getWidth()) {
		pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
	    }
	}
	// The margin is the widest y label plus 7 pixels, which leaves room for the 3-pixel gap and
	// the tick.
	pLeft += 7;

	int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
	if (xLabelVal < params.xLabelMin) {
	    xLabelVal += params.xLabelStep;
        }
	xLabels = new ArrayList();
	Label xLabel = null;
	for (; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep) {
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
		break;
	    }
	    AttributedString xAttStr = new AttributedString(xltsb.toString(),
							      g.getFont().getAttributes());
	    xLabel = new Label();
	    xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
	    xLabel.value = ((double) xLabelVal) * Math.pow(10, params.xLabelScale);
	    xLabels.add(xLabel);
	}
	// The last x label is the rightmost one, so half its width is reserved to the right for its
	// horizontally centred text.
	int pRight = 4;
	if (xLabel != null) {
	    pRight = (int) Math.round(((double) pRight) + xLabel.str.getBounds().getWidth() / 2.0);
	}
	int pBottom = 0;
	ListIterator xLabelItr = xLabels.listIterator();
	while (xLabelItr.hasNext()) {
	    xLabel = (Label) xLabelItr.next();
	    if (pBottom < xLabel.str.getBounds().getHeight()) {
		pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
	    }
	}
	pBottom += 7;

	// Whatever space is left after the insets and the four margins becomes the plot rectangle.
	pWidth  = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
	pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
    }


    /**
     * Samples the function once per pixel column at column centres and converts the samples to
     * plot pixels. Points above or below the plot are clipped by linear interpolation to the top
     * or bottom row. A NaN value breaks the curve. The result is a list of points and break
     * markers, which is then turned into moveTo and lineTo segments.
     */
    private GeneralPath calculateGraph(Function f) {
	double xDrawStep  = 1;

	int drawSteps = (int) ((pWidth - 1) / xDrawStep);
	ArrayList graphPoints = new ArrayList();
	double lastYPVal = 0;
	boolean move = true;
	// With a step of 1, columns run from 0 to pWidth-1, and each sample x sits at the pixel
	// centre: 0.5, 1.5 and so on.
	for (int step = 0; step <= drawSteps; ++step) {
	    double xPVal = 0.5 + ((double) step) * xDrawStep;
	    double yRVal = f.eval(xConvertToR(xPVal));
	    if (Double.isNaN(yRVal)) {
		if (!move) {
		    graphPoints.add(DISCONTINUITY);
		    move = true;
		}
		continue;
	    }
	    // The first sample after a start or a NaN gap has no previous point to join. It is
	    // recorded as a visible point, or as ABOVE or BELOW when it is off-plot, which only starts
	    // a new segment.
	    if (move) {
		lastYPVal = yConvertToPD(yRVal);
		if (lastYPVal >= 0.0 && lastYPVal < (double) pHeight) {
		    graphPoints.add(new Point2D.Float((float) xPVal, (float) lastYPVal));
		} else if (lastYPVal < 0.0) {
		    graphPoints.add(ABOVE);
		} else {
		    graphPoints.add(BELOW);
		}
		move = false;
		continue;
	    }
	    double yPVal = yConvertToPD(yRVal);
	    if (yPVal >= 0.0 && yPVal < (double) pHeight) {
		// When coming back in from below, the crossing is interpolated on the bottom row. For
		// example, last=120, now=80, pHeight=100 and x=10 give an entry at x=9.5, y=99.
		if (lastYPVal >= (double) pHeight) {
		    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * ((double) pHeight - yPVal) / (lastYPVal - yPVal)),
						      (float) (pHeight - 1)));
		} else if (lastYPVal < 0.0) {
		    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)),
						      (float) 0));
		}
		graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
	    } else if (lastYPVal >= 0.0 && lastYPVal < (double) pHeight) {
		if (yPVal >= (double) pHeight) {
		    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - (double) pHeight) / (yPVal - lastYPVal)),
						      (float) (pHeight - 1)));
		    graphPoints.add(BELOW);
		} else {
		    graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * -1.0 * yPVal / (lastYPVal - yPVal)),
						      (float) 0));
		    graphPoints.add(ABOVE);
		}
	    } else if (lastYPVal >= (double) pHeight && yPVal < 0.0) {
		graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * ((double) pHeight - yPVal) / (lastYPVal - yPVal)),
						  (float) (pHeight - 1)));
		graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * -1.0 * yPVal / (lastYPVal - yPVal)),
						  (float) 0));
		graphPoints.add(ABOVE);
	    } else if (lastYPVal < 0.0 && yPVal >= (double) pHeight) {
		graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)),
						  (float) 0));
		graphPoints.add(new Point2D.Float((float) (xPVal - xDrawStep * (yPVal - (double) pHeight) / (yPVal - lastYPVal)),
						  (float) (pHeight - 1)));
		graphPoints.add(BELOW);
	    }
	    lastYPVal = yPVal;
	}
   
	// The initial capacity is about one point per column; a value of at least 1 keeps a zero or
	// negative width valid.
	GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
	move = true;
	ListIterator gpi = graphPoints.listIterator();
	while (gpi.hasNext()) {
	    Point2D nextPoint = (Point2D) gpi.next();
	    // Any marker ends the current segment, so the next real point starts a new subpath with
	    // moveTo.
	    if (nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
		move = true;
		continue;
	    }
	    if (move) {
		graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
		move = false;
	    } else {
		graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
	    }
	}

	return graph;
    }
    

    /**
     * Moves the first function whose colour equals fColor to the end of all three lists, so that
     * it is drawn last and lies on top. It returns false if the colour is not present.
     */
    public boolean moveToTop(Color fColor) {
	int index = graphColors.indexOf(fColor);
	if (index < 0) {
	    return false;
	}

	graphColors.remove(index);
	graphColors.add(fColor);
	// Any missing paths are built first, so that graphs has the same indices as functions before
	// the same index is removed from both.
	while (graphs.size() < functions.size()) {
	    graphs.add(calculateGraph((Function) functions.get(graphs.size())));
	}
	functions.add(functions.remove(index));
	graphs.add(graphs.remove(index));

	return true;
    }


    /**
     * Paints in a fixed order: background, axes with labels and ticks, curves in list order, a
     * background-coloured column at x=pWidth, and then the boundary markers. The graphics colour,
     * font and transform are saved first and restored at the end.
     */
    public void paintComponent(Graphics oldG) {
	super.paintComponent(oldG);

	Graphics2D g = (Graphics2D) oldG;
	Color saveC = g.getColor();
	Font saveF = g.getFont();
	AffineTransform saveT = g.getTransform();

	g.translate(getInsets().left, getInsets().top);

	if (AXES_FONT != null) {
	    g.setFont(AXES_FONT);
	}

	if (doFullRepaint) {
	    calculateLabels(g);

	    int px = xConvertToP(iCoord.getX());
	    int py = yConvertToP(iCoord.getY());
	    // A width of 6 with an offset of 2.5 centres the marker on the pixel centre px+0.5.
	    iPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6.0, 6.0);
	    px = xConvertToP(fCoord.getX());
	    py = yConvertToP(fCoord.getY());
	    fPoint = new Ellipse2D.Double(px - 2.5, py - 2.5, 6.0, 6.0);

	    graphs.clear();
	    ListIterator fItr = functions.listIterator();
	    while (fItr.hasNext()) {
		graphs.add(calculateGraph((Function) fItr.next()));
	    }
	    doFullRepaint = false;
	}

	// Paths are also built here for functions that were added since the last rebuild, without
	// redoing the layout.
	while (graphs.size() < functions.size()) {
	    graphs.add(calculateGraph((Function) functions.get(graphs.size())));
	}

	Rectangle2D backgroundR = new Rectangle2D.Double(0, 0,
							 getWidth() - getInsets().left - getInsets().right,
							 getHeight() - getInsets().top - getInsets().bottom
	);
	g.setColor(GRAPH_BACKGROUND_COLOR);
	g.fill(backgroundR);

	g.setColor(AXES_COLOR);
	Line2D yAxisLine = new Line2D.Double(pLeft, pTop,
					     pLeft, pTop + pHeight - 1
					     );
	g.draw(yAxisLine);
	ListIterator yLblItr = yLabels.listIterator();
	while (yLblItr.hasNext()) {
 	    Label yLabel = (Label) yLblItr.next();
	    // yConvertToP is relative to the plot origin, so pTop is added because only the insets
	    // translation is in effect here.
	    int vCenter = yConvertToP(yLabel.value) + pTop;
	    yLabel.str.draw(g, (float) ((double) pLeft - yLabel.str.getBounds().getWidth()
					- yLabel.str.getBounds().getX() - 3),
			       (float) ((double) vCenter - yLabel.str.getBounds().getHeight() / 2.0
					- yLabel.str.getBounds().getY())
	    );
	    Line2D yTick = new Line2D.Double(pLeft + 4.0, vCenter,
					     pLeft + 1.0, vCenter);
	    g.draw(yTick);
	}
	Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1,
					     pLeft + 1, pTop + pHeight - 1
					     );
	g.draw(xAxisLine);
	ListIterator xLblItr = xLabels.listIterator();
	while (xLblItr.hasNext()) {
 	    Label xLabel = (Label) xLblItr.next();
	    int hCenter = xConvertToP(xLabel.value) + pLeft;
	    xLabel.str.draw(g, (float) ((double) hCenter - xLabel.str.getBounds().getWidth() / 2.0
					- xLabel.str.getBounds().getX() + 1),
			       (float) ((double) (pTop + pHeight) + 3.0
					- xLabel.str.getBounds().getY())
	    );
	    Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 5.0,
					     hCenter, pTop + pHeight - 1.0);
	    g.draw(xTick);
	}

	// From here on the origin is the plot's top-left corner, which matches the coordinates that
	// calculateGraph produced.
	g.translate(pLeft, pTop);
	ListIterator cItr = graphColors.listIterator();
	ListIterator gItr = graphs.listIterator();
	while (gItr.hasNext()) {
	    g.setColor((Color) cItr.next());
	    g.draw((GeneralPath) gItr.next());
	}
	g.setColor(GRAPH_BACKGROUND_COLOR);
	Line2D rhsCorrection = new Line2D.Double(pWidth, 0,
						 pWidth, pHeight - 1
						 );
	g.draw(rhsCorrection);

	g.setColor(Colloc.BOUNDARY_POINT_COLOR);
	g.draw(iPoint);
	g.fill(iPoint);
	g.draw(fPoint);
	g.fill(fPoint);

	g.setTransform(saveT);
	g.setFont(saveF);
	g.setColor(saveC);
    }

    /**
     * Clears all three parallel lists together, so their indices stay aligned. The layout flag is
     * left as it was.
     */
    void reset() {
	functions.clear();
	graphs.clear();
	graphColors.clear();
    }

    void setBoundaryPoints(Point2D start, Point2D end){
	iCoord = start;
	fCoord = end;
	doFullRepaint = true;
    }

    void setParameters(GraphParameters gp) {
	params = gp;
	doFullRepaint = true;
    }


    /**
     * Maps xMin to pixel 0 and xMax to pixel pWidth-1, rounding to the nearest column by taking
     * the floor after adding 0.5.
     */
    public int xConvertToP(double xVal) {
	return (int) Math.round(Math.floor(0.5 + (pWidth - 1)
			      * ((xVal - params.xMin) / (params.xMax - params.xMin))
		       ));
    }
    
    /**
     * This is the unrounded version that gives the pixel-centre coordinate, and xConvertToR is its
     * inverse.
     */
    public double xConvertToPD(double xVal) {
	return 0.5 + (pWidth - 1)
		   * (xVal - params.xMin) / (params.xMax - params.xMin);
    }

    public double xConvertToR(double xPVal) {
	return params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1);
    }

    /**
     * The axis is inverted, so yMax maps to row 0. For example, with pHeight=101 and y from 0 to
     * 10, the value 2.5 gives floor(75.5)=75.
     */
    public int yConvertToP(double yVal) {
	return (int) Math.round(Math.floor(0.5 + (pHeight - 1)
                              * ((params.yMax - yVal) / (params.yMax - params.yMin))
		       ));
    }
    
    public double yConvertToPD(double yVal) {
	return 0.5 + (pHeight - 1)
		   * (params.yMax - yVal) / (params.yMax - params.yMin);
    }

    public double yConvertToR(double yPVal) {
	return params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1);
    }
}
