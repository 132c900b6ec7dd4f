/*
 * Turns a press on the contour plot into a fresh start. The pressed screen point is converted to
 * plot coordinates and becomes the initial vector. The cursor is a crosshair while over the plot.
 */
package telvavex.Newton2D;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A press on the contour plot restarts the iteration from the point pressed.
 */
public class PanelMouseListener implements MouseListener {

	private Newton2D parent;

	public PanelMouseListener(Newton2D parentClass) {
		parent = parentClass;
	}

	public void mousePressed(MouseEvent event) {
		// No button or click count is checked, so a press with any mouse button restarts.
		parent.restart();
		parent.setInitialVector(parent.contourPanel.screenToCartesianPoint(event.getPoint()));
	}

	public void mouseEntered(MouseEvent event) { parent.setCursor(Globals.crossHairCursor); }
	public void mouseExited(MouseEvent event) { parent.setCursor(Globals.defaultCursor); }
	public void mouseClicked(MouseEvent event) {}
	public void mouseReleased(MouseEvent event) {}
}
