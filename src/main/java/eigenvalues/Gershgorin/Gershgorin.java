package eigenvalues.Gershgorin;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import StandardPlotter.StandardPanel;
import eigenvalues.Hessenberg.Hessenberg;
import eigenvalues.QRIteration.ButtonPanel;
import eigenvalues.QRIteration.InputPanel;
import eigenvalues.QRIteration.MatrixButtonsParent;
import eigenvalues.QRIteration.MatrixPanel;
import eigenvalues.QRIteration.VariableSizeMatrixPanel;
import least_square.PivotingQR.Globals;

/**
 * Gershgorin's theorem: every eigenvalue of A lies in a disc centred at a diagonal entry a_ii with
 * radius the sum of |a_ij| over j != i. The complex plane shows each row's disc and the eigenvalues
 * (Jama's, also listed below A), and is drawn again whenever an entry of A changes. The matrix,
 * size choice and buttons are QRIteration's.
 */
public class Gershgorin extends JPanel implements ItemListener, TableModelListener, MatrixButtonsParent {
    /** Disc colours by row. */
    static final Color discColors[] = { new Color(220, 0, 0), new Color(0, 150, 0),
        new Color(0, 0, 220), new Color(200, 120, 0) };

    ButtonPanel buttonPanel;
    InputPanel inputPanel;
    VariableSizeMatrixPanel inputMatricesPanel;
    StandardPanel plotPanel;
    JLabel messageLabel;

    /** The matrix drawn, or null while an entry is not a number; and the one Reset puts back. */
    Matrix matrix, startMatrix;

    public Gershgorin() {
        Globals.initializeGlobals();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();
        inputPanel.setShiftVisible(false);
        inputPanel.addItemListener(this);
        inputMatricesPanel = new VariableSizeMatrixPanel(MatrixPanel.BLANK_MATRIX, "A");
        // A starts as 3 x 3.
        inputMatricesPanel.setVisibleMatrix(3);
        inputMatricesPanel.addTableModelListener(this);
        messageLabel = new JLabel(" ");

        plotPanel = new StandardPanel(true, 0);
        plotPanel.setEnabledInputPanel(false);
        plotPanel.plotPanel.setAxisLabels("Re", "Im");
        JPanel plotBox = new JPanel(); // keeps the plot square
        plotBox.add(plotPanel);

        JPanel matrixPanel = new JPanel(); // keeps A at its own width
        matrixPanel.add(inputMatricesPanel);

        Box choicesBox = Box.createVerticalBox();
        choicesBox.add(Box.createVerticalStrut(10));
        choicesBox.add(matrixPanel);
        choicesBox.add(messageLabel);
        choicesBox.add(Box.createVerticalStrut(20));
        choicesBox.add(buttonPanel);
        choicesBox.add(Box.createVerticalStrut(30));
        choicesBox.add(inputPanel);
        choicesBox.add(Box.createVerticalGlue());

        Box finalBox = Box.createHorizontalBox();
        finalBox.add(Box.createHorizontalStrut(10));
        finalBox.add(plotBox);
        finalBox.add(Box.createHorizontalStrut(30));
        finalBox.add(choicesBox);
        finalBox.add(Box.createHorizontalStrut(10));

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(finalBox);
    }

    public int getCurrentMatrixSize() {
        return inputMatricesPanel.getMatrixSize();
    }

    /** Ends an edit in progress. */
    public void resetAll() {
        inputMatricesPanel.stopEditing();
    }

    /** Puts back the matrix the last Example, Random or Refresh took, if it has the current size. */
    public void restoreStartMatrix() {
        // A start matrix of another size is not put back, so Reset after a size change leaves A as
        // it is.
        if (startMatrix != null && startMatrix.getRowDimension() == getCurrentMatrixSize()) {
            setMatrix(startMatrix);
        }
    }

    public void setMatrix(Matrix matrix) {
        inputMatricesPanel.setMatrix(matrix);
    }

    /**
     * Order matters: redraw reads A first, so startDemo records the matrix just read, or null if
     * an entry was not a number.
     */
    public void refreshValues() {
        redraw();
        startDemo();
    }

    public void startDemo() {
        // Keeps the object itself. redraw builds a new Matrix each time rather than filling this
        // one, so later edits do not change it.
        startMatrix = matrix;
    }

    /** A changed entry draws the plot again. */
    public void tableChanged(TableModelEvent e) {
        redraw();
    }

    /**
     * Reads A from its cells and draws its discs and eigenvalues; an entry that is not a number is
     * refused with a message and nothing is drawn.
     */
    public void redraw() {
        int n = getCurrentMatrixSize();
        plotPanel.resetGraph();
        matrix = new Matrix(n, n);
        try {
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    matrix.set(i, j, inputMatricesPanel.getValue(i, j));
                }
            }
        } catch (NumberFormatException notANumber) {
            // Null here makes a later startDemo record no start matrix, and restoreStartMatrix
            // then does nothing.
            matrix = null;
            messageLabel.setText("Each entry of A must be a number");
            return;
        }
        // The listed eigenvalues are sorted; the points below use Jama's order, which does not
        // matter for drawing.
        messageLabel.setText("Eigenvalues: " + Hessenberg.eigenvalues(matrix));
        EigenvalueDecomposition eig = matrix.eig();
        double[] re = eig.getRealEigenvalues(), im = eig.getImagEigenvalues();
        // The view is square and holds every disc and eigenvalue.
        double xMin = re[0], xMax = re[0], yMax = 0;
        for (int i = 0; i < n; i++) {
            double radius = 0;
            for (int j = 0; j < n; j++) {
                // Row i's radius is the sum of |a_ij| off the diagonal. E.g. row (4, 1, -2) with
                // a_ii = 4 gives a disc of radius 3 about 4.
                radius += j == i ? 0 : Math.abs(matrix.get(i, j));
            }
            // discColors has four entries, so this relies on n being at most 4.
            plotPanel.addGraphicsObject(new DiscGraphicsObject(matrix.get(i, i), radius, discColors[i], "disc"));
            xMin = Math.min(xMin, Math.min(matrix.get(i, i) - radius, re[i]));
            xMax = Math.max(xMax, Math.max(matrix.get(i, i) + radius, re[i]));
            yMax = Math.max(yMax, Math.max(radius, Math.abs(im[i])));
        }
        for (int i = 0; i < n; i++) { // over the discs
            plotPanel.addGraphicsPoint(new Point2D.Double(re[i], im[i]), Color.black, 4, "eigenvalue");
        }
        // Half the side is 0.6 times the larger of width and height, a 20% margin on the longer
        // extent. E.g. xMin -1, xMax 5, yMax 2 give half 3.6 and centre 2, so x runs from -1.6 to
        // 5.6 and y from -3.6 to 3.6.
        double half = 0.6 * Math.max(xMax - xMin, 2 * yMax), centre = (xMin + xMax) / 2;
        plotPanel.setXYbounds(centre - half, centre + half, -half, half);
    }

    /** A new size draws the matrix of that size. */
    public void itemStateChanged(ItemEvent itemEvent) {
        int matrixSize = inputPanel.getMatrixSize();
        // A change of choice also sends a DESELECTED event for the old size; only the SELECTED
        // event for a different size acts.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED && matrixSize != getCurrentMatrixSize()) {
            // The edit is ended before the table changes size.
            inputMatricesPanel.stopEditing();
            inputMatricesPanel.setVisibleMatrix(matrixSize);
            // Layout is recomputed because A's panel changed size.
            revalidate();
            redraw();
        }
    }
}
