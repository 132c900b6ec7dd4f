/*
 * Turns a mouse press on the parent's panel into a new starting point: it restarts the parent,
 * maps the pressed screen point to Cartesian coordinates through the parent's contour panel, and
 * passes that point to the parent as the initial vector.
 */
package optimization.Newton_Opt2D;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener {
  private Newton_Opt2D parent;
  private Point screenPoint;
  private Point2D.Double cartesianPoint;
  
  public PanelMouseListener(Newton_Opt2D parentClass) {
    parent = parentClass;
  }

  public void mousePressed(MouseEvent mouseEvent) {
    // Runs before the new initial vector is set, so the point chosen by this press is applied
    // after the restart.
    parent.restart();
    
    screenPoint = mouseEvent.getPoint();
    cartesianPoint = parent.contourPanel.screenToCartesianPoint(screenPoint);
    
    System.out.println("ScreenPoint = " + screenPoint + ", CartesianPoint = " + cartesianPoint);

    parent.setInitialVector(cartesianPoint);
  }

  public void mouseDragged(MouseEvent mouseEvent) {}

  public void mouseMoved(MouseEvent mouseEvent) {}

  public void mouseReleased(MouseEvent mouseEvent) {}

  public void mouseClicked(MouseEvent mouseEvent) {}

  /**
   * Shows the crosshair cursor while the pointer is over the component; mouseExited puts back the
   * default cursor.
   */
  public void mouseEntered(MouseEvent e) {
    parent.setCursor(Globals.crossHairCursor);
  }

  public void mouseExited(MouseEvent e) {
    parent.setCursor(Globals.defaultCursor);
  }
}
