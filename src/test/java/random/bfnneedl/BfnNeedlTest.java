/*
 * Drops three hundred needles with the module's hundred-needle button. It then checks the drop
 * count, that the hit count lies in a plausible range, and that the pi label shows 600 / m to six
 * decimals.
 */
package random.bfnneedl;

import static org.junit.jupiter.api.Assertions.*;

import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class BfnNeedlTest {

    @Test
    void threeHundredNeedlesEstimatePi() throws Exception {
        BfnNeedl b = Open.module("12 1", BfnNeedl.class);
        Open.onEdt(() -> {
            JButton hundred = Peek.field(b, "hundredNdlsButton");
            for (int i = 0; i < 3; i++) hundred.doClick();
            return null;
        });
        assertEquals("300", ((JLabel) Peek.field(b, "numDropsValue")).getText());
        int m = Integer.parseInt(((JLabel) Peek.field(b, "numHitsValue")).getText());
        // a needle one slat long crosses a line with probability 2/pi, so m is near 191 (sd 8)
        assertTrue(m > 150 && m < 232, "" + m);
        assertTrue(((JLabel) Peek.field(b, "piApproxLabel")).getText().contains(new DecimalFormat("0.000000").format(600.0 / m)));
    }
}
