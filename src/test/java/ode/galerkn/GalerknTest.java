/*
 * Drives the Galerkin module with quadratic elements through its combo boxes and buttons. It then
 * reads the drawn functions by reflection and checks that the starting line and the latest iterate
 * at t = 1/2 match the linear guess and the exact solution.
 */
package ode.galerkn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Function;

class GalerknTest {

    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    static void click(Container c, String text) {
        all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void broydenIteratesReachTheGalerkinSolutionOfDoubleFalls() throws Exception {
        Galerkn g = Open.module("9 17", Galerkn.class);
        Open.onEdt(() -> {
            // A box whose first item is Integer 4 is set to 11 breakpoints.
            for (JComboBox<?> box : all(g, JComboBox.class, new ArrayList<>()))
                if (Integer.valueOf(4).equals(box.getItemAt(0))) box.setSelectedItem(11);
                else if (box.getItemCount() == 4) box.setSelectedIndex(3);
            // The element type is chosen before Initialize, so the start guess is built with it.
            click(g, "Quadratic Elements");
            click(g, "Initialize");
            for (int i = 0; i < 8; i++) click(g, "Iterate");
        });
        Field gf = Galerkn.class.getDeclaredField("gf");
        gf.setAccessible(true);
        Field fs = GraphicsField.class.getDeclaredField("functions");
        fs.setAccessible(true);
        // The list lives in the GraphicsField held by Galerkn's private gf field; the first entry
        // is the start guess and the last is the newest iterate.
        List<?> drawn = (List<?>) fs.get(gf.get(g));
        Function start = (Function) drawn.get(0), last = (Function) drawn.get(drawn.size() - 1);
        // Quadratic elements on 11 breakpoints, 3-point Gaussian quadrature. The start guess stays
        // the line from u(0) = 4 to u(1) = 1; u'' = 3/2 u^2 is solved by 4/(1 + t)^2, 16/9 at 1/2.
        assertEquals(2.5, start.eval(0.5), 1e-9);
        // The 2e-5 tolerance covers the Galerkin error against 16/9 = 1.7778.
        assertEquals(16.0 / 9.0, last.eval(0.5), 2e-5);
    }
}
