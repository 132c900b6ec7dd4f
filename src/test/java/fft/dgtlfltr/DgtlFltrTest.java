/*
 * Drives the digital filter module through its Swing components and reads the second graph's
 * sample array by reflection to check what truncating frequencies leaves. Components are found by
 * a depth-first walk, so indices such as get(1) depend on the order in which the module adds them.
 */
package fft.dgtlfltr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import main_page.Open;

class DgtlFltrTest {

    /**
     * Walks the container tree in pre-order, adding each component of the given type before
     * searching its children; the caller's list is filled and also returned.
     */
    static <T> List<T> all(Container c, Class<T> type, List<T> found) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) all((Container) k, type, found);
        }
        return found;
    }

    static double[] shown(GraphicsField gf) throws Exception {
        // Reads the private sample array by reflection and clones it, so later slider moves cannot
        // change values already taken.
        Field f = GraphicsField.class.getDeclaredField("discreteSignal");
        f.setAccessible(true);
        return ((double[]) f.get(gf)).clone();
    }

    @Test
    void truncatingFrequenciesFiltersTheCosine() throws Exception {
        DgtlFltr fltr = Open.module("11 3", DgtlFltr.class);
        GraphicsField approx = all(fltr, GraphicsField.class, new ArrayList<>()).get(1);
        JSlider truncated = all(fltr, JSlider.class, new ArrayList<>()).get(1);
        Open.onEdt(() -> {
            all(fltr, JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(1); // cos(2 pi x)
            truncated.setValue(14);
        });
        double[] kept = shown(approx);
        // Raising the slider from 14 to 15 is the one step between the two snapshots compared
        // below.
        Open.onEdt(() -> truncated.setValue(15));
        double[] meanOnly = shown(approx);
        // 16 samples, so sample i of the kept cosine is cos(2 pi i / 16).
        assertEquals(16, kept.length);
        for (int i = 0; i < 16; i++) {
            // frequency 1 is kept, so the cosine comes back; without it only its mean 0 is left
            assertEquals(Math.cos(2 * Math.PI * i / 16), kept[i], 1e-9);
            assertEquals(0.0, meanOnly[i], 1e-9);
        }
    }

    @Test
    void theFrequencyAtAnEvenCutKeepsOnlyItsCosine() throws Exception {
        DgtlFltr fltr = Open.module("11 3", DgtlFltr.class);
        GraphicsField approx = all(fltr, GraphicsField.class, new ArrayList<>()).get(1);
        Open.onEdt(() -> {
            all(fltr, JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(3); // exp(x) - 2
            all(fltr, JSlider.class, new ArrayList<>()).get(1).setValue(14);
        });
        double[] kept = shown(approx);
        // the mean plus a cosine of frequency 1: even about sample 0
        for (int i = 1; i < 16; i++) assertEquals(kept[16 - i], kept[i], 1e-9);
    }
}
