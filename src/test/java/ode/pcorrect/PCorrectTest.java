/*
 * Checks the predictor-corrector module on y' = y with h = 0.5. It looks at the Euler prediction
 * after the first Next, then at the corrected point after two more clicks.
 */
package ode.pcorrect;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class PCorrectTest {

    @Test
    void trapezoidRuleCorrectsTheEulerPrediction() throws Exception {
        PCorrect pc = Open.module("9 4", PCorrect.class);
        Open.onEdt(() -> {
            // y' = y, y(0) = 1; slider value 500 gives h = 0.5
            Find.all(pc, JSlider.class).get(0).setValue(500);
            Find.button(pc, ">> Next").doClick();
            // The prediction is 1 + 0.5 * 1 = 1.5.
            assertEquals(1.5, pc.getHypotheticalPoint().getY(), 1e-12);
            Find.button(pc, ">> Next").doClick();
            // The second and third clicks carry out the correction and record the point.
            Find.button(pc, ">> Next").doClick();
            // y1 = y0 + h (f(t0, y0) + f(t1, 1.5)) / 2 = 1 + 0.25 * 2.5
            Point2D p = (Point2D) pc.getPoints().get(1);
            assertEquals(0.5, p.getX(), 1e-12);
            // That is 1 + 0.25 * (1 + 1.5) = 1.625.
            assertEquals(1.625, p.getY(), 1e-12);
        });
    }
}
