/*
 * Builds the shooting-method demo panel: a GraphicsField on the left and equation,
 * boundary-condition and solver controls on the right. Picking an equation runs updateBVP, which
 * syncs the context combo box and then calls updateContext to push graph parameters and boundary
 * points to gf and clear old shots. Pressing Solve runs addSoln, which shoots from the lower and
 * upper initial slopes and then refines the slope with a bracketing secant iteration until u at
 * the end point is within SOLN_RESIDUAL of the target. The final Runge-Kutta solution is drawn in
 * a color derived from the step count and method order.
 */
package ode.shoot;

import bvps.BVP;
import bvps.DoubleFalls;
import bvps.ToughExp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import math.Calc;
import math.PLF;

import alledex.IntegerRangeComboBoxModel;

/**
  The ShootC class demonstrates the shooting method of solving
  boundary value problems.  This demonstration uses a secant method
  that keeps the root bracketed to find the best initial slope for
  solving a second order differential equation.
  */
public class ShootC extends ShootApp {
  /**
   * Tolerance on the absolute gap between the computed end value and the target boundary value
   * beta.
   */
  private static final double SOLN_RESIDUAL       = 1.e-5;
  /**
   * Cap on secant refinements, so a bracket that never converges still ends with a drawn solution.
   */
  private static final int    MAX_ITERATIONS      = 500;

  private BVP             bvp;

  /**
   * Created at field initialization, so it exists before buildMainPanel places it in the layout.
   */
  private GraphicsField   gf  = new GraphicsField(this);
  private JComboBox       odeCBox,
                          contextCBox;
  private ActionListener  contextAL;
  private JLabel          ivpSolverLabel,
                          orderLabel;
  private JComboBox       orderCBox;
  private JLabel          numStepsTitle;
  private JComboBox       numStepsCBox;

