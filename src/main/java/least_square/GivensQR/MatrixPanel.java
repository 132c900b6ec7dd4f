/*
 * Shows a matrix in an editable JTable and keeps a Jama copy of its numbers alongside it. Table
 * cells may hold Doubles, typed text, formatted strings or ChangedValue wrappers; getValue turns
 * any of these into a double. The double overload of setValue writes the formatted text, the
 * drawing panel's copy and the Jama entry together. computeMatrix pulls typed values into the Jama
 * matrix, which getMatrix, getSubMatrix and getQR then read. setChangedValues and
 * removeChangedValues switch the highlighting on and off for given cell positions.
 */
package least_square.GivensQR;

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

public class MatrixPanel extends JPanel {


    //-- static constants

    public static final int IDENTITY_MATRIX = 0;
    public static final int ZERO_MATRIX = 1;
    public static final int BLANK_MATRIX = 2;
    /**
     * createTable treats EXAMPLE_MATRIX like BLANK_MATRIX, and reset(EXAMPLE_MATRIX) leaves every
     * cell as it is and only clears the highlight list.
     */
    public static final int EXAMPLE_MATRIX = 3;


    private final int DEFAULT_COLUMN_WIDTH = 60;
    private final int DEFAULT_ROW_HEIGHT   = 16;


    //-- instance variables

    JTable  matrixTable;
    private int  numRows;
    private int  numColumns;
    /**
     * Backing storage read and written by the anonymous table model.
     */
    Object tableData[][];
    JLabel  matrixLabel;


    String columnNames[];
    private GivensQR   	parent;

    boolean         forceSymmetric = false;
    /**
     * One flag governs every cell; the model's isCellEditable returns it for any row and column.
     */
    boolean         cellEditable;

    /**
     * Holds Points whose x is the row and y is the column of each highlighted cell.
     */
    private Vector         changedElements;
    Matrix jamaMatrix;




    //-- constructor

    public MatrixPanel(int numRows, int numColumns, GivensQR   _parent){
        this(numRows, numColumns, IDENTITY_MATRIX, null, _parent);
    }

    public MatrixPanel(int numRows, int numColumns, int matrixType, GivensQR   _parent){
        this(numRows, numColumns, matrixType, null, _parent);
    }

    public MatrixPanel(int numRows, int numColumns, String _label, GivensQR   _parent){
        this(numRows, numColumns, IDENTITY_MATRIX, _label, _parent);
    }

    public MatrixPanel(int numRows, int numColumns, int matrixType, String _label, GivensQR   _parent){
        changedElements = new Vector(numRows*numColumns);
        parent         = _parent;

        cellEditable = true;

        this.numRows    = numRows;
        this.numColumns = numColumns;

        columnNames = new String[this.numColumns];
        // These names double as column identifiers for table.getColumn lookups below, so they must
        // stay unique.
        for (int column = 0; column < this.numColumns; column++)
    	columnNames[column] = "Column" + column;



        matrixTable = createTable(matrixType);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        add(matrixTable);

        if (_label != null){
	    	matrixLabel = new JLabel(_label);
	    	matrixLabel.setFont(new Font("Courier",Font.BOLD, 25));
	    	matrixLabel.setForeground(Color.darkGray);
	    	add(matrixLabel);
        }

        // Jama creates this zero-filled, so the numbers are 0 whatever the table shows.
        jamaMatrix = new Matrix(this.numRows, this.numColumns);

    }

