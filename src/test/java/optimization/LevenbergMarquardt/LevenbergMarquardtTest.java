/*
 * Drives the LevenbergMarquardt module on the event thread. Each iteration sets mu on the slider
 * between steps 4 and 6, and the test checks that six iterations reach Rosenbrock's minimum. A
 * second test checks that steps 1 to 4 notify the output table's model.
 */
package optimization.LevenbergMarquardt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;

class LevenbergMarquardtTest {

	@Test
	void muChosenOnTheSliderStepsToTheMinimum() throws Exception {
		LevenbergMarquardt module = Open.module("6 15", LevenbergMarquardt.class);
		Open.onEdt(() -> {
			Press.button(module, "Example 2");	// Rosenbrock's residuals from (-1.2, 1)
			for (int k = 0; k < 6; k++) {
				Press.next(module.stepsPanel, 4);	// steps 1..4
				// The slider is set before Done, so that iteration uses the mu it gives.
				Press.all(module, JSlider.class).get(0).setValue(-3);	// mu = 0.001
				Press.button(module.stepsPanel, "Done");
				Press.next(module.stepsPanel, 2);	// steps 6, 7
			}
		});
		// The 1e-15 tolerance asks for mu to be exactly the slider's 0.001.
		assertEquals(0.001, module.mu, 1e-15);
		assertEquals(6, module.stepsPanel.iterationCounter);
		// Rosenbrock's residuals are all zero at (1, 1), so the minimum lies there.
		assertEquals(1, module.xyPoint.x, 1e-9);
		assertEquals(1, module.xyPoint.y, 1e-9);
	}

	@Test
	void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
		LevenbergMarquardt module = Open.module("6 15", LevenbergMarquardt.class);
		JTable table = Press.all(module, JTable.class).get(0);	// the output table, the only one
		List<TableModelEvent> events = new ArrayList<>();
		Open.onEdt(() -> {
			Press.button(module, "Example 2");
			// The listener is added after the example loads, so only events from the steps are
			// counted.
			table.getModel().addTableModelListener(events::add);
			Press.next(module.stepsPanel, 4);	// steps 1..4
		});
		assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
	}
}
