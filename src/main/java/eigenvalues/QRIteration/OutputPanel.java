/*
 * Shows the results of the QR demo in three read-only rows: the shift chosen at step 0, the number
 * of completed QR steps, and a message line used when A is refused. reset clears all three rows.
 */
package eigenvalues.QRIteration;

import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Displays the shift, the number of QR steps taken and a message when the matrix is refused.
 */
public class OutputPanel extends JPanel {
    public static final int textFieldSize = 12;

    NumberFormat myNumberFormat;
    JTextField shiftTextField;
    JTextField iterationTextField;
    JLabel messageLabel;

    public OutputPanel() {
        // Always six decimals and no grouping, so a shift of 2 shows as 2.000000 and -1234.5 as
        // -1234.500000, with the locale's decimal mark.
        myNumberFormat = NumberFormat.getInstance();
        myNumberFormat.setMaximumFractionDigits(6);
        myNumberFormat.setMinimumFractionDigits(6);
        myNumberFormat.setGroupingUsed(false);

        shiftTextField = new JTextField(textFieldSize);
        shiftTextField.setEditable(false);
        iterationTextField = new JTextField(textFieldSize);
        iterationTextField.setEditable(false);
        // Starts as a single space, the same text reset writes back.
        messageLabel = new JLabel(" ");

        JPanel shiftPanel = new JPanel();
        shiftPanel.add(new JLabel("shift \u03c3"));
        shiftPanel.add(shiftTextField);
        JPanel iterationPanel = new JPanel();
        iterationPanel.add(new JLabel("QR steps k"));
        iterationPanel.add(iterationTextField);

        setLayout(new GridLayout(3, 1));
        add(shiftPanel);
        add(iterationPanel);
        add(messageLabel);
    }

    public void reset() {
        shiftTextField.setText("");
        iterationTextField.setText("");
        messageLabel.setText(" ");
    }

    public void setShift(double shift) {
        shiftTextField.setText(myNumberFormat.format(shift));
    }

    /**
     * startDemo shows the counter at 0, and each recombination step shows it after adding one.
     */
    public void setIteration(int k) {
        iterationTextField.setText(Integer.toString(k));
    }

    public void setMessage(String message) {
        messageLabel.setText(message);
    }
}
