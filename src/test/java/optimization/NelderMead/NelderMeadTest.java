/*
 * Runs the Nelder-Mead module by calling step directly with its timer stopped, so the test alone
 * drives the stages. The Rosenbrock example must bring all three vertices within 0.01 of (1, 1).
 * It must also give exactly as many info-table rows as valid rescaled points, with a lowest value
 * near 0 in the last row. The second test types a quadratic whose minimum is at (1, 2), with plot
 * bounds and a start triangle, presses Refresh, and expects the vertices to gather there.
 */
package optimization.NelderMead;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;

class NelderMeadTest {

    @Test
    void rosenbrockExampleShrinksOntoTheMinimumRowByRow() throws Exception {
        NelderMead nm = Open.module("6 5", NelderMead.class);
        Open.onEdt(() -> {
            nm.buttonPanel.setExample2(); // 100 (y - x^2)^2 + (1 - x)^2 from (-1.2,1), (-0.6,1), (-1.2,0.4)
            nm.timer.stop(); // the test takes the stages itself
            // The loop ends early once getFunctionValues reaches maxIterations, which keeps the
            // row count checked below under that cap.
            for (int stage = 0; stage < 4 * 400 && nm.getFunctionValues().size() < nm.maxIterations; stage++)
                nm.step();
        });
        int rows = nm.infoTable.getRowCount();
        assertTrue(rows > 20 && rows < nm.maxIterations, "" + rows);
        assertEquals(rows, nm.getValidRescaledPoints().size());
        for (Point2D.Double v : nm.vertices) {
            assertEquals(1, v.x, 1e-2);
            assertEquals(1, v.y, 1e-2);
        }
        // Column 1 holds the value as text, hence the cast and the parse.
        double lowest = Double.parseDouble((String) nm.infoTable.getValueAt(rows - 1, 1));
        assertEquals(0, lowest, 1e-3);
    }

    @Test
    void refreshOnAFreshModuleStartsFromTheTypedFunctionAndVectors() throws Exception {
        NelderMead nm = Open.module("6 5", NelderMead.class);
        Open.onEdt(() -> {
            String[] typed = {"(x - 1)^2 + 2*(y - 2)^2", "-1", "5", "-1", "5", "3", "3", "2", "4", "4", "4"};
            List<JTextField> fields = Press.fields(nm.contourPanel.inputPanel); // f, the plot's bounds
            fields.addAll(Press.fields(nm.inputPanel)); // x0, y0, x1, y1, x2, y2
            for (int i = 0; i < typed.length; i++)
                fields.get(i).setText(typed[i]);
            Press.button(nm.buttonPanel, "Refresh");
            nm.timer.stop();
            for (int stage = 0; stage < 4 * 400; stage++)
                nm.step();
        });
        assertTrue(nm.infoTable.getRowCount() > 5, "" + nm.infoTable.getRowCount());
        for (Point2D.Double v : nm.vertices) {
            assertEquals(1, v.x, 1e-2);
            assertEquals(2, v.y, 1e-2);
        }
    }
}
