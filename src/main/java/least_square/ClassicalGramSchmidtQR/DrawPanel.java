/*
 * Animates a classical Gram-Schmidt QR factorization of a matrix of up to 6 rows and 4 columns one
 * step at a time, drawing the matrix that becomes Q to the left of a divider and R to its right.
 * Entries arrive through setValues, the driver sets the step with setStepNumber and calls start,
 * and run does that step's arithmetic on AtoQMatrix and RMatrix before myPaint draws only the
 * cells that step changed, with short sleeps between frames. The column being processed is held in
 * counter and marked by an arrow; it advances after step 3 until the last column, and reset
 * restores the entered values and clears R. paint redraws the whole panel from the same shared
 * state through paintEverything.
 */
package least_square.ClassicalGramSchmidtQR;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

class DrawPanel extends Panel
{
	ClassicalGramSchmidtQR parent;
	private double [][] RMatrix;
	/**
	 * Holds A and is overwritten column by column with Q; only the first colLength columns are
	 * used.
	 */
	private double [][] AtoQMatrix;
    /**
     * Copy of the entered values that reset uses to restore AtoQMatrix once Q has overwritten it.
     */
    private double [][] originalMatrix;
    private boolean [][] valuesSet;
 	DecimalFormat threeDigits = new DecimalFormat("  0.000;-0.000");	
	private double arrowMultiplier;
	/**
	 * xPosAlign is set by textFormatter as a side effect for the string it just formatted, so
	 * every drawString reads it right after formatting.
	 */
	private int stepNumber, xPosAlign;
	private int xPos, yPos;
	private int formatChoice;
	/**
	 * counter is the current column k; rowCount is the row being animated in steps 1 and 3 and is
	 * also read by myPaint.
	 */
	private int counter, rowCount, colCount;
	private int rowLength, colLength;
	boolean doneCalculating;
	boolean blinker;
    boolean allValuesEntered;
    boolean badMatrix;

	public DrawPanel(ClassicalGramSchmidtQR parentClass)
	{
		parent = parentClass;
		setBackground(Color.white);
		// R starts as all zeros and matches the largest column count, 4.
		RMatrix = new double[4][4];
		AtoQMatrix = new double[6][6];
		originalMatrix = new double[6][4];
		valuesSet = new boolean[6][4];
        for (int i=0; i<6; i++){
            for (int j=0; j<4; j++){
                valuesSet[i][j] = false;
            }
        }
		arrowMultiplier = 0.55;
		// Step -1 means no step has run yet; myPaint then clears the panel and draws the entered
		// matrix.
		stepNumber = -1;
		counter = 0; colCount = 0; rowCount = 0;
		xPosAlign=0;
		formatChoice=3; 
		xPos = 80; yPos =50;
		rowLength = 6; colLength = 3;
		badMatrix = false;
		allValuesEntered = false;
		doneCalculating = false;
		blinker = true;
	}

	//-----------------------------------------------------
	
	public Dimension getPreferredSize() {
		return new Dimension(690, 350);
	}
	
	public Dimension getMinimumSize() {
		return new Dimension(690, 350);
	}
	
	public Dimension getMaximumSize() {
		return new Dimension(690,350);
	}

	//-----------------------------------------------------
    
    public void setValues(int row, int col, double value){
        AtoQMatrix[row][col] = value;
        originalMatrix[row][col] = value;
        valuesSet[row][col] = true;
        boolean flag = true;
        // Completeness is rechecked over the whole current rowLength by colLength block on every
        // call, so entering a cell twice does not count twice and cells outside the block are
        // ignored.
        for (int i=0; i<rowLength; i++){
            for (int j=0; j<colLength; j++){
                if (valuesSet[i][j] == false)
                    flag = false;
            }
        }
        allValuesEntered = flag;
    }
    
    public void setAllValuesEntered(boolean entered){
        allValuesEntered = entered;
        myPaint();
    }
	
	public void setFormat(int formatInt, double multiplier)			//Sets the format:	1=e, 2=f, 3=g
	{
		formatChoice = formatInt;
		arrowMultiplier = multiplier;
		repaint();
	}
	
	public void setRowLength(int length){
        rowLength=length;
    }
    
    public void setColLength(int length){
        colLength=length;
    }
    
    public void setStepNumber(int step){
        stepNumber=step;
    }
	
	public void start(){
        run();
	}
	
