/*
 * Chooses the cubic in the odd-order Newton-Cotes module and checks that Simpson's quadratic
 * interpolant meets the cubic only at the nodes, while the integral of their difference still
 * vanishes.
 */
package integration.oddrdrnc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Calc;
import math.Function;

class OddRdrNCTest {

    /**
     * Walks the component tree depth-first and adds every component of the given type to found,
     * including nested ones, in visiting order.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    @Test
    void errorOfTheOddRuleCancelsForACubic() throws Exception {
        OddRdrNC nc = Open.module("8 1", OddRdrNC.class);
        Function[] f = Open.onEdt(() -> {
            all(nc, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(Integer.valueOf(3));
            return nc.getFunctions();
        });
        Function interp = f[0], poly = f[1];
        // Simpson's interpolant meets the cubic at -1, 0 and 1 ...
        for (double x : new double[] {-1, 0, 1})
            assertEquals(poly.eval(x), interp.eval(x), 1e-12);
        // Since poly - interp is a cubic that is zero at -1, 0 and 1, it equals c(x^3 - x), an odd
        // function. It is not zero at 0.5 but integrates to zero over [-1, 1].
        assertNotEquals(poly.eval(0.5), interp.eval(0.5), 1e-6);
        // ... and the error integrates to zero
        assertEquals(0.0, Calc.integrate(x -> poly.eval(x) - interp.eval(x), -1, 1), 1e-9);
    }
}
