package ode.bdf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

/** A Makeshift arrow that shows and hide depending on setShown() */
public class ToggleArrow extends JPanel {
    /** Simply sets the foreground color to red
      */
    public ToggleArrow() {
        super();
        setForeground(Color.red);
        // The arrow starts hidden.
        isPainted = false;
    }

    /** Paints the component on the screen
      * @param basicG The graphics used to paint the component.
      */
    public void paintComponent(Graphics basicG) {
        // Fills the background first, so a hidden arrow leaves only the plain panel.
        super.paintComponent(basicG);

        if(isPainted) {
            Graphics2D g = (Graphics2D)basicG;
            // Clip, color and stroke are restored at the end so later painting of the border or
            // children is not affected.
            Shape savedClip = g.getClip();
            Color savedColor = g.getColor();
            Stroke savedStroke = g.getStroke();

            Insets borderInsets = getInsets();
            int rightEdge = getWidth() - borderInsets.right;
            int topEdge = borderInsets.top;
            int drawHeight = getHeight() - borderInsets.top -
                                           borderInsets.bottom;
            // Clipping to the area inside the insets keeps the 3-pixel stroke off any border.
            g.setClip(borderInsets.left, borderInsets.top,
                      rightEdge - borderInsets.left, drawHeight);

            g.setStroke(new BasicStroke(3));
            g.setColor(getForeground());
            // The arrow hugs the right edge at mid height. With no insets and a 20 by 16 panel,
            // the shaft runs from x 3 to 15 at y 8, and the head lines run from (12, 4) and (12,
            // 12) to (16, 8).
            Line2D mainLine = new Line2D.Float(rightEdge - 17,
                                       drawHeight / 2.0f + topEdge,
                                       rightEdge - 5,
                                       drawHeight / 2.0f + topEdge);
            g.draw(mainLine);

            Line2D upperDiag = new Line2D.Double(rightEdge - 8,
                                                 drawHeight / 2.0f + 
                                                                 topEdge - 4, 
                                                 rightEdge - 4,
                                                 drawHeight / 2.0f + topEdge);
            g.draw(upperDiag);

            Line2D lowerDiag = new Line2D.Double(rightEdge - 8,
                                                 drawHeight / 2.0f + 
                                                                  topEdge + 4, 
                                                 rightEdge - 4,
                                                 drawHeight / 2.0f + topEdge);
            g.draw(lowerDiag);

            g.setClip(savedClip);
            g.setColor(savedColor);
            g.setStroke(savedStroke);
        }
    }

    /** Gets the preferred size
      * @return The preferred size as a Dimension.
      */
    public Dimension getPreferredSize() {
        // The default 20 by 16 inner area leaves room for the 17-pixel shaft and for the
        // half-width of the stroke around the head.
        if(isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        else {
            Insets borderInsets = getInsets();
            return new Dimension(20 +  borderInsets.left + 
                                       borderInsets.right,
                                 16 + borderInsets.top + borderInsets.bottom);
        }
    }

    /** Shows or hides the arrow, repainting only if the state changes.
      * @param shown Sets whether the arrow should be shown on the component.
      */
    public void setShown(boolean shown) {
        boolean needsRepaint = true;

        // Repaints only on a change, so repeated calls with the same value cost nothing.
        if(isPainted == shown)
            needsRepaint = false;
        isPainted = shown;
        if(needsRepaint) {
            repaint();
        }
    }

    /** true if the arrow is shown, false otherwise */
    private boolean isPainted;
}
