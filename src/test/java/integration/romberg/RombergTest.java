/*
 * Presses Next three times on e^x over [0, 1] and reads the table as formatted strings, one row
 * per press.
 */
package integration.romberg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class RombergTest {

    @Test
    void nextAddsRowsOfTheRombergTable() throws Exception {
        Romberg r = Open.module("8 3", Romberg.class);
        Open.onEdt(() -> {
            // e^x on [0, 1]
            for (int i = 0; i < 3; i++) r.nextButton.doClick();
        });
        // The first trapezoid value is (e^0 + e^1) / 2 = 1.859141 to six places.
        assertEquals("1.859141", r.table.getValueAt(0, 1));   // T(1) = (1 + e) / 2
        assertEquals("1.718861", r.table.getValueAt(1, 3));   // R(1,1)
        assertEquals("1.718283", r.table.getValueAt(2, 5));   // R(2,2)
        // The third row uses 4 intervals, and getIntervals reports the same count.
        assertEquals("4", r.table.getValueAt(2, 0));
        assertEquals(4, r.getIntervals());
    }
}
