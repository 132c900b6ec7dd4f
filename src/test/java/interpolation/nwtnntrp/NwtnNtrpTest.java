/*
 * Clicks every blue data point in the Newton interpolation module's plot. It then checks that each
 * point is selected and that the interpolant passes through all of them. The label must also show
 * degree clicked - 1.
 */
package interpolation.nwtnntrp;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class NwtnNtrpTest {

    @Test
    void clickingEveryPointGivesThePolynomialThroughThem() throws Exception {
        NwtnNtrp n = Open.module("7 5", NwtnNtrp.class);
        GraphicsField gf = Peek.field(n, "gf");
        int clicked = Open.onEdt(() -> {
            BufferedImage img = Peek.paint(gf);
            // the unselected points are blue dots in separate columns; click the middle of each
            int count = 0;
            // Each pass groups consecutive columns that hold blue pixels, sums their coordinates,
            // and clicks the centroid once.
            for (int x = 0; x < img.getWidth(); x++) {
                int sx = 0, sy = 0, k = 0;
                for (; x < img.getWidth(); x++) {
                    int found = 0;
                    for (int y = 0; y < img.getHeight(); y++)
                        if (img.getRGB(x, y) == Color.blue.getRGB()) { sx += x; sy += y; k++; found++; }
                    // The first column without blue ends the group; the outer x++ then moves past
                    // that empty column.
                    if (found == 0) break;
                }
                // A pass that found no blue at all clicks nothing.
                if (k == 0) continue;
                MouseEvent e = new MouseEvent(gf, MouseEvent.MOUSE_CLICKED, 0, 0, sx / k, sy / k, 1, false);
                // The listeners are called directly with the event rather than having it
                // dispatched to the component.
                for (MouseListener l : gf.getMouseListeners()) l.mouseClicked(e);
                count++;
            }
            return count;
        });
        List<Point> points = Peek.field(gf, "iPoints");
        // One click per blue group must match the number of points held in the private iPoints
        // list.
        assertEquals(points.size(), clicked);
        Interpolant p = n.getInterpolant();
        for (Point q : points) {
            assertTrue(q.isSelected());
            assertEquals(q.getY(), p.eval(q.getX()), 1e-9);
        }
        // With five clicked points the label must begin with p<sub>4</sub>.
        assertTrue(((javax.swing.JLabel) Peek.field(n, "interpLabel")).getText().startsWith("<html><nobr>p<sub>" + (clicked - 1) + "</sub>"));
    }
}
