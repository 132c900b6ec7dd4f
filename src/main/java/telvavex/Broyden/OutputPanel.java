/*
 * Shows numeric results in a six-column table inside a scroll pane; cells hold formatted numbers,
 * text, 2D points or 2x2 matrices. Callers either write a cell directly with setValue or append to
 * the next free row of a column with addValue. A per-column row counter decides where appends
 * land, and the backing array grows five rows at a time. The anonymous table model reads numRows,
 * numColumns, outputData and columnNames straight from the panel's fields, so changes to those
 * fields reach the table. Inner renderers draw points as two stacked numbers, matrices as a 2x2
 * grid, and headers as styled text pieces.
 */
package telvavex.Broyden;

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

//
//   Class OutputPanel.java
//
// Instances of this class define the output panel of the Broyden
// program.
//
//*******************************************************************
//


public class OutputPanel extends JPanel {
	
	// Constants used to specify sizes.

private final int CHAR_WIDTH          = 5;	// Character width in pixels.
private final int CHAR_HEIGHT         = 7;	// Character height in pixels.

private final int INCREMENT_SIZE      = 5;	// Table increment size.

private final int NUM_DIGITS          = 4;	// Number of digits in number display.

private final int INITIAL_NUM_COLUMNS = 6;    // Initial number of table columns.
private final int INITIAL_NUM_ROWS    = 6;    // Initial number of table rows.
/**
 * Each row is ROW_SIZE * DEFAULT_ROW_HEIGHT = 32 pixels tall, which leaves room for the two text
 * lines a point or matrix cell draws.
 */
private final int ROW_SIZE            = 2;    // Number of rows needed for each iteration.

private final int DEFAULT_COLUMN_WIDTH = 70;  // Default width of each column (in pix)
private final int DEFAULT_ROW_HEIGHT = 16;    // Default height of each row (in pix)

private final int MAX_HEADER_SIZE     = 15;	// The maximum number of subcomponents for
												// a header.

private int numRows;			// Number of table rows.
private int numColumns;			// Number of table columns.

/**
 * Sized to the six initial columns and never reallocated. setValue sets an entry to 1, addValue
 * reads and advances it, and reset puts every entry back to 0.
 */
private int[] currentRow;		// The next available row in each table column.
/**
 * Read directly by the table model. Only the first numRows rows are visible, so after reset this
 * array can be longer than the table says it is.
 */
private Object[][] outputData;	// Data displayed in the table.
private String[][] headerStrings; // Strings displayed in the table column headers.
private String[][] headerStyles;  // Styles in the table column headers.
private String[] columnNames;  // Column names to describe the columns.

/**
 * Each header object is also its column's identifier, so outputTable.getColumn(headers[i]) finds
 * column i. FormattedHeader does not override equals, so the lookup matches by identity.
 */
private FormattedHeader[] headers;	// The column headers.

private JTable outputTable;	//  The output table.

/**
 * Shared by this panel and both cell renderers, which are inner classes. With the settings below,
 * 2.5 becomes "2.5000" and 1234.5 becomes "1234.5000", with no grouping separator.
 */
private NumberFormat numberFormat = NumberFormat.getInstance(); // Output number formatter


private JScrollPane scrollPane;

//***********************************************************
//  Constructor for class OutputPanel .
//***********************************************************

public OutputPanel (  )  {

	numberFormat.setMaximumFractionDigits(4);
	numberFormat.setMinimumFractionDigits(4);
	numberFormat.setGroupingUsed(false);

	numColumns = INITIAL_NUM_COLUMNS;

	numRows = INITIAL_NUM_ROWS;

	// Every column starts empty, so the first addValue on any column writes row 0.
	currentRow = new int[numColumns];
	for (int i=0; i<numColumns; i++)
		currentRow[i] = 0;  // next available row in each table

	headerStrings = new String[numColumns][];
	headerStyles = new String[numColumns][];

	// Each column header is a pair of parallel arrays: text pieces and style names. Each style
	// name must be one that HeaderRenderer.initStylesForTextPane defines ("regular" or "bold"
	// here). Column 3 mixes styles within a single header.
	headerStrings[0] = new String[1];
	headerStyles[0] = new String[1];
	headerStrings[0][0] = "k";
	headerStyles[0][0] = "regular";

	headerStrings[1] = new String[1];
	headerStyles[1] = new String[1];
	headerStrings[1][0] = "x ";
	headerStyles[1][0] = "bold";

	headerStrings[2] = new String[1];
	headerStyles[2] = new String[1];
	headerStrings[2][0] = "Jacobian";
	headerStyles[2][0] = "regular";

	headerStrings[3] = new String[4];
	headerStyles[3] = new String[4];
	headerStrings[3][0] = "f";
	headerStrings[3][1] = "(";
	headerStrings[3][2] = "x";
	headerStrings[3][3] = ")";
	headerStyles[3][0] = "bold";
	headerStyles[3][1] = "regular";
	headerStyles[3][2] = "bold";
	headerStyles[3][3] = "regular";

	headerStrings[4] = new String[1];
	headerStyles[4] = new String[1];
	headerStrings[4][0] = "s";
	headerStyles[4][0] = "bold";

	headerStrings[5] = new String[1];
	headerStyles[5] = new String[1];
	headerStrings[5][0] = "y";
	headerStyles[5][0] = "bold";

    // A column's plain name is its pieces joined together: column 3 gives "f" + "(" + "x" + ")" =
    // "f(x)", and column 1 keeps its trailing space as "x ".
    columnNames = new String[numColumns];
	headers = new FormattedHeader[numColumns];
	for ( int col = 0; col < numColumns; col++ ) {
		columnNames[col] = "";
		for ( int part = 0; part < headerStrings[col].length; part++ ) {
			columnNames[col] += headerStrings[col][part];
		}
		headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], columnNames[col]);
	}

	// Every cell starts as the empty string, so getColumnClass reports String for each column
	// until row 0 of that column holds something else.
	outputData = new Object[numRows][numColumns];
	for ( int row = 0; row < numRows; row++ )
		for ( int col = 0; col < numColumns; col++ )
			outputData[row][col] = "";

	// Table model backed by outputData; no cell is editable.

    TableModel tableModel = new AbstractTableModel() {
		public int getColumnCount()
		    { return numColumns; }
		public int getRowCount()
		    { return numRows; }
		public Object getValueAt(int row, int col)
		    { return outputData[row][col]; }
		public String getColumnName(int column)
		    { return columnNames[column]; }
		// The renderer is chosen by the class of the value in row 0. If a Point2D.Double is there,
		// the whole column uses VectorCellRenderer; a Matrix selects MatrixCellRenderer; a String
		// selects the default renderer.
		public Class getColumnClass(int col)
			{ return (getValueAt(0,col).getClass()); }
		public boolean isCellEditable(int row, int col)
			 { return false; }
		// The panel's own setValue and addValue methods write through here even though no cell is
		// editable by the user. Firing the update makes the table repaint that one cell.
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
	
	// Tooltips are turned off for both the table body and its header.
	ToolTipManager.sharedInstance().unregisterComponent(outputTable);

	
	JTableHeader tableHeader = outputTable.getTableHeader();
	ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
	
	// Header columns cannot be dragged out of order but can still be resized.
	tableHeader.setReorderingAllowed(false);
	tableHeader.setResizingAllowed(true);
	
	// Instantiate and install an object that will render the headers.
	
	HeaderRenderer headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH,CHAR_HEIGHT);
	
	Enumeration e;
	TableColumnModel columnModel = outputTable.getColumnModel();
	TableColumn column;

	int index = 0;
	
	// Columns come back in model order, so index pairs column i with headers[i]. One shared
	// HeaderRenderer draws every header.
	e = columnModel.getColumns();
	while ( e.hasMoreElements()) {
		column = (TableColumn) e.nextElement();
		column.setHeaderRenderer(headerRenderer);
		column.setHeaderValue(headers[index]);
		column.setIdentifier(headers[index++]);
    	column.sizeWidthToFit();
    }

	// Set some initial column widths and keep track of the total in
	// the totalWidth variable.
	
	int totalWidth = 0;
	
	// Install renderers for cells of class Point2D.Double and Matrix. Use
	// the default renderer for cells of other classes.
	
    outputTable.setDefaultRenderer(Point2D.Double.class,new VectorCellRenderer());
    // Points and matrices get custom renderers by class, matched through getColumnClass.
    outputTable.setDefaultRenderer(Matrix.class, new MatrixCellRenderer());
    DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
    numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);

	// Column 0 gets an explicit right-aligned renderer of its own, 35 pixels wide.
	column = outputTable.getColumn(headers[0]);
	column.setCellRenderer(numberColumnRenderer);
	column.setPreferredWidth(35);
	totalWidth += column.getPreferredWidth();

	column = outputTable.getColumn(headers[1]);
	column.setPreferredWidth(1*DEFAULT_COLUMN_WIDTH);
	totalWidth += column.getPreferredWidth();

	column = outputTable.getColumn(headers[2]);
	column.setPreferredWidth(2*DEFAULT_COLUMN_WIDTH);
	totalWidth += column.getPreferredWidth();

	column = outputTable.getColumn(headers[3]);
	column.setPreferredWidth(1*DEFAULT_COLUMN_WIDTH);
	totalWidth += column.getPreferredWidth();

	column = outputTable.getColumn(headers[4]);
	column.setPreferredWidth(1*DEFAULT_COLUMN_WIDTH);
	totalWidth += column.getPreferredWidth();

	column = outputTable.getColumn(headers[5]);
	column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
	totalWidth += column.getPreferredWidth();	

	// The widths sum to 35 + 70 + 140 + 70 + 70 + 70 = 455. The extra 23 gives a preferred width
	// of 478.
	totalWidth += 23;

	outputTable.setRowHeight(ROW_SIZE*DEFAULT_ROW_HEIGHT);
	// With auto-resize off, columns keep the preferred widths set above. A table wider than the
	// viewport scrolls horizontally instead of squeezing its columns.
	outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	scrollPane = new JScrollPane(	outputTable,
									ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
									ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED	);
									

	int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;

	scrollPane.setPreferredSize(new Dimension(totalWidth,160));
	
	scrollPane.setBorder(null);
	
	add(scrollPane);
}

