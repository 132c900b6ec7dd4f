/*
 * Checks the Euler module on y' = y by setting the step slider and pressing Next. One test checks
 * the first step's point and its table entry. The other checks that a step leaving less than the
 * smallest step runs to the interval's end and ends the run.
 */
package ode.eulrmthd;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import main_page.Open;
import ode.bdf.Find;

class EulrMthdTest {

    @Test
    void stepFollowsTheSlopeAtTheLastPoint() throws Exception {
        EulrMthd em = Open.module("9 0", EulrMthd.class);
        Open.onEdt(() -> {
            // y' = y, y(0) = 1; slider value 500 gives h = 0.5
            Find.all(em, JSlider.class).get(0).setValue(500);
            // Two Next clicks complete one step; the point list is read only after both.
            Find.button(em, ">> Next").doClick();
            Find.button(em, ">> Next").doClick();
            // y1 = y0 + h f(t0, y0) = 1.5
            Point2D p = (Point2D) em.getPoints().get(1);
            assertEquals(0.5, p.getX(), 1e-12);
            assertEquals(1.5, p.getY(), 1e-12);
            // Row 1, column 2 of the table holds the new y, shown with three decimals.
            assertEquals("1.500", Find.all(em, JTable.class).get(0).getValueAt(1, 2));
        });
    }

    @Test
    void stepLeavingLessThanTheSmallestStepTakesTheRestAndEnds() throws Exception {
        EulrMthd em = Open.module("9 0", EulrMthd.class);
        Open.onEdt(() -> {
            // [0, 2] with smallest step 0.2: 1.9 would leave 0.1
            Find.all(em, JSlider.class).get(0).setValue(1900);
            Find.button(em, ">> Next").doClick();
            Find.button(em, ">> Next").doClick();
            assertEquals(2.0, ((Point2D) em.getPoints().get(1)).getX(), 1e-12);
            // Once the end is reached, no further step is pending and Next is disabled.
            assertNull(em.getHypotheticalPoint());
            assertFalse(Find.button(em, ">> Next").isEnabled());
        });
    }
}
