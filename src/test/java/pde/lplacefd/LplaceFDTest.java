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
            for (int i = 0; i < 4; i++)
                button(laplace, "Iterate").doClick();
        });
        // u = 1 on the top edge, 0 elsewhere: the lower row of points is 1/8, the upper 3/8
        double[] u = ((IterativeMethod) field(laplace, "method")).getCurrentSolution();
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
        assertArrayEquals(new double[] {0.125, 0.125, 0.375, 0.375}, u, 1e-9);
        assertEquals("Residual: 0.000", ((javax.swing.JLabel) field(laplace, "residualLabel")).getText());
    }
}
