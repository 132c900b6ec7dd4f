/*
 * Wraps three MatrixPanel instances of sizes 2x2, 3x3 and 4x4, stacked in one horizontal box, of
 * which setVisibleMatrix shows at most one and records it as currentMatrixPanel. Most calls, such
 * as reading or writing cells, the whole Matrix, the label, reset and computeMatrix, go only to
 * currentMatrixPanel, while stopEditing, setAllEditable and resetAll reach all three. setValue
 * also pushes the same cell to the parent's drawPanel, so that field of the parent must be
 * non-null before values are written.
 */
package garrotra.cholesky;

import Jama.Matrix;

import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VariableSizeMatrixPanel extends JPanel {
    
    /**
     * currentMatrixPanel is only ever assigned one of the other three panels and is the target of
     * every single-panel forwarding method.
     */
    MatrixPanel
        matrix_2x2_panel, 
        matrix_3x3_panel, 
        matrix_4x4_panel,
        currentMatrixPanel;

    Cholesky parent;
    JLabel matrix_2x2_label, matrix_3x3_label, matrix_4x4_label;
    
    /**
     * The shorter constructors default initialType to 0 and label to null.
     */
    public VariableSizeMatrixPanel(Cholesky parentClass) {
        this(0, null, parentClass);
    }
    
    public VariableSizeMatrixPanel(String label, Cholesky parentClass) {
        this(0, label, parentClass);
    }
    
    public VariableSizeMatrixPanel(int initialType, Cholesky parentClass) {
        this(initialType, null, parentClass);
    }
    
    public VariableSizeMatrixPanel(int initialType, String label, Cholesky parentClass) {
        matrix_2x2_panel = new MatrixPanel(2, 2, initialType, label, parentClass);
        matrix_3x3_panel = new MatrixPanel(3, 3, initialType, label, parentClass);
        matrix_4x4_panel = new MatrixPanel(4, 4, initialType, label, parentClass);
        parent = parentClass;
        
        // All three panels stay in the box at once, and visibility alone decides which is shown;
        // the 3x3 panel starts visible to match currentMatrixPanel.
        Box matrixPanelBox = Box.createHorizontalBox();
        matrixPanelBox.add(matrix_4x4_panel);
        matrix_4x4_panel.setVisible(false);
       
        currentMatrixPanel = matrix_3x3_panel;
        matrixPanelBox.add(matrix_3x3_panel);
        matrix_3x3_panel.setVisible(true);
        
        matrixPanelBox.add(matrix_2x2_panel);
        matrix_2x2_panel.setVisible(false);
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        
        add(matrixPanelBox);
    }
    
    /**
     * For a size other than 2, 3 or 4, all three panels are hidden and currentMatrixPanel keeps
     * the panel it had before.
     */
    public void setVisibleMatrix(int matrixSize) {
        
        matrix_2x2_panel.setVisible(matrixSize == 2);
        matrix_3x3_panel.setVisible(matrixSize == 3);
        matrix_4x4_panel.setVisible(matrixSize == 4);    
        
        if (matrixSize == 2) {
            currentMatrixPanel = matrix_2x2_panel;
        } else if (matrixSize == 3) {
            currentMatrixPanel = matrix_3x3_panel;
        } else if (matrixSize == 4) {
            currentMatrixPanel = matrix_4x4_panel;
        }
    }
    
    public void stopEditing() {
        matrix_2x2_panel.stopEditing();
        matrix_3x3_panel.stopEditing();
        matrix_4x4_panel.stopEditing();   
    }
    
    public void setEditable(boolean flag) {
        currentMatrixPanel.setEditable(flag);
    }
    
    public void setAllEditable(boolean flag) {
        matrix_2x2_panel.setEditable(flag);
        matrix_3x3_panel.setEditable(flag);
        matrix_4x4_panel.setEditable(flag);
    }
    
    public void resetAll(int initialType) {
        matrix_2x2_panel.reset(initialType);
        matrix_3x3_panel.reset(initialType);
        matrix_4x4_panel.reset(initialType);   
    }
    
    public void reset(int initialType) {
        currentMatrixPanel.reset(initialType);
    }
    
    public void setChangedValues(Vector changedElements) {
        currentMatrixPanel.setChangedValues(changedElements);
    }
    
    public void removeChangedValues() {
        currentMatrixPanel.removeChangedValues();
    }

    /**
     * Writes to the visible panel and mirrors the same row, column and value into the parent's
     * drawPanel.
     */
    public void setValue(int row, int col, double value) {
        currentMatrixPanel.setValue(row, col, value);
        parent.drawPanel.setValues(row, col, value);
    }
    
    public double getValue(int row, int col) throws NumberFormatException{
        return currentMatrixPanel.getValue(row, col);
    }
    
    public void setMatrix(Matrix matrix) {
        currentMatrixPanel.setMatrix(matrix);
    }
    
    public Matrix getMatrix() {
        return currentMatrixPanel.getMatrix();
    }
    
    public void setLabel(String label) {
        currentMatrixPanel.setLabel(label);
    }
    
    /**
     * The size is derived from visibility rather than from currentMatrixPanel; when no panel is
     * visible, the final branch reports 4.
     */
    public int getMatrixSize() {
        int matrixSize;
        
        if (matrix_2x2_panel.isVisible()) 
            matrixSize = 2;
        else if (matrix_3x3_panel.isVisible())
            matrixSize = 3;
        else
           matrixSize = 4;
        
        return matrixSize;
    }
    
    public void computeMatrix() {
        currentMatrixPanel.computeMatrix();
    }

}
