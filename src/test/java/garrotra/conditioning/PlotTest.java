/*
 * Types a 2×2 system into the conditioning plot's static text fields, sends a Calculate action
 * directly to actionPerformed and checks the solution, the condition number and the graph panel's
 * z1.
 */
package garrotra.conditioning;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;

import org.junit.jupiter.api.Test;

import main_page.Open;

class PlotTest {

    @Test
    void calculateSolvesTheTypedSystemAtTheChosenPrecision() throws Exception {
        Plot plot = Open.module("2 0", Plot.class);
        Open.onEdt(() -> {
            Plot.tf_A11.setText("1");
            Plot.tf_A12.setText("2");
            Plot.tf_A21.setText("3");
            Plot.tf_A22.setText("4");
            Plot.tf_b1.setText("5");
            Plot.tf_b2.setText("-6");
            plot.actionPerformed(new ActionEvent(plot, 0, "Calculate"));
            // [1 2; 3 4] x = [5, -6] has det -2, so x1 = (5·4 - 2·(-6)) / -2 = -16 and x2 =
            // (1·(-6) - 3·5) / -2 = 10.5.
            assertEquals("-16.0", Plot.tf_x1.getText());
            assertEquals("10.5", Plot.tf_x2.getText());
            // 14.9 is the 2-norm condition number of [1 2; 3 4], about 14.93.
            assertEquals("14.9", Plot.tfcondition.getText());
            // The graph panel receives the same x1.
            assertEquals(-16.0, plot.gp.z1, 1e-9);
        });
    }

    @Test
    void singularMatrixShowsAnInfiniteCondition() throws Exception {
        Plot plot = Open.module("2 0", Plot.class);
        Open.onEdt(() -> {
            Plot.tf_A11.setText("1");
            Plot.tf_A12.setText("2");
            Plot.tf_A21.setText("2");
            Plot.tf_A22.setText("4");
            plot.actionPerformed(new ActionEvent(plot, 0, "Calculate"));
            // Row [2 4] is twice row [1 2], so the determinant is 0 and the condition field shows
            // the infinity sign.
            assertEquals("\u221e", Plot.tfcondition.getText());
        });
    }
}
