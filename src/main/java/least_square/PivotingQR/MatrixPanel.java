/*
 * Shows a matrix as an editable JTable and keeps a Jama Matrix, jamaMatrix, alongside it for the
 * numeric work. The table cells hold Doubles, Strings or ChangedValue wrappers. setValue writes
 * one entry to the table, to the parent's drawPanel and to jamaMatrix together. Cells the user
 * edits reach jamaMatrix only when computeMatrix runs, so call it before getMatrix, getSubMatrix
 * or getQR when those must reflect the table. setChangedValues and removeChangedValues mark cells
 * for highlighting and later unmark them, recording their positions in changedElements.
 */
package least_square.PivotingQR;

import Jama.Matrix;
import Jama.QRDecomposition;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MatrixPanel extends JPanel
{
	/**
	 * Initial fill types for the constructor and reset(int); EXAMPLE_MATRIX matches no branch, so
	 * the constructor fills those cells with empty Strings and reset leaves the cells as they are.
	 */
	public static final int IDENTITY_MATRIX = 0;
	public static final int ZERO_MATRIX = 1;
	public static final int BLANK_MATRIX = 2;
	public static final int EXAMPLE_MATRIX = 3;
	
	private final int DEFAULT_COLUMN_WIDTH = 60;
	private final int DEFAULT_ROW_HEIGHT = 16;
	
	JTable matrixTable;
	private int numRows;	
	private int numColumns;
	
	Object[][] tableData;
	JLabel matrixLabel;
		
	String[] columnNames;  // names of the columns
	
	private PivotingQR parent;

	boolean forceSymmetric = false;
	
	/**
	 * Read by the table model's isCellEditable for every cell at once.
	 */
	boolean cellEditable;
	
	/**
	 * Holds Points for the highlighted cells, with x as the row and y as the column.
	 */
	private Vector changedElements;
	
	/**
	 * Starts as all zeros whatever the initial type, because the constructor never copies
	 * tableData into it.
	 */
	Matrix jamaMatrix;
	
	public MatrixPanel(int _numRows, int _numColumns, PivotingQR parentClass)
	{
		this(_numRows, _numColumns, IDENTITY_MATRIX, null, parentClass);
	}
	
	public MatrixPanel(int _numRows, int _numColumns, int initialType, PivotingQR parentClass)
	{
		this(_numRows, _numColumns, initialType, null, parentClass);
	}
		
	public MatrixPanel(int _numRows, int _numColumns, String label, PivotingQR parentClass)
	{
		this(_numRows, _numColumns, IDENTITY_MATRIX, label, parentClass);
	}
	
	public MatrixPanel(int _numRows, int _numColumns, int initialType, String label, PivotingQR parentClass)
	{
		changedElements = new Vector(_numRows * _numColumns);
		parent = parentClass;
		
		cellEditable = true;
		
		numRows = _numRows;
		numColumns = _numColumns;
		
		columnNames = new String[numColumns];
		for (int i = 0; i < numColumns; i++) {
			columnNames[i] = "Column" + i;
		}
	
		matrixTable = createTable(initialType);
				
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(matrixTable);
				
		if (label != null) 
		{
			matrixLabel = new JLabel(label);
			matrixLabel.setFont(new Font("Courier", Font.BOLD, 25));
			matrixLabel.setForeground(Color.darkGray);
			add(matrixLabel);
		}
		
		jamaMatrix = new Matrix(numRows, numColumns);
	}
	
	/**
	 * Fills tableData by initialType and builds a model that reads and writes tableData directly,
	 * so setValueAt on the table changes the array without touching jamaMatrix.
	 */
	public JTable createTable(int initialType)
	{
		JTable _matrixTable = new JTable();
		
		tableData = new Object[numRows][numColumns];		
		
		for(int row = 0; row < numRows; row ++){
			for(int col = 0; col < numColumns; col ++){
				// IDENTITY_MATRIX and ZERO_MATRIX start with Double cells; other types start as an
				// empty String, so getColumnClass reports String until the cells are replaced.
				if (initialType == IDENTITY_MATRIX) tableData[row][col] = new Double(row == col ? "1" : "0");
				else if (initialType == ZERO_MATRIX) tableData[row][col] = new Double("0");
				else tableData[row][col] = "";
			}
		}
		
		TableModel tableModel = new AbstractTableModel() 
		{
			public int getColumnCount() 
			{
				return numColumns;
			}
						
			public int getRowCount() 
			{
				return numRows;
			}
			
			public Object getValueAt(int row, int col) 
			{
				return tableData[row][col];
			}
			
			public String getColumnName(int column) 
			{
            	return columnNames[column]; 
			}
			
			// The class comes from the cell in row 0, so a column reports String while that cell
			// is blank or a formatted String.
			public Class getColumnClass(int col) 
			{				
				return getValueAt(0,col).getClass();				
			}
			
			public boolean isCellEditable(int row, int col) 
			{				
				return cellEditable;				
			}
			
			public void setValueAt(Object aValue, int row, int column)
			{
				tableData[row][column] = aValue;
			}
		};
	
		_matrixTable = new JTable(tableModel);
	
		_matrixTable.setCellSelectionEnabled(true);
		_matrixTable.setRowSelectionAllowed(false);
		_matrixTable.setColumnSelectionAllowed(false);
		_matrixTable.setShowGrid(false);
		
		ToolTipManager.sharedInstance().unregisterComponent(_matrixTable);
		
		// set size of columns
		for (int i = 0; i < numColumns; i++) 
		{
			// Columns are looked up by identifier, which here is the name from columnNames, so the
			// names "Column"+i must stay unique and match the lookup in the renderer loop below.
			TableColumn column = _matrixTable.getColumn(columnNames[i]);		
			column.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
		}
				
		// Shared by every column: cells holding a ChangedValue are drawn in the changed colour
		// with their formatted text, and all other cells in the default colour.
		DefaultTableCellRenderer nf = new DefaultTableCellRenderer()
		{
			public void setValue(Object value)
			{
				Object actualValue = value;
				if (value instanceof ChangedValue) {
					setForeground(Globals.changedValueColor);
					actualValue = ((ChangedValue)value).stringValue;
				}
				else {
					setForeground(Globals.defaultColor);
				}			
				double cellValue = 0;
				if (actualValue instanceof Number) cellValue = ((Number)actualValue).doubleValue();
				setText( actualValue == null ? "" : actualValue.toString());
			}
		};
		
		nf.setCursor(Globals.textCursor);
		nf.setHorizontalAlignment(JLabel.RIGHT);
		for (int i = 0; i < numColumns; i++) {
			TableColumn numbersColumn = _matrixTable.getColumn("Column"+i);
			numbersColumn.setCellRenderer(nf);
		}
	
		return _matrixTable;
	}
	
	/**
	 * editCellAt first stops any active cell editor, which commits the typed value to the model,
	 * and then returns because -1 is outside the table.
	 */
	public void stopEditing()
	{
		boolean tempCellEditable = cellEditable;
		cellEditable = true;
		matrixTable.editCellAt(-1,-1);
		cellEditable = tempCellEditable;
		repaint();	
	}
	
	public void reset() {
		reset(BLANK_MATRIX);
	}
	
	/**
	 * Changes only the table cells; jamaMatrix keeps its old values until computeMatrix or
	 * setValue runs.
	 */
	public void reset(int initialType)
	{
		for (int i = 0; i < numRows; i++) 
		{
			for (int j = 0; j < numColumns; j++) 
			{			
				if (initialType == BLANK_MATRIX) matrixTable.setValueAt("", i, j);
				else if (initialType == IDENTITY_MATRIX) {
					if (i == j) matrixTable.setValueAt(new Double("1"), i, i);
					else matrixTable.setValueAt(new Double("0"), i, j);				
				}
				else if (initialType == ZERO_MATRIX) {
					matrixTable.setValueAt(new Double("0"), i, j);
				}					
			}
		}
		// Positions are dropped even though the cells may now hold plain values, so
		// removeChangedValues will not find them afterwards.
		changedElements.clear();
	}
	
	public void setEditable(boolean flag) {
		cellEditable = flag;
	}
	
	public void setLabel(String _label) {
		matrixLabel.setText(_label);
	}
	
	/**
	 * Tries, in order, a Double cell, a ChangedValue, Double.parseDouble and a locale NumberFormat
	 * parse; in a locale with a comma decimal, "1,5" fails parseDouble but parses as 1.5.
	 */
	public double getValue(int row, int col) throws NumberFormatException
	{
		try {
			return ((Double) matrixTable.getValueAt(row, col)).doubleValue();
		} 
		catch (ClassCastException e) {
			Object cell = matrixTable.getValueAt(row, col);
			if (cell instanceof ChangedValue) {
				return ((ChangedValue) cell).doubleValue;
			}
			try {
				return Double.parseDouble((String) matrixTable.getValueAt(row, col));
			} catch (NumberFormatException ee) {
				try {
					// A blank cell fails both parses and is read as 0.
					return NumberFormat.getInstance().parse((String) matrixTable.getValueAt(row, col)).doubleValue();
				} catch (ParseException pe) {
					return 0;
				}
			}
		}	
		
	}
	
	/**
	 * _matrix needs at least numRows rows and numColumns columns, since every index in that range
	 * is read.
	 */
	public void setMatrix(Matrix _matrix)
	{
		for (int i = 0; i< numRows; i++) {
			for (int j = 0; j< numColumns; j++) {
				setValue(i,j,_matrix.get(i,j));
			}
		}
	}
	
	/**
	 * Returns a copy, so changes to the result do not reach this panel.
	 */
	public Matrix getMatrix()
	{
		return new Matrix(jamaMatrix.getArrayCopy());
	}
	
	/**
	 * The table gets the text from Globals.numberFormat, so a later computeMatrix parses that text
	 * back and jamaMatrix then holds the value as displayed.
	 */
	public void setValue(int row, int col, double value)
	{		
		matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
		parent.drawPanel.setValues(row, col, value);
		jamaMatrix.set(row, col, value);
	}
	
	/**
	 * Bounds are inclusive as in Jama, so getSubMatrix(1, 2, 0, 0) gives a 2-by-1 matrix.
	 */
	public Matrix getSubMatrix(int topRow, int bottomRow, int leftCol, int rightCol) {
		return jamaMatrix.getMatrix(topRow,bottomRow,leftCol,rightCol);
	}
	
	public QRDecomposition getQR() {
		return jamaMatrix.qr();
	}
	
	// gets the values from the table and writes them into the jamaMatrix, to make 
	// other matrix calculations valid
	public void computeMatrix()
	{
		// Reads each cell through getValue and rewrites it through setValue, which also normalises
		// the cell text and updates drawPanel.
		for (int i = 0; i< numRows; i++) {
			for (int j = 0; j< numColumns; j++) {
				setValue(i,j,getValue(i,j));					
			}
		}
	}
	
	/**
	 * Unlike setValue(int, int, double), this one does not update drawPanel.
	 */
	public void setValue(int row, int col, ChangedValue value)
	{
		matrixTable.setValueAt(value, row, col);
		jamaMatrix.set(row, col, ((ChangedValue)value).doubleValue);
	}
	
	/**
	 * Each recorded cell must still hold a ChangedValue, otherwise the cast fails; the stored
	 * double is written back as a plain formatted value.
	 */
	public void removeChangedValues()
	{
		for (int i = 0; i < changedElements.size(); i++) {
			Point pos = (Point) changedElements.elementAt(i);
			ChangedValue changedValue = (ChangedValue) matrixTable.getValueAt(pos.x,pos.y);
			double value = changedValue.doubleValue;
			setValue(pos.x, pos.y, value);
		}
		changedElements.clear();
	}
	
	/**
	 * Each position is appended to changedElements, and the cell's current value is wrapped in a
	 * ChangedValue so the renderer highlights it.
	 */
	public void setChangedValues(Vector _changedElements)
	{
		for (int i = 0; i < _changedElements.size(); i++) {
			changedElements.addElement(_changedElements.elementAt(i));
			Point pos  = (Point) _changedElements.elementAt(i);
			double value = getValue(pos.x, pos.y);
			setValue(pos.x, pos.y, new ChangedValue(value));
		}
	}
	
	/**
	 * Keeps the exact double for getValue and jamaMatrix next to the formatted text shown in the
	 * table.
	 */
	class ChangedValue
	{
		public String stringValue;
		public double doubleValue;
		
		public ChangedValue(double _value) 
		{
			doubleValue = _value;
			stringValue = Globals.numberFormat.format(doubleValue);
		}
		
		public String toString() {
			return stringValue;
		}
	}
}
