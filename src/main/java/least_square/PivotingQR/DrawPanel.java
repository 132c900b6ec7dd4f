package least_square.PivotingQR;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

/**
 * Panel containing the matrices being decomposed, as well as two auxiliary
 * vectors.  Provides methods needed to advance the stages of the algorithm.
 *
 */
 class DrawPanel extends Panel implements MouseListener
{
	PivotingQR parent;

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
	private double  alpha, beta, gama; // intermediate calculations
	private int   stepNumber, counter; //main counters
	private int   xPosAlign, formatChoice, //adjusting text for alignment
				  xPosLeft,xPosRight;      //pivot column counters
	private int   rowCount, colCount;  //variables to reduce A matrix to R matrix
	private int   rowLength, colLength;//number of rows and columns
	private int   pivotCol;            //current column pivot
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
	public DrawPanel(PivotingQR parentClass)   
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
		stepNumber = -1;//-1 is the initial state of the algorithm
		xPosRight = 0; xPosLeft = 0;//pivot column counters
		colCount = 0; rowCount = 0;//variables to reduce A matrix into R matrix
		counter = 0;
		xPosAlign = 0;
		pivotCol = 0;
		formatChoice = 3;//automatic number representation
		// Only the top-left rowLength by colLength block is used; myPaint replaces these values
		// with the parent's current sizes on every call.
		rowLength = 6; colLength = 3;//number of rows and columns
		allValuesEntered = false;

		//other variables
		doneCalculating = false; //"true" indicates algorithm is completed
		blinker = true;//used for flashing the transformed entries

