/*
 * A Swing panel of four buttons that fills or refreshes the matrix of a parent QRButtonsParent
 * demo. Each click reads the parent's current row and column counts, calls resetAll, builds and
 * installs a matrix for Example or Random, or refreshes values for Refresh, marks that size in
 * buttonPushed and repaints the parent's drawing panel. The Example and Random paths both pass the
 * size, then the matrix, to the parent before starting the demo and flagging all values as
 * entered.
 */
package least_square.PivotingQR;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * ButtonPanel holds the Example, Random, Refresh and Reset buttons.
 */
public class ButtonPanel extends JPanel implements ActionListener {

    private QRButtonsParent parent;

    private JButton exampleButton;
    private JButton resetButton;
    private JButton refreshButton;
    private JButton randomButton;

    /**
     * Indexed by current row and column count, so those counts must stay below 7 and 5 or marking
     * a push throws.
     */
    public boolean [][] buttonPushed;

    public ButtonPanel(QRButtonsParent parentClass) {
        parent = parentClass;

        // New Java boolean arrays already hold false, so the loop below only restates that
        // default.
        buttonPushed = new boolean[7][5];
        for (int rowSize = 0; rowSize < 7; rowSize++) {
            for (int colSize = 0; colSize < 5; colSize++) {
                buttonPushed[rowSize][colSize] = false;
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

    /**
     * Called when button is clicked
     * @param actionEvent  action occured (button clicked)
     */
    public void actionPerformed(ActionEvent actionEvent) {

        // Sizes are read before resetAll runs, so the flag set below uses the size in effect at
        // the click.
        int rowSize = parent.getCurrentRowSize(),
                colSize = parent.getCurrentColSize();

        Object actionSource = actionEvent.getSource();

        // Runs for every button; Reset has no branch of its own, so for it only this reset and the
        // repaint happen.
        parent.resetAll();
        if (actionSource.equals(exampleButton)) {
            setExampleValues();
            buttonPushed[rowSize][colSize] = true;

        } else if (actionSource.equals(randomButton)) {
            setRandom();
            buttonPushed[rowSize][colSize] = true;

        } else if(actionSource.equals(refreshButton)) {
            // Refresh installs no new matrix; it asks the parent to reread values and re-enables
            // its matrix buttons.
            buttonPushed[rowSize][colSize] = true;
            parent.refreshValues();
            parent.setEnabledMatrixButtons(true);
        }

        parent.paintDrawPanel();
    }

    /**
     * Set the example values in the matrix
     */

    private void setExampleValues() {
        int rowSize = parent.getCurrentRowSize(),
                colSize = parent.getCurrentColSize();

        // Allocated at 6 by 4 whatever the current size; setCurrentMatrixSize below tells the
        // parent how much of it is in use.
        Matrix matrix = new Matrix(6,4);


        if (rowSize == 3 && colSize == 2) {
            matrix.set(0, 0, 0.913);
            matrix.set(0, 1, 0.659);
            matrix.set(1, 0, 0.780);
            matrix.set(1, 1, 0.563);
            matrix.set(2, 0, 0.457);
            matrix.set(2, 1, 0.330);

        } else if (rowSize == 3 && colSize == 3) {
            matrix.set(0, 0, -1);
            matrix.set(0, 1, 1);
            matrix.set(0, 2, 0);
            matrix.set(1, 0, -1);
            matrix.set(1, 1, 0);
            matrix.set(1, 2, 1);
            matrix.set(2, 0, 0);
            matrix.set(2, 1, -1);
            matrix.set(2, 2, 1);
        }  else {

            {

                // Fills row by row from 1, so a 2 by 3 size gives rows 1 2 3 and 4 5 6 with the
                // rest left at zero.
                double counter = 1;
                for (int row = 0; row < rowSize; row++) {

                    for (int col = 0; col < colSize; col++) {
                        matrix.set(row,col,counter++);
                    }
                }

            }}

        parent.setCurrentMatrixSize(rowSize,colSize);
        parent.setMatrix(matrix);
        parent.startDemo();
        parent.setAllValuesEntered(true);
    }

    /**
     * Goes through and generates random values for the matrices
     */
    private void setRandom() {
        int rowSize = parent.getCurrentRowSize(),
                colSize = parent.getCurrentColSize();

        Matrix matrix = new Matrix(rowSize,colSize);

        for (int row = 0; row < rowSize; row++) {
            for (int col = 0; col < colSize; col++) {
                // Rounding 10 times a value in [0, 1) yields integers 0 to 10, where 0 and 10 come
                // up half as often as each middle value.
                matrix.set(row, col, Math.round(10 * Math.random())) ;
            }
        }

        parent.setCurrentMatrixSize(rowSize, colSize);
        parent.setMatrix(matrix);
        parent.startDemo();
        parent.setAllValuesEntered(true);
    }
}
