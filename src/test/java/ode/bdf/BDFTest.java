package ode.bdf;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import main_page.Open;

class BDFTest {

    @Test
    void firstOrderStepSolvesTheImplicitFormula() throws Exception {
        BDF bdf = Open.module("9 5", BDF.class);
        Open.onEdt(() -> {
            // y' = y, y(0) = 1 on [0, 2]; 4 steps give h = 0.5
            Find.all(bdf, JComboBox.class).get(1).setSelectedItem(Integer.valueOf(4));
            Find.button(bdf, ">> Next").doClick();
            Find.button(bdf, "Iterate").doClick();
            Find.button(bdf, ">> Next").doClick();
            Find.button(bdf, ">> Next").doClick();
            // y1 = y0 + h y1, so y1 = 1 / (1 - h); one Newton step solves the linear equation
            Point2D p = (Point2D) bdf.getPoints().get(1);
            assertEquals(0.5, p.getX(), 1e-12);
            assertEquals(2.0, p.getY(), 1e-12);
            // Column 2 of the table shows y to three decimals.
            assertEquals("2.000", Find.all(bdf, JTable.class).get(0).getValueAt(1, 2));
        });
    }

    @Test
    void secondOrderStepUsesThePointOneFullStepBack() throws Exception {
        BDF bdf = Open.module("9 5", BDF.class);
        Open.onEdt(() -> {
            // h = 0.5: two first-order start steps of 0.25, then BDF2 from t = 0.5 to 1.0
            Find.button(bdf, "Second Order").doClick();
            Find.all(bdf, JComboBox.class).get(1).setSelectedItem(Integer.valueOf(4));
            // Three cycles cover the two start steps and the first BDF2 step.
            for (int k = 0; k < 3; k++) {
                Find.button(bdf, ">> Next").doClick();
                Find.button(bdf, "Iterate").doClick();
                Find.button(bdf, ">> Next").doClick();
                Find.button(bdf, ">> Next").doClick();
            }
            // y(0.5) = 16/9 and y(0) = 1 give y(1) = (4 * 16/9 - 1) / (3 - 2h) = 55/18
            Point2D p = (Point2D) bdf.getPoints().get(3);
            assertEquals(1.0, p.getX(), 1e-12);
            // Two start steps of 0.25 give y = (1/0.75)^2 = 16/9, and then (64/9 - 1)/2 = 55/18.
            assertEquals(55.0 / 18, p.getY(), 1e-9);
        });
    }
}
