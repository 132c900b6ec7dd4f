/*
 * Chooses the not-a-knot spline, clicks four points on the plot, and applies. It then compares the
 * stored piecewise cubic with the Lagrange cubic through the same four points, which are converted
 * from pixels to plot coordinates.
 */
package interpolation.pcwcubic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PcwCubicTest {

    /**
     * Collects, depth-first, every component of the given type under c into found.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    @Test
    void notAKnotSplineThroughFourClickedPointsIsOneCubic() throws Exception {
        PcwCubic p = Open.module("7 8", PcwCubic.class);
        // The pixel x values strictly increase, so the converted x values are distinct and the
        // Lagrange denominators below are never zero.
        int[][] clicks = {{60, 300}, {120, 150}, {200, 250}, {300, 100}};
        double[][] xy = new double[4][2];
        PiecewiseCubic cubic = Open.onEdt(() -> {
            List<AbstractButton> buttons = all(p, AbstractButton.class, new ArrayList<>());
            buttons.stream().filter(b -> "Not-a-knot".equals(b.getText())).findFirst().get().doClick();
            GraphicsField gf = all(p, GraphicsField.class, new ArrayList<>()).get(0);
            gf.setSize(350, 350);
            // The clicks and the pixel conversions follow a paint at the fixed 350 by 350 size.
            gf.paint(new BufferedImage(350, 350, BufferedImage.TYPE_INT_RGB).getGraphics());
            buttons.stream().filter(b -> "Choose Points".equals(b.getText())).findFirst().get().doClick();
            for (int i = 0; i < 4; i++) {
                gf.getMouseListeners()[0].mouseClicked(new MouseEvent(gf, MouseEvent.MOUSE_CLICKED, 0, 0,
                        clicks[i][0], clicks[i][1], 1, false));
                // Subtracting the plot's left and top offsets before conversion gives the
                // coordinates of the clicked point in plot units.
                xy[i][0] = gf.xConvertToR(clicks[i][0] - gf.getPlotLeft());
                xy[i][1] = gf.yConvertToR(clicks[i][1] - gf.getPlotTop());
            }
            buttons.stream().filter(b -> "Apply".equals(b.getText())).findFirst().get().doClick();
            // cubic is private to GraphicsField and is read after Apply by reflection.
            Field f = GraphicsField.class.getDeclaredField("cubic");
            f.setAccessible(true);
            return (PiecewiseCubic) f.get(gf);
        });
        // not-a-knot at both inner points of four: the three pieces are the cubic through all four
        for (double x = xy[0][0]; x <= xy[3][0]; x += 0.25) {
            // Each term is y_j times the product of (x - x_k)/(x_j - x_k) for k != j; at x = x_0
            // the j = 0 term is y_0 and every other term has a zero factor.
            double lagrange = 0;
            for (int j = 0; j < 4; j++) {
                double term = xy[j][1];
                for (int k = 0; k < 4; k++)
                    if (k != j) term *= (x - xy[k][0]) / (xy[j][0] - xy[k][0]);
                lagrange += term;
            }
            assertEquals(lagrange, cubic.eval(x), 1e-9);
        }
    }
}
