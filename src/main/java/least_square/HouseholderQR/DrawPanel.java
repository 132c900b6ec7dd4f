package least_square.HouseholderQR;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

/**
 * Panel containing the matrix being decomposed and the Householder vectors.
 * Provides methods needed to advance the stages of the algorithm: the
 * steps of PivotingQR's DrawPanel without choosing and swapping a pivot column.
 */
 class DrawPanel extends Panel
{
	/**
	 * Supplies the current sizes and the output, steps and button panels. It must be set before
	 * any painting or step runs.
	 */
	HouseholderQR parent;

	//the array used in intermediate computations.  Starts off as a copy of
	//the given input matrix, and transforms into the final R matrix upon
	//completion of the algorithm
	private double[][] AtoRMatrix;
	//an array of all the current vectors, used to hold the Householder vectors as
	//they are formed
	private double[][] HVectorMatrix;
	//copy of initial matrix, for allowing resets without recalculation of
	//original input values
	private double[][] originalMatrix;
	//holds information as to which entries of the matrix have been entered
	private boolean[][] valuesSet;

	//holds the number of digits after the decimal point that are displayed
	DecimalFormat threeDigits = new DecimalFormat("  0.000;-0.000");

	//horizontal offset of the indicator arrow within a column
	private double arrowMultiplier;
	/**
	 * These are fields because each step is a separate call to run. alpha from step 0 feeds step
	 * 1, and beta from step 2 and gama feed applyTransformation in step 3.
	 */
	private double  alpha, beta, gama; // intermediate calculations
	/**
	 * stepNumber picks the branch of run and of myPaint. counter is the column being reduced, and
	 * also its diagonal row.
	 */
	private int   stepNumber, counter; //main counters
	/**
	 * Every textFormatter call rewrites xPosAlign. formatChoice 1 means scientific, 2 means three
	 * decimals, and any other value means automatic.
	 */
	private int   xPosAlign, formatChoice; //adjusting text for alignment
	/**
	 * These are fields rather than locals so that myPaint, called inside the step 3 loops, knows
	 * which entry to flash.
	 */
	private int   rowCount, colCount;  //variables to reduce A matrix to R matrix
	private int   rowLength, colLength;//number of rows and columns
	boolean doneCalculating; // "true" indicates algorithm is completed
	boolean blinker;
	boolean allValuesEntered;

	//the minimum space between columns (horizontal)
	private static final int xPos = 80;
	//the minimum space between rows (vertical)
	private static final int yPos = 50;

	/**
	 * Standard constructor.  Initializes all data and labels, both internal
	 * and external.
	 */
	public DrawPanel(HouseholderQR parentClass)   
	{
		parent = parentClass;
		setBackground( Color.white );

		// All four arrays are fixed at 6 rows by 4 columns, so rowLength must stay at most 6 and
		// colLength at most 4. Larger sizes index past the arrays.
		AtoRMatrix = new double[6][4];
		HVectorMatrix = new double[6][4];
		originalMatrix = new double[6][4];
		valuesSet = new boolean[6][4];

		//no entries have been entered yet
		for(int i = 0; i < 6; i++)
			for(int j = 0; j < 4; j++)
				valuesSet[i][j] = false;

		//initialize numeric variables
		arrowMultiplier = 0.55;
		// At -1, myPaint clears the panel and draws the whole input matrix.
		stepNumber = -1;//-1 is the initial state of the algorithm
		colCount = 0; rowCount = 0;//variables to reduce A matrix into R matrix
		counter = 0;
		xPosAlign = 0;
		formatChoice = 3;//automatic number representation
		// Only the top-left rowLength by colLength block is used; myPaint replaces these values
		// with the parent's current sizes on every call.
		rowLength = 6; colLength = 3;//number of rows and columns
		allValuesEntered = false;

		//other variables
		doneCalculating = false; //"true" indicates algorithm is completed
		blinker = true;//used for flashing the transformed entries
	}//end constructor DrawPanel

	/**
	 * Returns preferred size of the drawing panel.
	 */
	public Dimension getPreferredSize()
	{
		return new Dimension( 690, 350 );
	}//end getPreferredSize

