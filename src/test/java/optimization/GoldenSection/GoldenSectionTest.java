/*
 * Drives the GoldenSection module on the event thread by sending presses to its steps panel. One
 * test runs the example until the bracket [a, b] is narrow and holds the true minimum. Another
 * types a function and an interval into a fresh module and checks the first probe after Refresh.
 * The last checks that one iteration notifies the output table's model.
 */
package optimization.GoldenSection;

import static org.junit.jupiter.api.Assertions.*;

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

class GoldenSectionTest {

    @Test
    void exampleIntervalNarrowsToTheMinimum() throws Exception {
        GoldenSection gs = Open.module("6 0", GoldenSection.class);
        Open.onEdt(() -> {
            gs.buttonPanel.setExample(); // 0.5 - x exp(-x^2) on [0, 2]
            // Sixty presses make fifteen iterations; the bracket shrinks by about 0.618 each time,
            // so a width of 2 drops to about 2 * 0.618^15, or 0.0015.
            for (int press = 0; press < 60; press++) // NEXT, 4 presses an iteration
                gs.stepsPanel.mousePressed(new MouseEvent(gs.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 10 + 10, 1, false));
        });
        // f' = exp(-x^2)(2x^2 - 1) is zero at x = sqrt(0.5), and there f = 0.5 - sqrt(0.5)
        // exp(-0.5).
        double xMin = Math.sqrt(0.5);
        assertTrue(gs.a < xMin && xMin < gs.b, gs.a + " " + gs.b);
        assertTrue(gs.b - gs.a < 0.01, gs.a + " " + gs.b);
        // The smaller of the two probe values must match that minimum value.
        assertEquals(0.5 - xMin * Math.exp(-0.5), Math.min(gs.xy1.y, gs.xy2.y), 1e-4);
    }

    @Test
    void refreshOnAFreshModuleStartsFromTheTypedFunctionAndInterval() throws Exception {
        GoldenSection gs = Open.module("6 0", GoldenSection.class);
        Open.onEdt(() -> {
            List<JTextField> fields = Press.fields(gs.standardPanel); // f(x), x from, to, y from, to
            fields.get(0).setText("(x - 1)^2");
            fields.get(1).setText("0");
            fields.get(2).setText("3");
            Press.button(gs.buttonPanel, "Refresh");
        });
        // With a = 0 and b = 3 the first probe is a + (1 - tau)(b - a), so this shows that Refresh
        // read the typed interval.
        double x1 = (1 - gs.tau) * 3;
        assertEquals(x1, gs.xy1.x, 1e-12);
        // The probe's y is (x1 - 1)^2, so the typed f was evaluated, not the example's.
        assertEquals((x1 - 1) * (x1 - 1), gs.xy1.y, 1e-12);
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        GoldenSection module = Open.module("6 0", GoldenSection.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            module.buttonPanel.setExample();
            // The listener is added after setExample, so only events from the iteration are
            // counted.
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 4; press++) // NEXT, one iteration
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel, MouseEvent.MOUSE_PRESSED, 0, 0, 30, 20 * 10 + 10, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
