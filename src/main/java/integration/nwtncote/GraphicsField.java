package integration.nwtncote;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import integration.mntcurve.GraphParameters;
import math.Function;

/**
 * Sets up and manages graphing that the applet does for Calculus.
 *
 * Draws the axes, tick marks and labels, and the graphs of the functions.
 */

public class GraphicsField extends JPanel {

  /**
   * The legend is a two-column grid. Row 0 holds the title, row 1 a spacer, and rows 2 to 5 each
   * hold a colour key and a label. The key colours come from fColors indices 0 to 3.
   */
  static class Legend extends JPanel
  {
    abstract static class KeyComponent extends JPanel {
      KeyComponent ()
      {
	setBackground(graphBackground);
	setPreferredSize(new Dimension(30, 14));
	setMaximumSize(getPreferredSize());
	setMinimumSize(getPreferredSize());
      }
      
      public void paintComponent (Graphics oldG) {
	super.paintComponent(oldG);
	Graphics2D g = (Graphics2D) oldG;
	paintKey(g);
      }

      abstract void paintKey(Graphics2D g);
    }

    private Legend ()
    {
      setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      setBackground(graphBackground);
      setLayout(new GridBagLayout());
      addTitle();
      addRows();
      Dimension pSize = getPreferredSize();
      // The height is capped at the preferred height so box layouts don't stretch the legend
      // vertically.
      setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) pSize.getHeight()));
    }

    private void addRows()
    {
      Insets keyInsets = new Insets(2, 0, 2, 10),
	standardInsets = null;
      GridBagConstraints rowGBC = new GridBagConstraints();
      // The default insets are kept so the label column can switch back to them after the padded
      // key column.
      standardInsets = rowGBC.insets;
      
      rowGBC.anchor = GridBagConstraints.WEST;
      rowGBC.gridy = 2;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {
	  void paintKey(Graphics2D g) {
	    // The key line runs across the full 30-pixel width at y = 7, the vertical centre of the
	    // 14-pixel key.
	    Line2D fLine =
	      new Line2D.Double(0.0,7.0,30.0,7.0);
	  
	    g.setColor(NwtnCote.fColors[0]);
	    g.draw(fLine);
	  }
	}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("f(x)"), rowGBC);

      rowGBC.gridy = 3;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {
	  void paintKey(Graphics2D g) {
	    Line2D gLine =
	      new Line2D.Double(0.0,7.0,30.0,7.0);
	    
	    g.setColor(NwtnCote.fColors[1]);
	    g.draw(gLine);
	  }
	}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("midpoint"), rowGBC);

      rowGBC.gridy = 4;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {
	  void paintKey(Graphics2D g) {
	    Line2D gLine =
	      new Line2D.Double(0.0,7.0,30.0,7.0);
	    
	    g.setColor(NwtnCote.fColors[2]);
	    g.draw(gLine);
	  }
	}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("trapezoid"), rowGBC);
      
      rowGBC.gridy = 5;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {
	  void paintKey(Graphics2D g) {
	    Line2D gLine =
	      new Line2D.Double(0.0,7.0,30.0,7.0);
	    
	    g.setColor(NwtnCote.fColors[3]);
	    g.draw(gLine);
	  }
	}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("Simpson"), rowGBC);
    }
    
    private void addTitle()
    {
      GridBagConstraints titleGBC = new GridBagConstraints();
      titleGBC.gridwidth = 2;
      JLabel titleLabel = new JLabel("Legend");
      add(titleLabel, titleGBC);
      titleGBC.gridy = 1;
      add(Box.createRigidArea(new Dimension (0, 5)), titleGBC);
    }
  }

  private static class Label {
    private TextLayout str;
    private double value;
  }
  
  // Constants
  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;
  /**
   * While this is null, labels use the Graphics object's current font.
   */
  private static final Font axesLabelsFont = null;
  private static final Point2D
    ABOVE = new Point2D.Double(0.0, 1.0),
    BELOW = new Point2D.Double(0.0, -1.0);
  
  // Properties
  private NwtnCote app;

  private GraphParameters params;
  private Legend legend;

  /**
   * An array of ArrayLists of graphable points of the functions. The index of this array
   * corresponds to an index in the app.getFunctions() array, and the points in the specified 
   * ArrayList are those that fall within the current graphing parameters.
   */
  private ArrayList[] graphPoints;

  GraphicsField(NwtnCote applet) {
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),
      BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED),
      BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
    app = applet;

    params = new GraphParameters();
    
    // Build the legend
    legend = new Legend();
  }

  /**
   * Pre-processes the graphable functions into graphPoints arrays.
   *
   * @param width the horizontal size of the drawable area of the applet.
   * @param height the vertical size of the drawable area of the applet.
   */
  private void calculatePoints(double width, double height) {
    double xScale, yScale, xVal, yVal, xDrawStep, lastYVal, drawX, drawY;
    int step, drawSteps;

    // Sizes are cut to whole pixels plus 0.5, so (width - 0.5) is the integer pixel count.
    // Example: a width of 300.7 gives 300 steps, and xScale becomes (xMax - xMin) / 300.
    height = (int) height + 0.5;
    width = (int) width + 0.5;

    // One function sample per pixel
    xDrawStep = 1.0;
    drawSteps = (int) ((width - 0.5)/xDrawStep);
    xScale = (params.xMax - params.xMin) / (width - 0.5);
    // yScale is negative because screen y grows downward. y = yMin maps to the pixel row height
    // and y = yMax maps to row 0.
    yScale = -1.0 * (height - 0.5) / (params.yMax - params.yMin);

    Function[] fnctns = app.getFunctions();
    graphPoints = new ArrayList[fnctns.length];

    for (int i = 0; i < fnctns.length; i++) {
      graphPoints[i] = new ArrayList();
      lastYVal = fnctns[i].eval(params.xMin);

      // The first sample at xMin starts the list with either a real point or a marker. This lets
      // the loop treat lastYVal the same way on every step.
      if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
        graphPoints[i].add(new Point2D.Float(0, (float) (height + yScale * (lastYVal - params.yMin))));
      } else {
        if (lastYVal < params.yMin) {
          graphPoints[i].add(BELOW);
        } else {
          graphPoints[i].add(ABOVE);
        }
      }

      for (step = 1; step <= drawSteps; step++) {
        drawX = step * xDrawStep;
        xVal = params.xMin + drawX * xScale;
        yVal = fnctns[i].eval(xVal);
        // Near x = 0 the nearest sample takes y = 0 for SquareRoot, so the curve reaches the
        // origin even when no sample lands exactly on 0. The window is half a pixel in x units on
        // either side.
        if (Math.abs(0.0 - xVal) < 0.5 * xDrawStep * xScale && fnctns[i] instanceof SelectableFunction.SquareRoot) {
          // nudge (int) step that is closest to x = 0 to draw at origin
          yVal = 0.0;
        }
        drawY = height + yScale * (yVal - params.yMin);

        // The sample is in range. If the previous sample was off-screen, the boundary crossing is
        // added first so the line runs in from the edge. Example: with lastYVal = 12, yVal = 8 and
        // yMax = 10, the crossing sits half a pixel before drawX.
        if (yVal >= params.yMin && yVal <= params.yMax) {
          if (lastYVal > params.yMax) {
            graphPoints[i].add(new Point2D.Float(
              (float) (drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))), 0)
            );
          } else {
            if (lastYVal < params.yMin) {
              graphPoints[i].add(new Point2D.Float(
                (float) (drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height)
              );
            }
          }
          graphPoints[i].add(new Point2D.Float((float) drawX, (float) drawY));
        } else {
          // The sample is out of range. If the previous one was in range, the path runs to the
          // crossing point on the edge and then a marker ends that subpath.
          if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
            if (yVal > params.yMax) {
              graphPoints[i].add(new Point2D.Float(
                (float) (drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))), 0)
              );
              graphPoints[i].add(ABOVE);
            } else {
              graphPoints[i].add(new Point2D.Float(
                (float) (drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))), (float) height)
              );
              graphPoints[i].add(BELOW);
            }
          } else {
            // The function jumped across the whole visible band between two samples. Both edge
            // crossings are added, so the steep segment is drawn across the band before the path
            // breaks.
            if (lastYVal < params.yMin && yVal > params.yMax) {
              graphPoints[i].add(new Point2D.Float(
                (float) (drawX - xDrawStep * ((yVal - params.yMin) / (yVal - lastYVal))), (float) height)
              );
              graphPoints[i].add(new Point2D.Float(
                (float) (drawX - xDrawStep * ((yVal - params.yMax) / (yVal - lastYVal))), 0)
              );
              graphPoints[i].add(ABOVE);
            } else {
              if (lastYVal > params.yMax && yVal < params.yMin) {
                graphPoints[i].add(new Point2D.Float(
                  (float) (drawX - xDrawStep * ((params.yMax - yVal) / (lastYVal - yVal))), 0)
                );
                graphPoints[i].add(new Point2D.Float(
                  (float) (drawX - xDrawStep * ((params.yMin - yVal) / (lastYVal - yVal))), (float) height)
                );
                graphPoints[i].add(BELOW);
              }
            }
          }
        }
        lastYVal = yVal;
      }
    }
  }

  /**
   * Returns the legend panel.
   */
  Legend getLegend() {
    return legend;
  }

  /**
   * Calculates and retrieves approximate range minimum and maximum yVals of a function.
   * Used for calculating new graphing parameters.
   *
   * @param f the function to examine.
   * @param xMin the minimum of the domain to examine.
   * @param xMax the maximum of the domain to examine.
   * @return the minimum and maximum yVals as the elements of a double[2].
   */
  public double[] getRangeBounds(Function f, double xMin, double xMax) {
    double xScale, xVal, yVal, xDrawStep;
    int step, drawSteps;
    double[] bounds = new double[2];

    bounds[0] = bounds[1] = f.eval(xMin);
    // Account for constants - just nudge them by a few bits
    if (bounds[0] == bounds[1]) {
      bounds[0] += 1.0e-16;
      bounds[1] -= 1.0e-16;
    }

    // The range is sampled at a fixed 1000 points, whatever the on-screen width is.
    double width = 1000.0;
    xDrawStep = 1.0;
    drawSteps = (int) ((width - 0.5)/xDrawStep);
    xScale = (xMax - xMin) / (width - 0.5);

    for (step = 1; step <= drawSteps; step++) {
      xVal = xMin + step * xDrawStep * xScale;
      yVal = f.eval(xVal);

      // Because of the else-if, one sample can widen only one bound. Since a sample below
      // bounds[0] cannot also be above bounds[1], this is harmless.
      if (yVal < bounds[0]) {
        bounds[0] = yVal;
      } else if (yVal > bounds[1]) {
        bounds[1] = yVal;
      }
    }

    // SquareRoot has a sharp vertex at x = 0 that sampling can miss. If 0 lies in the domain, the
    // range is widened to include 0.
    if (xMin <= 0.0 && xMax >= 0.0 && f instanceof SelectableFunction.SquareRoot) {
      // Correct for sharp vertex at x = 0
      if (0.0 < bounds[0]) {
        bounds[0] = 0.0;
      } else if (0.0 > bounds[1]){
        bounds[1] = 0.0;
      }
    }

    return bounds;
  }

  /**
   * Method inherited from JPanel to do the painting.
   * Paints the graph defined by the current parameters when required.
   */
  public void paintComponent (Graphics oldG) {
    super.paintComponent(oldG);

    Graphics2D g = (Graphics2D) oldG;

    // Save original conditions
    Color saveC = g.getColor();
    Font saveF = g.getFont();
    AffineTransform saveT = g.getTransform();
    
    // Temporaries and syntactic sugar
    Rectangle2D backgroundR;
    Line2D yAxisLine, yTick, xAxisLine, xTick, yTickCorrection, rhsCorrection;
    Insets borderInsets = getInsets();
    
    g.translate(borderInsets.left, borderInsets.top);
    int drawWidth = getWidth() - (borderInsets.left + borderInsets.right);
    int drawHeight = getHeight() - (borderInsets.top + borderInsets.bottom);
    
    // Paint background
    backgroundR = new Rectangle2D.Double(0.0, 0.0, drawWidth, drawHeight);
    g.setColor(graphBackground);
    g.fill(backgroundR);

    // Set graphic vars
    if (axesLabelsFont != null) {
      g.setFont(axesLabelsFont);
    }

    int yLabelVal;          // label value for current increment, in label-scale units

    // This rounds yLabelMin to a multiple of yLabelStep. Integer division truncates toward zero,
    // so a negative min can round below it, and the check that follows then adds one step.
    // Example: min = -7 and step = 5 gives -5.
    yLabelVal = (params.yLabelMin / params.yLabelStep) * params.yLabelStep;
    if (yLabelVal < params.yLabelMin) {
      yLabelVal += params.yLabelStep;
    }

    ArrayList yLabels = new ArrayList();
    Label yLabel = null;
    while (yLabelVal <= params.yLabelMax) {
      yLabel = new Label();

      StringBuffer yltsb = new StringBuffer();
      int tVal = yLabelVal;
      if (tVal < 0) {
        tVal *= -1;
        yltsb.append("-");
      }
      // yLabelScale is a power of ten. At -1 the value is shown in tenths, so 15 prints as "1.5".
      // At 1 the value is multiplied out, so 3 prints as "30". Other scales use e-notation;
      // the scale is printed after the "e".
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
          yltsb.append(String.valueOf(10 * tVal));
          break;
        default:
          yltsb.append(String.valueOf(tVal));
          yltsb.append("e");
          yltsb.append(String.valueOf(params.yLabelScale));
          break;
      }
      AttributedString yAttStr =
        new AttributedString(yltsb.toString(), g.getFont().getAttributes());
      yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());

      // A label's numeric value is its integer count times 10^scale. This value alone sets the
      // label's screen position.
      yLabel.value = yLabelVal * Math.pow(10., (double) params.yLabelScale);

      yLabels.add(yLabel);
      yLabelVal += params.yLabelStep;
    }
    
    // Obtain space for top 1/2 of highest label
    double topHeight = 0.0;
    if (yLabel != null) {
      // getBounds().getY() is negative, because it is the ascent above the baseline. Subtracting
      // half of it reserves room for the top half of the highest label, which is centred on its
      // tick. This applies only when at least one label exists.
      topHeight = 4.0 - yLabel.str.getBounds().getY()/2.0;
    }

    // Find the max label width; add 6 for tick and pad
    double leftWidth = 0.0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label) yLabelItr.next();
      if (leftWidth < yLabel.str.getVisibleAdvance()) {
        leftWidth = yLabel.str.getVisibleAdvance();
      }
    }
    leftWidth += 6.0;

    int xLabelVal;  // label value for current increment, in label-scale units

    xLabelVal = (params.xLabelMin / params.xLabelStep) * params.xLabelStep;
    if (xLabelVal < params.xLabelMin) { 
      xLabelVal += params.xLabelStep;
    }

    ArrayList xLabels = new ArrayList();
    Label xLabel = null;
    while (xLabelVal <= params.xLabelMax) {
      xLabel = new Label();

      StringBuffer xltsb = new StringBuffer();
      int tempVal = xLabelVal;

      if (tempVal < 0) {
        tempVal *= -1;
        xltsb.append("-");
      }

      switch (params.xLabelScale) {
        case -1:
          xltsb.append(String.valueOf(tempVal/10));
          xltsb.append(".");
          xltsb.append(String.valueOf(tempVal%10));
          break;
        case 0:
          xltsb.append(String.valueOf(tempVal));
          break;
        case 1:
          xltsb.append(String.valueOf(10 * tempVal));
          break;
        default:
          xltsb.append(String.valueOf(tempVal));
          xltsb.append("e");
          xltsb.append(String.valueOf(params.xLabelScale));
          break;
      }
      AttributedString yAttStr = new AttributedString(xltsb.toString(),
                                                      g.getFont().getAttributes());

      xLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());

      xLabel.value = xLabelVal * Math.pow(10., (double) params.xLabelScale);

      xLabels.add(xLabel);
      xLabelVal += params.xLabelStep;
    }

    // Obtain space for right side of last label
    double rightWidth = 0.0;
    if (xLabel != null) {
      // Room is kept for half the width of the last x label, because labels are centred on their
      // ticks and the last one can extend past the axis end.
      rightWidth = 3.0 + xLabel.str.getBounds().getWidth()/2.0;
    }

    // Obtain max height of labels; add 6 for ticks and pad
    double bottomHeight = 0.0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label) xLabelItr.next();
      if (bottomHeight < xLabel.str.getBounds().getHeight()) {
        bottomHeight = xLabel.str.getBounds().getHeight();
      }
    }
    bottomHeight += 6.0;

    // The margins are cut to whole pixels so the axes, ticks and graph origin line up on pixel
    // boundaries.
    topHeight = (int) topHeight;
    bottomHeight = (int) bottomHeight;
    leftWidth = (int) leftWidth;
    rightWidth = (int) rightWidth;

    // The extra 1 subtracted here is the pixel used by the axis line itself.
    double xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
    double yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

    // Points are recalculated on every paint, because the drawable area depends on the component
    // size and on the label sizes measured just above.
    calculatePoints(xDrawRange, yDrawRange);

    // Draw axes and label them with hash marks
    g.setColor(axesColor);
    yAxisLine = new Line2D.Double(leftWidth, topHeight, leftWidth, topHeight + yDrawRange);
    g.draw(yAxisLine);

    double vCenter;

    yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label) yLabelItr.next();
      // The label value maps to a row between topHeight, at yMax, and topHeight + yDrawRange, at
      // yMin. The 0.5 offset centres the tick on the pixel.
      vCenter = ((params.yMax - yLabel.value) / (params.yMax - params.yMin)) * yDrawRange + topHeight + 0.5;
      yLabel.str.draw(g, (float) (leftWidth - yLabel.str.getVisibleAdvance() - 3.0),
                      (float) (vCenter - yLabel.str.getBounds().getY()/2.0));
      yTick = new Line2D.Double(leftWidth + 1.0, vCenter, leftWidth + 4.0, vCenter);
      g.draw(yTick);
      // Patch the internal rendering of the axis so the end of the tick is invisible
      g.setColor(graphBackground);
      // This draws a single-pixel line in the background colour just past the tick end to hide the
      // stray pixel left by rendering.
      yTickCorrection = new Line2D.Double(leftWidth + 5.0, vCenter, leftWidth + 5.0, vCenter);
      g.draw(yTickCorrection);
      g.setColor(axesColor);
    }

    xAxisLine = new Line2D.Double(leftWidth + 1.0, topHeight + yDrawRange,
                                  leftWidth + xDrawRange, topHeight + yDrawRange);
    g.draw(xAxisLine);

    double hCenter;

    xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label) xLabelItr.next();
      hCenter = ((xLabel.value - params.xMin) / (params.xMax - params.xMin)) * xDrawRange + leftWidth + 0.5;
      xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth()/2.0 - xLabel.str.getBounds().getX()),
                      (float) (topHeight + yDrawRange + 3.0 - (xLabel.str.getBounds().getY() - 1.0)));
      xTick = new Line2D.Double(hCenter, topHeight + yDrawRange - 4.0,
                                hCenter, topHeight + yDrawRange);
      g.draw(xTick);
    }
    
    // Go to the corner of the drawing area of the axes for graph drawing activity
    g.translate(leftWidth, topHeight);

    renderGraphs(g, xDrawRange, yDrawRange);
    
    // Draw over the rhs protrusion of the axis
    g.setColor(graphBackground);
    // The axis drawing can protrude one pixel past the plot's right edge, so that column is
    // overdrawn in the background colour.
    rhsCorrection = new Line2D.Double(xDrawRange + 1.0, 0.0, xDrawRange + 1.0, yDrawRange);
    g.draw(rhsCorrection);
    
    // Restore original graphics conditions
    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  /**
   * Graphs the graphPoints arrays.
   *
   * @param g Graphics2D reference to use.
   * @param width the horizontal size of the drawable area of the applet.
   * @param height the vertical size of the drawable area of the applet.
   */
  private void renderGraphs (Graphics2D g, double width, double height) {
    height = (int) height + 0.5; 
    width = (int) width + 0.5;

    for (int i = 0; i < graphPoints.length; i++) {
      // The initial capacity is about one point per pixel column plus a little extra for edge
      // crossings.
      GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int) (width + 3));
      boolean move = true;
      ListIterator gpi = graphPoints[i].listIterator();
      while (gpi.hasNext()) {
        Point2D nextPoint = (Point2D) gpi.next();
        // ABOVE and BELOW are compared by reference, not by value. They are shared markers that
        // break the path, so the next real point starts a new subpath with moveTo instead of
        // joining across the gap.
        if (nextPoint == ABOVE || nextPoint == BELOW) {
          move = true;
          continue;
        }
        if (move == true) {
          graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
          move = false;
        } else {
          graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
        }
      }
      // The function index i selects the colour. NwtnCote.fColors must have at least as many
      // entries as app.getFunctions().
      g.setColor(NwtnCote.fColors[i]);
      g.draw(graph);
    }
  }

  /**
   * Sets the graphing parameters used for the next paint.
   */
  void setParameters(GraphParameters gp) {
    params = gp;
  }
}
