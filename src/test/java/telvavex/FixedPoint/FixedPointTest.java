/*
 * Drives the fixed-point demo the way a user would: it types into the text fields of standardPanel
 * and inputPanel, presses buttonPanel buttons by their label, and sends synthetic mouse presses to
 * stepsPanel to advance the steps. Each test does all of this inside the block passed to
 * Open.onEdt. Only after that block returns does it check module state: iterationCounter, xyPoint,
 * or the table model events from the output table that Peek.field reaches.
 */
package telvavex.FixedPoint;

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

class FixedPointTest {

    @Test
    void typedFunctionIteratesToItsFixedPoint() throws Exception {
        FixedPoint module = Open.module("5 1", FixedPoint.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // g, x from, x to, ...
            plot.get(0).setText("cos(x)");
            plot.get(1).setText("0");
            plot.get(2).setText("1.5");
            Press.fields(module.inputPanel).get(0).setText("1");
            Press.button(module.buttonPanel, "Refresh");
            // 140 presses at two per iteration make exactly 70 iterations, which the next
            // assertion checks. Each press lands at x 30, y 20*4+10 = 90.
            for (int press = 0; press < 2 * 70; press++) // NEXT, 2 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 4 + 10, 1, false));
        });
        assertEquals(70, module.stepsPanel.iterationCounter);
        // The 1e-10 tolerance relies on those 70 iterations, which start from x0 = 1 and stay
        // inside the plotted range 0 to 1.5.
        assertEquals(0.7390851332151607, module.xyPoint.x, 1e-10); // cos(x) = x
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        FixedPoint module = Open.module("5 1", FixedPoint.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example 1");
            // The listener is attached only after Example 1 has loaded. So the list holds only the
            // table changes made by the two NEXT presses, not those made by loading the example.
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 2; press++) // NEXT, one iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 4 + 10, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }

    @Test
    void nextAfterResetAllAndAMistypedRangeLeavesTheDemoStopped() throws Exception {
        FixedPoint module = Open.module("5 1", FixedPoint.class);
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example 1");
            Press.button(module.buttonPanel, "Reset All");
            List<JTextField> plot = Press.fields(module.standardPanel); // g, x from, x to, ...
            plot.get(0).setText("cos(x)");
            // "0.." cannot be read as a number. With x0 emptied by Reset All, neither Refresh nor
            // the following NEXT press may start an iteration.
            plot.get(1).setText("0..");
            plot.get(2).setText("1.5");
            Press.button(module.buttonPanel, "Refresh"); // x0 is not set yet
            module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 4 + 10, 1, false));
        });
        // A null xyPoint shows that the press placed no point, even though Example 1 had run
        // before the reset.
        assertNull(module.xyPoint);
    }
}
