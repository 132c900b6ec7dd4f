/*
 * Builds the quadrature panel: the graph in the centre, controls and readouts to the east, and an
 * error line at the bottom. QuadManager holds the state of the run. The listeners pass the chosen
 * integrand, tolerance, selection style and steps to it. update() then reads its sums back into
 * the labels, sets the buttons and repaints. While painting, GraphicsField calls getFunction and
 * getQuadManager, so both must be set before the panel is shown. The exact integral from
 * Calc.integrate is shown for comparison.
 */
package integration.adaptivq;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import integration.adaptivq.quadrature.QuadManager;
import math.Calc;

/**
 * A panel that steps through adaptive quadrature: each interval is compared by its midpoint and
 * trapezoid sums and is either accepted, when they differ by less than the tolerance, or halved.
 * The accepted midpoint sums add up to the running sum. Clicking an interval under the curve
 * chooses the next one to treat.
 */
public class AdaptivQ extends JPanel {

  /**
   * This order is the order in the combo box. The first entry is also the starting integrand.
   */
  private static final SelectableIntegrand[] INTEGRANDS = {
      new SelectableIntegrand.ShiftedPiEstimate(),
      new SelectableIntegrand.ShiftedGaussian(),
      new SelectableIntegrand.ShiftedPolyExp(),
      new SelectableIntegrand.ShiftedSquareRoot(),
      new SelectableIntegrand.Peaks(),
      new SelectableIntegrand.Step()};

  /**
   * The starting tolerance, also put in the tolerance field as its initial text.
   */
  private static final double DEFAULT_TOLERANCE = 0.01;

  private SelectableIntegrand function = INTEGRANDS[0];
  private GraphicsField gf;
  private QuadManager qm;
  private double exact;

  JComboBox integrandBox;
  JTextField toleranceField;
  JRadioButton depthButton, breadthButton;
  JButton stepButton, finishButton;
  private JLabel limitsLabel = new JLabel();
  private JLabel midpointLabel = new JLabel();
  private JLabel trapezoidLabel = new JLabel();
  private JLabel errorLabel = new JLabel();
  JLabel sumLabel = new JLabel();
  private JLabel exactLabel = new JLabel();
  JLabel messageLabel = new JLabel(" ");
  private DecimalFormat df = new DecimalFormat("0.000000");

  public AdaptivQ() {
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(400, 350));
    // gf is built first because QuadManager takes it. qm must exist before setFunction runs at the
    // end of the constructor.
    qm = new QuadManager(gf, function, function.getLimits().getA(), function.getLimits().getB(),
                         DEFAULT_TOLERANCE);

    integrandBox = new JComboBox(INTEGRANDS);
    integrandBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The combo box holds the integrand objects themselves, so the selected item can be cast
        // back and passed on.
        setFunction((SelectableIntegrand) integrandBox.getSelectedItem());
      }
    });
    toleranceField = new JTextField(String.valueOf(DEFAULT_TOLERANCE), 8);
    ActionListener toleranceListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setTolerance();
      }
    };
    toleranceField.addActionListener(toleranceListener);
    JButton restartButton = new JButton("Restart");
    // Restart shares the tolerance listener, so restarting always rereads the field. If the text
    // is invalid, the restart is refused and the current run stays.
    restartButton.addActionListener(toleranceListener);

    ActionListener styleListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The two buttons share a ButtonGroup, so depthButton not being selected means breadth
        // first.
        qm.setSelectionStyle(depthButton.isSelected() ? QuadManager.DEPTH : QuadManager.BREADTH);
        update();
      }
    };
    depthButton = new JRadioButton("Depth first", true);
    breadthButton = new JRadioButton("Breadth first");
    ButtonGroup styles = new ButtonGroup();
    styles.add(depthButton);
    styles.add(breadthButton);
    depthButton.addActionListener(styleListener);
    breadthButton.addActionListener(styleListener);

    stepButton = new JButton("Step");
    stepButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        qm.advanceState();
        update();
      }
    });
    finishButton = new JButton("Finish");
    finishButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // All remaining steps run inside one event, so the labels and graph refresh only once, at
        // the end.
        while (!qm.quadratureComplete())
          qm.advanceState();
        update();
      }
    });

    JPanel east = new JPanel(new BorderLayout());
    east.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    // Zero rows means any number of rows in one column, with a 4-pixel vertical gap.
    JPanel grid = new JPanel(new GridLayout(0, 1, 0, 4));
    grid.add(new JLabel("f(x)"));
    grid.add(integrandBox);
    grid.add(limitsLabel);
    grid.add(new JLabel("Tolerance"));
    grid.add(toleranceField);
    grid.add(restartButton);
    grid.add(depthButton);
    grid.add(breadthButton);
    grid.add(stepButton);
    grid.add(finishButton);
    grid.add(midpointLabel);
    grid.add(trapezoidLabel);
    grid.add(errorLabel);
    grid.add(sumLabel);
    grid.add(exactLabel);
    east.add(grid, BorderLayout.NORTH);
    messageLabel.setForeground(Color.RED);

    setLayout(new BorderLayout());
    add(gf, BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    add(messageLabel, BorderLayout.SOUTH);
    // Called last, once every label exists, to load the first integrand into qm and fill the
    // readouts.
    setFunction(function);
  }

  SelectableIntegrand getFunction() {
    return function;
  }

  QuadManager getQuadManager() {
    return qm;
  }

  private void setFunction(SelectableIntegrand f) {
    function = f;
    // Computed once per integrand, so changing the tolerance or style never recomputes it.
    exact = Calc.integrate(f, f.getLimits().getA(), f.getLimits().getB());
    // HTML text lets a long limits string wrap inside the narrow column.
    limitsLabel.setText("<html>on " + f.getLimits() + "</html>");
    exactLabel.setText("Exact: " + df.format(exact));
    gf.setParameters(f.getParams());
    qm.setFunction(f, f.getLimits().getA(), f.getLimits().getB());
    // Clears any earlier tolerance message when the integrand changes.
    messageLabel.setText(" ");
    update();
  }

  /**
   * Restarts with the typed tolerance; one that is not a positive number is refused.
   */
  private void setTolerance() {
    double tol;
    try {
      tol = Double.parseDouble(toleranceField.getText().trim());
    } catch (NumberFormatException e) {
      tol = Double.NaN;
    }
    // !(tol > 0) refuses NaN as well as zero and negatives. For example, "abc" becomes NaN and is
    // refused, and "1e400" parses to Infinity and is refused.
    if (!(tol > 0) || Double.isInfinite(tol)) {
      messageLabel.setText("The tolerance must be a positive number.");
      // Returns early, keeping the previous tolerance and the current run.
      return;
    }
    messageLabel.setText(" ");
    qm.setTolerance(tol);
    update();
  }

  /**
   * Shows the sums of the interval under treatment and the running sum, and redraws.
   */
  private void update() {
    midpointLabel.setText("Midpoint: " + format(qm.getMidpointRule()));
    trapezoidLabel.setText("Trapezoid: " + format(qm.getTrapezoidRule()));
    errorLabel.setText("|Difference|: " + format(qm.getErrorEstimate()));
    sumLabel.setText("Running sum: " + df.format(qm.getRunningSum()));
    // Both buttons are disabled together once the quadrature is complete.
    stepButton.setEnabled(!qm.quadratureComplete());
    finishButton.setEnabled(!qm.quadratureComplete());
    gf.repaint();
  }

  /**
   * A null value prints as empty text. Other values get six decimals, e.g. 0.5 gives "0.500000".
   */
  private String format(Double d) {
    return (d == null) ? "" : df.format(d.doubleValue());
  }
}
