package ode.symplectic;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;
import math.Function;

class SymplecticTest {

    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    // Energy of the harmonic oscillator at t = 0 and t = 1 with the method at this list index.
    static double[] energy(Symplectic s, int method) throws Exception {
        return Open.onEdt(() -> {
            List<JComboBox> boxes = all(s, JComboBox.class, new ArrayList<>());
            boxes.get(0).setSelectedItem("Harmonic Oscillator");
            boxes.get(1).setSelectedIndex(method);
            all(s, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Solve".equals(b.getText())).findFirst().get().doClick();
            Function e = s.getSolnFunctions()[2];
            return new double[] {e.eval(0.0), e.eval(1.0)};
        });
    }

    @Test
    void explicitEulerGainsEnergyAndImplicitMidpointKeepsIt() throws Exception {
        Symplectic s = Open.module("9 21", Symplectic.class);
        double[] euler = energy(s, 1);
        double[] midpoint = energy(s, 9);
        // with h = 0.1 each Euler step multiplies the energy by 1 + h^2
        assertEquals(euler[0] * Math.pow(1.01, 10), euler[1], 1e-9 * euler[0]);
        assertEquals(midpoint[0], midpoint[1], 1e-9 * midpoint[0]);
        assertTrue(midpoint[0] > 0);
    }
}
