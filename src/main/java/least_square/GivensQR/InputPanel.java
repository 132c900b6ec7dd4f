/*
 * Builds the controls for choosing matrix size and number format. There are eight size radio
 * buttons, split into a row group and a column group, plus an e/f/g format group, laid out side by
 * side. The buttons are package-visible so GivensQR can compare an event source against them.
 * addItemListener attaches one listener to all eleven buttons and remembers it, so
 * setCurrentMatrixSize can detach and reattach it around programmatic selection.
 */
package least_square.GivensQR;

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

public class InputPanel extends JPanel{
	

	/**
	 * The index encodes the size, and GivensQR.itemStateChanged decodes it with the same rule, so
	 * the two places must change together.
	 */
	JRadioButton			sizeButtonMatrix[];
	JRadioButton			eFormat_RadioButton, fFormat_RadioButton, gFormat_RadioButton;
	/**
	 * Rows and columns use separate groups so that one row button and one column button are
	 * selected at the same time.
	 */
	private ButtonGroup		matrixRowGroup, matrixColsGroup, formatGroup;
	ItemListener			itemListener = null;
	

	public InputPanel() {
		
		matrixRowGroup	   = new ButtonGroup();
		matrixColsGroup	   = new ButtonGroup();
		sizeButtonMatrix	   = new JRadioButton[8];
		// Six grid slots hold the label and up to five buttons; the column panel fills only four
		// of them.
		JPanel rowPanel = new JPanel(new GridLayout(6,1));
		JPanel colsPanel = new JPanel(new GridLayout(6,1));
		JLabel rowLabel  = new JLabel("Rows");
		JLabel colsLabel = new JLabel("Cols");
		rowLabel.setFont(new Font("Courier",Font.BOLD, 17));
		rowLabel.setForeground(Color.darkGray);
		rowLabel.setHorizontalAlignment(SwingConstants.LEFT);
		colsLabel.setFont(new Font("Courier",Font.BOLD, 17));
		colsLabel.setForeground(Color.darkGray);
		rowPanel.add(rowLabel);
		colsPanel.add(colsLabel);
		
		// buttons 0-4 choose 2-6 rows, buttons 5-7 choose 2-4 columns
		for (int i = 0; i<8; i++) {

			if (i<5){
				// Index 4 starts selected, showing "  6", so the panel opens at 6 rows.
				if (i==4)
					sizeButtonMatrix[4] = new JRadioButton("  " + 6, true);
				else
					sizeButtonMatrix[i] = new JRadioButton("  "+ (i+2), false);
				matrixRowGroup.add(sizeButtonMatrix[i]);
				rowPanel.add(sizeButtonMatrix[i]);
				}
			else {
				// Index 6 starts selected, giving 3 columns; labels for indices 5 to 7 read 2 to
				// 4.
				if (i==6) 
					sizeButtonMatrix[i] = new JRadioButton("  "+ 3, true);
				else
					sizeButtonMatrix[i] = new JRadioButton("  "+ (i-3), false);
				matrixColsGroup.add(sizeButtonMatrix[i]);
				colsPanel.add(sizeButtonMatrix[i]);
			}
		}
		formatGroup = new ButtonGroup();	
		
		eFormat_RadioButton = new JRadioButton("e", false);
		fFormat_RadioButton = new JRadioButton("f", false);
		gFormat_RadioButton = new JRadioButton("g", true);
		
		formatGroup.add(eFormat_RadioButton);
		formatGroup.add(fFormat_RadioButton);
		formatGroup.add(gFormat_RadioButton);
		
		
		JLabel formatLabel= new JLabel("Format");
		formatLabel.setFont(new Font("Courier",Font.BOLD, 17));
		formatLabel.setForeground(Color.darkGray);
		
		
		JPanel matrixSizePanel = new JPanel();
		matrixSizePanel.setLayout(new GridLayout(1,2));
		matrixSizePanel.add(rowPanel); 
		matrixSizePanel.add(colsPanel);
		
		JPanel formatPanel = new JPanel();
		formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.Y_AXIS));
		formatPanel.add(formatLabel);
		formatPanel.add(eFormat_RadioButton);
		formatPanel.add(fFormat_RadioButton);
		formatPanel.add(gFormat_RadioButton);
		formatPanel.add(Box.createVerticalStrut(52));
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            add(Box.createHorizontalStrut(15));
			add(matrixSizePanel);
		add(Box.createHorizontalStrut(15));
			add(formatPanel);
	}
	
	
	public void addItemListener(ItemListener l){
		itemListener = l;
		// All size and format buttons share the same listener, which must tell them apart by event
		// source.
		for (int i=0; i<8; i++) sizeButtonMatrix[i].addItemListener(l);
		eFormat_RadioButton.addItemListener(l);
		fFormat_RadioButton.addItemListener(l);
		gFormat_RadioButton.addItemListener(l);
	}
	
	public void setEnabledMatrixButtons(boolean value){
		for (int i=0; i<8; i++) 
			sizeButtonMatrix[i].setEnabled(value);
	}
	
	public void setCurrentMatrixSize(int r, int c){
		// Without removing the listener, each setSelected here would fire item events and make
		// GivensQR reset the demo.
		for (int i=0; i<8; i++) sizeButtonMatrix[i].removeItemListener(itemListener);
		// Selects only the button whose size matches; for example, r = 4 selects index 2.
		for (int i = 0; i<5; i++)
			sizeButtonMatrix[i].setSelected(r==i+2);
		for (int i = 5; i<8; i++)
			sizeButtonMatrix[i].setSelected(c==i-3);
		for (int i=0; i<8; i++) sizeButtonMatrix[i].addItemListener(itemListener);
	}
	
	
	/**
	 * Re-enables the size buttons only; the current selections and the format are left as they
	 * are.
	 */
	public void reset(){
		this.setEnabledMatrixButtons(true);
	}

}