	public void run(){
		//Perform and animate the current step of the factorization
		if(stepNumber==0){
			//Calculate r_jk while j<counter and store in RMatrix[j][counter]
			for (int j=0; j<counter; j++){
				// Every dot product uses the still untouched column counter, because the
				// subtraction below runs only after all r_jk are found; this is what makes the
				// method classical rather than modified Gram-Schmidt.
				double r_jk=0;
				for(int i=0; i<rowLength; i++){
					r_jk += AtoQMatrix[i][j]*AtoQMatrix[i][counter];
				}
				RMatrix[j][counter]=r_jk;
			}
			for (int j=0; j<counter; j++){
				double r_jk=RMatrix[j][counter];
				//Subtract off parts of qk
				for(int i=0; i<rowLength; i++){
					// Column j is already a normalized q_j, so this removes the projection of
					// column counter onto it.
					AtoQMatrix[i][counter]-=(r_jk*AtoQMatrix[i][j]);
				}
			}
			myPaint();
			try{
				Thread.sleep(500);
			}catch (InterruptedException e){
				System.out.println("Sleep interrupted.");
			}
		}
		else if (stepNumber==1){
			//Blink each entry of the current column in turn
			if(counter>0){
				for(rowCount=0; rowCount<rowLength; rowCount++){
					// Two passes per row toggle blinker twice, leaving it at its starting value;
					// myPaint hides the cell on one pass and redraws it on the other.
					for(int i=0; i<2; i++){
						if(blinker){
						}
						myPaint();
						try{
							Thread.sleep(300);
						}catch (InterruptedException e){
							System.out.println("Sleep interrupted.");
						}
						blinker = !blinker;
					}
				}
			}
		}
		else if(stepNumber==2){
			//Sum q_ik*q_ik for rows in order and store in RMatrix[counter][counter] to get r_kk
			double r_kk=0;
			for(int i=0; i<rowLength; i++){
				r_kk+=AtoQMatrix[i][counter]*AtoQMatrix[i][counter];
			}
			r_kk=Math.sqrt(r_kk);
			RMatrix[counter][counter] = r_kk;
			myPaint();
			// A norm this close to zero, as when the column is a combination of earlier ones,
			// means q_k cannot be normalized; the run is marked done and bad, so paintLabels keeps
			// the A label.
			if (r_kk<=0.00000000000001 && r_kk>=-0.00000000000001)
			{
				JOptionPane.showMessageDialog(parent.drawPanel, "Error: Singular Matrix.  CLassical Gram-Schmidt QR factorization cannot be completed.",
				                              "Error: Singular Matrix", JOptionPane.ERROR_MESSAGE);	
            	doneCalculating =true;
            	parent.stepsPanel.setDoneCalculating(true);
            	badMatrix=true;
			}
		}
		else if (stepNumber==3){
			//Divide each A[i][counter] by RMatrix[counter][counter]
			for(rowCount=0; rowCount<rowLength; rowCount++){
				// Dividing only while blinker is true divides each entry once per row: starting
				// from true, the first pass divides and hides the cell, and the second shows the
				// new value and restores blinker.
				for(int i=0; i<2; i++){
					if(blinker){
						AtoQMatrix[rowCount][counter]/= RMatrix[counter][counter];
					}
					myPaint();
					try{
						Thread.sleep(300);
					}catch (InterruptedException e){
						System.out.println("Sleep interrupted.");
					}
					blinker = !blinker;
				}
			}
			if(counter == colLength-1){
				doneCalculating =true;
            	parent.stepsPanel.setDoneCalculating(true);
            	// counter has not been advanced on this path, so eraseArrow advances it itself
            	// before clearing; counter ends equal to colLength.
            	eraseArrow();
            	paintLabels();
			}else{
				counter ++;
				parent.stepsPanel.setStepNumber(0);
				parent.stepsPanel.repaint();
				// eraseArrow must come after the increment, since it clears the arrow one column
				// left of counter.
				eraseArrow();
				paintArrow();
			}
		}
	}
	
