/*
 * Sets n to 8 in the twiddle factor module, raises k with two plus clicks and paints the graph
 * panel to an image. The bounding box of the black pixels must be a narrow vertical strip that
 * starts near the centre and reaches down.
 */
package fft.twdlfctr;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class TwdlFctrTest {

    @Test
    void nEightKTwoPointsStraightDown() throws Exception {
        TwdlFctr t = Open.module("11 1", TwdlFctr.class);
        BufferedImage img = Open.onEdt(() -> {
            ((JComboBox<?>) Peek.field(t, "nCBox")).setSelectedItem(8);
            JButton plus = Peek.field(t, "plusButton");
            plus.doClick();
            plus.doClick();
            return Peek.paint(Peek.field(t, "gPanel"));
        });
        // The label confirms that the two plus clicks leave k at 2.
        assertEquals("2", ((JLabel) Peek.field(t, "kValueLabel")).getText());
        // w = exp(-2 pi i m k / n) = exp(-i pi / 2) = -i: the black radius and dot run straight down from the centre
        Rectangle box = null;
        // Every black pixel is merged into one bounding box; box stays null if none is drawn, and
        // the asserts below then throw.
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) == Color.black.getRGB())
                    box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
        // At most 7 px wide and within 4 px of the horizontal centre: a vertical line.
        assertTrue(box.width <= 7 && Math.abs(box.getCenterX() - img.getWidth() / 2.0) < 4, "" + box);
        // Its top is near the vertical centre and it spans over a quarter of the height, so it
        // runs downward from the centre.
        assertTrue(Math.abs(box.y - img.getHeight() / 2) < 4 && box.height > img.getHeight() / 4, "" + box);
    }
}
