/*
 * Shows the two computed results, α and β, in read-only text fields. The setters format a value
 * into its field, and the getters parse the field text back with the same format. As a result, a
 * value read back keeps only three decimals.
 */
package least_square.HouseholderQR;

import java.awt.GridLayout;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//
// Class which shows the output panel.
//
public class OutputPanel extends JPanel {
  public final int NUM_DIGITS = 15;
  public static final int textFieldSize = 15;
  NumberFormat numberFormat;
  JTextField alphaTextField, betaTextField;

  public OutputPanel() {
    // Always shows three decimals without grouping. The format follows the default locale, and
    // the getters parse the text back with the same format.
    numberFormat = NumberFormat.getInstance();
    numberFormat.setMaximumFractionDigits(3);
    numberFormat.setMinimumFractionDigits(3);
    numberFormat.setGroupingUsed(false);

    JLabel alphaLabel = new JLabel("\u03B1");
    alphaTextField = new JTextField(textFieldSize);
    alphaTextField.setEditable(false);

    JLabel betaLabel = new JLabel("\u03B2");
    betaTextField = new JTextField(textFieldSize);
    betaTextField.setEditable(false);

    JPanel alphaPanel = new JPanel();
    alphaPanel.add(alphaLabel);
    alphaPanel.add(alphaTextField);

    JPanel betaPanel = new JPanel();
    betaPanel.add(betaLabel);
    betaPanel.add(betaTextField);

    setLayout(new GridLayout(2, 1));
    add(alphaPanel);
    add(betaPanel);
  }

  /**
   * After this, getAlpha and getBeta throw NumberFormatException, because empty text cannot be
   * parsed.
   */
  public void reset() {
    alphaTextField.setText("");
    betaTextField.setText("");
  }

  public void setAlpha(double value) {
    alphaTextField.setText(numberFormat.format(value));
  }

  public void setBeta(double value) {
    betaTextField.setText(numberFormat.format(value));
  }

  public double getAlpha() {
    return parseField(alphaTextField);
  }

  public double getBeta() {
    return parseField(betaTextField);
  }

  /**
   * Turns the checked ParseException into an unchecked NumberFormatException. The parse reads only
   * a leading number, so with a dot as decimal separator "1.500" gives 1.5.
   */
  private double parseField(JTextField field) {
    try {
      return numberFormat.parse(field.getText()).doubleValue();
    } catch (ParseException e) {
      throw new NumberFormatException(e.getMessage());
    }
  }
}
