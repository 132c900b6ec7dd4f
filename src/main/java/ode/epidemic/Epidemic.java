/*
 * Builds a Swing panel that integrates a three-component ODE model, KermackMcKendrickModel, from
 * time 0 to a final time and plots each component through a GraphicsField. Each slider and
 * radio-button listener updates one shared field (finalTime, stepSize or methodOrder) and marks
 * the graph blank. The Solve button rebuilds odeModel from the first two sliders, runs
 * calculateGFParams to fix the y-axis range, then runs solve and shows the graph. solve fills
 * solnPoints by repeated calculateStep calls, and the three SolnComponent objects read that list
 * to give interpolated values to the graph.
 */
package ode.epidemic;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;

import alledex.HTMLJLabel;

/** This program solves and plots the differential equation solutions for an epidemic. 
 * The user can experiment with the SIR model and vary initial conditions, as well 
 * as select the ODE solution method and step size.
 * 
 */
public class Epidemic extends JPanel {
  /*
   * Graph and solution computation objects
   */
  public static final Color SUSCEPTIBLE_COLOR = new Color(0, 127, 0);
  /**
   * These colors tie each initial-value label (y1, y2, y3) to solution component 0, 1 and 2.
   */
  public static final Color INFECTED_COLOR = Color.red;
  public static final Color REMOVED_COLOR = Color.blue;

  /**
   * Start of every integration and left edge of every graph range passed to gf.
   */
  private static final double INITIAL_TIME = 0.0;

  /**
   * Replaced on each Solve with parameters read from sliders 0 and 1. The constructor's (1, 5) is
   * used only until the first Solve.
   */
  private KermackMcKendrickModel odeModel;

  /**
   * A single array reused by every solve call, which overwrites its three entries from sliders 2
   * to 4 before building the first SolnPoint.
   */
  private double[] initialValue;
  /**
   * Always timeSlider value / 10, so it ranges from 0.5 to 3.0.
   */
  private double finalTime;
  /**
   * 1 to 4, matching the selected radio button. calculateStep also uses it as the number of slope
   * evaluations and rows in its k array.
   */
  private byte methodOrder;
  /**
   * stepSizeSlider value / 1000, so it ranges from 0.001 to 0.025.
   */
  private double stepSize;

  ////////////////////////////
  // Graphing and Solution Display Variables and Methods
  ///////////////////////////
  private List solnPoints = new ArrayList();
  /**
   * Entry i is a SolnComponent reading component i of every stored point. gf receives this array
   * once in the constructor and reads through it on each draw.
   */
  private Function[] solnFunctions = new Function[3];

  /**
   * Created in the constructor before buildMainPanel, which needs it non-null to place it in the
   * layout. The listeners also call setBlank on it.
   */
  private GraphicsField gf;

  //
  // Family Parameter UI objects
  //
  private JSlider[] paramSliders;
  /**
   * Index-aligned with paramSliders and paramValues: two scaled formats for the model parameters,
   * integer formats for the initial values.
   */
  private DecimalFormat[] paramDisplayFormats;
  private JLabel[] paramValues;

  private JSlider timeSlider;
  private DecimalFormat timeDisplayFormat;
  private JLabel timeLabel;

  private ButtonGroup methodBGroup; // For making radio buttons mutually exclusive
  private ArrayList methodBModels; // For identifying model of radio button selection
  private JPanel methodBPanel;

  private JSlider stepSizeSlider;
  private DecimalFormat stepSizeDisplayFormat;
  private JLabel stepSizeLabel;

  /**
   * Set only when the class runs through main.
   */
  private static JFrame mainFrame = null;

  /**
   * Entry point for running as a desktop application: wraps one Epidemic panel in a frame whose
   * close exits the JVM.
   */
  public static void main(String[] args) {
    mainFrame = new JFrame();
    mainFrame.setTitle("Epidemic");
    mainFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    // Create apl object
    final Epidemic EpidemicApplet = new Epidemic();

    Container contentPane = mainFrame.getContentPane();
    contentPane.add(EpidemicApplet);

    mainFrame.pack();
    mainFrame.setVisible(true);
  }

  /**
   * Exposes component i of the computed solution as a Function of t, so gf can sample it at any
   * time.
   */
  private class SolnComponent implements Function {
    private int i;

    private SolnComponent(int index) {
      i = index;
    }

