package pde.discwave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pde.Find.button;
import static pde.Find.field;

import org.junit.jupiter.api.Test;

import alledex.JPartSlider;
import main_page.Open;

class DiscWaveTest {

    @Test
    void standardSchemeAtCourantNumberOneMatchesDAlembert() throws Exception {
        DiscWave wave = Open.module("10 1", DiscWave.class);
        JPartSlider dX = (JPartSlider) field(wave, "dXSlider");
        JPartSlider dT = (JPartSlider) field(wave, "dTSlider");
        Open.onEdt(() -> { dX.setSelectedLength(0.25); dT.setSelectedLength(0.25); });
        Open.onEdt(() -> {
            button(wave, "Start").doClick();
            button(wave, "Stop").doClick();
        });
        double[][] u = (double[][]) field(wave, "pointVals3D");
        // 2.5 / 0.25 = 10 steps plus the initial row.
        assertEquals(11, u.length);
        // dx = 0.25 on [-1, 1] gives 9 points, both ends included.
        assertEquals(9, u[10].length);
        // u_t(0, x) = 0: with dt = dx the scheme is exact at the mesh points, also after the
        // reflections at x = -1 and 1
        ExactSoln soln = (ExactSoln) field(wave, "soln");
        // Row 10 is t = 2.5, so the exact solution is set to that time before sampling.
        soln.setTime(2.5);
        for (int i = 0; i < 9; i++)
            assertEquals(soln.eval(-1 + 0.25 * i), u[10][i], 1e-9);
        // after the reflections the pulse comes back inverted: u(2.5, 0) = -u(0.5, 0) = -f(0.5)
        assertEquals(-(Math.exp(-6 * 0.25) - Math.exp(-6)), u[10][4], 1e-9);
    }
}