//***********************************************************
//  Method reset clears the table.
//***********************************************************

public void reset ( )  {
	// Blanks every row the model currently reports, including grown rows, before the count drops
	// back to six. Any grown rows that stay in outputData are already empty.
	for ( int row = 0; row < numRows; row++ ) {
		for ( int col = 0; col < numColumns; col++ ) {
			outputTable.setValueAt("",row,col);
		}
	}

	numRows = INITIAL_NUM_ROWS;
	numColumns = INITIAL_NUM_COLUMNS;

	for ( int i=0; i<numColumns; i++ )
		currentRow[i] = 0;  // next available row in each table

	outputTable.revalidate();
	outputTable.repaint();
}

//***********************************************************
//  Method setValue is used to set a table entry.
//***********************************************************

public void setValue(int row, int column, int intValue )  {
	// Writes the given row, but the column's counter becomes 1 whatever that row is. A later
	// addValue on this column therefore writes row 1. For example, setValue(0, 0, 0) followed by
	// addValue(0, 1) leaves 0 in row 0 and 1 in row 1.
	outputTable.setValueAt(Integer.toString(intValue),row,column);
	currentRow[column] = 1;
}

public void setValue(int row, int column, double doubleValue )  {	
	outputTable.setValueAt(numberFormat.format(doubleValue),row,column);
	currentRow[column] = 1;
}

