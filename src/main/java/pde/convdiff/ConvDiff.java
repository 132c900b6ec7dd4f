package pde.convdiff;

import NorreRa.PDEHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;
import math.PLF;

import pde.convdiff.methods.SolutionMethod;
import pde.convdiff.problemset.ProblemParameters;
import pde.convdiff.problemset.Solution;

import alledex.JPartSlider;
import alledex.MultiStencil;

/** A Convection Diffusion Tester. Compares several numerical solution
 * methods for Convection Diffusion PDE Systems. The calculations are
 * performed at a set of discrete points and compared with the exact
 * solution of the selected test problem. */
public class ConvDiff extends JPanel
{
  /** Color of the Approximate Solution. */
  static final Color APPROX_SOLN_COLOR = new Color(0,193,0);

  /** Color of the Exact Solution. */
  static final Color EXACT_SOLN_COLOR = new Color(193,0,0);

  /** Delay for animation in milliseconds. */
  private static final int ANIMATION_DELAY = 750;//In milliseconds.

  /** A minimal acceptable number of spatial increments. */
  private static final int MIN_X_STEPS = 4;

  /** A maximum number of spatial increments. */
  private static final int MAX_X_STEPS = 30;

  /** A minimal acceptable number of temporal increments. */
  private static final int MIN_T_STEPS = 4;

  /** A maximum number of temporal increments. */
  private static final int MAX_T_STEPS = 30;

  /** The factor to apply to the convection constant slider, so it reflects
   *  a more appreciated convection constant. */
  private static final double CONV_FACTOR = 0.2;

  /** The factor to apply to the diffusion constant slider, so it reflects
   *  a more reasonable diffusion constant. */
  private static final double DIFF_FACTOR = 0.05;

  /** 2-D mode flag. */
  private static final byte TWO_D_MODE = 0;

  /** 3-D mode flag. */
  private static final byte THREE_D_MODE = 1;

  /** 2-D title. */
  private static final String TWO_D = "2-D";

  /** 3-D title. */
  private static final String THREE_D = "3-D";

  /** The problem parameters for the current calculations. */
  private ProblemParameters probParams;

  /** The method used in the current (pending) calculations. */
  private SolutionMethod method;

  /** Flag for the current (pending) displayMode. */
  private byte displayMode;

  /** The current status of any problem that has been solved. */
  boolean isSolved;

  /** The values resulting from the calculations, if (isSolved). This may
   *  also be used as storage for the current atomic initial condition. */
  private double pointVals3D[][];

  /** The values resulting from the calculations, if (isSolved). This may
   *  also be used as storage for the current atomic initial condition. */
  private ArrayList PLFs2D;

  /** The current (exact) solution. */
  private Solution soln;

  /** The generic timer for animation
   * @see Animation */
  private Timer timer;

  /** The current (animated) function. */
  private Animation animation;

  /** Displays the 2-D and 3-D images, and swaps between them. */
  private JPanel displayPanel;

  /** Stores the two (differnt) views for displayPanel. */
  private CardLayout displayLayout;

  /** The graphics field for 2-D screen output. */
  private GraphicsField gf;

  /** The contour plotter for 3-D screen output. */
  private PDEHelper helper;

  /** Label of the Convection slider */
  private JLabel aLabel;

  /** Label of the Diffusion slider. */
  private JLabel bLabel;

  /** Slider to adjust the convection constant. */
  private JSlider aSlider;

  /** Slider to adjust the diffusion constant. */
  private JSlider bSlider;

  /** Formatter for displaying the "actual" (double precision) values. */
  private DecimalFormat cDFormat;

  /** Displays the current convection constant. */
  private JLabel aValue;

  /** Displays the current diffusion constant. */
  private JLabel bValue;

  /** Label of the Initial Condition options.
   * @see problemset.ProblemParameters */
  private JLabel probLabel;

  /** Selection list for the initial condition options. */
  private JComboBox probCBox;

  /** Label of method options.
   * @see methods.SolutionMethod */
  private JLabel methodLabel;

  /** Selection list for method options. */
  private JComboBox methodCBox;

  /** Label of the current stencil display. */
  private JLabel stencilLabel;

  /** The stencil for the selected method. */
  private MultiStencil methodStencil;

  /** Label of the spatial step slider. */
  private JLabel dXLabel;

  /** Label of the temporal step slider. */
  private JLabel dTLabel;

