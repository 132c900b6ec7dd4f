/*
 * Paints a legend with a title and rule at the top, then one row per marker: a colored circle,
 * line or arrow followed by a black label. Adding a marker widens the shared label column and
 * recomputes the preferred height from the marker count. Painting reads Globals.largeBoldFont and
 * Globals.defaultFont, so Globals must be initialized before a titled legend is built or any
 * marker row is drawn.
 */
package optimization.Simplex;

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
    private int labelPadding;  // set to max(DEFAULT_LABEL_PADDING, markerSize + DEFAULT_LABEL_PADDING)
    private int leftMargin = 10;
    private int spacing;
    
    Vector markers;
    
    Dimension size;
    AttributedString title;

    
    public LegendPanel() {
        this("", 30);
    }
    
    public LegendPanel(String _title, int _spacing) {
        title = new AttributedString(_title);
        // AttributedString.addAttribute throws IllegalArgumentException on an empty string, so an
        // untitled legend gets no font attribute.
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
     * This overrides Component.setSize so it only stores the value reported as the preferred size;
     * the next added marker replaces its height.
     */
    public void setSize(Dimension newSize) {
       size = newSize;
    }

    public Dimension getPreferredSize() {
        return size;
    }
    
    private void recalculateSize() {
        // Each marker takes 10 + spacing pixels, so three markers with spacing 30 give a height of
        // 120; the width is kept.
        int height = markers.size() * (10 + spacing);
        size = new Dimension(size.width, height);
        
    }
    
    public void addCircleMarker(int diameter, Color color, AttributedString label) {
        markers.addElement(new Marker(LegendPanel.Marker.CIRCLE, diameter, color, label));
        // All labels start at one x, the widest marker plus 30; for example, an 8-pixel circle
        // followed by a 40-pixel arrow leaves labelPadding at 70.
        labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void addLineMarker(int length, Color color, AttributedString label) {
        markers.addElement(new Marker(LegendPanel.Marker.LINE, length, color, label));
        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void addArrowMarker(int length, Color color, AttributedString label) {
        markers.addElement(new Marker(LegendPanel.Marker.ARROW, length, color, label));
        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        Graphics2D graphics2d = (Graphics2D) g;
        
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                                    RenderingHints.VALUE_ANTIALIAS_ON);
        int topMargin = 10;
        
        // The title baseline sits at y = 10, with the rule 3 pixels below it.
        graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
        graphics2d.drawLine(0, topMargin+3, getWidth(), topMargin+3);
        
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
      		// Row i is drawn at y = (i + 0.75) * spacing + 10, so with spacing 30 the rows fall at
      		// 32, 62 and 92.
      		marker.drawComponent(leftMargin, (int)((i + 0.75) * spacing + 10), 
                labelPadding, graphics2d);
        }
    }

    class Marker {
        public static final int CIRCLE = 0;
        public static final int LINE = 1;
        public static final int ARROW = 2;
        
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
        
        /**
         * x and y place the marker, while labelLocation is an absolute x for the label, not an
         * offset from x; an unknown type draws nothing.
         */
        public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d) {
            graphics2d.setFont(Globals.defaultFont);
            switch(type) {
                case Marker.CIRCLE:
                    graphics2d.setColor(color);
                    // The circle's bounding box has its top-left corner at (x, y), and the label
                    // baseline sits at its bottom edge, y + width.
                    graphics2d.drawOval(x, y, width, width);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, y + width);

                    break;
                case Marker.LINE:
                    graphics2d.setColor(color);
                    // Lines and arrows run horizontally from x to x + width at height y, with the
                    // label baseline 4 pixels lower.
                    graphics2d.drawLine(x, y, x + width, y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, y + 4);

                    break;
                case Marker.ARROW:
                    graphics2d.setColor(color);
                    ArrowGraphicsObject.drawArrow(graphics2d, x, y, x + width, y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, y + 4);

                    break;
                    
            }
        }
    }
}
