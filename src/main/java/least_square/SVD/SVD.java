/*
 * Shows an interactive picture of the singular value decomposition of a 2×2 matrix A. A can be
 * edited in a table. The image panel reports up to two image vectors through the listener
 * callbacks. For each one, this panel maps A⁻¹ times it back to the preimage panel and fills the
 * U, Σ and Vᵀ labels and the error norm. Cell edits reach aChanged either on each keystroke
 * through the editor's document listener or through the table model event. aChanged updates the
 * shared matrix and blanks the derived labels until new vectors arrive.
 */
package least_square.SVD;

import garrotra.ErrorBound.BracketPanel;
import garrotra.PNorm.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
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

public class SVD extends JPanel implements ImagePanelListener, TableModelListener {

    /**
     * Draws the preimages (A⁻¹ times each image vector); it is given the identity at construction
     * and is only fed vectors from here.
     */
    PreimagePanel preimagePanel;
    ImagePanel imagePanel;
    JLabel statusLabel;
    /**
     * The matrix A, shared by every handler here and passed to the image panel; its entries start
     * equal to the table's initial strings and to saveData, and edits change it in place through
     * set.
     */
    Matrix matrix = new Matrix(new double[][] {{1, 2}, {2, 1}});

    /**
     * Texts of the 2×2 U grid, in row-major order because the grid layout has two columns; zLabel
     * and vLabel use the same layout for Σ and Vᵀ.
     */
    JLabel[] uLabel = new JLabel[4];
    JLabel[] zLabel = new JLabel[4];
    JLabel[] vLabel = new JLabel[4];
    JTable table;

    /**
     * Runs when the image panel's vectors change. Preimages are found through A⁻¹, which only
     * happens when det(A) is nonzero; for a singular A nothing here is updated. Example with A =
     * [[1,2],[2,1]] (det −3) and image vector (3,0): A⁻¹ = [[−1/3,2/3],[2/3,−1/3]], so the
     * preimage is (−1,2), σ = 3 and u = (1,0).
     */
    public void vectorsUpdated(Matrix[] vectors) {
        if (matrix.det() != 0) {
            Matrix[] preimages = new Matrix[2];
            // Each slot is handled separately, so a single vector still gets its preimage drawn;
            // the U, Σ, Vᵀ labels need both.
            if (vectors[0] != null) {
                preimages[0] = matrix.inverse().times(vectors[0]);
            }
            if (vectors[1] != null) {
                preimages[1] = matrix.inverse().times(vectors[1]);
            }
            preimagePanel.setVectors(preimages);
            // Formats with at most two decimals and drops trailing zeros, so 3.0 shows as 3 and
            // 0.7071 as .71 or 0.71 depending on the pattern's integer digits.
            DecimalFormat twoDigit = new DecimalFormat("#.##");

            if (vectors[0] != null && vectors[1] != null) {
                // The lengths of the image vectors serve as the singular values, and dividing each
                // vector by its own length gives the unit columns of U.
                double sigma0 = vectors[0].norm();
                double sigma1 = vectors[1].norm();
                Matrix u0 = vectors[0].times(1.0 / vectors[0].norm());
                Matrix u1 = vectors[1].times(1.0 / vectors[1].norm());
                // V is built from the unnormalised preimages, and U Σ from the raw image vectors,
                // because each image vector already equals its unit direction times its length.
                Matrix v = new Matrix(new Matrix[] {preimages[0], preimages[1]});
                Matrix vstar = v.transpose();
                Matrix uSigma = new Matrix(new Matrix[] {vectors[0], vectors[1]});
                // diff = A − UΣVᵀ is built as A plus (−1)·UΣVᵀ, because only plus and scalar times
                // are used here.
                Matrix diff = matrix.plus(uSigma.times(vstar).times(-1.0));
                // The error norm is the larger stretch ‖diff·x‖/‖x‖ over the two vectors that
                // eigenvectors() returns for diffᵀ·diff. When those are the eigenvectors of that
                // symmetric matrix, this is the largest singular value of diff, which is its
                // spectral 2-norm.
                Matrix[] eigenvectors = diff.transpose().times(diff).eigenvectors();
                double norm = Math.max(diff.times(eigenvectors[0]).norm() / eigenvectors[0].norm(), diff.times(eigenvectors[1])
                                .norm() / eigenvectors[1].norm());
                // u0 fills the left column and u1 the right column, so U is shown with the unit
                // vectors as columns; Σ has the lengths on its diagonal and zeros elsewhere.
                uLabel[0].setText(twoDigit.format(u0.get(0, 0)));
                uLabel[1].setText(twoDigit.format(u1.get(0, 0)));
                uLabel[2].setText(twoDigit.format(u0.get(1, 0)));
                uLabel[3].setText(twoDigit.format(u1.get(1, 0)));
                zLabel[0].setText(twoDigit.format(sigma0));
                zLabel[1].setText("0");
                zLabel[2].setText("0");
                zLabel[3].setText(twoDigit.format(sigma1));
                vLabel[0].setText(twoDigit.format(vstar.get(0, 0)));
                vLabel[1].setText(twoDigit.format(vstar.get(0, 1)));
                vLabel[2].setText(twoDigit.format(vstar.get(1, 0)));
                vLabel[3].setText(twoDigit.format(vstar.get(1, 1)));
                // Rounds to two decimals by hand; for example, 0.4567 becomes 45.67, which rounds
                // to 46 and divides back to 0.46.
                statusLabel.setText(
                                "<html>|| A - U&#931;V<sup>T</sup> || = " + Double.toString((double) Math.round(norm * 100) / 100)
                                                + "</html>");
            } else {
                // With fewer than two vectors, the decomposition cannot be shown, so every derived
                // label is blanked and the status keeps only its left-hand side.
                uLabel[0].setText("");
                uLabel[1].setText("");
                uLabel[2].setText("");
                uLabel[3].setText("");
                zLabel[0].setText("");
                zLabel[1].setText("");
                zLabel[2].setText("");
                zLabel[3].setText("");
                vLabel[0].setText("");
                vLabel[1].setText("");
                vLabel[2].setText("");
                vLabel[3].setText("");
                statusLabel.setText("<html>|| A - U&#931;V<sup>T</sup> || =</html>");
            }
        }
    }

