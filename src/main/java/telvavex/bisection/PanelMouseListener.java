package telvavex.bisection;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * Clicks on the plot pick the starting interval: the first click restarts and sets one end, the
 * second sets the other end (the smaller x becomes a) and starts the demo.
 */
public class PanelMouseListener implements MouseListener
{
	private Bisection parent;
	/**
	 * True only between the first and second click. firstX holds the first click's x until then.
	 */
	private boolean firstClicked = false;
	private double firstX;

	public PanelMouseListener(Bisection parentClass)
	{
		parent = parentClass;
	}

	public void mousePressed(MouseEvent mouseEvent)
	{
		Point2D.Double cartesianPoint = parent.standardPanel.screenToCartesianPoint(mouseEvent.getPoint());
		if (firstClicked)
		{
			// Removes what the first click and any earlier run left on the plot.
			parent.removeAllGraphicsObjects();
			// min and max let the two clicks come in either order. Equal x values give a
			// zero-width interval.
			parent.setIntervalLeft(Math.min(firstX, cartesianPoint.x), false);
			parent.setIntervalRight(Math.max(firstX, cartesianPoint.x), false);
			firstClicked = false;
			parent.startDemo();
		}
		else
		{
			parent.restart();
			firstX = cartesianPoint.x;
			// Shown as the left end until the second click decides the order.
			parent.setIntervalLeft(firstX, false);
			firstClicked = true;
			parent.repaintAll();
		}
	}

	public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }
	public void mouseExited(MouseEvent e)  { parent.setCursor(Globals.defaultCursor); }
	public void mouseClicked(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
