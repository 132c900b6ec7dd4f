/*
 * Drives the Laplace finite-difference module on its smallest grid of two by two interior points.
 * It picks an iterative method in the combo box, presses Iterate on the event thread, then reads
 * the solver's current solution and the labels. Each case opens its own module, so no solver state
 * carries over.
 */
package pde.lplacefd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static pde.Find.button;
import static pde.Find.field;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;
import pde.lplacefd.methods.IterativeMethod;

class LplaceFDTest {

    @Test
    void conjugateGradientSolvesTheTwoByTwoGrid() throws Exception {
        LplaceFD laplace = Open.module("10 2", LplaceFD.class);
        JComboBox<?> methods = (JComboBox<?>) field(laplace, "methodCBox");
        Open.onEdt(() -> {
            methods.setSelectedItem("Conjugate Gradient");
            // Conjugate gradient on four unknowns reaches the exact answer in at most four steps
            // in exact arithmetic, so four presses are enough.
            for (int i = 0; i < 4; i++)
                button(laplace, "Iterate").doClick();
        });
        // u = 1 on the top edge, 0 elsewhere: the lower row of points is 1/8, the upper 3/8
        double[] u = ((IterativeMethod) field(laplace, "method")).getCurrentSolution();
        // By symmetry the rows are a and b with 4a = a + b and 4b = b + a + 1, so b = 3a and 9a =
        // a + 1, giving a = 1/8 and b = 3/8.
        assertArrayEquals(new double[] {0.125, 0.125, 0.375, 0.375}, u, 1e-9);
        assertEquals("4", ((javax.swing.JLabel) field(laplace, "iterationValue")).getText());
    }

    @Test
    void conjugateGradientKeepsAnExactSolution() throws Exception {
        LplaceFD laplace = Open.module("10 2", LplaceFD.class);
        JComboBox<?> methods = (JComboBox<?>) field(laplace, "methodCBox");
        Open.onEdt(() -> {
            methods.setSelectedItem("Conjugate Gradient");
            for (int i = 0; i < 40; i++)   // the residual is exactly zero after 30
                button(laplace, "Iterate").doClick();
        });
        double[] u = ((IterativeMethod) field(laplace, "method")).getCurrentSolution();
        // Pressing long past convergence must leave the values where they were.
        assertArrayEquals(new double[] {0.125, 0.125, 0.375, 0.375}, u, 1e-9);
        assertEquals("Residual: 0.000", ((javax.swing.JLabel) field(laplace, "residualLabel")).getText());
    }

    @Test
    void sorRelaxesEachPointBeforeTheNextUsesIt() throws Exception {
        LplaceFD laplace = Open.module("10 2", LplaceFD.class);
        JComboBox<?> methods = (JComboBox<?>) field(laplace, "methodCBox");
        javax.swing.JSlider omega = (javax.swing.JSlider) field(laplace, "omegaSlider");
        Open.onEdt(() -> {
            methods.setSelectedItem("SOR");
            omega.setValue(1500);
            button(laplace, "Iterate").doClick();
        });
        // w = 1.5 from zero in the order 0, 3, 1, 2: u3 = 1.5/4, u1 = 1.5 u3/4, u2 = 1.5 (1 + u3)/4
        double[] u = ((IterativeMethod) field(laplace, "method")).getCurrentSolution();
        // A sweep reading only old values would give u1 = 0 and u2 = 1.5/4 = 0.375. Here 1.5 *
        // 0.375 / 4 = 0.140625 and 1.5 * 1.375 / 4 = 0.515625 show that each point used its
        // freshly relaxed neighbour.
        assertArrayEquals(new double[] {0, 0.140625, 0.515625, 0.375}, u, 1e-9);
    }
}
