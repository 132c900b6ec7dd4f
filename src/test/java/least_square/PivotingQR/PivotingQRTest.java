/*
 * Checks which columns the pivoting QR module chooses for a 3 by 3 matrix. After stepping to
 * completion, it reads R from the draw panel and compares it with the columns of A taken in the
 * order 2, 0, 1.
 */
package least_square.PivotingQR;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;

class PivotingQRTest {

    @Test
    void pivotIsTheColumnWithTheLargestRemainingNorm() throws Exception {
        PivotingQR m = Open.module("3 7", PivotingQR.class);
        // Column 1 is nearly parallel to column 2, so after column 2 is taken, column 0 has the
        // larger remaining part although column 1 is longer.
        double[][] a = {{2, 9, 10}, {-2, 9, 10}, {0, 1, 0}};
        JFrame frame = Open.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(m.getParent());
            f.pack();
            f.setVisible(true);
            m.inputPanel.sizeButtonMatrix[1].doClick(); // 3 rows, 3 columns
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++)
                    m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("" + a[i][j], i, j);
            ((JButton) m.buttonPanel.getComponent(2)).doClick(); // Refresh
            int next = 20 * m.stepsPanel.nextStepButton + 10;
            for (int k = 0; k < 20 && !m.stepsPanel.doneCalculating; k++)
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
            return f;
        });
        assertTrue(m.stepsPanel.doneCalculating);
        Field f = DrawPanel.class.getDeclaredField("AtoRMatrix");
        f.setAccessible(true);
        Matrix r = new Matrix((double[][]) f.get(m.drawPanel)).getMatrix(0, 2, 0, 2);
        // Column 2 is taken first, because its length √200 beats √163 and √8. Against the
        // direction (1, 1, 0), column 0 keeps all of (2, -2, 0) while column 1 keeps only (0, 0,
        // 1), so column 0 comes next.
        Matrix ap = new Matrix(a).getMatrix(0, 2, new int[] {2, 0, 1});
        assertEquals(0, r.get(1, 0) + r.get(2, 0) + r.get(2, 1), 1e-12);
        assertEquals(Math.sqrt(8), Math.abs(r.get(1, 1)), 1e-12);
        // R'R = (AP)'(AP) holds for AP = QR when Q is orthogonal, so R is checked without reading
        // Q; the looser tolerance suits entries near 200.
        assertEquals(0, r.transpose().times(r).minus(ap.transpose().times(ap)).normF(), 1e-9);
        Open.onEdt(frame::dispose);
    }
}
