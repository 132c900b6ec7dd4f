/*
 * Paints a white, bevel-bordered legend: a title with a rule under it, then one row per marker.
 * Each row shows a filled circle, a horizontal line or an arrow in the marker's color, followed by
 * a black label. Each add method appends a Marker, pushes labelPadding past the widest marker so
 * every label starts at the same x, and recomputes the preferred height from the marker count.
 * Markers are painted in the order they were added, one spacing apart.
 */
package telvavex.Newton;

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

public class LegendPanel extends JPanel {

    private final int DEFAULT_LABEL_PADDING = 30;
    private int labelPadding;
    private int leftMargin = 10;
    private int spacing;
    Vector markers;    
    Dimension size;
    
    AttributedString title;
    
    public LegendPanel(){
	this("", 30);
    }

    public LegendPanel(String _title, int _spacing){
	super();
	title = new AttributedString(_title);
	// AttributedString.addAttribute throws on an empty string, so the title font is applied only
	// to a non-empty title.
	if (_title.length() > 0)
	    title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
	spacing = _spacing;
	size = new Dimension(100, 10);
	markers = new Vector();
	setBackground(Color.white);
	setBorder(new BevelBorder(BevelBorder.RAISED));
	labelPadding = DEFAULT_LABEL_PADDING;
    }
    
    /**
     * Replaces only the size that getPreferredSize reports and does not call the inherited
     * setSize. recalculateSize later keeps this width but overwrites the height.
     */
    public void setSize(Dimension newSize){
	size = newSize;
    }
    
    public Dimension getPreferredSize(){
	return size;
    }
    
    private void recalculateSize(){
	// Each row counts as 6 pixels plus the spacing, so the four markers Newton adds with spacing
	// 20 give a height of 4 * 26 = 104.
	int height = markers.size() * (6 + spacing);
	size = new Dimension(size.width, height);
    }
    
    public void addCircleMarker(int diameter, Color color, AttributedString label){
	markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
	// labelPadding is an absolute x for the labels. With the default of 30, a 6-pixel circle
	// raises it to 36 and a 30-pixel line raises it to 60.
	labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
	recalculateSize();
    }
    
    public void addLineMarker(int length, Color color, AttributedString label){
	markers.addElement(new Marker(Marker.LINE, length, color, label));
	labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
	recalculateSize();
    }
    
    public void addArrowMarker(int length, Color color, AttributedString label){
	markers.addElement(new Marker(Marker.ARROW, length, color, label));
	labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
	recalculateSize();
    }
    
    public void paint(Graphics g){
	super.paint(g);
	Graphics2D graphics2d = (Graphics2D)g;
	graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	int topMargin = 15;
	// draw the title:	
	graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
	graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);
	// draw the markers:
	for (int i = 0; i < markers.size(); i++){
	    Marker marker = (Marker)markers.elementAt(i);
	    // Row i sits at (i + 0.75) * spacing + 10 pixels down, so with spacing 20 the rows fall at
	    // 25, 45, 65 and 85.
	    marker.drawComponent(leftMargin, (int)((i + 0.75)*spacing + topMargin - 5), labelPadding, graphics2d);
	}
	graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }
    
    //-------------------------------------------------------------------------------
    //	Marker class
    //-------------------------------------------------------------------------------
    class Marker {
	public static final int CIRCLE = 0;
	public static final int LINE = 1;
	public static final int ARROW = 2;
	
	int type, width;
	Color color;
	AttributedString label;
	private final Color labelColor = Color.black;
	
	public Marker(int _type, int length, Color _color, AttributedString _label){
	    type = _type;
	    label = _label;
	    color = _color;
	    width = length;
	}
	
	public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d){
	    graphics2d.setFont(Globals.defaultFont);
	    switch(type){
		case CIRCLE:
		graphics2d.setColor(color);
		graphics2d.fillOval(x, y, width, width);
		graphics2d.setColor(labelColor);
		// A circle's label baseline sits at the circle's bottom edge, while line and arrow labels
		// sit 4 pixels below the stroke.
		graphics2d.drawString(label.getIterator(), labelLocation, y + width);
		break;
		case LINE:
		graphics2d.setColor(color);
		graphics2d.drawLine(x, y, x + width, y);
		graphics2d.setColor(labelColor);
		graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
		break;
		case ARROW:
		graphics2d.setColor(color);
		ArrowGraphicsObject.drawArrow(x, y, x + width, y, graphics2d);
		graphics2d.setColor(labelColor);
		graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
		break;
	    }
	}
    } // end Marker Class
} // end class LegendPanel
