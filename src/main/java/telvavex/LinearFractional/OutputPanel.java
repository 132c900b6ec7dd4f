package telvavex.LinearFractional;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Enumeration;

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
*  OutPutPanel class creates a JTable that is placed in a JScrollPane.
*  The ouputpane is used to show x,y values to the screen and scroll.
**/
public class OutputPanel extends JPanel 
{
	/**
	 * The four starting columns are k, x, f(x) and h. They are built in the constructor below, and
	 * reset() returns to this count.
	 */
	private final int INITIAL_NUM_COLUMNS 	= 4; //inital number of columns
	private final int CHAR_WIDTH          	= 5;
	private final int CHAR_HEIGHT         	= 7;
	private final int INCREMENT_SIZE      	= 5;
	/**
	 * Every double is shown with exactly this many fraction digits.
	 */
	private final int NUM_DIGITS        	= 6;
        private final int INITIAL_NUM_ROWS    	= 10;
	private final int ROW_SIZE              = 1;
	private final int DEFAULT_COLUMN_WIDTH  = 100;
	private final int DEFAULT_ROW_HEIGHT    = 16;
	private final int MAX_HEADER_SIZE		= 15;
	
	/**
	 * numRows is the number of rows the table shows. It only grows, by INCREMENT_SIZE, until
	 * reset() sets it back to INITIAL_NUM_ROWS.
	 */
	private int numRows, numColumns;	// number of rows and columns
    /**
     * For each column, the next row index that addValue will write to.
     */
    private int[] currentRow; 	    	// current row to be put it.
    private Object outputData[][];      // data for display
    private String headerStrings[][];   // internal strings for column headers
    private String headerStyles[][];    // styles for column headers
    private String[] columnNames;		
	private FormattedHeader[] headers;  // headers 
    private JTable outputTable;			// table 
    private NumberFormat numberFormat 	= NumberFormat.getInstance();
	private JScrollPane scrollPane;		// scroll pane for table	
	
	public OutputPanel()
	{
		// Setting minimum and maximum to the same value and turning grouping off gives fixed
		// output, e.g. 1234.5 becomes "1234.500000".
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
	    numberFormat.setMinimumFractionDigits(NUM_DIGITS);
	    numberFormat.setGroupingUsed(false);
		
        numColumns = INITIAL_NUM_COLUMNS;
        numRows    = INITIAL_NUM_ROWS;
	    
		currentRow = new int[numColumns];
	
	    for (int i=0; i<numColumns; i++) 
			currentRow[i] = 0;
	    // Each column header is an array of text parts with a parallel array of style names. Every
	    // style name must be one registered in initStylesForTextPane.
	    headerStrings = new String[numColumns][];
        headerStyles  = new String[numColumns][];
		headerStrings[0] = new String[ROW_SIZE];
		headerStyles[0] = new String[ROW_SIZE];
        headerStrings[0][0] = "k";
        headerStyles[0][0] = "regular";
		
		headerStrings[1] = new String[ROW_SIZE];
		headerStyles[1] = new String[ROW_SIZE];
		headerStrings[1][0] = "x ";
		headerStyles[1][0] = "regular";
		
		headerStrings[2] = new String[ROW_SIZE];
		headerStyles[2] = new String[ROW_SIZE];
		headerStrings[2][0] = "f(x)";
		headerStyles[2][0] = "regular";
		
		headerStrings[3] = new String[ROW_SIZE];
		headerStyles[3] = new String[ROW_SIZE];
		headerStrings[3][0] = "h";
		headerStyles[3][0] = "regular";

		
	    columnNames = new String[numColumns];
    	headers = new FormattedHeader[numColumns];
		
	    for (int col=0; col<numColumns; col++) 
    	{
            columnNames[col] = "";
			
            // The plain column name joins all the parts, e.g. {"f(x)"} gives "f(x)". It is used
            // for searching and comparing, not for painting.
            for (int part=0; part < headerStrings[col].length; part++) 
				columnNames[col] += headerStrings[col][part];
            headers[col] = new FormattedHeader(headerStrings[col],headerStyles[col],columnNames[col]);
        }
	    // Every cell starts as "" rather than null, because getColumnClass calls getClass() on row
	    // 0.
	    outputData = new Object[numRows][numColumns];
		
	    for (int row=0; row<numRows; row++) 
			for (int col=0; col<numColumns; col++)
				outputData[row][col] = "";
		
	    TableModel tableModel = new AbstractTableModel() 
		{
        	// A written cell fires a cell-updated event; rows added by growth appear on screen
        	// through the revalidate calls in this class.
        	public int getColumnCount() { return numColumns; }
	        public int getRowCount() { return numRows;}
            public Object getValueAt(int row, int col) {return outputData[row][col]; }
	        public String getColumnName(int column) { return columnNames[column]; }
	        // The column class follows whatever is in row 0, so row 0 must never hold null.
	        public Class getColumnClass(int col) { return getValueAt(0, col).getClass(); }
            public boolean isCellEditable(int row, int col) { return false; }
            public void setValueAt(Object aValue, int row, int column) {outputData[row][column] = aValue; fireTableCellUpdated(row, column); }
        };
        
		// Create the table and set properties
        outputTable = new JTable(tableModel);
        outputTable.setCellSelectionEnabled(false);
        outputTable.setRowSelectionAllowed(false);
        outputTable.setColumnSelectionAllowed(false);
        outputTable.setShowGrid(true);
        outputTable.setGridColor(Color.darkGray);
    	ToolTipManager.sharedInstance().unregisterComponent(outputTable);

		// Set header properties
        JTableHeader tableHeader = outputTable.getTableHeader();
        ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
        // Column reordering stays off so view column indexes equal model indexes. The setValue and
        // addValue methods rely on this.
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(true);
        HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);
        // And info about the table to the headerRenderer
        	
