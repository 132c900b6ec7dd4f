/*
 * Draws a panel that plots a function, its interpolant and two nested error-bound bands over the x
 * and y ranges held in a GraphParameters, plus a separate legend panel. Each paint first measures
 * the tick labels to size the margins. calculatePoints then samples every curve once per pixel
 * column into screen-space point lists, marking the stretches that leave the visible range with
 * shared ABOVE/BELOW sentinels. renderErrorBounds turns the bound lists into filled areas and
 * keeps them in fields, so the tick marks drawn afterwards can match the fill beneath them.
 * renderFunctions strokes the function and interpolant on top; the function, interpolant kind and
 * point count are read from the owning Cnvrgnc at each paint.
 */
package interpolation.cnvrgnc;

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
import java.awt.geom.Area;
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

public class GraphicsField extends JPanel {

  private static final Color graphBackground = Color.white;
  private static final Color axesColor = Color.darkGray;

  private static final Font axesLabelsFont = null;

  static final Color looseErrorBoundColor = new Color(0xc0, 0xc0, 0xff);
  static final Color tightErrorBoundColor = new Color(0xa0, 0xa0, 0xff);

  static final Color functionColor = Color.black;
  static final Color interpolantColor = Color.blue;

  /**
   * Sentinels are compared by identity (==), so every list marks an off-range stretch with these
   * exact shared instances rather than with equal values.
   */
  private static final Point2D ABOVE = new Point2D.Double(0, 1);
  private static final Point2D BELOW = new Point2D.Double(0, -1);

  private Cnvrgnc                parent;
  private Legend                 legend;
  private GraphParameters        params;
  /**
   * Six lists of screen points, rebuilt by calculatePoints on every paint; the meaning of each
   * index is given where they are created.
   */
  private ArrayList[]            pointLists;
  /**
   * Regions from the last renderErrorBounds call, in plot coordinates with (0, 0) at the top-left
   * of the plotting area; paintComponent reads them to colour the pixel beside each y tick.
   */
  private Area                   looseErrorBoundArea;
  private Area                   tightErrorBoundArea;


  static class Legend extends JPanel {
    
    /**
     * A fixed 30 by 14 swatch; pinning the minimum and maximum to the preferred size keeps every
     * key the same size whatever space the grid offers.
     */
    abstract static class KeyComponent extends JPanel {
      KeyComponent() {
        setBackground(graphBackground);
        setPreferredSize(new Dimension(30, 14));
        setMinimumSize(getPreferredSize());
        setMaximumSize(getPreferredSize());
      }

      public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        paintKey(g2);
      }

      abstract void paintKey(Graphics2D g2);
    }

    /**
     * Row 0 holds the title, row 1 a spacer and rows 2 to 5 the key and label pairs; the maximum
     * height is pinned to the preferred height after all rows exist, so the legend can stretch
     * sideways but not vertically.
     */
    private Legend() {
      setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
      setBackground(graphBackground);

      setLayout(new GridBagLayout());
      addTitle();
      addRows();

      Dimension pSize = this.getPreferredSize();
      setMaximumSize(new Dimension(Integer.MAX_VALUE,
                                   (int)pSize.getHeight()));
    }

    private void addRows() {
      // Keys get 10 pixels of right padding to separate them from their labels, and 2 above and
      // below to space the rows.
      Insets keyInsets = new Insets(2, 0, 2, 10);
      Insets standardInsets = null;
      GridBagConstraints rowGBC = new GridBagConstraints();
      standardInsets = rowGBC.insets; //default insets, used for the text labels

      //rows..

      //function
      rowGBC.anchor = GridBagConstraints.WEST;
      // The first key keeps gridx at its RELATIVE default, which with an explicit gridy places it
      // first in that row; later rows must reset gridx to 0 because it was set to 1.
      rowGBC.gridy = 2;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {void paintKey(Graphics2D g2) {
        // A horizontal line through the swatch's vertical middle (14 / 2 = 7) across its full
        // width.
        Line2D fLine = new Line2D.Double(0, 7, 30, 7);
        g2.setColor(functionColor);
        g2.draw(fLine);
      }}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("function"), rowGBC);

