/*
 * Selects degree 3 in the B-spline module, paints its graphics field into a 350 by 350 image, and
 * checks the degree, the first knot and the B-spline values. It also looks for a pixel drawn in
 * the first spline colour.
 */
package interpolation.bspline;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;

class BSplineTest {

    /**
     * Depth-first search for the first component of the given type, or null when there is none.
     */
    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return type.cast(k);
            if (k instanceof Container) {
                T found = find((Container) k, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void cubicSplinesOnIntegerKnots() throws Exception {
        BSpline b = Open.module("7 10", BSpline.class);
        BufferedImage img = Open.onEdt(() -> {
            find(b, JComboBox.class).setSelectedItem(Integer.valueOf(3));
            GraphicsField gf = find(b, GraphicsField.class);
            // The field is given a fixed 350 by 350 size and painted into an offscreen image of
            // the same size.
            gf.setSize(350, 350);
            BufferedImage i = new BufferedImage(350, 350, BufferedImage.TYPE_INT_RGB);
            gf.paint(i.getGraphics());
            return i;
        });
        assertEquals(3, b.getDegree());
        // knots -2..16; at the middle of a knot interval the four cubic B-splines are 1/48, 23/48, 23/48, 1/48
        assertEquals(-2, b.getBSplineSet().getKnots()[0]);
        // For uniform cubic B-splines at u = 1/2 inside an interval, (1-u)^3/6 = 1/48 and (3u^3 -
        // 6u^2 + 4)/6 = (3/8 - 3/2 + 4)/6 = 23/48; the other two follow by symmetry.
        assertArrayEquals(new double[] {1 / 48., 23 / 48., 23 / 48., 1 / 48.},
                b.getBSplineSet().evaluate(3, 5.5), 1e-12);
        // a spline is drawn in the first colour
        boolean red = false;
        // Scans columns and rows until one pixel matches the first spline colour exactly; both
        // loops stop as soon as red is true.
        for (int x = 0; x < 350 && !red; x++)
            for (int y = 0; y < 350 && !red; y++)
                red = img.getRGB(x, y) == (GraphicsField.splineColors[0].getRGB());
        assertEquals(true, red);
    }
}
