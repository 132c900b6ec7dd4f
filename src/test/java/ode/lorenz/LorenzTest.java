/*
 * Sets the Lorenz module's r and final-time sliders and presses its first button. It then reads
 * the private solnPoints list by reflection and checks that the last point lies on one of the two
 * symmetric fixed points.
 */
package ode.lorenz;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;

class LorenzTest {

    /**
     * Depth-first collector, each component before its children; the slider order below depends on
     * this traversal.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    @Test
    void belowTheChaoticRangeTheTrajectorySettlesOnAFixedPoint() throws Exception {
        Lorenz lorenz = Open.module("9 19", Lorenz.class);
        Open.onEdt(() -> {
            // sliders: sigma, r, b, y1(0), y2(0), y3(0), final time
            List<JSlider> sliders = all(lorenz, JSlider.class, new ArrayList<>());
            // Slider value 100 gives r = 10, which is below the chaotic range.
            sliders.get(1).setValue(100);
            // Slider value 50 sets the final time to 50, which the assertion on getT confirms.
            sliders.get(6).setValue(50);
            // The first button in depth-first order is the one that starts the solve.
            all(lorenz, AbstractButton.class, new ArrayList<>()).get(0).doClick();
        });
        Field f = Lorenz.class.getDeclaredField("solnPoints");
        f.setAccessible(true);
        List<?> points = (List<?>) f.get(lorenz);
        SolnPoint last = (SolnPoint) points.get(points.size() - 1);
        // r = 10, b = 2.67: the fixed points are (+-sqrt(b (r - 1)), +-sqrt(b (r - 1)), r - 1).
        double c = Math.sqrt(2.67 * 9);
        assertEquals(50.0, last.getT(), 1e-12);
        // Either sign is accepted, because the trajectory may settle on either fixed point.
        assertEquals(c, Math.abs(last.getY()[0]), 1e-4);
        // At both fixed points the first two coordinates are equal.
        assertEquals(last.getY()[0], last.getY()[1], 1e-4);
        assertEquals(9.0, last.getY()[2], 1e-4);
    }
}
