/*
 * Shows the values of an iterative optimization in a seven-column table inside a scroll pane, with
 * the headers k, x, f(x), g, s, α and β. Callers either write a cell at an explicit row with
 * setValue or append to a column's next free row with addValue. The cells live in outputData and
 * are read through an anonymous table model. All columns share numRows, and each column has its
 * own cursor in currentRow. getThenIncrementCurrentRow moves a cursor, grows the store when that
 * cursor reaches the end, and scrolls with column 0. Custom renderers draw points and 2×2 matrices
 * as two-line cells, and HeaderRenderer draws headers as styled text; reset blanks the cells and
 * rewinds the counts.
 */
package optimization.ConjugateGradient;

import Jama.Matrix;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Panel that shows the values of each iteration in a table.
 */

public class OutputPanel extends JPanel {
  private final int CHAR_WIDTH = 5;
  private final int CHAR_HEIGHT = 7;

  /**
   * Number of blank rows added whenever a column's cursor reaches numRows in
   * getThenIncrementCurrentRow.
   */
  private final int INCREMENT_SIZE = 5;
  /**
   * Used as both the minimum and maximum fraction digits, so every number shows exactly four
   * decimals, e.g. 3.14159 becomes "3.1416" and 1.5 becomes "1.5000".
   */
  private final int NUM_DIGITS = 4;

  /**
   * The constructor fills header parts for columns 0 to 6 only, so this count and those header
   * arrays must change together.
   */
  private final int INITIAL_NUM_COLUMNS =7;
  private final int INITIAL_NUM_ROWS = 5;
  /**
   * Rows are 2 × 16 = 32 pixels tall so the two-line point and matrix cells fit.
   */
  private final int ROW_SIZE = 2;
  private final int DEFAULT_COLUMN_WIDTH = 70;
  private final int DEFAULT_ROW_HEIGHT = 16;
  private final int MAX_HEADER_SIZE = 15; // maximum number of characters is a column header

  /**
   * Row count reported by the table model; it is shared by all columns, so a growth caused by one
   * column lengthens every column, and only reset lowers it again.
   */
  private int numRows;
  private int numColumns;
  private int [] currentRow; // the index of the next row to be filled in for each column

  /**
   * Backing store indexed [row][column]; every cell starts as an empty string and is never null,
   * which getColumnClass relies on when it reads row 0.
   */
  private Object [][] outputData;
  /**
   * For each column, the pieces of header text; headerStyles holds, at the same indexes, the style
   * name each piece is drawn with, so both must have equal lengths.
   */
  private String [][] headerStrings;
  private String [][] headerStyles;
  private String [] columnNames;

  /**
   * Each FormattedHeader is both the header value and the identifier of its TableColumn, which
   * lets outputTable.getColumn(headers[i]) find column i.
   */
  private FormattedHeader [] headers;

  private JTable outputTable;

  private NumberFormat numberFormat = NumberFormat.getInstance();

  private JScrollPane scrollPane;

