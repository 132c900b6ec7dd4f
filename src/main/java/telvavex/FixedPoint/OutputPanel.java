package telvavex.FixedPoint;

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
 * Results table with four fixed columns (k, x, g(x), h). Each column keeps its own next-row
 * counter, while all columns share one row count that grows in steps of INCREMENT_SIZE.
 */
public class OutputPanel extends JPanel {
//----------------------------------------------------------------------------------------------------------------------------
	

	private final int INITIAL_NUM_COLUMNS = 4;  // Default values
	private final int CHAR_WIDTH  = 5;			// Width of header character
	private final int CHAR_HEIGHT = 7;			// Height of header character
	private final int INCREMENT_SIZE = 5;       // Grab this many more rows to allow for number to be added w/o looping
	private final int NUM_DIGITS = 6;  			// How many places to the right of the decimal should we show?
	private final int INITIAL_NUM_ROWS  = 10;   // Pre-allocate initially to this many rows.  If we run out of room, we will
											    // add INCREMENT_SIZE more rows.
	
	private final int ROW_SIZE = 1;   			// Number of rows per entry (always 1 now, could be more if we were to allow
												// multi-line strings, such as when we are adding vectors.
	
	private final int DEFAULT_COLUMN_WIDTH  = 100;     // Initial column sizes for header and body
	private final int DEFAULT_ROW_HEIGHT    = 16;

	private final int MAX_HEADER_SIZE = 15;     // Maximum length of any single column name (in characters)
	private int numRows;
	private int numColumns;
	private int[] currentRow;                   // Where does each column currently point?
	
	private Object outputData[][];              // Data inside table
	private String columnStrings[][];			// Name of each column in table header
	private String columnStyles[][];			// Style of font
	private String columnNames[];				// Names of columns used as identifiers
	
	private FormattedHeader columnHeader[];     // holds header information
	private JTable outputTable;					// our table

