package optimization.SQP_ConstrainedOptimization;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns a press on the contour panel into a new starting point, and starts the steps again from it.
 */
public class PanelMouseListener extends MouseAdapter {
	private SQP_ConstrainedOptimization parent;

	public PanelMouseListener(SQP_ConstrainedOptimization parentClass) {
		parent = parentClass;
	}

	public void mousePressed(MouseEvent mouseEvent) {
		if (parent.xyPoint == null)	// nothing to optimize yet
			return;
		// Clears the steps and the table, so the table starts again at k = 0 from the clicked
		// point.
		parent.restart();
		// From a pixel position to plot coordinates.
		parent.setInitialVector(parent.contourPanel.screenToCartesianPoint(mouseEvent.getPoint()));
		parent.startDemo();
	}

	public void mouseEntered(MouseEvent e) {
		parent.setCursor(Globals.crossHairCursor);
	}

	public void mouseExited(MouseEvent e) {
		parent.setCursor(Globals.defaultCursor);
	}
}
