package integration.mntcurve;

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

import integration.adaptivq.SelectableIntegrand;
import math.Function;

public class GraphicsField extends JPanel
{

  // Graphics constants
  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;
  private static final Font axesLabelsFont = null;
  private static final Color functionColor = Color.black;

  // Special Points2D to facilitate discontinuous graphing
  private static final Point2D ABOVE = new Point2D.Double(0, 1);
  private static final Point2D BELOW = new Point2D.Double(0, -1);
  private static final Point2D DISCONTINUITY = new Point2D.Double(-1, 0);

  // 'Logic' variables
  private MntCurve app;
  private GraphParameters params;

  // Pixel mapping variables
  private int pWidth, pHeight;
  private int pLeft, pTop;

  // Requires execution of calculating method before redrawing
  private boolean calcGraph;

  // Axis Label classes
  private static class Label
  {
    private TextLayout str;
    private double value;
  }

  // Lists of axis labels
  private ArrayList xLabels;
  private ArrayList yLabels;

  // Function graph
  private GeneralPath graph;

  GraphicsField(MntCurve applet)
  {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
    app = applet;
    params = new GraphParameters();
    calcGraph = true;
    addComponentListener(new ComponentAdapter()
    {
      @Override
      public void componentResized(ComponentEvent e)
      {
        calcGraph = true;
        repaint();
      }
    });
  }

