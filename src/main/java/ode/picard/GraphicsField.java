package ode.picard;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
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

        /* Constant for background color */
        private static final Color GRAPH_BACKGROUND_COLOR =
                Color.white;
        /* Constant for axes color */
        private static final Color AXES_COLOR =
                Color.darkGray;
        /* Constant for axes font. Defaults to inherited font */
        private static final Font AXES_FONT =
                null;
	
	/**
         * Interface to be implemented by Function classes that have discontinuities.
         */
	public static interface Discontinuous {
	    /**
	     * calculateGraph scans the returned x values only forward, so they must be in ascending
	     * order. A break at or below xMin is skipped.
	     */
	    public double[] getDiscontinuities();
	}

        private static class Label {
                private TextLayout str;
                private double value;
        }

        /* Current graph parameters */
        private GraphParameters params;
	/* size of panel drawing space */
        private int pWidth;
        private int pHeight;
        /* size of label space */
        private int pLeft;
        private int pTop;
	/* whether the graphics field should be repainted completely */
        private boolean doFullRepaint;
	/* label data */
        private ArrayList xLabels;
        private ArrayList yLabels;
	/* graphs */
        private ArrayList functions;
        /**
         * functions, graphs and graphColors are matched by index. paintComponent pulls one colour
         * per path, so these lists must grow and shrink together.
         */
        private ArrayList graphs;
        private ArrayList graphColors;

        /**
         * These markers are told apart from real points only by reference (==) in calculateGraph,
         * so a new Point2D with the same coordinates would be drawn instead of breaking the path.
         * Their coordinates are never plotted.
         */
        private static final Point2D ABOVE =
		new Point2D.Double(0.0, 1.0);
        private static final Point2D BELOW =
		new Point2D.Double(0.0, -1.0);
        private static final Point2D DISCONTINUITY =
		new Point2D.Double(-1.0, 0.0);


	/**
	 * GraphicsField constructor.
	 */
	GraphicsField() {
		super();

		setOpaque(true);
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(5, 5, 5, 5),
			BorderFactory.createCompoundBorder(
				BorderFactory.createRaisedBevelBorder(),
				BorderFactory.createLoweredBevelBorder())));

                params = new GraphParameters();

                doFullRepaint = true;

                addComponentListener(new ComponentAdapter() {
                        public void componentResized(ComponentEvent e) {
				// A size change alters pWidth and pHeight, so the cached labels and paths are
				// stale.
				doFullRepaint = true;
                                repaint();
                        }
                });

                functions = new ArrayList();
                graphs = new ArrayList();
                graphColors = new ArrayList();
        }

	/**
         * Add new function graph to the list of graphs to be displayed.
         * @param   f  function to be graphed
         * @param   c  color of graph
         */
        void addFunction(Function f, Color c) {
		// Only the function and its colour are stored. The path is computed lazily on the next
		// paint, which appends graphs for any functions without one. No repaint is requested here.
		functions.add(f);
                graphColors.add(c);
        }

	/**
         * Internal method to create the axis labels and determine the size of
         * the label space given the existing parameters.
         */
        private void calculateLabels(Graphics2D g) {

		// Calculate location of y-labels

                int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
                // Integer division truncates toward zero, so a positive minimum that is not a
                // multiple of the step rounds down. Example: yLabelMin 7 and step 5 give 5, which
                // is raised to 10. A negative minimum already rounds up: -7 gives -5.
                if (yLabelVal < params.yLabelMin)
                        yLabelVal += params.yLabelStep;

                yLabels = new ArrayList();
                Label yLabel = null;

                while (yLabelVal <= params.yLabelMax) {

                        StringBuffer yltsb = new StringBuffer();
                        int tVal = yLabelVal;

                        // The sign is removed first so the scale -1 case prints digits correctly.
                        // Without it, -15 would give -15/10 = -1 and -15%10 = -5, printing
                        // "-1.-5".
                        if (tVal < 0) {
                                tVal *= -1;
                                yltsb.append("-");
                        }

                        switch(params.yLabelScale) {
                        case -1:
                                yltsb.append(String.valueOf(tVal/10));
                                yltsb.append(".");
                                yltsb.append(String.valueOf(tVal%10));
                                break;
                        case 0:
                                yltsb.append(String.valueOf(tVal));
                                break;
                        case 1:
                                yltsb.append(String.valueOf((10 * tVal)));
                                break;
                        default:
                                yltsb.append(String.valueOf(tVal));
                                yltsb.append("e");
                                yltsb.append(String.valueOf(params.yLabelScale));
                        }

                        AttributedString yAttStr = new AttributedString(yltsb.toString(), g.getFont().getAttributes());
                        yLabel = new Label();
                        yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
                        // value is in real units, for example 15 at scale -1 gives 1.5. It is the
                        // position used to place the label, separate from the printed text.
                        yLabel.value = ((double)yLabelVal) * Math.pow(10, params.yLabelScale);

                        yLabels.add(yLabel);

                        yLabelVal += params.yLabelStep;
                }

		// Calculate pTop

                pTop = 4;
                // After the loop, yLabel is the last label, which has the largest value and sits
                // at the top. Half its height is reserved so it is not clipped.
                if (yLabel != null)
                        pTop = (int)Math.round(4.0 + yLabel.str.getBounds().getHeight()/2.0);

		// Calculate pLeft

                pLeft = 0;
                ListIterator yLabelItr = yLabels.listIterator();
                while (yLabelItr.hasNext()) {
                        yLabel = (Label)yLabelItr.next();
                        if (pLeft < yLabel.str.getBounds().getWidth())
                                pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
                }
                // Labels are right-aligned 3 pixels left of the axis (see paintComponent). The
                // extra space here keeps the widest label inside the panel.
                pLeft += 7;

		// Calculate location of x-labels

                int xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
                if (xLabelVal < params.xLabelMin)
                        xLabelVal += params.xLabelStep;

                xLabels = new ArrayList();
                Label xLabel=null;

                while (xLabelVal <= params.xLabelMax) {

                        StringBuffer xltsb = new StringBuffer();
                        int tVal = xLabelVal;

                        if (tVal < 0) {
                                tVal *= -1;
                                xltsb.append("-");
                        }

                        switch(params.xLabelScale) {
                        case -1:
                                xltsb.append(String.valueOf(tVal/10));
                                xltsb.append(".");
                                xltsb.append(String.valueOf(tVal%10));
                                break;
                        case 0:
                                xltsb.append(String.valueOf(tVal));
                                break;
                        case 1:
                                xltsb.append(String.valueOf((10 * tVal)));
                                break;
                        default:
                                xltsb.append(String.valueOf(tVal));
                                xltsb.append("e");
                                xltsb.append(String.valueOf(params.xLabelScale));
                        }

                        AttributedString xAttStr = new AttributedString(xltsb.toString(), g.getFont().getAttributes());
                        xLabel = new Label();
                        xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
			xLabel.value = ((double)xLabelVal) * Math.pow(10, params.xLabelScale);

                        xLabels.add(xLabel);

                        xLabelVal += params.xLabelStep;
                }

		// Calculate pRight
		
                int pRight = 4;
                // The last x label is the rightmost one. Half its width is reserved on the right
                // so it is not clipped.
                if (xLabel != null)
                        pRight = (int)Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);

		// Calculate pBottom

                int pBottom = 0;
                ListIterator xLabelItr = xLabels.listIterator();
                while (xLabelItr.hasNext()) {
                        xLabel = (Label)xLabelItr.next();
                        if (pBottom < xLabel.str.getBounds().getHeight())
                                pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
                }
                pBottom += 7;

		// Calculate graphics sizes

                 pWidth = getWidth() - getInsets().left - getInsets().right
                                - pLeft - pRight;
                 // The conversions divide by pWidth - 1 and pHeight - 1. They only give usable
                 // results once the plot area is more than one pixel wide and high.
                 pHeight = getHeight() - getInsets().top - getInsets().bottom
                                - pTop - pBottom;
        }

	/**
         * Internal method to create GeneralPath (for graph display) for given function.
         * @param   f  function to be graphed
         */
        private GeneralPath calculateGraph(Function f) {

                // divisions between plot points on the display
                double xDrawStep = 1.0;

                // number of plot points to calculate
                int drawSteps = (int)((pWidth - 1)/xDrawStep);

                // first x value to use
                double xRVal = params.xMin;

                // account for function discontinuities, if any
                int gbi=-1;
		double graphBreak = 0.0;
                double[] graphBreaks = new double[0];
		if (f instanceof Discontinuous) {
			graphBreaks = ((Discontinuous)f).getDiscontinuities();
		
			if (graphBreaks.length > 0) {
				// Starting from -1, this finds the first break strictly greater than the current
				// x. gbi = -1 means no break is left to watch for.
				do {
					gbi++;
				} while (gbi < graphBreaks.length &&
						graphBreaks[gbi] <= xRVal);
				if (gbi >= graphBreaks.length)
					gbi = -1;
				else
					graphBreak = graphBreaks[gbi];
                        }
                }

                // list of points to be drawn
                ArrayList graphPoints = new ArrayList();

		// flag that indicates no previous point exists
		// (ie. new path needs to be started)
                boolean initialize = true;

		// temporary value used to hold last y-value
                double lastYPVal = 0.0;

		// loop through - eval function on given x-value, add appropriate
		// point to path list

                for (int step=0; step<=drawSteps; step++) {

                        // x point at center of pixel
                        double xPVal = 0.5 + step * xDrawStep;
			// There is one sample per pixel column, at its centre. xPVal runs from 0.5 to pWidth -
			// 0.5, which xConvertToR maps to xMin and xMax.
			xRVal = xConvertToR((double)xPVal);

                        // check to see if a discontinuity lies between the
                        // previous and the current x value
			if (gbi >= 0 &&
			    xConvertToR((double)(xPVal-1.0)) < graphBreak &&
			    xRVal >= graphBreak) {

                                // if previous x value not discontinuity
                                // add new discontinuity point and update
                                // discontinuity location to the next one
				if (!initialize) {
					graphPoints.add(DISCONTINUITY);
				}

				// Moves gbi past every break at or below the current x. Several breaks inside one
				// pixel therefore cause only one path split.
				do {
					gbi++;
				} while (gbi < graphBreaks.length &&
						graphBreaks[gbi] <= xRVal);
				if (gbi >= graphBreaks.length)
					gbi = -1;
				else
					graphBreak = graphBreaks[gbi];

				// set initialize flag so new path is made
                                // when the function is plotted again.
				initialize = true;
				
                                // repeat loop iteration so path will be restarted
                                step--;
				// Re-runs the same pixel now that gbi points to a later break, or to none. The
				// break test cannot fire again for this pixel, so this does not loop.
				continue;
                        }

                        // get the y-value to draw
                        double yRVal = f.eval(xConvertToR((double)xPVal));

                        // A NaN result splits the path the same way a declared discontinuity does.
                        if (Double.isNaN(yRVal)) {

                                // if discontinuity, and path is being
                                // created, add discontinuity point
                                if (!initialize) {
                                        graphPoints.add(DISCONTINUITY);
                                        // set initialize flag so new path is made
                                        // when the function is plotted again.
                                        initialize = true;
                                }
                                continue;
                        }
			
                        if (initialize) {

                                // if new graph, add graph point, if in block of panel
                                // and set initialize to false
				lastYPVal = yConvertToPD(yRVal);

                                // Pixel y grows downward, because yMax maps to 0.5. Negative means
                                // above the top edge and pHeight or more means below the bottom.
                                // An off-screen first point adds only a marker, but lastYPVal
                                // keeps its position for the next interpolation.
                                if (lastYPVal >= 0.0 && lastYPVal < pHeight)
                                        graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
       				else if (lastYPVal < 0.0)
					graphPoints.add(ABOVE);
				else
					graphPoints.add(BELOW);

                                // reset initialize flag
                                initialize = false;
                                continue;
                        }


			// y-value to draw for graph data point
			double yPVal = yConvertToPD(yRVal);
                        
			// The interim point lies on the edge row where the segment enters. Example: lastYPVal
			// = pHeight + 10 and yPVal = pHeight - 10 give x = xPVal - 0.5 at y = pHeight - 1.
			if (yPVal >= 0.0 && yPVal < pHeight) {

                                // if current point is inside panel area then draw it
				if (lastYPVal >= pHeight)
					// if last point was off the bottom
					// of the display, extrapolate an
					// approx appropriate interim point
					graphPoints.add( new Point2D.Float((float)(xPVal
								- xDrawStep*(pHeight-yPVal)
								/(lastYPVal-yPVal)), (float)(pHeight-1)));
				else if (lastYPVal < 0.0)
					// if last point was off the top of
					// the display, extrapolate an
					// approx appropriate interim point
					graphPoints.add( new Point2D.Float((float)(xPVal
							- xDrawStep * yPVal/(yPVal-lastYPVal)), 0.0f));

				graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));

                        } else if (lastYPVal >= 0.0 && lastYPVal < pHeight) {

                                // current point left the display area
				if (yPVal >= pHeight) {
					// extrapolate an approx. appropriate
					// interim point
					graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep
							*(yPVal-pHeight)/(yPVal-lastYPVal)), (float)(pHeight-1)));
					// The marker after the exit point makes the next re-entry start with moveTo,
					// so no line is drawn across the off-screen stretch.
					graphPoints.add(BELOW);
                                } else {
					graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep
                                                        * -1.0*yPVal/(lastYPVal-yPVal)), 0.0f));
					graphPoints.add(ABOVE);
                                }

                        } else if (lastYPVal >= pHeight && yPVal < 0.0) {

                                // graph crosses the whole display
                                // from bottom to top
				// extrapolate an approx. appropriate
                                // interim points

				graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep
					*(pHeight-yPVal)/(lastYPVal-yPVal)), (float)(pHeight-1)));
				// A single step that jumps from below to above gets two edge points, one on the
				// bottom row and one on the top row, joined by a visible segment.
				graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep
                                        * -1.0*yPVal/(lastYPVal-yPVal)), 0.0f));
				// set off-screen indicator so path is started new
				graphPoints.add(ABOVE);

                        } else if (lastYPVal < 0.0 && yPVal >= pHeight) {

                                // graph crosses the whole display
                                // from top to bottom
				graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep
					* yPVal/(yPVal-lastYPVal)), 0.0f));
				graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep
                                       * (yPVal-pHeight)/(yPVal-lastYPVal)), (float)(pHeight-1)));
				// set off-screen indicator so path is started new
				graphPoints.add(BELOW);

                        }

			// This is updated even for off-screen points, because the next step's edge
			// interpolation needs the real previous position.
			lastYPVal = yPVal;
                }

                // convert arraylist into a GeneralPath to be drawn

                GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
						    Math.max(pWidth+3, 1));


                // indicator that next point should be the start of a new draw path
                boolean move = true;

                ListIterator gpi = graphPoints.listIterator();
                while (gpi.hasNext()) {
                        Point2D nextPoint = (Point2D)gpi.next();
                        // Any marker, whether ABOVE, BELOW or DISCONTINUITY, only forces the next
                        // real point to start a new subpath.
                        if ( !(nextPoint == ABOVE ||
			       nextPoint == BELOW ||
			       nextPoint == DISCONTINUITY) ) {
                                if (move) {
                                        graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
                                        move = false;
                                } else
                                        graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
                        } else
                                move = true;
                }

                return graph;

        }

	/**
         * Internal method for drawing graphics.
         * @param   oldG  graphics object
         */
        public void paintComponent(Graphics oldG) {

                super.paintComponent(oldG);

                Graphics2D g = (Graphics2D)oldG;
                Color saveC = g.getColor();
                Font saveF = g.getFont();
                AffineTransform saveT = g.getTransform();

                // From here on, (0,0) is the inside corner of the border.
                g.translate(getInsets().left, getInsets().top);

                if (AXES_FONT != null)
                        g.setFont(AXES_FONT);

                if (doFullRepaint) {
                        // Labels must be computed first. They set pWidth and pHeight, which
                        // calculateGraph and all the conversions rely on.
                        calculateLabels(g);

                        graphs.clear();
	                ListIterator fItr = functions.listIterator();
	                while (fItr.hasNext())
        	                graphs.add(calculateGraph((Function)fItr.next()));

                        doFullRepaint = false;
                }

		/** Make sure the list of graphs is up to date. */
                while (graphs.size() < functions.size())
                        graphs.add(calculateGraph( (Function)functions.get(graphs.size())));

		/** Draw background */
                Rectangle2D backgroundR = new Rectangle2D.Double(0.0, 0.0,
                                getWidth()-getInsets().left-getInsets().right,
                                getHeight()-getInsets().top-getInsets().bottom);
	        g.setColor(GRAPH_BACKGROUND_COLOR);
                g.fill(backgroundR);

		/** Draw axes */
                g.setColor(AXES_COLOR);

                // draw vertical axis
                Line2D yAxisLine = new Line2D.Double((double)pLeft, (double)pTop,
                                (double)(pLeft), (double)(pTop + pHeight - 1));
                g.draw(yAxisLine);

                // draw y-labels
                ListIterator yLblItr = yLabels.listIterator();
                while(yLblItr.hasNext()) {
                        Label yLabel = (Label)yLblItr.next();

                        int vCenter = pTop + yConvertToP(yLabel.value);

                        // Subtracting the bounds' X and Y offsets turns the layout's baseline
                        // origin into a box that is right-aligned 3 pixels left of the axis and
                        // centred on vCenter.
                        yLabel.str.draw(g, (float)(pLeft - yLabel.str.getBounds().getWidth() -
                                 yLabel.str.getBounds().getX() - 3.0),
                                 (float)(vCenter - yLabel.str.getBounds().getHeight()/2.0
                                 - yLabel.str.getBounds().getY()));

                        Line2D yTick = new Line2D.Double((double)(pLeft + 4.0), (double)vCenter,
                                (double)(pLeft + 1.0), (double)vCenter);
                        g.draw(yTick);
                }

                // draw horizontal axis
                Line2D xAxisLine = new Line2D.Double((double)(pLeft + pWidth - 1),
				(double)(pTop + pHeight - 1), (double)pLeft + 1, (double)(pTop + pHeight-1));
                g.draw(xAxisLine);

                // draw x-labels
                ListIterator xLblItr = xLabels.listIterator();
                while(xLblItr.hasNext()) {
                        Label xLabel = (Label)xLblItr.next();

                        int hCenter = pLeft + xConvertToP(xLabel.value);

                        // The label box is centred on the tick and placed 3 pixels below the x
                        // axis, which lies on the bottom plot row, pTop + pHeight - 1.
                        xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2.0
                                - xLabel.str.getBounds().getX() + 1.0), (float)(pTop + pHeight +3
                                - xLabel.str.getBounds().getY()));
                        Line2D xTick = new Line2D.Double((double)hCenter, (double)(pTop + pHeight - 5.0),
                                (double)hCenter, (double)(pTop + pHeight - 1.0));
                        g.draw(xTick);
                }

		/** Graph functions */

        	// Translate to the left top of graph to draw function
                g.translate(pLeft, pTop);

                // Draw all graphs
                ListIterator cItr = graphColors.listIterator();
                ListIterator gItr = graphs.listIterator();
                while (gItr.hasNext()) {
                        // set appropriate graphics color for graph
                        g.setColor((Color)cItr.next());
                        g.draw((GeneralPath)gItr.next());
                }

		// [correct for rhs interim point draw]
                g.setColor(GRAPH_BACKGROUND_COLOR);
                // The last sample sits at x = pWidth - 0.5, so strokes can reach column pWidth.
                // That column is repainted with the background colour.
                Line2D rhsCorrection = new Line2D.Double((double)pWidth, 0.0d,
                                (double)pWidth, (double)(pHeight - 1));
                g.draw(rhsCorrection);

                // The Graphics object is shared with the rest of Swing painting, so the transform,
                // font and colour are restored exactly.
                g.setTransform(saveT);
                g.setFont(saveF);
                g.setColor(saveC);
        }

	/**
         * Removes all functions/graphs from the display.
         */
        void reset() {
		// Only the lists are cleared. The caller must request a repaint for the display to change.
		functions.clear();
        	graphs.clear();
                graphColors.clear();
        }


	/**
         * Set new draw parameters for the field.
	 * When completed, set the repaint indicator to full.
         * @param   gp  new graph parameters
         */
        void setParameters(GraphParameters gp) {
		params = gp;
                // The new parameters take effect on the next paint, when labels and paths are
                // rebuilt. No repaint is requested here.
                doFullRepaint = true;
        }


	public int xConvertToP(double xVal) {
		return (int)Math.round(Math.floor(0.5 + (pWidth - 1)
                         * ((xVal - params.xMin) / (params.xMax - params.xMin))));
        }

	public double xConvertToPD(double xVal) {
		return (0.5 + (pWidth - 1) * (xVal - params.xMin)
                         / (params.xMax - params.xMin));
        }

	/**
	 * This is the inverse of xConvertToPD. Example: pWidth 101, xMin 0 and xMax 10 map pixel 50.5
	 * to 5.0.
	 */
	public double xConvertToR(double xPVal) {
                return (params.xMin + (xPVal - 0.5) * (params.xMax - params.xMin)
                         / (double)(pWidth - 1));
        }

	/**
	 * This is used only for label and tick placement. It rounds down to a whole pixel row, with
	 * yMax at row 0 and yMin at row pHeight - 1.
	 */
	public int yConvertToP(double yVal) {
                return (int)Math.round(Math.floor(0.5 + (pHeight - 1)
                         * ((params.yMax - yVal) / (params.yMax - params.yMin))));
        }

	public double yConvertToPD(double yVal) {
                double ypd = 0.5 + (pHeight - 1)
                         * (params.yMax - yVal) / (params.yMax - params.yMin);
                // Infinite pixel values are clamped to finite extremes. The off-screen comparisons
                // still classify the point, and the interpolation avoids infinity minus infinity.
                if (Double.isInfinite(ypd))
                	if (ypd > 0)
                        	return Double.MAX_VALUE;
                	else
                        	return -Double.MAX_VALUE;
                else
                        return ypd;
        }

	public double yConvertToR(double yPVal) {
                return (params.yMax - (yPVal - 0.5) * (params.yMax - params.yMin)
                         / (double)(pHeight - 1));
        }
}