    /**
     * Scans the points in order until it finds the first point B with t <= B.t, then interpolates
     * linearly between B and the point before it. With points at t = 0, 0.01, 0.02 and t = 0.015,
     * B becomes 0.02 and A is 0.01, so the result is the midpoint of their values. A time before
     * the first point or after the last point returns NaN. So does any t when only one point
     * exists. Each call walks the list from the start.
     */
    public double eval(double t) {
      // Returns i-th component of solution if it has been calculated, otherwise NaN
      if (solnPoints != null && solnPoints.size() != 0) {
        ListIterator pItr = solnPoints.listIterator();

        // Find bounding points
        SolnPoint pointA;
        SolnPoint pointB = (SolnPoint) pItr.next();
        if (t < pointB.getT()) {
          return Double.NaN;
        }
        do {
          if (!pItr.hasNext()) {
            return Double.NaN;
          }
          pointA = pointB;
          pointB = (SolnPoint) pItr.next();
        } while (!(t <= pointB.getT()));

        // Interpolate
        return pointA.getY()[i] + (pointB.getY()[i] - pointA.getY()[i]) * (t - pointA.getT())
            / (pointB.getT() - pointA.getT());
      }
      // Nothing has been computed yet, so the graph gets NaN everywhere.
      return Double.NaN;
    }
  }

  // ///////////////////
  // UI-building Methods
  // /////////////////