	/**
	 * Uses the default locale, so the decimal separator follows the platform locale.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();  // used to format doubel values

	private JScrollPane scrollPane;             // OutputPanel holds a JTable in a JScrollPane
//----------------------------------------------------------------------------------------------------------------------------
	
	/**
	 *  Implement our own TableCellRenderer
	 *  
	 */
	class VectorCellRenderer extends JTextArea implements TableCellRenderer
	{
		public VectorCellRenderer() {
			super();
		}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		    	
				// Selection colours are applied first, so an editable cell's focus colours below
				// take precedence over them.
				if (isSelected)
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
		    	{
  	    			setText((String)value);
			    } else if (value instanceof Point2D.Double)
			    {
			    	// A point is shown as two lines, with x above y, each using the shared
			    	// six-digit format.
			    	Point2D.Double pointValue = (Point2D.Double) value;
			    	
				    setText(numberFormat.format(pointValue.x) + "\n" + 
                                        numberFormat.format(pointValue.y));
				}
		    	return this;
			}
	 } // end of TableCellRenderer class
	
    
	/**
	 *  A FormattedHeader will hold the strings that represent the heading of the column.
	 * Note: The strings could be ordinary text or html, so this class will not deal with that.
	 */
	class FormattedHeader
	{
		public FormattedHeader(String[] headerStrings, String[] headerStyles, String columnName)
		{
			this.headerStrings = headerStrings;
			this.headerStyles = headerStyles;
			this.columnName = columnName;
		}
		public String[] headerStrings;	// Name of each column in table header
		public String[] headerStyles;	// Style of font
		public String   columnName;     // Name of column used as identifier
	}
	
	/**
	 * Implements a Renderer of our own, instead of the JTable one.  Will use a JTextPane to display multiple font styles
	 * 
	 */
	class HeaderRenderer extends JTextPane implements TableCellRenderer
	{
		public HeaderRenderer(int x, int y)
		{
			// With the defaults used in the constructor this is 100 x 7. One instance is shared by
			// every column because it rebuilds its text on each call.
			this.setSize(x, y);
			setBackground(Color.lightGray);
			setOpaque(true);  // make background visible 
		}
		
	    public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column) 
        {
	    	
	        if (table != null) 
	        {
	        	// Styles are re-added on every call, so the names used below always resolve on
	        	// this pane.
	        	initStylesForTextPane(this);
	        	
	        	// Now we have to assemble our jTextPane with the appropriate fonts and styles.
	        	Document doc = getDocument();
		    	try {
		    		// The document is cleared first; otherwise each repaint would append the
		    		// header text again.
		    		doc.remove(0,doc.getLength());
		    		
		    		
		    		FormattedHeader thisLabel = (FormattedHeader)value;
		    		// headerStrings and headerStyles are parallel arrays. Each style name must
		    		// match one added in initStylesForTextPane.
		    		for (int i = 0; i < thisLabel.headerStrings.length; i++)
		    		{
		    			doc.insertString(doc.getLength(), thisLabel.headerStrings[i],
			    				getStyle(thisLabel.headerStyles[i]));
		    		} // end for each header/handler
		    		
		    		
		    		
		    	} catch (ClassCastException classCastException)
		    	{
		    		System.err.println( "Not a FormattedHeader");
		    		// This is the fallback for a plain String header value.
		    		setText((String) value);
		    	} catch (BadLocationException ble) 
		    	{
		    	    System.err.println("Couldn't insert initial text.");
		    	}
	        }

	        // The following code is to make the appropriate border look
	        if  (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")) {
		        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	        } else {
	        	// On a matching vendor, a dark grey line is drawn on the top, bottom and right,
	        	// with no left inset, so adjacent headers share one dividing line.
	        	setBorder(new AbstractBorder() {
					
					public Insets getBorderInsets(Component c) {
						return new Insets(1,0,1,1);
					}

					public Insets getBorderInsets(Component c, Insets insets) {
	                        insets.top    = 1;
	                        insets.left   = 0;
	                        insets.bottom = 1;
	                        insets.right  = 1;
	                        return insets;
					}
					public boolean isBorderOpaque() { 
						return true; 
					}

					public void paintBorder(
	                        Component c, Graphics basicG, int x, int y,
	                        int width, int height) 
	                {
						
						Graphics2D g = (Graphics2D) basicG;
						
						Color saveColor = g.getColor();
						g.setColor(Color.darkGray);
						g.draw(new Line2D.Double(0,0, width-1,0)	);		  // top
						g.draw(new Line2D.Double(0, height-1, width-1, height-1)); // bottom
						g.draw(new Line2D.Double(width-1, 0, width-1, height-1)); // right	
						g.setColor(saveColor);
					}
				});
	        }
	        return this;
	    }
	    
	    /**
	     * initStylesForTextPane
	     * 
	     * Perform additional set up for the text pane.
	     * In particular, it gets styles ready to use later.
	     * 
	     * @param textPane JTextPane
	     * 
	     */
	    public void initStylesForTextPane(JTextPane textPane) {
	        Style defaultStyle = StyleContext.getDefaultStyleContext().
	                getStyle(StyleContext.DEFAULT_STYLE);
	                    
	        Style regular = textPane.addStyle("regular", defaultStyle);
	        // This changes the shared default style of the default StyleContext. Every style
	        // derived from "regular" inherits the centring and the font family.
	        StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
	        StyleConstants.setFontFamily(defaultStyle, "Default");
	        Style s ;
	        s = textPane.addStyle("italic", regular);
	        StyleConstants.setItalic(s, true);
	        StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	                    
	        s = textPane.addStyle("bold", regular);
	        StyleConstants.setBold(s, true);
	        StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

	        s = textPane.addStyle("small", regular);
	        // The point sizes are 10 for small, 16 for large and 9 for subscript.
	        StyleConstants.setFontSize(s, 10);
	        StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	                    
	        s = textPane.addStyle("large", regular);
	        StyleConstants.setFontSize(s, 16);  
	        StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	                    
	        s = textPane.addStyle("subscript", regular);
	        StyleConstants.setFontSize(s, 9);  
	        StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	                    
	    } //end initStylesForTextPane()
	    
	} // end HeaderRenderer
	

	public void reset()
	{
		// Initialize	
		for (int x = 0; x <  this.numRows; x++)
		{
			for (int y = 0; y < this.numColumns; y++)
			{
				outputTable.setValueAt(new String(""),  x, y);
			} // end for each column
		} // end for each row
			
		this.numRows = INITIAL_NUM_ROWS;
		this.numColumns = INITIAL_NUM_COLUMNS;
		// All per-column counters return to 0, so the next addValue in each column writes row 0.
		for (int i = 0; i < numColumns; i++) currentRow[i] = 0;	
	
		outputTable.revalidate();
		outputTable.repaint();

	} // end reset


	/**
	 * set/add values to our vector of columns.  Use either a set call to write directly to the table,
	 * or addValue to keep track of which row is where.
	 */
	public void setValue(int row, int column, int value)
	{
		String valueString  = Integer.toString(value);
		outputTable.setValueAt(valueString,  row, column);
		// After any setValue, the next addValue in this column goes to row 1, whatever row was
		// written here.
		currentRow[column] = 1;
	} // end setValue

	public void setValue(int row, int column, double value)
	{
		String valueString = this.numberFormat.format(value);
		outputTable.setValueAt(valueString,  row, column);
		currentRow[column] = 1;
	} // end setValue

	public void setValue(int row, int column, String value)
	{
		String valueString = value;
		outputTable.setValueAt(valueString,  row, column);
		currentRow[column] = 1;
	} // end setValue

	public void setValue(int row, int column, Point2D.Double value)
	{
		outputTable.setValueAt(value,  row, column);
		currentRow[column] = 1;
	} // end setValue
	
	/**
	 * getThenIncrementCurrentRow
	 * 
	 * Returns the row # that we are next to fill (starts at 0)
	 * Internally, it increments the currentRow[] so we can guarantee we are always inserting
	 * in a valid row.
	 * 
	 */
	private int getThenIncrementCurrentRow(int column)
	{
		// This returns the row to fill and advances the counter. Growth starts once the counter
		// reaches numRows, so at least one spare row always remains. For example, with 10 rows,
		// filling row 9 moves the counter to 10 and grows the table to 15 rows.
		int value = currentRow[column];
		currentRow[column]++;
		// Is table full?
		if (currentRow[column] >= numRows)
		{ 
			// Yes, so re-allocate the table
			int newNumRows = numRows + INCREMENT_SIZE;
			Object[][] tempData = outputData;
			// All columns are copied, not just this one, because the row count is shared by every
			// column.
			outputData = new Object[newNumRows][numColumns];
			
			for (int x = 0; x < numRows; x++)
			{
				for (int y = 0; y < numColumns; y++)
				{
					outputData[x][y] = tempData[x][y];
				} // end for each column
			} // end for each row
			
			
			// Initialize
			for (int x = numRows; x <  newNumRows; x++)
			{
				for (int y = 0; y < numColumns; y++)
				{
					// New rows start as "" rather than null, matching the constructor's initial
					// fill.
					outputData[x][y] = ""; 
				} // end for each column
			} // end for each row
			
			numRows = newNumRows;
		} // end if more room needed in table

		if (column == 0)
		{  
			// Only writes to column 0 scroll the view, which keeps the newest k row visible.
			outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column], -1, true));
		}
		// The model fires no row events, so new rows only show up after revalidate.
		outputTable.revalidate();

		return(currentRow[column]-1);  // return as if we're passing start at row 0
	}
	
	/**
	 * Add a single value to the column at the next row.
	 * Table will be re-allocated if necessary
	 * 
	 * @param value
	 */
	public void addValue(int column, int value)
	{
		String valueString  = Integer.toString(value);
		outputTable.setValueAt(valueString,  getThenIncrementCurrentRow(column), column);
	} // end addValue

	/**
	 * Add a single value to the column at the next row.
	 * Table will be re-allocated if necessary
	 * 
	 * @param value
	 */
	public void addValue(int column, double value)
	{
		String valueString = this.numberFormat.format(value);
		outputTable.setValueAt(valueString,  getThenIncrementCurrentRow(column), column);
	} // end addValue

	/**
	 * Add a single value to the column at the next row.
	 * Table will be re-allocated if necessary
	 * 
	 * @param value
	 */
	public void addValue(int column, String value)
	{
		outputTable.setValueAt(value,  getThenIncrementCurrentRow(column), column);
	} // end addValue

	/**
	 * Add a single value to the column at the next row.
	 * Table will be re-allocated if necessary
	 * 
	 */
	public void addValue(int column, Point2D.Double value)
	{
		outputTable.setValueAt(value,  getThenIncrementCurrentRow(column), column);
	} // end addValue
	
