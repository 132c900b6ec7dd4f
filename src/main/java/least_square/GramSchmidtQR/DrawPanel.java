package least_square.GramSchmidtQR;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

/*
PROGRAM NOTES:
This panel displays the matrix A (which is turned into Q) next to the upper triangular matrix R while the
Gram-Schmidt QR factorization is carried out step by step.  Whenever a matrix entry is displayed,
it is formatted by textFormatter() according to the chosen e-, f- or g-format.
The boolean valuesSet[][] is true if the matrix entry has been set.
The boolean allValuesEntered starts out false and turns true when every entry of the current
rowLength x colLength matrix has been set through setValues. */

class DrawPanel extends Panel {

    //INSTANCE VARIABLES
    GramSchmidtQR parent;

    /**
     * RMatrix is fixed at 4x4 and originalMatrix at 6x4, so colLength must stay at most 4 and
     * rowLength at most 6. A larger size from the panels would index past these arrays.
     */
    private double[][] RMatrix,
            AtoQMatrix,
            originalMatrix;

    /**
     * Indexed [row][col] over the full 6x4 grid. Entries outside the current rowLength x colLength
     * are ignored when allValuesEntered is computed.
     */
    private boolean[][] valuesSet;
    /**
     * The negative pattern starts with one space and the positive with two. The " -0.000" check in
     * textFormatter depends on exactly this spacing.
     */
    DecimalFormat threeDigits = new DecimalFormat("  0.000;-0.000");

    private double arrowMultiplier;    //Fraction of a column width by which the arrow is shifted horizontally.

    /**
     * run() only acts on the values 0 to 3. Any other value makes it return without doing
     * anything.
     */
    private int stepNumber,         //-1 means not yet started, 0 means finding r[counter][counter],
                    //1 means finding a[counter],  2 means finding r[counter][colCount],
                    //and 3 means finding a[colCount].
            xPosAlign,             //number of pixels a matrix entry is shifted to the left when drawn.
            xPos,                //horizontal spacing between matrix columns.
            yPos;                //vertical spacing between matrix rows.

    /**
     * The g-format branch of textFormatter briefly sets this to 1 or 2 and then back to 3. Code
     * reading it during that call sees the temporary value.
     */
    private int formatChoice,   //This equals 1 if we're in e-format, 2 if we're in f-format,
            //and 3 if we're in g-format.
            counter,         //the column of A currently being processed (0, 1, 2, ...)
            rowCount,        //for counting loops (0 <= rowCount < rowLength)
            colCount,        //for counting loops (0 <= colCount < colLength).
            rowLength,       //number of rows being used (any value from 2-6).
            colLength;       //number of columns being used (any value from 2-4).

    boolean doneCalculating,    //A flag that is only true when we are done calculating all values.
    blinker,            //A flag so I can get the value of text to blink off and on.
    allValuesEntered,   //becomes true when all values of the matrix A have been entered.
    badMatrix;          //becomes true if we hit a column of zeros and have to stop.
    //END INSTANCE VARIABLES



    //CONSTRUCTOR
    public DrawPanel(GramSchmidtQR parentClass) {
        parent = parentClass;
        setBackground(Color.white);
        RMatrix = new double[4][4];
        AtoQMatrix = new double[6][6];
        originalMatrix = new double[6][4];
        // Java already zero-fills boolean arrays. The loop only makes the starting "nothing
        // entered" state explicit.
        valuesSet = new boolean[6][4];
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                valuesSet[i][j] = false;
            }
        }

        // 0.55 matches the f and g settings passed to setFormat. e-format uses 0.45.
        arrowMultiplier = 0.55;    //initial arrow offset.
        stepNumber = -1;
        counter = 0;

        colCount = 0;
        rowCount = 0;

        xPosAlign = 0;      //no shift.
        formatChoice = 3;   //default setting for g-format.
        xPos = 80;
        yPos = 50;

        rowLength = 6;
        colLength = 3;
        badMatrix = false;
        allValuesEntered = false;
        doneCalculating = false;
        blinker = true;
    }
    //END CONSTRUCTOR



    //UTILITY METHODS
    public Dimension getPreferredSize() {
        return new Dimension(690, 350);
    }

    public Dimension getMinimumSize() {
        return new Dimension(690, 350);
    }

    public Dimension getMaximumSize() {
        return new Dimension(690, 350);
    }

    //Stores a value of the matrix A in two places: AtoQMatrix[][] and originalMatrix[][] (see reset()),