  private JPanel buildMainPanel() {
    //
    // == Input parameter UI ==
    //
    // Initialize parameter set
    JLabel[] paramLabels = new JLabel[5];

    /*
     * Using program font to typeset names of ODE Model parameters
     */
    JLabel temp = new JLabel(); // Use default label font, size, style
    // The default label font name is inserted into each HTML label so the sub/superscripted names
    // match the other text.
    String basicFontName = temp.getFont().getFontName();
    paramLabels[0] = new HTMLJLabel(
        "<FONT FACE=\"" + basicFontName + "\">" + "c</FONT>");
    paramLabels[0].setForeground(new Color(255, 127, 0));
    paramLabels[1] = new HTMLJLabel(
        "<FONT FACE=\"" + basicFontName + "\">" + "d</FONT>");
    paramLabels[1].setForeground(new Color(255, 0, 255));
    paramLabels[2] = new HTMLJLabel(
        "<FONT FACE=\"" + basicFontName + "\">" + "y<sub>1</sub>(0)</FONT>");
    paramLabels[2].setForeground(SUSCEPTIBLE_COLOR);
    paramLabels[3] = new HTMLJLabel(
        "<FONT FACE=\"" + basicFontName + "\">" + "y<sub>2</sub>(0)</FONT>");
    paramLabels[3].setForeground(INFECTED_COLOR);
    paramLabels[4] = new HTMLJLabel(
        "<FONT FACE=\"" + basicFontName + "\">" + "y<sub>3</sub>(0)</FONT>");
    paramLabels[4].setForeground(REMOVED_COLOR);

    // Initialize range and value of parameter set
    paramSliders = new JSlider[5];
    // Slider ints are scaled where they are read: slider 0 is divided by 100 (c from 0.05 to 1.25)
    // and slider 1 by 10 (d from 2.0 to 10.0). Sliders 2 to 4 are used unscaled as initial y1, y2
    // and y3. The listener, the Solve handler and the constructor must all use the same divisors.
    paramSliders[0] = new JSlider(JSlider.VERTICAL, 5, 125, 100);
    paramSliders[1] = new JSlider(JSlider.VERTICAL, 20, 100, 50);
    paramSliders[2] = new JSlider(JSlider.VERTICAL, 50, 160, 95);
    paramSliders[3] = new JSlider(JSlider.VERTICAL, 1, 20, 5);
    paramSliders[4] = new JSlider(JSlider.VERTICAL, 0, 20, 0);

    // Initialize parameter display formats
    paramDisplayFormats = new DecimalFormat[5];
    paramDisplayFormats[0] = new DecimalFormat("0.00");
    paramDisplayFormats[1] = new DecimalFormat("0.0");
    paramDisplayFormats[2] = new DecimalFormat("#");
    paramDisplayFormats[3] = new DecimalFormat("#");
    paramDisplayFormats[4] = new DecimalFormat("#");

    // Put initial parameter values into labels
    paramValues = new JLabel[5];
    // These texts are placeholders. The constructor overwrites all five from the slider values
    // once the panel is built.
    paramValues[0] = new JLabel(paramDisplayFormats[0].format(0));
    paramValues[1] = new JLabel(paramDisplayFormats[1].format(10));
    paramValues[2] = new JLabel(paramDisplayFormats[2].format(160));
    paramValues[3] = new JLabel(paramDisplayFormats[3].format(20));
    paramValues[4] = new JLabel(paramDisplayFormats[4].format(20));

    // Create listener common to all parameter sliders
    ChangeListener paramCL = new ChangeListener() {
      // One listener for all five sliders: the event source selects which label to refresh, using
      // the same scaling as the Solve handler. Any slider change blanks the graph until Solve is
      // pressed again.
      public void stateChanged(ChangeEvent e) {
        // Update label and format value for slider
        if (e.getSource() == paramSliders[0]) {
          paramValues[0].setText(paramDisplayFormats[0].format(paramSliders[0].getValue() / 100.0));
        } else if (e.getSource() == paramSliders[1]) {
          paramValues[1].setText(paramDisplayFormats[1].format(paramSliders[1].getValue() / 10.0));
        } else if (e.getSource() == paramSliders[2]) {
          paramValues[2].setText(paramDisplayFormats[2].format(paramSliders[2].getValue()));
        } else if (e.getSource() == paramSliders[3]) {
          paramValues[3].setText(paramDisplayFormats[3].format(paramSliders[3].getValue()));
        } else if (e.getSource() == paramSliders[4]) {
          paramValues[4].setText(paramDisplayFormats[4].format(paramSliders[4].getValue()));
        }

        // Mark graph blank, requiring solution recalculation
        gf.setBlank(true);
      }
    };

    // Add common listener to all parameter sliders
    for (int i = 0; i < 5; i++) {
      paramSliders[i].addChangeListener(paramCL);
    }

    // Initialize final time UI
    timeDisplayFormat = new DecimalFormat("0.0");
    // The text 1.0 matches the slider's initial 10 / 10. The listener keeps the text and finalTime
    // in step after that.
    timeLabel = new JLabel("Final Time: " + timeDisplayFormat.format(1));
    // Range 5 to 30, divided by 10 in the listener, giving final times of 0.5 to 3.0.
    timeSlider = new JSlider(JSlider.HORIZONTAL, 5, 30, 10);

    // Add final time slider listener
    timeSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // Update final time
        finalTime = timeSlider.getValue() / 10.0;

        timeLabel.setText("Final Time: " + timeDisplayFormat.format(finalTime));
        // Mark graph blank, requiring solution recalculation
        gf.setBlank(true);
      }
    });

    // Initialize method UI
    JLabel methodLabel = new JLabel("Method");
    JRadioButton[] rButtons = new JRadioButton[4];
    rButtons[0] = new JRadioButton("Euler (1st order)");
    rButtons[1] = new JRadioButton("Heun (2nd order)");
    rButtons[2] = new JRadioButton("3rd-Order Runge-Kutta");
    rButtons[3] = new JRadioButton("4th-Order Runge-Kutta");

    methodBGroup = new ButtonGroup();
    methodBModels = new ArrayList();

    // Add common action listener
    ActionListener methodAL = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Determine selection
        methodOrder = (byte) (methodBModels.indexOf(methodBGroup.getSelection()) + 1);

        // Mark graph blank, requiring solution recalculation
        gf.setBlank(true);
      }
    };

    // Add radio buttons to button group
    for (int i = 0; i < 4; i++) {
      methodBGroup.add(rButtons[i]);
      methodBModels.add(rButtons[i].getModel());
      rButtons[i].addActionListener(methodAL);
    }

    // Initialize step size UI
    stepSizeDisplayFormat = new DecimalFormat("Step Size: 0.000");
    stepSizeLabel = new JLabel(stepSizeDisplayFormat.format(0.01));
    // Range 1 to 25, divided by 1000 in the listener, giving steps of 0.001 to 0.025.
    stepSizeSlider = new JSlider(JSlider.HORIZONTAL, 1, 25, 10);

    // Add step size slider listener
    stepSizeSlider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // Format label
        stepSize = stepSizeSlider.getValue() / 1000.0;
        stepSizeLabel.setText(stepSizeDisplayFormat.format(stepSize));
        // Mark graph blank, requiring solution recalculation
        gf.setBlank(true);
      }
    });

    // Initialize button UI
    JButton solveButton = new JButton("Solve");

    // Add button listener
    solveButton.addActionListener(new ActionListener() {
      // The order matters. The model must exist before calculateGFParams integrates it. solve must
      // run after calculateGFParams, because that method also fills solnPoints (with its fine
      // pass), and solve clears and refills it with the user's method and step. Only then is the
      // graph unblanked.
      public void actionPerformed(ActionEvent e) {
        // Create new initial value problem
        odeModel = new KermackMcKendrickModel(paramSliders[0].getValue() / 100.0,
            paramSliders[1].getValue() / 10.0);

        calculateGFParams();

        // Calculate and draw solution
        solve();
        gf.setBlank(false);
      }
    });

    //
    // == Lay out UI ==
    //
    // Set preferred size of UI elements

    // Keep default vertical slider width
    Dimension verticalSliderPSize = paramSliders[0].getPreferredSize();

    // Set preferred label sizes, causing labels to be spread evenly
    for (int i = 0; i < 5; i++) {
      paramLabels[i].setHorizontalAlignment(SwingConstants.CENTER);
      Dimension labelPSize = paramLabels[i].getPreferredSize();
      // The two extra pixels of width give each column a little spacing when GridBagLayout sizes
      // columns from the labels.
      paramLabels[i]
          .setPreferredSize(new Dimension((int) labelPSize.getWidth() + 2, (int) labelPSize.getHeight()));
      paramSliders[i]
          .setPreferredSize(new Dimension((int) verticalSliderPSize.getWidth(), 100));
    }

    // Fixing the minimum size of the value labels stops the columns collapsing when the panel is
    // narrow. paramValues[0] keeps its default sizing.
    for (int i = 1; i < 5; i++) {
      paramValues[i].setHorizontalAlignment(SwingConstants.CENTER);
      paramValues[i].setMinimumSize(paramValues[i].getPreferredSize());
      paramValues[i].setPreferredSize(paramValues[i].getPreferredSize());
    }
    // Layout SW panel with GridBagLayout
    JPanel paramPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Add labels to SW panel
    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTH;
    paramPanel.add(paramLabels[0], gbc);
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.CENTER;
    paramPanel.add(paramValues[0], gbc);

    gbc.insets = new Insets(0, 2, 0, 0);
    gbc.gridx = 4;
    paramPanel.add(paramValues[4], gbc);
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTH;
    paramPanel.add(paramLabels[4], gbc);
    gbc.insets = new Insets(0, 2, 0, 2);
    for (int i = 1; i < 4; i++) {
      gbc.gridx = i;
      paramPanel.add(paramLabels[i], gbc);
    }
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.CENTER;
    for (int i = 1; i < 4; i++) {
      gbc.gridx = i;
      paramPanel.add(paramValues[i], gbc);
    }
    // Add sliders to SW panel
    gbc.gridy = 1;
    // Only the slider row has weight and vertical fill, so extra space stretches the sliders while
    // the label rows keep their preferred heights.
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.VERTICAL;
    for (int i = 1; i < 4; i++) {
      gbc.gridx = i;
      paramPanel.add(paramSliders[i], gbc);
    }
    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.gridx = 0;
    paramPanel.add(paramSliders[0], gbc);
    gbc.insets = new Insets(0, 2, 0, 0);
    gbc.gridx = 4;
    paramPanel.add(paramSliders[4], gbc);

    // Layout SC panel
    JPanel timePanel = new JPanel();
    timePanel.setLayout(new BoxLayout(timePanel, BoxLayout.Y_AXIS));
    // Capping the maximum size at the preferred size stops BoxLayout stretching the label, so
    // CENTER_ALIGNMENT actually centers it.
    timeLabel.setMaximumSize(timeLabel.getPreferredSize()); // Center
                                                            // timeLabel
    timeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    timePanel.add(timeLabel);
    timePanel.add(Box.createRigidArea(new Dimension(0, 5)));
    Dimension hSliderPSize = timeSlider.getPreferredSize();
    timeSlider.setPreferredSize(new Dimension(150, (int) hSliderPSize.getHeight()));
    timeSlider.setMaximumSize(timeSlider.getPreferredSize());
    timePanel.add(timeSlider);

    // Layout SE panel
    JPanel rButtonPanel = new JPanel(new GridLayout(4, 1));
    for (int i = 0; i < 4; i++) {
      rButtonPanel.add(rButtons[i]);
    }

    methodBPanel = new JPanel();
    methodBPanel.setLayout(new BoxLayout(methodBPanel, BoxLayout.Y_AXIS));
    methodBPanel.add(Box.createVerticalGlue());
    methodLabel.setMaximumSize(methodLabel.getPreferredSize()); // Center methodLabel
    methodLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    methodBPanel.add(methodLabel);
    methodBPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    rButtonPanel.setMaximumSize(rButtonPanel.getPreferredSize()); // Center rButtonPanel
    rButtonPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
    methodBPanel.add(rButtonPanel);
    // Fixed 5-pixel gap that can grow without limit, pairing with the top glue to push the
    // contents toward the middle.
    methodBPanel.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0,
        Short.MAX_VALUE)));

    // Layout step size panel
    JPanel stepSizePanel = new JPanel();
    stepSizePanel.setLayout(new BoxLayout(stepSizePanel, BoxLayout.Y_AXIS));
    stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize()); // Center stepSizeLabel
    stepSizeLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
    stepSizePanel.add(stepSizeLabel);
    stepSizePanel.add(Box.createRigidArea(new Dimension(0, 5)));
    // Reuses the time slider's preferred height so both horizontal sliders are 150 pixels wide and
    // the same height.
    stepSizeSlider.setPreferredSize(new Dimension(150, (int) hSliderPSize.getHeight()));
    stepSizeSlider.setMaximumSize(stepSizeSlider.getPreferredSize()); // Center stepSizeSlider
    stepSizeSlider.setAlignmentX(JSlider.CENTER_ALIGNMENT);
    stepSizePanel.add(stepSizeSlider);

    // Layout SW panel
    JPanel southWestP = new JPanel();
    southWestP.setLayout(new BoxLayout(southWestP, BoxLayout.Y_AXIS));
    southWestP.add(Box.createVerticalGlue());

    paramPanel.setMaximumSize(paramPanel.getPreferredSize()); // Center SW panel
    paramPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
    southWestP.add(paramPanel);
    southWestP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0,
        Short.MAX_VALUE)));

    // Layout SC panel
    JPanel southCenterP = new JPanel();
    southCenterP.setLayout(new BoxLayout(southCenterP, BoxLayout.Y_AXIS));
    southCenterP.add(Box.createVerticalGlue());
    solveButton.setMaximumSize(solveButton.getPreferredSize()); // Center solveButton
    solveButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
    southCenterP.add(solveButton);
    southCenterP.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10), new Dimension(0,
        Short.MAX_VALUE)));
    timePanel.setMaximumSize(timePanel.getPreferredSize()); // Center timePanel
    timePanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
    southCenterP.add(timePanel);
    southCenterP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0,
        Short.MAX_VALUE)));
    stepSizePanel.setMaximumSize(stepSizePanel.getPreferredSize()); // Center stepSizePanel
    stepSizePanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);
    southCenterP.add(stepSizePanel);
    southCenterP.add(new Box.Filler(new Dimension(0, 5), new Dimension(0, 5), new Dimension(0,
        Short.MAX_VALUE)));

    // Layout south panel
    JPanel southP = new JPanel(new GridLayout(1, 3));
    southP.add(southWestP);
    southP.add(southCenterP);
    southP.add(methodBPanel);

    // Layout main panel
    JPanel mainP = new JPanel(new BorderLayout());
    // The graph takes all space left over above the control row.
    mainP.add(gf, BorderLayout.CENTER);
    mainP.add(southP, BorderLayout.SOUTH);

    return mainP;
  }

  /**
   * Picks the y-axis upper bound from a fine reference solution, independent of the user's step
   * and method. stepSize and methodOrder are saved, replaced for one solve, and restored at the
   * end. Because solve clears and refills the same list object, restoring the solnPoints reference
   * leaves the fine points in that list until the next solve call.
   */
  private void calculateGFParams() {
    double saveStepSize = stepSize;
    byte saveMethodOrder = methodOrder;
    List saveSolnPoints = solnPoints;

    // Finely calculate solution using 4th-order method
    stepSize = 0.002;
    methodOrder = 4;
    solve();

    double maxY = 1.0;
    double[] maxVals = new double[3];
    for (int i = 0; i < 3; i++) {
      // Starting each maximum at 1.0 keeps the logarithm below defined and the magnitude at least
      // 0. A NaN value fails the comparison and is never taken.
      maxVals[i] = 1.0;
    }

    // Find max y values
    ListIterator spi = solnPoints.listIterator();
    while (spi.hasNext()) {
      SolnPoint sp = (SolnPoint) spi.next();
      for (int i = 0; i < 3; i++) {
        if (sp.getY()[i] > maxVals[i]) {
          maxVals[i] = sp.getY()[i];
        }
      }
    }

    for (int i = 0; i < 3; i++) {
      // Round each maximum up to a convenient y-axis bound
      int mag = (int) Math.floor(Math.log(maxVals[i]) / Math.log(10));
      maxVals[i] /= Math.pow(10, mag);
      if (maxVals[i] <= 2) { // Round up to nearest halfinteger
        maxVals[i] = Math.ceil(2 * maxVals[i]) / 2d;
      } else if (maxVals[i] <= 4) { // Round up to nearest integer
        maxVals[i] = Math.ceil(maxVals[i]);
      } else if (maxVals[i] <= 8) { // Round up to nearest even integer
        maxVals[i] = 2 * Math.ceil(maxVals[i] / 2);
      } else { // Round up to closest power of 10
        maxVals[i] = 10;
      }

      maxVals[i] *= Math.pow(10, mag);
    }

    // The graph spans INITIAL_TIME to finalTime horizontally, and 0 to the largest rounded
    // component maximum vertically, so all three curves share one scale.
    gf
        .setParameters(new GraphParameters(INITIAL_TIME, finalTime, 0, Math.max(maxVals[0],
            Math.max(maxVals[1], maxVals[2]))));
    stepSize = saveStepSize;
    methodOrder = saveMethodOrder;
    solnPoints = saveSolnPoints;
  }

  /**
   * Advances one step of size h from fromPoint with the method chosen by methodOrder. It makes
   * methodOrder calls to odeModel.evaluate, and each returns the three derivatives at a (t, y). v
   * is reused for each intermediate state and then for the result. Any order outside 1 to 4
   * returns null.
   */
  private SolnPoint calculateStep(SolnPoint fromPoint, double h) {
    double t = fromPoint.getT();
    double[] y = fromPoint.getY();

    double[] v = new double[3];

    double[][] k = new double[methodOrder][3];
    k[0] = odeModel.evaluate(t, y);
    switch (methodOrder) {
      case 1: // Euler's method
        v[0] = y[0] + h * k[0][0];
        v[1] = y[1] + h * k[0][1];
        v[2] = y[2] + h * k[0][2];
        return new SolnPoint(t + h, v);

      // Heun: an Euler predictor gives the end-point slope k1, and the step then uses the average
      // of k0 and k1.
      case 2: // Heun's method
        v[0] = y[0] + h * k[0][0];
        v[1] = y[1] + h * k[0][1];
        v[2] = y[2] + h * k[0][2];
        k[1] = odeModel.evaluate(t + h, v);
        v[0] = y[0] + h / 2 * (k[0][0] + k[1][0]);
        v[1] = y[1] + h / 2 * (k[0][1] + k[1][1]);
        v[2] = y[2] + h / 2 * (k[0][2] + k[1][2]);
        return new SolnPoint(t + h, v);

      // Third-order Runge-Kutta: midpoint slope k1, then an end-point state y + h(2k1 - k0) for
      // slope k2, combined with weights 1, 4, 1 over 6.
      case 3: // 3rd-order Runge-Kutta
        v[0] = y[0] + h / 2 * k[0][0];
        v[1] = y[1] + h / 2 * k[0][1];
        v[2] = y[2] + h / 2 * k[0][2];
        k[1] = odeModel.evaluate(t + h / 2, v);
        v[0] = y[0] + h * (2 * k[1][0] - 1 * k[0][0]);
        v[1] = y[1] + h * (2 * k[1][1] - 1 * k[0][1]);
        v[2] = y[2] + h * (2 * k[1][2] - 1 * k[0][2]);
        k[2] = odeModel.evaluate(t + h, v);
        v[0] = y[0] + h / 6 * (k[0][0] + 4 * k[1][0] + k[2][0]);
        v[1] = y[1] + h / 6 * (k[0][1] + 4 * k[1][1] + k[2][1]);
        v[2] = y[2] + h / 6 * (k[0][2] + 4 * k[1][2] + k[2][2]);
        return new SolnPoint(t + h, v);

      // Classical fourth-order Runge-Kutta: two midpoint slopes and one end-point slope, combined
      // with weights 1, 2, 2, 1 over 6.
      case 4: // 4th-order Runge-Kutta
        v[0] = y[0] + h / 2 * k[0][0];
        v[1] = y[1] + h / 2 * k[0][1];
        v[2] = y[2] + h / 2 * k[0][2];
        k[1] = odeModel.evaluate(t + h / 2, v);
        v[0] = y[0] + h / 2 * k[1][0];
        v[1] = y[1] + h / 2 * k[1][1];
        v[2] = y[2] + h / 2 * k[1][2];
        k[2] = odeModel.evaluate(t + h / 2, v);
        v[0] = y[0] + h * k[2][0];
        v[1] = y[1] + h * k[2][1];
        v[2] = y[2] + h * k[2][2];
        k[3] = odeModel.evaluate(t + h, v);
        v[0] = y[0] + h / 6 * (k[0][0] + 2 * k[1][0] + 2 * k[2][0] + k[3][0]);
        v[1] = y[1] + h / 6 * (k[0][1] + 2 * k[1][1] + 2 * k[2][1] + k[3][1]);
        v[2] = y[2] + h / 6 * (k[0][2] + 2 * k[1][2] + 2 * k[2][2] + k[3][2]);
        return new SolnPoint(t + h, v);

      default:
        return null;
    }
  }

  /**
   * Construction order matters: the SolnComponents and gf must exist before buildMainPanel places
   * gf, and the fields that read sliders can only be set after buildMainPanel has created the
   * sliders.
   */
  public Epidemic() {
    // Set up graphics field
    solnFunctions[0] = new SolnComponent(0);
    solnFunctions[1] = new SolnComponent(1);
    solnFunctions[2] = new SolnComponent(2);
    gf = new GraphicsField();
    gf.setSolutions(solnFunctions);
    gf.setPreferredSize(new Dimension(350, 350));

    // Set up initial problem
    odeModel = new KermackMcKendrickModel(1, 5);
    initialValue = new double[3];

    // Set up initial view parameters
    gf.setParameters(new GraphParameters(INITIAL_TIME, 1.0, 0.0, 100.0));

    add(buildMainPanel());

    // Determine finalTime from slider
    finalTime = timeSlider.getValue() / 10.0;

    // Select the 4th-order method by default
    methodBGroup.setSelected((ButtonModel) methodBModels.get(3), true);
    methodOrder = 4;

    // Determine step size from slider
    stepSize = stepSizeSlider.getValue() / 1000.0;

    // Set parameter values from UI
    paramValues[0].setText(paramDisplayFormats[0].format(paramSliders[0].getValue() / 100.0));
    paramValues[1].setText(paramDisplayFormats[1].format(paramSliders[1].getValue() / 10.0));
    for (int i = 2; i < 5; i++) {
      paramValues[i].setText(paramDisplayFormats[i].format(paramSliders[i].getValue()));
    }
  }

  /**
   * Rebuilds solnPoints from t = 0: it takes full steps while another full step stays short of
   * finalTime, then one last step of the remaining length ends the last point at finalTime. With
   * finalTime 1.0 and stepSize 0.01, that is about 99 full steps plus a final step of about 0.01,
   * because currentTime collects rounding error. The list ends up with the full-step count plus
   * two points.
   */
  private void solve() {
    // Initialize solution stack
    solnPoints.clear();

    // Set initial solution point from parameters
    initialValue[0] = paramSliders[2].getValue();
    initialValue[1] = paramSliders[3].getValue();
    initialValue[2] = paramSliders[4].getValue();
    // The initial point is always stored first, so SolnComponent never finds the list empty after
    // a solve.
    SolnPoint currentPoint = new SolnPoint(INITIAL_TIME, initialValue);
    solnPoints.add(currentPoint);

    // Calculate simple step solutions
    double currentTime = INITIAL_TIME;
    while (currentTime + stepSize < finalTime) {
      currentPoint = calculateStep(currentPoint, stepSize);
      solnPoints.add(currentPoint);
      currentTime += stepSize;
    }

    // Calculate final (possibly different) step
    currentPoint = calculateStep(currentPoint, finalTime - currentTime);
    solnPoints.add(currentPoint);
  }
}
