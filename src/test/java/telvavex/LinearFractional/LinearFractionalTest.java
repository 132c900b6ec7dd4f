/*
 * Tests the linear fractional demo by typing f, a plot range and three starting x values, pressing
 * buttons by label, and advancing the steps with mouse presses on stepsPanel. Everything runs
 * inside the block passed to Open.onEdt, and the checks come afterwards. Three presses make one
 * iteration here. The tests check the iteration count and the newest point xy2, that the output
 * table's model fires events during a step, and that xy0 stays null when the range cannot be read.
 */
package telvavex.LinearFractional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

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

class LinearFractionalTest {

    @Test
    void typedFunctionAndStartingPointsReachTheRoot() throws Exception {
        LinearFractional module = Open.module("5 5", LinearFractional.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("x^3 - 2");
            plot.get(1).setText("0");
            plot.get(2).setText("2");
            List<JTextField> x = Press.fields(module.inputPanel);
            // At 0.5, 1 and 2, x^3 - 2 is -1.875, -1 and 6, so the root cbrt(2) ≈ 1.26 lies
            // between the last two points.
            x.get(0).setText("0.5");
            x.get(1).setText("1");
            x.get(2).setText("2");
            Press.button(module.buttonPanel, "Refresh");
            // Thirty presses at three per iteration give exactly ten iterations, which
            // iterationCounter must match. The presses land at y 20*5+10 = 110.
            for (int press = 0; press < 3 * 10; press++) // NEXT, 3 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        assertEquals(10, module.stepsPanel.iterationCounter);
        // The 1e-12 tolerance is tighter than in the other demos' tests, so ten iterations must
        // pin c down almost to full double precision.
        assertEquals(Math.cbrt(2), module.xy2.x, 1e-12); // c, the newest point
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        LinearFractional module = Open.module("5 5", LinearFractional.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example");
            // Attached after Example has loaded, so only the table writes made by the three
            // presses count.
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 3; press++) // NEXT, one iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }

    @Test
    void nextAfterResetAllAndAMistypedRangeLeavesTheDemoStopped() throws Exception {
        LinearFractional module = Open.module("5 5", LinearFractional.class);
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example");
            Press.button(module.buttonPanel, "Reset All");
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("x^3 - 2");
            // "0.." cannot be read as a number. Reset All has also cleared the starting points, so
            // nothing can be computed.
            plot.get(1).setText("0..");
            plot.get(2).setText("2");
            Press.button(module.buttonPanel, "Refresh"); // the starting points are not set yet
            // One iteration's worth of presses, all of which must be refused.
            for (int press = 0; press < 3; press++) // NEXT
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        // xy0 must stay null even though Example had filled it before Reset All.
        assertNull(module.xy0);
    }
}
