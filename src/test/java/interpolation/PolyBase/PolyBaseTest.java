/*
 * Selects the Chebyshev basis of degree 3 in the polynomial basis module and reads the
 * condition-number label from the component tree. It also checks one basis value directly.
 */
package interpolation.PolyBase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PolyBaseTest {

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
    void chebyshevConditionNumber() throws Exception {
        PolyBase p = Open.module("7 0", PolyBase.class);
        String cond = Open.onEdt(() -> {
            all(p, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Chebyshev".equals(b.getText())).findFirst().get().doClick();
            all(p, JComboBox.class, new ArrayList<>()).get(0).setSelectedItem(Integer.valueOf(3));
            return all(p, JLabel.class, new ArrayList<>()).stream().map(JLabel::getText)
                    .filter(s -> s != null && s.contains("cond")).findFirst().get();
        });
        // T0, T1, T2 of 2t-1 at t = 0, 1/2, 1: A = [1 -1 1; 1 0 -1; 1 1 1], cond2(A) = sqrt(2)
        assertEquals("<HTML><nobr>cond<sub>2</sub>(A) =</nobr> <nobr>1.414</nobr></HTML>", cond);
        // The third basis function at t = 0.5 is T2(2*0.5 - 1) = T2(0) = 2*0^2 - 1 = -1.
        assertEquals(-1, BasisFunctions.eval(2, 0.5), 1e-12);
    }
}
