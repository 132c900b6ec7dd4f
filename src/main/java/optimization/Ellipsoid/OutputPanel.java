/*
 * Shows optimization output in a three-column, read-only Swing table whose headers mix bold and
 * regular text. All cell data lives in the outputData array behind an anonymous table model. The
 * setValue overloads write a given cell, while the addValue overloads append to a column by asking
 * getThenIncrementCurrentRow for its next row, which grows the array by five rows whenever it
 * fills. Ints and doubles become text before they are stored; points and 2x2 matrices are stored
 * as objects and drawn as two stacked number lines by the inner cell renderers, which share the
 * panel's six-decimal formatter. The header renderer builds each header from the FormattedHeader
 * text pieces and their named styles.
 */
package optimization.Ellipsoid;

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

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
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
 * The table scrolls vertically. Its preferred width is the sum of the three column widths plus 22
 * for the scrollbar, 100 + 100 + 200 + 22 = 422 pixels, and its height is fixed at 130.
 */
public class OutputPanel extends JPanel {
  private final int CHAR_WIDTH = 5;
  private final int CHAR_HEIGHT = 7;
  private final int INCREMENT_SIZE = 5;
  private final int NUM_DIGITS = 6;
  private final int INITIAL_NUM_COLUMNS = 3;
  private final int INITIAL_NUM_ROWS = 10;
  private final int ROW_SIZE = 2;
  private final int DEFAULT_COLUMN_WIDTH = 200;
  private final int DEFAULT_ROW_HEIGHT = 16;
  private final int MAX_HEADER_SIZE = 15;

  /**
   * Row count that the model reports. It starts at INITIAL_NUM_ROWS and grows only in steps of
   * INCREMENT_SIZE until reset sets it back.
   */
  private int numRows;
  private int numColumns;
  /**
   * For each column, the row that the next addValue writes to. Any setValue forces it to 1, so
   * after setValue(0, c, ...) an addValue on column c writes row 1.
   */
  private int[] currentRow;
  /**
   * Backing store indexed [row][column]. Every slot holds a non-null value, an empty string when
   * unused, because getColumnClass calls getClass on the value in row 0.
   */
  private Object[][] outputData;
  /**
   * Per column, the header text pieces; headerStyles gives the style name for each piece, matched
   * by index.
   */
  private String[][] headerStrings;
  private String[][] headerStyles;
  private String[] columnNames;
  private FormattedHeader[] headers;
  private JTable outputTable;
  /**
   * Default-locale formatter, set in the constructor to exactly six decimals with no grouping. For
   * example, 1234.5 becomes "1234.500000" in a locale that uses a period.
   */
  private NumberFormat numberFormat = NumberFormat.getInstance();
  private JScrollPane scrollPane;