//marks it in valuesSet[][], and updates allValuesEntered.
    public void setValues(int row, int col, double value) {
        AtoQMatrix[row][col] = value;
        // originalMatrix keeps the user's input untouched. run() changes AtoQMatrix in place, and
        // reset() copies this copy back.
        originalMatrix[row][col] = value;
        valuesSet[row][col] = true;

        boolean flag = true;
        // Only the current rowLength x colLength block is checked. Shrinking the size can
        // therefore make allValuesEntered true without any new entry.
        for (int i = 0; i < rowLength; i++) {
            for (int j = 0; j < colLength; j++) {
                if (valuesSet[i][j] == false) {
                    flag = false;
                }
            }
        }
        allValuesEntered = flag;
    }

    public void setAllValuesEntered(boolean entered) {
        allValuesEntered = entered;
        myPaint();
    }

    /* This controls the format that the numbers are displayed in. */
    public void setFormat(int formatInt, double multiplier) {
        formatChoice = formatInt;
        arrowMultiplier = multiplier;
        repaint();
    }

    /* This gets called whenever the User has changed the matrix size.
This sets the rowLength and colLength variables of this drawPanel so everything can work properly. */
    public void setRowLength(int length) {
        rowLength = length;
    }

    public void setColLength(int length) {
        colLength = length;
    }

    public void setStepNumber(int step) {
        stepNumber = step;
    }

    public void start() {
        // This calls run() on the calling thread, not a new one. The sleeps in run() block that
        // thread for the whole step.
        run();
    }

