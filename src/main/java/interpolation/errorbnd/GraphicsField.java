package interpolation.errorbnd;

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

/**
* The rather long <code>GraphicsField</code> class handles the actual drawing
* of the function (and its interpolant and error bounds) like any other Java
* graphics class.  The interesting thing about it, if there is one, is the
* calculatePoints method, where the possible combinations of inside/outside/
* and crossing of max/min Y-value determine the structure of resulting points.
*/
public class GraphicsField extends JPanel {

   private static final Color graphBackground = Color.white;
   private static final Color axesColor = Color.darkGray;
   private static final Font axesLabelsFont = null;	// null = default font
   
   static final Color looseErrorBoundColor = new Color(0xC0, 0xC0, 0xFF);
   static final Color tightErrorBoundColor = new Color(0xA0, 0xA0, 0xFF);

   static final Color functionColor = Color.black;
   static final Color interpolantColor = Color.blue;

   /**
    * Sentinel entries in a point list: ABOVE marks a stretch where the curve is above yMax, BELOW
    * one below yMin. They are compared by identity (==), so a real point equal to (0,1) or (0,-1)
    * is never mistaken for a marker; never replace them with copies.
    */
   private static final Point2D ABOVE = new Point2D.Double(0,1);
   private static final Point2D BELOW = new Point2D.Double(0,-1);

   private ErrorBnd parent;
   private Legend legend;
   private GraphParameters params;

   private ArrayList[] pointLists;
   private Area looseErrorBoundArea;
   private Area tightErrorBoundArea;


   static class Legend extends JPanel {
      abstract static class KeyComponent extends JPanel {
         KeyComponent() {
            setBackground(graphBackground);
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

      private Legend() {
         setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
         setBackground(graphBackground);
         setLayout(new GridBagLayout());

         addTitle();
         addRows();

         Dimension pSize = getPreferredSize();
         setMaximumSize(new Dimension(Integer.MAX_VALUE,(int) pSize.getHeight()));
      }

      private void addRows() {
         Insets keyInsets = new Insets(2,0,2,10);
         Insets standardInsets = null;
         GridBagConstraints rowGBC = new GridBagConstraints();
         standardInsets = rowGBC.insets;
         rowGBC.anchor = GridBagConstraints.WEST;
   
         rowGBC.gridy = 2;
         rowGBC.insets = keyInsets;
         add(new KeyComponent() {
            void paintKey(Graphics2D g) {
               Line2D fLine = new Line2D.Double(0,7,30,7);
               g.setColor(functionColor);
               g.draw(fLine);
            }
         }, rowGBC);
         rowGBC.gridx = 1;
         rowGBC.insets = standardInsets;
         add(new JLabel("function"), rowGBC);
   
         rowGBC.gridy = 3; rowGBC.gridx = 0;
         rowGBC.insets = keyInsets;
         add(new KeyComponent() {
            void paintKey(Graphics2D g) {
               Line2D iLine = new Line2D.Double(0,7,30,7);
               g.setColor(interpolantColor);
               g.draw(iLine);
            }
         }, rowGBC);
         rowGBC.gridx = 1;
         rowGBC.insets = standardInsets;
         add(new JLabel("interpolant"), rowGBC);
   
         rowGBC.gridy = 4; rowGBC.gridx = 0;
         rowGBC.insets = keyInsets;
         add(new KeyComponent() {
            void paintKey(Graphics2D g) {
               Rectangle2D errArea = new Rectangle2D.Double(0,0,30,14);
               g.setColor(tightErrorBoundColor);
               g.fill(errArea);
            }
         }, rowGBC);
         rowGBC.gridx = 1;
         rowGBC.insets = standardInsets;
         add(new JLabel("tighter error bound"), rowGBC);
   
         rowGBC.gridy = 5; rowGBC.gridx = 0;
         rowGBC.insets = keyInsets;
         add(new KeyComponent() {
            void paintKey(Graphics2D g) {
               Rectangle2D errArea = new Rectangle2D.Double(0,0,30,14);
               g.setColor(looseErrorBoundColor);
               g.fill(errArea);
            }
         }, rowGBC);
         rowGBC.gridx = 1;
         rowGBC.insets = standardInsets;
         add(new JLabel("looser error bound"), rowGBC);
      }

      private void addTitle() {
         GridBagConstraints titleGBC = new GridBagConstraints();
         titleGBC.gridwidth = 2;

         JLabel titleLabel = new JLabel("Legend");
         add(titleLabel, titleGBC);

         titleGBC.gridy = 1;
         add(Box.createRigidArea(new Dimension(0,5)), titleGBC);
      }

   }

