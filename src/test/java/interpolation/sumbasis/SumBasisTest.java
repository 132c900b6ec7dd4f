/*
 * Two tests on the sum-of-basis module. The first compares Lagrange coefficients with values of
 * f(x) = -4x^2 + 5x - 1 at the nodes for degrees 2 and 3. The second sets a polynomial whose
 * constant coefficient is 0, then checks the HTML sum label at the first and the fourth step.
 */
package interpolation.sumbasis;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class SumBasisTest {

    /**
     * Collects, depth-first, every component of the given type under c into found.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    @Test
    void lagrangeCoefficientsAreTheValuesAtTheNodes() throws Exception {
        SumBasis sb = Open.module("7 1", SumBasis.class);
        double[][] coeff = Open.onEdt(() -> {
            all(sb, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Lagrange".equals(b.getText())).findFirst().get().doClick();
            // clone keeps the degree-2 values apart from whatever array getCoefficients returns
            // after the degree changes.
            double[] degree2 = sb.getCoefficients().clone();
            // degree 3 keeps f(x) = -4x^2 + 5x - 1 and adds a node
            all(sb, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(Integer.valueOf(3));
            return new double[][] {degree2, sb.getCoefficients()};
        });
        // f(-1) = -4 - 5 - 1 = -10, f(0) = -1 and f(1) = 0.
        assertArrayEquals(new double[] {-10, -1, 0}, coeff[0], 1e-12);
        // With the added nodes -1/3 and 1/3: f(-1/3) = -4/9 - 15/9 - 9/9 = -28/9 and f(1/3) = -4/9
        // + 15/9 - 9/9 = 2/9.
        assertArrayEquals(new double[] {-10, -28.0 / 9, 2.0 / 9, 0}, coeff[1], 1e-12);
    }

    @Test
    void aLeadingMinusZeroKeepsTheSumIndexAndFont() throws Exception {
        SumBasis sb = Open.module("7 1", SumBasis.class);
        String[] text = Open.onEdt(() -> {
            List<AbstractButton> buttons = all(sb, AbstractButton.class, new ArrayList<>());
            all(sb, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(Integer.valueOf(3));
            sb.getPolynomial().setCoefficients(new String[] {"0", "2", "0", "-1"}); // 2x - x^3, as Edit Polynomial applies it
            buttons.stream().filter(b -> "Monomial".equals(b.getText())).findFirst().get().doClick();
            JLabel sum = Peek.field(sb, "sumLabel");
            String first = sum.getText();
            // Each press searches the button list again for "Next >"; three presses move the index
            // from 0 to 3.
            for (int i = 0; i < 3; i++)
                buttons.stream().filter(b -> "Next >".equals(b.getText())).findFirst().get().doClick();
            return new String[] {first, sum.getText()};
        });
        // The expected prefix uses the font name of a default JLabel, so it matches whatever font
        // the platform supplies.
        String start = "<html><font face=\"" + new JLabel().getFont().getName() + "\">p<sub>";
        assertTrue(text[0].startsWith(start + "0</sub>(x) = "), text[0]);
        assertTrue(text[1].startsWith(start + "3</sub>(x) = "), text[1]);
    }
}
