package least_square.ClassicalGramSchmidtQR;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Sets up the GUI presentation of Classical Gram-Schmidt QR.
 * React to the events when the matrix type choice button is
 * pressed. 
 */
public class ClassicalGramSchmidtQR
	extends JPanel
	implements ItemListener{
	
	/**
	 * Field initializers run before the constructor body, so inputMatricesPanel and stepsPanel are
	 * still null while these panels are constructed.
	 */
	DrawPanel drawPanel = new DrawPanel(this);
	StepsPanel stepsPanel;
	ButtonPanel buttonPanel = new ButtonPanel(this);
	InputPanel inputPanel = new InputPanel();
	VariableSizeMatrixPanel inputMatricesPanel;

	boolean allEntered;		// has user entered all data yet?
	/**
	 * Guards the single re-entrant call in itemStateChanged.
	 */
	boolean calledTwice;

	// standard GUI methods

	/** Constructor */
	public ClassicalGramSchmidtQR(){
		inputPanel.addItemListener(this);
		inputMatricesPanel = new VariableSizeMatrixPanel(3, this);
		stepsPanel = new StepsPanel(this);
		
		calledTwice = false;
		allEntered = false;
	
		// lay out the panels
		Box stepsBox = Box.createVerticalBox();
		stepsBox.add(Box.createVerticalStrut(9));
		stepsBox.add(stepsPanel);
		
		Box inputMatricesBox = Box.createHorizontalBox();
		inputMatricesBox.add(Box.createHorizontalStrut(85));
		inputMatricesBox.add(inputMatricesPanel);
		inputMatricesBox.add(Box.createHorizontalStrut(85));
		
		Box leftBox = Box.createVerticalBox();
		leftBox.add(stepsBox);
		leftBox.add(Box.createRigidArea(new Dimension(0, 10)));
		leftBox.add(inputMatricesBox);
		
		Box choicesBox = Box.createVerticalBox();
		choicesBox.add(Box.createVerticalStrut(10));
		choicesBox.add(buttonPanel);
		choicesBox.add(Box.createVerticalStrut(30));
		choicesBox.add(inputPanel);
		choicesBox.add(Box.createVerticalStrut(5));
		
		Box bottomBox = Box.createHorizontalBox();
		bottomBox.add(leftBox);
		bottomBox.add(choicesBox);
		bottomBox.add(Box.createHorizontalStrut(10));

		Box drawPanelBox = Box.createHorizontalBox();
		drawPanelBox.add(Box.createHorizontalStrut(5));
		drawPanelBox.add(drawPanel);
		drawPanelBox.add(Box.createHorizontalStrut(5));

		Box finalBox = Box.createVerticalBox();
		finalBox.add(Box.createVerticalStrut(5));	
		finalBox.add(drawPanelBox);
		finalBox.add(bottomBox);
		finalBox.add(Box.createVerticalStrut(8));

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(finalBox);
				
		// Globals are initialized only after every panel has been built and laid out.
		Globals.initializeGlobals();
		
		return;
	}

		static private JFrame mainFrame = null;

	public static void main(String args[])
	{
	 // Create frame
	  mainFrame = new JFrame();

	   // Set the title
		 mainFrame.setTitle("Classical Gram-Schmidt QR Factorization");

		 // Handle window closings
		 mainFrame.addWindowListener(new 
		    WindowAdapter() 
				{
				  // Closing the window ends the whole JVM.
				  public void windowClosing(WindowEvent e) 
	      	{System.exit(0);}
										}
											);


		 ClassicalGramSchmidtQR classicalGramSchmidtQRApplet = new ClassicalGramSchmidtQR();
		 mainFrame.getContentPane().add(classicalGramSchmidtQRApplet);
		
		 mainFrame.pack();
		 mainFrame.setVisible(true);
	}
	
	/** Reset all panels */
	public void resetAll(){
		// Panels are reset before repainting, so the repaint shows the cleared state.
		stepsPanel.reset();
		inputPanel.reset();
		inputMatricesPanel.setAllEditable(true);
		drawPanel.reset();
		
		repaintAll();
	}

	/** Stops editing and sets all cells of the input matrix editable or not */
	public void setMatrixEditable(boolean state){
		// Editing is stopped before editability changes, so no cell is left mid-edit.
		inputMatricesPanel.stopEditing();
		inputMatricesPanel.setAllEditable(state);
	}
	
	/** Return the number of rows currently in the matrices
	    values. */
	public int getCurrentRowSize(){
		return inputMatricesPanel.getRowSize();
	}

	/** Return the number of columns currently in the matrices
	    values. */
	public int getCurrentColSize(){
		return inputMatricesPanel.getColSize();
	}

	/** Set the size of the matrix to be operated on */
	public void setCurrentMatrixSize(int rowSize, int colSize){
		inputMatricesPanel.setVisibleMatrix(rowSize, colSize);
		inputPanel.setCurrentMatrixSize(rowSize, colSize);
	}

	/** Set current matrix values to be the specified
           matrix. */
	public void setMatrix(Matrix matrix){
		inputMatricesPanel.setMatrix(matrix);
	}

	/** Refresh the steps and the computed matrix for the current values */
	public void refreshValues(){
		inputPanel.reset();

		// restart animation with current values if necessary
		int rowSize = getCurrentRowSize();
		int colSize = getCurrentColSize();

		// Steps and the computed matrix restart only if Example, Random or Refresh has already
		// filled values for this size.
		if(buttonPanel.buttonPushed[rowSize][colSize]){
			stepsPanel.start(0);
			inputMatricesPanel.computeMatrix();
		}

		repaintAll();
	}

	/** Set allEntered to indicate that all values for the matrix
           have been entered. */
	public void setAllValuesEntered(boolean state){
		allEntered = state;
		// The draw panel keeps its own copy of the flag, so both are updated together and then
		// repainted.
		drawPanel.setAllValuesEntered(state);
		drawPanel.myPaint();
	}

	/** Return whether all values are entered yet. */
	public boolean allValuesEntered(){
		return allEntered;
	}

	/** Indicate that the demo should start by restarting the steps
	    if values have been set for the current matrix size. */
	public void startDemo(){
		int rowSize = getCurrentRowSize();
		int colSize = getCurrentColSize();
		
		// get the matrices going again
		if(buttonPanel.buttonPushed[rowSize][colSize])
			stepsPanel.start(0);
	
		repaintAll();
	}

	/** Repaint all components */
	public void repaintAll(){

		repaint();
		drawPanel.myPaint();
		stepsPanel.repaint();
	}

	/** Handle item events (events from the matrix size or number
	    format radio buttons) */
	public void itemStateChanged(ItemEvent event){
		// handle the event a second time through a guarded recursive call
		if(calledTwice == false){
			calledTwice = true;
			this.itemStateChanged(event);
			calledTwice = false;
		}
		
		Object buttonPressed = event.getSource();
		int currentRowSize = inputMatricesPanel.getRowSize();
		int currentColSize = inputMatricesPanel.getColSize();
		
		// see if we've wanted to change the matrix that's
		// currently being viewed
		for(int i=0; i<8; i++){
			if(buttonPressed.equals(inputPanel.sizeButtonMatrix[i])){
				if(i < 5){
					drawPanel.setRowLength(i+2);
					inputMatricesPanel.setVisibleMatrix(i + 2, currentColSize);
				} else {
					drawPanel.setColLength(i - 3);
					inputMatricesPanel.setVisibleMatrix(currentRowSize, i-3);
				}
				resetAll();
				refreshValues();
				return;
			}
		}
		
		// show the new number format selected
		if(buttonPressed.equals(inputPanel.eFormat_RadioButton)){
			// The e, f and g formats use codes 1, 2 and 3, each with its own second argument.
			drawPanel.setFormat(1, 0.45);
		} else if(buttonPressed.equals(inputPanel.fFormat_RadioButton)){
			drawPanel.setFormat(2, 0.55);
		} else if(buttonPressed.equals(inputPanel.gFormat_RadioButton)){
			drawPanel.setFormat(3, 0.55);
		}
	}
}
