/*
 * Shows a read-only, scrollable four-column table (k, x, f(x), h) whose cells callers fill either
 * at fixed positions with setValue or by appending to a column with addValue. All cell data lives
 * in the outputData array, which an anonymous table model reads through the numRows and numColumns
 * fields, so the array and those fields must grow together for new rows to appear. Each column
 * keeps its own append cursor in currentRow, advanced by getThenIncrementCurrentRow, which also
 * adds rows in steps of five once a cursor reaches the end. Numbers are stored as text with
 * exactly six fraction digits, and column headers are drawn by a styled text pane from
 * FormattedHeader objects that double as column identifiers.
 */
package telvavex.InverseInterpolation;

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

public class OutputPanel extends JPanel
{
	/**
	 * The header setup in the constructor fills indexes 0 to 3 directly, so it depends on this
	 * being 4.
	 */
	private final int INITIAL_NUM_COLUMNS = 4;
	private final int CHAR_WIDTH = 5;
	private final int CHAR_HEIGHT = 7;
	/**
	 * Rows added at a time when an append cursor reaches the last row; with 10 initial rows, a
	 * cursor reaching 10 grows the table to 15.
	 */
	private final int INCREMENT_SIZE = 5;
	private final int NUM_DIGITS = 6;
	private final int INITIAL_NUM_ROWS = 10;
	/**
	 * Row that setValue leaves as a column's append cursor, so an addValue after any setValue
	 * writes to row 1, whatever row was set.
	 */
	private final int ROW_SIZE = 1;
	private final int DEFAULT_COLUMN_WIDTH = 100;
	private final int DEFAULT_ROW_HEIGHT = 16;
	private final int MAX_HEADER_SIZE = 15;

	private int numRows;
	private int numColumns;

	/**
	 * Per column, the row index the next addValue writes to; columns advance independently, so
	 * they can hold different numbers of values.
	 */
	private int[] currentRow;

	/**
	 * Indexed [row][column]; the table model reads it directly, so when getThenIncrementCurrentRow
	 * replaces it the table sees the new array.
	 */
	private Object[][] outputData;

	/**
	 * Each column's header is split into text parts, each paired by index with a style name from
	 * headerStyles that HeaderRenderer must define.
	 */
	private String[][] headerStrings;
	private String[][] headerStyles;
	private String[] columnNames;
	private FormattedHeader[] headers;

	private JTable outputTable;

	private NumberFormat numberFormat = NumberFormat.getInstance();
	private JScrollPane scrollPane;
	
	//=================================================================================================================================
	public OutputPanel()
	{
		// With minimum and maximum both 6, every double shows exactly six decimals, and without
		// grouping 1234.5 prints as 1234.500000 (decimal sign per the default locale).
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);
		
		numColumns = INITIAL_NUM_COLUMNS;
		numRows = INITIAL_NUM_ROWS;
		
		currentRow = new int[numColumns];
		
		for(int i = 0; i < numColumns; i++)
			currentRow[i] = 0;
		
		headerStrings = new String[numColumns][];
		headerStyles = new String[numColumns][];
		
		// first column
		headerStrings[0] = new String[1];
		headerStyles[0] = new String[1];
		
		headerStrings[0][0] = "k";
		headerStyles[0][0] = "regular";
		
		// second column
		headerStrings[1] = new String[1];
		headerStyles[1] = new String[1];
		
		headerStrings[1][0] = "x ";
		headerStyles[1][0] = "regular";
		
		// third column
		headerStrings[2] = new String[1];
		headerStyles[2] = new String[1];
		
		headerStrings[2][0] = "f(x)";
		headerStyles[2][0] = "regular";
		
		// fourth column
		headerStrings[3] = new String[1];
		headerStyles[3] = new String[1];
		
		headerStrings[3][0] = "h";
		headerStyles[3][0] = "regular";
		
		columnNames = new String[numColumns];
		headers = new FormattedHeader[numColumns];
		
