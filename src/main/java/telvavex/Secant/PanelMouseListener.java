package telvavex.Secant;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * Clicks on the plot pick the starting points: the first click restarts and sets x0, the second
 * sets x1 and starts the demo.
 */
public class PanelMouseListener implements MouseListener
{
	private Secant parent;
	/**
	 * false means the next press picks x0; true means it picks x1.
	 */
	private boolean firstClicked = false;
	private double firstX;

	public PanelMouseListener(Secant parentClass)
	{
		parent = parentClass;
	}

	public void mousePressed(MouseEvent mouseEvent)
	{
		Point2D.Double cartesianPoint = parent.standardPanel.screenToCartesianPoint(mouseEvent.getPoint());
		if (firstClicked)
		{
			firstClicked = false;
			// The second press does not restart, so the x0 marker from the first press stays until
			// setInitialXs replaces it.
			parent.setInitialXs(firstX, cartesianPoint.x);
			parent.startDemo();
		}
		else
		{
			parent.restart();
			firstX = cartesianPoint.x;
			// x0 is marked at once so the first press shows on the plot before x1 is chosen.
			parent.addGraphicsPoint(firstX, 0, parent.xColor, parent.X0_POINT_NAME, "x0");
			firstClicked = true;
			parent.repaintAll();
		}
	}

	public void mouseEntered(MouseEvent e) { parent.setCursor(Globals.crossHairCursor); }
	public void mouseExited(MouseEvent e)  { parent.setCursor(Globals.defaultCursor); }
	public void mouseClicked(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
