/*
 * Shows the iterations of a fitting run as a six-column, non-editable Swing table inside a scroll
 * pane: an iteration counter, a point, the norm of r, the gradient of r, a 2x2 Jacobian and a
 * step. Callers either write a cell directly with setValue or append to a column with addValue,
 * which takes the row from a per-column counter and grows the backing array five rows at a time.
 * Points and matrices are stored as objects and drawn over two lines by custom renderers, while
 * numbers are stored as fixed six-decimal strings. Column headers are built from styled text
 * pieces and drawn by a text-pane renderer.
 */
package optimization.LevenbergMarquardt;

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

public class OutputPanel extends JPanel {

   /**
    * Width per character in pixels; only used to size the counter column as seven characters wide
    * (5*7 = 35).
    */
   private final int CHAR_WIDTH = 5;
   /**
    * Passed as the initial height of the header renderer.
    */
   private final int CHAR_HEIGHT = 7;
   /**
    * Number of rows added each time an appended value reaches the last row.
    */
   private final int INCREMENT_SIZE = 5;
   private final int NUM_DIGITS = 6;
   private final int INITIAL_NUM_COLUMNS = 6;
   private final int INITIAL_NUM_ROWS = 5;
   private final int ROW_SIZE = 2;
   private final int DEFAULT_COLUMN_WIDTH = 70;
   private final int DEFAULT_ROW_HEIGHT = 16;
   private final int MAX_HEADER_SIZE = 15;
   private int numRows;
   private int numColumns;
   /**
    * Per-column index of the row the next addValue writes; setValue sets it to 1 so a following
    * addValue lands below the directly set row 0 value.
    */
   private int [] currentRow;
   private Object [][] outputData;
   /**
    * For each column, the text pieces of its header; headerStyles holds the matching style name
    * for each piece at the same index.
    */
   private String [][] headerStrings;
   private String [][] headerStyles;
   private String [] columnNames;
   private FormattedHeader [] headers;

   private JTable outputTable; // The table that displays the output
   /**
    * Shared by the renderers too, so points and matrices use the same six-decimal format as plain
    * numbers.
    */
   private NumberFormat numberFormat = NumberFormat.getInstance();
   private JScrollPane scrollPane;

   public OutputPanel() {
      // Equal minimum and maximum fraction digits plus no grouping give fixed output, e.g. 1234.5
      // becomes "1234.500000" (decimal separator follows the default locale).
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);

      numColumns = INITIAL_NUM_COLUMNS;
      numRows = INITIAL_NUM_ROWS;
      // Every counter starts at row 0.
      currentRow = new int[numColumns];
      for (int i=0; i<numColumns; i++) {
        currentRow[i] = 0;
      }
      headerStrings = new String[numColumns][];
      headerStyles = new String[numColumns][];
      // Each header is split into pieces so single letters can be styled differently, e.g. column
      // 2 is "norm(" regular, "r" bold, ")" regular.
      headerStrings[0] = new String[1];
      headerStyles[0] = new String[1];
      headerStrings[0][0] = "k"; headerStyles[0][0] = "regular";
      headerStrings[1] = new String[1];
      headerStyles[1] = new String[1];
      headerStrings[1][0] = "x "; headerStyles[1][0] = "bold";
      headerStrings[2] = new String[3];
      headerStyles[2] = new String[3];
      headerStrings[2][0] = "norm("; headerStyles[2][0] = "regular";
      headerStrings[2][1] = "r"; headerStyles[2][1] = "bold";
      headerStrings[2][2] = ")"; headerStyles[2][2] = "regular";
      headerStrings[3] = new String[3];
      headerStyles[3] = new String[3];
      headerStrings[3][0] = "grad("; headerStyles[3][0] = "regular";
      headerStrings[3][1] = "r"; headerStyles[3][1] = "bold";
      headerStrings[3][2] = ")"; headerStyles[3][2] = "regular";
      headerStrings[4] = new String[1];
      headerStyles[4] = new String[1];
      headerStrings[4][0] = "Jacobian"; headerStyles[4][0] = "regular";
      headerStrings[5] = new String[1];
      headerStyles[5] = new String[1];
      headerStrings[5][0] = "s "; headerStyles[5][0] = "bold";
      // Plain column names are the pieces joined, e.g. "norm(" + "r" + ")" gives "norm(r)"; the
      // FormattedHeader objects keep both forms.
      columnNames = new String[numColumns];
      headers = new FormattedHeader[numColumns];
      for (int col=0; col<numColumns; col++) {
        columnNames[col] = "";
        for (int part=0; part<headerStrings[col].length; part++) {
          columnNames[col] += headerStrings[col][part];
        }
        headers[col] = new FormattedHeader(headerStrings[col],headerStyles[col],columnNames[col]);
      }
      // Every cell starts as an empty string, so each column's class starts out as String.
      outputData = new Object[numRows][numColumns];
      for (int row=0; row<numRows; row++) {
        for (int col=0; col<numColumns; col++) {
          outputData[row][col] = "";
        }
      }

