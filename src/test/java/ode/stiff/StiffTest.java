/*
 * Selects backward Euler in the stiff module, sets h = 0.1, takes one step with two Next clicks,
 * and checks that the point solves the implicit step equation.
 */
package ode.stiff;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class StiffTest {

    @Test
    void backwardEulerStepOnTheStiffEquation() throws Exception {
        Stiff st = Open.module("9 12", Stiff.class);
        Open.onEdt(() -> {
            // y' = -100y + 100t + 101, y(0) = 0; slider value 100 gives h = 0.1
            Find.button(st, "Backward Euler").doClick();
            Find.all(st, JSlider.class).get(0).setValue(100);
            Find.button(st, ">> Next").doClick();
            Find.button(st, ">> Next").doClick();
            // y1 = y0 + h (-100 y1 + 100 t1 + 101) gives y1 = 11.1 / 11
            Point2D p = (Point2D) st.getPoints().get(1);
            assertEquals(0.1, p.getX(), 1e-12);
            // Solving y1 (1 + 100 h) = h (100 t1 + 101) gives 11 y1 = 0.1 * 111 = 11.1.
            assertEquals(11.1 / 11, p.getY(), 1e-12);
        });
    }
}
