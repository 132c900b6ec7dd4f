/*
 * Drives the inverse interpolation demo through its panels: it types a function and plot range
 * into standardPanel and three starting x values into inputPanel, presses buttons by label, and
 * advances the steps with synthetic presses on stepsPanel. Assertions read module state only after
 * the block passed to Open.onEdt returns. They check the newest point in xy, a null first point
 * after bad input, or the events collected from the output table's model.
 */
package telvavex.InverseInterpolation;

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

class InverseInterpolationTest {

    @Test
    void typedFunctionAndStartingPointsReachTheRoot() throws Exception {
        InverseInterpolation module = Open.module("5 4", InverseInterpolation.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("exp(x) - 2");
            plot.get(1).setText("0");
            plot.get(2).setText("2");
            List<JTextField> x = Press.fields(module.inputPanel);
            x.get(0).setText("0");
            x.get(1).setText("1");
            x.get(2).setText("2");
            Press.button(module.buttonPanel, "Refresh");
            // 30 presses at three per iteration run ten iterations from x = 0, 1 and 2. These
            // presses land at y 20*5+10 = 110, not the 90 that the fixed-point demo uses.
            for (int press = 0; press < 30; press++) // NEXT, 3 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        // xy[2] must sit on the root ln 2 of exp(x) - 2, and its y, the function value there, must
        // be 0.
        assertEquals(Math.log(2), module.xy[2].x, 1e-9);
        assertEquals(0, module.xy[2].y, 1e-9);
    }

    @Test
    void refreshWithAMistypedRangeLeavesTheDemoStopped() throws Exception {
        InverseInterpolation module = Open.module("5 4", InverseInterpolation.class);
        Open.onEdt(() -> {
            List<JTextField> plot = Press.fields(module.standardPanel); // f, x from, x to, ...
            plot.get(0).setText("exp(x) - 2");
            // "0.." cannot be read as a number, so Refresh must stop before any point is built.
            plot.get(1).setText("0..");
            plot.get(2).setText("2");
            Press.button(module.buttonPanel, "Refresh"); // the starting points are not set yet
        });
        // Only xy[0] is checked: a null there means Refresh set up no starting point.
        assertEquals(null, module.xy[0]);
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        InverseInterpolation module = Open.module("5 4", InverseInterpolation.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example");
            // Attaching the listener after Example has loaded limits the events to those caused by
            // the three NEXT presses.
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 3; press++) // NEXT, one iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 5 + 10, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
