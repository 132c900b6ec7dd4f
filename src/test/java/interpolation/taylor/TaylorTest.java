/*
 * Picks the exp(x) function in the Taylor module, presses Next three times, and reads the first
 * label whose HTML starts with p<sub>. It checks that label against the degree-2 expansion printed
 * to three decimals.
 */
package interpolation.taylor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;

class TaylorTest {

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
    void secondDegreeTaylorPolynomialOfExp() throws Exception {
        Taylor t = Open.module("7 4", Taylor.class);
        String eq = Open.onEdt(() -> {
            List<AbstractButton> buttons = all(t, AbstractButton.class, new ArrayList<>());
            // Takes the first button whose text contains exp(x); getText must be non-null for
            // every button, or the filter throws.
            buttons.stream().filter(b -> b.getText().contains("exp(x)")).findFirst().get().doClick();
            AbstractButton next = buttons.stream().filter(b -> "Next".equals(b.getText())).findFirst().get();
            for (int i = 0; i < 3; i++) next.doClick();
            return all(t, JLabel.class, new ArrayList<>()).stream().map(JLabel::getText)
                    .filter(s -> s != null && s.startsWith("<html>p<sub>")).findFirst().get();
        });
        // expanded about 0: 1 + x + x^2/2
        assertEquals("<html>p<sub>2</sub> = 1.000 + 1.000x + 0.500x<sup>2</sup></html>", eq);
    }
}
