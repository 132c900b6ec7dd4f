/*
 * Sets one entry of the SVD module's matrix and moves and presses the mouse at both vectors the
 * panel draws. It then checks the singular values and the reconstruction error shown in the
 * labels.
 */
package least_square.SVD;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import garrotra.PNorm.Matrix;
import main_page.Open;

class SVDTest {

    /**
     * Maps a 2-vector to the pixel where the panel draws it: x grows right from centerX, and y is
     * subtracted from centerY because screen y grows downward; both are scaled by zoom.
     */
    static MouseEvent at(ImagePanel ip, Matrix p) {
        return new MouseEvent(ip, MouseEvent.MOUSE_MOVED, 0, 0, (int) Math.round(ip.centerX + p.get(0, 0) * ip.zoom),
                (int) Math.round(ip.centerY - p.get(1, 0) * ip.zoom), 1, false);
    }

    @Test
    void vectorsPlacedOnTheAxesOfTheEllipseGiveTheSingularValues() throws Exception {
        SVD svd = Open.module("3 8", SVD.class);
        Open.onEdt(() -> {
            svd.table.setValueAt("3", 1, 1);
            ImagePanel ip = svd.imagePanel;
            ip.setSize(300, 300);
            ip.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            for (int k = 0; k < 2; k++) {
                ip.mouseMoved(at(ip, ip.v[k]));
                ip.mousePressed(at(ip, ip.v[k]));
            }
            assertEquals("4.24", svd.zLabel[0].getText());
            assertEquals("0.24", svd.zLabel[3].getText());
            assertEquals("<html>|| A - U&#931;V<sup>T</sup> || = 0.0</html>", svd.statusLabel.getText());
        });
    }
}