/* This carries out the current step (stepNumber) of the Gram-Schmidt QR factorization of A
for the column being processed (counter). */
    public void run() {
        /* Step 0 - set the diagonal value of R to the length of the current column vector a. */
        /* This is the inner product of a[][counter] with itself, square rooted. */
        if (stepNumber == 0) {
            // Sum of squares of column counter, so r_kk is its Euclidean length. For example,
            // column (3, 4) gives 5.
            double r_kk = 0.0;
            for (int i = 0; i < rowLength; i++)
                r_kk += (AtoQMatrix[i][counter] * AtoQMatrix[i][counter]);
            r_kk = Math.sqrt(r_kk);
            RMatrix[counter][counter] = r_kk;
            myPaint();
            // r_kk comes from a square root, so it is never negative and the lower bound never
            // matters. Any length up to 1e-14 is treated as a zero column, and run() stops before
            // step 1 would divide by it.
            if (r_kk <= 0.00000000000001 && r_kk >= -0.00000000000001) {
                JOptionPane.showMessageDialog(parent.drawPanel, "Error: Singular Matrix.  Gram-Schmidt QR factorization cannot be completed.",
                        "Error: Singular Matrix", JOptionPane.ERROR_MESSAGE);
                doneCalculating = true;
                parent.stepsPanel.setDoneCalculating(true);
                badMatrix = true;
            }
            return;
        }

        /* Step 1 - divide the components of the column vector a (column #counter).  This
    is done with a blink - each component blinks black/white as it is changed. */
        /* This step produces the vector v = (1/|a|)a.  Since I already found the magnitude of a and stored it in
    RMatrix[counter][counter], I merely need to divide the elements by that to produce v. */
        if (stepNumber == 1) {
            // rowCount is a field, not a local, because myPaint() reads it to find which cell to
            // redraw.
            for (rowCount = 0; rowCount < rowLength; rowCount++) {

                //Division process (with a blink - this is done by calling myPaint() twice for each rowCount
                //and displaying AtoQMatrix[rowCount][counter] when blinker=false.
                for (int k = 0; k < 2; k++) {
                    if (blinker == true) {
                        AtoQMatrix[rowCount][counter] = AtoQMatrix[rowCount][counter] / RMatrix[counter][counter];
                    }
                    myPaint();
                    /* Pause 300 milliseconds so the blink is visible. */
                    try {
                        java.lang.Thread.sleep(300);
                    } catch (InterruptedException e) {
                        System.out.println("Sleep interrupted.");
                    }
                    blinker = !blinker;
                }
            }

            /* After the last column has been normalized, the factorization is finished. */
            if (counter == (colLength - 1)) {
                doneCalculating = true;
                parent.stepsPanel.setDoneCalculating(true);

                this.eraseArrow();
                this.paintLabels();
            }
            return;
        }

        /* Step 2 - find r[counter][colCount] for every colCount > counter.  This uses the inner product
    of the (new) column vector a[][counter] with each later column. */
        if (stepNumber == 2) {
            // This is row counter of R above the diagonal: r[counter][j] = q_counter · a_j for
            // each later column j. It uses the already normalized column counter.
            for (colCount = counter + 1; colCount < colLength; colCount++) {
                //This step does not have a blink.
                RMatrix[counter][colCount] = 0.0;
                //Calculating r[counter][colCount] using inner product - must run this through the rows
                for (int i = 0; i < rowLength; i++)
                    RMatrix[counter][colCount] += AtoQMatrix[i][counter] * AtoQMatrix[i][colCount];
                myPaint();      //paint out one step of the product
                try {
                    java.lang.Thread.sleep(500);
                } catch (InterruptedException e) {
                    System.out.println("Sleep interrupted.");
                }
            }
            return;
        }

        /* Step 3 - subtract r[counter][colCount]*v[rowCount][counter] from each entry of every later column,
    again with a blink over each rowCount. */
        if (stepNumber == 3) {
            for (colCount = counter + 1; colCount < colLength; colCount++) {
                for (rowCount = 0; rowCount < rowLength; rowCount++) {
                    //Subtraction process (with a blink - this is done by calling myPaint() twice for each rowCount
                    //and displaying the result when blinker=false.
                    for (int k = 0; k < 2; k++) {
                        if (blinker == true) {
                            // This removes the projection onto q_counter from column colCount. It
                            // needs step 2's r[counter][colCount] and step 1's normalized column,
                            // so steps 1, 2 and 3 must run in that order.
                            AtoQMatrix[rowCount][colCount] -= (RMatrix[counter][colCount] * AtoQMatrix[rowCount][counter]);
                        }
                        myPaint();      //paint out one step of the product

                        /* Pause 300 milliseconds so the blink is visible. */
                        try {
                            java.lang.Thread.sleep(300);
                        } catch (InterruptedException e) {
                            System.out.println("Sleep interrupted.");
                        }
                        blinker = !blinker;
                    }
                }
            }

            /* Otherwise the next step is set to 0 and the arrow is moved to the next
    column of A that is being worked on. */
            if (counter == (rowLength - 1)) {
                doneCalculating = true;
                parent.stepsPanel.setDoneCalculating(true);
                this.eraseArrow();
                this.paintLabels();
                return;
            } else {
                // Advancing counter before eraseArrow/paintArrow moves the arrow to the new
                // column. eraseArrow clears the spot one column to the left of counter.
                counter++;
                parent.stepsPanel.setStepNumber(0);
                parent.stepsPanel.repaint();
                this.eraseArrow();
                this.paintArrow();
            }
            return;
        }
    }


    /* This restores AtoQMatrix from originalMatrix, returns RMatrix to all zeros,
and resets counter to zero and stepNumber to -1. */
    public void reset() {
        // reset() does not clear allValuesEntered or valuesSet, so the entered matrix survives a
        // reset.
        counter = 0;
        rowCount = 0;
        colCount = 0;
        stepNumber = -1;
        badMatrix = false;
        doneCalculating = false;
        blinker = true;

        // Only the active block is restored. Cells outside it keep whatever run() left in them.
        for (int i = 0; i < rowLength; i++) {
            for (int j = 0; j < colLength; j++) {
                AtoQMatrix[i][j] = originalMatrix[i][j];
            }
        }

        // The loop covers all of the fixed 4x4 RMatrix, so values from an earlier, larger size are
        // cleared too.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                RMatrix[i][j] = 0;  //Replace every value with zero
            }
        }

        //This next section paints out the drawPanel area canvas
        Graphics g = getGraphics();
        g.setColor(Color.white);
        // 820 is wider than the 690-pixel preferred size, which makes sure the whole visible area
        // is cleared.
        g.fillRect(0, 0, 820, 350);
        myPaint();
    }

    /* paint(Graphics g) gets called when the panel needs to be redrawn.  It repaints everything,
but only once the current matrix size has been started. */
    public void paint(Graphics g) {
        ButtonPanel bp = parent.buttonPanel;
        // buttonPushed is indexed directly by the sizes, so its dimensions must be at least 7 and
        // 5 to hold sizes up to 6x4.
        if (bp.buttonPushed[rowLength][colLength] == false) return; //Nothing to paint until this matrix size has been started.
        paintEverything();
    }


    /* This updates rowLength and colLength from the current matrix size and paints only what the current
step has changed, instead of the whole panel. */

    public void myPaint() {
        Graphics g = getGraphics();
        // The sizes are taken from the parent on every call. They override whatever setRowLength
        // and setColLength stored.
        rowLength = parent.getCurrentRowSize();
        colLength = parent.getCurrentColSize();
        ButtonPanel bp = parent.buttonPanel;
        if (bp.buttonPushed[rowLength][colLength] == false) {
            return;
        }
        // Only stepNumber -1 clears the whole panel. Later steps draw over earlier output, so each
        // cell must first clear its own area.
        if (stepNumber == -1) {
            g.setColor(Color.white);
            g.fillRect(0, 0, 820, 350);
        }
        g.setColor(Color.black);

        if (stepNumber == -1 && allValuesEntered) {
            paintDivider();
            paintLabels();
            paintArrow();
            //Display values of matrix A.
            for (int i = 0; i < rowLength; i++) {
                for (int j = 0; j < colLength; j++) {
                    String matrixEntry = this.textFormatter(AtoQMatrix[i][j]);
                    g.drawString(matrixEntry, (int) ((j + 0.5) * xPos) - xPosAlign, (i + 1) * yPos);
                }
            }
            // Drawing A at stepNumber -1 also starts the steps panel at step 0.
            parent.stepsPanel.start(0);
        } else if (stepNumber == 0) {
            //Display R[counter][counter] after finding it's value in Step 0.
            String matrixEntry = this.textFormatter(RMatrix[counter][counter]);
            g.drawString(matrixEntry, (int) ((counter + 0.5 + colLength) * xPos) - xPosAlign + 5, (counter + 1) * yPos);
        } else if (stepNumber == 1) {
            //Display a[rowCount][counter].
            //This has a blink: the space is cleared and the value is only drawn when blinker is false.
            g.setColor(Color.white);
            // The clearing box uses literal offsets and 50 instead of yPos, so it only lines up
            // while yPos is 50.
            g.fillRect((int) ((counter + 0.5) * xPos) - 24, (rowCount + 1) * 50 - 15, 78, 20);
            if (blinker == false) {
                g.setColor(Color.black);
                String matrixEntry = this.textFormatter(AtoQMatrix[rowCount][counter]);
                g.drawString(matrixEntry, (int) ((counter + 0.5) * xPos) - xPosAlign, (rowCount + 1) * yPos);
            }
        } else if (stepNumber == 2) {
            //Display r[counter][colCount]
            String matrixEntry = this.textFormatter(RMatrix[counter][colCount]);
            g.drawString(matrixEntry, (int) ((colCount + 0.5 + colLength) * xPos) - xPosAlign + 5, (counter + 1) * yPos);
        } else if (stepNumber == 3) {
            //Display a[rowCount][colCount].
            //This has a blink: the space is cleared and the value is only drawn when blinker is false.
            g.setColor(Color.white);
            g.fillRect((int) ((colCount + 0.5) * xPos) - 24, (rowCount + 1) * 50 - 15, 78, 20);
            if (blinker == false) {
                g.setColor(Color.black);
                String matrixEntry = this.textFormatter(AtoQMatrix[rowCount][colCount]);
                g.drawString(matrixEntry, (int) ((colCount + 0.5) * xPos) - xPosAlign, (rowCount + 1) * yPos);
            }
        }
    }


    /* This is an arrow that points to one of the columns in AtoQMatrix - which ever column the program is
currently working on.  It starts at the first column and moves one column to the right per iteration. */
    private void paintArrow() {
        Graphics g = getGraphics();
        // For example, counter 1 with multiplier 0.55 and xPos 80 gives an offset of 124.
        int offset = (int) ((counter + arrowMultiplier) * xPos);

        /* Draw the arrow: a vertical stem and then the head. */
        g.setColor(Color.black);
        g.fillRect(offset + 16, 10, 3, 15);
        g.drawLine(offset + 12, 15, offset + 18, 25);
        g.drawLine(offset + 11, 15, offset + 17, 26);
        g.drawLine(offset + 10, 15, offset + 17, 26);
        g.drawLine(offset + 22, 15, offset + 17, 25);
        g.drawLine(offset + 23, 15, offset + 17, 26);
        g.drawLine(offset + 24, 15, offset + 18, 26);

        //Fill in a gap in the arrow head.
        g.drawLine(offset + 15, 21, offset + 16, 21);
    }

    //See paintArrow for details - this erases the arrow at the previous column.
    private void eraseArrow() {
        Graphics g = getGraphics();
        g.setColor(Color.white);

        //When the calculation is done, counter is advanced so that the arrow at the current column is erased.
        if (doneCalculating) {
            // This changes counter itself, not a local copy, so anything that reads counter
            // afterwards sees it one higher.
            counter++;
        }
        // This is one column left of counter. With counter 1, multiplier 0.55 and xPos 80, x is
        // 0.55*80 + 9 = 53, the arrow drawn at counter 0.
        g.fillRect((int) ((counter - (1 - arrowMultiplier)) * xPos + 9), 9, 16, 18);
    }


    //This paints the divider - the narrow but dark rectangle between the two matrices.
    private void paintDivider() {
        Graphics g = getGraphics();
        g.setColor(Color.black);
        g.fillRect((colLength * xPos + 20), 25, 2, yPos * rowLength - 15);
    }

    //This just displays the A and R for the two matrices, or Q instead of A if doneCalculating = true.
    private void paintLabels() {
        Graphics g = getGraphics();
        String AorQ = "A";          //At first I display the A matrix so initialize AorQ to 'A'.

        //For bad matrices, we never get a Q.
        //Clear space prior to painting labels out - this makes sure Q is not drawn over A.
        if (doneCalculating && !badMatrix) {
            AorQ = "Q";
            g.setColor(Color.white);
            // The A/Q label area and the R label area are cleared before Q is drawn, so no trace
            // of A stays visible under it.
            g.fillRect((int) (colLength * xPos / 2 + 8), 315, 25, 25);
            g.fillRect((int) (colLength * xPos + 50), 315, 200, 25);
        }
        g.setColor(Color.black);
        g.setFont(new Font("Courier", Font.BOLD, 21));
        g.drawString(AorQ, (int) (colLength * xPos / 2 + 15), 335);

        g.drawString("R", (int) (colLength * xPos + 20 + (colLength * 40)), 335);
    }


