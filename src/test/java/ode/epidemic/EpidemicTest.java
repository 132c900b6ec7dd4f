/*
 * Drives the epidemic module through its buttons to take Euler steps of the Kermack-McKendrick
 * model. It then reads the private solnPoints list by reflection and checks the first point after
 * the start.
 */
package ode.epidemic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class EpidemicTest {

    /**
     * Collects every descendant of c that is an instance of type, depth-first with each component
     * before its children, appending to found and returning that same list.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    /**
     * Clicks the first button in that depth-first order whose text equals text; findFirst().get()
     * throws NoSuchElementException when no button matches.
     */
    static void click(Container c, String text) {
        all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void eulerStepOfKermackMcKendrick() throws Exception {
        Epidemic epi = Open.module("9 20", Epidemic.class);
        Open.onEdt(() -> {
            click(epi, "Euler (1st order)");
            click(epi, "Solve");
        });
        Field f = Epidemic.class.getDeclaredField("solnPoints");
        f.setAccessible(true);
        SolnPoint second = (SolnPoint) ((List<?>) f.get(epi)).get(1);
        // S' = -c S I, I' = c S I - d I, R' = d I with c = 1, d = 5 from (95, 5, 0), h = 0.01
        assertEquals(0.01, second.getT(), 1e-12);
        assertArrayEquals(new double[] {90.25, 9.5, 0.25}, second.getY(), 1e-12);
    }
}
