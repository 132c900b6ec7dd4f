/*
 * Drives the QR iteration module on a typed 3x3 matrix. The first test checks that a non-numeric
 * cell is refused. It then runs to convergence with no shift, the Rayleigh shift and the Wilkinson
 * shift, resetting between runs. Each diagonal must match Jama's eigenvalues, and both shifts must
 * need fewer iterations than no shift. The second test clears a cell through the real cell editor
 * and checks that Refresh refuses until a number is typed again.
 */
package eigenvalues.QRIteration;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;
import main_page.Peek;

class QRIterationTest {

    @Test
    void typedMatrixConvergesWithEachShift() throws Exception {
        QRIteration m = Open.module("4 1", QRIteration.class);
        double[][] a = {{4, 1, 0}, {2, 3, 1}, {0, 1, 1}};
        // Jama's eig gives the reference values; sorting these and each diagonal means the order
        // in which the eigenvalues settle does not matter.
        double[] exact = new Matrix(a).eig().getRealEigenvalues();
        Arrays.sort(exact);
        JButton refresh = (JButton) m.buttonPanel.getComponent(2), reset = (JButton) m.buttonPanel.getComponent(3);
        Open.onEdt(() -> {
            m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("four", 0, 0);
            refresh.doClick();
            assertEquals(-1, m.stepsPanel.stepNumber); // refused: nothing starts
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("" + a[i][j], i, j);
        });
        JRadioButton[] shifts = {m.inputPanel.noShift_RadioButton, m.inputPanel.rayleighShift_RadioButton,
                                 m.inputPanel.wilkinsonShift_RadioButton};
        int[] steps = new int[3];
        for (int s = 0; s < 3; s++) {
            JRadioButton shift = shifts[s];
            Open.onEdt(() -> {
                shift.doClick();
                refresh.doClick();
                int next = 20 * m.stepsPanel.nextStepButton + 10;
                // Each run gets at most 800 presses and stops once doneCalculating is set, so a
                // run that never converges fails at the assertion below.
                for (int k = 0; k < 4 * 200 && !m.stepsPanel.doneCalculating; k++)
                    m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
            });
            assertTrue(m.stepsPanel.doneCalculating);
            // The iteration count of each run is kept for the comparison after the loop.
            steps[s] = m.iteration;
            Matrix t = m.inputMatricesPanel.getMatrix();
            double[] diagonal = {t.get(0, 0), t.get(1, 1), t.get(2, 2)};
            Arrays.sort(diagonal);
            assertArrayEquals(exact, diagonal, 1e-9);
            Open.onEdt(() -> reset.doClick()); // back to the typed matrix
        }
        // Both shifted runs must be strictly faster than the unshifted one; the two shifts are not
        // compared with each other.
        assertTrue(steps[1] < steps[0] && steps[2] < steps[0]);
    }

    @Test
    void clearedNumberIsRefusedAndCanBeTypedAgain() throws Exception {
        QRIteration m = Open.module("4 1", QRIteration.class);
        JButton example = (JButton) m.buttonPanel.getComponent(0), refresh = (JButton) m.buttonPanel.getComponent(2),
                reset = (JButton) m.buttonPanel.getComponent(3);
        JTable table = m.inputMatricesPanel.currentMatrixPanel.matrixTable;
        Open.onEdt(() -> {
            example.doClick();
            reset.doClick(); // the example's numbers, editable again
            type(table, ""); // the number editor leaves null in the cell
            // Painting the table draws the cell whose value is now null, and it must not throw.
            Peek.paint(table);
            refresh.doClick();
            assertEquals(-1, m.stepsPanel.stepNumber); // refused: nothing starts
            type(table, "4");
            refresh.doClick();
            // With a valid number in place, Refresh moves stepNumber from -1 to 0.
            assertEquals(0, m.stepsPanel.stepNumber);
        });
    }

    /**
     * Edits cell (0, 0) through the table's own editor and commits it with stopCellEditing, so the
     * text takes the same path as typing; the cast fails if the editor is not a JTextField.
     */
    private static void type(JTable table, String text) {
        table.editCellAt(0, 0);
        ((JTextField) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
    }
}
