package eigenvalues.QRIteration;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelListener;

// single matrix panel which can be of any SIZE matrix
// from 2x2 to 4x4
// they are all made but only one of them is visible
public class VariableSizeMatrixPanel extends JPanel {
    MatrixPanel matrix_2x2_panel;
    MatrixPanel matrix_3x3_panel;
    MatrixPanel matrix_4x4_panel;
    // pointer to current matrixPanel that is visible
    MatrixPanel currentMatrixPanel;

    JLabel matrix_2x2_label;
    JLabel matrix_3x3_label;
    JLabel matrix_4x4_label;

    public VariableSizeMatrixPanel() {
        this(0, null);
    }
    public VariableSizeMatrixPanel(String label) {
        this(0, label);
    }
    public VariableSizeMatrixPanel(int initialType) {
        this(initialType, null);
    }
    /**
     * All three panels are built up front with the same initial type and label, and only one is
     * shown at a time. Calls like reset or setValue act only on currentMatrixPanel, so the others
     * keep their own values.
     */
    public VariableSizeMatrixPanel(int initialType, String label) {
        matrix_2x2_panel = new MatrixPanel(2, 2, initialType, label);
        matrix_3x3_panel = new MatrixPanel(3, 3, initialType, label);
        matrix_4x4_panel = new MatrixPanel(4, 4, initialType, label);
        Box matrixPanelBox = Box.createHorizontalBox();
        matrixPanelBox.add(matrix_4x4_panel);
        matrix_3x3_panel.setVisible(true);
        currentMatrixPanel = matrix_4x4_panel;
        matrixPanelBox.add(matrix_3x3_panel);
        // The 3x3 panel is left hidden, while the 4x4 panel stays visible and is the current
        // panel. Until setVisibleMatrix is called, getMatrixSize reports 4 and calls act on
        // the 4x4 panel.
        matrix_3x3_panel.setVisible(false);
        matrixPanelBox.add(matrix_2x2_panel);
        matrix_2x2_panel.setVisible(false);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(matrixPanelBox);
    }

    /**
     * A size other than 2, 3 or 4 hides all three panels and leaves currentMatrixPanel unchanged;
     * getMatrixSize then reports 4.
     */
    public void setVisibleMatrix(int matrixSize) {
        matrix_2x2_panel.setVisible(matrixSize == 2);
        matrix_3x3_panel.setVisible(matrixSize == 3);
        matrix_4x4_panel.setVisible(matrixSize == 4);
        if (matrixSize == 2) {
            currentMatrixPanel = matrix_2x2_panel;
        }else if (matrixSize == 3) {
            currentMatrixPanel = matrix_3x3_panel;
        }else if (matrixSize == 4) {
            currentMatrixPanel = matrix_4x4_panel;
        }
    }

    /** The listener hears every change of a cell of any of the three matrices. */
    public void addTableModelListener(TableModelListener listener) {
        matrix_2x2_panel.matrixTable.getModel().addTableModelListener(listener);
        matrix_3x3_panel.matrixTable.getModel().addTableModelListener(listener);
        matrix_4x4_panel.matrixTable.getModel().addTableModelListener(listener);
    }

    public void stopEditing() {
        matrix_2x2_panel.stopEditing();
        matrix_3x3_panel.stopEditing();
        matrix_4x4_panel.stopEditing();
    }

    public void setEditable(boolean flag) {
        currentMatrixPanel.setEditable(flag);
    }
    public void setAllEditable(boolean flag) {
        matrix_2x2_panel.setEditable(flag);
        matrix_3x3_panel.setEditable(flag);
        matrix_4x4_panel.setEditable(flag);
    }

    /**
     * reset all three matrices with the given initial type
     */
    public void resetAll(int initialType) {
        matrix_2x2_panel.reset(initialType);
        matrix_3x3_panel.reset(initialType);
        matrix_4x4_panel.reset(initialType);
    }

    /**
     * reset only the current matrix
     * @param initialType the initial type to reset the values to
     */
    public void reset(int initialType) {
        currentMatrixPanel.reset(initialType);
    }

    public void setChangedValues(Vector changedElements) {
        currentMatrixPanel.setChangedValues(changedElements);
    }

    public void removeChangedValues() {
        currentMatrixPanel.removeChangedValues();
    }

    public void setValue(int row, int col, double value) {
        currentMatrixPanel.setValue(row, col, value);
    }
    public double getValue(int row, int col) throws NumberFormatException {
       return currentMatrixPanel.getValue(row, col);
    }

    /**
     * The Rayleigh shift is the bottom-right diagonal entry of the visible matrix.
     */
    public double getRayleighShift() {
        return currentMatrixPanel
            .getValue(getMatrixSize() - 1, getMatrixSize() - 1);
    }

    /**
     * This takes the eigenvalue of the trailing 2x2 block that lies closer to the last diagonal
     * entry. For example, with eigenvalues 1 and 5 and a_nn = 4, the shift is 5.
     */
    public double getWilkinsonShift() {
        int n = getMatrixSize();
        Matrix subMatrix = currentMatrixPanel.getSubMatrix(n-2, n-1, n-2, n-1);
        double[] eigenValues = subMatrix.eig()
            .getRealEigenvalues();
        // assumes the eigenvalues of the trailing 2x2 block are real
        double a_nn = currentMatrixPanel.getValue(n-1, n-1);
        double shift;
        // On a tie the second eigenvalue wins.
        if (Math.abs(eigenValues[0] - a_nn) < Math.abs(eigenValues[1] - a_nn)) {
            shift = eigenValues[0];
        }else {
            shift = eigenValues[1];
        }
        return shift;
    }

    /**
     * A negative shift subtracts the shift, so calling addShift(-s) and then addShift(s) restores
     * the diagonal.
     */
    public void addShift(double shift) {
        int matrixSize = getMatrixSize();
        for (int i = 0; i < matrixSize; i++) {
            currentMatrixPanel.setValue(i, i,
                currentMatrixPanel.getValue(i, i) + shift);
        }
    }

    public QRDecomposition getQR() {
        return currentMatrixPanel.getQR();
    }

    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }
    public Matrix getMatrix() {
        return currentMatrixPanel.getMatrix();
    }

    public void setLabel(String label) {
        currentMatrixPanel.setLabel(label);
    }

    /**
     * The size is read from which panel is visible, not from currentMatrixPanel, so the two can
     * disagree. When no panel is visible, the size falls through to 4.
     */
    public int getMatrixSize() {
        int matrixSize;
        if (matrix_2x2_panel.isVisible()) {
            matrixSize = 2;
        } else if (matrix_3x3_panel.isVisible()) {
            matrixSize = 3;
        }else {
            matrixSize = 4;
        }
        return matrixSize;
    }

    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }
}
