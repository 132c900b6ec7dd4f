package optimization.NelderMead;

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
 * The LegendPanel is the panel which helps explain the various colors and markers which are used in the program.
 *
 */
public class LegendPanel extends JPanel {

    private final int DEFAULT_LABEL_PADDING = 30;
    private int labelPadding;

    //the number of pixels to the right of the boundary of the panel
    private int leftMargin = 10;

    //the number of pixels between adjacent markers
    private int spacing;

    //the markers shown in the legend
    Vector markers;

    //the main heading
    AttributedString title;

    //constructors
    public LegendPanel() {
        // The default constructor gives an empty title and 30 pixels between markers.
        this("", 30);
    }

    /**
     * @param _title the string which acts as the title for the Legend
     * @param _spacing an integer which defines how many pixels there are between adjacent markers
     */
    public LegendPanel(String _title, int _spacing) {

        title = new AttributedString(_title);
        // Globals must be initialized first, or largeBoldFont is still null here.
        if (_title.length() > 0) {
            title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        }

        spacing = _spacing;

        markers = new Vector();

        setBackground(Color.white);
        setBorder(new BevelBorder(BevelBorder.RAISED));

        labelPadding = DEFAULT_LABEL_PADDING;

        //set the initial preferred size of this LegendPanel
        setPreferredSize(new Dimension(50, 20));

    }

    /**
     * This function doesn't care about the width, since this should be taken care of by other layout managers, but rather about the
     * height of the LegendPanel relative to the number of elements contained therein.
     */
    private void recalculateSize() {

        // The height is the marker count times (10 + spacing) plus 40; with 4 markers and spacing
        // 30 it is 4 * 40 + 40 = 200, and with one marker it is 80.
        float h = markers.size();

        int s = (int) (10 + spacing);

        int height = (int) (h * s) + 4 * 10;

        // The current width is kept so that only the height follows the marker count.
        setPreferredSize(new Dimension(getSize().width, height));

    }

    //functions which are to be called by our parents in order to add components to the Legend
    /**
     * @param diameter an integer which defines the diameter of the point to be added to the legend
     * @param color a color which defines the color of the point to be added to the legend
     * @param label an AttributeString which defines the label to be added to the legend
     *
     * This function adds a point of the given color and diameter with the label "label" to the Legend.
     */
    public void addPointMarker(int diameter, Color color, AttributedString label) {
        markers.addElement(new Marker(Marker.POINT, diameter, color, label));

        // The label column sits past the widest marker: a 40 pixel line moves labels to x = 70.
        labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);

        recalculateSize();

    }

    /**
     * @param diameter an integer which defines the diameter of the circle marker to be added to the legend
     * @param color a color which defines the color of the circle to be added to the legend
     * @param label an AttributeString which defines the label to be added to the legend
     *
     * This function adds a circle marker of the given color and diameter with the label "label" to the Legend.
     */
    public void addCircleMarker(int diameter, Color color, AttributedString label) {
        markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));

        labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);

        recalculateSize();

    }

    /**
     * @param length an integer which defines the length of the line to be added to the legend
     * @param color a color which defines the color of the line to be added to the legend
     * @param label an AttributeString which defines the label to be added to the legend
     *
     * This function adds a line of the given color and length with the label "label" to the Legend.
     */
    public void addLineMarker(int length, Color color, AttributedString label) {

        markers.addElement(new Marker(Marker.LINE, length, color, label));

        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);

        recalculateSize();

    }

    /**
     * @param length an integer which defines the length of the arrow to be added to the legend
     * @param color a color which defines the color of the arrow to be added to the legend
     * @param label an AttributeString which defines the label to be added to the legend
     *
     * This function adds an arrow of the given color and length with the label "label" to the Legend.
     */
    public void addArrowMarker(int length, Color color, AttributedString label) {

        markers.addElement(new Marker(Marker.ARROW, length, color, label));

        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);

        recalculateSize();

    }

    /**
     * @param g the Graphics context in which the Legend should be drawn
     *
     * This function draws the Legend panel and all of its elements in 'g'.
     */
    public void paint(Graphics g) {

        super.paint(g);

        Graphics2D graphics2d = (Graphics2D) g;

        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int topMargin = 15;

        graphics2d.drawString(title.getIterator(), leftMargin, topMargin);

        //draw a horizontal line under the title
        graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

        //y increases downward
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = (Marker) markers.elementAt(i);

            // Marker i sits at 10 + (i + 0.75) * spacing; with spacing 30, the first two sit at 32
            // and 62, clear of the title rule at 18.
            marker.drawComponent(leftMargin, (int) (10 + ((float) i + (float) 0.75) * (float) spacing), labelPadding, graphics2d);
        }

        // The hint is reset because the Graphics may be reused by later painting.
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

    }

    /**
     * The inner class which keeps track of all of the Legend elements for the Legend.
     */
    class Marker {

        //static values which control type
        public static final int CIRCLE = 0;
        public static final int LINE = 1;
        public static final int ARROW = 2;
        public static final int POINT = 3;

        //control variables concerning the nature of this marker
        int type;
        /**
         * Width is the diameter for circles and points and the length for lines and arrows.
         */
        int width;
        //the color of this marker
        Color color;
        //the label describing this marker
        AttributedString label;
        //the color of the text of the label text
        private final Color labelColor = Color.black;

        /**
         * Constructor
         *
         * @param _type selects which type of marker we shall use
         * @param length an integer representing the length of the marker
         * @param _color the color of the marker
         * @param _label an AttributedString used to represent the label
         */
        public Marker(int _type, int length, Color _color, AttributedString _label) {

            type = _type;
            label = _label;
            color = _color;
            width = length;

        }

        /**
         * @param x an integer which defines the upper left corner of the bounding box of the marker
         * @param y an integer which defines the upper left corner of the bounding box of the marker
         * @param labelLocation an integer which defines the x coordinate of the label string
         *
         * @param graphics2d  the Java 2D graphics context in which to draw the Marker
         *
         * This function draws the marker using 'graphics2d'.
         */
        public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d) {

            graphics2d.setFont(Globals.defaultFont);

            switch (type) {
                case CIRCLE:

                    //draw the circle
                    graphics2d.setColor(color);
                    graphics2d.drawOval(x, y, width, width);

                    graphics2d.setColor(labelColor);

                    // The label baseline is y + width, aligning the text with the bottom of the
                    // circle's bounding box.
                    graphics2d.drawString(label.getIterator(), labelLocation, y + width);

                    break;

                case LINE:

                    graphics2d.setColor(color);
                    graphics2d.drawLine(x, y, x + width, y);

                    graphics2d.setColor(labelColor);

                    // Lines have no height, so the label baseline is offset a fixed 4 pixels
                    // below.
                    graphics2d.drawString(label.getIterator(), labelLocation, y + 4);

                    break;

                case ARROW:

                    graphics2d.setColor(color);
                    ArrowGraphicsObject.drawArrow(graphics2d, x, y, x + width, y);

                    graphics2d.setColor(labelColor);

                    graphics2d.drawString(label.getIterator(), labelLocation, y + 4);

                    break;

                case POINT:

                    graphics2d.setColor(color);
                    graphics2d.fillOval(x, y, width, width);

                    graphics2d.setColor(labelColor);

                    // There is no break here; it is the last case, so nothing falls through.
                    graphics2d.drawString(label.getIterator(), labelLocation, y + width);

            }

        }

    }

}
