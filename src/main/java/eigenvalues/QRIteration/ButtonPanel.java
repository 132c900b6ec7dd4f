/*
 * Turns clicks on four buttons into calls on a MatrixButtonsParent, so every module implementing
 * that interface gets the same controls. Each click first calls resetAll and then does its own
 * action.
 */
package eigenvalues.QRIteration;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Example and Random fill A and start; Refresh starts from the typed A; Reset puts back the matrix
 * the last start took and lets it be edited.
 */
public class ButtonPanel extends JPanel implements ActionListener {
    private MatrixButtonsParent parent;
    private JButton exampleButton, randomButton, refreshButton, resetButton;

    public ButtonPanel(MatrixButtonsParent parentClass) {
        parent = parentClass;

        exampleButton = new JButton("Example");
        exampleButton.addActionListener(this);
        randomButton = new JButton("Random");
        randomButton.addActionListener(this);
        refreshButton = new JButton("Refresh");
        refreshButton.addActionListener(this);
        resetButton = new JButton("Reset");
        resetButton.addActionListener(this);

        setLayout(new GridLayout(2, 2));
        add(exampleButton);
        add(randomButton);
        add(refreshButton);
        add(resetButton);
    }

    public void actionPerformed(ActionEvent actionEvent) {
        Object actionSource = actionEvent.getSource();
        // resetAll runs before every action. In QRIteration this ends any open cell edit, blanks Q
        // and R, and makes A editable, which has to happen before a new matrix is written or
        // Refresh reads the cells.
        parent.resetAll();
        if (actionSource.equals(exampleButton)) {
            // The matrices come from static methods of the Jacobi module's ButtonPanel.
            parent.setMatrix(eigenvalues.JacobiIteration.ButtonPanel.exampleMatrix());
            parent.startDemo();
        } else if (actionSource.equals(randomButton)) {
            // The visible size is passed, so the random matrix is built for the panel currently
            // shown.
            parent.setMatrix(eigenvalues.JacobiIteration.ButtonPanel.randomMatrix(
                parent.getCurrentMatrixSize()));
            parent.startDemo();
        } else if (actionSource.equals(refreshButton)) {
            // Refresh does not start the demo here. In QRIteration, refreshValues starts it only
            // when every typed entry parses; otherwise it shows a message.
            parent.refreshValues();
        } else if (actionSource.equals(resetButton)) {
            parent.restoreStartMatrix();
        }
    }
}
