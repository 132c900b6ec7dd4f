/*
 * Checks the Gauss-Newton module end to end by fitting x e^(y t) to (0, 2) and (1, 0.7). From the
 * start (1, 0), five iterations must reach the point where both residuals vanish: r1 = 0 gives x =
 * 2, then 0.7 = 2 e^y gives y = ln 0.35. The test then types a residual with an unclosed bracket.
 * It expects the plot panel's first label to report a syntax error and the step number to go back
 * to -1.
 */
package optimization.GaussNewton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import FormattedComponents.StaticLabel;
import main_page.Open;
import optimization.Newton_Opt2D.Press;

class GaussNewtonTest {

	@Test
	void typedFitReachesTheLeastSquaresSolutionAndAMalformedResidualIsReported() throws Exception {
		GaussNewton module = Open.module("6 14", GaussNewton.class);
		// fit x e^(y t) to (t, d) = (0, 2), (1, 0.7): r1 = 2 - x, r2 = 0.7 - x e^y
		List<JTextField> contourFields = Press.fields(module.contourPanel.inputPanel);
		String[] typed = {"2-x", "0.7-x*exp(y)", "0", "3", "-2", "1"};	// r1, r2 (function 0 is hidden), bounds
		Open.onEdt(() -> {
			for (int i = 0; i < typed.length; i++)
				contourFields.get(i + 1).setText(typed[i]);
			List<JTextField> x0 = Press.fields(module.inputPanel);
			x0.get(0).setText("1");
			x0.get(1).setText("0");
			Press.button(module.buttonPanel, "Start");
			Press.next(module.stepsPanel, 5 * 5);	// five iterations of steps 1..5
		});
		assertEquals(5, module.stepsPanel.iterationCounter);
		assertEquals(2, module.xyPoint.x, 1e-12);
		assertEquals(Math.log(0.35), module.xyPoint.y, 1e-12);

		Open.onEdt(() -> {
			contourFields.get(1).setText("2-x*(");
			Press.button(module.buttonPanel, "Start");
		});
		String message = Press.all(module.contourPanel, StaticLabel.class).get(0).getText();
		assertTrue(message.startsWith("Syntax Error"), message);
		assertEquals(-1, module.stepsPanel.stepNumber);
	}
}
