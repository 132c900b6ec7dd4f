/*
 * Places two vectors by pressing on the Gram-Schmidt plot and presses four rows of the steps
 * panel. It then checks the clicked coordinates, and that q1 and q2 come out of unit length and
 * orthogonal to each other, with q2 close to (0, 1).
 */
package least_square.GramSchmidt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;

class GramSchmidtTest {

    @Test
    void twoClickedVectorsAreOrthonormalized() throws Exception {
        GramSchmidt gs = Open.module("3 1", GramSchmidt.class);
        Open.onEdt(() -> {
            // The 350 x 350 plot shows -1.5..1.5 both ways: these clicks are about (1, 0) and (0.5, 1).
            java.awt.Component plot = gs.standardPanel.plotPanel;
            // With 3 units over 350 pixels, x = 292 maps to -1.5 + 292 * 3 / 350 ≈ 1.003, and y =
            // 175 maps to 1.5 - 1.5 = 0.
            gs.panelMouseListener.mousePressed(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, 0, 292, 175, 1, false));
            gs.panelMouseListener.mousePressed(new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, 0, 233, 58, 1, false));
            // The rows are pressed at y = 30, 50, 70 and 90.
            for (int step = 1; step <= 4; step++)
                gs.stepsPanel.mousePressed(new MouseEvent(gs.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * step + 10, 1, false));
        });
        assertEquals(1.0, gs.a1.x, 0.01);
        assertEquals(0.5, gs.a2.x, 0.01);
        assertEquals(1.0, gs.a2.y, 0.01);
        assertEquals(1, gs.q1.x * gs.q1.x + gs.q1.y * gs.q1.y, 1e-12);
        assertEquals(1, gs.q2.x * gs.q2.x + gs.q2.y * gs.q2.y, 1e-12);
        assertEquals(0, gs.q1.x * gs.q2.x + gs.q1.y * gs.q2.y, 1e-12);
        assertEquals(0, gs.q2.x, 0.01);
        assertEquals(1, gs.q2.y, 1e-3);
        // The >> NEXT >> row is drawn at baseline 140, so the panel must be taller than that.
        assertTrue(gs.stepsPanel.getPreferredSize().height > 140);
    }
}
