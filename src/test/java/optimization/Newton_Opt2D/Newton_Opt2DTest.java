/*
 * Drives the Newton_Opt2D module on the event thread. One test types f, the plot bounds and a
 * start point, presses Start and checks where five iterations end. The other checks that one
 * iteration notifies the output table's model.
 */
package optimization.Newton_Opt2D;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class Newton_Opt2DTest {

	@Test
	void typedFunctionAndStartReachTheMinimum() throws Exception {
		Newton_Opt2D module = Open.module("6 4", Newton_Opt2D.class);
		Open.onEdt(() -> {
			// The gradient (exp(x) - 1, 2(y - 1)) is zero only at (0, 1).
			String[] typed = {"exp(x)-x+(y-1)^2", "-2", "2", "0", "4"};	// f and the plot's bounds
			List<JTextField> contourFields = Press.fields(module.contourPanel.inputPanel);
			for (int i = 0; i < typed.length; i++)
				contourFields.get(i).setText(typed[i]);
			List<JTextField> x0 = Press.fields(module.inputPanel);
			x0.get(0).setText("1");
			x0.get(1).setText("3");
			Press.button(module.buttonPanel, "Start");
			// The Hessian is diag(exp(x), 2), and the y part is quadratic, so one Newton step
			// makes y exactly 1; this is why y has the tighter tolerance, while x needs the
			// iterations.
			Press.next(module.stepsPanel, 5 * 5);	// five iterations of steps 1..5
		});
		assertEquals(5, module.stepsPanel.iterationCounter);
		assertEquals(0, module.xyPoint.x, 1e-9);
		assertEquals(1, module.xyPoint.y, 1e-12);
	}

	@Test
	void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
		Newton_Opt2D module = Open.module("6 4", Newton_Opt2D.class);
		JTable table = Peek.field(module.outputPanel, "outputTable");
		List<TableModelEvent> events = new ArrayList<>();
		Open.onEdt(() -> {
			Press.button(module.buttonPanel, "Example 1");
			// The listener is added after Example 1 loads, so only events from the steps are
			// counted.
			table.getModel().addTableModelListener(events::add);
			Press.next(module.stepsPanel, 5);	// one iteration of steps 1..5
		});
		assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
	}
}
