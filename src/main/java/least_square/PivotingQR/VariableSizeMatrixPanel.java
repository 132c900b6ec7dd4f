package least_square.PivotingQR;

import Jama.Matrix;

/**
 * Holds one MatrixPanel per supported size (2 to 6 rows by 2 to 4 columns) and shows exactly one
 * of them: least_square.PivotingQR.SizedMatrixPanels with this module's MatrixPanels.
 */
public class VariableSizeMatrixPanel extends SizedMatrixPanels<MatrixPanel> {

    public VariableSizeMatrixPanel(int initialType, PivotingQR parentClass) {
        super((rows, cols) -> new MatrixPanel(rows, cols, initialType, null, parentClass));
    }

    protected void stopEditing(MatrixPanel panel) {
        panel.stopEditing();
    }

    protected void setEditable(MatrixPanel panel, boolean flag) {
        panel.setEditable(flag);
    }

    protected void setMatrix(MatrixPanel panel, Matrix matrix) {
        panel.setMatrix(matrix);
    }

    protected void computeMatrix(MatrixPanel panel) {
        panel.computeMatrix();
    }
}
