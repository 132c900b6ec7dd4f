package garrotra.cholesky;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import garrotra.gaussjordan.ButtonPanel;
import garrotra.gaussjordan.InputPanel;
import garrotra.gaussjordan.StepsPanel;

/**
 * Cholesky factorization: a symmetric positive definite matrix of size 2..4, typed in or taken from
 * the example, is factored step by step into a lower triangular L with L L^T = A.
 */
public class Cholesky extends JPanel implements ItemListener, ActionListener {

    /**
     * DrawPanel keeps this parent and reads stepsPanel and buttonPanel through it only while
     * stepping and painting.
     */
    DrawPanel drawPanel = new DrawPanel(this);
    ButtonPanel buttonPanel = new ButtonPanel(this);
    InputPanel inputPanel = new InputPanel();
    StepsPanel stepsPanel = new StepsPanel(new String[] {"Take square root of diagonal",
            "Divide column by diagonal", "Update remaining columns"}, this::doStep);
    /**
     * Declared after drawPanel because MatrixPanel.setValue hands each value on to
     * parent.drawPanel.
     */
    VariableSizeMatrixPanel inputMatricesPanel =
            new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, this);

    public Cholesky() {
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

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(5));
        add(drawPanel);
        add(Box.createRigidArea(new Dimension(0, 10)));
        add(bottomBox);
        add(Box.createVerticalStrut(8));
    }

    /* Carries out the current step on the drawPanel; the size is fixed from the first step on. */
    void doStep(int step) {
        inputPanel.setEnabledMatrixButtons(false);
        drawPanel.setStepNumber(step);
        drawPanel.start();
    }

    /* Back to the entered matrix, before the first step. */
    public void resetAll() {
        stepsPanel.reset();
        inputPanel.setEnabledMatrixButtons(true);
        inputMatricesPanel.setAllEditable(true);
        drawPanel.reset();
        // If this size already has a matrix, stepping restarts at the first step. Otherwise the
        // steps stay off until a matrix is loaded.
        if (buttonPanel.buttonPushed[inputMatricesPanel.getMatrixSize()]) stepsPanel.start(0);
    }

    /**
     * Example, Random and Refresh load a matrix of the current size; Reset starts it over. Random
     * gives A = B B^T for a random lower triangular B of small integers with a positive diagonal,
     * so that A has a Cholesky factor.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        int size = inputMatricesPanel.getMatrixSize();
        Object source = actionEvent.getSource();
        // Runs before loading so drawPanel starts again from column 0 with a fresh step state.
        resetAll();
        if (source == buttonPanel.exampleButton) {
            inputMatricesPanel.reset(MatrixPanel.EXAMPLE_MATRIX);
            inputMatricesPanel.computeMatrix();
        } else if (source == buttonPanel.randomButton) {
            // Random factor B with whole numbers in -3..3 below the diagonal and 1..4 on it. A
            // positive diagonal makes B nonsingular, so B B^T is positive definite. Example: B =
            // [[1,0],[2,1]] gives A = [[1,2],[2,5]].
            Matrix factor = new Matrix(size, size);
            for (int row = 0; row < size; row++) {
                for (int col = 0; col < row; col++) {
                    factor.set(row, col, Math.round(6 * Math.random()) - 3);
                }
                factor.set(row, row, 1 + Math.round(3 * Math.random()));
            }
            inputMatricesPanel.setMatrix(factor.times(factor.transpose()));
        } else if (source == buttonPanel.refreshButton) {
            inputMatricesPanel.stopEditing();
            inputMatricesPanel.computeMatrix();
        } else {
            return;
        }
        // Marks this size as loaded; painting and resetAll check this flag.
        buttonPanel.buttonPushed[size] = true;
        drawPanel.setAllValuesEntered(true);
        stepsPanel.start(0);
    }

    /* Handles the choice of the matrix size and of the number format. */
    public void itemStateChanged(ItemEvent itemEvent) {
        // A size or format change also sends DESELECTED for the button losing the selection.
        // Acting only on SELECTED handles each change once.
        if (itemEvent.getStateChange() != ItemEvent.SELECTED) return;
        Object itemSource = itemEvent.getSource();
        for (int i = 0; i < 3; i++) {
            if (itemSource == inputPanel.sizeButtonMatrix[i]) {
                // sizeButtonMatrix[i] stands for size i + 2, so the sizes are 2, 3 and 4.
                drawPanel.setMatrixLength(i + 2);
                inputMatricesPanel.setVisibleMatrix(i + 2);
                // A size loaded before shows its matrix again.
                if (buttonPanel.buttonPushed[i + 2]) inputMatricesPanel.computeMatrix();
                // Comes after computeMatrix, so reset copies the reloaded values into LMatrix.
                resetAll();
                return;
            }
        }
        if (itemSource == inputPanel.eFormat_RadioButton) {
            // 1, 2 and 3 are the codes textFormatter reads for e, f and g format.
            drawPanel.setFormat(1);
        } else if (itemSource == inputPanel.fFormat_RadioButton) {
            drawPanel.setFormat(2);
        } else if (itemSource == inputPanel.gFormat_RadioButton) {
            drawPanel.setFormat(3);
        }
    }
}
