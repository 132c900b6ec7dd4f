/*
 * Builds the control strip with two exclusive radio-button groups, one choosing a 2, 3 or 4 square
 * matrix size and one choosing an e, f or g number format, placed side by side with horizontal
 * gaps. A single listener given to addItemListener receives events from all six buttons. It is
 * also remembered, so that setCurrentMatrixSize can detach it while the size selection is changed
 * from code, and such changes do not arrive as if the user had clicked. reset only re-enables the
 * size buttons and leaves both selections as they are.
 */
package eigenvalues.JacobiIteration;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InputPanel extends JPanel 
{
	JRadioButton matrix_2x2_RadioButton;
	JRadioButton matrix_3x3_RadioButton;
	JRadioButton matrix_4x4_RadioButton;
	JRadioButton eFormat_RadioButton;
	JRadioButton fFormat_RadioButton;
	JRadioButton gFormat_RadioButton;
	
	ButtonGroup matrixSizeGroup;
	ButtonGroup formatGroup;

	/**
	 * Remembered so setCurrentMatrixSize can remove and re-add the same listener; it stays null
	 * until addItemListener is called.
	 */
	ItemListener itemListener = null;

	public InputPanel()
	{
		// Create the radio buttons for the matrix size
		matrixSizeGroup = new ButtonGroup();
		matrix_2x2_RadioButton = new JRadioButton("2 x 2 Matrix", false);
		// 3 x 3 starts selected, matching the size-3 matrix panel that JacobiIteration creates at
		// start.
		matrix_3x3_RadioButton = new JRadioButton("3 x 3 Matrix", true);
		matrix_4x4_RadioButton = new JRadioButton("4 x 4 Matrix", false);
		matrixSizeGroup.add(matrix_2x2_RadioButton);
		matrixSizeGroup.add(matrix_3x3_RadioButton);
		matrixSizeGroup.add(matrix_4x4_RadioButton);
		JLabel matrixSizeLabel = new JLabel("Matrix size");
		matrixSizeLabel.setFont(new Font("Courier",Font.BOLD,17));
		matrixSizeLabel.setForeground(Color.darkGray); 

		// Create the radio buttons for the number format
		formatGroup = new ButtonGroup();
		eFormat_RadioButton = new JRadioButton("e", false);
		fFormat_RadioButton = new JRadioButton("f", false);
		// The g format starts selected.
		gFormat_RadioButton = new JRadioButton("g", true);
		formatGroup.add(eFormat_RadioButton);
		formatGroup.add(fFormat_RadioButton);
		formatGroup.add(gFormat_RadioButton);
		JLabel formatLabel = new JLabel("Format");
		formatLabel.setFont(new Font("Courier",Font.BOLD,17));
		formatLabel.setForeground(Color.darkGray); 

		JPanel matrixSizePanel = new JPanel();
		// Four rows: the heading label above the three buttons.
		matrixSizePanel.setLayout(new GridLayout(4,1));
		matrixSizePanel.add(matrixSizeLabel);
		matrixSizePanel.add(matrix_2x2_RadioButton);
		matrixSizePanel.add(matrix_3x3_RadioButton);
		matrixSizePanel.add(matrix_4x4_RadioButton);

		JPanel formatPanel = new JPanel();
		formatPanel.setLayout(new GridLayout(4,1));
		formatPanel.add(formatLabel);
		formatPanel.add(eFormat_RadioButton);
		formatPanel.add(fFormat_RadioButton);
		formatPanel.add(gFormat_RadioButton);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(Box.createHorizontalStrut(15));
		add(matrixSizePanel);
		add(Box.createHorizontalStrut(15));
		add(formatPanel);
	}

	public void addItemListener(ItemListener listener)
	{
		// Only the latest listener is remembered; an earlier one stays attached to the buttons,
		// but setCurrentMatrixSize will not detach it.
		itemListener = listener;
		
		matrix_2x2_RadioButton.addItemListener(listener);
		matrix_3x3_RadioButton.addItemListener(listener);
		matrix_4x4_RadioButton.addItemListener(listener);
		eFormat_RadioButton.addItemListener(listener);
		fFormat_RadioButton.addItemListener(listener);
		gFormat_RadioButton.addItemListener(listener);
	}

	public void setEnabledMatrixButtons(boolean flag) 
	{
		matrix_2x2_RadioButton.setEnabled(flag);
		matrix_3x3_RadioButton.setEnabled(flag);
		matrix_4x4_RadioButton.setEnabled(flag);
	}

	public void setCurrentMatrixSize(int newSize)
	{
		// Detaching first means the selection changes below raise no event on the remembered
		// listener, so JacobiIteration.itemStateChanged does not reset and refresh everything as
		// it does for a user click.
		matrix_2x2_RadioButton.removeItemListener(itemListener);
		matrix_3x3_RadioButton.removeItemListener(itemListener);
		matrix_4x4_RadioButton.removeItemListener(itemListener);
		
		// Each button is selected only if its size equals newSize, and the group clears whichever
		// size button was selected before.
		matrix_2x2_RadioButton.setSelected(newSize==2);
		matrix_3x3_RadioButton.setSelected(newSize==3);
		matrix_4x4_RadioButton.setSelected(newSize==4);

		matrix_2x2_RadioButton.addItemListener(itemListener);
		matrix_3x3_RadioButton.addItemListener(itemListener);
		matrix_4x4_RadioButton.addItemListener(itemListener);
	}

	public void reset()
	{
		setEnabledMatrixButtons(true);
	}
}
