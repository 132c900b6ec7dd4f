package optimization.SteepestDescent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.ConjugateGradient.StepsPanel;
import optimization.Newton_Opt2D.Press;

class SteepestDescentTest {

	@Test
	void exampleZigzagsTowardTheMinimumWithFFallingEveryStep() throws Exception {
		SteepestDescent module = Open.module("6 3", SteepestDescent.class);
		double[] f = new double[5];
		Open.onEdt(() -> {
			// The first StepsPanel found in the module is the one pressed.
			StepsPanel steps = Press.all(module, StepsPanel.class).get(0);
			Press.button(module, "Example 1");	// 0.5*x^2+2.5*y^2 from (5,1)
			Press.next(steps, 2);	// f(x0), g
			// f(5, 1) = 12.5 + 2.5 = 15.
			f[0] = module.fx;
			for (int k = 1; k < f.length; k++) {
				Press.next(steps, 5);	// s = -g, alpha, x = x + alpha s, f(x), g
				f[k] = module.fx;
			}
		});
		// an exact line search on this quadratic multiplies f by 4/9 and x by 2/3, y by -2/3
		for (int k = 0; k < f.length; k++)
			assertEquals(15 * Math.pow(4.0 / 9, k), f[k], 1e-6);
		// After four steps, x = 5(2/3)^4 and y = (-2/3)^4.
		assertEquals(5 * Math.pow(2.0 / 3, 4), module.xyPoint.x, 1e-6);
		assertEquals(Math.pow(-2.0 / 3, 4), module.xyPoint.y, 1e-6);
	}
}
