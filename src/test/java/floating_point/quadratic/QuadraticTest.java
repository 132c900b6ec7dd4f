/*
 * Solves quadratics through the quadratic module's public fields and reads the roots from its two
 * result panels.
 */
package floating_point.quadratic;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class QuadraticTest {

    @Test
    void exampleAtFourDigitsLosesTheSmallRootInFormulaOne() throws Exception {
        Quadratic q = Open.module("1 4", Quadratic.class);
        Open.onEdt(() -> {
            q.exampleButton.doClick();
            q.calculateButton.doClick();
        });
        // formula 1 cancels in the small root, formula 2 in the large one; exact roots 1971.6 and 0.050774
        assertEquals("1972 0.09980 0.05077 1003", q.c1.a + " " + q.c1.b + " " + q.c1.c + " " + q.c1.d);
        // c2 holds each root from the formula that does not cancel for it.
        assertEquals("1972 0.05077", q.c2.root1 + " " + q.c2.root2);
    }

    @Test
    void zeroConstantShowsBothRoots() throws Exception {
        Quadratic q = Open.module("1 4", Quadratic.class);
        Open.onEdt(() -> {
            q.tfa.setText("1");
            q.tfb.setText("-3");
            q.tfc.setText("0");
            q.calculateButton.doClick();
        });
        // x^2 - 3x = x(x - 3) has roots 3 and 0, and the zero root must still be shown.
        assertEquals("3.000 and 0", q.c2.root1 + " and " + q.c2.root2);
    }
}
