package eigenvalues.QRIteration;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import least_square.PivotingQR.Globals;

/**
 * A matrix shown in a table, with a numeric copy for the computations. A cell holds the text typed
 * into it, or a Double once a value is set, so values set by the program are kept exactly.
 * getValue throws NumberFormatException for a cell that is empty or not a number, so a caller can
 * refuse the entry. EigenIteration's 2 x 2 input uses it too.
 */
public class MatrixPanel extends JPanel {
    public static final int IDENTITY_MATRIX = 0;
    public static final int ZERO_MATRIX = 1;
    public static final int BLANK_MATRIX = 2;
    /** reset leaves the cells alone for this type. */
    public static final int EXAMPLE_MATRIX = 3;

    private final int DEFAULT_COLUMN_WIDTH = 60;

    JTable matrixTable;
    private int numRows, numColumns;
    Object tableData[][];
    JLabel matrixLabel;
    boolean cellEditable;
    /** Points (row in x, column in y) whose cells hold a ChangedValue. */
    private Vector changedElements;
    /** Numeric copy of the table, kept in step by setValue; getMatrix, getSubMatrix and getQR read it. */
    Matrix jamaMatrix;

    public MatrixPanel(int _numRows, int _numColumns, String label) {
        // Cells start as the identity.
        this(_numRows, _numColumns, IDENTITY_MATRIX, label);
    }

    /**
     * The cells start as initialType gives; the numeric copy starts at zero until computeMatrix or
     * setValue.
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType, String label) {
        // The cells are drawn with Globals.numberFormat, which initializeGlobals sets.
        if (!Globals.initialized) {
            Globals.initializeGlobals();
        }
        numRows = _numRows;
        numColumns = _numColumns;
        changedElements = new Vector(numRows * numColumns);
        cellEditable = true;
        tableData = new Object[numRows][numColumns];
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                // Empty text makes getValue throw until a number is typed or reset fills the cell.
                tableData[row][col] = "";
            }
        }
        matrixTable = new JTable(new AbstractTableModel() {
            public int getColumnCount() { return numColumns; }
            public int getRowCount() { return numRows; }
            public Object getValueAt(int row, int col) { return tableData[row][col]; }
            // A column of numbers is edited by JTable's number editor, which refuses text that is not a number
            // and leaves null in a cell it clears.
            public Class getColumnClass(int col) { return getValueAt(0, col) == null ? Double.class : getValueAt(0, col).getClass(); }
            public boolean isCellEditable(int row, int col) { return cellEditable; }
            // Every change of a cell is told to the model's listeners (Gershgorin redraws on it).
            public void setValueAt(Object value, int row, int col) { tableData[row][col] = value; fireTableCellUpdated(row, col); }
        });
        matrixTable.setCellSelectionEnabled(true);
        matrixTable.setGridColor(Color.lightGray);
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
            public void setValue(Object value) {
                // A ChangedValue is not a Number, so it is drawn through its toString, which uses
                // the same format.
                setForeground(value instanceof ChangedValue ? Globals.changedValueColor : Globals.defaultColor);
                // A null left by the number editor is drawn blank rather than as "null".
                setText(value instanceof Number ? Globals.numberFormat.format(value) : String.valueOf(value == null ? "" : value));
            }
        };
        renderer.setCursor(Globals.textCursor);
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        for (int i = 0; i < numColumns; i++) {
            matrixTable.getColumnModel().getColumn(i).setPreferredWidth(DEFAULT_COLUMN_WIDTH);
            matrixTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
        }

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixTable);
        if (label != null) {
            matrixLabel = new JLabel(label);
            matrixLabel.setFont(new Font("Courier", Font.BOLD, 25));
            matrixLabel.setForeground(Color.darkGray);
            add(matrixLabel);
        }
        jamaMatrix = new Matrix(numRows, numColumns);
        reset(initialType);
    }

    /** Ends an edit in progress, committing it if the editor accepts the text. */
    public void stopEditing() {
        boolean tempCellEditable = cellEditable;
        cellEditable = true;
        // The -1, -1 target is no cell, so the call only ends the edit that is open.
        matrixTable.editCellAt(-1, -1);
        // The editable flag goes back to what it was before the call.
        cellEditable = tempCellEditable;
        repaint();
    }

    public void reset() {
        reset(BLANK_MATRIX);
    }

