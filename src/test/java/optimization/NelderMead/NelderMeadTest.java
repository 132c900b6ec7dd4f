package optimization.NelderMead;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

import main_page.Open;

class NelderMeadTest {

    @Test
    void rosenbrockExampleShrinksOntoTheMinimumRowByRow() throws Exception {
        NelderMead nm = Open.module("6 5", NelderMead.class);
        Open.onEdt(() -> {
            nm.buttonPanel.setExample2(); // 100 (y - x^2)^2 + (1 - x)^2 from (-1.2,1), (-0.6,1), (-1.2,0.4)
            nm.timer.stop(); // the test takes the stages itself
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
        double lowest = Double.parseDouble((String) nm.infoTable.getValueAt(rows - 1, 1));
        assertEquals(0, lowest, 1e-3);
    }
}
