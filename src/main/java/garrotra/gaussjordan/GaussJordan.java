package garrotra.gaussjordan;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Gauss-Jordan elimination: a matrix of size 2..4, typed in or taken from the example, is reduced
 * step by step to the identity while the same row operations turn the identity into its inverse.
 */
public class GaussJordan extends JPanel implements ItemListener, ActionListener {

    DrawPanel drawPanel = new DrawPanel(this);
    ButtonPanel buttonPanel = new ButtonPanel(this);
    InputPanel inputPanel = new InputPanel();
    StepsPanel stepsPanel;
    /**
     * Declared after drawPanel, which must exist before the matrix panels hand it values.
     */
    VariableSizeMatrixPanel inputMatricesPanel = new VariableSizeMatrixPanel(this);

    // Nonsingular in each leading 2x2, 3x3 and 4x4 block; its first column needs a row interchange.
    static final double[][] EXAMPLE = {{2, 4, -2, 1}, {4, 9, -3, 2}, {-2, -3, 7, 3}, {1, 2, 3, 8}};

    public GaussJordan() {
        this(false);
    }

    /* upperOnly: Gaussian elimination, which leaves out "Divide by diagonal" and ends at U with L on the right. */
    protected GaussJordan(boolean upperOnly) {
        // With upperOnly the copy drops only the last name, so steps 0..3 keep the same indices in
        // both modes.
        stepsPanel = new StepsPanel(Arrays.copyOf(new String[] {"Select pivot", "Interchange rows",
                "Compute multipliers", "Apply multipliers", "Divide by diagonal"}, upperOnly ? 4 : 5), this::doStep);
        // Set before any step runs; the two modes share one DrawPanel class.
        drawPanel.upperOnly = upperOnly;
        inputPanel.addItemListener(this);

        Box inputMatricesBox = Box.createHorizontalBox();
        inputMatricesBox.add(Box.createHorizontalStrut(40));
        inputMatricesBox.add(inputMatricesPanel);
        inputMatricesBox.add(Box.createHorizontalStrut(40));

        Box choicesBox = Box.createVerticalBox();
        choicesBox.add(Box.createVerticalStrut(10));
        choicesBox.add(buttonPanel);
        choicesBox.add(Box.createVerticalStrut(20));
        choicesBox.add(inputPanel);

        Box bottomBox = Box.createHorizontalBox();
        bottomBox.add(Box.createHorizontalStrut(10));
        bottomBox.add(stepsPanel);
        bottomBox.add(inputMatricesBox);
        bottomBox.add(choicesBox);
        bottomBox.add(Box.createHorizontalStrut(10));

        Box drawPanelBox = Box.createHorizontalBox();
        drawPanelBox.add(Box.createHorizontalStrut(5));
        drawPanelBox.add(drawPanel);
        drawPanelBox.add(Box.createHorizontalStrut(5));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(5));
        add(drawPanelBox);
        add(Box.createRigidArea(new Dimension(0, 10)));
        add(bottomBox);
        add(Box.createVerticalStrut(8));
    }

    /* Carries out the current step on the drawPanel; the sizes are fixed from the first step on. */
    void doStep(int step) {
        // Buttons go off only at step 0; the later steps leave them off.
        if (step == 0) inputPanel.setEnabledMatrixButtons(false);
        drawPanel.setStepNumber(step);
        drawPanel.start();
    }

    public int getCurrentSize() {
        return inputMatricesPanel.getMatrixSize();
    }

    /* Back to the entered matrix, before the first step. */
    public void resetAll() {
        stepsPanel.reset();
        inputPanel.setEnabledMatrixButtons(true);
        inputMatricesPanel.setAllEditable(true);
        drawPanel.reset();
    }

    /* Example, Random and Refresh load a matrix of the current size; Reset starts it over. */
    public void actionPerformed(ActionEvent actionEvent) {
        int size = getCurrentSize();
        Object source = actionEvent.getSource();
        // Runs before loading so drawPanel starts again from the first step.
        resetAll();
        if (source == buttonPanel.exampleButton) {
            inputMatricesPanel.setMatrix(new Matrix(EXAMPLE));
        } else if (source == buttonPanel.randomButton) {
            Matrix matrix = new Matrix(size, size);
            for (int row = 0; row < size; row++) {
                for (int col = 0; col < size; col++) {
                    // Whole numbers from 0 to 10.
                    matrix.set(row, col, Math.round(10 * Math.random()));
                }
            }
            inputMatricesPanel.setMatrix(matrix);
        } else if (source == buttonPanel.refreshButton) {
            inputMatricesPanel.computeMatrix();
        } else {
            return;
        }
        // Marks this size as loaded, so drawing may begin and a later size switch reloads it.
        buttonPanel.buttonPushed[size] = true;
        drawPanel.setAllValuesEntered(true);
    }

    /* Handles the choice of the matrix size and of the number format. */
    public void itemStateChanged(ItemEvent itemEvent) {
        // A size or format change also sends DESELECTED for the old button; only SELECTED is acted
        // on.
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) return;
        Object itemSource = itemEvent.getSource();
        for (int i = 0; i < 3; i++) {
            if (itemSource == inputPanel.sizeButtonMatrix[i]) {
                drawPanel.setMatrixLength(i + 2);
                inputMatricesPanel.setVisibleMatrix(i + 2);
                // A size loaded before shows its matrix again.
                if (buttonPanel.buttonPushed[i + 2]) inputMatricesPanel.computeMatrix();
                // Comes after computeMatrix, so reset starts from the reloaded values.
                resetAll();
                return;
            }
        }
        if (itemSource == inputPanel.eFormat_RadioButton) {
            drawPanel.setFormat(1, 0.45);
        } else if (itemSource == inputPanel.fFormat_RadioButton) {
            drawPanel.setFormat(2, 0.55);
        } else if (itemSource == inputPanel.gFormat_RadioButton) {
            drawPanel.setFormat(3, 0.55);
        }
    }
}
