/*
 * Shows a read-only four-column Swing table (x, f(x) and two equality columns) inside a scroll
 * pane, where callers either write a value into a given cell with setValue or append to the bottom
 * of a column with addValue. Both paths store values in outputData, which the anonymous table
 * model reads. Appends use the per-column counter in currentRow and grow outputData by
 * INCREMENT_SIZE rows once a column reaches the last row. Doubles are turned into fixed-precision
 * strings. Point2D.Double and Jama Matrix values are kept as objects and drawn by their own
 * renderers, as two lines and as a 2x2 grid. Column headers are FormattedHeader objects drawn as
 * mixed-style text by one shared HeaderRenderer.
 */
package optimization.Simplex;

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

public class OutputPanel extends JPanel
{
   private final int CHAR_WIDTH = 5;
   /**
    * Used only as the initial height handed to the shared HeaderRenderer.
    */
   private final int CHAR_HEIGHT = 7;
   
   /**
    * Number of rows added to outputData each time an append in any column reaches the last
    * available row.
    */
   private final int INCREMENT_SIZE = 5;
   /**
    * Every double shown in the table, whether stored as a string or drawn by a renderer, uses
    * exactly this many fraction digits.
    */
   private final int NUM_DIGITS = 6;
   
   private final int INITIAL_NUM_COLUMNS = 4;
   private final int INITIAL_NUM_ROWS = 10;
   
   /**
    * Side of the matrix block that addValue cleans and the multiplier in the row-height formula;
    * with 2 the rows are 12 + 10*2 = 32 pixels tall.
    */
   private final int ROW_SIZE = 2;
   private final int DEFAULT_COLUMN_WIDTH = 200;
   private final int DEFAULT_ROW_HEIGHT = 16;
   
   private final int MAX_HEADER_SIZE = 15;
   /**
    * Row count the table model reports to the JTable; appends raise it as outputData grows, and
    * reset sets it back to INITIAL_NUM_ROWS.
    */
   private int numRows;  // actual number of rows
   private int numColumns;
   private int currentRow[];    // Keeps track of the row the next entry
                                // goes into for each column.  (Equal to the
                                // number of entries for that column.)

   private Object outputData[][];
   /**
    * headerStrings and headerStyles are parallel per column: part i of a header is drawn with the
    * style named at index i, so both inner arrays must have the same length.
    */
   private String headerStrings[][];   
   private String headerStyles[][];
   private String columnNames[];
   /**
    * One header object per column; each is both the header value and the column identifier, which
    * is what getColumn(headers[i]) looks up later.
    */
   private FormattedHeader headers[];
   
   private JTable outputTable;   
   
   /**
    * Uses the default locale, so the decimal separator follows the platform setting.
    */
   private NumberFormat numberFormat = NumberFormat.getInstance();

   private JScrollPane scrollPane;
   
   /************************************************************************/
   // Constructor and initialization
   public OutputPanel()
   {     
      // With min and max both at 6 and no grouping, 1234.5 becomes "1234.500000" and 2 becomes
      // "2.000000".
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);
      
      numColumns = INITIAL_NUM_COLUMNS;
      numRows = INITIAL_NUM_ROWS;

      // Every column starts empty, so the first addValue on any column writes row 0.
      currentRow = new int[numColumns];
      for (int i=0; i<numColumns; i++)
         currentRow[i] = 0;
      
      headerStrings = new String[numColumns][];
      headerStyles = new String[numColumns][];
      headerStrings[0] = new String[] {
         "x"};
      headerStyles[0] = new String[] {
         "bold"};
      headerStrings[1] = new String[] {
         "f", "(", "x", ")"};
      headerStyles[1] = new String[] {
         "bold", "regular", "bold", "regular"};
      headerStrings[2] = new String[] {
         "First equality"};
      headerStyles[2] = new String[] {"regular"}; 
      headerStrings[3] = new String[] {
         "Second equality"};
      headerStyles[3] = new String[] {"regular"};
      
      columnNames = new String[numColumns];
      headers = new FormattedHeader[numColumns];
      // Parts are joined without separators, so "f", "(", "x", ")" gives the plain name "f(x)".
      for (int col=0; col<numColumns; col++) {
         columnNames[col] = "";
         for (int part=0; part<headerStrings[col].length; part++)
            columnNames[col] += headerStrings[col][part];
         headers[col] = new FormattedHeader(headerStrings[col],
            headerStyles[col], columnNames[col]); 
      }

