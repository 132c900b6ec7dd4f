/*
 * Draws a legend in a Swing panel: a title with a rule under it, then one row per marker, each a
 * filled circle, a horizontal line or an arrow followed by its label. Each add method appends a
 * Marker, widens the shared label column and recomputes the preferred height. paint then draws the
 * markers in the order they were added, one row per spacing step, and all labels start at the same
 * x.
 */
package optimization.Newton_Opt2D;

import NorreRa.GraphicsTools.ArrowGraphicsObject;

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

/**
 *    LegendPanel.java
 *    A panel that draws markers and labels to provide a legend for the main panel
 *
 **/

public class LegendPanel extends JPanel {
    private final int DEFAULT_LABEL_PADDING = 30;
    /**
     * The x where every label starts. It only grows, to the longest marker plus 30: a 7-pixel
     * circle gives max(30, 37) = 37, and a later 30-pixel line raises it to 60.
     */
    private int labelPadding;
    private int leftMargin = 10;
    private int spacing;
    /**
     * Holds Marker objects; their insertion order is the top-to-bottom drawing order.
     */
    Vector markers;
    Dimension size;
    AttributedString title;

    public LegendPanel() {
        this("", 30);
    }

    public LegendPanel(String _title, int _spacing) {
        this.title = new AttributedString(_title);
        // The font is added only for a non-empty title, since AttributedString.addAttribute throws
        // IllegalArgumentException on zero-length text.
        if (_title.length() > 0) {
            this.title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        }
        spacing = _spacing;
        // Placeholder preferred size until the first marker sets the height.
        size = new Dimension(100, 10);
        markers = new Vector();
        setBackground(Color.white);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        labelPadding = DEFAULT_LABEL_PADDING;
    }

    /**
     * Replaces only the preferred size reported to layouts, not the component bounds; the next add
     * method overwrites the height.
     */
    public void setSize(Dimension newSize) {
        size = newSize;
    }

    public Dimension getPreferredSize() {
        return size;
    }

    private void recalculateSize() {
        // Three markers with spacing 20 give a height of 3 * (10 + 20) = 90.
        int height = markers.size() * (10 + spacing);  // 10 is the height of the marker
        // Only the height follows the marker count; the width is kept from the current preferred
        // size.
        size = new Dimension(size.width, height);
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

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D graphics2D = (Graphics2D) g;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // Title baseline at y = 15 and the separating rule at y = 18, so the marker rows must
        // start lower.
        int topMargin = 15;
        graphics2D.drawString(title.getIterator(), leftMargin, topMargin);
        graphics2D.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

        // draw the images and labels
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
            // Row i is drawn at y = (i + 0.75) * spacing + 10; with spacing 20 the rows land at
            // 25, 45 and 65, below the rule at 18.
            marker.drawComponent(leftMargin, (int) ((i + .75) * spacing + 10), labelPadding, graphics2D);
        }
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * This class holds a marker for the legend.
     */
    class Marker {
        public static final int CIRCLE = 0;
        public static final int LINE = 1;
        public static final int ARROW = 2;
        int type;
        int width;
        Color color;
        AttributedString label;
        /**
         * Labels are always drawn in black, whatever the marker color.
         */
        private final Color labelColor = Color.black;

        public Marker(int _type, int length, Color _color, AttributedString _label) {
            type = _type;
            label = _label;
            color = _color;
            width = length;
        }

        /**
         * x and y place the marker and labelLocation is the label x. A circle's y is the top of
         * its bounding box, so its label baseline is y + width, level with the circle's bottom.
         * Lines and arrows are drawn at height y, so their labels sit at y + 4. A type other than
         * the three constants draws nothing.
         */
        public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2D) {
            graphics2D.setFont(Globals.defaultFont);
            switch (type) {
                case CIRCLE:
                    graphics2D.setColor(color);
                    graphics2D.fillOval(x, y, width, width);
                    graphics2D.setColor(labelColor);
                    graphics2D.drawString(label.getIterator(), labelLocation, y + width);
                    break;
                case LINE:
                    graphics2D.setColor(color);
                    graphics2D.drawLine(x, y, x + width, y);
                    graphics2D.setColor(labelColor);
                    graphics2D.drawString(label.getIterator(), labelLocation, y + 4);
                    break;
                case ARROW:
                    graphics2D.setColor(color);
                    ArrowGraphicsObject.drawArrow(graphics2D, x, y, x + width, y);
                    graphics2D.setColor(labelColor);
                    graphics2D.drawString(label.getIterator(), labelLocation, y + 4);
                    break;
            }
        }
    }
}
