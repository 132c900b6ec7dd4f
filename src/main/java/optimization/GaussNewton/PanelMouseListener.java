/*
 * Turns presses on the Gauss-Newton contour plot into a new start point, and shows a crosshair
 * cursor while the pointer is over the plot.
 */
package optimization.GaussNewton;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A press on the contour plot restarts the run from the pressed point.
 */
public class PanelMouseListener implements MouseListener {
	private GaussNewton parent;

	public PanelMouseListener(GaussNewton parentClass) {
		parent = parentClass;
	}

	public void mousePressed(MouseEvent mouseEvent) {
		// restart clears the run first, so the pressed point becomes row 0 of the fresh table.
		parent.restart();
		parent.setInitialVector(parent.contourPanel.screenToCartesianPoint(mouseEvent.getPoint()));
	}

	public void mouseEntered(MouseEvent mouseEvent) {
		parent.setCursor(Globals.crossHairCursor);
	}

	public void mouseExited(MouseEvent mouseEvent) {
		parent.setCursor(Globals.defaultCursor);
	}

	public void mouseReleased(MouseEvent mouseEvent) {}
	public void mouseClicked(MouseEvent mouseEvent) {}
}
