/*
 * Swing panel that solves a chosen boundary value problem by finite differences and plots the
 * results. The user picks an equation, a solution context, a difference order and a mesh size.
 * Solve builds a DifferenceSystem over the interior mesh points and runs Broyden's quasi-Newton
 * iteration from the context's starting guess. The resulting interior values, joined to the two
 * boundary points, are drawn as a piecewise linear curve whose color encodes the order and mesh
 * size. The fields x, f and broydenB hold the iterate, its residual vector and the Jacobian
 * approximation; addSoln must set all three before iterate and residual use them.
 */
package ode.findiff;

import Jama.Matrix;

import bvps.BVP;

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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import math.PLF;

import alledex.IntegerRangeComboBoxModel;

/**
Finite Difference method for BVPs, solved with Broyden's method.
A pannel for graphing, and
a pannel for entering parameters for the differential equation
and the difference system.
*/
public class FinDiffC extends JPanel {

    // conditions for convergence
    private static final double SOLN_RESIDUAL = 1.0E-5; //tolerance
    /**
     * When this many Broyden steps pass without the residual dropping below SOLN_RESIDUAL, the
     * loop stops and the last iterate is still plotted.
     */
    private static final int MAX_ITERATIONS  = 500; //stop if max iterations exceeded

    // for current solution
    private Matrix x, f, broydenB;
    /**
     * Currently selected equation; its context supplies boundary points, the starting guess and
     * the graph parameters.
     */
    private BVP ode;
    /**
     * Rebuilt on every solve from the current order and boundary values.
     */
    private DifferenceSystem system;

    // GUI stuff
    private GraphicsField graphicsField;
    private JComboBox odeCBox, contextCBox, orderCBox, numPointsCBox;
    /**
     * Kept in a field so updateODE can detach it while it swaps the context model; otherwise
     * setModel and setSelectedIndex would fire it and set a context from a stale index.
     */
    private ActionListener contextAL;

    private void addSoln() {
        int order = ((Integer)orderCBox.getSelectedItem()).intValue();
        int numPoints = ((Integer)numPointsCBox.getSelectedItem()).intValue();
        // determine color via color scheme implied by combo boxes
        float meshPercent = (float)(numPoints-5)/15.0f;
        float orderPercent = 0.5f*(float)(4-order)/3.0f;
        float redComp, greenComp = 0.0f, blueComp;
        // The lower half of the mesh range raises red with blue at full, and the upper half lowers
        // blue with red at full, so colors run from blue through magenta to red as the mesh grows.
        if (meshPercent < 0.5) {
            redComp = meshPercent*512.0f;
            blueComp = 256.0f;
        } else {
            redComp = 256.0f;
            blueComp = 256.0f-(meshPercent-0.5f)*512.0f;
        }
        // Blends each component toward 256 by orderPercent, so lower orders give paler colors.
        redComp = redComp + orderPercent*(256.0f-redComp);
        greenComp = greenComp + orderPercent*(256.0f-greenComp);
        blueComp = blueComp + orderPercent*(256.0f-blueComp);
        // A component of 256 is capped at 255.5 so that subtracting 0.5 and rounding gives 255,
        // inside Color's 0..255 range.
        if (redComp >= 256.0) redComp = 255.5f;
        if (greenComp >= 256.0) greenComp = 255.5f;
        if (blueComp >= 256.0) blueComp = 255.5f;
        Color solnColor = new Color(Math.round(redComp-0.5f), Math.round(greenComp-0.5f), Math.round(blueComp-0.5f));

        // move solution to top if it's already there
        if (graphicsField.moveToTop(solnColor)) {
            graphicsField.repaint();
            return;
        }

        // find solution
        // set up mesh
        Point2D iPoint = ode.getContext().getStartBoundaryPoint();
        Point2D fPoint = ode.getContext().getEndBoundaryPoint();
        // The unknowns are only the interior points, numPoints-2 of them, because the end values
        // are fixed by the boundary conditions.
        system = new DifferenceSystem(ode, iPoint.getX(), fPoint.getX(), iPoint.getY(), fPoint.getY(), order);
        double[] startGuess = ode.getContext().getFDStartGuess(numPoints-2);
        // Wraps the guess as a column vector with one row per interior point.
        x = new Matrix(startGuess, startGuess.length);
        // Seeds the Broyden matrix with the system's Jacobian approximation at the guess, and f
        // with the residual there; iterate needs both.
        broydenB = system.approxJacob(x);
        f = system.evaluate(x);
        // Broyden method
        int it = 0;
        // Each pass takes one step and then checks the Euclidean norm of the residual.
        while(it < MAX_ITERATIONS) {
            iterate();
            double r = residual();
            if (r < SOLN_RESIDUAL) break;
            ++it;
        }

        // put result on graph
        graphicsField.addFunction(makePLF(x), solnColor);
        graphicsField.repaint();
    }

