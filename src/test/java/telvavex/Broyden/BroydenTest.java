/*
 * Drives the Broyden module on the event thread by sending presses to its steps panel. The first
 * press sets up the initial B, and each iteration after it takes five presses. One test types a
 * system and a start point, another checks that the point stays at the root once it has converged,
 * and the last checks that an iteration notifies the output table's model.
 */
package telvavex.Broyden;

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

class BroydenTest {

    @Test
    void typedSystemAndStartReachTheRoot() throws Exception {
        Broyden module = Open.module("5 7", Broyden.class);
        Open.onEdt(() -> {
            // The circle x^2 + y^2 = 4 meets the hyperbola xy = 1 in four points.
            String[] typed = {"x^2 + y^2 - 4", "x*y - 1", "-3", "3", "-3", "3"}; // f1, f2 and the plot's bounds
            List<JTextField> contourFields = Press.fields(module.contourPanel.inputPanel);
            for (int i = 0; i < typed.length; i++)
                contourFields.get(i).setText(typed[i]);
            List<JTextField> x0 = Press.fields(module.inputPanel);
            x0.get(0).setText("2");
            x0.get(1).setText("0.5");
            Press.button(module.buttonPanel, "Start");
            // 1 + 5*12 presses end with iterationCounter at 12.
            for (int press = 0; press < 1 + 5 * 12; press++) // NEXT: the initial B, then 5 presses an iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 8 + 10, 1, false));
        });
        assertEquals(12, module.stepsPanel.iterationCounter);
        // Putting y = 1/x into the circle gives x^4 - 4x^2 + 1 = 0, so x^2 = 2 ± sqrt(3); from (2,
        // 0.5) the larger root is the one expected.
        double r = Math.sqrt(2 + Math.sqrt(3)); // x^2 = 2 + sqrt(3), y = 1/x
        assertEquals(r, module.xyPoint.x, 1e-12);
        assertEquals(1 / r, module.xyPoint.y, 1e-12);
    }

    @Test
    void nextAfterConvergenceStaysAtTheRoot() throws Exception {
        Broyden module = Open.module("5 7", Broyden.class);
        double r = Math.sqrt(2 + Math.sqrt(3));
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example 2"); // x^2 + y^2 - 4, x*y - 1 from (2, 0)
            // Thirty iterations go well past convergence, so the later presses check that further
            // updates leave the point where it is.
            for (int press = 0; press < 1 + 5 * 30; press++) {
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 8 + 10, 1, false));
                // From k = 9 on, the point is checked after every press, not just at the end.
                if (module.stepsPanel.iterationCounter >= 9) // converged by k = 9
                    assertEquals(0, module.xyPoint.distance(r, 1 / r), 1e-12, "k = " + module.stepsPanel.iterationCounter);
            }
        });
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        Broyden module = Open.module("5 7", Broyden.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            Press.button(module.buttonPanel, "Example 2");
            // The listener is added after Example 2 loads, so only events from the steps are
            // counted.
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 1 + 5; press++) // NEXT: the initial B, then one iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 8 + 10, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
