/*
 * Draws a bordered legend: an optional title with a rule beneath it, then one row per marker
 * followed by its label. Each add method appends a Marker, widens labelPadding so labels start
 * past the longest marker, and recomputes the preferred height. paint lays rows out with the same
 * y formula that recalculateSize uses. Fonts come from Globals, so they must be initialized before
 * a titled legend is built or any legend is painted.
 */
package optimization.MassSpring;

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

public class LegendPanel extends JPanel {

    private final int DEFAULT_LABEL_PADDING = 30;
    /**
     * X coordinate where every label starts, measured from the panel's left edge, not from
     * leftMargin. Adding a 40-pixel line raises it from 30 to 70, so the label clears the line
     * drawn from x = 10 to 50.
     */
    private int labelPadding;
    private int leftMargin = 10;
    private int spacing;

    Vector markers;
    AttributedString title;

    public LegendPanel() {
        this("", 30);
    }

    public LegendPanel(String _title, int _spacing) {
        super();
        title = new AttributedString(_title);
        // AttributedString.addAttribute throws IllegalArgumentException on zero-length text, so
        // the default empty title gets no font attribute.
        if (_title.length() > 0) {
            title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        }
        spacing = _spacing;
        markers = new Vector();
        setBackground(Color.white);
        setBorder(new BevelBorder(BevelBorder.RAISED));
        labelPadding = DEFAULT_LABEL_PADDING;
        setPreferredSize(new Dimension(50, 20));
    }

    private void recalculateSize()  {
        // The height reaches one row spacing past the top of the last marker row drawn in paint;
        // with the default spacing of 30 and four markers the height is 152.
        int height = (int) ((markers.size() + 0.75) * spacing + 10.0);
        // Only the height changes; the width stays at the panel's current width.
        setPreferredSize(new Dimension(getSize().width, height));
    }

    public void addPointMarker(int diameter, Color color, AttributedString label) {
        markers.addElement(new Marker(Marker.POINT, diameter, color, label));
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

    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D graphics2D = (Graphics2D) g;
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int topMargin = 15;

        // The title baseline is at y = 15 and the rule is drawn 3 pixels below it, at 18.
        graphics2D.drawString(title.getIterator(), leftMargin, topMargin);
        graphics2D.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
            // With spacing 30, row 0 sits at y = 32 and each later row is 30 pixels lower; all
            // rows share one labelPadding, so the labels line up in a single column.
            marker.drawComponent(leftMargin, (int) ((i + 0.75) * spacing + 10.0), labelPadding, graphics2D);
        }

        // Antialiasing is set to off at the end rather than restored to whatever it was before
        // paint.
        graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    }



    /**
     * One legend row; width holds the diameter for circle and point markers and the length for
     * line and arrow markers.
     */
    class Marker {

        public static final int CIRCLE = 0;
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

        public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2D) {

            // This font applies to label characters that carry no font attribute of their own.
            graphics2D.setFont(Globals.defaultFont);

            // Circles and points are drawn in a box with its top-left corner at (x, y), so their
            // labels sit on baseline y + width, level with the shape's bottom. Lines and arrows
            // run along y, and their labels go 4 pixels lower. A type outside the four constants
            // draws nothing.
            switch (type) {
                case CIRCLE:
                    graphics2D.setColor(color);
                    graphics2D.drawOval(x, y, width, width);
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
                case POINT:
                    graphics2D.setColor(color);
                    graphics2D.fillOval(x, y, width, width);
                    graphics2D.setColor(labelColor);
                    graphics2D.drawString(label.getIterator(), labelLocation, y + width);
                    break;
            }
        }
    }
}
