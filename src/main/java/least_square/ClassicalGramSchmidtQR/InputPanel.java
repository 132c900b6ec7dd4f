/*
 * Builds the option panel for the matrix demo: one radio group picks the row count (2 to 6,
 * default 6), another the column count (2 to 4, default 3), and a third the number format e, f or
 * g (default g). All eight size buttons live in sizeButtonMatrix, rows at indices 0 to 4 and
 * columns at 5 to 7, and the single ItemListener given to addItemListener receives events from
 * every button. setCurrentMatrixSize lets the caller select sizes without firing that listener,
 * while setEnabledMatrixButtons and reset lock or unlock the size choice.
 */
package least_square.ClassicalGramSchmidtQR;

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

public class InputPanel extends JPanel {
	
	/**
	 * Indices 0 to 4 hold row size i+2; indices 5 to 7 hold column size i-3.
	 */
	JRadioButton[] sizeButtonMatrix;
	JRadioButton eFormat_RadioButton, fFormat_RadioButton, gFormat_RadioButton;
	
	ButtonGroup matrixRowGroup, matrixColsGroup, formatGroup;
	
	/**
	 * Kept so setCurrentMatrixSize can detach and reattach the same listener; stays null until
	 * addItemListener is called.
	 */
	ItemListener itemListener = null;
	
	public InputPanel() {
	        
        matrixRowGroup = new ButtonGroup();
        matrixColsGroup = new ButtonGroup();
        sizeButtonMatrix = new JRadioButton[8];
        
        // Six grid cells fit a label plus five row buttons; the column panel fills only four of
        // them.
        JPanel rowPanel = new JPanel(new GridLayout(6,1));
        JPanel colsPanel = new JPanel(new GridLayout(6,1));
        
        JLabel rowLabel = new JLabel("Rows");
        JLabel colsLabel = new JLabel("Cols");
        rowLabel.setFont(new Font("Courier", Font.BOLD, 17));
        rowLabel.setForeground(Color.darkGray);
        rowLabel.setHorizontalAlignment(JLabel.LEFT);
        colsLabel.setFont(new Font("Courier", Font.BOLD, 17));
        colsLabel.setForeground(Color.darkGray);
        rowPanel.add(rowLabel);
        colsPanel.add(colsLabel);
        
        for (int i=0; i<8; i++){
            if (i<5){	//row sizes 2-6
                if (i==4)
                    sizeButtonMatrix[4] = new JRadioButton("  6", true);
                else
                    sizeButtonMatrix[i] = new JRadioButton("  "+(i+2), false);
                matrixRowGroup.add(sizeButtonMatrix[i]);
                rowPanel.add(sizeButtonMatrix[i]);
            }
            else {			//column sizes 2-4
                // Index 6 maps to 3 columns (6-3) and is preselected, matching the 3 columns
                // DrawPanel starts with.
                if(i==6)
                	sizeButtonMatrix[i] = new JRadioButton("  3", true);
            	else
                sizeButtonMatrix[i] = new JRadioButton("  "+(i-3), false);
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

		JLabel formatLabel = new JLabel("Format");
        formatLabel.setFont(new Font("Courier", Font.BOLD, 17));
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
        // Adds 52 pixels of empty space under the format buttons.
        formatPanel.add(Box.createVerticalStrut(52));
        
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		this.add(Box.createHorizontalStrut(15));
		this.add(matrixSizePanel);
		this.add(Box.createHorizontalStrut(15));
		this.add(formatPanel);
	}
	
	
	/**
	 * Only one listener is remembered; a second call replaces the stored one while the first stays
	 * attached to every button.
	 */
	public void addItemListener(ItemListener listener) {
		itemListener = listener;
		for (int i=0; i<8; i++)
            sizeButtonMatrix[i].addItemListener(listener);
		eFormat_RadioButton.addItemListener(listener);
		fFormat_RadioButton.addItemListener(listener);
		gFormat_RadioButton.addItemListener(listener);
	}
	
	public void setEnabledMatrixButtons(boolean flag){
		for (int i=0; i<8; i++)
            sizeButtonMatrix[i].setEnabled(flag);
	}
	
	public void setCurrentMatrixSize(int rowSize, int colSize){
		// The listener is removed first so the setSelected calls below send no item events to it;
		// the format buttons keep theirs.
		for (int i=0; i<8; i++)
            sizeButtonMatrix[i].removeItemListener(itemListener);
		
		for (int i=0; i<5; i++){
			// A button is selected only when its size matches, e.g. rowSize 4 selects index 2 and
			// colSize 4 selects index 7.
			sizeButtonMatrix[i].setSelected((rowSize==i+2));
		}
		for (int i=5; i<8; i++){
			sizeButtonMatrix[i].setSelected((colSize==i-3));
		}
		
		for (int i=0; i<8; i++)
            sizeButtonMatrix[i].addItemListener(itemListener);
	}
	
	/**
	 * Only re-enables the size buttons; the selected sizes and format stay as they were.
	 */
	public void reset() {
		setEnabledMatrixButtons(true);
	}
	
}