    /**
     * Mirrors the image panel's guide into the preimage panel through A⁻¹; unlike vectorsUpdated,
     * there is no determinant check before inverting.
     */
    public void createGuideUpdated(Matrix createGuide) {
        if (createGuide != null) {
            preimagePanel.setCreateGuide(matrix.inverse().times(createGuide));
        } else {
            preimagePanel.setCreateGuide(null);
        }
    }

    /**
     * Builds two side-by-side plots above a row holding A (editable), U, Σ and Vᵀ, followed by the
     * status line. The image panel is registered as a listener before A is set on it.
     */
    public SVD() {
        JPanel pane = new JPanel();
        pane.setPreferredSize(new Dimension(1000, 600));
        pane.setLayout(new BorderLayout());

        preimagePanel = new PreimagePanel();
        // The preimage panel works in the original coordinates, so it gets the identity rather
        // than A.
        preimagePanel.setA(new Matrix(new double[][] {{1, 0}, {0, 1}}));
        preimagePanel.setPreferredSize(new Dimension(300, 300));

        imagePanel = new ImagePanel();
        imagePanel.addImagePanelListener(this);
        imagePanel.setA(matrix);
        imagePanel.setPreferredSize(new Dimension(300, 300));

        String columnNames[] = {"", ""};
        // The initial strings must match both matrix and saveData, or the first table event would
        // count as a change.
        String data[][] = {{"1", "2"}, {"2", "1"}};

        table = new JTable(data, columnNames);
        table.setMaximumSize(new Dimension(Integer.MAX_VALUE, 44));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);
        // Model events route committed edits to tableChanged; keystroke edits come through the
        // editor's document listener instead.
        table.getModel().addTableModelListener(this);
        table.setRowHeight(22);
        table.setGridColor(Color.LIGHT_GRAY);
        table.setDefaultRenderer(String.class, new CellRenderer());
        table.getColumnModel().getColumn(0).setCellRenderer(new CellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
        // Editors are set both on the table and on each column, so that every cell of the 2×2 grid
        // uses MatrixEditor with its live updates.
        table.setCellEditor(new MatrixEditor());
        table.getColumnModel().getColumn(0).setCellEditor(new MatrixEditor());
        table.getColumnModel().getColumn(1).setCellEditor(new MatrixEditor());
        /*
         * Should grab focus only when a cell is selected
         */
        table.getSelectionModel().addListSelectionListener(new RowListener());
        table.getColumnModel().getSelectionModel().addListSelectionListener(new ColumnListener());

        // Enter is bound at the ancestor level so that it still fires while the editor's text
        // field has focus.
        table.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "commitEdit");
        AbstractAction actions = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                // editingStopped commits the text to the model first, which fires tableChanged.
                // Focus then moves away. Clearing the selection last makes both selection
                // listeners see −1 and return instead of reopening the editor.
                table.editingStopped(null);
                imagePanel.grabFocus();
                table.clearSelection();
            }
        };
        table.getActionMap().put("commitEdit", actions);

        // The bracket panels take the component they frame along with 0 or 1, which chooses the
        // left or the right bracket as used here.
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

        JLabel uEqual = new JLabel("U = ");
        uEqual.setMaximumSize(uEqual.getPreferredSize());
        uLabel[0] = new JLabel("");
        uLabel[1] = new JLabel("");
        uLabel[2] = new JLabel("");
        uLabel[3] = new JLabel("");
        uLabel[0].setHorizontalAlignment(SwingConstants.CENTER);
        uLabel[1].setHorizontalAlignment(SwingConstants.CENTER);
        uLabel[2].setHorizontalAlignment(SwingConstants.CENTER);
        uLabel[3].setHorizontalAlignment(SwingConstants.CENTER);
        JPanel uLabelPanel = new JPanel();
        uLabelPanel.setLayout(new GridLayout(0, 2));
        uLabelPanel.add(uLabel[0]);
        uLabelPanel.add(uLabel[1]);
        uLabelPanel.add(uLabel[2]);
        uLabelPanel.add(uLabel[3]);
        // Each result grid is capped at the table's height so that the brackets for U, Σ and Vᵀ
        // line up with those for A.
        uLabelPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) table.getPreferredSize().getHeight()));
        BracketPanel uLeftBracket = new BracketPanel(uLabelPanel, 0);
        BracketPanel uRightBracket = new BracketPanel(uLabelPanel, 1);
        JPanel uPanel = new JPanel();
        uPanel.setLayout(new BoxLayout(uPanel, BoxLayout.X_AXIS));
        uPanel.add(uEqual);
        uPanel.add(Box.createRigidArea(new Dimension(3, 0)));
        uPanel.add(uLeftBracket);
        uPanel.add(uLabelPanel);
        uPanel.add(uRightBracket);

        JLabel zEqual = new JLabel("<html>&#931; = </html>");
        zEqual.setMaximumSize(zEqual.getPreferredSize());
        zLabel[0] = new JLabel("");
        zLabel[1] = new JLabel("");
        zLabel[2] = new JLabel("");
        zLabel[3] = new JLabel("");
        zLabel[0].setHorizontalAlignment(SwingConstants.CENTER);
        zLabel[1].setHorizontalAlignment(SwingConstants.CENTER);
        zLabel[2].setHorizontalAlignment(SwingConstants.CENTER);
        zLabel[3].setHorizontalAlignment(SwingConstants.CENTER);
        JPanel zLabelPanel = new JPanel();
        zLabelPanel.setLayout(new GridLayout(0, 2));
        zLabelPanel.add(zLabel[0]);
        zLabelPanel.add(zLabel[1]);
        zLabelPanel.add(zLabel[2]);
        zLabelPanel.add(zLabel[3]);
        zLabelPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) table.getPreferredSize().getHeight()));
        BracketPanel zLeftBracket = new BracketPanel(zLabelPanel, 0);
        BracketPanel zRightBracket = new BracketPanel(zLabelPanel, 1);
        JPanel zPanel = new JPanel();
        zPanel.setLayout(new BoxLayout(zPanel, BoxLayout.X_AXIS));
        zPanel.add(zEqual);
        zPanel.add(Box.createRigidArea(new Dimension(3, 0)));
        zPanel.add(zLeftBracket);
        zPanel.add(zLabelPanel);
        zPanel.add(zRightBracket);

        JLabel vEqual = new JLabel("<html>V<sup>T</sup> = </html>");
        vEqual.setMaximumSize(vEqual.getPreferredSize());
        vLabel[0] = new JLabel("");
        vLabel[1] = new JLabel("");
        vLabel[2] = new JLabel("");
        vLabel[3] = new JLabel("");
        vLabel[0].setHorizontalAlignment(SwingConstants.CENTER);
        vLabel[1].setHorizontalAlignment(SwingConstants.CENTER);
        vLabel[2].setHorizontalAlignment(SwingConstants.CENTER);
        vLabel[3].setHorizontalAlignment(SwingConstants.CENTER);
        JPanel vLabelPanel = new JPanel();
        vLabelPanel.setLayout(new GridLayout(0, 2));
        vLabelPanel.add(vLabel[0]);
        vLabelPanel.add(vLabel[1]);
        vLabelPanel.add(vLabel[2]);
        vLabelPanel.add(vLabel[3]);
        vLabelPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, (int) table.getPreferredSize().getHeight()));
        BracketPanel vLeftBracket = new BracketPanel(vLabelPanel, 0);
        BracketPanel vRightBracket = new BracketPanel(vLabelPanel, 1);
        JPanel vPanel = new JPanel();
        vPanel.setLayout(new BoxLayout(vPanel, BoxLayout.X_AXIS));
        vPanel.add(vEqual);
        vPanel.add(Box.createRigidArea(new Dimension(3, 0)));
        vPanel.add(vLeftBracket);
        vPanel.add(vLabelPanel);
        vPanel.add(vRightBracket);

        statusLabel = new JLabel("<html>|| A - U&#931;V<sup>T</sup> || = </html>");

        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.add(preimagePanel);
        topPanel.add(imagePanel);

        JPanel bottom3Panel = new JPanel();
        // One row with a 30-pixel horizontal gap between the four matrix blocks.
        bottom3Panel.setLayout(new GridLayout(1, 0, 30, 0));
        bottom3Panel.add(aPanel);
        bottom3Panel.add(uPanel);
        bottom3Panel.add(zPanel);
        bottom3Panel.add(vPanel);

        JPanel bottom2Panel = new JPanel();
        bottom2Panel.setLayout(new BoxLayout(bottom2Panel, BoxLayout.Y_AXIS));
        bottom2Panel.add(bottom3Panel);
        bottom2Panel.add(statusLabel);
        bottom2Panel.add(Box.createRigidArea(new Dimension(0, 20)));

        JPanel bottomPanel = new JPanel();
        bottomPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 150));
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        bottomPanel.add(bottom2Panel);
        bottomPanel.add(Box.createRigidArea(new Dimension(10, 0)));

        pane.add(topPanel, BorderLayout.CENTER);
        pane.add(bottomPanel, BorderLayout.PAGE_END);

        // This replaces the 1000×600 preferred size set at the start, so only 760×500 takes
        // effect.
        pane.setPreferredSize(new Dimension(760, 500));
        add(pane);
    }

    /**
     * The last accepted text for each cell. aChanged compares against it so that repeated events
     * carrying the same text, for example the model event after a keystroke update, do not reset
     * the plots again.
     */
    String[][] saveData = { {"1", "2"}, {"2", "1"}};

    /**
     * Parses one cell into A only when its text differs from the saved text. On success, it clears
     * the preimage plot, passes A to the image panel and blanks the results until new vectors
     * arrive. On a parse failure, the image panel is cleared entirely, and saveData keeps the old
     * text, so A keeps its last valid entry.
     */
    private void aChanged(String data, int row, int column) {
        if (data.compareTo(saveData[row][column]) != 0) {
            try {
                matrix.set(row, column, Double.parseDouble(data));
                preimagePanel.clear();
                imagePanel.setA(matrix);
                // saveData is updated only after the parse and the panel updates succeed, so an
                // invalid text is compared against again on the next event.
                saveData[row][column] = data;
                uLabel[0].setText("");
                uLabel[1].setText("");
                uLabel[2].setText("");
                uLabel[3].setText("");
                zLabel[0].setText("");
                zLabel[1].setText("");
                zLabel[2].setText("");
                zLabel[3].setText("");
                vLabel[0].setText("");
                vLabel[1].setText("");
                vLabel[2].setText("");
                vLabel[3].setText("");
                statusLabel.setText("<html>|| A - U&#931;V<sup>T</sup> || =</html>");
            } catch (NumberFormatException ee) {
                imagePanel.clearAll();
                uLabel[0].setText("");
                uLabel[1].setText("");
                uLabel[2].setText("");
                uLabel[3].setText("");
                zLabel[0].setText("");
                zLabel[1].setText("");
                zLabel[2].setText("");
                zLabel[3].setText("");
                vLabel[0].setText("");
                vLabel[1].setText("");
                vLabel[2].setText("");
                vLabel[3].setText("");
                statusLabel.setText("<html>|| A - U&#931;V<sup>T</sup> || =</html>");
            }
        }
    }

    /**
     * The model event names one cell; its text is read back from the model and handled like a
     * typed edit.
     */
    public void tableChanged(TableModelEvent e) {
        int row = e.getFirstRow();
        int column = e.getColumn();
        String data = (String) ((TableModel) e.getSource()).getValueAt(row, column);
        aChanged(data, row, column);
    }

    /**
     * The cell editor is a centred text field whose text is both the edit value and the source of
     * live updates.
     */
    class MatrixEditor extends AbstractCellEditor implements TableCellEditor {
        JTextField textField = new JTextField("");

        public MatrixEditor() {
            textField.setHorizontalAlignment(SwingConstants.CENTER);
            // Each insert or removal while editing pushes the current text into aChanged, so the
            // plots follow typing. Empty text is skipped so that clearing a field does not trigger
            // a parse, and −1 row or column values, which mean no cell is being edited, are
            // ignored.
            textField.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {}

                public void removeUpdate(DocumentEvent e) {
                    if (table.isEditing() && textField.getText().compareTo("") != 0) {
                        int r = table.getEditingRow();
                        int c = table.getEditingColumn();
                        if (r != -1 && c != -1) {
                            aChanged(textField.getText(), r, c);
                        }
                    }
                }

                public void insertUpdate(DocumentEvent e) {
                    if (table.isEditing() && textField.getText().compareTo("") != 0) {
                        int r = table.getEditingRow();
                        int c = table.getEditingColumn();
                        if (r != -1 && c != -1) {
                            aChanged(textField.getText(), r, c);
                        }
                    }
                }
            });
        }

        public Object getCellEditorValue() {
            return textField.getText();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            // Values are assumed to be Strings, as the table was built from a String array.
            textField.setText((String) value);
            return textField;
        }

        /**
         * Selects the existing text so that typing replaces the whole entry; the selection
         * listeners call this right after editCellAt.
         */
        public void grabFocus() {
            textField.selectAll();
            textField.grabFocus();
        }
    }

    private class RowListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            // Skips intermediate events while a selection drag is still in progress, acting only
            // on the final selection.
            if (event.getValueIsAdjusting()) {
                return;
            }

            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();

            // −1 means nothing is selected, for example after Enter clears the selection, so no
            // editor is opened.
            if (row == -1 || column == -1) {
                return;
            }
            // The editor cast holds because every column's editor is a MatrixEditor; editCellAt is
            // what installs it as the table's current editor.
            table.editCellAt(row, column);
            ((MatrixEditor) table.getCellEditor()).grabFocus();
        }
    }

    /**
     * Same as RowListener but fed by the column selection model, so that horizontal moves also
     * start editing.
     */
    private class ColumnListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            if (event.getValueIsAdjusting()) {
                return;
            }

            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();

            if (row == -1 || column == -1) {
                return;
            }
            table.editCellAt(row, column);
            ((MatrixEditor) table.getCellEditor()).grabFocus();
        }
    }

    /**
     * Centres cell text so that displayed values line up with the centred editor field.
     */
    class CellRenderer extends DefaultTableCellRenderer {
        public CellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }
    }
}
