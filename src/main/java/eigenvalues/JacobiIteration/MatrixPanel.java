package eigenvalues.JacobiIteration;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import least_square.PivotingQR.Globals;

/**
 * A MatrixPanel on the JacobiIteration panel. This class is responsible for storing and displaying matrix data in a table, modifying that data, computing
 * matrix operations on that data, keeping track of which values have changed, etc.
 */

public class MatrixPanel extends JPanel {
    /** The value of MatrixTable when it is to be initialized to an Identity Matrix. */
    public static final int IDENTITY_MATRIX = 0;

    /** The value of MatrixTable when it is initialized to a zero matrix. */
    public static final int ZERO_MATRIX = 1;

    /** The value of MatrixTable when it is initialized to a blank matrix. */
    public static final int BLANK_MATRIX = 2;

    /**
     * reset has no branch for this type, so reset(EXAMPLE_MATRIX) only clears the changed-element
     * list.
     */
    public static final int EXAMPLE_MATRIX = 3;

    private final int DEFAULT_COLUMN_WIDTH = 60;
    private final int DEFAULT_ROW_HEIGHT = 16;

    /** The Table that displays the Matrix. */
    JTable matrixTable;

    /** The number of rows in the matrix. */
    private int numRows; 
    /** The number of columns in the matrix. */
    private int numColumns;

    /** The Data in the TableModel. */
    Object tableData[][];
    /** The Label for the matrix. */
    JLabel matrixLabel;
    /** The names of the columns. */
    String columnNames[];
    /** The panel that owns this matrix. */
    private JacobiIteration parent;
    /** If true, a symmetric matrix is being entered. */
    boolean forceSymmetric = false;
    /** If true, the matrixTable is editable. */
    boolean cellEditable;
    /** Points indicating the elements that have been changed. */
    private Vector changedElements; 
    /**
     * Numeric copy of the table, kept in step by the setValue methods. getMatrix, getSubMatrix and
     * getQR read this copy, not the table text.
     */
    Matrix jamaMatrix;

