/*
 * Selects Euler in the predator-prey module and solves. It then reads the private solnPoints list
 * by reflection and checks the first step of the Lotka-Volterra system.
 */
package ode.predprey;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PredPreyTest {

    /**
     * Depth-first collector; components are appended before their children into the list that is
     * returned.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    /**
     * Clicks the first button with this exact text; throws NoSuchElementException if there is
     * none.
     */
    static void click(Container c, String text) {
        all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void eulerStepOfLotkaVolterra() throws Exception {
        PredPrey pp = Open.module("9 18", PredPrey.class);
        Open.onEdt(() -> {
            click(pp, "Euler (1st order)");
            click(pp, "Solve");
        });
        Field f = PredPrey.class.getDeclaredField("solnPoints");
        f.setAccessible(true);
        SolnPoint second = (SolnPoint) ((List<?>) f.get(pp)).get(1);
        // x' = x (1 - 0.1 y), y' = y (-0.5 + 0.02 x) from (100, 10) with h = 0.1
        assertEquals(0.1, second.getT(), 1e-12);
        // x' = 100 (1 - 0.1 * 10) = 0, so x stays at 100; y' = 10 (-0.5 + 2) = 15, so y = 10 + 1.5
        // = 11.5.
        assertArrayEquals(new double[] {100.0, 11.5}, second.getY(), 1e-12);
    }
}
