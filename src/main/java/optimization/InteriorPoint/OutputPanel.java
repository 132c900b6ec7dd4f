package optimization.InteriorPoint;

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

public class OutputPanel extends JPanel
{
	private final int CHAR_WIDTH = 5;
	private final int CHAR_HEIGHT = 7;
	private final int INCREMENT_SIZE = 5;
	private final int NUM_DIGITS = 6;
	private final int INITIAL_NUM_COLUMNS = 3;
	private final int INITIAL_NUM_ROWS = 10;
	private final int ROW_SIZE = 2;

	private final int DEFAULT_COLUMN_WIDTH = 200;
	/**
	 * 2 * 7 + 2 = 16 pixels. The table uses twice this (32) so a cell can hold two text lines, as
	 * the vector and matrix cells need.
	 */
	private final int DEFAULT_ROW_HEIGHT = 2 * CHAR_HEIGHT + 2;
	/**
	 * 5 * 3 = 15.
	 */
	private final int MAX_HEADER_SIZE = CHAR_WIDTH * 3;
    private int numRows;
    private int numColumns;
    private int[] currentRow;
    private Object[][] outputData;
	private String[][] headerStrings;
	private String[][] headerStyles;
	private String[] columnNames;
	private FormattedHeader[] headers;
    
	private JTable outputTable;
	private NumberFormat numberFormat = NumberFormat.getInstance();
	private JScrollPane scrollPane;
	