    /** Sets the cells to the type given; the numeric copy keeps its values. */
    public void reset(int initialType) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                // Any other type, EXAMPLE_MATRIX among them, leaves the cell as it is.
                if (initialType == BLANK_MATRIX) {
                    matrixTable.setValueAt("", i, j);
                } else if (initialType == IDENTITY_MATRIX) {
                    matrixTable.setValueAt(Double.valueOf(i == j ? 1 : 0), i, j);
                } else if (initialType == ZERO_MATRIX) {
                    matrixTable.setValueAt(Double.valueOf(0), i, j);
                }
            }
        }
        changedElements.clear();
        repaint();
    }

    public void setEditable(boolean flag) {
        cellEditable = flag;
    }

    public void setLabel(String _label) {
        // Only for a panel built with a label; otherwise matrixLabel is null.
        matrixLabel.setText(_label);
    }

    /**
     * The number in the cell: "2.5" gives 2.5; an empty cell or text that is not a number throws
     * NumberFormatException.
     */
    public double getValue(int row, int col) throws NumberFormatException {
        Object value = matrixTable.getValueAt(row, col);
        if (value instanceof ChangedValue) {
            return ((ChangedValue) value).doubleValue;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // " 2.5 " gives 2.5; null and blank text become "", which parseDouble refuses.
        return Double.parseDouble(String.valueOf(value == null ? "" : value).trim());
    }

    /** Copies the top-left numRows x numColumns block of _matrix. */
    public void setMatrix(Matrix _matrix) {
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                // _matrix needs at least numRows rows and numColumns columns; a smaller one throws
                // ArrayIndexOutOfBoundsException partway, leaving the earlier cells set.
                setValue(row, col, _matrix.get(row, col));
            }
        }
    }

    public Matrix getMatrix() {
        // A copy, so a caller can change it without touching the panel's numbers.
        return new Matrix(jamaMatrix.getArrayCopy());
    }

    public void setValue(int row, int col, double value) {
        // The table cell and the numeric copy receive the same double, so the display and the
        // computations agree.
        matrixTable.setValueAt(Double.valueOf(value), row, col);
        jamaMatrix.set(row, col, value);
        repaint();
    }

    /** Rows topRow..bottomRow and columns topCol..bottomCol, bounds included. */
    public Matrix getSubMatrix(int topRow, int bottomRow, int topCol, int bottomCol) {
        // Bounds are inclusive: (0, 1, 0, 1) gives the top-left 2 x 2 block.
        return jamaMatrix.getMatrix(topRow, bottomRow, topCol, bottomCol);
    }

    public QRDecomposition getQR() {
        // Factors the numeric copy, not the typed cells; typed values count only after
        // computeMatrix.
        return jamaMatrix.qr();
    }

    /**
     * Takes the typed cells into the numeric copy. Every cell is read before any is set, so a cell
     * that is not a number throws NumberFormatException and leaves the matrix as it was.
     */
    public void computeMatrix() throws NumberFormatException {
        double values[][] = new double[numRows][numColumns];
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                values[i][j] = getValue(i, j);
            }
        }
        // Going through setMatrix turns each cell into a Double and updates the numeric copy along
        // with it.
        setMatrix(new Matrix(values));
    }

    public void setValue(int row, int col, ChangedValue value) {
        // Does not add the cell to changedElements; setChangedValues does that.
        matrixTable.setValueAt(value, row, col);
        jamaMatrix.set(row, col, value.doubleValue);
    }

    /** Shows the changed cells as plain values again. */
    public void removeChangedValues() {
        for (int i = 0; i < changedElements.size(); i++) {
            Point pos = (Point) changedElements.elementAt(i);
            // getValue unwraps the ChangedValue, so the number stays and only the colour goes back
            // to the default.
            setValue(pos.x, pos.y, getValue(pos.x, pos.y));
        }
        changedElements.clear();
    }

    /** Marks the cells at the given points (row in x, column in y) as changed. */
    public void setChangedValues(Vector _changedElements) {
        for (int i = 0; i < _changedElements.size(); i++) {
            Point pos = (Point) _changedElements.elementAt(i);
            changedElements.addElement(pos);
            // The cell is read before it is wrapped, so its number is kept.
            setValue(pos.x, pos.y, new ChangedValue(getValue(pos.x, pos.y)));
        }
    }

    /** A cell value drawn in Globals.changedValueColor. */
    class ChangedValue {
        public double doubleValue;

        public ChangedValue(double _value) {
            doubleValue = _value;
        }

        public String toString() {
            return Globals.numberFormat.format(doubleValue);
        }
    }
}
