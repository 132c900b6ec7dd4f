/*
 * Samples darts in the Monte Carlo circle module, then types a count that is not a number. It
 * checks the estimate, the label, the refusal message, and that another menu code opens the same
 * class.
 */
package integration.mntcirc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class MntCircTest {

    @Test
    void dartsEstimatePiAndABadCountIsRefused() throws Exception {
        MntCirc mc = Open.module("8 5", MntCirc.class);
        Open.onEdt(() -> {
            mc.samplesField.setText("100000");
            mc.sampleButton.doClick();
            mc.samplesField.setText("ten");
            mc.sampleButton.doClick();
        });
        // The count is read after both clicks, so the refused "ten" left the earlier 100000
        // samples in place.
        assertEquals(100000, mc.getSampler().getNumSamples());
        // With 100000 samples the estimate must lie within 0.03 of pi.
        assertEquals(Math.PI, mc.getSampler().getIntegralEstimate(), 0.03);
        assertTrue(mc.estimateLabel.getText().startsWith("Estimate: 3.1"));
        assertTrue(mc.messageLabel.getText().contains("from 1 to"));
        assertSame(MntCirc.class, Open.module("12 5", MntCirc.class).getClass());
    }
}