    /**
     * Create the table that shows the matrix values: the identity or zero for those matrix types,
     * else all cells blank.
     */
    public JTable createTable(int matrixType){

        JTable table = new JTable();

        tableData = new Object[numRows][numColumns];
        for (int row = 0; row < numRows; row++)
    	    for (int col = 0; col < numColumns; col++)
		if (matrixType == IDENTITY_MATRIX) tableData[row][col] = new Double(row == col ? "1" : "0");
		else if (matrixType == ZERO_MATRIX) tableData[row][col] = new Double("0");
		else tableData[row][col] = "";


        TableModel tableModel = new AbstractTableModel() {
            public int getColumnCount() { return numColumns; }
            public int getRowCount() { return numRows;}
            public Object getValueAt(int row, int col) { return tableData[row][col]; }
            public String getColumnName(int column) {return columnNames[column];}
            // The class comes from row 0's current cell, so a blank table reports String; at least
            // one row is required.
            public Class getColumnClass(int col){ return getValueAt(0,col).getClass(); }
            public boolean isCellEditable(int row, int col) { return cellEditable; }
            public void setValueAt(Object aValue, int row, int column) {

                // Stores whatever object the editor hands back, so typed input usually lands here
                // as a String.
                tableData[row][column] = aValue;

            }
        };



        table = new JTable(tableModel);

        table.setCellSelectionEnabled(true);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setShowGrid(false);

        ToolTipManager ttm = ToolTipManager.sharedInstance();
        // Tooltips are disabled for the matrix cells.
        ttm.unregisterComponent(table);


        for (int column = 0; column < numColumns; column++){
    	    TableColumn col = table.getColumn(columnNames[column]);
    	    col.setPreferredWidth(DEFAULT_COLUMN_WIDTH);
        }



        // Set the format used in the numerical display cells.

        DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer() {

            // ChangedValue cells are drawn in the highlight color using their preformatted text;
            // all other cells are black and show toString, and null shows as blank.
            public void setValue(Object value) {

        	Object actualValue = value;

        	if (value instanceof ChangedValue) {
		    setForeground(Globals.changedValueColor);
        	    actualValue = ((ChangedValue)value).stringValue;
        	}
		else
		    setForeground(Globals.defaultColor);

        	double cellValue = 0.0;
        	if (actualValue instanceof Number)
        	    cellValue = ((Number)actualValue).doubleValue();

        	setText((actualValue == null) ? "" : actualValue.toString());
            }
        };
        numberColumnRenderer.setCursor(Globals.textCursor);
        numberColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);


        for (int i=0; i<numColumns; i++) {
            TableColumn numbersColumn = table.getColumn("Column" + i);
            numbersColumn.setCellRenderer(numberColumnRenderer);
	     }