	public OutputPanel()
	{
		super();
		
		// Exactly six fraction digits with grouping off. For example, 1.5 prints as "1.500000" and
		// 12345.0 prints as "12345.000000", never "12,345.000000".
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
		
		numColumns = INITIAL_NUM_COLUMNS;
		numRows = INITIAL_NUM_ROWS;
		currentRow = new int[numColumns];
        for (int i=0; i < numColumns; i++)
        {
            currentRow[i] = 0;
        }
        headerStrings = new String[numColumns][];
        headerStyles = new String[numColumns][];
        
        // Each header is a list of text parts with a parallel list of style names, one per part.
        // The names must be styles created in initStylesForTextPane, such as "bold" or "regular".
        headerStrings[0] = new String[1];
    	headerStyles[0] = new String[1];
    	headerStrings[0][0] = "x, y";
    	headerStyles[0][0] = "bold";

        headerStrings[1] = new String[4];
    	headerStyles[1] = new String[4];
    	headerStrings[1][0] = "f";
    	headerStrings[1][1] = "(";
    	headerStrings[1][2] = "x, y";
    	headerStrings[1][3] = ")";
    	headerStyles[1][0] = "bold";
    	headerStyles[1][1] = "regular";
    	headerStyles[1][2] = "bold";
    	headerStyles[1][3] = "regular";
    	
    	headerStrings[2] = new String[1];
    	headerStyles[2] = new String[1];
    	headerStrings[2][0] = "Gradient";
    	headerStyles[2][0] = "regular";
    	columnNames = new String[numColumns];
        headers = new FormattedHeader[numColumns];
    	for (int col = 0; col < numColumns; col++)
    	{
    		columnNames[col] = "";
    		// The plain column name is the parts joined together. For column 1 that gives "f(x,
    		// y)".
    		for (int part = 0; part < headerStrings[col].length; part++)
    		{
    			columnNames[col] += headerStrings[col][part];
    		}
            headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], 
            		columnNames[col]);
	    }
    	
    	/* contents of cells in table */
        outputData = new Object[numRows][numColumns];
        for (int row = 0; row < numRows; row++)
        {
            for (int col = 0; col < numColumns; col++)
            {
                outputData[row][col] = "";
            }
        }
    	
    	TableModel tableModel = new AbstractTableModel()
	    {
    		public int getColumnCount() {return numColumns;}
    		public int getRowCount()	{return numRows;}
    		@Override public Object getValueAt(int row, int col) {return outputData[row][col];}
    		@Override public String getColumnName(int column)	{return columnNames[column];}
    		// The renderer for a whole column is chosen from the class of its row 0 value.
    		// VectorCellRenderer and MatrixCellRenderer apply only while row 0 of that column
    		// holds a Point2D.Double or a Matrix. Otherwise every cell in the column renders as a
    		// String.
    		@Override public Class getColumnClass(int col)	{return getValueAt(0,col).getClass();}
    		@Override public boolean isCellEditable(int row, int col)	{return false;}
    		@Override public void setValueAt(Object aValue, int row, int column)
    		{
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
        // Tooltips are switched off for the table and its header.
        ToolTipManager.sharedInstance().unregisterComponent(outputTable);
        JTableHeader tableHeader = outputTable.getTableHeader();
        ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
        tableHeader.setReorderingAllowed(false);
        tableHeader.setResizingAllowed(true);
        HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);

        TableColumnModel columnModel = outputTable.getColumnModel();
        // attach the formatted header to each column and use it as the column identifier
        int index = 0;
        // Each FormattedHeader is both the header value and the column identifier. The getColumn
        // calls below look columns up by that same object, so identifier and lookup must stay in
        // step.
        for (Enumeration e = columnModel.getColumns(); e.hasMoreElements();)
    	{
            TableColumn column = (TableColumn)e.nextElement();
            column.setHeaderRenderer(headerRenderer);
            column.setHeaderValue(headers[index]);
            column.setIdentifier(headers[index++]);
    	}
        
        // total the widths of all the columns
        int totalWidth = 0;
        
        outputTable.setDefaultRenderer(Point2D.Double.class, new VectorCellRenderer());
        outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());
        
        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();

        numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		ToolTipManager.sharedInstance().unregisterComponent(outputTable);

        // The preferred widths sum to 100 + 100 + 200 = 400. Adding 22 for the scrollbar gives
        // 422.
        TableColumn column;
        column = outputTable.getColumn(headers[0]);
        column.setPreferredWidth(100);
        totalWidth += column.getPreferredWidth();
        column = outputTable.getColumn(headers[1]);
        column.setPreferredWidth(100);
        totalWidth += column.getPreferredWidth();
        column = outputTable.getColumn(headers[2]);
        column.setPreferredWidth(200);
        totalWidth += column.getPreferredWidth();

        // room for the vertical scrollbar
        totalWidth += 22;
        
        outputTable.setRowHeight(2 * DEFAULT_ROW_HEIGHT);

        // With auto-resize off, the fixed widths above are kept and a horizontal scrollbar appears
        // when the view is narrower.
        outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        scrollPane = new JScrollPane(outputTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;

        // ensure that the Y size won't be scaled to display all rows
        scrollPane.setPreferredSize(new Dimension(totalWidth, 13*10));

		scrollPane.setBorder(null);
        add(scrollPane);
	}
	
	/**
	 * Clear every cell of the output table and reset the next-row counters.
	 */
	public void reset()
	{
        // Cells are cleared through the table, and the per-column write counters go back to row 0.
        for (int row = 0; row < numRows; row++)
        {
            for (int col = 0; col < numColumns; col++)
            {
                outputTable.setValueAt("", row, col);
            }
        }
        numRows = INITIAL_NUM_ROWS;
        numColumns = INITIAL_NUM_COLUMNS;
        for (int i=0; i < numColumns; i++)  currentRow[i] = 0;
        outputTable.revalidate();
        outputTable.repaint();
	}
	
	/**
	 * set the value of the element at the given row and column in the output
	 * table to that of the given value. (row,column)=(0,0) corresponds to the
	 * top left element in the table
	 * 
	 * @param row		The 0-based row in the console.
	 * @param column	The 0-based column in the console.
	 * @param intValue	The value to set the console element to.
	 */
	public void setValue(int row, int column, int intValue)
	{
		outputTable.setValueAt(Integer.toString(intValue), row, column);
		// After a direct set, the next addValue in this column writes to row 1, whatever row was
		// set here.
		currentRow[column] = 1;
	}

	/**
	 * set the value of the element at the given row and column in the output
	 * table to that of the given value. (row,column)=(0,0) corresponds to the
	 * top left element in the table
	 * 
	 * @param row		The 0-based row in the console.
	 * @param column	The 0-based column in the console.
	 * @param doubleValue	The value to set the console element to.
	 */
	public void setValue(int row, int column, double doubleValue)
	{
		outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
		currentRow[column] = 1;
	}

	/**
	 * set the value of the element at the given row and column in the output
	 * table to that of the given value. (row,column)=(0,0) corresponds to the
	 * top left element in the table
	 * 
	 * @param row		The 0-based row in the console.
	 * @param column	The 0-based column in the console.
	 * @param stringValue	The value to set the console element to.
	 */
	public void setValue(int row, int column, String stringValue)
	{
		outputTable.setValueAt(stringValue, row, column);
		currentRow[column] = 1;
	}

	/**
	 * set the value of the element at the given row and column in the output
	 * table to that of the given value. (row,column)=(0,0) corresponds to the
	 * top left element in the table
	 * 
	 * @param row		The 0-based row in the console.
	 * @param column	The 0-based column in the console.
	 * @param xyPoint	The value to set the console element to.
	 */
	public void setValue(int row, int column, Point2D.Double xyPoint)
	{
		outputTable.setValueAt(xyPoint, row, column);
		currentRow[column] = 1;
	}

	/**
	 * set the value of the element at the given row and column in the output
	 * table to that of the given 2-by-2 matrix. (row,column)=(0,0) corresponds 
	 * to the top left element in the table
	 * 
	 * @param row		The 0-based row in the console.
	 * @param column	The 0-based column in the console.
	 * @param matrix	The value to set the console element to.
	 */
	public void setValue(int row, int column, double[][] matrix)
	{
        // In Java, -0.0 == 0.0 is true, so every zero entry is rewritten as positive zero. The
        // formatter then never prints "-0.000000". The caller's array is modified in place. The
        // column count is taken from row 0, so the array is assumed rectangular.
        for (int i=0; i < matrix.length; i++)
        {
            for (int j=0; j < matrix[0].length; j++)
                if (matrix[i][j] == -0.0) matrix[i][j] = 0.0;
        }
		outputTable.setValueAt(new Matrix(matrix), row, column);
		currentRow[column] = 1;
	}

	/**
	 * Returns the row to write in this column and advances the column's counter. When the counter
	 * reaches numRows, the data array grows by INCREMENT_SIZE rows. For example, with numRows 10,
	 * writing row 9 moves the counter to 10, so the array grows to 15 rows and the next write at
	 * row 10 fits.
	 */
	private int getThenIncrementCurrentRow(int column)
	{
		int currentValue = currentRow[column];
		
		currentRow[column]++;
		
		if (currentRow[column] >= numRows)
		{
			final int newNumRows = numRows + INCREMENT_SIZE;
			final Object[][] tempData = outputData;
			outputData = new Object[newNumRows][numColumns];
			for (int row = 0; row < numRows; row++)
			{
				for (int col = 0; col < numColumns; col++)
				{
					outputData[row][col] = tempData[row][col];
				}
			}
			// New rows are filled with "" rather than left null, so getValueAt and getColumnClass
			// never see a null cell.
			for (int row = numRows; row < newNumRows; row++)
			{
				for (int col = 0; col < numColumns; col++)
				{
		            outputData[row][col] = "";
				}
			}
			numRows = newNumRows;
		}

        // Only writes to column 0 scroll the view, which keeps the newest row of the first column
        // visible.
        if (column==0)
            outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column],
                    -1, true));

		outputTable.revalidate();
		return currentValue;
	}

	/**
	 * Add the given integer value to the next empty cell in the given column in the
	 * output table.
	 * 
	 * @param column			The column to which to add the given value
	 * @param intValue	The value to add to the given column
	 */
	public void addValue(int column, int intValue)
	{
		outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column),
				column);
	}
	
	/**
	 * Add the given double value to the next empty cell in the given column in the
	 * output table.
	 * 
	 * @param column			The column to which to add the given value
	 * @param doubleValue	The value to add to the given column
	 */
	public void addValue(int column, double doubleValue)
	{
		outputTable.setValueAt(numberFormat.format(doubleValue),
				getThenIncrementCurrentRow(column), column);
	}
	
	/**
	 * Add the given string to the next empty cell in the given column in the
	 * output table.
	 * 
	 * @param column			The column to which to add the given value
	 * @param stringValue	The value to add to the given column
	 */
	public void addValue(int column, String stringValue)
	{
		outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
	}
	
	/**
	 * Add the given Point2D to the next empty cell in the given column in the
	 * output table.
	 * 
	 * @param column			The column to which to add the given value
	 * @param xyPoint	The value to add to the given column
	 */
	public void addValue(int column, Point2D.Double xyPoint)
	{
		outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
	}
	
	/**
	 * Add the given 2-by-2 matrix to the next empty cell in the given column 
	 * in the output table.
	 * 
	 * @param column			The column to which to add the given value
	 * @param matrix	The value to add to the given column
	 */
	public void addValue(int column, double[][] matrix)
	{
        // Only the top-left 2-by-2 block is normalised, so the array must be at least 2-by-2 or
        // indexing throws. As in setValue, negative zeros in the caller's array are overwritten
        // with positive zero.
        for (int i=0; i < 2; i++)
        {
            for (int j=0; j < 2; j++)
                if (matrix[i][j] == -0.0) matrix[i][j] = 0.0;
        }
		Matrix newMatrix = new Matrix(matrix);
		outputTable.setValueAt(newMatrix, getThenIncrementCurrentRow(column),
				column);
	}
	
	/**
	 * Inner class for rendering vector cells
	 */
	class VectorCellRenderer extends JPanel implements TableCellRenderer
	{
		public int rightPadding = 2;
		Font tableFont;
		FontMetrics tableFontMetrics;
		Object value = null;
		
		public VectorCellRenderer()
		{
			super();
			tableFont = null;
			tableFontMetrics = null;
		}
		
		/**
		 * The value comes from the last getTableCellRendererComponent call. A point is drawn as
		 * two right-aligned lines, x above y, each ending rightPadding pixels from the cell edge.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
			Graphics2D graphics2d = (Graphics2D)g;
			if (value == null)
			{
				return;
			}
			else if (value instanceof String)
			{
				graphics2d.drawString(value.toString(), 0, 0);
			}
			else if (value instanceof Point2D.Double)
			{
				Point2D.Double point = (Point2D.Double) value;

				String topString = numberFormat.format(point.x);
				String bottomString = numberFormat.format(point.y);

				Rectangle2D topRect = tableFontMetrics.getStringBounds(topString, 
						graphics2d);
				Rectangle2D bottomRect = tableFontMetrics.getStringBounds(bottomString, 
						graphics2d);
				int cellWidth = getWidth();
				float top_xLocation = (float)cellWidth - (float)topRect.getWidth() 
						- (float)rightPadding;
				float bottom_xLocation = (float)cellWidth - (float)bottomRect.getWidth() - 
						(float)rightPadding;
				// The first baseline is at 13 pixels. The second is 2 pixels above one text height
				// lower, so a 15-pixel-high string puts it at 26.
				float top_yLocation = 13;
				float bottom_yLocation = top_yLocation + (float)bottomRect.getHeight() - 2;
				
				graphics2d.drawString(topString, top_xLocation, top_yLocation);
				graphics2d.drawString(bottomString, bottom_xLocation, bottom_yLocation);
			}
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object _value, boolean isSelected, boolean hasFocus,
				int row,
				int column)
		{
			// The font metrics are refreshed on every call, so paint measures strings with the
			// table's current font.
			this.value = _value;

			tableFont = table.getFont();
			setFont(tableFont);
			tableFontMetrics = getFontMetrics(tableFont);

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

			if (table.isCellEditable(row, column))
			{
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
		        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}

			return this;
		}
	}

	/**
	 * Inner class for rendering matrix cells
	 */
	class MatrixCellRenderer extends JTextArea implements TableCellRenderer
	{
		public int rightPadding = 2;
		public int leftPadding = 2;
		Font tableFont;
		FontMetrics tableFontMetrics;
		Object value = null;
		
		public MatrixCellRenderer()
		{
			super();
			tableFont = null;
			tableFontMetrics = null;
		}
		
		/**
		 * Entries of the 2-by-2 matrix are drawn in two rows. The left entries end at the cell
		 * midpoint and the right entries end rightPadding pixels from the right edge. The
		 * baselines follow the same rule as in VectorCellRenderer.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
			Graphics2D graphics2d = (Graphics2D)g;
			if (value == null)
			{
				return;
			}
			else if (value instanceof String)
			{
				graphics2d.drawString(value.toString(), 0, 0);
			}
			else if (value instanceof Matrix)
			{
				Matrix matrix = (Matrix) value;

				String topLeftString = numberFormat.format(matrix.get(0,0));
				String topRightString = numberFormat.format(matrix.get(0,1));
				String bottomLeftString = numberFormat.format(matrix.get(1,0));
				String bottomRightString = numberFormat.format(matrix.get(1,1));
				
				Rectangle2D topLeftRect = tableFontMetrics.getStringBounds(topLeftString, 
						graphics2d);
				Rectangle2D topRightRect = tableFontMetrics.getStringBounds(topRightString, 
						graphics2d);
				Rectangle2D bottomLeftRect = tableFontMetrics.getStringBounds(bottomLeftString, 
						graphics2d);
				Rectangle2D bottomRightRect = tableFontMetrics.getStringBounds(bottomRightString, 
						graphics2d);
				float cellWidth = getWidth();
				float cellMidpoint = cellWidth / 2;
				// The left entries are right-aligned against the midpoint. In a 200-pixel cell, a
				// 60-pixel string starts at 40.
				float topLeft_xLocation = cellMidpoint - (float)topLeftRect.getWidth();
				float topRight_xLocation = cellWidth - (float)topRightRect.getWidth() 
						- (float)rightPadding;
				float bottomLeft_xLocation = cellMidpoint - (float)bottomLeftRect.getWidth();
				float bottomRight_xLocation = cellWidth - (float)bottomRightRect.getWidth() - 
						(float)rightPadding;
				float top_yLocation = 13;
				// The bottom baseline uses the height of the bottom-right string for both bottom
				// entries.
				float bottom_yLocation = top_yLocation + (float)bottomRightRect.getHeight() - 2;
				
				graphics2d.drawString(topLeftString, topLeft_xLocation, top_yLocation);
				graphics2d.drawString(topRightString, topRight_xLocation, top_yLocation);
				graphics2d.drawString(bottomLeftString, bottomLeft_xLocation, bottom_yLocation);
				graphics2d.drawString(bottomRightString, bottomRight_xLocation, bottom_yLocation);
			}
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object _value, boolean isSelected, boolean hasFocus,
				int row,
				int column)
		{
			this.value = _value;

			tableFont = table.getFont();
			setFont(tableFont);
			tableFontMetrics = getFontMetrics(tableFont);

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

			if (table.isCellEditable(row, column))
			{
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
		        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}

			return this;
		}
	}
	/**
	 * Holds the information needed to render a formatted header.
	 */
	class FormattedHeader
	{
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
	 * Renders Formatted headers
	 */
	class HeaderRenderer extends JTextPane implements TableCellRenderer
	{
		/**
		 * The given size is only an initial size; the column width set in the header takes over
		 * when laid out.
		 */
		public HeaderRenderer(int width, int height)
		{
			super();
			setSize(width, height);
			setBackground(Color.lightGray);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			if (table != null)
			{
				// Styles are added again on every call. Each addStyle with an existing name
				// replaces that style, so the named styles are always present before text is
				// inserted.
				initStylesForTextPane(this);
				Document doc = getDocument();
				
				try
				{
					// The document is emptied first so that each header shows only its own parts.
					doc.remove(0, doc.getLength());
					FormattedHeader header = (FormattedHeader) value;
					// headerStrings and headerStyles are read in parallel, so they must be the
					// same length.
					for (int i = 0; i < header.headerStrings.length; i++)
					{
						doc.insertString(doc.getLength(), header.headerStrings[i],
								getStyle(header.headerStyles[i]));
					}
				} 
				catch (ClassCastException classCastException)
				{
					System.err.println("Not a FormattedHeader");
					setText((String) value);
				} catch (BadLocationException ble)
				{
					System.err.println("Couldn't insert initial text.");
				}
			}

			// The border depends on the java.vm.vendor system property. On the matching vendor, a
			// hand-drawn border replaces the look-and-feel header border.
			if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\""))
			{
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			}
			else
			{
				// This border draws only the top, bottom and right edges. Its insets (1, 0, 1, 1)
				// match, with no left inset.
				setBorder(new AbstractBorder()
				{
				  public Insets getBorderInsets(Component c)
				  {
				    return new Insets(1, 0, 1, 1);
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

				  public void paintBorder(Component c, Graphics basicG,
						  int x, int y,
						  int width, int height)
				  {
						Graphics2D g = (Graphics2D) basicG;
						// The graphics colour is restored after drawing, so later painting keeps
						// its colour.
						Color saveColor = g.getColor();
						
						g.setColor(Color.darkGray);
						
						g.draw(new Line2D.Double(0, 0, width - 1, 0));
						g.draw(new Line2D.Double(0, height - 1, width - 1, height - 1));
						g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
						
						g.setColor(saveColor);
				  }
				});
				
			}
			
			return this;
		}

		/*
		 * initialize the different styles for text displayed in the text pane.
		 */
		public void initStylesForTextPane(JTextPane textPane)
		{
			Style defaultStyle = StyleContext.getDefaultStyleContext().
				getStyle(StyleContext.DEFAULT_STYLE);

			// "regular" is based on the shared default style. The centring and font family set
			// next on that default style carry through to every style derived from "regular".
			Style regular = textPane.addStyle("regular", defaultStyle);
			StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
			StyleConstants.setFontFamily(defaultStyle, "Default");

			Style s = textPane.addStyle("italic", regular);
			StyleConstants.setItalic(s, true);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

			s = textPane.addStyle("bold", regular);
			StyleConstants.setBold(s, true);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

			s = textPane.addStyle("small", regular);
			// Font sizes are in points: 10 for "small", 16 for "large" and 9 for "subscript". All
			// styles are centred.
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
