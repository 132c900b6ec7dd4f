package floating_point.FPSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Creates A GUI for showing floating point system, where the number
 * lines are generated via a base, upper limit, lower limit, and 
 * precision which are all specified in the panel
 *
 */

public class FPSystem extends JPanel implements ItemListener {
    Image gridAreaImage;
    int ufl; 
    int ofl;
    int precision;
    int totalNum;
    int b;//base
    int t;//precision
    int U;//upperlimit
    int L;//lowerlimit
    int initialBase=2;
    int gridAreaImageX;
    int gridAreaImageY;
    int titleImageX;
    int titleImageY;
    Vector tickLocationVector;
    double cur3=0;
    JTextArea outputInfoTextArea;
    Vector pointVector;
    static JComboBox precisionChoice;
    JComboBox baseChoice,lowerLimitChoice,upperLimitChoice;
    DisplayPanel displayPanel;
    gridAreaPanel gridP;
    double inter;
    static Color backgroundColor;

    public FPSystem(){
        // The static color must be set before DisplayPanel and the other panels are built, because
        // their constructors read it.
        backgroundColor = new Color(178,221,238);
        reset();
        pointVector = new Vector();
 
    // Create and initialize the BaseChoice combo box
        baseChoice = new JComboBox();
        // Floating-point bases start at 2.
        for (int i = 2; i <= 10; i++)
            baseChoice.addItem(""+i);
        // Item i-2 holds base i, so the index is two less than the base.
        baseChoice.setSelectedIndex(initialBase-2);
        baseChoice.addItemListener(this);

    // create and initialize the Precision combo box      
        precisionChoice =  new JComboBox();
        for(int i = 1; i<=10; i++)
            precisionChoice.addItem(""+i);
        // Index 2 selects precision 3. Index 4 of -5..5 below selects -1 and index 6 selects 1,
        // which matches the setParameters(2,3,-1,1) call made later.
        precisionChoice.setSelectedIndex(2);
        precisionChoice.addItemListener(this);
 
    // Create and initialize the Lowerlimit combo box
        lowerLimitChoice = new JComboBox();
        for(int i = -5; i <=5; i++ )
            lowerLimitChoice.addItem(""+i);
        lowerLimitChoice.setSelectedIndex(4);
        lowerLimitChoice.addItemListener(this);
 
    // Create and initialize the UpperLimit combo box 
        upperLimitChoice =  new JComboBox();
        for (int i =-5; i <=5; i++)
            upperLimitChoice.addItem(""+i);
        upperLimitChoice.setSelectedIndex(6);
        upperLimitChoice.addItemListener(this);
 
        // Create a panel for the top and fill it with components
        JPanel controlPanel = new JPanel(new GridBagLayout());
        controlPanel.setBackground(backgroundColor);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = .02;
        gbc.weighty = .05;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        controlPanel.add(new JLabel("Base:"), gbc);

        gbc.gridy = 1;
        controlPanel.add(new JLabel("Precision:"), gbc);

        gbc.gridy = 2;
        controlPanel.add(new JLabel("Minimum Exponent:"), gbc);

        gbc.gridy = 3;
        controlPanel.add(new JLabel("Maximum Exponent:"), gbc);

        gbc.weightx = .05;
        gbc.insets = new Insets(2,4,2,4);
        gbc.gridx = 1;
        gbc.gridy = 0;
        controlPanel.add(baseChoice,gbc);

        gbc.gridy = 1;
        controlPanel.add(precisionChoice,gbc);

        gbc.gridy = 2;
        controlPanel.add(lowerLimitChoice,gbc);

        gbc.gridy = 3;
        controlPanel.add(upperLimitChoice,gbc);

        gbc.gridheight = 4;
        gbc.weightx = 1;
        gbc.insets = new Insets(2,0,2,0);
        gbc.gridx = 2;
        gbc.gridy = 0;
        outputInfoTextArea = new JTextArea("Ready...",10, 5);
        controlPanel.add(outputInfoTextArea,gbc);

        controlPanel.setPreferredSize(new Dimension(600,200));
        controlPanel.setBorder(new EmptyBorder(10,20,5,20));

        gridAreaImageX = 25;
        gridAreaImageY = 150+35;

        // sets the upperpanel for showing conversions
        displayPanel = new DisplayPanel(initialBase);
        displayPanel.setBorder(new EmptyBorder(5,10,5,10));

        //sets upper panel for gridline view
        gridP = new gridAreaPanel();
        gridP.setFPSystem(this);
        gridP.setDisplayPanel(displayPanel);
        gridP.setParameters(2,3,-1,1);
        gridP.setPreferredSize(new Dimension(400,150));
        gridP.setBackground(backgroundColor);
        gridP.setBorder(new EmptyBorder(10,0,10,0));

        JPanel mainP = new JPanel(new BorderLayout());
        mainP.setBackground(backgroundColor);
        mainP.setPreferredSize(new Dimension(600,450));
        mainP.add(controlPanel, "North");
        mainP.add(gridP,"Center");
        mainP.add(displayPanel,"South");

        add(mainP);
    }
 
    /**
    * Method checks to see when changes take place in GUI
    * so that it can respond accordingly
    */
    public void itemStateChanged(ItemEvent itemEvent) {

    // sets up panels for gridline view
        gridP.setParameters(Integer.parseInt(baseChoice.getSelectedItem()+""),
            Integer.parseInt(precisionChoice.getSelectedItem()+""),
            Integer.parseInt(""+lowerLimitChoice.getSelectedItem()),
            Integer.parseInt(""+upperLimitChoice.getSelectedItem())
        );
        // The clicked and rounded values belong to the old system: clearing them also hides the
        // red mark, and the labels name the new base.
        displayPanel.base10ClickedTextField.setText("");
        displayPanel.basebClickedTextField.setText("");
        displayPanel.base10ValueTextField.setText("");
        displayPanel.basebValueTextField.setText("");
        displayPanel.setBase(Integer.parseInt(baseChoice.getSelectedItem()+""));
        gridP.repaint();
        displayPanel.repaint();
    }


    public void reset(){
        ufl = 0; 
        ofl = 0;
        precision = 0;
        totalNum = 0;

    }
}
