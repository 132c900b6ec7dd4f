/*
 * Divides 2 by 3 in the precision calculator at 3 digits, first under the default rule and then
 * with Round Nearest.
 */
package floating_point.precisioncalc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PrecisionCalcTest {

    @Test
    void twoThirdsInThreeDigitsChoppedThenRounded() throws Exception {
        PrecisionCalc c = Open.module("1 2", PrecisionCalc.class);
        Open.onEdt(() -> {
            c.textX.setText("2");
            c.textY.setText("3");
            c.opChoice.setSelectedItem("/");
            c.digitChoice.setSelectedItem("3");
            c.calcButton.doClick();
        });
        // 0.666 shows that the default rule chops 0.6666...; rounding instead gives the 0.667
        // checked below.
        assertEquals("0.666", c.flResult.getText());
        assertTrue(c.exactResult.getText().startsWith("0.66666666"));
        Open.onEdt(() -> {
            c.ruleChoice.setSelectedItem("Round Nearest");
            c.calcButton.doClick();
        });
        assertEquals("0.667", c.flResult.getText());
    }
}