  /**
   * Colors double as keys for shots in gf: a repeated step count and order yields the same color,
   * and the existing curve is raised instead of being recomputed.
   */
  private void addSoln() {
    // compute color of next solution
    int                   numSteps = ((Integer) numStepsCBox.getSelectedItem()).intValue();
    int                   order    = ((Integer) orderCBox.getSelectedItem()).intValue();
    // Both percentages are fractions of their ranges; orderPercent tops out at 0.5, so order 1
    // blends halfway to white. For example, 20 steps and order 1 give stepsPercent 1 and
    // orderPercent 0.5.
    float                 stepsPercent = (float) (numSteps - MIN_STEPS) / (float) (MAX_STEPS - MIN_STEPS),
                          orderPercent = 0.5f * (float) (MAX_ORDER - order) / (float) (MAX_ORDER - MIN_ORDER),
                          r = 0, g = 0, b = 0;

    // steps == 5, order == 4: blue
    // steps == 20, order == 4: red
    // lower orders blend the color toward white
    if (stepsPercent < 0.5) {
      r = stepsPercent * 2.0f * 256.0f;
      b = 256.0f;
    }
    else {
      r = 256.0f;
      b = 256.0f - (stepsPercent - 0.5f) * 2.0f * 256.0f;
    }

    // Blends each channel toward 256 by orderPercent; in the 20-step, order-1 example r stays 256,
    // g becomes 128 and b becomes 128.
    r += orderPercent * (256.0f - r);
    g += orderPercent * (256.0f - g);
    b += orderPercent * (256.0f - b);

    // Channels can reach exactly 256, which Color rejects, so they are capped at 255.5, which
    // rounds to 255 after the 0.5 shift below.
    if (r >= 256.0)
      r = 255.5f;
    if (g >= 256.0)
      g = 255.5f;
    if (b >= 256.0)
      b = 255.5f;

    // Subtracting 0.5 before rounding maps 255.5 to 255 and 128 to 128, giving (255, 128, 128) for
    // the 20-step, order-1 example and (0, 0, 255) for 5 steps at order 4.
    Color solnColor = new Color(Math.round(r - 0.5f), Math.round(g - 0.5f), Math.round(b - 0.5f));

    // if solution already exists, move it to top of the stack
    if (gf.moveToTop(solnColor)) {
      gf.repaint();
      return;
    }

    // get parameters
    int    methodOrder = ((Integer) orderCBox.getSelectedItem()).intValue();
    // The step size divides the boundary interval evenly; for instance, an interval from 0 to 1
    // with 5 steps gives 0.2.
    double initialTime = bvp.getContext().getStartBoundaryPoint().getX(),
           finalTime   = bvp.getContext().getEndBoundaryPoint().getX(),
           stepSize    = (finalTime - initialTime) /
           (double) ((Integer) numStepsCBox.getSelectedItem()).intValue();

    // compute shot points
    double[] iVal = new double[2];
    iVal[0] = bvp.getContext().getStartBoundaryPoint().getY();
    double beta     = bvp.getContext().getEndBoundaryPoint().getY();

    // iVal holds the initial value in slot 0 and the initial slope in slot 1; only slot 1 changes
    // from shot to shot.
    iVal[1] = bvp.getContext().getMinInitialSlope();
    
    // For this equation, order and step count, the context's lower starting slope is replaced by a
    // fixed value.
    if (bvp instanceof DoubleFalls && methodOrder == 3 && ((Integer) numStepsCBox.getSelectedItem()).intValue() == 5) {
      iVal[1] = -14.6;
    }
    
    List shotPoints = Calc.getRKIVPSolution(bvp, iVal, initialTime, finalTime, methodOrder, stepSize);

    // Each shot is stored as a point whose x is the initial slope and whose y is the computed u at
    // the end point, so the secant step works directly in slope versus end-value space.
    Point2D minShot = new Point2D.Double(iVal[1], ((Point2D) shotPoints.get(shotPoints.size() - 1)).getY()),
            maxShot,
            curShot,
            prevShot;

    // Starting prevShot at minShot makes the first secant step use the two bracket shots.
    prevShot = minShot;

    // The upper starting slope also has fixed replacements below for particular equation, order
    // and step-count combinations.
    iVal[1] = bvp.getContext().getMaxInitialSlope();
    
    if (bvp instanceof ToughExp) {
      if (methodOrder == 1) {
        iVal[1] = 0.2;
      }
      else if (methodOrder == 4) {
        if (((Integer) numStepsCBox.getSelectedItem()).intValue() >= 19) {
          iVal[1] = 0.005;
        }
      }
    }
    else if (bvp instanceof DoubleFalls) {
      if (((Integer) numStepsCBox.getSelectedItem()).intValue() == 5) {
        if (methodOrder == 3) {
          iVal[1] = -14.5;
        }
        else if (methodOrder == 2) {
          iVal[1] = -6.;
        }
      }
    }


    shotPoints = Calc.getRKIVPSolution(bvp, iVal, initialTime, finalTime, methodOrder, stepSize);

    maxShot = new Point2D.Double(iVal[1], ((Point2D) shotPoints.get(shotPoints.size() - 1)).getY());
    curShot = maxShot;

    // The loop stops when the last two slopes are identical, when the residual test passes, or
    // after MAX_ITERATIONS. If the starting slopes are equal it runs zero times and the upper shot
    // is drawn.
    double xSlope;

    // root finding technique
    for (int i = 0; i < MAX_ITERATIONS && curShot.getX() != prevShot.getX(); i++) {
      // secant method
      xSlope = curShot.getX() - (curShot.getY() - beta) * (curShot.getX() - prevShot.getX()) /
               (curShot.getY() - prevShot.getY());

      // if the estimate leaves the bracket, use the opposite bracket end instead
      if (xSlope < minShot.getX() || xSlope > maxShot.getX()) {
        // The secant line is redrawn through the bracket end opposite the current shot, a regula
        // falsi step. This keeps the estimate between minShot and maxShot when minShot's slope is
        // the smaller one.
        if (curShot == minShot)
          prevShot = maxShot;
        else
          prevShot = minShot;

        xSlope = curShot.getX() - (curShot.getY() - beta) * (curShot.getX() - prevShot.getX()) /
               (curShot.getY() - prevShot.getY());
      }

      // The chosen slope is written into iVal so the next RK solve shoots with it.
      iVal[1] = xSlope;

      shotPoints = Calc.getRKIVPSolution(bvp, iVal, initialTime, finalTime, methodOrder, stepSize);

      // prevShot must be saved before curShot is replaced, so the next secant step uses the last
      // two shots.
      prevShot = curShot;

      Point2D hitPoint = (Point2D) shotPoints.get(shotPoints.size() - 1);

      // if new hitpoint is on the same side of the target as minShot, replace it,
      // otherwise replace maxShot
      if (hitPoint.getY() < beta == minShot.getY() < beta) {
        minShot = new Point2D.Double(iVal[1], hitPoint.getY());
        curShot = minShot;
      }
      else {
        maxShot = new Point2D.Double(iVal[1], hitPoint.getY());
        curShot = maxShot;
      }

      // if the current solution is close enough, break
      if (Math.abs(curShot.getY() - beta) < SOLN_RESIDUAL) {
        break;
      }
    }

    // display new solution
    gf.addShot(new PLF(shotPoints), solnColor);

    // shotPoints here is the last solution computed, matching the slope in iVal.
    gf.repaint();
  }