      // Every cell starts as "" rather than null, so getColumnClass, which calls getClass on row
      // 0, always has an object to inspect.
      outputData = new Object[numRows][numColumns];
      
      for (int row=0; row<numRows; row++)
      {
         for (int col=0; col<numColumns; col++)
            outputData[row][col] = "";
      }
      
      // The model reads the outputData, numRows and numColumns fields on every call, so when
      // getThenIncrementCurrentRow replaces outputData with a larger array the table sees it
      // without a new model.
      TableModel tableModel = new AbstractTableModel()
         {
            public int getColumnCount()
               { return numColumns; }
            public int getRowCount()
               { return numRows; }

            public Object getValueAt(int row, int col)
               { return outputData[row][col]; }

            public String getColumnName(int column)
               { return columnNames[column]; }

            // The class of the value in row 0 picks the renderer for the whole column: a
            // Point2D.Double there selects VectorCellRenderer and a Matrix selects
            // MatrixCellRenderer, while "" falls back to the table's default renderer.
            public Class getColumnClass(int col)
               { return getValueAt(0, col).getClass(); }

            public boolean isCellEditable(int row, int col)
               { return false; }

            // Writes straight into the current backing array and fires a single-cell update so the
            // table repaints that cell; every setValue and addValue goes through here.
            public void setValueAt(Object aValue, int row, int column)
               { outputData[row][column] = aValue; fireTableCellUpdated(row, column); }
         };  // end of tableModel
      
      // Selection is switched off so the renderers' selected-colour branches do not normally
      // apply.
      outputTable = new JTable(tableModel);
      outputTable.setCellSelectionEnabled(false);
      outputTable.setRowSelectionAllowed(false);
      outputTable.setColumnSelectionAllowed(false);
      outputTable.setShowGrid(true);
      outputTable.setGridColor(Color.darkGray);
      
      // Unregister the table to get rid of tooltips
      ToolTipManager.sharedInstance().unregisterComponent(outputTable);

      JTableHeader tableHeader = outputTable.getTableHeader();

      // Unregister the header to get rid of tooltips
      ToolTipManager.sharedInstance().unregisterComponent(tableHeader);

      tableHeader.setReorderingAllowed(false);
      tableHeader.setResizingAllowed(true);
      
