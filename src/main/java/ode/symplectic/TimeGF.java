/*
 * Plots two solution functions, x and y, against time t inside a bordered Swing panel. Each paint
 * fills the interior white and stops there while the panel is blank. Otherwise it rebuilds the
 * axis labels and margins only after a resize or new parameters, samples both functions once per
 * pixel column into paths, and draws the axes, ticks, names and curves. The converter methods map
 * between real values and plot pixels using the parameter ranges and the pWidth and pHeight that
 * calculateLabels sets, so labels must be computed before any graph is sampled.
 */
package ode.symplectic;

import math.Function;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.GlyphVector;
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
import javax.swing.border.TitledBorder;

public class TimeGF
    extends JPanel {

  private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
  private static final Color AXES_COLOR = Color.darkGray;

  /**
   * A null font leaves the Graphics' current font in use for all text.
   */
  private static final Font AXES_FONT = null;

  private static final String X_AXIS_NAME = "t";
  private static final String[] Y_AXIS_NAMES = {"x", "y"};
  private static final String Y_AXIS_NAME_DIVIDER = ", ";

  /**
   * Sentinel points that calculateGraph compares by identity, not by value, so only these exact
   * instances break a path.
   */
  private static final Point2D ABOVE = new Point2D.Double(0.0, 1.0);
  private static final Point2D BELOW = new Point2D.Double(0.0, -1.0);
  private static final Point2D DISCONTINUITY = new Point2D.Double(-1.0, 0.0);

  private Symplectic app;
  private GraphParameters params;

  /**
   * Plot area size and its offset inside the insets, all set by calculateLabels.
   */
  private int pWidth;
  private int pHeight;
  private int pLeft;
  private int pTop;

  private boolean isBlank;
  /**
   * Set on construction, resize and new parameters, and cleared once calculateLabels has run in
   * paintComponent.
   */
  private boolean doFullRepaint;

  private ArrayList<Label> xLabels;
  private ArrayList<Label> yLabels;

  /**
   * Index 0 holds the x curve, drawn in the prey color; index 1 holds the y curve, drawn in the
   * predator color.
   */
  private GeneralPath[] solnGraphs;

  private TextLayout xAxisName; // name labels on axes
  private TextLayout[] yAxisNames;
  private TextLayout yAxisNameDivider;

  /**
   * Margins before doubling: sPTop is the baseline reference for the y-axis names, and sPRight is
   * the gap before the t name.
   */
  private int sPTop;
  private int sPRight;

  /**
   * A label's laid-out text and the real axis value it marks, already multiplied by 10^scale.
   */
  private static class Label {
    private TextLayout layout;
    private double value;
  }

  TimeGF(Symplectic applet) {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(
            BorderFactory.createEmptyBorder(0, 4, 4, 0),
            "Solution",
            TitledBorder.CENTER,
            TitledBorder.BELOW_TOP),
        BorderFactory.createCompoundBorder(
            BorderFactory.createRaisedBevelBorder(),
            BorderFactory.createLoweredBevelBorder())));
    app = applet;
    params = new GraphParameters();
    isBlank = true; // starts blank
    doFullRepaint = true;
    // Margins and plot size depend on the panel size, so a resize must force calculateLabels on
    // the next paint.
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        doFullRepaint = true;
        repaint();
      }
    });
    solnGraphs = new GeneralPath[2];
  }

  /**
   * Builds the axis-name layouts and the tick labels from params, then derives the four margins
   * and the plot size from their measured bounds.
   */
  private void calculateLabels(Graphics2D g) {
    // establish axis names in a TextLayout
    AttributedString xAxisAttStr = new AttributedString(
        X_AXIS_NAME, g.getFont().getAttributes());
    xAxisName = new TextLayout(
        xAxisAttStr.getIterator(), g.getFontRenderContext());
    AttributedString[] yAxisAttStrs = new AttributedString[2];
    yAxisNames = new TextLayout[yAxisAttStrs.length];
    yAxisAttStrs[0] = new AttributedString(Y_AXIS_NAMES[0],
                                           g.getFont().getAttributes());
    yAxisAttStrs[1] = new AttributedString(Y_AXIS_NAMES[1],
                                           g.getFont().getAttributes());
    yAxisNames[0] = new TextLayout(yAxisAttStrs[0].getIterator(),
                                   g.getFontRenderContext());
    yAxisNames[1] = new TextLayout(yAxisAttStrs[1].getIterator(),
                                   g.getFontRenderContext());
    AttributedString yAxisDivAttStr = new AttributedString(
        Y_AXIS_NAME_DIVIDER, g.getFont().getAttributes());
    yAxisNameDivider = new TextLayout(
        yAxisDivAttStr.getIterator(), g.getFontRenderContext());
    // start labels at the first integer multiple of labelStep, not less
    // than yLabelMin
    int yLabelVal = params.yLabelMin / params.yLabelStep * params.yLabelStep;
    // Integer division truncates toward zero, so a negative minimum is already rounded up, but a
    // positive one is rounded down and needs one more step. With step 5, min -7 gives -5 and no
    // bump, while min 7 gives 5 and is bumped to 10.
    if (yLabelVal < params.yLabelMin) {
      yLabelVal += params.yLabelStep;
    }
    yLabels = new ArrayList<Label>();
    Label yLabel = null;
    // Label values stay in integer units of 10^yLabelScale until they are stored.
    for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep) {
      int tVal;
      AttributedString yAttStr;
      StringBuffer yltsb = new StringBuffer();
      tVal = yLabelVal;
      // The sign is stripped first so the scale -1 case formats the magnitude; -15 becomes "-1.5",
      // whereas -15 % 10 would have produced "-1.-5".
      if (tVal < 0) {
        tVal = -tVal;
        yltsb.append("-");
      }
      switch (params.yLabelScale) {
        case -1: // negative - x/10
          yltsb.append(String.valueOf(tVal / 10));
          yltsb.append(".");
          yltsb.append(String.valueOf(tVal % 10));
          break;
        case 0: // zero
          yltsb.append(String.valueOf(tVal));
          break;
        case 1: // positive - 10^scale * x
        case 2:
        case 3:
        case 4:
          // For example, a value of 3 with scale 2 prints "300".
          yltsb.append(String.valueOf((int)Math.pow(10.0, params.yLabelScale) * tVal));
          break;
        // A value of 3 with scale 5 prints "3e5", and with scale -2 prints "3e-2"; zero prints as
        // a bare "0".
        default: // other scales - use exponent notation
          yltsb.append(String.valueOf(tVal));
          if (tVal != 0) {
            yltsb.append("e");
            // Positive scales and negative scales below -1 both print the scale itself as the
            // exponent.
            yltsb.append(String.valueOf(params.yLabelScale));
          }
          break;
      }
      yAttStr = new AttributedString(yltsb.toString(),
                                     g.getFont().getAttributes());
      yLabel = new Label();
      yLabel.layout = new TextLayout(yAttStr.getIterator(),
                                     g.getFontRenderContext());
      // The real value used later to place the tick on the axis.
      yLabel.value = yLabelVal * Math.pow(10.0, params.yLabelScale);
      yLabels.add(yLabel);
    }
    // The last label is the highest one, and it sits centered on the top tick, so half its height
    // plus 4 keeps it from being clipped.
    pTop = 4;
    if (yLabel != null) {
      pTop = (int)Math.round(4
                             + yLabel.layout.getBounds().getHeight() / 2.0);
    }
    sPTop = pTop;
    // The margin is doubled and the tallest part of the "x, y" name is added, leaving room for the
    // name above the axis.
    pTop = pTop * 2
           + (int)Math.round(Math.max(
        yAxisNames[0].getBounds().getHeight(),
        Math.max(yAxisNames[1].getBounds().getHeight(),
                 yAxisNameDivider.getBounds().getHeight())));
    // round up to the next pixel
    pLeft = 0;
    // The left margin is the widest y label rounded up to a whole pixel.
    ListIterator<Label> yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = yLabelItr.next();
      if (pLeft < yLabel.layout.getBounds().getWidth()) {
        pLeft = (int)Math.round(Math.ceil(yLabel.layout.getBounds().getWidth()));
      }
    }
    pLeft += 7; // add the length of the tic and some space
    // The x labels use the same rounding to the first step multiple, but their default case always
    // appends an exponent.
    int xLabelVal = params.xLabelMin / params.xLabelStep * params.xLabelStep;
    if (xLabelVal < params.xLabelMin) {
      xLabelVal += params.xLabelStep;
    }
    // start labels at the first integer multiple of labelStep
    xLabels = new ArrayList<Label>();
    Label xLabel = null;
    for (; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep) {
      int tVal;
      AttributedString xAttStr;
      StringBuffer xltsb = new StringBuffer();
      tVal = xLabelVal;
      if (tVal < 0) {
        tVal = -tVal;
        xltsb.append("-");
      }
      switch (params.xLabelScale) {
        case -1: // negative - x/10
          xltsb.append(String.valueOf(tVal / 10));
          xltsb.append(".");
          xltsb.append(String.valueOf(tVal % 10));
          break;
        case 0: // zero
          xltsb.append(String.valueOf(tVal));
          break;
        // With scale 1 a value of 4 prints "40".
        case 1: // positive - 10*x
          xltsb.append(String.valueOf(10 * tVal));
          break;
        default: // other scales - use exponent notation
          xltsb.append(String.valueOf(tVal));
          xltsb.append("e");
          xltsb.append(String.valueOf(params.xLabelScale));
          break;
      }
      xAttStr = new AttributedString(xltsb.toString(),
                                     g.getFont().getAttributes());
      xLabel = new Label();
      xLabel.layout = new TextLayout(xAttStr.getIterator(),
                                     g.getFontRenderContext());
      xLabel.value = xLabelVal * Math.pow(10.0, params.xLabelScale);
      xLabels.add(xLabel);
    }
    int pRight = 4;
    if (xLabel != null) {
      // The last x label is centered on the rightmost tick, so half its width plus 4 keeps it
      // inside the panel.
      pRight = (int)Math.round(4 + xLabel.layout.getBounds().getWidth() / 2.0);
    }
    sPRight = pRight;
    // Doubled, plus the width of the t name that is drawn past the end of the axis.
    pRight = pRight * 2
             + (int)Math.round(xAxisName.getBounds().getWidth());
    int pBottom = 0;
    // The bottom margin is the tallest x label rounded up.
    ListIterator<Label> xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = xLabelItr.next();
      if (pBottom < xLabel.layout.getBounds().getHeight()) {
        pBottom = (int)Math.round(
            Math.ceil(xLabel.layout.getBounds().getHeight()));
      }
    }
    pBottom += 7; // add the length of the tic and some space
    // calculate pWidth and pHeight from others
    pWidth = getWidth() - getInsets().left - getInsets().right
             - pLeft - pRight;
    // The plot size is whatever remains of the interior after the insets and margins, and it can
    // reach zero or less on a very small panel.
    pHeight = getHeight() - getInsets().top - getInsets().bottom
              - pTop - pBottom;
  }

  /**
   * Builds the path of the given function across the plot width, breaking
   * the path where the function is undefined.
   */
  private GeneralPath calculateGraph(Function f) {
    // figure out appropriate step size to go from 1 to pWidth-1
    double xDrawStep = 1.0;
    // With a step of 1 the loop covers pixel centers 0.5 through pWidth-0.5; for pWidth 200 that
    // is 200 samples, ending exactly at xMax.
    int drawSteps = (int)((pWidth - 1) / xDrawStep);
    // should be near enough to make graph look contiguous
    ArrayList<Point2D> graphPoints = new ArrayList<Point2D>();
    double lastYPVal = 0.0; // only set when initialize == false
    boolean initialize = true;
    for (int step = 0; step <= drawSteps; step++) {
      // convert step to position for px +.5 for pixel centers
      double xPVal = 0.5 + step * xDrawStep;
      double yRVal = f.eval(xConvertToR(xPVal)); // get y value
      // A NaN result marks the function as undefined there, and only one DISCONTINUITY is added
      // per run of NaNs.
      if (Double.isNaN(yRVal)) {
        if (!initialize) { // don't want them in a row
          graphPoints.add(DISCONTINUITY);
          initialize = true;
        }
      } else {
        if (initialize) {
          lastYPVal = yConvertToPD(yRVal);
          graphPoints.add(new Point2D.Float((float)xPVal, (float)lastYPVal));
          initialize = false;
        } else {
          double yPVal = yConvertToPD(yRVal);
          graphPoints.add(new Point2D.Float((float)xPVal, (float)yPVal));
          lastYPVal = yPVal;
        }
      }
    }
    // The capacity hint is at least 1 because pWidth may be zero or negative.
    GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                                        java.lang.Math.max(pWidth + 3, 1));
    boolean move = true;
    ListIterator<Point2D> gpi = graphPoints.listIterator();
    while (gpi.hasNext()) {
      Point2D nextPoint = gpi.next();
      if (nextPoint == ABOVE || nextPoint == BELOW
          || nextPoint == DISCONTINUITY) {
        move = true;
      } else {
        // Each point after a marker starts a new subpath with moveTo, so no line bridges an
        // undefined stretch.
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

  @Override
  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D)oldG;
    // The color, font and transform are restored before each return, because the Graphics object
    // is shared with the rest of Swing's painting.
    Color saveC = g.getColor();
    Font saveF = g.getFont();
    AffineTransform saveT = g.getTransform();
    g.translate(getInsets().left, getInsets().top);
    if (AXES_FONT != null) {
      g.setFont(AXES_FONT);
    }
    // draw white rectangle over whole JPanel interior as background
    Rectangle2D backgroundR = new Rectangle2D.Double(
        0.0,
        0.0,
        getWidth() - getInsets().left - getInsets().right,
        getHeight() - getInsets().top - getInsets().bottom);
    g.setColor(GRAPH_BACKGROUND_COLOR);
    g.fill(backgroundR);
    // While blank, only the background is painted.
    if (isBlank) {
      g.setTransform(saveT);
      g.setFont(saveF);
      g.setColor(saveC);
      return;
    }
    // Labels are rebuilt only when flagged, but both curves are resampled on every paint from the
    // functions the applet currently returns.
    if (doFullRepaint) {
      calculateLabels(g);
      doFullRepaint = false;
    }
    // now, calculate the solution graphs
    Function[] solnFunctions = app.getSolnFunctions();
    solnGraphs[0] = calculateGraph(solnFunctions[0]);
    solnGraphs[1] = calculateGraph(solnFunctions[1]);
    // draw axes and axis labels
    float lowestBaseLine = (float)(sPTop - yAxisNames[0].getBounds().getY());
    lowestBaseLine = Math.max(
        lowestBaseLine,
        (float)(sPTop - yAxisNames[1].getBounds().getY()));
    lowestBaseLine = Math.max(
        lowestBaseLine,
        (float)(sPTop - yAxisNameDivider.getBounds().getY()));
    // Glyph positions of the whole string locate each part: glyph 0 is x, 1 is the comma and 3 is
    // y, after the space at 2. The group is centered on pLeft.
    GlyphVector gv = g.getFont().createGlyphVector(
        g.getFontRenderContext(),
        Y_AXIS_NAMES[0] + Y_AXIS_NAME_DIVIDER + Y_AXIS_NAMES[1]);
    double totalWidth = gv.getVisualBounds().getBounds2D().getWidth();
    g.setColor(Symplectic.PREY_COLOR);
    yAxisNames[0].draw(
        g,
        (float)(pLeft - totalWidth / 2.0 + gv.getGlyphPosition(0).getX() + 1.0),
        lowestBaseLine);
    g.setColor(AXES_COLOR);
    yAxisNameDivider.draw(
        g,
        (float)(pLeft - totalWidth / 2.0 + gv.getGlyphPosition(1).getX() + 1.0),
        lowestBaseLine);
    g.setColor(Symplectic.PREDATOR_COLOR);
    yAxisNames[1].draw(
        g,
        (float)(pLeft - totalWidth / 2.0 + gv.getGlyphPosition(3).getX() + 1.0),
        lowestBaseLine);
    g.setColor(AXES_COLOR);
    Line2D yAxisLine = new Line2D.Double(
        pLeft,
        pTop,
        pLeft,
        pTop + pHeight - 1);
    g.draw(yAxisLine);
    ListIterator<Label> yLblItr = yLabels.listIterator();
    while (yLblItr.hasNext()) {
      Label yLabel = yLblItr.next();
      // Each label is right-aligned 3 pixels left of the axis and vertically centered on its tick
      // row.
      int vCenter = yConvertToP(yLabel.value) + pTop;
      yLabel.layout.draw(
          g,
          (float)(pLeft - yLabel.layout.getBounds().getWidth()
                  - yLabel.layout.getBounds().getX() - 3.0),
          (float)(vCenter - yLabel.layout.getBounds().getHeight() / 2.0
                  - yLabel.layout.getBounds().getY()));
      // Ticks run from 1 to 4 pixels right of the axis, inside the plot.
      Line2D yTick = new Line2D.Double(
          pLeft + 4.0,
          vCenter,
          pLeft + 1.0,
          vCenter);
      g.draw(yTick);
    }
    // The x axis lies on the bottom pixel row of the plot.
    Line2D xAxisLine = new Line2D.Double(
        pLeft + pWidth - 1,
        pTop + pHeight - 1,
        pLeft + 1,
        pTop + pHeight - 1);
    g.draw(xAxisLine);
    ListIterator<Label> xLblItr = xLabels.listIterator();
    while (xLblItr.hasNext()) {
      Label xLabel = xLblItr.next();
      // Each x label is centered under its tick, 3 pixels below the plot.
      int hCenter = xConvertToP(xLabel.value) + pLeft;
      xLabel.layout.draw(
          g,
          (float)(hCenter - xLabel.layout.getBounds().getWidth() / 2.0
                  - xLabel.layout.getBounds().getX() + 1.0),
          (float)(pTop + pHeight + 3.0 - xLabel.layout.getBounds().getY()));
      Line2D xTick = new Line2D.Double(
          hCenter,
          pTop + pHeight - 5.0,
          hCenter,
          pTop + pHeight - 1.0);
      g.draw(xTick);
    }
    // The t name sits past the axis end by sPRight, vertically centered on the axis.
    xAxisName.draw(
        g,
        (float)(pLeft + pWidth - xAxisName.getBounds().getX() + sPRight + 1.0),
        (float)(pTop + pHeight - xAxisName.getBounds().getHeight() / 2.0
                - xAxisName.getBounds().getY()));
    // draw graphs in pLeft, pTop
    g.translate(pLeft, pTop);
    g.setColor(Symplectic.PREY_COLOR);
    g.draw(solnGraphs[0]);
    g.setColor(Symplectic.PREDATOR_COLOR);
    g.draw(solnGraphs[1]);
    // correct for rhs - part of line drawn over edge of JPanel
    g.setColor(GRAPH_BACKGROUND_COLOR);
    // A background-colored column at x = pWidth covers any curve stroke that spills one pixel past
    // the plot.
    Line2D rhsCorrection = new Line2D.Double(
        pWidth,
        0.0,
        pWidth,
        pHeight - 1);
    g.draw(rhsCorrection);
    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  /**
   * Sets whether the viewer is blank or displaying.
   */
  void setBlank(boolean blank) {
    // Repaints at once so the change shows immediately.
    isBlank = blank;
    repaint();
  }

  /**
   * @param gp the GraphParameters to use
   */
  void setParameters(GraphParameters gp) {
    // Only flags a relayout; the new ranges take effect at the next paint.
    params = gp;
    doFullRepaint = true;
  }

  /**
   * Adding 0.5 and flooring rounds to the nearest pixel index, so xMin maps to 0 and xMax to
   * pWidth-1. With xMin 0, xMax 10 and pWidth 201, x = 5 gives floor(100.5) = 100.
   */
  public int xConvertToP(double xVal) {
    return (int)Math.round(
        Math.floor(
            0.5 + (pWidth - 1)
              * ((xVal - params.xMin) / (params.xMax - params.xMin))));
  }

  /**
   * The unrounded form, offset to pixel centers; it is the inverse of xConvertToR.
   */
  public double xConvertToPD(double xVal) {
    return 0.5 + (pWidth - 1)
           * (xVal - params.xMin) / (params.xMax - params.xMin);
  }

  /**
   * Pixel center 0.5 maps back to xMin and pWidth-0.5 to xMax.
   */
  public double xConvertToR(double xPVal) {
    return params.xMin
           + (xPVal - 0.5) * (params.xMax - params.xMin) / (pWidth - 1);
  }

  /**
   * Rows grow downward, so yMax maps to row 0 and yMin to row pHeight-1.
   */
  public int yConvertToP(double yVal) {
    return (int)Math.round(
        Math.floor(
                0.5 + (pHeight - 1)
                        * ((params.yMax - yVal) / (params.yMax - params.yMin))));
  }

  /**
   * The unrounded row used for curve points; it is the inverse of yConvertToR.
   */
  public double yConvertToPD(double yVal) {
    return 0.5 + (pHeight - 1)
           * (params.yMax - yVal) / (params.yMax - params.yMin);
  }

  /**
   * Pixel center 0.5 maps back to yMax and pHeight-0.5 to yMin.
   */
  public double yConvertToR(double yPVal) {
    return params.yMax
           - (yPVal - 0.5) * (params.yMax - params.yMin) / (pHeight - 1);
  }

}
