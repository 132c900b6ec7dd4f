/*
 * Clicks the Constant Extension option in the padding module, then reads the padded signal and its
 * spectrum from the first two graphs by reflection. For a constant input the extension keeps the
 * signal constant, so the spectrum holds a single nonzero value, at frequency 0.
 */
package fft.padoptns;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PadOptnsTest {

    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    static double[] shown(GraphicsField gf) throws Exception {
        Field f = GraphicsField.class.getDeclaredField("discreteSignal");
        f.setAccessible(true);
        // The array is returned without a copy; each one is read only after all clicks are done.
        return (double[]) f.get(gf);
    }

    @Test
    void constantExtensionOfAConstantHasOnlyTheZeroFrequency() throws Exception {
        PadOptns pad = Open.module("11 2", PadOptns.class);
        List<GraphicsField> graphs = Open.onEdt(() -> {
            all(pad, AbstractButton.class, new ArrayList<>()).stream()
                    .filter(b -> "Constant Extension".equals(b.getText())).findFirst().get().doClick();
            return all(pad, GraphicsField.class, new ArrayList<>());
        });
        double[] padded = shown(graphs.get(0));
        double[] spectrum = shown(graphs.get(1));
        // The signal is padded to 64 samples, and the last one holds the constant 1 rather than a
        // zero.
        assertEquals(64, padded.length);
        assertEquals(1.0, padded[63]);
        // 64 samples of 1: the transform is 64 at frequency 0 (log2 of 64^2 = 12) and 0 elsewhere
        assertEquals(12.0, spectrum[0], 1e-9);
        for (int k = 1; k <= 32; k++)
            assertEquals(-6.0, spectrum[k], 1e-9);
    }
}
