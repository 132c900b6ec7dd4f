/*
 * Types the quartic f = x^4 - 14x^3 + 60x^2 - 70x and runs Newton's method from 0, 6 and 3 in
 * turn. It records x, f' and f'' where each run ends. Newton's method seeks f' = 0, not a minimum.
 * So the start at 3 settles on the local maximum, where f'' < 0, while the outer starts reach the
 * two minima.
 */
package optimization.Newton_Opt1D;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;

class Newton_Opt1DTest {

    @Test
    void typedFunctionReachesTheStationaryPointNearEachStart() throws Exception {
        Newton_Opt1D module = Open.module("6 1", Newton_Opt1D.class);
        double[][] reached = new double[3][];
        Open.onEdt(() -> {
            Press.fields(module.standardPanel).get(0).setText("x^4 - 14*x^3 + 60*x^2 - 70*x");
            Press.fields(module.standardPanel).get(2).setText("7");
            double[] starts = {0, 6, 3};
            for (int i = 0; i < starts.length; i++) {
                Press.fields(module.inputPanel).get(0).setText("" + starts[i]);
                Press.button(module.buttonPanel, "Refresh");
                for (int press = 0; press < 60; press++) // NEXT, 3 presses an iteration
                    module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
                reached[i] = new double[] {module.xyPoint.x, module.fpx, module.fppx};
            }
        });
        assertEquals(0.7809, reached[0][0], 1e-4);  // minima, f'' > 0
        assertEquals(5.9572, reached[1][0], 1e-4);
        assertEquals(3.7619, reached[2][0], 1e-4);  // the maximum between them
        assertEquals(0, reached[2][1], 1e-6);
        assertTrue(reached[2][2] < 0, "f'' = " + reached[2][2]);
        assertTrue(reached[0][2] > 0 && reached[1][2] > 0);
    }
}
