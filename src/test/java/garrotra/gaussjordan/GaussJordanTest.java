/*
 * Types a 2x2 matrix into the Gauss-Jordan module, steps the calculation to its end, and compares
 * the reduced matrix and the inverse with exact values. The helpers eliminate and matrix are
 * static so that GaussElimTest can drive its module the same way. eliminate shows the panel in a
 * frame, fills the table, refreshes, and presses NEXT. matrix then reads the results from private
 * draw-panel fields.
 */
package garrotra.gaussjordan;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import main_page.Open;

class GaussJordanTest {

    @Test
    void typedMatrixIsReducedToIdentityAndItsInverse() throws Exception {
        GaussJordan gj = Open.module("2 5", GaussJordan.class);
        eliminate(gj, "1", "2", "3", "4");
        double[][] reduced = matrix(gj.drawPanel, "LUMatrix");
        double[][] inverse = matrix(gj.drawPanel, "inverseMatrix");
        // The input [[1,2],[3,4]] has determinant -2, so its inverse is -1/2 times
        // [[4,-2],[-3,1]], which is [[-2,1],[1.5,-0.5]].
        double[][] expected = {{-2, 1}, {1.5, -0.5}};
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                assertEquals(i == j ? 1 : 0, reduced[i][j], 1e-12);
                assertEquals(expected[i][j], inverse[i][j], 1e-12);
            }
        }
    }

    /* Types the 2x2 matrix's entries row by row, then presses NEXT until the calculation is done. */
    static void eliminate(GaussJordan gj, String... entries) throws Exception {
        // The module's parent container is put in a packed, visible frame before any clicks; the
        // finally block disposes that frame even when a step or an assertion fails.
        JFrame frame = Open.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(gj.getParent());
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            Open.onEdt(() -> {
                gj.inputPanel.sizeButtonMatrix[0].doClick();
                MatrixPanel panel = gj.inputMatricesPanel.currentMatrixPanel;
                // Index i runs row by row: i / 2 is the row and i % 2 the column, so entries 0..3
                // land at (0,0), (0,1), (1,0) and (1,1).
                for (int i = 0; i < 4; i++) panel.matrixTable.setValueAt(entries[i], i / 2, i % 2);
                gj.buttonPanel.refreshButton.doClick();
            });
            StepsPanel steps = gj.stepsPanel;
            // The cap of 20 presses ends the loop if the calculation never reports done; the
            // assertTrue below then fails instead of the test hanging.
            for (int press = 0; press < 20 && !steps.doneCalculating; press++) {
                // The press is at x 30 and y = 20 * nextStepButton + 10, which is 50 when
                // nextStepButton is 2.
                Open.onEdt(() -> steps.dispatchEvent(new MouseEvent(steps, MouseEvent.MOUSE_PRESSED,
                        0, 0, 30, 20 * steps.nextStepButton + 10, 1, false)));
            }
            assertTrue(steps.doneCalculating);
        } finally {
            Open.onEdt(frame::dispose);
        }
    }

    /**
     * Reads a private double[][] field of DrawPanel by reflection; a wrong name throws
     * NoSuchFieldException, and a field of another type fails the cast.
     */
    static double[][] matrix(DrawPanel drawPanel, String name) throws Exception {
        Field field = DrawPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return (double[][]) field.get(drawPanel);
    }
}
