package eigenvalues.Hessenberg;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import eigenvalues.QRIteration.ButtonPanel;
import eigenvalues.QRIteration.InputPanel;
import eigenvalues.QRIteration.MatrixButtonsParent;
import eigenvalues.QRIteration.MatrixPanel;
import eigenvalues.QRIteration.StepsPanel;
import eigenvalues.QRIteration.StepsParent;
import eigenvalues.QRIteration.VariableSizeMatrixPanel;
import least_square.PivotingQR.Globals;

/**
 * Reduction to upper Hessenberg form, step by step: for each column k = 1 .. n-2 a Householder
 * vector v is computed for the entries below the diagonal, and H = I - 2vv'/v'v is applied from the
 * left and from the right. Each step is a similarity, so the eigenvalues at the end are those at the
 * start. The matrix, size choice and buttons are QRIteration's.
 */
public class Hessenberg extends JPanel implements ItemListener, MatrixButtonsParent, StepsParent {
    StepsPanel stepsPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;
    VariableSizeMatrixPanel inputMatricesPanel;
    JTextField columnTextField, vTextField, startEigenvaluesTextField, endEigenvaluesTextField;
    JLabel messageLabel;

    /** The matrix the demo started from, put back by Reset. */
    Matrix startMatrix;
    /** The column the steps work on, counted from 0, and its Householder vector. */
    int column;
    Matrix v;

    public Hessenberg() {
        Globals.initializeGlobals();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();
        inputPanel.setShiftVisible(false);
        inputPanel.addItemListener(this);
        // The step names are in the order of doStep's cases 0, 1 and 2.
        stepsPanel = new StepsPanel(this, "Compute Householder vector", "Apply from left",
                                    "Apply from right");
        inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "A");
        setVisibleMatrix(3);