		addMouseListener(this);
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
	   stepNumber = step;
	}//end setStepNumber

	/**
	 * Executes the current step of the algorithm.
	 */
	public void start()
	{
		run();
	}//end start

	/**
	 * This method implements the next step of the algorithm.
	 */
	public void run()
	{
		//repaints the chosen pivot column and resets the output panel
		if(stepNumber == 0)
		{
			myPaint();
			parent.outputPanel.reset();
			stepNumber++;
		}
		//the pivot column is swapped with the current column of the A matrix.
		//Animation is implemented to show the columns being switched.
		else if(stepNumber == 1)
		{
			// Column centres sit at 80*j+40, so both positions differ by a multiple of 80. Moving
			// 2 pixels per frame lands exactly on the target. Example: pivotCol 2 and counter 0
			// start at 200 and 40, which takes 80 frames of 50 ms.
			xPosLeft = (int)((pivotCol+.5)*xPos);
			xPosRight = (int)((counter+.5)*xPos);

			//no swapping of columns is needed
			if(pivotCol == counter)
			{
				// myPaint in step 1 swaps the columns and advances stepNumber once the left column
				// has arrived, which here is immediate. No separate increment is needed.
				myPaint();
				return;
			}

			//animation implemented here
			while(xPosLeft > (int)((counter + .5)*xPos))
			{
			   xPosLeft -= 2;
			   xPosRight += 2;
			   myPaint();

			   try {Thread.sleep(50);}
			   catch (InterruptedException e){System.out.println("Sleep interrupted.");}
			}
		}//end if

		//alpha is computed from the current column of the A array
		else if(stepNumber == 2)
		{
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

			alpha = sign * Math.sqrt(alpha);
			parent.outputPanel.setAlpha(alpha);
		}//end else if

		//the current first column is placed in the Hvector array
		else if(stepNumber == 3)
		{
			// Rows above counter in this column are never written, so they stay 0 from
			// construction. The sums over all rows in steps 4 and 5 depend on that.
			for(int i = counter; i < rowLength; i++)
			{
				HVectorMatrix[i][counter] = AtoRMatrix[i][counter];
			}
			// Example: column (3,4) gives alpha -5 and vector (8,4). Then beta is 80, gama is 40,
			// the scale is 1, and the column becomes (-5,0).
			HVectorMatrix[counter][counter] -= alpha;
			myPaint();
		}//end else if

		// Beta's value is found.  If it is zero, the transformation is
		// skipped and the algorithm either finishes or moves to the next column.
		else if(stepNumber == 4)
		{
			beta = 0;
			for(int i = 0; i < rowLength; i++)
			{
				beta += HVectorMatrix[i][counter] * HVectorMatrix[i][counter];
			}
			parent.outputPanel.setBeta(beta);

			// A beta within 1e-14 of zero means the column is already reduced. The transformation
			// would divide by it, so it is skipped.
			if( beta<= .00000000000001 && beta >= -.00000000000001)
			{
				//algorithm is completed; final values and labels are drawn
			    if(counter == colLength-1 || counter == rowLength-1)
				{
	             doneCalculating = true;
				 parent.stepsPanel.setDoneCalculating(true);
				 stepNumber = 4;
	 			 myPaint();
	  			 paintLabels();
		 		 eraseArrow();
				}

				// algorithm is still running, so if not completed, increment the counter
				// and reset the step number and erase the indicator arrow
				else
				{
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
		else if(stepNumber == 5)
		{
			// gama must be the product of the vector with the column before any entry of that
			// column changes, so it is computed before the row loop.
			for(colCount = counter; colCount < colLength; colCount++)
			{
				gama = 0;
				for(int i = 0; i < rowLength; i++)
				{
					gama += HVectorMatrix[i][counter] * AtoRMatrix[i][colCount];
				}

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
			 	 doneCalculating = true;
 				 parent.stepsPanel.setDoneCalculating(true);
 				 stepNumber = 4;
 	 			 myPaint();
 	  			 paintLabels();
 		 		 eraseArrow();
			}

			// algorithm proceeds to the next column (counter) and highlights
			// the suggested pivot column
			else
			{
			 	 counter++;
				 parent.stepsPanel.setStepNumber(0);
				 parent.stepsPanel.repaint();

				 eraseArrow();
				 paintArrow();

				 // Step 6 is set only for this paint so that myPaint picks and draws the next
				 // suggested pivot in magenta and updates pivotCol. The state then returns to 0.
				 stepNumber = 6;
				 myPaint();
				 stepNumber = 0;
			}//end else
		}//end else if stepNumber == 5

	}//end method run

	/**
	 * Reinitializes data and repaints.
	 */
	public void reset()
	{
		colCount = 0; rowCount = 0;//variables to reduce A matrix into R matrix
		counter = 0;
		stepNumber = -1;
		doneCalculating = false;
		blinker = true;

		// Only the current block is restored; pivotCol and the Householder vectors keep their
		// values.
		for(int i = 0; i < rowLength; i++)
			for(int j = 0; j < colLength; j++)
				AtoRMatrix[i][j] = originalMatrix[i][j];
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

		if(stepNumber == -1)
		{
	 		g.setColor(Color.white);
	 		g.fillRect( 0, 0, 820, 350 );
	    }

	    if(!parent.buttonPanel.buttonPushed[rowLength][colLength]) return;

		//initial state of the program; A labels are filled in, divider drawn,
		//Householder labels drawn, pivot column is found and arrow placed
		if(stepNumber == -1 && allValuesEntered)
		{
		    paintDivider();
			paintLabels();
			paintArrow();
			//finds and highlights pivot column in A array
			pivotCol = getPivotCol();

    		for(int i = 0; i < rowLength; i++)
    		{
    			for(int j = 0; j < colLength; j++)
    			{
    				if(j == pivotCol) g.setColor(Color.magenta);
    				else g.setColor(Color.black);
    				String leftMatrixEntry = textFormatter( AtoRMatrix[i][j] );
    				g.drawString( leftMatrixEntry,((int)((j+.5)*xPos)-xPosAlign),(i+1)*yPos );
    			}//end inner for loop
    		}//end outer for loop
    		parent.stepsPanel.start(0);
		}//end if

		//finds the next pivot column and changes the previous color and
		//the current color accordingly
		else if (stepNumber == 0)
		{
			int suggestedPivotCol = getPivotCol();
			// The user picked a column other than the suggested one, so the suggestion is redrawn
			// in black before the chosen column turns red.
			if( pivotCol != suggestedPivotCol )
			{
				g.setColor(Color.white);
				g.fillRect( ((int) ((suggestedPivotCol+.5)*xPos) - 24), 30, 78, 280 );//erase previous column
				g.setColor(Color.black);
			 	for(int i = 0; i < rowLength; i++)
				{
					String leftMatrixEntry = textFormatter( AtoRMatrix[i][suggestedPivotCol] );
					g.drawString( leftMatrixEntry, ((int) ((suggestedPivotCol+.5)*xPos) - xPosAlign), (i+1)*yPos ); // replace value
				}
			}

			//draw the array in red, to show the column chosen as the pivot
			g.setColor(Color.white);
			g.fillRect( ((int) ((pivotCol+.5)*xPos) - 24), 30, 78, 280 );//erase previous column
			g.setColor(Color.red);
		 	for(int i = 0; i < rowLength; i++)
			{
				String leftMatrixEntry = textFormatter( AtoRMatrix[i][pivotCol] );
				g.drawString( leftMatrixEntry, ((int) ((pivotCol+.5)*xPos) - xPosAlign), (i+1)*yPos ); // replace value
			}
		}//end else if

		//animation implemented here.  The current pivot column, which is
		//currently in red, is switched with the current counter column.
		else if(stepNumber == 1)
		{
			//erase previous column
			g.setColor(Color.white);
			// Clears the whole span from the counter column through the pivot column. Example:
			// counter 0 and pivotCol 2 clear 234 pixels starting at x 17.
			g.fillRect( ((int) ((counter+.5)*xPos)-23), 30, (pivotCol-counter+1)*79-3, 280 );

			//replace value
			for(int i = 0; i < rowLength; i++)
			{
				g.setColor(Color.black);
				String leftMatrixEntry = textFormatter( AtoRMatrix[i][counter] );
				g.drawString( leftMatrixEntry, (xPosRight-xPosAlign), (i+1)*yPos );
			}
			//replace value
			for(int i = 0; i < rowLength; i++)
			{
				g.setColor(Color.red);
				String leftMatrixEntry = textFormatter( AtoRMatrix[i][pivotCol] );
				g.drawString( leftMatrixEntry, (xPosLeft-xPosAlign), (i+1)*yPos );
			}

			//redraws the columns lying between the two moving columns
			for(int i = 0; i < rowLength; i++)
			{
    			for(int j = 0; j < colLength; j++)
    			{
    				if(j > counter && j < pivotCol)
    				{
	  					g.setColor(Color.black);
    					String leftMatrixEntry = textFormatter( AtoRMatrix[i][j] );
	    				g.drawString( leftMatrixEntry, ((int) ((j+.5)*xPos)-xPosAlign), (i+1)*yPos );
	    			}
    			}//end inner loop
    		}//end outer loop

			//animation of pivoting completed, pivot col is at the counter position
			//counter column is switched with pivot column and is drawn
			if(xPosLeft <= (int)((counter + .5)*xPos))
			{
				g.setColor(Color.white);
				g.fillRect( ((int) ((counter+.5)*xPos)-24), 30, 78, 280 );
				g.setColor(Color.black);
			 	for(int i = 0; i < rowLength; i++)
			 	{
					String leftMatrixEntry = textFormatter( AtoRMatrix[i][pivotCol] );
					g.drawString(leftMatrixEntry, (xPosLeft-xPosAlign), (i+1)*yPos );
				}
				// Painting here also mutates the model: the columns are swapped and the algorithm
				// advances to step 2.
				updateColOrder();
			    stepNumber++;
			}//end if
		}//end else if

		//Draws the most current Householder members
		else if (stepNumber == 3)
		{
			g.setColor(Color.black);
		 	for(int i = 0; i < rowLength; i++)
			{
				String householderVectorEntry = textFormatter( HVectorMatrix[i][counter] );
				g.drawString(householderVectorEntry, ((int) ((counter+.5+colLength)*xPos)-xPosAlign)+7, (i+1)*yPos );
			}
		}

		//paints final data in blue
		else if(stepNumber == 4)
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
		}//end else if stepNumber == 4

		//flashes the entry currently being transformed
		else if(stepNumber == 5)
		{
			g.setColor(Color.white);
			g.fillRect( ((int) ((colCount+.5)*xPos)-24 ), ((rowCount+1)*yPos)-15, 78, 20 );
			if(!blinker)
			{
				if(rowCount <= colCount && colCount <= counter) g.setColor(Color.blue);
				else if(colCount <= counter)g.setColor(Color.lightGray);
				else g.setColor(Color.black);

				String leftMatrixEntry = textFormatter( AtoRMatrix[rowCount][colCount] );
				g.drawString(leftMatrixEntry, ((int) ((colCount+.5)*xPos)-xPosAlign), (rowCount+1)*yPos );
			}
		}//end stepNumber == 5

		//paints the next suggested pivot column in magenta
		else if(stepNumber == 6)
		{
			pivotCol = getPivotCol();

			for(int i = 0; i < rowLength; i++)
		 	{
			   g.setColor(Color.white);
			   g.fillRect( ((int) ((pivotCol+.5)*xPos)-24), ((i+1)*yPos)-15, 78, 20 );//erase previous column
			   g.setColor(Color.magenta);
			   String leftMatrixEntry = textFormatter( AtoRMatrix[i][pivotCol] );
			   g.drawString(leftMatrixEntry, ((int) ((pivotCol+.5)*xPos)-xPosAlign), (i+1)*yPos );
		    }
		}//end if stepNumber == 6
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
        g.fill( backgroundR );

		paintDivider();
		paintLabels();
		if(!doneCalculating) paintArrow();

		for(int i = 0; i < rowLength; i++)
		{
			for(int j = 0; j < colLength; j++)
			{
				// Finished columns, and every column once done, show their upper triangle in blue.
				// Active columns highlight the pivot in magenta before the swap and in red during
				// it.
				if(i<=j && (j < counter || doneCalculating)) g.setColor(Color.blue);
				else if(j >= counter && !doneCalculating)
				{
					if((stepNumber < 1 || stepNumber == 6) && j == pivotCol)
						g.setColor(Color.magenta);

					else if (stepNumber == 1 && j == pivotCol) g.setColor(Color.red);
					else g.setColor(Color.black);
				}
				else g.setColor(Color.lightGray);

				String leftMatrixEntry = textFormatter( AtoRMatrix[i][j] );
				g.drawString( leftMatrixEntry,((int)((j+.5)*xPos)-xPosAlign),(i+1)*yPos );
			}//end inner for loop
		}//end outer for loop

		//draws Householder vectors
		g.setColor(Color.black);
		int tempCounter = counter;
		//if in-between steps...
		if(stepNumber < 3) tempCounter--;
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
	 * Finds the column with the largest norm and
	 * designates that column as the pivot column during the current pass
	 * returns integer of the column number of the dominant column
	 */
	private int getPivotCol()
	{
		int suggestion = counter;
		// Sized for at most 4 columns. Only indices from counter onward are filled.
		double[] norms = new double[4];
		//calculate norms for the given columns
		for(int j = counter; j < colLength; j++)
		{
			norms[j] = 0;
			// Only the rows still to be reduced count; rows above counter already belong to R.
			for(int i = counter; i < rowLength; i++)
			{
				norms[j] += AtoRMatrix[i][j] * AtoRMatrix[i][j];
			}
			norms[j] = Math.sqrt( norms[j] );
		}

		//find the largest norm
		double minNormVal = norms[counter];
		for(int j = counter; j < colLength; j++)
		{
			// Despite its name, minNormVal holds the largest norm. Using >= means a tie goes to
			// the rightmost column.
			if(norms[j] >= minNormVal)
			{
				minNormVal = norms[j];
				suggestion = j;
			}
		}

		return suggestion;
	}//end getPivotCol

   /**
	* Alters the current entry of the A array by applying
	* (I - 2vv'/(beta)) * A.
	*/
	private void applyTransformation()
	{
		// beta is nonzero here because step 4 skips this step when it is near zero.
		double scale = ( (2*gama) / beta );
		AtoRMatrix[rowCount][colCount] -= (scale * HVectorMatrix[rowCount][counter]);
	}//end applyTransformation

	/**
	 * Swaps the pivot column with the current counter column.
	 */
	private void updateColOrder()
	{
		double temp = 0.0;
		// Whole columns are swapped, including rows already finished above counter.
		for(int i = 0; i < rowLength; i++)
			{
				temp = AtoRMatrix[i][pivotCol];
				AtoRMatrix[i][pivotCol] = AtoRMatrix[i][counter];
				AtoRMatrix[i][counter] = temp;
			}
	}//end updateColOrder

   /**
	* Finds the indices of the array entry when user clicks mouse.
	*/
	public void mousePressed(MouseEvent e)
	{
	  // Clicks only choose a pivot before the swap of the current pass begins.
	  if(stepNumber > 0 || doneCalculating) return;

	  int xCoord = e.getX();
	  int yCoord = e.getY();
	  int selectedCol = -1;
	  int selectedRow = -1;

	  // Row r accepts y from 50r+35 to 50r+55, the band around its text baseline at 50(r+1).
	  if (yCoord >= 35 && yCoord <= 55) selectedRow = 0;
	  else if (yCoord >= 85 && yCoord <= 105) selectedRow = 1;
	  else if (yCoord >= 135 && yCoord <= 155) selectedRow = 2;
	  else if (yCoord >= 185 && yCoord <= 205) selectedRow = 3;
	  else if (yCoord >= 235 && yCoord <= 255) selectedRow = 4;
	  else if (yCoord >= 285 && yCoord <= 305) selectedRow = 5;

	  // Column k-1 accepts x within 30 pixels of 80k, the middle of its drawn text.
	  for(int k = 1; k <= colLength; k++)
	  	if(xCoord >= k*xPos - 30 && xCoord <= k*xPos + 30)
	      	selectedCol = k-1;

	  if((selectedRow != -1 && selectedCol != -1) && selectedRow < rowLength)
	  {
		  // Columns left of counter are already reduced and cannot become the pivot.
		  if(selectedCol >= counter)
		  {
			  pivotCol =  selectedCol;
	 		  stepNumber = 0;
		 	  myPaint();
		 	  parent.stepsPanel.setStepNumber(1);
		 	  stepNumber = 1;
	      }
	  }//end if
	}

   /**
	* The following methods are called only when a mouseEvent occurs.
	*/
	public void mouseClicked(MouseEvent e){}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}
	public void mouseReleased(MouseEvent e){}
}//end DrawPanel
