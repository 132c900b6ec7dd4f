/*
 * Reduces a typed symmetric 3x3 matrix in the Hessenberg module with three presses on NEXT. The
 * result is compared with the tridiagonal form worked out by hand from one reflection, and the
 * eigenvalues shown before and after must be equal.
 */
package eigenvalues.Hessenberg;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;
import main_page.Peek;

class HessenbergTest {

    @Test
    void typedSymmetricMatrixBecomesTridiagonalWithTheSameEigenvalues() throws Exception {
        Hessenberg m = Open.module("4 2", Hessenberg.class);
        double[][] a = {{4, 1, 2}, {1, 3, 0}, {2, 0, 5}};
        JTable table = Peek.field(Peek.field(m.inputMatricesPanel, "currentMatrixPanel"), "matrixTable");
        Open.onEdt(() -> {
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    table.setValueAt("" + a[i][j], i, j);
            ((JButton) m.buttonPanel.getComponent(2)).doClick(); // Refresh
            for (int k = 0; k < 3; k++) // NEXT, the fifth line of the steps list
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, 90, 1, false));
        });
        // x = (1, 2) below the diagonal goes to -sqrt 5 e1; H = -[[1, 2], [2, -1]] / sqrt 5.
        double s = Math.sqrt(5);
        // H times [[3, 0], [0, 5]] times H comes to [[4.6, -0.8], [-0.8, 3.4]], and H maps (1, 2)
        // to (-sqrt 5, 0).
        double[][] t = {{4, -s, 0}, {-s, 4.6, -0.8}, {0, -0.8, 3.4}};
        assertEquals(0, m.inputMatricesPanel.getMatrix().minus(new Matrix(t)).normF(), 1e-12);
        assertFalse(m.endEigenvaluesTextField.getText().isEmpty());
        assertEquals(m.startEigenvaluesTextField.getText(), m.endEigenvaluesTextField.getText());
    }
}
