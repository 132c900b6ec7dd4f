/*
 * Turns mouse presses on a panel into a new starting point for the parent BFGS window. It restarts
 * the parent, maps the screen point through the parent's contourPanel to Cartesian coordinates,
 * logs both points, and hands the result to setInitialVector.
 */
package optimization.BFGS;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener {
	
	private BFGS parent;
	private Point screenPoint;
	private Point2D.Double cartesianPoint;
	
	public PanelMouseListener(BFGS parentClass) {
		super();
		
		parent = parentClass;
	}

	public void mousePressed(MouseEvent mouseEvent) {
		// Restarting happens before the new start point is set, so the point is passed to a
		// freshly restarted parent.
		parent.restart();
		screenPoint = mouseEvent.getPoint();
		cartesianPoint = parent.contourPanel.screenToCartesianPoint(screenPoint);
		System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);
		parent.setInitialVector(cartesianPoint);
	}
	
	public void mouseEntered(MouseEvent e) {
		// The cursor is set on the parent, not on the component that fired the event.
		parent.setCursor(Globals.crossHairCursor);
	}
	
	public void mouseExited(MouseEvent e) {
		parent.setCursor(Globals.defaultCursor);
	}
	
	/* unused */
	public void mouseMoved(MouseEvent mouseEvent) { }
	public void mouseClicked(MouseEvent mouseEvent) { }
	public void mouseDragged(MouseEvent mouseEvent) { }
	public void mouseReleased(MouseEvent mouseEvent) { }
}
