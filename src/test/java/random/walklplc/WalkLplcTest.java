package random.walklplc;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class WalkLplcTest {

    @Test
    void aWalkWithEqualCornersGivesThatValue() throws Exception {
        WalkLplc w = Open.module("12 3", WalkLplc.class);
        JButton walk = Peek.field(w, "randomWalkButton");
        Open.onEdt(() -> {
            Peek.paint(w);   // the animation speed is taken from the drawn grid size
            // Integer 3 must equal a list item, or the corner keeps its old value.
            for (JComboBox<?> corner : (JComboBox<?>[]) Peek.field(w, "cornerValCBoxes")) corner.setSelectedItem(3);
            walk.doClick();
            return null;
        });
        // Waits up to 600 × 50 ms = 30 s for the button to come back on, reading it on the EDT.
        for (int i = 0; i < 600 && !Open.onEdt(walk::isEnabled); i++) Thread.sleep(50);
        // every boundary value is 3, so the walk's end point and the exact solution both give 3
        assertEquals("1", ((JLabel) Peek.field(w, "totalWalksValue")).getText());
        // With every boundary value 3, any walk ends on a 3, so one walk already gives 3.000.
        assertEquals("3.000", ((JLabel) Peek.field(w, "approxSolnValue")).getText());
        assertEquals("3.000", ((JLabel) Peek.field(w, "exactSolnValue")).getText());
    }
}