        // Five rows of two: four label and field pairs, then the message label.
        JPanel outputPanel = new JPanel(new GridLayout(5, 2));
        columnTextField = addOutputField(outputPanel, "column k");
        vTextField = addOutputField(outputPanel, "Householder vector v");
        startEigenvaluesTextField = addOutputField(outputPanel, "eigenvalues at the start");
        endEigenvaluesTextField = addOutputField(outputPanel, "eigenvalues at the end");
        messageLabel = new JLabel(" ");
        outputPanel.add(messageLabel);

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
        JPanel matrixPanel = new JPanel(); // keeps A at its own width
        matrixPanel.add(inputMatricesPanel);
        finalBox.add(matrixPanel);
        finalBox.add(Box.createVerticalStrut(30));
        finalBox.add(bottomBox);
        finalBox.add(Box.createVerticalStrut(8));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(finalBox);
    }

    private static JTextField addOutputField(JPanel outputPanel, String label) {
        JTextField textField = new JTextField(28);
        textField.setEditable(false);
        outputPanel.add(new JLabel(label));
        outputPanel.add(textField);
        return textField;
    }

    private void setVisibleMatrix(int matrixSize) {
        inputMatricesPanel.setVisibleMatrix(matrixSize);
        revalidate();
    }

    public int getCurrentMatrixSize() {
        return inputMatricesPanel.getMatrixSize();
    }

    /** Stops the demo and lets A be edited again. */
    public void resetAll() {
        inputMatricesPanel.stopEditing();
        inputMatricesPanel.setAllEditable(true);
        inputPanel.setEnabledMatrixButtons(true);
        stepsPanel.reset();
        columnTextField.setText("");
        vTextField.setText("");
        startEigenvaluesTextField.setText("");
        endEigenvaluesTextField.setText("");
        messageLabel.setText(" ");
    }

    /** Puts back the matrix the demo started from, if it has the current size. */
    public void restoreStartMatrix() {
        // A start matrix of another size is not put back.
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
            inputMatricesPanel.computeMatrix();
        } catch (NumberFormatException notANumber) {
            messageLabel.setText("Each entry of A must be a number");
            return;
        }
        startDemo();
    }

    /** A 2 x 2 matrix is upper Hessenberg already, so its demo ends at once. */
    public void startDemo() {
        startMatrix = inputMatricesPanel.getMatrix();
        // A is locked and the matrix buttons disabled while steps run; resetAll undoes both.
        inputMatricesPanel.setAllEditable(false);
        inputPanel.setEnabledMatrixButtons(false);
        column = 0;
        startEigenvaluesTextField.setText(eigenvalues(startMatrix));
        stepsPanel.start(0);
        // For n = 2, isDone already holds, so this shows the end eigenvalues at once.
        showColumn();
    }

    /** Carries out step stepNumber of StepsPanel's list on column k = column + 1. */
    public void doStep(int stepNumber) {
        // A is read from the panel each time, so each step works on what the previous one left
        // there.
        Matrix a = inputMatricesPanel.getMatrix();
        int n = a.getRowDimension();
        switch (stepNumber) {
            case 0:
                // v = x - alpha e1 for the part x of the column below the diagonal, with
                // alpha = -sign(x1) |x|, so that H x = alpha e1.
                v = new Matrix(n, 1);
                // Only rows column+1 .. n-1 of v are nonzero, so H leaves rows and columns 0 ..
                // column as they are and does not undo earlier columns.
                v.setMatrix(column + 1, n - 1, 0, 0, a.getMatrix(column + 1, n - 1, column, column));
                // alpha takes the sign opposite x1, so x1 - alpha adds magnitudes and nothing
                // cancels. E.g. x = (3, 4): |x| = 5, alpha = -5, v = (8, 4), and H x = x - v =
                // (-5, 0).
                double alpha = -Math.copySign(v.normF(), v.get(column + 1, 0));
                v.set(column + 1, 0, v.get(column + 1, 0) - alpha);
                StringBuilder text = new StringBuilder();
                // All n entries are shown, the leading zeros included.
                for (int i = 0; i < n; i++) {
                    text.append(i == 0 ? "" : ",  ").append(Globals.numberFormat.format(v.get(i, 0)));
                }
                vTextField.setText(text.toString());
                break;
            case 1:
                a = householder(n).times(a);
                // H x = alpha e1: the entries below the subdiagonal are zero.
                for (int i = column + 2; i < n; i++) {
                    // Set exactly, since rounding leaves tiny nonzero values in their place.
                    a.set(i, column, 0);
                }
                inputMatricesPanel.setMatrix(a);
                break;
            case 2:
                // Multiplying by H from the right mixes only columns column+1 .. n-1, so the zeros
                // just made in column `column` stay.
                inputMatricesPanel.setMatrix(a.times(householder(n)));
                // The column advances only after both applications; the next case 0 then works on
                // the next column.
                column++;
                showColumn();
                break;
        }
    }

    /** H = I - 2vv'/v'v, or I when v is zero (nothing below the subdiagonal to remove). */
    private Matrix householder(int n) {
        // vv is 0 only when the whole part below the diagonal is zero, since alpha and v are then
        // zero too.
        double vv = v.transpose().times(v).get(0, 0);
        Matrix h = Matrix.identity(n, n);
        return vv == 0 ? h : h.minus(v.times(v.transpose()).times(2 / vv));
    }

    /** Shows the column the next steps work on, or the eigenvalues at the end once A is Hessenberg. */
    private void showColumn() {
        if (isDone()) {
            columnTextField.setText("");
            endEigenvaluesTextField.setText(eigenvalues(inputMatricesPanel.getMatrix()));
            messageLabel.setText("A is upper Hessenberg");
            stepsPanel.setDoneCalculating(true);
        } else {
            columnTextField.setText(Integer.toString(column + 1));
        }
    }

    /** True once columns 1 .. n-2 are done. */
    public boolean isDone() {
        // n - 2 columns. For n = 4 the steps run on columns 0 and 1 and end when column reaches 2;
        // for n = 2 there is nothing to do.
        return column >= getCurrentMatrixSize() - 2;
    }

    /**
     * Jama's eigenvalues in order of real part, then imaginary part (Jama's own order can differ
     * between A and a similar matrix), a complex one as a + bi.
     */
    public static String eigenvalues(Matrix a) {
        EigenvalueDecomposition eig = a.eig();
        double[] re = eig.getRealEigenvalues(), im = eig.getImagEigenvalues();
        // Indices are sorted, not the values, so each real part stays with its imaginary part.
        Integer[] order = new Integer[re.length];
        for (int i = 0; i < re.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble((Integer i) -> re[i]).thenComparingDouble(i -> im[i]));
        StringBuilder text = new StringBuilder();
        for (int i : order) {
            text.append(text.length() == 0 ? "" : ",  ").append(Globals.numberFormat.format(re[i]));
            // A real eigenvalue shows no imaginary part. The sign goes in the operator and the
            // magnitude after it, so an imaginary part of -2 reads as a - 2i.
            if (im[i] != 0) {
                text.append(im[i] > 0 ? " + " : " - ").append(Globals.numberFormat.format(Math.abs(im[i]))).append("i");
            }
        }
        return text.toString();
    }

    /** A new size starts over. */
    public void itemStateChanged(ItemEvent itemEvent) {
        int matrixSize = inputPanel.getMatrixSize();
        if (itemEvent.getStateChange() == ItemEvent.SELECTED && matrixSize != getCurrentMatrixSize()) {
            // The new size resets the demo, which unlocks A and the matrix buttons.
            setVisibleMatrix(matrixSize);
            resetAll();
        }
    }
}