	/**
	 * Returns minimum size of the drawing panel.
	 */
	public Dimension getMinimumSize()
	{
		return new Dimension( 690, 350 );
	}//end getMinimumSize

	/**
	 * Returns maximum size of the drawing panel.
	 */
	public Dimension getMaximumSize()
	{
		return new Dimension( 690, 350 );
	}//end getMaximumSize

   /**
	* Sets individual values of the A and Original matrices.
	*
	* @param int row index, int column index, and double value of entry
	*/
	public void setValues(int row, int col, double value)
	{
		// Both copies are written so that reset can restore this entry. row must be below 6 and
		// col below 4.
		AtoRMatrix[row][col] = value;
		originalMatrix[row][col] = value;
		valuesSet[row][col] = true;

		//see if all values have been entered
		boolean flag = true;
		// Only cells inside the current size are checked, so stale entries outside it neither
		// block nor satisfy completion.
		for(int i = 0; i < rowLength; i++)
			for(int j = 0; j < colLength; j++)
				if(valuesSet[i][j] == false)
					flag = false;

		// A later size change does not recompute this flag; setAllValuesEntered sets it directly.
		allValuesEntered = flag;
	}//end setValues

	public void setAllValuesEntered(boolean entered)
	{
		allValuesEntered = entered;
		myPaint();
	}//end setAllValuesEntered

   /**
	* Sets the format of the number representation.
	*
	* @param int format choice, and double multiplier for left orientation of arrow.
	*/
	public void setFormat(int formatInt, double multiplier)
	{
		// The panel is repainted because every entry's text and alignment depend on the format.
		formatChoice = formatInt;
		arrowMultiplier = multiplier;
		repaint();
	}//end setFormat

	//set the number of rows used for each particular matrix
	public void setRowLength(int length)
	{
		rowLength = length;
	}//end setRowLength

	//set the number of columns used for each particular matrix
	public void setColLength(int length)
	{
		colLength = length;
	}//end setColLength


	/**
	 * Sets the current step number.
	 * @param the step to be executed
	 */
	public void setStepNumber(int step)
	{
	   // run acts only on 0 to 3. Any other value makes it do nothing.
	   stepNumber = step;
	}//end setStepNumber

	/**
	 * Executes the current step of the algorithm.
	 */
	public void start()
	{
		// This runs on the calling thread, so step 3 blocks the caller for 600 ms per entry
		// transformed.
		run();
	}//end start

