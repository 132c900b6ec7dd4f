/*
 * Builds the main panel of an interactive matrix demo and routes user actions among its
 * sub-panels. The constructor creates the sub-panels and nests them in Box layouts: the drawing
 * panel on top, and below it the steps and c/s/θ output, the matrix entry and the choice controls.
 * It then initializes Globals. Radio-button events reach itemStateChanged, which either resizes
 * the matrix and resets everything or changes the drawing's number format. refreshValues and
 * startDemo restart the steps only when buttonPanel's flag for the current row and column count is
 * set.
 */
package least_square.GivensQR;

import Jama.Matrix;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GivensQR extends JPanel implements ItemListener{


	/**
	 * drawPanel and buttonPanel receive this panel as their parent in field initializers, so they
	 * are built before the constructor body creates inputMatricesPanel and stepsPanel.
	 */
	DrawPanel		drawPanel 	= new DrawPanel(this);
	StepsPanel		stepsPanel;
	ButtonPanel		buttonPanel = new ButtonPanel(this);
	InputPanel		inputPanel = new InputPanel();
	VariableSizeMatrixPanel	inputMatricesPanel;
	OutputPanel		outputPanel;
	/**
	 * allEntered holds whatever was last passed to setAllValuesEntered; calledTwice limits
	 * itemStateChanged to a single nested call of itself.
	 */
	boolean			allEntered, calledTwice;
	
	private static JFrame mainFrame = null;

	
	public GivensQR(){
		
		inputPanel.addItemListener(this);
		inputMatricesPanel= new VariableSizeMatrixPanel(3,this);
		
		stepsPanel=new StepsPanel(this);
		
		
		
		outputPanel= new OutputPanel();
		
		calledTwice = false;
		
		allEntered = false;
	

		
		JPanel outputPanelPanel = new JPanel();
		outputPanelPanel.add(outputPanel);
		
		
		Box stepsBox = Box.createVerticalBox();
		stepsBox.add(Box.createVerticalStrut(9));
		stepsBox.add(stepsPanel);
		
		
		Box stepsOutputBox = Box.createHorizontalBox();
		stepsOutputBox.add(Box.createHorizontalStrut(30));
		stepsOutputBox.add(stepsBox);
		stepsOutputBox.add(outputPanelPanel);
		
		Box inputMatricesBox = Box.createHorizontalBox();
		inputMatricesBox.add(Box.createHorizontalStrut(70));
		inputMatricesBox.add(inputMatricesPanel);
		inputMatricesBox.add(Box.createHorizontalStrut(100));
		
		Box leftBox = Box.createVerticalBox();
		leftBox.add(stepsOutputBox);
		leftBox.add(Box.createRigidArea(new Dimension(0,10)));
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
		setPreferredSize(new Dimension(760,600));
		// Globals.numberFormat is null until this runs, and MatrixPanel.setValue formats through
		// it, so matrix values can only be set once construction has finished.
		Globals.initializeGlobals();
	}
	
	
	/**
	 * Unlocks the matrix cells and size buttons, clears the steps, drawing and c/s/θ fields, then
	 * repaints.
	 */
	public void resetAll(){
		stepsPanel.reset();
		inputPanel.reset();
		inputMatricesPanel.setAllEditable(true);
		drawPanel.reset();
		outputPanel.reset();
		repaintAll();
	}
	
	
	public void setMatrixEditable(boolean value){
		// Any cell still being typed in is committed before editability changes, so its text
		// reaches the table model.
		inputMatricesPanel.stopEditing();
		inputMatricesPanel.setAllEditable(value);
	}
	
	public int getCurrentRowSize(){
		return inputMatricesPanel.getRowSize();
	}
	
	public int getCurrentColSize(){
		return inputMatricesPanel.getColSize();
	}
	
	/**
	 * InputPanel.setCurrentMatrixSize detaches the listener while it selects buttons, so this
	 * programmatic resize does not re-enter itemStateChanged and trigger resetAll.
	 */
	public void setCurrentMatrixSize(int r, int c){
		inputMatricesPanel.setVisibleMatrix(r,c);
		inputPanel.setCurrentMatrixSize(r,c);
	}
	
	public void setMatrix(Matrix matrix){
		inputMatricesPanel.setMatrix(matrix);
	}
	
	public void refreshValues(){
		inputPanel.reset();
		int n=getCurrentRowSize();
		int m=getCurrentColSize();
		// buttonPushed is indexed by the current sizes; with 4 rows and 3 columns this reads
		// buttonPushed[4][3]. Only when it is set are the steps restarted at 0 and the Jama matrix
		// rebuilt from the table text.
		if (buttonPanel.buttonPushed[n][m]== true)
			{
			stepsPanel.start(0);
			inputMatricesPanel.computeMatrix();
			}
		repaintAll();
	}
	
	public void setAllValuesEntered(boolean value){
		allEntered = value;
		drawPanel.setAllValuesEntered(value);
		drawPanel.myPaint();
	}
	public boolean allValuesEntered(){
		return allEntered;
	}
	
	public void startDemo(){
		int n=getCurrentRowSize();
		int m=getCurrentColSize();
		// Same gate as refreshValues, but the matrix is not recomputed from the table.
		if (buttonPanel.buttonPushed[n][m]== true)
			stepsPanel.start(0);
		repaintAll();
	}
	
	public void repaintAll(){
		repaint();
		// drawPanel is redrawn through its own myPaint call in addition to the ordinary Swing
		// repaint.
		drawPanel.myPaint();
		stepsPanel.repaint();
	}
	
	public void itemStateChanged(ItemEvent evt){
		// The first call sets calledTwice and calls itself with the same event, so the handling
		// below runs once inside the nested call and once more after it returns; the flag is
		// cleared again afterwards.
		if (calledTwice==false){
			calledTwice=true;
			itemStateChanged(evt);
			calledTwice=false;
			}
		Object source = evt.getSource();
		int currentRowSize   = inputMatricesPanel.getRowSize();
		int currentColSize   = inputMatricesPanel.getColSize();

		// Button index encodes the size: indices 0 to 4 give i+2 rows, indices 5 to 7 give i-3
		// columns. For example, index 6 gives 3 columns while the current row count is kept.
		for (int i=0; i<8; i++)
			if (source.equals(inputPanel.sizeButtonMatrix[i])){
				if(i<5){
					drawPanel.setRowLength(i+2);
					inputMatricesPanel.setVisibleMatrix(i+2, currentColSize);
				}
				else{
					drawPanel.setColLength(i-3);
					inputMatricesPanel.setVisibleMatrix(currentRowSize, i-3);
				}
				// A size change clears all state and then recomputes, returning before the format
				// checks.
				resetAll();
				refreshValues();
				return;
			}
		
		// Format codes passed to drawPanel are 1 for e, 2 for f and 3 for g; any other source is
		// ignored.
		if (source.equals(inputPanel.eFormat_RadioButton)) drawPanel.setFormat(1);
		else if (source.equals(inputPanel.fFormat_RadioButton)) drawPanel.setFormat(2);
		else if (source.equals(inputPanel.gFormat_RadioButton)) drawPanel.setFormat(3);
		}

	

}
