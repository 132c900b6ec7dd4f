package eigenvalues.Gershgorin;

import java.awt.Color;
import java.awt.Graphics2D;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.PlotPanel;

/**
 * A Gershgorin disc in the complex plane: centre on the real axis and radius in the plot's units,
 * filled lightly and outlined in its colour, with a cross at the centre.
 */
class DiscGraphicsObject extends GraphicsComponent {

    final double centre, radius;
    private final Color color;

    DiscGraphicsObject(double _centre, double _radius, Color _color, String newName) {
        super(newName);
        centre = _centre;
        radius = _radius;
        color = _color;
    }

    public void draw(Graphics2D g, PlotPanel plotPanel) {
        int left = plotPanel.toScreenX(centre - radius), right = plotPanel.toScreenX(centre + radius);
        // The centre lies on the real axis, so the disc spans -radius to radius in Im. The heights
        // below assume screen y grows downward, so top is the screen y of +radius.
        int top = plotPanel.toScreenY(radius), bottom = plotPanel.toScreenY(-radius);
        int x = plotPanel.toScreenX(centre), y = plotPanel.toScreenY(0);
        // Alpha 40 of 255 keeps overlapping discs and the eigenvalue points visible through the
        // fill.
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 40));
        g.fillOval(left, top, right - left, bottom - top);
        g.setColor(color);
        g.drawOval(left, top, right - left, bottom - top);
        // A cross 8 pixels wide marks the centre a_ii.
        g.drawLine(x - 4, y - 4, x + 4, y + 4);
        g.drawLine(x - 4, y + 4, x + 4, y - 4);
    }
}
