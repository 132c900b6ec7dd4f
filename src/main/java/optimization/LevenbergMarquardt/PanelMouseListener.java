/*
 * Mouse handler for the drawing panel: a press restarts the run, converts the clicked screen point
 * to plot coordinates through the contour panel, and hands that point to the parent as the new
 * starting vector. Entering and leaving swap between cross-hair and default cursors.
 */
package optimization.LevenbergMarquardt;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

public class PanelMouseListener implements MouseListener {

  private LevenbergMarquardt parent;
  private Point screenPoint;
  private Point2D.Double cartesianPoint;
  
  public PanelMouseListener(LevenbergMarquardt parentClass) {
    parent = parentClass;
  }

  public void mousePressed(MouseEvent mouseEvent) {
    // Restarts before setting the new start, so the chosen point begins a fresh run.
    parent.restart();
    screenPoint = mouseEvent.getPoint();
    cartesianPoint = parent.contourPanel.screenToCartesianPoint(screenPoint);
    System.out.println("ScreenPoint = "+screenPoint+", CartesianPoint = "+cartesianPoint);
    parent.setInitialVector(cartesianPoint);
  }
  
  public void mouseDragged(MouseEvent mouseEvent) { }
  
  public void mouseReleased(MouseEvent mouseEvent) { }
  
  public void mouseMoved(MouseEvent mouseEvent) { }

  public void mouseClicked(MouseEvent mouseEvent) { }
  
  public void mouseEntered(MouseEvent mouseEvent) {
    parent.setCursor(Globals.crossHairCursor);
  }
  
  public void mouseExited(MouseEvent mouseEvent) {
    parent.setCursor(Globals.defaultCursor);
  }

}
