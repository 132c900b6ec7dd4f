/*
 * Builds a Swing panel for solving the wave equation on x in [-1, 1] up to t = 2.5 with a chosen
 * finite-difference method, then animating the result. The user picks u(0, x), u_t(0, x), the
 * method and the Δx and Δt step sizes. Control changes go through updateInitialValue, reset and
 * refreshInitialValue, which redraw the initial profile and clear isSolved. Start calls solve,
 * which fills pointVals3D and PLFs2D, and then a shared java.util.Timer runs an Animation task
 * every 750 ms that advances one time step per tick. Stop cancels the task, and the next Start
 * resumes from the task's counter without solving again.
 */
package pde.discwave;

import NorreRa.PDEHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;
import math.PLF;

import pde.discwave.methods.FDMethod;
import pde.discwave.problemset.InitialDerivative;
import pde.discwave.problemset.InitialValue;

import alledex.JPartSlider;
import alledex.Stencil;

public class DiscWave extends JPanel {
   static final Color APPROX_SOLN_COLOR = new Color(0, 193, 0);
   static final Color EXACT_SOLN_COLOR = new Color(193, 0, 0);
   /**
    * Period in milliseconds passed to Timer.schedule, so each animation frame (one time step)
    * stays on screen this long.
    */
   private static final int ANIMATION_DELAY = 750;
   
   /**
    * Slider bounds as step counts over the spatial length 2.0: Δx ranges from 2/30 ≈ 0.067 up to
    * 2/8 = 0.25.
    */
   private static final int MIN_X_STEPS = 8;
   private static final int MAX_X_STEPS = 30;
   /**
    * Δt ranges from 2.5/50 = 0.05 up to 2.5/10 = 0.25.
    */
   private static final int MIN_T_STEPS = 10;
   private static final int MAX_T_STEPS = 50;
   /**
    * Final time; solve uses round(END_TIME / dt) time steps, so dt = 0.05 gives 50 steps and 51
    * stored time levels.
    */
   private static final double END_TIME = 2.5;
   
   private static final byte TWO_D_MODE = 0;
   private static final byte THREE_D_MODE = 1;
   /**
    * These strings are both the radio-button labels and the CardLayout card names that
    * setDisplayMode shows.
    */
   private static final String TWO_D = "2-D";
   private static final String THREE_D = "3-D";
   
   private InitialValue initialValue;
   private InitialDerivative initialDerivative;
   private FDMethod selectedMethod;
   
   /**
    * Decides whether refreshInitialValue and toggleAnimation work with the 2-D graph (gf) or the
    * 3-D plot (helper).
    */
   private byte displayMode;
   
   /**
    * Set true only at the end of solve and cleared whenever refreshInitialValue runs, so after a
    * reset, a Δx change or a display-mode change the next Start solves again.
    */
   boolean isSolved;
   /**
    * Indexed [time level][mesh point]; row 0 holds the initial values, row 1 the first computed
    * step.
    */
   private double[][] pointVals3D;
   /**
    * One PLF per time level, in the same order as the rows of pointVals3D.
    */
   private ArrayList PLFs2D;
   private ExactSoln soln;
   /**
    * Created on the first solve and reused; a new Animation task is scheduled on it for each
    * Start.
    */
   private Timer timer;
   /**
    * The running or last-stopped task; its counter is read back to resume after Stop.
    */
   private Animation animation;
   
   private JPanel displayPanel;
   private CardLayout displayLayout;
   
   private GraphicsField gf;
   private PDEHelper helper;
   
   private JLabel iValLabel;
   private JComboBox iValCBox;
   private JLabel iDerivLabel;
   private JComboBox iDerivCBox;
   
   private JLabel methodLabel;
   private JComboBox methodCBox;
   private JLabel stencilLabel;
   private Stencil methodStencil;
   
   private JLabel dXLabel;
   private JPartSlider dXSlider;
   private DecimalFormat dXDFormat;
   private JLabel dXValue;
   
   private JLabel dTLabel;
   private JPartSlider dTSlider;
   private DecimalFormat dTDFormat;
   private JLabel dTValue;
   
   private JLabel stabLabel;
   private JButton animButton;
   
   private JLabel displayModeLabel;
   private JRadioButton twoDRB;
   private JRadioButton threeDRB;
   
   private JButton resetButton;
   
