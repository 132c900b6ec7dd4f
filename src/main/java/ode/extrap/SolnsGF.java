package ode.extrap;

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

import ode.taylor.GraphParameters;

import utils.PZeroDecimalFormat;

/**
 *  This class extends JPanel and provides 2D graphs of the exact solution to
 *  an ODE, other exact solutions, and the approximate solution points.
 */
public class SolnsGF extends JPanel {

  private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
  private static final Color AXES_COLOR = Color.darkGray;
  private static final Font AXES_FONT = null;

  private static final String Y_AXIS_NAME = "y";
  private static final String X_AXIS_NAME = "t";


  // Special Points used to indicate that the Graph should be automatically
  // drawn as a constant function above the graph region, below the graph
  // region, or that the graph is discontinuous at that point.
  private static final Point2D ABOVE = new Point2D.Double(0,1);
  private static final Point2D BELOW = new Point2D.Double(0,-1);
  private static final Point2D DISCONTINUITY = new Point2D.Double(-1,0);

  // Parent
  private Extrap app;
  // Graph parameters
  private GraphParameters params;

  // Parameters describing where the outputs can be placed, in pixels.
  private int pWidth; // Width of the region where points can be drawn.
  private int pHeight; // Height of the region where points can be drawn.
  private int pLeft; // x-value of left-most valid pixel.
  private int pTop; // y-value of top-most valid pixel.

  // Variables to track and maintain current state.
  private boolean doFullRepaint;

  // Labels for the axes
  private TextLayout yAxisName;
  private TextLayout xAxisName;
  private ArrayList xLabels;
  private ArrayList yLabels;
  private static class Label {
    private TextLayout str;
    private double value;
  }

  // Extra margins, in case we need to shift the labels to keep from
  // slopping outside of the graph region.
  private int sPTop;
  private int sPRight;

  // Records for all of the plotted functions.
  private GeneralPath exactIVPSolnGraph;
  private ArrayList solnFunctions; // Additional solution functions to graph.
  private ArrayList solnGraphs; // Graphs of the solnFunctions, in pixels.

  // Indicate points where the function is discontinuous or blows up
  public static interface Discontinuous {
    public double[] getDiscontinuities();
  }

  private Point2D fullSolnPoint;
  private Point2D halfSolnPointA;
  private Point2D halfSolnPointB;