  /** Slider to adjust the spatial step size. */
  private JPartSlider dXSlider;

  /** Slider to adjust the temporal step size. */
  private JPartSlider dTSlider;

  /** Formatter for the spatial step size. */
  private DecimalFormat dXDFormat;

  /** Formatter for the temporal step size. */
  private DecimalFormat dTDFormat;

  /** Displays the current spatial step size. */
  private JLabel dXValue;

  /** Displays the current temporal step size. */
  private JLabel dTValue;

  /** Displays the spatial step size required for stability. */
  private JLabel stabilityLabel;

  /** To start/Stop the animation. */
  private JButton animButton;

  /** Label of the Display Mode options. */
  private JLabel displayModeLabel;

  /** Display Mode option. */
  private JRadioButton twoDRB;

  /** Display Mode option. */
  private JRadioButton threeDRB;

  /** Re-enables the controls and redraws the initial condition. */
  private JButton resetButton;

  /** The number of animated steps. */
  private int stepCount;

  /** A Decorated <code>TimerTask</code> handles most timing. */
  private abstract class Animation extends TimerTask
  {
    /** Used when restarting a paused animation.
    * @return the next step to animate. */
    public abstract int getNextStep();
  }

  /** Animation for the 3-D display mode. */
  private class Animation3D extends Animation
  {
    /** The current time index. */
    private int counter;

    /** Stores a single value for all (x)'s at one point in time. */
    private double someValues[][];

    /** The time step. */
    private double dt;

    /** Will be built to start at the indicated step.
     * @param deltaT the time step.
     * @param startStep the first step to animate. */
    private Animation3D(double deltaT,
                        int startStep)
    {
      dt = deltaT;
      counter = startStep;
    }

    /** Used when restarting a paused animation.
     * @return the next step to animate. */
    public synchronized int getNextStep()
    {
      return(counter);
    }

    /** Plots all time steps up to the current one. */
    public synchronized void run()
    {
      // Builds an [x][t] copy of the first counter+1 time rows, transposing pointVals3D, which is
      // stored [t][x]; the plotter is handed the whole history so far, not just the newest row.
      someValues = new double[pointVals3D[0].length][counter+1];
      for (int i=0; i<someValues.length; i++)
      {// For all rows of the PDE solution {by x}
        for (int j=0; j<someValues[i].length; j++)
        {// For all columns of the PDE solution up to the current one {by t}
          // Reads row j (a time step) and column i (a mesh point); swapping the indices would read
          // past the row count, because there are tSteps+1 rows but xSteps+1 columns.
          someValues[i][j] = pointVals3D[j][i];
        }
      }
      helper.setValues(someValues, dt, true);
      // counter is the number of time rows plotted after this call minus one, so a paused
      // animation restarted from getNextStep() resumes at the next unplotted row.
      ++counter;
      // Once every time row has been shown the task cancels itself and disables Start; only Reset
      // or a parameter change (through updateInitialCondition clearing isSolved) allows a new run.
      if (counter >= pointVals3D.length)
      {// Prohibit restarts.
        animButton.setEnabled(false);
        cancel();
        enableForNotAnimating();
      }
      return;
    }
  }

  /** Animation for the 2-D display mode. */
  private class Animation2D extends Animation
  {
    /** The current index. */
    private int counter;

    /** Will be built to start at the indicated step. */
    private Animation2D(int step)
    {
      counter = step;
    }

    /** Used when restarting a paused animation.
     * @return the next step to animate. */
    public synchronized int getNextStep()
    {
      return(counter);
    }

    /** Displays the current time step. */
    public synchronized void run()
    {
      // Keeps the exact solution in step with the approximate one: the total time 0.25 is split
      // into PLFs2D.size()-1 equal steps. With 21 PLFs, step 4 shows t = 4 * 0.0125 = 0.05.
      soln.setTime(counter * (0.25 / (PLFs2D.size() - 1)));
      gf.setApproxSoln((Function) PLFs2D.get(counter));
      gf.repaint();
      ++counter;
      // Cancelling and disabling Start after the last PLF prevents a restart from calling
      // PLFs2D.get with an index past the end.
      if (counter >= PLFs2D.size())
      {// Prohibit restarts.
        animButton.setEnabled(false);
        cancel();
        enableForNotAnimating();
      }
      return;
    }
  }

