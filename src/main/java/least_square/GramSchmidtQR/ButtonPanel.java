/*
 * Four buttons that load, refresh or clear the matrix of the parent GramSchmidtQR demo. Every
 * press first calls parent.resetAll, then does that button's own work and finally redraws the draw
 * panel. Reset has no branch of its own, so pressing it only resets and redraws. Example and
 * Random each build a Matrix and hand it to the parent through the same four calls. Every button
 * except Reset records a press for the current matrix size in buttonPushed.
 */
package least_square.GramSchmidtQR;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel
                            implements ActionListener {
    /* -------------------- CLASS VARIABLES -------------------- */
    private GramSchmidtQR parent;

    private JButton exampleButton;
    private JButton resetButton;
    private JButton refreshButton;
    private JButton randomButton;

    /**
     * Flags indexed [rowSize][colSize]. The current size must stay within 0 to 6 rows and 0 to 4
     * columns, or the write throws ArrayIndexOutOfBoundsException.
     */
    boolean[][] buttonPushed;

    /* -------------------- CONSTRUCTORS -------------------- */
    public ButtonPanel(GramSchmidtQR parentClass) {
        parent = parentClass;

        buttonPushed = new boolean[7][5];
        for(int i=0; i<7; i++) {
            for(int j=0; j<5; j++) {
                buttonPushed[i][j] = false;
            }
        }

        exampleButton = new JButton("Example");
        exampleButton.addActionListener(this);
        randomButton = new JButton("Random");
        randomButton.addActionListener(this);
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        resetButton = new JButton("Reset");
        resetButton.addActionListener(this);


        setLayout(new GridLayout(2,2));

        add(exampleButton);
        add(randomButton);
        add(refreshButton);
        add(resetButton);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The sizes are read before resetAll runs, so buttonPushed is marked for the size selected
        // at the time of the click.
        int rowSize = parent.getCurrentRowSize();
        int colSize = parent.getCurrentColSize();
        Object actionSource = actionEvent.getSource();

        parent.resetAll();
        if(actionSource.equals(exampleButton)) {
            setExampleValues();
            buttonPushed[rowSize][colSize] = true;
        }
        else if(actionSource.equals(randomButton)) {
            setRandom();
            buttonPushed[rowSize][colSize] = true;
        }
        else if(actionSource.equals(refreshButton)) {
            // Refresh marks the size, asks the parent to refresh its values and re-enables the
            // matrix buttons, without building a new matrix.
            buttonPushed[rowSize][colSize] = true;
            parent.refreshValues();
            parent.inputPanel.setEnabledMatrixButtons(true);
        }

        parent.drawPanel.myPaint();
    }

    private void setExampleValues() {
        int rowSize = parent.getCurrentRowSize();
        int colSize = parent.getCurrentColSize();
        Matrix matrix;

        // The example is always 6 by 4, whatever size is selected; setCurrentMatrixSize still
        // receives the selected size.
        matrix = new Matrix(6, 4);

        matrix.set(0,0, 1);
        matrix.set(0,1, 0);
        matrix.set(0,2, 0);
        matrix.set(0,3, 0);
        matrix.set(1,0, 0);
        matrix.set(1,1, 1);
        matrix.set(1,2, 0);
        matrix.set(1,3, 0);
        matrix.set(2,0, 0);
        matrix.set(2,1, 0);
        matrix.set(2,2, 1);
        matrix.set(2,3, 0);
        matrix.set(3,0, -1);
        matrix.set(3,1, 1);
        matrix.set(3,2, 0);
        matrix.set(3,3, 1);
        matrix.set(4,0, -1);
        matrix.set(4,1, 0);
        matrix.set(4,2, 1);
        matrix.set(4,3, -1);
        matrix.set(5,0, 0);
        matrix.set(5,1, -1);
        matrix.set(5,2, 1);
        matrix.set(5,3, -1);

        // Same four-call sequence as setRandom: set the size, set the matrix, start the demo, then
        // flag all values as entered.
        parent.setCurrentMatrixSize(rowSize, colSize);
        parent.setMatrix(matrix);
        parent.startDemo();
        parent.setAllValuesEntered(true);
    }

    private void setRandom() {
        int rowSize = parent.getCurrentRowSize();
        int colSize = parent.getCurrentColSize();
        double number;
        Matrix matrix;

        matrix = new Matrix(rowSize, colSize);

        for(int row=0; row<rowSize; row++) {
            for(int col=0; col<colSize; col++) {
                // Math.random() lies in [0,1), so every entry is a whole number from 0 to 10; for
                // example 0.437 gives 4.37, which rounds to 4. Only [0,0.05) rounds to 0 and only
                // [9.5,10) rounds to 10, so each of those values comes up half as often as the
                // others.
                number = Math.round(10*Math.random());
                matrix.set(row, col, number);
            }
        }

        parent.setCurrentMatrixSize(rowSize, colSize);
        parent.setMatrix(matrix);
        parent.startDemo();
        parent.setAllValuesEntered(true);
    }
}
