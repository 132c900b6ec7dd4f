/*
 * Applies two forward-difference steps to exp(x) - 2x at x0 = 1 and checks the Richardson value.
 * The test also checks its accuracy and label, and the refusal of equal steps.
 */
package integration.richrdsn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class RichrdsnTest {

    static double f(double x) { return Math.exp(x) - 2 * x; }

    @Test
    void extrapolationImprovesTheDifferenceQuotients() throws Exception {
        Richrdsn r = Open.module("8 8", Richrdsn.class);
        Open.onEdt(() -> {
            r.pointBox.setSelectedIndex(1);   // x0 = 1
            r.stepFields[0].setText("0.1");
            r.stepFields[1].setText("0.2");
            r.applyButton.doClick();
        });
        // Forward differences err by about c*h, so 2*d1 - d2 with h = 0.1 and 0.2 cancels that
        // first-order term.
        double d1 = (f(1.1) - f(1)) / 0.1, d2 = (f(1.2) - f(1)) / 0.2;
        assertEquals(2 * d1 - d2, r.getExtrapolation(), 1e-12);
        // f'(x) = e^x - 2, so f'(1) = e - 2, about 0.718.
        double exact = Math.E - 2;
        assertTrue(Math.abs(r.getExtrapolation() - exact) < 0.1 * Math.abs(d1 - exact));
        assertTrue(r.extrapolationLabel.getText().startsWith("Extrapolated: 0.70"));

        Open.onEdt(() -> {
            r.stepFields[1].setText("0.1");
            r.applyButton.doClick();
        });
        // Equal steps are refused, and the earlier extrapolation stays unchanged.
        assertEquals("h1 and h2 must be two different positive numbers.", r.messageLabel.getText());
        assertEquals(2 * d1 - d2, r.getExtrapolation(), 1e-12);
    }
}
