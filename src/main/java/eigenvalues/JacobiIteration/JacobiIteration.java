/*
 * Assembles the Jacobi iteration screen from a drawing panel, a steps panel, a button panel, the
 * size and format choices, a c/s/θ output panel and an editable matrix panel, and listens to the
 * choice buttons. A size choice updates the drawing and matrix panels, then resetAll clears every
 * sub-panel and refreshValues restarts a demo if one was requested for that size. A format choice
 * only passes a code to the drawing panel. Sub-panels receive this object in their constructors
 * and call back through its public methods, such as setAllValuesEntered, repaintAll and startDemo.
 */
package eigenvalues.JacobiIteration;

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

import least_square.PivotingQR.Globals;

public class JacobiIteration extends JPanel implements ItemListener
{
	DrawPanel drawPanel = null;
	StepsPanel stepsPanel = null;
	ButtonPanel buttonPanel = null;
	InputPanel inputPanel = null;
	OutputPanel outputPanel = null;
	VariableSizeMatrixPanel inputMatricesPanel = null; 

	/**
	 * Mirrors the flag last passed to setAllValuesEntered and is read back by allValuesEntered.
	 */
	boolean allEntered;
	boolean calledTwice;

	private static JFrame mainFrame = null;

	public JacobiIteration()
	{
		// drawPanel is created first: MatrixPanel.setValue writes through parent.drawPanel, so it
		// must exist before any matrix value is set.
		drawPanel = new DrawPanel(this);
		buttonPanel = new ButtonPanel(this);
		inputPanel = new InputPanel();
		inputPanel.addItemListener(this);

		// Starts at size 3, matching the 3 x 3 button that InputPanel selects by default.
		inputMatricesPanel = new VariableSizeMatrixPanel(3, this);
		stepsPanel = new StepsPanel(this);
		outputPanel = new OutputPanel();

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
		Globals.initializeGlobals();

	}

	/**
	 * The following code is for compilation as an Application
	 */
	public static void main(String args[])
	{		
		mainFrame = new JFrame();
		mainFrame.setTitle("Jacobi Iteration");
		// Closing the window ends the whole program.
		mainFrame.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				System.exit(0);
			}
		});

		JacobiIteration JacobiIterationApplet = new JacobiIteration();
		mainFrame.getContentPane().add(JacobiIterationApplet);

		mainFrame.pack();
		mainFrame.setVisible(true);
	}


	public void resetAll()
	{
		// Order: steps, re-enabled size buttons, editable matrix cells, drawing, outputs, and then
		// one repaint of everything.
		stepsPanel.reset();
		inputPanel.reset();
		inputMatricesPanel.setAllEditable(true);
		drawPanel.reset();
		outputPanel.reset();
		repaintAll();
	}
	
	public void setMatrixEditable(boolean flag)
	{
		// Ends any cell edit still in progress before the editable flag changes.
		inputMatricesPanel.stopEditing();
		inputMatricesPanel.setAllEditable(flag);
	}

	public int getCurrentRowSize()
	{
		return inputMatricesPanel.getMatrixSize();
	}

	public int getCurrentMatrixSize()
	{
		return inputMatricesPanel.getMatrixSize();
	}

	public void setCurrentMatrixSize(int matrixSize)
	{
		inputMatricesPanel.setVisibleMatrix(matrixSize);
		// Goes through InputPanel.setCurrentMatrixSize, which detaches this listener while
		// selecting, so itemStateChanged does not reset the panels as it would for a click.
		inputPanel.setCurrentMatrixSize(matrixSize);
	}

	public void setMatrix(Matrix matrix)
	{
		inputMatricesPanel.setMatrix(matrix);
	}
	  
	public void refreshValues()
	{
		inputPanel.reset();

		// If a demo was running, it's time to start it again
		int matrixSize = getCurrentMatrixSize();
		// buttonPushed is indexed directly by the size, 2 to 4; when it is set, the steps restart
		// from 0 and the matrix panel recomputes its matrix.
		if (buttonPanel.buttonPushed[matrixSize])
		{
			stepsPanel.start(0);
			inputMatricesPanel.computeMatrix();
		}
		repaintAll();
	}

	public void setAllValuesEntered(boolean entered)
	{
		// Stored here and forwarded to drawPanel, which is repainted at once.
		allEntered = entered;
		drawPanel.setAllValuesEntered(entered);
		drawPanel.repaint();
	}

	public boolean allValuesEntered()
	{
		return allEntered;
	}


	public void startDemo()
	{
		// Start a demo if one was requested for the current matrix size
		int matrixSize = getCurrentMatrixSize();
		// Like refreshValues, but without resetting the choice buttons or recomputing the matrix.
		if (buttonPanel.buttonPushed[matrixSize])
		{
			stepsPanel.start(0);
		}
		repaintAll();
	}

	public void repaintAll()
	{
		repaint();
		drawPanel.repaint();
		stepsPanel.repaint();
	}

	public void itemStateChanged(ItemEvent itemEvent)
	{
		Object itemSource = itemEvent.getSource(); 

		// Radio buttons report deselection as well as selection; comparing with the size already
		// shown makes any event for that size do nothing.
		int currentMatrixSize = inputMatricesPanel.getMatrixSize();
		// Format choices map e, f and g to codes 1, 2 and 3 for drawPanel.setFormat and change
		// nothing else.
		if (itemSource.equals(inputPanel.matrix_2x2_RadioButton))
		{
			// User asked for a 2 x 2 matrix
			if (currentMatrixSize != 2)
			{
				currentMatrixSize = 2;
				// The drawing panel learns the new length before the matrix panel switches; only
				// then are the panels reset and a demo for the new size restarted.
				drawPanel.setMatrixLength(2);
				inputMatricesPanel.setVisibleMatrix(2);
				resetAll();
				refreshValues();
			}
		}
		else if (itemSource.equals(inputPanel.matrix_3x3_RadioButton))
		{
			// User asked for a 3 x 3 matrix
			if (currentMatrixSize != 3)
			{
				currentMatrixSize = 3;
				drawPanel.setMatrixLength(3);
				inputMatricesPanel.setVisibleMatrix(3);
				resetAll();
				refreshValues();
			}
		}
		else if (itemSource.equals(inputPanel.matrix_4x4_RadioButton))
		{
			// User asked for a 4 x 4 matrix
			if (currentMatrixSize != 4)
			{
				currentMatrixSize = 4;
				drawPanel.setMatrixLength(4);
				inputMatricesPanel.setVisibleMatrix(4);
				resetAll();
				refreshValues();
			}
		}
		else if (itemSource.equals(inputPanel.eFormat_RadioButton))
		{
			// User asked for scientific notation
			drawPanel.setFormat(1);
		}
		else if (itemSource.equals(inputPanel.fFormat_RadioButton))
		{
			// User asked for floating point value
			drawPanel.setFormat(2);
		}
		else if (itemSource.equals(inputPanel.gFormat_RadioButton))
		{
			// User asked for the general format
			drawPanel.setFormat(3);
		}
	}
}