  public OutputPanel() {

    // create the number format
    numberFormat.setMaximumFractionDigits(NUM_DIGITS);
    numberFormat.setMinimumFractionDigits(NUM_DIGITS);
    // Grouping is off, so large numbers print without separators, e.g. 12345.6 as "12345.6000"
    // with the locale's decimal mark.
    numberFormat.setGroupingUsed(false);

    // prepare the column array and the row array
    numColumns = INITIAL_NUM_COLUMNS;
    numRows = INITIAL_NUM_ROWS; // this is dynamic

    // initialize what the next row is for each column
    currentRow = new int [numColumns];
    for (int i=0; i < numColumns; i++) {
      currentRow[i] = 0;
    }

    // initialize the arrays
    headerStrings = new String [numColumns][];
    headerStyles = new String [numColumns][];

    // Headers are split into parts so that letters can be bold while the text around them stays
    // regular; column 2, for example, is "f(" regular, "x" bold and ")" regular.
    headerStrings[0] = new String [1];
    headerStyles[0] = new String [1];
    headerStrings[0][0] = "k";
    headerStyles[0][0] = "regular";

    headerStrings[1] = new String [1];
    headerStyles[1] = new String [1];
    headerStrings[1][0] = "x ";
    headerStyles[1][0] = "bold";

    headerStrings[2] = new String [3];
    headerStyles[2] = new String [3];
    headerStrings[2][0] = "f("; headerStrings[2][1] = "x"; headerStrings[2][2] = ")";
    headerStyles[2][0] = "regular"; headerStyles[2][1] = "bold"; headerStyles[2][2] = "regular";


    headerStrings[3] = new String [1];
    headerStyles[3] = new String [1];
    headerStrings[3][0] = "g";
    headerStyles[3][0] = "bold";

    headerStrings[4] = new String [1];
    headerStyles[4] = new String [1];
    headerStrings[4][0] = "s";
    headerStyles[4][0] = "bold";


    headerStrings[5] = new String [1];
    headerStyles[5] = new String [1];
    headerStrings[5][0] = "\u03B1";
    headerStyles[5][0] = "regular";

    headerStrings[6] = new String [1];
    headerStyles[6] = new String [1];
    headerStrings[6][0] = "\u03B2";
    headerStyles[6][0] = "regular";

    columnNames = new String[numColumns];
    headers = new FormattedHeader[numColumns];
    for (int column = 0; column < numColumns; column++) {
      columnNames[column] = "";
      // The plain name is the parts joined, so column 2 is "f(x)" and column 1 keeps its trailing
      // space as "x ".
      for (int order = 0; order < headerStrings[column].length; order++) {
        columnNames[column] += headerStrings[column][order];
      }
      headers[column] = new FormattedHeader(headerStrings[column],
                                            headerStyles[column],
                                            columnNames[column]);
    }


    outputData = new Object [numRows][numColumns];
    for (int row = 0; row < numRows; row++) {
      for (int column = 0; column < numColumns; column++) {
        outputData[row][column] = "";
      }
    }

    // The model reads the outputData field on every call, so the table sees the larger array
    // swapped in by getThenIncrementCurrentRow without needing a new model.
    TableModel tableModel =
        new AbstractTableModel() {
          public int getColumnCount() { return numColumns; }
          public int getRowCount() { return numRows;}
          public Object getValueAt(int row, int column) {
            return outputData[row][column];
          }
        public String getColumnName(int column) {
          return columnNames[column];
        }
        // The renderer follows the class of row 0. A Point2D.Double there selects
        // VectorCellRenderer and a Matrix selects MatrixCellRenderer, but only for columns without
        // their own renderer. A String uses the table's default.
        public Class getColumnClass(int column) {
            return getValueAt(0, column).getClass();
          }
        public boolean isCellEditable(int row, int column) {
            return false;
          }
        // Every write from setValue, addValue and reset passes through here, and only this one
        // cell is announced to listeners.
        public void setValueAt(Object aValue, int row, int column) {
            outputData[row][column] = aValue;
            fireTableCellUpdated(row, column);
          }
      };

    // create the table item
    outputTable = new JTable(tableModel);
    outputTable.setCellSelectionEnabled(false);
    outputTable.setRowSelectionAllowed(false);
    outputTable.setColumnSelectionAllowed(false);
    outputTable.setShowGrid(true);
    outputTable.setGridColor(Color.darkGray);

    ToolTipManager.sharedInstance().unregisterComponent(outputTable);

    JTableHeader tableHeader = outputTable.getTableHeader();
    ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
    // Columns cannot be dragged to new positions, so view indexes stay equal to model indexes,
    // which hideColumn and the getColumn lookups below depend on.
    tableHeader.setReorderingAllowed(false);
    tableHeader.setResizingAllowed(true);

    // Set up the header rendering stuff for the entire table
    HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, 7);
    TableColumnModel columnModel = outputTable.getColumnModel();
    int index = 0;
    // The columns come out in model order because nothing has moved them yet, so index pairs each
    // TableColumn with headers[index].
    for (Enumeration e = columnModel.getColumns(); e.hasMoreElements();) {
      TableColumn column = (TableColumn) e.nextElement();
      column.setHeaderRenderer(headerRenderer);
      column.setHeaderValue(headers[index]);
      column.setIdentifier(headers[index++]);
    }

    // compute the initial "preferred" table size for setting the preferred size
    // of the scroll pane
    int totalWidth =0;