        TableColumnModel columnModel = outputTable.getColumnModel();
        // The FormattedHeader is both the header value and the identifier, so
        // getColumn(headers[i]) below finds column i. Columns enumerate in model order here.
        Enumeration e = columnModel.getColumns();
		int index=0;

        TableColumn column;
        while (e.hasMoreElements()) 
		{
            column = (TableColumn)e.nextElement();
            column.setHeaderRenderer(headerRenderer);
            column.setHeaderValue(headers[index]);
            column.setIdentifier(headers[index++]);
        }
				
		int totalWidth = 0;
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
        numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// Preferred widths add up to 50 + 3 * 100 = 350. Adding 20 below gives a 370-pixel wide
		// scroll pane.
		column = outputTable.getColumn(headers[0]);
        column.setCellRenderer(numberColumnRenderer);
        column.setPreferredWidth(50);
        totalWidth += column.getPreferredWidth();

        column = outputTable.getColumn(headers[1]);
        column.setCellRenderer(numberColumnRenderer);
        column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        totalWidth += column.getPreferredWidth();

        column = outputTable.getColumn(headers[2]);
        column.setCellRenderer(numberColumnRenderer);
        column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        totalWidth += column.getPreferredWidth();

        column = outputTable.getColumn(headers[3]);
        column.setCellRenderer(numberColumnRenderer);
        column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        totalWidth += column.getPreferredWidth();

		
        // Extra width for the vertical scrollbar, which is always shown.
        totalWidth += 20;
								
		// specify that we want it to be the size given, not the size of the table
		outputTable.setRowHeight(16);
   		// With auto-resize off, columns keep their preferred widths, and the horizontal scrollbar
   		// appears when they do not fit.
   		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane = new JScrollPane(outputTable,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
									ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
		int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
		
        // A height of 160 matches the 10 initial rows at 16 pixels each.
        scrollPane.setPreferredSize(new Dimension(totalWidth, 160));
        scrollPane.setBorder(null);
		
		this.add(scrollPane);
	}
	/**
	*	reset     
	*	reset the output table.
	**/
	public void reset()
	{
		// Cells are cleared while numRows still counts any added rows. After that the count
		// shrinks, but outputData keeps its larger length.
		for (int row=0; row<numRows; row++)
			for (int col=0; col<numColumns; col++)
				outputTable.setValueAt("", row, col);
		
        // take out extra space created for more values
		
		numRows = INITIAL_NUM_ROWS;
		numColumns = INITIAL_NUM_COLUMNS;
		
		for (int i=0; i<numColumns; i++)
			currentRow[i] = 0;
		outputTable.revalidate();
		outputTable.repaint();
	}

	/**
	*	setValue
	*	Set an integer value.
	*	@param row int : Row of point to display (0 is first row)
	*	@param column int : Column of the table
	*	@param intValue int : Value to add to display
	**/
	public void setValue(int row, int column, int intValue)
	{
		// just add string to the table
		outputTable.setValueAt(Integer.toString(intValue), row, column);

		// After any setValue, the next addValue on this column writes row 1, whatever row was
		// given. setValue does not grow the table, so row must be below numRows.
		currentRow[column] = 1;
	}
	
	/**
	*	setValue
	*	Set a double value.
	*	@param row int : Row of point to display (0 is first row)
	*	@param column int : Column of the table
	*	@param doubleValue double : Value to add to display
	**/
	public void setValue(int row, int column, double doubleValue)
	{
		// just add string to the table
		outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
		currentRow[column] = 1;
	}
	
