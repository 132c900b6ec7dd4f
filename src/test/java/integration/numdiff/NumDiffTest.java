/*
 * Compares the largest error that the numerical differentiation module shows with a reference
 * computed here from exact samples of sin. Without noise the error must shrink as the spacing
 * shrinks. With noise it must grow.
 */
package integration.numdiff;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class NumDiffTest {

    /** The largest error of the centered differences of exact samples of sin on [0.5, 3.5]. */
    static double largest(int n) {
        // With n points over [0.5, 3.5], h = 3 / (n - 1), so n = 31 gives h = 0.1 and n = 301
        // gives h = 0.01; only interior points are measured.
        double h = 3.0 / (n - 1), e = 0;
        for (int i = 1; i < n - 1; i++) {
            double x = 0.5 + i * h;
            e = Math.max(e, Math.abs((Math.sin(x + h) - Math.sin(x - h)) / (2 * h) - Math.cos(x)));
        }
        return e;
    }

    static double shown(NumDiff nd) {
        // Parses the number that follows the "Largest error: " prefix of the label.
        return Double.parseDouble(nd.errorLabel.getText().substring("Largest error: ".length()));
    }

    @Test
    void errorFallsWithTheSpacingUntilNoiseMakesItGrow() throws Exception {
        NumDiff nd = Open.module("8 7", NumDiff.class);
        double[] e = new double[4];
        Open.onEdt(() -> {
            e[0] = shown(nd);                       // sin, no noise, n = 31 on opening
            nd.nSlider.setValue(301);
            Find.button(nd, "Plot").doClick();
            e[1] = shown(nd);
            nd.noiseList.setSelectedItem("1e-2");   // plots n = 301 again, with noise
            e[2] = shown(nd);
            nd.nSlider.setValue(31);
            Find.button(nd, "Plot").doClick();
            e[3] = shown(nd);
        });
        assertEquals(largest(31), e[0], 0.01 * largest(31));
        assertEquals(largest(301), e[1], 0.01 * largest(301));
        // The centered error falls like h^2, so moving from h = 0.1 to 0.01 cuts it about 100
        // times, well past the factor of 50 required.
        assertTrue(e[1] < largest(31) / 50);
        // With noise, the noise divided by 2h dominates, so the n = 301 plot must show more than
        // three times the error of n = 31.
        assertTrue(e[2] > 3 * e[3]);
    }
}
