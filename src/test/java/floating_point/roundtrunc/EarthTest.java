package floating_point.roundtrunc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;

class EarthTest {

    @Test
    void pickedHeightGivesTheAreaChangeAndTextIsRefused() throws Exception {
        Earth earth = Open.module("1 6", Earth.class);
        Open.onEdt(() -> {
            HeightSelect hs = earth.hs;
            hs.setSize(205, 242);
            hs.mousePressed(new MouseEvent(hs, MouseEvent.MOUSE_PRESSED, 0, 0, 30, hs.screenY(-3), 1, false));
            assertEquals("0.001", HeightSelect.currentChange.toPlainString());
            assertEquals("160.12", earth.approxCalc());
            earth.tf.setText("abc");
        });
        Open.onEdt(() -> assertEquals("5", earth.tf.getText()));
    }
}