    /**
     * Creates a MatrixPanel of the specified number of rows and columns.
     * 
     * @param _numRows
     *            The number of rows in the Matrix.
     * @param _numColumns
     *            The number of columns in the Matrix.
     * @param parentClass
     *            reference to the owning panel.
     */
    public MatrixPanel(int _numRows, int _numColumns, JacobiIteration parentClass) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, null, parentClass);
    }

    /**
     * Creates a MatrixPanel of the specified number of rows and columns and with the specified initial table type, either IDENTITY_MATRIX,
     * ZERO_MATRIX, BLANK_MATRIX, or EXAMPLE_MATRIX.
     * 
     * @param _numRows
     *            the number of rows in the matrix
     * @param _numColumns
     *            the number of columns in the matrix
     * @param initialType
     *            IDENTITY_MATRIX, ZERO_MATRIX, or BLANK_MATRIX
     * @param parentClass
     *            reference to the owning panel
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType, JacobiIteration parentClass) {
        this(_numRows, _numColumns, initialType, null, parentClass);
    }

    /**
     * Creates a MatrixPanel of the specified number of rows and columns and with the specified label.
     * 
     * @param _numRows
     *            the number of rows in the matrix
     * @param _numColumns
     *            the number of columns in the matrix
     * @param label
     *            The label (which labels the matrix).
     * @param parentClass
     *            reference to the owning panel
     */
    public MatrixPanel(int _numRows, int _numColumns, String label, JacobiIteration parentClass) {
        this(_numRows, _numColumns, IDENTITY_MATRIX, label, parentClass);
    }

    /**
     * Creates a MatrixPanel of the specified number of rows and columns, with the specified initial table type (either IDENTITY_MATRIX,
     * ZERO_MATRIX, BLANK_MATRIX, or EXAMPLE_MATRIX), and with the specified label.
     * 
     * @param _numRows
     *            the number of rows in the matrix
     * @param _numColumns
     *            the number of columns in the matrix
     * @param initialType
     *            IDENTITY_MATRIX, ZERO_MATRIX, or BLANK_MATRIX
     * @param label
     *            The label (which labels the matrix).
     * @param parentClass
     *            reference to the owning panel
     */
    public MatrixPanel(int _numRows, int _numColumns, int initialType, String label, JacobiIteration parentClass) {
        // Initial capacity is one slot per cell.
        changedElements = new Vector(_numRows * _numColumns);
        parent = parentClass;
        cellEditable = true;
        /* set the number of rows and columns for the table */
        numRows = _numRows;
        numColumns = _numColumns;
        /* create the column names */
        columnNames = new String[numColumns];
        for (int i = 0; i < numColumns; i++) {
            // Names are "Column0", "Column1", and so on. createTable looks columns up by these
            // exact strings.
            columnNames[i] = new StringBuilder("Column").append(i).toString();
        } // for loop

        /* create the table */
        matrixTable = createTable(initialType);

        /* set the layout for the large panel */
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        /* add the matrix to the display */
        add(matrixTable);
        
        if (label != null) {
            matrixLabel = new JLabel(label);
            matrixLabel.setFont(new Font("Courier", Font.BOLD, 25));
            matrixLabel.setForeground(Color.darkGray);
            add(matrixLabel);
        } // if (label != null)

        // Starts as all zeros whatever the table shows. computeMatrix or setValue brings it in
        // line.
        jamaMatrix = new Matrix(numRows, numColumns);
    }

    /**
     * Creates a table with numRows rows and numColumns columns. All values are initially empty strings.
     * 
     * @param initialType
     *            the initial type of the matrix
     * @return the table object
     */
    public JTable createTable(int initialType) {
        int i, row, col;
        TableModel tableModel;

        JTable table = new JTable();

        /* Initialize the table values */
        tableData = new Object[numRows][numColumns];
        for (row = 0; row < numRows; row++) {
            for (col = 0; col < numColumns; col++) {
                /* initialize values to empty strings */
                tableData[row][col] = "";
            } // for
        } // for

        /* create the table model */
        tableModel = new AbstractTableModel() {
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
                // The column class comes from row 0's current value. This needs at least one row
                // and a non-null cell there. With the blank start the class is String.
                return getValueAt(0, col).getClass();
            }

            public boolean isCellEditable(int row, int col) {
                // One flag governs every cell.
                return cellEditable;
            }

            public void setValueAt(Object aValue, int row, int column) {
                tableData[row][column] = aValue;
            }
        };

        /* create a JTable with the tableModel */
        table = new JTable(tableModel);

        /* allow only single cells to be selected */
        table.setCellSelectionEnabled(true);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);

        table.setShowGrid(false);

        /* make table unable to show tool tip text */
        ToolTipManager.sharedInstance().unregisterComponent(table);

        /* set the width of the columns to be the default column width */
        for (i = 0; i < numColumns; i++) {
            TableColumn column = table.getColumn(columnNames[i]);
            column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        } // for i

        /* create a default cell renderer */
        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {

            public void setValue(Object value) {
                Object actualValue = value;

                /* set the color of the numbers */
                if (value instanceof ChangedValue) {
                    setForeground(Globals.changedValueColor);
                    actualValue = ((ChangedValue) value).stringValue;
                } // if value changed
                else {
                    setForeground(Globals.defaultColor);
                } // else

                double cellValue = (actualValue instanceof Number) ? ((Number) actualValue).doubleValue() : 0.0;

                /* set the text of the cell */
                setText((actualValue == null) ? "" : actualValue.toString());
            } // setValue(Object value)

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                JLabel l = (JLabel) super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, col);
                
                l.setBackground (Color.WHITE);
                if (!(value instanceof ChangedValue)) {
                    l.setForeground (Color.BLACK);
                }
                return l;
            } // getTableCellRendererComponent
        };

        /* right align the numberColumnRenderer */
        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        /* set the numerical column's renderer to numberColumnRenderer */
        for (i = 0; i < numColumns; i++) {
            // Rebuilds the same name as the constructor. The two must stay identical, or getColumn
            // throws IllegalArgumentException.
            TableColumn numbersColumn = table.getColumn(new StringBuilder("Column").append(i).toString());
            numbersColumn.setCellRenderer(numberColumnRenderer);
        } // for

        return table;
    } // createTable

    /**
     * Stops any editing that was taking place on the MatrixPanel by terminating editing at cell (-1, -1)
     */
    public void stopEditing() {
        // editCellAt first stops the active editor, which commits its value, then refuses the
        // out-of-range cell. cellEditable is restored afterwards, so editability is unchanged.
        boolean tempCellEditable = cellEditable;

        /* stop any editing that was taking place on the matrix */
        cellEditable = true;
        matrixTable.editCellAt(-1, -1);
        cellEditable = tempCellEditable;
        repaint();
    } // stopEditing

    /**
     * Sets all values in the table back to BLANK_MATRIX.
     */
    public void reset() {
        /* reset the table to a BLANK_MATRIX type matrix */
        reset(BLANK_MATRIX);
    } // reset
    
    /**
     * Sets all values in the table to the specified type.
     * 
     * @param initialType
     *            either IDENTITY_MATRIX, ZERO_MATRIX or BLANK_MATRIX.
     */
    public void reset(int initialType) {
        int i, j;

        // Only the table cells change. jamaMatrix and the draw panel keep their values until
        // computeMatrix or a setValue call. Any other type, EXAMPLE_MATRIX included, leaves the
        // cells alone, but the changed list is still cleared.
        for (i = 0; i < numRows; i++) {
            for (j = 0; j < numColumns; j++) {
                /* depending on the initial type of the matrix, set the table value accordingly */
                if (initialType == BLANK_MATRIX) {
                    matrixTable.setValueAt("", i, j);
                } else if (initialType == IDENTITY_MATRIX) {
                    if (i == j) {
                        matrixTable.setValueAt(new Double("1"), i, i);
                    } else {
                        matrixTable.setValueAt(new Double("0"), i, j);
                    } // else if the value is not on the diagonal
                } // if the initial type is the identity matrix
                else if (initialType == ZERO_MATRIX) {
                    /* set the value to zero */
                    matrixTable.setValueAt(new Double("0"), i, j);
                } // if the initial type is a zero matrix
            } // for the columns
        } // for the rows

        /* reset the Vector of changed Points */
        changedElements.clear();
    } // reset(int)
    
    /**
     * Sets the value of cellEditable.
     */
    public void setEditable(boolean flag) {
        cellEditable = flag;
    } // setEditable(boolean)

    /**
     * Sets the matrix label to the specified value.
     * 
     * @param _label
     *            the new label
     */
    public void setLabel(String _label) {
        matrixLabel.setText(_label);
    } // setLabel( String )

    /**
     * Gets the value in the table at the specified row and column.
     * 
     * @param row
     *            the row at which to obtain the value
     * @param col
     *            the column at which to obtain the value
     * @return double value at the cell at the given row and column, 0.0 if the cell does not hold a number
     */
    public double getValue(int row, int col) throws NumberFormatException {
        try {
            // Cells hold a Double (from reset) or a String (typed, or written by setValue).
            // Strings are parsed, and empty or non-numeric text gives 0.0: "2.5" gives 2.5, "abc"
            // gives 0.0.
            return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
        } catch (ClassCastException classCastException) {
            double value = 0.0;
            Object cell = matrixTable.getValueAt(row, col);
            if (cell instanceof ChangedValue) {
                return ((ChangedValue) cell).doubleValue;
            }
            try {
                value = Double.parseDouble((String) matrixTable.getValueAt(row, col));
            } catch (NumberFormatException numberFormatException) //cell empty or not a number
            {
                value = 0.0;
            }
            return value;
        }
    } // getValue(int,int)

    /**
     * Set the current matrix data to look like the given matrix data.
     * 
     * @param _matrix the matrix to copy.
     */
    public void setMatrix(Matrix _matrix) {
        int row, col;

        // _matrix must be at least numRows x numColumns, or Jama's get throws
        // ArrayIndexOutOfBoundsException. Extra rows and columns are ignored. Each entry goes
        // through setValue, so the table, draw panel and jamaMatrix all update.
        for (row = 0; row < numRows; row++) {
            for (col = 0; col < numColumns; col++) {

                setValue(row, col, ((Matrix) _matrix).get(row, col));
            } // for col
        } // for row
    } // setMatrix(Matrix)
    
    
    /**
     * Return a copy of the matrix being held in MatrixPanel
     */
    public Matrix getMatrix() {
        // A deep copy, so changes to it do not reach this panel.
        return new Matrix(jamaMatrix.getArrayCopy());
    }
    
    /**
     * Sets the value at the specified row and col to the specified value, in the table, the draw panel and the stored matrix.
     * 
     * @param row
     *            the row at which to set the value
     * @param col
     *            the column at which to set the value
     * @param value
     *            double value at the cell at the given row and column
     */
    public void setValue(int row, int col, double value) {
        
        // The table holds formatted text, so later reads through getValue return the value as
        // Globals.numberFormat shows it, not the exact double kept in jamaMatrix.
        matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);

        parent.drawPanel.setValues(row, col, value);
        
        jamaMatrix.set(row, col, value);
    } // setValue(double)

    /**
     * Returns a part of the matrix.
     * 
     * @param topRow
     *            the initial row index
     * @param topCol
     *            the final row index
     * @param bottomRow
     *            the initial column index
     * @param bottomCol
     *            the final column index
     * @exception ArrayIndexOutOfBoundsException
     *                Submatrix indices
     */
    public Matrix getSubMatrix(int topRow, int bottomRow, int leftCol, int rightCol) {
        // Passed straight to Jama's getMatrix(i0, i1, j0, j1). The first two arguments are the
        // inclusive row range and the last two the inclusive column range, so (0, 1, 0, 1) gives
        // the top-left 2 x 2 block.
        return jamaMatrix.getMatrix(topRow, bottomRow, leftCol, rightCol);
    } // getSubMatrix(int, int, int, int)

    public QRDecomposition getQR() {
        // Factors jamaMatrix, so it reflects only values pushed through setValue or computeMatrix,
        // not typing still pending in the table.
        return jamaMatrix.qr();
    }

    public void computeMatrix() {
        int i, j;

        // Copies the table text into jamaMatrix and the draw panel. Blank or non-numeric cells
        // become 0.0 and are rewritten in the table in Globals.numberFormat form.
        for (i = 0; i < numRows; i++) {
            for (j = 0; j < numColumns; j++) {
                setValue(i, j, getValue(i, j));
            } // for j
        } // for i
    } // computeMatrix

    /**
     * Sets the value at the specified row and col to the specified changed value.
     * 
     * @param row
     *            the row at which to set the value
     * @param col
     *            the column at which to set the value
     * @param value
     *            the changed value at the cell at the given row and column
     */
    public void setValue(int row, int col, ChangedValue value) {
        // Unlike the double overload, this does not update the draw panel. removeChangedValues
        // later writes the same value through the double overload, which does update it.
        matrixTable.setValueAt(value, row, col);

        jamaMatrix.set(row, col, value.doubleValue);
    } // setValue(ChangedValue)

    /**
     * Remove all changed values from the table and from the Vector of changed values.
     */
    public void removeChangedValues() {
        /* for each point that has changed on the table... */
        for (int i = 0; i < changedElements.size(); i++) {
            /* ...put the value back as a plain value */
            Point pos = (Point) changedElements.elementAt(i);
            // Each recorded point must still hold a ChangedValue, or this cast throws
            // ClassCastException. Point.x is the row and Point.y the column.
            ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
            double value = changedValue.doubleValue;
            // Uses the exact stored double rather than re-parsing the display string.
            setValue(pos.x, pos.y, value);
        } // for i

        /* reset the Vector of changed points */
        changedElements.clear();
    } // removeChangedValues

    /**
     * Marks the values at the specified points as changed. Also adds the points to the Vector of changed values.
     * 
     * @param _changedElements
     *            a Vector of points whose values have changed.
     */
    public void setChangedValues(Vector _changedElements) {
        /* for each point that has changed... */
        for (int i = 0; i < _changedElements.size(); i++) {
            /* ...add it to the vector */
            changedElements.addElement(_changedElements.elementAt(i));

            /* ...store the current value of the table as a changed value */
            Point pos = (Point) _changedElements.elementAt(i);
            // Points are appended without checking for duplicates. The value read here is the
            // cell's current one.
            double value = getValue(pos.x, pos.y);
            setValue(pos.x, pos.y, new ChangedValue(value));
        } // for i
    } // setChangedValues

    /**
     * Table cell holding both the display text and the exact double. toString gives the text, so
     * default rendering shows it formatted.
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
    } // class ChangedValue
} // class MatrixPanel
