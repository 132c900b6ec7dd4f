/*
 * Drives the contour plotter through its applet. The test builds a ContourTester, takes the
 * ContourPanel that is its first component, types into the second text field and presses Plot,
 * then reads the sampled surface, the mapping from screen to plane and the error label. Swing work
 * runs inside Open.onEdt, and the checks come after it returns. The second test only requires that
 * painting a constraint whose boundary lies outside the window finishes without throwing.
 */
package NorreRa;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import FormattedComponents.StaticLabel;
import NorreRa.GraphicsTools.SurfaceVertex;
import main_page.Open;
import main_page.Peek;

class ContourTesterTest {

	/**
	 * Walks the component tree depth first and collects each component of the given type in the
	 * order it is met, so get(1) below is the second text field found.
	 */
	static <T> List<T> all(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				all((Container) c, type, found);
		}
		return found;
	}

	@Test
	void plotsTypedFunctionAndReportsMalformedOne() throws Exception {
		ContourPanel panel = Open.onEdt(() -> {
			ContourTester tester = new ContourTester();
			tester.init();
			return (ContourPanel) tester.getContentPane().getComponent(0);
		});
		// on start: the implicit curves of function 0 are among the canvas objects
		assertNotNull(panel.plotCanvas.getGraphicsObject("ILN"));

		JTextField f2 = all(panel.inputPanel, JTextField.class, new ArrayList<>()).get(1);
		Open.onEdt(() -> {
			f2.setText("x*y - 1");
			panel.inputPanel.plotButton.doClick();
		});
		SurfaceVertex[] surface = panel.plotCanvas.getValuesArray()[1];
		// The vertices form a square grid, so side is the square root of the length and side *
		// side - 1 is the index of the last vertex.
		int side = (int) Math.round(Math.sqrt(surface.length));
		SurfaceVertex corner = surface[side * side - 1];	// x = 3, y = 3 on -3..3
		// The vertex x is in the canvas's own scale, where 10 maps to the plane x = 3 (the click
		// check below uses the same 10), and z is the function value 3 * 3 - 1 = 8.
		assertEquals(10, corner.x, 1e-9);
		assertEquals(3 * 3 - 1, corner.z, 1e-9);
		// The last vertex of the first row gives z = -9 - 1 = -10.
		assertEquals(-3 * 3 - 1, surface[side - 1].z, 1e-9);	// x = -3, y = 3

		// a click on the plot maps back to the point under it
		Point2D.Double p = panel.screenToCartesianPoint(
				new Point(SurfaceCanvas.contourConvertX(10), SurfaceCanvas.contourConvertY(-5)));
		// The tolerance of 0.05 allows for the round trip through whole pixels.
		assertEquals(3, p.x, 0.05);
		assertEquals(-1.5, p.y, 0.05);

		Open.onEdt(() -> {
			f2.setText("x*(y");
			panel.inputPanel.plotButton.doClick();
		});
		// The malformed text is reported in a label, not thrown: the first StaticLabel found must
		// begin with the error and the typed text.
		StaticLabel message = all(panel, StaticLabel.class, new ArrayList<>()).get(0);
		assertTrue(message.getText().startsWith("Syntax Error in function: x*(y"), message.getText());
	}

	@Test
	void paintsAConstraintWhoseLineMissesTheWindow() throws Exception {
		Open.onEdt(() -> {
			ContourTester tester = new ContourTester();
			tester.init();
			ContourPanel panel = (ContourPanel) tester.getContentPane().getComponent(0);
			// x >= 5 on the window -3..3: the line x = 5 meets none of its edges
			panel.addGraphicsFeasibleRegion(new double[][] {{1, 0}}, new double[] {5}, Color.yellow,
					new Color[] {Color.black}, "bounds");
			Peek.paint(panel.plotCanvas);
		});
	}
}
