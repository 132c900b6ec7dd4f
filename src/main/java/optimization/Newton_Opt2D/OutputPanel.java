package optimization.Newton_Opt2D;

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
 *
 * <p>Title: OutputPanel </p>
 * <p>Description: Output table to display data on results of each iteration </p>
 */

public class OutputPanel extends JPanel {

  private final int CHAR_WIDTH = 5;   // width of a character
  /**
   * CHAR_HEIGHT sets the header renderer's initial height and the top baseline offset in
   * MatrixCellRenderer.
   */
  private final int CHAR_HEIGHT = 7;  // height of a character

  // The number of rows and columns increases at a certain rate
  private final int INCREMENT_SIZE = 5;

  // The display format uses 6 nuerical digits
  private final int NUM_DIGITS = 6;

  // Sets the initial number of columns in the table 
  private final int INITIAL_NUM_COLUMNS = 6;
  
  // Sets the initial number of rows in the table
  private final int INITIAL_NUM_ROWS = 5;
  
  // Constants defining the row size
  private final int ROW_SIZE = 2;

  // Sets the default column width..this is adjusted
  private final int DEFAULT_COLUMN_WIDTH = 70;

  // The default height of a row
  private final int DEFAULT_ROW_HEIGHT = 16;
  
  // The maximum number of characters in a header entry
  private final int MAX_HEADER_SIZE = 15;
  
  // Number of table rows
  private int numRows;

  // Number of table columns
  private int numColumns;
  
  // Current row corresponds to items that are output from one iteration
  private int currentRow[];

  // Contains the data for the output table
  private Object[][] outputData;

  // Text strings for the headers
  private String[][] headerStrings;
  
  // The style for each header string element
  private String[][] headerStyles;
  
  // Headers
  private String[] columnNames;
  /**
   * One FormattedHeader per column; each also serves as the column identifier, so
   * getColumn(headers[i]) finds column i.
   */
  private FormattedHeader[] headers;

  private JTable outputTable;
  
  // Formatting for the display
  private NumberFormat numberFormat = NumberFormat.getInstance();

  // Scroll pane
  private JScrollPane scrollPane;
 
