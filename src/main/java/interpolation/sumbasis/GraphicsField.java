package interpolation.sumbasis;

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

import math.Polynomial;

/**
  A <code>JComponent</code> that plots a <code>Polynomial</code> and its
  generated sum.
*/
public class GraphicsField extends JPanel {
  /*  -----------------------------------------------------
   *  Style Guide: Modify at will.
   *  -----------------------------------------------------
   */

  /**
    Background color of the graph's drawing area.
  */
  private static final Color graphBackground = Color.white;

  /**
    Color of the axes and labels on the axes.
  */
  private static final Color axesColor = Color.darkGray;

  /**
    Font used for labels on the axes.
  */
  private static final Font axesLabelsFont = null;





  /**
    Color of the polynomial's graph.
  */
  static final Color polyColor = Color.black;

  /**
    Color of the graph of the first partial sum, $p_0(x)$.  Intermediate sum
    graphs are interpolated between this color and the <code>endColor</code>.
  */
  static final Color startColor = Color.blue;

  /**
    Color of the graph of the last partial sum.  Opposite end of
    interpolation.
  */
  private static final Color endColor = Color.red;

  /**
    Dummy points representing that the corresponding graph fell outside the
    boundaries in the positive direction.  This is used by the rendering method
    to stop drawing a graph line and start a new one when the graph comes
    back into bounds.
  */
  private static final Point2D ABOVE = new Point2D.Double(0,1);

  /**
    Same as <code>ABOVE</code>, but only in the opposite direction.
  */
  private static final Point2D BELOW = new Point2D.Double(0,-1);





  /**
    Reference to the applet that this component is a part of.
  */
  private static SumBasis app;

  /**
    Stores the current graph parameters like <code>yMin</code>,
    <code>xMax</code>, etc.
  */
  private GraphParameters params;

  /**
    <code>JPanel</code> used to display the legend with labels and color.
  */
  private Legend legend;

  /**
    Cache of all calculated points for the polynomial and its sum graphs.
  */
  private ArrayList allGraphPoints;





  /**
    Panel showing the legend of the graph's lines.
  */
  static class Legend extends JPanel {
    /**
      The <code>JLabel</code> that displays $p_i(x)$ based on the current
      summation upper limit.
    */
    private JLabel summationLabel;

    /**
      Reference to the line drawn with the color value of the current summation
      term.
    */
    private ColoredComponent summationLine;

    /**
      Panel with common characteristics of all legend components.
    */
    abstract static class KeyComponent extends JPanel {
      KeyComponent() {
        setBackground(graphBackground);
        // Keys are 30x14 pixels, so the key line drawn at y=7 sits in the vertical middle.
        setPreferredSize(new Dimension(30,14));
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
      }

      public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;

        paintKey(g);
      }

      abstract void paintKey(Graphics2D g);
    }

    /**
      <code>KeyComponent</code> whose color may be changed by a containing
      Component.
    */
    abstract static class ColoredComponent extends KeyComponent {
      ColoredComponent() {
        super();
      }

      abstract void setColor(Color c);
    }

    /**
      Constructor which just sets up the general parameters like border, size,
      and background.
    */
    private Legend() {
      setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
      setBackground(graphBackground);
      setLayout(new GridBagLayout());

      addTitle();
      addRows();

      Dimension pSize = getPreferredSize();
      // Height is fixed to the preferred height, and width can grow to fill its container.
      setMaximumSize(new Dimension(Integer.MAX_VALUE,(int)pSize.getHeight()));
    }

