/*
 * Gives the demo four buttons that load or refresh the matrix shown by the parent GivensQR window.
 * Example loads a fixed 6 by 4 matrix, and Random fills the current row and column count with
 * whole numbers from 0 to 10. Both then pass the size and matrix to the parent, start the demo and
 * mark all values as entered. Every press except Reset marks the current size in buttonPushed,
 * which DrawPanel checks before it paints, and every press ends in parent.resetAll().
 */
package least_square.GivensQR;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
* ButtonPanel contains all the buttons used to set the matrix values.
*/
public class ButtonPanel
	extends JPanel
	implements ActionListener
{
	private GivensQR parent;
	private JButton exampleButton;
	private JButton resetButton;
	private JButton refreshButton;
	private JButton randomButton;
	/**
	 * Indexed [rows][cols], so the current sizes must stay below 7 and 5, or the writes in
	 * actionPerformed throw.
	 */
	boolean buttonPushed[][]; //boolean array saying which size of matrix is active

	public ButtonPanel( GivensQR parentClass )
	{
		parent = parentClass;
		
		// Starts all false, so DrawPanel draws nothing for any size until one of these buttons
		// marks it.
		buttonPushed = new boolean[7][5];
		for ( int i=0; i<7; i++ )
		{
			for ( int j=0; j<5; j++ )
			{
				buttonPushed[i][j] = false;
			}
		}

		exampleButton = new JButton( "Example" );
		exampleButton.addActionListener( this );
		randomButton = new JButton( "Random" );
		randomButton.addActionListener( this );
		refreshButton = new JButton( "Refresh" );
		refreshButton.addActionListener( this );
		resetButton = new JButton( "Reset" );
		resetButton.addActionListener( this );

		// Two by two grid: Example and Random on the top row, Refresh and Reset below.
		setLayout( new GridLayout(2,2) );

		add( exampleButton );
		add( randomButton );
		add( refreshButton );
		add( resetButton );
	}
	
	/**
	* Sets the values for the entire matrix, sets all buttons.
	*/
	public void actionPerformed( ActionEvent actionEvent )
	{
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();
		Object actionSource = actionEvent.getSource();

		// Reset matches no branch, so it only runs resetAll.
		if ( actionSource.equals( exampleButton ) )
		{
			setExampleValues();
			buttonPushed[rowSize][colSize]=true;
		}
		else if ( actionSource.equals( randomButton ) )
		{
			setRandom();
			buttonPushed[rowSize][colSize]=true;
		}
		else if ( actionSource.equals( refreshButton ) )
		{
			buttonPushed[rowSize][colSize]=true;
			parent.refreshValues();
			parent.inputPanel.setEnabledMatrixButtons( true );
		}
		parent.resetAll();
	}

	/**
	* Sets all textfields to the given example problem.
	*/
	private void setExampleValues()
	{
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();
		// The example is always 6 by 4, whatever size is current; the size passed on below is
		// still the current one.
		Matrix matrix = new Matrix( 6, 4 );
		matrix.set( 0, 0, 1 );
		matrix.set( 0, 1, 0 );
		matrix.set( 0, 2, 0 );
		matrix.set( 0, 3, 0 );
		matrix.set( 1, 0, 0 );
		matrix.set( 1, 1, 1 );
		matrix.set( 1, 2, 0 );
		matrix.set( 1, 3, 0 );
		matrix.set( 2, 0, 0 );
		matrix.set( 2, 1, 0 );
		matrix.set( 2, 2, 1 );
		matrix.set( 2, 3, 0 );
		matrix.set( 3, 0, -1 );
		matrix.set( 3, 1, 1 );
		matrix.set( 3, 2, 0 );
		matrix.set( 3, 3, 1 );
		matrix.set( 4, 0, -1 );
		matrix.set( 4, 1, 0 );
		matrix.set( 4, 2, 1 );
		matrix.set( 4, 3, -1 );
		matrix.set( 5, 0, 0 );
		matrix.set( 5, 1, -1 );
		matrix.set( 5, 2, 1 );
		matrix.set( 5, 3, -1 );
		parent.setCurrentMatrixSize( rowSize, colSize );
		parent.setMatrix( matrix );
		parent.startDemo();
		parent.setAllValuesEntered( true );
	}

	/**
	* Sets all textfields to random integer values 0-10.
	*/	
	private void setRandom()
	{
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();

		Matrix matrix = new Matrix( rowSize, colSize );
		for ( int row = 0; row < rowSize; row++ )
		{
			for ( int col = 0; col < colSize; col++ )
			{
				// Rounding 10 times a value in [0,1) gives 0 to 10, with 0 and 10 half as likely
				// as the rest; 0.96 gives 9.6, which becomes 10.
				matrix.set( row, col, Math.round(10*Math.random()) );
				}
		}
		parent.setCurrentMatrixSize( rowSize, colSize );
		parent.setMatrix( matrix );
		parent.startDemo();
		parent.setAllValuesEntered( true );
	}
}
