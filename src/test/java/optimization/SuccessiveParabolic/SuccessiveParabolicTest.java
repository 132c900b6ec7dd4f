/*
 * Types the quartic x^4 - 14x^3 + 60x^2 - 70x on [0, 7] with start points 0, 0.6 and 1.2, then
 * presses Refresh. It runs twenty parabola fits and expects the newest point to reach the local
 * minimum near x = 0.7809, f = -24.3696.
 */
package optimization.SuccessiveParabolic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;

class SuccessiveParabolicTest {

    @Test
    void typedFunctionAndStartPointsReachTheMinimum() throws Exception {
        SuccessiveParabolic module = Open.module("6 2", SuccessiveParabolic.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("x^4 - 14*x^3 + 60*x^2 - 70*x");
            plot.get(1).setText("0");
            plot.get(2).setText("7");
            List<JTextField> x = Press.fields(module.inputPanel);
            x.get(0).setText("0");
            x.get(1).setText("0.6");
            x.get(2).setText("1.2");
            Press.button(module.buttonPanel, "Refresh");
            for (int press = 0; press < 3 * 20; press++) // NEXT, 3 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        assertEquals(0.7809, module.xy[2].x, 1e-4); // c, the newest point
        assertEquals(-24.3696, module.xy[2].y, 1e-4);
    }
}
