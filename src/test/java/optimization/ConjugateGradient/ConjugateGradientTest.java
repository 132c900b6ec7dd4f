/*
 * Drives the ConjugateGradient module on the event thread through button presses and NEXT presses
 * on its steps panel. One test loads Example 1, resets, clicks a start point on the contour canvas
 * and follows the iterations to the minimum. The other checks that the first steps notify the
 * output table's model.
 */
package optimization.ConjugateGradient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import NorreRa.SurfaceCanvas;
import main_page.Open;
import main_page.Peek;
import optimization.Newton_Opt2D.Press;

class ConjugateGradientTest {

	@Test
	void pointClickedAfterResetReachesTheMinimumInTwoIterations() throws Exception {
		ConjugateGradient module = Open.module("6 6", ConjugateGradient.class);
		Open.onEdt(() -> {
			Press.button(module.buttonPanel, "Example 1");	// 0.5*x^2+2.5*y^2 on -6..6
			Press.button(module.buttonPanel, "Reset");
			Component canvas = module.contourPanel.plotCanvas;
			// Point holds ints, so the click lands on a whole pixel, and the start point read back
			// can only be near (-3, 5).
			Point click = new Point(SurfaceCanvas.contourConvertX(-5), SurfaceCanvas.contourConvertY(25.0 / 3));	// (-3, 5)
			// The press goes only to the canvas's PanelMouseListener instances, not to its other
			// mouse listeners.
			for (MouseListener l : canvas.getMouseListeners())
				if (l instanceof PanelMouseListener)
					l.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, click.x, click.y, 1, false));
			// For the quadratic 0.5x^2 + 2.5y^2, conjugate gradient with exact line searches
			// reaches the minimum (0, 0) in two iterations.
			Press.next(module.stepsPanel, 3 + 2 + 4 + 2);	// steps 1-3, then 4-5, 6-9, 4-5
		});
		// The 0.1 tolerance allows for the pixel rounding of the click.
		assertEquals(-3, module.initialVector.x, 0.1);
		assertEquals(5, module.initialVector.y, 0.1);
		assertEquals(2, module.stepsPanel.iterationCounter);
		assertEquals(0, module.xyPoint.x, 1e-6);
		assertEquals(0, module.xyPoint.y, 1e-6);
	}

	@Test
	void aStepTellsTheTableOfTheCellsItWrites() throws Exception {
		ConjugateGradient module = Open.module("6 6", ConjugateGradient.class);
		JTable table = Peek.field(module.outputPanel, "outputTable");
		List<TableModelEvent> events = new ArrayList<>();
		Open.onEdt(() -> {
			Press.button(module.buttonPanel, "Example 1");
			// The listener is added after the example loads, so only events from the steps are
			// counted.
			table.getModel().addTableModelListener(events::add);
			Press.next(module.stepsPanel, 3);	// steps 1-3
		});
		assertFalse(events.isEmpty()); // else the table shows the old cells until something else repaints it
	}
}
