/*
 * Switches the Gershgorin module to 2x2 matrices, types entries into its table and reads back what
 * the plot draws. Editing the cells is enough to redraw; no button is pressed. The helper drawn
 * turns each disc into {centre, radius} and each other object into its point {x, y}, and requires
 * exactly four objects.
 */
package eigenvalues.Gershgorin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import NorreRa.GraphicsTools.GraphicsVector;
import main_page.Open;
import main_page.Peek;

class GershgorinTest {

    @Test
    void typedMatrixDrawsItsDiscsAndEigenvaluesAgainOnEachChange() throws Exception {
        Gershgorin m = Open.module("4 4", Gershgorin.class);
        JRadioButton twoByTwo = Peek.field(m.inputPanel, "matrix_2x2_RadioButton");
        Open.onEdt(() -> twoByTwo.doClick());
        JTable table = Peek.field(Peek.field(m.inputMatricesPanel, "currentMatrixPanel"), "matrixTable");
        Open.onEdt(() -> {
            table.setValueAt("4", 0, 0);
            table.setValueAt("1", 0, 1);
            table.setValueAt("2", 1, 0);
            table.setValueAt("-3", 1, 1);
        });
        // Discs as {centre, radius}, then eigenvalues as {re, im}, in drawing order.
        List<double[]> drawn = drawn(m);
        // Row 0 of [[4, 1], [2, -3]] gives centre 4 and radius |1| = 1; row 1 gives centre -3 and
        // radius |2| = 2.
        assertArrayEquals(new double[] {4, 1}, drawn.get(0));
        assertArrayEquals(new double[] {-3, 2}, drawn.get(1));
        // (1 -+ sqrt 57) / 2 = -3.275, 4.275
        double low = (1 - Math.sqrt(57)) / 2, high = (1 + Math.sqrt(57)) / 2;
        // The eigenvalues may come in either order, so only their sum, the trace 4 - 3 = 1, and
        // their gap sqrt 57 are checked.
        assertEquals(low + high, drawn.get(2)[0] + drawn.get(3)[0], 1e-12);
        assertEquals(high - low, Math.abs(drawn.get(2)[0] - drawn.get(3)[0]), 1e-12);
        Open.onEdt(() -> {
            table.setValueAt("0", 0, 0);
            table.setValueAt("-1", 1, 0);
            table.setValueAt("0", 1, 1);
        });
        drawn = drawn(m); // [[0, 1], [-1, 0]]: i and -i
        // Row 1 is now [-1, 0], so its disc has centre 0 and radius 1, and the imaginary parts of
        // the eigenvalues have modulus 1 and sum to 0.
        assertArrayEquals(new double[] {0, 1}, drawn.get(1));
        assertEquals(1, Math.abs(drawn.get(2)[1]), 1e-12);
        assertEquals(0, drawn.get(2)[1] + drawn.get(3)[1], 0);
    }

    private static List<double[]> drawn(Gershgorin m) throws Exception {
        GraphicsVector objects = Peek.field(m.plotPanel.plotPanel, "graphicsVector");
        List<double[]> drawn = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.getGraphicsObject(i);
            // Discs are read through their own fields; any other object is read by reflection
            // through a field named point, which must be a Point2D.Double.
            Point2D.Double p = o instanceof DiscGraphicsObject ? null : Peek.field(o, "point");
            drawn.add(p == null ? new double[] {((DiscGraphicsObject) o).centre, ((DiscGraphicsObject) o).radius}
                                : new double[] {p.x, p.y});
        }
        // For a 2x2 matrix the test expects two discs followed by two eigenvalue points.
        assertEquals(4, drawn.size());
        return drawn;
    }
}
