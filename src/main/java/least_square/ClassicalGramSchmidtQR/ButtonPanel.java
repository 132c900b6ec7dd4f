package least_square.ClassicalGramSchmidtQR;

import Jama.Matrix;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel for Example, Random, Refresh, and Reset buttons
 * in addition to keeping flags, per matrix size, to see if the
 * example, random or refresh buttons have been pressed
 */
public class ButtonPanel extends JPanel implements ActionListener{
	private ClassicalGramSchmidtQR parent;
	private JButton exampleButton, resetButton, refreshButton, randomButton;
	
	/**
	 * Indexed [rowSize][colSize]. Row sizes reach 6 and column sizes reach 4, so the sizes fit the
	 * 7 by 5 array.
	 */
	boolean buttonPushed[][];
	
	/** Constructor */
	public ButtonPanel(ClassicalGramSchmidtQR parentClass){
		parent = parentClass;
		buttonPushed = new boolean[7][5];
		for(int i=0; i<7; i++)
			for(int j=0; j<5; j++)
				buttonPushed[i][j] = false;
			
		exampleButton = new JButton("Example");
		exampleButton.addActionListener(this);
		randomButton = new JButton("Random");
		randomButton.addActionListener(this);
		refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(this);
		resetButton = new JButton("Reset");
		resetButton.addActionListener(this);
						
		// Buttons fill the 2 by 2 grid left to right, then top to bottom.
		setLayout(new GridLayout(2, 2));
		
		add(exampleButton);
		add(randomButton);
		add(refreshButton);
		add(resetButton);
	}
	
	/** Handle button events */
	public void actionPerformed(ActionEvent event){
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();

		Object buttonPressed = event.getSource();

		// reset all and then do what's appropriate for that button
		parent.resetAll();
		
		// performs whatever action is appropriate for the distinct buttons
		if(buttonPressed.equals(exampleButton)){
			setExampleValues();
			// The flag is set after setExampleValues, so startDemo inside it sees the flag as it
			// was before this press.
			buttonPushed[rowSize][colSize] = true;
		} else if(buttonPressed.equals(randomButton)){
			setRandom();
			buttonPushed[rowSize][colSize] = true;
		} else if(buttonPressed.equals(refreshButton)){
			buttonPushed[rowSize][colSize] = true;
			parent.refreshValues();
			// Refresh re-enables the matrix buttons that resetAll just cleared.
			parent.inputPanel.setEnabledMatrixButtons(true);
		}

		parent.drawPanel.myPaint();
	}
	
	/** Set current matrix values to be the example given values */
	private void setExampleValues(){
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();
		
		// The example is always 6 by 4, while the size passed below is still the current row and
		// column count.
		Matrix matrix = new Matrix(6,4);
		matrix.set(0, 0,  1);
		matrix.set(0, 1,  0);
		matrix.set(0, 2,  0);  
		matrix.set(0, 3,  0); 
		matrix.set(1, 0,  0);
		matrix.set(1, 1,  1);  
		matrix.set(1, 2,  0);  
		matrix.set(1, 3,  0); 
		matrix.set(2, 0,  0);
		matrix.set(2, 1,  0);  
		matrix.set(2, 2,  1);  
		matrix.set(2, 3,  0); 
		matrix.set(3, 0, -1);
		matrix.set(3, 1,  1);  
		matrix.set(3, 2,  0);  
		matrix.set(3, 3,  1); 
		matrix.set(4, 0, -1);
		matrix.set(4, 1,  0);  
		matrix.set(4, 2,  1);  
		matrix.set(4, 3, -1); 
		matrix.set(5, 0,  0);
		matrix.set(5, 1, -1);  
		matrix.set(5, 2,  1);  
		matrix.set(5, 3, -1);

		parent.setCurrentMatrixSize(rowSize, colSize);
		parent.setMatrix(matrix);
		parent.startDemo();
		parent.setAllValuesEntered(true);
	}

	/** Set current matrix values to be random (integers) 
	 *  values. */
	private void setRandom(){
		int rowSize = parent.getCurrentRowSize();
		int colSize = parent.getCurrentColSize();
		double value;

		Matrix matrix = new Matrix(rowSize, colSize);

		for(int row=0; row<rowSize; row++)
			for(int col=0; col<colSize; col++){
				// Math.random is in [0,1), so entries are integers 0 to 10, with 0 and 10 half as
				// likely as the others.
				value = Math.round(10.*Math.random());
				matrix.set(row, col, value);
			}
			
		parent.setCurrentMatrixSize(rowSize, colSize);
		parent.setMatrix(matrix);
		parent.startDemo();
		// Marking all values entered also triggers a paint, so it comes last.
		parent.setAllValuesEntered(true);
	}

}
