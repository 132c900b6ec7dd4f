package ode.bdf;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** Test helper: finds a module's controls as a user sees them. */
public class Find {

    /** The components of the type, in layout order. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            // Each nested level builds its own list and merges it, giving depth-first, pre-order
            // layout order.
            if (k instanceof Container) found.addAll(all((Container) k, type));
        }
        return found;
    }

    /** The first button whose text starts with text. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (b.getText() != null && b.getText().startsWith(text)) return b;
        // Callers that click the result fail with NullPointerException when no button matches.
        return null;
    }
}
