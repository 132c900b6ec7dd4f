/*
 * Shows Picard iteration for an initial value problem. A problem chosen in one combo box, a
 * quadrature rule in another and a mesh spacing on a slider decide how each Iterate press turns
 * the current iterate into the next one. Each iterate is drawn on the graphics field beside the
 * exact solution. The first press after a reset disables the rule and mesh controls and stores the
 * method, the interval count and a constant starting iterate in fields, which later presses reuse.
 * The enabled state of methodLabel marks a run in progress; Reset, or choosing another problem,
 * clears the drawing and re-enables the controls.
 */
package ode.picard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;

import ode.picard.methods.QuadMethod;
import ode.picard.prbsttns.PrbSttn;

import alledex.JPartSlider;

public class Picard extends JPanel
  {
    // color attribute for the graphic for the exact solution
  private static final Color EXACT_SOLN_COLOR = Color.black;
    // bounds on the number of intervals selectable with the mesh slider
  private static final int MIN_INTERVALS = 2;
  /**
   * Together with MIN_INTERVALS this bounds the slider: spacing runs from width/30 up to width/2
   * of the graph's x range.
   */
  private static final int MAX_INTERVALS = 30;
    // number of iterations over which the iterate colors shift from blue to red
  private static final int MAX_ITERATIONS = 12;

/******************************************************************************/

  // variables

    // the problem statement
  private PrbSttn prb;
    // the selected quadrature method
  private QuadMethod method;
    // the number of intervals used to partition the graphics field
  private int intervals;

    // used during iteration process
  private Function currentIterate;
  /**
   * Counts iterates computed since the run began and drives the blue-to-red color of each new
   * curve.
   */
  private int iterationCount;
  /**
   * Holds every curve drawn since the last reset: the exact solution, the constant start and each
   * iterate.
   */
  private GraphicsField gf;

/******************************************************************************/

  // UserInterface variables

  private JLabel odeLabel;
  /**
   * Items are PrbSttn objects, cast back in updateODE, and any selection change reruns updateODE.
   */
  private JComboBox odeCBox;
  private JLabel methodLabel;
  private JComboBox methodCBox;
  private JLabel meshLabel;
  private DecimalFormat meshFormat;
  private JLabel meshValue;
  /**
   * Its selected length is the mesh spacing, turned into an interval count only when a run starts.
   */
  private JPartSlider meshSlider;
  private JButton iterateButton;

/******************************************************************************/

  // secondary classes
  private static class ConstantFunction implements Function
    {
    /**
     * Used as the starting iterate y0(x) = initial value, and as the blue starting line drawn on
     * reset; eval ignores x.
     */
    private double c;

    private ConstantFunction(double constant)
      {
      c = constant;
      }

    public double eval(double x)
      {
      return c;
      }
    }

/******************************************************************************/

  // UserInterface driver methods

  private JPanel buildMainPanel()
    {
      // initialize ode panel
    odeLabel = new JLabel("Differential Equation");
    odeCBox = new JComboBox(PrbSttn.getProblems());
      odeCBox.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
          {
          updateODE();
          }
        });
    odeLabel.setLabelFor(odeCBox);

      // initialize method panel
    methodLabel = new JLabel("Quadrature Rule");
    // Items show through QuadMethod.toString, which returns each rule's getName().
    methodCBox = new JComboBox(QuadMethod.getMethods());
    methodLabel.setLabelFor(methodCBox);

      // initialize mesh panel
    meshLabel = new JLabel("Mesh Spacing:");
      meshFormat = new DecimalFormat("0.000");
    // 1.2 is shown as "1.200"; later text comes from the slider's change listener.
    meshValue = new JLabel(meshFormat.format(1.2));
    meshSlider = new JPartSlider();
      meshSlider.addChangeListener(new ChangeListener()
        {
        public void stateChanged(ChangeEvent e)
          {
          // While the user drags, the label follows getSelectedLength(false); once the drag ends
          // it shows getSelectedLength(true), the same form that iterate and updateODE read.
          if (meshSlider.getValueIsAdjusting())
            meshValue.setText(meshFormat.format(meshSlider.getSelectedLength(false)));
          else
            meshValue.setText(meshFormat.format(meshSlider.getSelectedLength(true)));
          }
        });

      // initialize iterate ButtonListener
    iterateButton = new JButton("Iterate");
      iterateButton.addActionListener(new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
          {
          iterate();
          }
        });

      // initialize reset ButtonListener
    JButton resetButton = new JButton("Reset");
      resetButton.addActionListener(new ActionListener()
          {
          public void actionPerformed(ActionEvent e)
            {
            reset();
            }
          });

    // create meshPanel
    JPanel meshPanel = new JPanel();
    meshPanel.setLayout(new BoxLayout(meshPanel, BoxLayout.X_AXIS));
    // Capping each maximum size at the preferred size keeps BoxLayout from stretching components
    // to the panel's width.
    meshLabel.setMaximumSize(meshLabel.getPreferredSize());
    meshLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
    meshPanel.add(meshLabel);
    meshPanel.add(Box.createRigidArea(new Dimension(3,0)));
    meshValue.setHorizontalAlignment(SwingConstants.RIGHT);
    meshValue.setMaximumSize(meshValue.getPreferredSize());
    meshValue.setAlignmentY(Component.CENTER_ALIGNMENT);
    meshPanel.add(meshValue);

    // create controlsPanel
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));
    // create ode panel
    odeLabel.setMaximumSize(odeLabel.getPreferredSize());
    odeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(odeLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    odeCBox.setMaximumSize(odeCBox.getPreferredSize());
    odeCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(odeCBox);
    // A minimum of 5 px with an unbounded maximum lets spare height spread between the control
    // groups.
    controlsPanel.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0, Short.MAX_VALUE)));
    // create method panel
    methodLabel.setMaximumSize(methodLabel.getPreferredSize());
    methodLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(methodLabel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    methodCBox.setMaximumSize(methodCBox.getPreferredSize());
    methodCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(methodCBox);
    controlsPanel.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0, Short.MAX_VALUE)));
    // create mesh panel
    meshPanel.setMaximumSize(meshPanel.getPreferredSize());
    meshPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(meshPanel);
    controlsPanel.add(Box.createRigidArea(new Dimension(0,5)));
    Dimension pSize = meshSlider.getPreferredSize();
    // Width is fixed at 150 px, and height keeps the slider's own preferred value.
    meshSlider.setPreferredSize(new Dimension(150, (int)Math.round(pSize.getHeight())));
    meshSlider.setMaximumSize(meshSlider.getPreferredSize());
    meshSlider.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(meshSlider);
    // create iterate button
    controlsPanel.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0, Short.MAX_VALUE)));
    iterateButton.setMaximumSize(iterateButton.getPreferredSize());
    iterateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(iterateButton);
    controlsPanel.add(new Box.Filler(new Dimension(0,5), new Dimension(0,5), new Dimension(0, Short.MAX_VALUE)));
    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(resetButton);
    controlsPanel.add(Box.createVerticalGlue());

    gf = new GraphicsField();
    gf.setPreferredSize(new Dimension(400, 400));

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(gf, BorderLayout.CENTER);
    mainPanel.add(controlsPanel, BorderLayout.EAST);
    
    return mainPanel;
    }

