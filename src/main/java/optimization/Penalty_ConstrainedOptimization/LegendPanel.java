/*
 * Draws a legend box: a title above a rule, then one row per added circle, line or arrow marker
 * with its label. Each add call appends to the markers vector and widens the shared label column
 * to the marker's size plus 30. It also recomputes the preferred height, which paint then fills
 * row by row.
 */
package optimization.Penalty_ConstrainedOptimization;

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

public class LegendPanel extends JPanel
{	Dimension size;
	AttributedString title;
	final private int DEFAULT_LABEL_PADDING = 30;
	private int labelPadding;
	private int leftMargin = 10;
	private int spacing;
	/**
	 * Raw Vector of Marker objects in the order they were added; each marker's index sets the
	 * vertical position of its row.
	 */
	Vector markers;
	
	public LegendPanel()
	{	this("",30);
	}
	
	public LegendPanel(String _title, int _spacing)
	{	title = new AttributedString(_title);
		// The font attribute is added only for a non-empty title, because AttributedString throws
		// IllegalArgumentException when an attribute is added to a zero-length string.
		if (_title.length() > 0)
			title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		spacing = _spacing;
		size = new Dimension(100,10);
		markers = new Vector();

		setBackground(Color.white);
		setBorder( new BevelBorder(BevelBorder.RAISED) );
		labelPadding = DEFAULT_LABEL_PADDING;
	}
	
	/**
	 * Only stores the value that getPreferredSize returns; the component itself is not resized
	 * here.
	 */
	public void setSize(Dimension newSize)
	{	size = newSize;
	}
	
	public Dimension getPreferredSize()
	{	return size;
	}
	
	/**
	 * Height is the marker count times (10 + spacing), and the width is kept, so three markers at
	 * spacing 30 give a height of 120.
	 */
	private void recalculateSize()
	{	int height = markers.size() * (10 + spacing);
		size = new Dimension(size.width, height);
	}
	
	//=====================================
	// public void addCircleMarker()
	//=====================================
	public void addCircleMarker(int diameter, Color color, AttributedString label)
	{	markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
		// labelPadding only grows, so a 40-pixel circle moves every label to x = 70, and a later,
		// smaller marker leaves it there.
		labelPadding = Math.max(labelPadding, diameter + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}
	
	//=====================================
	// public void addLineMarker()
	//=====================================
	public void addLineMarker(int length, Color color, AttributedString label)
	{	markers.addElement(new Marker(Marker.LINE, length, color, label));
		labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}
	
	//=====================================
	// public void addArrowMarker()
	//=====================================
	public void addArrowMarker(int length, Color color, AttributedString label)
	{	markers.addElement(new Marker(Marker.ARROW, length, color, label));
		labelPadding = Math.max(labelPadding, length + DEFAULT_LABEL_PADDING);
		recalculateSize();
	}

	//=============
	// paint()
	//=============
	public void paint(Graphics g)
	{	super.paint(g);
		Graphics2D graphics2d = (Graphics2D)g;
		
		//
		//antialiasing
		//
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
		//
		//draw title
		//
		int topMargin = 15;
		graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
		graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);
		
		//
		//draw markers
		//
		for(int i=0; i<markers.size(); i++)
		{	Marker marker = (Marker)markers.elementAt(i);
			// Row i starts at (i + 0.75)*spacing + 10, truncated, so with spacing 30 the rows sit
			// at 32, 62 and 92.
			marker.drawComponent(leftMargin, (int)((i + 0.75)*spacing + 10), labelPadding, graphics2d);
		}
		
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	//==============
	// Marker
	//==============
	class Marker
	{	public static final int CIRCLE = 0, LINE = 1, ARROW = 2;
		int type;
		int width;
		Color color;
		AttributedString label;
		private final Color labelColor = Color.black;
		
		public Marker(int _type, int length, Color _color, AttributedString _label)
		{	type = _type;
			label = _label;
			color = _color;
			width = length;
		}
		
		public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d)
		{	graphics2d.setFont(Globals.defaultFont);
			// A type other than the three constants draws nothing.
			switch(type)
			{	case CIRCLE:
					graphics2d.setColor(color);
					// fillOval takes the top-left corner, so the label baseline at y + width lines
					// up with the bottom of the circle.
					graphics2d.fillOval(x, y, width, width);
					graphics2d.setColor(labelColor);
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
					ArrowGraphicsObject.drawArrow(graphics2d, x, y, x + width, y);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
					break;
			}
		}
	}
}
