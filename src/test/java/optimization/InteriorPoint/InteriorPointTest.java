package optimization.InteriorPoint;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class InteriorPointTest {

    @Test
    void exampleIteratesStayInsideAndReachTheOptimalVertex() throws Exception {
        InteriorPoint ip = Open.module("6 11", InteriorPoint.class);
        Open.onEdt(() -> {
            ip.buttonPanel.setExample(); // min -8x - 11y, 5x + 4y <= 40, x - 3y >= -12, x, y >= 0
            for (int press = 0; press < 1 + 2 * 30; press++) { // NEXT: step then move
                ip.stepsPanel.mousePressed(new MouseEvent(ip.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
                double x = ip.xyPoint.x, y = ip.xyPoint.y;
                assertTrue(x > -1e-9 && y > -1e-9 && 5 * x + 4 * y < 40 + 1e-9 && x - 3 * y > -12 - 1e-9, x + " " + y);
            }
        });
        assertEquals(1, ip.getStepNumber());
        assertEquals(72.0 / 19, ip.xyPoint.x, 1e-4);
        assertEquals(100.0 / 19, ip.xyPoint.y, 1e-4);
    }

    @Test
    void aSecondExampleIsContouredAgain() throws Exception { // the reset of the first must not drop the plot
        InteriorPoint ip = Open.module("6 11", InteriorPoint.class);
        Open.onEdt(() -> {
            ip.buttonPanel.setExample();
            ip.buttonPanel.setExample2(); // f = -7x + y on [-5, 15]^2
        });
        assertEquals(-7 * -5 + -5, ip.contourPanel.plotCanvas.getValuesArray()[0][0].z, 1e-9);
    }

    @Test
    void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
        InteriorPoint module = Open.module("6 11", InteriorPoint.class);
        JTable table = Peek.field(module.outputPanel, "outputTable");
        List<TableModelEvent> events = new ArrayList<>();
        Open.onEdt(() -> {
            module.buttonPanel.setExample();
            table.getModel().addTableModelListener(events::add);
            for (int press = 0; press < 3; press++) // NEXT: to the loop, step, move
                module.stepsPanel.mousePressed(new MouseEvent(module.stepsPanel.nextLabel, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        });
        assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
    }
}
