/*
 * Draws the plot frame for the current basis family: a white background, x and y axes with ticks
 * and one-decimal labels. It then hands the inner rectangle to BasisFunctions.renderGraphs, which
 * draws the curves. setState loads the label ranges and axis bounds for a family and repaints.
 * paintComponent builds the labels first because their measured text sizes set the margins around
 * the plot area.
 */
package interpolation.PolyBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * <p>Title: GraphsPanel</p>
 * <p>Description: Displays the graphical representation of the function basis</p>
 */

public class GraphsPanel extends JPanel {
  private final static Color graphBackground = Color.white;
  private final static Color axesColor = Color.darkGray;
  private final static Font axesLabelsFont = null;
  /**
   * Stepping in integer tenths keeps the steps exact; 15 is shown as 1.5.
   */
  private int yLabelMin; // tenths
  private int yLabelMax; // tenths
  private int yLabelStep; // tenths
  private int xLabelMin; // tenths
  private int xLabelMax; // tenths
  private int xLabelStep; // tenths
  /**
   * For each state these bounds equal the window in BasisFunctions.setState, and the ticks line up
   * with the curves only while the two agree.
   */
  private double yMin;
  private double yMax;
  private double xMin;
  private double xMax;

  /**
   * One axis label: its measured text layout and the value it marks, in function units.
   */
  private static class Label {
    private TextLayout str;
    private double value;
  }

