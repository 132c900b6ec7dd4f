/*
 * Shows an iteration's results in a read-only five-column table inside a scroll pane. Callers
 * either write a cell at an explicit row with setValue or append to a column with addValue, which
 * uses that column's own next-row counter. Both go through set, which grows the table on demand
 * and advances the counter. Points are written as two lines, x above y, and 2x2 matrices as two
 * lines of two entries, all with exactly four decimals. A multiline renderer and tall rows let
 * these show in full, and reset goes back to six blank rows with every counter at zero.
 */
package telvavex.Newton2D;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Results table of Newton's method for systems: k, x, f(x), the Jacobian J and the step s. Each
 * column keeps its own next row; a vector shows as two lines, x above y, and the Jacobian as its
 * two rows.
 */
public class OutputPanel extends JPanel {

    private final String[] HEADERS = {"k", "x", "f(x)", "J", "s"};
    private final int[] COLUMN_WIDTHS = {35, 80, 80, 150, 80};
    private final int INITIAL_NUM_ROWS = 6, ROW_HEIGHT = 32;
    private final int NUM_DIGITS = 4;

    /**
     * Each entry is the row addValue writes next in that column. Columns fill independently, so k
     * and x can be in a row before its f(x) is.
     */
    private int[] currentRow = new int[HEADERS.length];
    private NumberFormat numberFormat = NumberFormat.getInstance();
    private DefaultTableModel tableModel;
    private JTable outputTable;

    public OutputPanel() {
        numberFormat.setMaximumFractionDigits(NUM_DIGITS);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        numberFormat.setGroupingUsed(false);
        // The anonymous subclass turns down every edit, so the table is display-only.
        tableModel = new DefaultTableModel(HEADERS, INITIAL_NUM_ROWS) {
            public boolean isCellEditable(int row, int column) { return false; }
        };
        outputTable = new JTable(tableModel);
        // DefaultTableModel reports Object for every column, so this renderer draws all cells.
        // This lets the "\n" inside a formatted vector or matrix break the line.
        outputTable.setDefaultRenderer(Object.class, new LinesRenderer());
        // 32 pixels gives room for the two text lines of a vector or matrix cell.
        outputTable.setRowHeight(ROW_HEIGHT);
        outputTable.setRowSelectionAllowed(false);
        outputTable.getTableHeader().setReorderingAllowed(false);
        outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The pane's width is 23 pixels plus the column widths: 23 + 425 = 448 here.
        int totalWidth = 23;
        for (int i = 0; i < HEADERS.length; i++) {
            outputTable.getColumnModel().getColumn(i).setPreferredWidth(COLUMN_WIDTHS[i]);
            totalWidth += COLUMN_WIDTHS[i];
        }
        JScrollPane scrollPane = new JScrollPane(outputTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setPreferredSize(new Dimension(totalWidth, 160));
        add(scrollPane);
    }

    public void reset() {
        // Shrinking to zero first throws away the old values, so the six rows restored next are
        // all empty.
        tableModel.setRowCount(0);
        tableModel.setRowCount(INITIAL_NUM_ROWS);
        // Fresh counters are all zero, so the next addValue in any column writes row 0.
        currentRow = new int[HEADERS.length];
    }

    /**
     * Even with an explicit row, set moves this column's counter to the row after it, so a
     * following addValue continues from there.
     */
    public void setValue(int row, int column, int intValue) {
        set(row, column, Integer.toString(intValue));
    }

    public void setValue(int row, int column, Point2D.Double xyPoint) {
        set(row, column, format(xyPoint));
    }

    public void addValue(int column, int intValue) {
        set(currentRow[column], column, Integer.toString(intValue));
    }

    public void addValue(int column, Point2D.Double xyPoint) {
        set(currentRow[column], column, format(xyPoint));
    }

    /**
     * Reads only the top-left 2x2 block. Row 0 goes above row 1, with entries separated by three
     * spaces.
     */
    public void addValue(int column, double[][] matrix) {
        set(currentRow[column], column, format(matrix[0][0]) + "   " + format(matrix[0][1]) + "\n"
                                        + format(matrix[1][0]) + "   " + format(matrix[1][1]));
    }

    /**
     * Writes the cell, growing the table when it is past the last row; the column's next row is
     * the one after it.
     */
    private void set(int row, int column, String text) {
        // Growing to exactly row + 1 rows also covers a jump past several rows; writing row 8 into
        // a 6-row table leaves 9 rows.
        if (row >= tableModel.getRowCount())
            tableModel.setRowCount(row + 1);
        tableModel.setValueAt(text, row, column);
        currentRow[column] = row + 1;
        // Only writes to the k column scroll the view, so it follows each new iteration's row.
        if (column == 0)
            outputTable.scrollRectToVisible(outputTable.getCellRect(row, 0, true));
    }

    private String format(Point2D.Double xyPoint) {
        return format(xyPoint.x) + "\n" + format(xyPoint.y);
    }

    private String format(double value) {
        // -0.0 == 0 is true, and the ternary yields +0.0 in its place. A negative zero therefore
        // prints as 0.0000, not -0.0000.
        return numberFormat.format(value == 0 ? 0 : value); // no -0
    }

    /** Draws a cell's text line by line. */
    private class LinesRenderer extends JTextArea implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The text area takes the table's font so that multiline cells match the rest of the
            // table.
            setFont(table.getFont());
            // Cells never written hold null and show as blank.
            setText(value == null ? "" : value.toString());
            return this;
        }
    }
}
