/*
 * Plots up to two real functions as curves on a white panel with labeled, ticked axes, taking the
 * window and label grid from GraphParameters. Painting first lays out the label text and derives
 * the margins and plot size from it, caching them until a resize or setParameters sets
 * doFullRepaint. Each curve is built by sampling its function once per pixel column, clipped at
 * the plot edges and broken at NaN, and the convert methods map between real values and pixels for
 * the current plot size.
 */
package pde.discheat;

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

/**
 *  The <code>GraphicsField</code> class holds all of the drawing logic and graphical
 *  data for displaying the calculated data in the larger display window.
 *  It has labels along the edges, and data points are drawn as a connected path.
 *  Calculations between pixel and actual locations are done inside this class.
 *  <p>
 *  The GraphicsField can passively handle 2 functions, in essence an approximate solution
 *  and an exact solution, for any range and domain.  Changing the domain or window
 *  requires graphics to be completely refreshed.
 */
public class GraphicsField extends JPanel {

  private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
  private static final Color AXES_COLOR = Color.darkGray;

  //set axes font to null for default font
  private static final Font AXES_FONT = null;

  /**
   * These markers are recognised by reference in calculateGraph and never drawn; each one ends the
   * current subpath, so the next real point starts with moveTo.
   */
  private static final Point2D ABOVE = new Point2D.Double(0,1);
  private static final Point2D BELOW = new Point2D.Double(0,-1);
  private static final Point2D DISCONTINUITY = new Point2D.Double(-1,0);

  /***  label is a helper class storing the pre-generated label text
   *    and the value it marks.   ***/
  private static class Label {
    private TextLayout str;
    private double value;
  }

  private GraphParameters params;

  /**
   * Plot size in pixels and its offset from the inside of the border, all set only by
   * calculateLabels.
   */
  private int pWidth;
  private int pHeight;
  private int pLeft;
  private int pTop;

  private boolean doFullRepaint; //true if the labels need to be recalculated

  private ArrayList xLabels;
  private ArrayList yLabels;


  private Function approxSoln;
  private Function exactSoln;

