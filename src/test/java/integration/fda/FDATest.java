/*
 * Plots the difference error of sin at x = 0.1 with h = 0.1, first with the default method and
 * then with the fourth-order centered one. Each plot adds one entry to fda.points, so index 0
 * belongs to the first Plot press and index 1 to the second.
 */
package integration.fda;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class FDATest {

    /**
     * Depth-first search of the component tree that returns the first JButton whose text equals
     * text, or null when none matches.
     */
    static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) return (JButton) k;
            if (k instanceof Container) { JButton b = button((Container) k, text); if (b != null) return b; }
        }
        return null;
    }

    @Test
    void plotMeasuresTheErrorOfTheChosenMethod() throws Exception {
        FDA fda = Open.module("8 6", FDA.class);
        Open.onEdt(() -> {
            fda.hSlider.setValue(100);            // h = 0.1, x = 0.1, f = sin
            button(fda, "Plot").doClick();
            fda.methodList.setSelectedIndex(7);   // 4th order centered: -2, -1, 1, 2
            button(fda, "Plot").doClick();
        });
        // The forward difference uses x and x + h = 0.2.
        double forward = (Math.sin(0.2) - Math.sin(0.1)) / 0.1 - Math.cos(0.1);
        assertEquals(forward, fda.points.get(0).error, 1e-12);
        // The offsets -2, -1, 1, 2 with h = 0.1 sample at -0.1, 0.0, 0.2 and 0.3, and the weights
        // 1, -8, 8, -1 are divided by 12h = 1.2.
        double centered = (Math.sin(-0.1) - 8 * Math.sin(0.0) + 8 * Math.sin(0.2) - Math.sin(0.3)) / 1.2 - Math.cos(0.1);
        assertEquals(centered, fda.points.get(1).error, 1e-12);
        // The fourth-order error must come out under one percent of the forward one.
        assertTrue(Math.abs(fda.points.get(1).error) < 1e-2 * Math.abs(forward));
    }
}
