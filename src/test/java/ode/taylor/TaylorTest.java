package ode.taylor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class TaylorTest {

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
            find(t, AbstractButton.class, "Order 2").doClick();
            AbstractButton next = find(t, AbstractButton.class, ">> Next >>");
            next.doClick();   // build the polynomial
            assertEquals(true, t.showHyp());
            next.doClick();   // take the step
        });
        // y' = y from y(0) = 1, five steps over [0, 2]: h = 0.4, y1 = 1 + h + h^2/2
        Point2D p = (Point2D) t.getSolnPoints().get(1);
        assertEquals(0.4, p.getX(), 1e-12);
        assertEquals(1.48, p.getY(), 1e-12);
        assertEquals(1.22, t.getApproxSoln().eval(0.2), 1e-12);
    }
}
