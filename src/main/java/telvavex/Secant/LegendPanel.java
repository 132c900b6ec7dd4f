/*
 * Paints a legend box: a title with a rule under it, then one row per marker, each a filled
 * circle, a horizontal line or an arrow followed by its text label. Adding a marker widens the
 * label column to clear the longest marker and sets the preferred height from the marker count.
 * paint then places each row by its index and the row spacing.
 */
package telvavex.Secant;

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
 * @(#) LegendPanel.java
 */


public class LegendPanel
	extends JPanel
{
	/**
	 * Base x position of every label. Each added marker raises it to the marker's length plus this
	 * value when that is larger, so a 40-pixel line drawn from x = 10 to 50 gets its label at x =
	 * 70.
	 */
	private final int		DEFAULT_LABEL_PADDING = 30;

	private int				labelPadding;
	private int				leftMargin = 10;


	/**
	 * One legend entry, where width is the circle's diameter or the line or arrow length,
	 * depending on type.
	 */
	class Marker
	{
		public final static int	CIRCLE = 0;
		public final static int	LINE   = 1;
		public final static int	ARROW  = 2;

		int				type;
		int				width;
		Color			color;
		AttributedString	label;

		private final Color	labelColor = Color.black;

		public Marker(int _type, int length, Color _color, AttributedString _label)
		{
			type  = _type;
			label = _label;
			color = _color;
			width = length;
		}

		public void drawComponent(int x, int y, int labelLocation, Graphics2D graphics2d)
		{
			graphics2d.setFont(Globals.defaultFont);

			switch (type)
			{
				case CIRCLE :
					graphics2d.setColor(color);
					graphics2d.fillOval(x, y, width, width);
					graphics2d.setColor(labelColor);
					// The circle's label baseline is y + width, level with the bottom of the
					// circle, while line and arrow labels sit 4 pixels below the drawn line.
					graphics2d.drawString(label.getIterator(), labelLocation, y + width);
					break;

				case LINE :
					graphics2d.setColor(color);
					graphics2d.drawLine(x, y, x + width, y);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
					break;

				case ARROW :
					graphics2d.setColor(color);
					ArrowGraphicsObject.drawArrow(x, y, x + width, y, graphics2d);
					graphics2d.setColor(labelColor);
					graphics2d.drawString(label.getIterator(), labelLocation, y + 4);
					break;
			}
		}
	}

	private int			spacing;
	Dimension			size;
	Vector				markers;
	AttributedString	title;



	public LegendPanel()
	{
		this("",30);
	}

	public LegendPanel(String _title, int _spacing)
	{
		super();

		title        = new AttributedString(_title);
		// AttributedString.addAttribute throws IllegalArgumentException on an empty string, so the
		// large bold font is added only for a non-empty title. That font comes from Globals, which
		// must be initialised first.
		if (_title.length() > 0)
			title.addAttribute(TextAttribute.FONT, Globals.largeBoldFont);
		spacing      = _spacing;
		size         = new Dimension(100,10);
		markers      = new Vector();

		setBackground(Color.white);
		setBorder(new BevelBorder(BevelBorder.RAISED));

		labelPadding = DEFAULT_LABEL_PADDING;
	}

	/**
	 * Overrides Component.setSize(Dimension) without calling super, so the value only becomes the
	 * preferred size. Each later marker keeps its width but replaces its height.
	 */
	public void setSize(Dimension newSize)
	{
		size = newSize;
	}

	public Dimension getPreferredSize()
	{
		return size;
	}

	private void recalculateSize()
	{
		// For example, three markers with spacing 30 give a preferred height of 3 * (6 + 30) =
		// 108.
		int height = markers.size()*(6 + spacing);
		size = new Dimension(size.width,height);
	}

	public void addCircleMarker(int diameter, Color color, AttributedString label)
	{
		markers.addElement(new Marker(Marker.CIRCLE, diameter, color, label));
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

    public void paint(Graphics g)
    {
        super.paint(g);
        // Turn on antialiasing
        Graphics2D graphics2d = (Graphics2D)g;
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			                        RenderingHints.VALUE_ANTIALIAS_ON);

		int topMargin = 15;
		graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
		graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

		for (int i=0; i < markers.size(); i++)
		{
			Marker marker = (Marker)markers.elementAt(i);

			// Rows are placed at y = (i + 0.75) * spacing + 10, truncated. With spacing 30 that
			// gives 32, 62 and 92, all below the title baseline at 15 and the rule at 18.
			marker.drawComponent(leftMargin, (int)((i+.75)*spacing + 10), labelPadding, graphics2d);
		}

		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			                        RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
