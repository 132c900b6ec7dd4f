/*
 * Presses the infinite series module's term buttons on the event thread, then polls from the test
 * thread until the pressed button is enabled again before reading the result fields.
 */
package floating_point.infiniteseries;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class InfiniteSeriesTest {

    @Test
    void tenTermsOfTheHarmonicSeriesAtTwoDigits() throws Exception {
        InfiniteSeries s = Open.module("1 5", InfiniteSeries.class);
        JButton next10 = Peek.field(s, "next10TermsButton");
        Open.onEdt(() -> {
            ((JComboBox<?>) Peek.field(s, "digitIn")).setSelectedItem("2");
            next10.doClick();
            return null;
        });
        // Polls every 25 ms for at most 200 rounds, about 5 seconds, until the button is enabled
        // again; each check of isEnabled runs on the event thread.
        for (int i = 0; i < 200 && !Open.onEdt(next10::isEnabled); i++) Thread.sleep(25);
        // 1, 1.5, 1.8, 2.0, 2.2, 2.4, 2.5, 2.6, 2.7, 2.8: each sum is rounded to two digits
        assertEquals("2.8", ((JTextField) Peek.field(s, "tf")).getText());
        assertEquals("10", ((JTextField) Peek.field(s, "termCountField")).getText());
        // The tenth term, 1/10, is shown as 0.10.
        assertEquals("0.10", ((JTextField) Peek.field(s, "currentTermField")).getText());
    }

    @Test
    void aCountThatIsNoNumberLeavesTheButtonsUsable() throws Exception {
        InfiniteSeries s = Open.module("1 5", InfiniteSeries.class);
        JButton next = Peek.field(s, "nextTermButton");
        Open.onEdt(() -> {
            ((JTextField) Peek.field(s, "termCountField")).setText("x");
            next.doClick();
            return null;
        });
        for (int i = 0; i < 200 && !Open.onEdt(next::isEnabled); i++) Thread.sleep(25);
        assertTrue(Open.onEdt(next::isEnabled));
    }
}
