/*
 * Selects the classic fourth-order Runge-Kutta method, takes one step on y' = y with three Next
 * clicks, and checks the new point against the degree-four Taylor polynomial.
 */
package ode.rungekut;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class RungeKutTest {

    /**
     * First depth-first match of type, or null. With a non-null text the component is cast to
     * AbstractButton so that its text can be compared.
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
    void classicFourthOrderStep() throws Exception {
        RungeKut rk = Open.module("9 2", RungeKut.class);
        Open.onEdt(() -> {
            // The method is chosen before the first Next, so that the step uses it.
            find(rk, AbstractButton.class, "Classic (Order 4)").doClick();
            AbstractButton next = find(rk, AbstractButton.class, ">> Next >>");
            next.doClick();   // choose step size
            next.doClick();   // average slopes
            next.doClick();   // take step
        });
        // y' = y from y(0) = 1 with the first step size 0.4: RK4 gives 1 + h + h^2/2 + h^3/6 + h^4/24
        double h = 0.4;
        Point2D p = (Point2D) rk.getSolnPoints().get(1);
        assertEquals(h, p.getX(), 1e-12);
        // For y' = y, RK4 matches the Taylor polynomial exactly: 1 + 0.4 + 0.08 + 0.010667 +
        // 0.001067 ≈ 1.491733.
        assertEquals(1 + h + h * h / 2 + h * h * h / 6 + h * h * h * h / 24, p.getY(), 1e-12);
    }
}
