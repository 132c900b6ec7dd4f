/*
 * A Swing panel that estimates f'(x0) for one fixed function and compares each estimate with the
 * exact derivative. Choosing a point in the combo box calls setParams, which loads that point's
 * default steps and plot ranges. Apply, or Enter in either step field, calls setSteps, which
 * checks the typed steps before it keeps them. Both paths end in update, which rewrites the result
 * labels and repaints both plots. Package-level getters expose the function, the point, the steps,
 * the quotients and the extrapolation.
 */
package integration.richrdsn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel that estimates f'(x0) by forward difference quotients D(h) = (f(x0 + h) - f(x0)) / h
 * for two step sizes, and improves them by Richardson extrapolation: D(h) = f'(x0) + c h + ...,
 * so the line through (h1, D(h1)) and (h2, D(h2)) meets h = 0 near f'(x0).
 */
public class Richrdsn extends JPanel {

  private SFunction function = new DampedExp();
  private SParams params;
  /**
   * Holds h1 and h2. setParams fills it from the chosen point's defaults, and setSteps replaces it
   * only with a pair that passed its checks.
   */
  private double[] steps = new double[2];

  private GraphicsField functionField, quotientField;
  JComboBox pointBox;
  JTextField[] stepFields = new JTextField[2];
  JButton applyButton;
  JLabel[] quotientLabels = {new JLabel(), new JLabel()};
  JLabel extrapolationLabel = new JLabel();
  private JLabel exactLabel = new JLabel();
  JLabel messageLabel = new JLabel(" ");
  private DecimalFormat df = new DecimalFormat("0.000000");

  public Richrdsn() {
    functionField = new GraphicsField(this, false, "f(x) and slopes at x0");
    quotientField = new GraphicsField(this, true, "D(h) and its extrapolation to h = 0");
    functionField.setPreferredSize(new Dimension(300, 300));
    quotientField.setPreferredSize(new Dimension(300, 300));

    // Each entry shows as "x0 = ..." through SParams.toString.
    pointBox = new JComboBox(function.validParams());
    pointBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setParams((SParams) pointBox.getSelectedItem());
      }
    });
    applyButton = new JButton("Apply");
    // One listener is shared by the button and both text fields, so pressing Enter in a field acts
    // like Apply.
    ActionListener applyListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setSteps();
      }
    };
    applyButton.addActionListener(applyListener);

    JPanel controls = new JPanel(new GridLayout(0, 1, 0, 4));
    // The regex drops any <html> and </html> tags from the description, so the text sits inside a
    // single html pair.
    controls.add(new JLabel("<html>f(x) = " + function.getDescription().replaceAll("</?html>", "") + "</html>"));
    controls.add(pointBox);
    for (int i = 0; i < 2; i++) {
      stepFields[i] = new JTextField(8);
      stepFields[i].addActionListener(applyListener);
      JPanel row = new JPanel(new GridLayout(1, 2, 4, 0));
      JLabel stepLabel = new JLabel("h" + (i + 1) + " =");
      stepLabel.setForeground(GraphicsField.STEP_COLORS[i]);
      row.add(stepLabel);
      row.add(stepFields[i]);
      controls.add(row);
    }
    controls.add(applyButton);
    for (int i = 0; i < 2; i++) {
      quotientLabels[i].setForeground(GraphicsField.STEP_COLORS[i]);
      controls.add(quotientLabels[i]);
    }
    extrapolationLabel.setForeground(GraphicsField.EXTRAPOLATION_COLOR);
    controls.add(extrapolationLabel);
    controls.add(exactLabel);
    JPanel east = new JPanel(new BorderLayout());
    east.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    east.add(controls, BorderLayout.NORTH);

    JPanel plots = new JPanel(new GridLayout(1, 2));
    plots.add(functionField);
    plots.add(quotientField);
    messageLabel.setForeground(Color.RED);
    setLayout(new BorderLayout());
    add(plots, BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    add(messageLabel, BorderLayout.SOUTH);
    // This call must come last, because it writes into the step fields and update reads every
    // label and plot built above. The combo box also starts on item 0, so the selection matches
    // what is shown.
    setParams(function.validParams()[0]);
  }

  SFunction getFunction() {
    return function;
  }

  SParams getParams() {
    return params;
  }

  double getStep(int i) {
    return steps[i];
  }

  /** The forward difference quotient with step h */
  double getQuotient(double h) {
    // Example: f(x) = x^2, x0 = 1, h = 0.1 gives (1.21 - 1) / 0.1 = 2.1, an error of 0.1 against
    // the exact value 2.
    return (function.eval(params.x0 + h) - function.eval(params.x0)) / h;
  }

  /** The value at h = 0 of the line through (h1, D(h1)) and (h2, D(h2)) */
  double getExtrapolation() {
    double h1 = steps[0], h2 = steps[1];
    // With D1 = 2.1 and D2 = 2.05 from the x^2 example, and h1 = 0.1, h2 = 0.05, the result is
    // (0.105 - 0.205) / (-0.05) = 2. It is exact there because that error is linear in h. Equal
    // steps would divide by zero.
    return (h2 * getQuotient(h1) - h1 * getQuotient(h2)) / (h2 - h1);
  }

  private void setParams(SParams p) {
    params = p;
    // Any steps the user typed are replaced by the new point's defaults.
    steps[0] = p.h1;
    steps[1] = p.h2;
    for (int i = 0; i < 2; i++)
      stepFields[i].setText(String.valueOf(steps[i]));
    functionField.setParameters(p.functionParams);
    quotientField.setParameters(p.quotientParams);
    messageLabel.setText(" ");
    update();
  }

  /**
   * Takes the typed steps; they must be two different numbers above 0.
   */
  private void setSteps() {
    double[] h = new double[2];
    try {
      // A non-number in either field returns before steps is touched.
      for (int i = 0; i < 2; i++)
        h[i] = Double.parseDouble(stepFields[i].getText().trim());
    } catch (NumberFormatException e) {
      messageLabel.setText("h1 and h2 must be numbers.");
      return;
    }
    // The negated test also rejects NaN, because NaN > 0 is false. Infinity parses but is rejected
    // as well.
    if (!(h[0] > 0 && h[1] > 0) || h[0] == h[1] || Double.isInfinite(h[0]) || Double.isInfinite(h[1])) {
      messageLabel.setText("h1 and h2 must be two different positive numbers.");
      return;
    }
    // A new array is assigned, so steps changes only when both values pass the checks.
    steps = h;
    messageLabel.setText(" ");
    update();
  }

  private void update() {
    for (int i = 0; i < 2; i++)
      quotientLabels[i].setText("D(h" + (i + 1) + ") = " + df.format(getQuotient(steps[i]))
          + "   error " + df.format(getQuotient(steps[i]) - params.derivative));
    extrapolationLabel.setText("Extrapolated: " + df.format(getExtrapolation())
        + "   error " + df.format(getExtrapolation() - params.derivative));
    exactLabel.setText("Exact f'(x0) = " + df.format(params.derivative));
    functionField.repaint();
    quotientField.repaint();
  }
}
