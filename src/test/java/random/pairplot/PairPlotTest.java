/*
 * Sets up a small linear congruential generator through its four text fields, then asks for two
 * pairs and checks the list of scaled values that the plot holds.
 */
package random.pairplot;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class PairPlotTest {

    @Test
    void twoPairsOfASmallGenerator() throws Exception {
        PairPlot p = Open.module("12 0", PairPlot.class);
        Open.onEdt(() -> {
            String[] names = {"mTextField", "aTextField", "bTextField", "sTextField"};
            String[] values = {"8", "5", "3", "1"};
            for (int i = 0; i < 4; i++) {
                NonNegIntTextField f = Peek.field(p, names[i]);
                f.setText(values[i]);
                // postActionEvent fires the field's action listeners, so each value is taken as if
                // Enter had been pressed.
                f.postActionEvent();   // Enter
            }
            JButton next = Peek.field(p, "nextButton");
            // Each click adds one pair of two values, so two clicks give four.
            next.doClick();
            next.doClick();
            return null;
        });
        // x = (5x + 3) mod 8 from 1: 0, 3, 2, 5, each divided by 8
        assertEquals(List.of(0.0, 0.375, 0.25, 0.625), Peek.field(Peek.field(p, "gf"), "randomVals"));
    }
}
