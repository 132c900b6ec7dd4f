/*
 * Drives the adaptive quadrature module through its controls: it picks an integrand, sets the
 * tolerance, takes one step, and then finishes. It checks the first pair of rule values, the final
 * sum, and how a bad tolerance is refused after completion.
 */
package integration.adaptivq;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class AdaptivQTest {

    @Test
    void subdividesUntilTheTypedToleranceIsMet() throws Exception {
        AdaptivQ aq = Open.module("8 2", AdaptivQ.class);
        Open.onEdt(() -> {
            aq.integrandBox.setSelectedIndex(0);   // 4/(1 + x^2) - 1 on [0, 1]
            aq.toleranceField.setText("1e-5");
            aq.toleranceField.postActionEvent();
            aq.stepButton.doClick();
        });
        // the first step compares the rules on the whole of [0, 1]
        assertEquals(2.2, aq.getQuadManager().getMidpointRule(), 1e-12);
        assertEquals(2.0, aq.getQuadManager().getTrapezoidRule(), 1e-12);
        Open.onEdt(() -> aq.finishButton.doClick());
        assertTrue(aq.getQuadManager().quadratureComplete());
        // 4/(1 + x^2) integrates to pi over [0, 1], so the exact value is pi - 1.
        assertEquals(Math.PI - 1, aq.getQuadManager().getRunningSum(), 1e-4);
        assertFalse(aq.stepButton.isEnabled());

        Open.onEdt(() -> {
            aq.toleranceField.setText("-1");
            aq.toleranceField.postActionEvent();
        });
        // A negative tolerance only sets the message; the quadrature already done stays complete.
        assertEquals("The tolerance must be a positive number.", aq.messageLabel.getText());
        assertTrue(aq.getQuadManager().quadratureComplete());
    }
}
