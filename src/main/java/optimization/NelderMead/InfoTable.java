package optimization.NelderMead;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import utils.PZeroDecimalFormat;

/**
 * This is the table which contains values pertaining to the simplex during its iterations.
 *
 */
public class InfoTable extends JTable {

    //an object for formatting the data in the table to three decimal places
    private static final PZeroDecimalFormat dataFormat = new PZeroDecimalFormat("0.000");

    /**
     * May be null; the model then reports no rows and null cells.
     */
    private NelderMead app;

    /**
     * The private inner class which handles the data in the table.
     *
     */
    private class InfoTableModel extends AbstractTableModel {

        //k, f(x_0), f(x_1), f(x_2), x_c, y_c, f(p_r), rescaled
        private final int K = 0, F_OF_X0 = 1, F_OF_X1 = 2, F_OF_X2 = 3, X_CENTROID = 4, Y_CENTROID = 5, NEW_F = 6, RESCALED = 7;

        /**
         * @return the number of columns in the table (k, x0, x1, x2, x_c, y_c, f(p_r), p_e)
         */
        public int getColumnCount() {
            // Must match the eight column constants K through RESCALED.
            return 8;
        }

        /**
         * @param col an integer corresponding to a column in the table
         * @return the name of the column
         */
        public String getColumnName(int col) {
            switch (col) {
                case K:
                    return "<html>k</html>";
                case F_OF_X0:
                    return "<html>lowest</html>";
                case F_OF_X1:
                    return "<html>middle</html>";
                case F_OF_X2:
                    return "<html>highest</html>";
                case X_CENTROID:
                    return "<html>x<sub>centroid</sub></html>";
                case Y_CENTROID:
                    return "<html>y<sub>centroid</sub></html>";
                case NEW_F:
                    return "<html>reflected</html>";
                case RESCALED:
                    return "<html>rescaled</html>";
            }
            return null;
        }

        /**
         * @return the number of rows in the table
         *
         * This is equal to the number of entries in the list of function values.
         */
        public int getRowCount() {

            if ((app == null) || (app.getFunctionValues() == null)) {
                return 0;
            } else {
                // One row per iteration, with the row count taken from the function value list.
                // Centroid, reflected and rescaled lists may be shorter, so those cells are blank
                // until filled.
                return app.getFunctionValues().size();
            }

        }

        /**
         * @param row an integer corresponding to a row in the table
         * @param col an integer corresponding to a column in the table
         * @return the value of the data in 'row' and 'col'
         */
        public Object getValueAt(int row, int col) {

            //make sure we have function values if we have rows...
            if ((app == null) || (app.getFunctionValues() == null) || (row >= app.getFunctionValues().size())) return null;

            switch (col) {

                //k
                case K:
                    return String.valueOf(row);

                //f(x_0)
                case F_OF_X0:
                    // Each row is a list of three function values, sorted lowest, middle, highest,
                    // as the column names show.
                    ArrayList arr = (ArrayList) app.getFunctionValues().get(row);

                    return dataFormat.format(arr.get(0));

                //f(x_1)
                case F_OF_X1:
                    return dataFormat.format(((ArrayList) app.getFunctionValues().get(row)).get(1));

                //f(x_2)
                case F_OF_X2:
                    return dataFormat.format(((ArrayList) app.getFunctionValues().get(row)).get(2));

                //x_c
                case X_CENTROID:
                    if (app.getCentroidValues().size() > row) {
                        return dataFormat.format(((Point2D.Double) (app.getCentroidValues().get(row))).getX());
                    } else {
                        return "";
                    }

                //y_c
                case Y_CENTROID:
                    if (app.getCentroidValues().size() > row) {
                        return dataFormat.format(((Point2D.Double) (app.getCentroidValues().get(row))).getY());
                    } else {
                        return "";
                    }

                //f(p_r)
                case NEW_F:
                    if (app.getReflectedPoints().size() > row) {
                        Point2D.Double reflectedPoint = (Point2D.Double) app.getReflectedPoints().get(row);

                        // Function index 0 is the only one used, as each example sets a single
                        // function.
                        return dataFormat.format(app.contourPanel.evaluateFunction(0, reflectedPoint));
                    } else {
                        return "";
                    }

                //f(p_e)
                case RESCALED:
                    if (app.getValidRescaledPoints().size() > row) {
                        Boolean boolValue = (Boolean) app.getValidRescaledPoints().get(row);

                        // Identity comparison with Boolean.TRUE only matches that cached instance;
                        // a Boolean built any other way reads as false.
                        if (boolValue == Boolean.TRUE) {
                            if (app.getRescaledPoints().size() > row) {
                                Point2D.Double rescaledPoint = (Point2D.Double) app.getRescaledPoints().get(row);

                                if (rescaledPoint == null) {
                                    return "";
                                } else {
                                    return dataFormat.format(app.contourPanel.evaluateFunction(0, rescaledPoint));
                                }
                            } else {
                                return "";
                            }
                        } else {
                            // The four dashes mark a step where the flag says no rescaled point
                            // applies, as distinct from a blank for data not yet available.
                            return "----";
                        }
                    } else {
                        return "";
                    }
            }

            return null;

        }

    }

    /**
     * @param module a reference to the main applet
     */
    InfoTable(NelderMead module) {
        super();
        app = module;

        setModel(new InfoTableModel());

        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setCellSelectionEnabled(false);

        getTableHeader().setReorderingAllowed(false);
        getTableHeader().setResizingAllowed(false);

        Color gridColor = getGridColor();
        // A pure white grid would be invisible on a white table, so gray is used then.
        if ((gridColor.getRed() == 255) && (gridColor.getGreen() == 255) && (gridColor.getBlue() == 255)) {
            setGridColor(Color.gray);
        }

        // Cells are strings from getValueAt, so right-aligning the String renderer lines up the
        // numbers.
        DefaultTableCellRenderer objectRenderer = (DefaultTableCellRenderer) getDefaultRenderer(String.class);

        objectRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

    }

    /**
     * This function is called when a new row of values is to be displayed in the table.
     */
    void displayNewRow() {
        ((AbstractTableModel) dataModel).fireTableRowsInserted(app.getFunctionValues().size() - 1, app.getFunctionValues().size() - 1);
    }

    /**
     * This function resets the table.
     */
    void reset() {
        ((AbstractTableModel) dataModel).fireTableDataChanged();
    }

}
