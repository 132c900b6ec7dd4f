package optimization.Ellipsoid;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class EllipsoidTest {

    @Test
    void exampleEllipsoidsShrinkOntoTheOptimalVertex() throws Exception {
        Ellipsoid e = Open.module("6 10", Ellipsoid.class);
        Open.onEdt(() -> {
            e.buttonPanel.setExample(); // min -8x - 11y, 5x + 4y <= 40, x - 3y >= -12, x, y >= 0
            for (int press = 0; press < 1 + 4 * 100; press++) // NEXT: 4 presses an iteration
                e.stepsPanel.mousePressed(new MouseEvent(e.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        });
        assertEquals(1, e.getStepNumber());
        assertEquals(72.0 / 19, e.xyPoint.x, 1e-3);
        assertEquals(100.0 / 19, e.xyPoint.y, 1e-3);
    }

    @Test
    void draggingTheStartCircleTellsTheTableOfTheNewP() throws Exception {
        Ellipsoid module = Open.module("6 10", Ellipsoid.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            module.buttonPanel.setExample();
            table.getModel().addTableModelListener(events::add);
            ((imagePanel) module.contourPanel).setMouseRelease(true); // the dragged start circle writes its P
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
