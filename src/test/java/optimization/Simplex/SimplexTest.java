package optimization.Simplex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class SimplexTest {

    @Test
    void exampleStepsToTheOptimalVertex() throws Exception {
        Simplex s = Open.module("6 9", Simplex.class);
        Open.onEdt(() -> {
            s.buttonPanel.setExample(); // min -8x - 11y, 5x + 4y <= 40, x - 3y >= -12, x, y >= 0
            for (int press = 0; press < 9; press++) // NEXT: phase one, then calc / output pairs
                s.stepsPanel.mousePressed(new MouseEvent(s.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        });
        assertEquals(72.0 / 19, s.xyPoint.x, 1e-9);
        assertEquals(100.0 / 19, s.xyPoint.y, 1e-9);
        assertEquals(-1676.0 / 19, s.table[Simplex.m][Simplex.n], 1e-9); // f at the optimum
    }

    @Test
    void phaseOneFindsAFeasibleStartWhenTheOriginIsCutOff() throws Exception {
        Simplex s = Open.module("6 9", Simplex.class);
        Open.onEdt(() -> {
            s.buttonPanel.setExample();
            s.setConstraints(new double[][] {{1, 0}, {0, 1}, {4, 3}, {1, -5}}, new double[] {0, 0, 5, 3}); // 4x + 3y >= 5, x - 5y >= 3
            s.startDemo();
            s.stepsPanel.mousePressed(new MouseEvent(s.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)); // phase one
        });
        double x = s.xyPoint.x, y = s.xyPoint.y;
        assertTrue(x >= 0 && y >= 0 && 4 * x + 3 * y >= 5 - 1e-9 && x - 5 * y >= 3 - 1e-9, x + " " + y);
    }

    @Test
    void phaseOneStopsWhenNoPointIsFeasible() throws Exception {
        Simplex s = Open.module("6 9", Simplex.class);
        Open.onEdt(() -> {
            s.buttonPanel.setExample();
            s.setConstraints(new double[][] {{1, 0}, {0, 1}, {-1, -1}, {1, 1}}, new double[] {0, 0, -2, 5}); // x + y <= 2, x + y >= 5
            s.startDemo();
            s.stepsPanel.mousePressed(new MouseEvent(s.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)); // phase one
        });
        assertEquals(1, s.stepsPanel.stepNumber); // phase one ran to its end
        Open.onEdt(() -> {
            s.setConstraints(new double[][] {{1, 0}, {0, 1}, {1, 1}, {-1, -1}}, new double[] {0, 0, 5, -2}); // the same two, swapped
            s.startDemo();
            for (int press = 0; press < 3; press++) // phase one, then calc / output
                s.stepsPanel.mousePressed(new MouseEvent(s.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        });
        assertEquals(0.0, s.xyPoint.x); // no step moves the point, as there is nowhere to go
        assertEquals(0.0, s.xyPoint.y);
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        Simplex module = Open.module("6 9", Simplex.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            module.buttonPanel.setExample();
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 3; press++) // NEXT: phase one, then calc / output
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
