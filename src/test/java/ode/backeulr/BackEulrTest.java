package ode.backeulr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class BackEulrTest {

    @Test
    void newtonIterationSolvesTheImplicitStep() throws Exception {
        BackEulr be = Open.module("9 7", BackEulr.class);
        Open.onEdt(() -> {
            // y' = y, y(0) = 1; slider value 500 gives h = 0.5
            Find.all(be, JSlider.class).get(0).setValue(500);
            Find.button(be, ">> Next").doClick();
            // the step waits for the equation to be solved
            assertFalse(Find.button(be, ">> Next").isEnabled());
            // For y' = y the implicit equation is linear, so one Iterate press solves it.
            Find.button(be, "Iterate").doClick();
            // The two further presses accept the solved value and take the step.
            Find.button(be, ">> Next").doClick();
            Find.button(be, ">> Next").doClick();
            // y1 = y0 + h y1 gives y1 = 1 / (1 - h) = 2
            Point2D p = (Point2D) be.getPoints().get(1);
            assertEquals(0.5, p.getX(), 1e-12);
            assertEquals(2.0, p.getY(), 1e-12);
        });
    }
}
