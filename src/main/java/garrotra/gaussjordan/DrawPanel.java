/*
 * Animates Gauss-Jordan elimination on a matrix of up to 4x4, drawn beside a right-hand matrix
 * that starts as the identity; with upperOnly set it performs an LU factorisation instead. A state
 * machine in stepNumber drives each pivot column counter through these stages: choose a pivot row
 * (suggested by largest magnitude or picked with the mouse), slide the pivot row and row counter
 * into each other's places, compute the column of multipliers, and apply them entry by entry;
 * stepNumber 4 divides each row by its diagonal. run performs one stage per call, sleeping between
 * frames. myPaint redraws only the cells that stage changed, reading the shared cursor fields
 * counter, pivotRow, rowCount, colCount and the slide baselines, while paint and paintEverything
 * redraw the whole view. Progress is reported to and taken from the parent's stepsPanel, and
 * nothing is drawn until the parent's buttonPanel marks the current size as pushed.
 */
package garrotra.gaussjordan;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

/**
 * Implements MouseListener only so the user can pick a pivot row; the other listener methods are
 * empty.
 */
class DrawPanel extends Panel implements MouseListener {

    private GaussJordan parent;
    /**
     * Working left matrix, reduced in place by row swaps and multipliers; reset copies
     * originalMatrix back into it.
     */
    private double [][] LUMatrix;
    /**
     * Right-hand matrix: it starts as the identity and, in Gauss-Jordan mode, receives the same
     * row operations as the left matrix. In upperOnly mode it holds the L factor instead, filled
     * column by column with pivot quotients.
     */
    private double [][] inverseMatrix;
    /**
     * Elementary matrix for the current column: the identity except column counter, which holds
     * -a[r][counter]/pivot, with 1 on the pivot row. It is set back to the identity before each
     * new column.
     */
    private double [][] multiplierMatrix;
    private double [][] originalMatrix;
    /**
     * All four arrays are allocated 4x4, and only the top-left matrixLength square is used.
     */
    private boolean [][] valuesSet;
    DecimalFormat threeDigits = new DecimalFormat("  0.000;-0.000");
    private Color myGreen = new Color(0,128,0);
    /**
     * Fraction of a column width at which the arrow over column counter is drawn; eraseArrow uses
     * the same value to find the old arrow.
     */
    private double arrowMultiplier;
    /**
     * -1 before a pivot is chosen, 0 once a pivot is chosen, 1 for the row slide and swap, 2 for
     * the multipliers, 3 to apply them, 4 to normalise rows, and 5 only briefly while moving to
     * the next column.
     */
    private int stepNumber;
    /**
     * Current pivot column, which is also the row the pivot is moved into; it reaches matrixLength
     * once every column has been eliminated.
     */
    private int counter;
    private int pivotRow;
    private int matrixLength;
    /**
     * Left shift for the next drawn string. textFormatter sets it as a side effect, so each caller
     * must format the value before reading this field.
     */
    private int xPosAlign;
    /**
     * Baselines of the pivot row and of row counter while they slide past each other in step 1.
     */
    private int yPosUp;
    private int yPosDown;
    /**
     * Cell cursor shared with myPaint: run advances it and myPaint redraws that cell.
     */
    private int rowCount;
    private int colCount;
    /**
     * 1 is scientific notation, 2 is three decimals, and 3 chooses between them for each value.
     */
    private int formatChoice;
    /**
     * Toggled twice per cell in steps 3 and 4: while true the cell is updated and blanked, and
     * while false its new value is drawn.
     */
    boolean blinker;
    boolean allValuesEntered;
    boolean doneCalculating;
    /**
     * Set after the last column's multipliers are applied; it hides the arrow and the blue
     * multiplier column in paintEverything.
     */
    boolean readyToNormalize;
    // Gaussian elimination: rows below the pivot only, the right matrix collects L, and it ends at U.
    boolean upperOnly;
    /**
     * Pixel spacing: entry (i, j) has its baseline at (i+1)*yPos and sits near x = (j+0.5)*xPos,
     * and the right matrix is shifted by matrixLength columns plus 7.
     */
    private static final int xPos = 80;
    private static final int yPos = 50;