   private static class Label {
      private TextLayout layout;
      private double value;
   }


   /**
   * Constructor stores a reference to the "parent" simulator and creates the
   * legend component for drawing key objects.
   *
   * @param par the simulator that owns this field
   */
   GraphicsField(ErrorBnd par) {
      setOpaque(true);
      setPreferredSize(new Dimension(400,400));
      setBorder(BorderFactory.createCompoundBorder(
                  BorderFactory.createEmptyBorder(5,5,5,5),
                  BorderFactory.createCompoundBorder(
                     BorderFactory.createBevelBorder(BevelBorder.RAISED),
                     BorderFactory.createBevelBorder(BevelBorder.LOWERED))));
      parent = par;
      legend = new Legend();
      params = new GraphParameters();
   }


   /**
   * This method calculates the coordinates on the Graphics2D object for the
   * original function, interpolant, and loose and tight error bounds on that
   * interpolant.
   *
   * The data is stored in the form of an array of ArrayList objects, an
   * ArrayList for each of the six arrays of data points for the following:
   * 0 is the original function
   * 1 is the looser upper bound
   * 2 is the looser lower bound
   * 3 is the tighter upper bound
   * 4 is the tighter lower bound
   * 5 is the interpolant function
   *
   * See the discussion of cases in the intra-method comments.
   *
   * @param width the number of horizontal points for which space exists
   * @param height the number of vertical points for which space exists
   */
   private void calculatePoints(double width, double height) {
      // Align the region's dimensions to half-pixel boundaries
      height = (int) height + 0.5d;
      width = (int) width + 0.5d;

      // Set array of points ("pointLists") of appropriate size to have ArrayList
      // for each function
      double xDrawStep = 1;
      // One sample per pixel column; width was shifted by 0.5, so subtracting it back gives the
      // whole pixel count, e.g. width 300 gives 300 steps after the step-0 point.
      int drawSteps = (int)((width - 0.5d)/xDrawStep);
      double xScale = (params.xMax - params.xMin)/(width - 0.5d);
      // Negative because screen y grows downward: yVal == yMin maps to height and yVal == yMax
      // maps to about 0. A zero y range divides by zero here and yields infinite coordinates.
      double yScale = -1.0d*(height - 0.5d)/(params.yMax - params.yMin);
      pointLists = new ArrayList[6];

      // Build the interpolant of the chosen type
      Function initialFunction = parent.getFunction();
      // Stays null for any interpolant type other than 0 or 1, and the bound functions below are
      // then built on a null interpolant.
      Function.Interpolant interp = null;
      switch(parent.getInterpolantType()) {
         case 0 : 
            interp = new Function.EqSpInterpolant(initialFunction, parent.getNumPoints(),
                                                  params.xMin, params.xMax); break;
         case 1 : 
            interp = new Function.ChbshvPInterpolant(initialFunction, parent.getNumPoints(),
                                                  params.xMin, params.xMax); break;
      }
      for (int i = 0; i < 6; i++) {
         Function f = null;
         switch (i) {
            case 0 : f = initialFunction; break;
            case 1 : f = new Function.LooseUpperBound(interp); break;
            case 2 : f = new Function.LooseLowerBound(interp); break;
            case 3 : f = new Function.TightUpperBound(interp); break;
            case 4 : f = new Function.TightLowerBound(interp); break;
            case 5 : f = interp; break;
         }
         pointLists[i] = new ArrayList();
         // lastYVal carries the previous sample so each step can detect a crossing of yMin or yMax
         // between two columns.
         double lastYVal = f.eval(params.xMin);
         // First entry: the leftmost point if it is in range, otherwise a
         // marker telling whether the function starts above or below
         if((lastYVal >= params.yMin) && (lastYVal <= params.yMax)) {
            pointLists[i].add(new Point2D.Float(0,(float)(height + yScale*(lastYVal - params.yMin))));
         } else if (lastYVal < params.yMin) {
            pointLists[i].add(BELOW);
         } else {
            pointLists[i].add(ABOVE);
         }
         for (int step = 1; step <= drawSteps; step++) {
            // xVal and yVal are in units of the graph parameters
            double drawX = step * xDrawStep;
            double xVal = params.xMin + drawX*xScale;
            double yVal = f.eval(xVal);
            double drawY = height + yScale*(yVal - params.yMin);
            if ((yVal >= params.yMin) && (yVal <= params.yMax)) {
               // Function currently inside render area
               if (lastYVal > params.yMax) {
                  // Function previously outside render area, now crossing into it
                  pointLists[i].add(new Point2D.Float((float)
                      (drawX-xDrawStep*((params.yMax-yVal)/(lastYVal-yVal))),0f));
               } else if (lastYVal < params.yMin) {
                  // Entering from below: the crossing lies on the bottom edge, screen y = height.
                  pointLists[i].add(new Point2D.Float((float)
                      (drawX-xDrawStep*((yVal-params.yMin)/(yVal-lastYVal))),(float)height));
               }
               pointLists[i].add(new Point2D.Float((float)drawX,(float)drawY));
            } else if ((lastYVal >= params.yMin) && (lastYVal <= params.yMax)) {
               // Function previously inside render area, now outside
               if (yVal > params.yMax) {
                  // Leaving upward: add the edge crossing first, then the ABOVE marker, so
                  // renderFunctions ends the segment exactly at the boundary and later code can
                  // find the last in-range point just before a marker.
                  pointLists[i].add(new Point2D.Float((float)
                     (drawX-xDrawStep*((yVal-params.yMax)/(yVal-lastYVal))),0f));
                  pointLists[i].add(ABOVE);
               } else {
                  pointLists[i].add(new Point2D.Float((float)
                     (drawX-xDrawStep*((params.yMin-yVal)/(lastYVal-yVal))),(float)height));
                  pointLists[i].add(BELOW);
               }
            } else if ((lastYVal < params.yMin) && (yVal > params.yMax)) {
               // Function is currently above and was previously below
               pointLists[i].add(new Point2D.Float((float)
                  (drawX-xDrawStep*((yVal-params.yMin)/(yVal-lastYVal))),(float)height));
               // Jumping straight across the plot in one step produces two edge points, the yMin
               // crossing left of the yMax crossing, both on the same chord.
               pointLists[i].add(new Point2D.Float((float)
                  (drawX-xDrawStep*((yVal-params.yMax)/(yVal-lastYVal))),0f));
               pointLists[i].add(ABOVE);
            } else if ((lastYVal > params.yMax) && (yVal < params.yMin)) {
               // Function is currently below and was previously above
               pointLists[i].add(new Point2D.Float((float)
                  (drawX-xDrawStep*((params.yMax-yVal)/(lastYVal-yVal))),0f));
               pointLists[i].add(new Point2D.Float((float)
                  (drawX-xDrawStep*((params.yMin-yVal)/(lastYVal-yVal))),(float)height));
               pointLists[i].add(BELOW);
            }
            // Staying outside on the same side adds no points
            lastYVal = yVal;
         }
      }
   }


