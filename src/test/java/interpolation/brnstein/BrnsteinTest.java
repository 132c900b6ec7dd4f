/*
 * Picks the log button in the Bernstein module and presses Next twice. It then reads the private
 * function list of the graphics field by reflection and checks the degree-2 polynomial at the
 * start, middle and end of [0.5, 3].
 */
package interpolation.brnstein;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Function;

class BrnsteinTest {

    /**
     * Collects, depth-first, every component of the given type under c into found.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    @Test
    void secondDegreeBernsteinPolynomialOfLog() throws Exception {
        Brnstein b = Open.module("7 3", Brnstein.class);
        List<?> functions = Open.onEdt(() -> {
            List<AbstractButton> buttons = all(b, AbstractButton.class, new ArrayList<>());
            buttons.stream().filter(x -> x.getText().contains("log")).findFirst().get().doClick();
            AbstractButton next = buttons.stream().filter(x -> "Next".equals(x.getText())).findFirst().get();
            next.doClick();
            next.doClick();
            GraphicsField gf = all(b, GraphicsField.class, new ArrayList<>()).get(0);
            // functions is private to GraphicsField, so setAccessible is needed before reading it.
            Field f = GraphicsField.class.getDeclaredField("functions");
            f.setAccessible(true);
            return (List<?>) f.get(gf);
        });
        // log2 on [0.5, 3], then degrees 1 and 2
        assertEquals(3, functions.size());
        // In the expected value, the -0.25 term is 1/4 * log2(0.5) = 1/4 * -1.
        Function b2 = (Function) functions.get(2);
        double l2 = Math.log(2);
        // nodes 0.5, 1.75, 3; at the midpoint t = 1/2 the weights are 1/4, 1/2, 1/4
        assertEquals(-0.25 + 0.5 * Math.log(1.75) / l2 + 0.25 * Math.log(3) / l2, b2.eval(1.75), 1e-12);
        // A Bernstein polynomial takes f's end values: at x = 0.5 all weight is on the first node,
        // giving log2(0.5) = -1.
        assertEquals(-1, b2.eval(0.5), 1e-12);
        assertEquals(Math.log(3) / l2, b2.eval(3), 1e-12);
    }
}
