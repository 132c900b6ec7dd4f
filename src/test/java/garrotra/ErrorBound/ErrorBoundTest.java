/*
 * Edits the 2×2 matrix in the error bound module's table, paints the image panel into an
 * off-screen image so its centre and zoom are set, then moves and presses the mouse at plane
 * points to pick b. The labels then show x, the relative error in b, the bound from the condition
 * number and the actual error.
 */
package garrotra.ErrorBound;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import main_page.Open;

class ErrorBoundTest {

    /**
     * Maps plane point (x, y) to a pixel, flipping y because screen rows grow downward; every
     * event is typed MOUSE_MOVED and is passed to the handlers directly.
     */
    static MouseEvent at(ImagePanel ip, double x, double y) {
        return new MouseEvent(ip, MouseEvent.MOUSE_MOVED, 0, 0, (int) Math.round(ip.centerX + x * ip.zoom),
                (int) Math.round(ip.centerY - y * ip.zoom), 1, false);
    }

    @Test
    void clickingBSolvesForXAndBoundsItsErrorByTheConditionNumber() throws Exception {
        ErrorBound eb = Open.module("2 3", ErrorBound.class);
        Open.onEdt(() -> {
            eb.table.setValueAt("3", 1, 1);
            // With entry (1,1) set to 3, A has condition number 17.94.
            assertEquals("Condition number of A = 17.94", eb.condLabel.getText());
            ImagePanel ip = eb.imagePanel;
            ip.setSize(300, 300);
            ip.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            ip.mouseMoved(at(ip, 3, 5));
            ip.mousePressed(at(ip, 3, 5));
            assertEquals("x = (1.00, 1.00)", eb.xLabel.getText());
            assertEquals("Relative error in b = 10.00%", eb.errorInBLabel.getText());
            // The bound is the condition number times the error in b: 17.944 × 10.00% = 179.44%.
            assertEquals("Bound on relative error in x = 179.44%", eb.errorInXLabel.getText());
            // The actual error, 174.66%, stays below the bound.
            assertEquals("Actual relative error in x = 174.66%", eb.actualErrorInXLabel.getText());
        });
    }

    @Test
    void editingAIntoASingularMatrixClearsTheLabels() throws Exception {
        ErrorBound eb = Open.module("2 3", ErrorBound.class);
        Open.onEdt(() -> {
            ImagePanel ip = eb.imagePanel;
            ip.setSize(300, 300);
            ip.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            ip.mouseMoved(at(ip, 3, 3));
            ip.mousePressed(at(ip, 3, 3));
            assertEquals("x = (1.00, 1.00)", eb.xLabel.getText());
            // Entry (1,1) set to 4 makes A singular, and the b, x and bound labels are left with
            // only their prefixes.
            eb.table.setValueAt("4", 1, 1);
            assertEquals("b = x = Bound on relative error in x = ",
                    eb.bLabel.getText() + " " + eb.xLabel.getText() + " " + eb.errorInXLabel.getText());
        });
    }

    @Test
    void aClickOnTheOriginMakesNoZeroB() throws Exception {
        ErrorBound eb = Open.module("2 3", ErrorBound.class);
        Open.onEdt(() -> {
            ImagePanel ip = eb.imagePanel;
            ip.setSize(300, 300);
            ip.paint(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            ip.mouseMoved(at(ip, 0.1, -0.1));   // snaps to the zero vector
            ip.mousePressed(at(ip, 0.1, -0.1));
            // a zero b has no relative error, so no b is made and no 0/0 is shown
            assertEquals("b = | Relative error in b = ", eb.bLabel.getText() + " | " + eb.errorInBLabel.getText());
        });
    }
}
