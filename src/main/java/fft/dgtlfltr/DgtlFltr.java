/*
 * Samples a chosen source function at a power-of-two number of points on [0, 1), plots the
 * samples, and plots a reconstruction after the highest frequencies are zeroed. calculateSignal
 * rebuilds the shared arrays: referenceDiscSig holds the clean samples, fullNoise the noise at
 * full strength, discSig their sum at the slider's level, and coeff the FFT of discSig. The noise
 * buttons and the noise slider each rewrite discSig, recompute coeff, then call calculateApprox.
 * calculateApprox reads coeff and the truncation slider, inverts with FFTCalc and keeps the real
 * part. Slider listeners can fire while these fields are being set, so coeff must be ready before
 * a slider is moved.
 */
package fft.dgtlfltr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.ComplexDouble;
import math.Function;

public class DgtlFltr extends JPanel {

  public static final Color SIG_FN_COLOR = new Color(0, 255, 0);
  public static final Color SIG_PNT_COLOR = new Color(0, 0, 255);

  // reference discrete signal sampled from source signal function.
  private double[] referenceDiscSig;
  // noise at full level
  private double[] fullNoise;
  // current discrete signal
  private double[] discSig;

  // current frequency coefficients
  private ComplexDouble[] coeff;

  private GraphicsField signalGF;
  private GraphicsField approxGF;

  private JComboBox signalFCBox;

  private JComboBox smpSzCBox;
  /**
   * The sample-size choices are the powers of two from 2^MIN to 2^MAX, 16 through 128.
   */
  static final int MIN_SAMPLES_POWER = 4;
  static final int MAX_SAMPLES_POWER = 7;

  private JLabel noiseValue;
  private DecimalFormat noiseFormat;
  private JSlider noiseSlider;

  private JLabel attenValue;
  private JSlider attenSlider;

