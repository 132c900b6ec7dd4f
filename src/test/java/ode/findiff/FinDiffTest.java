/*
 * Drives the finite-difference module through its combo boxes and the Initialize and Iterate
 * buttons. It then reads the functions drawn by the private graphics field by reflection, where
 * the first one drawn is the starting guess and the last is the latest iterate. A second test
 * reads the residual label after iterating a linear problem beyond convergence.
 */
package ode.findiff;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Function;

class FinDiffTest {

    /**
     * Depth-first collector: each component is added before its children, into the list passed in,
     * which is returned.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    /**
     * Clicks the first matching button in depth-first order; findFirst().get() throws when none
     * has that text.
     */
    static void click(Container c, String text) {
        all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void broydenIteratesReachTheDifferenceSolutionOfDoubleFalls() throws Exception {
        FinDiff fd = Open.module("9 16", FinDiff.class);
        Open.onEdt(() -> {
            // Only a box whose first item is Integer 1 and that has exactly four items is set to
            // 4, the difference order used below.
            for (JComboBox<?> box : all(fd, JComboBox.class, new ArrayList<>()))
                if (Integer.valueOf(1).equals(box.getItemAt(0)) && box.getItemCount() == 4) box.setSelectedItem(4);
            // The box with more than ten items is taken as the mesh-size choice and set to 19
            // points.
            for (JComboBox<?> box : all(fd, JComboBox.class, new ArrayList<>()))
                if (box.getItemCount() > 10) box.setSelectedItem(19);
            click(fd, "Initialize");
            // Eight Iterate clicks are enough for the iterates to settle within the tolerance used
            // below.
            for (int i = 0; i < 8; i++) click(fd, "Iterate");
        });
        Field gf = FinDiff.class.getDeclaredField("gf");
        gf.setAccessible(true);
        Field fs = GraphicsField.class.getDeclaredField("functions");
        fs.setAccessible(true);
        // functions is a field of GraphicsField, so it is read from the object held in FinDiff's
        // gf field.
        List<?> drawn = (List<?>) fs.get(gf.get(fd));
        Function start = (Function) drawn.get(0), last = (Function) drawn.get(drawn.size() - 1);
        // Fourth order differences on 19 mesh points (t = 1/2 is one): the start guess is the line
        // from u(0) = 4 to u(1) = 1; u'' = 3/2 u^2 is solved by 4/(1 + t)^2, 16/9 at t = 1/2.
        assertEquals(2.5, start.eval(0.5), 1e-9);
        // The wider 2e-5 tolerance allows for the discretization error against the exact 16/9 =
        // 1.7778.
        assertEquals(16.0 / 9.0, last.eval(0.5), 2e-5);
    }

    @Test
    void iteratingPastTheExactSolutionOfALinearProblemKeepsIt() throws Exception {
        FinDiff fd = Open.module("9 16", FinDiff.class);
        JLabel residual = Open.onEdt(() -> {
            List<JComboBox> boxes = all(fd, JComboBox.class, new ArrayList<>());
            boxes.get(0).setSelectedIndex(1);  // u'' = 100 u
            boxes.get(2).setSelectedItem(3);   // third order differences, 5 points
            click(fd, "Initialize");
            for (int i = 0; i < 6; i++) click(fd, "Iterate");
            List<JLabel> labels = all(fd, JLabel.class, new ArrayList<>());
            // The value label is taken to be the one right after the Residual: label in
            // depth-first order.
            return labels.get(labels.indexOf(labels.stream()
                    .filter(l -> "Residual:".equals(l.getText())).findFirst().get()) + 1);
        });
        // For a linear problem, further iterations keep the residual at zero to three decimals.
        assertEquals("0.000", residual.getText());
    }
}
