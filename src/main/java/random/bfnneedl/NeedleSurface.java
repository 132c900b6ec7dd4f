/*
 * Draws the drop field: a white area with NUM_SLATS + 1 horizontal slat lines, and each stored
 * needle as a unit-length segment, red for a hit and blue for a miss. addNeedle appends needles in
 * slat units to a flat list, reset empties it, and paintComponent turns them into pixels.
 * paintComponent also stores the drawable width and height in pWidth and pHeight, which the public
 * conversion methods read, so their results follow the size from the last paint and are based on
 * zero before the first one.
 */
package random.bfnneedl;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class NeedleSurface extends JPanel {
private static final Color SURFACE_COLOR = new Color(255, 255, 255);
private static final Color SLAT_DIV_COLOR = new Color(0, 0, 0);
private static final Color NEEDLE_HIT_COLOR = new Color(255, 0, 0);
private static final Color NEEDLE_MISS_COLOR = new Color(0, 0, 255);

private int pWidth;
private int pHeight;

/**
 * Flat list of four entries per needle, in the order x, y, theta, isHit; paintComponent reads them
 * back in the same order, so that grouping must be kept.
 */
private List needles;

NeedleSurface() {
setOpaque(true);
setBorder(BorderFactory.createCompoundBorder(
	BorderFactory.createEmptyBorder(5, 5, 5, 5),
	BorderFactory.createCompoundBorder(
		BorderFactory.createRaisedBevelBorder(),
		BorderFactory.createLoweredBevelBorder()
	)
));
needles = new LinkedList();
}

void addNeedle(double x, double y, double theta, boolean isHit) {
needles.add(new Double(x));
needles.add(new Double(y));
needles.add(new Double(theta));
needles.add(new Boolean(isHit));
}

public
void paintComponent(Graphics oldG) {
super.paintComponent(oldG);  // paints background -before- image

Graphics2D g = (Graphics2D)oldG;
Color saveC = g.getColor();
AffineTransform saveT = g.getTransform();

// Draw inside the border insets.
g.translate(getInsets().left, getInsets().top);
pWidth = getWidth() - getInsets().left - getInsets().right;
pHeight = getHeight() - getInsets().top - getInsets().bottom;

Rectangle2D surfaceBackgroundRectangle =
	new Rectangle2D.Double(0D, 0D, pWidth, pHeight);
g.setColor(SURFACE_COLOR);
g.fill(surfaceBackgroundRectangle);

g.setColor(SLAT_DIV_COLOR);
// One line at each integer y from 0 to NUM_SLATS, eight in all for seven slats, with y = NUM_SLATS
// at the top.
for (int slatDiv = 0; slatDiv <= BfnNeedl.NUM_SLATS; ++slatDiv) {
	int py = yConvertToP(slatDiv);
	g.draw(new Line2D.Float(pWidth - 1, py, 0F, py));
}

// Note: needles holds x, y, theta & isHit per needle, x in [0, 1).
// x is scaled to the surface width in slat units, keeping half a slat at each side.
ListIterator needleItr = needles.listIterator();
while (needleItr.hasNext()) {
	double x = ((Double)needleItr.next()).doubleValue();

	// For a square area the width is seven slat units, so x = 0 maps to 0.5 and x close to 1 maps
	// close to 6.5, which keeps a whole horizontal needle inside.
	x = .5D + x * ((double)(BfnNeedl.NUM_SLATS * pWidth) / pHeight - 1D);

	double y = ((Double)needleItr.next()).doubleValue();
	double theta = ((Double)needleItr.next()).doubleValue();
	boolean isHit = ((Boolean)needleItr.next()).booleanValue();
	if (isHit) g.setColor(NEEDLE_HIT_COLOR);
	else g.setColor(NEEDLE_MISS_COLOR);
	// The segment runs half a unit on either side of the centre along angle theta.
	g.draw(new Line2D.Double(
		xConvertToPD(x - .5D * Math.cos(theta)),
		yConvertToPD(y - .5D * Math.sin(theta)),
		xConvertToPD(x + .5D * Math.cos(theta)),
		yConvertToPD(y + .5D * Math.sin(theta))
	));
}

g.setTransform(saveT);
g.setColor(saveC);
}

void reset() {
needles.clear();
repaint();
}

public
double xConvertToPD(double xVal) {
// One slat unit becomes about pHeight/NUM_SLATS pixels across, matching the vertical scale of
// yConvertToPD, so needles keep their length at every angle.
return 0.5D + (pWidth - 1) * (xVal * pHeight / (BfnNeedl.NUM_SLATS * pWidth));
}

public
int yConvertToP(double yVal) {
// Maps y = NUM_SLATS to row 0 and y = 0 to row pHeight - 1, rounding down so slat lines land on
// whole rows; for pHeight = 281 and y = 3.5 it gives floor(0.5 + 140) = 140.
return (int)Math.round(Math.floor(0.5D + (pHeight - 1) * (((double)BfnNeedl.NUM_SLATS - yVal) / (double)BfnNeedl.NUM_SLATS)));
}

public
double yConvertToPD(double yVal) {
// Same mapping as yConvertToP but without rounding, used for needle end points.
return 0.5D + (pHeight - 1) * ((double)BfnNeedl.NUM_SLATS - yVal) / (double)BfnNeedl.NUM_SLATS;
}
}
