/*
 * Loads Example 2 in the polynomial and spline comparison module. It reads the private polynomial
 * interpolant and natural cubic spline from the graphics field, then compares them with exact
 * fractions between the data points.
 */
package interpolation.plyspcmp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PlySpCmpTest {

    /**
     * Depth-first search for the first component of the type whose button text equals text; with a
     * null text the type alone decides.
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

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field inherited from a
     * superclass is not found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void exampleTwoPolynomialAndNaturalSpline() throws Exception {
        PlySpCmp p = Open.module("7 9", PlySpCmp.class);
        GraphicsField gf = Open.onEdt(() -> {
            find(p, AbstractButton.class, "Example 2").doClick();
            return find(p, GraphicsField.class, null);
        });
        // points (1,1) (2,1) (3,2) (4,6) (5,24)
        assertEquals(83.0 / 128, ((PolyInterp) field(gf, "polyI")).eval(1.5), 1e-12);
        assertEquals(397.0 / 448, ((NaturalCubicSpline) field(gf, "ncs")).eval(1.5), 1e-12);
        assertEquals(6123.0 / 448, ((NaturalCubicSpline) field(gf, "ncs")).eval(4.5), 1e-12);
    }
}
