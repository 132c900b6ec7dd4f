package least_square.GramSchmidtQR;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GramSchmidtQR extends JPanel implements ItemListener {

    //INSTANCE VARIABLES
    DrawPanel drawPanel = new DrawPanel(this);
    StepsPanel stepsPanel;
    ButtonPanel buttonPanel = new ButtonPanel(this);
    InputPanel inputPanel = new InputPanel();
    VariableSizeMatrixPanel inputMatricesPanel;
    boolean allEntered, calledTwice;
    private static JFrame mainFrame = null;
    //END INSTANCE VARIABLES

    public GramSchmidtQR() {
        inputPanel.addItemListener(this);
        // inputMatricesPanel and stepsPanel are created in the constructor after the field
        // initializers. Callbacks into this class that reach them before this point would find
        // them null.
        inputMatricesPanel = new VariableSizeMatrixPanel(3, this);
        stepsPanel = new StepsPanel(this);
        calledTwice = false;
        allEntered = false;

        //Box holding the stepsPanel
        Box stepsBox = Box.createVerticalBox();
        stepsBox.add(Box.createVerticalStrut(9));
        stepsBox.add(stepsPanel);

        //Format in which the input matrices are to be shown
        Box inputMatricesBox = Box.createHorizontalBox();
        inputMatricesBox.add(Box.createHorizontalStrut(85));
        inputMatricesBox.add(inputMatricesPanel);
        inputMatricesBox.add(Box.createHorizontalStrut(85));

        //Stack stepsBox, a spacer, and the inputMatricesBox on top of each other
        Box leftBox = Box.createVerticalBox();
        leftBox.add(stepsBox);
        leftBox.add(Box.createRigidArea(new Dimension(0, 10)));
        leftBox.add(inputMatricesBox);

        //Stack the buttonPanel and the InputPanel on top of each other
        Box choicesBox = Box.createVerticalBox();
        choicesBox.add(Box.createVerticalStrut(10));
        choicesBox.add(buttonPanel);
        choicesBox.add(Box.createVerticalStrut(30));
        choicesBox.add(inputPanel);
        choicesBox.add(Box.createVerticalStrut(5));

        //Place leftBox and choicesBox side by side
        Box bottomBox = Box.createHorizontalBox();
        bottomBox.add(leftBox);
        bottomBox.add(choicesBox);
        bottomBox.add(Box.createHorizontalStrut(10));

        Box drawPanelBox = Box.createHorizontalBox();
        drawPanelBox.add(Box.createHorizontalStrut(5));
        drawPanelBox.add(drawPanel);
        drawPanelBox.add(Box.createHorizontalStrut(5));

        //Stack all of this together.
        Box finalBox = Box.createVerticalBox();
        finalBox.add(Box.createVerticalStrut(5));
        finalBox.add(drawPanelBox);
        finalBox.add(bottomBox);
        finalBox.add(Box.createVerticalStrut(8));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(finalBox);

        // Globals is set up last, after every child panel has been constructed.
        Globals.initializeGlobals();
    }

/* Runs the demo as an application in its own frame. */
    public static void main(String[] args) {
        mainFrame = new JFrame();

        mainFrame.setTitle("Gram-Schmidt QR Factorization");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        GramSchmidtQR GramSchmidtQRApplet = new GramSchmidtQR();
        mainFrame.getContentPane().add(GramSchmidtQRApplet);

        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    //UTILITY METHODS

    //This goes through each panel component and resets it back to it's initial setting.
    public void resetAll() {
        stepsPanel.reset();
        inputPanel.reset();
        inputMatricesPanel.setAllEditable(true);
        // drawPanel.reset() copies originalMatrix back into AtoQMatrix, so the matrix shown
        // returns to the user's values.
        drawPanel.reset();
        this.repaintAll();
    }

    /* Stops editing and sets whether the matrix entries can be edited. */
    public void setMatrixEditable(boolean flag) {
        inputMatricesPanel.stopEditing();
        inputMatricesPanel.setAllEditable(flag);
    }

    public int getCurrentRowSize() {
        return inputMatricesPanel.getRowSize();
    }

    public int getCurrentColSize() {
        return inputMatricesPanel.getColSize();
    }

    public void setCurrentMatrixSize(int rowSize, int colSize) {
        inputMatricesPanel.setVisibleMatrix(rowSize, colSize);
        inputPanel.setCurrentMatrixSize(rowSize, colSize);
    }

    public void setMatrix(Matrix B) {
        inputMatricesPanel.setMatrix(B);
    }

    /* Resets the input panel and, if the current matrix size has been started, restarts the steps
and recomputes the matrix. */
    public void refreshValues() {
        inputPanel.reset();
        int currentRowSize = this.getCurrentRowSize(),
                currentColSize = this.getCurrentColSize();
        // buttonPushed is indexed by the real sizes, not from zero, which matches the lookup in
        // DrawPanel.
        if (buttonPanel.buttonPushed[currentRowSize][currentColSize]) {
            stepsPanel.start(0);
            inputMatricesPanel.computeMatrix();
        }
        this.repaintAll();
    }


    /* Records whether all values of the matrix have been entered and passes this on to the DrawPanel. */
    public void setAllValuesEntered(boolean entered) {
        allEntered = entered;
        drawPanel.setAllValuesEntered(entered);
        drawPanel.myPaint();
    }

    public boolean allValuesEntered() {
        return allEntered;
    }

    /* Restarts the steps if the current matrix size has been started, then repaints. */
    public void startDemo() {
        int currentRowSize = this.getCurrentRowSize(),
                currentColSize = this.getCurrentColSize();
        if (buttonPanel.buttonPushed[currentRowSize][currentColSize]) {
            stepsPanel.start(0);
        }
        this.repaintAll();
    }

    /* This repaints this panel, the drawPanel and the stepsPanel. */
    public void repaintAll() {
        repaint();
        drawPanel.myPaint();
        stepsPanel.repaint();
    }

    /* Handles changes of the matrix size and of the number format. */
    public void itemStateChanged(ItemEvent itemEvent) {

        // Each event is handled twice. The first call sets calledTwice and calls itself, and that
        // inner call skips this block and handles the event. Then the outer call handles it again.
        if (!calledTwice) {
            calledTwice = true;
            this.itemStateChanged(itemEvent);
            calledTwice = false;
        }

        Object itemSource = itemEvent.getSource();
        int currentRowSize = inputMatricesPanel.getRowSize();
        int currentColSize = inputMatricesPanel.getColSize();

        // Buttons 0 to 4 set the row count to 2 to 6, and buttons 5 to 7 set the column count to 2
        // to 4 (i - 3). sizeButtonMatrix therefore needs at least 8 entries.
        for (int i = 0; i < 8; i++){
            if (itemSource.equals(inputPanel.sizeButtonMatrix[i])){
                if (i < 5){
                    drawPanel.setRowLength(i + 2);
                    inputMatricesPanel.setVisibleMatrix(i + 2, currentColSize);
                }
                else {
                    // colLength cannot go above 4 here, which keeps it inside RMatrix's 4x4
                    // bounds.
                    drawPanel.setColLength(i - 3);
                    inputMatricesPanel.setVisibleMatrix(currentRowSize, i - 3);
                }
                resetAll();
                // resetAll must run before refreshValues so the steps restart from a cleared
                // DrawPanel.
                refreshValues();
                return;
            }
        }

        if (itemSource.equals(inputPanel.eFormat_RadioButton)){
            // The second argument is the arrow's horizontal offset. e-format uses 0.45 and the
            // others 0.55.
            drawPanel.setFormat(1, 0.45);
        }
        else if (itemSource.equals(inputPanel.fFormat_RadioButton)){
            drawPanel.setFormat(2, 0.55);
        }
        else if (itemSource.equals(inputPanel.gFormat_RadioButton)){
            drawPanel.setFormat(3, 0.55);
        }
    }
    //END UTILITY METHODS
}
