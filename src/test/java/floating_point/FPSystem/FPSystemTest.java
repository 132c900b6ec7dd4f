/*
 * Sets the floating-point system module's base, precision and exponent limits through its public
 * choice boxes, paints the grid panel, then sends synthetic clicks at pixel positions built from
 * the grid image offsets gridAreaImageX and gridAreaImageY. Each click comes after a paint, and
 * the positions assume zero lies 222 px into the frame with 208 px per unit of the largest plotted
 * value. The checks read the info text and the display panel's clicked and rounded value fields.
 */
package floating_point.FPSystem;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class FPSystemTest {

    @Test
    void clickOnTheTickOfThreeAndAHalf() throws Exception {
        FPSystem fp = Open.module("1 0", FPSystem.class);
        Open.onEdt(() -> {
            fp.precisionChoice.setSelectedItem("4");   // base 2, precision 4, exponents -1..1
            Peek.paint(fp.gridP);
            // 49 numbers: base 2 at precision 4 has 8 normalized mantissas, times 3 exponents and
            // 2 signs is 48, plus zero.
            assertTrue(fp.outputInfoTextArea.getText().contains("Total Numbers in System: 49"));
            // 3.5 lies 208 * 3.5 / 4 px right of zero, which sits 222 px into the frame
            int x = fp.gridP.gridAreaImageX + 222 + 182, y = fp.gridP.gridAreaImageY + 60;
            fp.gridP.mouseClicked(new MouseEvent(fp.gridP, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
        });
        assertEquals("3.5", fp.displayPanel.base10ClickedTextField.getText());
        assertEquals("3.500", fp.displayPanel.base10ValueTextField.getText());
        // 3.5 is 11.1 in base 2, shown with the precision's four digits as 11.10.
        assertEquals("11.10", fp.displayPanel.basebValueTextField.getText());
    }

    @Test
    void theLowestBaseOfferedGivesUnderflowBelowOverflow() throws Exception {
        FPSystem fp = Open.module("1 0", FPSystem.class);
        Open.onEdt(() -> {
            fp.baseChoice.setSelectedIndex(0);   // precision 3, exponents -1..1
            Peek.paint(fp.gridP);
        });
        // Base 2 at precision 3: UFL is 2^-1 = 0.5 and OFL is 1.11 in binary times 2^1 = 3.5.
        assertTrue(fp.outputInfoTextArea.getText().startsWith("Underflow Level (UFL): 0.5\nOverflow Level (OFL): 3.5\n"),
                fp.outputInfoTextArea.getText());
    }

    @Test
    void changingTheSystemClearsTheClickedValuesAndTheirMark() throws Exception {
        FPSystem fp = Open.module("1 0", FPSystem.class);
        BufferedImage img = Open.onEdt(() -> {
            Peek.paint(fp.gridP);
            // A click comes first, so there are clicked values and a red mark for the later system
            // changes to clear.
            int x = fp.gridP.gridAreaImageX + 222 + 100, y = fp.gridP.gridAreaImageY + 60;
            fp.gridP.mouseClicked(new MouseEvent(fp.gridP, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
            fp.precisionChoice.setSelectedItem("4");
            fp.baseChoice.setSelectedItem("3");
            return Peek.paint(fp.gridP);
        });
        assertEquals("", fp.displayPanel.base10ClickedTextField.getText() + fp.displayPanel.basebClickedTextField.getText()
                + fp.displayPanel.base10ValueTextField.getText() + fp.displayPanel.basebValueTextField.getText());
        // A widest red run of 0 means the click mark is gone from the repainted grid.
        assertEquals(0, Peek.widestRun(img, Color.red));
        // The label follows the newly chosen base 3.
        assertEquals("Clicked Base 3 Value:", fp.displayPanel.basebClickedLabel.getText());
    }

    @Test
    void baseTenPrecisionSevenDrawsAtOnceAndClicksRoundToItsNumbers() throws Exception {
        FPSystem fp = Open.module("1 0", FPSystem.class);
        // The preemptive timeout fails the test if drawing and clicking in base 10 at precision 7
        // takes more than 10 seconds.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Open.onEdt(() -> {
            fp.baseChoice.setSelectedItem("10");
            fp.precisionChoice.setSelectedItem("7");   // exponents -1..1
            Peek.paint(fp.gridP);
            // 100 px right of zero is 100 * 100 / 208 = 48.0769230...
            int x = fp.gridP.gridAreaImageX + 222 + 100, y = fp.gridP.gridAreaImageY + 60;
            fp.gridP.mouseClicked(new MouseEvent(fp.gridP, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
        }));
        // 48.0769230... kept to precision 7 is 48.07692.
        assertEquals("48.07692", fp.displayPanel.base10ValueTextField.getText());
    }

    @Test
    void aNegativeValueBelowATenThousandthIsRoundedToItsDigitsNotToZero() throws Exception {
        FPSystem fp = Open.module("1 0", FPSystem.class);
        Open.onEdt(() -> {
            fp.baseChoice.setSelectedItem("10");
            fp.lowerLimitChoice.setSelectedItem("-5");
            // A single exponent of -5 at base 10 and precision 3 gives OFL = 0.999 × 10^-4 =
            // 0.0000999.
            fp.upperLimitChoice.setSelectedItem("-5");   // precision 3: OFL 0.0000999
            Peek.paint(fp.gridP);
            // one pixel left of zero is beyond -OFL, so the click rounds to -OFL
            int x = fp.gridP.gridAreaImageX + 222 - 1, y = fp.gridP.gridAreaImageY + 60;
            fp.gridP.mouseClicked(new MouseEvent(fp.gridP, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
        });
        // Both fields show plain digits, not E notation and not 0.
        assertEquals("-0.0000999", fp.displayPanel.base10ValueTextField.getText());
        assertEquals("-0.0000999", fp.displayPanel.basebValueTextField.getText());
    }
}