/* Paints out the entire drawPanel: the left matrix (A, or Q once done) and the entries of R
found so far. */

    private void paintEverything() {
        Graphics g = getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 820, 350);
        paintDivider();

        paintLabels();
        //If I'm done calculating the final Q, I don't want to paint out an arrow.
        if (!doneCalculating) paintArrow();

            /* Display each element in the drawPanel. */
        g.setColor(Color.black);

        //Step through each row of the matrix.
        for (int i = 0; i < rowLength; i++) {
            //Display the entire left side matrix - this is always AtoQMatrix[][]
            for (int j = 0; j < colLength; j++) {
                String leftMatrixEntry = this.textFormatter(AtoQMatrix[i][j]);
                g.drawString(leftMatrixEntry, (int) ((j + 0.5) * xPos) - xPosAlign, (i + 1) * yPos);

                //Display the entries of the right side matrix RMatrix[][] that have been found at this step.
                if (stepNumber == 0 || stepNumber == 1) {
                    // In steps 0 and 1, R shows the rows finished before counter plus the new
                    // diagonal r[counter][counter].
                    if ((i == j && i == counter) || ((i < counter) && (i <= j))) {
                        String rightMatrixEntry = this.textFormatter(RMatrix[i][j]);
                        g.drawString(rightMatrixEntry, (int) ((j + 0.5 + colLength) * xPos) - xPosAlign + 5, (i + 1) * yPos);
                    }
                } else if (stepNumber == 2) {
                    // Step 2 adds row counter across to the right.
                    if ((i <= j) && (i <= counter)) {
                        String rightMatrixEntry = this.textFormatter(RMatrix[i][j]);
                        g.drawString(rightMatrixEntry, (int) ((j + 0.5 + colLength) * xPos) - xPosAlign + 5, (i + 1) * yPos);
                    }
                } else if (stepNumber == 3) {
                    // In step 3, row counter is drawn only by myPaint as it changes, not here.
                    if ((i <= j) && (i < counter)) {
                        String rightMatrixEntry = this.textFormatter(RMatrix[i][j]);
                        g.drawString(rightMatrixEntry, (int) ((j + 0.5 + colLength) * xPos) - xPosAlign + 5, (i + 1) * yPos);
                    }
                }
            }
        }
    }

    /* This formats a number according to formatChoice: e-format with two decimal places (e.g. 5.32e+10),
f-format with three decimal places, or g-format which picks f-format for moderate magnitudes and e-format otherwise.
It also sets xPosAlign, the number of pixels the entry is shifted to the left. */
    private String textFormatter(double num) {
        if (formatChoice == 1) {
            // This width is the left shift that lines up e-format entries. Negative numbers also
            // shift by the width of a minus sign.
            xPosAlign = ((this.getFontMetrics(getFont())).charWidth('1') + 2 * (this.getFontMetrics(getFont())).charWidth('.'));
            if (num < 0) xPosAlign += (this.getFontMetrics(getFont())).charWidth('-');
            // Exactly ±10 returns a fixed string instead of going through Format.print.
            if (num == 10) return "1.00e+01";
            else if (num == -10) return "-1.00e+01";
            return Format.print("%#1.2e", num);
        } else if (formatChoice == 2) {
            // The field threeDigits (" -0.000" for small negatives) is used only to choose the
            // shift. The local pattern below, "; -0.000", prints negatives with a leading space.
            if (this.threeDigits.format(num).equals(" -0.000") || num >= 10 || num <= -10)
                xPosAlign = (this.getFontMetrics(getFont())).charWidth('1');
            else xPosAlign = 0;
            DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");
            return threeDigits.format(num);
        } else if ((num < 100 && num > .01) || num == 0 || (num > -100 && num < -.01)) {
            // formatChoice is changed for the recursive call and restored to 3 afterwards, so
            // g-format stays selected.
            formatChoice = 2;
            String formattedNum = this.textFormatter(num);
            formatChoice = 3;
            return formattedNum;
        } else {
            formatChoice = 1;
            String formattedNum = this.textFormatter(num);
            formatChoice = 3;
            return formattedNum;
        }
    }
    //END UTILITY METHODS
}
