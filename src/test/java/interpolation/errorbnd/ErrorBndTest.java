/*
 * Compares the interpolant drawn by the error-bound module before and after switching to three
 * Chebyshev points. The check uses the widest run of the interpolant colour that Peek.widestRun
 * reports.
 */
package interpolation.errorbnd;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import main_page.Open;
import main_page.Peek;

class ErrorBndTest {

    @Test
    void threeChebyshevPointsOfSineGiveTheZeroInterpolant() throws Exception {
        ErrorBnd e = Open.module("7 6", ErrorBnd.class);
        GraphicsField gf = Peek.field(e, "gf");
        // Measured on the opening state, before any click, as the baseline that must stay under
        // 100.
        int before = Open.onEdt(() -> Peek.widestRun(Peek.paint(gf), GraphicsField.interpolantColor));
        int after = Open.onEdt(() -> {
            ((JRadioButton) Peek.field(e, "chbshvButton")).doClick();
            ((JComboBox<?>) Peek.field(e, "pointsBox")).setSelectedItem(3);
            return Peek.widestRun(Peek.paint(gf), GraphicsField.interpolantColor);
        });
        // nodes -pi, 0, pi: sin vanishes at all three, so the interpolant is the line y = 0 across the plot
        assertTrue(before < 100 && after > 300, before + " " + after);
    }
}
