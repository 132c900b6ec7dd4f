/*
 * Draws a boxed legend: a title, a rule under it, then one row per marker, each a small shape
 * (point, circle, line or arrow) followed by its label. Markers are kept in the order they are
 * added. Each add widens the label column to fit the largest shape and recomputes the preferred
 * height, which layout and paint then use.
 */
package telvavex.bisection;

import StandardPlotter.ArrowGraphicsObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/** A LegendPanel contains a set of Markers, each of which is made up of a shape
  * and a label.
*/


public class LegendPanel extends JPanel
{
  /**
   * Gap between a marker's start and its label; the label column sits at the largest marker width
   * plus this value.
   */
  private final int DEFAULT_LABEL_PADDING = 30;

  private int labelPadding;
  private int leftMargin = 10;
  private int spacing;

  Vector markers;
  /**
   * Preferred size; its width stays 100 unless setSize replaces it, and its height follows the
   * marker count.
   */
  Dimension size;
  AttributedString title;

  public LegendPanel() {
    // Default legend with an empty title and 30 units between rows.
    this("", 30);
  }

  public LegendPanel(String _title, int _spacing) {
    title = new AttributedString(_title);
    // An empty title gets no font, because AttributedString.addAttribute rejects a zero-length
    // string.
    if (_title.length() > 0) {
      title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
    }

    spacing = _spacing;

    size = new Dimension(100, 10);
    markers = new Vector();

    setBackground(Color.white);
    setBorder(new BevelBorder(BevelBorder.RAISED));

    labelPadding = DEFAULT_LABEL_PADDING;
  }


  /**
   * Overrides Component.setSize(Dimension) without calling super, so it only changes the preferred
   * size reported below.
   */
  public void setSize(Dimension newSize) {
    size = newSize;
  }

  public Dimension getPreferredSize() {
    return size;
  }

  private void recalculateSize() {
    // Height is markers x (8 + spacing); the Bisection legend's two markers with spacing 20 give
    // 56. The width is kept.
    int height = markers.size() * (8 + spacing);
    size = new Dimension(size.width, height);
  }

  public void addPointMarker(int diameter, Color color, AttributedString label) {
    markers.addElement(new Marker(Marker.POINT, diameter, color, label));
    // A 6-wide point gives 36, and a 30-long line added later raises it to 60, so every label then
    // starts at x = 60.
    labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
    recalculateSize();
  }

  public void addCircleMarker(int diameter, Color color, AttributedString label) {
    markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
    labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
    recalculateSize();
  }

  public void addLineMarker(int length, Color color, AttributedString label) {
    markers.addElement(new Marker(Marker.LINE, length, color, label));
    labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
    recalculateSize();
  }

  public void addArrowMarker(int length, Color color, AttributedString label) {
    markers.addElement(new Marker(Marker.ARROW, length, color, label));
    labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
    recalculateSize();
  }

  public void paint(Graphics g)
  {
    super.paint(g);

    Graphics2D graphics2d = (Graphics2D)g;
    graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    int topMargin = 15;

    // draw title and horizontal line
    graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
    graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

    for (int i = 0; i < markers.size(); i++) {
      Marker marker = (Marker)markers.elementAt(i);
      // Row i's shape starts at (i + 0.75) x spacing + 10, truncated; spacing 20 puts the rows at
      // 25 and 45, below the rule at 18.
      marker.drawComponent(leftMargin, (int)((i + 0.75) * (spacing) + 10.0), labelPadding, graphics2d);
    }
    // Turns antialiasing back off so the hint set above does not stay on the Graphics after
    // painting.
    graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
  }

  /**
   * One legend entry; width is the diameter for points and circles and the length for lines and
   * arrows.
   */
  class Marker
  {
    public static final int CIRCLE = 0;  // these are graphics component types
    public static final int LINE = 1;
    public static final int ARROW = 2;
    public static final int POINT = 3;

    int type;
    int width;
    Color color;
    AttributedString label;

    private final Color labelColor = Color.black;

    public Marker(int _type, int length, Color _color, AttributedString _label) {
      type = _type;
      label = _label;
      color = _color;
      width = length;
    }

    public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d) {
      graphics2d.setFont(Globals.defaultFont);

      // Any type other than the four constants draws nothing.
      switch (type) {
        case Marker.CIRCLE:
          graphics2d.setColor(color);
          graphics2d.drawOval(x, y, width, width);

          graphics2d.setColor(labelColor);
          // Circle and point labels use y + width as the baseline, level with the shape's bottom;
          // line and arrow labels sit 4 below the stroke.
          graphics2d.drawString(label.getIterator(), labelLocation, y + width);
          break;

        case Marker.LINE:
          graphics2d.setColor(color);
          graphics2d.drawLine(x, y, x + width, y);

          graphics2d.setColor(labelColor);
          graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
          break;

        case Marker.ARROW:
          graphics2d.setColor(color);
          ArrowGraphicsObject.drawArrow(x, y, x + width, y, graphics2d);

          graphics2d.setColor(labelColor);
          graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
          break;

        case Marker.POINT:
          graphics2d.setColor(color);
          graphics2d.fillOval(x, y, width, width);

          graphics2d.setColor(labelColor);
          graphics2d.drawString(label.getIterator(), labelLocation, y + width);
          break;
      }
    }
  }
}
