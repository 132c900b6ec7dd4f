/*
 * Builds the fixed-point demo's buttons in two rows, Example 1 and Example 2 above Refresh and
 * Reset All, with this panel listening to all four. Each click calls FixedPoint methods in a fixed
 * order. An example resets everything, sets g and the bounds, places x0 and plots. Refresh keeps g
 * and reruns from the typed range and x0.
 */
package telvavex.FixedPoint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The example, refresh and reset buttons of the fixed-point demo.
 */
public class ButtonPanel extends JPanel implements ActionListener {

    private JButton example1Button, example2Button, resetButton, refreshButton;
    private FixedPoint parent;

    public ButtonPanel(FixedPoint parentClass) {
        super();
        parent = parentClass;
        example1Button = new JButton("Example 1");
        example1Button.addActionListener(this);
        example2Button = new JButton("Example 2");
        example2Button.addActionListener(this);
        JPanel firstPanel = new JPanel();
        firstPanel.add(example1Button);
        firstPanel.add(example2Button);

        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        resetButton = new JButton("Reset All");
        resetButton.addActionListener(this);
        JPanel secondPanel = new JPanel();
        secondPanel.add(refreshButton);
        secondPanel.add(resetButton);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(firstPanel);
        this.add(secondPanel);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Object actionSource = actionEvent.getSource();
        if (actionSource == example1Button)
            setExample("sqrt(x + 2)", 0.0, 3.0, 0.5);     // the steps climb to x = 2
        else if (actionSource == example2Button)
            setExample("1 + 2/x", 0.5, 3.5, 1.0);         // the steps spiral in to x = 2
        else if (actionSource == refreshButton) {
            // restart clears the steps and table first. refreshValues then writes a fresh k = 0
            // row and replots, so the rows don't pile onto the old run's.
            parent.restart();
            parent.refreshValues();
        } else if (actionSource == resetButton)
            parent.resetAll();
    }

    /**
     * Shows g on [left, right] and starts from x0.
     */
    void setExample(String g, double left, double right, double x0) {
        parent.setCursor(Globals.waitCursor);
        // The reset comes before the new g is set, so nothing from the previous example stays on
        // the plot or in the table.
        parent.resetAll();
        parent.standardPanel.setFunctions(new String[] {g});
        // This fills graphBottom and graphTop, which the next line reads. For Example 1, g runs
        // from about 1.41 to 2.24 on [0, 3]; widened to take in y = x and rounded outward, the
        // range is 0 to 3.
        parent.findAndSetMaxMin(left, right);
        parent.standardPanel.setXYbounds(left, right, parent.graphBottom, parent.graphTop);
        // This runs after setXYbounds because the x0 marker is placed at get_yAxisLocation, which
        // reads the plot's y bounds; for Example 1 that height is 0.
        parent.setInitialX(x0);
        parent.startDemo();
        parent.setCursor(Globals.defaultCursor);
    }
}