        return table;

    }


    public void stopEditing(){

        // editCellAt(-1, -1) makes JTable end the editor in progress, committing its text, before
        // it rejects the out-of-range cell; the caller's editable flag is restored afterwards.
        boolean tempCellEditable = cellEditable;
	    cellEditable = true;
        matrixTable.editCellAt(-1, -1);
        cellEditable = tempCellEditable;
        repaint();
    }


    /**
     * Clear all values of the matrix (blank by default).
     */
    public void reset(){
        reset(BLANK_MATRIX);
    }


    public void reset(int matrixType){

        for (int row = 0; row < numRows; row++){
    	    for (int col = 0; col < numColumns; col++){
                // Each branch writes through the JTable, so only the displayed cells change;
                // jamaMatrix keeps its numbers.
                if (matrixType == BLANK_MATRIX) matrixTable.setValueAt("",row,col);
    		else if (matrixType == IDENTITY_MATRIX){
    		    if (row == col) matrixTable.setValueAt(new Double("1"),row,row);
    		    else matrixTable.setValueAt(new Double("0"),row,col);
    		}
                else if (matrixType == ZERO_MATRIX) matrixTable.setValueAt(new Double("0"),row,col);
        	}
        }
    	changedElements.clear();
    }

    public void setEditable(boolean value){
	cellEditable = value;
    }

    public void setLabel(String _label){
	matrixLabel.setText(_label);
    }

    public double getValue(int row, int col) throws NumberFormatException{
    	try{
    	    // A Double cell converts directly; any other type falls to the handlers below.
    	    return ((Double)matrixTable.getValueAt(row,col)).doubleValue();
    	}
    	catch (ClassCastException e){
    	    Object cell = matrixTable.getValueAt(row, col);
    	    if (cell instanceof ChangedValue){
    		return ((ChangedValue) cell).doubleValue;
    	    }
    	    try {
    		// Plain text such as "2" parses here to 2.0.
    		return Double.parseDouble((String)matrixTable.getValueAt(row,col));
    		}
    	    catch (NumberFormatException e1){
    		try {
    		    // Locale-formatted text such as "2,000" in a comma-decimal locale fails
    		    // parseDouble but parses here.
    		    return NumberFormat.getInstance().parse((String)matrixTable.getValueAt(row,col)).doubleValue();
    		}
    		catch (ParseException e2){
    		    // Unparsable text, including an empty cell, yields 0.0.
    		    return 0.0;
    		}
    		}
    	}
    }


    //
    // This method loads a given Jama matrix in the current matrix.
    //
    public void setMatrix(Matrix _matrix){
        // _matrix must have at least numRows rows and numColumns columns, or Jama's get fails on
        // the missing entry.
        for (int row = 0; row<numRows;row++)
            for (int col=0; col<numColumns; col++)
                setValue(row,col,_matrix.get(row,col));
    }


    //
    // This method returns the current matrix as a Jama matrix.
    //
    public Matrix getMatrix(){
    	// Returns a copy, so callers can modify it without affecting this panel.
    	return new Matrix(jamaMatrix.getArrayCopy());
    }

		public void setValue(int row, int col, double value){
				// The table shows rounded text while the Jama entry keeps full precision; for
				// example, 1/3 displays as "0.333" but is stored as 0.3333…
				matrixTable.setValueAt(Globals.numberFormat.format(value), row, col);
				parent.drawPanel.setValues(row, col, value);
				jamaMatrix.set(row, col, value);
		}

		
		
		public Matrix getSubMatrix(int row1, int row2, int col1, int col2){
				// Row and column bounds are inclusive, following Jama's getMatrix.
				return jamaMatrix.getMatrix(row1, row2, col1, col2);
		}
		

    public QRDecomposition getQR(){
	    // Decomposes the stored Jama numbers, not the table text, so typed values count only after
	    // computeMatrix.
	    return jamaMatrix.qr();
    }


		public void computeMatrix(){
				// Each cell makes a round trip through text: typed "2" becomes 2.0 and is shown as
				// "2.000". A cell already showing "0.333" stores 0.333, not the earlier
				// full-precision value.
				for (int row = 0; row<numRows;row++)
						for (int col=0; col<numColumns; col++)
								setValue(row,col,getValue(row,col));
		}


	    public void setValue(int row, int col, ChangedValue value){
			// Unlike the double overload, the drawing panel's copy is not updated here.
			matrixTable.setValueAt(value, row, col);
			jamaMatrix.set(row, col, value.doubleValue);
	    }


			public void removeChangedValues(){
				// Every recorded position is expected to still hold a ChangedValue, since the cell
				// is cast to one; its number is rewritten as ordinary formatted text.
				for (int i = 0; i<changedElements.size(); i++){
					Point pos = (Point)changedElements.elementAt(i);
					ChangedValue changedValue = (ChangedValue)matrixTable.getValueAt(pos.x,pos.y);
					double value = changedValue.doubleValue;
					setValue(pos.x, pos.y, value);
				}
				changedElements.clear();
			}


			public void setChangedValues(Vector _changedElements){
				// Positions are appended to those already recorded, not replacing them; each cell
				// keeps its current number but is wrapped so the renderer highlights it.
				for (int i=0; i<_changedElements.size(); i++){
					// remember the positions so the highlighting can be removed later
					changedElements.addElement(_changedElements.elementAt(i));

					Point pos = (Point)_changedElements.elementAt(i);
					double value = getValue(pos.x,pos.y);
					setValue(pos.x,pos.y, new ChangedValue(value));
				}

			}


		// This inner class is used for the display of numbers that have changed.
		//
			class ChangedValue{

				public ChangedValue(double _value){
					doubleValue = _value;
					// The text is fixed at construction, so a later change to Globals.numberFormat
					// does not change how this cell is displayed.
					stringValue = Globals.numberFormat.format(doubleValue);
				}

				public String toString(){
					return stringValue;
				}

				public String stringValue;
				public double doubleValue;

			}


}
