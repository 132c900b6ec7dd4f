package pde.discwave;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

//====================================================================
//
//                 GraphicsField class
//                 -------------------
//
//====================================================================
//
// The viewer pane is displayed here.
//
//====================================================================

//====================================================================
// GRAPHING CONVENTIONS
//--------------------------------------------------------------------
//
// 1.  When the solution function returns NaN, that return is treated
//     as a discontinuity and the solution is not plotted there.
//
// 2.  Conversions between real values and pixels:
//
//     a.  xConvertToP / yConvertToP return the integer pixel offset of
//         a real value within the plotting area.
//
//     b.  xConvertToPD / yConvertToPD return the pixel position of a
//         real value to a fraction of a pixel, pixel centres being at
//         0.5 offsets.
//
//     c.  xConvertToR / yConvertToR convert a fractional pixel
//         position back to a real value.
//
//     The y axis runs downwards in pixels, so yMax is at the top.
//
// 3.  The graph of a function is built as a GeneralPath, one point per
//     pixel column.  Where the graph leaves the plotting area, the
//     crossing point on the edge is added and the path is broken until
//     the graph returns.
//
//====================================================================

public class GraphicsField extends JPanel
{

//====================================================================
// Class Constants
//--------------------------------------------------------------------

// Drawing colors and fonts, etc.
private static final Color GRAPH_BACKGROUND_COLOR = Color.white;
private static final Color AXES_COLOR = Color.darkGray;
private static final Font AXES_FONT = null;

// Marker points, compared by identity, flagging that the graph went
// above or below the plotting area or hit a discontinuity.
private static final Point2D ABOVE = new Point2D.Double (0,1);
private static final Point2D BELOW = new Point2D.Double (0,-1);
private static final Point2D DISCONTINUITY = new Point2D.Double (-1,0);

//====================================================================
// Private Attributes
//--------------------------------------------------------------------

// Graphing
private GraphParameters params;
/**
 * pWidth and pHeight are only valid after calculateLabels has run at least once, which
 * paintComponent ensures through doFullRepaint.
 */
private int pWidth,pHeight,pLeft,pTop;
  // Size of the plotting area and its offset inside the insets,
  // derived from the labels of the GraphParameters.
private boolean doFullRepaint;
  // Set by the constructor, by setParameters and when the window is
  // resized; reset after the labels are recalculated in painting.
private ArrayList xLabels,yLabels;
  // For storing the TextLayouts used in rendering the labels.  These
  // are only regenerated on resize or new parameters.
private static class Label
{
  private TextLayout str;
  private double value;
} // End class GraphicsField.Label.

// Problem
private math.Function approxSoln,exactSoln;

//====================================================================
// Constructors
//--------------------------------------------------------------------

GraphicsField ()
{
  setOpaque (true);
  setBorder (BorderFactory.createCompoundBorder                      
    (BorderFactory.createEmptyBorder (5,5,5,5),
    BorderFactory.createCompoundBorder
      (BorderFactory.createRaisedBevelBorder(),
       BorderFactory.createLoweredBevelBorder ())));
  params = new GraphParameters ();
  doFullRepaint = true;
  addComponentListener
  (new ComponentAdapter () {
    public void componentResized (ComponentEvent e)
      {
        doFullRepaint = true;
        repaint ();
      } // End componentResized().
  } ); // End new ComponentAdapter().
}  // End GraphicsField().

//====================================================================
// Methods
//--------------------------------------------------------------------
 
private void calculateLabels (Graphics2D g)
// Figure out how big the labels are and where they should go.
//   pLeft : width of the y labels (left)
//   pTop:   half the height of the top y label (top)
//   pRight: half the width of the last x label (right)
//   pBottom:height of the x labels (bottom)
{
  // Generate the y labels.
  int yLabelVal = (params.yLabelMin / params.yLabelStep)
                    * params.yLabelStep;
  if (yLabelVal < params.yLabelMin) yLabelVal += params.yLabelStep;
  yLabels = new ArrayList ();
  Label yLabel = null;
  for ( ; yLabelVal <= params.yLabelMax;
          yLabelVal += params.yLabelStep)
  {
    StringBuffer yltsb = new StringBuffer ();
    int tVal = yLabelVal;
    if (tVal < 0) { tVal *= -1; yltsb.append("-"); } // Render abs.
    // Scale -1 prints tenths by splitting the integer: 15 becomes "1.5".  Scale 1 multiplies by 10
    // and prints plainly.
    switch (params.yLabelScale)
    {
      case -1:
      {
        yltsb.append (String.valueOf (tVal/10) );
        yltsb.append (".");
        yltsb.append (String.valueOf (tVal%10) );
        break;
      }
      case 0:
      {
        yltsb.append (String.valueOf (tVal) );
        break;
      }
      case 1:
      {
        yltsb.append (String.valueOf (10*tVal) );
        break;
      }
      default:
      {
        yltsb.append (String.valueOf (tVal) );
        yltsb.append ("e");
        // For positive scales the exponent printed equals the scale, as it does for scales at or
        // below -2.
        yltsb.append (String.valueOf (params.yLabelScale));
        break;
      }
    } // End switch to build yLabelRep.
    AttributedString yAttStr =
      new AttributedString (yltsb.toString(),g.getFont().getAttributes());
    yLabel = new Label ();
    yLabel.str = new TextLayout (yAttStr.getIterator(),
                                 g.getFontRenderContext());
    yLabel.value = yLabelVal * Math.pow (10.0, params.yLabelScale);
    yLabels.add (yLabel);
  } // Next yLabelValue created.
  // yLabel is left pointing at the last and largest label, which is drawn at the top, so its half
  // height sets the top margin.
  pTop = 4; // Leave 4 pixels above even the top label.
  if (yLabel != null) // Some label, anyway.
    pTop = (int) Math.round (pTop
                             + yLabel.str.getBounds().getHeight() / 2.0);
  pLeft = 0;
  ListIterator yLabelItr = yLabels.listIterator ();
  while (yLabelItr.hasNext())
  {
    yLabel = (Label) yLabelItr.next ();
    if (pLeft < yLabel.str.getBounds().getWidth())
      pLeft = (int) Math.round (Math.ceil (yLabel.str.getBounds()
                                           .getWidth ()) );
  }
  pLeft += 7; // Room for the gap and the tick marks.

  // Now the xLabels...
  int xLabelVal = (params.xLabelMin / params.xLabelStep)
                    * params.xLabelStep;
  if (xLabelVal < params.xLabelMin) xLabelVal += params.xLabelStep;
  xLabels = new ArrayList ();
  Label xLabel = null;
  for ( ; xLabelVal <= params.xLabelMax;
          xLabelVal += params.xLabelStep)
  {
    StringBuffer xltsb = new StringBuffer ();
    int tVal = xLabelVal;
    if (tVal < 0) { tVal *= -1; xltsb.append("-"); } // Render abs.
    switch (params.xLabelScale)
    {
      case -1:
      {
        xltsb.append (String.valueOf (tVal/10) );
        xltsb.append (".");
        xltsb.append (String.valueOf (tVal%10) );
        break;
      }
      case 0:
      {
        xltsb.append (String.valueOf (tVal) );
        break;
      }
      case 1:
      {
        xltsb.append (String.valueOf (10*tVal) );
        break;
      }
      default:
      {
        xltsb.append (String.valueOf (tVal) );
        xltsb.append ("e");
        xltsb.append (String.valueOf (params.xLabelScale));
        break;
      }
    } // End switch to build xLabelRep.
    AttributedString xAttStr =
      new AttributedString (xltsb.toString(),g.getFont().getAttributes());
    xLabel = new Label ();
    xLabel.str = new TextLayout (xAttStr.getIterator(),
                                 g.getFontRenderContext());
    xLabel.value = xLabelVal * Math.pow (10.0, params.xLabelScale);
    xLabels.add (xLabel);
  } // Next xLabelValue created.
  // The last x label is the rightmost and is centred on its tick, so half its width must fit to
  // the right.
  int pRight = 4; // Leave 4 pixels beside even the right label.
  if (xLabel != null) // Some labels, anyway.
    pRight = (int) Math.round (pRight
                               + xLabel.str.getBounds().getWidth()/2.0);
  int pBottom = 0;
  ListIterator xLabelItr = xLabels.listIterator ();
  while (xLabelItr.hasNext())
  {
    xLabel = (Label) xLabelItr.next ();
    if (pBottom < xLabel.str.getBounds().getHeight())
      pBottom = (int) Math.round (Math.ceil (xLabel.str.getBounds()
                                           .getHeight ()) );
  }
  pBottom += 7; // Room for the gap and the tick marks.

  // Finally, the drawable width and height.
  pWidth = getWidth() - getInsets().left - getInsets().right - pLeft -
           pRight;
  pHeight = getHeight() - getInsets().top - getInsets().bottom - pTop -
             pBottom;
}  // End calculateLabels().

private GeneralPath calculateGraph (math.Function f)
{
  // Calculate the points to plot.
  double xDrawStep = 1;
    // Draw steps are counted in pixels.
  int drawSteps = (int) ((pWidth-1)/xDrawStep);
  ArrayList graphPoints = new ArrayList ();
  double lastYPVal = 0.0;
  boolean initialize = true;
  for (int step=0; step <= drawSteps; step++)
  {
    double xPVal = 0.5 + step*xDrawStep;
    double yRVal = f.eval (xConvertToR (xPVal));
    if (Double.isNaN (yRVal))
    {
      // Only the first NaN after a defined value is recorded, so a run of NaNs adds a single
      // break.
      if (!initialize) // Just passed a discontinuity.  Save message.
      {
        graphPoints.add (DISCONTINUITY);
        initialize = true;
      }
    }
    else if (initialize) // First defined value after a start or a gap.
    {
      lastYPVal = yConvertToPD (yRVal);
        // Pixels grow downward, so a negative value is above yMax and pHeight or more is below
        // yMin.
        if (lastYPVal >= 0 && lastYPVal < pHeight) // On the graph.
         graphPoints.add (new Point2D.Float
                             ((float) xPVal,
                              (float) lastYPVal));
        else
        {
          // Mark off the map
          if (lastYPVal < 0) // Above.
            graphPoints.add (ABOVE);
          else // Below.
            graphPoints.add (BELOW);
        }
      initialize = false; // For sure now.
    } // Done initializing.
    else // Adding points...
    {
      double yPVal = yConvertToPD (yRVal);
      // yPVal may be off the map.
      if (yPVal >= 0 && yPVal < pHeight) // On the map.
      {
        // Linear interpolation back to the bottom edge so the line ends on the border, not a pixel
        // short.  Example: last 110, now 90, pHeight 100 gives the crossing half a step back.
        if (lastYPVal >= pHeight) // Last was off bottom, add bound.
          graphPoints.add (new Point2D.Float
                             ((float) (xPVal -
                                       xDrawStep*(pHeight-yPVal) /
                                         (lastYPVal-yPVal)),
                              pHeight-1));
        else if (lastYPVal < 0) // Last was above, add bound.
          graphPoints.add (new Point2D.Float
                             ((float) (xPVal -
                                       xDrawStep*yPVal /
                                         (yPVal-lastYPVal)),
                              0f));
        // The point inside the area itself.
        graphPoints.add (new Point2D.Float
                           ((float) xPVal, (float) yPVal));
      }
      else // Off the map.
        if (lastYPVal >= 0 && lastYPVal < pHeight) // Last was on the
            // map, just passed off it (bottom or top).
        {
          if (yPVal >= pHeight) // Down off the bottom.
          {
            graphPoints.add (new Point2D.Float
                               ((float) (xPVal -
                                         xDrawStep*(yPVal-pHeight) /
                                           (yPVal-lastYPVal)),
                                pHeight-1));
            graphPoints.add (BELOW); // Flag past the edge...
          }
          else // Up off the edge.
          {
            graphPoints.add (new Point2D.Float
                               ((float) (xPVal -
                                         xDrawStep*-1.0*yPVal /
                                           (lastYPVal-yPVal)),
                                0f));
            graphPoints.add (ABOVE); // Flag past the edge...
          }
        } // Last was on the map.
        else if (lastYPVal >= pHeight && yPVal < 0)
        { // Crossed the whole pane from below to above in one step.
          graphPoints.add (new Point2D.Float
                             ((float) (xPVal -
                                       xDrawStep*(pHeight-yPVal) /
                                         (lastYPVal-yPVal)),
                              pHeight-1));
          graphPoints.add (new Point2D.Float
                             ((float) (xPVal -
                                       xDrawStep*-1.0*yPVal /
                                         (lastYPVal-yPVal)),
                              0f));
          graphPoints.add (ABOVE); // Flag past the edge...
        }
        else if (lastYPVal < 0 && yPVal >= pHeight)
        { // Crossed the whole pane from above to below in one step.
          graphPoints.add (new Point2D.Float
                             ((float) (xPVal -
                                       xDrawStep*yPVal /
                                         (yPVal-lastYPVal)),
                              0f));
          graphPoints.add (new Point2D.Float
                             ((float) (xPVal -
                                       xDrawStep*(yPVal-pHeight) /
                                         (yPVal-lastYPVal)),
                              pHeight-1));
          graphPoints.add (BELOW); // Flag past the edge...
        }
      lastYPVal = yPVal;
    } // End of point adding block.
  } // Now next step
  // Set up the graph General Path.
  GeneralPath graph = new GeneralPath
    (GeneralPath.WIND_NON_ZERO, Math.max(pWidth+3,1));
  boolean move = true; // Starting with a moveTo.
  ListIterator gpi = graphPoints.listIterator();
  while (gpi.hasNext()) // Walk the graph building the General Path.
  {
    Point2D nextPoint = (Point2D) gpi.next();
    // Any marker breaks the line; the next real point starts a new subpath with moveTo.
    if (nextPoint == ABOVE || nextPoint == BELOW
        || nextPoint == DISCONTINUITY) // Off the pane.
      move = true; // Next come back on the pane.
    else if (move)
    {
      graph.moveTo ((float) nextPoint.getX(),
                    (float) nextPoint.getY());
      move = false;
    }
    else // Don't move anything, just draw.
      graph.lineTo ((float) nextPoint.getX(),
                    (float) nextPoint.getY());
  }
  return graph;
} // End calculateGraph().

public void paintComponent (Graphics oldG)
{
  super.paintComponent (oldG);
  Graphics2D g = (Graphics2D) oldG;
  Color saveC = g.getColor();
  Font saveF = g.getFont();
  AffineTransform saveT = g.getTransform();
  g.translate (getInsets().left, getInsets().top);
  if (AXES_FONT != null)
    g.setFont (AXES_FONT);

  // Label layouts need the Graphics font context, so they can only be rebuilt here, not in
  // setParameters or the resize listener.
  if (doFullRepaint)
  {
    calculateLabels (g);
    doFullRepaint = false;
  }

  // Draw the window.
  java.awt.geom.Rectangle2D backgroundR =
    new java.awt.geom.Rectangle2D.Double (0,0,
                                          getWidth() - getInsets().left -
                                          getInsets().right,
                                          getHeight() -
                                          getInsets().top -
                                          getInsets().bottom);
  g.setColor (GRAPH_BACKGROUND_COLOR);
  g.fill (backgroundR);

  // Draw the labels and axes.
  g.setColor (AXES_COLOR);
  java.awt.geom.Line2D yAxisLine =
    new java.awt.geom.Line2D.Double (pLeft, pTop, pLeft, pTop + pHeight - 1);
  g.draw (yAxisLine);
  ListIterator yLblItr = yLabels.listIterator ();
  while (yLblItr.hasNext())
  {
    Label yLabel = (Label) yLblItr.next();
    int vCenter = yConvertToP (yLabel.value) + pTop;
      // yLabel.value is a real.
    yLabel.str.draw (g, 
                    (float) (pLeft - yLabel.str.getBounds().getWidth() -
                    yLabel.str.getBounds().getX() - 3),
                    (float) (vCenter - yLabel.str.getBounds().getHeight()/2
                             - yLabel.str.getBounds().getY()));
    java.awt.geom.Line2D yTick =
      new java.awt.geom.Line2D.Double (pLeft + 4.0, vCenter,
                                       pLeft + 1.0, vCenter);
    g.draw (yTick);
  }
  java.awt.geom.Line2D xAxisLine =
    new java.awt.geom.Line2D.Double (pLeft + pWidth - 1,
                                     pTop + pHeight - 1,
                                     pLeft + 1,
                                     pTop + pHeight - 1);
  g.draw (xAxisLine);
  ListIterator xLblItr = xLabels.listIterator ();
  while (xLblItr.hasNext())
  {
    Label xLabel = (Label) xLblItr.next();
    int hCenter = xConvertToP (xLabel.value) + pLeft;
      // xLabel.value is a real.
    xLabel.str.draw (g, 
                    (float) (hCenter -
                             xLabel.str.getBounds().getWidth()/2 -
                             xLabel.str.getBounds().getX() + 1.0),
                    (float) (pTop + pHeight + 3.0 -
                             xLabel.str.getBounds().getY()));
    java.awt.geom.Line2D xTick =
      new java.awt.geom.Line2D.Double (hCenter, pTop + pHeight - 5.0,
                                       hCenter, pTop + pHeight - 1.0);
    g.draw (xTick);
  }

  // Draw the graph(s).
  g.translate (pLeft, pTop);
  // The exact solution is only drawn together with an approximate one.
  if (approxSoln != null)
  {
    if (exactSoln != null)
    {
      g.setColor (DiscWave.EXACT_SOLN_COLOR);
      g.draw (calculateGraph (exactSoln));
    }
    g.setColor (DiscWave.APPROX_SOLN_COLOR);
    g.draw (calculateGraph (approxSoln));
  }

  // Clear the column just right of the plotting area, where the graph
  // might have trailed off the pixel map.
  g.setColor (GRAPH_BACKGROUND_COLOR);
  // Stroked coordinates at pWidth lie just outside the last plotted column and are painted over
  // here.
  java.awt.geom.Line2D rhsCorrection =
    new java.awt.geom.Line2D.Double (pWidth,0,
                                     pWidth,pHeight-1);
  g.draw (rhsCorrection);

  g.setTransform (saveT);
  g.setFont (saveF);
  g.setColor (saveC);
} // End paintComponent().

void setApproxSoln (math.Function f) { approxSoln = f; }
void setExactSoln (math.Function g) { exactSoln = g; }
void setParameters (GraphParameters gp)
{
  params = gp;
  doFullRepaint = true;
}  // End setParameters().

/**
 * Rounds the fractional position down to its column, so xMin maps to 0 and xMax to pWidth - 1.
 */
public int xConvertToP (double xVal)
{
  return (int)
    Math.round (Math.floor (0.5 + ((pWidth-1)
                                   * ((xVal - params.xMin)
                                      / (params.xMax - params.xMin)))));
}  // End xConvertToP().

public double xConvertToPD (double xVal)
{
  return (0.5 + ((pWidth-1)
                 * ((xVal - params.xMin)
                    / (params.xMax - params.xMin))));
}  // End xConvertToPD().

/**
 * Inverse of xConvertToPD; it divides by pWidth - 1, so a width of one pixel divides by zero.
 */
public double xConvertToR (double xPVal)
// Convert from a fractional pixel position (with its .5 offset) to a
// real value.
{
  return (params.xMin + (((xPVal-0.5) * (params.xMax - params.xMin))
                         / (pWidth-1)));
}  // End xConvertToR (double).

/**
 * Inverted axis: yMax maps to row 0 and yMin to pHeight - 1.
 */
public int yConvertToP (double yVal)
{
  return (int)
    Math.round (Math.floor (0.5 + ((pHeight-1)
                                   * ((params.yMax - yVal)
                                      / (params.yMax - params.yMin)))));
}  // End yConvertToP().

public double yConvertToPD (double yVal)
{
  return (0.5 + ((pHeight-1)
                 * ((params.yMax - yVal)
                    / (params.yMax - params.yMin))));
}  // End yConvertToPD().

public double yConvertToR (double yPVal)
// Convert from a fractional pixel position (with its .5 offset) to a
// real value.
{
  return (params.yMax - (((yPVal - 0.5) *
                                 (params.yMax - params.yMin))
                                /(pHeight - 1)));
}  // End yConvertToR (double).

} // End class GraphicsField.
