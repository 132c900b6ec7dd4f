package eigenvalues.JacobiIteration;

import Jama.Matrix;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds one MatrixPanel per supported size (2, 3, 4) and shows exactly one of them; most calls
 * forward to currentMatrixPanel, which is the visible one.
 */
public class VariableSizeMatrixPanel extends JPanel {

    /** Indexed by the real size; the entries below 2 stay null. */
    MatrixPanel matrixPanels[], currentMatrixPanel;

    /**
     * All panels are built up front so switching size keeps each panel's contents; the 3 x 3 panel
     * starts visible and current, matching InputPanel and DrawPanel.
     */
    public VariableSizeMatrixPanel(int initialType, JacobiIteration parentClass) {
        // Five slots let the sizes 2, 3 and 4 serve as indices directly.
        matrixPanels = new MatrixPanel[5];
        Box matrixPanelBox = Box.createHorizontalBox();
        for (int size = 2; size <= 4; size++) {
            matrixPanels[size] = new MatrixPanel(size, size, initialType, parentClass);
            matrixPanelBox.add(matrixPanels[size]);
        }
        setVisibleMatrix(3);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixPanelBox);
    }

    public void setVisibleMatrix(int matrixSize) {
        for (int size = 2; size <= 4; size++) {
            // Hidden panels keep their cells.
            matrixPanels[size].setVisible(size == matrixSize);
        }
        // A matrixSize of 0 or 1 leaves currentMatrixPanel null, and one outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        currentMatrixPanel = matrixPanels[matrixSize];
        // Relays the layout now that a different panel is visible.
        revalidate();
    }

    public int getMatrixSize() {
        // The panels are square, so the visible table's row count is the size.
        return currentMatrixPanel.matrixTable.getRowCount();
    }

    /** Ends an edit left open in any size, visible or not. */
    public void stopEditing() {
        for (int size = 2; size <= 4; size++) {
            matrixPanels[size].stopEditing();
        }
    }

    public void setAllEditable(boolean flag) {
        for (int size = 2; size <= 4; size++) {
            matrixPanels[size].setEditable(flag);
        }
    }

    /** Loads the top-left block of the matrix that fits the current size. */
    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }

    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }
}