  /**
   * Builds the header data and fills all 10 x 3 cells with empty strings, then wires up the model,
   * renderers, column widths and scroll pane. The headers array must be filled before the column
   * loop below attaches its entries.
   */
  public OutputPanel() {
    super();

    // Initialize the number format to always contain NUM_DIGITS after the
    // decimal point.
    numberFormat.setMaximumFractionDigits(NUM_DIGITS);
    numberFormat.setMinimumFractionDigits(NUM_DIGITS);
    numberFormat.setGroupingUsed(false);

    numColumns = INITIAL_NUM_COLUMNS;
    numRows = INITIAL_NUM_ROWS;

    currentRow = new int[numColumns];
    for (int i=0; i<numColumns; i++) {
      currentRow[i] = 0;
    }

    headerStrings = new String[numColumns][];
    headerStyles = new String[numColumns][];

    // Column 0 is the bold piece "grad", column 1 is a bold "x", and column 2 is a regular
    // "ellipsoid " followed by a bold "P".
    headerStrings[0] = new String[1];
    headerStyles[0] = new String[2];
    headerStrings[0][0] = "grad";
    headerStyles[0][0] = "bold";
    headerStyles[0][1] = "regular";
    headerStrings[1] = new String[1];
    headerStyles[1] = new String[1];
    headerStrings[1][0] = "x";
    headerStyles[1][0] = "bold";
    headerStrings[2] = new String[2];
    headerStyles[2] = new String[2];
    headerStrings[2][0] = "ellipsoid ";
    headerStrings[2][1] = "P";
    headerStyles[2][0] = "regular";
    headerStyles[2][1] = "bold";

    columnNames = new String[numColumns];
    headers = new FormattedHeader[numColumns];
    for (int col=0; col<numColumns; col++) {
      columnNames[col] = "";
      // The plain column name joins the pieces, so "ellipsoid " + "P" gives "ellipsoid P".
      for (int part=0; part<headerStrings[col].length; part++) {
        columnNames[col] += headerStrings[col][part];
      }
      headers[col] =
        new FormattedHeader(headerStrings[col], headerStyles[col],
                            columnNames[col]);
    }

    outputData = new Object[numRows][numColumns];
    for (int row=0; row<numRows; row++) {
      for (int col=0; col<numColumns; col++) {
        outputData[row][col] = "";
      }
    }

    TableModel tableModel = new AbstractTableModel() {
      public int getColumnCount() { return numColumns; }
      public int getRowCount() { return numRows; }
      public Object getValueAt(int row, int col) {
        return outputData[row][col];
      }

      public String getColumnName(int column) { return columnNames[column]; }

      // The class of the value in row 0 decides which default renderer JTable uses for the whole
      // column. A Point2D.Double there selects VectorCellRenderer, a Matrix selects
      // MatrixCellRenderer, and a String gets the standard renderer.
      public Class getColumnClass(int col) {
        return getValueAt(0,col).getClass();
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      // Writes straight into outputData and notifies the table so that only this cell repaints.
      // Because isCellEditable returns false, users can't edit cells, but this method still
      // handles the panel's own writes.
      public void setValueAt(Object aValue, int row, int column) {
        outputData[row][column] = aValue;
        fireTableCellUpdated(row, column);
      }
    };

    outputTable = new JTable(tableModel);
    outputTable.setCellSelectionEnabled(false);
    outputTable.setRowSelectionAllowed(false);
    outputTable.setColumnSelectionAllowed(false);
    outputTable.setShowGrid(true);
    outputTable.setGridColor(Color.darkGray);
    ToolTipManager.sharedInstance().unregisterComponent(outputTable);

    JTableHeader tableHeader = outputTable.getTableHeader();
    ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
    tableHeader.setReorderingAllowed(false);
    tableHeader.setResizingAllowed(true);

    // One renderer instance serves all three headers; 200 x 7 is only its starting size.
    HeaderRenderer headerRenderer =
      new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);

    // After the table model has been set, we can initialize the header
    // rendering.
    TableColumnModel columnModel = outputTable.getColumnModel();
    // The index walks headers in column order, so the i-th column gets headers[i] as both header
    // value and identifier.
    int index = 0;
    Enumeration e = columnModel.getColumns();

    while (e.hasMoreElements()) {
      TableColumn column = (TableColumn)e.nextElement();
      column.setHeaderRenderer(headerRenderer);

      // When the column is first created, the column headers
      // (getHeaderValue) are set to the column identifiers.  Therefore, we
      // must set the column header values after updating the column
      // headerRenderers.
      column.setHeaderValue(headers[index]);

      // The column identifier is set to the FormattedHeader so that columns
      // can be looked up by their header below.
      column.setIdentifier(headers[index++]);
    }

    int totalWidth = 0;

    // Set the renderers and the widths of the columns.
    outputTable.setDefaultRenderer(Point2D.Double.class,
                                   new VectorCellRenderer());

    // Renderers registered by class apply only to columns whose getColumnClass reports that class,
    // which depends on what row 0 holds.
    outputTable.setDefaultRenderer(Matrix.class,
                                   new MatrixCellRenderer());

    DefaultTableCellRenderer numberColumnRenderer =
        new DefaultTableCellRenderer();
    numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    // Keep the table from showing tooltips.
    ToolTipManager.sharedInstance().unregisterComponent(outputTable);
    // getColumn matches the identifier set in the loop above. FormattedHeader does not override
    // equals, so the lookup succeeds only with the same objects held in headers.
    TableColumn column = outputTable.getColumn(headers[0]);
    column.setPreferredWidth(DEFAULT_COLUMN_WIDTH/2);
    totalWidth += column.getPreferredWidth();

    column = outputTable.getColumn(headers[1]);
    column.setPreferredWidth(DEFAULT_COLUMN_WIDTH/2);
    totalWidth += column.getPreferredWidth();

    column = outputTable.getColumn(headers[2]);
    column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
    totalWidth += column.getPreferredWidth();

    // 22 is an approximate width of the scrollbar.
    totalWidth += 22;

    // Vector and matrix numbers show up as two number rows, so the row
    // height is doubled to accomodate them.
    outputTable.setRowHeight(2*DEFAULT_ROW_HEIGHT);

    // Turn off auto-resizing of the table column widths.
    outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // The vertical scrollbar is always shown, matching the 22 pixels reserved in totalWidth. The
    // horizontal one appears only when resized columns exceed the view.
    scrollPane =
      new JScrollPane(outputTable,
                      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                      JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Get the width of the vertical scrollbar.
    int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;

    scrollPane.setPreferredSize(new Dimension(totalWidth, 130));
    scrollPane.setBorder(null);
    add(scrollPane);
  }

  /**
   * Blanks every cell in the rows currently reported, reports INITIAL_NUM_ROWS again and rewinds
   * each column's append position to 0. outputData keeps its grown length; rows past the first 10
   * were blanked here and are no longer reported.
   */
  public void reset() {
    for (int row=0; row<numRows; row++) {
      for (int col=0; col<numColumns; col++) {
        // Goes through outputTable.setValueAt, so each cleared cell fires an update event.
        outputTable.setValueAt("", row, col);
      }
    }

    numRows = INITIAL_NUM_ROWS;
    numColumns = INITIAL_NUM_COLUMNS;

    for (int i=0; i<numColumns; i++) {
      currentRow[i] = 0;
    }

    // Requests a new layout and a repaint after the row count has changed.
    outputTable.revalidate();
    outputTable.repaint();
  }

  /**
   * Overwrites a fixed cell with the int's decimal text, so the column's class becomes String if
   * that row is 0.
   */
  public void setValue(int row, int column, int intValue) {
    outputTable.setValueAt(Integer.toString(intValue), row, column);
    // Whatever row was written, the column's next append goes to row 1.
    currentRow[column] = 1;
  }

  /**
   * Formatting happens here, so the table stores text such as "0.500000" for 0.5 rather than a
   * Double.
   */
  public void setValue(int row, int column, double doubleValue) {
    outputTable.setValueAt(numberFormat.format(doubleValue), 
                           row, column);
    currentRow[column] = 1;
  }

  public void setValue(int row, int column, String stringValue) {
    outputTable.setValueAt(stringValue, row, column);
    currentRow[column] = 1;
  }

  /**
   * Stores the point object itself; VectorCellRenderer formats x and y when it paints.
   */
  public void setValue(int row, int column, Point2D.Double xyPoint) {
    outputTable.setValueAt(xyPoint, row, column);
    currentRow[column] = 1;
  }

  /**
   * Needs at least a 2x2 array, and only entries [0][0] through [1][1] are cleaned and later
   * drawn. The caller's array is changed in place.
   */
  public void setValue(int row, int column, double[][] matrix) {
    // Get rid of negative zeros.

    for (int i=0; i<2; i++) {
      for (int j=0; j<2; j++) {
        // In Java -0.0 == 0.0 is true, so this matches both zeros and stores positive zero.
        // Without it the formatter would print "-0.000000".
        if (matrix[i][j] == -0.0) {
          matrix[i][j] = 0.0;
        }
      }
    }

    outputTable.setValueAt(new Matrix(matrix), row, column);
    currentRow[column] = 1;
  }

  /**
   * Returns the column's current append row and then advances it. When the advanced index reaches
   * numRows, outputData is replaced by a copy with INCREMENT_SIZE more rows, so the returned row
   * always exists. For example, with 10 rows and currentRow 9, row 9 is returned, the index
   * becomes 10, and numRows grows to 15 with rows 10 to 14 set to "".
   */
  private int getThenIncrementCurrentRow(int column) {
    int currentValue = currentRow[column];
    currentRow[column]++;

    // If there are not enough rows in the table, increase the
    // number of rows and adjust the table accordingly.
    if (currentRow[column] >= numRows) {
      int newNumRows = numRows + INCREMENT_SIZE;

      // Only rows below the old numRows are copied into the new array.
      Object[][] tempData = outputData;
      outputData = new Object[newNumRows][numColumns];

      for (int row=0; row<numRows; row++) {
        for (int col=0; col<numColumns; col++) {
          outputData[row][col] = tempData[row][col];
        }
      }

      // New rows get empty strings so that getColumnClass and the renderers never see null.
      for (int row=numRows; row<newNumRows; row++) {
        for (int col=0; col<numColumns; col++) {
          outputData[row][col] = "";
        }
      }

      numRows = newNumRows;
    }
    
    // Only appends to column 0 scroll the view, and the target is the row after the one just
    // returned. A column of -1 gives a rectangle with the row's vertical position but no column
    // extent, so the scroll moves vertically.
    if (column == 0) {
      outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column],
                                                              -1, true));
    }

    outputTable.revalidate();
    return currentValue;
  }

  /**
   * Appends the int's decimal text at the column's next row.
   */
  public void addValue(int column, int intValue) {
    outputTable.setValueAt(Integer.toString(intValue),
                           getThenIncrementCurrentRow(column), column);
  }

  /**
   * Appends the value as six-decimal text at the column's next row.
   */
  public void addValue(int column, double doubleValue) {
    outputTable.setValueAt(numberFormat.format(doubleValue),
                           getThenIncrementCurrentRow(column), column);
  }

  public void addValue(int column, String stringValue) {
    outputTable.setValueAt(stringValue,
                           getThenIncrementCurrentRow(column), column);
  }

  /**
   * Appends the point object. The column draws it as a vector only if row 0 also holds a point.
   */
  public void addValue(int column, Point2D.Double xyPoint) {
    outputTable.setValueAt(xyPoint,
                           getThenIncrementCurrentRow(column), column);
  }

  /**
   * Applies the same negative-zero cleanup as setValue, then appends a Matrix built from the array
   * at the column's next row.
   */
  public void addValue(int column, double[][] matrix) {
    // Get rid of negative zeros.
    for (int i=0; i<2; i++) {
      for (int j=0; j<2; j++) {
        if (matrix[i][j] == -0.0) {
          matrix[i][j] = 0.0;
        }
      }
    }

    Matrix newMatrix = new Matrix(matrix);
    outputTable.setValueAt(newMatrix,
                           getThenIncrementCurrentRow(column), column);
  }

  // The VectorCellRenderer object is used to render the vector output.  The
  // MatrixCellRenderer is used to render the matrix output. The
  // FormattedHeader class serves as the model for the column headers to
  // support multiple styles per tableheader.  The HeaderRenderer class
  // renders the column headers.

  class VectorCellRenderer extends JPanel implements TableCellRenderer {
    /**
     * Gap in pixels between the right edge of the cell and the end of each number.
     */
    public int rightPadding = 2;
    Font tableFont;
    FontMetrics tableFontMetrics;
    /**
     * Value of the cell being rendered. JTable calls getTableCellRendererComponent on this shared
     * instance before painting it, which sets this field and the font metrics that paint relies
     * on.
     */
    Object value = null;

    public VectorCellRenderer() {
      tableFont = null;
      tableFontMetrics = null;
    }

    /**
     * Paints the background through super, then draws x on the first line and y on the second,
     * both right-aligned.
     */
    public void paint(Graphics g) {
      super.paint(g);
      Graphics2D graphics2d = (Graphics2D)g;

      if (value == null) {
        return;
      } else if (value instanceof String) {
        graphics2d.drawString(value.toString(), 0, 0);
      } else {
        if (value instanceof Point2D.Double) {
          Point2D.Double point = (Point2D.Double)value;

          String topString = numberFormat.format(point.x);
          String bottomString = numberFormat.format(point.y);

          Rectangle2D topRect =
            tableFontMetrics.getStringBounds(topString, graphics2d);
          Rectangle2D bottomRect =
            tableFontMetrics.getStringBounds(bottomString, graphics2d);

          int cellWidth = getWidth();

          // Right alignment: in a 200-pixel cell, a 60-pixel string starts at x = 200 - 60 - 2 =
          // 138.
          float top_xLocation =
            (float)cellWidth - (float)topRect.getWidth() - rightPadding;
          float bottom_xLocation =
            (float)cellWidth - (float)bottomRect.getWidth() - rightPadding;

          // Fixed first baseline. If the bottom string is 15 pixels high, the second baseline is
          // 13 + 15 - 2 = 26, which is inside the 32-pixel row.
          float top_yLocation = 13.0f;

          // The bottom y location is the line above plus the an amount such
          // that the two strings do not crash.
          float bottom_yLocation = top_yLocation +
            (float)bottomRect.getHeight() - 2.0f;

          graphics2d.drawString(topString,
                                top_xLocation, top_yLocation);
          graphics2d.drawString(bottomString,
                                bottom_xLocation, bottom_yLocation);
        }
      }
    }

    /**
     * Stores the value and copies the table's font and colors, then returns itself so JTable
     * paints it within the cell bounds.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object _value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      value = _value;

      // Get the font of the table itself.
      tableFont = table.getFont();
      setFont(tableFont);
      tableFontMetrics = getFontMetrics(tableFont);

      // Handle the highlighting of selected cells.
      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }

      if (table.isCellEditable(row, column)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }

      return this;
    }
  }

  /**
   * Draws a 2x2 Matrix as two lines of two numbers. The left entries are right-aligned at the cell
   * midpoint, and the right entries at the right edge minus rightPadding.
   */
  class MatrixCellRenderer extends JTextArea implements TableCellRenderer {
    public int rightPadding = 2;
    public int leftPadding = 2;
    Font tableFont;
    FontMetrics tableFontMetrics;
    Object value = null;

    public MatrixCellRenderer() {
      tableFont = null;
      tableFontMetrics = null;
    }

    public void paint(Graphics g) {
      super.paint(g);
      Graphics2D graphics2d = (Graphics2D)g;

      if (value == null) {
        return;
      } else if (value instanceof String) {
        graphics2d.drawString(value.toString(), 0, 0);
      } else {
        if (value instanceof Matrix) {
          Matrix matrix = (Matrix)value;

          String topLeftString = numberFormat.format(matrix.get(0,0));
          String topRightString = numberFormat.format(matrix.get(0,1));
          String bottomLeftString = numberFormat.format(matrix.get(1,0));
          String bottomRightString = numberFormat.format(matrix.get(1,1));

          Rectangle2D topLeftRect =
            tableFontMetrics.getStringBounds(topLeftString, graphics2d);

          Rectangle2D topRightRect =
            tableFontMetrics.getStringBounds(topRightString, graphics2d);

          Rectangle2D bottomLeftRect =
            tableFontMetrics.getStringBounds(bottomLeftString, graphics2d);

          Rectangle2D bottomRightRect =
            tableFontMetrics.getStringBounds(bottomRightString, graphics2d);

          // In a 200-pixel cell the midpoint is 100, so a 60-pixel left entry starts at 40 and
          // ends at the midpoint, while a 60-pixel right entry starts at 138.
          float cellWidth = (float)getWidth();
          float cellMidpoint = (float)((cellWidth)/2.0);

          float topLeft_xLocation =
            cellMidpoint - (float)topLeftRect.getWidth();
          float topRight_xLocation =
            cellWidth - (float)topRightRect.getWidth() - rightPadding;
          float bottomLeft_xLocation =
            cellMidpoint - (float)bottomLeftRect.getWidth();
          float bottomRight_xLocation =
            cellWidth - (float)bottomRightRect.getWidth() - rightPadding;

          float top_yLocation = 13.0f;

          // The bottom y location is the line above plus the an amount such
          // that the two strings do not crash.
          float bottom_yLocation = top_yLocation +
            (float)bottomRightRect.getHeight() - 2.0f;

          graphics2d.drawString(topLeftString,
                                topLeft_xLocation, top_yLocation);
          graphics2d.drawString(topRightString,
                                topRight_xLocation, top_yLocation);
          graphics2d.drawString(bottomLeftString,
                                bottomLeft_xLocation, bottom_yLocation);
          graphics2d.drawString(bottomRightString,
                                bottomRight_xLocation, bottom_yLocation);
        }
      }
    }

    /**
     * Works the same way as the vector renderer: it records the value, font metrics and colors for
     * the following paint.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object _value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      value = _value;

      // Get the font of the table itself.
      tableFont = table.getFont();
      setFont(tableFont);
      tableFontMetrics = getFontMetrics(tableFont);

      // Handle the highlighting of selected cells.
      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }

      if (table.isCellEditable(row, column)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }

      return this;
    }
  }

  /**
   * Holds parallel arrays of header text pieces and style names, plus the joined column name.
   * Instances serve as both header values and column identifiers.
   */
  class FormattedHeader {
    public String[] headerStrings;
    public String[] headerStyles;
    public String columnName;

    public FormattedHeader(String[] _headerStrings, String[] _headerStyles,
                           String _columnName) {
      headerStrings = _headerStrings;
      headerStyles = _headerStyles;
      columnName = _columnName;
    }
  }

  /**
   * Renders a FormattedHeader as styled text in an opaque, light gray text pane.
   */
  class HeaderRenderer extends JTextPane implements TableCellRenderer {
    public HeaderRenderer(int width, int height) {
      setSize(width, height);
      setBackground(Color.lightGray);
      setOpaque(true);
    }

    /**
     * Rebuilds the styles and the document on every call. It clears the text, then inserts each
     * piece with the style named at the same index, so headerStyles needs at least as many entries
     * as headerStrings.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus, int row,
                                                   int column) {

      // table can be null
      if (table != null) {
        initStylesForTextPane(this);
        Document doc = this.getDocument();
        try {
          doc.remove(0, doc.getLength());
          FormattedHeader header = (FormattedHeader)value;
          for (int i=0; i<header.headerStrings.length; i++) {
            doc.insertString(doc.getLength(),
                             header.headerStrings[i],
                             getStyle(header.headerStyles[i]));
          }
        } catch (ClassCastException classCastException) {
          // Falls back to plain text when the value is not a FormattedHeader; the cast expects a
          // String in that case.
          System.err.println("Not a FormattedHeader");
          setText((String)value);
        } catch (BadLocationException ble) {
          System.err.println("Couldn't insert initial text.");
        }
      }

      // Uses the look and feel's header cell border unless the VM vendor property equals this
      // exact quoted string. In that case it draws a dark gray border on the top, bottom and right
      // sides only, with insets 1, 0, 1, 1.
      if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")) {
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      } else {
        setBorder(new AbstractBorder() {
          public Insets getBorderInsets(Component c) {
            return new Insets(1, 0, 1, 1);
          }

          // Fills in and returns the caller's Insets object with the same values as the
          // one-argument form.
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
            Graphics2D g = (Graphics2D)basicG;
            // The graphics color is restored afterwards so that later painting with this Graphics
            // is unaffected.
            Color saveColor = g.getColor();

            g.setColor(Color.darkGray);
            g.draw(new Line2D.Double(0, 0,
                                     (double)(width-1), 0));
            g.draw(new Line2D.Double(0, (double)(height-1),
                                     (double)(width-1),
                                     (double)(height-1)));
            g.draw(new Line2D.Double((double)(width-1), 0,
                                     (double)(width-1), (double)(height-1)));
            g.setColor(saveColor);
          }
        });
      }

      return this;
    }

    /**
     * Defines named styles on the pane. addStyle with an existing name replaces that style, so
     * each header render rebuilds the same set.
     */
    public void initStylesForTextPane(JTextPane textPane) {
      Style defaultStyle =
        StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

      Style regular = textPane.addStyle("regular", defaultStyle);
      // This changes the shared default style of the default StyleContext, not a copy. "regular"
      // was created before this line, yet it still centers, because a style resolves unset
      // attributes through its parent.
      StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
      StyleConstants.setFontFamily(defaultStyle, "Default");

      // Each derived style inherits from regular and sets centering again explicitly.
      Style s = textPane.addStyle("italic", regular);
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
  }
}
