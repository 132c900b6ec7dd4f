package garrotra.conditioning;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import javax.swing.JPanel;

/**
 * Graph of the two lines a11 x1 + a12 x2 = b1 (red) and a21 x1 + a22 x2 = b2 (blue) and, while
 * showMe is set, of their intersection (z1, z2). factor is the number of pixels per unit; the point
 * (shiftx, shifty) pixels from the origin is drawn at the centre, so Plot's zoom centres the
 * solution and calculate recentres the origin.
 */
public class GraphPanel extends JPanel {

    /**
     * Static, so it is shared by every GraphPanel.
     */
    static boolean showMe = true;

    double factor = 20;
    int shiftx, shifty;
    /**
     * A NaN or infinite value hides the intersection point.
     */
    double z1, z2;
    double a11, a12, b1, a21, a22, b2;

    public GraphPanel(int w, int h) {
        setPreferredSize(new Dimension(w, h));
        setBackground(Color.WHITE);
    }

    public void setEquation(double a11, double a12, double b1, double a21, double a22, double b2) {
        this.a11 = a11;
        this.a12 = a12;
        this.b1 = b1;
        this.a21 = a21;
        this.a22 = a22;
        this.b2 = b2;
        repaint();
    }

    /** b rounded to sigDigits significant digits, keeping zeros at the end up to that count. */
    public static BigDecimal correctScale(BigDecimal b, int sigDigits) {
        // Example: 1.5 with 3 digits becomes 1.50, and 123456 becomes 1.23E+5. Zero is left
        // unscaled.
        BigDecimal r = b.round(new MathContext(sigDigits, RoundingMode.HALF_EVEN));
        if (r.signum() != 0 && r.precision() < sigDigits)
            r = r.setScale(r.scale() + sigDigits - r.precision());
        return r;
    }

    double screenX(double x) {
        return getWidth() / 2.0 + x * factor - shiftx;
    }

    double screenY(double y) {
        // Screen y grows downward, so the graph y is subtracted.
        return getHeight() / 2.0 - y * factor + shifty;
    }

    /** The line a x1 + b x2 = c across the panel, between its two visible edges. */
    void drawLine(Graphics2D g, double a, double b, double c) {
        // The visible range in graph units. Example: width 400, factor 20 and shiftx 0 give left
        // -10 and right 10.
        double left = (shiftx - getWidth() / 2.0) / factor, right = left + getWidth() / factor;
        double bottom = (shifty - getHeight() / 2.0) / factor, top = bottom + getHeight() / factor;
        // Solves for x2 when the line is flatter and for x1 otherwise, so the divisor is the
        // larger coefficient. A line with a = b = 0 is not drawn.
        if (Math.abs(b) >= Math.abs(a) && b != 0)
            g.draw(new Line2D.Double(screenX(left), screenY((c - a * left) / b), screenX(right), screenY((c - a * right) / b)));
        else if (a != 0)
            g.draw(new Line2D.Double(screenX((c - b * bottom) / a), screenY(bottom), screenX((c - b * top) / a), screenY(top)));
    }

    public void paintComponent(Graphics oldG) {
        super.paintComponent(oldG);
        Graphics2D g = (Graphics2D) oldG;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setFont(Globals.plainFont);

        // Axes, with a tick each unit while units are at least 8 pixels apart
        g.setColor(Color.LIGHT_GRAY);
        g.draw(new Line2D.Double(0, screenY(0), getWidth(), screenY(0)));
        g.draw(new Line2D.Double(screenX(0), 0, screenX(0), getHeight()));
        if (factor >= 8)
            for (int i = (int) Math.floor((shiftx - getWidth() / 2.0) / factor); screenX(i) < getWidth(); i++)
                g.draw(new Line2D.Double(screenX(i), screenY(0) - 3, screenX(i), screenY(0) + 3));
        if (factor >= 8)
            for (int i = (int) Math.floor((shifty - getHeight() / 2.0) / factor); screenY(i) > 0; i++)
                g.draw(new Line2D.Double(screenX(0) - 3, screenY(i), screenX(0) + 3, screenY(i)));

        g.setColor(Color.RED);
        drawLine(g, a11, a12, b1);
        g.drawString(a11 + " x1 + " + a12 + " x2 = " + b1, 5, 15);
        g.setColor(Color.BLUE);
        drawLine(g, a21, a22, b2);
        g.drawString(a21 + " x1 + " + a22 + " x2 = " + b2, 5, 30);

        // A NaN or infinity in either coordinate makes the sum NaN or infinite too.
        if (showMe && !Double.isNaN(z1 + z2) && !Double.isInfinite(z1 + z2)) {
            g.setColor(Color.BLACK);
            g.fill(new Ellipse2D.Double(screenX(z1) - 4, screenY(z2) - 4, 8, 8));
            g.setFont(Globals.boldFont);
            g.drawString("(" + (float) z1 + ", " + (float) z2 + ")", (float) screenX(z1) + 6, (float) screenY(z2) - 6);
        }
    }
}
