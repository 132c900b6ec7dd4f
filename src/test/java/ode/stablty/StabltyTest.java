/*
 * Steps the stability module with Euler on a diagonal two-component system. It checks the first
 * point and the step-scaled eigenvalues, then checks that a final step shorter than the minimum
 * step is merged so the run ends exactly at t = 4.
 */
package ode.stablty;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Point2D;

import javax.swing.AbstractButton;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;

class StabltyTest {

    /**
     * First depth-first match or null. A null text, as used for the slider, accepts any component
     * of the type without casting it to AbstractButton.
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
    void eulerStepOnTheFirstSystem() throws Exception {
        Stablty s = Open.module("9 13", Stablty.class);
        Open.onEdt(() -> {
            // The first slider in depth-first order sets the step size.
            find(s, JSlider.class, null).setValue(100);   // h = 0.1
            AbstractButton next = find(s, AbstractButton.class, ">> Next >>");
            next.doClick();   // choose step size
            next.doClick();   // take step
        });
        // y1' = -y1, y2' = -10 y2 from (1, 1): Euler gives (1 - 0.1, 1 - 1)
        Point2D[] p = (Point2D[]) s.getApproxSolnPoints().get(1);
        assertEquals(0.1, p[0].getX(), 1e-12);
        assertEquals(0.9, p[0].getY(), 1e-12);
        // y2 = 1 - 0.1 * 10 * 1 = 0 exactly, because h times 10 is 1.
        assertEquals(0.0, p[1].getY(), 1e-12);
        // h times the eigenvalues -1 and -10
        double[][] e = s.getEffectiveEigenvalues();
        // The first entries of both rows are sorted before comparing, so their order does not
        // matter: 0.1 * -10 = -1 and 0.1 * -1 = -0.1.
        assertArrayEquals(new double[] {-1, -0.1}, new double[] {Math.min(e[0][0], e[1][0]), Math.max(e[0][0], e[1][0])}, 1e-12);
    }

    @Test
    void aStepLeavingLessThanTheSmallestStepReachesTheEnd() throws Exception {
        Stablty s = Open.module("9 13", Stablty.class);
        Open.onEdt(() -> {
            find(s, JSlider.class, null).setValue(330);   // h = 0.33 on [0, 4]
            AbstractButton next = find(s, AbstractButton.class, ">> Next >>");
            // In this run, three clicks advance one step.
            for (int i = 0; i < 36; i++) next.doClick();   // twelve steps
        });
        // eleven steps reach 3.63; the twelfth would leave 0.04 < 0.05, so it is 0.37
        Point2D[] p = (Point2D[]) s.getApproxSolnPoints().get(12);
        assertEquals(4.0, p[0].getX(), 1e-12);
        // Reaching t = 4 marks the algorithm complete.
        assertEquals(true, s.isAlgorithmComplete());
    }
}
