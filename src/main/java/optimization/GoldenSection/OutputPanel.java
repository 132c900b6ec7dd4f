/*
 * Builds a read-only, scrollable Swing table of five columns headed k, x₁, f(x₁), x₂ and f(x₂),
 * and fills it with values passed in by callers. The constructor sets up several things in turn:
 * the styled header pieces, an array-backed table model, the JTable with its renderers, and the
 * scroll pane that is added to this panel. Callers then fill cells in one of two ways. setValue
 * writes at an explicit position, while addValue appends down a column using a separate next-row
 * counter for each column, growing the backing array five rows at a time. Doubles are stored as
 * text with exactly six decimals, and reset clears the cells and counters.
 */
package optimization.GoldenSection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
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
   private final int INITIAL_NUM_ROWS = 10;
   private final int INITIAL_NUM_COLUMNS = 5;
   private final int INCREMENT_SIZE = 5;
   private final int NUM_DIGITS = 6;
   private final int ROW_SIZE = 1;
   private final int DEFAULT_COLUMN_WIDTH = 100;
   private final int DEFAULT_ROW_HEIGHT = 16;
   private final int MAX_HEADER_SIZE = 15;
   private int numRows;
   private int numColumns;
   /**
    * Holds the next row addValue will write in each column, indexed by model column; the counters
    * advance independently, so columns can be filled at different speeds.
    */
   private int[] currentRow;
   /**
    * Backing store read by the table model, indexed [row][column]; it is replaced by a larger copy
    * when a column's counter reaches numRows.
    */
   private Object[][] outputData;
   /**
    * headerStrings and headerStyles are parallel: piece j of column c is drawn with the style
    * named headerStyles[c][j], which must be one of the names that initStylesForTextPane
    * registers.
    */
   private String[][] headerStrings;
   private String[][] headerStyles;
   private String[] columnNames;
   private FormattedHeader[] headers;
   private JTable outputTable;
   private NumberFormat numberFormat;
   private JScrollPane scrollPane;

   public OutputPanel(String... headings) {
      int i, row, col;
      TableModel tableModel;
      HeaderRenderer headerRenderer;

      // With exactly six fraction digits and no grouping, 1234.5 becomes "1234.500000", using the
      // default locale's decimal separator.
      numberFormat = NumberFormat.getInstance();
      numberFormat.setMaximumFractionDigits(NUM_DIGITS);
      numberFormat.setMinimumFractionDigits(NUM_DIGITS);
      numberFormat.setGroupingUsed(false);

      numColumns = INITIAL_NUM_COLUMNS;
      numRows = INITIAL_NUM_ROWS;

      // set the current row
      currentRow = new int[numColumns];
      for (i=0;i<numColumns;i++) {
         currentRow[i] = 0;
      }

      headerStrings = new String[numColumns][];
      headerStyles = new String[numColumns][];

      // A "subscript" piece after "x" makes the header read x with a small lowered 1, while the
      // "f(x" and ")" pieces around it stay regular.
      headerStrings[0] = new String[1];  headerStyles[0] = new String[1];
      headerStrings[0][0] = "k"; headerStyles[0][0] = "regular";

      headerStrings[1] = new String[2];  headerStyles[1] = new String[2];
      headerStrings[1][0] = "x";         headerStyles[1][0] = "regular";
      headerStrings[1][1] = "1";         headerStyles[1][1] = "subscript";

      headerStrings[2] = new String[3];  headerStyles[2] = new String[3];
      headerStrings[2][0] = "f(x";       headerStyles[2][0] = "regular";
      headerStrings[2][1] = "1";         headerStyles[2][1] = "subscript";
      headerStrings[2][2] = ")";         headerStyles[2][2] = "regular";

      headerStrings[3] = new String[2];  headerStyles[3] = new String[2];
      headerStrings[3][0] = "x";         headerStyles[3][0] = "regular";
      headerStrings[3][1] = "2";         headerStyles[3][1] = "subscript";

      headerStrings[4] = new String[3];  headerStyles[4] = new String[3];
      headerStrings[4][0] = "f(x";       headerStyles[4][0] = "regular";
      headerStrings[4][1] = "2";         headerStyles[4][1] = "subscript";
      headerStrings[4][2] = ")";         headerStyles[4][2] = "regular";
      // A caller may give one plain heading a column instead (telvavex.Newton does).
      for (col = 0; col < headings.length; col++) {
         headerStrings[col] = new String[] {headings[col]};
         headerStyles[col] = new String[] {"regular"};
      }

      // The plain column name joins the pieces, so {"f(x","1",")"} gives "f(x1)"; getColumnName
      // returns this text, while the FormattedHeader keeps the styled pieces for the header
      // renderer.
      columnNames = new String[numColumns];
      headers = new FormattedHeader[numColumns];
      for (col = 0; col < numColumns; col++) {
         columnNames[col] = "";
         for (row = 0; row < headerStrings[col].length; row++) {
            columnNames[col] += headerStrings[col][row];
         }
         headers[col] = new FormattedHeader(headerStrings[col], headerStyles[col], columnNames[col]);
      }

      // create the data backing the model, initially all empty strings
      outputData = new Object[numRows][numColumns];
      for (row = 0; row < numRows; row++) {
         for (col = 0; col < numColumns; col++) {
            outputData[row][col] = "";
         }
      }

      // create the model
      tableModel = new AbstractTableModel () {
         public int getColumnCount() { return numColumns; }
         
         public int getRowCount() { return numRows; }
         
         public Object getValueAt(int row, int col) { 
            return outputData[row][col]; 
         }
         
         public String getColumnName(int column) {
            return columnNames[column];
         }  
         
         // The column class is taken from whatever object sits in row 0, so it is String while
         // that cell holds text and Point2D.Double if a point was stored there.
         public Class getColumnClass(int col) {
            return getValueAt(0,col).getClass();
         }
         
         public boolean isCellEditable(int row, int col) { return false; }
         
         // Every public setter reaches here through outputTable.setValueAt; firing the cell update
         // is what makes the table repaint the changed cell.
         public void setValueAt(Object aValue, int row, int column) {
            outputData[row][column] = aValue;
            fireTableCellUpdated(row, column);
         }
         
      };

      // create the table
      outputTable = new JTable(tableModel);
      // Selection is switched off so rows and cells never highlight when clicked.
      outputTable.setCellSelectionEnabled(false);
      outputTable.setRowSelectionAllowed(false);
      outputTable.setColumnSelectionAllowed(false);
      outputTable.setShowGrid(true);
      outputTable.setGridColor(Color.darkGray);
      ToolTipManager.sharedInstance().unregisterComponent(outputTable);
      
      // configure the table header
      JTableHeader tableHeader = outputTable.getTableHeader(); 
      ToolTipManager.sharedInstance().unregisterComponent(tableHeader);
      tableHeader.setReorderingAllowed(false);
      tableHeader.setResizingAllowed(true);

      // create the header renderer
      headerRenderer = new HeaderRenderer(DEFAULT_COLUMN_WIDTH, CHAR_HEIGHT);

      TableColumnModel columnModel = outputTable.getColumnModel();
      TableColumn column;
      i = 0;
      // The JTable built its columns from the model in model order, so the i-th column gets
      // headers[i]. Making the FormattedHeader the identifier is what lets
      // outputTable.getColumn(headers[i]) below find each column. FormattedHeader does not
      // override equals, so that lookup matches by identity.
      for (Enumeration e = columnModel.getColumns() ; e.hasMoreElements() ;) {
         column = (TableColumn)e.nextElement();
         column.setHeaderRenderer(headerRenderer);
            column.setHeaderValue(headers[i]);
         column.setIdentifier(headers[i++]);
      }
      
      // set cell renderer

      int totalWidth = 0;
      // A single right-aligned renderer instance is shared by all five columns.
      DefaultTableCellRenderer numberColumnRenderer = new DefaultTableCellRenderer();
      numberColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT); 
      column = outputTable.getColumn(headers[0]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(50);
      // The widths add up to 50 + 4 × 100 = 450, plus 20 for the scrollbar gives 470 for the
      // scroll pane.
      totalWidth += column.getPreferredWidth();
         
      column = outputTable.getColumn(headers[1]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(100);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[2]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(100);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[3]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(100);
      totalWidth += column.getPreferredWidth();

      column = outputTable.getColumn(headers[4]);
      column.setCellRenderer(numberColumnRenderer);
      column.setPreferredWidth(100);
      totalWidth += column.getPreferredWidth();

      // add designated width for scrollbar
      totalWidth += 20;
      outputTable.setRowHeight(DEFAULT_ROW_HEIGHT);
      // With auto-resize off the columns keep their preferred widths instead of stretching to fit,
      // and the horizontal scrollbar appears only when the user widens columns past the view.
      outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      scrollPane = new JScrollPane(outputTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      int scrollbarWidth = scrollPane.getVerticalScrollBar().getSize().width;
      // The height of 10 × 16 = 160 pixels shows ten rows, matching the initial row count.
      scrollPane.setPreferredSize(new Dimension(totalWidth, 10 * DEFAULT_ROW_HEIGHT));
      scrollPane.setBorder(null);
      this.add(scrollPane);
   }

   // reset the panel to the same size/state as initialization
   public void reset() {
      // Only the first numRows rows are cleared, and a larger backing array from earlier growth is
      // kept. Setting numRows back to 10 makes the model report only the first ten rows again.
      int column, row;
      for (row = 0; row < numRows; row++) {
         for (column = 0; column < numColumns; column++) {
            outputTable.setValueAt("", row, column);
         }
      }
      
      numRows = INITIAL_NUM_ROWS;
      numColumns = INITIAL_NUM_COLUMNS;
      
      // reset the current row
      for (int i=0;i<numColumns;i++)
         currentRow[i] = 0;
   

      outputTable.revalidate();
      outputTable.repaint();
   }

   // functions to modify the current contents of the table
   public void setValue(int row, int column, int intValue) {
      // Each setValue overload writes at the given row but sets that column's counter to 1
      // whatever the row was. For example, after setValue(5, 2, 1.0), the next addValue(2, …)
      // writes row 1.
      outputTable.setValueAt(Integer.toString(intValue), row, column);
      currentRow[column] = 1;
   } 

   public void setValue(int row, int column, double doubleValue) {
      // For example, setValue(0, 1, 0.5) stores the string "0.500000", not a number.
      outputTable.setValueAt(numberFormat.format(doubleValue), row, column);
      currentRow[column] = 1;
   } 

   public void setValue(int row, int column, String stringValue) {
      outputTable.setValueAt(stringValue, row, column);
      currentRow[column] = 1;
   } 

   public void setValue(int row, int column, Point2D.Double xyPoint) {
      // The point object itself is stored, so how it appears is left to the column's cell
      // renderer.
      outputTable.setValueAt(xyPoint, row, column);
      currentRow[column] = 1;
   } 

   /**
    * Returns the row to write now and advances the counter. When the advanced counter reaches
    * numRows, the backing array grows by INCREMENT_SIZE rows. For example, with numRows 10 and a
    * counter at 9, it returns 9, the counter becomes 10, and numRows becomes 15 with rows 10 to 14
    * set to "".
    */
   private int getThenIncrementCurrentRow(int column) {
      int currentValue = currentRow[column];
      currentRow[column]++;

      // test if we need more room in the table
      if (currentRow[column] >= numRows) {
         int newNumRows = numRows + INCREMENT_SIZE;

         // temporarily save
         Object[][] tempData = outputData;

         // The old rows are copied into the new array before numRows is raised, because the copy
         // loop uses the old count as its bound.
         outputData = new Object[newNumRows][numColumns];

         // copy old data
         for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
               outputData[row][col] = tempData[row][col];
            }
         }

         // add empty spots for new data
         for (int row = numRows; row < newNumRows; row++) {
            for (int col = 0; col < numColumns; col++) {
               outputData[row][col] = "";
            }
         }
         numRows = newNumRows;
      }

      if (column == 0) {
         // if column 0 was just changed, scroll to that row
         outputTable.scrollRectToVisible(outputTable.getCellRect(currentRow[column], -1, true));
      }
      // revalidate lets the scroll pane pick up the taller table after the array has grown.
      outputTable.revalidate();
      return currentValue;
   }

   public void addValue(int column, int intValue) {
      // Since counters are per column, one addValue per column completes a row. For example, from
      // fresh counters, addValue(0, 1) followed by addValue(1, 0.5) both land in row 0.
      outputTable.setValueAt(Integer.toString(intValue), getThenIncrementCurrentRow(column), column);
   } 

   public void addValue(int column, double doubleValue) {
      outputTable.setValueAt(numberFormat.format(doubleValue), getThenIncrementCurrentRow(column), column);
   } 

   public void addValue(int column, String stringValue) {
      outputTable.setValueAt(stringValue, getThenIncrementCurrentRow(column), column);
   } 

   public void addValue(int column, Point2D.Double xyPoint) {
      outputTable.setValueAt(xyPoint, getThenIncrementCurrentRow(column), column);
   } 

   // renders a point as its x and y values on two lines
   class VectorCellRenderer extends JTextArea implements TableCellRenderer {

      public VectorCellRenderer() { }
 
      /**
       * Uses the table's selection or normal colors, and switches to the look-and-feel focus-cell
       * colors for editable cells. A String is shown as it is. A point is shown as x and y on two
       * lines with six decimals, so (1, 2) reads "1.000000" over "2.000000".
       */
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         Point2D.Double pointValue;

        if (isSelected) {
           super.setForeground(table.getSelectionForeground());
           super.setBackground(table.getSelectionBackground());
        } else {
           super.setForeground(table.getForeground());
           super.setBackground(table.getBackground());
           }
           setFont(table.getFont());
           // editable cells use the focus cell colors
           if (table.isCellEditable(row, column)) {
              super.setForeground(UIManager.getColor("Table.focusCellForeground"));
              super.setBackground(UIManager.getColor("Table.focusCellBackground"));
           }
 
           // Select the value to display.
           if (value instanceof String) {
              setText(value.toString());
           } else if (value instanceof Point2D.Double) {
              pointValue = (Point2D.Double)value;
              setText(numberFormat.format(pointValue.x) + "\n" + numberFormat.format(pointValue.y));
           }
 
           return this;
        }
     }

   /**
    * Holds the styled pieces and plain name of one column, by reference. It serves both as the
    * header value given to HeaderRenderer and as the column identifier used by getColumn.
    */
   class FormattedHeader {
      public String [] headerStrings;
      public String [] headerStyles;
      public String    columnName;
    
      public FormattedHeader(String[] _headerStrings, String [] _headerStyles, String _columnName) {
         headerStrings = _headerStrings;
         headerStyles  = _headerStyles;
         columnName = _columnName;
      }
   }

   class HeaderRenderer extends JTextPane implements TableCellRenderer {
      /**
       * A single instance renders every column's header and returns itself, so each call must
       * rebuild its document from scratch. The initial size is DEFAULT_COLUMN_WIDTH by
       * CHAR_HEIGHT.
       */
      public HeaderRenderer(int width, int height) {
         setSize(width, height);
         setBackground(Color.lightGray);
         setOpaque(true);
      }
 
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
         FormattedHeader header;
         
         if (table != null) {
            // The named styles are registered on this pane before any text is inserted, because
            // getStyle below looks them up by name.
            initStylesForTextPane(this);
            Document doc = getDocument();
            try {
               // Clearing the whole document first stops the previous column's header text from
               // carrying over into this one.
               doc.remove(0, doc.getLength());
	       // Select the characters to display.
               header = (FormattedHeader)value;
               for (int i=0;i<header.headerStrings.length;i++) {
                  doc.insertString(doc.getLength(), header.headerStrings[i], getStyle(header.headerStyles[i]));
               }
            } catch(ClassCastException classCastException) {
               System.err.println("Not a FormattedHeader");
               // A plain String header value is shown unstyled through setText.
               setText((String)value);
            } catch(BadLocationException ble) {
              System.err.println("Couldn't insert initial text.");
            }
         }

         // Unless the VM vendor matches the string below, the standard header border
         // is used; otherwise a border mimicking the Macintosh headers is drawn.
         if (!System.getProperty("java.vm.vendor").equals("\"Apple Computer, Inc.\"")) {
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
         } else {
            setBorder(new AbstractBorder() {
               // The insets define the thickness of the border lines: only the top,
               // bottom and right lines are drawn, each one pixel thick.
               public Insets getBorderInsets(Component c){
                  return new Insets(1,0,1,1);
               }
               public Insets getBorderInsets(Component c, Insets insets) {
                  insets.top = 1;
                  insets.left = 0;
                  insets.bottom = 1;
                  insets.right = 1;
                  return insets;
               }
                  public boolean isBorderOpaque(){ return true; }
               // Drawing at width − 1 and height − 1 puts each one-pixel line on the last column
               // or row of pixels inside the component's bounds.
               public void paintBorder(Component c, Graphics basicG, int x, int y, int width, int height) {
                  Graphics2D g = (Graphics2D)basicG;
                  Color saveColor = g.getColor();
                  // We will draw everything in dark gray.
                  g.setColor(Color.darkGray);
                  // draw top line
                  g.draw(new Line2D.Double(0, 0, width - 1, 0));
                  // draw bottom line
                  g.draw(new Line2D.Double(0, height - 1 , width - 1, height - 1));
                  // draw right line
                  g.draw(new Line2D.Double(width - 1, 0, width - 1, height - 1));
                  // restore the color to what we started with
                  g.setColor(saveColor);
               }
            });
         }
         return this;
      }

      /**
       * "regular" is added as a child of the default style, and the center alignment and font
       * family are then set on that parent, so regular and every style derived from it inherit
       * them. Each derived style adds one change: italic, bold, a 10- or 16-point size, or for
       * "subscript" a 10-point size plus the subscript flag.
       */
      public void initStylesForTextPane(JTextPane textPane) {
         Style s;

         Style defaultStyle = StyleContext.getDefaultStyleContext().getStyle(
							    StyleContext.DEFAULT_STYLE);

         Style regular = textPane.addStyle("regular", defaultStyle);
         StyleConstants.setAlignment(defaultStyle,StyleConstants.ALIGN_CENTER);
         StyleConstants.setFontFamily(defaultStyle,"Default");

         s = textPane.addStyle("italic", regular);
         StyleConstants.setItalic(s, true);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);
    
         s = textPane.addStyle("bold", regular);
         StyleConstants.setBold(s, true);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("small", regular);
         StyleConstants.setFontSize(s, 10);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("large", regular);
         StyleConstants.setFontSize(s, 16);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);

         s = textPane.addStyle("subscript", regular);
         StyleConstants.setFontSize(s, 10);
         StyleConstants.setAlignment(s,StyleConstants.ALIGN_CENTER);
         StyleConstants.setSubscript(s, true);
      }
   }
}