	public void reset(){
        counter = 0; colCount = 0; rowCount = 0; stepNumber=-1;
        badMatrix = false; doneCalculating = false; blinker = true;
        // Only the current block is restored; cells outside it keep whatever they held.
        for (int i=0; i<rowLength; i++){
            for(int j=0; j<colLength; j++){
                AtoQMatrix[i][j] = originalMatrix[i][j];
            }
        }
		for (int i=0; i<4; i++){
			for (int j=0; j<4; j++){
				RMatrix[i][j] = 0;
			}
		}
        Graphics g = getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 820, 350);
        myPaint();
    }
	
	public void paint(Graphics g) {
		// Nothing is drawn until the parent's buttonPushed flag for the current size is set.
		if (!parent.buttonPanel.buttonPushed[rowLength][colLength])
			return;

		paintEverything();
	}

	//-----------------------------------------------------
	
	public void myPaint()
	{
		Graphics g = getGraphics();
		// Sizes are reread from the parent on every call, so a size change takes effect at the
		// next draw.
		rowLength=parent.getCurrentRowSize();
		colLength=parent.getCurrentColSize();
		if (!parent.buttonPanel.buttonPushed[rowLength][colLength])
			return;
		if (stepNumber==-1){
			g.setColor(Color.white);			//Erase original matrix if reset was just pushed
			g.fillRect(0,0,820,350);
		}
		
		g.setColor(Color.black);
        
		if(stepNumber==-1 && allValuesEntered ){		//Display values of A|Q matrix
			paintDivider();
			paintLabels();
			paintArrow();
			for(int i=0; i<rowLength; i++){
				for(int j=0; j<colLength; j++){
					String matrixEntry =  textFormatter(AtoQMatrix[i][j]);
					g.drawString(matrixEntry, (int)((j+.5)*xPos)-xPosAlign, (i+1)*yPos);
				}
			}
			// Once A is on screen, the steps panel is started at step 0.
			parent.stepsPanel.start(0);
		}
		else if (stepNumber==0){
			//Display R columns as they are calculated
			rowCount=0;
			// R entries sit right of the divider, shifted by colLength cells plus 5 pixels: with
			// xPos 80, colLength 3 and counter 1, row 0 lands at x = 4.5*80+5 = 365, minus
			// xPosAlign.
			for(; rowCount<counter; rowCount++){
				String matrixEntry =  textFormatter(RMatrix[rowCount][counter]);
				g.drawString(matrixEntry, (int)((counter+.5+colLength)*xPos)-xPosAlign+5, (rowCount+1)*yPos);
			}
		}
		else if(stepNumber==1){
			//Blink the current entry q_ik
			g.setColor(Color.white);
			// A 78-by-20 white box covers the old text of cell (rowCount, counter); the text is
			// redrawn only when blinker is false, which makes the cell flash.
			g.fillRect((int)((counter+0.5)*xPos)-24, (rowCount+1)*50-15, 78, 20);
			if(!blinker){
				g.setColor(Color.black);
				String matrixEntry =  textFormatter(AtoQMatrix[rowCount][counter]);
				g.drawString(matrixEntry, (int)((counter+.5)*xPos)-xPosAlign, (rowCount+1)*yPos);
			}
		}
		else if (stepNumber==2){
			//Display r_kk stored in RMatrix[counter][counter]
			String matrixEntry =  textFormatter(RMatrix[counter][counter]);
			g.drawString(matrixEntry,  (int)((counter+.5+colLength)*xPos)-xPosAlign+5, (counter+1)*yPos);
		}
		else if (stepNumber==3){
			//Display q_ik/=r_kk		
			g.setColor(Color.white);
			g.fillRect((int)((counter+0.5)*xPos)-24, (rowCount+1)*50-15, 78, 20);
			if(!blinker){
				g.setColor(Color.black);
				String matrixEntry =  textFormatter(AtoQMatrix[rowCount][counter]);
				g.drawString(matrixEntry, (int)((counter+.5)*xPos)-xPosAlign, (rowCount+1)*yPos);
			}
		}
	}
	
	private void paintArrow(){
		Graphics g = getGraphics();
		// offset places the arrow over column counter; with the default multiplier 0.55 and
		// counter 1, offset is (int)(1.55*80) = 124.
		int offset=(int)((counter + arrowMultiplier) * xPos);
		g.setColor(Color.black);
		// arrow's stem
		g.fillRect(offset + 16, 10, 3, 15);
		// arrow's left barb
		g.drawLine(offset + 12, 15, offset + 18, 25);
		g.drawLine(offset + 11, 15, offset + 17, 26);
		g.drawLine(offset + 10, 15, offset + 17, 26);
		// arrow's right barb
		g.drawLine(offset + 22, 15, offset + 17, 25);
		g.drawLine(offset + 23, 15, offset + 17, 26);
		g.drawLine(offset + 24, 15, offset + 18, 26);
		g.drawLine(offset + 15, 21, offset + 16, 21);
	}

	private void eraseArrow(){
		Graphics g = getGraphics();
		g.setColor(Color.white);
		// The box starts at counter-1+arrowMultiplier columns, so it covers the arrow drawn for
		// the previous counter value, whose stem and barbs span offset+10 to offset+24.
		if(doneCalculating)
			counter++;
		g.fillRect((int)((counter-(1-arrowMultiplier))*xPos+9),9, 16, 18);
	}
	
	private void paintDivider()
	{
		Graphics g = getGraphics();
		g.setColor(Color.black);
		// The divider sits 20 pixels right of the last A column and runs down the rows.
		g.fillRect( (colLength*xPos)+20, 25, 2, (yPos*rowLength)-15);
	}
	
	private void paintLabels()
	{
		Graphics g = getGraphics();
		String AorQ="A";
		// After a successful run both label areas are blanked first, so the Q label replaces A.
		if(doneCalculating && !badMatrix){
			AorQ="Q";
			g.setColor(Color.white);
			g.fillRect(colLength*xPos/2+8, 315, 25, 25);
			g.fillRect(colLength*xPos+50, 315, 200, 25);
		}

		g.setColor(Color.black);
		g.setFont(new Font("Courier", Font.BOLD, 21));
		g.drawString(AorQ,colLength*xPos/2+15,335);
		g.drawString("R",(colLength*xPos)+20+(colLength*40),335);
	}

	
	private void paintEverything()
	{
		Graphics g = getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 820, 350);
		
		paintDivider();
		paintLabels();
		// The arrow is left out once the factorization is finished.
		if(!doneCalculating)
			paintArrow();
		
		g.setColor(Color.black);
		for (int i=0; i<rowLength; i++){
			for (int j=0; j<colLength; j++){
				String leftMatrixEntry =  textFormatter(AtoQMatrix[i][j]);
				g.drawString(leftMatrixEntry, (int)((j+.5)*xPos)-xPosAlign, (i+1)*yPos);
				// R is drawn only in its upper triangle (i<=j), and which rows appear depends on
				// the step and counter.
				if(stepNumber == 0 || stepNumber == 1){
					if((i==j && i==counter) ||
					   (i<counter && i<=j)){
						String rightMatrixEntry = textFormatter(RMatrix[i][j]);
						g.drawString(rightMatrixEntry, (int)((j+.5+colLength)*xPos)-xPosAlign+5, (i+1)*yPos);
					}
				}
				else if ((stepNumber ==2) && (i<=j) && (i<=counter)){
					String rightMatrixEntry = textFormatter(RMatrix[i][j]);
					g.drawString(rightMatrixEntry, (int)((j+.5+colLength)*xPos)-xPosAlign+5, (i+1)*yPos);
				}
				else if ((stepNumber ==3) && (i<=j) && (i<counter)){
					String rightMatrixEntry = textFormatter(RMatrix[i][j]);
					g.drawString(rightMatrixEntry, (int)((j+.5+colLength)*xPos)-xPosAlign+5, (i+1)*yPos);
				}
			}
		}
	}
	
	//Formats a number in the current format and sets xPosAlign for it
	private String textFormatter(double num)
	{
		if (formatChoice == 1) {
			xPosAlign=(getFontMetrics(getFont()).charWidth('1')+(2*getFontMetrics(getFont()).charWidth('.')));
			if(num<0){
				xPosAlign += getFontMetrics(getFont()).charWidth('-');
			}
			
			// Exactly 10 and -10 are returned as fixed strings rather than passed to
			// corejava.Format.
			if (num==10.00)
				return "1.00e+01";
			else if (num==-10.00)
				return "-1.00e+01";
			return corejava.Format.print("%#1.2e", num);
		}
		else if (formatChoice == 2){
			// Values of magnitude 10 or more have one more digit, so xPosAlign moves them left by
			// the width of '1'; the string returned comes from a local pattern with a space before
			// the minus sign.
			if (threeDigits.format(num).equals(" -0.000") || num>=10.000 || num<=-10.000)
				xPosAlign = getFontMetrics(getFont()).charWidth('1');
			else xPosAlign =0;
			DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");
			return threeDigits.format(num);
		}
		else if ((num<100 && num>0.01) || num==0.00 || (num>-100 && num<-0.01)){
			formatChoice =2;
			String formattedNum = textFormatter(num);
			formatChoice =3;
			return formattedNum;
		}
		else {
			formatChoice =1;
			String formattedNum = textFormatter(num);
			formatChoice =3;
			return formattedNum;
		}
	}
}
