/*
 * Picks the sixth scheme, Trapezoid Centered, in the Burgers module and runs it with Start then
 * Stop. It then compares the last stored time row with the exact travelling front for x from 0 to
 * 1, within 0.005.
 */
package pde.burgers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pde.Find.button;
import static pde.Find.field;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;

class BurgersTest {

    @Test
    void trapezoidCenteredFollowsTheTravellingFront() throws Exception {
        Burgers burgers = Open.module("10 5", Burgers.class);
        JComboBox<?> methods = (JComboBox<?>) field(burgers, "methodCBox");
        Open.onEdt(() -> {
            methods.setSelectedItem(methods.getItemAt(5));
            assertEquals("Trapezoid Centered", methods.getSelectedItem().toString());
            button(burgers, "Start").doClick();
            button(burgers, "Stop").doClick();
        });
        // Solution #1, v = 0.1, dx = dt = 0.125 up to t = 2: u = 1 / (1 + exp((x - t/2) / 0.2))
        double[][] u = (double[][]) field(burgers, "pointVals3D");
        // Seventeen rows: t = 0 plus sixteen steps of 0.125 up to t = 2.
        assertEquals(17, u.length);
        for (int i = 0; i <= 8; i++)
            assertEquals(1 / (1 + Math.exp((0.125 * i - 1) / 0.2)), u[16][i], 0.005);
    }
}