    // set up a general renderer for vectors and Matrices
    outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());
    outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());


    // set up a renderer for the numerical columns that will cause them to be right justified
    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
    numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);


    // The preferred widths total 35 + 6 × 70 = 455 pixels; with the 22 added below, the scroll
    // pane asks for 477.
    TableColumn column = outputTable.getColumn(headers[0]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(35);
    totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[1]);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[2]);
    column.setPreferredWidth(70);
    column.setCellRenderer(numberColumnRenderer);
    totalWidth += column.getPreferredWidth(); 
    column = outputTable.getColumn(headers[3]);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[4]);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[5]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    column = outputTable.getColumn(headers[6]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    totalWidth += 22;
    outputTable.setRowHeight(DEFAULT_ROW_HEIGHT * ROW_SIZE);
    // With auto-resize off, each column keeps its set width, so a narrow pane shows the horizontal
    // scrollbar instead of shrinking the columns.
    outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);


    scrollPane = new JScrollPane(outputTable,
                                 ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
    int scrollbarWidth =
              scrollPane.getVerticalScrollBar().getSize().width;
    // The height covers the initial rows: 16 × 2 × 5 = 160 pixels.
    scrollPane.setPreferredSize(new Dimension(totalWidth, DEFAULT_ROW_HEIGHT * ROW_SIZE * numRows));
    scrollPane.setBorder(null);

    this.add(scrollPane);
  } // constructor

  /**
   * Blanks the cells, then sets the shared row count back to five and every cursor to 0, so the
   * next addValue in each column writes row 0. outputData keeps its larger size until a later
   * growth replaces it.
   */
  public void reset() {

    // clear the table
    for (int row=0; row < numRows; row++) {
      for (int column = 0; column < numColumns; column++) {
        outputTable.setValueAt("", row, column);
      }
    }


    // initialize the arrays
    numRows = INITIAL_NUM_ROWS; // this is dynamic
    numColumns = INITIAL_NUM_COLUMNS;
    for (int i=0; i < numColumns; i++) {
      currentRow[i] = 0;
    }

    outputTable.revalidate();
    outputTable.repaint();
  }

  /** Narrows a column to nothing, so it is not seen; its values are still kept. */
  public void hideColumn(int column) {
    // The argument is a column-model index; since reordering is disabled, it is also the data
    // column.
    TableColumn tableColumn = outputTable.getColumnModel().getColumn(column);
    tableColumn.setMinWidth(0);
    tableColumn.setMaxWidth(0);
    tableColumn.setPreferredWidth(0);
  }

  /**
   * Writes an explicit row, then sets the column cursor to 1 whatever row was given. Filling row 0
   * with setValue and then appending with addValue therefore yields rows 0, 1, 2 in order. The row
   * must be below numRows.
   */
  public void setValue(int row, int column, int intValue) {
    outputTable.setValueAt(Integer.toString(intValue), row, column);
    currentRow[column] = 1;
  }

  public void setValue(int row, int column, double doubleValue) {
    outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
    currentRow[column] = 1;
  }

  public void setValue(int row, int column, String stringValue) {
    outputTable.setValueAt(stringValue, row, column);
    currentRow[column] = 1;
  }

  /**
   * The point object itself is stored, so a point in row 0 makes this column use
   * VectorCellRenderer.
   */
  public void setValue(int row, int column, Point2D.Double xyPoint) {
    outputTable.setValueAt(xyPoint, row, column);
    currentRow[column] = 1;
  }

  /**
   * Only the top-left 2×2 block is read; an array smaller than that throws
   * ArrayIndexOutOfBoundsException. The zeros are rewritten in the caller's own array.
   */
  public void setValue(int row, int column, double[][] matrix) {
    // perform a checking to avoid negative zero presentation
    for (int i=0; i < 2; i++) {
      for (int j=0; j < 2; j++) {
        // == treats 0.0 and -0.0 as equal, so every zero entry becomes positive 0.0 and prints as
        // "0.0000", never "-0.0000".
        if (matrix[i][j] == -0.0) matrix[i][j] = 0.0;
      }
    }
    outputTable.setValueAt(new Matrix(matrix), row, column);
    currentRow[column] = 1;
  }

  /**
   * Returns the column's cursor and advances it. When the advanced cursor reaches numRows, every
   * column gains INCREMENT_SIZE blank rows. Example: with numRows 5 and cursor 4, it returns 4,
   * the cursor becomes 5, and the table grows to 10 rows, so a row always exists at the cursor.
   */
  private int getThenIncrementCurrentRow(int column) {
    int currentValue = currentRow[column];
    currentRow[column]++;
    
    if (currentRow[column] >= numRows) { // table is full must add more rows
      // set new numRows
      int newNumRows = numRows + INCREMENT_SIZE;
      // save existing data
      Object [][] tempData = outputData;
      // make new data array
      outputData = new Object [newNumRows][numColumns];
      // copy old data into new array
      for (int row=0; row < numRows; row++) {
        for (int col=0; col < numColumns; col++) {
          outputData[row][col] = tempData[row][col];
        }
      }
      // fill the new rows with empty strings
      for (int row = numRows; row < newNumRows; row++) {
        for (int col = 0; col < numColumns; col++) {
          outputData[row][col] = "";
        }
      }
      // save the new value of numRows
      numRows = newNumRows;
    }
    // scroll table into view
    if (column == 0) {
      outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column], -1, true));
    }
    // Revalidating lets the table lay itself out again with the new getRowCount after growth.
    outputTable.revalidate();
    return currentValue;
  }

  /**
   * Each overload gets its row from getThenIncrementCurrentRow before writing, so any growth
   * happens first and the returned row is always below numRows.
   */
  public void addValue(int column, int intValue) {
    outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, double doubleValue) {
    outputTable.setValueAt(numberFormat.format(doubleValue),getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, String stringValue) {
    outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, Point2D.Double xyPoint) {
    outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
  }

  /**
   * Same 2×2 zero normalization as setValue, again changing the caller's array.
   */
  public void addValue(int column, double matrix[][]) {
    // perform a checking to avoid negative zero presentation
    for (int i=0; i < 2; i++) {
      for (int j=0; j < 2; j++) {
        if (matrix[i][j] == -0.0) matrix[i][j] = 0.0;
      }
    }
    Matrix newMatrix = new Matrix(matrix);
    outputTable.setValueAt(newMatrix, getThenIncrementCurrentRow(column), column);
  }

  /**
   * Draws a Point2D.Double as two right-aligned lines, x above y. One instance serves every cell
   * that uses it. getTableCellRendererComponent stores the value, font metrics and colors in
   * fields, and paint, which the table calls next for that same cell, reads them back.
   */
  class VectorCellRenderer extends JPanel implements TableCellRenderer {
    // right padding in pixels
    public int rightPadding = 2;
    Font tableFont = null;
    FontMetrics tableFontMetrics = null;
    Object value = null;

    public VectorCellRenderer() {
    }

    public void paint(Graphics g) {
      super.paint(g);
      Graphics2D graphics2d = (Graphics2D) g;
      // draw a string in the upper left hand corner of this panel
      if (value == null) return;
      if (value instanceof String) {
        graphics2d.drawString(value.toString(), 0, 0);
      }
      else if (value instanceof Point2D.Double) {
        Point2D.Double point = (Point2D.Double) value;

        String topString = numberFormat.format(point.x);
        String bottomString = numberFormat.format(point.y);

        Rectangle2D topRect = tableFontMetrics.getStringBounds(topString, graphics2d);
        Rectangle2D bottomRect = tableFontMetrics.getStringBounds(bottomString, graphics2d);

        // get the width of this panel (which will be the width of the cell)
        int cellWidth = getWidth();
        // Right alignment uses x = cellWidth − textWidth − rightPadding; a 40-pixel string in a
        // 70-pixel cell starts at 28.
        float top_xLocation = cellWidth - (float)topRect.getWidth() - rightPadding;
        float bottom_xLocation = cellWidth - (float)bottomRect.getWidth() - rightPadding;

        // The first baseline is 13 pixels down. The second is one string height lower minus 2, so
        // with a 16-pixel string height it sits at 27, inside the 32-pixel row.
        float top_yLocation = 13;
        float bottom_yLocation = top_yLocation + (float)bottomRect.getHeight() - 2;
        graphics2d.drawString(topString, top_xLocation, top_yLocation);
        graphics2d.drawString(bottomString, bottom_xLocation , bottom_yLocation);
      }
    } // paint

    /**
     * Font metrics are fetched here because paint measures the strings with them; the colors
     * follow the table's selection state.
     */
    public Component getTableCellRendererComponent(JTable table, Object _value, boolean isSelected, boolean hasFocus, int row, int column) {
      value = _value;
      tableFont = table.getFont();
      setFont(tableFont);

      // get the fontmetrics
      tableFontMetrics = getFontMetrics(tableFont);

      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }

      // use the focus colors for editable cells
      if (table.isCellEditable(row, column)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }

      return this;
    }
  }

  /**
   * Draws a 2×2 Matrix as two rows of two numbers, using the same store-then-paint handoff as
   * VectorCellRenderer.
   */
  class MatrixCellRenderer extends JTextArea implements TableCellRenderer {
    // padding in pixels
    public int rightPadding = 2;
    public int leftPadding = 2;

    Font tableFont = null;
    FontMetrics tableFontMetrics = null;
    Object value = null;

    public MatrixCellRenderer() {
    }

    public void paint(Graphics g) {
      super.paint(g);
      Graphics2D graphics2d = (Graphics2D) g;
      // draw a string in the upper left hand corner of this panel
      if (value == null) return;
      if (value instanceof String) {
        graphics2d.drawString(value.toString(), 0, 0);
      }
      else if (value instanceof Matrix) {
        Matrix matrix = (Matrix) value;

        String topLeftString = numberFormat.format(matrix.get(0,0));
        String topRightString = numberFormat.format(matrix.get(0,1));

        String bottomLeftString = numberFormat.format(matrix.get(1,0));
        String bottomRightString = numberFormat.format(matrix.get(1,1));

        Rectangle2D topLeftRect = tableFontMetrics.getStringBounds(topLeftString, graphics2d);
        Rectangle2D topRightRect = tableFontMetrics.getStringBounds(topRightString, graphics2d);

        Rectangle2D bottomLeftRect = tableFontMetrics.getStringBounds(bottomLeftString, graphics2d);
        Rectangle2D bottomRightRect = tableFontMetrics.getStringBounds(bottomRightString, graphics2d);

        // get the width of this panel (which will be the width of the cell)
        float cellWidth = getWidth();
        float cellMidpoint = cellWidth/2;
        // The left number ends at the cell midpoint, and the right number ends at the right edge
        // less the padding. In a 70-pixel cell, a 30-pixel string starts at 5 on the left and at
        // 38 on the right.
        float topLeft_xLocation = cellMidpoint - (float)topLeftRect.getWidth();
        float topRight_xLocation = cellWidth - (float)topRightRect.getWidth() - rightPadding;

        float bottomLeft_xLocation = cellMidpoint - (float)bottomLeftRect.getWidth();
        float bottomRight_xLocation = cellWidth - (float)bottomRightRect.getWidth() - rightPadding;

        float top_yLocation = 13;
        // Vertical placement matches VectorCellRenderer, with the second row's offset taken from
        // the bottom-right string's height.
        float bottom_yLocation = top_yLocation + (float)bottomRightRect.getHeight() - 2;

        graphics2d.drawString(topLeftString, topLeft_xLocation, top_yLocation);
        graphics2d.drawString(topRightString, topRight_xLocation , top_yLocation);

        graphics2d.drawString(bottomLeftString, bottomLeft_xLocation, bottom_yLocation);
        graphics2d.drawString(bottomRightString, bottomRight_xLocation , bottom_yLocation);
      }
    } // end paint

    public Component getTableCellRendererComponent(JTable table, Object _value, boolean isSelected, boolean hasFocus, int row, int column) {
      value = _value;
      tableFont = table.getFont();
      setFont(tableFont);

      // get the fontmetrics
      tableFontMetrics = getFontMetrics(tableFont);

      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }

      // use the focus colors for editable cells
      if (table.isCellEditable(row, column)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }

      return this;
    }
  } // end inner class MatrixCellRenderer

  // This class stores the various string representing the header of a table
  class FormattedHeader {
    public String [] headerStrings;
    public String [] headerStyles;
    public String columnName;

    public FormattedHeader(String [] _headerStrings,
                           String [] _headerStyles,
                           String _columnName) {
      // The arrays are kept by reference, so they are the same row arrays held in the outer
      // headerStrings and headerStyles.
      headerStrings = _headerStrings;
      headerStyles = _headerStyles;
      columnName = _columnName;
    }
  } // end inner class FormattedHeader


