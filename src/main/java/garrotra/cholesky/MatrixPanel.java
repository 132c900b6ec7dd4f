/*
 * Keeps one matrix of the Cholesky module in an editable table and sends each value given to
 * setValue to three places: the table as text, the JAMA matrix that getMatrix copies, and the
 * parent's drawPanel. A single renderer paints the cells listed in changedElements in the
 * highlight colour. setChangedValues adds to that list, while removeChangedValues and reset empty
 * it. reset writes text only, so jamaMatrix and drawPanel keep their values until setValue runs
 * again.
 */
package garrotra.cholesky;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import garrotra.gaussjordan.Globals;

/**
 * The matrix table of garrotra.gaussjordan.MatrixPanel, handing its values on to the Cholesky
 * drawPanel, with a label, preset contents (reset) and highlighted cells (setChangedValues).
 */
public class MatrixPanel extends garrotra.gaussjordan.MatrixPanel {

    public static final int IDENTITY_MATRIX = 0;
    public static final int ZERO_MATRIX = 1;
    public static final int BLANK_MATRIX = 2;
    public static final int EXAMPLE_MATRIX = 3;
    private Cholesky parent;
    JLabel matrixLabel;
    private Vector changedElements = new Vector();
    Matrix jamaMatrix;

    public MatrixPanel(int _numRows, int _numColumns, int initialType, String label, Cholesky parentClass) {
        super(_numRows, _numColumns);
        parent = parentClass;
        // Starts as all zeros, numRows by numColumns.
        jamaMatrix = new Matrix(numRows, numColumns);
        // One renderer instance serves every column and is reused for every cell it draws.
        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The colour is set on every call, in both branches, because the component is
                // reused; if only highlighted cells set it, the cells drawn after them would stay
                // red.
                setForeground(changedElements.contains(new Point(row, column))
                        ? Globals.changedValueColor : Globals.defaultColor);
                return this;
            }
        };
        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);
        for (int i = 0; i < numColumns; i++) {
            matrixTable.getColumnModel().getColumn(i).setCellRenderer(numberColumnRenderer);
        }
        if (label != null) {
            matrixLabel = new JLabel(label);
            matrixLabel.setFont(new Font("Courier", Font.BOLD, 25));
            matrixLabel.setForeground(Color.darkGray);
            add(matrixLabel);
        }
        reset(initialType);
    }

    /**
     * Fills the table only; computeMatrix takes it in. The example is symmetric positive definite:
     * n on the diagonal and -1 elsewhere, whose eigenvalues are n + 1 and 1.
     */
    public void reset(int initialType) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                if (initialType == BLANK_MATRIX) {
                    matrixTable.setValueAt("", i, j);
                } else if (initialType == IDENTITY_MATRIX) {
                    matrixTable.setValueAt(Globals.numberFormat.format(i == j ? 1 : 0), i, j);
                } else if (initialType == ZERO_MATRIX) {
                    matrixTable.setValueAt(Globals.numberFormat.format(0), i, j);
                } else if (initialType == EXAMPLE_MATRIX) {
                    // For example, size 2 gives [[2, -1], [-1, 2]].
                    matrixTable.setValueAt(Globals.numberFormat.format(i == j ? numRows : -1), i, j);
                }
            }
        }
        // A newly filled matrix starts with no highlighted cells.
        changedElements.clear();
    }

    /**
     * Works only if a non-null label was passed to the constructor, because matrixLabel is created
     * only there.
     */
    public void setLabel(String _label) {
        matrixLabel.setText(_label);
    }

    public void setValue(int row, int col, double value) {
        matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
        jamaMatrix.set(row, col, value);
        // drawPanel stores the value as both its working and its original entry, so its reset can
        // restore it, and it rechecks whether every entry is set.
        parent.drawPanel.setValues(row, col, value);
    }

    public Matrix getMatrix() {
        return jamaMatrix.copy();
    }

    /* The cells at these Points (x row, y column) are shown in the highlight colour. */
    public void setChangedValues(Vector _changedElements) {
        // Adds to the earlier highlights rather than replacing them; they stay until
        // removeChangedValues or reset.
        changedElements.addAll(_changedElements);
        matrixTable.repaint();
    }

    public void removeChangedValues() {
        changedElements.clear();
        matrixTable.repaint();
    }
}