//----------------------------------------------------------------------------------------------------------------------------
	public OutputPanel()
	{
		/* Set our number formats */
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		// Minimum and maximum are both 6, and grouping is off. For example, 1234.5 is shown as
		// 1234.500000.
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);	

		
		/* Set up initial headers and number of columns, rows, etc */
		numColumns = INITIAL_NUM_COLUMNS;  // Now that number of columns is known, set up index array
		numRows = INITIAL_NUM_ROWS;
		currentRow = new int[numColumns];
		for (int i = 0; i < numColumns; i++) currentRow[i] = 0;

		columnStrings= new String[numColumns][];
		columnStyles= new String[numColumns][];
		/* Column k */
		columnStrings[0] = new String[1];
		columnStyles[0] = new String[1];
		columnStrings[0][0] = "k";
		columnStyles[0][0] = "regular";

		/* Column x */
		columnStrings[1] = new String[1];
		columnStyles[1] = new String[1];
		columnStrings[1][0] = "x ";
		columnStyles[1][0] = "regular";

		/* Column g(x) */
		columnStrings[2] = new String[1];
		columnStyles[2] = new String[1];
		columnStrings[2][0] = "g(x)";
		columnStyles[2][0] = "regular";

        /* Column h */
        columnStrings[3] = new String[1];
        columnStyles[3] = new String[1];
        columnStrings[3][0] = "h";
        columnStyles[3][0] = "regular";

		
		// Set up our column names.  
		
		// The column name is used to index into our value list, and may be the same as the column header
		// unless the header is too long
		columnNames = new String[numColumns];
		columnHeader = new FormattedHeader[numColumns];
		for (int i  = 0; i < numColumns; i++)
		{
			// The column name is the concatenation of a header's pieces, for example "x "
			// including its trailing space.
			columnNames[i] = "";
			for (int j = 0; j <  columnStrings[i].length; j++)
			{
				columnNames[i] = columnNames[i] + columnStrings[i][j];
			} // end for each subheading
			
			columnHeader[i] = new FormattedHeader(columnStrings[i], columnStyles[i], columnNames[i]);
		} // end for each column
		
		/* Set up table data */
		outputData = new Object[numRows][numColumns];
		// Initialize
		for (int x = 0; x <  numRows; x++)
		{
			for (int y = 0; y < numColumns; y++)
			{
				outputData[x][y] = ""; 
			} // end for each column
		} // end for each row
		
		/* Set up our TABLE MODEL  */
		TableModel tableModel = new AbstractTableModel()
		{

			/* (non-Javadoc)
			 * @see javax.swing.table.TableModel#getColumnCount()
			 */
			public int getColumnCount() {
				return numColumns;
			}

			/* (non-Javadoc)
			 * @see javax.swing.table.TableModel#getRowCount()
			 */
			public int getRowCount() {
				// This reports numRows, not outputData.length; after a reset the two can differ.
				return numRows;
			}

			/* (non-Javadoc)
			 * @see javax.swing.table.TableModel#getValueAt(int, int)
			 */
			public Object getValueAt(int row, int col) {
				return outputData[row][col];
			}
			
			/* (non-Javadoc)
			 * @see javax.swing.table.TableModel#getColumnName(int)
			 */
			public String getColumnName(int column)
			{
				return columnNames[column];
			}

			/* (non-Javadoc)
			 * @see javax.swing.table.TableModel#getColumnClass(int)
			 */
			public Class getColumnClass(int col) 
	        { return getValueAt(0, col).getClass(); }

			public boolean isCellEditable(int row, int col)
			{
				return false;   // NOT EDITABLE
			}
	         public void setValueAt(Object aValue, int row, int column)
	         {
	             outputData[row][column] = aValue;
	             fireTableCellUpdated(row, column);
	         }

		};
			
	
	
		/* Set up our table parameters */
		
		outputTable = new JTable(tableModel);
	    outputTable.setCellSelectionEnabled(false);  // disable arrow key movement on table
		outputTable.setRowSelectionAllowed(false);  // disable arrow key movement on table
		outputTable.setColumnSelectionAllowed(false);  // disable arrow key movement on table
		outputTable.setShowGrid(true);    // Show the grid.
		outputTable.setGridColor(Color.darkGray);
		/* Remove ToolTipManagers in order to disable tooltips on the table */
		ToolTipManager.sharedInstance().unregisterComponent(outputTable);

	
		JTableHeader tableHeader = outputTable.getTableHeader();
		ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(true);
		
		
		
		/* Set up our header renderer */
		HeaderRenderer hr = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);
		/* get header, find our handler, reset it, and reset column sizes */
		int index = 0;
		
        TableColumnModel cm = outputTable.getColumnModel();
        for (Enumeration e = cm.getColumns(); e.hasMoreElements();)
        {
           TableColumn column = (TableColumn)e.nextElement();
           column.setHeaderRenderer(hr);
           column.setHeaderValue(columnHeader[index]);
           // The FormattedHeader objects are the column identifiers, and getColumn below looks
           // columns up by them. The index follows model order, which stays fixed because
           // reordering is disabled.
           column.setIdentifier(columnHeader[index++]);
        } // end for each column
		
		
		int totalWidth = 0;
		/* Set up 'regular' table cell renderer */
		DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
		defaultRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		TableColumn column = outputTable.getColumn(columnHeader[0]);
		column.setCellRenderer(defaultRenderer);
		column.setPreferredWidth(50);

		// The total preferred width is 50 + 100 + 100 + 100 + 30 = 380 pixels.
		totalWidth += column.getPreferredWidth();
		

		column = outputTable.getColumn(columnHeader[1]);
		column.setCellRenderer(defaultRenderer);
		column.setPreferredWidth(100);

		totalWidth += column.getPreferredWidth();
		

		column = outputTable.getColumn(columnHeader[2]);
		column.setCellRenderer(defaultRenderer);
		column.setPreferredWidth(100);

		totalWidth += column.getPreferredWidth();

		column = outputTable.getColumn(columnHeader[3]);
		column.setCellRenderer(defaultRenderer);
		column.setPreferredWidth(100);

		totalWidth += column.getPreferredWidth();
		

		totalWidth = totalWidth + 30;   // for row header
		
		outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);
		
		// With auto-resize off, the preferred widths above are kept, and the horizontal scrollbar
		// appears once the viewport is narrower than the table.
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		
		scrollPane = new JScrollPane(outputTable, 
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width; 

		// The size is 380 by 160 pixels with the defaults above.
		scrollPane.setPreferredSize(new Dimension(totalWidth,160));
		scrollPane.setBorder(null);
		this.add(scrollPane);

	} // end constructor

} // end OutputPanel
