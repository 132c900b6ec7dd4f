/*
 * Checks the extrapolation module on y' = y with h = 0.5. It clicks Next through one full step and
 * compares the stored point and its table entry with the Richardson-style combination of one full
 * and two half Euler steps.
 */
package ode.extrap;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class ExtrapTest {

    @Test
    void eulerStepIsExtrapolatedFromTheFullAndHalfSteps() throws Exception {
        Extrap ex = Open.module("9 3", Extrap.class);
        Open.onEdt(() -> {
            // y' = y, y(0) = 1; slider value 500 gives h = 0.5
            Find.all(ex, JSlider.class).get(0).setValue(500);
            // Five Next clicks are what it takes for the module to finish the first extrapolated
            // step.
            for (int i = 0; i < 5; i++) Find.button(ex, ">> Next").doClick();
            // full step 1.5, two half steps 1.25^2 = 1.5625, extrapolated 2 * 1.5625 - 1.5
            Point2D p = (Point2D) ex.getSolnPoints().get(1);
            assertEquals(0.5, p.getX(), 1e-12);
            assertEquals(1.625, p.getY(), 1e-12);
            // The table shows the extrapolated value with three decimals.
            assertEquals("1.625", Find.all(ex, JTable.class).get(0).getValueAt(1, 2));
        });
    }
}