  GraphsPanel() {
    this.setOpaque(true);
    this.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 0, 0),
                                new CompoundBorder(new BevelBorder(
        BevelBorder.RAISED), new BevelBorder(BevelBorder.LOWERED))));
    this.setPreferredSize(new Dimension(350, 350));
    this.setMaximumSize(new Dimension(350, 350));
    this.setMinimumSize(new Dimension(350, 350));
    yLabelMin = 0;
    yLabelMax = 0;
    yLabelStep = 1;
    xLabelMin = 0;
    xLabelMax = 0;
    xLabelStep = 1;
    yMin = 0.0;
    yMax = 1.0;
    xMin = 0.0;
    xMax = 1.0;
  }

  @Override
  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);
    Graphics2D g = (Graphics2D) oldG;
    Line2D yAxisLine, xAxisLine, yTick, yTickCorrection, xTick, rhsCorrection;
    double vCenter, hCenter;
    Rectangle2D backgroundR;
    Color saveC;
    Font saveF;
    AffineTransform saveT;

    // Colour, font and transform are saved so the translations and colour changes below can be
    // undone at the end.
    saveC = g.getColor();
    saveF = g.getFont();
    saveT = g.getTransform();

    // Move to (0, 0) inset and find drawing size
    Insets borderInsets = this.getInsets();
    g.translate(borderInsets.left, borderInsets.top);
    int drawWidth = this.getWidth() - (borderInsets.left + borderInsets.right);
    int drawHeight = this.getHeight() - (borderInsets.top + borderInsets.bottom);

    // Paint graph background
    backgroundR = new Rectangle2D.Double(0, 0, drawWidth, drawHeight);
    g.setColor(graphBackground);
    g.fill(backgroundR);
    g.setColor(axesColor);
    if (axesLabelsFont != null) {
      g.setFont(axesLabelsFont);
    }

    // Gather labels data and compute relevant bounds, y-axis labels
    int yLabelVal = 0;
    while (yLabelVal > yLabelMin) {
      yLabelVal -= yLabelStep;
    }
    while (yLabelVal < yLabelMin) {
      yLabelVal += yLabelStep;
    }
    ArrayList yLabels = new ArrayList();
    Label yLabel = null;
    while (yLabelVal <= yLabelMax) { // for now, assume up to 9.9 ;)
      yLabel = new Label();
      String yLabelText = "";
      // Negatives are formatted from the absolute value so that -5 reads -0.5; splitting -5
      // directly would give 0 and -5.
      if (yLabelVal < 0) {
        yLabelText = "-" + String.valueOf(-1 * yLabelVal / 10) + "." +
                      String.valueOf(-1 * yLabelVal % 10);
      } else {
        yLabelText = String.valueOf(yLabelVal / 10) + "." +
                     String.valueOf(yLabelVal % 10);
      }
      AttributedString yAttStr = new AttributedString(yLabelText,
                                                      g.getFont().getAttributes());
      yLabel.str = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
      yLabel.value = yLabelVal / 10.0;
      yLabels.add(yLabel);
      yLabelVal += yLabelStep;
    }
    double topHeight = 0.0;
    if (yLabel != null) { // if no labels, then yLabelMax reaches <= 0
      // The last label is the topmost one. The getY of its bounds is negative, so the top margin
      // is 4 plus half the text height, which leaves room for the label centred on the top tick.
      topHeight = 4 - yLabel.str.getBounds().getY() / 2;
    }
    double leftWidth = 0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label) yLabelItr.next();
      if (leftWidth < yLabel.str.getVisibleAdvance()) {
        leftWidth = yLabel.str.getVisibleAdvance();
      }
    }
    // The left margin fits the widest label, which sits 3 pixels left of the axis line.
    leftWidth += 6;

    // Gather labels data and compute relevant bounds, x-axis labels
    int xLabelVal = 0;
    while (xLabelVal > xLabelMin) {
      xLabelVal -= xLabelStep;
    }
    while (xLabelVal < xLabelMin) {
      xLabelVal += xLabelStep;
    }
    ArrayList xLabels = new ArrayList();
    Label xLabel = null;
    while (xLabelVal <= xLabelMax) { // for now, assume up to 9.9 ;)
      xLabel = new Label();
      String xLabelText = "";
      if (xLabelVal < 0) {
        xLabelText = "-" + String.valueOf(-1 * xLabelVal / 10) + "." +
                      String.valueOf(-1 * xLabelVal % 10);
      } else {
        xLabelText = String.valueOf(xLabelVal / 10) + "." +
                     String.valueOf(xLabelVal % 10);
      }
      AttributedString xAttStr = new AttributedString(xLabelText,
                                                      g.getFont().getAttributes());
      xLabel.str = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
      xLabel.value = xLabelVal / 10.0;
      xLabels.add(xLabel);
      xLabelVal += xLabelStep;
    }
    double rightWidth = 0.0;
    if (xLabel != null) { // if no labels, then xLabelMax reaches <= 0
      // The rightmost label is centred on the end of the x axis, so half its width plus 3 pixels
      // is kept free on the right.
      rightWidth = 3 + xLabel.str.getBounds().getWidth() / 2;
    }
    double bottomHeight = 0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label) xLabelItr.next();
      if (bottomHeight < xLabel.str.getBounds().getHeight()) {
        bottomHeight = xLabel.str.getBounds().getHeight();
      }
    }
    bottomHeight += 6;

    // Adjust to drawing coordinates (i.e., pixel values rather than real vals)
    topHeight = (int) topHeight;
    bottomHeight = (int) bottomHeight;
    leftWidth = (int) leftWidth;
    rightWidth = (int) rightWidth;

    // Draw y-axis labels and ticks/lines first
    double yDrawRange = drawHeight - 1 - topHeight - bottomHeight;
    yAxisLine = new Line2D.Double(leftWidth, topHeight,
                                  leftWidth, topHeight + yDrawRange);
    g.draw(yAxisLine);
    yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label) yLabelItr.next();
      // In the Chebyshev window (-1 to 1), the 0.0 label sits halfway down the range, plus half a
      // pixel.
      vCenter = ((yMax - yLabel.value) / (yMax - yMin) * yDrawRange) +
                topHeight + 0.5;
      // The label is right-aligned 3 pixels left of the axis and shifted down by half its ascent,
      // so its middle meets the tick.
      yLabel.str.draw(g, (float) (leftWidth - yLabel.str.getVisibleAdvance() - 3),
                      (float) (vCenter - yLabel.str.getBounds().getY() / 2));
      yTick = new Line2D.Double(leftWidth + 1, vCenter,
                                leftWidth + 4, vCenter);
      g.draw(yTick);
      // Prevent overlap with next y-tick
      g.setColor(graphBackground);
      // The two pixels just right of the tick are repainted in the background colour.
      yTickCorrection = new Line2D.Double(leftWidth + 5, vCenter,
                                          leftWidth + 6, vCenter);
      g.draw(yTickCorrection);
      g.setColor(axesColor);
    }

    // Draw x-axis labels and ticks/lines
    double xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
    xAxisLine = new Line2D.Double(leftWidth + 1, topHeight + yDrawRange,
                                     leftWidth + xDrawRange, topHeight + yDrawRange);
    g.draw(xAxisLine);
    xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label) xLabelItr.next();
      // x values map left to right from leftWidth; in the Newton window (0 to 1.6), the 1.5 label
      // sits at 15/16 of xDrawRange.
      hCenter = ((xLabel.value - xMin) /
                     (xMax - xMin) * xDrawRange) +
                leftWidth + 0.5;
      // The label is centred on its tick using its bounds' width and x offset, and placed below
      // the axis with a 3-pixel gap plus its ascent.
      xLabel.str.draw(g, (float) (hCenter - xLabel.str.getBounds().getWidth() / 2 -
                                  xLabel.str.getBounds().getX()),
                      (float) (topHeight + yDrawRange + 3 -
                               (xLabel.str.getBounds().getY() - 1)));
      // x ticks rise 4 pixels into the plot area from the axis line.
      xTick = new Line2D.Double(hCenter, topHeight + yDrawRange - 4,
                                hCenter, topHeight + yDrawRange);
      g.draw(xTick);
    }

    // Let the basis functions class draw the graphs inside the axes
    g.translate(leftWidth, topHeight);
    BasisFunctions.renderGraphs(g, xDrawRange, yDrawRange);

    // Prevent overlap with right-hand boundary
    g.setColor(graphBackground);
    // A background-coloured line one pixel past the plot width covers whatever the curves drew
    // there.
    rhsCorrection = new Line2D.Double(xDrawRange + 1, 0,
                                      xDrawRange + 1, yDrawRange);
    g.draw(rhsCorrection);

    g.setColor(axesColor);

    // Restore graphics parameters
    g.setTransform(saveT);
    g.setFont(saveF);
    g.setColor(saveC);
  }

  /**
   * Loads the tenths-based label ranges and the real axis bounds for family 0 to 3; any other
   * number keeps the previous settings but still repaints.
   */
  public void setState(int state) {
    switch (state) {
      case 0: // Monomial
        yLabelMin = 1; // ints in tenths (1's place = tenths)
        yLabelMax = 10;
        yLabelStep = 5;
        xLabelMin = 0;
        xLabelMax = 10;
        xLabelStep = 5;
        yMin = 0.0; // doubles
        yMax = 1.0;
        xMin = 0.0;
        xMax = 1.0;
        break;
      case 1: // Chebyshev
        yLabelMin = -5;
        yLabelMax = 10;
        yLabelStep = 5;
        xLabelMin = 0;
        xLabelMax = 10;
        xLabelStep = 5;
        yMin = -1.0;
        yMax = 1.0;
        xMin = 0.0;
        xMax = 1.0;
        break;
      case 2: // Lagrange
        yLabelMin = -10;
        yLabelMax = 10;
        yLabelStep = 5;
        xLabelMin = 0;
        xLabelMax = 10;
        xLabelStep = 5;
        yMin = -1.1;
        yMax = 1.3;
        xMin = 0.0;
        xMax = 1.0;
        break;
      case 3: // Newton
        yLabelMin = 0;
        yLabelMax = 20;
        yLabelStep = 5;
        xLabelMin = 0;
        xLabelMax = 15;
        xLabelStep = 5;
        yMin = -0.1;
        yMax = 2.0;
        xMin = 0.0;
        xMax = 1.6;
        break;
    }
    // Make the options take effect on next refresh (or repaint)
    this.repaint();
  }
}
