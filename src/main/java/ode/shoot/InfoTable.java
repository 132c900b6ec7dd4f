package ode.shoot;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
  InfoTable is a table which displays slope and value
  information for computed solutions to the BVP.
  <p>
  Slopes are displayed because the shooting method uses a sequence
  of differential equation solutions, never actually a numerical
  representation of the solution itself (except when we first find
  the final solution).  Different initial slopes are used for the
  computed solutions and final slope value estimates after each
  iteration are indicated by the slope column.  The resulting
  differential equation solution <u>does not</u> need to have this slope
  because it is determined only by the differential equation and
  the initial value.
  */
public class InfoTable extends JTable {
  /**
   * The model reads slopes and vals by the same row index, so the two lists must always have equal
   * length; addData and reset keep them in step.
   */
  private class InfoTableModel extends AbstractTableModel {
    private final int SLOPE = 0;
    private final int FUNCTION_VALUE = 1;

    public int getColumnCount() {
      return 2;
    }

    public String getColumnName(int col) {
      switch (col) {
        case SLOPE :
          // Headers show the boundary x values, so setBoundXs must fire a structure change for the
          // new names to appear.
          return "u'(" + Shoot.BOUND_PNTS_FORMAT.format(startX) + ")";
        case FUNCTION_VALUE :
          return "u(" + Shoot.BOUND_PNTS_FORMAT.format(endX) + ")";
        default :
          return null;
      }
    }

    public int getRowCount() {
      return slopes.size();
    }

    public Object getValueAt(int row, int col) {
      // Rows outside the list give null, not an exception.
      if (row < 0 || row >= slopes.size())
        return null;

      switch (col) {
        case SLOPE :
          // Values are stored as Double objects and formatted only when displayed, so the stored
          // values are never rounded.
          return Shoot.PRIMARY_DATA_FORMAT.format(((Double) slopes.get(row)).doubleValue());
        case FUNCTION_VALUE :
          return Shoot.PRIMARY_DATA_FORMAT.format(((Double) vals.get(row)).doubleValue());
        default :
          return null;
      }
    }
  }

  private double startX,
                 endX;
  private ArrayList slopes = new ArrayList();
  private ArrayList vals   = new ArrayList();

  /**
    Construct a new InfoTable with no data.
    <p>
    The InfoTable is configured to show a header, is not editable, and
    has gridlines between the cells.
    */
  InfoTable() {
    setModel(new InfoTableModel());
    setRowSelectionAllowed(false);
    setColumnSelectionAllowed(false);
    setCellSelectionEnabled(false);
    getTableHeader().setReorderingAllowed(false);
    getTableHeader().setResizingAllowed(false);

    Color gridColor = getGridColor();
    // Gridlines are only recoloured when the look and feel draws them white, where they would not
    // show on a white background.
    if (gridColor.getRed() == 255 &&
        gridColor.getGreen() == 255 &&
        gridColor.getBlue() == 255) {
      setGridColor(Color.gray);
      // String cells are right-aligned only in the same white-grid case, so column alignment
      // depends on the default grid colour.
      DefaultTableCellRenderer objectRenderer = (DefaultTableCellRenderer) getDefaultRenderer(String.class);
      objectRenderer.setHorizontalAlignment(JLabel.RIGHT);
    }
  }

  /**
    Add a slope/value pair of data to this InfoTable.
    */
  void addData(double slope,
               double value) {
    slopes.add(new Double(slope));
    vals.add(new Double(value));

    ((AbstractTableModel)dataModel).fireTableRowsInserted(slopes.size() - 1, slopes.size() - 1);
  }

  /**
    Clear the contents of this InfoTable.
    */
  void reset() {
    slopes.clear();
    vals.clear();

    ((AbstractTableModel)dataModel).fireTableDataChanged();
  }

  /**
    Set the X boundary points, which display in the table headers.
    */
  void setBoundXs(double sx,
                  double ex) {
    startX = sx;
    endX   = ex;

    ((AbstractTableModel)dataModel).fireTableStructureChanged();
  }
}