  /**
   * Constructor..creates the output table
   */
  public OutputPanel() {
    super();
    
    // Set formatting for the data
    numberFormat.setMaximumFractionDigits( NUM_DIGITS );
    // With minimum and maximum both 6 and grouping off, 1234.5 formats as "1234.500000" and 0 as
    // "0.000000" in a locale that uses a dot.
    numberFormat.setMinimumFractionDigits( NUM_DIGITS );
    numberFormat.setGroupingUsed( false );

    // Sets the initial number of columns of the display
    numColumns = INITIAL_NUM_COLUMNS;
    
    // Sets the intial number of rows of the display
    numRows = INITIAL_NUM_ROWS;
   
    // Sets all of the rows to empty 
    currentRow = new int[numColumns];
    // Every column starts empty, so the first addValue in each column writes at row 0.
    for( int i = 0; i < numColumns; i++ )
    	currentRow[i] = 0;
    
    // Each header is a list of text pieces with a parallel list of style names. Both arrays for a
    // column must have the same length, and each name must be one registered in
    // HeaderRenderer.initStylesForTextPane.
    headerStrings = new String[numColumns][];
    headerStyles = new String[numColumns][];
    
    headerStrings[0] = new String[1];
    headerStyles[0] = new String[1];
    headerStrings[0][0] = "k";
    headerStyles[0][0] = "regular";
        
    headerStrings[1] = new String[1];
    headerStyles[1] = new String[1];
    headerStrings[1][0] = "x ";
    headerStyles[1][0] = "bold";
        
    headerStrings[2] = new String[3];
    headerStyles[2] = new String[3];
    // "f(" regular, "x" bold and ")" regular render f(x) with only the x in bold.
    headerStrings[2][0] = "f(";
    headerStrings[2][1] = "x";
    headerStrings[2][2] = ")";
    headerStyles[2][0] = "regular";
    headerStyles[2][1] = "bold";
    headerStyles[2][2] = "regular";
        
    headerStrings[3] = new String[2];
    headerStyles[3] = new String[2];
    headerStrings[3][0] = "grad";
    headerStrings[3][1] = "(f)";
    headerStyles[3][0] = "bold";
    headerStyles[3][1] = "regular";
        
    headerStrings[4] = new String[1];
    headerStyles[4] = new String[1];
    headerStrings[4][0] = "H";
    headerStyles[4][0] = "bold";
        
    headerStrings[5] = new String[1];
    headerStyles[5] = new String[1];
    headerStrings[5][0] = "s";
    headerStyles[5][0] = "bold";
    
    columnNames = new String[numColumns];
    headers = new FormattedHeader[numColumns];
    // The plain column name joins the pieces, e.g. "f(" + "x" + ")" gives "f(x)"; getColumnName
    // returns it.
    for( int i = 0; i < numColumns; i++ ) {
      // Loop over the elements of the header
      columnNames[i] = "";
      for( int j=0; j< headerStrings[i].length; j++ )
        columnNames[i] += headerStrings[i][j];
      headers[i] = new FormattedHeader(headerStrings[i], headerStyles[i], columnNames[i]);
    }
    
    // initialize data
    outputData = new Object[numRows][numColumns];
    // Every cell must hold a non-null value, because getColumnClass calls getClass on row 0 and
    // would throw on null.
    for( int row=0; row<numRows; row++ )
      for( int col=0; col<numColumns; col++ )
        outputData[row][col] = "";
    
    TableModel tableModel = new AbstractTableModel() {
      public int getColumnCount() {return numColumns;}
      public int getRowCount() {return numRows;}
      public Object getValueAt(int row, int col) {return outputData[row][col];}
      public String getColumnName(int column) {return columnNames[column];}
      // The class of the value in row 0 decides the renderer for the whole column. A
      // Point2D.Double there selects VectorCellRenderer, a Matrix selects MatrixCellRenderer, and
      // an empty string gives the default text renderer.
      public Class getColumnClass(int col) {return getValueAt(0,col).getClass();}
      public boolean isCellEditable(int row, int col) {return false;}
      public void setValueAt(Object aValue, int row, int column) {outputData[row][column] = aValue; fireTableCellUpdated(row, column);}
    };
    
    outputTable = new JTable( tableModel );

    // Cell properties
    outputTable.setCellSelectionEnabled( false );
    outputTable.setRowSelectionAllowed( false ); 
    outputTable.setColumnSelectionAllowed( false );
    outputTable.setShowGrid( true );
    outputTable.setGridColor( Color.darkGray );

    ToolTipManager.sharedInstance().unregisterComponent( outputTable );
    
    JTableHeader tableHeader = outputTable.getTableHeader();
    ToolTipManager.sharedInstance().unregisterComponent( tableHeader );
    // Columns must stay in model order, because callers address them by index and the headers are
    // matched to columns by position.
    tableHeader.setReorderingAllowed( false );
    tableHeader.setResizingAllowed( true );
    HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);

    TableColumnModel columnModel = outputTable.getColumnModel();

    // loop to override the header renderer of all columns
    int index = 0;
    // The enumeration runs in model order, so headers[index] lands on the matching column.
    for (Enumeration e = columnModel.getColumns(); e.hasMoreElements(); ) {
      TableColumn column = (TableColumn)e.nextElement();
      column.setHeaderRenderer(headerRenderer);
      // The header value is the FormattedHeader itself; HeaderRenderer reads its pieces and styles
      // from it.
      column.setHeaderValue(headers[index]);
      column.setIdentifier(headers[index++]);
    }

    // Sets the default width for all of the columns
    int totalWidth = 0;
    
    outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());
    outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());
    
    // One shared right-aligned renderer for the k and f(x) columns, which hold formatted number
    // strings.
    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
    numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    
    TableColumn column = outputTable.getColumn(headers[0]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(35);
    totalWidth += column.getPreferredWidth();    
    
    column = outputTable.getColumn(headers[1]);
    column.setPreferredWidth(70);  
    totalWidth += column.getPreferredWidth();
    
    column = outputTable.getColumn(headers[2]);
    column.setCellRenderer(numberColumnRenderer);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    
    column = outputTable.getColumn(headers[3]);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    
    column = outputTable.getColumn(headers[4]);
    column.setPreferredWidth(140);
    totalWidth += column.getPreferredWidth();
    
    column = outputTable.getColumn(headers[5]);
    column.setPreferredWidth(70);
    totalWidth += column.getPreferredWidth();
    
    // The columns total 35 + 4*70 + 140 = 455 pixels; adding 22 gives the scroll pane a preferred
    // width of 477.
    totalWidth += 22;
    
    // 32 pixels leaves room for the two stacked lines drawn by the vector and matrix renderers.
    outputTable.setRowHeight( 32 );
    
    // Let's go ahead and stup the scroll pane here
    outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Sets a scrolling pane
    scrollPane = new JScrollPane( outputTable,
                                 JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                 JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    int scrollbarWidth = (int) scrollPane.getVerticalScrollBar().getSize().width;
    scrollPane.setPreferredSize( new Dimension(totalWidth,160) );
    scrollPane.setBorder(null);

    add(scrollPane);
  }
  
  /**
   * Resets the table to its original size
   */
  public void reset() {
    // Empty each of the cells in the table
    for( int row=0; row< numRows; row++ )
    	for( int col = 0; col < numColumns; col++ )
    		outputTable.setValueAt("", row, col );
    
    // Re-initialize the number of rows and columns 
    numRows = INITIAL_NUM_ROWS;
    // Cells were cleared before numRows drops back, so rows added by growth are blank too.
    // outputData keeps its grown size, but only the first five rows are shown.
    numColumns = INITIAL_NUM_COLUMNS;
    
    // Set all rows to empty
    for( int i = 0; i < numColumns; i++ )
    	currentRow[i] = 0;

    // Revalidating lets the smaller row count shrink the scrolled view.
    outputTable.revalidate();
    outputTable.repaint();
  }
  
  /**
   * Sets the value of an integer value in the table to a more global location
   */
  public void setValue( int row, int column, int intValue ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt( Integer.toString(intValue), row, column );
    // Whatever row was written, the column's counter becomes 1, so the next addValue in that
    // column writes at row 1.
    currentRow[column] = 1;
  }
  
  /**
   * Sets the value of a double value in the table to a more global location
   */
  public void setValue( int row, int column, double doubleValue ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt( numberFormat.format( doubleValue ), row, column );
    currentRow[column] = 1;
  }
  
  /**
   * Sets a String value in the table to a more global location
   */
  public void setValue( int row, int column, String stringValue ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt( stringValue, row, column );
    currentRow[column] = 1;
  }
  
  /**
   * Java.awt.geom.Point2D.Double value in the table to a more global location
   */
  public void setValue( int row, int column, Point2D.Double xyPoint ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt( xyPoint, row, column );
    currentRow[column] = 1;
  }
  
  /**
   * double[][] value in the table to a more global location
   */
  public void setValue( int column, double[][] matrix ) {
    // Only the top-left 2x2 entries are read, so the array must be at least 2x2. The test is true
    // for 0.0 and -0.0 alike, so every zero is stored as 0.0 and never formats with a minus sign.
    // The caller's array is changed in place.
    for( int i = 0; i < 2; i++ )
      for( int j = 0; j < 2; j++ )
        if( matrix[i][j] == -0.0 )
          matrix[i][j] = 0.0;
    
    // Immediately insert the value into the selected location
    Matrix newMatrix = new Matrix(matrix);
    // Row 0 is used so that the column's class, and with it its renderer, becomes Matrix.
    outputTable.setValueAt( newMatrix, 0, column );
    currentRow[column] = 1;
  }
  
  /**
   * Returns the row to write in a column and advances that column's counter. When the counter
   * reaches numRows, the storage grows by INCREMENT_SIZE, so there is always a blank row below the
   * last value. With five rows and the counter at 4, row 4 is returned and the table grows to ten
   * rows. Writing to column 0 also scrolls the view to the next blank row, once per row of output.
   */
  private int getThenIncrementCurrentRow(int column) {
    int currentValue = currentRow[column];
    
    // Move onto the next row for the current column
    currentRow[column]++;
    
    // Add more rows to the table if necessary
    if( currentRow[column] >= numRows ) {
      int newNumRows = numRows + INCREMENT_SIZE;

      // Allocate a larger storage for the outputTable
      Object[][] tempData = outputData;
      // Only the row count grows; the column count stays the same.
      outputData = new Object[newNumRows][numColumns];
      
      // Copy the old data to the new arrays
      for( int row=0; row<numRows; row++ )
        for( int col=0; col<numColumns; col++ )
          outputData[row][col] = tempData[row][col];
       
      // Initialize the new data to be blank
      for( int row=numRows; row<newNumRows; row++ )
        for( int col=0; col<numColumns; col++ )
          outputData[row][col] = "";

      numRows = newNumRows;
    }
    
    // Scrolls to the bottom of the table when you are adding to the first
    //  column of the table
    if( column == 0 )
      outputTable.scrollRectToVisible( outputTable.getCellRect(currentRow[column],-1,true));

    // Revalidating after a possible growth makes the scroll pane's extent match numRows.
    outputTable.revalidate();
    return currentValue;    
  }

  /**
   * Adds integer values in the table at the end of a column
   */
  public void addValue( int column, int intValue ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
  }
   
  /**
   * Adds double values in the table at the end of a column
   */
  public void addValue( int column, double doubleValue ) {
    // The row is obtained, and the storage grown if needed, before setValueAt runs, so the write
    // always lands in the current array.
    outputTable.setValueAt(numberFormat.format(doubleValue), getThenIncrementCurrentRow(column), column);
  }
   
  /**
   * Adds String values in the table at the end of a column
   */
  public void addValue( int column, String stringValue ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
  }
   
  /**
   * Adds Point2D.Double values in the table at the end of a column
   */
  public void addValue( int column, Point2D.Double xyPoint ) {
    // Immediately insert the value into the selected location
    outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
  }
  
  /**
   * double[][] value in the table to a more global location
   */
  public void addValue( int column, double[][] matrix ) {
    // Need to deal with -0.0 values that show up from time to time
    for( int i = 0; i < 2; i++ )
      for( int j = 0; j < 2; j++ )
        if( matrix[i][j] == -0.0 )
          matrix[i][j] = 0.0;
    
    // As in setValue, zeros are normalized in the caller's array first. Here the matrix is
    // appended rather than placed at row 0, so the Matrix renderer applies only if row 0 of the
    // column holds a Matrix.
    Matrix newMatrix = new Matrix(matrix);
    outputTable.setValueAt( newMatrix, getThenIncrementCurrentRow(column), column );
  }  

  /////////////////////////////////////////////////////////////////////////////
  //////////////////////////////////////////////////////////////////////////////
  //// INTERNAL CLASSES FOR FORMATTING THE HEADERS AND TABLE CELLS
  
  class FormattedHeader {
    /**
     * Piece i is drawn with the style named at index i of headerStyles.
     */
    public String[] headerStrings;
    public String[] headerStyles;
    public String columnName;

    public FormattedHeader( String[] _headerStrings, String[] _headerStyles,
                            String _columnName ) {
      headerStrings = _headerStrings;
      headerStyles = _headerStyles;
      columnName = _columnName;
    }
  }

  /**
   * A single instance renders every header. Its document is cleared and refilled on each call, so
   * nothing from the previous column remains.
   */
  class HeaderRenderer extends JTextPane implements TableCellRenderer {
    public HeaderRenderer(int width, int height) {
      // This is only the initial size; the header sets the real bounds when it paints each cell.
      setSize( width, height );
      setBackground(Color.lightGray);
      setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, int column) {
      // Inserts styles into the column headers
      if( table != null ) {
        // Styles are registered again on every call; addStyle under an existing name replaces the
        // old style.
        initStylesForTextPane( this );
        Document doc = this.getDocument();
        try {
          // Remove existing text
          doc.remove(0, doc.getLength());
          // A value that is not a FormattedHeader is shown as plain text instead.
          FormattedHeader header = (FormattedHeader) value;
          for( int i=0; i< header.headerStrings.length; i++ )
            doc.insertString(doc.getLength(),
                             header.headerStrings[i],
                             this.getStyle(header.headerStyles[i]));
        } catch( ClassCastException classCastException ) {
          System.err.println("Not a FormattedHeader");
          this.setText((String) value);
        } catch( BadLocationException ble ) {
          System.err.println("Couldn't insert initial text.");
        }
      }
      
      // A custom border is used only when the VM vendor property equals this exact string;
      // otherwise the look and feel's header cell border applies.
      if( !System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"") )
        this.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
      else {
        this.setBorder(new AbstractBorder() {
          public Insets getBorderInsets(Component c) {
            // The insets match the lines drawn on the top, bottom and right. There is none on the
            // left, so neighbouring headers share one dividing line.
            return new Insets(1,0,1,1);
          }
          // This form fills and returns the given Insets instead of allocating a new one.
          public Insets getBorderInsets(Component c, Insets insets) {
            insets.top = 1 ;
            insets.left = 0 ;
            insets.bottom = 1 ;
            insets.right = 1 ;
            return insets ;
          }
          public boolean isBorderOpaque() {
            return true;
          }
          public void paintBorder(Component c, Graphics basicG, int x, int y,
                                  int width, int height) {
            Graphics2D g = (Graphics2D) basicG;
            Color saveColor = g.getColor();
            g.setColor(Color.darkGray);
            g.draw(new Line2D.Double(0,0,width-1,0));
            g.draw(new Line2D.Double(0,height-1,width-1,height-1));
            g.draw(new Line2D.Double(width-1,0,width-1,height-1));
            g.setColor(saveColor);
          }
        });
      }

      return this;
    }
    
    public void initStylesForTextPane(JTextPane textPane) {
      Style def = StyleContext.getDefaultStyleContext()
                              .getStyle(StyleContext.DEFAULT_STYLE);

      Style regular = textPane.addStyle("regular",def);
      // Alignment and font family are set on the shared default style; regular and every style
      // derived from it inherit them through the parent chain.
      StyleConstants.setAlignment(def,StyleConstants.ALIGN_CENTER);
      StyleConstants.setFontFamily(def, "Default");

      // Each derived style adds one attribute to regular. These names are the ones header pieces
      // may use.
      Style s = textPane.addStyle("italic", regular);
      StyleConstants.setItalic(s, true);
      StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);
      
      s = textPane.addStyle("bold", regular);
      StyleConstants.setBold(s, true);
      StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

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
  
  /**
   * Paints the 2x2 matrix over the text area. paint relies on getTableCellRendererComponent having
   * already stored the value and font metrics.
   */
  class MatrixCellRenderer extends JTextArea implements TableCellRenderer {
    public int rightPadding = 2;
    public int leftPadding = 2;
    Font tableFont = null;
    FontMetrics tableFontMetrics = null;
    Object value = null;
    
    public MatrixCellRenderer() {
    }
    
    public void paint( Graphics g ) {
      super.paint( g );
      
      Graphics2D graphics2d = (Graphics2D) g;
      
      if( value == null )
        return;
      
      else if( value instanceof String ) {
        graphics2d.drawString( value.toString(), 0, 0 );
      
      } else if( value instanceof Matrix ) {
        Matrix matrix = (Matrix) value;
        
        String topLeftString = numberFormat.format( matrix.get(0,0) );
        String topRightString = numberFormat.format( matrix.get(0,1) );
        String bottomLeftString = numberFormat.format( matrix.get(1,0) );
        String bottomRightString = numberFormat.format( matrix.get(1,1) );
        Rectangle2D topLeftRect = tableFontMetrics.getStringBounds( topLeftString, graphics2d );
        Rectangle2D topRightRect = tableFontMetrics.getStringBounds( topRightString, graphics2d );
        Rectangle2D bottomLeftRect = tableFontMetrics.getStringBounds( bottomLeftString, graphics2d );
        Rectangle2D bottomRightRect = tableFontMetrics.getStringBounds( bottomRightString, graphics2d );
        
        float cellWidth = (float) getWidth();
        float cellMidpoint = cellWidth / 2.0f;
        // The left column is right-aligned at the cell's midpoint, and the right column at the
        // cell edge less rightPadding. For a 140-pixel cell and 60-pixel strings, the left entries
        // start at 70 - 60 = 10 and the right ones at 140 - 60 - 2 = 78.
        float topLeft_xLocation = cellMidpoint - (float) topLeftRect.getWidth();
        float topRight_xLocation = cellWidth - (float) topRightRect.getWidth() - rightPadding;
        float bottomLeft_xLocation = cellMidpoint - (float) bottomLeftRect.getWidth();
        float bottomRight_xLocation = cellWidth - (float) bottomRightRect.getWidth() - rightPadding;
        // The top baseline is 7 + 6 = 13. The bottom one sits one text height lower, less 2: for a
        // 16-pixel font that is 13 + 16 - 2 = 27, inside the 32-pixel row.
        float top_yLocation = (float)CHAR_HEIGHT + 6.0f;
        float bottom_yLocation = top_yLocation + (float) bottomRightRect.getHeight() - 2.0f;
        
        graphics2d.drawString( topLeftString, topLeft_xLocation, top_yLocation );
        graphics2d.drawString( topRightString, topRight_xLocation, top_yLocation );
        graphics2d.drawString( bottomLeftString, bottomLeft_xLocation, bottom_yLocation );
        graphics2d.drawString( bottomRightString, bottomRight_xLocation, bottom_yLocation );
      }
    }
    
    public Component getTableCellRendererComponent(JTable table,
                                                   Object _value, 
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, 
                                                   int column) {  
      // The same instance serves every matrix cell, so the value kept here is always the one for
      // the cell about to be painted.
      value = _value;
      
      // prepare table font for display
      tableFont = table.getFont();
      setFont( tableFont );
      
      // get table font metrics
      tableFontMetrics = getFontMetrics( tableFont );
      
      // Selection is disabled on this table, so the non-selected colours are the ones used.
      if( isSelected ) {
        super.setForeground( table.getSelectionForeground() );
        super.setBackground( table.getSelectionBackground() );
      }else {
        super.setForeground( table.getForeground() );
        super.setBackground( table.getBackground() );
      }

      if( table.isCellEditable( row, column ) ) {
        super.setForeground( UIManager.getColor("Table.focusCellForeground") );
        super.setBackground( UIManager.getColor("Table.focusCellBackground") );
      }

      return this;  
    }
  }
  
  // TableCellRenderer for Point2D.Double objects
  class VectorCellRenderer extends JPanel implements TableCellRenderer {
    /**
     * Draws a point as a column vector, x above y, with both right-aligned at the cell edge less
     * rightPadding.
     */
    public int rightPadding = 2;
    Font tableFont = null;
    FontMetrics tableFontMetrics = null;
    Object value = null;
    
    public VectorCellRenderer() {
      super();
    }
    
    public void paint( Graphics g ) {
      super.paint( g );
      
      Graphics2D graphics2d = (Graphics2D) g;
      
      if( value == null )
        return;
      
      else if( value instanceof String ) {
        graphics2d.drawString( value.toString(), 0, 0 );
      
      } else if( value instanceof Point2D.Double ) {
        Point2D.Double point = (Point2D.Double) value;
        
        String topString = numberFormat.format( point.x );
        String bottomString = numberFormat.format( point.y );
        Rectangle2D topRect = tableFontMetrics.getStringBounds( topString, graphics2d );
        Rectangle2D bottomRect = tableFontMetrics.getStringBounds( bottomString, graphics2d );
        int cellWidth = getWidth();
        // In a 70-pixel cell, a 48-pixel string starts at 70 - 48 - 2 = 20.
        float top_xLocation = (float) cellWidth - (float) topRect.getWidth() - rightPadding;
        float bottom_xLocation = (float) cellWidth - (float) bottomRect.getWidth() - rightPadding;
        // This is the same top baseline, 13, as in the matrix renderer, so vector and matrix cells
        // line up.
        float top_yLocation = 13.0f;
        
        float bottom_yLocation = top_yLocation + (float) bottomRect.getHeight() - 2.0f;
        graphics2d.drawString( topString, top_xLocation, top_yLocation );
        graphics2d.drawString( bottomString, bottom_xLocation, bottom_yLocation );
      }
    }
    
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object _value, 
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {     
      // Stored for paint, as in MatrixCellRenderer.
      value = _value;
      
      // prepare table font for display
      tableFont = table.getFont();
      setFont( tableFont );
      
      // get table font metrics
      tableFontMetrics = getFontMetrics( tableFont );
      
      if( isSelected ) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }
      
      if( table.isCellEditable(row,column) ) {
        super.setForeground( UIManager.getColor("Table.focusCellForeground") );
        super.setBackground( UIManager.getColor("Table.focusCellBackground") );
      }
      
      return this;
    }
  }
  
}