public void setValue(int row, int column, String stringValue )  {
	outputTable.setValueAt(stringValue,row,column);
	currentRow[column] = 1;
}

public void setValue(int row, int column, Point2D.Double xyPoint ) {
	outputTable.setValueAt(xyPoint,row,column);
	currentRow[column] = 1;
}

/**
 * Always writes row 0 and reads only the [0..1][0..1] entries, so the array must be at least 2x2.
 * Because -0.0 == 0.0 is true, both zeros are rewritten as 0.0 in the caller's array; this stops a
 * negative zero from being formatted as "-0.0000".
 */
public void setValue(int column, double matrix[][]) {
	for ( int i = 0; i<2; i++ ) {
		for ( int j = 0; j<2; j++ ) {
            // Get rid of -0.0 values.
			if ( matrix[i][j] == -0.0 )
				matrix[i][j] = 0.0;
		}
	}
    Matrix newMatrix = new Matrix(matrix);
	outputTable.setValueAt(newMatrix,0,column);
	currentRow[column] = 1;
}

//***********************************************************
//  Method getThenIncrementCurrentRow is called whenever addValue
//  is called. It returns the row number of the cell to be updated,
//  and increments the row number. If the new row value is outside
//  the bounds of the table, then the table is grown.
//***********************************************************