  // This method does all the 'heavy lifting' necessary to convert the
  // coordinates describing the graph to coordinates (in pixels) relative
  // to the parent container.  This method has multiple goals at the same
  // time, so it helps to break the process down into steps.  First, the
  // method will calculate the actual, printable labels for both axes.  To
  // do this, it must deal with all the various different String formats
  // and the variable number of digits which will appear.  The primary
  // control variable here is the e exponent of the labels.  However, when
  // the exponent is -1 or 1, it is advantageous to represent a label
  // value not as a power of ten or tenth times a digit, but rather as a
  // decimal or tens place digit, respectively
  //
  // The next step is to calculate the top and left offsets at which to
  // draw the axis lines within the graphics field, relative to the
  // insets.  Adding the insets and left/top values to these will give
  // the 'print corners' of the graphics field.  The graphical width and
  // height the axis lines must be drawn then are calculated from these.
  private void calculateLabels(Graphics2D g)
  {
    // Start at the first multiple of the step not below the minimum
    int yLabelVal = (params.yLabelMin / params.yLabelStep) *
        params.yLabelStep;
    if (yLabelVal < params.yLabelMin)
    {
      yLabelVal += params.yLabelStep;
    }
    yLabels = new ArrayList();
    // Walk the list of values
    Label yLabel = null;
    for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep)
    {
      // Construct the String value for a tick label
      // yLabelVal should be used as an int from now for digit manip
      // value should be used as a double (yLabelVal * powered 10)
      StringBuffer yltsb = new StringBuffer();
      int tVal = yLabelVal;
      if (tVal < 0)
      {
        tVal *= -1;
        yltsb.append("-");
      }
      switch (params.yLabelScale)
      {
        // Special cases first
        case -1: // decimal digits
        {
          yltsb.append(String.valueOf(tVal / 10));
          yltsb.append(".");
          yltsb.append(String.valueOf(tVal % 10));
          break;
        }
        case 0: // ones place digits
        {
          yltsb.append(String.valueOf(tVal));
          break;
        }
        case 1: // tens place digits
        {
          // Scale 1 writes the value times ten as a plain integer: 3 becomes "30".
          yltsb.append(String.valueOf(10 * tVal));
          break;
        }
        default:
        {
          yltsb.append(String.valueOf(tVal));
          yltsb.append("e");
          // The printed exponent is the scale itself, the same scale the numeric value below uses.
          yltsb.append(String.valueOf(params.yLabelScale));
          break;
        }
      }
      AttributedString yAttStr = new AttributedString(yltsb.toString(),
          g.getFont().getAttributes());
      yLabel = new Label();
      yLabel.str = new TextLayout(yAttStr.getIterator(),
          g.getFontRenderContext());
      yLabel.value = yLabelVal *
          Math.pow(10, params.yLabelScale);
      yLabels.add(yLabel);
    }
    pTop = 4;
    if (yLabel != null)
    {
      // The top margin leaves half the last label's height so the top label is not clipped when
      // centred on its tick.
      pTop = (int) Math.round(4 + yLabel.str.getBounds().getHeight() / 2);
    }
    // yLabel here is the last (largest) label
    // scan for width of widest yLabel to set the left value
    pLeft = 0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext())
    {
      yLabel = (Label) yLabelItr.next();
      if (pLeft < yLabel.str.getBounds().getWidth())
      {
        pLeft = (int) Math.round(Math.ceil(yLabel.str.getBounds().getWidth()));
      }
    }
    // 7 pixels past the widest y label leave room for the gap and the tick mark drawn in
    // paintComponent.
    pLeft += 7;
    // Perform identical analysis for xLabels as with yLabels above
    // Start at the first multiple of the step not below the minimum
    int xLabelVal = (params.xLabelMin / params.xLabelStep) *
        params.xLabelStep;
    if (xLabelVal < params.xLabelMin)
    {
      xLabelVal += params.xLabelStep;
    }
    xLabels = new ArrayList();
    // Walk the list of values
    Label xLabel = null;
    for (; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep)
    {
      // Construct the String value for a tick label
      StringBuffer xltsb = new StringBuffer();
      int tVal = xLabelVal;
      if (tVal < 0)
      {
        tVal *= -1;
        xltsb.append("-");
      }
      switch (params.xLabelScale)
      {
        // Special cases first
        case -1: // decimal digits
        {
          xltsb.append(String.valueOf(tVal / 10));
          xltsb.append(".");
          xltsb.append(String.valueOf(tVal % 10));
          break;
        }
        case 0: // ones place digits
        {
          xltsb.append(String.valueOf(tVal));
          break;
        }
        case 1: // tens place digits
        {
          xltsb.append(String.valueOf(10 * tVal));
          break;
        }
        default:
        {
          xltsb.append(String.valueOf(tVal));
          xltsb.append("e");
          xltsb.append(String.valueOf(params.xLabelScale));
          break;
        }
      }
      AttributedString xAttStr =
          new AttributedString(xltsb.toString(),
              g.getFont().getAttributes());
      xLabel = new Label();
      xLabel.str = new TextLayout(xAttStr.getIterator(),
          g.getFontRenderContext());
      xLabel.value = xLabelVal *
          Math.pow(10, params.xLabelScale);
      xLabels.add(xLabel);
    }
    int pRight = 4;
    if (xLabel != null)
    {
      // The right margin leaves half the last (rightmost) x label's width, since x labels are
      // centred on their ticks.
      pRight = (int) Math.round(4 + xLabel.str.getBounds().getWidth() / 2);
    }
    int pBottom = 0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext())
    {
      xLabel = (Label) xLabelItr.next();
      if (pBottom < xLabel.str.getBounds().getHeight())
      {
        pBottom = (int) Math.round(Math.ceil(xLabel.str.getBounds().getHeight
            ()));
      }
    }
    pBottom += 7;
    // pWidth and pHeight can go zero or negative in a very small panel; the conversion methods
    // divide by (pWidth - 1) and (pHeight - 1).
    pWidth = getWidth() - getInsets().left - getInsets().right -
        pLeft - pRight;
    pHeight = getHeight() - getInsets().top - getInsets().bottom -
        pTop - pBottom;
  }

  // Method calculateGraph iterates through every n pixels in the width
  // of the graphics field and evaluates the function's y value at those
  // points.  This list of points is then converted to a general graphics
  // path.  (Note that for this to work properly, the value of n should be
  // quite small.)
  //
  // The actual process of converting the points to a path is not
  // straightforward.  The difficulty lies in handling the points where the
  // function leaves or re-enters the screen.  For these points, the 'exit'
  // and 'entry' pixel position must be calculated by linear interpolation
  // between the last point and the current point.  Note that ABOVE is a
  // special Point2D which indicates that the function is off the top of
  // the screen, and BELOW indicates it is off the bottom of the screen.
  private void calculateGraph()
  {
    double xDrawStep = 1; // pixels
    // The loop runs from step 1 to pWidth - 1, so with a 1-pixel step every pixel column after the
    // first is sampled once; a width of 1 or less gives no steps.
    int drawSteps = (int) ((pWidth - 1) / xDrawStep);
    // List of points to translate to GeneralPath
    Function fnctn = app.getFunction();
    ArrayList graphPoints = new ArrayList();
    int gbi = -1; // Set only if the function is Discontinuous
    double graphBreak = 0.0; // Set only if the function is Discontinuous
    double[] graphBreaks = new double[0]; // Set only if the function is
    // Discontinuous
    if (fnctn instanceof SelectableIntegrand.Discontinuous)
    {
      graphBreaks =
          ((SelectableIntegrand.Discontinuous) fnctn).getDiscontinuities();
      if (graphBreaks.length > 0)
      {
        gbi = 0;
        // Breaks at or left of xMin lie before the first sample, where the check below never
        // meets them, so they are skipped; gbi becomes -1 if none is left.
        while ((gbi < graphBreaks.length) && (graphBreaks[gbi] <= params.xMin))
        {
          gbi++;
        }
        if (gbi >= graphBreaks.length)
        {
          gbi = -1;
        }
        else
        {
          graphBreak = graphBreaks[gbi];
        }
      }
    }
    // Mark whether the left side of the graph starts on or off the screen
    double lastYPVal = yConvertToPD(fnctn.eval(params.xMin));
    // The first sample is column 0; pixel y grows downward, so a negative value is above the area
    // even though it is tagged BELOW, and the tag only breaks the path.
    if (lastYPVal >= 0 && lastYPVal < pHeight)
    {
      graphPoints.add(new Point2D.Float(0, (float) lastYPVal));
    }
    else if (lastYPVal < 0)
    {
      graphPoints.add(BELOW);
    }
    else
    {
      graphPoints.add(ABOVE);
    }
    for (int step = 1; step <= drawSteps; step++)
    {
      // 1/2 step value is for pixel square center
      double xPVal = 0.5 + step * xDrawStep;
      double yPVal = yConvertToPD(fnctn.eval(xConvertToR(xPVal)));
      double xRVal = xConvertToR(xPVal);
      // break control is a bit hairy here; you want to stop checking for
      // discontinuities once they're all in the picture
      if (gbi >= 0)
      {
        // A break is recorded when it lies between the previous pixel's x value and this one's;
        // the marker makes the path lift the pen so the two sides are not joined.
        if (xConvertToR(xPVal - 1) < graphBreak && xRVal >= graphBreak)
        {
          graphPoints.add(DISCONTINUITY);
          // Breaks already passed by this pixel are skipped, so several breaks inside one pixel
          // produce only one marker; once all are passed gbi becomes -1 and checking stops.
          do
          {
            gbi++;
          }
          while ((gbi < graphBreaks.length) &&
                 (graphBreaks[gbi] < xRVal));
          if (gbi >= graphBreaks.length)
          {
            gbi = -1;
          }
          else
          {
            graphBreak = graphBreaks[gbi];
          }
        }
      }
      // At the pixel closest to x = 0, draw the shifted square root at y = 1
      if (fnctn instanceof SelectableIntegrand.ShiftedSquareRoot)
      {
        // Only the pixel whose x value is no farther from 0 than both neighbours qualifies, so
        // exactly one column (two on an exact tie) gets y = 1.
        if ((Math.abs(0 - xRVal) <=
             Math.abs(0 - xConvertToR(xPVal - 1))) &&
            (Math.abs(0 - xRVal) <=
             Math.abs(0 - xConvertToR(xPVal + 1))))
        {
          yPVal = yConvertToP(1);
        }
      }
      // Complicated, but potentially actually useful procedural conversion
      // of the integral function as a set of points to a linked path...
      // Current point is on the screen
      if (yPVal >= 0 && yPVal < pHeight)
      {
        // If the last PD point was out of screen, pretend there WAS a last
        // point exactly on the border for this one to link to.
        if (lastYPVal >= pHeight)
        {
          // Interpolated crossing on the bottom edge: with lastYPVal = 120, yPVal = 90 and pHeight
          // = 100, x is pulled back 10/30 of a step.
          graphPoints.add(new Point2D.Float(
              (float) (xPVal - xDrawStep *
                       (pHeight - yPVal) / (lastYPVal - yPVal)),
              pHeight - 1));
        }
        else if (lastYPVal < 0)
        {
          // Interpolated crossing on the top edge (pixel y = 0) when the previous sample was above
          // the area.
          graphPoints.add(new Point2D.Float(
              (float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)),
              0));
        }
        graphPoints.add(new Point2D.Float((float) xPVal, (float) yPVal));
      }
      // Watch for leaving the screen to off screen PD points
      else if (lastYPVal >= 0 && lastYPVal < pHeight)
      {
        if (yPVal >= pHeight)
        {
          graphPoints.add(new Point2D.Float(
              (float) (xPVal - xDrawStep *
                       (yPVal - pHeight) / (yPVal - lastYPVal)),
              pHeight - 1));
          // After the exit point a marker ends the segment, so the next on-screen point starts a
          // new subpath instead of joining across the gap.
          graphPoints.add(BELOW);
        }
        else
        {
          graphPoints.add(new Point2D.Float(
              (float) (xPVal - xDrawStep *
                       (-1 * yPVal) / (lastYPVal - yPVal)),
              0));
          graphPoints.add(ABOVE);
        }
      }
      // Finally, do the unpleasant calculations of two successive points
      // out of the screen
      else
      {
        // Both samples are off screen on opposite sides, so the line crosses the whole height;
        // both edge crossings are added and then a marker.
        if ((lastYPVal >= pHeight) && (yPVal < 0))
        {
          graphPoints.add(new Point2D.Float(
              (float) (xPVal - xDrawStep *
                       (pHeight - yPVal) / (lastYPVal - yPVal)),
              pHeight - 1));
          graphPoints.add(new Point2D.Float(
              (float) (xPVal - xDrawStep *
                       (-1 * yPVal) / (lastYPVal - yPVal)),
              0));
          graphPoints.add(ABOVE);
        }
        else
        {
          // Two off-screen samples on the same side add nothing; lastYPVal still advances below.
          if ((lastYPVal < 0) && (yPVal >= pHeight))
          {
            graphPoints.add(new Point2D.Float(
                (float) (xPVal - xDrawStep * yPVal / (yPVal - lastYPVal)),
                0));
            graphPoints.add(new Point2D.Float(
                (float) (xPVal - xDrawStep *
                         (yPVal - pHeight) / (yPVal - lastYPVal)),
                pHeight - 1));
            graphPoints.add(BELOW);
          }
        }
      }
      lastYPVal = yPVal;
    }
    // Convert the list of pixel points to a global 'graph' path
    graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
        Math.max(pWidth + 3, 1));
    boolean move = true;
    ListIterator gpi = graphPoints.listIterator();
    while (gpi.hasNext())
    {
      Point2D nextPoint = (Point2D) gpi.next();
      // This curve has a logical discontinuity
      if ((nextPoint == ABOVE) || (nextPoint == BELOW) ||
          (nextPoint == DISCONTINUITY))
      {
        // A path that begins with a marker, or has consecutive markers, still begins with moveTo
        // because move stays true until a real point arrives.
        move = true; // Path must move to next non-discontinues point
      }
      // Generally operational section
      else
      {
        if (move)
        {
          graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
          move = false;
        }
        else
        {
          graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
        }
      }
      // End while gpi.hasNext()
    }
    // End calculateGraph()
  }

  public void fullRepaint()
  {
    calcGraph = true;
    repaint();
  }

  public int getPHeight()
  {
    return pHeight;
  }

  public int getPLeft()
  {
    return pLeft;
  }

  public int getPTop()
  {
    return pTop;
  }

  public int getPWidth()
  {
    return pWidth;
  }

  @Override
  public void paintComponent(Graphics oldG)
  {
    try
    {
      super.paintComponent(oldG);
      // Follow Graphics2D etiquette & save old attributes for return
      Graphics2D g = (Graphics2D) oldG;
      Color saveC = g.getColor();
      Font saveF = g.getFont();
      AffineTransform saveT = g.getTransform();
      // Move to the area inside the border
      g.translate(getInsets().left, getInsets().top);
      // Draw the label variables in the desired font
      if (axesLabelsFont != null)
      {
        g.setFont(axesLabelsFont);
      }
      // Calculate the appropriate dimensions of the graph window
      if (calcGraph)
      {
        calculateLabels(g);
        calculateGraph();
        // Recalculate current and former samples rects if present
        if (app.getSampler() != null)
        {
          app.getSampler().recalculateArea();
        }
        // Unset dimensions calc flag
        calcGraph = false;
      }
      // Draw entire graphics panel background
      Rectangle2D backgroundR = new Rectangle2D.Double(0, 0,
          getWidth() - getInsets().left - getInsets().right,
          getHeight() - getInsets().top - getInsets().bottom);
      g.setColor(graphBackground);
      g.fill(backgroundR);
      // Draw former samples layer if present
      if (app.getSampler() != null)
      {
        g.translate(pLeft, pTop);
        g.setColor(MntCurve.FORMER_SAMPLES_COLOR);
        g.fill(app.getSampler().getFormerArea());
        g.translate(-1 * pLeft, -1 * pTop);
      }
      // Draw the y axis labels and the y axis
      g.setColor(axesColor);
      Line2D yAxisLine =
          new Line2D.Double(pLeft, pTop, pLeft,
              pTop + pHeight - 1);
      g.draw(yAxisLine);
      ListIterator yLblItr = yLabels.listIterator();
      while (yLblItr.hasNext())
      {
        Label yLabel = (Label) yLblItr.next();
        // Draw each label at its height to the left of the axis,
        // with its tick mark
        int vCenter = yConvertToP(yLabel.value) + pTop;
        yLabel.str.draw(g, (float)
            ((pLeft) - yLabel.str.getBounds().getWidth() -
             yLabel.str.getBounds().getX() - 3),
            (float)
            (vCenter - yLabel.str.getBounds().getHeight() / 2.0 -
             yLabel.str.getBounds().getY()));
        Line2D yTick =
            new Line2D.Double(pLeft + 4, vCenter, pLeft + 1,
                vCenter);
        g.draw(yTick);
      }
      // Draw the x axis
      Line2D xAxisLine =
          new Line2D.Double(pLeft + pWidth - 1, pTop + pHeight - 1,
              pLeft + 1, pTop + pHeight - 1);
      g.draw(xAxisLine);
      // Draw tick marks and labels
      ListIterator xLblItr = xLabels.listIterator();
      while (xLblItr.hasNext())
      {
        Label xLabel = (Label) xLblItr.next();
        int hCenter = xConvertToP(xLabel.value) + pLeft;
        // Draw each label centered below the axis
        xLabel.str.draw(g,
            (float) (hCenter - xLabel.str.getBounds().getWidth() / 2.0 -
                     xLabel.str.getBounds().getX() + 1),
            (float) (pTop + pHeight + 3.0 -
                     xLabel.str.getBounds().getY())
        );
        // Draw the little tick mark up a little couple of pixels
        Line2D xTick =
            new Line2D.Double(hCenter, pTop + pHeight - 5, hCenter,
                pTop + pHeight - 1);
        g.draw(xTick);
      }
      // Move to local coordinates
      g.translate(pLeft, pTop);
      // Draw chosen function graphic
      g.setColor(functionColor);
      g.draw(graph);
      // Draw current samples layer if present
      if (app.getSampler() != null)
      {
        g.setColor(MntCurve.CURRENT_SAMPLES_COLOR);
        g.fill(app.getSampler().getCurrentArea());
      }
      // Clear the column just right of the graph area
      g.setColor(graphBackground);
      // Paints over column pWidth, one past the last sampled column at pWidth - 1.
      Line2D rhsCorrection = new Line2D.Double(pWidth, 0, pWidth, pHeight - 1);
      g.draw(rhsCorrection);
      // Restore Graphics2D state
      g.setTransform(saveT);
      g.setFont(saveF);
      g.setColor(saveC);
    }
    catch (OutOfMemoryError memoryErr)
    {
      // Let the applet handle running out of memory
      app.handleMemoryError();
    }
  }

  /**
   * Takes effect on the next recalculation; callers should follow it with fullRepaint.
   */
  void setParameters(GraphParameters gp)
  {
    params = gp;
  }

  //COORDINATE CONVERSIONS
  // Mathematically rigid method for converting scalar x values to pixel
  // coordinate positions.
  public int xConvertToP(double xVal)
  {
    // Same mapping as xConvertToPD, floored to an int pixel: xMin maps to 0.5, which floors to 0,
    // and xMax to pWidth - 0.5.
    return (int)
        Math.round(
            Math.floor(
                0.5 + (pWidth - 1) *
                ((xVal - params.xMin) / (params.xMax - params.xMin))));
  }

  // Mathematically rigid method for converting scalar x values to pixel
  // coordinate positions.
  public double xConvertToPD(double xVal)
  {
    return
        0.5 + (pWidth - 1) *
        (xVal - params.xMin) / (params.xMax - params.xMin);
  }

  // Mathematically rigid method for converting pixel coordinate positions
  // to corresponding number value positions.
  public double xConvertToR(double xPVal)
  {
    // Inverse of xConvertToPD, so xConvertToR(xConvertToPD(x)) returns x apart from rounding.
    return
        params.xMin + (xPVal - 0.5) *
        (params.xMax - params.xMin) / (pWidth - 1);
  }

  // Mathematically rigid method for converting scalar y values to pixel
  // coordinate positions.
  public int yConvertToP(double yVal)
  {
    // The y axis is inverted: yMax maps to the top row 0 and yMin to row pHeight - 1.
    return
        (int) Math.round(
            Math.floor(
                0.5 + (pHeight - 1) *
                ((params.yMax - yVal) / (params.yMax - params.yMin))));
  }

  // Mathematically rigid method for converting scalar y values to pixel
  // coordinate positions.
  public double yConvertToPD(double yVal)
  {
    return
        0.5 + (pHeight - 1) *
        (params.yMax - yVal) / (params.yMax - params.yMin);
  }

  // Mathematically rigid method for converting pixel coordinate positions
  // to corresponding number value positions.
  public double yConvertToR(double yPVal)
  {
    return
        params.yMax - (yPVal - 0.5) *
        (params.yMax - params.yMin) / (pHeight - 1);
  }

}
