/*
 * Rounds and chops decimal input to a chosen number of digits through the rounding rules module's
 * public fields.
 */
package floating_point.roundingrules;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class RoundingRulesTest {

    @Test
    void roundAndChopANegativeValueToThreeDigits() throws Exception {
        RoundingRules r = Open.module("1 1", RoundingRules.class);
        Open.onEdt(() -> {
            r.textIn.setText("-2.71828");
            r.digitOut.setSelectedItem("3");
            r.roundButton.doClick();
        });
        // -2.71828 to 3 digits rounds to -2.72 and chops toward zero to -2.71.
        assertEquals("-2.72", r.textOut.getText());
        Open.onEdt(() -> r.chopButton.doClick());
        // Chopping leaves the input text unchanged.
        assertEquals("-2.71828", r.textIn.getText());
        assertEquals("-2.71", r.textOut.getText());
    }

    @Test
    void aValueBelowOneMillionthKeepsItsDigits() throws Exception {
        RoundingRules r = Open.module("1 1", RoundingRules.class);
        Open.onEdt(() -> {
            r.textIn.setText("0.0000001234");
            r.digitOut.setSelectedItem("3");
            r.chopButton.doClick();
        });
        // 1.234 × 10^-7 chopped to 3 digits gives 1.23E-7 in E notation rather than 0.
        assertEquals("1.23E-7", r.textOut.getText());
    }
}
