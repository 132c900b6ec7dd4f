package optimization.InteriorPoint;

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
 *  LegendPanel displays a Legend for curves drawn in a ContourPanel canvas
 *
 *
 */

public class LegendPanel extends JPanel
{
    private static final int DEFAULT_LABEL_PADDING = 30;
    
    private int labelPadding;
    
    private int leftMargin = 10;
    
    private int spacing; // vertical spacing between markers (pixels)
    
    Vector markers;
    
    Dimension size; // current LegendPanel dimension
    
    AttributedString title;
    
    public LegendPanel()
    {
        this("", DEFAULT_LABEL_PADDING);
    }
    
    public LegendPanel(String _title, int _spacing)
    {
        title = new AttributedString(_title);
        if (_title.length() > 0)
        {
            title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
        }
        
        spacing = _spacing;
        size = new Dimension(100, 10);
        markers = new Vector();
        this.setBackground(Color.white);
        this.setBorder(new BevelBorder(BevelBorder.RAISED));
        labelPadding = DEFAULT_LABEL_PADDING;
    }
    
    public void setSize(Dimension newSize)
    {
        size = newSize;
    }
    
    public Dimension getPreferredSize()
    {
        return size;
    }
    
    /**
     *  Whenever a marker is added, this function is called
     *  to accomodate the bigger contents of LegendPanel.
     */
    
    private void recalculateSize()
    {
        // Each marker gets spacing plus 10 pixels of height. With 2 markers and spacing 20, the
        // height is 60.
        int height = (markers.size() * (10 + spacing));
        // The width keeps the current laid-out width (or the stored width before layout), and
        // getPreferredSize returns this stored value.
        int width = this.getSize().width;
        size = new Dimension(width > 0 ? width : size.width, height);
    }
    
    public void addCircleMarker(int diameter, Color color, AttributedString label)
    {
        markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
        // The label column moves right far enough to clear the widest marker so far. It never
        // shrinks, because markers are only ever added.
        labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void addLineMarker(int length, Color color, AttributedString label)
    {
        markers.addElement(new Marker(Marker.LINE, length, color, label));
        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    public void addArrowMarker(int length, Color color, AttributedString label)
    {
        markers.addElement(new Marker(Marker.ARROW, length, color, label));
        labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
        recalculateSize();
    }
    
    /**
     *  Paints the LegendPanel
     * @param g Component graphics to be copied to
     */
    
    public void paint(Graphics g)
    {
        super.paint(g);
        Graphics2D graphics2d = (Graphics2D) g;
        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int topMargin = 10;
        graphics2d.drawString(this.title.getIterator(), leftMargin, topMargin);
        graphics2d.drawLine(0, topMargin + 3, this.getWidth(), topMargin + 3);
        
        for (int i = 0; i < markers.size(); i++)
        {
            Marker marker = (Marker) markers.elementAt(i);
            // The marker baseline is placed three quarters of the way into slot i, below the title
            // rule at topMargin + 3. With spacing 20, marker 0 is at y = 25.
            marker.drawComponent(leftMargin, (int) ( (i + 0.75) * spacing + topMargin), labelPadding, graphics2d);
            
        }
    }
    
    /**
     *  used internally to store marker information.
     */
    
    class Marker
    {
        public static final int CIRCLE = 0;
        
        public static final int LINE = 1;
        
        public static final int ARROW = 2;
        
        int type;   // CIRCLE, LINE, ARROW
        
        int width;
        
        Color color;
        
        // Label (displayed next to the marker)
        
        AttributedString label;
        
        private final Color labelColor = Color.black;
        
        /**
         *  Constructor.
         * @param _type LegendPanel.Marker.CIRCLE, LegendPanel.Marker.LINE, or LegendPanel.Marker.ARROW.
         * @param length marker width in pixels.
         * @param _color marker color.
         * @param _label marker label.
         */
        
        public Marker(int _type, int length, Color _color, AttributedString _label)
        {
            type = _type;
            label = _label;
            color = _color;
            width = length;
        }
        
        /**
         *  Draws the marker
         * @param x marker x location
         * @param y marker y location
         * @param labelLocation x location of the marker label (to the right of marker)
         * @param graphics2d Java2D graphics object for marker
         */
        
        public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d)
        {
            graphics2d.setFont(Globals.defaultFont);
            
            switch (type)
            {
                case CIRCLE:
                    graphics2d.setColor(color);
                    graphics2d.drawOval(x, y, width, width);
                    graphics2d.setColor(labelColor);
                    // The circle is drawn from its top-left corner, so its label sits at the
                    // circle's bottom edge. Lines and arrows are drawn on y, so their labels are
                    // offset by 4 pixels.
                    graphics2d.drawString(label.getIterator(), labelLocation, (y + width));
                    break;
                case LINE:
                    graphics2d.setColor(color);
                    graphics2d.drawLine(x, y, (x + width), y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, (y + 4));
                    break;
                case ARROW:
                    graphics2d.setColor(color);
                    ArrowGraphicsObject.drawArrow(graphics2d, x, y, x + width, y);
                    graphics2d.setColor(labelColor);
                    graphics2d.drawString(label.getIterator(), labelLocation, (y + 4));
                    break;
                default:
                    break;
            }
        }
    }
}
