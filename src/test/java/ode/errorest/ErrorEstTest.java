package ode.errorest;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class ErrorEstTest {

    @Test
    void eulerStepAndItsGlobalErrorBound() throws Exception {
        ErrorEst ee = Open.module("9 6", ErrorEst.class);
        Open.onEdt(() -> {
            // y' = y, y(0) = 1 on [0, 2]; slider value 1000 gives h = 1
            Find.all(ee, JSlider.class).get(0).setValue(1000);
            Find.button(ee, ">> Next").doClick();
            Find.button(ee, ">> Next").doClick();
            // Index 0 is the starting point; index 1 is the step just taken.
            Point2D p = (Point2D) ee.getPoints().get(1);
            // Euler: y1 = y0 + h f(t0, y0) = 2
            assertEquals(1.0, p.getX(), 1e-12);
            assertEquals(2.0, p.getY(), 1e-12);
            // Row 1 is that step, and the table shows y with three decimals, so the text is
            // compared.
            assertEquals("2.000", Find.all(ee, JTable.class).get(0).getValueAt(1, 2));
            // bound h^2 M / 2 with M = |f(t1, y1) - f(t0, y0)| / h = 1
            assertEquals(2.5, ee.getErrorFunction(true, true).eval(1.0), 1e-12);
        });
    }
}
