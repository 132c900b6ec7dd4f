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
        assertEquals("1010.101", b.textOut.getText());
    }
}
