package eigenvalues.JacobiIteration;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Carries out Jacobi's method one step at a time and shows the matrix A on the left; on the right
 * it shows the rotation J while one is applied and the product V of all rotations once A is
 * diagonal, so that A = V D V'. A rotation annihilates the selected entry below the diagonal and
 * its mirror image above it; the suggested entry is the largest one off the diagonal, and a click
 * on another entry below the diagonal selects that one instead.
 */
class DrawPanel extends JPanel {
    /** Entries off the diagonal below this count as zero. */
    static final double ZERO = 1e-10;
    /**
     * The same cell size places the entries and maps a click back to a row and column.
     */
    static final int CELL_WIDTH = 80, CELL_HEIGHT = 50;

    JacobiIteration parent;
    double matrix[][], originalMatrix[][], rotationMatrix[][], vMatrix[][];
    private boolean valuesSet[][];
    private int matrixLength;
    private int formatChoice; // 1 = e, 2 = f, 3 = g
    private int stepNumber; // -1 before start, then 0 select, 1 compute, 2 apply
    int selectedRow, selectedCol; // the entry to annihilate, below the diagonal
    private double c, s;
    boolean doneCalculating, allValuesEntered;
    private DecimalFormat threeDigits = new DecimalFormat("0.000;-0.000");

    public DrawPanel(JacobiIteration parentClass) {
        parent = parentClass;
        setBackground(Color.white);
        // Always 4 x 4; a smaller A uses only the top-left matrixLength block.
        matrix = new double[4][4];
        originalMatrix = new double[4][4];
        rotationMatrix = new double[4][4];
        vMatrix = new double[4][4];
        valuesSet = new boolean[4][4];
        matrixLength = 3;
        formatChoice = 3;
        stepNumber = -1;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Clicks on the right-hand matrix give col >= matrixLength and are ignored by
                // selectEntry.
                selectEntry(e.getY() / CELL_HEIGHT, e.getX() / CELL_WIDTH);
            }
        });
        reset();
    }

    public Dimension getPreferredSize() {
        // Room for two matrices of four cells side by side.
        return new Dimension(8 * CELL_WIDTH + 60, 5 * CELL_HEIGHT + 30);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public void setValues(int row, int col, double value) {
        matrix[row][col] = value;
        originalMatrix[row][col] = value;
        // The flags are never cleared, so an entry counts as set once any value has been given.
        valuesSet[row][col] = true;
        boolean flag = true;
        for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < matrixLength; j++) {
                flag = flag && valuesSet[i][j];
            }
        }
        allValuesEntered = flag;
        setSuggestedSelection();
        repaint();
    }

    public void setAllValuesEntered(boolean entered) {
        allValuesEntered = entered;
        setSuggestedSelection();
        repaint();
    }

    public void setFormat(int formatInt) {
        formatChoice = formatInt;
        repaint();
    }

    public void setMatrixLength(int length) {
        matrixLength = length;
    }

    public void setStepNumber(int step) {
        stepNumber = step;
    }

    /** Starts over from the entered matrix. */
    public void reset() {
        // All 4 x 4 entries are restored, not just the current size, and V starts as I.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                matrix[i][j] = originalMatrix[i][j];
                vMatrix[i][j] = (i == j) ? 1 : 0;
            }
        }
        stepNumber = -1;
        doneCalculating = false;
        setSuggestedSelection();
        repaint();
    }

    /** Carries out the current step. */
    public void start() {
        if (stepNumber == 1) {
            computeRotation();
        } else if (stepNumber == 2) {
            applyRotation();
            // After an application the cycle returns to select, with the new largest entry
            // suggested.
            stepNumber = 0;
            setSuggestedSelection();
        }
        repaint();
    }

    /**
     * The rotation J in the plane of rows and columns p < q for which J'A J has a zero at (q, p):
     * with tau = (a_qq - a_pp) / (2 a_qp) and t = tan(theta) the smaller root of t^2 + 2 tau t - 1,
     * c = 1 / sqrt(1 + t^2) and s = t c.
     */
    private void computeRotation() {
        int p = selectedCol, q = selectedRow;
        double t = 0;
        if (matrix[q][p] != 0) {
            double tau = (matrix[q][q] - matrix[p][p]) / (2 * matrix[q][p]);
            // sign(tau) / (|tau| + sqrt(1 + tau^2)) is the smaller root without the cancellation
            // of -tau + sqrt(1 + tau^2). |t| <= 1, so |theta| <= pi/4. E.g. a_pp = a_qq gives tau
            // = 0, t = 1, c = s = 1/sqrt 2 and theta = pi/4.
            t = (tau >= 0 ? 1 : -1) / (Math.abs(tau) + Math.sqrt(1 + tau * tau));
        }
        c = 1 / Math.sqrt(1 + t * t);
        s = t * c;
        // Only the n x n block is reset; entries outside it keep old values but are never read
        // with this n.
        for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < matrixLength; j++) {
                rotationMatrix[i][j] = (i == j) ? 1 : 0;
            }
        }
        rotationMatrix[p][p] = c;
        rotationMatrix[q][q] = c;
        rotationMatrix[p][q] = s;
        rotationMatrix[q][p] = -s;
        parent.outputPanel.setC(c);
        parent.outputPanel.setS(s);
        parent.outputPanel.setTheta(Math.atan2(s, c));
    }

    /** A = J'A J and V = V J. */
    private void applyRotation() {
        int n = matrixLength;
        // Fresh arrays, so every product reads the old A and V; working in place would mix in
        // entries already updated.
        double[][] aj = new double[n][n], product = new double[n][n], vj = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                for (int k = 0; k < n; k++) {
                    aj[i][j] += matrix[i][k] * rotationMatrix[k][j];
                    vj[i][j] += vMatrix[i][k] * rotationMatrix[k][j];
                }
            }
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                for (int k = 0; k < n; k++) {
                    product[i][j] += rotationMatrix[k][i] * aj[k][j];
                }
                matrix[i][j] = product[i][j];
                vMatrix[i][j] = vj[i][j];
            }
        }
    }

    /** Suggests the largest entry below the diagonal; none left means A is diagonal. */
    private void setSuggestedSelection() {
        // Starting at ZERO means smaller entries are never suggested. With >= a tie goes to the
        // last one scanned, e.g. equal entries at (1, 0) and (2, 1) select (2, 1).
        double largest = ZERO;
        int row = -1, col = -1;
        for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < i; j++) {
                if (Math.abs(matrix[i][j]) >= largest) {
                    largest = Math.abs(matrix[i][j]);
                    row = i;
                    col = j;
                }
            }
        }
        selectedRow = row;
        selectedCol = col;
        // Before all values are entered, an empty matrix is not reported as diagonal.
        doneCalculating = allValuesEntered && row == -1;
        // This also runs from the constructor through reset, possibly before the parent has its
        // stepsPanel.
        if (parent.stepsPanel != null) {
            parent.stepsPanel.setDoneCalculating(doneCalculating);
        }
    }

    /** A click below the diagonal of A, between rotations, selects the entry and computes its rotation. */
    private void selectEntry(int row, int col) {
        // Clicks count only at the select step of a running, unfinished demo, and only strictly
        // below A's diagonal.
        if (stepNumber > 0 || doneCalculating || !allValuesEntered || parent.stepsPanel.stepNumber != 0
            || row >= matrixLength || col >= row) {
            return;
        }
        selectedRow = row;
        selectedCol = col;
        // The click stands for both the select and the compute step: the rotation is computed now
        // and the steps list moves on to apply.
        stepNumber = 1;
        parent.inputPanel.setEnabledMatrixButtons(false);
        start();
        parent.stepsPanel.setStepNumber(2);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Nothing is drawn until a button has filled the matrix of this size and all entries are
        // in.
        if (!parent.buttonPanel.buttonPushed[matrixLength] || !allValuesEntered) {
            return;
        }
        int n = matrixLength;
        int right = n * CELL_WIDTH + 40;
        g.setColor(Color.black);
        g.fillRect(n * CELL_WIDTH + 20, 10, 2, CELL_HEIGHT * n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                // Diagonal entries are never greyed, even when zero.
                boolean zero = i != j && Math.abs(matrix[i][j]) < ZERO;
                boolean selected = !doneCalculating && (i == selectedRow && j == selectedCol
                                                        || i == selectedCol && j == selectedRow);
                g.setColor(selected ? Color.red : zero ? Color.lightGray : Color.black);
                drawEntry(g, matrix[i][j], j * CELL_WIDTH, i);
                // The right-hand matrix shows J from the compute step on, and V once A is
                // diagonal.
                if (stepNumber > 0 || doneCalculating) {
                    g.setColor(Color.black);
                    drawEntry(g, doneCalculating ? vMatrix[i][j] : rotationMatrix[i][j], right + j * CELL_WIDTH, i);
                }
            }
        }
        g.setFont(new Font("Courier", Font.BOLD, 21));
        g.drawString(doneCalculating ? "D" : "A", n * CELL_WIDTH / 2, CELL_HEIGHT * n + 40);
        if (doneCalculating) {
            g.drawString("V", right + n * CELL_WIDTH / 2, CELL_HEIGHT * n + 40);
        } else if (stepNumber > 0) {
            g.drawString("Jacobi rotation J", right, CELL_HEIGHT * n + 40);
        }
    }

    /** Right-aligned in its cell. */
    private void drawEntry(Graphics g, double value, int x, int row) {
        String text = textFormatter(value);
        g.drawString(text, x + CELL_WIDTH - 10 - g.getFontMetrics().stringWidth(text), (row + 1) * CELL_HEIGHT - 10);
    }

    /** e: 1.23e+01; f: 12.300; g: f for zero and for magnitudes between .01 and 100, else e. */
    private String textFormatter(double num) {
        double size = Math.abs(num);
        // Exactly .01 and 100 already print with e.
        if (formatChoice == 1 || formatChoice == 3 && num != 0 && (size <= .01 || size >= 100)) {
            return Format.print("%#1.2e", num);
        }
        return threeDigits.format(num);
    }
}
