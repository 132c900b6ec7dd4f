package least_square.PivotingQR;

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
import javax.swing.SwingConstants;

public class InputPanel extends JPanel
{
	/**
	 * Indices 0-4 are the row buttons for sizes 2-6 and indices 5-7 the column buttons for sizes
	 * 2-4; the index-to-size mapping here must match the one in PivotingQR.itemStateChanged.
	 */
	JRadioButton[] sizeButtonMatrix;
	
	JRadioButton eFormat_RadioButton;
	JRadioButton fFormat_RadioButton;
	JRadioButton gFormat_RadioButton;
	
	ButtonGroup matrixRowGroup;
	ButtonGroup matrixColsGroup;
	ButtonGroup formatGroup;
	
	/**
	 * Kept so setCurrentMatrixSize can detach and reattach the same listener; it stays null until
	 * addItemListener is called.
	 */
	ItemListener itemListener = null;
	
	// constructor 
	public InputPanel() 
	{
		super();
		
		// panels for row and columns buttons
		matrixRowGroup = new ButtonGroup();
		matrixColsGroup = new ButtonGroup();
		sizeButtonMatrix = new JRadioButton[8];
		JPanel rowPanel = new JPanel(new GridLayout(6,1));
		JPanel colsPanel = new JPanel(new GridLayout(6,1));
			
		// label
		JLabel rowLabel = new JLabel("Rows");
		JLabel colsLabel = new JLabel("Cols");
		
		rowLabel.setFont(new Font("Courier", Font.BOLD, 17));
		rowLabel.setForeground(Color.darkGray);
		rowLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		colsLabel.setFont(new Font("Courier", Font.BOLD, 17));
		colsLabel.setForeground(Color.darkGray);
		colsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			
		rowPanel.add(rowLabel);
		colsPanel.add(colsLabel);
		
		// create buttons for rows and columns
		for (int i = 0; i < 8; i ++) {
			// Row button i shows size i+2, so index 4 is "6", which starts selected.
			if (i < 5) { // rows (2,3,4,5,6)
				if (i == 4) sizeButtonMatrix[4] = new JRadioButton("  6", true);
				else sizeButtonMatrix[i] = new JRadioButton("  "+(i+2), false);
				
				matrixRowGroup.add(sizeButtonMatrix[i]);
				rowPanel.add(sizeButtonMatrix[i]);
				
			} else { // cols	(2,3,4)
				// Column button i shows size i-3, so index 6 is "3", which starts selected; 5
				// gives 2 and 7 gives 4.
				if (i == 6) sizeButtonMatrix[i] = new JRadioButton("  3", true);
				else sizeButtonMatrix[i] = new JRadioButton("  "+(i-3), false);
				matrixColsGroup.add(sizeButtonMatrix[i]);
				colsPanel.add(sizeButtonMatrix[i]);
			}
		}
		
		// create button for number-format
		formatGroup = new ButtonGroup();
		eFormat_RadioButton = new JRadioButton("e", false);
		fFormat_RadioButton = new JRadioButton("f", false);
		gFormat_RadioButton = new JRadioButton("g", true);
		
		formatGroup.add(eFormat_RadioButton);		
		formatGroup.add(fFormat_RadioButton);		
		formatGroup.add(gFormat_RadioButton);
		
		JLabel formatLabel = new JLabel("Format");
		formatLabel.setFont(new Font("Courier", Font.BOLD, 17));
		formatLabel.setForeground(Color.darkGray);
		
		JPanel formatPanel = new JPanel();
		formatPanel.setLayout(new BoxLayout(formatPanel,BoxLayout.Y_AXIS));
		formatPanel.add(formatLabel);
		formatPanel.add(eFormat_RadioButton);
		formatPanel.add(fFormat_RadioButton);
		formatPanel.add(gFormat_RadioButton);
		formatPanel.add(Box.createVerticalStrut(58));
	
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));		
		this.add(Box.createHorizontalStrut(10));
		this.add(rowPanel);	
		this.add(Box.createHorizontalStrut(8));
		this.add(colsPanel);
		this.add(Box.createHorizontalStrut(15));
		this.add(formatPanel);		
	}
	
	// adds ItemListener of parent to all buttons
	public void addItemListener(ItemListener listener)
	{
		// Only the most recent listener is remembered, so setCurrentMatrixSize juggles only that
		// one; earlier listeners stay attached.
		itemListener = listener;
		
		// add listener to row and columns buttons
		for (int i = 0; i < 8; i++) {
			// The loop bound 8 must equal the length of sizeButtonMatrix.
			sizeButtonMatrix[i].addItemListener(listener);
		}
		// add listener to format buttons
		eFormat_RadioButton.addItemListener(listener);
		fFormat_RadioButton.addItemListener(listener);
		gFormat_RadioButton.addItemListener(listener);
	}
	
	// enables or disables all row and column buttons
	public void setEnabledMatrixButtons(boolean flag) {
		for (int i = 0; i < 8; i++) sizeButtonMatrix[i].setEnabled(flag);
	}

	// sets only the size's button selected without generating events
	public void setCurrentMatrixSize(int rowSize, int colSize) 
	{
		// remove ItemListener in order to prevent the itemStateChanged-method of the listener to be called
		for (int i = 0; i < 8; i++) sizeButtonMatrix[i].removeItemListener(itemListener);
		// set/render the selected row and/or column buttons in the GUI
		for (int i = 0; i < 5; i++) sizeButtonMatrix[i].setSelected(rowSize == i + 2);
		// Column index i maps to size i-3, e.g. index 6 selects colSize 3; a size outside 2-4
		// leaves every column button deselected.
		for (int i = 5; i < 8; i++) sizeButtonMatrix[i].setSelected(colSize == i - 3);
		// reattaches the ItemListener
		for (int i = 0; i < 8; i++) sizeButtonMatrix[i].addItemListener(itemListener);
	}
	
	// sets all row and column buttons enabled
	public void reset() {
		setEnabledMatrixButtons(true);
	}
}