/**HeaderRenderer provides a formatted display of the table header,
using a JTextPane to show the styled parts of each header. */
class HeaderRenderer extends JTextPane implements TableCellRenderer {
  /**
   * The size set here is only a starting value. The font is taken from a new JLabel, which gives
   * the look and feel's label font, and the pane is opaque so its light gray background gets
   * painted.
   */
  public HeaderRenderer(int width, int height) {
    setSize(width, height);
    setBackground(Color.lightGray);
    JLabel basicLabel = new JLabel();
    setFont(basicLabel.getFont());
    setOpaque(true);
  }
  /**
  getTableCellRendererComponent replaces the text of the pane with the
  styled strings of the given FormattedHeader.
  */
  public Component getTableCellRendererComponent(
                        JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {

    // set the parameters only if the table is not null
    if (table != null) {
      // Styles are added again on every call before the text is rebuilt, so that getStyle below
      // finds them by name. The document is then emptied and each part is appended at its end in
      // its style, building "f(x)" with a bold x.
      initStylesForTextPane(this);
      Document doc = this.getDocument();

      try {
        // remove any previous text
        doc.remove(0, doc.getLength());
        // insert the new text with the new style
        FormattedHeader header = (FormattedHeader) value;
        for (int i=0; i < header.headerStrings.length; i++) {
          doc.insertString(doc.getLength(), header.headerStrings[i],this.getStyle(header.headerStyles[i]));
        }
      } catch (ClassCastException classCastException) {
        System.err.println("Not a FormattedHeader");
        this.setText((String) value);
      } catch (BadLocationException ble) {
        System.err.println("Couldn't insert initial text.");
      }
    }

    // The look and feel's header cell border is used unless the JVM vendor property equals the
    // literal here. In that case a custom border draws dark gray lines on the top, bottom and
    // right edges only, with insets matching those lines.
    if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")){
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }
    else { // have to do the Apple Macintosh thing
      setBorder(new AbstractBorder() {

        public Insets getBorderInsets(Component c) {
          return new Insets(1, 0, 1, 1);
        }

        public Insets getBorderInsets(Component c, Insets insets) {
          insets.top = 1;
          insets.left = 0;
          insets.bottom = 1;
          insets.right = 1;
          return insets;
        }

        public boolean isBorderOpaque() { return true; }

        public void paintBorder(Component c, Graphics basicG, int x, int y,
                      int width, int height) {
          Graphics2D g= (Graphics2D) basicG;
          Color saveColor = g.getColor();
          g.setColor(Color.darkGray);
          g.draw(new Line2D.Double(0, 0, width-1, 0));
          g.draw(new Line2D.Double(0, height-1, width-1, height-1));
          g.draw(new Line2D.Double(width-1, 0, width-1, height-1));
          g.setColor(saveColor);
        }
      });
    }

    return this;
  }

  /**
   * Adds named styles to the given pane: "regular" derives from the default style, and italic,
   * bold, small, large and subscript derive from regular, each centered. The names must match the
   * headerStyles strings; the constructor uses only regular and bold.
   */
  public void initStylesForTextPane(JTextPane textPane) {

    // Initialize some styles.
    Style defaultStyle =
      StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

    Style regular = textPane.addStyle("regular", defaultStyle);
    // These attributes are set on the parent default style after regular is added, and regular and
    // its children inherit them through it.
    StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
    StyleConstants.setFontFamily(defaultStyle, "Default");

    Style s;
    s = textPane.addStyle("italic", regular);
    StyleConstants.setItalic(s, true);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

    s = textPane.addStyle("bold", regular);
    StyleConstants.setBold(s, true);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

    s = textPane.addStyle("small", regular);
    StyleConstants.setFontSize(s, 10);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

    s = textPane.addStyle("large", regular);
    StyleConstants.setFontSize(s, 16);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

    s = textPane.addStyle("subscript", regular);
    StyleConstants.setFontSize(s, 9);
    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
  }

  } // end inner class HeaderRenderer

} // end class OutputPanel