    /**
     * Starts with identity right and multiplier matrices, no entered values, a 3x3 size, the
     * automatic number format and stepNumber -1.
     */
    public DrawPanel(GaussJordan parentClass) {
	parent = parentClass;
	setBackground(Color.white);
	multiplierMatrix = new double[4][4];
	LUMatrix = new double[4][4];
	originalMatrix = new double[4][4];
	inverseMatrix = new double[4][4];
	valuesSet = new boolean[4][4];
	for (int i = 0; i < 4; i++) {
	    for (int j = 0; j < 4; j++) {
		valuesSet[i][j] = false;
	    }
	}
	setMatrixToIdentity(inverseMatrix);
	setMatrixToIdentity(multiplierMatrix);
	arrowMultiplier = 0.55;
	stepNumber = -1; 
	counter = 0;
	matrixLength = 0;
	pivotRow = 0;
	xPosAlign = 0;
	colCount = 0;
	rowCount = 0;
	yPosDown = 0;
	yPosUp = 0;
	matrixLength = 3;
	formatChoice = 3;
	readyToNormalize = false;
	doneCalculating = false;
	allValuesEntered = false;
	blinker = true;
	addMouseListener(this);
    }

    public Dimension getPreferredSize() {
	return new Dimension(690, 250);
    }
    public Dimension getMinimumSize(){
	return new Dimension(690, 250);
    }
    public Dimension getMaximumSize() {
	return new Dimension(690, 250);
    }
    /**
     * Sets all 4x4 cells, whatever matrixLength is.
     */
    private void setMatrixToIdentity(double [][] theMatrix) {
	for (int i = 0; i < 4; i++) {
	    for (int j = 0; j < 4; j++) {
		if (i == j) {
		    theMatrix[i][j] = 1.0;
		} else {
		    theMatrix[i][j] = 0.0;
		}
	    }
	}
    }
    /**
     * Writes the value into both the working and the saved matrix, then recomputes
     * allValuesEntered over the current size only, so cells outside that size never block it;
     * nothing is repainted here.
     */
    public void setValues(int row, int col, double value) {
	LUMatrix[row][col] = value;
	originalMatrix[row][col] = value;
	valuesSet[row][col] = true;
	boolean flag = true;
	for (int i = 0; i < matrixLength; i++) {
	    for (int j = 0; j < matrixLength; j++) {
		if (!valuesSet[i][j]) flag = false;
	    }
	}
	allValuesEntered = flag;
    }
    public void setAllValuesEntered(boolean entered) {
	allValuesEntered = entered;
	myPaint();
    }
    public void setFormat(int formatInt, double multiplier) {
	formatChoice = formatInt;
	arrowMultiplier = multiplier;
	repaint();
    }
    public void setMatrixLength(int length) {
	matrixLength = length;
    }
    public void setStepNumber(int step) {
	stepNumber = step;
    }
    public void start() {
	run();
    }
    public void run() {
	if (stepNumber == 0) {
	    myPaint();
	    stepNumber++;
	} else if (stepNumber == 1) {
            // Each row starts at its own baseline. For counter 0 and pivotRow 2, yPosUp is 150 and
            // yPosDown is 50; at 2 pixels per frame, 50 frames of about 50 ms bring yPosUp to 50.
            // There myPaint swaps the rows and sets stepNumber to 2, which also ends this loop.
            yPosUp = (pivotRow + 1) * yPos;
            yPosDown = (counter + 1) * yPos;
            // The pivot is already in row counter, so no slide or swap is needed.
            if (pivotRow == counter) {
                paintPivotBlack();
                stepNumber = 2;
            } else {
                while (yPosUp > (counter + 1) * yPos && yPosDown 
			< (pivotRow + 1) * yPos) {
                    yPosUp -= 2;
                    yPosDown += 2;
                    myPaint();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        System.out.println("Sleep interrupted.");
                    }
                }
            }
        } else if (stepNumber == 2) {
            // The pivot is read after the swap. A magnitude below 1e-14 counts as zero and ends
            // the run with an error dialog, though stepNumber still advances.
            double pivot = LUMatrix[counter][counter];
            if (!(pivot >= 0.00000000000001 || pivot <= 
			-0.00000000000001)) {
                JOptionPane.showMessageDialog(parent.stepsPanel, 
			"Error: Singular Matrix.  " +
			"Gauss-Jordan elimination cannot be completed.", 
			"Error: Singular Matrix", 0);
                doneCalculating = true;
		parent.stepsPanel.setDoneCalculating(true);
            } else {
		// Gauss-Jordan clears every other row, so it starts at row 0. upperOnly clears only rows
		// below the pivot and stores each quotient a/p as an entry of L.
		rowCount = upperOnly ? counter + 1 : 0;
                while (rowCount < matrixLength) {
                    multiplierMatrix[rowCount][counter] = 
			-1 * LUMatrix[rowCount][counter] / pivot;
                    if (upperOnly) inverseMatrix[rowCount][counter] = LUMatrix[rowCount][counter] / pivot;
                    // On the pivot row -a/p is -1, and negating it to 1 leaves that row unchanged
                    // when the multipliers are applied. For column [2, 4, -6] with pivot 2 the
                    // multipliers are 1, -2 and 3.
                    if (rowCount == counter) {
                        multiplierMatrix[rowCount][counter] *= -1;
                    }
                    myPaint();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        System.out.println("Sleep interrupted.");
                    }
                    rowCount++;
                }
            }
            stepNumber++;
        } else if (stepNumber == 3 || stepNumber == 4) {
            // The diagonal is captured before step 4 divides anything, because each row's own
            // diagonal becomes 1 in its column before the later columns of that row are divided.
            // In step 3 this array stays zero and is not used.
            double [] diagonalEntries = new double[matrixLength];
            if (stepNumber == 4) {
                for (int i = 0; i < matrixLength; i++) {
                    diagonalEntries[i] = LUMatrix[i][i];
                }
            }
            colCount = 0;
            while (colCount < matrixLength) {
                rowCount = 0;
                while (rowCount < matrixLength) {
                    // Two frames per cell: the first, with blinker true, applies the update and
                    // paints the cell blank; the second draws the new value. The two toggles leave
                    // blinker true for the next cell.
                    for (int k = 0; k < 2; k++) {
                        if (blinker) {
                            if (rowCount < matrixLength && 
					colCount < matrixLength) {
				applyMultipliers(diagonalEntries[rowCount]);
			    }
                        }
                        myPaint();
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            System.out.println("Sleep interrupted.");
                        }
                        blinker = !blinker;
                    }
                    rowCount++;
                }
                colCount++;
            }
            if (stepNumber == 4) {
                doneCalculating = true;
		parent.stepsPanel.setDoneCalculating(true);
		return;
            }
            // After the last column, counter moves past the end so later redraws grey every
            // column. upperOnly finishes here, while Gauss-Jordan still needs stepNumber 4 to
            // normalise.
            if (counter == matrixLength - 1) {
                readyToNormalize = true;
                counter++;
                eraseArrow();
                if (upperOnly) parent.stepsPanel.setDoneCalculating(doneCalculating = true);
		return;
            }
            else {
                // stepNumber 5 makes myPaint mark the new column's suggested pivot in magenta.
                // Then stepNumber returns to 0 here and in stepsPanel, the multipliers reset to
                // the identity, and the arrow moves from the previous column to counter.
                stepNumber = 5;
                counter++;
                myPaint();
		parent.stepsPanel.setStepNumber(0);
		stepNumber = 0;
		parent.stepsPanel.repaint();
                setMatrixToIdentity(multiplierMatrix);
                eraseArrow();
		paintArrow();
		return;
            }
        }
    }
    /**
     * Returns to the state before any pivot choice and restores the entered matrix; upperOnly,
     * formatChoice and allValuesEntered are kept. myPaint then clears the panel and redraws the
     * starting view.
     */
    public void reset() {
        colCount = 0;
        rowCount = 0;
        yPosDown = 0;
        yPosUp = 0;
        counter = 0;
        pivotRow = 0;
	stepNumber = -1;
        readyToNormalize = false;
        doneCalculating = false;
        blinker = true;
        setMatrixToIdentity(inverseMatrix);
        setMatrixToIdentity(multiplierMatrix);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                LUMatrix[i][j] = originalMatrix[i][j];
            }
        }
	myPaint();
    }
    public void paint(Graphics g) {
	if (!parent.buttonPanel.buttonPushed[matrixLength]) {
	    return;
	}
	paintEverything();
    }
    /**
     * Incremental drawing for the current stepNumber, driven by the cursor fields; unlike
     * paintEverything it does not clear the whole panel except at step -1.
     */
    public void myPaint() {
	Graphics g = getGraphics();
	if (stepNumber == -1) {
	    g.setColor(Color.white);
    	    g.fillRect(0,0,690,250);
	}
	if (!parent.buttonPanel.buttonPushed[matrixLength]) {
	    return;
	} else if (stepNumber == -1 && allValuesEntered) {
	    paintDivider();
	    paintArrow();
	    pivotRow = getPivotRow();
	    for (int i = 0; i < matrixLength; i++) {
		for (int j = 0; j < matrixLength; j++) {
		    if (i == pivotRow && j == 0) {
			g.setColor(Color.magenta);
		    } else {
			g.setColor(Color.black);
		    }
		    String leftMatrixEntry = 
			textFormatter(LUMatrix[i][j]);
		    g.drawString(leftMatrixEntry, 
			(int) ((j + 0.5) * xPos) - xPosAlign, (i + 1) * 
			yPos);
		    String rightMatrixEntry = 
			textFormatter(inverseMatrix[i][j]);
		    g.setColor(Color.black);
		    g.drawString(rightMatrixEntry, 
			(int) ((j + 0.5 + matrixLength) * xPos 
			+ 7) - xPosAlign, (i + 1) * yPos);
		}
	    }
	    parent.stepsPanel.start(0);
	    return;
	}
	if (stepNumber == 0) {
	    // The mouse may have picked a row other than the suggested one, so the suggested entry is
	    // redrawn black and the chosen pivot red.
	    int suggestedPivotRow = getPivotRow();
	    if (pivotRow != suggestedPivotRow) {
		g.setColor(Color.white);
		g.fillRect((int) ((counter + 0.5) * xPos) - 24, (suggestedPivotRow 
		    + 1) * yPos - 15, 78, 20);
		g.setColor(Color.black);
		String leftMatrixEntry = 
		    textFormatter(LUMatrix
		    [suggestedPivotRow][counter]);
		g.drawString(leftMatrixEntry,
		    (int) ((counter + 0.5) * xPos) - xPosAlign, (suggestedPivotRow 
		    + 1) * yPos);
	    }
	    g.setColor(Color.white);
		g.fillRect((int) ((counter + 0.5) * xPos) - 24, (pivotRow
		+ 1) * yPos - 15, 78, 20);
	    g.setColor(Color.red);
	    String leftMatrixEntry = 
		textFormatter(LUMatrix[pivotRow][counter]);
	    g.drawString(leftMatrixEntry,
		(int) ((counter + 0.5) * xPos) - xPosAlign, (pivotRow + 1) * yPos);
	} else if (stepNumber == 1) {
            // Clears the band of rows from counter to pivotRow in both matrices, then draws row
            // counter at yPosDown, the pivot row at yPosUp and the rows between in place, with
            // finished columns in light grey.
            g.setColor(Color.white);
	    g.fillRect(20, (counter + 1) * 40, matrixLength 
		* 77, (pivotRow - counter + 1) * 47);
	    g.fillRect(matrixLength * xPos + 23, (counter + 1) * 
		40, matrixLength * 77, (pivotRow - counter + 1) 
		* 47);
            for (int j = 0; j < matrixLength; j++) {
                if (j < counter) g.setColor(Color.lightGray);
                else g.setColor(Color.black);
                String leftMatrixEntry = textFormatter(LUMatrix[counter][j]);
                g.drawString(leftMatrixEntry, 
			(int) ((j + 0.5) * xPos) - xPosAlign, yPosDown);
                g.setColor(Color.black);
                String rightMatrixEntry = 
			textFormatter(inverseMatrix[counter][j]);
                g.drawString(rightMatrixEntry, 
			(int) ((j + 0.5 + matrixLength) * xPos 
			+ 7) - xPosAlign, yPosDown);
            }
            for (int j = 0; j < matrixLength; j++) {
                if (j == counter) g.setColor(Color.red);
                else if (j < counter) g.setColor(Color.lightGray);
                else g.setColor(Color.black);
                String leftMatrixEntry = textFormatter(LUMatrix[pivotRow][j]);
                g.drawString(leftMatrixEntry, 
			(int) ((j + 0.5) * xPos) - xPosAlign, yPosUp);
                g.setColor(Color.black);
                String rightMatrixEntry = 
			textFormatter(inverseMatrix[pivotRow][j]);
                g.drawString(rightMatrixEntry, 
			(int) ((j + 0.5 + matrixLength) * xPos 
			+ 7) - xPosAlign, yPosUp);
            }
            for (int i = 0; i < matrixLength; i++) {
                for (int j = 0; j < matrixLength; j++) {
                    if (i > counter && i < pivotRow) {
                        if (j < counter) g.setColor(Color.lightGray);
                        else g.setColor(Color.black);
                        String leftMatrixEntry = 
			textFormatter(LUMatrix[i][j]);
                        g.drawString(leftMatrixEntry, 
			(int) ((j + 0.5) * xPos) - xPosAlign, (i + 1) * yPos);
                        g.setColor(Color.black);
                        String rightMatrixEntry = 
			textFormatter(inverseMatrix[i][j]);
                        g.drawString(rightMatrixEntry, 
			(int) ((j + 0.5 + matrixLength) * xPos 
			+ 7) - xPosAlign, (i + 1) * yPos);
                    }
                }
            }
            // Once the pivot row reaches row counter's baseline, the arrays are swapped to match
            // the picture and the stage moves on to the multipliers.
            if (yPosUp <= (counter + 1) * yPos + 0) {
                paintPivotBlack();
                updateRowOrder();
                stepNumber++;
                // The rows of L moved only in its finished columns, so its diagonal is drawn again.
                if (upperOnly) paintEverything();
            }
	} else if (stepNumber == 2) {
	    // Shows the multiplier just computed for rowCount in blue, over that row's entry in the
	    // pivot column.
	    g.setColor(Color.white);
            g.fillRect((int) ((counter + 0.5) * xPos) 
		- 24, (rowCount + 1) * yPos - 15, 78, 20);
	    g.setColor(Color.blue);
            String leftMatrixEntry = 
		textFormatter(multiplierMatrix[rowCount][counter]);
            g.drawString(leftMatrixEntry, (int) ((counter + 0.5) * xPos) 
		- xPosAlign, (rowCount + 1) * yPos);
	} else if (stepNumber == 3 || stepNumber == 4) {
           // Blanks the cell in both matrices. On the second frame it draws the new values: green
           // for a finished pivot diagonal, grey for finished columns, black otherwise.
           g.setColor(Color.white);
           g.fillRect((int) ((colCount + 0.5) * xPos) - 24, 
		(rowCount + 1) * yPos - 15, 78, 20);
	   g.fillRect((int) ((colCount + 0.5 + matrixLength)
		* xPos) - 18,(rowCount + 1) * yPos - 15, 78, 20);
           if (!blinker) {
               if (rowCount <= counter && rowCount == colCount) 
			g.setColor(myGreen);
               else if (colCount <= counter) g.setColor(Color.lightGray);
               else g.setColor(Color.black);
               String leftMatrixEntry = textFormatter
		(LUMatrix[rowCount][colCount]);
	       g.drawString(leftMatrixEntry, 
		   (int) ((colCount + 0.5) * xPos) - xPosAlign, (rowCount 
		   + 1) * yPos);
               g.setColor(Color.black);
               String rightMatrixEntry = 
			textFormatter(inverseMatrix[rowCount][colCount]);
               g.drawString(rightMatrixEntry, 
		   (int) ((colCount + 0.5 + matrixLength) * xPos
		   + 7) - xPosAlign, (rowCount + 1) * yPos);
	   }
        } else {
	    // Reached with stepNumber 5; the suggested pivot of the new column is marked magenta.
	    pivotRow = getPivotRow();
	    g.setColor(Color.white);
	    g.fillRect((int) ((counter + 0.5) * xPos) - 24, (pivotRow 
		+ 1) * yPos - 15, 78, 20);
	    g.setColor(Color.magenta);
	    String leftMatrixEntry = 
		textFormatter(LUMatrix[pivotRow][counter]);
	    g.drawString(leftMatrixEntry,
		(int) ((counter + 0.5) * xPos) - xPosAlign, (pivotRow 
		+ 1) * yPos);
	}
    }
    /**
     * Clears and redraws both matrices. Colours are tested in order, so finished diagonals stay
     * green and finished columns grey before any multiplier or pivot colour applies. In step 3 the
     * current column shows multipliers instead of entries, and in upperOnly mode only below the
     * pivot.
     */
    private void paintEverything() {
	Graphics g = getGraphics();
	g.setColor(Color.white);
        g.fillRect(0,0,690,350);
	paintDivider();
	if (!readyToNormalize) paintArrow();
	for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < matrixLength; j++) {
                String leftMatrixEntry = textFormatter(LUMatrix[i][j]);
		if (j < counter && i == j) {
		    g.setColor(myGreen);
                } else if (j < counter) {
                    g.setColor(Color.lightGray);
                } else if (stepNumber == 3 && j == counter && !readyToNormalize && (!upperOnly || i > counter)) {
                    g.setColor(Color.blue);
                    leftMatrixEntry = textFormatter(multiplierMatrix[i][j]);
                } else if (stepNumber <= 0 && i == pivotRow && j == counter) {
                    g.setColor(Color.magenta);
		} else if (stepNumber == 1 && i == pivotRow && j == counter) {
		    g.setColor(Color.red);
                } else {
                    g.setColor(Color.black);
                }
                g.drawString(leftMatrixEntry, (int) ((j + 0.5) * xPos) 
			- xPosAlign, (i + 1) * yPos);
                g.setColor(Color.black);
                String rightMatrixEntry = 
			textFormatter(inverseMatrix[i][j]);
                g.drawString(rightMatrixEntry, (int) ((j + 0.5 + matrixLength
		    ) * xPos + 7) - xPosAlign, (i + 1) * yPos);
            }
        }
    }
    /**
     * Arrow glyph spans roughly offset + 10 to offset + 24, with offset = (counter +
     * arrowMultiplier) * xPos.
     */
    private void paintArrow() {
        Graphics g = getGraphics();
        int offset = (int) ((counter + arrowMultiplier) * xPos);
        g.setColor(Color.black);
	g.fillRect(offset + 16, 10, 3, 15);
	g.drawLine(offset + 12, 15, offset + 18, 25);
	g.drawLine(offset + 11, 15, offset + 17, 26);
	g.drawLine(offset + 10, 15, offset + 17, 26);
	g.drawLine(offset + 22, 15, offset + 17, 25);
	g.drawLine(offset + 23, 15, offset + 17, 26);
	g.drawLine(offset + 24, 15, offset + 18, 26);
	g.drawLine(offset + 15, 21, offset + 16, 21);
    }
    /**
     * Called after counter has been incremented, so normally it blanks the arrow one column back,
     * at counter - 1 + arrowMultiplier; when doneCalculating is already set it blanks at counter
     * itself. The 16-pixel box from offset + 9 covers the glyph.
     */
    private void eraseArrow() {
	Graphics g = getGraphics();
	g.setColor(Color.white);
	if (doneCalculating) g.fillRect((int) ((counter + 1 - 
	    (1.0 - arrowMultiplier)) * xPos + 9), 9, 16, 18);
	else g.fillRect((int) ((counter - 
	    (1.0 - arrowMultiplier)) * xPos + 9), 9, 16, 18);
    }
    /**
     * Vertical bar between the two matrices, whose height grows with matrixLength.
     */
    private void paintDivider() {
	Graphics g = getGraphics();
	g.setColor(Color.black);
	g.fillRect(matrixLength * xPos + 20, 25, 2, (yPos * matrixLength) - 15);
    }
    /**
     * Draws the pivot in black at yPosUp, which by then equals row counter's baseline; it reads
     * LUMatrix[pivotRow], so it must run before updateRowOrder swaps the rows.
     */
    private void paintPivotBlack() {
        Graphics g = getGraphics();
        g.setColor(Color.white);
        g.fillRect((int) ((counter + 0.5) * xPos) 
		- 24, (counter + 1) * yPos - 15, 78, 20);
        g.setColor(Color.black);
        g.drawString(textFormatter(LUMatrix[pivotRow][counter]), (int) ((counter + 
	    0.5) * xPos) - xPosAlign, yPosUp);
     }
    /**
     * Returns the text for a value and, as a side effect, sets xPosAlign for drawing it.
     */
    private String textFormatter(double num) {
        if (formatChoice == 1) {
            // Scientific form is shifted left by one digit and two dots, plus a minus sign for
            // negative values.
            xPosAlign = getFontMetrics(getFont()).charWidth('1') + 2 *
                getFontMetrics(getFont()).charWidth('.');
            if (num < 0) {
                xPosAlign += getFontMetrics(getFont()).charWidth('-'); 
            } 
	    if (num == 10) return "1.00e+01";
	    if (num == -10) return "-1.00e+01";
            return Format.print("%#1.2e", num);
	} else if (formatChoice == 2) {
            if (threeDigits.format(num).equals(" -0.000") || num >= 10 ||
		num <= -10) {
                // Values of magnitude 10 or more shift left one digit width so their decimals line
                // up.
                xPosAlign = getFontMetrics(getFont()).charWidth('1');
            } else xPosAlign = 0;
	    // A space before the minus makes negatives as wide as positives: 1.5 gives "  1.500" and
	    // -1.5 gives " -1.500".
	    DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");
	    return threeDigits.format(num);
	} else {
	    // Magnitudes strictly between 0.01 and 100, and exact zero, use three decimals; others
	    // such as 0.005 or 250 use scientific form. formatChoice is switched for the recursive
	    // call and restored to 3.
	    if ((num < 100 && num > 0.01) || num == 0 || (num > -100 && num <
		-0.01)) {
		formatChoice = 2;
                String formattedNum = textFormatter(num);
		formatChoice = 3;
                return formattedNum;
            } else {
		formatChoice = 1;
		String formattedNum = textFormatter(num);
		formatChoice = 3;
		return formattedNum;
	    }
	}
    }
    /**
     * Pivot choice before the slide: a click must fall in a row band (baseline 50, 100, 150 or
     * 200, from 15 above to 5 below) and within 30 pixels of (counter+1)*xPos, on a row from
     * counter downward.
     */
    public void mousePressed(MouseEvent e) {
	if (stepNumber <= 0) {
	    int xCoord = e.getX();
	    int yCoord = e.getY();
	    boolean allPivotsZero = true;
	    boolean pivotIsZero = true;
	    int j = -1;
	    int i = -1;
	    if (yCoord >= 35 && yCoord <= 55) i = 0;
	    else if (yCoord >= 85 && yCoord <= 105) i = 1;
	    else if (yCoord >= 135 && yCoord <= 155) i = 2;
	    else if (yCoord >= 185 && yCoord <= 205) i = 3;
	    if (xCoord >= (counter + 1) * xPos - 30 && xCoord <= (counter + 1) 
		* xPos + 30) j = counter;
	    if (i == -1 || j == -1 || i >= matrixLength || i < counter) return;
	    // A zero entry is refused while any entry from row counter down in the column is non-zero.
	    // If all are zero the choice is accepted, and step 2 then reports a singular matrix.
	    if (LUMatrix[i][j] >= 0.00000000000001 || LUMatrix[i][j] <= 
		-0.00000000000001) pivotIsZero = false;
	    else pivotIsZero = true;	
	    for (int k = j; k < matrixLength; k++) {
		if (LUMatrix[k][j] >= 0.00000000000001 || LUMatrix[k][j] <= 
		    -0.00000000000001) {
		    allPivotsZero = false;
		    break;
		}
	    }
	    if (pivotIsZero && !allPivotsZero) {
		return;
	    } else {
		// stepNumber is 0 only for the myPaint call that draws the choice, then becomes 1 for the
		// slide.
		pivotRow = i;
		stepNumber = 0;
		myPaint();
		parent.stepsPanel.setStepNumber(1);
		stepNumber = 1;
	    } 
	} 
    }
    /**
     * Partial pivoting: the largest magnitude in column counter from row counter down, keeping the
     * earliest row on ties. For column [2, -5, 5] it returns row 1.
     */
    private int getPivotRow() {
        double pivot = LUMatrix[counter][counter];
	int pRow = counter;
        for (int i = counter; i < matrixLength; i++) {
            if (Math.abs(LUMatrix[i][counter]) > Math.abs(pivot)) {
                pivot = LUMatrix[i][counter];
                pRow = i;
            }
        }
	return pRow;
    }
    /**
     * Swaps the pivot row with row counter. In upperOnly mode the right matrix swaps only the
     * columns left of counter, so the ones and zeros of L from column counter onward stay in
     * place.
     */
    private void updateRowOrder() {
	double temp = 0.0;
        for (int j = 0; j < matrixLength; j++) {
            temp = LUMatrix[pivotRow][j];
            LUMatrix[pivotRow][j] = LUMatrix[counter][j];
            LUMatrix[counter][j] = temp;
            if (upperOnly && j >= counter) continue;
            temp = inverseMatrix[pivotRow][j];
            inverseMatrix[pivotRow][j] = inverseMatrix[counter][j];
            inverseMatrix[counter][j] = temp;
        }
    }
    /**
     * Step 3 replaces cell (rowCount, colCount) by row rowCount of multiplierMatrix times column
     * colCount. Updating in place holds because that row touches only the cell itself and row
     * counter's cell in the same column, which its unit multiplier row never changes. Pivot row
     * [2, 6] and row [4, 8] with multiplier -2 give [0, -4].
     */
    private void applyMultipliers(double diagonalEntry) {
	double newEntryInv = 0.0;
	double newEntryLu = 0.0;
	if (stepNumber == 3) {
	    for (int k = 0; k < matrixLength; k++) {
		newEntryLu = newEntryLu + multiplierMatrix[rowCount][k] * 
		    LUMatrix[k][colCount];
		newEntryInv = newEntryInv + multiplierMatrix[rowCount][k] * 
		    inverseMatrix[k][colCount];
	    }
	    LUMatrix[rowCount][colCount] = newEntryLu;
	    if (!upperOnly) inverseMatrix[rowCount][colCount] = newEntryInv;
	} else {
	    // Step 4 divides by the diagonal captured in run before normalising began.
	    LUMatrix[rowCount][colCount] /= diagonalEntry;
	    inverseMatrix[rowCount][colCount] /= diagonalEntry;
	    if (diagonalEntry < 0 && rowCount != colCount) 
		LUMatrix[rowCount][colCount] *= -1;
	}
    }
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
}
