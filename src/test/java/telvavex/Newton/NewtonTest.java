/*
 * Checks the Newton demo. One test loads example 1 and runs it to convergence. The other checks
 * that, after Reset All, an unreadable range stops NEXT from placing a point. Module state is read
 * only after the block passed to Open.onEdt has finished.
 */
package telvavex.Newton;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;

class NewtonTest {

    @Test
    void example1ConvergesToTheRoot() throws Exception {
        Newton newton = Open.module("5 2", Newton.class);
        Open.onEdt(() -> {
            // Calls setExample1 directly instead of pressing a labelled button.
            newton.buttonPanel.setExample1(); // x^2 - 4 sin(x) from x0 = 3
            // At four presses per iteration, 40 presses allow up to ten iterations. Because the
            // counter must end at 5, the presses after convergence must add none. Each press lands
            // at y 20*6+10 = 130.
            for (int press = 0; press < 40; press++) // NEXT, 4 presses an iteration
                newton.stepsPanel.mousePressed(new MouseEvent(newton.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 6 + 10, 1, false));
        });
        // The root of x^2 - 4 sin(x) near 1.93. xyPoint's y is f there, so it must be 0.
        assertEquals(1.9337537628270212, newton.xyPoint.x, 1e-10);
        assertEquals(0, newton.xyPoint.y, 1e-10);
        assertEquals(5, newton.stepsPanel.iterationCounter); // 3, 2.153, 1.954, 1.9338, ..., |h| < 1e-4
    }

    @Test
    void nextAfterResetAllAndAMistypedRangeLeavesTheDemoStopped() throws Exception {
        Newton newton = Open.module("5 2", Newton.class);
        Open.onEdt(() -> {
            newton.buttonPanel.setExample1();
            Press.button(newton.buttonPanel, "Reset All");
            List<JTextField> plot = Press.fields(newton.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("x^2 - 4*sin(x)");
            // "0.." cannot be read as a number, and x0 is empty after Reset All.
            plot.get(1).setText("0..");
            plot.get(2).setText("4");
            Press.button(newton.buttonPanel, "Refresh"); // x0 is not set yet
            newton.stepsPanel.mousePressed(new MouseEvent(newton.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 6 + 10, 1, false));
        });
        // No point may be placed, even though example 1 had set one before the reset.
        assertNull(newton.xyPoint);
    }
}
