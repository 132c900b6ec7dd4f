/*
 * Diagonalizes [[2, -1, 0], [-1, 2, -1], [0, -1, 2]] in the Jacobi module by pressing NEXT until
 * doneCalculating is set. It then checks the sorted diagonal against the exact eigenvalues and
 * checks that V D V^T rebuilds the typed matrix.
 */
package eigenvalues.JacobiIteration;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;

class JacobiIterationTest {

    @Test
    void typedSymmetricMatrixIsDiagonalizedStepByStep() throws Exception {
        JacobiIteration m = Open.module("4 3", JacobiIteration.class);
        double[][] a = {{2, -1, 0}, {-1, 2, -1}, {0, -1, 2}};
        Open.onEdt(() -> {
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("" + a[i][j], i, j);
            ((JButton) m.buttonPanel.getComponent(2)).doClick(); // Refresh
            int next = 20 * m.stepsPanel.nextStepButton + 10;
            // The cap of 60 presses ends the loop if the module never reports done, and the
            // assertion after the block then fails.
            for (int k = 0; k < 60 && !m.stepsPanel.doneCalculating; k++)
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
        });
        assertTrue(m.stepsPanel.doneCalculating);
        Matrix d = new Matrix(m.drawPanel.matrix).getMatrix(0, 2, 0, 2);
        Matrix v = new Matrix(m.drawPanel.vMatrix).getMatrix(0, 2, 0, 2);
        double[] diagonal = {d.get(0, 0), d.get(1, 1), d.get(2, 2)};
        Arrays.sort(diagonal);
        // The eigenvalues of this matrix are 2 - sqrt 2, 2 and 2 + sqrt 2.
        assertArrayEquals(new double[] {2 - Math.sqrt(2), 2, 2 + Math.sqrt(2)}, diagonal, 1e-12);
        // This holds within 1e-12 only when the columns of V are orthonormal eigenvectors matching
        // the diagonal of D.
        assertEquals(0, v.times(d).times(v.transpose()).minus(new Matrix(a)).normF(), 1e-12);
    }
}
