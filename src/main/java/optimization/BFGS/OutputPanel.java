/*
 * Shows the steps of an iterative run as a seven-column Swing table: an iteration counter, the
 * point, the function value, the gradient, a 2x2 matrix, and two more vectors. All cells live in
 * the shared outputData grid behind an AbstractTableModel. Callers either write a cell directly
 * with setValue or append to a column with addValue, which uses the per-column cursor in
 * currentRow and grows the grid five rows at a time. Points are drawn as two stacked numbers and
 * matrices as a 2x2 block by the inner renderers. Column headers are built from styled text
 * fragments.
 */
package optimization.BFGS;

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

public class OutputPanel extends JPanel {

	private final int CHAR_WIDTH = 5;
	private final int CHAR_HEIGHT = 7;
	private final int INCREMENT_SIZE = 5;
	private final int NUM_DIGITS = 4;
	private final int INITIAL_NUM_COLUMNS = 7;
	private final int INITIAL_NUM_ROWS = 5;
	private final int ROW_SIZE = 2;
	private final int DEFAULT_COLUMN_WIDTH = 70;
	private final int DEFAULT_ROW_HEIGHT = 16;
	private final int MAX_HEADER_SIZE = 15;

	private int numRows;
	private int numColumns;
	/**
	 * Per-column index of the next row that addValue fills. It is reset to 0 by the constructor
	 * and reset, and set to 1 by every setValue call whatever row was written.
	 */
	private int[] currentRow;

	/**
	 * Backing grid for the table model, indexed [row][column]. Empty cells hold "" rather than
	 * null so that getColumnClass and the renderers always see a value.
	 */
	private Object outputData[][];
	private String headerStrings[][];
	private String headerStyles[][];
	private String columnNames[];
	/**
	 * One header per column, built in the constructor. Each is also used as its column's
	 * identifier, so getColumn(headers[i]) finds column i.
	 */
	private FormattedHeader headers[];

	private JTable outputTable;

	/**
	 * Locale-dependent; the constructor fixes it at exactly four fraction digits with no grouping,
	 * so 1234.5 becomes "1234.5000".
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance(); // default
																															// format
	private JScrollPane scrollPane;

	/**
	 * Draws a Jama Matrix as a 2x2 block. getTableCellRendererComponent stores the value and font
	 * metrics in fields, and paint then reads them when JTable stamps this component into the
	 * cell.
	 */
	class MatrixCellRenderer extends JTextArea implements TableCellRenderer {

		public int rightPadding = 2, leftPadding = 2;
		Font tableFont = null;
		FontMetrics tableFontMetrics = null;
		Object value = null;

		public MatrixCellRenderer() {
		}

		public void paint(Graphics g) {
			super.paint(g);
			Graphics2D graphics2d = (Graphics2D)g;
			
			if (value == null)
				return;
			if (value instanceof String) {
				graphics2d.drawString(value.toString(), 0, 0);
			} else if (value instanceof Matrix) {
				Matrix matrix = (Matrix)value;
				// Only elements (0,0) through (1,1) are read, so the matrix must be at least 2x2.
				String topLeftString = numberFormat.format(matrix.get(
						0, 0));
				String topRightString = numberFormat.format(matrix.get(
						0, 1));
				String bottomLeftString = numberFormat.format(matrix.get(
						1, 0));
				String bottomRightString = numberFormat.format(matrix.get(
						1, 1));
				Rectangle2D topLeftRect = tableFontMetrics.getStringBounds(
						topLeftString, graphics2d);
				Rectangle2D topRightRect = tableFontMetrics.getStringBounds(
						topRightString, graphics2d);
				Rectangle2D bottomLeftRect = tableFontMetrics
						.getStringBounds(bottomLeftString, graphics2d);
				Rectangle2D bottomRightRect = tableFontMetrics
						.getStringBounds(bottomRightString, graphics2d);
				// Left entries are right-aligned to the cell's midpoint and right entries to the
				// width minus rightPadding. For a 140-pixel cell, left numbers end at x=70 and
				// right numbers end at x=138.
				float cellWidth = getWidth();
				float topLeft_xLocation, topRight_xLocation, bottomLeft_xLocation, bottomRight_xLocation, top_yLocation, bottom_yLocation;
				float cellMidpoint = cellWidth / 2;
				topLeft_xLocation = cellMidpoint
						- (float) topLeftRect.getWidth();
				topRight_xLocation = cellWidth
						- (float) topRightRect.getWidth() - rightPadding;
				bottomLeft_xLocation = cellMidpoint
						- (float) bottomLeftRect.getWidth();
				bottomRight_xLocation = cellWidth
						- (float) bottomRightRect.getWidth() - rightPadding;
				// With CHAR_HEIGHT 7, the first baseline sits at y=13. The second sits one string
				// height lower, minus 2, so both lines fit in the 32-pixel rows set in the
				// constructor.
				top_yLocation = CHAR_HEIGHT * 2 - 1;
				bottom_yLocation = top_yLocation
						+ (float) bottomRightRect.getHeight() - 2;
				graphics2d.drawString(topLeftString, topLeft_xLocation,
						top_yLocation);
				graphics2d.drawString(topRightString, topRight_xLocation,
						top_yLocation);
				graphics2d.drawString(bottomLeftString, bottomLeft_xLocation,
						bottom_yLocation);
				graphics2d.drawString(bottomRightString, bottomRight_xLocation,
						bottom_yLocation);
			}
		}

