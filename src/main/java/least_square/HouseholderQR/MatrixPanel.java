/*
 * Shows a numeric matrix as an editable JTable and keeps a Jama Matrix alongside it for
 * computation, including its QR decomposition. Cells hold a Double, a String or a ChangedValue.
 * The setValue overloads update the table and jamaMatrix together. Edits typed into the table and
 * calls to reset change only the table, so computeMatrix must run before getMatrix, getSubMatrix
 * or getQR can see them. setChangedValues and removeChangedValues mark cells in a highlight colour
 * and later unmark them, recording the marked positions in changedElements.
 */
package least_square.HouseholderQR;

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

import least_square.PivotingQR.Globals;

//
// Class which shows a matrix.
//
public class MatrixPanel extends JPanel {
  public static final int IDENTITY_MATRIX = 0;
  public static final int ZERO_MATRIX = 1;
  public static final int BLANK_MATRIX = 2;
  public static final int EXAMPLE_MATRIX = 3;

  private final int DEFAULT_COLUMN_WIDTH = 60;
  private final int DEFAULT_ROW_HEIGHT = 16;
  JTable matrixTable;
  private int numRows;
  private int numColumns;
  Object[][] tableData;
  JLabel matrixLabel;
  String[] columnNames;
  private HouseholderQR parent;
  boolean forceSymmetric = false;
  boolean cellEditable;
  /**
   * Holds Points with x as the row and y as the column of each cell that currently holds a
   * ChangedValue.
   */
  private Vector changedElements;

  Matrix jamaMatrix;

  /**
   * Initial type 0 is IDENTITY_MATRIX, and no label is shown.
   */
  public MatrixPanel(int _numRows, int _numColumns, HouseholderQR parentClass) {
    this(_numRows, _numColumns, 0, null, parentClass);
  }

  public MatrixPanel(int _numRows, int _numColumns, int initialType, HouseholderQR parentClass) {
    this(_numRows, _numColumns, initialType, null, parentClass);
  }

  public MatrixPanel(int _numRows, int _numColumns, String label, HouseholderQR parentClass) {
    this(_numRows, _numColumns, 0, label, parentClass);
  }

