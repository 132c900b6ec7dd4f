package garrotra.gaussjordan;

import Jama.Matrix;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * An editable table for one matrix size; the values it takes in are handed on to the drawPanel.
 * garrotra.cholesky.MatrixPanel builds on it and hands them on to its own parent.
 */
public class MatrixPanel extends JPanel {

    private final int DEFAULT_COLUMN_WIDTH = 60;
    protected JTable matrixTable;
    protected int numRows, numColumns;
    private GaussJordan parent;
    /**
     * The table model reads this on every isCellEditable call, so setEditable takes effect without
     * rebuilding the table.
     */
    boolean cellEditable = true;

    public MatrixPanel(int _numRows, int _numColumns, GaussJordan parentClass) {
        this(_numRows, _numColumns);
        parent = parentClass;
    }

    protected MatrixPanel(int _numRows, int _numColumns) {
        numRows = _numRows;
        numColumns = _numColumns;
        matrixTable = new JTable(new DefaultTableModel(numRows, numColumns) {
            public boolean isCellEditable(int row, int col) {
                return cellEditable;
            }
        });
        matrixTable.setCellSelectionEnabled(true);
        matrixTable.setShowGrid(false);
        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
        // One renderer instance is shared by every column.
        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);
        for (int i = 0; i < numColumns; i++) {
            matrixTable.getColumnModel().getColumn(i).setPreferredWidth(DEFAULT_COLUMN_WIDTH);
            matrixTable.getColumnModel().getColumn(i).setCellRenderer(numberColumnRenderer);
        }
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixTable);
    }

    /* Ends an edit in progress, keeping what was typed. */
    public void stopEditing() {
        // While a cell is being edited, its typed text sits in the editor and not in the model.
        // Without this, getValue would read the value from before the edit.
        if (matrixTable.getCellEditor() != null) matrixTable.getCellEditor().stopCellEditing();
    }

    public void setEditable(boolean flag) {
        cellEditable = flag;
    }

    /* A cell that is blank or not a number counts as 0. */
    public double getValue(int row, int col) {
        try {
            // A null cell becomes the string "null", which fails to parse and so also counts as 0.
            return Double.parseDouble(String.valueOf(matrixTable.getValueAt(row, col)));
        } catch (NumberFormatException numberFormatException) {
            return 0;
        }
    }

    /**
     * _matrix must be at least numRows x numColumns.
     */
    public void setMatrix(Matrix _matrix) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                setValue(i, j, _matrix.get(i, j));
            }
        }
    }

    public void setValue(int row, int col, double value) {
        // The table keeps only the formatted text; the drawing panel gets the full double.
        matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
        parent.drawPanel.setValues(row, col, value);
    }

    /* Turns the typed cells into numbers and hands them on. */
    public void computeMatrix() {
        stopEditing();
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                // getValue parses the formatted text that setValue left in the table. Repeated
                // calls therefore hand on the shown, rounded values.
                setValue(i, j, getValue(i, j));
            }
        }
    }
}
