package ode.errorest;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import utils.PZeroDecimalFormat;

/**
 * Lists the accepted points of a stepping method, one row a step, beside the exact solution at
 * the same t. The steppers of other modules list their steps through it as well.
 */
public class InfoTable extends JTable {
	private static final PZeroDecimalFormat dataFormat = new PZeroDecimalFormat("0.000");
	/** For values too large to read in dataFormat, such as an unstable method's. */
	private static final PZeroDecimalFormat largeFormat = new PZeroDecimalFormat("0.000E0");

	private static final String[] COLUMN_NAMES = {
		"<html>k</html>", "<html>t<sub>k</sub></html>",
		"<html>y<sub>k</sub></html>", "<html>y(t<sub>k</sub>)</html>"};

	private ode.bdf.GraphicsField.Source app;

	private static String format(double v) {
		// Magnitudes from 9999.5 up use the exponent format. Infinity and NaN fail the test and go
		// there too.
		return (Math.abs(v) < 9999.5) ? dataFormat.format(v) : largeFormat.format(v);
	}

	/**
	 * For ErrorEst; other modules pass their own Source.
	 */
	InfoTable(ErrorEst module) {
		this(GraphicsField.sourceOf(module));
	}

	public InfoTable(ode.bdf.GraphicsField.Source module) {
		app = module;
		setModel(new AbstractTableModel() {
			public int getColumnCount() {
				return COLUMN_NAMES.length;
			}

			public String getColumnName(int col) {
				return COLUMN_NAMES[col];
			}

			public int getRowCount() {
				// A missing point list reads as an empty table.
				return (app.getPoints() == null) ? 0 : app.getPoints().size();
			}

			public Object getValueAt(int row, int col) {
				List points = app.getPoints();
				// A row the list no longer has shows empty, as when painting after a reset.
				if (points == null || row >= points.size())
					return null;
				Point2D p = (Point2D) points.get(row);
				switch (col) {
					// k counts from 0 at the initial value.
					case 0: return String.valueOf(row);
					case 1: return format(p.getX());
					case 2: return format(p.getY());
					// Needs an exact solution whenever there are rows.
					default: return format(app.getExactSoln().eval(p.getX()));
				}
			}
		});
		setRowSelectionAllowed(false);
		setColumnSelectionAllowed(false);
		setCellSelectionEnabled(false);
		getTableHeader().setReorderingAllowed(false);
		getTableHeader().setResizingAllowed(false);

		Color gridColor = getGridColor();
		// A white grid would vanish against white cells, so gray is used instead. Cells are then
		// right-aligned so the fixed three decimals line up.
		if (gridColor.getRed() == 255 && gridColor.getGreen() == 255 && gridColor.getBlue() == 255)
			setGridColor(Color.gray);
		((DefaultTableCellRenderer) getDefaultRenderer(String.class)).setHorizontalAlignment(
			DefaultTableCellRenderer.RIGHT);
	}

	/** Shows the row of the point just accepted. */
	public void displayNewRow() {
		// Assumes a point was just appended as the last row.
		int last = app.getPoints().size() - 1;
		((AbstractTableModel) dataModel).fireTableRowsInserted(last, last);
	}

	/** Shows the points anew, after they were cleared or replaced. */
	public void reset() {
		((AbstractTableModel) dataModel).fireTableDataChanged();
	}
}
