package least_square.GramSchmidtQR;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import Jama.Matrix;
import main_page.Open;

class GramSchmidtQRTest {

    static double[][] field(DrawPanel d, String name) throws Exception {
        Field f = DrawPanel.class.getDeclaredField(name);
        f.setAccessible(true);
        return (double[][]) f.get(d);
    }

    @Test
    void typedMatrixIsFactoredStepByStep() throws Exception {
        GramSchmidtQR m = Open.module("3 6", GramSchmidtQR.class);
        double[][] a = {{3, 1}, {4, 2}, {0, 5}};
        Open.onEdt(() -> {
            JFrame frame = new JFrame();
            frame.add(m.getParent());
            frame.pack();
            frame.setVisible(true);
            m.inputPanel.sizeButtonMatrix[1].doClick(); // 3 rows
            m.inputPanel.sizeButtonMatrix[5].doClick(); // 2 columns
            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 2; j++)
                    m.inputMatricesPanel.currentMatrixPanel.matrixTable.setValueAt("" + a[i][j], i, j);
            ((JButton) m.buttonPanel.getComponent(2)).doClick(); // Refresh
            int next = 20 * m.stepsPanel.nextStepButton + 10;
            for (int k = 0; k < 20 && !m.stepsPanel.doneCalculating; k++)
                m.stepsPanel.mousePressed(new MouseEvent(m.stepsPanel, 0, 0, 0, 0, next, 1, false));
            assertTrue(m.stepsPanel.doneCalculating);
            try {
                Matrix q = new Matrix(field(m.drawPanel, "AtoQMatrix")).getMatrix(0, 2, 0, 1);
                Matrix r = new Matrix(field(m.drawPanel, "RMatrix")).getMatrix(0, 1, 0, 1);
                assertEquals(5, r.get(0, 0), 1e-12);
                assertEquals(0, q.times(r).minus(new Matrix(a)).normF(), 1e-12);
                assertEquals(0, q.transpose().times(q).minus(Matrix.identity(2, 2)).normF(), 1e-12);
            } catch (Exception e) {
                fail(e);
            }
            frame.dispose();
        });
    }
}