    private JPanel buildMainPanel() {
        // ///////////////////////////////////////////////////////////////////
        // build graphics field
        // ///////////////////////////////////////////////////////////////////
        graphicsField = new GraphicsField();
        graphicsField.setPreferredSize(new Dimension(350, 350));
        // ///////////////////////////////////////////////////////////////////
        // build differential equation control components
        // ///////////////////////////////////////////////////////////////////
        odeCBox = new JComboBox<>(BVP.getBVPs());
        odeCBox.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateODE();
            }
        });

        // updateODE replaces this model with one listing 1 to the number of valid contexts.
        contextCBox = new JComboBox<>(new IntegerRangeComboBoxModel(0, 10)); //placeholder
        contextAL = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Combo values start at 1, so subtracting 1 gives the array index.
                    ode.setContext(ode.getValidContexts()[((Integer)contextCBox
                        .getSelectedItem()).intValue()-1]);
                    updateContext();
                }
        };
        contextCBox.addActionListener(contextAL);

        // ///////////////////////////////////////////////////////////////////
        // build the parameter entry portion of the GUI
        // ///////////////////////////////////////////////////////////////////
        JLabel diffSystemLabel = new JLabel("Finite Difference System"); //label for FD panel
        JLabel orderLabel = new JLabel("Difference Order:");
        orderCBox = new JComboBox(new IntegerRangeComboBoxModel(1, 4));
        // Keeps the mesh at least max(5, order+2) points and tries to keep the old count. For
        // example, with 7 points and order 4 the new range starts at 6 and index 1 is selected.
        orderCBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The listener fires from setSelectedIndex below, before numPointsCBox exists.
                    if (numPointsCBox == null) return;
                    int order = ((Integer) orderCBox.getSelectedItem()).intValue();
                    int numPoints = ((Integer) numPointsCBox.getSelectedItem()).intValue();
                    int minPoints = 5;
                    if (order + 2 > minPoints) minPoints = order + 2;
                    numPointsCBox.setModel(new IntegerRangeComboBoxModel(minPoints, 20));
                    numPointsCBox.setSelectedIndex(Math.max(0, numPoints - minPoints));
                }
            });
        // Picks the second order in the range as the default.
        orderCBox.setSelectedIndex(1);

        JLabel numPointsLabel = new JLabel("Mesh Points:");
        // Works out to 5, which is the minimum for the default order, so the initial mesh range
        // matches what the order listener would build.
        int minPoints = 5;
        if (4 > minPoints) minPoints = 4;
        numPointsCBox = new JComboBox(new IntegerRangeComboBoxModel(minPoints, 20));
        numPointsCBox.setSelectedIndex(Math.max(0, 5-minPoints));

        // ///////////////////////////////////////////////////////////////////
        // build the control buttons
        // ///////////////////////////////////////////////////////////////////
        JButton addSolnButton = new JButton("Solve");
        addSolnButton.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSoln();
            }
        });
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });

        // ///////////////////////////////////////////////////////////////////
        // composition time
        // ///////////////////////////////////////////////////////////////////
        JPanel contextPanel = new JPanel();
        contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.X_AXIS));
        JLabel contextTitle = new JLabel("Solution:");
        contextTitle.setMaximumSize(contextTitle.getPreferredSize());
        contextTitle.setAlignmentY(Component.CENTER_ALIGNMENT);
        contextPanel.add(contextTitle);
        contextPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        contextCBox.setMaximumSize(contextCBox.getPreferredSize());
        contextCBox.setAlignmentY(Component.CENTER_ALIGNMENT);
        contextPanel.add(contextCBox);

        JPanel dsParamsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        dsParamsPanel.add(orderLabel, gbc);
        gbc.gridy = 1;
        dsParamsPanel.add(numPointsLabel, gbc);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(1, 5, 1, 0);
        dsParamsPanel.add(orderCBox, gbc);
        gbc.gridy = 1;
        dsParamsPanel.add(numPointsCBox, gbc);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        JLabel odeLabel = new JLabel("Differential Equation");
        odeLabel.setMaximumSize(odeLabel.getPreferredSize());
        odeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(odeLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));

        odeCBox.setMaximumSize(odeCBox.getPreferredSize());
        odeCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(odeCBox);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));

        contextPanel.setMaximumSize(contextPanel.getPreferredSize());
        contextPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(contextPanel);

        // A 10-pixel gap that may stretch vertically, so extra height is spread between the
        // control groups.
        controlsPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
            new Dimension(0, Short.MAX_VALUE)));

        diffSystemLabel.setMaximumSize(diffSystemLabel.getPreferredSize());
        diffSystemLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(diffSystemLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        dsParamsPanel.setMaximumSize(dsParamsPanel.getPreferredSize());
        dsParamsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(dsParamsPanel);
        controlsPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
            new Dimension(0, Short.MAX_VALUE)));

        addSolnButton.setMaximumSize(addSolnButton.getPreferredSize());
        addSolnButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(addSolnButton);
        controlsPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(0, 10),
            new Dimension(0, Short.MAX_VALUE)));
        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(resetButton);
        controlsPanel.add(Box.createVerticalGlue());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(graphicsField, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);
        return mainPanel;
    }

    /**
      default constructor
    */
    public FinDiffC() {
        super();
        add(buildMainPanel());
        // ode is still null here, so updateODE always takes its full setup branch on construction.
        updateODE();
    }

    /**
      perform one iteration of Broyden's method
    */
    private void iterate() {
        // Solves B s = -f for the step. Jama throws a RuntimeException when B is singular;
        // returning then leaves x, f and broydenB unchanged.
        Matrix s=null;
        try {
            s = broydenB.solve(f.uminus());
        } catch (RuntimeException e) {
            //Broyden matrix was singular-- skip this step
            return;
        }
        x = x.plus(s);
        Matrix newF = system.evaluate(x);
        Matrix y = newF.minus(f);
        // Broyden's rank-one update B + (y - B s) s^T / (s^T s), which makes the new matrix
        // satisfy the secant condition B s = y.
        broydenB = broydenB.plus((y.minus(broydenB.times(s)).times(s.transpose())).times(1/(s.transpose().times(s)).get(0, 0)));
        f = newF;
    }

    /**
      make a PLF from the interior point values
    */
    private PLF makePLF(Matrix interiorPointValues) {
        // For a single-column matrix the packed copy is the interior values in mesh order.
        double[] pVals = interiorPointValues.getColumnPackedCopy();
        Point2D iPoint = ode.getContext().getStartBoundaryPoint();
        Point2D fPoint = ode.getContext().getEndBoundaryPoint();
        // n interior points split the interval into n+1 equal gaps; endpoints 0 and 1 with 3
        // points give spacing 0.25 and x = 0.25, 0.5, 0.75.
        double meshSp = (fPoint.getX()-iPoint.getX())/(pVals.length+1);
        ArrayList pList = new ArrayList();
        pList.add(iPoint);
        for(int i=0; i<pVals.length; i++) {
            pList.add(new Point2D.Double(iPoint.getX()+meshSp*(i+1), pVals[i]));
        }
        pList.add(fPoint);
        return new PLF(pList);
    }

    /**
      erases all solutions from graph
    */
    private void reset() {
        graphicsField.reset();
        graphicsField.repaint();
    }

    /**
      compute magnitude of residual
    */
    private double residual() {
        // Evaluates the system at the current iterate and returns the Euclidean norm of the
        // resulting vector.
        Matrix r = system.evaluate(x);
        double rSqr = 0.0;
        for (int i=0; i<r.getRowDimension(); i++) {
            rSqr = rSqr + r.get(i, 0)*r.get(i, 0);
        }
        return Math.sqrt(rSqr);
    }

    /**
      updates GraphicsField for new context
    */
    private void updateContext() {
        // Asks the context for the graph settings stored under the "findiff" key.
        graphicsField.setParameters(ode.getContext().getGraphParameters("findiff"));
        graphicsField.setBoundaryPoints(ode.getContext().getStartBoundaryPoint(), ode.getContext().getEndBoundaryPoint());
        // Drawn curves belong to the old boundary conditions, so a context change clears them.
        reset();
    }

    /**
      responds to changes in equation choice
    */
    private void updateODE() {
        // Compared by reference, so the contexts are rebuilt only when a different equation object
        // is selected.
        if (ode != odeCBox.getSelectedItem()) {
            ode = (BVP) odeCBox.getSelectedItem();
            contextCBox.removeActionListener(contextAL);
            BVP.Context[] contexts = ode.getValidContexts();
            contextCBox.setModel(new IntegerRangeComboBoxModel(1, contexts.length));
            BVP.Context selectedContext = ode.getContext();
            // search for equality of contexts
            int contextIndex = -1;
            // Contexts are matched by identity, not by equals.
            for(int i=0; i<contexts.length; i++) if (selectedContext == contexts[i]) {
                contextIndex = i;
                break;
            }
            if (contextIndex < 0) {
                // if this DE doesn't have the same context, then set to default
                contextCBox.setSelectedIndex(0);
                // The listener is detached at this point, so the default context is set directly
                // on the equation.
                ode.setContext(((BVP) ode).getValidContexts()[0]);
            } else {
                contextCBox.setSelectedIndex(contextIndex);
            }
            contextCBox.addActionListener(contextAL);
        }
        // Runs on every call, so even reselecting the same equation reapplies the graph settings
        // and clears the plot.
        updateContext();
    }

}
