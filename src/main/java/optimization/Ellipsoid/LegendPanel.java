/*
 * Draws a legend on a white panel with a raised border: an optional bold title with a rule under
 * it, then one row per marker. A marker is a circle, line or arrow in its own colour, followed by
 * a black label. Each add method appends a marker, widens the label column and recomputes the
 * preferred height. paint lays the rows out `spacing` pixels apart below the title.
 */
package optimization.Ellipsoid;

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

	/**
	 * Minimum x offset of labels, and the gap kept between the widest marker and its label.
	 */
	private final int DEFAULT_LABEL_PADDING = 30;

	/**
	 * Absolute x at which every label starts; it only grows, e.g. a 12-pixel circle gives max(30,
	 * 12 + 30) = 42.
	 */
	private int labelPadding;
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
		// The font attribute is only added to a non-empty title, because AttributedString rejects
		// attributes on empty text.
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
	 * Only stores the preferred size returned by getPreferredSize; the panel is not resized
	 * directly.
	 */
	public void setSize(Dimension newSize) {

		size = newSize;
	}

	public Dimension getPreferredSize() {

		return size;
	}

	private void recalculateSize() {

		// Height grows with the marker count, e.g. 3 markers with spacing 30 give 3 × (10 + 30) =
		// 120.
		int height = markers.size() * (10 + spacing);
		// Width is kept from the current preferred size.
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
		Graphics2D graphics2d = (Graphics2D) g;
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		int topMargin = 10;
		graphics2d.drawString(title.getIterator(), leftMargin, topMargin);
		// Underlines the title across the full current width.
		graphics2d.drawLine(0, topMargin + 3, getWidth(), topMargin + 3);

		for (int i = 0; i < markers.size(); i++) {
			Marker marker = (Marker) markers.elementAt(i);
			// Row i is drawn at y = 10 + (0.75 + i) × spacing, truncated, e.g. spacing 30 and i =
			// 1 give 62.
			marker.drawComponent(leftMargin,
					(int) (topMargin + (0.75d + i) * spacing), labelPadding,
					graphics2d);
		}
	}

	/* Marker inner class ***************************************************/
	class Marker {

		public static final int CIRCLE = 0;
		public static final int LINE = 1;
		public static final int ARROW = 2;

		/* data */
		int type;
		/**
		 * Circle diameter or line/arrow length, in pixels.
		 */
		int width;
		Color color;
		AttributedString label;

		private final Color labelColor = Color.black;

		public Marker(int _type, int length, Color _color,
				AttributedString _label) {

			type = _type;
			label = _label;
			color = _color;
			width = length;
		}

		public void drawComponent(int x, int y, int labelLocation,
				Graphics2D graphics2d) {

			// The default font is set on every draw so labels do not inherit a font used earlier
			// in paint.
			graphics2d.setFont(Globals.defaultFont);
			switch (type) {
			case CIRCLE:
				graphics2d.setColor(color);
				graphics2d.drawOval(x, y, width, width);
				graphics2d.setColor(labelColor);
				// A circle's label sits at the bottom of its bounding box; line and arrow labels
				// sit 4 pixels below the stroke.
				graphics2d.drawString(label.getIterator(), labelLocation, y
						+ width);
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
