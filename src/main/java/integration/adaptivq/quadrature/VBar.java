package integration.adaptivq.quadrature;

import integration.adaptivq.GraphicsField;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

// Usually drawn as just a small line extending upwards from the x axis
public class VBar {

  /////////////
  // Members //
  /////////////
  private double pos;
  private double value;

  /** Bars hold adjacent interval references for rendering, not traversal.
      The left interval has this VBar as its right one and vice versa.
      A bar at an end of the integration range has no interval on one side.
  */
  private Interval leftI;
  private Interval rightI;

  /////////////////////////
  // Default Initializer //
  /////////////////////////
  VBar(double p, double val) {
    pos = p;
    value = val;
  }

  ///////////////////
  // Accessors     //
  ///////////////////
  double getPosition() {return pos;}

  double getValue() {return value;}

  /**
   * Each side's height follows the adjacent finished interval's midpoint value, so the bar meets
   * the top of that rectangle. A side next to an unfinished interval uses f at pos.
   */
  void render(GraphicsField gf, Graphics2D g) {
    // Determine the color of the bar that
    //  depends on the color
    //  of the adjacent intervals. The bar color
    //  combines the colors of the adjacent intervals.
    boolean selAble= false;
    boolean seled = false;

    double lh = value;
    double rh = value;

    // Color components of the bar
    int leftRed = 0;
    int leftGreen = 0;
    int leftBlue = 0;

    int rightRed = 0;
    int rightBlue = 0;
    int rightGreen = 0;

    if (leftI != null) {
      switch (leftI.getType()) {
      case Interval.MAX_DIVIDED:
        leftRed = 159;

      // Use this value for the location of the bar (cheating)
        lh = leftI.getMidVal();
        break;

      case Interval.COMPLETE:
        leftBlue = 159;

      // Use this value for the location of the bar (cheating)
        lh = leftI.getMidVal();
        break;

      case Interval.BASIC:
        // The left interval is not finished yet
        break;
      }

      // Color bar according to whether or not an adjacent interval
      //  is selected or selectable. Since default values are set to
      //  deselected and unselectable, we do not have to check for these
      //  conditions.
      if (leftI.isSelectable()) {
        selAble = true;
        leftGreen = 255;
        // leftBlue is 0 or 159, so the integer division gives 0 or 1 and the product 0 or 255.
        leftBlue = 255 * (leftBlue / 159);
        leftRed = 255 * (leftRed / 159);
      } else if (leftI.isSelected()) {
        leftGreen = 159;
        seled = true;
      }
    }

    if (rightI != null) {
      switch (rightI.getType()) {
      case Interval.MAX_DIVIDED:
        rightRed = 159;

      // Use this value for the location of the bar (cheating)
        rh = rightI.getMidVal();

      break;

      case Interval.COMPLETE:
        rightBlue = 159;

      // Use this value for the location of the bar (cheating)
        rh = rightI.getMidVal();
        break;

      case Interval.BASIC:
        // The right interval is not finished yet
        break;
      }

      if (rightI.isSelectable()) {
        selAble = true;
        rightGreen = 255;
        rightBlue = 255 * (rightBlue / 159);
        rightRed = 255 * (rightRed / 159);
      } else if (rightI.isSelected()) {
        rightGreen = 159;
        seled = true;
      }
    }

    // An end bar has an interval on one side only, so both heights come from that side.
    if (leftI == null) {
      lh = rh;
    } else if (rightI == null) {
      rh = lh;
    }

    // The color of the entire vertical bar itself
    Color combinedColor = new Color(Math.max(leftRed, rightRed),
                                    Math.max(leftGreen, rightGreen),
                                    Math.max(leftBlue, rightBlue));

    // Bars are vertical lines, pointing upwards from the bottom of the plot.
    //  The top of each line is clamped to the plot area. The taller side
    //  is drawn first, then the shorter side in the combined color.
    if (lh < rh) {
      // Rendering
      g.setColor(new Color(rightRed, rightGreen, rightBlue));
      // The taller side is drawn first in its own color. The shorter line then repaints the lower
      // part, and each top is clamped into 0 to height - 1 pixels.
      g.draw(new Line2D.Double(gf.xConvertToP(pos),
                               Math.max(0, Math.min(gf.yConvertToP(rh),
                                                    gf.getPHeight() - 1)),
                     gf.xConvertToP(pos), gf.getPHeight() - 1));

      // The combined color takes the maximum of each component. A COMPLETE side (0, 0, 159) next
      // to a MAX_DIVIDED side (159, 0, 0) gives (159, 0, 159).
      g.setColor(combinedColor);
      g.draw(new Line2D.Double(gf.xConvertToP(pos),
                               Math.max(0, Math.min(gf.yConvertToP(lh),
                                                    gf.getPHeight() - 1)),
                     gf.xConvertToP(pos), gf.getPHeight() - 1));
    } else {
      // Rendering
      g.setColor(new Color(leftRed, leftGreen, leftBlue));
      g.draw(new Line2D.Double(gf.xConvertToP(pos),
                               Math.max(0, Math.min(gf.yConvertToP(lh),
                                                    gf.getPHeight() - 1)),
                     gf.xConvertToP(pos), gf.getPHeight() - 1));

      g.setColor(combinedColor);
      g.draw(new Line2D.Double(gf.xConvertToP(pos),
                               Math.max(0, Math.min(gf.yConvertToP(rh),
                                                    gf.getPHeight() - 1)),
                     gf.xConvertToP(pos), gf.getPHeight() - 1));
    }
  }

  ///////////////////
  // Mutators      //
  ///////////////////
  void setLeft(Interval left) {leftI = left;}

  void setRight(Interval right) {rightI = right;}

}
