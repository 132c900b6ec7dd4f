/*
 * Builds a Swing panel that pairs a GraphicsField drawing area with controls for the basis
 * dimension, for showing only the last function, and for marking Chebyshev zeros or extrema. The
 * constructor calls buildMainPanel, which creates each component and wires its listeners. After
 * that, each control change pushes a state into the GraphicsField and repaints it. One shared
 * OptionsActionListener reads every checkbox and radio button on each event, so the display stays
 * consistent whichever control fired.
 */
package interpolation.chbshvp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import alledex.IntegerRangeComboBoxModel;

public class ChbshvP extends JPanel {
    private static final int MIN_DIM = 1;
    private static final int MAX_DIM = 16;
    private static final int DEFAULT_DIM = 6;

    private GraphicsField gf;
    private JComboBox dimSelect;
    private JCheckBox lastOnly;
    private JCheckBox dispPoints;
    private JRadioButton noneButton,zerosButton,extremaButton;
    
    /**
     * Derives both display states from the current selections of all option controls rather than
     * from the event source.
     */
    private class OptionsActionListener implements ActionListener {
	public void actionPerformed(ActionEvent e) { 
	    // Update display of function
	    if(lastOnly.isSelected()) gf.setFunctionsState(1);
	    else gf.setFunctionsState(0);
	    
	    // Update display of points from which polynomial is created
	    if(!dispPoints.isSelected()) { 
		// Disabling the radio buttons leaves the group's selection as it was, so re-checking the
		// box restores the earlier zeros or extrema choice.
		gf.setPointsState(0);
		zerosButton.setEnabled(false);
		extremaButton.setEnabled(false);
	    } else { 
		zerosButton.setEnabled(true);
		extremaButton.setEnabled(true);
		// Points state 1 marks zeros and 2 marks extrema; since zeros starts selected in the
		// group, one branch normally applies.
		if(zerosButton.isSelected()) gf.setPointsState(1);
		else if(extremaButton.isSelected()) gf.setPointsState(2);
	    }
	    
	    gf.repaint();
	}
    }
    
    private JPanel buildMainPanel() {
	JPanel mainP = new JPanel();
	mainP.setLayout(new BoxLayout(mainP,BoxLayout.X_AXIS));

	// Graphics field in which the functions will be displayed
	gf = new GraphicsField(); 
	gf.setPreferredSize(new Dimension(350,350));
	gf.setAlignmentY(0.5f);
	mainP.add(gf);

	// Interaction panel
	JPanel controls = new JPanel();
	controls.setLayout(new BoxLayout(controls,BoxLayout.Y_AXIS));
	
	JLabel dimSelectLabel = new JLabel("Dimension of Basis");
	dimSelectLabel.setMaximumSize(dimSelectLabel.getPreferredSize());
	dimSelectLabel.setAlignmentX(0.5f);
	controls.add(dimSelectLabel);

	// The model spans MIN_DIM to MAX_DIM, which is 1 through 16.
	dimSelect = new JComboBox(new IntegerRangeComboBoxModel(MIN_DIM,MAX_DIM));
	dimSelectLabel.setLabelFor(dimSelect);

	dimSelect.addActionListener(new ActionListener() { 
		public void actionPerformed(ActionEvent e) { 
		    // The cast relies on the range model supplying Integer items.
		    gf.setDim((Integer) dimSelect.getSelectedItem());
		    gf.repaint();
		}
	    });
	dimSelect.setMaximumSize(dimSelect.getPreferredSize());
	dimSelect.setAlignmentX(0.5f);

	controls.add(Box.createRigidArea(new Dimension(0,5)));
	controls.add(dimSelect);

	// Other options
	JPanel otherOptionsPanel = new JPanel();
	otherOptionsPanel.setLayout(new BoxLayout(otherOptionsPanel,BoxLayout.Y_AXIS));

	// Checkbox for displaying the last function only
	lastOnly = new JCheckBox("Last function only");
	// ActionListener for all checkboxes and radio buttons
	OptionsActionListener oal = new OptionsActionListener();
	lastOnly.addActionListener(oal);
	lastOnly.setAlignmentX(0f);
	lastOnly.setMaximumSize(lastOnly.getPreferredSize());
	otherOptionsPanel.add(lastOnly);

	// Checkbox for displaying the points
	dispPoints = new JCheckBox("Display Chebyshev points");
	// Zeros starts selected, and the ButtonGroup keeps the two options mutually exclusive.
	zerosButton = new JRadioButton("Zeros",true);
	extremaButton = new JRadioButton("Extrema");
	ButtonGroup chbshvOptG = new ButtonGroup();
	chbshvOptG.add(zerosButton); chbshvOptG.add(extremaButton);
	
	dispPoints.addActionListener(oal);
	zerosButton.addActionListener(oal);
	extremaButton.addActionListener(oal);
	
	dispPoints.setAlignmentX(0f);
	otherOptionsPanel.add(dispPoints);
	JPanel zeroPanel = new JPanel(new BorderLayout());
	// A 20-pixel strip on the west side indents each radio button beneath the checkbox.
	zeroPanel.add(Box.createRigidArea(new Dimension(20,0)),BorderLayout.WEST);
	zeroPanel.add(zerosButton);
	zeroPanel.setAlignmentX(0f);
	JPanel xtrmPanel = new JPanel(new BorderLayout());
	xtrmPanel.add(Box.createRigidArea(new Dimension(20,0)),BorderLayout.WEST);
	xtrmPanel.add(extremaButton);
	xtrmPanel.setAlignmentX(0f);
	otherOptionsPanel.add(zeroPanel);
	otherOptionsPanel.add(xtrmPanel);

	otherOptionsPanel.setMaximumSize(otherOptionsPanel.getPreferredSize());
	otherOptionsPanel.setAlignmentX(0.5f);
	controls.add(Box.createRigidArea(new Dimension(0,20)));
	controls.add(otherOptionsPanel);
	
	controls.setAlignmentY(0.5f);
        mainP.add(Box.createRigidArea(new Dimension(5,0)));
	mainP.add(controls);
	
	// For example, 6 - 1 gives index 5. This is done after the listener is attached, so a change
	// of selection forwards the dimension to gf.
	dimSelect.setSelectedIndex(DEFAULT_DIM - MIN_DIM);

	// Default settings
	gf.setPointsState(0);
	zerosButton.setEnabled(false);
	extremaButton.setEnabled(false);
	gf.setFunctionsState(0);
	
	return mainP;
    } 

    public ChbshvP() {
	add(buildMainPanel());
    }
}
