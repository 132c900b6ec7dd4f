/*
 * Drives the MntCurve module on the event thread. One test samples an integrand, then tries a bad
 * sample count, and checks the estimate, the kept count and both labels. The other paints a step
 * integrand and counts the separate pieces of the drawn path.
 */
package integration.mntcurve;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

import org.junit.jupiter.api.Test;

import integration.adaptivq.SelectableIntegrand;
import main_page.Open;
import main_page.Peek;

class MntCurveTest {

    @Test
    void samplesEstimateTheIntegralAndABadCountIsRefused() throws Exception {
        MntCurve mc = Open.module("8 4", MntCurve.class);
        double estimate = Open.onEdt(() -> {
            mc.integrandBox.setSelectedIndex(0);   // 4/(1 + x^2) - 1 on [0, 1]
            mc.samplesField.setText("200000");
            mc.sampleButton.doClick();
            // A count of 0 is refused, so the sampler keeps its 200000 samples and the message
            // line gives the allowed range.
            mc.samplesField.setText("0");
            mc.sampleButton.doClick();
            return mc.getSampler().getIntegralEstimate(0, 1);
        });
        // The integral of 4/(1 + x^2) over [0, 1] is pi, so the estimate should be near pi - 1,
        // about 2.14, as the label also shows.
        assertEquals(Math.PI - 1, estimate, 0.01);
        assertEquals(200000, mc.getSampler().getNumSamples());
        assertTrue(mc.messageLabel.getText().contains("from 1 to"));
        assertTrue(mc.estimateLabel.getText().startsWith("Estimate: 2.1"));
        // Opening the same key a second time still yields an MntCurve.
        assertSame(MntCurve.class, Open.module("12 4", MntCurve.class).getClass());
    }

    @Test
    void theGraphBreaksAtAJumpAfterOneLeftOfTheView() throws Exception {
        MntCurve mc = Open.module("8 4", MntCurve.class);
        // floor(x) with both of its jumps near the view [1.8, 2.4]: x = 1 lies left of it, x = 2 inside
        SelectableIntegrand floor = new SelectableIntegrand.Step() {
            public double[] getDiscontinuities() { return new double[] {1, 2}; }
        };
        int pieces = Open.onEdt(() -> {
            mc.integrandBox.addItem(floor);
            mc.integrandBox.setSelectedItem(floor);
            GraphicsField gf = Peek.field(mc, "gf");
            Peek.paint(gf);
            int moves = 0;
            // Each SEG_MOVETO starts a new piece, so this counts the unjoined parts; the jump at x
            // = 1 lies outside the view and must not add a third.
            for (PathIterator it = ((GeneralPath) Peek.field(gf, "graph")).getPathIterator(null); !it.isDone(); it.next())
                if (it.currentSegment(new double[6]) == PathIterator.SEG_MOVETO) moves++;
            return moves;
        });
        assertEquals(2, pieces); // y = 1 left of x = 2 and y = 2 right of it, not joined
    }
}
