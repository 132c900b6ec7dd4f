/*
 * Puts the Cholesky module's parent in a visible frame, picks size 4, loads the example and
 * presses the steps panel until the factorization is done. L must be lower triangular, with L Lᵀ
 * equal to 4 on the diagonal and -1 elsewhere. The frame is disposed in finally, even when a check
 * fails.
 */
package garrotra.cholesky;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import main_page.Open;

class CholeskyTest {

    @Test
    void exampleOfSize4IsFactoredIntoLTimesLTranspose() throws Exception {
        Cholesky cholesky = Open.module("2 6", Cholesky.class);
        JFrame frame = Open.onEdt(() -> {
            JFrame f = new JFrame();
            // The module's parent is placed in the frame, so the steps panel is laid out and has a
            // real height for the presses below.
            f.add(cholesky.getParent());
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            Open.onEdt(() -> {
                // The size button at index 2 gives the 4×4 matrix the checks below assume.
                cholesky.inputPanel.sizeButtonMatrix[2].doClick();
                cholesky.buttonPanel.exampleButton.doClick();
                // At most 20 presses, 12 px above the panel's bottom, stopping once
                // doneCalculating is set.
                for (int press = 0; press < 20 && !cholesky.drawPanel.doneCalculating; press++) {
                    cholesky.stepsPanel.dispatchEvent(new MouseEvent(cholesky.stepsPanel,
                            MouseEvent.MOUSE_PRESSED, 0, 0, 30, cholesky.stepsPanel.getHeight() - 12, 1, false));
                }
            });
            assertTrue(cholesky.drawPanel.doneCalculating);
            assertFalse(cholesky.drawPanel.badMatrix);
            double[][] l = cholesky.drawPanel.LMatrix;
            // L[0][0] is 2, the square root of 4.
            assertEquals(2, l[0][0], 1e-12);
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    double product = 0;
                    for (int k = 0; k < 4; k++) product += l[i][k] * l[j][k];
                    // Each entry of L Lᵀ must equal the example matrix: 4 on the diagonal, -1 off
                    // it.
                    assertEquals(i == j ? 4 : -1, product, 1e-12);
                    if (j > i) assertEquals(0, l[i][j]);
                }
            }
        } finally {
            Open.onEdt(frame::dispose);
        }
    }
}
