/*
 * Shows the points of a numerical ODE solution in a read-only Swing table, one row per point, with
 * its index, t, the computed y and the exact solution's value at t. The model keeps no copy: it
 * reads the owning module's point list each time the view asks for the row count or a cell. After
 * the list changes, the view is refreshed through displayNewRow or reset.
 */
package ode.adams;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import utils.PZeroDecimalFormat;

// Table with information on solution obtained by the Adams method
public class InfoTable extends JTable
	{
	// For creating data cell strings
	private static final PZeroDecimalFormat dataFormat = new PZeroDecimalFormat("0.000");
	
	// Place to get information on solution for table contents
	private Adams app;
	
	// Data model for info table of solution
	private class InfoTableModel extends AbstractTableModel
		{
		// Specify columns by number
		private final int K = 0;
		private final int T_K = 1;
		private final int Y_K = 2;
		private final int Y_OF_T_K = 3;
		
		public int getColumnCount() 
			{
			return 4;
			}
			
		public String getColumnName(int col)
			{
			switch (col) 
				{
				case K:
					return "<html>k</html>";
				case T_K:
					return "<html>t<sub>k</sub></html>";
				case Y_K:
					return "<html>y<sub>k</sub></html>";
				case Y_OF_T_K:
					return "<html>y(t<sub>k</sub>)</html>";
				default:
					return null;
				}
			}
	
		public int getRowCount() 
			{
			// With no module or no point list yet, the table is simply empty.
			if (app == null || app.getSolnPoints() == null)
				return 0;
			else 
				return app.getSolnPoints().size();
			}
			
		public Object getValueAt(int row, int col)
			{
			// The row check covers a list that has shrunk since the view last read the row count;
			// such cells show nothing.
			if (app == null || app.getSolnPoints() == null || row >= app.getSolnPoints().size()) return null;
			
			switch (col) 
				{
				case K:
					return String.valueOf(row);
				case T_K:
					return dataFormat.format( ((Point2D)app.getSolnPoints().get(row)).getX() );
				case Y_K:
					double dispVal = ((Point2D)app.getSolnPoints().get(row)).getY();

                    String formatStr;
                    // Each bound sits half a unit of the chosen format's last digit below a power
                    // of ten, so rounding never adds a digit: 50 gets "#.00" (50.00), 500 gets
                    // "#.0" (500.0) and 5000 gets "#" (5000). 99.996 fails the "#.00" test, so it
                    // shows 100.0 rather than 100.00.
                    if (Math.abs(dispVal) < 9.99950) {
                    	return dataFormat.format(dispVal);
					} else if (Math.abs(dispVal) < 9999.50) {
                    	StringBuffer formatSB = new StringBuffer("#");

                        if (Math.abs(dispVal/100.) < 9.99950) {
                            formatSB.append(".0");
                            if (Math.abs(dispVal/10.) < 9.99950)
                                formatSB.append("0");
						}

						formatStr = formatSB.toString();
					} else {
                        // From 9999.5 up, four significant digits in scientific form, e.g. 20000
                        // shows as 2.000E4.
                        formatStr = "0.000E0";
					}

					return new DecimalFormat(formatStr).format(dispVal);
				case Y_OF_T_K:
					// This cell is recomputed from the module's exact solution on every repaint.
					return dataFormat.format(app.getExactSoln().eval( ((Point2D)app.getSolnPoints().get(row)).getX() ) );
				default:
					return null;
				}
			}
		}
		
	InfoTable(Adams module)
		{
		super();
		
		app = module;
		
		setModel(new InfoTableModel());
		
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		setCellSelectionEnabled(false);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);
		
		Color gridColor = getGridColor();
		if (gridColor.getRed() == 255 && gridColor.getGreen() == 255 && gridColor.getBlue() == 255) 
            setGridColor(Color.gray); // Ensure table grid is visible
		
		// Every cell is a String, but the model keeps the default Object column class. The lookup
		// for String falls back to the Object renderer, so right alignment reaches every column.
		DefaultTableCellRenderer objectRenderer = (DefaultTableCellRenderer)getDefaultRenderer(String.class);
		objectRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		
	/**
	 * Announces only the last list element as inserted, so it suits one append at a time; bulk
	 * changes go through reset.
	 */
	void displayNewRow()
		{
		((AbstractTableModel)dataModel).fireTableRowsInserted(app.getSolnPoints().size() - 1, app.getSolnPoints().size() - 1);
		}
		
	/**
	 * Tells the view that every row may have changed, for a cleared or replaced point list.
	 */
	void reset()
		{
		((AbstractTableModel)dataModel).fireTableDataChanged();
		}
	}