  //constructor
  GraphicsField(){
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
    params = new GraphParameters();
    doFullRepaint = true;
    // Plot size depends on the panel size, so a resize must recompute the margins before the next
    // paint.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        //componentResized is called on exactly the component whose dimensions
        //change.
        doFullRepaint = true;
        repaint();
      }
    });
  }

  private void calculateLabels(Graphics2D g) {
    /***  Calculate the labels' text and values and the plot margins,
     *    given a graphics object and the current GraphParameters.   ***/
    int yLblInterval = params.yLabelMin/params.yLabelStep*params.yLabelStep;
    // Start at the first step multiple at or above the minimum, the same rule standardLabels uses.
    if (yLblInterval < params.yLabelMin) { yLblInterval += params.yLabelStep; }
    yLabels = new ArrayList();
    Label yLabel = null;
    for (; yLblInterval <= params.yLabelMax; yLblInterval += params.yLabelStep) {
      StringBuffer yltsb = new StringBuffer();
      // The sign is written separately so / and % act on the magnitude: -15 at scale -1 gives
      // "-1.5", where -15/10 and -15%10 would give "-1.-5".
      int tVal = yLblInterval;
      if (tVal < 0) { tVal *= -1; yltsb.append("-"); }
      switch (params.yLabelScale) {
        case -1:
          yltsb.append(String.valueOf(tVal/10));
          yltsb.append(".");
          yltsb.append(String.valueOf(tVal%10));
          break;
        case 0:
          yltsb.append(String.valueOf(tVal));
          break;
        case 1:
          yltsb.append(String.valueOf(tVal*10));
          break;
        default:
          yltsb.append(String.valueOf(tVal));
          yltsb.append("e");
          // For other scales the exponent written is the scale. The mantissa is the label
          // integer itself.
          yltsb.append(String.valueOf(params.yLabelScale));
          break;
      }
      AttributedString yAttStr = new AttributedString(yltsb.toString(),
                                              g.getFont().getAttributes());
      yLabel = new Label();
      yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
      yLabel.value = yLblInterval * Math.pow(10, params.yLabelScale);
      yLabels.add(yLabel);
    }
    // Top margin fits half the height of the last, highest y label, since each label is centered
    // on its tick.
    pTop = 5 - 1;
    if (yLabel != null) { pTop = (int)Math.round(5 - 1 + yLabel.str.getBounds().getHeight()/2); }
    pLeft = 0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label)yLabelItr.next();
      if (pLeft < yLabel.str.getBounds().getWidth()) {
        pLeft = (int)Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
      }
    }
    // Widest y label plus 7 pixels, which include the 3-pixel gap paintComponent leaves between
    // label and axis.
    pLeft += 3 + 4;

    int xLblInterval = params.xLabelMin/params.xLabelStep*params.xLabelStep;
    if (xLblInterval < params.xLabelMin) { xLblInterval += params.xLabelStep; }
    xLabels = new ArrayList();
    Label xLabel = null;
    for (; xLblInterval <= params.xLabelMax; xLblInterval += params.xLabelStep) {
      StringBuffer xltsb = new StringBuffer();
      int tVal = xLblInterval;
      if (tVal < 0) { tVal *= -1; xltsb.append("-"); }
      switch (params.xLabelScale) {
        case -1:
          xltsb.append(String.valueOf(tVal/10));
          xltsb.append(".");
          xltsb.append(String.valueOf(tVal%10));
          break;
        case 0:
          xltsb.append(String.valueOf(tVal));
          break;
        case 1:
          xltsb.append(String.valueOf(tVal*10));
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
      xLabel.value = xLblInterval * Math.pow(10, params.xLabelScale);
      xLabels.add(xLabel);
    }
    int pRight = 5 - 1;
    // Right margin fits half of the last x label, the rightmost one, which is centered on its
    // tick.
    if (xLabel != null) { pRight = (int)Math.round(5 - 1 + xLabel.str.getBounds().getWidth()/2); }
    int pBottom = 0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label)xLabelItr.next();
      if (pBottom < xLabel.str.getBounds().getHeight()) {
        pBottom = (int)Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
      }
    }
    // Tallest x label plus 7 pixels, which include the 3-pixel gap below the axis used in
    // paintComponent.
    pBottom += 3 + 4;

    // The plot is what remains after insets and margins; on a very small panel this can be zero or
    // negative.
    pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
    pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;
  }

  private GeneralPath calculateGraph(Function f) {
    /***  Given a function, calculates all the valid points to graph and
     *    returns them joined as a GeneralPath.  Points out of the
     *    printable range are leveled to the appropriate maximum
     *    value inside the printable range.  ***/
    double xDrawStep = 1;
    // With one-pixel steps this samples pWidth columns at x = 0.5 through pWidth - 0.5, which
    // xConvertToR maps exactly to xMin and xMax.
    int drawSteps = (int)((pWidth - 1) / xDrawStep);
    // Points and markers are collected here first; the second loop turns each run of real points
    // into a subpath.
    ArrayList graphPoints = new ArrayList();
    int step;
    double lastYPVal = 0;
    // initialize is true at the start and after a NaN, so the next valid sample is placed without
    // interpolating from an unrelated earlier value.
    boolean initialize = true;
    for (step = 0; step <= drawSteps; step++){
      double xPVal = 0.5 + step*xDrawStep;
      double yRVal = f.eval(xConvertToR(xPVal));
      if (Double.isNaN(yRVal)) {
        if (!initialize) {
          graphPoints.add(DISCONTINUITY);
          initialize = true;
        }
      }
      else if (initialize) {
        lastYPVal = yConvertToPD(yRVal);
        // Pixel y grows downward, so a value below 0 lies above the plot.
        if (lastYPVal >= 0 && lastYPVal < pHeight) {
          graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
        }
        else if (lastYPVal < 0) { graphPoints.add(ABOVE); }
        else { graphPoints.add(BELOW); }
        initialize = false;
      }
      else {
        double yPVal = yConvertToPD(yRVal);
        if (yPVal >= 0 && yPVal < pHeight) {
          // Entering from below, a point on the bottom row is interpolated between the two
          // columns, e.g. last 110, now 90, pHeight 100 at x 10.5 gives x 10.0; the preceding
          // BELOW marker makes this point start a new subpath.
          if (lastYPVal >= pHeight) {
            graphPoints.add(new Point2D.Float((float)
                            (xPVal - xDrawStep*(((double)pHeight)-yPVal)/(lastYPVal-yPVal)),
                            (float)(pHeight-1)));
          }
          else if (lastYPVal <0) {
            // Entering from above, e.g. last -10, now 10 at x 10.5 gives x 10.0 on row 0.
            graphPoints.add(new Point2D.Float((float)(xPVal - xDrawStep*(yPVal)/(yPVal-lastYPVal)),
                                                                    0.0f));
          }
          graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
        }
        else if (lastYPVal >= 0 && lastYPVal < pHeight) {
          if (yPVal >= pHeight) {
            graphPoints.add(new Point2D.Float((float)
                            (xPVal - xDrawStep*(yPVal-(double)pHeight)/(yPVal-lastYPVal)),
                            (float)(pHeight-1)));
            graphPoints.add(BELOW);
          }
          else {
            // e.g. last 10, now -10 at x 10.5 gives 10.5 + (-10)/20 = 10.0.
            graphPoints.add(new Point2D.Float((float)
                            (xPVal - xDrawStep*-1*(yPVal)/(lastYPVal-yPVal)), 0.0f));
            graphPoints.add(ABOVE);
          }
        }
        else if (lastYPVal >= pHeight && yPVal < 0) {
          graphPoints.add(new Point2D.Float((float)
                          (xPVal - xDrawStep*(((double)pHeight)-yPVal)/(lastYPVal-yPVal)),
                          (float)(pHeight-1)));
          graphPoints.add(new Point2D.Float((float)
                          (xPVal - xDrawStep*-1*(yPVal)/(lastYPVal-yPVal)), 0.0f));
          graphPoints.add(ABOVE);
        }
        else if (lastYPVal < 0 && yPVal >= pHeight) {
          graphPoints.add(new Point2D.Float((float)
                          (xPVal - xDrawStep*(yPVal)/(yPVal-lastYPVal)), 0.0f));
          graphPoints.add(new Point2D.Float((float)
                          (xPVal - xDrawStep*(yPVal-(double)pHeight)/(yPVal-lastYPVal)),
                          (float)(pHeight-1)));
          graphPoints.add(BELOW);
        }
        lastYPVal = yPVal;
      }
    }
    // Capacity is only an initial estimate; max keeps it at least 1 when pWidth is tiny.
    GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                                        Math.max(pWidth+3,1));
    boolean move = true;
    ListIterator gpi = graphPoints.listIterator();
    while (gpi.hasNext()) {
      Point2D nextPoint = (Point2D)gpi.next();
      if (nextPoint == ABOVE || nextPoint == BELOW || nextPoint == DISCONTINUITY) {
        move = true;
      }
      else if (move) {
        graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
        move = false;
      }
      else { graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY()); }
    }
    return graph;
  }

  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;
    Color saveC = g.getColor();
    Font saveF = g.getFont();
    AffineTransform saveT = g.getTransform();

    g.translate(getInsets().left, getInsets().top);
    if (AXES_FONT != null) { g.setFont(AXES_FONT); }

    // Labels and margins are recomputed only after construction, a resize or setParameters; new
    // functions reuse the cached layout.
    if (doFullRepaint) {
      calculateLabels(g);
      doFullRepaint = false;
    }

    Rectangle2D backgroundR = new Rectangle2D.Double(0,0,
                                                     getWidth() - getInsets().left - getInsets().right,
                                                     getHeight() - getInsets().top - getInsets().bottom);
    g.setColor(GRAPH_BACKGROUND_COLOR);
    g.fill(backgroundR);
    g.setColor(AXES_COLOR);
    //y-Axis
    Line2D yAxisLine = new Line2D.Double(pLeft,pTop,pLeft,pTop+pHeight-1);
    g.draw(yAxisLine);
    ListIterator yLblItr = yLabels.listIterator();
    while (yLblItr.hasNext()) {
      Label yLabel = (Label)yLblItr.next();
      int vCenter = yConvertToP(yLabel.value) + pTop;
      // TextLayout draws from its baseline origin, so subtracting the bounds' x and y places the
      // bounds themselves: right edge 3 pixels left of the axis, vertical center on the tick.
      yLabel.str.draw(g,
                      (float)(pLeft - yLabel.str.getBounds().getWidth()
                              - yLabel.str.getBounds().getX() - 3),
                      (float)(vCenter - yLabel.str.getBounds().getHeight()/2
                              - yLabel.str.getBounds().getY()));
      Line2D yTick = new Line2D.Double(pLeft + 3 + 1, vCenter,
                                       pLeft + 1, vCenter);
      g.draw(yTick);
    }
    //x-Axis
    Line2D xAxisLine = new Line2D.Double(pLeft+pWidth-1,pTop+pHeight-1,
                                         pLeft+1,pTop+pHeight-1);
    g.draw(xAxisLine);
    ListIterator xLblItr = xLabels.listIterator();
    while (xLblItr.hasNext()) {
      Label xLabel = (Label)xLblItr.next();
      int hCenter = xConvertToP(xLabel.value) + pLeft;
      // Centered on the tick, shifted 1 pixel right, with the top edge 3 pixels below the axis.
      xLabel.str.draw(g, (float)(hCenter - xLabel.str.getBounds().getWidth()/2 - xLabel.str.getBounds().getX() + 1),
                         (float)(pTop + pHeight + 3 - xLabel.str.getBounds().getY()));
      Line2D xTick = new Line2D.Double(hCenter, pTop + pHeight - 4 - 1,
                                       hCenter, pTop + pHeight - 1);
      g.draw(xTick);
    }
    // After this shift the plot's top-left pixel is 0,0, matching the coordinates calculateGraph
    // produces.
    g.translate(pLeft, pTop);

    // Exact curve is drawn first so the approximate one lies over it; neither is drawn until an
    // approximate solution is set.
    if (approxSoln != null) {
      if (exactSoln != null) {
        g.setColor(DiscHeat.EXACT_SOLN_COLOR);
        g.draw(calculateGraph(exactSoln));
      }
      g.setColor(DiscHeat.APPROX_SOLN_COLOR);
      g.draw(calculateGraph(approxSoln));
    }

    g.setColor(GRAPH_BACKGROUND_COLOR);
    // Repaints the column at x = pWidth, just right of the last sample at pWidth - 0.5, in the
    // background color, covering whatever the curves stroked there.
    Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
    g.draw(rhsCorrection);

    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  void setApproxSoln(Function f) {
    approxSoln = f;
  }
  void setExactSoln(Function g) {
    exactSoln = g;
  }
  /**
   * Marks the layout stale; the new window and labels take effect on the next paint.
   */
  void setParameters(GraphParameters gp) {
    params = gp;
    doFullRepaint = true;
  }

  /*  Converts regular x values into Graphical x values */
  public int xConvertToP(double xVal) {
    // xMin maps to column 0 and xMax to pWidth - 1; e.g. pWidth 101 on [0,1] with x 0.25 gives
    // floor(25.5) = 25.
    return (int) Math.round(Math.floor(.5 + (pWidth-1)
                                       * ((xVal-params.xMin)/(params.xMax-params.xMin))));
  }
  /**
   * Unrounded form: xMin maps to 0.5, the center of column 0, and xMax to pWidth - 0.5.
   */
  public double xConvertToPD(double xVal) {
    return .5 + (pWidth-1) * (xVal-params.xMin)/(params.xMax-params.xMin);
  }
  /**
   * Inverse of xConvertToPD; calculateGraph uses it to turn each column center into the x at which
   * the function is evaluated.
   */
  public double xConvertToR(double xPVal) {
    return params.xMin + (xPVal-.5)*(params.xMax-params.xMin)/(pWidth-1);
  }

  /*  Converts regular y values into Graphical y values */
  public int yConvertToP(double yVal) {
    //NOTE*** in java graphics, y is measured from top down, opposite of
    //        the intended use for the graph they create.
    return (int) Math.round(Math.floor(.5 + (pHeight-1)
                                       * ((params.yMax-yVal)/(params.yMax-params.yMin))));
  }
  /**
   * yMax maps to 0.5 and yMin to pHeight - 0.5, so larger values sit higher on screen.
   */
  public double yConvertToPD(double yVal) {
    //NOTE*** in java graphics, y is measured from top down, opposite of
    //        the intended use for the graph they create.
    return .5 + (pHeight-1) * (params.yMax-yVal)/(params.yMax-params.yMin);
  }
  public double yConvertToR(double yPVal){
    return params.yMax-(yPVal-.5)*(params.yMax-params.yMin)/(pHeight-1);
  }

} //end class GraphicsField