	/**
	*	setValue
	*	Set a string value.
	*	@param row int : Row of point to display (0 is first row)
	*	@param column int : Column of the table
	*	@param stringValue String : String to add to display
	**/
	public void setValue(int row, int column, String stringValue)
	{
		// just add string to the table
		outputTable.setValueAt(stringValue, row, column);
		currentRow[column] = 1;
	}
	
	/**
	*	setValue
	*	set an x,y value pair.
	*	@param row int : Row of point to display (0 is first row)
	*	@param column int : Column of the table
	*	@param xyPoint Point2D.Double : xy values of point to display
	**/
	public void setValue(int row, int column, Point2D.Double xyPoint)
	{
		// just add point to the table
		outputTable.setValueAt(xyPoint, row, column);
		currentRow[column] = 1;
	}
	
	/**
	*	getThenIncrementCurrentRow
	*	Increments the current row for the specific column and returns
	*	the old currentRow value.
	*	@param column int : Column of the table
	**/
	private int getThenIncrementCurrentRow(int column)
	{

		// Returns the row to write now and advances the counter. The table grows as soon as the
		// counter reaches numRows, so an empty row always follows the newest value. Example: with
		// 10 rows and counter 9, this returns 9, the counter becomes 10, and the table grows to 15
		// rows.
		int currentValue = currentRow[column];
		
		currentRow[column]++; // increment row for next time we put something in here
		// increase size of table if previous value causes row to overflow
		if ( currentRow[column] >= numRows)
        { // we need more rows
			int newNumRows = numRows + INCREMENT_SIZE; 
			Object[][] tempData = outputData; 
			// Only the first numRows rows are copied. The new rows are filled with "" so row 0 and
			// every cell stay non-null.
			outputData = new Object[newNumRows][ numColumns ];
			for (int row = 0; row < numRows; row++) 
				for (int col = 0; col < numColumns; col++) 
					outputData[row][col] = tempData[row][col]; 
			for (int row = numRows; row < newNumRows; row++) 
				for (int col = 0; col < numColumns; col++)
					outputData[row][col] = ""; 
			numRows = newNumRows; 
		}
		// scroll to new value
		if (column == 0) // only scroll if the old value is in the first column
			outputTable.scrollRectToVisible( outputTable.getCellRect(currentRow[column], -1, true));
		
		outputTable.revalidate();

		return(currentValue);
	}

	
	/**
	*	addValue
	*	Add an integer value to the next row in the desired column.
	*	@param column int : Column of the table
	*	@param intValue int : integer value to add to display
	**/
	public void addValue(int column, int intValue)
	{
		// just add string to the table
		outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
	}
	
	/**
	*	addValue
	*	Add a double value to the next row in the desired column.
	*	@param column int : Column of the table
	*	@param doubleValue double : double value to add to display
	**/
	public void addValue(int column, double doubleValue)
	{
		// just add string to the table
		outputTable.setValueAt(numberFormat.format(doubleValue),getThenIncrementCurrentRow(column), column);
	}
	
	/**
	*	addValue
	*	Add a string to the next row in the desired column.
	*	@param column int : Column of the table
	*	@param stringValue String : string to add to display
	**/
	public void addValue(int column, String stringValue)
	{
		// just add string to the table
		outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
	}
	
	/**
	*	addValue
	*	set an x,y value pair to the next row in the desired column.
	*	This compresses the x,y pair into a single table cell.
	*	@param column int : Column of the table
	*	@param xyPoint Point2D.Double : xy vlues of point to display
	**/
	public void addValue(int column, Point2D.Double xyPoint)
	{
		// just add point to the table
		outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
	}
	
	
	/***************************************************************
	*  Class to render double values in JTable cell as an x,y vector 
	****************************************************************/

	class VectorCellRenderer extends JTextArea implements TableCellRenderer
	{ // Doesn't do border
		
		public VectorCellRenderer()
		{
		}
							
		/**
		*  Render the cell; called automatically
		*/

		 public Component getTableCellRendererComponent(JTable table, Object value,
				 	 boolean isSelected, boolean hasFocus,
			 		 int row, int column)
	        
		{// Set up colors
	
			if ( isSelected )
	        {
	            super.setForeground(table.getSelectionForeground());
	            super.setBackground(table.getSelectionBackground());
	        }
	        else
	        {
	            super.setForeground(table.getForeground());
	            super.setBackground(table.getBackground());
	        }

			setFont(table.getFont());
			
			if (table.isCellEditable(row, column))
			{
	            super.setForeground(UIManager.getColor("Table.focusCellForeground"));
	            super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
			
			if (value instanceof String)
			{ // just print text
				this.setText(value.toString());
			}
			else if (value instanceof Point2D.Double)
			{ // print as x,y values
				Point2D.Double pointValue = (Point2D.Double)value;
				this.setText(numberFormat.format(pointValue.x) + "\n" + numberFormat.format(pointValue.y));
			}
			return(this);
		}
	}

/**
 * Holder clss for formatted strings; each col. header is an array
 * of formatted strings. Each FormattedHeader has a string consisting of all
 * the formatted strings catenated together (the HeaderRenderer does
 * actual painting; this is just used for searching and comparing)
 */
	
