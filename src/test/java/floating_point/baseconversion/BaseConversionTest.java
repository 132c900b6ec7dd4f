/*
 * Converts input text through the base conversion module's public fields and checks the output
 * text.
 */
package floating_point.baseconversion;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import main_page.Open;

class BaseConversionTest {

    @Test
    void tenAndFiveEighthsInBaseTwo() throws Exception {
        BaseConversion b = Open.module("1 3", BaseConversion.class);
        Open.onEdt(() -> {
            b.textIn.setText("10.625");
            b.fromBase.setSelectedItem("10");
            b.toBase.setSelectedItem("2");
            b.convertButton.doClick();
        });
        // 10 is 1010 in base 2, and 0.625 = 1/2 + 1/8 is .101.
        assertEquals("1010.101", b.textOut.getText());
    }

    @Test
    void longExpansionsKeepEveryDigit() throws Exception {
        BaseConversion b = Open.module("1 3", BaseConversion.class);
        String[] out = new String[2];
        Open.onEdt(() -> {
            b.toBase.setSelectedItem("2");
            b.textIn.setText("123456789");
            b.convertButton.doClick();
            out[0] = b.textOut.getText();
            b.textIn.setText("0.1");
            b.convertButton.doClick();
            out[1] = b.textOut.getText();
        });
        // 123456789 lies between 2^26 and 2^27, so all 27 binary digits must appear.
        assertEquals("111010110111100110100010101", out[0]);
        // 0.1 repeats in binary as .0(0011); the output holds 20 fraction digits.
        assertEquals(".00011001100110011001", out[1]);
    }
}
