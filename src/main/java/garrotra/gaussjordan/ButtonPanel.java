package garrotra.gaussjordan;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Example, Random, Refresh and Reset buttons; the module's top-level panel handles their presses.
 * buttonPushed[n] marks that a matrix of size n (2..4) has been loaded, so drawing may begin.
 */
public class ButtonPanel extends JPanel {

    public JButton exampleButton, randomButton, refreshButton, resetButton;
    /**
     * Size 5 so that sizes 2..4 index directly; entries 0 and 1 are not used.
     */
    public boolean[] buttonPushed = new boolean[5];

    public ButtonPanel(ActionListener listener) {
        exampleButton = new JButton("Example");
        randomButton = new JButton("Random");
        refreshButton = new JButton("Refresh");
        resetButton = new JButton("Reset");
        setLayout(new GridLayout(2, 2));
        for (JButton button : new JButton[] {exampleButton, randomButton, refreshButton, resetButton}) {
            // All four buttons share one listener, which tells them apart by event source.
            button.addActionListener(listener);
            add(button);
        }
    }
}