	class FormattedHeader
	{
	/**
	 * The arrays are stored as given, not copied. headerStrings[i] is drawn in the style named by
	 * headerStyles[i].
	 */
	public String[] headerStrings;
	public String[] headerStyles;
	public String columnName;
	
	  public FormattedHeader(String[] _headerStrings, String[] _headerStyles,
		String _columnName)
	  {
	    headerStrings = _headerStrings;
	    headerStyles = _headerStyles;
	    columnName = _columnName;
	   }
	}



	/**
	 * Customized renderer for rendering headers with complex formatted
	 * strings (bold, italics, subscript)
	 * Only the initial location, or any change in style starts a new
	 * segment.  After this, text just flows.  You cannot force a new
	 * line 
	 */
	class HeaderRenderer extends JTextPane implements TableCellRenderer
	{
          /**
           * A single instance serves every column, so each call rebuilds its content from scratch.
           */
          public HeaderRenderer(int width, int height)
	  {
	    setSize(width, height);
	    setBackground(Color.lightGray);
	    setOpaque(true); 
	  }
	    
	  public Component getTableCellRendererComponent(JTable table, Object value,
					 boolean isSelected, boolean hasFocus,
					 int row, int column)
	  {
        if (table != null) 
		{
    		    // Styles are added again on each call. addStyle with an existing name replaces the
    		    // old style.
    		    initStylesForTextPane(this);
	    	    Document doc = getDocument();
				FormattedHeader header;

                try 
				{
        		    // Clears the previous column's text before inserting this column's parts.
        		    doc.remove(0, doc.getLength());
	            	header = (FormattedHeader)value; 
					
            		for (int i=0; i<header.headerStrings.length; i++)
        	    		doc.insertString(doc.getLength(),
				        header.headerStrings[i],
			                getStyle(header.headerStyles[i]));
	        	} 
				catch (ClassCastException classCastException) 
				{
	                	System.err.println("Not a FormattedHeader");
            	    	// If the value is not a FormattedHeader, the plain string is shown
            	    	// instead.
            	    	setText((String)value);
          	    	} 
				catch (BadLocationException ble) 
				{
                		System.err.println("Couldn't insert initial text.");
            		}
	    }

        // Every vendor other than the one named uses the look-and-feel header border. Otherwise a
        // hand-drawn border is used.
        if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\""))
		{
       	    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		}
        else
		    // custom border drawn as lines on the top, bottom and right edges
			setBorder(new AbstractBorder()
			{
				public Insets getBorderInsets(Component c)
				{ 
					// The left inset is 0 because each header draws only its right edge. Adjacent
					// headers therefore share one divider line.
					return new Insets(1,0,1,1); 
				}
				
				public Insets getBorderInsets(Component c, Insets insets)
			   	{
				    insets.top = 1;
				    insets.left = 0;
				    insets.bottom = 1;
				    insets.right = 1;
				    return insets;
			   	}
				
	            public boolean isBorderOpaque()
				{
					return true; 
				}
				
				public void paintBorder(Component c, Graphics graphics, int x,
						 int y, int width, int height)
				{
				    Graphics2D g = (Graphics2D)graphics;
	        	    // The Graphics object is shared with the component's own painting, so its
	        	    // colour is restored afterwards.
	        	    Color saveColor = g.getColor();
	       			g.setColor(Color.darkGray); 
		       		// Lines are drawn at width-1 and height-1 so they stay inside the component
		       		// bounds.
		       		g.draw(new Line2D.Double(0, 0, width-1, 0)); 
		    		g.draw(new Line2D.Double(0, height-1, width-1, height-1));
		    		g.draw(new Line2D.Double(width-1, 0, width-1, height-1));
					g.setColor(saveColor); 
				}

			}); // anonymous class to handle apple
	       
		return this;
	  }
	
	/**
	 * Initializes text styles for the Header Renderer
	 */
		public void initStylesForTextPane(JTextPane textPane)
		{
		    // defaultStyle comes from the shared default StyleContext. The centering set on it
		    // after "regular" is created still applies to "regular", because attributes resolve
		    // through the parent style.
		    Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
		    Style regular = textPane.addStyle("regular", defaultStyle);
		    StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER); // need to center text in cell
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

		    s = textPane.addStyle("subscript", regular);
		    StyleConstants.setFontSize(s, 9);
		    StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
		}
	} // end class HeaderRenderer
}
