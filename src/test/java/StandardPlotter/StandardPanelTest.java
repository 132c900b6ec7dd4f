/*
 * Exercises StandardPanel both on its own and inside the bisection module. It covers evaluating a
 * typed function and its derivative, reporting bad input as a NaN value plus a message, fitting a
 * linear fraction through three points, and keeping a range error shown after Refresh. The first
 * test builds Swing components, so it runs on the event thread; the fraction test calls only
 * computation.
 */
package StandardPlotter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import optimization.Newton_Opt2D.Press;
import telvavex.bisection.Bisection;

class StandardPanelTest {

    @Test
    void typedFunctionIsEvaluatedAndMalformedInputIsReported() throws Exception {
        Open.onEdt(() -> {
            StandardPanel panel = new StandardPanel(false, 1);
            panel.setFunctions(new String[] {"x^3 - 2*sin(x)"});
            assertEquals(8 - 2 * Math.sin(2), panel.evaluateFunction(0, 2), 1e-12);
            // The derivative of x^3 - 2 sin x is 3x^2 - 2 cos x, which at x = 2 is 12 - 2 cos 2.
            assertEquals(12 - 2 * Math.cos(2), panel.evaluateDerivative(0, 2), 1e-12);

            panel.setFunctions(new String[] {"x^2 +"});
            // A failed parse makes evaluateFunction return NaN rather than throw, so callers must
            // test for NaN.
            assertTrue(Double.isNaN(panel.evaluateFunction(0, 1)));
            assertTrue(panel.messageLabel.getText().startsWith("Syntax error in f(x)"));
            panel.setFunctions(new String[] {"x*y"});
            assertTrue(Double.isNaN(panel.evaluateFunction(0, 1)));
            assertTrue(panel.messageLabel.getText().contains("unknown variable y"));

            panel.setXYbounds(1, 3, 0, 1);
            // Once the bounds are set, get_xMax has to answer 3 without throwing.
            assertEquals(3, assertDoesNotThrow(panel::get_xMax));
        });
    }

    @Test
    void linearFractionRootIsTheRootOfTheFractionThroughThreePoints() {
        // phi(x) = (x - 2)/(0.5 x + 1)
        LinearFractionGraphicsObject fraction = new LinearFractionGraphicsObject();
        Point2D.Double[] p = new Point2D.Double[3];
        double[] xs = {0, 1, 3};
        // The points at x = 0, 1 and 3 have y = -2, about -0.667, and 0.4, and the fraction's root
        // u is x = 2.
        for (int i = 0; i < 3; i++) p[i] = new Point2D.Double(xs[i], (xs[i] - 2) / (0.5 * xs[i] + 1));
        StandardPanel panel = new StandardPanel(false, 0);
        assertSame(fraction, panel.setLinearFraction(fraction, p[0], p[1], p[2], Color.red, "lf"));
        assertEquals(2, fraction.get_u(), 1e-12);
        // three points on a line with equal values admit no fraction
        Point2D.Double q = new Point2D.Double(4, 1);
        // Here the call returns null instead of the object, and the next check shows the object
        // still holds u = 2 from the earlier fit.
        assertNull(panel.setLinearFraction(fraction, q, new Point2D.Double(5, 1), new Point2D.Double(6, 1), Color.red, "lf"));
        assertEquals(2, fraction.get_u(), 1e-12);
    }

    @Test
    void rangeErrorStaysShownWhenANewFunctionParses() throws Exception {
        Bisection module = Open.module("5 0", Bisection.class);
        StandardPanel panel = Press.all(module, StandardPanel.class).get(0);
        Open.onEdt(() -> {
            Press.button(module, "Example");
            List<JTextField> fields = Press.fields(panel); // f(x), x from, to, y from, to
            fields.get(0).setText("x^2 - 2");
            // The function parses but "x from" does not, and the check after the block requires
            // the range error to remain the message.
            fields.get(1).setText("abc");
            Press.button(module, "Refresh");
        });
        assertTrue(panel.messageLabel.getText().startsWith("Syntax error in \"x from\""), panel.messageLabel.getText());
    }
}
