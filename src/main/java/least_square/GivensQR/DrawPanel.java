package least_square.GivensQR;

import corejava.Format;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

/**
* DrawPanel carries out the actual steps in Givens Rotation and
* displays the matrices being used. Will display R and Q before
* and after rotation.
*/
class DrawPanel 
	extends Panel
	implements MouseListener
{
	GivensQR parent;
	private double RMatrix[][];
	private double QMatrix[][];
	private double originalMatrix[][];
	private double rotationMatrix[][]; //used in calculating new matrices
	private double newEntries[];
	private boolean valuesSet[][];

	//variables used in Given's rotation
	DecimalFormat threeDigits = new DecimalFormat( "  0.000;-0.000" );
	private double c; //cos(theta)
	private double s; //sin(theta)
	//variables used in animation and format choice
	private int stepNumber;
	private int xPosAlign; //used in setting where number is displayed;
	private int formatChoice; //format choice: 3=normal decimal 
						 //1=scientific 2=fixed 3 digit
	private int selectedRow, selectedCol; //selected row, col for givens rotation
	private int rowCount, colCount; //current position being "painted" in matrix
	private int rowLength, colLength; //length and width of current matrix
	private int suggestedRow, suggestedCol; //suggested row, col for the next rotation
	boolean doneCalculating; //boolean saying matrix is fully triangular
	boolean blinker;
	boolean allValuesEntered;
	//base position where everything is drawn
	private static final int xPos = 80;
	private static final int yPos = 50;

	public DrawPanel( GivensQR parentClass )
	{
		parent = parentClass;
		setBackground( Color.white );
		RMatrix = new double[6][4];
		QMatrix = new double[6][6];
		rotationMatrix = new double[6][6];
		originalMatrix = new double[6][4];
		valuesSet = new boolean[6][4];
		newEntries = new double[8];
	
		for ( int i=0; i<6; i++ )
		{
			for ( int j=0; j<4; j++ )
			{
				valuesSet[i][j] = false;
				
			}
		}
		for ( int i=0; i<6; i++ )
		{
			for ( int j=0; j<6; j++ )
			{
				if ( i==j )
				{
					QMatrix[i][j] = 1;
				}
				else
				{
					QMatrix[i][j] = 0;
				}
			}
		}
		//variable initialization
		stepNumber = -1;
		colCount = 0;
		rowCount = 0;
		xPosAlign = 0; //set this later
		selectedCol = 0;
		selectedRow = 0;
		suggestedCol = 0;
		suggestedRow = 0;
		formatChoice = 3;
		rowLength = 6;
		colLength = 3;
		allValuesEntered = false;
		doneCalculating = false;
		blinker = true;
		addMouseListener( this );
	}

	public Dimension getPreferredSize()
	{
		return new Dimension( 820, 350 );
	}

	public Dimension getMinimumSize()
	{
		return new Dimension( 820, 350 );
	}

	public Dimension getMaximumSize()
	{
		return new Dimension( 820, 350 );
	}

	public void setValues( int row, int col, double value )
	{
		RMatrix[row][col] = value;
		originalMatrix[row][col] = value;
		valuesSet[row][col] = true;
		//checks to see if all values have been entered
		boolean flag = true;
		for ( int i = 0; i < rowLength; i++ )
		{
			for ( int j = 0; j < colLength; j++ )
			{
				if ( !valuesSet[i][j] ) 	flag = false;
			}
		}
		allValuesEntered = flag;	
	}

	public void setAllValuesEntered( boolean entered )
	{
		allValuesEntered = entered;
		myPaint();
	}

	public void setFormat( int formatInt )
	{
		formatChoice = formatInt;
		repaint();
	}

	public void setRowLength( int length )
	{
		rowLength = length;
	}

	public void setColLength( int length )
	{
		colLength = length;
	}
	
	public void  setStepNumber( int step )
	{
		stepNumber = step;
  	}

	public void start() 
	{
		run();
	}
	
	/**
	* Controls the steps in Given's Rotation and only advances one
	* step per call.
	*/
	public void run()
	{
		if ( stepNumber == 0 ) 
		{
			myPaint();
			stepNumber++;
			return;
		}
		if ( stepNumber == 1 )
		{
            // The pivot sits on the diagonal of the target's column, so the rotation zeroes
            // RMatrix[selectedRow][selectedCol] against RMatrix[selectedCol][selectedCol].
            double pivot = RMatrix[selectedCol][selectedCol];
            double target = RMatrix[selectedRow][selectedCol];
			// Dividing by the larger magnitude keeps the ratio at most 1, so squaring it cannot
			// overflow. Example: pivot 3, target 4 takes the else branch, ratio 0.75, s =
			// 1/sqrt(1.5625) = 0.8, c = 0.6.
			if ( Math.abs( pivot ) >= Math.abs( target ) )
			{
				c = 1 / ( Math.sqrt( 1+( target / pivot )*( target / pivot ) ) );
				s = c * ( target / pivot );
			}
			else
			{
				s = 1 / ( Math.sqrt( 1+( pivot / target )*( pivot / target ) ) );
				c = s * ( pivot / target );
			}
			//determine angle of rotation (theta) from c and s
			double theta = Math.acos( c );
			parent.outputPanel.setC( c );
			parent.outputPanel.setS( s );
			parent.outputPanel.setTheta( theta );
			createRotationMatrix(); //this is the matrix G from G'
			paintRightMatrix( rotationMatrix );
			//Q is product of rotation matrices, so multiple the
			//current Q by the new rotation matrix and store in the
			//Q array. Unfortunately need temporary array for this.
		    double tempMatrix[][] = new double[rowLength][rowLength];
			for ( int i = 0; i < rowLength; i++ )
			{
				for ( int j = 0; j < rowLength; j++ )
				{
					tempMatrix[i][j] = 0;
					for ( int k = 0; k < rowLength; k++ )
					{
						tempMatrix[i][j] += rotationMatrix[i][k]*QMatrix[k][j];
					}
				}
			}
             for ( int i = 0; i < rowLength; i++ )
             {
                     for ( int j = 0; j < rowLength; j++ )
                     {
                             QMatrix[i][j] = tempMatrix[i][j];
                     }
             }
	             stepNumber++;
             return;
		}
		//calculate new entries for all values
		if ( stepNumber == 2 )
		{
			calculateNewEntries();
			int newEntryCounter = 0;
			Graphics g = getGraphics();
			g.setColor( Color.white );
			// Clears the right side where the rotation matrix was drawn before the rows of R are
			// redrawn.
			g.fillRect( ( colLength*80 )+25, 25, 820-( colLength*80 )+30, 285 );
			// Pass 0 rewrites the pivot row and pass 1 the target row, matching the order
			// newEntries was filled in.
			for ( int i=0; i<2; i++)
			{
				colCount = 0;
				while ( colCount < colLength )
				{
					//this k loop is used to make the cell blink twice
					for ( int k=0; k<2; k++)
					{
						if ( i==0 )
						{
							rowCount = selectedCol;
						}
						else
						{
							rowCount = selectedRow;
						}
						
						if ( blinker )
							RMatrix[rowCount][colCount] = newEntries[newEntryCounter++];
						myPaint();
						try
					  	{
					   		 // Sleeps on the calling thread, so each call into step 2 holds that
					   		 // thread about 0.6 seconds per cell.
					   		 Thread.sleep( 300 );
					 	}
					 	catch( InterruptedException e )
					  	{
					   		System.out.println( "Sleep interrupted." );
					  	}
					  	blinker = !blinker;//toggle blinker
					}
					colCount++;
				}
			}
			//set new suggested selection, transpose QMatrix
			//after finished with decomp.
			setSuggestedSelection();
			// After all rotations QMatrix holds the product of the G matrices; swapping across the
			// diagonal turns it into its transpose, the Q with A = QR.
			if ( doneCalculating )
			{
        		double temp = 0;
        		for ( int i = 0; i < rowLength; i++ )
        		{
                		for ( int j = i+1; j < rowLength; j++ )
							{
								temp = QMatrix[i][j];
       	                		QMatrix[i][j] =QMatrix[j][i]; 
            	    		 	QMatrix[j][i] = temp;
							}
				}
			}
			parent.outputPanel.reset();
			// Returning to step 0 lets the next mouse press or suggestion start another rotation.
			stepNumber = 0;
			paintEverything();
			return;
		}
	}
 
 public void reset()
   {
   		colCount = 0;
   		rowCount = 0;
   		stepNumber = -1;
   		doneCalculating = false;
   		blinker = true;
   		for ( int i=0; i<rowLength; i++ )
			{
				for ( int j=0; j<colLength; j++ )
				{
					RMatrix[i][j] = originalMatrix[i][j];
				}
			}
			// Resets the whole 6x6 identity, not just the current size, so the unused part stays
			// clean when the size changes.
			for ( int i=0; i<6; i++ )
			{
				for ( int j=0; j<6; j++ )
				{
					if ( i==j )
					{
						QMatrix[i][j] = 1;
					}
					else
					{
						QMatrix[i][j] = 0;
					}
				}
			}
    	  Graphics g = getGraphics();
    	  g.setColor( Color.white );
    	  g.fillRect( 0, 0, 820, 350 );
    	  myPaint();
   }
    
	/**
	* Calls paintEverything. If possible.
	*/
	public void paint( Graphics g )
	{
		// Nothing is drawn until a button has filled the matrix for this size.
		if ( !parent.buttonPanel.buttonPushed[rowLength][colLength] ) return;
		paintEverything();
	}
	/**
	* Paints each cell in the matrix during animation. Does not paint
	* the full matrix like paintEverything does.
	*/
	public void myPaint()
	{
			Graphics g = getGraphics();
			// The sizes are read from the parent on every call, so a size change is picked up here
			// before any drawing.
			rowLength = parent.getCurrentRowSize();
			colLength = parent.getCurrentColSize();
			if ( !parent.buttonPanel.buttonPushed[rowLength][colLength] ) return;
			if ( stepNumber == -1 ) 
			{
				g.setColor( Color.white );
  		  		g.fillRect( 0, 0, 820, 350 );
			}
			if ( doneCalculating )
			{
				paintRightMatrix( QMatrix );
			}
			if ( stepNumber == -1 && allValuesEntered )
			{
				paintDivider();
				paintLabels();
				setSuggestedSelection();
				g.setColor( Color.black );
				
				//get values from RMatrix (left matrix) and paint them
				String leftMatrixEntry;
				for ( int i = 0; i < rowLength; i++ )
				{
					for ( int j = 0; j < colLength; j++ )
					{
						if ( i == suggestedRow && j == suggestedCol )
						{
							g.setColor( Color.magenta );
						}
            			else if ( RMatrix[i][j] <= .00000000000001 && RMatrix[i][j] >= -.00000000000001 && i > j )
						{
							g.setColor( Color.lightGray );
						}
						else
							g.setColor( Color.black );
						leftMatrixEntry = textFormatter( RMatrix[i][j] );
						g.drawString( leftMatrixEntry, (int)( ( j + .5 )*80.0 ) - xPosAlign, ( i+1 )*50 );
					}
				}
					parent.stepsPanel.start( 0  );
					
				return;
			}	
			
			else if ( stepNumber == 0 )
			{	
				if ( doneCalculating )
				{
					paintEverything();
					return;
				}
				//clear the suggested and selected cells, then redraw
           	 	//them with correct highlighting
           		 
				g.setColor( Color.white );
 			   // The boxes are 78 by 20 pixels, starting 24 pixels left of the cell centre and 15
 			   // above the baseline, matching where drawString put the text.
 			   g.fillRect( ( (int)( ( suggestedCol + .5 )*80.0 ) ) - 24, 
							( suggestedRow+1 )*50 - 15, 78, 20 );
            	g.fillRect( ( (int)( ( selectedCol + .5 )*80.0 ) ) - 24, 
							( selectedRow+ 1 )*50 - 15, 78, 20 );
				g.setColor( Color.black );
				String leftMatrixEntry = textFormatter( RMatrix[suggestedRow][suggestedCol] );
				g.drawString( leftMatrixEntry, (int)( ( suggestedCol + .5 )*80.0 ) - xPosAlign, (suggestedRow+1)*50 );
				g.setColor( Color.red );
				leftMatrixEntry = textFormatter( RMatrix[selectedRow][selectedCol] );
				g.drawString( leftMatrixEntry, (int)( ( selectedCol + .5 )*80.0 ) - xPosAlign, (selectedRow+1)*50 );
			}
      
			else if ( stepNumber == 2 )
			{
				g.setColor( Color.white );
				g.fillRect( ( ( int )( ( colCount + .5 )*80.0 ) ) - 24, 
							( rowCount + 1 )*50 - 15, 78, 20 );
				// Only the off phase of the blink draws text, so the on phase leaves the cell
				// blank.
				if ( !blinker )
				{
					//check red, lightGray
					if ( RMatrix[rowCount][colCount] <= .00000000000001 && 
							RMatrix[rowCount][colCount] >= -.00000000000001 && 
							rowCount > colCount )
					{
						g.setColor( Color.lightGray );
					} 
					else if ( rowCount == selectedRow && colCount == selectedCol )
					{
						g.setColor( Color.red );
					}
					else
						g.setColor( Color.black );
					String leftMatrixEntry = textFormatter( RMatrix[rowCount][colCount] );
					g.drawString( leftMatrixEntry, ( (int)( ( colCount + .5 )*80.0 ) ) - xPosAlign, ( rowCount+1 )*50 );
				}
			}
	}
	
	/**
	* Paint the divider line between the R matrix and the Q matrix.
	*/
	private void paintDivider()
	{
		Graphics g = getGraphics();
		g.setColor( Color.black );
		g.fillRect( ( colLength*80 ) + 20, 25, 2, ( 50*rowLength ) - 15 );
	}
	
	/**
	* Paint the labels R and Q on the table.
	*/
	private void paintLabels()
	{
		Graphics g = getGraphics();
		g.setColor( Color.black );
		g.setFont( new Font( "Courier", Font.BOLD, 21 ) );
		
		//label the image. Set string based on whether finished.
		String AorR = "A";
		if ( doneCalculating )
		{
			AorR = "R";
			g.setColor( Color.white );
			g.fillRect( ( colLength*80 )/2 + 8, 315, 25, 25 );
			g.fillRect( ( colLength*80 ) + 50, 315, 250, 25 );
			g.setColor( Color.black );
			g.drawString( "Q", ( colLength*80 ) + 15 +( ( rowLength*80 )/2 ), 335 );
		}
		else
			g.drawString( "Givens Rotation", ( colLength*80 ) + ( (rowLength*80 )/3 ), 335 );
		
		g.drawString( AorR, ( colLength*80 )/2 + 15, 335 );
	}
	
	/**
	* Clears the panel and repaints everything.
	*/	
	private void paintEverything()
	{
		Graphics g = getGraphics();
		g.setColor( Color.white );
		g.fillRect( 0, 0, 820, 350 );
		
		paintDivider();
		paintLabels();
		
		//get values from RMatrix (left matrix) and paint them
		String leftMatrixEntry;
		for ( int i = 0; i < rowLength; i++ )
		{
			for ( int j = 0; j < colLength; j++ )
			{
				g.setColor( Color.black );
				if ( RMatrix[i][j] <= .00000000000001 && RMatrix[i][j] >= -.00000000000001 && i > j )
				{
					g.setColor( Color.lightGray );
				}
				if ( stepNumber < 1 && i == suggestedRow && j == suggestedCol )
				{
					g.setColor( Color.magenta );
				}
				else if ( i == selectedRow && j == selectedCol && !doneCalculating )
				{
					g.setColor( Color.red );
				}
				leftMatrixEntry = textFormatter( RMatrix[i][j] );
				g.drawString( leftMatrixEntry, (int)( ( j + .5 )*80.0 ) - xPosAlign, ( i+1 )*50 );
			}
		}
		if ( stepNumber == 2 )
			paintRightMatrix( rotationMatrix );
		else if ( doneCalculating )
			paintRightMatrix( QMatrix );
	}

	private void createRotationMatrix()
	{
		for ( int i = 0; i < rowLength; i++ )
		{
			for ( int j = 0; j < rowLength; j++ )
			{
				// Diagonal entries at the selected row or the selected column (the pivot row) get
				// c; the others stay 1.
				if ( i == j && ( i == selectedRow || j == selectedCol ) )
				{
					rotationMatrix[i][j] = c;
				}
				else if ( i == j )
				{
					rotationMatrix[i][j] = 1;
				}
				else if ( i == selectedRow && j == selectedCol )
				{
					// Puts -s at (row, col) and +s at (col, row), matching calculateNewEntries:
					// the pivot row becomes c*pivot + s*target and the target row c*target -
					// s*pivot.
					rotationMatrix[i][j] = s*(-1);
				}
				else if ( i == selectedCol && j == selectedRow )
				{
					rotationMatrix[i][j] = s;
				}
				else
				{
					rotationMatrix[i][j] = 0;
				}
			}
		}
	}

	/**
	* Paints the given matrix on the right.
	*/
	private void paintRightMatrix( double[][] matrixToPaint )
	{
		Graphics g = getGraphics();
		g.setColor( Color.black );
		String rightMatrixEntry = new String();
		for ( int i = 0; i < rowLength; i++ )
		{
			for ( int j = 0; j < rowLength; j++ )
			{
				rightMatrixEntry = textFormatter( matrixToPaint[i][j] );
				g.drawString( rightMatrixEntry, ( (int)( ( j + .5 + colLength)*80.0 - ( xPosAlign*.5 ) ) ), ( i+1 )*50 );
			}
		}
	}

	/**
	* Decides which of 3 formats to use, then returns the formatted entry.
	* Decimal format does some rounding.
	*/
	private String textFormatter( double num )
	{
		//scientific
		if ( formatChoice == 1 )
		{
			xPosAlign = 
				( getFontMetrics( getFont() ).charWidth( '1' ) +
				( 2*( getFontMetrics( getFont() ).charWidth( '.' ) ) ) );
			// xPosAlign is a side effect of formatting, shifting the text left so the decimal
			// points line up; each call overwrites it, so it applies to the entry just formatted.
			if ( num < 0 )
			{
			xPosAlign += getFontMetrics( getFont() ).charWidth( '-' );
			}
			// Handles exactly plus or minus 10 with fixed strings instead of calling Format.print.
			if ( num == 10 )
			{
				return "1.00e+01";
			}	
			if ( num == -10 )
			{
				return "-1.00e+01";
			}
			return Format.print( "%#1.2e", num );
		}
		//3 decimal place
		else if ( formatChoice == 2 )
		{
			// This check uses the field pattern with two spaces, but the return below uses the
			// local pattern with a space before the minus sign.
			if ( threeDigits.format( num ).equals( " -0.000" ) ||
				( num >= 10 ) || ( num <= -10 ) )
		  	{
			  	xPosAlign = getFontMetrics( getFont() ).charWidth( '1' );
		  	}
			else
				xPosAlign = 0;
			DecimalFormat threeDigits = new DecimalFormat( "  0.000; -0.000" );
			return threeDigits.format( num );
		}	
		//normal display
		else
		{
			//three digit format
			if ( ( num < 100 && num > .01 ) || num == 0  
					|| ( num > -100 && num < -.01 ) )
			{
				formatChoice = 2;
				String formattedNum = textFormatter( num );
				formatChoice = 3;
				return formattedNum;
			}
			//exponential format
			else
			{
				formatChoice = 1;
				String formattedNum = textFormatter( num );
				formatChoice = 3;
				return formattedNum;
			}
		}
	}
	
	private void setSuggestedSelection()
	{
		//select suggestedRow/col
		suggestedCol = -1;
		suggestedRow = -1;
		int i, j;
		// Scans column by column, from the bottom row up to just below the diagonal, and takes the
		// first nonzero entry as both the suggestion and the selection.
		breakout:
		 for( j = 0; j < colLength; j++ )
  		 {
			for( i = rowLength-1; i > j; i-- )
				if ( RMatrix[i][j] >= .00000000000001 ||
			   		 RMatrix[i][j] <= -.00000000000001)
			   	{
			   		selectedRow = i;
			   		suggestedRow = i;
			   		selectedCol = j;
			   		suggestedCol = j;
					break breakout;
			   	}
		}
		// No nonzero entry below the diagonal means R is upper triangular.
		if ( suggestedRow == -1 || suggestedCol == -1 )
	    {
	    	doneCalculating = true;
	    	parent.stepsPanel.setDoneCalculating( true );
	    	paintRightMatrix( QMatrix );
	    	paintLabels();
	    }
	}

	private void calculateNewEntries()
	{
		for( int j = 0; j < colLength; j++ )
		{
			// Entries 0..colLength-1 hold the new pivot row and colLength..2*colLength-1 the new
			// target row; with newEntries sized 8, colLength must stay at or below 4.
			newEntries[j] = c*RMatrix[selectedCol][j] 
							+ s*RMatrix[selectedRow][j];
			newEntries[j+colLength] = c*RMatrix[selectedRow][j] 
							- s*RMatrix[selectedCol][j];
		}
	}
	  
	public void mousePressed( MouseEvent e )
	{
		if ( stepNumber <= 0 && !doneCalculating )
		{
			int xCoord = e.getX();
			int yCoord = e.getY();
			int prevRow = selectedRow;
			int prevCol = selectedCol;
			selectedCol = -1;
			selectedRow = -1;
			
			//select row
			if ( yCoord >= (yPos-15) && yCoord <= (yPos+5) )
			{
				selectedRow = 0;
			} 
			else if ( yCoord >= ( yPos+35) && yCoord <= (yPos+55) )
			{
				selectedRow = 1;
			}	
			else if ( yCoord >= ( 2*yPos+35) && yCoord <= (2*yPos+55) )
			{
				selectedRow = 2;
			}	
			else if ( yCoord >= ( 3*yPos+35) && yCoord <= (3*yPos+55) )
			{
				selectedRow = 3;
			}	
			else if ( yCoord >= ( 4*yPos+35) && yCoord <= (4*yPos+55) )
			{
				selectedRow = 4;
			}	
			else if ( yCoord >= ( 5*yPos+35) && yCoord <= (5*yPos+55) )
			{
				selectedRow = 5;
			}
			
			//select column
			for( int k = 1; k <= colLength; k++ )
		    {
		      	// Columns are 60-pixel bands centred on multiples of 80.
		      	if ( xCoord >= k*80 - 30 && xCoord <= k*80 + 30 )
			  		selectedCol = k-1;
		     }
			
			//only allow selections below the diagonal, then
			//start the rotation
			if ( selectedRow != -1 && selectedCol != -1 
			     && selectedRow < rowLength )
			{
				// Only cells below the diagonal can be rotated against their column's diagonal
				// pivot.
				if( selectedRow > selectedCol )
				{
				     Graphics g = getGraphics();
				     String leftMatrixEntry = new String();
						stepNumber = 0;
						myPaint();
						parent.stepsPanel.setStepNumber( 1 );
					stepNumber=1;
				}
			}
			// Keep the previous selection when the press did not pick a cell below the diagonal.
			if ( stepNumber != 1 )
			{
				selectedRow = prevRow;
				selectedCol = prevCol;
			}
		}
	}

	public void mouseClicked(MouseEvent e) { }

	public void mouseEntered(MouseEvent e) { }

	public void mouseExited(MouseEvent e) { }

	public void mouseReleased(MouseEvent e) { }
} //end DrawPanel
