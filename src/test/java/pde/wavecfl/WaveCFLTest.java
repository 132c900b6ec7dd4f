/*
 * Checks the wave module's stability label against dt <= dx / sqrt(c): it reads STABLE at the
 * starting time step and turns UNSTABLE once the time-step slider is set to 0.25.
 */
package pde.wavecfl;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;

import alledex.JPartSlider;
import main_page.Open;
import main_page.Peek;

class WaveCFLTest {

    @Test
    void stableOnlyWhileDeltaTIsWithinDeltaXOverRootC() throws Exception {
        WaveCFL w = Open.module("10 6", WaveCFL.class);
        JLabel stability = Peek.field(w, "stabilityLabel");
        Open.onEdt(() -> {
            ((JSlider) Peek.field(w, "cSlider")).setValue(50);   // c = 0.5: dt 0.2 <= (1/6)/sqrt(0.5) = 0.236
            return null;
        });
        assertEquals("STABLE", stability.getText());
        // A slider value of 50 shows as c with two decimals.
        assertEquals("0.50", ((JLabel) Peek.field(w, "cValue")).getText());
        Open.onEdt(() -> {
            ((JPartSlider) Peek.field(w, "tSlider")).setSelectedLength(0.25);
            return null;
        });
        assertEquals("0.250", ((JLabel) Peek.field(w, "tValue")).getText());
        assertEquals("UNSTABLE", stability.getText());
    }
}