		// The plain column name is the parts joined, e.g. the single part "x " gives the name "x "
		// with its trailing space.
		for(int col = 0; col < numColumns; col++)
		{
			columnNames[col] = "";
			for(int part = 0; part < headerStrings[col].length; part++)
				columnNames[col] += headerStrings[col][part];
			
			headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], columnNames[col]);
		}
		
		// Cells start as empty strings rather than null, which getColumnClass relies on when it
		// asks row 0 for a value's class.
		outputData = new Object[numRows][numColumns];
		for(int row = 0; row < numRows; row++)
		{
			for(int col = 0; col < numColumns; col++)
				outputData[row][col] = "";
		}
		
		TableModel tableModel = new AbstractTableModel()
		{
			public int getColumnCount() { return numColumns; }
			public int getRowCount() { return numRows; }
			public Object getValueAt(int row, int col) { return(outputData[row][col]); }
			public String getColumnName(int column) {return(columnNames[column]); }
			// Reports the class of the value in row 0, which is String for every column at start,
			// since all cells are filled with empty strings.
			public Class getColumnClass(int col) {return(getValueAt(0, col).getClass()); }
			// Users cannot edit cells; the panel can still write them, because JTable.setValueAt
			// passes straight to the model's setValueAt without checking this.
			public boolean isCellEditable(int row, int col)
			{
				return(false);
			}
			
			// Stores the value and fires a single-cell update so the table repaints only that
			// cell.
			public void setValueAt(Object aValue, int row, int column)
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

		// this prevents the weird tooltips stuff that appears on the table sometimes...
		ToolTipManager.sharedInstance().unregisterComponent(outputTable);
		
		JTableHeader tableHeader = outputTable.getTableHeader();
		// Tooltips are also turned off on the header, and dragging columns into a new order is
		// blocked while resizing them stays allowed.
		ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(true);
		
		TableColumn column;
		// One renderer instance draws every column's header.
		HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);
		TableColumnModel columnModel = outputTable.getColumnModel();
		int index = 0;
		
		// Columns come in model order, so the index matches the headers array; each
		// FormattedHeader is both the header value the renderer receives and the identifier that
		// getColumn looks up below.
		Enumeration e = columnModel.getColumns();
		while(e.hasMoreElements())
		{
			column = (TableColumn)e.nextElement();
			column.setHeaderRenderer(headerRenderer);
			column.setHeaderValue(headers[index]);
			column.setIdentifier(headers[index++]);
		}
		
		int totalWidth = 0;
		
		//Used to right align data in table cells
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// Widths add up to 50 + 100 + 100 + 100 = 350, plus 20 below for a total of 370, which
		// becomes the scroll pane's preferred width.
		column = outputTable.getColumn(headers[0]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(50);
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[1]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(100);
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[2]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(100);
		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[3]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(100);
		totalWidth += column.getPreferredWidth();
		
		totalWidth += 20;// handles scrollbar width

		outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);
		// With auto-resize off, columns keep these preferred widths and the horizontal scrollbar
		// appears when the pane is narrower than the table.
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// The vertical scrollbar is always shown, so the 20 extra pixels reserved for it are
		// always taken.
		scrollPane = new JScrollPane(outputTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
		scrollPane.setPreferredSize(new Dimension(totalWidth, 160));
		scrollPane.setBorder(null);

		add(scrollPane);
	}

	//=================================================================================================================================
	public void reset()
	{
		// Blanks every cell through the table so each change fires an update, covering rows added
		// by growth since numRows is only reset afterwards.
		for(int row = 0; row < numRows; row++)
		{
			for(int col = 0; col < numColumns; col++)
				outputTable.setValueAt("", row, col);
		}
		
		// outputData keeps its larger size, but the model only reads the first numRows rows.
		numRows = INITIAL_NUM_ROWS;
		numColumns = INITIAL_NUM_COLUMNS;
		
		// Every append cursor returns to row 0, so the next addValue in each column writes from
		// the top again.
		for(int i = 0; i < numColumns; i++)
			currentRow[i] = 0;

		// this might not be neccessary...
		outputTable.revalidate();
		outputTable.repaint();
	}
	
	//=================================================================================================================================
	// forces a specific value to be set in the output table
	public void setValue(int row, int column, int intValue)
	{
		// Writes the value as text and moves this column's append cursor to ROW_SIZE regardless of
		// the row given.
		outputTable.setValueAt(Integer.toString(intValue), row, column);
		currentRow[column] = ROW_SIZE;
	}

	//=================================================================================================================================
	// forces a specific value to be set in the output table
	public void setValue(int row, int column, double doubleValue)
	{
		// The double is formatted to six decimals, e.g. 0.5 is stored as 0.500000.
		outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
		currentRow[column] = ROW_SIZE;
	}

	//=================================================================================================================================
	// forces a specific value to be set in the output table
	public void setValue(int row, int column, String stringValue)
	{
		outputTable.setValueAt(stringValue, row, column);
		currentRow[column] = ROW_SIZE;
	}

	//=================================================================================================================================
	// forces a specific value to be set in the output table
	public void setValue(int row, int column, Point2D.Double xyPoint)
	{
		// The point is stored as an object rather than text, so how it looks depends on the
		// renderer set for that column.
		outputTable.setValueAt(xyPoint, row, column);
		currentRow[column] = ROW_SIZE;
	}

	//=================================================================================================================================
	private int getThenIncrementCurrentRow(int column)
	{
		// Returns the cursor value before incrementing, so the caller writes to the current free
		// row; e.g. a cursor at 3 returns 3 and leaves 4.
		int currentValue = currentRow[column];
		currentRow[column]++;

		// Grows once the advanced cursor reaches numRows: with 10 rows, writing row 9 moves the
		// cursor to 10, so 5 blank rows are added and the next append already has a row.
		if(currentRow[column] >= numRows)
		{
			int newNumRows = numRows + INCREMENT_SIZE;
			Object[][] tempData = outputData;
			
			// A new array is built and the old rows copied in, since Java arrays cannot be
			// resized; numRows changes only after the copy because both loops use the old count.
			outputData = new Object[newNumRows][numColumns];

			for(int row = 0; row < numRows; row++)
			{
				for(int col = 0; col < numColumns; col++)
					outputData[row][col] = tempData[row][col];
			}

			for(int row = numRows; row < newNumRows; row++)
			{
				for(int col = 0; col < numColumns; col++)
					outputData[row][col] = "";
			}
			
			numRows = newNumRows;
		}
		
		// Only appends to the first column scroll the view, bringing the next empty row into
		// sight.
		if(column == 0)
			outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column], -1, true));
		
		// Revalidating makes the table recompute its preferred size from the model's current row
		// count.
		outputTable.revalidate();

		return(currentValue);
	}

	//=================================================================================================================================
	// for adding a value to the end of
	// a given column
	public void addValue(int column, int intValue)
	{
		// The row index is computed as an argument before the write, so any growth it triggers has
		// already extended outputData when the value is stored.
		outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
	}

	//=================================================================================================================================
	public void addValue(int column, double doubleValue)
	{
		outputTable.setValueAt(numberFormat.format(doubleValue), getThenIncrementCurrentRow(column), column);
	}

	//=================================================================================================================================
	public void addValue(int column, String stringValue)
	{
		outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
	}

	//=================================================================================================================================
	public void addValue(int column, Point2D.Double xyPoint)
	{
		outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
	}

	//=================================================================================================================================
	//=================================================================================================================================
	class VectorCellRenderer extends JTextArea implements TableCellRenderer
	{
		public VectorCellRenderer()
		{
			super();
		}
		
		/**
		 * Draws a cell as a text area so a Point2D.Double can show its x and y, each to six
		 * decimals, on two lines; Strings show as they are, and any other value keeps whatever
		 * text this reused component last held.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// set the background / foreground colors
			if(isSelected)
			{
				super.setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else
			{
				super.setForeground(table.getForeground());
				super.setBackground(table.getBackground());
			}
	
			// set the font...
			setFont(table.getFont());
	
			// if the table is editable, then use the same colors as the focusCell color scheme
			if(table.isCellEditable(row, column))
			{
				// Editable cells take the look-and-feel focus colours, overriding the selection
				// colours set above.
				super.setForeground(UIManager.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}
			
			if(value instanceof String)
				setText(value.toString());
			else if(value instanceof Point2D.Double)
			{
				Point2D.Double pointValue = (Point2D.Double)value;
				setText(numberFormat.format(pointValue.x) + "\n" + numberFormat.format(pointValue.y));
			}
			
			return(this);
		}
	}

	//=================================================================================================================================
	//=================================================================================================================================
	class FormattedHeader
	{
		/**
		 * Parallel arrays: headerStrings[i] is drawn in the style named headerStyles[i]; both
		 * arrays are held by reference.
		 */
		public String[] headerStrings;
		public String[] headerStyles;
		public String columnName;

		//=========================================================================================================================
		public FormattedHeader(String[] _headerStrings, String[] _headerStyles, String _columnName)
		{
			headerStrings = _headerStrings;
			headerStyles = _headerStyles;
			columnName = _columnName;
		}
	}

	//=================================================================================================================================
	//=================================================================================================================================
	class HeaderRenderer extends JTextPane implements TableCellRenderer
	{
		/**
		 * Initial size and an opaque light gray background for the header cells this pane paints.
		 */
		public HeaderRenderer(int width, int height)
		{
			setSize(width, height);
			setBackground(Color.lightGray);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// Styles are re-added on every call, then the document is cleared and refilled part by
			// part, since this one pane paints all headers in turn.
			if(table != null)
			{
				initStylesForTextPane(this);
				Document doc = getDocument();
				
				try
				{
					doc.remove(0, doc.getLength());
					// A header value that is not a FormattedHeader raises ClassCastException here
					// and falls back to plain text in the catch below.
					FormattedHeader header = (FormattedHeader)value;
					for(int i = 0; i < header.headerStrings.length; i++)
						doc.insertString(doc.getLength(), header.headerStrings[i], getStyle(header.headerStyles[i]));
				}
				catch(ClassCastException classCastException)
				{
					System.err.println("Not a FormattedHeader");
					// Assumes the value is a String; any other type would throw from this cast.
					setText((String)value);
				}
				catch(BadLocationException ble)
				{
		            System.err.println("Couldn't insert initial text.");
		        }
			}
	
			// this prevents border flickering but is really hacky...
			// draws border at top and bottom
			if(!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\""))
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			else
			{
				// Custom border with insets top 1, left 0, bottom 1, right 1, painting top, bottom
				// and right lines in dark gray; with no left line, each header's left edge is
				// formed by its neighbour's right line.
				setBorder(new AbstractBorder()
				{
					public Insets getBorderInsets(Component c) { return(new Insets(1, 0, 1, 1)); }
					public Insets getBorderInsets(Component c, Insets insets) {insets.top = 1; insets.left = 0; insets.bottom = 1; insets.right = 1; return(insets); }
					public boolean isBorderOpaque() { return(true); }
					public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height)
					{
						Graphics2D g = (Graphics2D)basicG;
						// The graphics colour is saved and restored so later painting with the
						// same Graphics does not stay dark gray.
						Color saveColor = g.getColor();
						
						g.setColor(Color.darkGray);
						g.draw(new Line2D.Double(0, 0, width - 1, 0));
						g.draw(new Line2D.Double(0, height - 1, width - 1, height - 1));
						// this is the right border
						g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
						g.setColor(saveColor);
					}
				});
			}
			
			return(this);
		}

		//=========================================================================================================================
		// for styled documents
		public void initStylesForTextPane(JTextPane textPane)
		{
			// Initialize some styles.
			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			// regular inherits from the shared default style and every other style here inherits
			// from regular, so the alignment and font family set next reach all of them.
			Style regular = textPane.addStyle("regular", defaultStyle);	
			// These calls change the default style of the shared default StyleContext itself, not
			// a copy local to this pane.
			StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
			StyleConstants.setFontFamily(defaultStyle, "Default");

			// headerStyles entries must match these names; getStyle returns null for a name that
			// was never added.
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

			// Sizes are small 10, large 16 and subscript 9 points; subscript only shrinks text and
			// sets no subscript attribute.
			s = textPane.addStyle("subscript", regular);
			StyleConstants.setFontSize(s, 9);
			StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
		}
	}
}