    /**
      Helper method that adds the rows in the legend.
    */
    private void addRows() {
      Insets keyInsets = new Insets(2,0,2,10);
      Insets standardInsets = null;
      GridBagConstraints rowGBC = new GridBagConstraints();

      // Keeps the default insets so label cells can go back to them after key cells use keyInsets.
      standardInsets = rowGBC.insets;

      rowGBC.anchor = GridBagConstraints.WEST;

      // Rows 0 and 1 hold the title and spacer from addTitle, so the keys begin at row 2.
      rowGBC.gridy = 2;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {
               void paintKey(Graphics2D g) {
                 Line2D fLine = new Line2D.Double(0,7,30,7);
                 g.setColor(polyColor);
                 g.draw(fLine);
               }
             }, rowGBC);

      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("f(x)"), rowGBC);

      rowGBC.gridy = 3;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      summationLine =
        new ColoredComponent() {
          private Color drawColor = startColor;
          void paintKey(Graphics2D g) {
            Line2D gLine = new Line2D.Double(0,7,30,7);
            g.setColor(drawColor);
            g.draw(gLine);
          }
          void setColor(Color c) {
            drawColor = c;
          }
        };
      add(summationLine, rowGBC);

      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      summationLabel = new JLabel("<html>p<sub>0</sub>(x)</html>");
      add(summationLabel, rowGBC);
    }

    /**
      Helper method that adds the title and space row.
    */
    private void addTitle() {
      GridBagConstraints titleGBC = new GridBagConstraints();

      titleGBC.gridwidth = 2;

      JLabel titleLabel = new JLabel("Legend");
      add(titleLabel,titleGBC);

      titleGBC.gridy = 1;

      add(Box.createRigidArea(new Dimension(0,5)),titleGBC);
    }

    /**
      Updates the label and color of the second row.

      @param i The index of the polynomial the summation term graphs up to.
    */
    void update(int i) {
      summationLabel.setText("<html>p<sub>"+i+"</sub>(x)</html>");

      int deg = app.getPolynomial().getDegree();
      // Blends linearly from startColor at i=0 to endColor at i=deg; for deg=4, i=2 each channel
      // is the average of the two. A degree of 0 divides by zero.
      summationLine
        .setColor(new Color(((deg-i)*startColor.getRed()   + i*endColor.getRed()  )/deg,
                            ((deg-i)*startColor.getGreen() + i*endColor.getGreen())/deg,
                            ((deg-i)*startColor.getBlue()  + i*endColor.getBlue() )/deg));

      summationLine.repaint();
    }
  }

  /**
    A class wrapping a text label, <code>TextLayout</code>, and the x or y
    point on a line at which this label should be drawn.  This is used both for
    the x and y axis labels.
  */
  private static class Label {
    private TextLayout layout;

    private double value;
  }

  /**
    Sets up the graph pane and the legend.
  */
  GraphicsField(SumBasis applet) {
    //  Set up the border.
    setOpaque(true);

    setBorder(BorderFactory.createCompoundBorder
                            (BorderFactory.createEmptyBorder(5,5,5,5),
                             BorderFactory.createCompoundBorder
                               (BorderFactory.createBevelBorder(BevelBorder.RAISED),
                                BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
    app = applet;
    // x labels are in tenths: -10..10 step 5 labels -1.0, -0.5, 0.0, 0.5, 1.0 over the x range
    // [-1,1].
    params = new GraphParameters(-10, 10, 5, -5, 10, 5, -1, 1, -10, 10);
    legend = new Legend();
  }

  /**
    Calculates all of the lines to be drawn when the graphics object is later
    rendered.  Each graph including the polynomial and its summation are kept
    in an <code>ArrayList</code>, which is then cached as
    <code>allGraphPoints</code>.

    @param width  total number of pixels horizontally available to draw.
    @param height  total number of pixels vertically available to draw.
  */
  private void calculatePoints(double width, double height) {
    // Snaps to whole pixels plus .5, so y=height+yScale*(y-yMin) puts yMin at the centre of the
    // bottom pixel row and yMax at 0.5.
    height = (int)height + .5;
    width = (int)width + .5;

    double xDrawStep = 1;

    int drawSteps = (int)((width - .5)/xDrawStep);

    double xScale = (params.xMax - params.xMin)/(width - .5);
    // Negative because screen y grows downward while graph y grows upward.
    double yScale = -1*(height - .5)/(params.yMax - params.yMin);

    //  Initializations: cache coefficients, graphing parameters, and math objects.
    Polynomial poly = app.getPolynomial();
    int deg = poly.getDegree();

    Basis iBasis = app.getBasis();
    double[] coeff = app.getCoefficients();

    int sumLim = app.getSumUpperLimit();

    allGraphPoints = new ArrayList();

    // List 0 holds f itself, and lists 1..sumLim+1 hold partial sums through terms 0..sumLim;
    // renderGraphs walks the same count, so both must use the same limit.
    for (int i = 0; i < sumLim + 2; i++) {
      ArrayList graphPoints = new ArrayList();

      double lastYVal;

      //  Render the polynomial if i is 0.  Otherwise we render the sum graph.
      if (i == 0) {
        lastYVal = poly.eval(params.xMin);
      } else {
        lastYVal = evalSum(iBasis, coeff, i-1, deg, params.xMin);
      }

      // An out-of-range start is recorded as a marker so the first in-range point begins a new
      // subpath.
      if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
        graphPoints.add(new Point2D.Float(0,
                                          (float)(height +
                                                  yScale*(lastYVal - params.yMin))));
      } else if (lastYVal < params.yMin) {
        graphPoints.add(BELOW);
      } else {
        graphPoints.add(ABOVE);
      }

      for (int step = 1; step <= drawSteps; step++) {
        double drawX = (step * xDrawStep);

        double xVal = params.xMin + drawX*xScale;
        double yVal;

        //  Render the polynomial if i = 0.  Otherwise we render the sum graph.
        if (i == 0) {
          yVal = poly.eval(xVal);
        } else {
          yVal = evalSum(iBasis, coeff, i-1, deg, xVal);
        }

        double drawY = height + yScale*(yVal - params.yMin);

        if (yVal >= params.yMin && yVal <= params.yMax) {
          //  Point from this pass is in bounds.
          if (lastYVal > params.yMax) {
            // Entering from above: adds the point where the segment crosses yMax, found by linear
            // interpolation within one pixel step.
            graphPoints.add(new Point2D.Float((float)(drawX -
                                  xDrawStep*((params.yMax - yVal)/
                                            (lastYVal - yVal))),
                                         0));
          } else if (lastYVal < params.yMin) {
            graphPoints.add(new Point2D.Float((float)(drawX -
                                  xDrawStep*((yVal - params.yMin)/
                                            (yVal - lastYVal))),
                                         (float)height));
          }

          // Appended after any boundary point so the path runs from the edge to this sample.
          graphPoints.add(new Point2D.Float((float)drawX, (float)drawY));
        } else if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
          //  Point from the last pass was in bounds.
          if (yVal > params.yMax) {
            graphPoints.add(new Point2D.Float((float)(drawX -
                                  xDrawStep*((yVal - params.yMax)/
                                            (yVal - lastYVal))),
                                         0));
            // The marker after the exit point ends the subpath, so nothing is drawn while the
            // curve is off the plot.
            graphPoints.add(ABOVE);
          } else {
            graphPoints.add(new Point2D.Float((float)(drawX -
                                  xDrawStep*((params.yMin - yVal)/
                                            (lastYVal - yVal))),
                                         (float)height));
            graphPoints.add(BELOW);
          }
        } else if (lastYVal < params.yMin && yVal > params.yMax) {
          //  Point from the last pass was below and this pass was above.
          graphPoints.add(new Point2D.Float((float)(drawX -
                                xDrawStep*((yVal - params.yMin)/
                                          (yVal - lastYVal))),
                                       (float)height));

          // Jumping from below to above in one step still draws the short part crossing the plot,
          // bottom edge to top edge.
          graphPoints.add(new Point2D.Float((float)(drawX -
                                xDrawStep*((yVal - params.yMax)/
                                          (yVal - lastYVal))),
                                       0));

          graphPoints.add(ABOVE);
        } else if (lastYVal > params.yMax && yVal < params.yMin) {
          //  Point from the last pass was above and this pass was below.
          graphPoints.add(new Point2D.Float((float)(drawX -
                                xDrawStep*((params.yMax - yVal)/
                                          (lastYVal - yVal))),
                                       0));
          
          graphPoints.add(new Point2D.Float((float)(drawX -
                                xDrawStep*((params.yMin - yVal)/
                                          (lastYVal - yVal))),
                                       (float)height));

          graphPoints.add(BELOW);
        }

        // Sample from the previous step, used by the next step to find boundary crossings.
        lastYVal = yVal;
      }

      allGraphPoints.add(graphPoints);
    }
  }

  /**
    Evaluate the partial sum at <tt>x</tt>.
  */
  private double evalSum(Basis b, double[] coeff, int lim, int deg, double x) {
    double val = 0f;
    for (int j = 0; j <= lim; j++) {
      // Terms 0..lim; coeff must hold at least lim+1 entries.
      val += coeff[j]*b.eval(deg,j,x);
    }
    return val;
  }

  /**
    Return the <code>Legend</code> used by the graphics component.
  */
  public Legend getLegend() {
    return legend;
  }

  /**
    Return the hex string representation of the color associated with index
    <code>i</code>.

    @param i the index of the summation term graph.
  */
  public String getHTMLSumColorCode(int i) {
    // Uses the same blend as Legend.update; a degree of 0 divides by zero.
    int deg = app.getPolynomial().getDegree();

    int redPart   = ((deg-i)*startColor.getRed()   + i*endColor.getRed()  )/deg;
    int greenPart = ((deg-i)*startColor.getGreen() + i*endColor.getGreen())/deg;
    int bluePart  = ((deg-i)*startColor.getBlue()  + i*endColor.getBlue() )/deg;

    StringBuffer html = new StringBuffer("#");
    // Pads one-digit channels so each one takes two hex digits; 10 becomes "0A".
    if (Integer.toHexString(redPart).length() == 1) {
      html.append("0");
    }
    html.append(Integer.toHexString(redPart).toUpperCase());
    if (Integer.toHexString(greenPart).length() == 1) {
      html.append("0");
    }
    html.append(Integer.toHexString(greenPart).toUpperCase());
    if (Integer.toHexString(bluePart).length() == 1) {
      html.append("0");
    }
    html.append(Integer.toHexString(bluePart).toUpperCase());

    return html.toString();
  }

  /**
    This is the main rendering method that renders <code>JComponent</code> for
    display.
  */
  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;

    Color saveC = g.getColor();
    Font  saveF = g.getFont();
    AffineTransform saveT = g.getTransform();

    Insets borderInsets = getInsets();
    g.translate(borderInsets.left,borderInsets.top);

    int drawWidth = getWidth() - (borderInsets.left + borderInsets.right);
    int drawHeight = getHeight() - (borderInsets.top + borderInsets.bottom);

    Rectangle2D backgroundR = new Rectangle2D.Double(0,0,drawWidth,drawHeight);
    g.setColor(graphBackground);
    g.fill(backgroundR);

    if (axesLabelsFont != null) {
      g.setFont(axesLabelsFont);
    }

    int yLabelVal = 0;
    // Moves from 0 to the first multiple of the step at or above yLabelMin, so labels line up with
    // 0.
    while (yLabelVal > params.yLabelMin) {
      yLabelVal -= params.yLabelStep;
    }
    while (yLabelVal < params.yLabelMin) {
      yLabelVal += params.yLabelStep;
    }

    ArrayList yLabels = new ArrayList();
    Label yLabel = null;
    while (yLabelVal <= params.yLabelMax) {
      yLabel = new Label();

      String yLabelText = "";
      if (yLabelVal < 0) {
        yLabelText = "-" + String.valueOf(-1*yLabelVal);
      } else {
        yLabelText = String.valueOf(yLabelVal);
      }
      AttributedString yAttStr = new AttributedString(yLabelText, g.getFont().getAttributes());
      yLabel.layout = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
      yLabel.value = yLabelVal;

      yLabels.add(yLabel);

      yLabelVal += params.yLabelStep;
    }
    double topHeight = 0;
    if (yLabel != null) {
      // The last y label is the topmost one; half its ascent plus 4 px reserves room so it is not
      // clipped.
      topHeight = 4 - yLabel.layout.getBounds().getY()/2;
    }
    double leftWidth = 0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label) yLabelItr.next();

      if (leftWidth < yLabel.layout.getVisibleAdvance()){
        leftWidth = yLabel.layout.getVisibleAdvance();
      }
    }
    // 6 px gap for the tick and spacing between the labels and the axis.
    leftWidth += 6;
    
    int xLabelVal = 0;
    while (xLabelVal > params.xLabelMin) {
      xLabelVal -= params.xLabelStep;
    }
    while (xLabelVal < params.xLabelMin) {
      xLabelVal += params.xLabelStep;
    }

    ArrayList xLabels = new ArrayList();
    Label xLabel = null;
    while (xLabelVal <= params.xLabelMax) {
      xLabel = new Label();

      String xLabelText = "";
      if (xLabelVal < 0) {
        // The value is in tenths: -15 is shown as "-1.5". The sign is written separately so the
        // remainder is taken on a positive number.
        xLabelText = "-" + String.valueOf(-1*xLabelVal/10) + "." + String.valueOf(-1*xLabelVal % 10);
      } else {
        xLabelText = String.valueOf(xLabelVal/10) + "." + String.valueOf(xLabelVal % 10);
      }
      AttributedString xAttStr = new AttributedString(xLabelText, g.getFont().getAttributes());

      xLabel.layout = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
      xLabel.value = xLabelVal/10.0;

      xLabels.add(xLabel);

      xLabelVal += params.xLabelStep;
    }
    double rightWidth = 0;
    if (xLabel != null) {
      // Reserves half the width of the last, rightmost x label so it is not cut off at the right
      // edge.
      rightWidth = 3 + xLabel.layout.getBounds().getWidth()/2;
    }
    double bottomHeight = 0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label) xLabelItr.next();

      if (bottomHeight < xLabel.layout.getBounds().getHeight()){
        bottomHeight = xLabel.layout.getBounds().getHeight();
      }
    }
    bottomHeight += 6;

    // Whole-pixel margins keep the axes and curve points lined up with the pixel grid.
    topHeight = (int)topHeight;
    bottomHeight = (int)bottomHeight;
    leftWidth = (int)leftWidth;
    rightWidth = (int)rightWidth;
    // Minus 1 keeps the last pixel column and row inside the component.
    double xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
    double yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

    // Calculate all of the points that have to be drawn.
    calculatePoints(xDrawRange, yDrawRange);

    g.setColor(axesColor);

    Line2D yAxisLine = new Line2D.Double(leftWidth,topHeight,leftWidth,topHeight+yDrawRange);
    g.draw(yAxisLine);
    yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label) yLabelItr.next();

      // The same mapping as the curve points, so ticks line up with graph values.
      double vCenter = ((params.yMax - yLabel.value)/(params.yMax - params.yMin)*yDrawRange) + topHeight + .5;
      yLabel.layout.draw(g,(float)(leftWidth-yLabel.layout.getVisibleAdvance()-3),(float)(vCenter-yLabel.layout.getBounds().getY()/2));
      Line2D yTick = new Line2D.Double(leftWidth+1,vCenter,leftWidth+4,vCenter);
      g.draw(yTick);
      //  Clears the pixel just past the end of the tick.
      g.setColor(graphBackground);
      Line2D yTickCorrection = new Line2D.Double(leftWidth+5,vCenter,leftWidth+5,vCenter);
      g.draw(yTickCorrection);
      g.setColor(axesColor);
    }

    Line2D xAxisLine = new Line2D.Double(leftWidth+1,topHeight+yDrawRange,leftWidth+xDrawRange,topHeight+yDrawRange);
    g.draw(xAxisLine);
    xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label) xLabelItr.next();

      double hCenter = ((xLabel.value - params.xMin)/(params.xMax - params.xMin)*xDrawRange) + leftWidth + .5;
      xLabel.layout.draw(g,(float)(hCenter-xLabel.layout.getBounds().getWidth()/2.0-xLabel.layout.getBounds().getX()),
                         (float)(topHeight+yDrawRange+3-(xLabel.layout.getBounds().getY()-1)));
      Line2D xTick = new Line2D.Double(hCenter,topHeight+yDrawRange-4,hCenter,topHeight+yDrawRange);
      g.draw(xTick);
    }

    // Moves the origin to the top-left of the plot so graph point coordinates are plot-relative.
    g.translate(leftWidth,topHeight);

    renderGraphs(g, xDrawRange, yDrawRange);

    //  Clears the column just right of the drawing area.
    g.setColor(graphBackground);
    // Covers the one-pixel column to the right of the plot area, erasing anything drawn past the
    // right edge.
    Line2D rhsCorrection = new Line2D.Double(xDrawRange+1,0,xDrawRange+1,yDrawRange);
    g.draw(rhsCorrection);

    // Restores the Graphics state, since the same object is used to paint the border and children.
    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  /**
    Renders <code>allGraphPoints</code> to the <code>Graphics</code> object
    given as an argument.

    @param width  total number of pixels horizontally available to draw.
    @param height  total number of pixels vertically available to draw.
  */
  private void renderGraphs(Graphics2D g, double width, double height) {
    height = (int)height + .5;
    width = (int)width + .5;

    int sumLim = app.getSumUpperLimit();
    for (int i = 0; i < sumLim + 2; i++) {
      ArrayList graphPoints = (ArrayList) allGraphPoints.get(i);

      GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int)(width+3));

      boolean move = true;
      ListIterator gpi = graphPoints.listIterator();
      while (gpi.hasNext()) {
        Point2D nextPoint = (Point2D) gpi.next();

        // Markers are checked by identity; a real point with the same coordinates still draws.
        if (nextPoint == ABOVE || nextPoint == BELOW) {
          move = true;
        } else {
          if (move) {
            graph.moveTo((float) nextPoint.getX(), (float) nextPoint.getY());
            move = false;
          } else {
            graph.lineTo((float) nextPoint.getX(), (float) nextPoint.getY());
          }
        }
      }

      //  The first iteration renders the polynomial.  Thus the first iteration
      //  in which we'll have to interpolate colors is the second.
      if (i == 0) {
        g.setColor(polyColor);
      } else {
        int deg = app.getPolynomial().getDegree();
        // Index shifted by one because list 0 is f; list i shows the sum through term i-1,
        // matching Legend.update(i-1).
        g.setColor(new Color(((deg+1-i)*startColor.getRed()   + (i-1)*endColor.getRed()  )/deg,
                             ((deg+1-i)*startColor.getGreen() + (i-1)*endColor.getGreen())/deg,
                             ((deg+1-i)*startColor.getBlue()  + (i-1)*endColor.getBlue() )/deg));

      }
      g.draw(graph);
    }
  }
}
