/*
 * Picks the Noye Optimal 2-Weight scheme and runs the convection-diffusion module with Start and
 * Stop. It checks the final stored row against the exact shifted, decaying sine wave to within
 * 1e-3.
 */
package pde.convdiff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pde.Find.button;
import static pde.Find.field;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;

class ConvDiffTest {

    @Test
    void noyeOptimalSchemeFollowsTheDecayingSineWave() throws Exception {
        ConvDiff cd = Open.module("10 4", ConvDiff.class);
        JComboBox<?> methods = (JComboBox<?>) field(cd, "methodCBox");
        Open.onEdt(() -> {
            methods.setSelectedIndex(5);
            assertEquals("Noye Optimal 2-Weight", methods.getSelectedItem().toString());
            button(cd, "Start").doClick();
            button(cd, "Stop").doClick();
        });
        // u(0, x) = sin(pi x), c = 2, d = 0.4, dx = 0.2, dt = 0.025 up to t = 0.25:
        // u = sin(pi (x - c t)) exp(-d pi^2 t)
        double[][] u = (double[][]) field(cd, "pointVals3D");
        // Eleven rows: t = 0 plus ten steps of 0.025 up to t = 0.25.
        assertEquals(11, u.length);
        for (int i = 0; i <= 10; i++)
            assertEquals(Math.sin(Math.PI * (0.2 * i - 0.5)) * Math.exp(-0.1 * Math.PI * Math.PI), u[10][i], 1e-3);
    }
}