   /**
    * The listeners wired here use fields such as soln, dXDFormat, initialValue and selectedMethod,
    * which are assigned later in this method or in loadDefaultSettings, so they must be set by the
    * time any event arrives.
    */
   private JPanel buildMainPanel() {
      iValCBox = new JComboBox(InitialValue.getChoices());
      iValCBox.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               updateInitialValue();
            }
         }
      );
      iValLabel = new JLabel("<html>u(0, x) =</html>");
      iValLabel.setLabelFor(iValCBox);
      
      iDerivCBox = new JComboBox(InitialDerivative.getChoices());
      iDerivCBox.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // A new initial derivative updates the exact solution and resets. The sliders are
               // left unchanged, unlike a change of initial value.
               initialDerivative = (InitialDerivative) iDerivCBox.getSelectedItem();
               soln.setInitialDerivative(initialDerivative);
               reset();
            }
         }
      );
      iDerivLabel = new JLabel("<html>u<sub>t</sub>(0, x) =</html>");
      iDerivLabel.setLabelFor(iDerivCBox);
      
      methodCBox = new JComboBox(FDMethod.getMethods());
      methodCBox.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Only the stability text and the stencil drawing change; the displayed initial
               // profile stays as it is.
               selectedMethod = (FDMethod) methodCBox.getSelectedItem();
               updateStabilityCriterion();
               updateStencil();
            }
         }
      );
      methodLabel = new JLabel("Method");
      methodStencil = new Stencil(3, 5);
      stencilLabel = new JLabel("Stencil");
      stencilLabel.setLabelFor(methodStencil);
      
      dXLabel = new JLabel("\u2206x:");
      dXSlider = new JPartSlider();
      dXSlider.addChangeListener(
         new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               // While the knob is dragging, only the label follows the value read with false. On
               // release, the value read with true is shown and stored in initialValue, which
               // updateInitialValue later hands back to setLengths as the slider's current length.
               if (dXSlider.getValueIsAdjusting()) {
                  dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(false)));
               } else {
                  dXValue.setText(dXDFormat.format(dXSlider.getSelectedLength(true)));
                  initialValue.setDX(dXSlider.getSelectedLength(true));
               }
               
               // Runs on every change event, including mid-drag, so the initial profile redraws
               // live and any existing solution is dropped.
               refreshInitialValue();
               updateStabilityCriterion();
            }
         }
      );
      
      dXDFormat = new DecimalFormat("0.000");
      dXValue = new JLabel(dXDFormat.format(0.500));
      
      dTLabel = new JLabel("\u2206t:");
      dTSlider = new JPartSlider();
      dTSlider.addChangeListener(
         new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
               if (dTSlider.getValueIsAdjusting()) {
                  dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(false)));
               } else {
                  dTValue.setText(dTDFormat.format(dTSlider.getSelectedLength(true)));
                  // Stores Δt in the current initial value, the same way as Δx. The profile is not
                  // redrawn because it does not depend on Δt.
                  initialValue.setDT(dTSlider.getSelectedLength(true));
               }
            }
         }
      );
      
      dTDFormat = new DecimalFormat("0.000");
      dTValue = new JLabel(dTDFormat.format(0.012));
      
      // No method is selected yet, so the label starts with the sample criterion until
      // updateStabilityCriterion replaces it.
      stabLabel = new JLabel("Stability Limit: " + FDMethod.getSampleStabilityCriterion());
      stabLabel.setHorizontalAlignment(SwingConstants.LEFT);
      animButton = new JButton("Start");
      animButton.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               toggleAnimation();
            }
         }
      );
      
      // One listener is shared by both radio buttons. The ButtonGroup keeps exactly one of them
      // selected after a click.
      ActionListener displayListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (twoDRB.isSelected())
               setDisplayMode(TWO_D_MODE);
            else if (threeDRB.isSelected())
                        setDisplayMode(THREE_D_MODE);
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
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               reset();
            }
         }
      );
      
      
      JPanel controlsPanel;
      JPanel panel1, panel1_1, panel1_2, panel1_3;
      JPanel panel2, panel3, panel4;
      
      // Layout: panel1 holds the right-aligned labels and panel1_1 the matching combo boxes, and
      // panel1_2 joins them. panel1_3 is a grid with labels in column 0, sliders in column 1 and
      // values in column 2.
      panel1 = new JPanel(new GridLayout(2, 1));
      panel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
      iValLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      panel1.add(iValLabel);
      iDerivLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      panel1.add(iDerivLabel);
      
      panel1_1 = new JPanel(new GridLayout(2, 1, 0, 1));
      panel1_1.add(iValCBox);
      panel1_1.add(iDerivCBox);
      
      panel1_2 = new JPanel(new BorderLayout());
      panel1_2.add(panel1, BorderLayout.CENTER);
      panel1_2.add(panel1_1, BorderLayout.EAST);
      
      panel1_3 = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      dXSlider.setPreferredSize(new Dimension(125,
         (int) dXSlider.getPreferredSize().getHeight()));
      panel1_3.add(dXSlider, gbc);
      gbc.gridy = 1;
      dTSlider.setPreferredSize(new Dimension(125,
         (int) dTSlider.getPreferredSize().getHeight()));
      panel1_3.add(dTSlider, gbc);
      gbc.gridx = 0;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.gridy = 0;
      dXLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      panel1_3.add(dXLabel, gbc);
      gbc.gridy = 1;
      dTLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      panel1_3.add(dTLabel, gbc);
      gbc.gridx = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridy = 0;
      dXValue.setHorizontalAlignment(SwingConstants.LEFT);
      panel1_3.add(dXValue, gbc);
      gbc.gridy = 1;
      dTValue.setHorizontalAlignment(SwingConstants.LEFT);
      panel1_3.add(dTValue, gbc);
      
      panel2 = new JPanel(new GridLayout(2, 1));
      panel2.add(twoDRB);
      panel2.add(threeDRB);
      displayModeLabel.setLabelFor(panel2);
      
      controlsPanel = new JPanel();
      controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
      controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
      // Each block's maximum size is capped at its preferred size (plus a few pixels), so the
      // vertical BoxLayout does not stretch it and the vertical glue absorbs the spare height
      // instead.
      Dimension iCPPSize = panel1_2.getPreferredSize();
      panel1_2.setMaximumSize(
         new Dimension((int) Math.ceil(iCPPSize.getWidth() + 2.0), (int) Math.ceil(iCPPSize.getHeight()))
      );
      panel1_2.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(panel1_2);
      controlsPanel.add(Box.createVerticalGlue());
      methodLabel.setMaximumSize(methodLabel.getPreferredSize());
      methodLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(methodLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      methodCBox.setMaximumSize(methodCBox.getPreferredSize());
      methodCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(methodCBox);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
      stencilLabel.setMaximumSize(stencilLabel.getPreferredSize());
      stencilLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(stencilLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
      methodStencil.setMaximumSize(methodStencil.getPreferredSize());
      methodStencil.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(methodStencil);
      controlsPanel.add(Box.createVerticalGlue());
      Dimension stepsPanelPSize = panel1_3.getPreferredSize();
      Dimension stepsPanelMSize = new Dimension((int) (stepsPanelPSize.getWidth() + 3.0),
                                                (int) (stepsPanelPSize.getHeight() + 2.0));
      panel1_3.setMaximumSize(stepsPanelMSize);
      panel1_3.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(panel1_3);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
      stabLabel.setMaximumSize(stabLabel.getPreferredSize());
      stabLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(stabLabel);
      controlsPanel.add(Box.createVerticalGlue());
      animButton.setMaximumSize(animButton.getPreferredSize());
      animButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(animButton);
      controlsPanel.add(Box.createVerticalGlue());
      displayModeLabel.setMaximumSize(displayModeLabel.getPreferredSize());
      displayModeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(displayModeLabel);
      controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
      panel2.setMaximumSize(panel2.getPreferredSize());
      panel2.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(panel2);
      controlsPanel.add(Box.createVerticalGlue());
      resetButton.setMaximumSize(resetButton.getPreferredSize());
      resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      controlsPanel.add(resetButton);
      
      helper = new PDEHelper();
      gf = new GraphicsField();
      
      // The 2-D graph gets 50-pixel empty margins above and below. The 3-D card reuses the graph's
      // border so both cards look alike.
      panel3 = new JPanel(new GridLayout(1, 1));
      panel3.setBorder(BorderFactory.createEmptyBorder(50, 0, 50, 0));
      panel3.add(gf);
      
      soln = new ExactSoln();
      gf.setExactSoln(soln);
      
      panel4 = new JPanel(new GridLayout(1, 1));
      panel4.setBorder(gf.getBorder());
      panel4.add(helper.getPlottingComponent());
      
      
      displayLayout = new CardLayout();
      displayPanel = new JPanel(displayLayout);
      displayPanel.add(panel3, TWO_D);
      displayPanel.add(panel4, THREE_D);
      
      JPanel mainPanel = new JPanel(new BorderLayout());
      mainPanel.add(displayPanel, BorderLayout.CENTER);
      mainPanel.add(controlsPanel, BorderLayout.EAST);
      
      return mainPanel;
   }
   
   /**
    * Only the initial-condition controls and Reset are toggled here. Everything else that solve
    * disables stays off until reset(), so after Stop the user can only change initial conditions
    * (which resets) or press Reset.
    */
   private void disableForAnimating() {
      iValCBox.setEnabled(false);
      iDerivCBox.setEnabled(false);
      resetButton.setEnabled(false);
      iValLabel.setEnabled(false);
      iDerivLabel.setEnabled(false);
   }
   
   private void enableForNotAnimating() {
      iDerivLabel.setEnabled(true);
      iValLabel.setEnabled(true);
      resetButton.setEnabled(true);
      iDerivCBox.setEnabled(true);
      iValCBox.setEnabled(true);
   }
   
   /**
    * The method is chosen first because updateInitialValue calls updateStabilityCriterion, which
    * dereferences selectedMethod.
    */
   private void loadDefaultSettings() {
      //choose the first method
      methodCBox.setSelectedItem(methodCBox.getItemAt(0));
      selectedMethod = (FDMethod) methodCBox.getSelectedItem();
      updateStencil();
      
      //choose the first initial value and derivative functions
      iValCBox.setSelectedItem(iValCBox.getItemAt(0));
      iDerivCBox.setSelectedItem(iDerivCBox.getItemAt(0));
      updateInitialValue();
      initialDerivative = (InitialDerivative) iDerivCBox.getSelectedItem();
      
      //set 2-D mode
      twoDRB.setSelected(true);
      // Also redraws the initial profile, now in the 2-D card.
      setDisplayMode(TWO_D_MODE);
   }
   
   /**
    * buildMainPanel must run first, because loadDefaultSettings reads the combo boxes and sliders
    * it creates.
    */
   public DiscWave() {
      add(buildMainPanel());
      loadDefaultSettings();
   }
   
   /**
    * Places value i at x = xStart + meshSp * i. For example, values {a, b, c} with xStart -1.0 and
    * meshSp 1.0 give the points (-1, a), (0, b) and (1, c).
    */
   private PLF makePLF(double[] pVals, double xStart, double meshSp) {
      ArrayList pList = new ArrayList();
      for (int i = 0; i < pVals.length; i++) {
         pList.add(new Point2D.Double(xStart + meshSp * i, pVals[i]));
      }
      return new PLF(pList);
   }
   
   /**
    * Samples u(0, x) on the current mesh and shows it in the active view. For example, dx = 0.25
    * gives round(2 / 0.25) = 8 steps and 9 samples at -1, -0.75, …, 1. Rounding keeps the count
    * whole when dx does not divide 2 exactly.
    */
   private void refreshInitialValue() {
      isSolved = false;
      
      Function f = initialValue.getFunction();
      double dx = dXSlider.getSelectedLength(true);
      int steps = (int) Math.round(2.0 / dx);
      
      switch (displayMode) {
         case TWO_D_MODE:
            double[] fVals2D = new double[steps + 1];
            for (int i = 0; i <= steps; i++) {
               double abscissa = -1.0 + i * dx;
               fVals2D[i] = f.eval(abscissa);
            }
            gf.setParameters(new GraphParameters(-1, -10, 10, 5, -1, -10, 15, 5, -1.0, 1.0, -1.5, 1.5));
            gf.setApproxSoln(makePLF(fVals2D, -1.0, dx));
            repaint();
            break;
         case THREE_D_MODE:
            // The 3-D view expects [mesh point][time level], so the initial profile is a single
            // time column per mesh point.
            double[][] fVals3D = new double[steps + 1][1];
            for (int i = 0; i <= steps; i++) {
               double abscissa = -1.0 + i * dx;
               fVals3D[i][0] = f.eval(abscissa);
            }
            helper.setRanges(-1.0, 1.0, 0.0, END_TIME, -1.5, 1.5);
            helper.setValues(fVals3D, 1.0, false);
            break;
      }
   }
   
   /**
    * Undoes the locks set by solve and re-enables Start, which a finished animation disables. The
    * exact solution is rewound to t = 0 and refreshInitialValue drops the stored solution.
    */
   private void reset() {
      methodLabel.setEnabled(true);
      stencilLabel.setEnabled(true);
      stabLabel.setEnabled(true);
      dXLabel.setEnabled(true);
      dXValue.setEnabled(true);
      dTLabel.setEnabled(true);
      dTValue.setEnabled(true);
      displayModeLabel.setEnabled(true);
      methodCBox.setEnabled(true);
      dXSlider.setEnabled(true);
      dTSlider.setEnabled(true);
      twoDRB.setEnabled(true);
      threeDRB.setEnabled(true);
      animButton.setText("Start");
      animButton.setEnabled(true);
      soln.setTime(0.0);
      refreshInitialValue();
   }
   
   /**
    * Switching cards also redraws the initial profile in the new view and clears isSolved.
    */
   private void setDisplayMode(byte dispMode) {
      displayMode = dispMode;
      switch (displayMode) {
         case TWO_D_MODE:
            displayLayout.show(displayPanel, TWO_D);
            break;
         case THREE_D_MODE:
            displayLayout.show(displayPanel, THREE_D);
            break;
      }
      refreshInitialValue();
   }
   
   /**
    * Locks every control for the run, then computes all time levels before animation starts. Row 0
    * samples f, row 1 comes from calculateFirstStep using g, and each later row k comes from rows
    * k-2 and k-1. For example, dx = 0.25 and dt = 0.05 give a 51 × 9 array and 51 PLFs.
    */
   private void solve() {
      threeDRB.setEnabled(false);
      twoDRB.setEnabled(false);
      dTSlider.setEnabled(false);
      dXSlider.setEnabled(false);
      methodCBox.setEnabled(false);
      disableForAnimating();
      displayModeLabel.setEnabled(false);
      stabLabel.setEnabled(false);
      dTValue.setEnabled(false);
      dTLabel.setEnabled(false);
      dXValue.setEnabled(false);
      dXLabel.setEnabled(false);
      stencilLabel.setEnabled(false);
      methodLabel.setEnabled(false);
      
      Function f = initialValue.getFunction();
      Function g = initialDerivative.getFunction();
      double dx = dXSlider.getSelectedLength(true);
      double dt = dTSlider.getSelectedLength(true);
      int xSteps = (int) Math.round(2.0 / dx);
      int tSteps = (int) Math.round(END_TIME / dt);
      // The method is given Δx before any step is computed.
      selectedMethod.setSpatialDiscretization(dx);
      
      /*Animation settings: this solve method is for creating discrete PLFs in
       * all dimensions. For 2D mode, a PLF to represent the approximate solution
       * for each time step will be stored in PLFs2D. For 3D mode, a set of
       * discrete values to represent the approximate solution for each time step
       * and space step combination will be stored in pointVals3D. Then these
       * values are fed to the PDEHelper in the animation.*/
      pointVals3D = new double[tSteps + 1][xSteps + 1];
      for (int i = 0; i <= xSteps; i++) {
         pointVals3D[0][i] = f.eval(-1.0 + dx * i);
      }
      // The returned array becomes row 1 itself. Animation3D reads every row up to the length of
      // row 0, so each returned row must have xSteps + 1 values.
      pointVals3D[1] = selectedMethod.calculateFirstStep(-1.0, pointVals3D[0], g, dt, 0.0, 0.0);
      
      PLFs2D = new ArrayList();
      PLFs2D.add(makePLF(pointVals3D[0], -1.0, dx));
      PLFs2D.add(makePLF(pointVals3D[1], -1.0, dx));
      
      for (int k = 2; k <= tSteps; k++) {
         pointVals3D[k] = selectedMethod.calculateStep(pointVals3D[k - 2], pointVals3D[k - 1], dt, 0.0, 0.0);
         PLFs2D.add(makePLF(pointVals3D[k], -1.0, dx));
      }
      
      isSolved = true;
   }
   
   /**
    * Branches on the button text. The first Start solves and creates the timer. A later Start
    * after Stop reuses the solution, resumes from the old task's counter and locks the
    * initial-condition controls again. A fresh task is built each time because a cancelled
    * TimerTask cannot be rescheduled. Display mode cannot change in between, because solve
    * disabled the radio buttons.
    */
   private void toggleAnimation() {
      if (animButton.getText().equals("Start")) {
         int startStep = 0;
         if (!isSolved) {
            solve();
            if (timer == null)
               timer = new Timer();
         } else {
            // The task was already cancelled by Stop; cancelling again has no further effect
            // before its counter is read.
            animation.cancel();
            startStep = animation.getNextStep();
            disableForAnimating();
         }
         
         switch (displayMode) {
            case TWO_D_MODE:
               animation = new Animation2D(startStep);
               break;
            case THREE_D_MODE:
               animation = new Animation3D(dTSlider.getSelectedLength(true), startStep);
               break;
         }
         animButton.setText("Stop");
         timer.schedule(animation, 0L, ANIMATION_DELAY);
      } else if (animButton.getText().equals("Stop")) {
         animation.cancel();
         animButton.setText("Start");
         
         enableForNotAnimating();
      }
   }
   
   /**
    * Sets the slider ranges for the new initial value, starting from the Δx and Δt it holds, then
    * resets so the new profile is drawn.
    */
   private void updateInitialValue() {
      initialValue = (InitialValue) iValCBox.getSelectedItem();
      soln.setInitialValue(initialValue.getFunction());
      
      double xLength = 2.0;
      dXSlider.setLengths(xLength, xLength / MAX_X_STEPS, xLength / MIN_X_STEPS, initialValue.getDX());
      dTSlider.setLengths(END_TIME, END_TIME / MAX_T_STEPS, END_TIME / MIN_T_STEPS, initialValue.getDT());
      updateStabilityCriterion();
      reset();
   }
   
   private void updateStabilityCriterion() {
      // While Δx is dragging, the limit is computed from the in-progress length so the label
      // tracks the knob.
      if (dXSlider.getValueIsAdjusting())
         stabLabel.setText("Stability Limit: " + selectedMethod.getStabilityCriterion(dXSlider.getSelectedLength(false)));
      else
         stabLabel.setText("Stability Limit: " + selectedMethod.getStabilityCriterion(dXSlider.getSelectedLength(true)));
   }
   
   /**
    * The selected method draws its own pattern into the shared Stencil component, which is then
    * repainted.
    */
   private void updateStencil() {
      selectedMethod.updateStencil(methodStencil);
      methodStencil.repaint();
   }
   
   /**
    * A TimerTask whose counter can be read back, so a stopped animation can resume from its next
    * step. run is invoked on the Timer's thread, while getNextStep is called from the button
    * handler.
    */
   private abstract class Animation extends TimerTask {
      public abstract int getNextStep();
   }
   
   /**
    * Each tick sends every time level up to counter, so the 3-D surface grows by one time row per
    * tick.
    */
   private class Animation3D extends Animation {
      private int counter;
      private double[][] transposedValues;
      private double dt;
      
      private Animation3D(double deltaT, int startStep) {
         super();
         dt = deltaT;
         counter = startStep;
      }
      
      /**
       * Synchronized with run, so the counter read from the button handler is consistent.
       */
      public synchronized int getNextStep() {
         return counter;
      }
      
      public synchronized void run() {
      /*pointVals contains approximate solution values for each time step and
       * mesh point pairing, but PDEHelper expects 2-D arrays to contain values
       * for each plane, or each mesh point and time step pairing. Here is where
       * the transposition is made.*/
         
         transposedValues = new double[pointVals3D[0].length][counter + 1];
         for (int i = 0; i < transposedValues.length; i++) {
            for (int j = 0; j < transposedValues[i].length; j++) {
               transposedValues[i][j] = pointVals3D[j][i];
            }
         }
         
         helper.setValues(transposedValues, dt, true);
         
         counter++;
         // After the last time level has been shown, the task cancels itself and disables Start,
         // so only Reset or a new initial condition can continue.
         if (counter >= pointVals3D.length) {
            animButton.setEnabled(false);
            cancel();
            enableForNotAnimating();
         }
      }
   }
   
   /**
    * Steps through PLFs2D one frame per tick and moves the exact solution to the matching time.
    */
   private class Animation2D extends Animation {
      private int counter;
      
      private Animation2D(int step) {
         super();
         counter = step;
      }
      
      public synchronized int getNextStep() {
         return counter;
      }
      
      public synchronized void run() {
         gf.setApproxSoln((Function) PLFs2D.get(counter));
         // Time is counter × END_TIME / (frames − 1) rather than counter × dt, so the last frame
         // lands exactly on END_TIME. For example, with 51 frames, counter 10 gives 10 × 2.5 / 50
         // = 0.5.
         soln.setTime((counter * (END_TIME/(PLFs2D.size() - 1))));
         gf.repaint();
         
         counter++;
         // Same ending as the 3-D task: after the final frame, Start stays disabled until a reset.
         if (counter >= PLFs2D.size()) {
            animButton.setEnabled(false);
            cancel();
            enableForNotAnimating();
         }
      }
   }
}
