/*
 * Draws a two-dimensional plot of up to two functions on a Swing panel, with labelled axes whose
 * ranges and tick steps come from a GraphParameters object. Painting runs in two stages. When the
 * panel is resized or given new parameters, a flag is set, and the next paint rebuilds the tick
 * labels and the plot margins from the current font. Every paint then draws the background, the
 * axes, the ticks and the function curves. Curves are built by sampling the function once per
 * pixel column and converting between real and pixel coordinates. Callers set the parameters and
 * the functions and then ask Swing to repaint.
 */
package pde.discadvc;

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
*
* GraphicsField is a class that plots a graphics field. It uses a GraphParameters class object
* to store graphing parameters such as gridpoints and grid size.
*/

public class GraphicsField extends JPanel {

  // Graph configuration
  private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
  private static final Color AXES_COLOR = Color.darkGray;
  /**
   * When this is null, the font already set on the Graphics is used for the labels.
   */
  private static final Font AXES_FONT = null;

  // Special points pplotted in graph
  private static final Point2D ABOVE = new Point2D.Double(0.0, 1.0);
  private static final Point2D BELOW = new Point2D.Double(0.0, -1.0);
  private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0, 0.0);

  // Values used by graphing method only
  private GraphParameters params;
  /**
   * This is the size in pixels of the plotting area inside the insets and label margins. It is set
   * only by calculateLabels, and every coordinate conversion depends on it.
   */
  private int pWidth;
  private int pHeight;
  /**
   * These are the offsets of the plotting area from the inner top-left corner, leaving room for
   * the y labels on the left and for half of the top label above.
   */
  private int pLeft;
  private int pTop;
  /**
   * When true, the next paintComponent recomputes the labels and margins before drawing. Resizing
   * and setParameters set it.
   */
  private boolean doFullRepaint;
  /**
   * These lists hold Label objects, ordered from the smallest value to the largest, and are
   * rebuilt by calculateLabels.
   */
  private ArrayList xLabels;
  private ArrayList yLabels;

  private Function approxSoln;
  private Function exactSoln;

  // An internal object class to hold coord labels
  private static class Label {
    private TextLayout str;
    private double value;
  }

  /**
  * constructor
  */
  GraphicsField() {
    // This provides speed and a place to make a border
    setOpaque(true);
    // The outer empty border gives 5 pixels of padding. The bevels inside it frame the graph, and
    // their insets are subtracted from every layout computation.
    setBorder(BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder(5, 5, 5, 5),
                                                  BorderFactory.createCompoundBorder(
                                                     BorderFactory.createRaisedBevelBorder(),
                                                     BorderFactory.createLoweredBevelBorder())));

    // Create a default graphParameteters, set the initial graph
    this.params = new GraphParameters();
    this.doFullRepaint = true;

    // When the window resizes, redraw the entire graph
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        // The margins and plot size depend on the panel size, so they must be recomputed on the
        // next paint.
        doFullRepaint = true;
        repaint();
        }
      } );
  }

  /**
  * Method to calculate labels based on grid points
  * @param Graphics2D g
  */
  private void calculateLabels(Graphics2D g)
  {
    // Calculate the labels along the vertical axis.
    int yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
    // Integer division truncates toward zero, so the start is rounded up to the first multiple of
    // the step that is not below the minimum. For example, min 7 and step 5 give 5, which is
    // raised to 10. Min -7 and step 5 give -5 directly.
    if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;

    yLabels = new ArrayList();

    Label yLabel = null;
    while (yLabelVal <= params.yLabelMax)
    {
       StringBuffer yltsb = new StringBuffer();
       int tVal = yLabelVal;
       // The sign is written by hand, and the digits are formatted from the absolute value, so
       // that the tenths split below works for negative values too.
       if (tVal < 0)
       {
          tVal *= -1;
          yltsb.append("-");
        }
        switch (params.yLabelScale)
        {
          // A scale of -1 shows tenths, so 25 becomes "2.5". A scale of 1 multiplies by ten, so 3
          // becomes "30". Any other nonzero scale uses exponent form, so 3 with scale 2 becomes
          // "3e2".
          case -1 :
          {
             yltsb.append(String.valueOf(tVal / 10));
             yltsb.append(".");
             yltsb.append(String.valueOf(tVal % 10));
             break;
           }
          case 0 :
          {
             yltsb.append(String.valueOf(tVal));
             break;
           }
          case 1 :
          {
             yltsb.append(String.valueOf(10 * tVal));
             break;
           }
           default :
           {
             yltsb.append(String.valueOf(tVal));
             yltsb.append("e");
             yltsb.append(String.valueOf(params.yLabelScale));
             break;
          }
        }
        AttributedString yAttStr =
                          new AttributedString(yltsb.toString(), g.getFont().getAttributes());
        yLabel = new Label();
        yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
        // The label's real value applies the same power of ten as its text. It is later converted
        // to a pixel row when the label is drawn.
        yLabel.value = yLabelVal * Math.pow(10.0, params.yLabelScale);
        yLabels.add(yLabel);

        yLabelVal += params.yLabelStep;
     }
     // Determine if y-label will extend past axes on top
     pTop = 4;
     if (yLabel != null)
     {
       // The last label built is the largest value, so it sits at the top of the axis. Half its
       // height is reserved so that the vertically centred text is not clipped.
       pTop = (int) Math.round(4.0 + yLabel.str.getBounds().getHeight() / 2.0);
      }

     // Determine the required vertical axis tick label distance
     // from the vertical axis.
     pLeft = 0;
     ListIterator yLabelItr = yLabels.listIterator();
     while (yLabelItr.hasNext()) {
        yLabel = (Label) yLabelItr.next();
        if (pLeft < yLabel.str.getBounds().getWidth()) {
           pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
        }
     }
     // The extra 7 pixels cover the 3-pixel gap between label and axis and the 4-pixel tick.
     pLeft += 7;

     // Calculate the labels along the horizontal axis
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
           case -1 : {
              xltsb.append(String.valueOf(tVal / 10));
              xltsb.append(".");
              xltsb.append(String.valueOf(tVal % 10));
              break;
           }
           case 0 : {
              xltsb.append(String.valueOf(tVal));
              break;
           }
           case 1 : {
              xltsb.append(String.valueOf(10 * tVal));
              break;
           }
           default : {
              xltsb.append(String.valueOf(tVal));
              xltsb.append("e");
              xltsb.append(String.valueOf(params.xLabelScale));
              break;
           }
        }

        AttributedString xAttStr =
                          new AttributedString(xltsb.toString(), g.getFont().getAttributes());
        xLabel = new Label();
        xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
        xLabel.value = xLabelVal * Math.pow(10.0, params.xLabelScale);
        xLabels.add(xLabel);

        xLabelVal += params.xLabelStep;
     }

     // Determine if x-label will extend past axes on right
     int pRight = 4;
     if (xLabel != null) {
        // The rightmost x label is centred on its tick, so half its width is reserved on the
        // right.
        pRight = (int) Math.round(4.0 + xLabel.str.getBounds().getWidth() / 2.0);
     }

     // Determine the required horizontal axis tick label distance
     // from the horizontal axis.
     int pBottom = 0;
     ListIterator xLabelItr = xLabels.listIterator();
     while (xLabelItr.hasNext()) {
        xLabel = (Label) xLabelItr.next();
        if (pBottom < xLabel.str.getBounds().getHeight()) {
          pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight()));
        }
     }
     pBottom += 7;

     // The plot size is what remains of the panel after the insets and all four margins. It can be
     // zero or negative on a very small panel.
     pWidth = getWidth() - getInsets().left - getInsets().right - pLeft - pRight;
     pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop - pBottom;

   }

  /**
  * calculateGraph method
  * @param aFunction function
  * @return A GeneralPath plot of aFunction
  */
  private GeneralPath calculateGraph(Function aFunction)
  {

    double xPVal;
    double xDrawStep = 1;
    double lastYPVal = 0;
    int step;
    double yRVal;
    double yPVal;
    // One sample is taken per pixel column, so pWidth samples run from x = 0.5 to pWidth - 0.5, at
    // the column centres.
    int drawSteps = (int) ((pWidth - 1) / xDrawStep);
    ArrayList graphPoints = new ArrayList();
    boolean initialize = true;
    for (step = 0; step <= drawSteps; step++) {
       xPVal = 0.5 + step * xDrawStep;
       yRVal = aFunction.eval(xConvertToR(xPVal));
       // A NaN result ends the current stroke with DISCONTINUITY, but only if a stroke is open, so
       // runs of NaN add just one marker.
       if (Double.isNaN(yRVal))
       {
          if (!initialize) {
             graphPoints.add(DISCONTINUITY);
             initialize = true;
          }
       }
       else
       {
          // The first valid sample after a break starts a new stroke. If it lies off the plot,
          // ABOVE or BELOW is recorded, and the next sample's edge crossing starts the line.
          if (initialize)
          {
             lastYPVal = yConvertToPD(yRVal);
             // Pixel rows grow downward, so a negative row lies above the plot and a row of
             // pHeight or more lies below it.
             if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                graphPoints.add(new Point2D.Float((float) xPVal, (float) lastYPVal));
             } else {
                if (lastYPVal < 0) {
                   graphPoints.add(ABOVE);
                } else {
                   graphPoints.add(BELOW);
                }
             }
             initialize = false;
          }
          else
          {
             yPVal = yConvertToPD(yRVal);
             if ((yPVal >= 0) && (yPVal < pHeight))
             {
                // When the curve comes back in from below, a point is added where the segment
                // meets the bottom row by linear interpolation. For example, with pHeight 100,
                // last 105, current 95 and x 10.5, the crossing is at x = 10.5 - 5/10 = 10.0, row
                // 99.
                if (lastYPVal >= pHeight)
                {
                   graphPoints.add(new Point2D.Float((float)
                                                  (xPVal - xDrawStep * (pHeight - yPVal) /
                                                   (lastYPVal - yPVal)), pHeight - 1));
                }
                else
                {
                   if (lastYPVal < 0)
                   {
                      graphPoints.add(new Point2D.Float((float)
                                                     (xPVal - xDrawStep * yPVal /
                                                      (yPVal - lastYPVal)), 0));
                   }
                }
                graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
             }
             else
             {
                // When the curve leaves the plot, the stroke ends at the interpolated edge
                // crossing, followed by a marker that lifts the pen.
                if ((lastYPVal >= 0) && (lastYPVal < pHeight)) {
                   if (yPVal >= pHeight)
                   {
                      graphPoints.add(new Point2D.Float((float)
                                                    (xPVal - xDrawStep * (yPVal - pHeight) /
                                                     (yPVal - lastYPVal)), pHeight - 1));
                      graphPoints.add(BELOW);
                   }
                   else
                   {
                      graphPoints.add(new Point2D.Float((float)
                                                  (xPVal - xDrawStep * -1 * yPVal /
                                                   (lastYPVal - yPVal)), 0));
                      graphPoints.add(ABOVE);
                   }
                }
                else
                {
                   // The curve jumps from below to above within one step, so both edge crossings
                   // are added, and only the segment between them is drawn.
                   if ((lastYPVal >= pHeight) && (yPVal < 0))
                   {
                      graphPoints.add(new Point2D.Float((float)
                                                (xPVal - xDrawStep * (pHeight - yPVal) /
                                                 (lastYPVal - yPVal)), pHeight - 1));
                      graphPoints.add(new Point2D.Float((float)
                                                (xPVal - xDrawStep * -1 * yPVal /
                                                 (lastYPVal - yPVal)), 0));
                      graphPoints.add(ABOVE);
                   }
                   else
                   {
                      if ((lastYPVal < 0) && (yPVal >= pHeight))
                      {
                         graphPoints.add(new Point2D.Float((float)
                                                (xPVal - xDrawStep * yPVal /
                                                 (yPVal - lastYPVal)), 0));
                         graphPoints.add(new Point2D.Float((float)
                                                (xPVal - xDrawStep * (yPVal - pHeight) /
                                                 (yPVal - lastYPVal)), pHeight - 1));
                         graphPoints.add(BELOW);
                       }
                   }
                }
             }
             // Only the non-initial branch updates lastYPVal here. The initial branch set it
             // above.
             lastYPVal = yPVal;
          }
       }
    }

    // The capacity hint is about one point per column plus a few, and it is kept at least 1 for a
    // zero or negative width.
    GeneralPath g = new GeneralPath(GeneralPath.WIND_NON_ZERO, Math.max(pWidth + 3, 1));
    // Add the points to g
    boolean move = true;
    ListIterator gpi = graphPoints.listIterator();
    while (gpi.hasNext()) {
       Point2D nextPoint = (Point2D) gpi.next();
       if ((nextPoint == ABOVE) || (nextPoint == BELOW) || (nextPoint == DISCONTINUITY)) {
          move = true;
       } else {
          // The first real point after any marker, or at the start, begins a new subpath. Later
          // points are joined with lines.
          if (move) {
                g.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
                move = false;
          }
          else {
                g.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
          }
        }
    }
    return (g);
  }

  /**
  * A method that is called after the component has been cleared.  It
  * plots a graphics field and corresponding function
  * @param oldG g
  */
  public void paintComponent(Graphics oldG) {

    super.paintComponent(oldG);

    Graphics2D g = (Graphics2D) oldG;

    // The color, font and transform are saved here and restored at the end, so later painting with
    // the same Graphics sees its original state.
    Color saveC = g.getColor();
    Font saveF = g.getFont();
    AffineTransform saveT = g.getTransform();

    g.translate(getInsets().left, getInsets().top);

    // If the font is defined in the source code, use that font
    if (AXES_FONT != null) {
       g.setFont(AXES_FONT);
    }

    // The labels are computed lazily here because measuring them needs this Graphics' font and
    // render context.
    if (doFullRepaint) {
       calculateLabels(g);
       doFullRepaint = false;
    }

    // Paint the background for the graph
    Rectangle2D backgroundR =
                         new Rectangle2D.Double(0, 0,
                                                getWidth() - getInsets().left - getInsets().right,
                                                getHeight() - getInsets().top - getInsets().bottom);
    g.setColor(GRAPH_BACKGROUND_COLOR);
    g.fill(backgroundR);
    g.setColor(AXES_COLOR);

    // Draw the Y axis line
    Line2D yAxisLine = new Line2D.Double(pLeft, pTop, pLeft, pTop + pHeight - 1);
    g.draw(yAxisLine);

    // Draw the y axis point labels
    ListIterator yLblItr = yLabels.listIterator();
    while (yLblItr.hasNext()) {
       Label yLabel = (Label) yLblItr.next();
       // The label is centred vertically on its tick. Subtracting the bounds' x and y offsets
       // turns the bounds' origin into the text baseline that TextLayout.draw expects.
       int vCenter = yConvertToP(yLabel.value) + pTop;
       yLabel.str.draw(g, (float) (pLeft - yLabel.str.getBounds().getWidth() -
                                yLabel.str.getBounds().getX() - 3),
                       (float) (vCenter - yLabel.str.getBounds().getHeight() / 2 -
                                yLabel.str.getBounds().getY()));

       // Draw tick
       Line2D yTick = new Line2D.Double(pLeft + 4, (double) vCenter, pLeft + 1, (double) vCenter);
       g.draw(yTick);
    }

    // Draw the x axis
    Line2D xAxisLine = new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1,
                                               pLeft + 1, pTop + pHeight - 1);
    g.draw(xAxisLine);

    // Draw the x axis point labels
    ListIterator xLblItr = xLabels.listIterator();
    while (xLblItr.hasNext()) {
       Label xLabel = (Label) xLblItr.next();
       int hCenter = xConvertToP(xLabel.value) + pLeft;
       xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth() / 2 -
                                   xLabel.str.getBounds().getX() + 1),
                       (float) (pTop + pHeight + 3 -
                                xLabel.str.getBounds().getY()));

       // Draw tick
       Line2D xTick = new Line2D.Double((double) hCenter, (pTop + pHeight - 5.0),
                                                          (double) hCenter,
                                                          (pTop + pHeight - 1.0));
       g.draw(xTick);
    }

    // After this translate, the curve points from calculateGraph, which are relative to the
    // plotting area, land inside it.
    g.translate(pLeft, pTop);
    // Nothing is plotted without an approximate solution. The exact solution is drawn first, so
    // the approximate curve is painted over it.
    if (approxSoln != null) {
        if (exactSoln != null) {
                g.setColor(DiscAdvc.EXACT_SOLN_COLOR);
                g.draw(calculateGraph(exactSoln));
        }
        g.setColor(DiscAdvc.APPROX_SOLN_COLOR);
        g.draw(calculateGraph(approxSoln));
    }

    g.setColor(GRAPH_BACKGROUND_COLOR);

    // This repaints column pWidth in the background color, hiding any stroke that reaches one
    // pixel past the last sampled column at pWidth - 0.5.
    Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
    g.draw(rhsCorrection);

    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  /**
  * method to set the approximate solution of the field
  * @param f
  */
  void setApproxSoln(Function f) {
    // This does not repaint; the caller must trigger a repaint to show the change.
    approxSoln = f;
  }

  /**
  * method to set the exact solution of the field
  * @param g
  */
  void setExactSoln(Function g) {
    exactSoln = g;
  }

  /**
  * setParameters method
  * @param gp g
  */
  void setParameters(GraphParameters gp) {
    // The labels and margins are not recomputed until the next paint. The caller must still
    // request a repaint.
    params = gp;
    doFullRepaint = true;
  }

  /**
  * xConvertToP method
  * Converts real x axis number to pixel
  * @param xVal
  */
  public int xConvertToP(double xVal) {
    // Maps xMin to column 0 and xMax to column pWidth - 1, rounding to the nearest column. For
    // example, with pWidth 101 and range 0 to 10, x = 2.5 gives column 25.
    return ((int) Math.round(Math.floor(0.5 + ((pWidth - 1) *
                                    ((xVal - params.xMin) /
                                    (params.xMax - params.xMin))))));
  }

  /**
  * xConvertToPD method
  * Converts real x axis number to pixel
  * @param xVal
  */
  public double xConvertToPD(double xVal) {
    // Gives the column centre without rounding, so x = 2.5 in that example gives 25.5.
    return 0.5 + ((pWidth - 1) * (xVal - params.xMin) / (params.xMax - params.xMin));
  }

  /**
  * xConvertToR method
  * Converts pixel location to real x axis number
  * @param xPVal
  */
  public double xConvertToR(double xPVal){
    // This is the exact inverse of xConvertToPD: 25.5 maps back to 0 + 25 * 10 / 100 = 2.5.
    return params.xMin + (xPVal - .5) * (params.xMax - params.xMin) / (pWidth -1);
  }

  /**
  * yConvertToP method
  * Converts real y axis number to pixel
  * @param yVal
  */
  public int yConvertToP(double yVal) {
    // The axis is reversed because rows grow downward, so yMax maps to row 0 and yMin to row
    // pHeight - 1.
    return ((int) Math.round(Math.floor(0.5 + ((pHeight - 1) *
                                    ((params.yMax - yVal) /
                                    (params.yMax - params.yMin))))));
  }

  /**
  * yConvertToPD method
  * Converts real y axis number to pixel
  * @param yVal
  */
  public double yConvertToPD(double yVal){
    // This is the unrounded form used for curve points; yMax maps to 0.5.
    return 0.5 + ((pHeight - 1) * (params.yMax - yVal) / (params.yMax - params.yMin));
  }

  /**
  * yConvertToR method
  * Converts pixel location to real y axis number
  * @param yPVal
  */
  public double yConvertToR(double yPVal){
    // This is the inverse of yConvertToPD, turning a row centre back into a real y value.
    return params.yMax - (yPVal - .5) * (params.yMax - params.yMin) / (pHeight - 1);
  }

}
