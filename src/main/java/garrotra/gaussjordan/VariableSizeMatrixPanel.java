/*
 * Holds three MatrixPanels of sizes 2, 3 and 4 in one horizontal box and shows only one of them.
 * currentMatrixPanel tracks the shown panel, and setMatrix and computeMatrix act on it alone.
 * setAllEditable reaches all three.
 */
package garrotra.gaussjordan;

import Jama.Matrix;

import javax.swing.Box;
import javax.swing.JPanel;

/* One MatrixPanel for each size 2, 3, 4; only the current one is shown, the 3x3 one at first. */
public class VariableSizeMatrixPanel extends JPanel {

    /**
     * Length 5 so that the index equals the size; entries 0 and 1 stay null.
     */
    MatrixPanel[] matrixPanels = new MatrixPanel[5];
    MatrixPanel currentMatrixPanel;

    public VariableSizeMatrixPanel(GaussJordan parentClass) {
        Box matrixPanelBox = Box.createHorizontalBox();
        for (int size = 2; size <= 4; size++) {
            matrixPanels[size] = new MatrixPanel(size, size, parentClass);
            matrixPanelBox.add(matrixPanels[size]);
        }
        setVisibleMatrix(3);
        add(matrixPanelBox);
    }

    /**
     * matrixSize must be 2, 3 or 4. A value of 0 or 1 hides all panels and leaves
     * currentMatrixPanel null, and 5 or more throws.
     */
    public void setVisibleMatrix(int matrixSize) {
        for (int size = 2; size <= 4; size++) {
            matrixPanels[size].setVisible(size == matrixSize);
        }
        currentMatrixPanel = matrixPanels[matrixSize];
    }

    public int getMatrixSize() {
        // The panels are square, so the row count is the size.
        return currentMatrixPanel.matrixTable.getRowCount();
    }

    public void setAllEditable(boolean flag) {
        for (int size = 2; size <= 4; size++) {
            matrixPanels[size].setEditable(flag);
        }
    }

    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }

    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }
}