   public JPanel getLegend() {
      return legend;
   }


   public void paintComponent(Graphics oldG) {
      super.paintComponent(oldG);
      Graphics2D g = (Graphics2D)oldG;
      Color saveC = g.getColor();
      Font saveF = g.getFont();
      AffineTransform saveT = g.getTransform();

      // Translate origin past upper-left border
      Insets borderInsets = getInsets();
      g.translate(borderInsets.left, borderInsets.top);

      // Size available for drawing inside the border
      int drawWidth = getWidth() - (borderInsets.left + borderInsets.right);
      int drawHeight = getHeight() - (borderInsets.top + borderInsets.bottom);
      Rectangle2D backgroundR = new Rectangle2D.Double(0,0,drawWidth,drawHeight);
      g.setColor(graphBackground);
      g.fill(backgroundR);

      if (axesLabelsFont != null) {
         g.setFont(axesLabelsFont);
      }
      // Label parameters are in tenths, stored as integers
      int yLabelVal = 0;
      // Moves to the first multiple of yLabelStep at or above yLabelMin, starting from 0, so
      // labels stay aligned to zero. A step of 0 never ends these loops.
      while (yLabelVal > params.yLabelMin) {
         yLabelVal -= params.yLabelStep;
      }
      while (yLabelVal < params.yLabelMin) {
         yLabelVal += params.yLabelStep;
      }
      ArrayList yLabels = new ArrayList();	// To hold labels along vertical axis
      Label yLabel = null;			// yLabel to be added by loop
      while (yLabelVal <= params.yLabelMax) {
         // Insert label into ArrayList
         yLabel = new Label();
         String yLabelText = "";
         if (yLabelVal < 0) {
            // Values are tenths held as ints, e.g. -25 prints as "-2.5"; the sign is handled
            // separately because / and % truncate toward zero.
            yLabelText = "-"+String.valueOf(-1*yLabelVal/10)+"."+String.valueOf((-1*yLabelVal)%10);
         } else {
            yLabelText = String.valueOf(yLabelVal/10)+"."+String.valueOf(yLabelVal%10);
         }
         AttributedString yAttStr = new AttributedString(yLabelText, g.getFont().getAttributes());
         yLabel.layout = new TextLayout(yAttStr.getIterator(), g.getFontRenderContext());
         yLabel.value = yLabelVal/10d;
         yLabels.add(yLabel);
         // Increment to next label value
         yLabelVal += params.yLabelStep;
      }
      double topHeight = 0;
      if (yLabel != null) {
         // Leave room above for half of the topmost label
         topHeight = 4 - (yLabel.layout.getBounds().getY()/2);
      }
      double leftWidth = 0;	// Additional, due to larger strings, if any
      ListIterator yLabelItr = yLabels.listIterator();
      while (yLabelItr.hasNext()) {
         yLabel = (Label)yLabelItr.next();
         if (leftWidth < yLabel.layout.getVisibleAdvance()) {
            leftWidth = yLabel.layout.getVisibleAdvance();
         }
      }
      leftWidth += 6d;	// To account for tick marks, gap, and clearest border
      // Truncate margins to whole pixels
      topHeight = (int) topHeight;
      leftWidth = (int) leftWidth;

      int xLabelVal = 0;
      while (xLabelVal > params.xLabelMin) {
         xLabelVal -= params.xLabelStep;
      }
      while (xLabelVal < params.xLabelMin) {
         xLabelVal += params.xLabelStep;
      }
      ArrayList xLabels = new ArrayList();	// Labels along horizontal axis
      Label xLabel = null;			// xLabel to be added by loop
      while (xLabelVal <= params.xLabelMax) {
         // Insert label into ArrayList
         xLabel = new Label();
         String xLabelText = "";
         if (xLabelVal < 0) {
            xLabelText = "-"+String.valueOf(-1*xLabelVal/10)+"."+String.valueOf((-1*xLabelVal)%10);
         } else {
            xLabelText = String.valueOf(xLabelVal/10)+"."+String.valueOf(xLabelVal%10);
         }
         AttributedString xAttStr = new AttributedString(xLabelText, g.getFont().getAttributes());
         xLabel.layout = new TextLayout(xAttStr.getIterator(), g.getFontRenderContext());
         xLabel.value = xLabelVal/10d;
         xLabels.add(xLabel);
         // Increment to next label value
         xLabelVal += params.xLabelStep;
      }
      double rightWidth = 0;	// Additional, due to half width of rightmost label
      if (xLabel != null) {
         rightWidth = 3 + (xLabel.layout.getBounds().getWidth()/2);
      }
      double bottomHeight = 0;	// Additional, due to larger strings, if any
      ListIterator xLabelItr = xLabels.listIterator();
      while (xLabelItr.hasNext()) {
         xLabel = (Label)xLabelItr.next();
         if (bottomHeight < xLabel.layout.getBounds().getHeight()) {
            bottomHeight = xLabel.layout.getBounds().getHeight();
         }
      }
      bottomHeight += 6d;	// To account for tick marks, gap, and clearest border
      bottomHeight = (int) bottomHeight;
      rightWidth = (int) rightWidth;

      // The 1 keeps the last pixel column and row inside the drawing area once the 0.5 offset is
      // applied in the render methods.
      double xDrawRange = drawWidth-1-leftWidth-rightWidth;
      double yDrawRange = drawHeight-1-topHeight-bottomHeight;
   
      // Compute the points and fill the error bounds in plot coordinates
      g.translate(leftWidth, topHeight);
      calculatePoints(xDrawRange, yDrawRange);
      renderErrorBounds(g, xDrawRange, yDrawRange);
      g.translate(-1d*leftWidth, -1d*topHeight);

      g.setColor(axesColor);
      // Draw vertical axes line
      Line2D yAxisLine = new Line2D.Double(leftWidth, topHeight, leftWidth, topHeight+yDrawRange);
      g.draw(yAxisLine);
      yLabelItr = yLabels.listIterator();
      while (yLabelItr.hasNext()) {
         yLabel = (Label)yLabelItr.next();
         double vCenter = ((params.yMax-yLabel.value)/(params.yMax-params.yMin))*yDrawRange+topHeight+0.5d;
         yLabel.layout.draw(g, (float)(leftWidth-yLabel.layout.getVisibleAdvance()-3d),
                              (float)(vCenter-(yLabel.layout.getBounds().getY()/2d)));
         Line2D yTick = new Line2D.Double(leftWidth+1,vCenter,leftWidth+4,vCenter);
         g.draw(yTick);
         // Repaint the pixel just past the tick in the colour of the region
         // beneath it
         if (tightErrorBoundArea.contains(5d,(vCenter-topHeight)+1d)) {
            g.setColor(tightErrorBoundColor);
         } else if (looseErrorBoundArea.contains(
                       5d,(vCenter-topHeight)+1d)) {
            g.setColor(looseErrorBoundColor);
         } else {
            g.setColor(graphBackground);
         }
         Line2D yTickCorrection = new Line2D.Double(leftWidth+5,vCenter,leftWidth+5,vCenter);
         g.draw(yTickCorrection);
         g.setColor(axesColor);
      }

      Line2D xAxisLine = new Line2D.Double(leftWidth+1,topHeight+yDrawRange,leftWidth+xDrawRange,
                                           topHeight+yDrawRange);
      g.draw(xAxisLine);
      xLabelItr = xLabels.listIterator();
      while (xLabelItr.hasNext()) {
         xLabel = (Label)xLabelItr.next();
         double hCenter = ((xLabel.value-params.xMin)/(params.xMax-params.xMin))*xDrawRange+leftWidth+.5d;
         xLabel.layout.draw(g, (float)(hCenter-(xLabel.layout.getBounds().getWidth())/2d
                                                  -xLabel.layout.getBounds().getX()),
                              (float)(topHeight+yDrawRange+3d-(xLabel.layout.getBounds().getY()-1d)));
         Line2D xTick = new Line2D.Double(hCenter,topHeight+yDrawRange-4,hCenter,topHeight+yDrawRange);
         g.draw(xTick);
      }

      // Back into plot coordinates
      g.translate(leftWidth, topHeight);
      renderFunctions(g, xDrawRange, yDrawRange);
      // Paint over anything drawn just past the right edge of the plot
      g.setColor(graphBackground);
      // Drawn last, after both curves, so it also covers any stroke that spills just past the
      // right edge.
      Line2D rhsCorrection = new Line2D.Double(xDrawRange+1d,0,xDrawRange+1d,yDrawRange);
      g.draw(rhsCorrection);

      g.setTransform(saveT);
      g.setFont(saveF);
      g.setColor(saveC);
   }