/******************************************************************************/

  //constructors

  public Picard()
    {
    // The panel must be built first, because updateODE and reset use gf, meshSlider and the combo
    // boxes.
    add(buildMainPanel());
    loadDefaultSettings();
    }

/******************************************************************************/

  // private functions

  private void iterate()
    {
    // On the first press of a run, methodLabel is still enabled, so the settings are locked in and
    // the starting iterate is set. Each press then replaces currentIterate with the next Picard
    // iterate and adds it as a new curve.
    GraphParameters gp = prb.getGP();
    // iterate button actions
    if (methodLabel.isEnabled())
      {
      // grey out pre-iteration objects
      meshSlider.setEnabled(false);
      methodCBox.setEnabled(false);
      meshValue.setEnabled(false);
      meshLabel.setEnabled(false);
      methodLabel.setEnabled(false);
      // configure iterative process
      method = (QuadMethod)methodCBox.getSelectedItem();
      // For example, xMin 0, xMax 6 and spacing 1.2 give 5 intervals; spacing 1.25 gives 4.8,
      // which rounds to 5, so the step used is 1.2 rather than the slider value.
      intervals = (int)Math.round((gp.xMax-gp.xMin)/meshSlider.getSelectedLength(true));
      currentIterate = new ConstantFunction(prb.getInitialValue());
      iterationCount = 0;
      }

    // The chosen rule returns y0 plus the running integral of f(s, previous(s)) from xMin, sampled
    // at intervals + 1 nodes.
    currentIterate = method.iterate(prb.getInitialValue(), prb.getODE(), currentIterate, gp.xMin, gp.xMax, intervals);
    ++iterationCount;

    // graph iterate
    double itrPercent = (double)iterationCount/MAX_ITERATIONS;
    // With 12 as the divisor, iterates 1–5 raise red from 42 to 213 with full blue. Iterate 6
    // (exactly 0.5) is magenta, iterates 7–11 lower blue from 170 to 42, and 12 onward is pure
    // red. For example, iterate 3 gives red round(127.5) = 128.
    if (itrPercent < .5)
      gf.addFunction(currentIterate, new Color((int)Math.round(-.5+512.0*itrPercent), 0, 255));
    else if (itrPercent == .5)
      gf.addFunction(currentIterate, Color.magenta);
    else if (itrPercent >= 1.0)
      gf.addFunction(currentIterate, Color.red);
    else
      gf.addFunction(currentIterate, new Color(255, 0, (int)Math.round(255.5-512.0*(itrPercent-.5))));
    gf.repaint();
    }

  /**
   * Picks the first problem and the first rule, then calls updateODE so the graph, slider and
   * drawing match the default problem.
   */
  private void loadDefaultSettings()
    {
    // set defaults
    odeCBox.setSelectedItem(odeCBox.getItemAt(0));
    methodCBox.setSelectedItem(methodCBox.getItemAt(0));

    // reset graphics field to reflect new settings
    updateODE();
    }

  /**
   * Re-enables the settings if a run was in progress, then redraws only the exact solution and the
   * constant starting line.
   */
  private void reset()
    {
    // enable pre-iteration
    if (!methodLabel.isEnabled())
      {
      methodLabel.setEnabled(true);
      meshLabel.setEnabled(true);
      meshValue.setEnabled(true);
      methodCBox.setEnabled(true);
      meshSlider.setEnabled(true);
      iterateButton.setEnabled(true);
      }

    // reset graphics field
    gf.reset();
    // The initial state is passed as a one-element array, and element [0] of the solution is the y
    // component drawn.
    double t = prb.getGP().xMin;
    double[] y = new double[]{prb.getInitialValue()};

    gf.addFunction(prb.getODE().getIVPSolution(t, y)[0], EXACT_SOLN_COLOR);
    gf.addFunction(new ConstantFunction(y[0]), Color.blue);
    gf.repaint();
    }

  private void updateODE()
    {
    // prb is null only on the first call; otherwise the slider's spacing is saved on the outgoing
    // problem so returning to it restores that spacing.
    if (prb != null)
      prb.setMeshSpacing(meshSlider.getSelectedLength(true));
    prb = (PrbSttn)odeCBox.getSelectedItem();
    GraphParameters gp = prb.getGP();
    // update graphics field
    gf.setParameters(gp);
    // update mesh slider
    double intervalLen = gp.xMax-gp.xMin;
    // Passes the x range width, width/30, width/2 and the problem's stored spacing; a width of 6
    // gives 0.2 and 3.0.
    meshSlider.setLengths(intervalLen, intervalLen/MAX_INTERVALS, intervalLen/MIN_INTERVALS, prb.getMeshSpacing());
    // reset graphics field to reflect new settings
    reset();
    }
  }
