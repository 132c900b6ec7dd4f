package least_square.GivensQR;

import Jama.Matrix;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Holds one MatrixPanel per supported size (2 to 6 rows by 2 to 4 columns) and shows exactly one
 * of them; most calls forward to currentMatrixPanel, which must stay the visible one.
 */
public class VariableSizeMatrixPanel extends JPanel {

    /**
     * Indexed [rows][columns] by the real sizes, like ButtonPanel.buttonPushed; the entries below
     * 2 stay null.
     */
    MatrixPanel matrixPanels[][], currentMatrixPanel;
    int rowSize, colSize;

    /**
     * All panels are built up front so switching size keeps each panel's contents; the 6x3 panel
     * starts visible and current, matching InputPanel and DrawPanel.
     */
    public VariableSizeMatrixPanel(int initialType, GivensQR parentClass) {
        matrixPanels = new MatrixPanel[7][5];
        Box matrixPanelBox = Box.createHorizontalBox();
        for (int rows = 2; rows <= 6; rows++) {
            for (int cols = 2; cols <= 4; cols++) {
                matrixPanels[rows][cols] = new MatrixPanel(rows, cols, initialType, null, parentClass);
                matrixPanelBox.add(matrixPanels[rows][cols]);
            }
        }
        setVisibleMatrix(6, 3);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixPanelBox);
    }

    public void setVisibleMatrix(int rows, int cols) {
        rowSize = rows;
        colSize = cols;
        for (int i = 2; i <= 6; i++) {
            for (int j = 2; j <= 4; j++) {
                matrixPanels[i][j].setVisible(i == rows && j == cols);
            }
        }
        currentMatrixPanel = matrixPanels[rows][cols];
        revalidate();
    }

    public int getRowSize() {
        return rowSize;
    }

    public int getColSize() {
        return colSize;
    }

    /**
     * Applies to all sizes, including hidden ones, so an edit left open before a size switch is
     * also ended.
     */
    public void stopEditing() {
        for (int i = 2; i <= 6; i++) {
            for (int j = 2; j <= 4; j++) {
                matrixPanels[i][j].stopEditing();
            }
        }
    }

    public void setAllEditable(boolean flag) {
        for (int i = 2; i <= 6; i++) {
            for (int j = 2; j <= 4; j++) {
                matrixPanels[i][j].setEditable(flag);
            }
        }
    }

    /* Loads the top-left block of the matrix that fits the current size. */
    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }

    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }
}
