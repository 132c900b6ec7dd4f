/*
 * Runs the power and inverse iteration module on a 2x2 matrix typed cell by cell. A non-numeric
 * entry must be refused. After a valid matrix, a click on the plot sets the start vector, and 90
 * presses on the NEXT row of the steps list drive the iteration. The last line of the
 * approximation area is compared with the exact eigenvalue for each method.
 */
package eigenvalues.EigenIteration;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import StandardPlotter.PlotPanel;
import main_page.Open;

class EigenIterationTest {

    /**
     * Parses the text after the first colon on the last line of the approximation area; the call
     * throws if that line has no colon or no number.
     */
    static double lastApproximation(EigenIteration e) {
        String[] lines = e.outputPanel.approxTextArea.getText().split("\n");
        return Double.parseDouble(lines[lines.length - 1].split(":")[1].trim());
    }

    @Test
    void powerAndInverseIterationConvergeFromAClickedVector() throws Exception {
        EigenIteration e = Open.module("4 0", EigenIteration.class);
        Open.onEdt(() -> {
            JButton refresh = (JButton) e.buttonPanel.getComponent(2);
            JTable cells = (JTable) e.inputPanel.matrixPanel.getComponent(0);
            String[][] typed = {{"2", "x"}, {"0.5", "3"}};
            for (int i = 0; i < 2; i++)
                for (int j = 0; j < 2; j++)
                    cells.setValueAt(typed[i][j], i, j);
            refresh.doClick(); // refused: no eigenvalues
            assertEquals("", e.outputPanel.dominantTextField.getText());

            cells.setValueAt("1", 0, 1);
            refresh.doClick();
            assertEquals(1, e.inputPanel.getValue(0, 1)); // read and shown in its own place
            PlotPanel plot = e.standardPanel.plotPanel;
            MouseEvent startVector = new MouseEvent(plot, MouseEvent.MOUSE_PRESSED, 0, 0,
                plot.toScreenX(0.8), plot.toScreenY(-0.3), 1, false);
            e.panelMouseListener.mousePressed(startVector);
            // The y coordinate 20 * row + 10 aims at the middle of the NEXT row, taking each row
            // to be 20 pixels tall.
            int next = 20 * e.stepsPanel.nextStepButton + 10;
            // 90 presses yield the 30 approximations that numApprox is checked against at the end,
            // so each iteration takes three presses.
            for (int k = 0; k < 3 * 30; k++)
                e.stepsPanel.mousePressed(new MouseEvent(e.stepsPanel, 0, 0, 0, 30, next, 1, false));
            // Power iteration settles on the eigenvalue of larger modulus, about 3.366.
            assertEquals((5 + Math.sqrt(3)) / 2, lastApproximation(e), 1e-6);
            e.inputPanel.inverseRadioButton.doClick();
            // The same start vector is clicked again, this time with the inverse method selected.
            e.panelMouseListener.mousePressed(startVector);
            for (int k = 0; k < 3 * 30; k++)
                e.stepsPanel.mousePressed(new MouseEvent(e.stepsPanel, 0, 0, 0, 30, next, 1, false));
        });
        // A = [2 1; 0.5 3] has the eigenvalues (5 +- sqrt 3) / 2.
        assertEquals((5 + Math.sqrt(3)) / 2, Double.parseDouble(e.outputPanel.dominantTextField.getText()), 1e-6);
        assertEquals((5 - Math.sqrt(3)) / 2, Double.parseDouble(e.outputPanel.subdominantTextField.getText()), 1e-6);
        // Inverse iteration settles on the eigenvalue of smaller modulus, about 1.634.
        assertEquals((5 - Math.sqrt(3)) / 2, lastApproximation(e), 1e-6);
        assertEquals(30, e.outputPanel.numApprox);
    }
}
