/*
 * Drives the Taylor-series module with Next clicks. It checks a second-order step on y' = y,
 * including the pending step shown between clicks and the polynomial on the step. It then checks a
 * fourth-order second step on the last listed problem against a reference value.
 */
package ode.taylor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;

class TaylorTest {

    /**
     * Returns the first depth-first match or null. A null text skips the AbstractButton cast,
     * which lets it find the combo box.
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
    void secondOrderStepOnExponentialGrowth() throws Exception {
        Taylor t = Open.module("9 9", Taylor.class);
        Open.onEdt(() -> {
            // The order is chosen before the first Next, so the polynomial is built with it.
            find(t, AbstractButton.class, "Order 2").doClick();
            AbstractButton next = find(t, AbstractButton.class, ">> Next >>");
            next.doClick();   // build the polynomial
            // Between the two clicks the module shows the hypothetical step.
            assertEquals(true, t.showHyp());
            next.doClick();   // take the step
        });
        // y' = y from y(0) = 1, five steps over [0, 2]: h = 0.4, y1 = 1 + h + h^2/2
        Point2D p = (Point2D) t.getSolnPoints().get(1);
        assertEquals(0.4, p.getX(), 1e-12);
        // 1 + 0.4 + 0.16 / 2 = 1.48.
        assertEquals(1.48, p.getY(), 1e-12);
        // Inside the step the approximation is the same polynomial: 1 + 0.2 + 0.04 / 2 = 1.22.
        assertEquals(1.22, t.getApproxSoln().eval(0.2), 1e-12);
    }

    @Test
    void fourthOrderSecondStepOnTheDifficultProblem() throws Exception {
        Taylor t = Open.module("9 9", Taylor.class);
        Open.onEdt(() -> {
            JComboBox<?> problems = find(t, JComboBox.class, null);
            // The last item in the problem box is selected.
            problems.setSelectedIndex(problems.getItemCount() - 1);   // y' = 4(t - t^3)y^2, y(0) = 0.5
            find(t, AbstractButton.class, "Order 4").doClick();
            AbstractButton next = find(t, AbstractButton.class, ">> Next >>");
            // Two clicks make one step, so four clicks reach t = 0.8.
            for (int i = 0; i < 4; i++) next.doClick();   // two steps of h = 0.4
        });
        Point2D p = (Point2D) t.getSolnPoints().get(2);
        assertEquals(0.8, p.getX(), 1e-12);
        // The reference has five decimals, so the tolerance is half a unit in the last place.
        assertEquals(0.90343, p.getY(), 5e-6);
    }
}
