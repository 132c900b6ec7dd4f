/*
 * Opens the Givens QR module through its menu key, sizes and fills its input table, presses
 * Refresh, then presses the next-step row of the steps panel until it reports done. All of that
 * runs on the event thread through Open.onEdt, and the checks run afterwards on the private Q and
 * R arrays that are read from the draw panel by reflection. The second test first presses the draw
 * panel at (5, 5), then expects the factorization to finish anyway.
 */
package least_square.GivensQR;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;

class GivensQRTest {

    /**
     * Reads the named private double[][] of the draw panel and keeps only its top-left
     * rows-by-cols block, so the checks see just the part that belongs to the typed matrix.
     */
    static Matrix field(DrawPanel d, String name, int rows, int cols) throws Exception {
        Field f = DrawPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return new Matrix((double[][]) f.get(d)).getMatrix(0, rows - 1, 0, cols - 1);
    }

    @Test
    void typedMatrixIsFactoredStepByStep() throws Exception {
        GivensQR m = Open.module("3 4", GivensQR.class);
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
            // Aims each press at y = 20 * index + 10, the middle of a 20-pixel row; index 3, for
            // instance, gives y = 70.
            int next = 20 * m.stepsPanel.nextStepButton + 10;
            // Stops after at most 20 presses, so a sequence that never finishes fails the
            // assertion below instead of hanging the test.
            for (int k = 0; k < 20 && !m.stepsPanel.doneCalculating; k++)
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
            return f;
        });
        assertTrue(m.stepsPanel.doneCalculating);
        Matrix q = field(m.drawPanel, "QMatrix", 3, 3), r = field(m.drawPanel, "RMatrix", 3, 2);
        // The first column (3, 4, 0) has length 5, and rotations keep lengths; the test leaves the
        // sign of R's corner open, hence the absolute value.
        assertEquals(5, Math.abs(r.get(0, 0)), 1e-12);
        assertEquals(0, r.get(1, 0) + r.get(2, 0) + r.get(2, 1), 1e-12);
        assertEquals(0, q.times(r).minus(new Matrix(a)).normF(), 1e-12);
        assertEquals(0, q.transpose().times(q).minus(Matrix.identity(3, 3)).normF(), 1e-12);
        Open.onEdt(frame::dispose);
    }

    @Test
    void aPressBesideTheCellsKeepsTheSuggestedEntry() throws Exception {
        GivensQR m = Open.module("3 4", GivensQR.class);
        JFrame frame = Open.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(m.getParent());
            f.pack();
            f.setVisible(true);
            m.inputPanel.sizeButtonMatrix[0].doClick(); // 2 rows
            m.inputPanel.sizeButtonMatrix[5].doClick(); // 2 columns
            for (int i = 0; i < 2; i++)
                for (int j = 0; j < 2; j++)
                    m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("" + (3 + i + j), i, j);
            ((JButton) m.buttonPanel.getComponent(2)).doClick(); // Refresh
            m.drawPanel.mousePressed(new MouseEvent(m.drawPanel, 0, 0, 0, 5, 5, 1, false));
            int next = 20 * m.stepsPanel.nextStepButton + 10;
            for (int k = 0; k < 20 && !m.stepsPanel.doneCalculating; k++)
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
            return f;
        });
        assertTrue(m.stepsPanel.doneCalculating);
        // The typed values 3 + i + j give the matrix [[3, 4], [4, 5]], whose first column again
        // has length 5.
        assertEquals(5, Math.abs(field(m.drawPanel, "RMatrix", 2, 2).get(0, 0)), 1e-12);
        Open.onEdt(frame::dispose);
    }
}
