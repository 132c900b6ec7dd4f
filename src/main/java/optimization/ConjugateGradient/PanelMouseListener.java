package optimization.ConjugateGradient;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * This is a listener for all mouse events in the contourPanel.
 * This listner looks for mouse pressed events to set a starting point for the
 * conjugate gradient algorithm.
 */

public class PanelMouseListener implements MouseListener {
  private ConjugateGradient parent;
  private Point screenPoint;
  private Point2D.Double cartesianPoint;

  public PanelMouseListener(ConjugateGradient parentClass) {
    parent = parentClass;
  }

  public void mouseClicked(MouseEvent e) {}
  /**
   * restart runs first so any earlier run is cleared before the pressed point becomes the new
   * initial vector.
   */
  public void mousePressed(MouseEvent e) {
    parent.restart();
    screenPoint = e.getPoint();
    cartesianPoint =
          parent.contourPanel.screenToCartesianPoint(screenPoint);
    System.out.println("ScreenPoint = " + screenPoint + ", " + "CartesianPoint = " + cartesianPoint);
    parent.setInitialVector(cartesianPoint);
  }
  public void mouseReleased(MouseEvent e){}
  public void mouseEntered(MouseEvent e) {
    // The crosshair cursor is shown only while the pointer is over the panel.
    parent.setCursor(Globals.crossHairCursor);
  }
  public void mouseExited(MouseEvent e) {
    parent.setCursor(Globals.defaultCursor);
  }
  public void mouseDragged(MouseEvent e) {}
  public void mouseMoved(MouseEvent e) {}

} // PanelMouseListener
