/*
 * Records a grid point's position, drawing style, color kind and hit count, and turns hits into a
 * color. A static maxHits holds the largest count any point has reached, so each boundary point is
 * colored relative to the busiest one. resetMaxHits zeroes only that maximum and leaves each
 * point's hits unchanged. The shared legend panel paints the same gradient across its width.
 */
package random.walklplc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public class GridPoint {
	public static final byte INVISIBLE = 0;
	public static final byte ROUND_DOT = 1;
	public static final byte DIAMOND = 2;
	public static final byte SQUARE = 3;

	public static final byte BOUNDARY = 0;
	public static final byte BLACK = 1;
	public static final byte GRAY = 2;

	private static int maxHits;
	private static LegendPanel legend = new LegendPanel();

	private double x; 
	private double y; 
	private byte style; 
	private byte colorType; 
	private int hits;

	private static class LegendPanel extends JPanel {
		public void paintComponent(Graphics oldG) {
			super.paintComponent(oldG);
			Graphics2D g = (Graphics2D) oldG;
			Color saveC = g.getColor();
			AffineTransform saveT = g.getTransform();
			g.translate(getInsets().left, getInsets().top);
			int pWidth = getWidth() - getInsets().left - getInsets().right;
			int pHeight = getHeight() - getInsets().top - getInsets().bottom;
			for (int xPixel = 0; xPixel < pWidth; xPixel++) {
				// The first column maps to 0 and the last to 1, so the legend runs from blue on
				// the left to red on the right.
				g.setColor(getBoundaryColor(((double) xPixel) / (pWidth - 1)));
				g.fill(new Rectangle2D.Double(xPixel, 0, 1, pHeight));
			}
			g.setTransform(saveT);
			g.setColor(saveC);
		}
	}

	// Maps p in [0, 1] onto a blue - cyan - yellow - red gradient.
	private static Color getBoundaryColor(double p) {
		int b;
		int g;
		int r;
		if(p <= 1d/3) {
			b = 255;
			// Each third of p spans 0..255. For example, p = 1/6 gives round(-0.5 + 767.999/6) =
			// 127.
			g = (int) Math.round(-0.5 + (256*3 - 0.001) * p);
			r = 0;
		} else if(p <= 2d/3) {
			b = 255 - (int) Math.round(-0.5 + (256*3 - 0.001) * (p - 1d/3));
			g = 255;
			r = 255 - b;
		} else {
			b = 0;
			g = 255 - (int) Math.round(-0.5 + (256*3 - 0.001) * (p - 2d/3));
			r = 255;
		}
		return new Color(r, g, b);		
	}

	static JPanel getLegend() {
		return legend;
	}

	static int getMaxHits() {
		return maxHits;
	}

	static void resetMaxHits() {
		maxHits = 0;
	}

	GridPoint(double xLoc, double yLoc) {
		this(xLoc, yLoc, INVISIBLE, GRAY);
	}

	GridPoint(double xLoc, double yLoc, byte initStyle, byte initColorType) {
		x = xLoc;
		y = yLoc;
		style = initStyle;
		colorType = initColorType;
		hits = 0;
	}

	/**
	 * This raises the shared maximum too, so every later getColor call is scaled against the new
	 * top count.
	 */
	void incrementHits() {
		hits++;
		if (hits > maxHits) {
			maxHits = hits;
		}
	}

	public Color getColor() {
		switch (colorType) {
		case BOUNDARY:
			// If no point has been hit yet, this avoids dividing by zero and returns blue.
			if (maxHits == 0) {
				return getBoundaryColor(0);
			} else {
				// For example, hits 5 with maxHits 10 gives p 0.5, which is r 127, g 255, b 128.
				double p = ((double) hits) / maxHits;
				return getBoundaryColor(p);
			}
		case BLACK:
			return new Color(0, 0, 0);
		case GRAY:
			return new Color(191, 191, 191);
		default:
			return null;
		}
	}

	public int getHits() {
		return hits;
	}

	public byte getColorType() {
		return colorType;
	}

	public byte getStyle() {
		return style;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
