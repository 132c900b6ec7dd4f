/*
 * Pressing the mouse on the contour panel restarts the demo and makes the pressed spot, converted
 * to Cartesian coordinates, the new starting point; entering and leaving the panel switch between
 * the cross-hair and default cursors.
 */
package optimization.Penalty_ConstrainedOptimization;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener{
	private Penalty_ConstrainedOptimization parent;
	private Point screenPoint;
	private Point2D.Double cartesianPoint;

	public PanelMouseListener(Penalty_ConstrainedOptimization parentClass){
		parent = parentClass;
	}

	public void mouseDragged(MouseEvent mouseEvent){}
	public void mouseMoved(MouseEvent mouseEvent){}
	public void mouseReleased(MouseEvent mouseEvent){}
	public void mouseClicked(MouseEvent mouseEvent){
	}
	/**
	 * The restart resets the steps and rho and replots the penalty function before the new point
	 * is set, so the point is drawn over the fresh plot.
	 */
	public void mousePressed(MouseEvent mouseEvent){
		parent.restart();
		screenPoint = mouseEvent.getPoint();
		cartesianPoint = parent.contourPanel.screenToCartesianPoint(screenPoint);
		parent.setInitialVector(cartesianPoint);
	}
	public void mouseEntered(MouseEvent e) {
		parent.setCursor(Globals.crossHairCursor);
	}
	public void mouseExited(MouseEvent e) {
		parent.setCursor(Globals.defaultCursor);
	}
}