      // Initialize header renderer
      HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH,
         CHAR_HEIGHT);
      // Header reordering is disabled and the columns are created in model order, so the
      // enumeration index matches the headers array index.
      TableColumnModel columnModel = outputTable.getColumnModel();

      int index = 0;
      for (Enumeration e = columnModel.getColumns() ;
              e.hasMoreElements() ; ) {
        TableColumn column = (TableColumn)e.nextElement();
        column.setHeaderRenderer(headerRenderer);
        column.setHeaderValue(headers[index]);
        column.setIdentifier(headers[index++]);
      }

      // set up preferred width
      int totalWidth = 0;
      
      outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());
      outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());

      DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
      numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
      
      ToolTipManager.sharedInstance().unregisterComponent(outputTable);

      // The lookup works because each column's identifier was set to the matching FormattedHeader
      // object in the loop above.
      TableColumn column = outputTable.getColumn(headers[0]);
      column.setPreferredWidth(100);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[1]);
      column.setPreferredWidth(100);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[2]);
      column.setPreferredWidth(200);
      totalWidth += column.getPreferredWidth();
      column = outputTable.getColumn(headers[3]);
      column.setPreferredWidth(200);
      totalWidth += column.getPreferredWidth();
        
      // 100 + 100 + 200 + 200 + 22 gives a preferred width of 622 pixels.
      totalWidth += 22;
        // extra room for the vertical scrollbar and grid lines
      outputTable.setRowHeight(12 + 10*ROW_SIZE);
        // (space for 4 rows for matrix display plus one blank row)
      outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      // With the vertical bar always shown and auto-resize off, columns keep their set widths and
      // the horizontal bar appears only when they overflow the view.
      scrollPane = new JScrollPane(outputTable,
         JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      
      int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
   
      // The height is a fixed 130 pixels, which with 32-pixel rows shows about three full rows
      // below the header.
      scrollPane.setPreferredSize(
         new Dimension(totalWidth, 130));

      scrollPane.setBorder(null);
      add(scrollPane);
      
   } // end of constructor
   
   /**
    * Clears every cell the model currently reports, writing through the table so each cleared cell
    * fires an update.
    */
   public void reset()
   // Erase the OutputPanel, make it just as big as it was when first
   // created.
   {
      // Erase data from outputData/outputTable
      for (int row=0; row<numRows; row++)
      {
         for (int col=0; col<numColumns; col++)
            outputTable.setValueAt("", row, col);
      }
      // Only the reported row count returns to 10; outputData is not reallocated, so rows beyond
      // 10 are hidden until later appends raise numRows again.
      numRows = INITIAL_NUM_ROWS;
      numColumns = INITIAL_NUM_COLUMNS;
      
      // Resetting the counters makes the next addValue on each column start again at row 0.
      for (int i=0; i<numColumns; i++)
         currentRow[i] = 0;
      
      outputTable.revalidate();
      
      outputTable.repaint();
   } // end of reset()
   
   /************************************************************************/
   // Set values methods
   public void setValue(int row, int column, int intValue)
   {
      // Setting currentRow to 1 means the next addValue on this column writes row 1, whatever row
      // was passed here.
      outputTable.setValueAt(Integer.toString(intValue), row, column);
      currentRow[column] = 1;    // always just one value if using set
   }
   
   public void setValue(int row, int column, double doubleValue)
   {
      // The double is stored already formatted as a string, so the cell never holds a Double and
      // the column class stays String.
      outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
      currentRow[column] = 1;    // always just one value if using set
   }
   
   public void setValue(int row, int column, String stringValue)
   {
      outputTable.setValueAt(stringValue, row, column);
      currentRow[column] = 1;    // always just one value if using set
   }
   
   public void setValue(int row, int column, Point2D.Double xyPoint)
   {
      // The point is stored as an object, and VectorCellRenderer draws it only if row 0 of this
      // column also holds a Point2D.Double.
      outputTable.setValueAt(xyPoint, row, column);
      currentRow[column] = 1;    // always just one value if using set
   }
   
    /**
     * The whole matrix is scanned using the length of its first row, and entries are changed in
     * the caller's array; because == treats 0.0 and -0.0 as equal, every zero becomes positive
     * zero, so no formatted cell shows "-0.000000".
     */
    public void setValue(int row, int column, double[][] matrix)
    {
         for (int i=0; i<matrix.length; i++)
            for (int j=0; j<matrix[0].length; j++)
               if (matrix[i][j] == -0.0)
                  matrix[i][j] = 0.0;
         // Stored as a Jama Matrix so that getColumnClass returns Matrix.class and selects
         // MatrixCellRenderer.
         Matrix newMatrix = new Matrix(matrix);
         
         outputTable.setValueAt(newMatrix, row, column);
         currentRow[column] = 1;    // always just one value if using set
   }


  /************************************************************************/
   // Add values methods
   private int getThenIncrementCurrentRow(int column)
   {
      // Returns the row the next append should use and advances the column's counter. Example:
      // with numRows 10 and currentRow[c] at 9, it returns 9, the counter becomes 10 and
      // outputData grows to 15 rows, so every column keeps at least one blank row below its last
      // entry.
      int currentValue = currentRow[column];
      currentRow[column]++;
         // Check for overflow at this point as well
         //  (not exactly an overflow since this
         //  column could have shorter histories
         //  while other columns in the outputData
         //  array still have space)
      if (currentRow[column] >= numRows)
      {
      
         // Have to increase the size of the output array for all columns.
         int newNumRows = numRows + INCREMENT_SIZE;
         // The old array is kept so its first numRows rows can be copied into the larger one; the
         // new rows are filled with "" for the same reason as in the constructor.
         Object[][] tempData = outputData;
         outputData = new Object[newNumRows][numColumns];
         
         // Copy the data over
         for (int row=0; row<numRows; row++)
            for (int col=0; col<numColumns; col++)
               outputData[row][col] = tempData[row][col];

         // Create space for newly added rows
         for (int row=numRows; row<newNumRows; row++)
            for (int col=0; col<numColumns; col++)
               outputData[row][col] = "";
         
         // numRows is raised only after the copy, because both loops above use the old count as
         // their bound.
         numRows = newNumRows;               
      }
      
      // Scroll the column when length exceeds screen size
      if (column == 0)
         outputTable.scrollRectToVisible(
            outputTable.getCellRect(currentRow[column], -1, true));

      // Only appends to column 0 scroll the view, to the row that will receive the next entry, so
      // the other columns never move the viewport.
      outputTable.revalidate();
      
      // This runs as an argument to setValueAt, so any growth finishes before the value is written
      // at the returned row.
      return currentValue;
   }
   
   /**
    * Appends go to the next free row of this column only; columns fill independently, so one row
    * can hold entries from different append counts.
    */
   public void addValue(int column, int intValue)
   {
      outputTable.setValueAt(Integer.toString(intValue),
         getThenIncrementCurrentRow(column),
         column);
   }
   
   public void addValue(int column, double doubleValue)
   {
      outputTable.setValueAt(numberFormat.format(doubleValue),
         getThenIncrementCurrentRow(column),
         column);
   }
   
   public void addValue(int column, String stringValue)
   {
      outputTable.setValueAt(stringValue,
         getThenIncrementCurrentRow(column),
         column);
   }
   
   public void addValue(int column, Point2D.Double xyPoint)
   {
      outputTable.setValueAt(xyPoint,
         getThenIncrementCurrentRow(column),
         column);
   }
   
   /**
    * Only the top-left ROW_SIZE x ROW_SIZE block is cleaned of negative zero, so the matrix must
    * be at least 2x2; the renderer shows only those four entries.
    */
   public void addValue(int column, double[][] matrix)
   {
      for (int i=0; i<ROW_SIZE; i++)
      {
         for (int j=0; j<ROW_SIZE; j++)
         {
            if (matrix[i][j] == -0.0)
               matrix[i][j] = 0.0;
         }
      }
      Matrix newMatrix = new Matrix(matrix);
      
      outputTable.setValueAt(newMatrix,
         getThenIncrementCurrentRow(column),
         column);
   }

   /************************************************************************/
   // Cell render classes for points and matrices
   class VectorCellRenderer extends JPanel
      implements TableCellRenderer
   {
      /**
       * One instance serves every Point2D.Double cell: getTableCellRendererComponent stores the
       * cell's value and font metrics in these fields, and paint reads them right after, so each
       * cell is drawn from the last call.
       */
      public int rightPadding = 2;
      Font tableFont = null;
      FontMetrics tableFontMetrics = null;
         // used to display value in each of the cells
      Object value = null;

      public VectorCellRenderer()
         {}
      
      /**
       * super.paint fills the opaque panel with the background chosen in
       * getTableCellRendererComponent before the text is drawn over it.
       */
      public void paint(Graphics g)
      {
         super.paint(g);
         Graphics2D graphics2d = (Graphics2D) g;
         
         if (value == null)
            return;
         else if (value instanceof String)
            graphics2d.drawString(value.toString(), 0 , 0);
         else if (value instanceof Point2D.Double)
         {
            Point2D.Double point = (Point2D.Double) value;
               // display x and y coordinates of the point
            
            String topString = numberFormat.format(point.x);
            String bottomString = numberFormat.format(point.y);
            // tableFontMetrics is set in getTableCellRendererComponent, which JTable calls before
            // it paints each cell.
            Rectangle2D topRect = tableFontMetrics.getStringBounds(
               topString, graphics2d);
            Rectangle2D bottomRect = tableFontMetrics.getStringBounds(
               bottomString, graphics2d);
            
            // Column has width getWidth()
            float top_xLocation = getWidth() - (float) topRect.getWidth() -
               rightPadding;
            // Each line is right-aligned on its own width: in a 100-pixel cell a 60-pixel string
            // starts at x = 100 - 60 - 2 = 38.
            float bottom_xLocation = getWidth() - (float) bottomRect.getWidth() -
               rightPadding;
               // right alignment for point/vector entries
            float top_yLocation = 13;
               // top baseline is 13 pixels from top of cell
            float bottom_yLocation = top_yLocation +
               (float) bottomRect.getHeight() - 2;
               // bottom line sits one text height below the top line
            
            graphics2d.drawString(topString, top_xLocation, top_yLocation); 
            graphics2d.drawString(bottomString, bottom_xLocation,
               bottom_yLocation);
         }
      }

      /**
       * Takes its font and colours from the table on each call, so the drawn text matches the rest
       * of the table.
       */
      public Component getTableCellRendererComponent(JTable table,
         Object _value,
         boolean isSelected,
         boolean hasFocus,
         int row, int column)
      {
         value = _value;

         tableFont = table.getFont();
         setFont(tableFont);
         tableFontMetrics = getFontMetrics(tableFont);
   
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
      } // end of getTableCellRenderer
   } // end of VectorCellRenderer
   
   /**
    * Works like VectorCellRenderer but draws four numbers: the left column ends at the cell's
    * midpoint and the right column ends at the right edge minus rightPadding.
    */
   class MatrixCellRenderer extends JTextArea
      implements TableCellRenderer
   {
      public int rightPadding = 2;
      public int leftPadding = 2;
      Font tableFont = null;
      FontMetrics tableFontMetrics = null;
         // used to display value in each of the cells
      Object value = null;

      public MatrixCellRenderer()
         {}
      
      /**
       * super.paint lets the text area draw its own, empty, content and background first; the
       * numbers are then drawn directly on top of it.
       */
      public void paint(Graphics g)
      {
         super.paint(g);
         Graphics2D graphics2d = (Graphics2D) g;
         
         if (value == null)
            return;
         else if (value instanceof String)
            graphics2d.drawString(value.toString(), 0 , 0);
         else if (value instanceof Matrix)
         {
            Matrix matrix = (Matrix) value;
               // display the four entries of the 2x2 matrix
            String topLeftString = numberFormat.format(matrix.get(0,0));
            String topRightString = numberFormat.format(matrix.get(0,1));
            String bottomLeftString = numberFormat.format(matrix.get(1,0));
            String bottomRightString = numberFormat.format(matrix.get(1,1));

            Rectangle2D topLeftRect = tableFontMetrics.getStringBounds(
               topLeftString, graphics2d);
            Rectangle2D topRightRect = tableFontMetrics.getStringBounds(
               topRightString, graphics2d);
            Rectangle2D bottomLeftRect = tableFontMetrics.getStringBounds(
               bottomLeftString, graphics2d);
            Rectangle2D bottomRightRect = tableFontMetrics.getStringBounds(
               bottomRightString, graphics2d);
            
            // Column has width getWidth()
            float cellWidth = getWidth();
            // In a 200-pixel cell the midpoint is 100, so a 60-pixel left entry starts at x = 40
            // and a 60-pixel right entry starts at x = 200 - 60 - 2 = 138.
            float cellMidpoint = cellWidth/2.0f;
               // left entries end at the midpoint, right entries at the
               // right edge of the cell
            float topLeft_xLocation = cellMidpoint -
               (float) topLeftRect.getWidth();
            float topRight_xLocation = cellWidth - (float) topRightRect.getWidth() -
               rightPadding;
            float bottomLeft_xLocation = cellMidpoint -
               (float) bottomLeftRect.getWidth();
            float bottomRight_xLocation = cellWidth -
               (float) bottomRightRect.getWidth() -
               rightPadding;
            // Both rows use fixed baselines, so the 32-pixel row height set in the constructor
            // must leave room for the second row at 13 plus one text height minus 2.
            float top_yLocation = 13;
               // top baseline is 13 pixels from top of cell
            float bottom_yLocation = top_yLocation +
               (float) bottomRightRect.getHeight() - 2;
               // bottom row sits one text height below the top row
            
            graphics2d.drawString(topLeftString, topLeft_xLocation,
               top_yLocation);
            graphics2d.drawString(topRightString, topRight_xLocation,
               top_yLocation); 
            graphics2d.drawString(bottomLeftString, bottomLeft_xLocation,
               bottom_yLocation);
            graphics2d.drawString(bottomRightString, bottomRight_xLocation,
               bottom_yLocation);
         } // end of if (value instanceof Matrix)
      } // end of paint(..)

      public Component getTableCellRendererComponent(JTable table,
         Object _value,
         boolean isSelected,
         boolean hasFocus,
         int row, int column)
      {
         value = _value;

         tableFont = table.getFont();
         setFont(tableFont);
         tableFontMetrics = getFontMetrics(tableFont);
   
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
      } // end of getTableCellRenderer

   } // end of MatrixCellRenderer

   /************************************************************************/
   // Formatted header class/renderer
   class FormattedHeader{
      /**
       * The parts and style names are drawn in order by HeaderRenderer, and columnName is their
       * plain joined form used as the model's column name.
       */
      public String[] headerStrings;
      public String[] headerStyles;
      public String columnName;

      public FormattedHeader(String[] _headerStrings,
                             String[] _headerStyles,
                             String _columnName)
         {
            headerStrings = _headerStrings;
            headerStyles = _headerStyles;
            columnName = _columnName;

         }

   } // end of FormattedHeader class

   class HeaderRenderer extends JTextPane
      implements TableCellRenderer
   {
      /**
       * One instance is shared by all four columns; each header is rebuilt from scratch whenever
       * the table asks for it.
       */
      public HeaderRenderer(int width, int height)
         {
            // Set the size
            setSize(width, height);
            // Set background color and opaqueness
            setBackground(java.awt.Color.lightGray);
            setOpaque(true);
         }

      public Component getTableCellRendererComponent(JTable table,
         Object value,
         boolean isSelected,
         boolean hasFocus,
         int row, int column)
      {
         // Styles are added again on every call; adding a style under an existing name replaces
         // the earlier one, so the named set stays the same.
         if (table != null) {
            
            // Add style attributes
            initStylesForTextPane(this);

          // Insert text into JTextPane            
            Document doc = getDocument();
             try {
               // The document is emptied first because this single pane is reused for every
               // column's header.
               doc.remove(0, doc.getLength());

               FormattedHeader header = (FormattedHeader) value;

               // Each part is looked up by its style name, so the names in headerStyles must be
               // among those created in initStylesForTextPane.
               for (int i = 0; i < header.headerStrings.length; i++)
                  doc.insertString(
                     doc.getLength(),
                     header.headerStrings[i],
                     getStyle(header.headerStyles[i]));
               }
               catch(ClassCastException classCastException) {
                 System.err.println("Not a FormattedHeader");
                 // A plain String header value is shown as unstyled text.
                 setText((String) value);
               }
               catch(BadLocationException ble) {
                 System.err.println(
                    "Couldn't insert initial text.");
               }

         } // end of if (table != null)

         // When the java.vm.vendor property equals the quoted vendor string, a hand-drawn border
         // is used; otherwise the look-and-feel's header cell border is used.
         if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\""))
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
         else
         {
            setBorder( new AbstractBorder()
            {
               // Insets of 1 on top, bottom and right and 0 on the left match the three lines
               // drawn in paintBorder.
               public Insets getBorderInsets(Component c)
                  { return new Insets(1, 0, 1, 1); }
               public Insets getBorderInsets(Component c, Insets insets)
               {
                  insets.top = 1;
                  insets.left = 0;
                  insets.bottom = 1;
                  insets.right = 1;
                  return insets;
               }
               public boolean isBorderOpaque()
                  {return true;}
               // Draws only the top, bottom and right edges in dark gray; the neighbouring
               // header's right edge serves as this one's left edge. The original colour is
               // restored because the Graphics object is shared with later painting.
               public void paintBorder(Component c,
                  Graphics basicG, 
                  int x, int y,
                  int width, int height)
               {
                  Graphics2D g = (Graphics2D) basicG;
                  Color saveColor = g.getColor();
                    
                  g.setColor(Color.darkGray);
                  g.draw(new Line2D.Double(0, 0, width - 1, 0));
                  g.draw(new Line2D.Double(0, height - 1, width - 1, height - 1));
                  g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));

                  g.setColor(saveColor);
               } // end of paintBorder(..)
            }); // end of setBorder(new AbstractBorder() {})
         }
         
         return this;
      } // end getTableCellRendererComponent(..)

      /**
       * The named styles build on one another: italic, bold, small, large and subscript each
       * inherit from regular, and regular inherits from the default style.
       */
      public void initStylesForTextPane(JTextPane textPane) {
         // Initialize some styles
         Style defaultStyle = StyleContext.getDefaultStyleContext().
            getStyle(StyleContext.DEFAULT_STYLE);
         Style regular = textPane.addStyle("regular", defaultStyle);
         
         // The alignment and font family are set on the default style of the default StyleContext,
         // which is shared by everything that uses that context, and every style derived from it
         // inherits them.
         StyleConstants.setAlignment(defaultStyle,
            StyleConstants.ALIGN_CENTER);

         StyleConstants.setFontFamily(defaultStyle, "Default");
   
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
         
          // "subscript" only sets a 9-point size; it sets no subscript attribute.
          s = textPane.addStyle("subscript", regular);
         StyleConstants.setFontSize(s, 9); 
         
         StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

      } // end of initStylesForTextPane(JTextPane textPane)

   } // end of HeaderRenderer class

} // end of outputPanel class