  public MatrixPanel(int _numRows, int _numColumns, int initialType, String label,
      HouseholderQR parentClass) {
    changedElements = new Vector(_numRows * _numColumns);

    parent = parentClass;
    cellEditable = true;
    numRows = _numRows;
    numColumns = _numColumns;

    // These names are also the column identifiers that createTable passes to table.getColumn, so
    // the two must keep the same "Column" + index pattern.
    columnNames = new String[numColumns];
    for (int i = 0; i < numColumns; i++) {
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

    // Starts as all zeros whatever initialType was, so an identity table has a zero jamaMatrix
    // until computeMatrix runs.
    jamaMatrix = new Matrix(numRows, numColumns);
  }

  public JTable createTable(int initialType) {
    // table data
    tableData = new Object[numRows][numColumns];

    for (int row = 0; row < numRows; row++) {
      for (int col = 0; col < numColumns; col++) {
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

      // Cell (0, col) always holds a value, never null, because createTable fills every cell and
      // only non-null values are stored later.
      public Class getColumnClass(int col) {
        return getValueAt(0, col).getClass();
      }

      public boolean isCellEditable(int row, int col) {
        return cellEditable;
      }

      public void setValueAt(Object aValue, int row, int column) {
        tableData[row][column] = aValue;
      }
    };

    JTable table = new JTable(tableModel);

    table.setCellSelectionEnabled(true);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.setShowGrid(false);
    ToolTipManager.sharedInstance().unregisterComponent(table);

    for (int i = 0; i < numColumns; i++) {
      TableColumn column = table.getColumn(columnNames[i]);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
    }


    // Number renderer
    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {
      // A ChangedValue is drawn in the changed colour using its preformatted string. Every other
      // value is drawn in the default colour using its toString text, and null is drawn as empty.
      public void setValue(Object value) {
        Object _value = value;
        double number;
        if (value instanceof ChangedValue) {
          setForeground(Globals.changedValueColor);
          _value = (Object) ((ChangedValue) value).stringValue;
        } else {
          setForeground(Globals.defaultColor);
        }

        number = _value instanceof Number ? ((Number) _value).doubleValue() : 0.0;
        setText((_value == null) ? "" : _value.toString());
      }
    };

    numberColumnRenderer.setCursor(Globals.textCursor);
    numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);
    for (int i = 0; i < numColumns; i++) {
      TableColumn numbersColumn = table.getColumn(new StringBuilder("Column").append(i).toString());
      numbersColumn.setCellRenderer(numberColumnRenderer);
    }

    return table;
  }

  /**
   * editCellAt first stops any active cell editor, which commits the typed value. It then returns
   * without starting a new edit, because -1 is not a valid row. The previous editable flag is
   * restored afterwards.
   */
  public void stopEditing() {
    boolean tempCellEditable = cellEditable;
    cellEditable = true;
    matrixTable.editCellAt(-1, -1);
    cellEditable = tempCellEditable;

    repaint();
  }

  public void reset() {
    reset(BLANK_MATRIX);
  }

  /**
   * Writes only to the table; jamaMatrix and drawPanel keep their old values. EXAMPLE_MATRIX, or
   * any other type, leaves the cells untouched but still clears the change list.
   */
  public void reset(int initialType) {
    for (int i = 0; i < numRows; i++) {
      for (int j = 0; j < numColumns; j++) {
        if (initialType == BLANK_MATRIX) {
          matrixTable.setValueAt("", i, j);
        } else if (initialType == IDENTITY_MATRIX) {
          if (i == j) {// Identity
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

  /**
   * Applies to every cell at once through isCellEditable.
   */
  public void setEditable(boolean flag) {
    cellEditable = flag;
  }

  /**
   * Works only when the constructor was given a label, because otherwise matrixLabel is null.
   */
  public void setLabel(String _label) {
    matrixLabel.setText(_label);
  }

  /**
   * Tries the cell as a Double, then as a ChangedValue, then parses it as text. Text goes first
   * through Double.parseDouble and then through the locale NumberFormat, which reads only a
   * leading number. Empty text fails both parses and becomes 0.0.
   */
  public double getValue(int row, int col) throws NumberFormatException {
    try {
      return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
    } catch (ClassCastException e) {
      Object cell = matrixTable.getValueAt(row, col);
      if (cell instanceof ChangedValue) {
        return ((ChangedValue) cell).doubleValue;
      }
      try {
        // unparsable text falls back to 0.0
        return Double.parseDouble((String) matrixTable.getValueAt(row, col));
      } catch (NumberFormatException e2) {
        try {
          return NumberFormat.getInstance().parse((String) matrixTable.getValueAt(row, col)).doubleValue();
        } catch (ParseException e3) {
          return 0.0;
        }
      }
    }
  }

  /**
   * _matrix must have at least numRows rows and numColumns columns, because each in-range index is
   * read.
   */
  public void setMatrix(Matrix _matrix) {
    for (int i = 0; i < numRows; i++) {
      for (int j = 0; j < numColumns; j++) {
        setValue(i, j, _matrix.get(i, j));
      }
    }
  }

  /**
   * Returns a copy, so callers cannot change jamaMatrix through it.
   */
  public Matrix getMatrix() {
    return new Matrix(jamaMatrix.getArrayCopy());
  }

  /**
   * The table receives the value as a string in Globals.numberFormat, while jamaMatrix and
   * drawPanel receive the full double.
   */
  public void setValue(int row, int col, double value) {
    matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
    parent.drawPanel.setValues(row, col, value);
    jamaMatrix.set(row, col, value);
  }

  /**
   * Bounds are inclusive in Jama, so (0, 1, 0, 2) yields a 2-by-3 matrix.
   */
  public Matrix getSubMatrix(int topRow, int bottomRow, int leftCol, int rightCol) {
    return jamaMatrix.getMatrix(topRow, bottomRow, leftCol, rightCol);
  }

  /**
   * Jama factors the current jamaMatrix with Householder reflections. Edits not yet pushed by
   * computeMatrix are not included.
   */
  public QRDecomposition getQR() {
    return jamaMatrix.qr();
  }

  /**
   * Pushes each cell through getValue and setValue, so jamaMatrix and drawPanel catch up with the
   * table. Cells that already hold formatted strings are read back from that text, so they carry
   * only the precision of the format.
   */
  public void computeMatrix() {
    for (int i = 0; i < numRows; i++) {
      for (int j = 0; j < numColumns; j++) {
        setValue(i, j, getValue(i, j));
      }
    }
  }


  /**
   * Unlike the double overload, this leaves drawPanel unchanged.
   */
  public void setValue(int row, int col, ChangedValue value) {
    matrixTable.setValueAt(value, row, col);
    jamaMatrix.set(row, col, value.doubleValue);
  }

  /**
   * Each recorded position must still hold a ChangedValue. Its stored double is written back
   * through the plain setValue, which removes the highlight and also updates drawPanel.
   */
  public void removeChangedValues() {
    for (int i = 0; i < changedElements.size(); i++) {
      Point pos = (Point) changedElements.elementAt(i);

      ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x, pos.y);
      double value = changedValue.doubleValue;
      setValue(pos.x, pos.y, value);
    }
    changedElements.clear();
  }

  /**
   * Positions are appended to those already recorded. Each cell's current numeric value is
   * wrapped, so the renderer shows it in the changed colour without altering the number.
   */
  public void setChangedValues(Vector _changedElements) {
    for (int i = 0; i < _changedElements.size(); i++) {
      changedElements.addElement(_changedElements.elementAt(i));
      Point pos = (Point) _changedElements.elementAt(i);
      double value = getValue(pos.x, pos.y);
      setValue(pos.x, pos.y, new ChangedValue(value));
    }
  }

  /* Helper Class */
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
