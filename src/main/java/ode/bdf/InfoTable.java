package ode.bdf;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import utils.PZeroDecimalFormat;

/** Displays a table of data showing each step of the algorithm along with the
  * solution of the ODE.
  */
public class InfoTable extends JTable {
    /** Displays a reasonable number of decimal places in the table. */
    private final static PZeroDecimalFormat dataFormat = 
                                            new PZeroDecimalFormat("0.000");

    /** The Model for the JTable. */
    private class InfoTableModel extends AbstractTableModel {
	/**
	 * The column indices must stay 0 to 3 in display order, matching the count of 4 returned by
	 * getColumnCount.
	 */
	private final int K = 0;
	private final int T_K = 1;
	private final int Y_K = 2;
	private final int Y_OF_T_K = 3;
        /** Returns 4 for the number of columns to be displayed. */
        public int getColumnCount() {
            return 4;
        }

        /** Handles the column header name given the column index. */
        public String getColumnName(int col) {
            switch (col) {
            case K:
                return "<html>k</html>";
            case T_K:
                return "<html>t<sub>k</sub></html>";
            case Y_K:
                return "<html>y<sub>k</sub></html>";
            case Y_OF_T_K:
                return "<html>y(t<sub>k</sub>)</html>";
            };
            // Any index outside 0 to 3 gets no header text.
            return null;
        }
        
        /** Returns the number of points computed so far as the number of rows. */
        public int getRowCount() {
	    // Before any points exist, or with no application attached, the table shows no rows.
	    if (app == null || app.getPoints() == null)
		return 0;
            else
		return app.getPoints().size();
        }

        /** Display the current step's information
	  * @param row the row of data requested.
	  * @param col the column of data requested.
	  * @return the information in a String format in the cell requested.
	  */
        public Object getValueAt(int row, int col) {
	    // A row past the current list size yields an empty cell instead of an index error, in case
	    // the list shrank before the table was told.
	    if (app == null || app.getPoints() == null || 
		row >= app.getPoints().size())
		return null;
                
            switch (col) {
            case K:
                return String.valueOf(row);
            case T_K:
                return dataFormat.format(((Point2D) app.getPoints().get(row)).
				         getX());
            case Y_K:
		double dispVal = ((Point2D) app.getPoints().get(row)).getY();
                // Only y_k adapts its decimal places; t_k and y(t_k) always use three. Each bound
                // sits just below where rounding would add a digit, so 9.9996 falls through and
                // shows as "10.00" rather than "10.000".
                if (Math.abs(dispVal) < 9.9995 )
		    return dataFormat.format(dispVal);
		else {
		    String formatStr;
		    // Two decimals below 99.995, one below 999.95, none below 9999.5. So 57.1234 shows
		    // "57.12", 123.456 shows "123.5" and 4321.7 shows "4322", while 12345.6 goes to
		    // scientific form as "1.235E4".
		    if (Math.abs(dispVal) < 9999.5) {
			StringBuffer formatSB = new StringBuffer("#");
			if (Math.abs(dispVal / 100.0) < 9.9995) {
			    formatSB.append(".");
			    formatSB.append("0");
			    if (Math.abs(dispVal / 10.0) < 9.9995) {
				formatSB.append("0");
			    }
			}
			formatStr = formatSB.toString();
		    }
		    else
			formatStr = "0.000E0";
		    return new DecimalFormat(formatStr).format(dispVal);
		}
		
            case Y_OF_T_K:
                return dataFormat.format(app.getExactSoln().
                             eval(((Point2D) app.getPoints().get(row)).
                                  getX()));
            }
            return null;
        }
    }

    /** Initialize the table.
      * @param module a reference to the main application that this is a part of.
      */
    InfoTable(BDF module) {
        // The reference is set before setModel, because installing the model asks it for columns
        // and rows right away.
        app = module;
	setModel(new InfoTableModel());
	setRowSelectionAllowed(false);
	setColumnSelectionAllowed(false);
	setCellSelectionEnabled(false);
	getTableHeader().setReorderingAllowed(false);
	getTableHeader().setResizingAllowed(false);

	Color gridColor = getGridColor();

	// Only a pure white grid color is replaced; any other look-and-feel color is kept.
	if (gridColor.getRed() == 255 && gridColor.getGreen() == 255 &&
	    gridColor.getBlue() == 255)
	    setGridColor(Color.gray);

	// String has no renderer of its own, so this is the shared Object renderer. It draws every
	// column here because the model keeps the default Object column class, so all cells become
	// right-aligned.
	DefaultTableCellRenderer objectRenderer =
	    (DefaultTableCellRenderer)getDefaultRenderer(String.class);
	objectRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
    }

    /** Updates the table model to display the newly added step (last step).
      */
    void displayNewRow() {
	// Notify the model that a row has been added and re-paint the table.
	((AbstractTableModel)dataModel).
	    fireTableRowsInserted(app.getPoints().size() - 1,
				  app.getPoints().size() - 1);
    }

    /** Tells the table that all of its data has changed. */
    void reset() {
	((AbstractTableModel)dataModel).fireTableDataChanged();
    }

    /** a Reference to the main application that this is a part of. */
    private BDF app;
}
