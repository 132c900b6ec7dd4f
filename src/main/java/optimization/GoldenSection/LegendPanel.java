package optimization.GoldenSection;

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

/**
 * Legend panel for the golden section optimization algorithm demo.
 */
public class LegendPanel extends JPanel {

    /** default padding for labels */
    private final int DEFAULT_LABEL_PADDING = 30;

    /**
     * x position where every label starts. It grows to the widest marker plus 30 so all labels
     * line up.
     */
    private int labelPadding;
    private int leftMargin = 10;
    private int spacing;
    Vector markers;
    Dimension size;
    AttributedString title;

    /**
     * Default constructor using 30px for spacing.
     */
    public LegendPanel() {
        this("", 30);
    }

    /**
     * Explicit constructor.
     * @param _title String Title text for the panel.
     * @param _spacing int Spacing between lines.
     */
    public LegendPanel(String _title, int _spacing) {
        title = new AttributedString(_title);
        if (_title.length() > 0) {
            title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        }
        spacing = _spacing;
        // Starting width 100; the height is replaced on every marker added.
        size = new Dimension(100, 10);
        markers = new Vector();
        this.setBackground(Color.white);
        this.setBorder(new BevelBorder(BevelBorder.RAISED));
        labelPadding = DEFAULT_LABEL_PADDING;
    }

    /**
     * Set the size of this panel
     * @param newSize Dimension
     */
    public void setSize(Dimension newSize) {
        // Only records the preferred size. The component itself is not resized here; layout
        // managers pick it up through getPreferredSize.
        this.size = newSize;
    }

    /**
     * Get the preferred size of this object.
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        return size;
    }

    /**
     * Recalculate the size of this panel based on the amount of Marker objects
     * in the vector.
     */
    private void recalculateSize() {
        // Each row takes spacing + 5 pixels. With three markers and spacing 20 the height is 75.
        int height = markers.size()*(5 + spacing);
        size = new Dimension(size.width, height);
    }

    /**
     * Adds a point marker to the legend.
     * @param diameter int
     * @param color Color
     * @param label AttributedString
     */
    public void addPointMarker(int diameter, Color color,
                               AttributedString label) {
        markers.addElement(new Marker(Marker.POINT, diameter, color, label));
        // Point diameter 6 gives 36, circle 8 gives 38 and line 30 gives 60, so labels start at x
        // = 60.
        labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }

    /**
     * Adds a circle marker to the legend.
     * @param diameter int
     * @param color Color
     * @param label AttributedString
     */
    public void addCircleMarker(int diameter, Color color,
                                AttributedString label) {
        markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
        labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }

    /**
     * Adds a function marker (a line) to the legend.
     * @param length int
     * @param color Color
     * @param label AttributedString
     */
    public void addLineMarker(int length, Color color,
                              AttributedString label) {
        markers.addElement(new Marker(Marker.LINE, length, color, label));
        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }

    /**
     * Adds an arrow/gradient vector marker to the legend.
     * @param length int
     * @param color Color
     * @param label AttributedString
     */
    public void addArrowMarker(int length, Color color,
                               AttributedString label) {
        markers.addElement(new Marker(Marker.ARROW, length, color, label));
        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }

    /**
     * Paint the panel with anti-aliasing turned on.
     * @param g Graphics
     */
    public void paint(Graphics g) {
        // Draws the white background and bevel border before the title and markers.
        super.paint(g);
        Graphics2D graphics2d = (Graphics2D) g;
        
        // use anti-aliasing
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Title baseline sits at y = 15, with a rule drawn 3 pixels below it across the full
        // width.
        int topMargin = 15;
        graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
        graphics2d.drawLine(0, topMargin + 3, this.getWidth(), topMargin + 3);
        
        // draw all the labels
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);
            
            // draw the component
            marker.drawComponent(leftMargin, (int) (((double) i + 0.75)*
                               (double) spacing + (double) 10),
                                    labelPadding, graphics2d);
        }
         // turn off anti-aliasing
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                    RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * A legend entry: a marker shape followed by its label.
     */
    class Marker {

        // types of line markers
        public static final int CIRCLE = 0;
        public static final int LINE = 1;
        public static final int ARROW = 2;
        public static final int POINT = 3;

        // type of marker
        int type;
        int width; // length for LINE and ARROW, diameter otherwise
        Color color;
        AttributedString label;
        private final Color labelColor = Color.black;

        /**
         * Explicit constructor.
         * @param _type int Type of marker.
         * @param length int
         * @param _color Color
         * @param _label AttributedString
         */
        public Marker(int _type, int length, Color _color,
                      AttributedString _label) {
            type = _type;
            label = _label;
            color = _color;
            width = length;
        }

        /**
         * Draw the lines of this label component.
         * @param x int x-value
         * @param y int y-value
         * @param labelLocation int
         * @param graphics2d Graphics2D
         */
        public void drawComponent(int x, int y, int labelLocation,
                                  Graphics2D graphics2d) {
            // Only a fallback font; labels that carry their own font attribute use that attribute
            // instead.
            graphics2d.setFont(Globals.defaultFont);
            
            switch (type) {
                case Marker.CIRCLE:
                    graphics2d.setColor(color);
                    // The oval's top-left corner is at (x, y), so a label baseline at y + width
                    // lines up with the bottom of the shape.
                    graphics2d.drawOval(x, y, width, width);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation,
                                          y + width);
                    break;
                case Marker.LINE:
                    graphics2d.setColor(color);
                    // Lines and arrows have no height, so their labels use a fixed 4-pixel drop.
                    graphics2d.drawLine(x, y, x + width, y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation,
                                          y + 4);
                    break;
                case Marker.ARROW:
                    graphics2d.setColor(color);
                    ArrowGraphicsObject.drawArrow(x, y, x + width, y, graphics2d);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation,
                                          y + 4);
                    break;
                case Marker.POINT:
                    graphics2d.setColor(color);
                    graphics2d.fillOval(x, y, width, width);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation,
                                          y + width);
                    break;
            }
        }
    }
}
