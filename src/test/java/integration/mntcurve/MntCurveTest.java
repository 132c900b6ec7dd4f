package integration.mntcurve;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class MntCurveTest {

    @Test
    void samplesEstimateTheIntegralAndABadCountIsRefused() throws Exception {
        MntCurve mc = Open.module("8 4", MntCurve.class);
        double estimate = Open.onEdt(() -> {
            mc.integrandBox.setSelectedIndex(0);   // 4/(1 + x^2) - 1 on [0, 1]
            mc.samplesField.setText("200000");
            mc.sampleButton.doClick();
            mc.samplesField.setText("0");
            mc.sampleButton.doClick();
            return mc.getSampler().getIntegralEstimate(0, 1);
        });
        assertEquals(Math.PI - 1, estimate, 0.01);
        assertEquals(200000, mc.getSampler().getNumSamples());
        assertTrue(mc.messageLabel.getText().contains("from 1 to"));
        assertTrue(mc.estimateLabel.getText().startsWith("Estimate: 2.1"));
        assertSame(MntCurve.class, Open.module("12 4", MntCurve.class).getClass());
    }
}
