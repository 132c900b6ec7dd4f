package pde.discheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pde.Find.button;
import static pde.Find.field;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;

class DiscHeatTest {

    @Test
    void eulerDampsTheSineModeByItsAmplificationFactor() throws Exception {
        DiscHeat heat = Open.module("10 0", DiscHeat.class);
        JComboBox<?> problems = (JComboBox<?>) field(heat, "probCBox");
        Open.onEdt(() -> {
            problems.setSelectedIndex(0);
            assertEquals("<html>sin(&#960;x)</html>", problems.getSelectedItem().toString());
            button(heat, "Start").doClick();
            button(heat, "Stop").doClick();
        });
        // dx = 0.125, dt = 0.005 up to t = 0.2: every Euler step multiplies sin(pi x) by
        // g = 1 - 4 r sin^2(pi dx / 2), r = dt / dx^2, while the exact factor is exp(-pi^2 dt)
        double[][] u = (double[][]) field(heat, "pointVals3D");
        // 0.2 / 0.005 = 40 steps plus the initial row.
        assertEquals(41, u.length);
        // Here r = 0.32, so g is about 0.95128 and g^40 about 0.1357.
        double g = 1 - 4 * (0.005 / (0.125 * 0.125)) * Math.pow(Math.sin(Math.PI * 0.125 / 2), 2);
        // sin(pi x) on the mesh, zero at x = 0 and 1, is an eigenvector of the scheme, so it
        // matches to rounding.
        for (int i = 0; i <= 8; i++)
            assertEquals(Math.pow(g, 40) * Math.sin(Math.PI * 0.125 * i), u[40][i], 1e-12);
        // At x = 0.5 the exact value is about 0.1389, 0.0033 away from the scheme's.
        assertEquals(Math.exp(-Math.PI * Math.PI * 0.2), u[40][4], 0.005);
    }
}