private int getThenIncrementCurrentRow(int column) {

	// Returns the column's current free row and then advances it. When the advanced value reaches
	// numRows, outputData is replaced by an array five rows longer with the old cells copied. For
	// example, with numRows = 6 and a counter of 5: the method returns 5, the counter becomes 6,
	// and numRows becomes 11.
	int retVal = currentRow[column];
	
	currentRow[column]++;
	if ( currentRow[column] >= numRows ){
		int newNumRows = numRows + INCREMENT_SIZE;
		
		Object[][] tempData = outputData;
		outputData = new Object[newNumRows][numColumns];

		for ( int row = 0; row < numRows; row++ )
			for ( int col = 0; col < numColumns; col++ )
				outputData[row][col] = tempData[row][col];
			// New rows are filled with empty strings, so renderers never receive null for them.
			for ( int row = numRows; row < newNumRows; row++ )
				for ( int col = 0; col < numColumns; col++ )
					outputData[row][col] = "";
	
		numRows = newNumRows;
	}
	
	// If that is column "k" we need to scroll the table
	// so that k agrees with the currentRow count.
	
	if ( column == 0 ) {
		// Column 0 drives scrolling: the row just after the one being written, which now exists,
		// is brought into view.
		outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column],-1,true));	
	}

	// Lays the table out again so the scroll pane picks up any change in row count.
	outputTable.revalidate();	
	
	return ( retVal );
}

//***********************************************************
//  Method addValue is used to add a table entry.
//***********************************************************

