/*
 * Shows a scrollable four-column table headed k, x, f(x) and h, holding formatted numbers or text
 * that the user cannot edit. Callers either write a cell at a given row with setValue or append to
 * a column with addValue, which takes that column's own cursor from currentRow and moves it on.
 * The table model reads outputData, numRows, numColumns and columnNames straight from the fields.
 * So when appending replaces outputData with a larger copy, the table sees the new rows once it is
 * revalidated. Headers are FormattedHeader objects drawn as styled text by one shared
 * HeaderRenderer.
 */
package telvavex.Secant;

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
 * @(#) OutputPanel.java
 */


public class OutputPanel
	extends JPanel
{
	/**
	 * The constructor fills header strings and styles for columns 0 to 3 by hand, so this count
	 * and those entries must change together.
	 */
	private final int				INITIAL_NUM_COLUMNS  = 4;

	private final int				CHAR_WIDTH           = 5;
	private final int				CHAR_HEIGHT          = 7;
	private final int				INCREMENT_SIZE       = 5;
	private final int				NUM_DIGITS           = 6;
	private final int				INITIAL_NUM_ROWS     = 10;
	private final int				ROW_SIZE             = 1;
	private final int				DEFAULT_COLUMN_WIDTH = 100;
	private final int				DEFAULT_ROW_HEIGHT   = 16;
	private final int				MAX_HEADER_SIZE      = 15;



	// Table state and components
	private int							numRows;
	private int							numColumns;
	/**
	 * Per-column index of the next row that addValue writes to; every column starts at 0.
	 */
	private int[]						currentRow;
	/**
	 * Indexed as [row][column]. Cells hold Strings or Point2D.Double values and are never null,
	 * because every new row is filled with empty strings.
	 */
	private Object[][]					outputData;
	private String[][]					headerStrings;
	private String[][]					headerStyles;
	private String[]					columnNames;
	/**
	 * Each FormattedHeader is both a column's header value and its identifier, which lets
	 * outputTable.getColumn(headers[i]) find column i.
	 */
	private FormattedHeader[]			headers;

	private JTable						outputTable;

	/**
	 * Uses the default locale, so the decimal separator here may differ from the US format used by
	 * the input fields.
	 */
	private NumberFormat    			numberFormat            = NumberFormat.getInstance();
	private JScrollPane					scrollPane;



	class HeaderRenderer
		extends JTextPane
		implements TableCellRenderer
	{
		public HeaderRenderer(int width, int height)
		{
			super();

			setSize(width, height);
			setBackground(Color.lightGray);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, 
			                                           Object value, 
												 	   boolean isSelected, 
												 	   boolean hasFocus, 
												 	   int row, 
												 	   int column)
		{

			// Set the value
			if (table != null) {
				initStylesForTextPane(this);
				Document doc = this.getDocument();
				try {
					// One renderer instance serves every column, so the previous header's text is
					// removed before this column's pieces are inserted.
					doc.remove(0, doc.getLength());
					FormattedHeader header = (FormattedHeader)value;
					// headerStrings and headerStyles are parallel: piece i is inserted with the
					// style named headerStyles[i], so the styles array must be at least as long as
					// the strings array.
					for (int i=0; i< header.headerStrings.length; i++)
						doc.insertString(doc.getLength(),
										 header.headerStrings[i], 
										 this.getStyle(header.headerStyles[i]));
				}
				catch (ClassCastException classCastException) {
					System.err.println("Not a FormattedHeader");
					setText((String)value);
				}
				catch (BadLocationException ble) {
					System.err.println("Couldn't insert initial text.");
				}
			}


			// Set the border
			if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\""))
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));

			else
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

					public boolean isBorderOpaque() {
						return true;
					}

					public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height) {
						Graphics2D g = (Graphics2D)basicG;

						Color saveColor = g.getColor();
						g.setColor(Color.darkGray);

						g.draw(new Line2D.Double(0, 0, width - 1, 0));
						g.draw(new Line2D.Double(0, height - 1, width - 1, height - 1));
						g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));

						g.setColor(saveColor);
					}
				});

			return this;
		}


		// Style methods
		public void initStylesForTextPane(JTextPane textPane)
		{
			// Initialize some styles.
			Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

			Style regular = textPane.addStyle("regular", defaultStyle);
			// 1 is StyleConstants.ALIGN_CENTER. Alignment and font family are set on the default
			// StyleContext's shared default style, which regular and every style built from it
			// inherit.
			StyleConstants.setAlignment(defaultStyle, 1);

			StyleConstants.setFontFamily(defaultStyle, "Default");

			Style s = textPane.addStyle("italic", regular);
			StyleConstants.setItalic(s, true);
			StyleConstants.setAlignment(s, 1);

			s = textPane.addStyle("bold", regular);
			StyleConstants.setBold(s, true);
			StyleConstants.setAlignment(s, 1);

			s = textPane.addStyle("small", regular);
			StyleConstants.setFontSize(s, 10);
			StyleConstants.setAlignment(s, 1);

			s = textPane.addStyle("large", regular);
			StyleConstants.setFontSize(s, 16);
			StyleConstants.setAlignment(s, 1);

			s = textPane.addStyle("subscript", regular);
			StyleConstants.setFontSize(s, Globals.defaultSize - 3);
			StyleConstants.setAlignment(s, 1);
		}
	}



	/**
	 * Renders a String as it is and a Point2D.Double as its x and y on two lines, each in the
	 * six-decimal format; for example, 1.000000 over 2.000000 in a locale using a point.
	 */
	class VectorCellRenderer
		extends JTextArea
		implements TableCellRenderer
	{
		public VectorCellRenderer()
		{
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
													   Object value,
													   boolean isSelected,
													   boolean hasFocus,
													   int row,
													   int column)
		{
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
				setText(value.toString());
			}
			else if (value instanceof Point2D.Double)
			{
				Point2D.Double pointValue = (Point2D.Double)value;

				setText(numberFormat.format(pointValue.x) + "\n" + numberFormat.format(pointValue.y));
			}

			return this;
		}
	}

	public OutputPanel()
	{
		super();

		// Initialize the number format
		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		// Equal minimum and maximum fraction digits, with grouping off, fix every double at six
		// decimals, so 2 is written as 2.000000 and 12345.5 as 12345.500000 in a locale using a
		// point.
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		// Set up the header values
		numColumns = INITIAL_NUM_COLUMNS;
		numRows    = INITIAL_NUM_ROWS;

		currentRow = new int[numColumns];
		for (int i = 0; i < numColumns; i++)
			currentRow[i] = 0;

		headerStrings  = new String[numColumns][];
		headerStyles   = new String[numColumns][];

		headerStrings[0]  = new String[1];
		headerStyles[0]   = new String[1];
		headerStrings[0][0] = "k";
		headerStyles[0][0]  = "regular";

		headerStrings[1]  = new String[1];
		headerStyles[1]   = new String[1];
		headerStrings[1][0] = "x ";
		headerStyles[1][0]  = "regular";

		headerStrings[2]  = new String[1];
		headerStyles[2]   = new String[1];
		headerStrings[2][0] = "f(x)";
		headerStyles[2][0]  = "regular";

		headerStrings[3]  = new String[1];
		headerStyles[3]   = new String[1];
		headerStrings[3][0] = "h";
		headerStyles[3][0]  = "regular";

		columnNames    = new String[numColumns];
		headers        = new FormattedHeader[numColumns];

		for (int col = 0; col < numColumns; col++)
		{
			columnNames[col] = "";
			for (int part=0; part< headerStrings[col].length; part++)
				columnNames[col] += headerStrings[col][part];
			headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], columnNames[col]);
		}

		// Initialize the table data
		outputData = new Object[numRows][numColumns];

		// Cells start as empty strings rather than null because getColumnClass calls getClass on
		// row 0, which would throw on null; this gives String.class for every column.
		for (int row=0; row<numRows; row++)
			for (int col=0; col<numColumns; col++)
				outputData[row][col] = "";

		// Initialize GUI components
		TableModel tableModel  = new AbstractTableModel() {
			public int getColumnCount() {
				return numColumns;
			}

			public int getRowCount() {
				return numRows;
			}

			public Object getValueAt(int row, int col) {
				return outputData[row][col];
			}

			public String getColumnName(int column) {
				return columnNames[column];
			}

			public Class getColumnClass(int col) {
				return getValueAt(0, col).getClass();
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}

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

		// Turn off tool tip help
		ToolTipManager.sharedInstance().unregisterComponent(outputTable);

		// Retrieve the table header and set it's properties
		JTableHeader	tableHeader = outputTable.getTableHeader();
		ToolTipManager.sharedInstance().unregisterComponent(tableHeader);

		// With reordering off, view column indexes equal model indexes, so the column numbers
		// passed to outputTable.setValueAt reach the intended outputData column.
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(true);

		// Create a header renderer with the required height
		HeaderRenderer	headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);

		// Install the header renderer, header values and identifiers on each column
		TableColumnModel 		columnModel = outputTable.getColumnModel();
		int						index       = 0;

		// Columns come back in model order, so the running index pairs column i with headers[i].
		for (Enumeration e = columnModel.getColumns(); e.hasMoreElements(); ) {
			TableColumn column = (TableColumn)e.nextElement();
			column.setHeaderRenderer(headerRenderer);
			column.setHeaderValue(headers[index]);
			column.setIdentifier(headers[index++]);
		}

		// Set up the column renderers, get their preferred widths and
		// compute the total widh for the table
		int totalWidth = 0;

		// All four columns share this right-aligned renderer, which shows a cell through its
		// toString, so a Point2D.Double placed in the table is not drawn as two lines here.
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		TableColumn column = outputTable.getColumn(headers[0]);
		column.setCellRenderer(numberColumnRenderer);
		// The preferred widths 50 + 100 + 100 + 100 = 350, plus the 20-pixel margin, give the
		// scroll pane's 370-pixel preferred width.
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

		// Pad the total width with a small extra margin
		totalWidth += 20;

		// Set the rows all the same height
		outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);

		// Turn off the autoresize of columns.
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Put it in a scrolled pane
		scrollPane = new JScrollPane(outputTable,
									 ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
									 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;

		// Height is fixed at 160 pixels. The vertical scroll bar is always shown, and the
		// horizontal one appears only when columns are widened past the pane, since column
		// autoresize is off.
		scrollPane.setPreferredSize(new Dimension(totalWidth, 160));
		scrollPane.setBorder(null);

		// Add the components to the JPanel
		add(scrollPane);
	}

	public void reset()
	{
		// Every visible row is cleared through the table before numRows drops back to 10, so rows
		// added by growth are emptied too. outputData keeps its larger array, and only its first
		// 10 rows are shown again.
		for (int row=0; row<numRows; row++)
			for (int col=0; col<numColumns; col++)
				outputTable.setValueAt("", row, col);

		numRows    = 10;
		numColumns = 4;

		for (int i = 0; i < numColumns; i++)
			currentRow[i] = 0;

		outputTable.revalidate();
		outputTable.repaint();
	}

	/**
	 * Writes at an explicit row without growing the table, so row must be below numRows.
	 */
	public void setValue(int row, int column, int intValue)
	{
		outputTable.setValueAt(Integer.toString(intValue), row, column);

		// Every setValue sets this column's append cursor to 1, whatever row was written, so the
		// next addValue in that column goes to row 1.
		currentRow[column] = 1;
	}

	public void setValue(int row, int column, double doubleValue)
	{
		outputTable.setValueAt(numberFormat.format(doubleValue), row, column);

		currentRow[column] = 1;
	}

	public void setValue(int row, int column, String stringValue)
	{
		outputTable.setValueAt(stringValue, row, column);

		currentRow[column] = 1;
	}

	public void setValue(int row, int column, Point2D.Double xyPoint)
	{
		outputTable.setValueAt(xyPoint, row, column);

		currentRow[column] = 1;
	}

	/**
	 * Returns the column's cursor and then advances it. If the new cursor reaches numRows,
	 * outputData grows by INCREMENT_SIZE rows for all columns. For example, with 10 rows and a
	 * cursor at 9, it returns 9, the cursor becomes 10, and the array grows to 15 rows with rows
	 * 10 to 14 set to empty strings.
	 */
	private int getThenIncrementCurrentRow(int column)
	{
		int currentValue = currentRow[column];
		currentRow[column]++;

		if (currentRow[column] >= numRows)
		{
			// Create a new larger array
			int newNumRows = numRows + INCREMENT_SIZE;

			Object[][] tempData = outputData;

			outputData = new Object[newNumRows][numColumns];

			// Copy current data
			for (int row=0; row<numRows; row++)
				for (int col=0; col<numColumns; col++)
					outputData[row][col] = tempData[row][col];

			// Initialize rest of entries to empty strings
			for (int row=numRows; row<newNumRows; row++)
				for (int col=0; col<numColumns; col++)
					outputData[row][col] = "";

			numRows = newNumRows;
		}

		// Scroll the table to the current row
		if (column == 0)
		{
			// Only appends to column 0 scroll the view, toward the row now under the cursor, which
			// is the one after the row being filled.
			outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column], -1, true));
		}

		// Revalidate the table so it picks up the new rows
		outputTable.revalidate();

		return currentValue;
	}

	public void addValue(int column, int intValue)
	{
		// The row argument is evaluated before setValueAt runs, so any growth has already replaced
		// outputData when the value is stored.
		outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, double doubleValue)
	{
		outputTable.setValueAt(numberFormat.format(doubleValue), getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, String stringValue)
	{
		outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, Point2D.Double xyPoint)
	{
		outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
	}

	/**
	 * Header value for one column: text pieces with one style name per piece, plus the pieces
	 * joined into the plain column name.
	 */
	class FormattedHeader {

		public String[] headerStrings;
		public String[] headerStyles;

		public String columnName;

		public FormattedHeader(String[] _headerStrings, String[] _headerStyles, String _columnName) {
			headerStrings = _headerStrings;
			headerStyles = _headerStyles;
			columnName = _columnName;
		}
	}
}
