/*
 * Couples a choice of integrand with a Sampler and a graphics field that both hold this panel; the
 * Sampler calls getFunction for every value it takes. Choosing an integrand goes through
 * setFunction, which computes the exact integral over the integrand's limits, drops all samples,
 * hands the graph its parameters and refreshes. Take Samples checks the count, has the Sampler
 * draw x uniformly between the same limits, and then update shows the estimate and its error
 * against the stored exact value. Running out of memory discards every sample instead.
 */
package integration.mntcurve;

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

import integration.adaptivq.SelectableIntegrand;
import math.Calc;
import math.Function;

/**
 * A panel that estimates the integral of a chosen function over its interval by Monte Carlo
 * sampling: (b - a) times the mean of f at uniformly drawn points. The graph shows the samples of
 * the last batch over those of the earlier ones.
 */
public class MntCurve extends JPanel
{
  static final Color FORMER_SAMPLES_COLOR = new Color(192, 192, 255);
  static final Color CURRENT_SAMPLES_COLOR = new Color(255, 0, 0);

  /** Largest number of samples taken with one press */
  private static final int MAX_SAMPLES = 1000000;

  /**
   * The combo box lists these in this order, and the first is the starting function, so the
   * initial selection and the initial function agree.
   */
  private static final SelectableIntegrand[] INTEGRANDS = {
      new SelectableIntegrand.ShiftedPiEstimate(),
      new SelectableIntegrand.ShiftedGaussian(),
      new SelectableIntegrand.ShiftedPolyExp(),
      new SelectableIntegrand.ShiftedSquareRoot(),
      new SelectableIntegrand.Peaks(),
      new SelectableIntegrand.Step()};

  private SelectableIntegrand function = INTEGRANDS[0];
  private GraphicsField gf;
  private Sampler sampler;
  /** Integral of the chosen function over its limits */
  private double exact;

  JComboBox integrandBox;
  JTextField samplesField;
  JButton sampleButton;
  private JLabel limitsLabel = new JLabel();
  JLabel numSamplesLabel = new JLabel();
  JLabel estimateLabel = new JLabel();
  private JLabel exactLabel = new JLabel();
  private JLabel errorLabel = new JLabel();
  JLabel messageLabel = new JLabel(" ");
  private DecimalFormat df = new DecimalFormat("0.000000");

  public MntCurve()
  {
    gf = new GraphicsField(this);
    gf.setPreferredSize(new Dimension(400, 350));
    // The Sampler is given this panel so it can reach the current integrand through getFunction.
    sampler = new Sampler(this, gf);
    integrandBox = new JComboBox(INTEGRANDS);
    integrandBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setFunction((SelectableIntegrand) integrandBox.getSelectedItem());
      }
    });
    samplesField = new JTextField("100", 8);
    sampleButton = new JButton("Take Samples");
    sampleButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        takeSamples();
      }
    });
    JButton resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        sampler.reset();
        messageLabel.setText(" ");
        update();
      }
    });

    JPanel east = new JPanel(new BorderLayout());
    east.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
    JPanel grid = new JPanel(new GridLayout(0, 1, 0, 4));
    grid.add(new JLabel("f(x)"));
    grid.add(integrandBox);
    grid.add(limitsLabel);
    grid.add(new JLabel("Number of samples"));
    grid.add(samplesField);
    grid.add(sampleButton);
    grid.add(resetButton);
    grid.add(numSamplesLabel);
    grid.add(estimateLabel);
    grid.add(exactLabel);
    grid.add(errorLabel);
    east.add(grid, BorderLayout.NORTH);
    messageLabel.setForeground(Color.RED);

    setLayout(new BorderLayout());
    add(gf, BorderLayout.CENTER);
    add(east, BorderLayout.EAST);
    add(messageLabel, BorderLayout.SOUTH);
    // Calling setFunction rather than update fills in the exact value, the limits label and the
    // graph parameters before the first display.
    setFunction(function);
  }

  Function getFunction()
  {
    return function;
  }

  Sampler getSampler()
  {
    return sampler;
  }

  /**
   * Drops all samples when memory runs out while they are drawn or taken.
   */
  void handleMemoryError()
  {
    sampler.reset();
    messageLabel.setText("Out of memory: the samples were discarded.");
    update();
  }

  private void setFunction(SelectableIntegrand f)
  {
    function = f;
    // Computed once per integrand rather than in update, which runs after every batch.
    exact = Calc.integrate(f, f.getLimits().getA(), f.getLimits().getB());
    limitsLabel.setText("<html>on " + f.getLimits() + "</html>");
    exactLabel.setText("Exact: " + df.format(exact));
    // Samples of the old integrand are dropped before update, so no estimate built from them is
    // shown against the new exact value.
    sampler.reset();
    gf.setParameters(f.getParams());
    update();
  }

  private void takeSamples()
  {
    int n;
    try
    {
      n = Integer.parseInt(samplesField.getText().trim());
    }
    catch (NumberFormatException e)
    {
      n = 0;
    }
    // Non-numbers become 0 above, so "x", 0 and 1000001 all get this message.
    if (n < 1 || n > MAX_SAMPLES)
    {
      messageLabel.setText("The number of samples must be a whole number from 1 to " + MAX_SAMPLES + ".");
      return;
    }
    messageLabel.setText(" ");
    try
    {
      // The limits are passed on each call; the Sampler draws x as a + (b - a) times a random
      // number in [0, 1).
      sampler.takeSamples(n, function.getLimits().getA(), function.getLimits().getB());
    }
    catch (OutOfMemoryError memoryErr)
    {
      handleMemoryError();
      // handleMemoryError has already reset the sampler and called update, so the update below is
      // skipped.
      return;
    }
    update();
  }

  /**
   * Shows the sample count and estimate and redraws the samples.
   */
  private void update()
  {
    // Uses the same limits as the sampling: for [0, 2] and four samples whose values sum to 6, the
    // estimate is 2 * 6 / 4 = 3. It is 0 before any sample.
    double estimate = sampler.getIntegralEstimate(function.getLimits().getA(), function.getLimits().getB());
    numSamplesLabel.setText("Samples: " + sampler.getNumSamples());
    estimateLabel.setText("Estimate: " + df.format(estimate));
    errorLabel.setText("Error: " + (sampler.getNumSamples() == 0 ? "" : df.format(estimate - exact)));
    gf.fullRepaint();
  }
}
