/*
 * Drives the trapezoid module through one step of y' = -y from y(0) = 4 with h = 0.5, as a user
 * would: it picks the equation, sets the step slider, and presses Next and Iterate. It then checks
 * that the Newton-iterated guess and the stored point both equal the implicit value 2.4.
 */
package ode.trapezoid;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class TrapezoidTest {

    @Test
    void newtonIterationSolvesTheTrapezoidStep() throws Exception {
        Trapezoid tr = Open.module("9 1", Trapezoid.class);
        Open.onEdt(() -> {
            // y' = -y, y(0) = 4; slider value 500 gives h = 0.5
            Find.all(tr, JComboBox.class).get(0).setSelectedIndex(1);
            Find.all(tr, JSlider.class).get(0).setValue(500);
            Find.button(tr, ">> Next").doClick();
            Find.button(tr, "Iterate").doClick();
            // Y = y + h/2 (-y - Y) gives Y = 0.6 y = 2.4
            assertEquals(2.4, tr.getHypotheticalPoint().getY(), 1e-12);
            Find.button(tr, ">> Next").doClick();
            Find.button(tr, ">> Next").doClick();
            // The cast is needed because the list's entries are not typed as Point2D. Entry 1 is
            // checked at x = 0.5, one step of h from 0.
            Point2D p = (Point2D) tr.getPoints().get(1);
            assertEquals(0.5, p.getX(), 1e-12);
            assertEquals(2.4, p.getY(), 1e-12);
        });
    }
}
