/*
 * Fits a line to points entered by clicking the data-fit graph, then clears and fits again with
 * one point moved. It checks the coefficients and residual, which are read from private fields
 * through Peek.
 */
package least_square.datafit;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import interpolation.nwtnntrp.GraphicsField;
import main_page.Open;
import main_page.Peek;

class DataFitTest {

    @Test
    void clickedPointsOnALineAreFittedByItAndAPointOffTheLineLeavesAResidual() throws Exception {
        DataFit fit = Open.module("3 0", DataFit.class);
        GraphicsField gf = Peek.field(fit, "gf");
        Open.onEdt(() -> { Peek.paint(gf); });
        click(fit, gf, new double[][] {{0, 1}, {1, 3}, {2, 5}, {3, 7}});
        Matrix c = Peek.field(fit, "coefficients");
        // The points (0, 1) to (3, 7) lie on y = 1 + 2t, so the coefficients are 1 and 2 and
        // nothing is left over.
        assertEquals(1, c.get(0, 0), 1e-12);
        assertEquals(2, c.get(1, 0), 1e-12);
        assertEquals(0, (double) Peek.field(fit, "residual"), 1e-12);

        JButton clear = Peek.field(fit, "clearButton");
        Open.onEdt(() -> clear.doClick());
        click(fit, gf, new double[][] {{0, 1}, {1, 3}, {2, 5}, {3, 5}});
        // Moving the last point to (3, 5) gives the fit 1.4 + 1.4t, with residuals -0.4, 0.2, 0.8
        // and -0.6 and a residual norm of √1.2.
        assertEquals(Math.sqrt(1.2), (double) Peek.field(fit, "residual"), 1e-12);
    }

    // Clicks each point (t, y) at its pixel in the graph, then Fit.
    static void click(DataFit fit, GraphicsField gf, double[][] points) throws Exception {
        double left = gf.getInsets().left + (double) Peek.field(gf, "leftWidth");
        double top = gf.getInsets().top + (double) Peek.field(gf, "topHeight");
        double width = Peek.field(gf, "xDrawRange"), height = Peek.field(gf, "yDrawRange");
        Open.onEdt(() -> {
            for (double[] p : points) {
                // The graph spans t from -1 to 5 across its width, so t = 0 lands a sixth of the
                // way in. It spans y from -1 to 9 up its height, counted from the bottom edge.
                int x = (int) Math.round(left + (p[0] + 1) / 6 * width);
                int y = (int) Math.round(top + height + 1 - (p[1] + 1) / 10 * height);
                MouseEvent e = new MouseEvent(gf, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false);
                for (MouseListener l : gf.getMouseListeners()) l.mouseClicked(e);
            }
            ((JButton) Peek.field(fit, "fitButton")).doClick();
            return null;
        });
    }
}