  /** Build the main panel. */
  private JPanel buildMainPanel()
  {
    // Set up the convection display.
    cDFormat = new DecimalFormat("0.00");
    aLabel = new JLabel("c:");
    aSlider = new JSlider(-20, 20, 0);
    aSlider.addChangeListener(new ChangeListener()
    {/** When it changes, update the values stored by the relevant object. */
      public void stateChanged(ChangeEvent e)
      {
        aValue.setText(cDFormat.format(aSlider.getValue() * CONV_FACTOR));
        // The slider holds integers -20..20 and the method receives them scaled by CONV_FACTOR,
        // giving c in -4.0..4.0 in steps of 0.2.
        method.setConvectionConstant(aSlider.getValue() * CONV_FACTOR);
        // The stencil depends on the convection constant, so it is redrawn here; the diffusion
        // listener does not do this.
        method.updateStencil(methodStencil);
        methodStencil.repaint();
        updateStabilityCriterion();
      }
    });
    // This text is only a placeholder used to size the label; loadDefaultSettings sets the real
    // value through the slider listener.
    aValue = new JLabel(cDFormat.format(-2.99));

    // Set up the diffusion display.
    bLabel = new JLabel("d:");
    // The slider range 1..16, scaled by DIFF_FACTOR, gives d in 0.05..0.80; the lower bound of 1
    // keeps the diffusion constant above zero.
    bSlider = new JSlider(1, 16, 10);
    bSlider.addChangeListener(new ChangeListener()
    {/** When it changes, update the values stored by the relevant object. */
      public void stateChanged(ChangeEvent e)
      {
        bValue.setText(cDFormat.format(bSlider.getValue() * DIFF_FACTOR));
        method.setDiffusionConstant(bSlider.getValue() * DIFF_FACTOR);
        updateStabilityCriterion();
      }
    });
    // This text is only a placeholder for sizing, like aValue's; it is replaced as soon as the
    // slider value is set.
    bValue = new JLabel(cDFormat.format(3.99));

    // Set up the inital condition control.
    probCBox = new JComboBox(ProblemParameters.getProblemSet());
    probCBox.addActionListener(
      new ActionListener()
      {/** Action which forces an update of the current problem. */
        public void actionPerformed(ActionEvent e) {updateProblem();}
      }
    );
    probLabel = new JLabel("u(0, x) =");
    probLabel.setLabelFor(probCBox);

    // Set up the method control.
    methodCBox = new JComboBox(SolutionMethod.getMethods());
    methodCBox.addActionListener(
      new ActionListener()
      {/** Action which forces an update of the current method. */
        public void actionPerformed(ActionEvent e) {updateMethod();}
      }
    );
    methodLabel = new JLabel("Method");
    methodLabel.setLabelFor(methodCBox);

    // Set up the stencil display window.
    methodStencil = new MultiStencil(2, 3, 3);
    stencilLabel = new JLabel("Stencil");
    stencilLabel.setLabelFor(methodStencil);

    dXLabel = new JLabel("\u2206x:");
    dXSlider = new JPartSlider();
    dXSlider.addChangeListener(new ChangeListener()
    {/** When it changes, update the values stored by the relevant object. */
      public void stateChanged(ChangeEvent e)
      {
        // While dragging, the label shows the unsnapped length and probParams is left alone; the
        // snapped length (true) is stored only once the drag ends.
        if (dXSlider.getValueIsAdjusting())
        {
          dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(false)));
        }
        else
        {
          dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(true)));
          probParams.setDX(dXSlider.getSelectedLength(true));
        }
        // Every change, including mid-drag ones, redraws the initial condition and clears
        // isSolved, so any existing solution is dropped.
        updateInitialCondition();
        updateStabilityCriterion();
      }
    });
    dXDFormat = new DecimalFormat("0.0000");
    dXValue = new JLabel(dXDFormat.format(0.5));

    // Set up the Delta-T slider.
    dTLabel = new JLabel("\u2206t:");
    dTSlider = new JPartSlider();
    dTSlider.addChangeListener(new ChangeListener()
    {/** When it changes, update the values stored by the relevant object. */
      public void stateChanged(ChangeEvent e)
      {
        // Like the dX slider, dT commits to probParams only after the drag ends. It does not clear
        // isSolved, but solve() reads dt from the slider again.
        if (dTSlider.getValueIsAdjusting())
        {
          dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(false)));
        }
        else
        {
          dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(true)));
          probParams.setDT(dTSlider.getSelectedLength(true));
        }
      }
    });
    dTDFormat = new DecimalFormat("0.0000");
    dTValue = new JLabel(dTDFormat.format(0.0012));

    // Declare the stability label.
    stabilityLabel = new JLabel("Stability Limit: " +
                                SolutionMethod.getSampleStabilityCriterion());
    stabilityLabel.setHorizontalAlignment(JLabel.LEFT);

    animButton = new JButton("Start");
    animButton.addActionListener(
      new ActionListener()
      {// To start/Stop
        public void actionPerformed(ActionEvent e) {toggleAnimation();}
      }
    );

    ActionListener displayListener =
      new ActionListener()
      {// Switch the display mode.
        public void actionPerformed(ActionEvent e)
        {
          if (twoDRB.isSelected()) {setDisplayMode(TWO_D_MODE);}
          else if (threeDRB.isSelected()) {setDisplayMode(THREE_D_MODE);}
        }
      };
    twoDRB = new JRadioButton(TWO_D);
    twoDRB.addActionListener(displayListener);
    threeDRB = new JRadioButton(THREE_D);
    threeDRB.addActionListener(displayListener);

    ButtonGroup displayBG = new ButtonGroup();
    displayBG.add(twoDRB);
    displayBG.add(threeDRB);
    displayModeLabel = new JLabel("Display Mode");

    resetButton = new JButton("Reset");
    resetButton.addActionListener(
      new ActionListener() {public void actionPerformed(ActionEvent e) {reset();}}
    );

    //layout controls pane

    // Build the panel to set up the values for the initial conditions
    // set the "c" and "d" sliders.
    JPanel constantsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    aSlider.setPreferredSize(new Dimension(125,
                                           (int) aSlider.getPreferredSize().getHeight()));
    constantsPanel.add(aSlider, gbc);

    gbc.gridy = 1;
    bSlider.setPreferredSize(new Dimension(125,
                                           (int) bSlider.getPreferredSize().getHeight()));
    constantsPanel.add(bSlider, gbc);

    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.gridy = 0;
    aLabel.setHorizontalAlignment(JLabel.RIGHT);
    constantsPanel.add(aLabel, gbc);

    gbc.gridy = 1;
    bLabel.setHorizontalAlignment(JLabel.RIGHT);
    constantsPanel.add(bLabel, gbc);

    gbc.gridx = 2;
    gbc.insets = new Insets(0, 2, 0, 0);
    gbc.gridy = 0;
    aValue.setPreferredSize(aValue.getPreferredSize());
    aValue.setHorizontalAlignment(JLabel.RIGHT);
    constantsPanel.add(aValue, gbc);

    gbc.gridy = 1;
    bValue.setPreferredSize(bValue.getPreferredSize());
    bValue.setHorizontalAlignment(JLabel.RIGHT);
    constantsPanel.add(bValue, gbc);

    // Build the panel to set up the initial conditions
    JPanel probPanel = new JPanel();
    probPanel.setLayout(new BoxLayout(probPanel, BoxLayout.X_AXIS));
    probLabel.setMaximumSize(probLabel.getPreferredSize());
    probLabel.setAlignmentY(0.50f);
    probPanel.add(probLabel);
    probPanel.add(Box.createRigidArea(new Dimension(5, 0)));
    probCBox.setMaximumSize(probCBox.getPreferredSize());
    probCBox.setAlignmentY(0.50f);
    probPanel.add(probCBox);

    // Build the panel to set up the values for the step sizes.
    JPanel stepSizePanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    dXSlider.setPreferredSize(new Dimension(125,
                                            (int) dXSlider.getPreferredSize().getHeight()));
    stepSizePanel.add(dXSlider, gbc);

    gbc.gridy = 1;
    dTSlider.setPreferredSize(new Dimension(125,
                                            (int) dTSlider.getPreferredSize().getHeight()));
    stepSizePanel.add(dTSlider, gbc);

    gbc.gridx = 0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(0, 0, 0, 2);
    gbc.gridy = 0;
    dXLabel.setHorizontalAlignment(JLabel.RIGHT);
    stepSizePanel.add(dXLabel, gbc);

    gbc.gridy = 1;
    dTLabel.setHorizontalAlignment(JLabel.RIGHT);
    stepSizePanel.add(dTLabel, gbc);

    gbc.gridx = 2;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0, 2, 0, 0);
    gbc.gridy = 0;
    dXValue.setHorizontalAlignment(JLabel.RIGHT);
    stepSizePanel.add(dXValue, gbc);

    gbc.gridy = 1;
    dTValue.setHorizontalAlignment(JLabel.RIGHT);
    stepSizePanel.add(dTValue, gbc);

    // Build the panel to set up the display mode
    JPanel displayModePanel = new JPanel(new GridLayout(2,1));
    displayModePanel.add(twoDRB);
    displayModePanel.add(threeDRB);
    displayModeLabel.setLabelFor(displayModePanel);

    // Build the panel to set up all of the controls for this app.
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

    Dimension constantsPanelPSize = constantsPanel.getPreferredSize();
    // The few pixels of slack over the preferred size keep BoxLayout from squeezing the GridBag
    // contents below their preferred size.
    Dimension constantsPanelMSize =
      new Dimension((int) (constantsPanelPSize.getWidth() + 3),
                    (int) (constantsPanelPSize.getHeight() + 2));
    constantsPanel.setMaximumSize(constantsPanelMSize);
    constantsPanel.setAlignmentX(0.50f);
    controlsPanel.add(constantsPanel);
    controlsPanel.add(Box.createVerticalGlue());

    probPanel.setMaximumSize(probPanel.getPreferredSize());
    probPanel.setAlignmentX(0.50f);
    controlsPanel.add(probPanel);
    controlsPanel.add(Box.createVerticalGlue());

    methodLabel.setMaximumSize(methodLabel.getPreferredSize());
    methodLabel.setAlignmentX(0.50f);
    controlsPanel.add(methodLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));

    methodCBox.setMaximumSize(methodCBox.getPreferredSize());
    methodCBox.setAlignmentX(0.50f);
    controlsPanel.add(methodCBox);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    stencilLabel.setMaximumSize(stencilLabel.getPreferredSize());
    stencilLabel.setAlignmentX(0.50f);
    controlsPanel.add(stencilLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    methodStencil.setMaximumSize(methodStencil.getPreferredSize());
    methodStencil.setAlignmentX(0.50f);
    controlsPanel.add(methodStencil);
    controlsPanel.add(Box.createVerticalGlue());

    Dimension stepsPanelPSize = stepSizePanel.getPreferredSize();
    Dimension stepsPanelMSize =
      new Dimension((int) (stepsPanelPSize.getWidth() + 3),
                    (int) (stepsPanelPSize.getHeight() + 2));
    stepSizePanel.setMaximumSize(stepsPanelMSize);
    stepSizePanel.setAlignmentX(0.50f);
    controlsPanel.add(stepSizePanel);

    controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));

    stabilityLabel.setMaximumSize(stabilityLabel.getPreferredSize());
    stabilityLabel.setAlignmentX(0.50f);
    controlsPanel.add(stabilityLabel);
    controlsPanel.add(Box.createVerticalGlue());

    animButton.setMaximumSize(animButton.getPreferredSize());
    animButton.setAlignmentX(0.50f);
    controlsPanel.add(animButton);
    controlsPanel.add(Box.createVerticalGlue());

    displayModeLabel.setMaximumSize(displayModeLabel.getPreferredSize());
    displayModeLabel.setAlignmentX(0.50f);
    controlsPanel.add(displayModeLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));

    displayModePanel.setMaximumSize(displayModePanel.getPreferredSize());
    displayModePanel.setAlignmentX(0.50f);
    controlsPanel.add(displayModePanel);
    controlsPanel.add(Box.createVerticalGlue());

    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(0.50f);
    controlsPanel.add(resetButton);

    // Build the Graphics Fields for both displays
    helper = new PDEHelper();
    gf = new GraphicsField();
    // A one-cell GridLayout stretches gf to fill the panel, while the empty border keeps 70 pixels
    // clear above and below it.
    JPanel gfPanel = new JPanel(new GridLayout(1, 1));// Sneaky border trick.
    gfPanel.setBorder(BorderFactory.createEmptyBorder(70, 0, 70, 0));
    gfPanel.add(gf);

    JPanel threeDPanel = new JPanel(new GridLayout(1, 1));// Sneaky border trick.
    // Copying gf's border gives the 3-D card the same framing as the 2-D view.
    threeDPanel.setBorder(gf.getBorder());
    threeDPanel.add(helper.getPlottingComponent());

    displayLayout = new CardLayout();
    displayPanel = new JPanel(displayLayout);
    // The card names must match the strings setDisplayMode passes to CardLayout.show.
    displayPanel.add(gfPanel, TWO_D);
    displayPanel.add(threeDPanel, THREE_D);

    // construct the panel, and add the control and graphics panels to it.
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(displayPanel, BorderLayout.CENTER);
    mainPanel.add(controlsPanel, BorderLayout.EAST);
    return(mainPanel);
  }

  /** Resets all controls which should not be active while animating. */
  private void disableForAnimating()
  {
    probCBox.setEnabled(false);
    resetButton.setEnabled(false);
    probLabel.setEnabled(false);
    return;
  }

  /** Resets all controls which should not be active while not animating. */
  private void enableForNotAnimating()
  {
    probLabel.setEnabled(true);
    resetButton.setEnabled(true);
    probCBox.setEnabled(true);
    return;
  }

  /** Loads the default method, constants, problem and display mode. */
  private void loadDefaultSettings()
  {
    // Order matters: updateMethod must set method before the slider setValue calls, because their
    // listeners call method. The problem is then loaded, since updateProblem ends in reset(),
    // which reads probParams.
    methodCBox.setSelectedItem(methodCBox.getItemAt(0));
    updateMethod();
    // 10 * 0.2 gives c = 2.0, and 8 * 0.05 below gives d = 0.40. Setting them fires the slider
    // listeners, which update the labels and the method.
    aSlider.setValue(10);// Convection constant.
    bSlider.setValue(8);// Diffusion constant.
    probCBox.setSelectedItem(probCBox.getItemAt(0));
    updateProblem();
    // setSelected does not fire the ActionListener, so setDisplayMode is called explicitly to show
    // the card and draw the initial condition.
    twoDRB.setSelected(true);// initial display mode.
    setDisplayMode(TWO_D_MODE);
    return;
  }

  /** Build the object for display and load the default settings. */
  public ConvDiff()
  {
    // The panel must be built before the defaults are loaded, because loading them goes through
    // the widgets and listeners created here.
    add(buildMainPanel());
    loadDefaultSettings();
  }

  /** Constructs a (continuous) PLF which takes the indicated set of
   *  (discrete) values
   * @param pVals An array of values at evenly spaced intervals starting
   *        from xStart.
   * @param xStart location of the first value.
   * @param meshSp mesh spacing by which the values are spaced. */
  private PLF makePLF(double pVals[],
                      double xStart,
                      double meshSp)
  {
    ArrayList pList = new ArrayList();
    for (int i=0; i<pVals.length; i++)
    {
      // Point i sits at xStart + i*meshSp; for example xStart -1 and meshSp 0.5 give x = -1, -0.5,
      // 0, ...
      pList.add(new Point2D.Double(xStart + (meshSp * i),// x
                                   pVals[i]));//y
    }
    return(new PLF(pList));
  }

  /** Re-enables the input controls and redraws the initial condition. */
  private void reset()
  {
    // Re-enable the paramater controls.
    aLabel.setEnabled(true);
    aValue.setEnabled(true);
    bLabel.setEnabled(true);
    bValue.setEnabled(true);
    methodLabel.setEnabled(true);
    stencilLabel.setEnabled(true);
    dXLabel.setEnabled(true);
    dXValue.setEnabled(true);
    dTLabel.setEnabled(true);
    dTValue.setEnabled(true);
    stabilityLabel.setEnabled(true);
    displayModeLabel.setEnabled(true);

    // Re-enable the relevant interface for changing parameters.
    aSlider.setEnabled(true);
    bSlider.setEnabled(true);
    methodCBox.setEnabled(true);
    // The method is re-read so that its constants and the stability text match the sliders that
    // are now enabled again.
    updateMethod();
    dXSlider.setEnabled(true);
    dTSlider.setEnabled(true);
    twoDRB.setEnabled(true);
    threeDRB.setEnabled(true);

    animButton.setText("Start");
    animButton.setEnabled(true);
    // Clears isSolved, so the next Start solves again from the current settings.
    updateInitialCondition();
    return;
  }

  /** Update the current display mode. */
  private void setDisplayMode(byte dispMode)
  {
    displayMode = dispMode;
    switch (displayMode)
    {
      case (TWO_D_MODE):
        displayLayout.show(displayPanel, TWO_D);
        break;
      case (THREE_D_MODE):
        displayLayout.show(displayPanel, THREE_D);
        break;
    }
    // Each display mode draws the initial condition differently, so it is redrawn after switching;
    // this also discards any solution.
    updateInitialCondition();
    return;
  }

  /** Elementary solution method. */
  private void solve()
  {
    // Disable controls where the methods will be changed.
    aSlider.setEnabled(false);
    bSlider.setEnabled(false);
    methodCBox.setEnabled(false);
    dXSlider.setEnabled(false);
    dTSlider.setEnabled(false);
    twoDRB.setEnabled(false);
    threeDRB.setEnabled(false);
    // Every input that affects the computed arrays is locked for as long as the solution exists;
    // reset() is the only way to unlock them.
    disableForAnimating();

    // Disable the parameter controls.
    aLabel.setEnabled(false);
    aValue.setEnabled(false);
    bLabel.setEnabled(false);
    bValue.setEnabled(false);
    methodLabel.setEnabled(false);
    stencilLabel.setEnabled(false);
    dXLabel.setEnabled(false);
    dXValue.setEnabled(false);
    dTLabel.setEnabled(false);
    dTValue.setEnabled(false);
    stabilityLabel.setEnabled(false);
    displayModeLabel.setEnabled(false);
    // Setup the PDE parameters
    GraphParameters gp = probParams.getGraphParameters();
    gf.setParameters(gp);
    soln = probParams.getSolution(aSlider.getValue() * CONV_FACTOR,
                                  bSlider.getValue() * DIFF_FACTOR);
    soln.setTime(0.0);
    gf.setExactSoln(soln);

    Function lowerBF = soln.getFofTat(gp.xMin);
    Function upperBF = soln.getFofTat(gp.xMax);

    double dx = dXSlider.getSelectedLength(true);
    double dt = dTSlider.getSelectedLength(true);
    // The counts are rounded rather than truncated, so a length of 0.0333... over a range of 1.0
    // still gives 30 steps instead of 29.
    int xSteps = (int) Math.round((gp.xMax - gp.xMin) / dx);
    // 0.25 is the fixed final time used throughout; dt = 0.0125 gives 20 steps and 21 time rows.
    int tSteps = (int) Math.round(0.25 / dt);
    method.setSpatialDiscretization(dx);
    // The array is indexed [t][x]. Row 0 holds the initial condition and each later row is
    // computed from the row before it.
    pointVals3D = new double[tSteps + 1][xSteps + 1];
    for (int i=0; i<=xSteps; i++)
    {
      pointVals3D[0][i] = soln.eval(gp.xMin + (i * dx));// t=0, x=varies
    }

    PLFs2D = new ArrayList();
    // PLFs2D.get(k) corresponds to pointVals3D[k], which Animation2D relies on when it computes
    // the time.
    PLFs2D.add(makePLF(pointVals3D[0], gp.xMin, dx));
    for (int i=1; i<=tSteps; i++)
    {
      // The boundary values come from the exact solution at x = xMin and x = xMax at the new time
      // i*dt.
      pointVals3D[i] = method.calculateStep(pointVals3D[i - 1],
                                            dt, lowerBF.eval(i * dt), upperBF.eval(i * dt));
      PLFs2D.add(makePLF(pointVals3D[i], gp.xMin, dx));
    }
    isSolved = true;
    return;
  }

  /** Start/Stop the animation. */
  private void toggleAnimation()
  {
    // The button's label is the state flag: "Start" means idle or paused, and "Stop" means
    // running.
    if (animButton.getText().equals("Start"))
    {// Build the animation object, and start the animation.
      int startStep = 0;

      // Without a solution, a new one is computed from step 0. Otherwise the run is a resume from
      // a pause, continuing at the saved step of the previous task.
      if (! isSolved)
      {
        solve();

        // Test/allocate the (global) timer
        if (timer == null) {timer = new Timer();}
      }
      else
      {
        // Cancelling again is harmless here, since the task was already cancelled by Stop; only
        // its step counter is needed.
        animation.cancel();
        startStep = animation.getNextStep();
        disableForAnimating();
      }
      switch (displayMode)
      {
        case (TWO_D_MODE):
          animation = new Animation2D(startStep);
          break;
        case (THREE_D_MODE):
          // Resuming in the other display mode is not possible, because the mode buttons stay
          // disabled while solved.
          animation = new Animation3D(dTSlider.getSelectedLength(true),
                                      startStep);
          break;
      }
      animButton.setText("Stop");
      // The first frame is drawn immediately, then one every ANIMATION_DELAY (750 ms). The timer
      // thread calls Swing components from outside the event thread.
      timer.schedule(animation, 0, ANIMATION_DELAY);
    }
    else if (animButton.getText().equals("Stop"))
    {// Stop the animation (restartable)
      // The task stops, but pointVals3D, PLFs2D and isSolved are kept, so Start resumes from
      // getNextStep().
      animation.cancel();
      animButton.setText("Start");
      enableForNotAnimating();
    }
    return;
  }

  /** Update the display of the initial condition. */
  private void updateInitialCondition()
  {

    // Construct the initial condition on the basis of the selections in the
    // control panel.

    isSolved = false;
    GraphParameters gp = probParams.getGraphParameters();
    soln = probParams.getSolution(aSlider.getValue() * CONV_FACTOR,
                                  bSlider.getValue() * DIFF_FACTOR);
    soln.setTime(0.0);
    double dx = dXSlider.getSelectedLength(true);
    int steps = (int) Math.round((gp.xMax - gp.xMin) / dx);
    switch (displayMode)
    {
      case (TWO_D_MODE):
      {
        double fVals2D[] = new double[steps + 1];
        for (int i=0; i<=steps; i++)
        {
          fVals2D[i] = soln.eval(gp.xMin + (i * dx));
        }
        gf.setParameters(gp);
        gf.setApproxSoln(makePLF(fVals2D, gp.xMin, dx));
        gf.setExactSoln(soln);
        gf.repaint();
        break;
      }
      case (THREE_D_MODE):
      {
        // Stored [x][t] with a single time column; the 3-D plot is fixed to 0..0.25 in t and
        // -1.2..1.2 in u.
        double fVals3D[][] = new double[steps + 1][1]; // x, t
        for (int i=0; i<= steps; i++)
        {
          fVals3D[i][0] = soln.eval(gp.xMin + (i * dx));
        }
        helper.setRanges(gp.xMin, gp.xMax, 0.0, 0.25, -1.2, 1.2);
        helper.setValues(fVals3D, 0.25, false);
        break;
      }
    }
    return;
  }

  /** Updates all information relating to the solution methods. */
  private void updateMethod()
  {
    // The selected item is itself the method object, so its constants are reapplied on every
    // selection.
    method = (SolutionMethod) methodCBox.getSelectedItem();
    method.setConvectionConstant(aSlider.getValue() * CONV_FACTOR);
    method.setDiffusionConstant(bSlider.getValue() * DIFF_FACTOR);
    updateStencil();
    updateStabilityCriterion();
    return;
  }

  /** Update the current problem settings. */
  private void updateProblem()
  {
    probParams = (ProblemParameters) probCBox.getSelectedItem();
    GraphParameters gp = probParams.getGraphParameters();
    double xLength = gp.xMax - gp.xMin;
    // The dX range is limited to between MAX_X_STEPS and MIN_X_STEPS cells: for a length of 2 that
    // is 2/30 ≈ 0.0667 to 2/4 = 0.5.
    dXSlider.setLengths(xLength,
                        xLength / MAX_X_STEPS,// min
                        xLength / MIN_X_STEPS,// max
                        probParams.getDX());

    // This final time must match the 0.25 used in solve() and in Animation2D; with MIN/MAX_T_STEPS
    // the dt range is 0.25/30 ≈ 0.0083 to 0.0625.
    double tLength = 0.25;
    dTSlider.setLengths(tLength,
                        tLength / MAX_T_STEPS,// min
                        tLength / MIN_T_STEPS,// max
                        probParams.getDT());
    // reset() redraws and clears isSolved, so changing the problem always starts fresh.
    reset();
    return;
  }

  /** Updates the step size required for stability with the current method
   * and the current delta x */
  private void updateStabilityCriterion()
  {
    // This follows the same dragging and settled rule as the dX label, so the limit shown matches
    // the dx that is displayed.
    if (dXSlider.getValueIsAdjusting())
    {
      stabilityLabel.setText("Stability Limit: " +
                             String.valueOf(method.getStabilityCriterion(dXSlider.getSelectedLength(false))));
    }
    else
    {
      stabilityLabel.setText("Stability Limit: " +
                             String.valueOf(method.getStabilityCriterion(dXSlider.getSelectedLength(true))));
    }
    return;
  }

  /** Updates the stencil map. */
  private void updateStencil()
  {
    method.updateStencil(methodStencil);
    methodStencil.repaint();
    return;
  }
}