  /* ======================================= Constructor and Setup Methods == */
  /**
   *  Constructor, establishing the display area and default graph parameters.
   */
  SolnsGF(Extrap applet) {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
       BorderFactory.createEmptyBorder(5,5,5,5),
       BorderFactory.createCompoundBorder(
         BorderFactory.createRaisedBevelBorder(),
         BorderFactory.createLoweredBevelBorder())));
    app = applet;

    // Set the graph parameters
    params = new GraphParameters();

    // Needed to recalculate after there's been a resizing.
    doFullRepaint = true;
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        doFullRepaint = true;
        repaint();
      }
    });

    // Set up the set of functions (and graphs) for the additional solutions.
    solnFunctions = new ArrayList();
    solnGraphs = new ArrayList();
  }


  /**
   *  Add a solution function to be graphed.
   */
  void addSolution(Function soln) {
    solnFunctions.add(soln);
  }

  /**
   *  Calculate appropriate positions for the labels on a graph.
   */
  private void calculateLabels(Graphics2D g) {
    // Get the labels for the axes
    AttributedString yAxisAttStr = new AttributedString(Y_AXIS_NAME, g.getFont().getAttributes());
    yAxisName = new TextLayout(yAxisAttStr.getIterator(), g.getFontRenderContext());
    AttributedString xAxisAttStr = new AttributedString(X_AXIS_NAME, g.getFont().getAttributes());
    xAxisName = new TextLayout(xAxisAttStr.getIterator(), g.getFontRenderContext());

    // Calculate the position of the first label. It must align with a label
    // on the axis, even if it is being cut off.
    int yLabelVal = (params.yLabelMin / params.yLabelStep)*params.yLabelStep;
    if (yLabelVal < params.yLabelMin)
      yLabelVal+= params.yLabelStep;

    yLabels = new ArrayList();
    Label yLabel = null;
    while (yLabelVal <= params.yLabelMax) {
      StringBuffer yltsb = new StringBuffer();

      // Magnitude of the label value; the sign is written separately.
      int tVal = yLabelVal;
      if (tVal < 0) {
        tVal*= -1;
        yltsb.append("-");
      }

      // Label values are integers scaled by 10^yLabelScale. For scales -3 to -1 the value is shown
      // as a decimal. At scale 1 it is shown multiplied out. Any other scale uses exponent
      // notation, with the scale written as the exponent.
      switch (params.yLabelScale) {
      case -3: case -2: case -1:
        {
          // Build the decimal pattern.
          StringBuffer pattern = new StringBuffer("0.0");
          // mag is 10^(-yLabelScale), and the pattern gets one decimal place per power. At scale
          // -2 this gives mag 100 and pattern "0.00", so 25 is shown as 0.25.
          int mag = 10;
          for (int i = -1; i > params.yLabelScale; i--) {
            mag*= 10;
            pattern.append("0");
          }
          PZeroDecimalFormat yLabelFormat =
            new PZeroDecimalFormat(pattern.toString());

          yltsb.append(
            yLabelFormat.format(((double)tVal)/mag));
          break;
        }
      case 0:
        yltsb.append(String.valueOf(tVal));
        break;
      case 1:
        yltsb.append(String.valueOf(10*tVal));
        break;
      default:
        yltsb.append(String.valueOf(tVal));
        yltsb.append("e");
        // The exponent written is the scale. For example, at scale 3 the value 12 is written as
        // "12e3", which equals the value 12*10^3 that the label is positioned at.
        yltsb.append(String.valueOf(params.yLabelScale));
        break;
      }

      AttributedString yAttStr = new AttributedString(yltsb.toString(),
                                                      g.getFont().getAttributes());
      yLabel = new Label();
      yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
      // This real-space value places the label. yConvertToP uses it at draw time, so it must agree
      // with params.yMin and yMax for the tick to land on the axis.
      yLabel.value = (yLabelVal)*Math.pow(10,params.yLabelScale);
      yLabels.add(yLabel);

      yLabelVal+= params.yLabelStep;
    }

    // The top margin leaves room for half of the last, topmost label's height, because labels are
    // centred on their tick. When no label fits in the range, a 4-pixel margin is used.
    pTop = 4;
    if (yLabel != null)
      pTop = (int)Math.round(4.0 + yLabel.str.getBounds().getHeight()/2.0);
    // sPTop keeps only the label half-height margin, so the y axis name can be drawn above the
    // plot. The next line then doubles that margin and adds the name's height, which leaves room
    // for both.
    sPTop = pTop;
    pTop += pTop + (int)Math.round(yAxisName.getBounds().getHeight());

    pLeft = 0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label)yLabelItr.next();
      if (pLeft < yLabel.str.getBounds().getWidth())
        pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
    }
    // This adds 3 pixels of gap between a label and the axis, plus 4 pixels for the tick marks
    // drawn at pLeft+1..pLeft+4.
    pLeft+= 3 + 4;

    // The same rounding rule as for the y labels: the first x label is the smallest multiple of
    // xLabelStep that is not below xLabelMin. A step of zero would throw an ArithmeticException
    // here.
    int xLabelVal = (params.xLabelMin / params.xLabelStep)*params.xLabelStep;
    if (xLabelVal < params.xLabelMin)
      xLabelVal+= params.xLabelStep;

    xLabels = new ArrayList();
    Label xLabel = null;
    while (xLabelVal <= params.xLabelMax) {
      StringBuffer xltsb = new StringBuffer();

      // Magnitude of the label value; the sign is written separately.
      int tVal = xLabelVal;
      if (tVal < 0) {
        tVal*= -1;
        xltsb.append("-");
      }

      switch (params.xLabelScale) {
      // At scale -1 the value is in tenths and is split by integer arithmetic: 25 becomes "2.5".
      // The sign has already been written and tVal made non-negative, so % gives the correct
      // digit.
      case -1:
        xltsb.append(String.valueOf(tVal / 10));
        xltsb.append(".");
        xltsb.append(String.valueOf(tVal % 10));
        break;
      case 0:
        xltsb.append(String.valueOf(tVal));
        break;
      case 1:
        xltsb.append(String.valueOf(10*tVal));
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
      xLabel.value = (xLabelVal)*Math.pow(10,params.xLabelScale);
      xLabels.add(xLabel);

      xLabelVal+= params.xLabelStep;
    }

    // This mirrors the top margin. The rightmost label, which is centred on its tick, can overhang
    // by half its width. sPRight keeps that amount so the x axis name can be placed just past it.
    int pRight = 4;
    if (xLabel != null)
      pRight = (int)Math.round(4.0 + xLabel.str.getBounds().getWidth()/2.0);
    sPRight = pRight;
    pRight += pRight + (int)Math.round(xAxisName.getBounds().getWidth());

    int pBottom = 0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label)xLabelItr.next();
      if (pBottom < xLabel.str.getBounds().getHeight())
        pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
    }
    pBottom+= 3 + 4;

    // pWidth and pHeight are what remain after the insets and label margins. They can be zero or
    // negative on a very small panel, and the conversion methods divide by pWidth-1 and pHeight-1.
    pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
    pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
  }


  /* ================================================== Drawing Methods == */
  /**
   *  Calculate the locations of the graph points, in pixels, for a given function.
   */
  private GeneralPath calculateGraph(Function f) {
    double xDrawStep = 1;
    // There is one sample per pixel column. Samples sit at pixel centres (x + 0.5), from 0.5 to
    // pWidth-0.5.
    int drawSteps = (int)((pWidth-1)/xDrawStep);

    double xRVal = params.xMin;

    // Find the first point where the function is discontinuous.
    int gbi = -1;
    double graphBreak = 0.0;
    double [] graphBreaks = new double[0];
    if (f instanceof Discontinuous) {
      graphBreaks = ((Discontinuous)f).getDiscontinuities();
      if (graphBreaks.length > 0) {
        // Get the first breakpoint
        gbi++;
        // This skips breakpoints at or before xMin, because they cannot fall between two samples.
        // gbi of -1 means there are no breakpoints left to check.
        while ((gbi < graphBreaks.length)&&(graphBreaks[gbi] <= xRVal))
          ++gbi;
        if (gbi >= graphBreaks.length)
          gbi = -1;
        else
          graphBreak = graphBreaks[gbi];
      }
    }

    ArrayList graphPoints = new ArrayList();
    double lastYPVal = 0.0;
    boolean initialize = true;
    for (int step = 0; step <= drawSteps; ++step) {
      double yRVal;
      double xPVal = (0.5 + (double)step*xDrawStep);
      xRVal = xConvertToR(xPVal);

      // If there's a discontinuity between the last pixel and this one,
      // break the line here.
      if ((gbi >= 0)&&(xConvertToR(xPVal-1) < graphBreak)&&
          (xRVal >= graphBreak)) {
        if (!initialize)
          graphPoints.add(DISCONTINUITY);

        // Get the next breakpoint
        ++gbi;
        // This skips every breakpoint up to the current x. Several breakpoints inside one pixel
        // would otherwise each force another retry of the same column.
        while ((gbi < graphBreaks.length)&&(graphBreaks[gbi] <= xRVal))
          ++gbi;
        if (gbi >= graphBreaks.length)
          gbi = -1;
        else
          graphBreak = graphBreaks[gbi];

        // Restart the process to guarantee continuation from a line
        --step;
        initialize = true;
        continue;
      }

      yRVal = f.eval(xConvertToR(xPVal));

      // If there is a discontinuity, draw nothing and break the
      // connecting line at this point.
      if (Double.isNaN(yRVal)) {
        if (!initialize) {
          graphPoints.add(DISCONTINUITY);
          initialize = true;
        }

      // We are graphing the first continuous segment of the function
      } else if (initialize) {
        // Calculate the pixel value and establish the initial point.
        lastYPVal = yConvertToPD(yRVal);
        // If the initial point is in the graph area, draw it.
        if ((lastYPVal >= 0.0)&&(lastYPVal < pHeight))
          graphPoints.add(new Point2D.Float((float)xPVal,(float)lastYPVal));
        else if (lastYPVal < 0.0)
          graphPoints.add(ABOVE);
        else
          graphPoints.add(BELOW);

        initialize = false;
      // We are continuing an existing path. If the last point was outside of
      // the boundary, we can't draw a line any farther then the boundary,
      // but we should know what can change.
      } else {
        double yPVal = yConvertToPD(yRVal);

        // If the point is in the graph area, draw it.
        if ((yPVal >= 0.0)&&(yPVal < pHeight)) {

          // The curve re-enters from below, so a vertex is added where the straight segment
          // between the two samples crosses the bottom edge. Linear interpolation over one pixel
          // step is used, and the crossing is pinned to row pHeight-1.
          if (lastYPVal >= pHeight) {
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)),(float)(pHeight-1)));
          } else if (lastYPVal < 0.0) {
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-0)/(yPVal-lastYPVal)),(float)0.0));
          }

          graphPoints.add(new Point2D.Float((float)xPVal,(float)yPVal));

        // Otherwise, if the last point was in the graph area, draw a line to
        // here as far as it goes, and make the necessary adjustment to the
        // setting of the pen (off screen vs. on screen)
        } else if ((lastYPVal >= 0.0)&&(lastYPVal < pHeight)) {

          if (yPVal >= pHeight) {
            // The curve is leaving the area. A vertex is added at the linearly interpolated
            // crossing, then a sentinel lifts the pen until the curve re-enters.
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)),(float)(pHeight-1)));
            graphPoints.add(BELOW);
          } else {
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(-1.0*yPVal)/(lastYPVal-yPVal)),(float)0.0));
            graphPoints.add(ABOVE);
          }

        // Otherwise, we must check whether a line should be drawn and then
        // turn off the pen.
        } else {
          // Both of the points are out of bounds, but on opposite sides.
          if ((lastYPVal >= pHeight)&&(yPVal < 0)) {
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(pHeight-yPVal)/(lastYPVal-yPVal)),(float)(pHeight-1)));
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(-1.0*yPVal)/(lastYPVal-yPVal)),(float)0.0));
            graphPoints.add(ABOVE);
          } else if ((lastYPVal < 0)&&(yPVal >= pHeight)) {
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*yPVal/(yPVal-lastYPVal)),(float)0.0));
            graphPoints.add(new Point2D.Float((float)(xPVal-xDrawStep*(yPVal-pHeight)/(yPVal-lastYPVal)),(float)(pHeight-1)));
            graphPoints.add(BELOW);
          }
        }

        lastYPVal = yPVal;
      }
    }

    // Generate the graph
    GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                                        java.lang.Math.max(pWidth+3,1));
    boolean move = true;
    ListIterator gpi = graphPoints.listIterator();
    while (gpi.hasNext()) {
      Point2D nextPoint = (Point2D)gpi.next();
      // Check for a point requiring a repositioning of the pen.
      if ((nextPoint == ABOVE)||(nextPoint == BELOW)||
          (nextPoint == DISCONTINUITY))
        move = true;
      else if (move) {
        graph.moveTo((float)nextPoint.getX(),(float)nextPoint.getY());
        move = false;
      } else
        graph.lineTo((float)nextPoint.getX(),(float)nextPoint.getY());
    }

    return graph;
  }


  /**
   *  Draw the line segment containing the given starting and ending points
   *  restricted to a segment confined to the current graph boundaries.
   *  The application is that it ensures that we don't need to worry about
   *  where a line between two points will cross the boundaries.
   */
  private void drawLine(Graphics2D g, Point2D startP, Point2D endP,
                        boolean segmentOnly) {
    // A vertical segment has undefined slope and is not drawn.
    if ((double)startP.getX() == (double)endP.getX())
      return;

    double slope = ((double)endP.getY() - (double)startP.getY())/
                   ((double)endP.getX() - (double)startP.getX());

    // Find the first in-bounds point for this line
    double startX = params.xMin;
    // The infinite line through both points is clipped to the graph window in real coordinates. It
    // starts at xMin, or at the yMax or yMin crossing if the line enters through the top or
    // bottom. If the slope points away from the window, the line never enters it.
    double startY = (double)startP.getY() + (startX - (double)startP.getX())*slope;
    if (startY > params.yMax) {
      if (slope >= 0.0)
        return;
      startY = params.yMax;
      startX = (double)startP.getX() + (startY - (double)startP.getY())/slope;
    }
    else if (startY < params.yMin) {
      if (slope <= 0.0)
        return;
      startY = params.yMin;
      startX = (double)startP.getX() + (startY - (double)startP.getY())/slope;
    }
    if (startX >= params.xMax)
      return;

    // Find the last in-bounds point for this line
    double endX = params.xMax;
    double endY = startY + (endX - startX)*slope;
    if (endY > params.yMax) {
      endY = params.yMax;
      endX = startX + (endY - startY)/slope;
    } else if (endY < params.yMin) {
      endY = params.yMin;
      endX = startX + (endY - startY)/slope;
    }

    // Restrict the line as much as possible to the original line segment
    if (segmentOnly) {
      if (startP.getX() > endP.getX()) {
        Point2D swapP = endP;
        endP = startP;
        startP = swapP;
      }

      if (startP.getX() > startX) {
        startX = startP.getX();
        startY = startP.getY();
        if ((startX > params.xMax)||(startY < params.yMin)||(startY > params.yMax))
          return;
      }
      if (endP.getX() < endX) {
        endX = endP.getX();
        endY = endP.getY();
        if ((endX < params.xMin)||(endY < params.yMin)||(endY > params.yMax))
          return;
      }
    }

    Line2D drawLine = new Line2D.Double(xConvertToPD(startX),
                                        yConvertToPD(startY),
                                        xConvertToPD(endX),
                                        yConvertToPD(endY));
    g.draw(drawLine);
  }

  /**
   *  Draw the graphics context onto the component.
   */
  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D)oldG;

    Color saveC = g.getColor();
    Font saveF = g.getFont();
    AffineTransform saveT = g.getTransform();

    g.translate(getInsets().left,getInsets().top);

    if (AXES_FONT != null)
      g.setFont(AXES_FONT);

    // Check to see whether a solution was removed.
    if (solnGraphs.size() > solnFunctions.size())
      doFullRepaint = true;

    // calculateLabels must run before calculateGraph, because it sets pWidth, pHeight and the
    // margins that the pixel conversions use. A full repaint is only triggered by a resize, reset,
    // removal, or the first paint.
    if (doFullRepaint) {
      // Calculate the labels for the graphs.
      calculateLabels(g);

      exactIVPSolnGraph = calculateGraph(app.getExactIVPSoln());

      solnGraphs.clear();
      ListIterator solnItr = solnFunctions.listIterator();
      while (solnItr.hasNext()) {
        solnGraphs.add(calculateGraph((Function)solnItr.next()));
      }

    doFullRepaint = false;
    }

    // Add any solutions that were added since the last time we performed
    // a full repaint.
    while (solnGraphs.size() < solnFunctions.size()) {
      solnGraphs.add(calculateGraph(
        (Function)solnFunctions.get(solnGraphs.size())));
    }

    Rectangle2D backgroundR = new Rectangle2D.Double(0,0,getWidth() - getInsets().left -
                            getInsets().right,getHeight() - getInsets().top -
                            getInsets().bottom);

    g.setColor(GRAPH_BACKGROUND_COLOR);
    g.fill(backgroundR);

    g.setColor(AXES_COLOR);

    // Draw the labels
    yAxisName.draw(g,(float)(pLeft-yAxisName.getBounds().getWidth()/2-
                             yAxisName.getBounds().getX()+1),
                     (float)(sPTop-yAxisName.getBounds().getY()));
    Line2D yAxisLine = new Line2D.Double(pLeft,pTop,pLeft,pTop+pHeight-1);
    g.draw(yAxisLine);
    ListIterator yLblItr = yLabels.listIterator();
    while (yLblItr.hasNext()) {
      Label yLabel = (Label)yLblItr.next();

      int vCenter = (int)yConvertToP(yLabel.value) + pTop;
      yLabel.str.draw(g,(float)(pLeft-yLabel.str.getBounds().getWidth()-yLabel.str.getBounds().getX()-3),
                      (float)(vCenter-yLabel.str.getBounds().getHeight()/2-
                              yLabel.str.getBounds().getY()));
      Line2D yTick = new Line2D.Double(pLeft+4,vCenter,pLeft+1,vCenter);
      g.draw(yTick);
    }
    Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1,pTop+pHeight-1,pLeft+1,pTop+pHeight-1);
    g.draw(xAxisLine);
    ListIterator xLblItr = xLabels.listIterator();
    while (xLblItr.hasNext()) {
      Label xLabel = (Label)xLblItr.next();

      int hCenter = (int)xConvertToP(xLabel.value) + pLeft;
      xLabel.str.draw(g,(float)(hCenter-xLabel.str.getBounds().getWidth()/2-
                             xLabel.str.getBounds().getX()+1),
                     (float)(pTop+pHeight+3-xLabel.str.getBounds().getY()));
      Line2D xTick = new Line2D.Double(hCenter,pTop+pHeight-5,hCenter,pTop+pHeight-1);
      g.draw(xTick);
    }
    xAxisName.draw(g,(float)(pLeft+pWidth-xAxisName.getBounds().getX()+sPRight+1),
                     (float)(pTop+pHeight-xAxisName.getBounds().getHeight()/2-
                              xAxisName.getBounds().getY()));

    // Switch to our working space
    g.translate(pLeft,pTop);

    // Draw the solnGraphs
    g.setColor(Extrap.OTHER_EXACT_SOLNS_COLOR);
    ListIterator gItr = solnGraphs.listIterator();
    while (gItr.hasNext()) {
      GeneralPath solnGraph = (GeneralPath)gItr.next();
      g.draw(solnGraph);
    }
    g.setColor(Extrap.EXACT_IVP_SOLN_COLOR);
    g.draw(exactIVPSolnGraph);

    // Correct for clip errors on the right-hand side
    g.setColor(GRAPH_BACKGROUND_COLOR);
    // A background-coloured line is drawn at column pWidth, which covers any stroke that spilled
    // one pixel past the right edge of the plot.
    Line2D rhsCorrection = new Line2D.Double(pWidth,0,pWidth,pHeight-1);
    g.draw(rhsCorrection);

    // Draw the approximate solution as an extended line, for more
    // readability.
    List solnPoints = app.getSolnPoints();

    Point2D currentPoint, prevPoint;

    // Get the next point
    ListIterator pntItr = solnPoints.listIterator();
    if (pntItr.hasNext())
      currentPoint = (Point2D)pntItr.next();
    else
      currentPoint = null;

    // Segments with a NaN or infinite endpoint are skipped, but currentPoint still moves forward.
    // The next valid pair resumes drawing from there.
    while (pntItr.hasNext()) {
      prevPoint = currentPoint;
      currentPoint = (Point2D)pntItr.next();

      // Check for the lines that we'll forgo
      if ((Double.isNaN(prevPoint.getY()))||
          (Double.isInfinite(prevPoint.getY()))||
          (Double.isNaN(currentPoint.getY()))||
          (Double.isInfinite(currentPoint.getY())))
        continue;

      g.setColor(Extrap.APPROX_SOLN_COLOR);
      drawLine(g,prevPoint,currentPoint,true);

      // Draw the prevPoint, so long as it isn't too close to the boundary.
      if ((prevPoint.getY() <= yConvertToR(0.25))&&
          (prevPoint.getY() >= yConvertToR(((double)pHeight)-0.25))) {
        g.setColor(Extrap.SOLN_POINTS_COLOR);
        int px = xConvertToP(prevPoint.getX());
        int py = yConvertToP(prevPoint.getY());

        // The dot is offset by 2.5 but is 6 pixels wide, so it is centred half a pixel right of
        // and below (px, py). This matches the 0.5 pixel-centre offset used by the conversions.
        Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5,py-2.5,
                                                           6,6);
        g.draw(drawableSolnPoint);
        g.fill(drawableSolnPoint);
      }
    }

    // Draw the current step of the algorithm, depending on its state.
    switch (app.getAlgorithmState()) {
    case 0:
    case 1:
      Point2D stepSizeP = new Point2D.Double(currentPoint.getX()+app.getStepSize(),
                                             currentPoint.getY());
      if (app.getAlgorithmState() == 0)
        g.setColor(Extrap.CHOOSE_STEP_SIZE_COLOR);
      else
        g.setColor(Extrap.CHOSEN_STEP_SIZE_COLOR);
      drawLine(g,currentPoint,stepSizeP,true);

      if ((stepSizeP.getY() <= yConvertToR(0.25))&&
          (stepSizeP.getY() >= yConvertToR(((double)pHeight)-0.25))) {
        int px = xConvertToP(stepSizeP.getX());
        int py = yConvertToP(stepSizeP.getY());

        Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5,py-2.5,
                                                           6,6);
        g.draw(drawableSolnPoint);
        g.fill(drawableSolnPoint);
      }
      break;
    case 2:
      g.setColor(Extrap.FULL_SIZE_H_COLOR);
      drawLine(g,currentPoint,fullSolnPoint,true);

      if ((fullSolnPoint.getY() <= yConvertToR(0.25))&&
          (fullSolnPoint.getY() >= yConvertToR(((double)pHeight)-0.25))) {
        int px = xConvertToP(fullSolnPoint.getX());
        int py = yConvertToP(fullSolnPoint.getY());

        Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5,py-2.5,
                                                           6,6);
        g.draw(drawableSolnPoint);
        g.fill(drawableSolnPoint);
      }
      break;
    case 3:
      g.setColor(Extrap.HALF_SIZE_H_COLOR);
      drawLine(g,currentPoint,halfSolnPointA,true);
      drawLine(g,halfSolnPointA,halfSolnPointB,true);

      if ((halfSolnPointA.getY() <= yConvertToR(0.25))&&
          (halfSolnPointA.getY() >= yConvertToR(((double)pHeight)-0.25))) {
        int px = xConvertToP(halfSolnPointA.getX());
        int py = yConvertToP(halfSolnPointA.getY());

        Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5,py-2.5,
                                                           6,6);
        g.draw(drawableSolnPoint);
        g.fill(drawableSolnPoint);
      }

      if ((halfSolnPointB.getY() <= yConvertToR(0.25))&&
          (halfSolnPointB.getY() >= yConvertToR(((double)pHeight)-0.25))) {
        int px = xConvertToP(halfSolnPointB.getX());
        int py = yConvertToP(halfSolnPointB.getY());

        Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5,py-2.5,
                                                           6,6);
        g.draw(drawableSolnPoint);
        g.fill(drawableSolnPoint);
      }
      break;
    default:
      break;
    }

    // Draw the current soln point
    if ((currentPoint != null)&&(currentPoint.getY() <= yConvertToR(0.25))&&
        (currentPoint.getY() >= yConvertToR(((double)pHeight)-0.25))) {
      int px = xConvertToP(currentPoint.getX());
      int py = yConvertToP(currentPoint.getY());

      Ellipse2D drawableSolnPoint = new Ellipse2D.Double(px-2.5,py-2.5,
                                                         6,6);
      g.setColor(Extrap.SOLN_POINTS_COLOR);
      g.draw(drawableSolnPoint);
      g.fill(drawableSolnPoint);
    }

    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }



  /**
   *  Reset the graph to its initial state.
   */
  void reset() {
    solnFunctions.clear();
    solnGraphs.clear();
    // Mark for a full recalculation.
    doFullRepaint = true;
    repaint();
  }

  /**
   *  Set the parameters for the graph.
   */
  void setParameters(GraphParameters gp) {
    params = gp;
  }

  /**
   *  Set the full step and half step solution points to draw.
   */
  void setPoints(Point2D fsp, Point2D hspa, Point2D hspb) {
    fullSolnPoint = fsp;
    halfSolnPointA = hspa;
    halfSolnPointB = hspb;
  }



  /**
   *  Convert a point in real-space to a point in pixel-space.
   */
  public int xConvertToP(double xVal) {
    // Real to pixel mapping: xMin maps to pixel centre 0.5 and xMax to pWidth-0.5. Adding 0.5 and
    // taking the floor gives the containing integer column. For example, with pWidth 101 on
    // [0,10], x=5 gives 0.5+50 = 50.5, which becomes column 50.
    return (int)java.lang.Math.round(java.lang.Math.floor(0.5+((double)(pWidth - 1))*
           ((xVal-params.xMin)/(params.xMax - params.xMin))));
  }
  /**
   *  Convert a point in real-space to a point in pixel-space.
   */
  public double xConvertToPD(double xVal) {
    return (0.5+((double)(pWidth - 1))*((xVal-params.xMin)/(params.xMax - params.xMin)));
  }
  /** Convert a point in pixel-space to a point in real-space. */
  public double xConvertToR(double xPVal) {
    return (params.xMin+
            ((xPVal - 0.5)*(params.xMax - params.xMin))/((double)(pWidth - 1)));
  }
  /**
   *  Convert a point in real-space to a point in pixel-space.
   */
  public int yConvertToP(double yVal) {
    // Rows are inverted: yMax maps to row 0 and yMin to row pHeight-1, so larger y values are
    // drawn higher.
    return (int)java.lang.Math.round(java.lang.Math.floor(0.5+((double)(pHeight - 1))*
           ((params.yMax - yVal)/(params.yMax - params.yMin))));
  }
  /**
   *  Convert a point in real-space to a point in pixel-space.
   */
  public double yConvertToPD(double yVal) {
    return (0.5+((double)(pHeight - 1))*((params.yMax - yVal)/(params.yMax - params.yMin)));
  }
  /** Convert a point in pixel-space to a point in real-space. */
  public double yConvertToR(double yPVal) {
    // This is the inverse of yConvertToPD. The pixel-centre offset of 0.5 is removed before
    // rescaling.
    return (params.yMax-
            ((yPVal - 0.5)*(params.yMax - params.yMin))/((double)(pHeight - 1)));
  }



}