  private JPanel buildMainPanel() {
    signalGF = new GraphicsField();
    signalGF.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(5, 5, 0, 5),
      BorderFactory.createCompoundBorder(
      BorderFactory.createRaisedBevelBorder(),
      BorderFactory.createLoweredBevelBorder())));

    approxGF = new GraphicsField();
    approxGF.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(0, 5, 5, 5),
      BorderFactory.createCompoundBorder(
      BorderFactory.createRaisedBevelBorder(),
      BorderFactory.createLoweredBevelBorder())));


    signalFCBox = new JComboBox(SignalFunctions.getFunctions());
    signalFCBox.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                      calculateSignal();
                                    }
                                  });
    JLabel signalFLabel = new JLabel("Source Function");
    signalFLabel.setLabelFor(signalFCBox);

    // One entry per power: 7 - 4 + 1 = 4 entries, built by shifting 1 left to 16, then doubling to
    // 32, 64 and 128.
    Integer[] sampleSizes = new Integer[MAX_SAMPLES_POWER - MIN_SAMPLES_POWER + 1];
    int sampleSize = 1;
    sampleSize <<= MIN_SAMPLES_POWER;
    for (int i = 0; i < sampleSizes.length; i++) {
      sampleSizes[i] = new Integer(sampleSize);
      sampleSize <<= 1;
    }
    smpSzCBox = new JComboBox(sampleSizes);
    smpSzCBox.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {
                                    calculateSignal();
                                  }
                                });
    JLabel smpSzLabel = new JLabel("Number of Samples");
    smpSzLabel.setLabelFor(smpSzCBox);


    JButton rndNsButton = new JButton("Random Noise");
    rndNsButton.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                      randomNoise();
                                    }
                                  });

    JButton sysNsButton = new JButton("Systematic Noise");
    sysNsButton.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                      systematicNoise();
                                    }
                                  });
    // The slider value divided by 300 is the noise level, so 300 gives 1.00 and 150 gives 0.50.
    noiseSlider = new JSlider(0, 300, 300);
    noiseSlider.addChangeListener(new ChangeListener() {
                                    public void stateChanged(ChangeEvent e) {
                                      updateNoiseLevel();
                                    }
                                  });

    // The text before the digit pattern is a literal prefix, so 1.0 formats as "Noise Level:
    // 1.00".
    noiseFormat = new DecimalFormat("Noise Level: 0.00");
    noiseValue = new JLabel(noiseFormat.format(1.0));
    noiseValue.setLabelFor(noiseSlider);

    // The range 0..16 fits the smallest sample size; calculateSignal resets the maximum to the
    // current sample count.
    attenSlider = new JSlider(0, 16, 0);
    attenSlider.addChangeListener(new ChangeListener() {
                                    public void stateChanged(ChangeEvent e) {
                                      calculateApprox();
                                    }
                                  });
    JLabel attenTitleOne = new JLabel("Number of Truncated");
    JLabel attenTitleTwo = new JLabel("Frequencies:");
    // Starts as "128", 2^7. The label's maximum size is fixed from this text further down, so it
    // is sized for the widest count shown.
    attenValue = new JLabel("" + Math.round(Math.pow(2,
      MAX_SAMPLES_POWER)));

    JButton resetButton = new JButton("Reset");
    resetButton.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                      calculateSignal();
                                    }
                                  });


    JPanel attenLabelTwo = new JPanel();
    attenLabelTwo.setLayout(new BoxLayout(attenLabelTwo, BoxLayout.X_AXIS));
    attenTitleTwo.setMaximumSize(attenTitleTwo.getPreferredSize());
    attenTitleTwo.setAlignmentY(Component.CENTER_ALIGNMENT);
    attenLabelTwo.add(attenTitleTwo);
    attenLabelTwo.add(Box.createRigidArea(new Dimension(4, 0)));
    attenValue.setMaximumSize(attenValue.getPreferredSize());
    attenValue.setAlignmentY(Component.CENTER_ALIGNMENT);
    attenLabelTwo.add(attenValue);

    JPanel graphsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
    graphsPanel.add(signalGF);
    graphsPanel.add(approxGF);

    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

    signalFLabel.setMaximumSize(signalFLabel.getPreferredSize());
    signalFLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(signalFLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
    signalFCBox.setMaximumSize(signalFCBox.getPreferredSize());
    signalFCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(signalFCBox);
    // Each filler has a fixed 8-pixel minimum and preferred height but can stretch without limit,
    // so extra vertical space is shared between the control groups.
    controlsPanel.add(
      new Box.Filler(
      new Dimension(0, 8),
      new Dimension(0, 8),
      new Dimension(0, Short.MAX_VALUE)));

    smpSzLabel.setMaximumSize(smpSzLabel.getPreferredSize());
    smpSzLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(smpSzLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
    smpSzCBox.setMaximumSize(smpSzCBox.getPreferredSize());
    smpSzCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(smpSzCBox);
    controlsPanel.add(
      new Box.Filler(
      new Dimension(0, 8),
      new Dimension(0, 8),
      new Dimension(0, Short.MAX_VALUE)));

    rndNsButton.setMaximumSize(rndNsButton.getPreferredSize());
    rndNsButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(rndNsButton);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
    sysNsButton.setMaximumSize(sysNsButton.getPreferredSize());
    sysNsButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(sysNsButton);
    controlsPanel.add(
      new Box.Filler(
      new Dimension(0, 8),
      new Dimension(0, 8),
      new Dimension(0, Short.MAX_VALUE)));

    noiseValue.setMaximumSize(noiseValue.getPreferredSize());
    noiseValue.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(noiseValue);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
    // The noise slider's preferred height is reused below for the truncation slider, so both
    // sliders are 150 pixels wide and the same height.
    Dimension pSize = noiseSlider.getPreferredSize();
    noiseSlider.setMaximumSize(new Dimension(150, (int) (pSize.getHeight() + 1)));
    noiseSlider.setPreferredSize(new Dimension(150, (int) pSize.getHeight()));
    noiseSlider.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(noiseSlider);
    controlsPanel.add(
      new Box.Filler(
      new Dimension(0, 8),
      new Dimension(0, 8),
      new Dimension(0, Short.MAX_VALUE)));

    attenTitleOne.setMaximumSize(attenTitleOne.getPreferredSize());
    attenTitleOne.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(attenTitleOne);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
    attenLabelTwo.setMaximumSize(attenLabelTwo.getPreferredSize());
    attenLabelTwo.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(attenLabelTwo);

    controlsPanel.add(Box.createRigidArea(new Dimension(0, 4)));
    attenSlider.setMaximumSize(new Dimension(150, (int) (pSize.getHeight() + 1)));
    attenSlider.setPreferredSize(new Dimension(150, (int) pSize.getHeight()));
    attenSlider.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(attenSlider);
    controlsPanel.add(
      new Box.Filler(
      new Dimension(0, 8),
      new Dimension(0, 8),
      new Dimension(0, Short.MAX_VALUE)));

    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(resetButton);
    controlsPanel.add(Box.createVerticalGlue());

    JPanel mainP = new JPanel(new BorderLayout());
    // The graphs keep their preferred width on the left; the controls take the remaining center
    // area.
    mainP.add(graphsPanel, BorderLayout.WEST);
    mainP.add(controlsPanel, BorderLayout.CENTER);

    return mainP;
  }

  /**
   * Zeroes the top atten frequencies symmetrically about the middle index n/2 and inverts the FFT.
   * For n = 16 and atten = 3, (16 - 3) / 2 = 6, so indices 7, 8 and 9 are zeroed. For atten = 4,
   * the same indices are zeroed and indices 6 and 10 keep only their real part.
   */
  private void calculateApprox() {
    int atten = attenSlider.getValue();
    attenValue.setText(String.valueOf(atten));
    double[] approxSig;
    // At the maximum every sample is zero. The general branch below would still keep coeff[0]:
    // with atten = n - 1, (1) / 2 = 0, so only the mean survives.
    if (atten == attenSlider.getMaximum()) {
      approxSig = new double[discSig.length];
      for (int i = 0; i < approxSig.length; i++) {
        approxSig[i] = 0;
      }
    }
    else {
      ComplexDouble[] approxCoeff = new ComplexDouble[coeff.length];
      approxCoeff[0] = coeff[0];
      // The loop runs i up to n/2 and writes both i and n - i, so the middle index n/2 is written
      // as its own mirror.
      for (int i = 1; i <= approxCoeff.length / 2; i++) {
        if (i > (coeff.length - atten) / 2) {
          approxCoeff[i] = new ComplexDouble(0, 0);
          approxCoeff[coeff.length - i] = new ComplexDouble(0, 0);
        }
        else if ((i == (coeff.length - atten) / 2) && ((atten % 2) == 0)) {
          approxCoeff[i] = new ComplexDouble(coeff[i].getRe(), 0);
          // Both mirror slots share one purely real coefficient, which keeps the pair
          // conjugate-symmetric.
          approxCoeff[coeff.length - i] = approxCoeff[i];
        }
        else {
          approxCoeff[i] = coeff[i];
          approxCoeff[coeff.length - i] = coeff[coeff.length - i];
        }
      }
      ComplexDouble[] approxComplexSig =
        FFTCalc.computeInverseFFT(approxCoeff);
      // Only the real part of the inverse is plotted; any imaginary rounding residue is dropped.
      approxSig = new double[approxComplexSig.length];
      for (int i = 0; i < approxSig.length; i++) {
        approxSig[i] = approxComplexSig[i].getRe();
      }
    }
    approxGF.setDiscreteSignal(approxSig);
    approxGF.repaint();
  }

  /**
   * Rebuilds every array at the selected size with zero noise, takes the FFT, then resets both
   * sliders and redraws the approximation.
   */
  private void calculateSignal() {
    Function signalFn = (Function) signalFCBox.getSelectedItem();
    signalGF.setSignalFunction(signalFn);
    int numSamples = ((Integer) smpSzCBox.getSelectedItem()).intValue();

    referenceDiscSig = new double[numSamples];
    fullNoise = new double[numSamples];
    discSig = new double[numSamples];
    ComplexDouble[] complexSig = new ComplexDouble[numSamples];

    // Samples sit at x = i / n, so 1 itself is never sampled. For n = 16, deltaX is 0.0625 and the
    // last x is 0.9375.
    double deltaX = 1 / (double) numSamples;
    for (int i = 0; i < numSamples; i++) {
      referenceDiscSig[i] = signalFn.eval(i * deltaX);
      fullNoise[i] = 0;
      discSig[i] = referenceDiscSig[i];
      complexSig[i] = new ComplexDouble(referenceDiscSig[i], 0);
    }
    signalGF.setDiscreteSignal(discSig);
    signalGF.repaint();

    // coeff is assigned before the slider calls below, because moving a slider can trigger
    // updateNoiseLevel or calculateApprox, and both read it.
    coeff = FFTCalc.computeFFT(complexSig);

    noiseSlider.setValue(300);
    noiseValue.setText(noiseFormat.format(1.0));
    attenSlider.setValue(0);
    // Setting the maximum to the sample count means that the slider's top end truncates every
    // frequency.
    attenSlider.setMaximum(numSamples);
    calculateApprox();
  }


  /**
   * The widgets must exist before calculateSignal, which reads both combo boxes and both sliders.
   */
  public DgtlFltr() {
    super();
    add(buildMainPanel());
    calculateSignal();
  }

  /**
   * Draws new noise uniformly from [-0.5, 0.5) at full strength into fullNoise. Keeping the
   * unscaled noise lets the slider rescale it later without drawing again.
   */
  private void randomNoise() {
    double noiseLevel = ((double) noiseSlider.getValue()) / 300;
    ComplexDouble[] complexSig = new ComplexDouble[discSig.length];

    for (int i = 0; i < discSig.length; i++) {
      fullNoise[i] = 1.0 * Math.random() - 0.5;
      discSig[i] = referenceDiscSig[i] + noiseLevel * fullNoise[i];
      complexSig[i] = new ComplexDouble(discSig[i], 0);
    }
    signalGF.setDiscreteSignal(discSig);
    signalGF.repaint();
    coeff = FFTCalc.computeFFT(complexSig);
    calculateApprox();
  }

  /**
   * Builds noise in the frequency domain from the clean signal's coefficients, then stores the
   * time-domain difference as fullNoise.
   */
  private void systematicNoise() {
    double noiseLevel = ((double) noiseSlider.getValue()) / 300;
    double compFctr = 0;
    ComplexDouble[] complexSig = new ComplexDouble[discSig.length];
    for (int i = 0; i < discSig.length; i++) {
      complexSig[i] = new ComplexDouble(referenceDiscSig[i], 0);
    }
    // magFactor is -2 + 1.5 * log2(n): 4 for n = 16 and 8.5 for n = 128, so larger sample counts
    // get stronger perturbations.
    double magFactor =
      -2 + 1.5 * Math.log(discSig.length) / Math.log(2);
    coeff = FFTCalc.computeFFT(complexSig);
    // Indices 0 and 1, and their mirrors, are left untouched; only i from 2 to n/2 are perturbed.
    for (int i = 2; i <= complexSig.length / 2; i++) {
      // compFctr = i * 1.95 / n stays below 1 because i is at most n/2, so c*c - 1 is negative.
      // The factor is then magFactor times (exp(1/(c*c - 1)) - e^-1), which is never positive. Its
      // size grows with i: for n = 16 it is about -0.09 at i = 2 and about -1.47 at i = 8.
      compFctr = ((double) i) * 1.95 / complexSig.length;
      compFctr = magFactor * (Math.exp(1 / (compFctr * compFctr - 1))
                              - Math.exp(-1));
      // The middle index is its own mirror, so it gets only a real perturbation.
      if (i == complexSig.length / 2) {
        coeff[i] = ComplexDouble.add(
          coeff[i],
          new ComplexDouble(compFctr * (-3.0 + 6.0 * Math.random()), 0));
      }
      else {
        coeff[i] = ComplexDouble.add(coeff[i],
                                     new ComplexDouble(
                                       compFctr *
                                       (-3.0 + 6.0 * Math.random()),
                                       compFctr *
                                       (-3.0 + 6.0 * Math.random())));
        // The mirror is set to the conjugate (twice the real part minus the coefficient), so the
        // inverse stays close to real; only the real part is used.
        coeff[complexSig.length - i] =
          ComplexDouble.add(new ComplexDouble(2.0 * coeff[i].getRe(), 0.0),
                            ComplexDouble.multiply(coeff[i], new ComplexDouble( -1.0, 0.0)));
      }
    }
    complexSig = FFTCalc.computeInverseFFT(coeff);
    for (int i = 0; i < discSig.length; i++) {
      // fullNoise is the inverse transform minus the clean samples, so it can be scaled by the
      // slider like random noise.
      fullNoise[i] = complexSig[i].getRe() - referenceDiscSig[i];
      discSig[i] = referenceDiscSig[i] + noiseLevel * fullNoise[i];
      complexSig[i] = new ComplexDouble(discSig[i], 0);
    }
    signalGF.setDiscreteSignal(discSig);
    signalGF.repaint();
    // coeff is recomputed from the scaled signal, because the perturbed coefficients correspond to
    // a noise level of 1.
    coeff = FFTCalc.computeFFT(complexSig);
    calculateApprox();
  }

  /**
   * Rescales the stored full-strength noise; after calculateSignal that noise is all zeros, so
   * moving the slider leaves the signal unchanged until a noise button is pressed.
   */
  void updateNoiseLevel() {
    double noiseLevel = ((double) noiseSlider.getValue()) / 300;
    noiseValue.setText(noiseFormat.format(noiseLevel));
    ComplexDouble[] complexSig = new ComplexDouble[referenceDiscSig.length];
    for (int i = 0; i < discSig.length; i++) {
      discSig[i] = referenceDiscSig[i] + noiseLevel * fullNoise[i];
      complexSig[i] = new ComplexDouble(discSig[i], 0);
    }
    signalGF.setDiscreteSignal(discSig);
    signalGF.repaint();
    coeff = FFTCalc.computeFFT(complexSig);
    calculateApprox();
  }
}
