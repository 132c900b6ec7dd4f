/*
 * Builds the button panel that drives the GoldenSection parent; it keeps no search state, so every
 * action calls the parent. Example loads a fixed function and interval and starts the demo,
 * Refresh rebuilds the demo from the plot's current x-range, and Reset All clears the GUI.
 */
package optimization.GoldenSection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonPanel extends JPanel implements ActionListener {

    
    /** parent class handle */
    private GoldenSection parent;
    
    /** button components */
    private JButton exampleButton;
    private JButton resetButton;
    private JButton refreshButton;
    
    /**
     * Creates the button panel.
     * @param parentClass GoldenSection
     */
    public ButtonPanel(GoldenSection parentClass) {
        super();
        parent = parentClass;
        
        // create a configuration buttons panel
        JPanel firstPanel = new JPanel();
        exampleButton = new JButton("Example");
        exampleButton.addActionListener(this);
        firstPanel.add(exampleButton);
        
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        firstPanel.add(refreshButton);
        
        // create a reset button panel
        JPanel secondPanel = new JPanel();
        resetButton = new JButton("Reset All");
        resetButton.addActionListener(this);
        secondPanel.add(resetButton);
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(firstPanel);
        add(secondPanel);
    }
    
    /**
     * Respond to a button being pressed.
     * @param actionEvent ActionEvent
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object actionSource = actionEvent.getSource();
        // This panel listens to all three buttons, so the event source tells them apart.
        if (actionSource.equals(exampleButton)) {
            setExample();
        } else if (actionSource.equals(refreshButton)) {
            // restart empties the graph, steps and table first, so the k=0 row written by
            // refreshValues does not pile onto old rows.
            parent.restart();
            parent.refreshValues();
        } else if (actionSource.equals(resetButton)) {
            parent.resetAll();
        }
    }
    
    /**
     * Initializes values for the golden section demonstration.
     */
    public void setExample() {
        parent.resetAll();
        
        String[] functionStrings = new String[1];
        functionStrings[0] = "0.5 - x * exp(-x^2)";
        parent.standardPanel.setFunctions(functionStrings);
        
        // set bounds
        double left = 0.0;
        double right = 2.0;
        // graphBottom and graphTop must be set before setXYbounds reads them, and setXYbounds sets
        // realLineLength, which sets the height of the interval markers.
        parent.findAndSetMaxMin(left, right);
        parent.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
        
        // add interval left and right points
        parent.setIntervalLeft(left);
        parent.setIntervalRight(right);
        // startDemo needs a and b set, since x1 = a + (1 - tau)(b - a) and x2 = a + tau(b - a);
        // here they are 0.764 and 1.236.
        parent.startDemo();
    }
}
