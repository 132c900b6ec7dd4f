package interpolation.sumbasis;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import main_page.Open;

class SumBasisTest {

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
            double[] degree2 = sb.getCoefficients().clone();
            // degree 3 keeps f(x) = -4x^2 + 5x - 1 and adds a node
            all(sb, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(Integer.valueOf(3));
            return new double[][] {degree2, sb.getCoefficients()};
        });
        assertArrayEquals(new double[] {-10, -1, 0}, coeff[0], 1e-12);
        assertArrayEquals(new double[] {-10, -28.0 / 9, 2.0 / 9, 0}, coeff[1], 1e-12);
    }
}
