/*
 * Opens the Adams module, switches it to second order and presses Next six times. It then checks
 * the first two solution points and the exact solution of y' = y.
 */
package ode.adams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class AdamsTest {

    /**
     * Returns the first component of the given type found depth-first. A null text matches any
     * such component; otherwise the component is cast to AbstractButton so its text can be
     * compared.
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
    void secondOrderStepsStartWithEuler() throws Exception {
        Adams a = Open.module("9 11", Adams.class);
        Open.onEdt(() -> {
            find(a, AbstractButton.class, "Order 2").doClick();
            AbstractButton next = find(a, AbstractButton.class, ">> Next >>");
            for (int i = 0; i < 6; i++)
                next.doClick();   // two steps: choose step size, integrate, take step
        });
        // y' = y from y(0) = 1, h = 0.4: an Euler start, then y2 = y1 + h (3/2 f1 - 1/2 f0)
        assertEquals(1.4, ((Point2D) a.getSolnPoints().get(1)).getY(), 1e-12);
        // With f0 = 1 and f1 = 1.4, this is 1.4 + 0.4 * 1.6 = 2.04.
        assertEquals(1.4 + 0.4 * (1.5 * 1.4 - 0.5), ((Point2D) a.getSolnPoints().get(2)).getY(), 1e-12);
        assertEquals(Math.exp(0.8), a.getExactSoln().eval(0.8), 1e-12);
    }
}