  private JPanel buildMainPanel() {
    // construct components
    odeCBox         = new JComboBox(BVP.getBVPs());
    odeCBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateBVP();
        }
      });
    // This 0 to 10 model is a placeholder; updateBVP replaces it with 1 to the number of valid
    // contexts.
    contextCBox = new JComboBox(new IntegerRangeComboBoxModel(0, 10));
    contextAL = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Combo entries are 1-based context numbers, hence the minus one when indexing
        // getValidContexts.
        bvp.setContext(bvp.getValidContexts()[((Integer)contextCBox.getSelectedItem()).intValue() - 1]);
        updateContext();
      }
    };
    contextCBox.addActionListener(contextAL);

    orderLabel      = new JLabel("Method Order:");
    orderCBox       = new JComboBox(new IntegerRangeComboBoxModel(MIN_ORDER, MAX_ORDER));
    // The index is the order value minus the range start, so DEFAULT_ORDER 1 selects index 0.
    orderCBox.setSelectedIndex(DEFAULT_ORDER - MIN_ORDER);
    numStepsTitle   = new JLabel("Number of Steps:");
    numStepsCBox    = new JComboBox(new IntegerRangeComboBoxModel(MIN_STEPS, MAX_STEPS));
    final JButton         addSolnButton = new JButton("Solve");
    addSolnButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          addSoln();
        }
      });
    final JButton         resetButton   = new JButton("Reset");
    resetButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          reset();
        }
      });

    // build panels
    JPanel contextPanel = new JPanel();
    contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.X_AXIS));

    JLabel                contextTitle  = new JLabel("Solution:");
    contextTitle.setMaximumSize(contextTitle.getPreferredSize());
    contextTitle.setAlignmentY(Component.CENTER_ALIGNMENT);
    contextPanel.add(contextTitle);
    contextPanel.add(Box.createRigidArea(new Dimension(5, 0)));

    contextCBox.setMaximumSize(contextCBox.getPreferredSize());
    contextCBox.setAlignmentY(Component.CENTER_ALIGNMENT);
    contextPanel.add(contextCBox);

    JPanel                ivpParamsPanel  = new JPanel();
    ivpParamsPanel.setLayout(new GridBagLayout());
    GridBagConstraints    gbc           = new GridBagConstraints();
    // Labels in column 0 are right-aligned against their combo boxes in column 1.
    gbc.anchor = GridBagConstraints.EAST;

    // initial value solution method panel
    gbc.gridx = 0;
    gbc.gridy = 0;
    ivpParamsPanel.add(orderLabel, gbc);
    gbc.gridy = 1;
    ivpParamsPanel.add(numStepsTitle, gbc);

    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(1, 5, 1, 0);
    ivpParamsPanel.add(orderCBox, gbc);
    gbc.gridy = 1;
    ivpParamsPanel.add(numStepsCBox, gbc);

    // controls panel
    JPanel controlsPanel = new JPanel();
    controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
    controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));

    JLabel odeTitle = new JLabel("Differential Equation");
    odeTitle.setMaximumSize(odeTitle.getPreferredSize());
    odeTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(odeTitle);

    controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
    odeCBox.setMaximumSize(odeCBox.getPreferredSize());
    odeCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(odeCBox);

    controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    contextPanel.setMaximumSize(contextPanel.getPreferredSize());
    contextPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(contextPanel);

    // The filler's maximum of Short.MAX_VALUE lets extra vertical space stretch these gaps while
    // keeping at least 12 pixels.
    controlsPanel.add(new Box.Filler(new Dimension(0, 12),
                                     new Dimension(0, 12),
                                     new Dimension(0, Short.MAX_VALUE)));

    ivpSolverLabel = new JLabel("Initial Value Problem Solver");
    ivpSolverLabel.setMaximumSize(ivpSolverLabel.getPreferredSize());
    ivpSolverLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(ivpSolverLabel);

    controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
    ivpParamsPanel.setMaximumSize(ivpParamsPanel.getPreferredSize());
    ivpParamsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(ivpParamsPanel);

    controlsPanel.add(new Box.Filler(new Dimension(0, 10),
                                     new Dimension(0, 10),
                                     new Dimension(0, Short.MAX_VALUE)));
    addSolnButton.setMaximumSize(addSolnButton.getPreferredSize());
    addSolnButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(addSolnButton);

    controlsPanel.add(new Box.Filler(new Dimension(0, 10),
                                     new Dimension(0, 10),
                                     new Dimension(0, Short.MAX_VALUE)));
    resetButton.setMaximumSize(resetButton.getPreferredSize());
    resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    controlsPanel.add(resetButton);

    controlsPanel.add(new Box.Filler(new Dimension(0, 10),
                                     new Dimension(0, 10),
                                     new Dimension(0, Short.MAX_VALUE)));

    JPanel mainP = new JPanel(new BorderLayout());
    mainP.add(gf, BorderLayout.CENTER);
    mainP.add(controlsPanel, BorderLayout.EAST);

    return mainP;
  }

  /**
    Constructs a new instance of ShootC.
    */
  public ShootC() {
    gf.setPreferredSize(new Dimension(350, 350));
    gf.setPaintInitialSlope(false);

    // buildMainPanel must run before updateBVP, which reads odeCBox, contextCBox and contextAL.
    // bvp is still null, so the first call always loads the selected equation.
    add(buildMainPanel());
    updateBVP();
  }

  private void reset() {
    gf.reset();
    gf.repaint();
  }

  private void updateBVP() {
    // Reference comparison; reselecting the same equation skips the resync and only refreshes the
    // context.
    if (bvp != (BVP) odeCBox.getSelectedItem()) {
      bvp = (BVP) odeCBox.getSelectedItem();
      // The listener is detached while the model and selection change, so these updates do not
      // fire contextAL and call setContext and updateContext early. It is reattached afterward.
      contextCBox.removeActionListener(contextAL);
      BVP.Context[] contexts = bvp.getValidContexts();
      contextCBox.setModel(new IntegerRangeComboBoxModel(1, contexts.length));
      BVP.Context selectedContext = bvp.getContext();
      int contextIndex = -1;
      for (int i = 0; i < contexts.length; i++) {
        if (selectedContext == contexts[i]) {
          contextIndex = i;
          break;
        }
      }
      // If the equation's current context is not among its valid ones, the first context is
      // selected and applied.
      if (contextIndex < 0) {
        contextCBox.setSelectedIndex(0);
        bvp.setContext(bvp.getValidContexts()[0]);
      }
      else {
        contextCBox.setSelectedIndex(contextIndex);
      }
      contextCBox.addActionListener(contextAL);
    }
    // Runs on every call, so even reselecting the same equation clears the drawn shots.
    updateContext();
  }
  
  private void updateContext() {
	// Requests the graph parameters registered under the "shoot" key for the current context.
	gf.setParameters(bvp.getContext().getGraphParameters("shoot"));
	gf.setBoundaryPoints(bvp.getContext().getStartBoundaryPoint(), bvp.getContext().getEndBoundaryPoint());
    // Shots drawn for the previous boundary conditions would no longer match, so they are cleared.
    reset();
  }
}
