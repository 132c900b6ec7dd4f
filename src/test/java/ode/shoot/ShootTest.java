/*
 * Picks the ToughExp problem and safeguarded secant in the shooting module and initializes it. It
 * then reads the first two shots' endpoint values from the info table and checks that a label
 * shows the secant slope.
 */
package ode.shoot;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import bvps.ToughExp;
import main_page.Open;

class ShootTest {

    /**
     * Depth-first collector returning the list it was given, with each component added before its
     * children.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    /**
     * Clicks the first button in depth-first order with exactly this text.
     */
    static void click(Container c, String text) {
        all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
    }

    @Test
    void secantAfterTheTwoFirstShotsOfToughExp() throws Exception {
        Shoot shoot = Open.module("9 14", Shoot.class);
        Open.onEdt(() -> {
            for (JComboBox<?> box : all(shoot, JComboBox.class, new ArrayList<>()))
                if (box.getItemAt(1) instanceof ToughExp) box.setSelectedIndex(1);
            // The root finder is chosen before Initialize, which fires the first shots.
            click(shoot, "Safeguarded Secant");
            click(shoot, "Initialize");
        });
        // Euler, 5 steps of u'' = 100 u from u(0) = 1: slope -20 hits -123, slope 0.2 (the Euler
        // cap) hits 123.44; the hit is linear in the slope, so the secant gives the root at once.
        InfoTable table = all(shoot, InfoTable.class, new ArrayList<>()).get(0);
        assertEquals("-123.000", table.getValueAt(0, 1));
        // Row 0 is the shot with slope -20 and row 1 the shot with slope 0.2; column 1 holds where
        // each one hits.
        assertEquals("123.440", table.getValueAt(1, 1));
        // Secant: -20 + 123 * (0.2 + 20) / (123.44 + 123) = -20 + 2484.6 / 246.44 ≈ -9.918.
        assertTrue(all(shoot, JLabel.class, new ArrayList<>()).stream()
                .anyMatch(l -> "-9.918".equals(l.getText())));
    }
}
