package eigenvalues.QRIteration;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

import least_square.PivotingQR.Globals;

/**
 * QR iteration with shifts, step by step: choose the shift (none, Rayleigh or Wilkinson), subtract
 * it, factor A - sI = QR, and recombine A = RQ + sI, until A is upper triangular with the
 * eigenvalues on its diagonal. A shows the typed matrix and then each iterate; Q and R show the
 * last factorization.
 */
public class QRIteration extends JPanel implements ItemListener, MatrixButtonsParent, StepsParent {
    /** Entries below the diagonal under this count as zero. */
    static final double ZERO = 1e-10;

    StepsPanel stepsPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;
    OutputPanel outputPanel;
    VariableSizeMatrixPanel inputMatricesPanel, qMatricesPanel, rMatricesPanel;

    /** The matrix the demo started from, put back by Reset. */
    Matrix startMatrix;
    double shift;
    QRDecomposition qr;
    int iteration;

    private static JFrame mainFrame = null;

    public QRIteration() {
        // Set up before the panels, which draw their cells with Globals.numberFormat.
        Globals.initializeGlobals();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();
        inputPanel.addItemListener(this);
        stepsPanel = new StepsPanel(this);
        outputPanel = new OutputPanel();

        inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "A");
        qMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "Q");
        rMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "R");
        // Q and R only show the results of step 2.
        qMatricesPanel.setAllEditable(false);
        rMatricesPanel.setAllEditable(false);
        // 3 matches the size InputPanel starts with selected.
        setVisibleMatrices(3);

        Box matricesBox = Box.createHorizontalBox();
        matricesBox.add(Box.createHorizontalStrut(10));
        matricesBox.add(inputMatricesPanel);
        matricesBox.add(Box.createHorizontalStrut(20));
        matricesBox.add(qMatricesPanel);
        matricesBox.add(Box.createHorizontalStrut(20));
        matricesBox.add(rMatricesPanel);
        matricesBox.add(Box.createHorizontalStrut(10));

        Box stepsOutputBox = Box.createHorizontalBox();
        stepsOutputBox.add(Box.createHorizontalStrut(30));
        stepsOutputBox.add(stepsPanel);
        stepsOutputBox.add(Box.createHorizontalStrut(30));
        stepsOutputBox.add(outputPanel);

        Box choicesBox = Box.createVerticalBox();
        choicesBox.add(Box.createVerticalStrut(10));
        choicesBox.add(buttonPanel);
        choicesBox.add(Box.createVerticalStrut(30));
        choicesBox.add(inputPanel);

        Box bottomBox = Box.createHorizontalBox();
        bottomBox.add(stepsOutputBox);
        bottomBox.add(Box.createHorizontalStrut(30));
        bottomBox.add(choicesBox);
        bottomBox.add(Box.createHorizontalStrut(10));

        Box finalBox = Box.createVerticalBox();
        finalBox.add(Box.createVerticalStrut(10));
        finalBox.add(matricesBox);
        finalBox.add(Box.createVerticalStrut(30));
        finalBox.add(bottomBox);
        finalBox.add(Box.createVerticalStrut(8));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(finalBox);
    }

    public static void main(String args[]) {
        mainFrame = new JFrame();
        mainFrame.setTitle("QR Iteration with Shifts");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        mainFrame.getContentPane().add(new QRIteration());
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    private void setVisibleMatrices(int matrixSize) {
        inputMatricesPanel.setVisibleMatrix(matrixSize);
        qMatricesPanel.setVisibleMatrix(matrixSize);
        rMatricesPanel.setVisibleMatrix(matrixSize);
        revalidate();
    }

    public int getCurrentMatrixSize() {
        return inputMatricesPanel.getMatrixSize();
    }

    /** Stops the demo and lets A be edited again. */
    public void resetAll() {
        // The open edit is ended before A is unlocked, so it does not stay open across the reset.
        inputMatricesPanel.stopEditing();
        // Only Q and R are cleared; A keeps its values for Refresh and Reset to use.
        qMatricesPanel.reset(MatrixPanel.BLANK_MATRIX);
        rMatricesPanel.reset(MatrixPanel.BLANK_MATRIX);
        inputMatricesPanel.setAllEditable(true);
        inputPanel.setEnabledMatrixButtons(true);
        stepsPanel.reset();
        outputPanel.reset();
        // The step count restarts, so the next start shows 0.
        iteration = 0;
    }

    /** Puts back the matrix the demo started from, if it has the current size. */
    public void restoreStartMatrix() {
        // A start matrix of another size is not loaded. After switching from 4 x 4 to 3 x 3, Reset
        // does nothing.
        if (startMatrix != null && startMatrix.getRowDimension() == getCurrentMatrixSize()) {
            setMatrix(startMatrix);
        }
    }

    public void setMatrix(Matrix matrix) {
        inputMatricesPanel.setMatrix(matrix);
    }

    /** Takes the typed A; an entry that is not a number is refused and nothing starts. */
    public void refreshValues() {
        try {
            // On failure, computeMatrix has left the numeric copy as it was.
            inputMatricesPanel.computeMatrix();
        } catch (NumberFormatException notANumber) {
            outputPanel.setMessage("Each entry of A must be a number");
            return;
        }
        startDemo();
    }

    public void startDemo() {
        // Taken before any step changes A, so Reset returns to exactly this matrix.
        startMatrix = inputMatricesPanel.getMatrix();
        inputMatricesPanel.setAllEditable(false);
        inputPanel.setEnabledMatrixButtons(false);
        outputPanel.setIteration(iteration);
        stepsPanel.start(0);
    }

    /** Carries out step stepNumber of StepsPanel's list. */
    public void doStep(int stepNumber) {
        switch (stepNumber) {
            case 0:
                // The shift is chosen at step 0 of each pass, so a new shift choice takes effect
                // at the next pass.
                if (inputPanel.rayleighShift_RadioButton.isSelected()) {
                    shift = inputMatricesPanel.getRayleighShift();
                } else if (inputPanel.wilkinsonShift_RadioButton.isSelected()) {
                    shift = inputMatricesPanel.getWilkinsonShift();
                } else {
                    shift = 0;
                }
                outputPanel.setShift(shift);
                break;
            case 1:
                // Forms A - sI; step 3 adds s back.
                inputMatricesPanel.addShift(-shift);
                break;
            case 2:
                // Steps must run in order: step 3 uses the qr kept here.
                qr = inputMatricesPanel.getQR();
                qMatricesPanel.setMatrix(qr.getQ());
                rMatricesPanel.setMatrix(qr.getR());
                break;
            case 3:
                // If A - sI = QR, then RQ = Q^T (A - sI) Q has the same eigenvalues, and adding s
                // back keeps those of A. With s = 0 this is the plain QR step.
                inputMatricesPanel.setMatrix(qr.getR().times(qr.getQ()));
                inputMatricesPanel.addShift(shift);
                // Pre-increment, so the first full pass shows 1.
                outputPanel.setIteration(++iteration);
                break;
        }
    }

    /** True once every entry of A below the diagonal counts as zero. */
    public boolean isDone() {
        Matrix a = inputMatricesPanel.getMatrix();
        // Row 0 has nothing below the diagonal. For 3 x 3 the loops check (1,0), (2,0) and (2,1).
        for (int i = 1; i < a.getRowDimension(); i++) {
            for (int j = 0; j < i; j++) {
                // An entry of 1e-11 counts as zero, but 1e-10 does not.
                if (Math.abs(a.get(i, j)) >= ZERO) {
                    return false;
                }
            }
        }
        return true;
    }

    /** A new size starts over; a new shift applies from the next step that chooses one. */
    public void itemStateChanged(ItemEvent itemEvent) {
        int matrixSize = inputPanel.getMatrixSize();
        // Shift buttons and DESELECTED events also arrive here; only a SELECTED event that picks a
        // new size acts.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED && matrixSize != getCurrentMatrixSize()) {
            // The matrices switch first, so getCurrentMatrixSize reports the new size from then
            // on.
            setVisibleMatrices(matrixSize);
            resetAll();
        }
    }
}
