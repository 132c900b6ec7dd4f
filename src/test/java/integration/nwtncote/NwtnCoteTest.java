/*
 * Sets the integrand and the interval of the Newton-Cotes module and compares the exact label and
 * the three rule labels with values worked by hand. It also reads the interpolating functions and
 * checks that a reversed interval is refused.
 */
package integration.nwtncote;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Function;

class NwtnCoteTest {

    @Test
    void rulesAreComparedWithTheIntegralAndABadIntervalIsRefused() throws Exception {
        NwtnCote nc = Open.module("8 0", NwtnCote.class);
        Function[] f = Open.onEdt(() -> {
            nc.functionBox.setSelectedIndex(4);   // |x|^(1/2)
            nc.aField.setText("-1");
            nc.bField.setText("1");
            nc.applyButton.doClick();
            return nc.getFunctions().clone();
        });
        // The integral of |x|^(1/2) over [-1, 1] is 2 * 2/3 = 4/3; the midpoint rule gives 2 *
        // f(0) = 0, the trapezoid rule gives (1 + 1) = 2, and Simpson's rule gives (2/6)(1 + 0 +
        // 1) = 2/3.
        assertEquals("Exact: 1.333333", nc.exactLabel.getText());
        assertTrue(nc.ruleLabels[0].getText().contains("Midpoint: 0.000000"));
        assertTrue(nc.ruleLabels[1].getText().contains("Trapezoid: 2.000000"));
        assertTrue(nc.ruleLabels[2].getText().contains("Simpson: 0.666667"));
        assertEquals(0.25, f[3].eval(0.5), 1e-12);   // Simpson's interpolant is x^2 here
        // f[2] is 1 at 0.5, as the line through the end values f(-1) = f(1) = 1 is.
        assertEquals(1.0, f[2].eval(0.5), 1e-12);

        Open.onEdt(() -> {
            nc.bField.setText("-2");
            nc.applyButton.doClick();
        });
        // b = -2 is below a = -1, so the inputs are refused and the exact label still holds the
        // earlier result.
        assertEquals("a must be less than b.", nc.messageLabel.getText());
        assertEquals("Exact: 1.333333", nc.exactLabel.getText());
    }
}