	/**
	 * This method implements the next step of the algorithm.
	 */
	public void run()
	{
		//alpha is computed from the current column of the A array
		if(stepNumber == 0)
		{
			// The previous alpha and beta are cleared at the start of each column.
			parent.outputPanel.reset();
			// The sign is chosen opposite to the diagonal entry so that the diagonal of the
			// Householder vector adds two magnitudes instead of cancelling. A zero diagonal is
			// given sign 1 to avoid 0/0.
			double sign;
			//error dodging
			if (AtoRMatrix[counter][counter] == 0) sign = 1;
			else
				sign = -1 *
					   AtoRMatrix[counter][counter] /
					   Math.abs(AtoRMatrix[counter][counter]);

			//reset alpha's value
			alpha = 0;
			//alpha is the sqrt of the sum of the values squared
			for(int i = counter; i < rowLength; i++)
				alpha += AtoRMatrix[i][counter] * AtoRMatrix[i][counter];

			// Only rows from counter down enter the sum. Example: column (3,4) gives sign -1 and
			// alpha -5.
			alpha = sign * Math.sqrt(alpha);
			parent.outputPanel.setAlpha(alpha);
		}//end else if

		//the current first column is placed in the Hvector array
		else if(stepNumber == 1)
		{
			// Rows above counter in this column are never written, so they stay 0 from
			// construction. The sums over all rows in steps 2 and 3 depend on that.
			for(int i = counter; i < rowLength; i++)
			{
				HVectorMatrix[i][counter] = AtoRMatrix[i][counter];
			}
			// Example: column (3,4) gives alpha -5 and vector (8,4). Then beta is 80, gama is 40,
			// the scale is 1, and the column becomes (-5,0).
			HVectorMatrix[counter][counter] -= alpha;
			// With stepNumber 1, myPaint draws only the new Householder column.
			myPaint();
		}//end else if

		// Beta's value is found.  If it is zero, the transformation is
		// skipped and the algorithm either finishes or moves to the next column.
		else if(stepNumber == 2)
		{
			beta = 0;
			for(int i = 0; i < rowLength; i++)
			{
				beta += HVectorMatrix[i][counter] * HVectorMatrix[i][counter];
			}
			// beta is shown even when the transformation is then skipped.
			parent.outputPanel.setBeta(beta);

			// A beta within 1e-14 of zero means the column is already reduced. The transformation
			// would divide by it, so it is skipped.
			if( beta<= .00000000000001 && beta >= -.00000000000001)
			{
				//algorithm is completed; final values and labels are drawn
			    if(counter == colLength-1 || counter == rowLength-1)
				{
	             // This is the same finishing sequence as at the end of step 3. stepNumber 2 makes
	             // myPaint draw the finished block in blue and gray, and the label becomes R.
	             doneCalculating = true;
				 parent.stepsPanel.setDoneCalculating(true);
				 stepNumber = 2;
	 			 myPaint();
	  			 paintLabels();
		 		 eraseArrow();
				}

				// algorithm is still running, so if not completed, increment the counter
				// and reset the step number and erase the indicator arrow
				else
				{
	  			    // The next column starts again at step 0, both here and in the steps panel.
	  			    stepNumber = 0;
				    parent.stepsPanel.setStepNumber(0);

				    counter++;
				    eraseArrow();
				    paintArrow();
				}
			}//end if
		}//end else if

		//the Householder transformation is applied to the remaining columns,
		//with a flashing animation of the changed entries
		else if(stepNumber == 3)
		{
			// gama must be the product of the vector with the column before any entry of that
			// column changes, so it is computed before the row loop.
			for(colCount = counter; colCount < colLength; colCount++)
			{
				// gama is reset for each column. It is the product of the Householder vector with
				// column colCount.
				gama = 0;
				for(int i = 0; i < rowLength; i++)
				{
					gama += HVectorMatrix[i][counter] * AtoRMatrix[i][colCount];
				}

				// All rows are visited. Rows above counter have a zero vector entry, so they keep
				// their value but still flash.
				for(rowCount = 0;rowCount < rowLength; rowCount++)
				{
					//animation for the changing numbers
					for(int k = 0; k < 2; k++)
					{
					 // blinker toggles twice per entry and so returns to its starting value. Each
					 // entry is therefore transformed exactly once, on the first pass, when
					 // blinker is true. Each entry flashes for 600 ms.
					 if(blinker)
					 {
			 			if(rowCount < rowLength && colCount < colLength)
		 				applyTransformation();
				     }

					 // Over the two passes, the first paint blanks the entry and the second, with
					 // blinker false, shows its new value.
					 myPaint();
					 //sleep here to produce flashing effect in the array
					 try {Thread.sleep(300);}
				     catch (InterruptedException e){System.out.println("Sleep interrupted.");}

					 blinker = !blinker;
					}
				}//end inside for loop
			}//end outside for loop

			//reached last column or row, so stop running the algorithm (it's done)
			if(counter == colLength-1 || counter == rowLength-2)
			{
			 	 // Once counter reaches rowLength-2, the next column has only one entry on or
			 	 // below the diagonal, so nothing is left to annihilate.
			 	 doneCalculating = true;
 				 parent.stepsPanel.setDoneCalculating(true);
 				 stepNumber = 2;
 	 			 myPaint();
 	  			 paintLabels();
 		 		 eraseArrow();
			}

			// algorithm proceeds to the next column (counter)
			else
			{
			 	 counter++;
				 parent.stepsPanel.setStepNumber(0);
				 parent.stepsPanel.repaint();

				 eraseArrow();
				 paintArrow();
				 stepNumber = 0;
			}//end else
		}//end else if stepNumber == 3

	}//end method run