		/**
		 * Called by JTable just before painting each cell. It caches the value and font for paint
		 * and picks selection or normal colours.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object _value, boolean isSelected, boolean hasFocus, int row,
				int column) {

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

			// The table model here reports every cell as not editable, so the focus-cell colours
			// are never applied in this table.
			if (table.isCellEditable(row, column)) {
				super.setForeground(UIManager
						.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager
						.getColor("Table.focusCellBackground"));
			}

			return this;
		}
	}

	/**
	 * Draws a Point2D.Double as a right-aligned column vector, with x on the upper line and y on
	 * the lower. It uses the same store-then-paint handshake as MatrixCellRenderer.
	 */
	class VectorCellRenderer extends JPanel implements TableCellRenderer {


		public int rightPadding = 2;
		Font tableFont = null;
		FontMetrics tableFontMetrics = null;
		Object value = null;

		public VectorCellRenderer() {
		}

		public void paint(Graphics g) {
			super.paint(g);
			
			Graphics2D graphics2d = (Graphics2D)g;
			
			if (value == null)
				return;
			if (value instanceof String) {
				graphics2d.drawString(value.toString(), 0, 0);
			} else if (value instanceof Point2D.Double) {
				Point2D.Double point = (Point2D.Double)value;
				String topString = numberFormat.format(point.x);
				String bottomString = numberFormat.format(point.y);
				Rectangle2D topRect = tableFontMetrics.getStringBounds(
						topString, graphics2d);
				Rectangle2D bottomRect = tableFontMetrics
						.getStringBounds(bottomString, graphics2d);
				int cellWidth = getWidth();
				float top_xLocation, bottom_xLocation, top_yLocation, bottom_yLocation;
				// Both numbers end rightPadding pixels from the right edge, so their digits line
				// up regardless of length.
				top_xLocation = (float) cellWidth - (float) topRect.getWidth()
						- rightPadding;
				bottom_xLocation = (float) cellWidth
						- (float) bottomRect.getWidth() - rightPadding;
				top_yLocation = CHAR_HEIGHT * 2 - 1;
				bottom_yLocation = top_yLocation
						+ (float) bottomRect.getHeight() - 2;
				graphics2d.drawString(topString, top_xLocation, top_yLocation);
				graphics2d.drawString(bottomString, bottom_xLocation,
						bottom_yLocation);
			}
		}

		public Component getTableCellRendererComponent(JTable table,
				Object _value, boolean isSelected, boolean hasFocus, int row,
				int column) {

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
				super.setForeground(UIManager
						.getColor("Table.focusCellForeground"));
				super.setBackground(UIManager
						.getColor("Table.focusCellBackground"));
			}

			return this;
		}
	}

	/**
	 * Pairs text fragments with style names of the same length and order. columnName is the
	 * fragments joined as plain text.
	 */
	class FormattedHeader {
		public String headerStrings[];
		public String headerStyles[];
		public String columnName;

		public FormattedHeader(String _headerStrings[],
				String _headerStyles[], String _columnName) {
			headerStrings = _headerStrings;
			headerStyles = _headerStyles;
			columnName = _columnName;
		}
	}

	/**
	 * Renders every column header as a text pane, so one header can mix regular and bold
	 * fragments. A single instance is shared by all columns and refilled on each call.
	 */
	class HeaderRenderer extends JTextPane implements TableCellRenderer {

