/*
 * Factors a typed 3 by 2 matrix step by step in the Householder QR module and checks the result
 * held by the draw panel. R comes from its private AtoRMatrix. Q is rebuilt in the test from the
 * reflection vectors that HVectorMatrix stores column by column, because only those vectors are
 * read from the panel.
 */
package least_square.HouseholderQR;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;

class HouseholderQRTest {

    /**
     * Both arrays are cut to 3 by 2, the size of the typed matrix.
     */
    static Matrix field(DrawPanel d, String name) throws Exception {
        Field f = DrawPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return new Matrix((double[][]) f.get(d)).getMatrix(0, 2, 0, 1);
    }

    @Test
    void typedMatrixIsFactoredStepByStep() throws Exception {
        HouseholderQR m = Open.module("3 3", HouseholderQR.class);
        double[][] a = {{3, 1}, {4, 2}, {0, 5}};
        JFrame frame = Open.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(m.getParent());
            f.pack();
            f.setVisible(true);
            m.inputPanel.sizeButtonMatrix[1].doClick(); // 3 rows
            m.inputPanel.sizeButtonMatrix[5].doClick(); // 2 columns
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 2; j++)
                    m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("" + a[i][j], i, j);
            ((JButton) m.buttonPanel.getComponent(2)).doClick(); // Refresh
            int next = 20 * m.stepsPanel.nextStepButton + 10;
            for (int k = 0; k < 20 && !m.stepsPanel.doneCalculating; k++)
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
            return f;
        });
        assertTrue(m.stepsPanel.doneCalculating);
        Matrix r = field(m.drawPanel, "AtoRMatrix"), v = field(m.drawPanel, "HVectorMatrix");
        // Q is the product of the reflections I - 2 v v' / (v' v), one for each column.
        Matrix q = Matrix.identity(3, 3);
        for (int k = 0; k < 2; k++) {
            Matrix vk = v.getMatrix(0, 2, k, k);
            // For a column vector, normF is its Euclidean length, so the factor is 2 / (v'v);
            // running k = 0 and then k = 1 builds Q = H1 H2.
            q = q.times(Matrix.identity(3, 3).minus(vk.times(vk.transpose()).times(2 / vk.normF() / vk.normF())));
        }
        // Expects -5: the length 5 of (3, 4, 0), with the sign opposite to the leading 3.
        assertEquals(-5, r.get(0, 0), 1e-12);
        assertEquals(0, r.get(1, 0) + r.get(2, 0) + r.get(2, 1), 1e-12);
        assertEquals(0, q.times(r).minus(new Matrix(a)).normF(), 1e-12);
        Open.onEdt(frame::dispose);
    }
}