	/**
	 * Reinitializes data and repaints.
	 */
	public void reset()
	{
		// valuesSet and allValuesEntered are kept, so the same input can be run again without
		// entering it anew.
		colCount = 0; rowCount = 0;//variables to reduce A matrix into R matrix
		counter = 0;
		stepNumber = -1;
		doneCalculating = false;
		blinker = true;

		// Only the current block is restored; the Householder vectors keep their values.
		for(int i = 0; i < rowLength; i++)
			for(int j = 0; j < colLength; j++)
				AtoRMatrix[i][j] = originalMatrix[i][j];
		// With stepNumber -1, myPaint redraws the restored matrix on a blank panel.
		myPaint();
	}//end reset

   /**
	* Paints the drawing panel.
	*
	* @param Graphics to paint onto the panel.
	*/
	public void paint( Graphics g )
	{
	   // Nothing is drawn until the button panel marks the entry indexed by the current row and
	   // column counts as pushed.
	   if(!parent.buttonPanel.buttonPushed[rowLength][colLength]) return;
	   paintEverything();
	}//end paint

   /**
	* Paints the drawing panel.  This is a version of
	* the paint procedure that uses a default Graphics window.
	*/
	public void myPaint()
	{
		// getGraphics returns null while the panel is not displayable, so this must only run once
		// the panel is shown.
		Graphics g = getGraphics();

		// The parent's sizes override anything set through setRowLength or setColLength.
		rowLength = parent.getCurrentRowSize();
	    colLength = parent.getCurrentColSize();

		// The clear happens before the button check, so the panel is blanked even when nothing is
		// drawn afterward.
		if(stepNumber == -1)
		{
	 		g.setColor(Color.white);
	 		// 820 is wider than the 690 the panel asks for, so a panel of the requested size is
	 		// fully covered.
	 		g.fillRect( 0, 0, 820, 350 );
	    }

	    // This has the same indexing rule as paint: the array must be at least 7 by 5.
	    if(!parent.buttonPanel.buttonPushed[rowLength][colLength]) return;

		//initial state of the program; A labels are filled in, divider drawn,
		//Householder labels drawn and arrow placed
		if(stepNumber == -1 && allValuesEntered)
		{
		    paintDivider();
			paintLabels();
			paintArrow();
			g.setColor(Color.black);

    		for(int i = 0; i < rowLength; i++)
    		{
    			for(int j = 0; j < colLength; j++)
    			{
    				String leftMatrixEntry = textFormatter( AtoRMatrix[i][j] );
    				g.drawString( leftMatrixEntry,((int)((j+.5)*xPos)-xPosAlign),(i+1)*yPos );
    			}//end inner for loop
    		}//end outer for loop
    		parent.stepsPanel.start(0);
		}//end if

		//Draws the most current Householder members
		else if (stepNumber == 1)
		{
			g.setColor(Color.black);
		 	for(int i = 0; i < rowLength; i++)
			{
				String householderVectorEntry = textFormatter( HVectorMatrix[i][counter] );
				// Householder column j is drawn colLength columns to the right of A, plus 7.
				// Example: 3 columns, counter 0 and xPosAlign 0 give x 287.
				g.drawString(householderVectorEntry, ((int) ((counter+.5+colLength)*xPos)-xPosAlign)+7, (i+1)*yPos );
			}
		}

		//paints final data in blue
		else if(stepNumber == 2)
		{
			for(int i = 0; i < rowLength; i++)
		    {
			   for(int j = counter; j < colLength; j++)
			   {
					g.setColor(Color.white);
					g.fillRect( ((int) ((j+.5)*xPos)-24), ((i+1)*yPos)-15, 78, 20 );//erase previous column
					// Entries on or above the diagonal form R and are drawn in blue; entries below
					// are drawn in light gray.
					if(i <= j) g.setColor(Color.blue);
					else g.setColor(Color.lightGray);
					String leftMatrixEntry = textFormatter( AtoRMatrix[i][j] );
					g.drawString(leftMatrixEntry, ((int) ((j+.5)*xPos)-xPosAlign), (i+1)*yPos );	}
		    }//end first for loop
		}//end else if stepNumber == 2

		//flashes the entry currently being transformed
		else if(stepNumber == 3)
		{
			g.setColor(Color.white);
			g.fillRect( ((int) ((colCount+.5)*xPos)-24 ), ((rowCount+1)*yPos)-15, 78, 20 );
			if(!blinker)
			{
				// Columns up to counter are reduced, so their upper triangle is blue and the rest
				// light gray. Later columns stay black.
				if(rowCount <= colCount && colCount <= counter) g.setColor(Color.blue);
				else if(colCount <= counter)g.setColor(Color.lightGray);
				else g.setColor(Color.black);

				String leftMatrixEntry = textFormatter( AtoRMatrix[rowCount][colCount] );
				g.drawString(leftMatrixEntry, ((int) ((colCount+.5)*xPos)-xPosAlign), (rowCount+1)*yPos );
			}
		}//end stepNumber == 3
	}//end method myPaint

