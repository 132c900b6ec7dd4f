/*
 * Chooses the trapezoid quadrature rule in the Picard module and clicks Iterate three times. It
 * then reads the private currentIterate by reflection and compares it at t = 2 and t = 1 with the
 * cubic Taylor polynomial plus the quadrature error.
 */
package ode.picard;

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

class PicardTest {

    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    @Test
    void trapezoidIteratesForExponentialGrowth() throws Exception {
        Picard picard = Open.module("9 8", Picard.class);
        Open.onEdt(() -> {
            // The rule choice is the second combo box in depth-first order.
            JComboBox<?> rules = all(picard, JComboBox.class, new ArrayList<>()).get(1);
            for (int i = 0; i < rules.getItemCount(); i++)
                if (rules.getItemAt(i).toString().contains("Trapezoid")) rules.setSelectedIndex(i);
            AbstractButton iterate = all(picard, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Iterate".equals(b.getText())).findFirst().get();
            for (int i = 0; i < 3; i++) iterate.doClick();
        });
        Field f = Picard.class.getDeclaredField("currentIterate");
        f.setAccessible(true);
        // After three clicks this holds the third iterate.
        Function third = (Function) f.get(picard);
        // y' = y, y(0) = 1 on [0, 2], mesh 0.25: the iterates are 1 + t, 1 + t + t^2/2 and then
        // 1 + t + t^2/2 + t^3/6 plus the trapezoid error 2 * 0.25^2 / 12 at t = 2
        assertEquals(1 + 2 + 2 + 8.0 / 6 + 0.125 / 12, third.eval(2.0), 1e-12);
        // At t = 1 the error term halves to 0.0625 / 12, since it grows linearly in t.
        assertEquals(1 + 1 + 0.5 + 1.0 / 6 + 0.0625 / 12, third.eval(1.0), 1e-12);
    }
}
