/*
 * Every change ends in update: choosing a function calls it directly, and Apply, or Enter in
 * either field, calls it once setInterval accepts the typed a and b. update fills the shared
 * functions array with f and its three Newton-Cotes interpolants. It then computes the exact
 * integral and the three rule values from f at a, the midpoint and b, and fits the graph's y range
 * to all four curves before repainting. The graph field is built with this panel, and fColors
 * follows the order of that array.
 */
package integration.nwtncote;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import integration.mntcurve.GraphParameters;
import math.Calc;
import math.Function;
import math.NCInterp;

/**
 * A panel that compares the midpoint, trapezoid and Simpson rules on [a, b] with the integral of
 * the chosen function, drawing the function with the interpolants the rules integrate.
 */
public class NwtnCote extends JPanel {

  /**
   * Colours of f, the midpoint, trapezoid and Simpson interpolants, in the order of getFunctions.
   */
  static Color[] fColors = {Color.black, Color.blue, Color.red, new Color(0, 160, 0)};

  private static final SelectableFunction[] FUNCTIONS = {
      new SelectableFunction.Cubic(),
      new SelectableFunction.Exponential(),
      new SelectableFunction.Sine(),
      new SelectableFunction.Runge(),
      new SelectableFunction.SquareRoot()};

  /**
   * Kept in the same order as the rule values built in update and as ruleLabels.
   */
  private static final String[] RULES = {"Midpoint", "Trapezoid", "Simpson"};

  /** f and its interpolants with 1, 2 and 3 equally spaced nodes */
  private Function[] functions = new Function[4];
  /**
   * The starting interval, shown in the fields and kept until setInterval accepts a new one.
   */
  private double a = 0.0, b = 2.0;

  private GraphicsField gf;
  JComboBox functionBox;
  JTextField aField, bField;
  JButton applyButton;
  JLabel exactLabel = new JLabel();
  JLabel[] ruleLabels = new JLabel[RULES.length];
  JLabel messageLabel = new JLabel(" ");
  private DecimalFormat df = new DecimalFormat("0.000000");

  public NwtnCote() {
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(400, 350));

    functionBox = new JComboBox(FUNCTIONS);
    functionBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        update();
      }
    });
    aField = new JTextField(String.valueOf(a), 6);
    bField = new JTextField(String.valueOf(b), 6);
    applyButton = new JButton("Apply");
    // One listener serves the button and Enter in either text field.
    ActionListener applyListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setInterval();
      }
    };
    applyButton.addActionListener(applyListener);
    aField.addActionListener(applyListener);
    bField.addActionListener(applyListener);

    JPanel east = new JPanel();
    east.setLayout(new BoxLayout(east, BoxLayout.Y_AXIS));
    east.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    JPanel legend = gf.getLegend();
    legend.setAlignmentX(0.5f);
    east.add(legend);
    east.add(Box.createRigidArea(new Dimension(0, 10)));
    JPanel grid = new JPanel(new GridLayout(0, 1, 0, 4));
    grid.add(new JLabel("f(x)"));
    grid.add(functionBox);
    JPanel ab = new JPanel(new GridLayout(2, 2, 4, 4));
    ab.add(new JLabel("a ="));
    ab.add(aField);
    ab.add(new JLabel("b ="));
    ab.add(bField);
    grid.add(ab);
    grid.add(applyButton);
    grid.add(exactLabel);
    for (int i = 0; i < RULES.length; i++) {
      ruleLabels[i] = new JLabel();
      grid.add(ruleLabels[i]);
    }
    // Capping the grid at its preferred size keeps the vertical BoxLayout from stretching it; the
    // glue added below takes the spare height.
    grid.setMaximumSize(grid.getPreferredSize());
    grid.setAlignmentX(0.5f);
    east.add(grid);
    east.add(Box.createVerticalGlue());
    messageLabel.setForeground(Color.RED);

    setLayout(new BorderLayout());
    add(gf, BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    add(messageLabel, BorderLayout.SOUTH);
    update();
  }

  /**
   * Returns f and its midpoint, trapezoid and Simpson interpolants on [a, b].
   */
  Function[] getFunctions() {
    // The array itself is returned and update overwrites its entries in place, so a holder of it
    // sees the new functions after each update.
    return functions;
  }

  /**
   * Takes the typed interval; one that is not a < b with finite numbers is refused.
   */
  private void setInterval() {
    double na, nb;
    try {
      na = Double.parseDouble(aField.getText().trim());
      nb = Double.parseDouble(bField.getText().trim());
    } catch (NumberFormatException e) {
      messageLabel.setText("a and b must be numbers.");
      return;
    }
    // The negated comparison also refuses NaN, since any comparison with NaN is false; a = b, as
    // with 2 and 2, is refused too.
    if (!(na < nb) || Double.isInfinite(na) || Double.isInfinite(nb)) {
      messageLabel.setText("a must be less than b.");
      return;
    }
    // a and b change only after both pass, so refused input leaves the previous interval in use.
    a = na;
    b = nb;
    update();
  }

  /**
   * Rebuilds the interpolants, the rule values and the graph for the chosen function and [a, b].
   */
  private void update() {
    messageLabel.setText(" ");
    Function f = (Function) functionBox.getSelectedItem();
    functions[0] = f;
    for (int n = 1; n <= 3; n++)
      functions[n] = new NCInterp(f, a, b, n);

    double exact = Calc.integrate(f, a, b);
    exactLabel.setText("Exact: " + df.format(exact));
    double fa = f.eval(a), fm = f.eval((a + b) / 2), fb = f.eval(b);
    // Midpoint, trapezoid and Simpson in turn. For x^3 - x + 1 on [0, 2], fa = 1, fm = 1 and fb =
    // 7 give 2, 8 and 2 * 12 / 6 = 4, against an exact value of 4; Simpson's rule is exact for
    // cubics.
    double[] rules = {(b - a) * fm, (b - a) * (fa + fb) / 2, (b - a) * (fa + 4 * fm + fb) / 6};
    for (int i = 0; i < RULES.length; i++)
      ruleLabels[i].setText("<html>" + RULES[i] + ": " + df.format(rules[i])
          + "<br>&nbsp;&nbsp;error " + df.format(rules[i] - exact) + "</html>");

    // Starting at the extremes lets the first function's bounds replace them.
    double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
    for (Function g : functions) {
      double[] bounds = gf.getRangeBounds(g, a, b);
      yMin = Math.min(yMin, bounds[0]);
      yMax = Math.max(yMax, bounds[1]);
    }
    // A flat range gets a pad of 1 so the y range never has zero height; otherwise the pad is 10
    // percent on each side, so [1, 7] becomes [0.4, 7.6].
    double pad = (yMax - yMin < 1e-6) ? 1.0 : 0.1 * (yMax - yMin);
    gf.setParameters(new GraphParameters(a, b, yMin - pad, yMax + pad));
    gf.repaint();
  }
}
