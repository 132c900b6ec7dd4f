package optimization.NelderMead;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;

/**
 * This is the listener which controls mouse events for the graphical, ContourPlotPanel panel.
 *
 */
public class PanelMouseListener implements MouseListener {

    //a reference to the main applet
    private NelderMead parent;
    /**
     * screenPoint and cartesianPoint are never read or written here.
     */
    private Point screenPoint;
    private Point2D.Double cartesianPoint;

    /**
     * @param parentClass  a reference to the main applet
     */
    public PanelMouseListener(NelderMead parentClass) {
        parent = parentClass;
    }

    /**
     * This function does nothing (necessary to implement the MouseListener interface)
     */
    public void mouseClicked(MouseEvent mouseEvent) {
    }

    /**
     * @param e the MouseEvent which describes content associated with the mouseEvent
     *
     * This function called when the user moves the mouse over the panel.  The cursor is changed to a crosshair if over the main
     * graphical interface (the ContourPlotPanel).
     */
    public void mouseEntered(MouseEvent e) {

        // Sets the cursor on the whole parent, not just the panel, so mouseExited has to restore
        // it.
        parent.setCursor(Globals.crossHairCursor);

    }

    /**
     * @param e  the MouseEvent which describes content associated with the mouseEvent
     *
     * This function is called when the mouse leaves the panel.  The cursor is changed back to the default cursor.
     */
    public void mouseExited(MouseEvent e) {

        parent.setCursor(Globals.defaultCursor);

    }

    /**
     * This function does nothing (necessary to implement the MouseListener interface).
     */
    public void mousePressed(MouseEvent mouseEvent) {
    }

    /**
     * This function does nothing.
     */
    public void mouseDragged(MouseEvent mouseEvent) {
    }

    /**
     * This function does nothing.
     */
    public void mouseMoved(MouseEvent mouseEvent) {
    }

    /**
     * This function does nothing (necessary to implement the MouseListener interface).
     */
    public void mouseReleased(MouseEvent mouseEvent) {
    }

}
