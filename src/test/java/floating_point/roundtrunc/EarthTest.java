/*
 * Picks a height in the Earth module's HeightSelect panel with a synthetic press at the row given
 * by screenY, then checks the selected change, the approximation and the painted result text. The
 * panel is given a fixed size before screenY is used for the press.
 */
package floating_point.roundtrunc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class EarthTest {

    @Test
    void pickedHeightGivesTheAreaChangeAndTextIsRefused() throws Exception {
        Earth earth = Open.module("1 6", Earth.class);
        Open.onEdt(() -> {
            HeightSelect hs = earth.hs;
            hs.setSize(205, 242);
            hs.mousePressed(new MouseEvent(hs, MouseEvent.MOUSE_PRESSED, 0, 0, 30, hs.screenY(-3), 1, false));
            // The press at screenY(-3) selects a change of 0.001, 10^-3.
            assertEquals("0.001", HeightSelect.currentChange.toPlainString());
            assertEquals("160.12", earth.approxCalc());
            // Non-numeric text; the next event-thread run expects the field back at 5.
            earth.tf.setText("abc");
        });
        // A separate onEdt call lets handling queued by the text change run before the check.
        Open.onEdt(() -> assertEquals("5", earth.tf.getText()));
    }

    @Test
    void resultLinesFitInThePanelAtSixteenDigits() throws Exception {
        Earth earth = Open.module("1 6", Earth.class);
        BufferedImage img = Open.onEdt(() -> {
            HeightSelect hs = earth.hs;
            hs.setSize(205, 242);
            hs.mousePressed(new MouseEvent(hs, MouseEvent.MOUSE_PRESSED, 0, 0, 30, hs.screenY(3), 1, false));
            // 16 digits gives the longest result lines.
            earth.tf.setText("16");
            return Peek.paint(earth.earthPanel);
        });
        // no red or blue result text in the panel's 10 pixel right border
        for (int x = img.getWidth() - 10; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                assertFalse(img.getRGB(x, y) == Color.red.getRGB() || img.getRGB(x, y) == Color.blue.getRGB());
    }
}