      //interpolant
      rowGBC.gridy = 3;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {void paintKey(Graphics2D g2) {
        Line2D iLine = new Line2D.Double(0, 7, 30, 7);
        g2.setColor(interpolantColor);
        g2.draw(iLine);
      }}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("interpolant"), rowGBC);

      //tighter error bound
      rowGBC.gridy = 4;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {void paintKey(Graphics2D g2) {
        // Fills the whole swatch, the same way the band is filled on the graph.
        Rectangle2D errArea = new Rectangle2D.Double(0, 0, 30, 14);
        g2.setColor(tightErrorBoundColor);
        g2.fill(errArea);        
      }}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("tighter error bound"), rowGBC);

      //looser error bound
      rowGBC.gridy = 5;
      rowGBC.gridx = 0;
      rowGBC.insets = keyInsets;
      add(new KeyComponent() {void paintKey(Graphics2D g2) {
        Rectangle2D errArea = new Rectangle2D.Double(0, 0, 30, 14);
        g2.setColor(looseErrorBoundColor);
        g2.fill(errArea);
      }}, rowGBC);
      rowGBC.gridx = 1;
      rowGBC.insets = standardInsets;
      add(new JLabel("looser error bound"), rowGBC);
    }

    private void addTitle() {
      GridBagConstraints titleGBC = new GridBagConstraints();
      // The title spans both columns; the 5-pixel rigid area on row 1 separates it from the key
      // rows.
      titleGBC.gridwidth = 2;
      JLabel titleLabel = new JLabel("Legend");
      add(titleLabel, titleGBC);
      titleGBC.gridy = 1;
      add(Box.createRigidArea(new Dimension(0, 5)), titleGBC);
    }
  }

  /**
   * Pairs a laid-out tick label with the axis value it marks, so the text can be measured for
   * margins first and drawn at that value's position later.
   */
  private static class Label {
    private TextLayout layout;
    private double value;
  }

  /**
   * The border is 5 pixels of empty space around a raised bevel wrapping a lowered one;
   * paintComponent draws only inside the resulting insets. Default GraphParameters are used until
   * setParameters replaces them.
   */
  GraphicsField(Cnvrgnc cnvrgnc) {
    setOpaque(true);

    setBorder(BorderFactory.createCompoundBorder
              (BorderFactory.createEmptyBorder(5,5,5,5),
               BorderFactory.createCompoundBorder
               (BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createBevelBorder(BevelBorder.LOWERED))));

    parent = cnvrgnc;
    legend = new Legend();
    params = new GraphParameters();
  }

  /**
   * Samples each curve at every pixel column from 0 to the truncated width, with yMax mapped near
   * the top and yMin to the bottom. An off-range sample is not stored; instead the list gets the
   * edge crossing, linearly interpolated between the two samples, then ABOVE or BELOW, and
   * re-entry adds the crossing before the next visible point. Visible runs are thus separated by
   * one sentinel each, and a list may begin with one.
   */
  private void calculatePoints(double width, double height) {    

    height = (int)height + .5; //valid range is 0 to height, 0 is top, height is bottom
    width = (int)width + .5;

    double xDrawStep = 1; //constant blocksize 1
    int drawSteps = (int)((width - .5) / xDrawStep); //number of renderable step samples
    // Example: xMin -1, xMax 1 and width 200.5 give xScale 2 / 200 = 0.01, so column 50 samples x
    // = -0.5.
    double xScale = (params.xMax - params.xMin) / (width - .5); //what range is one column
    // With yMin -1, yMax 1 and height 100.5, yScale is -50, so y = 1 maps to 0.5 and y = -1 maps
    // to 100.5.
    double yScale = -1 * (height - .5) / (params.yMax - params.yMin); //negative: screen y grows downward

    //0: function, 1/2: loose upper/lower bound, 3/4: tight upper/lower bound, 5: interpolant
    pointLists = new ArrayList[6];

    // The function and interpolant settings are read from the parent on every call, so a change
    // there shows at the next paint.
    Function initialFunction = parent.getFunction();
    Function.Interpolant interp = null;

    // Type 1 builds a ChbshvPInterpolant and type 0 an EqSpInterpolant, each using the parent's
    // point count over the current x range.
    switch (parent.getInterpolantType()) {
    case 1:
      interp = new Function.ChbshvPInterpolant(initialFunction,
        parent.getNumPoints(), params.xMin, params.xMax);
      break;
    case 0:
      interp = new Function.EqSpInterpolant(initialFunction,
        parent.getNumPoints(), params.xMin, params.xMax);
      break;
    }

    for (int listIndex = 0; listIndex < 6; listIndex++) {

      Function func = null;

      switch (listIndex) {
      case 0: func = initialFunction; break;
      // Each bound wraps the interpolant, and all six lists are sampled at the same columns, which
      // lets renderErrorBounds compare their x values directly.
      case 1: func = new Function.LooseUpperBound(interp); break;
      case 2: func = new Function.LooseLowerBound(interp); break;
      case 3: func = new Function.TightUpperBound(interp); break;
      case 4: func = new Function.TightLowerBound(interp); break;
      case 5: func = interp; break;
      }

      pointLists[listIndex] = new ArrayList();
      // When the sample at column 0 is off-range, it adds just a sentinel, so the list starts in
      // the off-range state.
      double lastYVal = func.eval(params.xMin);
      if (lastYVal >= params.yMin && lastYVal <= params.yMax) {
        pointLists[listIndex].add
          (new Point2D.Float(0f, (float)(height + yScale * (lastYVal - params.yMin))));
      } else {
        if (lastYVal < params.yMin) pointLists[listIndex].add(BELOW);
        else pointLists[listIndex].add(ABOVE);
      }
      for (int step = 1; step <= drawSteps; step++) {
        double drawX = step * xDrawStep;
        double xVal = params.xMin + (drawX * xScale);
        double yVal = func.eval(xVal);
        double drawY = height + yScale * (yVal - params.yMin);

        // Example: lastYVal 2, yVal 0 and yMax 1 at column 10 give an entry crossing at x = 10 -
        // (1 - 0) / (2 - 0) = 9.5 on the top edge (y 0), added before the point itself.
        if (yVal >= params.yMin && yVal <= params.yMax) {
          if (lastYVal > params.yMax) pointLists[listIndex].add
            (new Point2D.Float((float)(drawX - (xDrawStep *
                                   ((params.yMax - yVal)/(lastYVal - yVal)))), 0));
          else if (lastYVal < params.yMin) pointLists[listIndex].add
            (new Point2D.Float((float)(drawX - (xDrawStep *
                                   ((yVal - params.yMin)/(yVal - lastYVal)))), (float)height));
          pointLists[listIndex].add(new Point2D.Float((float)drawX, (float)drawY));
        } else {
          // If the curve stays out on the same side as before, nothing is added, so one sentinel
          // stands for the whole off-range stretch.
          if (((lastYVal >= params.yMin) && (lastYVal <= params.yMax))) { //leaving the visible range
            if (yVal > params.yMax) {
              // The crossing is where the straight line between the two samples meets yMax; the
              // ABOVE after it closes the visible run.
              pointLists[listIndex].add
                (new Point2D.Float((float)(drawX - (xDrawStep *
                                     ((yVal - params.yMax)/(yVal - lastYVal)))), 0));
              pointLists[listIndex].add(ABOVE);
            }
            else {
              pointLists[listIndex].add
                (new Point2D.Float((float)
                      (drawX - (xDrawStep * ((params.yMin - yVal)/(lastYVal - yVal)))), (float)height));
              pointLists[listIndex].add(BELOW);
            }
          } else if (lastYVal < params.yMin && yVal > params.yMax) { //jumps across the whole range, bottom to top
            // Both edge crossings are added so the curve is drawn through the whole range within
            // one column; the BELOW before them is already in the list from when the curve went
            // below, and ABOVE closes this two-point run.
            pointLists[listIndex].add
              (new Point2D.Float((float)(drawX - (xDrawStep *
                                     ((yVal - params.yMin)/(yVal - lastYVal)))), (float)height));
            pointLists[listIndex].add
                (new Point2D.Float((float)(drawX - (xDrawStep *
                                     ((yVal - params.yMax)/(yVal - lastYVal)))), 0));
            pointLists[listIndex].add(ABOVE);
          } else if (lastYVal > params.yMax && yVal < params.yMin) { //jumps across the whole range, top to bottom
            pointLists[listIndex].add
                (new Point2D.Float((float)(drawX - (xDrawStep *
                                     ((params.yMax - yVal)/(lastYVal - yVal)))), 0));
            pointLists[listIndex].add
              (new Point2D.Float((float)(drawX - (xDrawStep *
                                     ((params.yMin - yVal)/(lastYVal - yVal)))), (float)height));
            pointLists[listIndex].add(BELOW);
          }
        }
        lastYVal = yVal;
      }
    }
  }

  /**
   * Returns the legend built in the constructor, the same instance on every call, for the caller
   * to place beside the graph.
   */
  public JPanel getLegend() {
    return legend;
  }

  /**
   * Order matters here. Margins come from the measured labels, and the bands are filled before the
   * axes. The tick loop reads the areas that renderErrorBounds has just stored, so it must run
   * after that call. The curves are stroked last so they sit on top, and the saved colour, font
   * and transform are restored at the end.
   */
  public void paintComponent(Graphics g) {

    super.paintComponent(g);
    Graphics2D g2 = (Graphics2D)g;
    Color saveC = g2.getColor();
    Font saveF = g2.getFont();
    AffineTransform saveT = g2.getTransform();
    Insets borderInsets = getInsets();

    // From here on, (0, 0) is the top-left corner inside the border.
    g2.translate(borderInsets.left, borderInsets.top);

    int drawWidth = getWidth() - (borderInsets.left + borderInsets.right);
    int drawHeight = getHeight() - (borderInsets.top + borderInsets.bottom);

    Rectangle2D backgroundR = new Rectangle2D.Double(0,0,drawWidth, drawHeight);
    g2.setColor(graphBackground);
    g2.fill(backgroundR);

    if (axesLabelsFont != null) g2.setFont(axesLabelsFont);
    int yLabelVal;
    // The two empty loops find the first multiple of yLabelStep at or above yLabelMin. For
    // yLabelMin -7 and step 5, the first loop goes 0, -5, -10 and the second brings it back up to
    // -5. Label values are integers counted in tenths.
    for (yLabelVal = 0; yLabelVal > params.yLabelMin; yLabelVal -= params.yLabelStep) {}
    for (; yLabelVal < params.yLabelMin; yLabelVal += params.yLabelStep) {}
    ArrayList yLabels = new ArrayList();
    Label yLabel = null;
    for (; yLabelVal <= params.yLabelMax; yLabelVal += params.yLabelStep) {
      yLabel = new Label();
      String yLabelText = "";
      // The text is the tenths value written with one decimal digit, so -5 gives "-0.5" and 15
      // gives "1.5"; the sign is handled apart so the division and remainder work on non-negative
      // numbers.
      if (yLabelVal < 0) {
        yLabelText = "-" + String.valueOf((-1 * yLabelVal)/10) +
                     "." + String.valueOf((-1 * yLabelVal)%10);
      } else {
        yLabelText = "" + String.valueOf(yLabelVal/10) +
                     "." + String.valueOf(yLabelVal%10);
      }
      AttributedString yAttStr =
        new AttributedString(yLabelText, g2.getFont().getAttributes());
      yLabel.layout = new TextLayout(yAttStr.getIterator(), g2.getFontRenderContext());
      yLabel.value = ((double)yLabelVal)/10;
      yLabels.add(yLabel);
    }

    double topHeight = 0;
    // The last label made is the highest, and its bounds' y is negative (the ascent above the
    // baseline). The top margin is therefore 4 pixels plus about half its height, room for that
    // label centred on the top tick. With no labels the margin stays 0.
    if (yLabel != null) topHeight = 4 - (yLabel.layout.getBounds().getY()/2);

    double leftWidth = 0;
    ListIterator yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label)yLabelItr.next();
      if (leftWidth < yLabel.layout.getVisibleAdvance()) {
        leftWidth = yLabel.layout.getVisibleAdvance();
      }
    }
    // The left margin fits the widest label plus 6 pixels of spacing.
    leftWidth += 6;

    int xLabelVal;
    // The same start search as for the y labels, using the x label range and step.
    for (xLabelVal = 0; xLabelVal > params.xLabelMin; xLabelVal -= params.xLabelStep) {}
    for (; xLabelVal < params.xLabelMin; xLabelVal += params.xLabelStep) {}
    ArrayList xLabels = new ArrayList();
    Label xLabel = null;
    for (; xLabelVal <= params.xLabelMax; xLabelVal += params.xLabelStep) {
      xLabel = new Label();
      String xLabelText = "";
      if (xLabelVal < 0) {
        xLabelText = "-" + String.valueOf((-1 * xLabelVal)/10) +
                     "." + String.valueOf((-1 * xLabelVal)%10);
      } else {
        xLabelText = "" + String.valueOf(xLabelVal/10) +
                     "." + String.valueOf(xLabelVal%10);
      }
      AttributedString xAttStr =
        new AttributedString(xLabelText, g2.getFont().getAttributes());
      xLabel.layout = new TextLayout(xAttStr.getIterator(), g2.getFontRenderContext());
      xLabel.value = ((double)xLabelVal)/10;
      xLabels.add(xLabel);
    }

    double rightWidth = 0;
    // The last x label is centred on its tick, so half its width, plus 3 pixels, may stick out
    // past the plot's right end.
    if (xLabel != null) rightWidth = 3 + (xLabel.layout.getBounds().getWidth()/2);

    double bottomHeight = 0;
    ListIterator xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label)xLabelItr.next();
      if (bottomHeight < xLabel.layout.getBounds().getHeight())
        bottomHeight = xLabel.layout.getBounds().getHeight();
    }
    bottomHeight += 6;

    // Truncating the margins keeps the later translations to whole-pixel offsets.
    topHeight = (int)topHeight;
    bottomHeight = (int)bottomHeight;
    leftWidth = (int)leftWidth;
    rightWidth = (int)rightWidth;

    // Example: a 400-pixel-wide area with margins 30 and 10 leaves 400 - 1 - 30 - 10 = 359 for the
    // plot.
    double xDrawRange = drawWidth - 1 - leftWidth - rightWidth;
    double yDrawRange = drawHeight - 1 - topHeight - bottomHeight;

    g2.translate(leftWidth, topHeight);

    // The points are computed afresh on every paint, so new parameters or a new panel size take
    // effect with no other bookkeeping.
    calculatePoints(xDrawRange, yDrawRange);

    //default 0,0 is NW which is really min,max

    renderErrorBounds(g2, xDrawRange, yDrawRange);

    // Back to border coordinates for the axes, labels and ticks.
    g2.translate(-1 * leftWidth, -1 * topHeight);

    g2.setColor(axesColor);
    Line2D yAxisLine = new Line2D.Double(leftWidth, topHeight, leftWidth, topHeight + yDrawRange);
    g2.draw(yAxisLine);
    yLabelItr = yLabels.listIterator();
    while (yLabelItr.hasNext()) {
      yLabel = (Label)yLabelItr.next();
      // Maps the label value linearly: yMax lands at topHeight and yMin at topHeight + yDrawRange,
      // each shifted by half a pixel.
      double vCenter = (((params.yMax - yLabel.value)/(params.yMax - params.yMin))
                        * yDrawRange) + topHeight + .5;
      // Right-aligns the label 3 pixels left of the axis, and lowers its baseline by half the
      // ascent so the text centres on the tick.
      yLabel.layout.draw(g2, (float)(leftWidth -
                              yLabel.layout.getVisibleAdvance() - 3),
                             (float)(vCenter - (yLabel.layout.getBounds().getY()/2)));
      Line2D yTick = new Line2D.Double(leftWidth + 1, vCenter, leftWidth + 4, vCenter);
      g2.draw(yTick);
      // The areas are in plot coordinates, hence x 5 and vCenter - topHeight + 1. The pixel just
      // right of the tick is repainted in the loose colour if the loose area holds that spot, else
      // in the tight colour, else in the background colour.
      if (looseErrorBoundArea.contains(5, vCenter - topHeight + 1))
        g2.setColor(looseErrorBoundColor);
      else if (tightErrorBoundArea.contains(5, vCenter - topHeight + 1))
        g2.setColor(tightErrorBoundColor);
      else g2.setColor(graphBackground);
      Line2D yTickCorrection = new Line2D.Double(leftWidth + 5, vCenter,
                                             leftWidth + 5, vCenter);
      g2.draw(yTickCorrection);
      g2.setColor(axesColor);
    }

    Line2D xAxisLine = new Line2D.Double(leftWidth + 1, topHeight + yDrawRange,
                                leftWidth + xDrawRange, topHeight + yDrawRange);
    g2.draw(xAxisLine);
    xLabelItr = xLabels.listIterator();
    while (xLabelItr.hasNext()) {
      xLabel = (Label)xLabelItr.next();
      // x is mapped linearly from [xMin, xMax] onto the plot width, offset by the left margin.
      double hCenter = (((xLabel.value - params.xMin)/(params.xMax - params.xMin))
                        * xDrawRange) + leftWidth + .5;
      // Centres the label's visible bounds on the tick; the baseline is set so the top of the text
      // sits 4 pixels below the axis.
      xLabel.layout.draw(g2, 
        (float)(hCenter - (xLabel.layout.getBounds().getWidth()/2)
                - xLabel.layout.getBounds().getX()), 
                (float)(topHeight + yDrawRange + 3 
                        - (xLabel.layout.getBounds().getY() - 1)));
      // Ticks rise 4 pixels into the plot from the x axis.
      Line2D xTick = new Line2D.Double(hCenter, topHeight + yDrawRange - 4,
                                      hCenter, topHeight + yDrawRange);
      g2.draw(xTick);
    }

    // Back to plot coordinates, which the point lists use.
    g2.translate(leftWidth, topHeight);

    renderFunctions(g2, xDrawRange, yDrawRange);

    g2.setColor(graphBackground);
    // A background-coloured line one column past the plot's right end, drawn after the curves,
    // paints over anything that landed there.
    Line2D rhsCorrection = new Line2D.Double(xDrawRange + 1, 0, xDrawRange + 1, yDrawRange);
    g2.draw(rhsCorrection);

    g2.setTransform(saveT);
    g2.setFont(saveF);
    g2.setColor(saveC);
  }

  /**
   * Handles the loose pair (lists 1 and 2) and then the tight pair (3 and 4). For each pair it
   * builds the region between the upper and lower bound within the plot as a union of closed
   * paths, fills it, and stores it in the matching field. The upper list is cut into stretches
   * where the upper bound is not below the range. Within each stretch, the lower list is walked
   * left to right, and each visible piece becomes one polygon: forward along the lower bound, then
   * back along the upper bound.
   */
  private void renderErrorBounds(Graphics2D g2, double width, double height) {

    height = (int)height + .5; //valid range is 0 to height, 0 is top, height is bottom
    width = (int)width + .5;

    //loops twice, once for each error bound region (loose, then tight)
    for (int whichBound = 0; whichBound < 2; whichBound++) {

      Area errorBoundArea = new Area();

      ArrayList highPoints = null;
      ArrayList lowPoints = null;
      if (whichBound == 0) {
        highPoints = pointLists[1];
        lowPoints = pointLists[2];
      } else {
        highPoints = pointLists[3];
        lowPoints = pointLists[4];
      }
      ListIterator highItr = highPoints.listIterator();
      Point2D highPoint = (Point2D)highItr.next();
      ListIterator lowItr = lowPoints.listIterator();
      Point2D lowPoint = null;

      // Stepping back over a leading ABOVE lets the main loop read it as an ordinary element; an
      // upper bound that starts above the top is visible from x 0.
      if (highPoint == ABOVE) highItr.previous();
      double minHigh, maxHigh; //x values visible
      double minLow, maxLow;

      // When the upper bound starts below the range, the band can only begin where it re-enters,
      // at the x of the element after BELOW, or nowhere (width) if it never re-enters.
      if (highPoint == BELOW) {
        if (!highItr.hasNext()) minHigh = width;
        else {
          highPoint = (Point2D)highPoints.get(1);
          minHigh = highPoint.getX();
        }
      } else minHigh = 0;

      //each visible stretch of the upper bound, ended by a drop below the range or by the end of the list
      while (highItr.hasNext()) {

        highPoint = (Point2D)highItr.next();

        // A stretch ends at a BELOW or at the end of the list; an ABOVE does not end it, since the
        // band then just reaches the top edge.
        if (highPoint == BELOW || !highItr.hasNext()) {

          if (!highItr.hasNext() && highPoint != BELOW) maxHigh = width;
          else {
            //the last visible point before the drop
            highItr.previous();
            highPoint = (Point2D)highItr.previous();
            maxHigh = highPoint.getX();
            // The two next calls return the iterator to just after the BELOW.
            highItr.next();
            highItr.next();
          }

          boolean newHighBlock = false;
          while (lowItr.hasNext()) {

            lowPoint = (Point2D)lowItr.next();
            // A lower bound above the range hides the band, so skip to the re-entry crossing that
            // follows ABOVE, or stop if there is none.
            if (lowPoint == ABOVE) {
              if (lowItr.hasNext()) lowPoint = (Point2D)lowItr.next();
              else break;
            }
            GeneralPath errBndBlock = new GeneralPath();
            // When the lower bound starts below, the piece begins on the bottom edge at the
            // stretch start; stepping back lets the inner loop handle this BELOW itself.
            if (lowPoint == BELOW) {
              errBndBlock.moveTo((float)minHigh, (float)height);
              lowItr.previous();
              minLow = minHigh;
            } else {
              errBndBlock.moveTo((float)lowPoint.getX(), (float)lowPoint.getY());
              minLow = lowPoint.getX();
            }
            maxLow = minLow;
            //trace the lower bound left to right
            while (lowItr.hasNext()) {

              lowPoint = (Point2D)lowItr.next();

              // On BELOW the path runs along the bottom edge to the lower bound's re-entry
              // crossing. If that crossing lies past this upper stretch, the lower list is left
              // for the next stretch instead.
              if (lowPoint == BELOW) {
                if (!lowItr.hasNext()) {
                  //at end of list, force jump
                  newHighBlock = true;
                  errBndBlock.lineTo((float)maxHigh, (float)height);
                  maxLow = maxHigh;
                  break;
                } else {

                  lowPoint = (Point2D)lowItr.next();
                  if (lowPoint.getX() > maxHigh) {
                    //past the current upper bound stretch
                    newHighBlock = true;
                    lowItr.previous();
                    maxLow = maxHigh;
                    break;
                  }
                  errBndBlock.lineTo((float)lowPoint.getX(), (float)lowPoint.getY());
                }
              } else if (lowPoint == ABOVE) {
                lowItr.previous();
                lowPoint = (Point2D)lowItr.previous();
                lowItr.next();
                maxLow = lowPoint.getX();
                break;
              } else {
                errBndBlock.lineTo((float)lowPoint.getX(), (float)lowPoint.getY());
                // Reaching the end of the list while the lower bound is visible means the piece
                // runs to the end of the stretch.
                if (!lowItr.hasNext()) maxLow = maxHigh;
              }
            }

            // A separate iterator starts from the end of the current upper stretch, so highItr
            // keeps its place.
            ListIterator subHighItr = highPoints.listIterator(highItr.nextIndex());

            highPoint = (Point2D)subHighItr.previous();

            // If the stretch ends with the upper bound above the top and the piece reaches the
            // right edge, the top-right corner is added. Otherwise the element just read is
            // stepped over again, so the loop below reads it first.
            if (highPoint == ABOVE && maxLow == maxHigh && maxHigh == width) errBndBlock.lineTo((float)width, 0);
            else subHighItr.next();

            //trace the upper bound back right to left
            while (subHighItr.hasPrevious()) {

              // Sentinels and points right of the lower piece's end are skipped, and the walk
              // stops at the first point left of its start, so only the upper bound over [minLow,
              // maxLow] is traced.
              highPoint = (Point2D)subHighItr.previous();
              if (highPoint == BELOW || highPoint == ABOVE) continue;
              if (highPoint.getX() < minLow) break;
              if (highPoint.getX() > maxLow) continue;
              
              errBndBlock.lineTo((float)highPoint.getX(),
                                 (float)highPoint.getY());

            }

            // A stretch whose upper bound starts above the top at x 0 also gets the top-left
            // corner.
            if (highPoint == ABOVE && minHigh == minLow && minHigh == 0) {
              errBndBlock.lineTo(0, 0);
            }
            errBndBlock.closePath();
            errorBoundArea.add(new Area(errBndBlock));
            // Stepping back leaves the lower list on the BELOW that crossed this stretch's end, so
            // the next stretch starts from it.
            if (newHighBlock) {lowItr.previous(); break;}
          }
          // The next stretch starts at the element after BELOW, the upper bound's re-entry
          // crossing; reading it and stepping back keeps it for the main loop.
          if (!highItr.hasNext()) minHigh = width;
          else {
            highPoint = (Point2D)highItr.next();
            minHigh = highPoint.getX();
            highItr.previous();
          }
        }
      }
    // Loose is filled first and tight second, so the tight band is painted over the loose one
    // where they overlap.
    if (whichBound == 0) {
      g2.setColor(looseErrorBoundColor);
      looseErrorBoundArea = errorBoundArea;
    } else {
      g2.setColor(tightErrorBoundColor);
      tightErrorBoundArea = errorBoundArea;
    }
    g2.draw(errorBoundArea);
    g2.fill(errorBoundArea);
    }
  }

  /**
   * Strokes list 0 (the function) and then list 5 (the interpolant); the loop steps from 0 to 5
   * and stops at 10.
   */
  private void renderFunctions(Graphics2D g2, double width, double height) {

    height = (int)height + .5; //valid range is 0 to height, 0 is top, height is bottom
    width = (int)width + .5;

    //draws the function (list 0) and the interpolant (list 5)
    for (int curveIndex = 0; curveIndex == 0 || curveIndex == 5; curveIndex += 5) {
      GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO,
                                          (int)(width + 3));
      ArrayList graphPoints = pointLists[curveIndex];
      boolean move = true;

      ListIterator gpi = graphPoints.listIterator();
      while (gpi.hasNext()) {
        Point2D nextPoint = (Point2D)gpi.next();

        // A sentinel makes the next visible point start a new subpath, so no line is drawn across
        // a stretch outside the range.
        if (nextPoint == ABOVE || nextPoint == BELOW) move = true;
        else if (move) {
          graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
          move = false;
        } else graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
      }

      if (curveIndex == 0) g2.setColor(functionColor);
      else g2.setColor(interpolantColor);
      g2.draw(graph);
    }
  }

  /**
   * Replaces the parameters object that the next paint reads; nothing here requests a repaint.
   */
  public void setParameters(GraphParameters graphParameters) {
    params = graphParameters;
  }
}
