/*
 * Exercises the secant demo by typing f, a plot range and the two starting points, pressing
 * buttons by label, and sending NEXT presses to stepsPanel. All of this happens inside the block
 * passed to Open.onEdt, and the assertions come after it. Four presses make one iteration. The
 * tests check the count and the point xy1 after convergence, a null xy0 after a range that cannot
 * be read, and table model events from one step.
 */
package telvavex.Secant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;
import optimization.Newton_Opt2D.Press;

class SecantTest {

    @Test
    void typedFunctionAndStartingPointsReachTheRoot() throws Exception {
        Secant module = Open.module("5 3", Secant.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("x^2 - 4*sin(x)");
            plot.get(1).setText("0");
            plot.get(2).setText("4");
            List<JTextField> x = Press.fields(module.inputPanel);
            // Starting points 1 and 3 straddle the root near 1.9338 inside the plotted range 0 to
            // 4.
            x.get(0).setText("1");
            x.get(1).setText("3");
            Press.button(module.buttonPanel, "Refresh");
            // 40 presses allow up to ten iterations. The counter must stop at 7, so the later
            // presses must not iterate. The presses land at y 20*6+10 = 130.
            for (int press = 0; press < 40; press++) // NEXT, 4 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 6 + 10, 1, false));
        });
        assertEquals(7, module.stepsPanel.iterationCounter); // 1.438, 1.725, 2.030, 1.922, 1.9332, 1.93376, 1.933754
        // The tolerance is 1e-8, looser than the Newton test's 1e-10 for the same root.
        assertEquals(1.9337537628270212, module.xy1.x, 1e-8);
        assertEquals(0, module.xy1.y, 1e-8);
    }

    @Test
    void refreshWithAMistypedRangeLeavesTheDemoStopped() throws Exception {
        Secant module = Open.module("5 3", Secant.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("x^2 - 4*sin(x)");
            // "0.." cannot be read as a number, and Refresh runs before any starting point is
            // typed.
            plot.get(1).setText("0..");
            plot.get(2).setText("4");
            Press.button(module.buttonPanel, "Refresh"); // the starting points are not set yet
        });
        // A null xy0 means Refresh built no starting point.
        assertEquals(null, module.xy0);
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        Secant module = Open.module("5 3", Secant.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example");
            // Attached after Example has loaded, so only the four presses of one iteration can
            // produce the recorded events.
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 4; press++) // NEXT, one iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 6 + 10, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
