/*
 * Runs twelve SQP iterations on the second example, at four NEXT presses each. It expects the
 * point to match the least-surface cylinder of volume 1000 to 1e-6, and the iterates table to hold
 * one row for each iterate 0 to 12.
 */
package optimization.SQP_ConstrainedOptimization;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;

class SQP_ConstrainedOptimizationTest {

    @Test
    void example2StepsToTheLeastSurfaceForItsVolume() throws Exception {
        SQP_ConstrainedOptimization sqp = Open.module("6 13", SQP_ConstrainedOptimization.class);
        Open.onEdt(() -> {
            sqp.buttonPanel.setExample2(); // min 2 pi x (x + y) with pi x^2 y = 1000, from (12, 24)
            for (int press = 0; press < 4 * 12; press++) // NEXT: 4 presses an iteration
                sqp.stepsPanel.mousePressed(new MouseEvent(sqp.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        });
        // pi r^2 h = 1000 with h = 2r gives r^3 = 500/pi.
        double r = Math.cbrt(500 / Math.PI);
        assertEquals(r, sqp.xyPoint.x, 1e-6);
        assertEquals(2 * r, sqp.xyPoint.y, 1e-6);
        assertEquals(13, sqp.iterates.getRowCount()); // iterates 0..12
        assertEquals("12", sqp.iterates.getValueAt(12, 0).toString());
    }
}