public void addValue(int column, int intValue) {
	// The row index is computed before setValueAt runs, so if the array grows, the write lands in
	// the new array.
	outputTable.setValueAt(Integer.toString(intValue),getThenIncrementCurrentRow(column),column);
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
 * Same 2x2 bounds and negative-zero handling as setValue(int, double[][]), but the matrix goes to
 * the column's next free row instead of row 0.
 */
public void addValue(int column, double matrix[][]) {
	for ( int i = 0; i<2; i++ ) {
		for ( int j = 0; j<2; j++ ) {
			if ( matrix[i][j] == -0.0 )
				matrix[i][j] = 0.0;
		}
	}
	Matrix newMatrix = new Matrix(matrix);
	outputTable.setValueAt(newMatrix,getThenIncrementCurrentRow(column),column);
}

//***********************************************************
//  Class VectorCellRenderer defines a cell renderer (i.e. a
//  component that draws in the cell) for Point2D.Double class
//  data. This is the type of data used to store vectors in 2D.
//***********************************************************

class VectorCellRenderer extends JPanel implements TableCellRenderer {
	/**
	 * Renders a Point2D.Double as two right-aligned lines in one cell, x on top and y below.
	 * rightPadding is the gap in pixels between each number and the cell's right edge.
	 */
	public int rightPadding = 2;	//  Padding to the left of the
									//  right number.
	Font tableFont;
	FontMetrics tableFontMetrics;
	Object value = null;
	
	public VectorCellRenderer (
	)
	{
		super();	
		tableFont = null;
		tableFontMetrics = null;
	}

	/**
	 * Relies on getTableCellRendererComponent having stored the value and font metrics beforehand;
	 * the table calls it for each cell before painting this component. A String value is drawn
	 * with its baseline at the top edge.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;

		if ( value == null) {
			return;
		}
		else if ( value instanceof String ) {
			g2.drawString(value.toString(), 0, 0);
		}
		else if ( value instanceof Point2D.Double    ) {
			Point2D.Double point = (Point2D.Double) value;

			String topString    = numberFormat.format(point.x);
			String bottomString = numberFormat.format(point.y);

			Rectangle2D topRect = tableFontMetrics.getStringBounds(topString, g2);
			Rectangle2D bottomRect = tableFontMetrics.getStringBounds(bottomString, g2);

			int cellWidth = getWidth();

			// Both numbers are right-aligned. For example, a 70-pixel cell with a 40-pixel string
			// gives x = 70 - 40 - 2 = 28.
			float top_xLocation = cellWidth-(float) topRect.getWidth() - rightPadding;
			float bottom_xLocation = cellWidth-(float) bottomRect.getWidth() - rightPadding;
			float top_yLocation = 13f; // Magic hand tuning
			// The second baseline sits one string height below the first, less 2 pixels. A
			// 16-pixel font gives 13 + 16 - 2 = 27, inside the 32-pixel row.
			float bottom_yLocation = top_yLocation + (float)bottomRect.getHeight() - 2f;
			// 2 pixels magic hand tuning.

			g2.drawString(topString,    top_xLocation,    top_yLocation);
			g2.drawString(bottomString, bottom_xLocation, bottom_yLocation);
		}
	}
	
	public Component getTableCellRendererComponent (
												JTable		table,
												Object		cellValue,
												boolean		isSelected,
												boolean		hasFocus,
												int			row,
												int			column) {
		// Stores the cell value and the table's font metrics for the next paint call; the same
		// instance is reused for every cell of the class.
		this.value = cellValue;
		tableFont = table.getFont();

		setFont(tableFont);
		tableFontMetrics = getFontMetrics(tableFont);

		// Foreground and background follow the table's selection colours, or its normal colours
		// when the cell is not selected.
		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			}
		else {
			super.setForeground(table.getForeground());
			super.setBackground(table.getBackground());
		}

		if (table.isCellEditable(row, column))  {
			super.setForeground(UIManager.getColor("Table.focusCellForeground"));
			super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}

		return this;
	} // method getTableCellRendererComponent
}  // class VectorCellRenderer

//***********************************************************
//  Class MatrixCellRenderer defines a cell renderer (i.e. a
//  component that draws in the cell) for matrix class data.
//***********************************************************

class MatrixCellRenderer extends JTextArea implements TableCellRenderer {
	/**
	 * Renders a 2x2 Matrix as two rows of two numbers. The left column is right-aligned to the
	 * cell's midpoint, and the right column is right-aligned to the right edge less rightPadding.
	 */
	public int rightPadding = 2;	//  Padding to the left of the
									//  right number.
	public int leftPadding = 2;		//  Padding to the right of the
									//  left number.
	Font tableFont;
	FontMetrics tableFontMetrics;
	Object value = null;
	
	public MatrixCellRenderer (
	)
	{
		super();	
		tableFont = null;
		tableFontMetrics = null;
	}

	/**
	 * The superclass paint fills the cell with its background before the numbers are drawn on top.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;

		if ( value == null) {
			return;
		}
		else if ( value instanceof String ) {
			g2.drawString(value.toString(), 0, 0);
		}
		else if ( value instanceof Matrix ) {
			Matrix matrix = (Matrix) value;

			String topLeftString     = numberFormat.format(matrix.get(0,0));
			String topRightString    = numberFormat.format(matrix.get(0,1));
			String bottomLeftString  = numberFormat.format(matrix.get(1,0));
			String bottomRightString = numberFormat.format(matrix.get(1,1));

			Rectangle2D topLeftRect =
				tableFontMetrics.getStringBounds(topLeftString, g2);
			Rectangle2D topRightRect =
				tableFontMetrics.getStringBounds(topRightString, g2);
			Rectangle2D bottomLeftRect =
				tableFontMetrics.getStringBounds(bottomLeftString, g2);
			Rectangle2D bottomRightRect =
				tableFontMetrics.getStringBounds(bottomRightString, g2);
				
			float cellWidth = getWidth();
			float cellMidpoint = cellWidth / 2f;
				
			// For example, in a 140-pixel cell with 40-pixel strings, the left numbers start at 70
			// - 40 = 30 and the right numbers at 140 - 40 - 2 = 98.
			float topLeft_xLocation     = cellMidpoint         - (float) topLeftRect.getWidth();
			float topRight_xLocation    = cellWidth-(float) topRightRect.getWidth() - rightPadding;
			float bottomLeft_xLocation  = cellMidpoint         - (float) bottomLeftRect.getWidth();
			float bottomRight_xLocation = cellWidth-(float) bottomRightRect.getWidth() - rightPadding;
			float top_yLocation = 13f; // Magic hand tuning
			// Both rows use the bottom-right string's height for the line gap, with the same
			// 13-pixel baseline and 2-pixel offset as VectorCellRenderer.
			float bottom_yLocation = top_yLocation + (float)bottomRightRect.getHeight() - 2f;
			// 2 pixels magic hand tuning.

			g2.drawString(topLeftString,     topLeft_xLocation,     top_yLocation);
			g2.drawString(topRightString,    topRight_xLocation,    top_yLocation);
			g2.drawString(bottomLeftString,  bottomLeft_xLocation,  bottom_yLocation);
			g2.drawString(bottomRightString, bottomRight_xLocation, bottom_yLocation);
		}
	}
	
	public Component getTableCellRendererComponent (
												JTable		table,
												Object		cellValue,
												boolean		isSelected,
												boolean		hasFocus,
												int			row,
												int			column) {
		// As in VectorCellRenderer, paint depends on the value and metrics stored here.
		this.value = cellValue;
		tableFont = table.getFont();

		setFont(tableFont);
		tableFontMetrics = getFontMetrics(tableFont);

		if (isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
			}
		else {
			super.setForeground(table.getForeground());
			super.setBackground(table.getBackground());
		}

		if (table.isCellEditable(row, column))  {
			super.setForeground(UIManager.getColor("Table.focusCellForeground"));
			super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			}

		return this;
	} // method getTableCellRendererComponent
}  // class MatrixCellRenderer

/**
 * Holds one header's text pieces and matching style names. headerStrings and headerStyles must be
 * the same length, and columnName is their joined plain text.
 */
class FormattedHeader {
    public String[] headerStrings;
    public String[] headerStyles;
    public String   columnName;

    public FormattedHeader (String[] strings, String[] styles, String name) {
		headerStrings = strings;
		headerStyles = styles;
        columnName = name;
    }
}

/**
 * Draws each column header as a styled text document, inserting each piece with its named style.
 */
class HeaderRenderer extends JTextPane implements TableCellRenderer {
	public HeaderRenderer (int width, int height)
	{
		super();
		// Starts at 70 by 7 pixels with an opaque light-gray background.
		setSize(width, height);
		setBackground(Color.lightGray);
		setOpaque(true);
	}
	
	public Component getTableCellRendererComponent (
		JTable		table,
		Object		value,
		boolean		isSelected,
		boolean		hasFocus,
		int			row,
		int			column
	)
	{

		// A call without a table skips rebuilding the text and only sets the border.
		if ( table != null ) {
			initStylesForTextPane(this);

			Document doc;

			doc = getDocument();  // Document to be updated.

			try {

				// The document is emptied first; without this, each render would append the pieces
				// again.
				doc.remove(0, doc.getLength());

				FormattedHeader header;

				try {
					header = (FormattedHeader) value;
					for ( int i = 0; i < header.headerStrings.length; i++ ) {
						doc.insertString(doc.getLength(), header.headerStrings[i], getStyle(header.headerStyles[i]));
					}

				} catch (ClassCastException classCastException) {
					// Falls back to treating the value as a plain String when it is not a
					// FormattedHeader.
					System.err.println("Not a FormattedHeader");
					setText((String) value);
				}

			} catch (BadLocationException ble) {
				System.err.println("Couldn't insert initial text.");
			}
		}

		// The look-and-feel header border is used unless the vendor property equals that exact
		// quoted string; in that case a hand-drawn border is used instead.
		if ( !System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"") ) {
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		} else {
			// Draws lines on the top, bottom and right edges but not the left. Side-by-side
			// headers therefore share a single dividing line.
			setBorder(new AbstractBorder() {
				// This code is needed to mimic the behaviour of table header on MacOS

				public Insets getBorderInsets(Component c) {
					// The insets of 1, 0, 1, 1 match the three drawn edges, with none on the left.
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

				// The colour is saved and restored so the caller's graphics state is left as it
				// was.
				public void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height) {
					Graphics2D g = (Graphics2D)graphics;
					Color saveColor = g.getColor();
					g.setColor(Color.darkGray);
					g.draw(new Line2D.Double(0,        0,         width-1, 0));
					g.draw(new Line2D.Double(0,        height - 1,width-1, height-1));
					g.draw(new Line2D.Double(width - 1,0,         width-1, height-1));
					g.setColor(saveColor);
				}
			});
		}
		return this;
	} // method getTableCellRendererComponent

	/**
	 * Rebuilds the named styles on every render: regular sits on the default style, and italic,
	 * bold, small, large and subscript each derive from regular.
	 */
	public void initStylesForTextPane(JTextPane textPane) {
		Style defaultStyle = StyleContext.getDefaultStyleContext().
				getStyle(StyleContext.DEFAULT_STYLE);

		Style regular = textPane.addStyle("regular", defaultStyle);
		// Centring and the "Default" font family are set on the default style itself, so they
		// reach regular and every style built from it.
		StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);
		StyleConstants.setFontFamily(defaultStyle, "Default");

		Style s = textPane.addStyle("italic", regular);
		StyleConstants.setItalic(s, true);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

		s = textPane.addStyle("bold", regular);
		StyleConstants.setBold(s, true);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

		s = textPane.addStyle("small", regular);
		// Font sizes: small uses 10 points, large 16 and subscript 9; the other styles keep the
		// default size.
		StyleConstants.setFontSize(s, 10);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

		s = textPane.addStyle("large", regular);
		StyleConstants.setFontSize(s, 16);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);

		s = textPane.addStyle("subscript", regular);
		StyleConstants.setFontSize(s, 9);
		StyleConstants.setAlignment(s, StyleConstants.ALIGN_CENTER);
	}

} // class HeaderRenderer

}  // end class OutputPanel
