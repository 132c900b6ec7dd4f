/*
 * Lets the user explore how an error in b changes the solution x of Ax = b for an editable 2x2
 * matrix A. The image panel reports a vector b, a radius r and a percent error through the
 * ImagePanelListener callbacks. Each value is mapped back through A's inverse and pushed to the
 * preimage panel. Labels show b, x, the relative error in b, the bound percentError times cond(A),
 * and an actual relative error computed from r. A is edited in a JTable, and every accepted cell
 * text flows through aChanged, which updates A in both panels, drops the current vector and
 * refreshes the condition number label.
 */
package garrotra.ErrorBound;

import garrotra.PNorm.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class ErrorBound extends JPanel implements ImagePanelListener, TableModelListener {
  ImagePanel preimagePanel;
  ImagePanel imagePanel;
  /**
   * A starts as [[1,2],[2,1]], whose determinant is 1*1 - 2*2 = -3, so it is invertible. aChanged
   * changes it in place through set.
   */
  Matrix a = new Matrix(new double[][] { { 1, 2 }, { 2, 1 } } );
  /**
   * x stays null until a vector arrives while A is invertible. rUpdated and percentErrorUpdated
   * take its norm, so they need a vector to have been set first.
   */
  Matrix x = null;
  /**
   * Holds the last radius from rUpdated. percentErrorUpdated reuses it, so it is 0 until rUpdated
   * first runs.
   */
  double r;
  JLabel xLabel;
  JLabel bLabel;
  JLabel errorInBLabel;
  JLabel errorInXLabel;
  JLabel actualErrorInXLabel;
  JLabel condLabel;
  JLabel statusLabel;
  JTable table;
  JButton clearButton;
  String[][] saveData = { { "1", "2" }, { "2", "1" } };  // Last cell texts, used to detect changes
  /**
   * Always shows two decimals and at least one integer digit, so 0.5 prints as 0.50.
   */
  DecimalFormat twoDigit = new DecimalFormat("0.00");

  /**
   * Solves x = A^-1 b and passes x to the preimage panel, or resets the labels to their bare
   * captions when b is null. With the starting A and b = (3, 3), x = (1, 1), since A times (1, 1)
   * is (3, 3).
   */
  public void vectorUpdated(Matrix vector) {
    // A singular A has no inverse, so a new vector is ignored; a null one still clears the labels.
    if (a.det() != 0 || vector == null) {
      x = null;
      if (vector != null)
        x = a.inverse().times(vector);
      preimagePanel.setVector(x);

      if (vector != null) {
        bLabel.setText("b = (" + twoDigit.format(vector.get(0,0)) + ", " + twoDigit.format(vector.get(1,0)) + ")");
        xLabel.setText("x = (" + twoDigit.format(x.get(0,0)) + ", " + twoDigit.format(x.get(1,0)) + ")");
        // Clear becomes usable only once a vector exists; the Clear handler and aChanged turn it
        // off again.
        clearButton.setEnabled(true);
      }
      else {
        bLabel.setText("b =");
        xLabel.setText("x =");
        errorInBLabel.setText("Relative error in b = ");
        errorInXLabel.setText("Bound on relative error in x = ");
        actualErrorInXLabel.setText("Actual relative error in x = ");
      }
    }
  }

  /**
   * Stores r for percentErrorUpdated and refreshes only the actual-error label.
   */
  public void rUpdated(double r) {
    preimagePanel.setR(r);
    this.r = r;

    // Find eigenvectors of (AA^T)^-1
    Matrix eigenvectors[] = a.times(a.transpose()).inverse().eigenvectors();

    // Normalize so norm is 1
    eigenvectors[0] = eigenvectors[0].times(1/eigenvectors[0].norm());
    eigenvectors[1] = eigenvectors[1].times(1/eigenvectors[1].norm());

    // Find corresponding vs
    Matrix v[] = new Matrix[2];
    v[0] = a.inverse().times(eigenvectors[0]);
    v[1] = a.inverse().times(eigenvectors[1]);
    
    // Takes the larger norm of A^-1 applied to the two unit eigenvectors, scales it by r and
    // divides by the norm of x, giving a percentage.
    double actualError 
      = Math.max(v[0].norm(), v[1].norm()) * r / x.norm() * 100;

    actualErrorInXLabel.setText("Actual relative error in x = " + twoDigit.format(actualError) + "%");
  }

  /**
   * Repeats the actual-error computation of rUpdated using the stored r. percentError is a
   * fraction, so 0.05 shows as 5.00%, and if cond(A) were 3 the bound would read 15.00%.
   */
  public void percentErrorUpdated(double percentError) {
    preimagePanel.setPercentError(percentError);

    // Find eigenvectors of (AA^T)^-1
    Matrix eigenvectors[] = a.times(a.transpose()).inverse().eigenvectors();

    // Normalize so norm is 1
    eigenvectors[0] = eigenvectors[0].times(1/eigenvectors[0].norm());
    eigenvectors[1] = eigenvectors[1].times(1/eigenvectors[1].norm());

    // Find corresponding vs
    Matrix v[] = new Matrix[2];
    v[0] = a.inverse().times(eigenvectors[0]);
    v[1] = a.inverse().times(eigenvectors[1]);
    
    double actualError 
      = Math.max(v[0].norm(), v[1].norm()) * r / x.norm() * 100;

    errorInBLabel.setText("Relative error in b = " + twoDigit.format(percentError * 100) + "%");
    errorInXLabel.setText("Bound on relative error in x = " + twoDigit.format(percentError * a.cond() * 100) + "%");
    actualErrorInXLabel.setText("Actual relative error in x = " + twoDigit.format(actualError) + "%");
  }

  /**
   * Maps the guide point from b-space back through A^-1 so the preimage panel draws it in x-space;
   * null removes it.
   */
  public void createGuideUpdated(Matrix createGuide) {
    if (createGuide != null)
      preimagePanel.setCreateGuide(a.inverse().times(createGuide));
    else
      preimagePanel.setCreateGuide(null);
  }

  /**
   * Same mapping as createGuideUpdated, applied to the current point.
   */
  public void pointUpdated(Matrix point) {
    if (point != null)
      preimagePanel.setPoint(a.inverse().times(point));
    else
      preimagePanel.setPoint(null);
  }

  public ErrorBound() {
    JPanel pane = new JPanel();
    pane.setLayout(new BorderLayout());

    // Create image panels
    preimagePanel = new ImagePanel(true);
    preimagePanel.setA(a);

    imagePanel = new ImagePanel(false);
    // Only the image panel reports to this object; the preimage panel only receives values pushed
    // to it.
    imagePanel.addImagePanelListener(this);
    imagePanel.setA(a);

    String[] columnNames = { "", "" };
    // The table gets its own array, so saveData remains the record of the last text applied to A
    // for each cell.
    String[][] data = { { saveData[0][0], saveData[0][1] },
                        { saveData[1][0], saveData[1][1] } };

    table = new JTable(data, columnNames);
    // 44 is two rows of the 22-pixel height set below, so the table never grows taller than the
    // matrix.
    table.setMaximumSize(new Dimension(Integer.MAX_VALUE, 44));
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setCellSelectionEnabled(true);
    // A committed edit fires tableChanged, which passes the cell text to aChanged.
    table.getModel().addTableModelListener(this);
    table.setRowHeight(22);
    table.setGridColor(Color.LIGHT_GRAY);
    table.setDefaultRenderer(String.class, new CellRenderer());
    table.getColumnModel().getColumn(0).setCellRenderer(new CellRenderer());
    table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
    table.setCellEditor(new MatrixEditor());
    // Editors are also set per column, because a column's own editor takes precedence over the
    // table-wide one.
    table.getColumnModel().getColumn(0).setCellEditor(new MatrixEditor());
    table.getColumnModel().getColumn(1).setCellEditor(new MatrixEditor());
    // Both the row and the column selection models are watched, since moving within a row changes
    // only the column selection and vice versa.
    table.getSelectionModel().addListSelectionListener(new RowListener());
    table.getColumnModel().getSelectionModel().addListSelectionListener(new ColumnListener());

    // Add ENTER key handling
    table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"),"commitEdit");
    AbstractAction actions = new AbstractAction() {
      public void actionPerformed(ActionEvent ae) {
        table.editingStopped(null);
        imagePanel.grabFocus();
        table.clearSelection();
      }
    };
    table.getActionMap().put("commitEdit", actions);

    // Brackets take their maximum height from the table, so they must be created after its maximum
    // size is set.
    BracketPanel aLeftBracket = new BracketPanel(table, 0);
    BracketPanel aRightBracket = new BracketPanel(table, 1);
    JLabel aEqual = new JLabel("A = ");
    aEqual.setMaximumSize(aEqual.getPreferredSize());

    JPanel aPanel = new JPanel();
    aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.X_AXIS));
    aPanel.add(aEqual);
    aPanel.add(aLeftBracket);
    aPanel.add(table);
    aPanel.add(aRightBracket);
    aPanel.setMaximumSize(new Dimension(200, Integer.MAX_VALUE));

    bLabel = new JLabel("b =", JLabel.CENTER);
    xLabel = new JLabel("x =", JLabel.CENTER);
    // Wide placeholder texts give the labels a generous preferred size before vectorUpdated(null)
    // replaces them.
    errorInBLabel = new JLabel("Relative error in b = 00000000.00%", JLabel.CENTER);
    errorInXLabel = new JLabel("Bound on relative error in x = 00000000.00%", JLabel.CENTER);
    actualErrorInXLabel = new JLabel("Actual relative error in x = 00000000.00%", JLabel.CENTER);
    // Preferred size is taken from this wider placeholder text first, and aChanged resizes the
    // label to each new value; the real value is set just after.
    condLabel = new JLabel("Condition number of A = 200.0");
    condLabel.setMaximumSize(condLabel.getPreferredSize());
    condLabel.setMinimumSize(condLabel.getPreferredSize());
    condLabel.setText("Condition number of A = " + twoDigit.format(a.cond()));
    statusLabel = new JLabel("");
    statusLabel.setForeground(Color.RED);

    clearButton = new JButton("Clear");
    clearButton.setEnabled(false);
    // Resets both panels and the labels, then disables itself until vectorUpdated receives a new
    // vector.
    clearButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          preimagePanel.clear();
          imagePanel.clear();
          vectorUpdated(null);
          imagePanel.grabFocus();
          clearButton.setEnabled(false);
        }
      });

    JPanel rightPanel = new JPanel();
    rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
    rightPanel.add(bLabel);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    rightPanel.add(xLabel);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    rightPanel.add(errorInBLabel);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    rightPanel.add(condLabel);
    rightPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    rightPanel.add(statusLabel);
    rightPanel.setMaximumSize(rightPanel.getPreferredSize());
    rightPanel.setMinimumSize(rightPanel.getPreferredSize());

    // Runs after the preimage panel and every label it touches exist, and sets the starting
    // captions.
    vectorUpdated(null);

    // Place components in panel
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
    topPanel.add(preimagePanel);
    topPanel.add(imagePanel);
    preimagePanel.setPreferredSize(new Dimension(300, 300));
    imagePanel.setPreferredSize(new Dimension(300, 300));

    JPanel bottom3Panel = new JPanel();
    bottom3Panel.setLayout(new BoxLayout(bottom3Panel, BoxLayout.X_AXIS));
    bottom3Panel.add(aPanel);
    bottom3Panel.add(Box.createRigidArea(new Dimension(40, 0)));
    // Adding condLabel here takes it out of rightPanel, because a Swing component has a single
    // parent. The same holds for the labels added to valuesPanel below.
    bottom3Panel.add(condLabel);
    bottom3Panel.add(Box.createRigidArea(new Dimension(40, 0)));
    bottom3Panel.add(clearButton);

    JPanel valuesPanel = new JPanel();
    // Two columns with rows as needed: x beside b, the x bound beside the b error, and the actual
    // error alone on a third row.
    valuesPanel.setLayout(new GridLayout(0, 2));
    valuesPanel.add(xLabel);
    valuesPanel.add(bLabel);
    valuesPanel.add(errorInXLabel);
    valuesPanel.add(errorInBLabel);
    valuesPanel.add(actualErrorInXLabel);

    JPanel bottom2Panel = new JPanel();
    bottom2Panel.setLayout(new BoxLayout(bottom2Panel, BoxLayout.Y_AXIS));
    bottom2Panel.add(valuesPanel);
    bottom2Panel.add(bottom3Panel);

    JPanel bottomPanel = new JPanel();
    bottomPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 150));
    bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
    bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    bottomPanel.add(bottom2Panel);
    bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));

    pane.add(topPanel, BorderLayout.CENTER);
    pane.add(bottomPanel, BorderLayout.PAGE_END);
    pane.setPreferredSize(new Dimension(760, 500));
    add(pane);
  }

  /**
   * A cell's text is applied only when it differs from saveData, so the document listener and the
   * later model event for the same text change A once. Example: after clearing cell (0,1) and
   * typing "-2", the text "-" fails to parse and clears the panels, then "-2" sets A(0,1) to -2.
   */
  private void aChanged(String data, int row, int column) {
    if (data.compareTo(saveData[row][column]) != 0) {
      try {
        a.set(row, column, Double.parseDouble(data));
        preimagePanel.setA(a);
        imagePanel.setA(a);
        vectorUpdated(null);
        // The label is resized to each new value so the layout follows its width.
        condLabel.setText("Condition number of A = " + twoDigit.format(a.cond()));
        condLabel.setMaximumSize(condLabel.getPreferredSize());
        condLabel.setMinimumSize(condLabel.getPreferredSize());
        clearButton.setEnabled(false);
      }
      catch(NumberFormatException e) {
        preimagePanel.clearAll();
        imagePanel.clearAll();
      }

      // Stored even when parsing failed, so retyping the same bad text does nothing.
      saveData[row][column] = data;
    }
  }

  /**
   * Reads the single cell named by the event's first row and column, which is the case for an edit
   * commit.
   */
  public void tableChanged(TableModelEvent e) {
    int row = e.getFirstRow();
    int column = e.getColumn();
    String data = (String)((TableModel)e.getSource()).getValueAt(row,column);
    aChanged(data, row, column);
  }

  /**
   * Text-field editor that sends each non-empty change to aChanged while a cell is being edited,
   * not only when the edit is committed.
   */
  class MatrixEditor extends AbstractCellEditor implements TableCellEditor {
    JTextField textField = new JTextField("");

    public MatrixEditor() {
      super();
      textField.setHorizontalAlignment(SwingConstants.CENTER);
      textField.getDocument().addDocumentListener(new DocumentListener() {
        public void changedUpdate(DocumentEvent e) {
        }

        public void removeUpdate(DocumentEvent e) {
          // Empty text is skipped, so deleting a cell's contents before typing a new number leaves
          // A unchanged.
          if (table.isEditing() && textField.getText().compareTo("") != 0) {
            int row = table.getEditingRow();
            int column = table.getEditingColumn();
            aChanged(textField.getText(), row, column);
          }
        }

        public void insertUpdate(DocumentEvent e) {
          if (table.isEditing() && textField.getText().compareTo("") != 0) {
            int row = table.getEditingRow();
            int column = table.getEditingColumn();
            // A change made while the table has no editing cell reports -1 and is ignored.
            if (row == -1 || column == -1)
              return;
            aChanged(textField.getText(), row, column);
          }
        }
      });
    }

    public Object getCellEditorValue() {
      return textField.getText();
    }

    /**
     * Loading the value fires the document listener; when the text matches saveData, aChanged
     * ignores it.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
      textField.setText((String)value);
      return textField;
    }

    /**
     * Selecting all first means the next keystroke replaces the whole value.
     */
    public void grabFocus() {
      textField.selectAll();
      textField.grabFocus();
    }
  }
  
  private class RowListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent event) {
      // Waits for the final event of a mouse drag, so editing starts only once.
      if (event.getValueIsAdjusting())
        return;

      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      if (row == -1 || column == -1)
        return;
      table.editCellAt(row, column);
      ((MatrixEditor)table.getCellEditor()).grabFocus();
    }
  }

  private class ColumnListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent event) {
      if (event.getValueIsAdjusting())
        return;

      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      if (row == -1 || column == -1)
        return;
      table.editCellAt(row, column);
      ((MatrixEditor)table.getCellEditor()).grabFocus();
    }
  }

  /**
   * Centers displayed values so they line up with the centered editor field.
   */
  class CellRenderer extends DefaultTableCellRenderer {
    public CellRenderer() {
      super();
      setHorizontalAlignment(SwingConstants.CENTER);
    }
  }
}