   /**
   * Builds, fills and stores the loose and tight error bound areas.
   *
   * @param g the graphics to draw on, translated to the plot origin
   * @param width the width of the plot region
   * @param height the height of the plot region
   */
   private void renderErrorBounds(Graphics2D g, double width, double height) {
      height = (int) height + 0.5d;
      width = (int) width + 0.5d;

      // Iterate over two pairs of error bounds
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
         // Reads the first entry, which is either the leftmost in-range point or a marker; an
         // empty list would throw here, but calculatePoints always adds a first entry.
         Point2D highPoint = (Point2D)highItr.next();
         ListIterator lowItr = lowPoints.listIterator();
         Point2D lowPoint = null;
         // Back up the iterator so this point is read again
         if (highPoint == ABOVE) {
            // An initial ABOVE is not a block boundary for the high bound, so it is stepped back
            // to be seen again inside the main loop.
            highItr.previous();
         }
         // Left hand margin for first "highPoints block" defined by 0, unless
         // a drop to below-minimum-y has taken place at the left margin,
         // in which case it's defined by the next point
         double minHigh = 0;
         // If the upper bound starts below the plot there is no area until it re-enters, so the
         // block starts at the re-entry point, which is entry 1; with no entry 1 the whole width
         // is empty.
         if (highPoint == BELOW) {
            // Guard the lookup of the second point
            if (!highItr.hasNext()) {
               minHigh = width;
            } else {
               highPoint = (Point2D)highPoints.get(1);
               minHigh = highPoint.getX();
            }
         }
         while (highItr.hasNext()) {
            // A high block ends at a drop below the plot or at the last point
            highPoint = (Point2D)highItr.next();
            // A high block ends at a BELOW marker or at the list end; everything between is where
            // the upper bound is above yMin and the band can be visible.
            if ((highPoint == BELOW) || !highItr.hasNext()) {
               double maxHigh;
               if (!highItr.hasNext() && (highPoint != BELOW)) {
                  maxHigh = width;
               } else {
                  // Block ends at the last in-range point before the drop
                  highItr.previous();
                  highPoint = (Point2D)highItr.previous();
                  maxHigh = highPoint.getX();
                  highItr.next();
                  highItr.next();
               }
               boolean newHighBlock = false;
               while (true) {
                  while (lowItr.hasNext()) {
                     lowPoint = (Point2D)lowItr.next();
                     if (lowPoint == ABOVE) {
                        // A leading ABOVE on the lower bound means the band is off the top there;
                        // skip to the re-entry point. If nothing follows, the lower bound never
                        // re-enters and no block is built.
                        if (lowItr.hasNext()) {
                        	lowPoint = (Point2D) lowItr.next();
                        } else {
                           break;
                        }
                     }
                     GeneralPath errBndBlock = new GeneralPath();
                     double minLow;
                     if (lowPoint == BELOW) {	// Low bound starts below the plot
                        // Lower bound below the plot: the block starts on the bottom edge at the
                        // left end of the current high block. The marker is pushed back so the
                        // tracing loop handles it.
                        errBndBlock.moveTo((float) minHigh,(float)height);
                        lowItr.previous();	// Push this one back...
                        minLow = minHigh;
                     } else {
                        errBndBlock.moveTo((float)lowPoint.getX(),(float)lowPoint.getY());
                        minLow = lowPoint.getX();
                     }
                     double maxLow = minLow;
                     // Trace the low bound forward along this block
                     while (lowItr.hasNext()) {
                        lowPoint = (Point2D)lowItr.next();
                        if (lowPoint == BELOW) {
                           if (!lowItr.hasNext()) {
                              newHighBlock = true;
                              errBndBlock.lineTo((float)maxHigh,(float)height);
                              maxLow = maxHigh;
                              break;
                           }
                           lowPoint = (Point2D)lowItr.next();
                           // A re-entry of the lower bound past the end of the high block belongs
                           // to the next high block; it is pushed back and newHighBlock ends this
                           // one at maxHigh.
                           if (lowPoint.getX() <= maxHigh) {
                              errBndBlock.lineTo((float)lowPoint.getX(),(float)lowPoint.getY());
                           } else {
                              newHighBlock = true;
                              maxLow = maxHigh;
                              lowItr.previous();
                              break;
                           }
                        } else if (lowPoint == ABOVE) {
                           // Lower bound leaves through the top: the block ends at the crossing
                           // before ABOVE. The iterator moves back twice and forward once so the
                           // next read gets the ABOVE marker again.
                           lowItr.previous();
                           lowPoint = (Point2D)lowItr.previous();
                           lowItr.next();
                           maxLow = lowPoint.getX();
                           break;
                        } else {
                           errBndBlock.lineTo((float)lowPoint.getX(),(float)lowPoint.getY());
                           if (!lowItr.hasNext()) {
                              maxLow = maxHigh;
                           }
                        }
                     }		// while (lowItr.hasNext())
                     // Close the block by walking the high bound backwards
                     ListIterator subHighItr = highPoints.listIterator(highItr.nextIndex());
                     highPoint = (Point2D)subHighItr.previous();
                     // When both bounds run to the right edge while the upper bound is off the
                     // top, the top-right corner must be added or the polygon would cut
                     // diagonally.
                     if ((highPoint == ABOVE) && (maxLow == maxHigh)
                           && (maxHigh == width)) {
                        errBndBlock.lineTo((float)width, (float)0);
                     } else {
                        subHighItr.next();
                     }
                     while (subHighItr.hasPrevious()) {
                        highPoint = (Point2D)subHighItr.previous();
                        if (highPoint == BELOW) {
                           continue;
                        } else if (highPoint == ABOVE) {
                           continue;
                        } else if (highPoint.getX() < minLow) {
                           break;
                        } else if (highPoint.getX() > maxLow) {
                           continue;
                        } else {
                           errBndBlock.lineTo((float)highPoint.getX(), (float)highPoint.getY());
                        }
                     }
                     // Mirror of the right corner: add the top-left corner when the block starts
                     // at x = 0 with the upper bound above the plot.
                     if ((highPoint == ABOVE) && (minHigh == minLow) && (minHigh == 0)) {
                        errBndBlock.lineTo((float)0,(float)0);
                     }
                     errBndBlock.closePath();
                     errorBoundArea.add(new Area(errBndBlock));
                     // The lower bound continues into the next high block; step back so the outer
                     // loop reads it again.
                     if (newHighBlock) {
                        lowItr.previous();
                        break;
                     }
                  }
                  if (!highItr.hasNext()) {
                     minHigh = width;
                     break;
                  } else {
                     // Peeks at the next high point to set minHigh for the next block, then steps
                     // back so the outer loop still sees it.
                     highPoint = (Point2D)highItr.next();
                     minHigh = highPoint.getX();
                     highItr.previous();
                     break;
                  }
               }
            }
         }
         if (whichBound == 0) {
            g.setColor(looseErrorBoundColor);
            // Stored for paintComponent, which tests tick positions against these areas; it must
            // run before the axes are drawn or the fields are null.
            looseErrorBoundArea = errorBoundArea;
         } else {
            g.setColor(tightErrorBoundColor);
            tightErrorBoundArea = errorBoundArea;
         }
         g.draw(errorBoundArea);
         g.fill(errorBoundArea);
      }
   }


