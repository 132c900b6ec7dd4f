package least_square.HouseholderQR;

import Jama.Matrix;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import least_square.PivotingQR.Globals;

/**
 * Householder QR factorization, step by step: PivotingQR's layout and controls, whose DrawPanel
 * takes the columns in their given order.
 */
public class HouseholderQR extends JPanel implements ItemListener, least_square.PivotingQR.QRButtonsParent
{
		DrawPanel drawPanel;
		StepsPanel stepsPanel;
		least_square.PivotingQR.ButtonPanel buttonPanel;
		InputPanel inputPanel;	
		VariableSizeMatrixPanel inputMatricesPanel;
		OutputPanel outputPanel;
		
		/**
		 * Mirrors the value last given to drawPanel. The steps panels read it through
		 * allValuesEntered.
		 */
		boolean allEntered;
		/**
		 * While true, itemStateChanged skips its self-call. If the inner call throws, it stays
		 * true and later events are handled only once.
		 */
		boolean calledTwice;
		
		// Constructor
		public HouseholderQR()
		{			
			drawPanel = new DrawPanel(this);
			buttonPanel = new least_square.PivotingQR.ButtonPanel(this);
			inputPanel = new InputPanel();
			// Registered once; InputPanel.setCurrentMatrixSize relies on this being the only
			// listener it detaches while updating selections.
			inputPanel.addItemListener(this);
			
			// Every one of the fifteen size panels is built with initialType 3 and this parent.
			inputMatricesPanel = new VariableSizeMatrixPanel(3, this);			
			
			stepsPanel = new StepsPanel(this);
			 
			outputPanel = new OutputPanel();
			
			calledTwice = false;
			
			allEntered = false;
			
			// Layout
			// Left side
			Box stepsBox = new Box(BoxLayout.Y_AXIS);
			stepsBox.add(Box.createVerticalStrut(5));
			stepsBox.add(stepsPanel);	
			stepsBox.add(Box.createVerticalStrut(63));

			JPanel inputOutputPanel = new JPanel();
			inputOutputPanel.setLayout(new BoxLayout(inputOutputPanel, BoxLayout.Y_AXIS));
			inputOutputPanel.add(Box.createVerticalStrut(5));
			inputOutputPanel.add(outputPanel);
			inputOutputPanel.add(Box.createVerticalStrut(70));
			inputOutputPanel.add(inputMatricesPanel);
			inputOutputPanel.add(Box.createVerticalStrut(20));
			
			JPanel leftPanel = new JPanel();
			leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.X_AXIS));
			leftPanel.add(Box.createHorizontalStrut(5));
			leftPanel.add(stepsBox);
			leftPanel.add(Box.createHorizontalStrut(10));
			leftPanel.add(inputOutputPanel);
			
			JPanel choicesPanel = new JPanel();
			choicesPanel.setLayout(new BoxLayout(choicesPanel, BoxLayout.Y_AXIS));
			choicesPanel.add(Box.createVerticalStrut(10));
			choicesPanel.add(buttonPanel);
			choicesPanel.add(Box.createVerticalStrut(30));
			choicesPanel.add(inputPanel);
			
			JPanel bottomPanel = new JPanel();
			bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.X_AXIS));
			bottomPanel.add(leftPanel);			
			bottomPanel.add(choicesPanel);			
			bottomPanel.add(Box.createHorizontalStrut(10));			
			
			JPanel drawPanelPanel = new JPanel();
			drawPanelPanel.setLayout(new BoxLayout(drawPanelPanel, BoxLayout.X_AXIS));
			
			drawPanelPanel.add(Box.createHorizontalStrut(10));
			drawPanelPanel.add(drawPanel);
			drawPanelPanel.add(Box.createHorizontalStrut(10));
			
			setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
			add(Box.createVerticalStrut(5));
			add(drawPanelPanel);
			add(bottomPanel);
			add(Box.createVerticalStrut(8));
			
			// Runs after the subpanels are built, so their constructors cannot depend on Globals
			// being initialised.
			Globals.initializeGlobals();
		}
		
		// Resets all applet's elements.
		public void resetAll()
		{	
			// The steps reset runs before allEntered is touched. stepsPanel.reset selects the
			// first step only if values were already entered.
			stepsPanel.reset();
			inputPanel.reset();
			inputMatricesPanel.setAllEditable(true);
			drawPanel.reset();
			outputPanel.reset();			
			
			repaintAll();
		}
		
		// Makes all matrix matrixPanels editable (true) or not editable (false).
		public void setMatrixEditable(boolean flag)
		{
			// Open edits in every size, hidden ones included, are ended before editability
			// changes.
			inputMatricesPanel.stopEditing();
			inputMatricesPanel.setAllEditable(flag);
		}
		
		public int getCurrentRowSize() {
			return inputMatricesPanel.getRowSize();
		}
		
		public int getCurrentColSize() {
			return inputMatricesPanel.getColSize();
		}

		// Sets the size of the matrices.
		public void setCurrentMatrixSize(int rowSize, int colSize)
		{
			// The matrix panel is resized here directly. InputPanel's selection is updated with
			// this listener detached, so itemStateChanged does not run for it.
			inputMatricesPanel.setVisibleMatrix(rowSize, colSize);			
			inputPanel.setCurrentMatrixSize(rowSize, colSize);
		}
		
		// Sets the matrix matrixPanel to be equal to _matrix.
		public void setMatrix(Matrix matrix)
		{
			inputMatricesPanel.setMatrix(matrix);
		}
		
		// Similar to the reset method, but it doesn't set all matrices blank,
		// but instead refreshes its displays to reflect its internal values.
		public void refreshValues()
		{
			inputPanel.reset();
			
			int rowSize = getCurrentRowSize();
			int colSize = getCurrentColSize();
			
			// buttonPushed is indexed by the sizes themselves, so it must be large enough for row
			// sizes up to 6 and column sizes up to 4.
			if (buttonPanel.buttonPushed[rowSize][colSize]) {
				stepsPanel.start(0);
				// Runs after the steps restart at step 0, on the panel of the current size only.
				inputMatricesPanel.computeMatrix();
			}
			
			repaintAll();
		}
		
		// Pass this variable to the drawPanel and set repaints
		public void setAllValuesEntered(boolean entered)
		{
			allEntered = entered;
			drawPanel.setAllValuesEntered(entered);	
			// Paints at once rather than waiting for repaintAll.
			drawPanel.myPaint();
		}
		
		public boolean allValuesEntered()
		{
			return allEntered;
		}
	
		// Starts a demo of the current page. 
		public void startDemo()
		{
			int rowSize = getCurrentRowSize();
			int colSize = getCurrentColSize();
			// Without the size button pushed, the demo only repaints.
			if (buttonPanel.buttonPushed[rowSize][colSize]) {
				stepsPanel.start(0);
			} 
				
			repaintAll();
		}
		
		public void setEnabledMatrixButtons(boolean flag)
		{
			inputPanel.setEnabledMatrixButtons(flag);
		}
		
		public void paintDrawPanel()
		{
			drawPanel.myPaint();
		}
		
		// Repaints all elements of the applet.
		public void repaintAll()
		{
			drawPanel.myPaint();
			drawPanel.repaint();	
			stepsPanel.repaint();
			repaint();
		}
		
		// Called when a user changes the row/column size or the format of the numbers
		// and repaints the newly selected option.
		public void itemStateChanged(ItemEvent itemEvent)
		{
			// handles the event a second time through a recursive call
			if (!calledTwice) {
				// The inner call finds the flag set and runs the body alone. The body therefore
				// runs twice per event, and the flag is cleared for the next event.
				calledTwice = true;
				itemStateChanged(itemEvent);
				calledTwice = false;
			}
			
			Object itemSource = itemEvent.getSource();
			
			// Read before the loop so that a row change keeps the current column count, and the
			// reverse.
			int currentRowSize = inputMatricesPanel.getRowSize();
			int currentColSize = inputMatricesPanel.getColSize();			
			
			// Checks if one of the matrix-matrixPanel-Buttons was clicked
			for(int i=0; i<8; i++) {
				// Uses the same mapping as InputPanel: index i<5 means row size i+2, otherwise
				// column size i-3.
				if(itemSource.equals(inputPanel.sizeButtonMatrix[i])){
					if(i<5){ // rows
						// For example, i = 0 gives 2 rows, i = 4 gives 6 rows, i = 5 gives 2
						// columns and i = 7 gives 4 columns.
						drawPanel.setRowLength(i+2);
						inputMatricesPanel.setVisibleMatrix(i+2,currentColSize);
						
					} else{ // cols
						drawPanel.setColLength(i-3);
						inputMatricesPanel.setVisibleMatrix(currentRowSize, i-3);
					}					
					// Resizing clears outputs and steps first, then refreshValues restarts the
					// steps if this size was already started.
					resetAll();
					refreshValues();	
					// Returning stops a size-button event from also being checked against the
					// format buttons.
					return;				
				}		 
			}
			
			// Check if one of the format-radio-buttons was clicked => change number format
			if (itemSource.equals(inputPanel.eFormat_RadioButton)) drawPanel.setFormat(1, 0.45);
			else if (itemSource.equals(inputPanel.fFormat_RadioButton)) drawPanel.setFormat(2, 0.55);
			else if (itemSource.equals(inputPanel.gFormat_RadioButton)) drawPanel.setFormat(3, 0.55);
		}
}
