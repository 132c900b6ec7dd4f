/*
 * Shows the penalty run as a read-only table with one row per rho value: the iteration index, rho,
 * and the x and y of the guess at that index. The model reads the parent module's rho and guess
 * lists on every query and keeps no copy. Callers therefore only need to fire change events:
 * displayNewRow after a guess is appended, and reset when the data changes as a whole.
 */
package optimization.Penalty_ConstrainedOptimization;

import java.awt.Color;
import java.awt.geom.Point2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import utils.PZeroDecimalFormat;

public class InfoTable extends JTable
{	private Penalty_ConstrainedOptimization app;
	private static final PZeroDecimalFormat dataFormat = new PZeroDecimalFormat("0.0000");
	private static final PZeroDecimalFormat rhoFormat = new PZeroDecimalFormat("0.000");
	
	//========================
	// Constructor
	//========================
	InfoTable(Penalty_ConstrainedOptimization module)
	{	app = module;
		setModel(new InfoTableModel());
		
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		setCellSelectionEnabled(false);
	  	
	  	getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

		//
		// set colors, etc.
		//
		Color gridColor = getGridColor();
		// Only a pure white grid color is replaced by gray; any other color from the look and feel
		// is kept.
		if(gridColor.getRed()==255 && gridColor.getGreen()==255 && gridColor.getBlue()==255)
			setGridColor(Color.gray);
			
		// String has no renderer of its own, so JTable falls back to the Object renderer. Every
		// column uses that renderer because the model's column class is Object, so all cells end
		// up right-aligned.
		DefaultTableCellRenderer objectRenderer = (DefaultTableCellRenderer)getDefaultRenderer(String.class);
		objectRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	//========================
	// displayNewRow()
	//========================
	void displayNewRow()
	{	((AbstractTableModel)dataModel).fireTableRowsInserted(
				app.getGuesses().size()-1, 
				app.getGuesses().size()-1);
	}
	
	//========================
	// reset()
	//========================
	void reset()
	{	((AbstractTableModel)dataModel).fireTableDataChanged();
	}
	
	//========================
	// Table Model
	//========================
	private class InfoTableModel extends AbstractTableModel
	{	final private int K = 0, RHO = 1, X = 2, Y = 3;

		public int getColumnCount()
		{	return 4;
		}
		public String getColumnName(int col)
		{	switch(col)
			{	case K:
					return "k";
				case RHO:
					return "\u03C1";
				case X:
					return "x";
				case Y:
					return "y";
				default:
					return null;
			}
		}
		/**
		 * The row count follows the rho list, not the guess list, so a rho can appear before its
		 * guess exists, and x and y then stay blank.
		 */
		public int getRowCount()
		{	if( app==null || app.getRhoValues()==null )
				return 0;
			return app.getRhoValues().size();
		}
		public Object getValueAt(int row, int col)
		{	if(app==null || app.getRhoValues()==null || row >= app.getRhoValues().size() )
				return null;
				
			switch(col)
			{	case K:
					return String.valueOf(row);
				case RHO:
					Double rhoValue = (Double)app.getRhoValues().get(row);
					return rhoFormat.format(rhoValue);
				case X:
					// Returns a blank string rather than null when the guess for this row is not
					// yet in the list.
					if( app.getGuesses().size() > row )
					{	Point2D.Double point = (Point2D.Double)app.getGuesses().get(row);
						return dataFormat.format(point.getX());
					} else
					{	return "";
					}
				case Y:
					if( app.getGuesses().size() > row )
					{	Point2D.Double point = (Point2D.Double)app.getGuesses().get(row);
						return dataFormat.format(point.getY());
					} else
					{	return "";
					}
				default:
					return null;
			}
		}
		
	}
}