      // The model reads numRows, numColumns and outputData live, so growing the array and updating
      // numRows is enough for the model to report new rows.
      TableModel tableModel = new AbstractTableModel() {

         public int getColumnCount() {
            return numColumns;
         }
         public int getRowCount() {
            return numRows;
         }

         public Object getValueAt(int row, int col) {
            return outputData[row][col];
         }

         public String getColumnName(int column) { return columnNames[column]; }

         // The class of the row 0 value decides which default renderer draws the whole column, so
         // a Point2D.Double or Matrix placed in row 0 switches that column to the matching custom
         // renderer.
         public Class getColumnClass(int col) { return getValueAt(0, col).getClass(); }

         public boolean isCellEditable(int row, int col) { return false; }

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
      // Tooltips are turned off for both the body and the header.
      ToolTipManager.sharedInstance().unregisterComponent(outputTable);
      JTableHeader tableHeader = outputTable.getTableHeader();
      ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
      // Columns stay in their model order; widths can still be dragged.
      tableHeader.setReorderingAllowed(false);
      tableHeader.setResizingAllowed(true);
      // One header renderer instance serves all six columns.
      TableCellRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH,CHAR_HEIGHT);
      TableColumnModel columnModel = outputTable.getColumnModel();
      int index = 0;
      Enumeration e = columnModel.getColumns();
      while (e.hasMoreElements()) {
        TableColumn column = (TableColumn)e.nextElement();
        column.setHeaderRenderer(headerRenderer);
        // The FormattedHeader is both the header value, which the renderer decodes into styled
        // text, and the column identifier, which getColumn below uses to find each column.
        column.setHeaderValue(headers[index]);
        column.setIdentifier(headers[index++]);
      }
      int totalWidth = 0;
      // These two renderers are picked by column class, so they only apply to columns whose row 0
      // value has that type.
      outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());
      outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());
      // Right-aligned plain renderer, set explicitly on the counter and norm columns regardless of
      // their class.
      DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
      numberColumnRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
      TableColumn column = outputTable.getColumn(headers[0]);
      column.setCellRenderer(numberColumnRenderer);
      // Widths add up to 35 + 70 + 70 + 70 + 140 + 70 = 455 pixels; the Jacobian column is doubled
      // to fit two numbers per line.
      column.setPreferredWidth(CHAR_WIDTH*7);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[1]);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[2]);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      column.setCellRenderer(numberColumnRenderer);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[3]);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[4]);
      column.setPreferredWidth(2*DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[5]);
      column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
      totalWidth += column.getPreferredWidth();
      totalWidth += 22; // this is the vertical scroll bar width, plus a little extra on the right
      // 32-pixel rows leave room for the two lines a point or matrix cell draws.
      outputTable.setRowHeight(2*DEFAULT_ROW_HEIGHT);
      // With auto-resize off, the preferred widths above stay fixed and a narrow pane scrolls
      // horizontally instead of squeezing columns.
      outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrollPane = new JScrollPane(outputTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
      // 455 + 22 = 477 pixels wide and 160 high.
      scrollPane.setPreferredSize(new Dimension(totalWidth,160));
      scrollPane.setBorder(null);
      add(scrollPane);
   }

   /**
    * Clears every cell the model currently reports, then sets the row count back to five and all
    * append counters to 0; the backing array keeps its size until the next growth reallocates it
    * from the new numRows.
    */
   public void reset() {
      for (int row=0; row < numRows; row++) {
        for (int col=0; col < numColumns; col++) {
          outputTable.setValueAt("",row,col);
        }
      }
      numRows = INITIAL_NUM_ROWS;
      numColumns = INITIAL_NUM_COLUMNS;
      for (int i=0; i<numColumns; i++) {
        currentRow[i] = 0;
      }

      outputTable.revalidate();
      outputTable.repaint();
   }

   /**
    * Values go through the table's setValueAt, which reaches the model's setValueAt and fires a
    * cell update for that cell.
    */
   public void setValue(int row, int column, int intValue) {
      outputTable.setValueAt(""+intValue,row,column);
      currentRow[column] = 1;
   }

   public void setValue(int row, int column, double doubleValue) {
      outputTable.setValueAt(numberFormat.format(doubleValue),row,column);
      currentRow[column] = 1;
   }


   public void setValue(int row, int column, String stringValue) {
      outputTable.setValueAt(stringValue,row,column);
      currentRow[column] = 1;
   }

   public void setValue(int row, int column, Point2D.Double xyPoint) {
      outputTable.setValueAt(xyPoint,row,column);
      currentRow[column] = 1;
   }

   /**
    * Writes a 2x2 matrix into row 0 of the column; only the first 2x2 entries are read, so the
    * array must have at least two rows of two.
    */
   public void setValue(int column, double [][] matrix) {
      for (int i=0; i<2; i++) {
        for (int j=0; j<2; j++) {
          // Since -0.0 == 0.0 is true in Java, this matches both zeros and stores positive 0.0,
          // changing the caller's array in place.
          if (matrix[i][j] == -0.0) matrix[i][j] = 0.0; // show -0.0 as 0.0
        }
      }
      Matrix newMatrix = new Matrix(matrix);
      outputTable.setValueAt(newMatrix,0,column);
      currentRow[column] = 1;
   }

   /**
    * Returns the row to write and advances the column's counter; when the new index reaches
    * numRows, the data grows by five rows before the caller writes. Example: numRows 5, counter 4
    * returns 4, counter becomes 5, so the array is copied into 10 rows with rows 5 to 9 set to "".
    */
   private int getThenIncrementCurrentRow(int column) {
      int currentValue = currentRow[column];
      currentRow[column]++;
      if (currentRow[column] >= numRows) {
         int newNumRows = numRows + INCREMENT_SIZE;
         Object [][] tempData = outputData;
         outputData = new Object[newNumRows][numColumns];
         for (int row=0; row < numRows; row++) {
           for (int col=0; col < numColumns; col++) {
             outputData[row][col] = tempData[row][col];
           }
         }
         // New rows are filled with "" so the model never returns null for them.
         for (int row=numRows; row < newNumRows; row++) {
           for (int col=0; col < numColumns; col++) {
             outputData[row][col] = "";
           }
         }
         numRows = newNumRows;
      }
      // scroll to what we just added
      if (column == 0) outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column],-1,true));
      // Lays the table out again so it picks up any change in row count.
      outputTable.revalidate();
      return currentValue;
   }

   /**
    * The row index is taken and the counter advanced before setValueAt runs, so the row always
    * exists by the time the value is stored.
    */
   public void addValue(int column, int intValue) {
      outputTable.setValueAt(""+intValue,getThenIncrementCurrentRow(column),column);
   }

   public void addValue(int column, double doubleValue) {
      outputTable.setValueAt(numberFormat.format(doubleValue),getThenIncrementCurrentRow(column),column);
   }

   public void addValue(int column, String stringValue) {
      outputTable.setValueAt(stringValue,getThenIncrementCurrentRow(column),column);
   }

   public void addValue(int column, Point2D.Double xyPoint) {
      outputTable.setValueAt(xyPoint,getThenIncrementCurrentRow(column),column);
   }

   /**
    * Same -0.0 handling as the direct matrix setter, but appended at the column's next row.
    */
   public void addValue(int column, double [][] matrix) {
      for (int i=0; i<2; i++) {
        for (int j=0; j<2; j++) {
          if (matrix[i][j] == -0.0) matrix[i][j] = 0.0; // show -0.0 as 0.0
        }
      }
      Matrix newMatrix = new Matrix(matrix);
      outputTable.setValueAt(newMatrix,getThenIncrementCurrentRow(column),column);
   }

   /**
    * Draws a Point2D.Double as two right-aligned lines, x above y, with the table's font.
    */
   class VectorCellRenderer extends JPanel implements TableCellRenderer {

      public int rightPadding = 2;
      Font tableFont;
      FontMetrics tableFontMetrics;
      /**
       * Set in getTableCellRendererComponent and read by paint, so the table must configure the
       * renderer for a cell before painting it; the one instance is reused for every cell of its
       * columns.
       */
      Object value;

      public VectorCellRenderer() {
        value = null;
        tableFont = null;
        tableFontMetrics = null;
      }

      public void paint(Graphics g) {
        super.paint(g);

        Graphics2D graphics2d = (Graphics2D) g;

        if (value == null) {
          return;
        }

        if (value instanceof String) {
          graphics2d.drawString(value.toString(), 0, 0);
        }
        else if (value instanceof Point2D.Double) {
          Point2D.Double point = (Point2D.Double) value;
          String topString = numberFormat.format(point.x);
          String bottomString = numberFormat.format(point.y);
          Rectangle2D topRect = tableFontMetrics.getStringBounds(topString, graphics2d);
          Rectangle2D bottomRect = tableFontMetrics.getStringBounds(bottomString, graphics2d);
          int cellWidth = getWidth();
          // Right-aligns each line: e.g. in a 70-pixel cell a 50-pixel string starts at 70 - 50 -
          // 2 = 18.
          float top_xLocation = (float) cellWidth - (float) topRect.getWidth() - (float) rightPadding;
          float bottom_xLocation = (float) cellWidth - (float) bottomRect.getWidth() - (float) rightPadding;
          // The top baseline sits 13 pixels down; the second baseline is one string height lower
          // less 2 pixels.
          float top_yLocation = (float) 13;
          float bottom_yLocation = top_yLocation + (float) bottomRect.getHeight() - (float) 2;
          graphics2d.drawString(topString,top_xLocation,top_yLocation);
          graphics2d.drawString(bottomString,bottom_xLocation,bottom_yLocation);
        }
      }

      /*
       * implement getTableCellRendererComponent() to gather state values and return value
       */
      public Component getTableCellRendererComponent(JTable table, Object _value,
          boolean isSelected, boolean hasFocus, int row, int column) {

        // Font and metrics are refreshed for each cell so paint measures strings with the table's
        // current font.
        value = _value;
        tableFont = table.getFont();
        setFont(tableFont);
        tableFontMetrics = getFontMetrics(tableFont);

        // set foreground color and background color as appropriate
        if (isSelected) {
          super.setForeground(table.getSelectionForeground());
          super.setBackground(table.getSelectionBackground());
        }
        else {
          super.setForeground(table.getForeground());
          super.setBackground(table.getBackground());
        }

        // to make editable cells different looking
        if (table.isCellEditable(row,column)) {
          super.setForeground(UIManager.getColor("Table.focusCellForeground"));
          super.setBackground(UIManager.getColor("Table.focusCellBackground"));
        }
        return this;
      }
   }


   /**
    * Draws a 2x2 Matrix as two lines of two numbers each, using the same stored-state pattern as
    * the point renderer.
    */
   class MatrixCellRenderer extends JTextArea implements TableCellRenderer {

      public int rightPadding = 2;
      public int leftPadding = 2;
      Font tableFont;
      FontMetrics tableFontMetrics;
      Object value;

      public MatrixCellRenderer() {
        value = null;
        tableFont = null;
        tableFontMetrics = null;
      }

      public void paint(Graphics g) {
        super.paint(g);

        Graphics2D graphics2d = (Graphics2D) g;

        if (value == null) {
          return;
        }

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
          float cellWidth = (float) getWidth();
          float cellMidpoint = cellWidth/(float) 2;
          // Left entries end at the cell midpoint and right entries end 2 pixels before the right
          // edge: in a 140-pixel cell, 50-pixel strings start at 70 - 50 = 20 and 140 - 50 - 2 =
          // 88.
          float topLeft_xLocation = cellMidpoint - (float) topLeftRect.getWidth();
          float topRight_xLocation = cellWidth - (float) topRightRect.getWidth() - (float) rightPadding;
          float bottomLeft_xLocation = cellMidpoint - (float) bottomLeftRect.getWidth();
          float bottomRight_xLocation = cellWidth - (float) bottomRightRect.getWidth() - (float) rightPadding;
          float top_yLocation = 13;
          // The bottom baseline is measured from the bottom-right string's height and used for
          // both bottom entries.
          float bottom_yLocation = top_yLocation + (float) bottomRightRect.getHeight() - 2;
          graphics2d.drawString(topLeftString,topLeft_xLocation,top_yLocation);
          graphics2d.drawString(topRightString,topRight_xLocation,top_yLocation);
          graphics2d.drawString(bottomLeftString,bottomLeft_xLocation,bottom_yLocation);
          graphics2d.drawString(bottomRightString,bottomRight_xLocation,bottom_yLocation);
        }
      }

      /*
       * implement getTableCellRendererComponent() to gather state values and return value
       */
      public Component getTableCellRendererComponent(JTable table, Object _value,
          boolean isSelected, boolean hasFocus, int row, int column) {

        value = _value;
        tableFont = table.getFont();
        setFont(tableFont);
        tableFontMetrics = getFontMetrics(tableFont);

        // set foreground color and background color as appropriate
        if (isSelected) {
          super.setForeground(table.getSelectionForeground());
          super.setBackground(table.getSelectionBackground());
        }
        else {
          super.setForeground(table.getForeground());
          super.setBackground(table.getBackground());
        }

        // to make editable cells different looking
        if (table.isCellEditable(row,column)) {
          super.setForeground(UIManager.getColor("Table.focusCellForeground"));
          super.setBackground(UIManager.getColor("Table.focusCellBackground"));
        }
        return this;
      }
   }

   /**
    * Pairs a header's text pieces with their style names; the two arrays must be the same length
    * and each style name should be one defined in initStylesForTextPane.
    */
   class FormattedHeader {

     public String [] headerStrings;
     public String [] headerStyles;
     public String columnName;

     public FormattedHeader(String [] _headerStrings, String [] _headerStyles, String _columnName) {
       headerStrings = _headerStrings;
       headerStyles = _headerStyles;
       columnName = _columnName;
     }
   }

   /**
    * Header renderer that rebuilds a styled document for each header it draws.
    */
   class HeaderRenderer extends JTextPane implements TableCellRenderer {

      public HeaderRenderer(int width, int height) {
        super();
        setSize(width, height);
        setBackground(Color.lightGray);
        setOpaque(true);
      }

      /*
       * implement getTableCellRendererComponent() to gather state values and return value
       */
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        if (table != null) {
          // Styles are added again on each call so the names used by the header pieces are present
          // on this pane.
          initStylesForTextPane(this);
          Document doc = this.getDocument();
              // Remove the text that was already there
          try {
            // The pane is shared by all headers, so the previous header's text is cleared before
            // the pieces are appended in order with their named styles.
            doc.remove(0,doc.getLength());
            FormattedHeader header = (FormattedHeader) value;
            for (int i=0; i<header.headerStrings.length; i++) {
              doc.insertString(doc.getLength(), header.headerStrings[i], getStyle(header.headerStyles[i]));
            }
         } catch(ClassCastException classCastException) {
            System.err.println("Not a FormattedHeader");
            this.setText((String) value);
          } catch(BadLocationException ble) {
              System.err.println("Couldn't insert initial text.");
          }

        }
        // The border depends on the java.vm.vendor property: for values other than the fixed
        // string compared here the look-and-feel header cell border is used, otherwise a
        // hand-drawn one.
        if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")) {
          setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }
        else {
          setBorder(new AbstractBorder() {
            public Insets getBorderInsets(Component c) {
              // No left inset, matching the paintBorder below, which draws top, bottom and right
              // edges but no left edge.
              return new Insets(1,0,1,1);
            }

            /**
             * Reinitializes the <code>insets</code> parameter
             * with this Border's current Insets.
             * @param c the component for which this border insets value applies
             * @param insets the <code>Insets</code> object to be reinitialized
             */
            public Insets getBorderInsets(Component c, Insets insets) {
              insets.top = 1;
              insets.left = 0;
              insets.bottom = 1;
              insets.right = 1;
              return insets;
            }

            /**
             * Returns whether or not the border is opaque.
             */
            public boolean isBorderOpaque() { return true; }

            /**
             * Paints the border for the specified component
             * with the specified position and size.
             * @param c the component for which this border is being painted
             * @param basicG the paint graphics
             * @param x the x position of the painted border
             * @param y the y position of the painted border
             * @param width the width of the painted border
             * @param height the height of the painted border
             */
            public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height) {
              Graphics2D g = ((Graphics2D) basicG);
              Color saveColor = g.getColor();
              g.setColor(Color.darkGray);
              g.draw(new Line2D.Double((double) 0,(double) 0,(double) width-1,(double) 0));
              g.draw(new Line2D.Double((double) 0,(double) height-1,(double) width-1,(double) height-1));
              g.draw(new Line2D.Double((double) width-1,(double) 0,(double) width-1,(double)height-1));
              // The caller's colour is restored so later painting with the same Graphics is
              // unaffected.
              g.setColor(saveColor);
            }
          });
        }

        return this;
      }

      /**
       * Defines the named styles the header pieces refer to; every style derives from "regular",
       * which derives from the default style, so settings on the default style reach them all.
       */
      public void initStylesForTextPane(JTextPane textPane) {

        // Initialize some styles.
        Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        Style regular = textPane.addStyle("regular", defaultStyle);
        // Alignment and font family are set on the default style of the shared default
        // StyleContext, not on a copy, so they apply to anything resolving to that style.
        StyleConstants.setAlignment(defaultStyle,StyleConstants.ALIGN_CENTER);
        StyleConstants.setFontFamily(defaultStyle, "Default");

        Style s = textPane.addStyle("italic", regular);
        StyleConstants.setItalic(s, true);
        StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

        s = textPane.addStyle("bold", regular);
        StyleConstants.setBold(s, true);
        StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

        // The size styles only change the font size: 10, 16 and 9 points for small, large and
        // subscript.
        s = textPane.addStyle("small", regular);
        StyleConstants.setFontSize(s, 10);
        StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

        s = textPane.addStyle("large", regular);
        StyleConstants.setFontSize(s, 16);
        StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

        s = textPane.addStyle("subscript", regular);
        StyleConstants.setFontSize(s, 9);
        StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);
      }
   }
}