   /**
   * Iterates over points in ArrayList to render required graphics
   *
   * @param g the graphics to draw on, translated to the plot origin
   * @param width the width of the plot region
   * @param height the height of the plot region
   */
   private void renderFunctions(Graphics2D g, double width, double height) {
      height = (int) height + 0.5d;
      width = (int) width + 0.5d;

      // Visits only index 0 (function) and 5 (interpolant); the bound lists are drawn as areas
      // instead.
      for (int whichGraph = 0; (whichGraph == 0) || (whichGraph == 5); whichGraph +=5) {
         System.out.println("width: "+width);
         GeneralPath graph = new GeneralPath(GeneralPath.WIND_NON_ZERO, (int)(width+3)); // "pad" for roundoff
         ArrayList graphPoints = pointLists[whichGraph];
         boolean move = true;

         ListIterator gpi = graphPoints.listIterator();
         while (gpi.hasNext()) {
            Point2D nextPoint = (Point2D) gpi.next();
            // A marker breaks the polyline, so the next in-range point starts a new subpath
            // instead of a line drawn across the gap.
            if ((nextPoint == ABOVE) || (nextPoint == BELOW)) {
               move = true;
            } else if (move) {
               graph.moveTo((float)nextPoint.getX(), (float)nextPoint.getY());
               move = false;
            } else {
               graph.lineTo((float)nextPoint.getX(), (float)nextPoint.getY());
            }
         }
         if (whichGraph == 0) {
            g.setColor(functionColor);
         } else {
            g.setColor(interpolantColor);
         }
         g.draw(graph);
      }
   }


   /**
   * Sets the graph parameters used when painting.
   *
   * @param gp the new graph parameters
   */
   public void setParameters(GraphParameters gp) {
      params = gp;
   }

}
