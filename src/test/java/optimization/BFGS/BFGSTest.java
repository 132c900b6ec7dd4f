package optimization.BFGS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;
import optimization.Newton_Opt2D.Press;

class BFGSTest {

	@Test
	void exampleTwoReachesTheMinimum() throws Exception {
		BFGS module = Open.module("6 7", BFGS.class);
		Open.onEdt(() -> {
			Press.button(module.buttonPanel, "Example 2");	// x^4+x*y+(1+y)^2 from (-0.5, 0)
			Press.next(module.stepsPanel, 14 * 5);	// fourteen iterations of steps 2..6
		});
		assertEquals(14, module.stepsPanel.iterationCounter);
		// the minimum: 8x^3 - x - 2 = 0, y = -(x + 2) / 2
		assertEquals(0.6958844, module.xyPoint.x, 1e-6);
		assertEquals(-1.3479422, module.xyPoint.y, 1e-6);
	}

	@Test
	void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
		BFGS module = Open.module("6 7", BFGS.class);
		JTable table = Peek.field(module.outputPanel, "outputTable");
		List<TableModelEvent> events = new ArrayList<>();
		Open.onEdt(() -> {
			Press.button(module.buttonPanel, "Example 2");
			table.getModel().addTableModelListener(events::add);
			Press.next(module.stepsPanel, 1);	// step 2 writes f(x) and its gradient
		});
		assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
	}
}
