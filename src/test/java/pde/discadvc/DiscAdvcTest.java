package pde.discadvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pde.Find.button;
import static pde.Find.field;

import org.junit.jupiter.api.Test;

import alledex.JPartSlider;
import main_page.Open;

class DiscAdvcTest {

    @Test
    void upwindAtCourantNumberOneShiftsTheInitialConditionExactly() throws Exception {
        DiscAdvc advc = Open.module("10 3", DiscAdvc.class);
        // c = 1 and the default One-Sided backward explicit scheme; dt = dx = 0.2 makes it exact
        JPartSlider dT = (JPartSlider) field(advc, "dTSlider");
        // Only dt is changed; with c = 1 it must equal dx = 0.2 for the shift to be exact.
        Open.onEdt(() -> dT.setSelectedLength(0.2));
        Open.onEdt(() -> {
            button(advc, "Start").doClick();
            button(advc, "Stop").doClick();
        });
        double[][] u = (double[][]) field(advc, "pointVals3D");
        // 1 / 0.2 = 5 steps plus the initial row, so row 5 is t = 1.
        assertEquals(6, u.length);
        // at t = 1 the tent 1 - |x| has moved right by 1: x = -3 + 0.2 i
        for (int i = 0; i < u[5].length; i++)
            assertEquals(Math.max(0, 1 - Math.abs(-3 + 0.2 * i - 1)), u[5][i], 1e-9);
    }
}
