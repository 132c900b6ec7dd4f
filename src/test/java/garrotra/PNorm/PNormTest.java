/*
 * Selects a norm in the p-norm module, clicks a vector, then drags the unit ball outward and reads
 * the norm label.
 */
package garrotra.PNorm;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PNormTest {

    static MouseEvent at(ImagePanel ip, double x, double y) {
        return new MouseEvent(ip, MouseEvent.MOUSE_MOVED, 0, 0, (int) Math.round(ip.centerX + x * ip.zoom),
                (int) Math.round(ip.centerY - y * ip.zoom), 1, false);
    }

    @Test
    void draggingTheOneNormBallOntoAClickedVectorShowsItsNorm() throws Exception {
        PNorm p = Open.module("2 1", PNorm.class);
        Open.onEdt(() -> {
            ImagePanel ip = p.imagePanel;
            ip.setSize(300, 300);
            ip.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            // Index 1 selects the one norm, under which (3, 4) has norm |3| + |4| = 7.
            p.pComboBox.setSelectedIndex(1);
            ip.mouseMoved(at(ip, 3, 4));
            ip.mouseClicked(at(ip, 3, 4));
            assertEquals("Vector = (3.00, 4.00)", p.vectorLabel.getText());
            ip.mouseMoved(at(ip, 1, 0));
            ip.mousePressed(at(ip, 1, 0));
            // The drag starts on the ball at (1, 0) and ends at 7.05, just past 7; the label shows
            // 7, the one norm of the clicked vector.
            ip.mouseDragged(at(ip, 7.05, 0));
            assertEquals("Norm = 7", p.normLabel.getText());
        });
    }
}
