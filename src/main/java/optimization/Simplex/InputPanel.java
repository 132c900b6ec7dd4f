/*
 * Provides the form for entering constraints of the form a·x + b·y >= c and lists each accepted
 * one as a row beneath the form. It also holds initial-point fields that are written from a point
 * and read back as one. Components stack in one GridBagLayout column through a shared constraints
 * object whose row counter only grows. The equations vector matches the parent Simplex's
 * constraint list by position, and a row's remove button relies on that to find the constraint to
 * delete. Both listeners do nothing once the parent's step number is nonzero.
 */
package optimization.Simplex;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputPanel extends JPanel {
    private final int NUM_DIGITS = 6;
    private JTextField initialX_TextField;
    private JTextField initialY_TextField;
    private JTextField X_TextField;
    private JTextField Y_TextField;
    private JTextField B_TextField;
    
    private JButton applyButton;
    private JLabel warningLabel;
    
    private NumberFormat numberFormat;
    
    /**
     * This vector holds the constraint rows in display order; a row's index here is the index
     * passed to parent.rmConstraint when the row is removed.
     */
    private Vector<JPanel> equations;
    
    private Simplex parent;
      
    private GridBagConstraints gbc;

    /**
     * The component goes into the current row of column 0, then gridy advances so the next call
     * lands one row lower; the order of calls therefore sets the vertical order.
     */
    private void addElementToMain(Component c) {
        add(c, gbc);
        gbc.gridy++;
    }
    
    public InputPanel(Simplex parent) { 
        super();
        this.parent = parent;
        equations = new Vector<JPanel>();
        
        setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        gbc.gridy = 0;
        setAlignmentX(Component.CENTER_ALIGNMENT);
        
        
        numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(NUM_DIGITS);
        numberFormat.setMinimumFractionDigits(NUM_DIGITS);
        // Grouping is off, so large values are written without thousands separators, for example
        // 1234.5 with six fixed fraction digits.
        numberFormat.setGroupingUsed(false);
        
        X_TextField = new JTextField(3);
                
        Y_TextField = new JTextField(3);
        
        B_TextField = new JTextField(3);
        
        initialX_TextField = new JTextField();
        initialY_TextField = new JTextField();
        
        applyButton = new JButton("apply");
        applyButton.addActionListener(new applyListener());
     
        JPanel textpanel = new JPanel();
        textpanel.setLayout(new BoxLayout(textpanel, BoxLayout.X_AXIS));
        textpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        textpanel.add(new JLabel("Add Constraints"));
        
        addElementToMain(textpanel);
        
        JPanel equationPanel = new JPanel();
        equationPanel.setLayout(new BoxLayout(equationPanel, BoxLayout.X_AXIS));
        equationPanel.add(X_TextField);
        equationPanel.add(new JLabel("x + "));
        equationPanel.add(Y_TextField);
        equationPanel.add(new JLabel("y >= "));
        equationPanel.add(B_TextField);
        equationPanel.add(applyButton);
        equationPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        addElementToMain(equationPanel);
        
        
        warningLabel = new JLabel("Warning: constraint coefficient input not valid");
        warningLabel.setVisible(false);
        addElementToMain(warningLabel);
        
    }
    
    /**
     * The initial-point fields are created in the constructor, so this and the other methods
     * using them can rely on them.
     */
    public void reset() {
        initialX_TextField.setText("");
        initialY_TextField.setText("");
    }
    
    public void setXY(Point2D.Double xy) {
    	setXY(xy.x, xy.y);
    }
    
    /**
     * Both coordinates are written with exactly six fraction digits, so 2.5 appears as 2.500000 in
     * a locale that uses a dot.
     */
    public void setXY(double x, double y) {
        initialX_TextField.setText(numberFormat.format(x));
        initialY_TextField.setText(numberFormat.format(y));
    }
    
    /**
     * gbc.gridy keeps its count, so rows added later go below the positions the removed rows held.
     */
    public void clearConstraints() {
        for (JPanel elem : equations) {
            remove(elem);
        }
        equations = new Vector<JPanel>();
    }
    
    public void addConstraint(double xcoeff, double ycoeff, double b, boolean removable) {
        JPanel eqPanel = new JPanel();
        eqPanel.setLayout(new BoxLayout(eqPanel, BoxLayout.X_AXIS));
        eqPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // The doubles are concatenated in Java's default form, so (1, -3, -12) reads 1.0x + -3.0y
        // >= -12.0.
        JLabel newEq = new JLabel(xcoeff + "x + " + ycoeff + "y >= " + b);
        JButton rmButton = new JButton("remove");
        rmButton.addActionListener(new removeListener());
        eqPanel.add(newEq);
        
        // Without the button a row cannot be removed through the panel, although the listener is
        // attached either way.
        if (removable) {
            eqPanel.add(rmButton);
        }
        
        equations.addElement(eqPanel);
        addElementToMain(eqPanel);
    }
    
    /**
     * Both coordinates fall back to 0 if either field fails to parse, including the empty fields
     * left by reset, so the result is the origin even when x alone was valid.
     */
    public Point2D.Double getInitialVector() {
        double x = 0;
        double y = 0;
        
        try {
            x = Double.valueOf((initialX_TextField.getText()));
            y = Double.valueOf((initialY_TextField.getText()));
        } catch (NumberFormatException numberFormatException) {
            x = 0;
            y = 0;
        }
        
        return new Point2D.Double(x,y);
    }
    
    /**
     * All three fields are parsed before anything changes, so one bad entry only shows the
     * warning. The parent receives the constraint before the row is added, which keeps both lists
     * in the same order.
     */
    class applyListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (parent.getStepNumber() != 0)  //if demo is already running, don't allow changes to be made
                return;
            
            try {
                double xcoeff = Double.valueOf(X_TextField.getText());
                double ycoeff = Double.valueOf(Y_TextField.getText());
                double b = Double.valueOf(B_TextField.getText());
                
                parent.addConstraint(xcoeff, ycoeff, b);
                warningLabel.setVisible(false);
                addConstraint(xcoeff, ycoeff, b, true);
            }
            catch (NumberFormatException numberFormatException) {
                warningLabel.setVisible(true);
            }
        }
    }
    
    class removeListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (parent.getStepNumber() != 0)  //if demo is already running, don't allow changes to be made
                return;

            // The button's parent is the row panel built in addConstraint, so the panel's position
            // in equations identifies the matching constraint in the parent.
            JButton rmButton = (JButton)e.getSource();
            JPanel rmPanel = (JPanel)rmButton.getParent();
            int idx = equations.indexOf(rmPanel);
            equations.remove(idx);
            //remove the panel
            remove(rmPanel);
            //remove the constraint from simplex's list
            parent.rmConstraint(idx);
        }
    }    
}
