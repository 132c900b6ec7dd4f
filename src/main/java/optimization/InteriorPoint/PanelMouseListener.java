package optimization.InteriorPoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the contour panel: shows a crosshair while the pointer is over the plot.
 */
public class PanelMouseListener extends MouseAdapter {
  private InteriorPoint parent;

  public PanelMouseListener(InteriorPoint parentClass) {
    parent = parentClass;
  }

  /**
   * The cursor is set on parent, the InteriorPoint panel. mouseExited restores the default.
   */
  public void mouseEntered(MouseEvent e) {
    parent.setCursor(Globals.crossHairCursor);
  }

  public void mouseExited(MouseEvent e) {
    parent.setCursor(Globals.defaultCursor);
  }
}
