package least_square.PivotingQR;

import java.util.function.BiFunction;

import Jama.Matrix;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The input matrix of the QR modules (ClassicalGramSchmidtQR, GivensQR, GramSchmidtQR,
 * HouseholderQR, PivotingQR): one panel M per supported size (2 to 6 rows by 2 to 4 columns), of
 * which exactly one is shown; most calls forward to currentMatrixPanel, which must stay the visible
 * one. Each module's VariableSizeMatrixPanel builds its own MatrixPanels and forwards to them.
 */
public abstract class SizedMatrixPanels<M extends JPanel> extends JPanel {

    /**
     * Indexed [rows][columns] by the real sizes, like ButtonPanel.buttonPushed; the entries below
     * 2 stay null.
     */
    private JPanel matrixPanels[][];
    public M currentMatrixPanel;
    int rowSize, colSize;

    /**
     * All panels are built up front, by newPanel(rows, columns), so switching size keeps each
     * panel's contents; the 6x3 panel starts visible and current, matching InputPanel and DrawPanel.
     */
    protected SizedMatrixPanels(BiFunction<Integer, Integer, M> newPanel) {
        // Sized 7 by 5 so that sizes 2 to 6 and 2 to 4 index it directly.
        matrixPanels = new JPanel[7][5];
        Box matrixPanelBox = Box.createHorizontalBox();
        for (int rows = 2; rows <= 6; rows++) {
            for (int cols = 2; cols <= 4; cols++) {
                matrixPanels[rows][cols] = newPanel.apply(rows, cols);
                matrixPanelBox.add(matrixPanels[rows][cols]);
            }
        }
        // Also sets currentMatrixPanel, rowSize and colSize before anything else can call in.
        setVisibleMatrix(6, 3);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixPanelBox);
    }

    /** The panel's own stopEditing. */
    protected abstract void stopEditing(M panel);

    /** The panel's own setEditable. */
    protected abstract void setEditable(M panel, boolean flag);

    /** The panel's own setMatrix. */
    protected abstract void setMatrix(M panel, Matrix matrix);

    /** The panel's own computeMatrix. */
    protected abstract void computeMatrix(M panel);

    @SuppressWarnings("unchecked")
    private M panel(int rows, int cols) {
        // The cast holds because every non-null entry came from newPanel.
        return (M) matrixPanels[rows][cols];
    }

    public void setVisibleMatrix(int rows, int cols) {
        // Sizes are not checked. A size below 2 leaves currentMatrixPanel null. A size past the
        // array throws, after rowSize and colSize are already set.
        rowSize = rows;
        colSize = cols;
        for (int i = 2; i <= 6; i++) {
            for (int j = 2; j <= 4; j++) {
                matrixPanels[i][j].setVisible(i == rows && j == cols);
            }
        }
        currentMatrixPanel = panel(rows, cols);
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
                stopEditing(panel(i, j));
            }
        }
    }

    public void setAllEditable(boolean flag) {
        for (int i = 2; i <= 6; i++) {
            for (int j = 2; j <= 4; j++) {
                setEditable(panel(i, j), flag);
            }
        }
    }

    /* Loads the top-left block of the matrix that fits the current size. */
    public void setMatrix(Matrix matrix) {
        setMatrix(currentMatrixPanel, matrix);
    }

    public void computeMatrix() {
        computeMatrix(currentMatrixPanel);
    }
}
