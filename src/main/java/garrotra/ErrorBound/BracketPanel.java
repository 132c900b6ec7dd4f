/*
 * Draws a thin black bracket beside another component, using the panel's size less its insets.
 * Type 0 draws a left bracket that opens to the right, type 1 draws a right bracket that opens to
 * the left, and any other type draws nothing.
 */
package garrotra.ErrorBound;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BracketPanel extends JPanel {
  int type;

  public BracketPanel(JComponent c, int t) {
    type = t;
    // Width is capped at 10 pixels and height at the component's maximum height plus 10. For the
    // matrix table, whose maximum height is 44, that gives 54. The cap is read only once, here.
    setMaximumSize(new Dimension(10, (int)c.getMaximumSize().getHeight() + 10));
  }

  public void paintComponent(Graphics oldG) {
    super.paintComponent(oldG);

    Graphics2D g = (Graphics2D)oldG;

    // Compute width and height of component, taking insets into account
    double width = getWidth() - getInsets().left - getInsets().right;
    double height = getHeight() - getInsets().top - getInsets().bottom;

    g.setColor(Color.BLACK);
    if (type == 0) {
      g.drawLine(0, 0, 0, (int)height-1);
      g.drawLine(0, 0, (int)width, 0);
      g.drawLine(0, (int)height-1, (int)width, (int)height-1);
    }
    else if (type == 1) {
      // The vertical stroke sits at width-1 because x = width is just outside the drawable area.
      g.drawLine((int)width-1, 0, (int)width-1, (int)height-1);
      g.drawLine(0, 0, (int)width, 0);
      g.drawLine(0, (int)height-1, (int)width, (int)height-1);
    }
  }
}
