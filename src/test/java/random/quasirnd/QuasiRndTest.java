/*
 * Adds four points of the Halton sequence and checks that the plot stores them as alternating x
 * and y values.
 */
package random.quasirnd;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class QuasiRndTest {

    @Test
    void fourHaltonPointsInBasesTwoAndThree() throws Exception {
        QuasiRnd q = Open.module("12 2", QuasiRnd.class);
        Open.onEdt(() -> {
            ((JComboBox<?>) Peek.field(q, "seqTypeCBox")).setSelectedItem("Halton");   // radix 2 for x, 3 for y
            ((JComboBox<?>) Peek.field(q, "numPointsCBox")).setSelectedItem(4);
            ((JButton) Peek.field(q, "addPointsButton")).doClick();
            return null;
        });
        // digits of 1..4 mirrored about the point: x 1/2, 1/4, 3/4, 1/8 and y 1/3, 2/3, 1/9, 4/9
        List<Double> v = Peek.field(Peek.field(q, "quasiRandGF"), "randomVals");
        // These are radical inverses: 3 is 11 in base 2, which mirrors to 0.11 = 3/4. 4 is 11 in
        // base 3, which mirrors to 0.11 = 1/3 + 1/9 = 4/9.
        double[] expected = {1 / 2., 1 / 3., 1 / 4., 2 / 3., 3 / 4., 1 / 9., 1 / 8., 4 / 9.};
        // Four points, two coordinates each.
        assertEquals(8, v.size());
        for (int i = 0; i < 8; i++) assertEquals(expected[i], v.get(i), 1e-12);
    }
}
