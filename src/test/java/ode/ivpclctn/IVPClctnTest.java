/*
 * Steps the collocation module once on y' = y with two collocation points. It checks the module's
 * state between clicks, then compares the new point and the interpolating polynomial with a 2x2
 * linear system solved by Cramer's rule.
 */
package ode.ivpclctn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class IVPClctnTest {

    /**
     * Returns the first component of type in depth-first order, or null if none is found. A null
     * text matches any component of that type; otherwise the component is cast to AbstractButton
     * and its text must equal text.
     */
    static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T found = find((Container) k, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void twoPointCollocationStep() throws Exception {
        IVPClctn c = Open.module("9 10", IVPClctn.class);
        Open.onEdt(() -> {
            AbstractButton next = find(c, AbstractButton.class, ">> Next >>");
            next.doClick();   // choose step size
            next.doClick();   // collocate
            // After two clicks the module must be waiting to take the step, not already past it.
            assertEquals(IVPClctn.TAKE_STEP, c.getAlgorithmState());
            next.doClick();   // take step
        });
        // y' = y, y(0) = 1, h = 0.4, points s = 0.2, 0.4: p = 1 + a s + b s^2 with
        // p'(s) = p(s), i.e. a (1 - s) + b (2s - s^2) = 1 at both points
        double a11 = 0.8, a12 = 0.36, a21 = 0.6, a22 = 0.64, det = a11 * a22 - a12 * a21;
        // Cramer's rule with right side (1, 1) gives a = 0.28 / 0.296 ≈ 0.9459 and b = 0.2 / 0.296
        // ≈ 0.6757.
        double a = (a22 - a12) / det, b = (a11 - a21) / det;
        Point2D p = (Point2D) c.getSolnPoints().get(1);
        assertEquals(0.4, p.getX(), 1e-12);
        // p(0.4) = 1 + 0.3784 + 0.1081 ≈ 1.4865.
        assertEquals(1 + a * 0.4 + b * 0.16, p.getY(), 1e-9);
        // The approximate solution must also match p at the inner collocation point s = 0.2.
        assertEquals(1 + a * 0.2 + b * 0.04, c.getApproxIVPSoln().eval(0.2), 1e-9);
    }
}