		public HeaderRenderer(int width, int height) {
			super();
			setSize(width, height);
			setBackground(Color.lightGray);
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			if (table != null) {

				// Styles are re-added on every call, so the names used in headerStyles must match
				// those created in initStylesForTextPane.
				initStylesForTextPane(this);
				Document doc = getDocument();

				try {

					// The shared document is cleared first, otherwise fragments from the
					// previously rendered header would remain.
					doc.remove(0, doc.getLength());
					FormattedHeader header = (FormattedHeader) value;

					for (int i = 0; i < header.headerStrings.length; i++) {
						doc.insertString(doc.getLength(),
								header.headerStrings[i],
								getStyle(header.headerStyles[i]));
					}

				} catch (ClassCastException classCastException) {
					// A header value that is not a FormattedHeader is shown as plain text instead.
					// A value that is neither type would throw from this cast.
					System.err.println("Not a FormattedHeader");
					setText((String) value);
				} catch (BadLocationException ble) {
					System.err.println("Couldn't insert initial text.");
				}
			}

			// When the VM vendor property differs from the given string, the look-and-feel header
			// border is used. Otherwise a hand-drawn border with top, bottom and right lines is
			// used.
			if (!System.getProperty("java.vm.vendor").equals(
					"\"Apple Computer, Inc.\"")) {
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			} else {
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

					// Draws in dark gray with the component's width and height and ignores the x
					// and y offsets. It restores the previous colour afterward.
					public void paintBorder(Component c, Graphics basicG,
							int x, int y, int width, int height) {
						Graphics2D g = (Graphics2D) basicG;
						Color saveColor = g.getColor();
						g.setColor(Color.darkGray);
						g.draw(new Line2D.Double(0, 0, width - 1, 0));
						g.draw(new Line2D.Double(0, height - 1, width - 1,
								height - 1));
						g.draw(new Line2D.Double(width - 1, 0, width - 1,
								height - 1));
						g.setColor(saveColor);
					}
				});
			}
			return this;
		}

		/**
		 * Builds the named styles "regular", "italic", "bold", "small" (10pt), "large" (16pt) and
		 * "subscript" (9pt), each centred and derived from "regular".
		 */
		public void initStylesForTextPane(JTextPane textPane) {
			Style defaultStyle = StyleContext.getDefaultStyleContext()
					.getStyle(StyleContext.DEFAULT_STYLE);
			Style regular = textPane.addStyle("regular", defaultStyle);
			// Alignment and font family are set on the shared default style itself, so "regular"
			// and every style derived from it inherit them.
			StyleConstants.setAlignment(defaultStyle, StyleConstants.ALIGN_CENTER);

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
	}

	/**
	 * Fills in fixed headers and an all-"" 5x7 grid, then wires the model, renderers and column
	 * widths before adding the scroll pane. The header arrays must be complete before the table is
	 * created, because the model reads columnNames.
	 */
	public OutputPanel() {

		numberFormat.setMaximumFractionDigits(NUM_DIGITS);
		numberFormat.setMinimumFractionDigits(NUM_DIGITS);
		numberFormat.setGroupingUsed(false);

		numColumns = INITIAL_NUM_COLUMNS;
		numRows = INITIAL_NUM_ROWS;
		currentRow = new int[numColumns];
		for (int i = 0; i < numColumns; i++) {
			currentRow[i] = 0;
		}
		// Each column's header is a list of fragments and a parallel list of style names. For
		// example, column 2 is "f(", "x", ")" with x in bold.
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
		headerStrings[2][0] = "f" + "(";
		headerStrings[2][1] = "x";
		headerStrings[2][2] = ")";
		headerStyles[2][0] = headerStyles[2][2] = "regular";
		headerStyles[2][1] = "bold";

		headerStrings[3] = new String[2];
		headerStyles[3] = new String[2];
		headerStrings[3][0] = "grad";
		headerStrings[3][1] = "(f" + ")";
		headerStyles[3][0] = headerStyles[3][1] = "regular";

		headerStrings[4] = new String[1];
		headerStyles[4] = new String[1];
		headerStrings[4][0] = "B";
		headerStyles[4][0] = "bold";
		headerStrings[5] = new String[1];
		headerStyles[5] = new String[1];
		headerStrings[5][0] = "s";
		headerStyles[5][0] = "bold";
		headerStrings[6] = new String[1];
		headerStyles[6] = new String[1];
		headerStrings[6][0] = "y";
		headerStyles[6][0] = "bold";

		columnNames = new String[numColumns];
		headers = new FormattedHeader[numColumns];
		// Joins the fragments into the plain column name, so column 2 becomes "f(x)" and column 3
		// becomes "grad(f)".
		for (int col = 0; col < numColumns; col++) {
			columnNames[col] = "";
			for (int part = 0; part < headerStrings[col].length; part++) {
				columnNames[col] = columnNames[col] + headerStrings[col][part];
			}
			headers[col] = new FormattedHeader(headerStrings[col],
					headerStyles[col], columnNames[col]);
		}

		outputData = new Object[numRows][numColumns];
		for (int row = 0; row < numRows; row++) {
			for (int col = 0; col < numColumns; col++) {
				outputData[row][col] = "";
			}
		}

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

			public String getColumnName(int column) {
				return columnNames[column];
			}

			// The class is taken from whatever row 0 holds. The Point2D and Matrix renderers
			// registered below therefore apply to a column only once row 0 holds that type; until
			// then the String renderer is used.
			public Class getColumnClass(int col) {
				return getValueAt(0, col).getClass();
			}

			public boolean isCellEditable(int row, int col) {
				return false;
			}

			// Writes straight into outputData, which may have been replaced by a larger array.
			// Firing the update makes the table repaint that one cell.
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

		// Removing the table and header from the tooltip manager turns off hover tooltips for
		// them.
		ToolTipManager.sharedInstance().unregisterComponent(outputTable);

		JTableHeader tableHeader = outputTable.getTableHeader();
		ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
		tableHeader.setReorderingAllowed(false);
		tableHeader.setResizingAllowed(true);

		HeaderRenderer headerRenderer = new HeaderRenderer(
				DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);
		TableColumnModel columnModel = outputTable.getColumnModel();
		int index = 0;
		// The column model lists columns in model order, so index pairs each TableColumn with
		// headers[index]. The header is set both as display value and as identifier.
		for (Enumeration e = columnModel.getColumns(); e.hasMoreElements();) {
			TableColumn column = (TableColumn) e.nextElement();
			column.setHeaderRenderer(headerRenderer);
			column.setHeaderValue(headers[index]);
			column.setIdentifier(headers[index++]);
		}

		int totalWidth = 0;

		outputTable.setDefaultRenderer(Point2D.Double.class,
				new VectorCellRenderer());
		outputTable.setDefaultRenderer(Matrix.class,
				new MatrixCellRenderer());

		// setting the alignment of text within the cell
		DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
		numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		// Columns 0 and 2 use a right-aligned default renderer for their numeric strings. The
		// other columns fall back to the per-class defaults.
		TableColumn column = outputTable.getColumn(headers[0]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(35);

		totalWidth += column.getPreferredWidth();

		column = outputTable.getColumn(headers[1]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);

		totalWidth += column.getPreferredWidth();

		column = outputTable.getColumn(headers[2]);
		column.setCellRenderer(numberColumnRenderer);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);

		totalWidth += column.getPreferredWidth();

		column = outputTable.getColumn(headers[3]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);

		totalWidth += column.getPreferredWidth();

		column = outputTable.getColumn(headers[4]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH * 2);

		totalWidth += column.getPreferredWidth();

		column = outputTable.getColumn(headers[5]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);

		totalWidth += column.getPreferredWidth();
		
		column = outputTable.getColumn(headers[6]);
		column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);

		totalWidth += column.getPreferredWidth();

		// The widths add up to 35 + 5*70 + 140 = 525, plus 22 = 547 pixels. Column 4 is double
		// width to fit a 2x2 block.
		totalWidth += 22; // Width of scrollbar
		// 32 pixels gives room for the two stacked lines drawn by the vector and matrix renderers.
		outputTable.setRowHeight(32);

		// Auto-resize is off, so columns keep their preferred widths and the horizontal scrollbar
		// appears when the panel is narrower.
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane = new JScrollPane(outputTable,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;

		scrollPane.setPreferredSize(new Dimension(totalWidth, 160));
		scrollPane.setBorder(null);
		add(scrollPane);

	}

	/**
	 * Blanks only rows below the current numRows, then sets the counts and cursors back. A larger
	 * outputData array stays allocated, and the model then reports only the first five rows.
	 */
	public void reset() { // clear all cells
		for (int row = 0; row < numRows; row++) {
			for (int col = 0; col < numColumns; col++) {
				outputTable.setValueAt("", row, col);
			}
		}

		numRows = INITIAL_NUM_ROWS;
		numColumns = INITIAL_NUM_COLUMNS;
		for (int i = 0; i < numColumns; i++) {
			currentRow[i] = 0;
		}
		outputTable.revalidate();
		outputTable.repaint();
	}

	// sets value at specified row, column
	public void setValue(int row, int column, int intValue) {
		// Integers are stored as their decimal string. Each setValue overload sets the column
		// cursor to 1, so a following addValue on that column writes row 1.
		outputTable.setValueAt(Integer.toString(intValue), row, column);
		currentRow[column] = 1;
	}

	public void setValue(int row, int column, double doubleValue) {
		outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
		currentRow[column] = 1;
	}

	public void setValue(int row, int column, String stringValue) {
		outputTable.setValueAt(stringValue, row, column);
		currentRow[column] = 1;
	}

	/**
	 * The point itself is stored, so it is drawn by VectorCellRenderer only when getColumnClass
	 * reports Point2D.Double for the column.
	 */
	public void setValue(int row, int column, Point2D.Double xyPoint) {
		outputTable.setValueAt(xyPoint, row, column);
		currentRow[column] = 1;
	}
	
	public void setValue(int row, int column, double[][] matrix) {
		// Comparing with -0.0 is also true for 0.0, so every zero among the four entries becomes
		// +0.0. Negative zero then formats without a minus sign. The caller's array is changed in
		// place and must be at least 2x2.
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				if (matrix[i][j] == -0.0)
					matrix[i][j] = 0.0;
		
		outputTable.setValueAt(new Matrix(matrix), row, column);
		currentRow[column] = 1;
	}	

	// add value at next available row in column
	private int getThenIncrementCurrentRow(int column) {
		// Returns the current cursor and advances it. With numRows 5 and a cursor at 4, it returns
		// 4 and the cursor becomes 5, which grows the grid to 10 rows, so the next call can use
		// row 5.
		int currentValue = currentRow[column];
		currentRow[column]++;

		// Growth happens as soon as the cursor reaches numRows, so there is always a spare row and
		// the returned index is always inside the grid.
		if (currentRow[column] >= numRows) {
			// Grow outputData by INCREMENT_SIZE rows, keeping existing values.
			int newNumRows = numRows + INCREMENT_SIZE;
			Object tempData[][] = outputData;

			outputData = new Object[newNumRows][numColumns];

			for (int row = 0; row < numRows; row++) {
				for (int col = 0; col < numColumns; col++) {
					outputData[row][col] = tempData[row][col];
				}
			}

			// Initialize new rows
			for (int row = numRows; row < newNumRows; row++) {
				for (int col = 0; col < numColumns; col++) {
					outputData[row][col] = "";
				}
			}
			numRows = newNumRows;
		}

		// Appending to the first column scrolls the row after the new one into view, so the table
		// follows the run as it adds rows.
		if (column == 0) {
			outputTable.scrollRectToVisible(outputTable.getCellRect(
					currentRow[column], -1, true));
		}

		// Revalidation lets the table pick up a new row count from the model after the grid has
		// grown.
		outputTable.revalidate();
		return currentValue;
	}

	/**
	 * Each addValue overload first reserves a row in that column, then stores the value through
	 * the model, so columns can advance independently.
	 */
	public void addValue(int column, int intValue) {
		outputTable.setValueAt(Integer.toString(intValue),
				getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, double doubleValue) {
		outputTable.setValueAt(numberFormat.format(doubleValue),
				getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, String stringValue) {
		outputTable.setValueAt(stringValue,
				getThenIncrementCurrentRow(column), column);
	}

	public void addValue(int column, Point2D.Double xyPoint) {
		outputTable.setValueAt(xyPoint,
				getThenIncrementCurrentRow(column), column);
	}

	/**
	 * Zeros are normalized the same way as in setValue, and the caller's array is changed in
	 * place, before it is wrapped in a Jama Matrix.
	 */
	public void addValue(int column, double[][] matrix) {
		for (int i = 0; i < 2; i++)
			for (int j = 0; j < 2; j++)
				if (matrix[i][j] == -0.0)
					matrix[i][j] = 0.0;
				
		Matrix newMatrix = new Matrix(matrix);
		outputTable.setValueAt(newMatrix,
				getThenIncrementCurrentRow(column), column);
	}
}
