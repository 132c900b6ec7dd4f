package eigenvalues.JacobiIteration;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * ButtonPanel contains all the buttons used to set the matrix values.
 */
public class ButtonPanel extends JPanel implements ActionListener {
    private JacobiIteration parent;
    private JButton exampleButton, randomButton, refreshButton, resetButton;
    /**
     * Indexed directly by the matrix size, 2 to 4; a flag is set once a button has filled the
     * matrix of that size.
     */
    boolean buttonPushed[];

    public ButtonPanel(JacobiIteration parentClass) {
        parent = parentClass;
        // Five flags so sizes up to 4 index directly; entries 0 and 1 stay unused.
        buttonPushed = new boolean[5];

        exampleButton = new JButton("Example");
        exampleButton.addActionListener(this);
        randomButton = new JButton("Random");
        randomButton.addActionListener(this);
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        resetButton = new JButton("Reset");
        resetButton.addActionListener(this);

        setLayout(new GridLayout(2, 2));
        add(exampleButton);
        add(randomButton);
        add(refreshButton);
        add(resetButton);
    }

    /**
     * Every button first resets the demo; Reset does nothing more, so it starts the current matrix
     * over.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        int matrixSize = parent.getCurrentMatrixSize();
        Object actionSource = actionEvent.getSource();

        // Reset runs before any new matrix is set, so a demo in progress never works on it.
        parent.resetAll();
        if (actionSource.equals(exampleButton)) {
            // Flags are per size, so a size not yet filled needs a button before anything runs or
            // is drawn.
            buttonPushed[matrixSize] = true;
            setValues(exampleMatrix());
        } else if (actionSource.equals(randomButton)) {
            buttonPushed[matrixSize] = true;
            setValues(randomMatrix(matrixSize));
        } else if (actionSource.equals(refreshButton)) {
            // Takes the typed entries.
            buttonPushed[matrixSize] = true;
            parent.setMatrixEditable(true);
            parent.refreshValues();
            parent.setAllValuesEntered(true);
        }
    }

    private void setValues(Matrix matrix) {
        parent.setMatrix(matrix);
        parent.setAllValuesEntered(true);
        parent.startDemo();
    }

    /**
     * A symmetric 4 x 4 matrix with eigenvalues of distinct size; the smaller sizes take its
     * top-left block, which is symmetric too. QRIteration uses it as well.
     */
    public static Matrix exampleMatrix() {
        return new Matrix(new double[][] {
            { 4, 1, -2, 2 },
            { 1, 2, 0, 1 },
            { -2, 0, 3, -2 },
            { 2, 1, -2, -1 } });
    }

    /**
     * Symmetric, so its eigenvalues are real, with whole numbers 0 to 10.
     */
    public static Matrix randomMatrix(int matrixSize) {
        Matrix matrix = new Matrix(matrixSize, matrixSize);
        for (int row = 0; row < matrixSize; row++) {
            // Only the lower triangle and the diagonal are drawn; each value is written to both
            // (row, col) and (col, row).
            for (int col = 0; col <= row; col++) {
                // Rounding 0 .. 10 makes 0 and 10 half as likely as the others, 1/20 each against
                // 1/10.
                double value = Math.round(10 * Math.random());
                matrix.set(row, col, value);
                matrix.set(col, row, value);
            }
        }
        return matrix;
    }
}
