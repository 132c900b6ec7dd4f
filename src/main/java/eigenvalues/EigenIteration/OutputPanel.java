package eigenvalues.EigenIteration;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Shows the exact dominant and subdominant eigenvalues and, below them, the list of eigenvalue
 * approximations, one per iteration.
 */
public class OutputPanel extends JPanel {

  public final int NUM_DIGITS = 6;
  public static final int textFieldSize = 10;

  NumberFormat numberFormat;

  JTextField dominantTextField;
  JTextField subdominantTextField;
  JTextArea approxTextArea;
  int numApprox;

  //**************************
  public OutputPanel() {
  //**************************
    numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(NUM_DIGITS);
    numberFormat.setMinimumFractionDigits(NUM_DIGITS);
    numberFormat.setGroupingUsed(false);

    dominantTextField = new JTextField(textFieldSize);
    dominantTextField.setEditable(false);
    subdominantTextField = new JTextField(textFieldSize);
    subdominantTextField.setEditable(false);

    JPanel exactPanel = new JPanel();
    exactPanel.setLayout(new GridLayout(2, 2));
    exactPanel.add(new JLabel("Dominant eigenvalue"));
    exactPanel.add(dominantTextField);
    exactPanel.add(new JLabel("Subdominant eigenvalue"));
    exactPanel.add(subdominantTextField);

    approxTextArea = new JTextArea(5, 20);
    approxTextArea.setEditable(false);

    setLayout(new BorderLayout());
    add(exactPanel, BorderLayout.NORTH);
    add(new JLabel("Approximate eigenvalues"), BorderLayout.CENTER);
    add(new JScrollPane(approxTextArea), BorderLayout.SOUTH);
    numApprox = 0;
  }

  //***********************
  public void reset() {
  //***********************
    dominantTextField.setText("");
    subdominantTextField.setText("");
    resetApprox();
  }

  /**
   * Clears the list of approximations; the next one is numbered 1 again.
   */
  //***********************
  public void resetApprox() {
  //***********************
    numApprox = 0;
    approxTextArea.setText("");
  }

  //***********************
  public void setExactEigenvalues(double dominant, double subdominant) {
  //***********************
    dominantTextField.setText(numberFormat.format(dominant));
    subdominantTextField.setText(numberFormat.format(subdominant));
  }

  //***********************
  public void setApproximateEigenvalue(double lambda) {
  //***********************
    numApprox++;
    approxTextArea.append(numApprox + ":  " + numberFormat.format(lambda) + "\n");
    approxTextArea.setCaretPosition(approxTextArea.getDocument().getLength());
  }
}
