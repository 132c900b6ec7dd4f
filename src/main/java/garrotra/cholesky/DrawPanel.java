package garrotra.cholesky;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Carries out the Cholesky factorization A = L L^T in place on the lower triangle, one column
 * (counter) at a time: step 0 takes the square root of the diagonal entry, step 1 divides the
 * entries below it by that root, step 2 subtracts the current column's multiples from the
 * remaining columns and moves on to the next column. The entries a step changes are shown in red.
 * The arrays are 4x4; only the top-left matrixLength square is used.
 */
class DrawPanel extends JPanel {

    private Cholesky parent;
    /**
     * Starts as A and is overwritten column by column until its lower triangle is L.
     */
    double[][] LMatrix = new double[4][4];
    /**
     * Keeps A unchanged for reset and for the symmetry test, because start overwrites LMatrix.
     */
    private double[][] originalMatrix = new double[4][4];
    private boolean[][] valuesSet = new boolean[4][4];
    private boolean[][] changed = new boolean[4][4];
    private Color myGreen = new Color(0, 128, 0);
    int stepNumber = -1;
    int counter = 0;
    int matrixLength = 3;
    int formatChoice = 3;
    boolean allValuesEntered, doneCalculating, badMatrix;
    private static final int xPos = 80;
    private static final int yPos = 50;

    public DrawPanel(Cholesky parentClass) {
        parent = parentClass;
        setBackground(Color.white);
        setPreferredSize(new Dimension(690, 250));
        setMinimumSize(new Dimension(690, 250));
        setMaximumSize(new Dimension(690, 250));
    }

    /* The value goes into both arrays so that reset can restore the working matrix. */
    public void setValues(int row, int col, double value) {
        LMatrix[row][col] = value;
        originalMatrix[row][col] = value;
        valuesSet[row][col] = true;
        boolean flag = true;
        // True only once every cell of the current square has been set. Cells outside matrixLength
        // do not count.
        for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < matrixLength; j++) {
                if (!valuesSet[i][j]) flag = false;
            }
        }
        allValuesEntered = flag;
    }

    public void setAllValuesEntered(boolean entered) {
        allValuesEntered = entered;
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

    /* Carries out step stepNumber on column counter. */
    public void start() {
        int k = counter;
        int n = matrixLength;
        // A fresh array on every step, so only the entries this step changes turn red.
        changed = new boolean[4][4];
        if (stepNumber == 0) {
            // Symmetry is tested on the entered matrix, since the upper triangle of LMatrix is
            // never updated.
            if (!isSymmetric()) {
                stop("Error: Matrix is not symmetric.  Cholesky factorization cannot be completed.",
                        "Error: Matrix Not Symmetric");
            } else if (!(LMatrix[k][k] >= 0.00000000000001)) {
                stop("Error: Matrix is not positive definite.  " +
                        "Cholesky factorization cannot be completed.",
                        "Error: Matrix Not Positive Definite");
            } else {
                LMatrix[k][k] = Math.sqrt(LMatrix[k][k]);
                changed[k][k] = true;
                // The last column has nothing below its diagonal, so steps 1 and 2 are not needed
                // and L is done.
                if (k == n - 1) {
                    // Last column: L is complete. Its upper triangle is zero.
                    for (int i = 0; i < n; i++) {
                        for (int j = i + 1; j < n; j++) LMatrix[i][j] = 0;
                    }
                    doneCalculating = true;
                    parent.stepsPanel.setDoneCalculating(true);
                }
            }
        } else if (stepNumber == 1) {
            for (int i = k + 1; i < n; i++) {
                // Divides by the root taken in step 0. Example: A = [[4,2],[2,5]] gives root 2,
                // then 2/2 = 1, step 2 gives 5 - 1*1 = 4, and the next root is 2, so L =
                // [[2,0],[1,2]].
                LMatrix[i][k] /= LMatrix[k][k];
                changed[i][k] = true;
            }
        } else if (stepNumber == 2) {
            for (int j = k + 1; j < n; j++) {
                // Only entries with i >= j, the lower triangle of the trailing block, are updated.
                for (int i = j; i < n; i++) {
                    LMatrix[i][j] -= LMatrix[i][k] * LMatrix[j][k];
                    changed[i][j] = true;
                }
            }
            counter++;
            // The next column starts over at the first step.
            parent.stepsPanel.setStepNumber(0);
        }
        repaint();
    }

    private boolean isSymmetric() {
        for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < i; j++) {
                if (originalMatrix[i][j] != originalMatrix[j][i]) return false;
            }
        }
        return true;
    }

    private void stop(String message, String title) {
        // Set before repaint so the arrow disappears. badMatrix keeps entries from turning green
        // and keeps the label "A".
        doneCalculating = true;
        badMatrix = true;
        repaint();
        // The dialog is modal, so the steps panel is marked done only after it closes.
        JOptionPane.showMessageDialog(parent.stepsPanel, message, title, JOptionPane.ERROR_MESSAGE);
        parent.stepsPanel.setDoneCalculating(true);
    }

    /* Back to the entered matrix, before the first step. */
    public void reset() {
        counter = 0;
        stepNumber = -1;
        doneCalculating = false;
        badMatrix = false;
        changed = new boolean[4][4];
        // Copies all 4x4 cells, including those outside the current size.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                LMatrix[i][j] = originalMatrix[i][j];
            }
        }
        repaint();
    }

    /**
     * The lower triangle turns from A into L; the upper triangle is not used and shown in grey.
     * Finished columns of L are green, the entries the last step changed red.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Nothing is drawn until this size has been loaded and every entry set.
        if (!parent.buttonPanel.buttonPushed[matrixLength] || !allValuesEntered) return;
        int n = matrixLength;
        if (!doneCalculating) {
            // Entries are right-aligned at (j + 1) * xPos, so this x falls over column counter.
            // Example: counter 1 gives x = 140.
            int x = (int) ((counter + 0.75) * xPos);
            g.setColor(Color.black);
            g.fillRect(x - 1, 10, 3, 12);
            g.fillPolygon(new int[] {x - 6, x + 7, x}, new int[] {18, 18, 27}, 3);
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (i < j) g.setColor(Color.lightGray);
                else if (changed[i][j]) g.setColor(Color.red);
                else if (j < counter || (doneCalculating && !badMatrix)) g.setColor(myGreen);
                else g.setColor(Color.black);
                String entry = textFormatter(LMatrix[i][j]);
                g.drawString(entry, (j + 1) * xPos - g.getFontMetrics().stringWidth(entry),
                        (i + 1) * yPos);
            }
        }
        g.setColor(Color.black);
        g.setFont(new Font("Courier", Font.BOLD, 21));
        g.drawString(doneCalculating && !badMatrix ? "L" : "A", (n * xPos) / 2 + 15,
                n * yPos + 35);
    }

    /* e-format, f-format, or g-format, which takes f for magnitudes between 0.01 and 100 and 0. */
    private String textFormatter(double num) {
        double size = Math.abs(num);
        // In g format 0 stays in f format. Example: 0.005 prints in e format, 12.5 prints as
        // "12.500".
        if (formatChoice == 1 || (formatChoice == 3 && num != 0 && (size <= 0.01 || size >= 100))) {
            return Format.print("%#1.2e", num);
        }
        // Locale.US keeps a decimal point whatever the default locale.
        return String.format(Locale.US, "%.3f", num);
    }
}
