/*
 * Lets the user edit a 2x2 matrix A in a JTable and shows the result in two ImagePanel views and
 * in a label holding a.cond() to two decimals. Every cell change, whether from keystrokes in
 * MatrixEditor or from the table model, reaches aChanged, which parses the text into A and calls
 * updateThings to push A to both panels and refresh the label. saveData holds the last text
 * applied to each cell, so repeated notifications carrying the same text are skipped. Selecting a
 * cell starts editing it at once, Enter commits the edit and moves focus to imagePanel, and Reset
 * and Random overwrite A, saveData and the table together.
 */
package garrotra.condition_number;

import garrotra.ErrorBound.ImagePanel;
import garrotra.PNorm.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Random;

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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class ConditionNumber extends JPanel implements TableModelListener{
    
    ImagePanel 
        imagePanel,
        preimagePanel;
    
    Matrix 
        a = new Matrix(new double[][]{{1,2},{2,1}}),
        x = null;

    double
        r;
    
    JLabel 
        condLabel,
        statusLabel;
        
    JTable table;
    
    JButton 
        clearButton,
        randomButton;
    
    /**
     * Holds the last text accepted for each cell; it starts equal to the table's initial strings
     * so the first comparison in aChanged is made against the real contents.
     */
    String saveData[][] = {{"1","2"},{"2","1"}};
    
    DecimalFormat twoDigit = new DecimalFormat("0.00");
        
    /**
     * Called after any change to a; resetting the label's maximum and minimum to its new preferred
     * size keeps BoxLayout from stretching or clipping it as the text length changes.
     */
    public void updateThings(){
        imagePanel.setA(a);
        preimagePanel.setA(a);
        
        // update label
        condLabel.setText("Condition number of A = "+twoDigit.format(a.cond()));
        condLabel.setMaximumSize(condLabel.getPreferredSize());
        condLabel.setMinimumSize(condLabel.getPreferredSize());
    }
    
    public ConditionNumber(){
        JPanel pane = new JPanel();
        pane.setPreferredSize(new Dimension(1000,600));
        pane.setLayout(new BorderLayout());

    
        //---------------- ImagePanel ----------------------------------
        
        imagePanel = new ImagePanel(false);
        imagePanel.setPreferredSize(new Dimension(300,300));
        imagePanel.setA(a);
        
        // The true flag is the only difference from imagePanel; preimagePanel gets A from the
        // updateThings call further down.
        preimagePanel = new ImagePanel(true);
        preimagePanel.setPreferredSize(new Dimension(300,300));
        
        
        //--------------- Matrix A values ---------------------------
        String colNames[] = {"",""};
        String data[][] = {{"1", "2"},{"2", "1"}};
        table = new JTable(data,colNames);
        // The height cap of 44 fits two rows at the 22-pixel row height set below, and
        // BracketPanel reads this cap to size the brackets, so it must be set before they are
        // built.
        table.setMaximumSize(new Dimension(Integer.MAX_VALUE,44));
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);
        // Model changes, including those made by setValueAt in the Reset and Random buttons,
        // arrive at tableChanged.
        table.getModel().addTableModelListener(this);
            
        table.setRowHeight(22);
        table.setGridColor(Color.LIGHT_GRAY);

        // center values in each cell
        table.setDefaultRenderer(String.class, new CellRenderer());
        table.getColumnModel().getColumn(0).setCellRenderer(new CellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
        
        // Each column gets its own MatrixEditor, whose document listener applies text to A while
        // it is being typed.
        table.setCellEditor(new MatrixEditor());
        table.getColumnModel().getColumn(0).setCellEditor(new MatrixEditor());
        table.getColumnModel().getColumn(1).setCellEditor(new MatrixEditor());
        // Both listeners are needed, because moving within a row changes only the column selection
        // and moving within a column changes only the row selection, and either move should open
        // the new cell for editing.
        table.getSelectionModel().addListSelectionListener(new RowListener());
        table.getColumnModel().getSelectionModel().addListSelectionListener(new ColumnListener());

        // when enter is pressed, grab focus to image panel
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"commitEdit");
        
        // editingStopped writes the editor's text into the model, which fires tableChanged; focus
        // then leaves the table, and the hidden selection is cleared so that clicking the same
        // cell again counts as a new selection.
        AbstractAction actions = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                table.editingStopped(null);
                imagePanel.grabFocus();
                table.clearSelection();
            }
        };
        table.getActionMap().put("commitEdit", actions);
        
        // stop editing when the table loses focus; selected cells look unselected
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        table.setSelectionBackground(Color.WHITE);
        table.setSelectionForeground(Color.BLACK);
        
        // more compact matrix using Box layout
        BracketPanel aLeftBracket = new BracketPanel(table,0);
        BracketPanel aRightBracket = new BracketPanel(table,1);
        JLabel aEqual = new JLabel("A = ");
        aEqual.setMaximumSize(aEqual.getPreferredSize());
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.X_AXIS));
        aPanel.add(aEqual);
        aPanel.add(aLeftBracket);
        aPanel.add(table);
        aPanel.add(aRightBracket);
        aPanel.setMaximumSize(new Dimension(200,Integer.MAX_VALUE));
        
        // condition number
        condLabel = new JLabel("Condition number of A = 200.0");
        condLabel.setMaximumSize(condLabel.getPreferredSize());
        condLabel.setMinimumSize(condLabel.getPreferredSize());
        
        // Replaces the placeholder label text and gives both panels A.
        updateThings();

        statusLabel = new JLabel("");
        statusLabel.setForeground(Color.RED);
      
        clearButton = new JButton("Reset");
        clearButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // saveData and a are set before the table, so the tableChanged events from
                // setValueAt see equal text and skip re-parsing.
                saveData = new String[][]{{"1","2"},{"2","1"}};
                a = new Matrix(new double[][]{{1,2},{2,1}});
                table.setValueAt("1",0,0);
                table.setValueAt("2",0,1);
                table.setValueAt("2",1,0);
                table.setValueAt("1",1,1);
                updateThings();
                imagePanel.grabFocus();
            }
        });
        randomButton = new JButton("Random");
        randomButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                Random generator = new Random();
                double tmp[][] = new double[2][2];
                
                // nextInt(41) gives 0..40, so each entry lies in -2.0..2.0 in steps of 0.1; for
                // example, 7 gives (7-20)/10 = -1.3.
                tmp[0][0] = (generator.nextInt(41)-20)/(double)10;
                tmp[0][1] = (generator.nextInt(41)-20)/(double)10;
                tmp[1][0] = (generator.nextInt(41)-20)/(double)10;
                tmp[1][1] = (generator.nextInt(41)-20)/(double)10;
               
                // As with Reset, saveData must match the strings written to the table so that the
                // resulting tableChanged calls do nothing.
                saveData = new String[][]{
                    {Double.toString(tmp[0][0]),
                        Double.toString(tmp[0][1])},
                    {Double.toString(tmp[1][0]),
                        Double.toString(tmp[1][1])}
                };
                 
                a = new Matrix(new double[][]{
                    {tmp[0][0],tmp[0][1]},
                    {tmp[1][0],tmp[1][1]}        
                });

                table.setValueAt(Double.toString(tmp[0][0]),0,0);
                table.setValueAt(Double.toString(tmp[0][1]),0,1);
                table.setValueAt(Double.toString(tmp[1][0]),1,0);
                table.setValueAt(Double.toString(tmp[1][1]),1,1);
             
                updateThings();
                imagePanel.grabFocus();
            }
        });

        // label panel
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel,BoxLayout.Y_AXIS));
        rightPanel.add(Box.createRigidArea(new Dimension(0,5)));
        rightPanel.add(condLabel);
        rightPanel.add(Box.createRigidArea(new Dimension(0,5)));
        rightPanel.add(statusLabel);
        rightPanel.setMaximumSize(rightPanel.getPreferredSize());
        rightPanel.setMinimumSize(rightPanel.getPreferredSize());
        
       
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.X_AXIS));
        topPanel.add(preimagePanel);
        topPanel.add(imagePanel);
        
        JPanel bottom3Panel = new JPanel();
        bottom3Panel.setLayout(new BoxLayout(bottom3Panel,BoxLayout.X_AXIS));
        bottom3Panel.add(aPanel);
        bottom3Panel.add(Box.createRigidArea(new Dimension(40,0)));
        // condLabel was added to rightPanel above; adding it here moves it, since a Swing
        // component has only one parent.
        bottom3Panel.add(condLabel);
        bottom3Panel.add(Box.createRigidArea(new Dimension(40,0)));
        bottom3Panel.add(clearButton);
        bottom3Panel.add(randomButton);
       
        JPanel valuesPanel = new JPanel();
        valuesPanel.setLayout(new GridLayout(0,2));
        
        JPanel bottom2Panel = new JPanel();
        bottom2Panel.setLayout(new BoxLayout(bottom2Panel, BoxLayout.Y_AXIS));
        bottom2Panel.add(valuesPanel);
        bottom2Panel.add(bottom3Panel);
        
        JPanel bottomPanel = new JPanel();
        bottomPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE,70));
        bottomPanel.setLayout(new BoxLayout(bottomPanel,BoxLayout.X_AXIS));
        bottomPanel.add(Box.createRigidArea(new Dimension(10,0)));
        bottomPanel.add(bottom2Panel);
        bottomPanel.add(Box.createRigidArea(new Dimension(10,0)));
        
        pane.add(topPanel,BorderLayout.CENTER);
        pane.add(bottomPanel,BorderLayout.PAGE_END);
       
        // Replaces the 1000x600 preferred size set at the start of the constructor.
        pane.setPreferredSize(new Dimension(750,450));
        this.add(pane);
    }
    
    /**
     * When the text differs from saveData, a valid number is written into A and the views refresh,
     * while unparsable text leaves A as it was and clears both image panels. saveData takes the
     * new text in both cases, so retyping the same invalid text does nothing.
     */
    private void aChanged(String data, int row, int column){
        if(data.compareTo(saveData[row][column])!=0){
            try{
                a.set(row, column, Double.parseDouble(data));
                updateThings();
            }
            catch (NumberFormatException e){
                imagePanel.clearAll();
                preimagePanel.clearAll();
            }
            saveData[row][column] = data;
        }
    }
    
    /**
     * Reads the changed cell back from the model as a String; the cells hold Strings from the
     * initial data, from MatrixEditor and from the buttons.
     */
    public void tableChanged(TableModelEvent e){
        int row = e.getFirstRow();
        int column = e.getColumn();
        String data = (String) ((TableModel) e.getSource()).getValueAt(row, column);
        aChanged(data, row, column);
    }    
    
    
    /**
     * A text-field editor whose document listener calls aChanged on every insertion and removal,
     * so A and the views follow each keystroke before the edit is committed.
     */
    class MatrixEditor extends AbstractCellEditor implements TableCellEditor{
        JTextField textField = new JTextField("");
        
        public MatrixEditor(){
            super();
            textField.setHorizontalAlignment(JTextField.CENTER);
            textField.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {} // not needed
                public void removeUpdate(DocumentEvent e) {
                    // Empty text is ignored, so clearing a cell keeps A's previous entry until new
                    // text is typed.
                    if(table.isEditing() && textField.getText().compareTo("")!=0){
                        int r = table.getEditingRow();
                        int c = table.getEditingColumn(); 
                        aChanged(textField.getText(),r,c);
                    }
                }
                public void insertUpdate(DocumentEvent e) {
                    // update the matrix as the user types
                    if(table.isEditing() && textField.getText().compareTo("")!=0){
                        int r = table.getEditingRow();
                        int c = table.getEditingColumn();
                        
                        // getEditingRow and getEditingColumn return -1 when no cell is being
                        // edited, and such updates are ignored.
                        if(r==-1 || c==-1) ;
                        else aChanged(textField.getText(),r,c);
                    }
                }
            });
        }
        
        public Object getCellEditorValue() {
            return textField.getText();
        }

        /**
         * Cell values are Strings, so the cast holds; the field is refilled with the cell's text
         * each time editing starts.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
            textField.setText((String) value);
            return textField;
        }

        /**
         * Selecting all the text first means the next typed character replaces the old entry
         * instead of being appended to it.
         */
        public void grabFocus(){
            textField.selectAll();
            textField.grabFocus();
        }        
    }
    
    private class RowListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            // Ignores intermediate events while a selection drag is still changing.
            if (event.getValueIsAdjusting()) return;

            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            if(row==-1||column==-1);
            else{
                // After editCellAt, the table's current editor is that column's MatrixEditor,
                // which the cast below relies on.
                table.editCellAt(row,column);
                ((MatrixEditor)table.getCellEditor()).grabFocus();
            }
        } 
    }

    /**
     * Works the same way as RowListener, but is triggered by changes to the column selection.
     */
    private class ColumnListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent event) {
            if (event.getValueIsAdjusting()) return;

            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            if(row==-1||column==-1);
            else{
                table.editCellAt(row,column);
                ((MatrixEditor)table.getCellEditor()).grabFocus();
            }
        } 
    }
 
    
    // renderer that centers the cell contents
    class CellRenderer extends DefaultTableCellRenderer{
        public CellRenderer(){
            super();
            setHorizontalAlignment(JTextField.CENTER);
        }
    }    
}
