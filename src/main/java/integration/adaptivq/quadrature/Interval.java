/*
 * Represents one subinterval of adaptive quadrature, bounded by two `VBar` objects that carry
 * positions and function values, plus the function value at its midpoint. The midpoint and
 * trapezoid sums are derived from these values. `render` fills a rectangle up to the midpoint
 * value, colored by whether the interval finished by meeting the tolerance or by reaching the
 * minimum width.
 */
package integration.adaptivq.quadrature;

import integration.adaptivq.GraphicsField;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class Interval {
  /**
   * `COMPLETE` and `MAX_DIVIDED` are 0 and 1, so they index `bgColors` and `lineColors` directly.
   * `BASIC` (-1) would be out of range, which is why `render` returns early for it.
   */
  final static byte
    BASIC = -1, COMPLETE = 0, MAX_DIVIDED = 1;

  private static final Color[] bgColors = new Color[] {
    new Color(191, 191, 255),
    new Color(255, 191, 191)
  };

  private static final Color[] lineColors = new Color[] {
    new Color(0, 0, 159),
    new Color(159, 0, 0)
  };

  /////////////
  // Members //
  /////////////
  private byte type;

  private VBar leftBar;
  private VBar rightBar;
  private double midVal;

  ////////////////////////
  // Interval selection //
  ////////////////////////
  private boolean selectable;
  private boolean selected;

  ///////////////////////
  // Default Modifiers //
  ///////////////////////
  Interval(VBar left, VBar right, double mid) {
    leftBar = left;
    rightBar = right;
    midVal = mid;

    // Every new interval starts `BASIC`, meaning unfinished, until its type is set.
    type = BASIC;
  }

  ///////////////////////
  // Quadrature values //
  ///////////////////////
  VBar getLeftBar() {return leftBar;}

  /**
   * For `Exp` on [0, 1], this is 1 · e^0.5, about 1.6487.
   */
  double getMidpointSum() {return getWidth() * getMidVal();}

  double getMidVal() {return midVal;}

  VBar getRightBar() {return rightBar;}

  /**
   * For `Exp` on [0, 1], this is 1 · (1 + e)/2, about 1.8591. Its difference from the midpoint
   * sum, about 0.2104, is what `QuadManager` compares against the tolerance.
   */
  double getTrapezoidSum() {
    return getWidth() * (rightBar.getValue() + leftBar.getValue()) / 2;
  }

  byte getType() {return type;}

  double getWidth() {
    return rightBar.getPosition() - leftBar.getPosition();
  }

  boolean isSelectable() {return selectable;}

  boolean isSelected() {return selected;}

  //////////////
  // Graphing //
  //////////////
  void render(GraphicsField gf, Graphics2D g) {
    // Only finished intervals are drawn
    if (type != COMPLETE && type != MAX_DIVIDED) return;

    // Each quadrature type has different colors
    g.setColor(bgColors[type]);

    // Rectangle representing the interval
    g.fill(new Rectangle2D.Float((float) gf.xConvertToP(leftBar.getPosition())
                                 + 1,
                                 (float) gf.yConvertToP(getMidVal()) + 1,
                                 (float) gf.xConvertToP(rightBar.getPosition())
                                 - gf.xConvertToP(leftBar.getPosition()) - 1,
                                 (float) gf.getPHeight()
                                 - gf.yConvertToP(getMidVal()) - 2));

    // Midpoint line
    if (gf.yConvertToP(getMidVal()) >= 0
          && gf.yConvertToP(getMidVal()) < gf.getPHeight()) {
      // The line is drawn only when the midpoint's pixel row falls inside the plot height.
      g.setColor(lineColors[type]);
      g.draw(new Line2D.Float((float) gf.xConvertToP(rightBar.getPosition()) - 1,
                              (float) gf.yConvertToP(getMidVal()),
                              (float) gf.xConvertToP(leftBar.getPosition()) + 1,
                              (float) gf.yConvertToP(getMidVal())));
    }
  }

  /////////////////////////////
  // Misc. Graphing / Other //
  ////////////////////////////
  void setSelectable(boolean s) {selectable = s;}
  void setSelected(boolean s) {selected = s;}
  void setType(byte t) {type = t;}
}