	/**
	 * Repaints whole panel.
	 */
	private void paintEverything()
	{
        Graphics oldg = getGraphics();
		super.paint(oldg);

        double width = getWidth() - getInsets().left - getInsets().right;
        double height = getHeight() - getInsets().top - getInsets().bottom;
        Rectangle2D backgroundR = new Rectangle2D.Double( getInsets().left, getInsets().top, width, height );

        Graphics2D g =  (Graphics2D) oldg;
        g.setColor(Color.white);
        // The area inside the insets is cleared before anything is redrawn.
        g.fill( backgroundR );

		paintDivider();
		paintLabels();
		// The arrow is left off once done, matching the eraseArrow calls in the finishing
		// branches.
		if(!doneCalculating) paintArrow();

		for(int i = 0; i < rowLength; i++)
		{
			for(int j = 0; j < colLength; j++)
			{
				// Finished columns, and every column once done, show their upper triangle in blue.
				if(i<=j && (j < counter || doneCalculating)) g.setColor(Color.blue);
				else if(j >= counter && !doneCalculating) g.setColor(Color.black);
				else g.setColor(Color.lightGray);

				String leftMatrixEntry = textFormatter( AtoRMatrix[i][j] );
				g.drawString( leftMatrixEntry,((int)((j+.5)*xPos)-xPosAlign),(i+1)*yPos );
			}//end inner for loop
		}//end outer for loop

		//draws Householder vectors
		g.setColor(Color.black);
		// The vector for column counter exists only from step 1 on. In the initial state, counter
		// 0 gives -1, so no vector is drawn.
		int tempCounter = counter;
		//if in-between steps...
		if(stepNumber < 1) tempCounter--;
		for(int i = 0; i < rowLength; i++)
		{
			for(int j = 0; j <= tempCounter; j++)
			{
				String householderVectorEntry = textFormatter( HVectorMatrix[i][j] );
				g.drawString( householderVectorEntry, ((int) ((j+.5+colLength)*xPos)-xPosAlign)+7,(i+1)*yPos );
			}
		}
	}//end paintEverything

	/**
	 * Draws the indicator arrow that shows which column the algorithm is working on.
	 */
	private void paintArrow()
	{
		Graphics g = getGraphics();
		// Example: counter 1 with multiplier 0.55 puts the arrow at x 124.
		int offset = (int)((counter + arrowMultiplier)*(xPos));
		//draws arrow fragment by fragment
		g.setColor(Color.black);
		g.fillRect( offset+16, 10, 3, 15 );
	 	g.drawLine( offset+12,15, offset+18,25);
	 	g.drawLine( offset+11,15, offset+17,26);
	 	g.drawLine( offset+10,15, offset+17,26);
		g.drawLine( offset+22,15, offset+17,25);
	 	g.drawLine( offset+23,15, offset+17,26);
		g.drawLine( offset+24,15, offset+18,26);
		g.drawLine( offset+15,21, offset+16,21);
	}//end paintArrow

	/**
	 * Erases the arrow between each algorithm step.
	 */
	private void eraseArrow()
	{
		Graphics g = getGraphics();
		g.setColor(Color.white);
		//need adjustment for erasing the last arrow
		if(doneCalculating)
		{
			// With counter not incremented, this reduces to (counter+multiplier)*80+9. Example:
			// counter 2 with multiplier 0.55 clears from x 213.
			g.fillRect( (int)(((counter+1)-(1-arrowMultiplier))*(xPos)+9), 9, 16, 18 );
		}
		//normal arrow erase
		else
		{
			// Called after counter++, so counter-1+multiplier targets the previous arrow. When
			// done, counter was not incremented, which is why that branch uses counter+multiplier.
			// Example: counter 1 with multiplier 0.55 clears from x 53, over the shaft at x 60.
			g.fillRect( (int)((counter-(1-arrowMultiplier))*(xPos)+9), 9, 16, 18 );
		}
	}//end eraseArrow

