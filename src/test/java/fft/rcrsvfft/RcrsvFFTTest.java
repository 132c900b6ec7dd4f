/*
 * Drives the recursive FFT module. The first test picks a size, types a vector into its
 * complex-number editors, steps the tree with Next until the button is disabled, and reads the
 * transform from the tree's bottom row of labels. The second paints the window at its opening
 * size, switches to size 16 and validates, then checks that the controls fit and the tree scrolls.
 */
package fft.rcrsvfft;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import alledex.CplexDecTextField;
import main_page.Open;
import main_page.Peek;

class RcrsvFFTTest {

    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    /**
     * Returns the first button with exactly this text and throws if none is found.
     */
    static AbstractButton button(Container c, String text) {
        return all(c, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get();
    }

    // The values in the tree's bottom row, left to right: the transform.
    static List<String> lastRow(FFTTree tree) {
        GridBagLayout grid = (GridBagLayout) tree.getLayout();
        int bottom = 0;
        List<JLabel> labels = all(tree, JLabel.class, new ArrayList<>());
        // The bottom row is the largest gridy among all labels in the tree.
        for (JLabel l : labels) bottom = Math.max(bottom, grid.getConstraints(l).gridy);
        List<String> row = new ArrayList<>();
        // Copied into a final local so the lambda below can capture it.
        final int b = bottom;
        labels.stream().filter(l -> grid.getConstraints(l).gridy == b)
                .sorted((p, q) -> grid.getConstraints(p).gridx - grid.getConstraints(q).gridx)
                .forEach(l -> row.add(l.getText()));
        return row;
    }

    @Test
    void editedVectorIsTransformedAndBadEntryBecomesZero() throws Exception {
        RcrsvFFT fft = Open.module("11 0", RcrsvFFT.class);
        List<String> result = Open.onEdt(() -> {
            ((JComboBox<?>) all(fft, JComboBox.class, new ArrayList<>()).get(0)).setSelectedIndex(0);
            button(fft, "Edit Input Vector").doClick();
            List<CplexDecTextField> editors = all(fft, CplexDecTextField.class, new ArrayList<>());
            editors.get(0).setText("1+2i");
            editors.get(1).setText("3 - i");
            button(fft, "OK").doClick();
            AbstractButton next = button(fft, ">> Next >>");
            // Next is pressed until it is disabled, capped at 200 presses so a button that stays
            // enabled cannot hang the test.
            for (int i = 0; i < 200 && next.isEnabled(); i++) next.doClick();
            List<String> transformed = lastRow(all(fft, FFTTree.class, new ArrayList<>()).get(0));
            // text that is no complex number is read as 0
            button(fft, "Edit Input Vector").doClick();
            editors.get(1).setText("3 - 2x");
            button(fft, "OK").doClick();
            for (int i = 0; i < 200 && next.isEnabled(); i++) next.doClick();
            transformed.addAll(lastRow(all(fft, FFTTree.class, new ArrayList<>()).get(0)));
            return transformed;
        });
        // [1+2i, 3-i] gives 1+2i + 3-i = 4+i and 1+2i - (3-i) = -2+3i; with the second entry read
        // as 0, both outputs are 1+2i.
        assertEquals(List.of("4 + i", "-2 + 3i", "1 + 2i", "1 + 2i"), result);
    }

    @Test
    void atSize16TheControlsStayInTheWindowAndTheTreeScrolls() throws Exception {
        RcrsvFFT fft = Open.module("11 0", RcrsvFFT.class);
        Open.onEdt(() -> {
            Peek.paint(fft); // the window packed at size 4, as the main page opens it
            ((JComboBox<?>) all(fft, JComboBox.class, new ArrayList<>()).get(0)).setSelectedIndex(3);
            // Validating after the size change lays the window out again, so the bounds read below
            // are current.
            SwingUtilities.getWindowAncestor(fft).validate();
            AbstractButton reset = button(fft, "Reset");
            // The Reset button's bounds are converted into the module's coordinates so its right
            // edge can be compared with the module's width.
            Rectangle r = SwingUtilities.convertRectangle(reset.getParent(), reset.getBounds(), fft);
            assertTrue(r.x + r.width <= fft.getWidth(), r + " past " + fft.getWidth());
            // A visible horizontal scroll bar shows the size-16 tree is wider than its viewport.
            assertTrue(all(fft, JScrollPane.class, new ArrayList<>()).get(0).getHorizontalScrollBar().isVisible());
        });
    }
}
