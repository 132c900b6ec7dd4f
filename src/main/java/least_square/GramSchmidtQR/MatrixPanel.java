/*
 * Shows a matrix as an editable JTable and keeps a parallel JAMA Matrix of its numbers for
 * computation. The table model reads and writes the tableData array, whose cells may hold a
 * Double, String text or a ChangedValue. jamaMatrix changes only through the setValue methods,
 * which computeMatrix and setMatrix call for every cell; the double form also forwards each value
 * to the parent's drawPanel. setChangedValues wraps cells as ChangedValue so the renderer draws
 * them in the highlight color, and removeChangedValues turns the recorded cells back into plain
 * values.
 */
package least_square.GramSchmidtQR;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MatrixPanel extends JPanel {

    /**
     * These codes set the starting contents for the constructors and reset. EXAMPLE_MATRIX gets no
     * fill of its own here, so the constructor gives blank cells and reset leaves the cells
     * unchanged.
     */
    public static final int IDENTITY_MATRIX = 0;
    public static final int ZERO_MATRIX = 1;
    public static final int BLANK_MATRIX = 2;
    public static final int EXAMPLE_MATRIX = 3;
    private final int DEFAULT_COLUMN_WIDTH = 60;
    private final int DEFAULT_ROW_HEIGHT = 16;
    JTable matrixTable;
    private int numRows, numColumns;
    /**
     * Backing store of the table model, indexed [row][col]; each createTable call replaces it.
     */
    Object tableData[][];
    JLabel matrixLabel;
    String columnNames[];
    private GramSchmidtQR parent;
    boolean forceSymmetric = false;
    /**
     * The model's isCellEditable returns this flag for every cell, so one flag locks or unlocks
     * the whole table.
     */
    boolean cellEditable;
    /**
     * Holds Point entries with x as the row and y as the column. setChangedValues records them and
     * removeChangedValues consumes them; duplicates are kept.
     */
    private Vector changedElements;
    /**
     * Numeric copy used by getMatrix, getSubMatrix and getQR. Typing into the table does not
     * update it until computeMatrix runs.
     */
    Matrix jamaMatrix;

    public MatrixPanel(int _numRows, int _numColumns, GramSchmidtQR parentClass) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, null, parentClass);
    }

    public MatrixPanel(int _numRows, int _numColumns, int initialType, GramSchmidtQR parentClass) {
        this(_numRows, _numColumns, initialType, null, parentClass);
    }

    public MatrixPanel(int _numRows, int _numColumns, String label, GramSchmidtQR parentClass) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, label, parentClass);
    }

    /**
     * All constructors end here. The table starts blank unless initialType is IDENTITY_MATRIX or
     * ZERO_MATRIX. jamaMatrix starts as all zeros and follows the table only through the setValue
     * methods.
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType, String label, GramSchmidtQR parentClass) {
        // Initial capacity of one slot per cell.
        changedElements = new Vector(_numRows * _numColumns);
        parent = parentClass;
        cellEditable = true;
        numRows = _numRows;
        numColumns = _numColumns;
        columnNames = new String[numColumns];
        for (int i = 0; i < numColumns; i++) {
            // Gives the names Column0, Column1 and so on. createTable looks the columns up by
            // these names, so each must be distinct.
            columnNames[i] = new StringBuilder("Column").append(i).toString();
        }
        matrixTable = createTable(initialType);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(matrixTable);
        if (label != null) {
            matrixLabel = new JLabel(label);
            matrixLabel.setFont(new Font("Courier", Font.BOLD, 25));
            matrixLabel.setForeground(Color.darkGray);
            add(matrixLabel);
        }

        jamaMatrix = new Matrix(numRows, numColumns);
    }

    /* Creates the JTable for viewing the matrix */
    public JTable createTable(int initialType) {
        JTable table = new JTable();

        tableData = new Object[numRows][numColumns];
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                // The identity fill puts 1.0 where row equals col. For example, a 3x2 matrix gets
                // rows 1,0 / 0,1 / 0,0.
                if (initialType == IDENTITY_MATRIX) tableData[row][col] = new Double(row == col ? "1" : "0");
                else if (initialType == ZERO_MATRIX) tableData[row][col] = new Double("0");
                else tableData[row][col] = "";
            }
        }

        TableModel tableModel = new AbstractTableModel() {

            public int getColumnCount() {
                return numColumns;
            }

            public int getRowCount() {
                return numRows;
            }

            public Object getValueAt(int row, int col) {                
                return tableData[row][col];
            }

            public String getColumnName(int column) {                
                return columnNames[column];
            }

            public Class getColumnClass(int col) {
                // Uses the class of the value in row 0, so the column type follows whatever that
                // cell holds now. That is Double after an identity or zero fill, and String when
                // the cell is blank or after setValue. JTable picks its cell editor from this
                // class.
                return getValueAt(0, col).getClass();
            }

            public boolean isCellEditable(int row, int col) {
                return cellEditable;
            }

            public void setValueAt(Object aValue, int row, int column) {
                tableData[row][column] = aValue;
            }
        };

        table = new JTable(tableModel);
        table.setCellSelectionEnabled(true);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setShowGrid(false);
        ToolTipManager.sharedInstance().unregisterComponent(table);


        /* Set Column Widths */
        TableColumn column;
        for (int i = 0; i < numColumns; i++) {
            // getColumn finds the column by its header identifier, which defaults to the model's
            // column name.
            column = table.getColumn(columnNames[i]);
            column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        }

        /* Set attributes of cells */
        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {

            public void setValue(Object value) {                
                Object actualValue = value;
                // A ChangedValue shows its stored text in the highlight color. Every other value
                // is drawn in the default color, and null is drawn as empty text.
                if (value instanceof ChangedValue) {
                    setForeground(Globals.changedValueColor);
                    actualValue = ((ChangedValue) value).stringValue;
                } else {
                    setForeground(Globals.defaultColor);
                }
                double cellValue = 0;
                if (actualValue instanceof Number) {
                    cellValue = ((Number) actualValue).doubleValue();
                }

                if (actualValue == null) {
                    setText("");
                } else {
                    setText(actualValue.toString());
                }
            }
        };

        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);
        for (int i = 0; i < numColumns; i++) {
            TableColumn numbersColumn = table.getColumn("Column" + i);
            numbersColumn.setCellRenderer(numberColumnRenderer);
        }

        return table;
    }

    /* Stops editing the table */
    public void stopEditing() {
        // editCellAt on cell (-1, -1) makes JTable stop any active editor first, writing its text
        // into tableData through setValueAt, before it rejects the out-of-range cell. cellEditable
        // is restored afterwards so the caller's setEditable choice still holds.
        boolean tempCellEditable = cellEditable;
        cellEditable = true;
        matrixTable.editCellAt(-1, -1);
        cellEditable = tempCellEditable;
        repaint();
    }

    /* Resets the table to BLANK_MATRIX */
    public void reset() {
        reset(BLANK_MATRIX);
    }

    /**
     * Writes through the table only, so jamaMatrix and drawPanel keep their old numbers until
     * computeMatrix or setMatrix runs. Any type other than the three handled leaves the cells as
     * they are, but the changed-cell list is still cleared.
     */
    public void reset(int initialType) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {

                if (initialType == BLANK_MATRIX) {
                    matrixTable.setValueAt("", i, j);
                } else if (initialType == IDENTITY_MATRIX) {
                    if (i == j) {
                        matrixTable.setValueAt(new Double("1"), i, i);
                    } else {
                        matrixTable.setValueAt(new Double("0"), i, j);
                    }
                } else if (initialType == ZERO_MATRIX) {
                    matrixTable.setValueAt(new Double("0"), i, j);
                }

            }
        }
        changedElements.clear();
    }

    /* Sets the table to be editable or not */
    public void setEditable(boolean flag) {
        cellEditable = flag;
    }

    /* Sets the label of the table */
    public void setLabel(String _label) {
        matrixLabel.setText(_label);
    }

    /**
     * Accepts a Double cell, a ChangedValue or a numeric String. Text that cannot be parsed, such
     * as a blank cell, gives 0.
     */
    public double getValue(int row, int col) throws NumberFormatException {
        // Cells written by setValue hold formatted text, so most reads go through the parse
        // branches, and the value read back is only as precise as Globals.numberFormat printed it.
        // Double.parseDouble takes plain decimal text. The locale NumberFormat then parses the
        // leading number, so "2abc" gives 2.
        try {
            return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
        } catch (ClassCastException classCastException) {
            Object cell = matrixTable.getValueAt(row, col);
            if (cell instanceof ChangedValue) {
                return ((ChangedValue) cell).doubleValue;
            }
            try {
                return Double.parseDouble((String) matrixTable.getValueAt(row, col));
            } catch (NumberFormatException numberFormatException) {
                try {
                    return NumberFormat.getInstance().parse((String) matrixTable.getValueAt(row, col)).doubleValue();
                } catch (ParseException parseException) {
                    return 0;
                }
            }
        }
    }

    /**
     * _matrix must be at least numRows by numColumns. Each entry goes through setValue, so the
     * table, drawPanel and jamaMatrix all update.
     */
    public void setMatrix(Matrix _matrix) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                setValue(i, j, _matrix.get(i, j));
            }
        }
    }

    public Matrix getMatrix() {
        // Returns a copy, so callers can change it without touching jamaMatrix.
        return new Matrix(jamaMatrix.getArrayCopy());
    }

    public void setValue(int row, int col, double value) {
        // The table holds the formatted text rather than the double, while jamaMatrix keeps the
        // full value.
        matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
        // parent.drawPanel must already exist whenever this overload runs.
        parent.drawPanel.setValues(row, col, value);        
        jamaMatrix.set(row, col, value);
    }

    public Matrix getSubMatrix(int topRow, int bottomRow, int leftCol, int rightCol) {
        // JAMA bounds are inclusive at both ends: getSubMatrix(0, 2, 1, 1) gives rows 0 to 2 of
        // column 1.
        return jamaMatrix.getMatrix(topRow, bottomRow, leftCol, rightCol);
    }

    public QRDecomposition getQR() {
        // Factors jamaMatrix, not the table text, so edits not yet pushed by computeMatrix are
        // left out.
        return jamaMatrix.qr();
    }

    /**
     * Reads each cell's current content, including typed text (a blank counts as 0), and writes it
     * back through setValue. This is how edits reach jamaMatrix and drawPanel; it also replaces
     * every cell with its formatted text.
     */
    public void computeMatrix() {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numColumns; j++) {
                setValue(i, j, getValue(i, j));
            }
        }
    }

    /* Used for setting the value of an entry given by the user to 
     * a different color
     */
    public void setValue(int row, int col, ChangedValue value) {        
        // Unlike the double overload, this one does not tell drawPanel about the value.
        matrixTable.setValueAt(value, row, col);
        jamaMatrix.set(row, col, value.doubleValue);
    }

    /* Used to restore changed values to their normal colors */
    public void removeChangedValues() {
        ChangedValue changedValue;
        double value;
        // Each recorded position must still hold a ChangedValue. Its number is written back as
        // plain formatted text through setValue(double), which also updates drawPanel.
        for (int i = 0; i < changedElements.size(); i++) {
            Point pos = (Point) changedElements.elementAt(i);
            changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
            value = changedValue.doubleValue;
            setValue(pos.x, pos.y, value);
        }
        changedElements.clear();
    }

    /* Used for highlighting the values that have changed after each step */
    public void setChangedValues(Vector _changedElements) {
        double value;
        for (int i = 0; i < _changedElements.size(); i++) {

            // Positions are appended, not replaced, so several calls before removeChangedValues
            // add up.
            changedElements.addElement(_changedElements.elementAt(i));

            Point pos = (Point) _changedElements.elementAt(i);
            // The current value is read and wrapped again, so the number stays the same and only
            // its color changes.
            value = getValue(pos.x, pos.y);
            setValue(pos.x, pos.y, new ChangedValue(value));
        }
    }

    /**
     * Wraps a cell value so the renderer can tell it apart from plain cells. toString returns the
     * formatted text, so JTable shows it like any other cell.
     */
    class ChangedValue {

        public String stringValue;
        public double doubleValue;

        public ChangedValue(double _value) {
            doubleValue = _value;
            stringValue = Globals.numberFormat.format(doubleValue);
        }

        public String toString() {
            return stringValue;
        }
    }
}