	/**
	 * Draws the divider line between A and Hv arrays.
	 */
	private void paintDivider()
	{
		Graphics g = getGraphics();
		g.setColor(Color.black);
		// Example: 3 columns put the divider at x 260, just right of the A matrix.
		g.fillRect( colLength*xPos+20, 25, 2, 50*rowLength-15 );
	}//end paintDivider

	/**
	 * Labels the A and Hv matrices.
	 */
	private void paintLabels()
	{
		Graphics g = getGraphics();
		String AorR = "A";

		// The label strip is blanked first so that "R" does not overdraw the earlier "A".
		if(doneCalculating)
		{
			AorR = "R";
			g.setColor(Color.white);
			g.fillRect((colLength*xPos)/2 + 8 , 315, 600, 25);
		}

		g.setColor( Color.black );
		g.setFont(new Font( "Courier", Font.BOLD, 21));
		g.drawString( AorR, ((colLength*xPos)/2 + 15), 335 );
		g.drawString( "Householder vectors", ((colLength*xPos)+50), 335 );
	}//end paintLabels

	/**
	 * Adjusts the number according to format.  This is where the corrections
	 * for text misalignment is performed
	 * @param double num
	 * @return String num (number represented accurately in text form)
	 */
	private String textFormatter(double num)
	{
		if (formatChoice == 1)
		{
			// Every branch sets xPosAlign as a side effect. Callers must format the entry before
			// computing its x position, as every drawString here does.
			xPosAlign = getFontMetrics(getFont()).charWidth('1') + 2*getFontMetrics(getFont()).charWidth('.');
			if(num<0.0) xPosAlign += getFontMetrics(getFont()).charWidth( '-' );
			//exception for 10, which is longer
			if(num == 10.0 ) return "1.00e+01";
			if(num == -10.0) return "-1.00e+01";

		  	// Gives two digits after the point in exponent form, for values the automatic mode
		  	// sends here.
		  	return Format.print("%#1.2e", num);
		}//end if

	  	else if (formatChoice == 2)
	  	{
			// Values with two integer digits are shifted left by one digit width to keep the
			// decimal points aligned.
			if(threeDigits.format(num).equals(" -0.000") || num >= 10 || num <= -10)
	  		{
				xPosAlign = getFontMetrics(getFont()).charWidth('1');
			}

			else
				xPosAlign = 0;

	  		// This pattern prefixes negatives with " -", so positive and negative entries have the
	  		// same width, as in "  0.500" and " -0.500".
	  		DecimalFormat threeDigits = new DecimalFormat("  0.000; -0.000");

	  		return threeDigits.format(num);
		}

		//automatic number representation
	    else
	    {
			// Magnitudes strictly between 0.01 and 100, and exact zero, use three decimals;
			// everything else uses scientific notation. formatChoice is switched for the recursive
			// call and then set back to 3.
			if(num < 100 && num > 0.01 || num == 0 || num > -100 && num < -0.01 )
			{
				formatChoice = 2;
	      		String formattedNum = textFormatter(num);
	      		formatChoice = 3;
		      	return formattedNum;
		    }

			else
			{
		  		formatChoice = 1;
	      		String formattedNum = textFormatter(num);
	      		formatChoice = 3;
		      	return formattedNum;
		    }
		}
	 }//end textFormatter

   /**
	* Alters the current entry of the A array by applying
	* (I - 2vv'/(beta)) * A.
	*/
	private void applyTransformation()
	{
		// beta is nonzero here because step 4 skips this step when it is near zero.
		double scale = ( (2*gama) / beta );
		// This uses the vector of column counter, so each entry changes once per column, with the
		// gama of colCount.
		AtoRMatrix[rowCount][colCount] -= (scale * HVectorMatrix[rowCount][counter]);
	}//end applyTransformation

}//end DrawPanel
