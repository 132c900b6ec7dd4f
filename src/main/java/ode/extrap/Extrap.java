/*
 * Runs an interactive walkthrough of extrapolation for a one-dimensional ODE initial value
 * problem: from the latest solution point it takes one full step and two half steps with Euler's
 * or Heun's method, combines them into an estimate extrapolated to step size zero, and appends
 * that estimate as the next solution point. A byte state machine (algState) moves one state per
 * call to executeAlgorithmStep, driven by ExtrapAlgPanel. The package-level getters expose the
 * state, step size and points to the other classes of the package. Choosing a problem calls
 * setProblemSituation, which must run before resetProblem because resetProblem reads the initial
 * point at index 0 of solnPoints.
 */
package ode.extrap;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;

import ode.extrap.prbsttns.PrbSttn;
import ode.taylor.GraphParameters;

public class Extrap extends JPanel {
    
    static final Color EXACT_IVP_SOLN_COLOR = Color.black;
    static final Color OTHER_EXACT_SOLNS_COLOR = new Color(175, 175, 175);
    static final Color APPROX_SOLN_COLOR = Color.black;
    static final Color SOLN_POINTS_COLOR = Color.black;
    static final Color CHOOSE_STEP_SIZE_COLOR = Color.red;
    static final Color CHOSEN_STEP_SIZE_COLOR = Color.black;
    static final Color FULL_SIZE_H_COLOR = Color.green;
    static final Color HALF_SIZE_H_COLOR = new Color(0, 159, 0);
    static final Color EXTRAP_COLOR = Color.black;
    
    // slider positions per unit of step size
    private static final int SLIDER_REFINE = 1000;
    
    /**
     * Relative tolerance of 2^-43 used when comparing a remaining interval with minStepSize, so
     * that a gap equal to minStepSize up to floating-point rounding still counts as a full minimum
     * step.
     */
    static final double EPSILON = Math.pow(2, -43);
    
    private static final byte EULERS_METHOD = 0;
    private static final byte HEUNS_METHOD = 1;
    
    /**
     * States in the order executeAlgorithmStep moves through them: after TAKE_STEP it goes either
     * to INITIALIZE_NEXT_STEP, which returns to CHOOSE_STEP_PARAMS, or to ALGORITHM_COMPLETE,
     * which has no case, so further calls do nothing.
     */
    static final byte CHOOSE_STEP_PARAMS = 0;
    static final byte CALC_FULL_SIZE_H = 1;
    static final byte CALC_HALF_SIZE_H = 2;
    static final byte EXTRAPOLATE = 3;
    static final byte TAKE_STEP = 4;
    static final byte INITIALIZE_NEXT_STEP = 5;
    static final byte ALGORITHM_COMPLETE = 6;
    
    private BasicODE ode;
    private double initialT;
    private double finalT;
    private double minStepSize;
    private Function exactSoln;
    private byte method;
    
    /**
     * Raw list of Point2D (t, y): index 0 is the initial value, and each EXTRAPOLATE state appends
     * one extrapolated point.
     */
    private List solnPoints = new ArrayList();
    /**
     * Current step size in t units, written only by updateStepSize from the slider position.
     */
    private double h;
    /**
     * Computed at CHOOSE_STEP_PARAMS but added to solnPoints only at EXTRAPOLATE, so the frames
     * can show the intermediate steps first.
     */
    private Point2D nextSolnPoint;
    private byte algState;
    
    private SolnsGF solnsGF = new SolnsGF(this);
    private ExtrapGF extrapGF = new ExtrapGF(this);
    
    private JComboBox prbSttnCBox;
    private JRadioButton eulersMethodRB;
    private JRadioButton heunsMethodRB;
    private JLabel methodLabel;
    
    // the step size slider's maximum is changed during an execution
    // this flag is true if a maximum value change should result in
    // value change to the slider's maximum
    private boolean allowStepSizeCorrection;
    
    private JSlider stepSizeSlider;
    private JLabel stepSizeLabel;
    private DecimalFormat stepSizeDisplayFormat;

    private ExtrapAlgPanel algPanel;
    private InfoTable infoTable;
    private JScrollPane iScroll;
    
    private static final int PREFERRED_TABLE_ROWS = 4;
    
    /**
     * Relies on infoTable already existing, since it sizes and wraps the table below; the
     * constructor creates it before calling this.
     */
    private JPanel buildMainPanel(PrbSttn[] problems) {
        prbSttnCBox = new JComboBox(problems);
        prbSttnCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
            }
        });
        
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetProblem();
            }
        });
        
        // method radio buttons
        ActionListener rbListener = new ActionListener() {
            // The radio buttons are disabled from CHOOSE_STEP_PARAMS until INITIALIZE_NEXT_STEP,
            // so a method change can only affect a step that has not yet been calculated.
            public void actionPerformed(ActionEvent e) {
                if (eulersMethodRB.isSelected()) {
                    method = EULERS_METHOD;
                } else if (heunsMethodRB.isSelected()) {
                    method = HEUNS_METHOD;
                }
            }
        };
        eulersMethodRB = new JRadioButton("Euler's Method");
        heunsMethodRB = new JRadioButton("Heun's Method");
        eulersMethodRB.addActionListener(rbListener);
        heunsMethodRB.addActionListener(rbListener);
        ButtonGroup rbg = new ButtonGroup();
        rbg.add(eulersMethodRB);
        rbg.add(heunsMethodRB);
        methodLabel = new JLabel("Basic Method");

        // step size slider
        stepSizeSlider = new JSlider();
        // Every slider movement, including ones caused by setMaximum or setValue in the code,
        // recomputes h through updateStepSize.
        stepSizeSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateStepSize();
                solnsGF.repaint();
            }
        });
        stepSizeDisplayFormat = new DecimalFormat("Step Size: 0.000");
        // Placeholder text; updateStepSize replaces it as soon as resetProblem sets the slider
        // range.
        stepSizeLabel = new JLabel(stepSizeDisplayFormat.format(0.1));
        stepSizeLabel.setLabelFor(stepSizeSlider);

        // algorithm panel
        algPanel = new ExtrapAlgPanel(this);
        
        // next button
        JButton executeButton = new JButton(">> Next >>");
        algPanel.addExecutionButton(executeButton);
        
        // add problem situation panel
        JPanel prbSttnPanel = new JPanel();
        prbSttnPanel.setLayout(new BoxLayout(prbSttnPanel, BoxLayout.Y_AXIS));
        prbSttnPanel.add(Box.createVerticalGlue());
        JLabel prbLabel = new JLabel("Differential Equation");
        prbLabel.setMaximumSize(prbLabel.getPreferredSize());
        prbLabel.setAlignmentX(0.5f);
        prbLabel.setLabelFor(prbSttnCBox);
        prbSttnPanel.add(prbLabel);
        // this causes the layout manager to have a blank region the size
        // of this rigid area between the label and the combo box
        prbSttnPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        prbSttnCBox.setMaximumSize(prbSttnCBox.getPreferredSize());
        prbSttnCBox.setAlignmentX(0.5f);
        prbSttnPanel.add(prbSttnCBox);
        // this causes the layout manager to have a blank region
        // between this and the reset button
        prbSttnPanel.add(new Box.Filler(
            new Dimension(0, 10), // minimum size
            new Dimension(0, 10), // preferred size
            new Dimension(0, Short.MAX_VALUE))); // maximum size
        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(0.5f);
        prbSttnPanel.add(resetButton);
        prbSttnPanel.add(new Box.Filler(
            new Dimension(0, 5), // minimum size
            new Dimension(0, 5), // preferred size
            new Dimension(0, Short.MAX_VALUE))); // maximum size

        // add method panel
        JPanel rbPanel = new JPanel(new GridLayout(2, 1));
        rbPanel.add(eulersMethodRB);
        rbPanel.add(heunsMethodRB);
        JPanel methodPanel = new JPanel();
        methodPanel.setLayout(new BoxLayout(methodPanel, BoxLayout.Y_AXIS));
        methodLabel.setMaximumSize(methodLabel.getPreferredSize());
        methodLabel.setAlignmentX(0.5f);
        methodPanel.add(methodLabel);
        methodPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        rbPanel.setMaximumSize(rbPanel.getPreferredSize());
        rbPanel.setAlignmentX(0.5f);
        methodPanel.add(rbPanel);

        // add step size panel
        JPanel stepSizePanel = new JPanel();
        stepSizePanel.setLayout(new BoxLayout(stepSizePanel, BoxLayout.Y_AXIS));
        stepSizeLabel.setMaximumSize(stepSizeLabel.getPreferredSize());
        stepSizeLabel.setAlignmentX(0.5f);
        stepSizeLabel.setLabelFor(stepSizeSlider);
        stepSizePanel.add(stepSizeLabel);
        stepSizePanel.add(Box.createRigidArea(new Dimension(0, 5)));
        Dimension sSPSize = stepSizeSlider.getPreferredSize();
        stepSizeSlider.setPreferredSize(
            new Dimension(
                150,
                (int) sSPSize.getHeight()
            )
        );
        stepSizePanel.add(stepSizeSlider);
        
        // add execution panel
        JPanel executionPanel = new JPanel();
        executionPanel.setLayout(new BoxLayout(executionPanel, BoxLayout.Y_AXIS));
        executionPanel.add(Box.createVerticalGlue());
        algPanel.setMaximumSize(algPanel.getPreferredSize());
        algPanel.setAlignmentX(0.5f);
        executionPanel.add(algPanel);
        executionPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        executeButton.setMaximumSize(executeButton.getPreferredSize());
        executeButton.setAlignmentX(0.5f);
        executionPanel.add(executeButton);
        executionPanel.add(Box.createVerticalGlue());
        
        // add info table panel
        JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        infoTable.setPreferredScrollableViewportSize(
            new Dimension(
                350,
                infoTable.getRowHeight() * PREFERRED_TABLE_ROWS
            )
        );
        iScroll = new JScrollPane(infoTable);
        iScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        infoTablePanel.add(iScroll);
        
        // we surround the problem situation, method, step size and
        // execution panels inside panels with horizontal glue to center
        // them horizontally within their respective grid bag layout cells
        
        JPanel outerPrbSttnPanel = new JPanel();
        outerPrbSttnPanel.setLayout(new BoxLayout(outerPrbSttnPanel,
            BoxLayout.X_AXIS));
        outerPrbSttnPanel.add(Box.createHorizontalGlue());
        outerPrbSttnPanel.add(Box.createHorizontalGlue());
        outerPrbSttnPanel.add(prbSttnPanel);
        outerPrbSttnPanel.add(Box.createHorizontalGlue());
        
        JPanel outerMethodPanel = new JPanel();
        outerMethodPanel.setLayout(new BoxLayout(outerMethodPanel,
            BoxLayout.X_AXIS));
        outerMethodPanel.add(Box.createHorizontalGlue());
        outerMethodPanel.add(methodPanel);
        outerMethodPanel.add(Box.createHorizontalGlue());
        
        JPanel outerStepSizePanel = new JPanel();
        outerStepSizePanel.setLayout(new BoxLayout(outerStepSizePanel,
            BoxLayout.X_AXIS));
        outerStepSizePanel.add(Box.createHorizontalGlue());
        outerStepSizePanel.add(stepSizePanel);
        outerStepSizePanel.add(Box.createHorizontalGlue());
        
        JPanel outerExecutionPanel = new JPanel();
        outerExecutionPanel.setLayout(new BoxLayout(outerExecutionPanel,
            BoxLayout.X_AXIS));
        outerExecutionPanel.add(Box.createHorizontalGlue());
        outerExecutionPanel.add(executionPanel);
        outerExecutionPanel.add(Box.createHorizontalGlue());
        outerExecutionPanel.add(Box.createHorizontalGlue());
        
        // add the controls, algorithm panel and info table
        // to the bottom portion of the application frame
        JPanel southPanel = new JPanel(new GridBagLayout());
        southPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        GridBagConstraints gbc = new GridBagConstraints();
        // row 0
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.25;
        gbc.weighty = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        southPanel.add(outerPrbSttnPanel, gbc);
        gbc.gridx = 1;
        southPanel.add(outerMethodPanel, gbc);
        gbc.gridx = 2;
        southPanel.add(outerStepSizePanel, gbc);
        gbc.gridx = 3;
        // The execution panel spans both grid rows, so the algorithm panel sits beside the info
        // table as well as beside the controls.
        gbc.gridheight = 2;
        southPanel.add(outerExecutionPanel, gbc);
        // row 1
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1; // reset
        // The info table spans the first three columns under the problem, method and step size
        // controls.
        gbc.gridwidth = 3;
        southPanel.add(infoTablePanel, gbc);

        JPanel gfPanel = new JPanel(new GridLayout(1, 2));
        gfPanel.add(solnsGF);
        gfPanel.add(extrapGF);
        
        // we now have the GF panel and the south panel
        // add constructed panels to the application frame
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(gfPanel, BorderLayout.CENTER);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        
        return mainPanel;
    }
    
    /**
     * Precondition: solnPoints is non-empty and h has been set. Both branches produce a full-step
     * point, two half-step points and an extrapolated value, stored for the frames and in
     * nextSolnPoint.
     */
    private void calculateExtrapolation() {
        Point2D lastSolnPoint = (Point2D) solnPoints.get(solnPoints.size() - 1);
        
        double[] y = new double[1];
        double t = lastSolnPoint.getX();
        y[0] = lastSolnPoint.getY();
        
        switch (method) {
        
            // Example for y' = y from (0, 1) with h = 0.1: fullY = 1.1, halfYA = 1.05, halfYB =
            // 1.05 + 0.05 * 1.05 = 1.1025, extrapolated value = 2 * 1.1025 - 1.1 = 1.105.
            case EULERS_METHOD: {
                
                // fullY = y[0] + h * ode.evaluate(t, y)[0]
                // halfYA = y[0] + h / 2 * ode.evaluate(t, y)[0]
                // halfYB = halfYA + h / 2 * ode.evaluate(t + h / 2, y)[0];
                // where y[0] is set to halfYA before calling ode.evaluate
                
                double slope = ode.evaluate(t, y)[0];
                double fullY = y[0] + h * slope;
                Point2D fullSizeStepP = new Point2D.Double(t + h, fullY);
                // For the extrapolation graph the x coordinate is the step size used, not t, so
                // the extrapolated point lies at x = 0.
                Point2D extrapFullP = new Point2D.Double(h, fullY);
                double halfYA = y[0] + (h / 2) * slope;
                Point2D halfSizeStepPA = new Point2D.Double(t + h / 2, halfYA);
                // ode.evaluate takes its state as an array, so y is overwritten in place to start
                // the second half step from halfYA.
                y[0] = halfYA;
                slope = ode.evaluate(t + h / 2, y)[0];
                double halfYB = halfYA + (h / 2) * slope;
                Point2D halfSizeStepPB = new Point2D.Double(t + h, halfYB);
                Point2D extrapHalfP = new Point2D.Double(h / 2, halfYB);
                
                // Combines the two first-order results so that their leading error terms cancel: 2
                // * halfYB - fullY, which is (2^1 * halfYB - fullY) / (2^1 - 1).
                Point2D extrapPoint = new Point2D.Double(0, 2 * halfYB - fullY);
                nextSolnPoint = new Point2D.Double(t + h, extrapPoint.getY());
                
                solnsGF.setPoints(fullSizeStepP, halfSizeStepPA, halfSizeStepPB);
                extrapGF.setExtrapolationData(1, extrapFullP, extrapHalfP, extrapPoint);
                
                break;
            }
            
            // Heun's method: the slope at the start, an Euler predictor, the slope at the
            // predicted end, then a step with the average of the two slopes.
            case HEUNS_METHOD: {
            
                double[] k = new double[2];
                double[] predY = new double[1];
                
                // full
                k[0] = ode.evaluate(t, y)[0];
                predY[0] = y[0] + h * k[0];
                k[1] = ode.evaluate(t + h, predY)[0];
                double fullY = y[0] + (h / 2) * (k[0] + k[1]);
                Point2D fullSizeStepP = new Point2D.Double(t + h, fullY);
                Point2D extrapFullP = new Point2D.Double(h, fullY);
                
                // half (a)
                predY[0] = y[0] + (h / 2) * k[0];
                k[1] = ode.evaluate(t + h / 2, predY)[0];
                double halfYA = y[0] + (h / 2) * (k[0] + k[1]) / 2;
                Point2D halfSizeStepPA = new Point2D.Double(t + h / 2, halfYA);
                
                // half (b)
                y[0] = halfYA;
                k[0] = ode.evaluate(t + h / 2, y)[0];
                predY[0] = y[0] + (h / 2) * k[0];
                k[1] = ode.evaluate(t + h, predY)[0];
                double halfYB = y[0] + (h / 2) * (k[0] + k[1]) / 2;
                Point2D halfSizeStepPB = new Point2D.Double(t + h, halfYB);
                Point2D extrapHalfP = new Point2D.Double(h / 2, halfYB);
                
                // extrapolation
                Point2D extrapPoint = new Point2D.Double(0, (4 * halfYB - fullY) / 3);
                nextSolnPoint = new Point2D.Double(t + h, extrapPoint.getY());
                
                solnsGF.setPoints(fullSizeStepP, halfSizeStepPA, halfSizeStepPB);
                extrapGF.setExtrapolationData(2, extrapFullP, extrapHalfP, extrapPoint);
                
                break;
            }
        }
    }

    /**
     * Advances exactly one state per call. All the arithmetic happens in the first state, and the
     * later states mostly change algState and repaint, so what is shown depends on the state
     * reached.
     */
    void executeAlgorithmStep() {
        switch (algState) {
            case CHOOSE_STEP_PARAMS: {
                // Freezes the step size and method so that h and method cannot change between
                // calculating and committing this step.
                stepSizeSlider.setEnabled(false);
                eulersMethodRB.setEnabled(false);
                heunsMethodRB.setEnabled(false);
                stepSizeLabel.setEnabled(false);
                methodLabel.setEnabled(false);
                calculateExtrapolation();
                algState = CALC_FULL_SIZE_H;
                solnsGF.repaint();
                break;
            }
            case CALC_FULL_SIZE_H: {
                algState = CALC_HALF_SIZE_H;
                solnsGF.repaint();
                extrapGF.repaint();
                break;
            }
            case CALC_HALF_SIZE_H: {
                algState = EXTRAPOLATE;
                solnsGF.repaint();
                extrapGF.repaint();
                break;
            }
            case EXTRAPOLATE: {
                // Commits the extrapolated value; the next step starts from this point, not from
                // the full-step or half-step results.
                solnPoints.add(nextSolnPoint);
                algState = TAKE_STEP;
                solnsGF.repaint();
                extrapGF.repaint();
                break;
            }
            case TAKE_STEP: {
                
                Point2D stepSolnPoint = (Point2D) solnPoints.get(solnPoints.size() - 1);
                double t = stepSolnPoint.getX();
                double[] y = new double[1];
                y[0] = stepSolnPoint.getY();
                // Computes the exact solution through the newly committed point and adds it to the
                // solutions frame.
                Function solnFunction =
                    ode.getIVPSolution(t, y)[0];
                solnsGF.addSolution(solnFunction);

                infoTable.displayNewRow();
                // scroll the info table to its newest row once the
                // scroll bar has picked up its new maximum
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        iScroll.getVerticalScrollBar().setValue(
                            iScroll.getVerticalScrollBar().getMaximum());
                    }
                });
                
                // Completes when less than one minimum step remains; e.g. finalT = 1, t = 0.95,
                // minStepSize = 0.1 gives 0.05 < 0.1, so no further step is taken.
                if (finalT - t < minStepSize * (1 - EPSILON)) {
                    algState = ALGORITHM_COMPLETE;
                } else {
                    algState = INITIALIZE_NEXT_STEP;
                }
                solnsGF.repaint();
                
                break;
            }
            case INITIALIZE_NEXT_STEP: {
                
                // Lowers the slider maximum by the step just taken, in slider units, so that the
                // maximum tracks the interval still left, clamped at the minimum. E.g. max 1000,
                // value 200 becomes max 800.
                int prevStepSize = stepSizeSlider.getValue();
                if (stepSizeSlider.getMaximum() - prevStepSize
                    <= stepSizeSlider.getMinimum()) {
                    stepSizeSlider.setMaximum(stepSizeSlider.getMinimum());
                } else {
                    stepSizeSlider.setMaximum(
                        stepSizeSlider.getMaximum() - prevStepSize);
                }
                // Recomputes h explicitly, because the slider position may have been clamped to
                // the new maximum.
                updateStepSize();
                
                algState = CHOOSE_STEP_PARAMS;
                
                methodLabel.setEnabled(true);
                stepSizeLabel.setEnabled(true);
                heunsMethodRB.setEnabled(true);
                eulersMethodRB.setEnabled(true);
                stepSizeSlider.setEnabled(true);
                
                solnsGF.repaint();
                extrapGF.repaint();
                break;
            }
        
        }
    }
    
    byte getAlgorithmState() {
        return algState;
    }
    
    Function getExactIVPSoln() {
        return exactSoln;
    }
    
    /**
     * Read-only view, so callers cannot change the committed points.
     */
    List getSolnPoints() {
        return Collections.unmodifiableList(solnPoints);
    }
    
    double getStepSize() {
        return h;
    }

    /**
     * infoTable must be created before buildMainPanel, which sizes it. A problem is loaded only if
     * getProblems supplied at least one; otherwise the slider and lists stay uninitialised.
     */
    public Extrap() {
        solnsGF.setPreferredSize(new Dimension(300, 300));
        extrapGF.setPreferredSize(new Dimension(300, 300));
        infoTable = new InfoTable(this);
        
        // A null result is treated as an empty problem list.
        PrbSttn[] probs = PrbSttn.getProblems();
        if (probs == null) {
            probs = new PrbSttn[0];
        }
        
        add(buildMainPanel(probs));

        eulersMethodRB.setSelected(true);
        method = EULERS_METHOD;
        
        if (probs.length > 0) {
            setProblemSituation(probs[0]);
        }
    }
    
    /**
     * Precondition: solnPoints holds the initial value at index 0. Everything after it is
     * discarded and the slider, panels and graphics return to their first state.
     */
    private void resetProblem() {
        Point2D initialValue = (Point2D) solnPoints.get(0);
        solnPoints.clear();
        
        // clear and prep info table for next execution
        infoTable.reset();

        solnPoints.add(initialValue);
        
        // since changing the slider max or min can change the position of
        // the slider, change allow step size correction to false to prevent
        // this change from immediately affecting h
        allowStepSizeCorrection = false;
        stepSizeSlider.setMinimum(
            (int) Math.round(minStepSize * SLIDER_REFINE));
        stepSizeSlider.setMaximum(
            (int) Math.round((finalT - initialT) * SLIDER_REFINE));
        stepSizeSlider.setValue(
            (int) Math.round(2 * minStepSize * SLIDER_REFINE));
        // Correction is re-enabled only after the range and value are set, and h is then
        // recomputed once from the final position.
        allowStepSizeCorrection = true;
        updateStepSize();
        
        // clear the algorithm panel
        algPanel.reset();
        algState = CHOOSE_STEP_PARAMS;
        methodLabel.setEnabled(true);
        stepSizeLabel.setEnabled(true);
        heunsMethodRB.setEnabled(true);
        eulersMethodRB.setEnabled(true);
        stepSizeSlider.setEnabled(true);
        
        // clear the graphic
        solnsGF.reset();
        extrapGF.repaint();
        
        // display reset info into info table
        infoTable.displayNewRow();
        
        // The scroll bar is set immediately here, unlike in TAKE_STEP, where the call is deferred.
        iScroll.getVerticalScrollBar().setValue(
            iScroll.getVerticalScrollBar().getMaximum());
    }
    
    /**
     * Inserts the new initial point at index 0 before calling resetProblem, which keeps only index
     * 0; on a problem change this drops the previous problem's points.
     */
    private void setProblemSituation(PrbSttn problem) {
        GraphParameters gp = problem.getGP();
        minStepSize = problem.getMinStepSize();
        initialT = gp.xMin;
        finalT = gp.xMax;
        solnsGF.setParameters(gp);
        ode = problem.getODE();
        double t = initialT;
        double[] y = new double[1];
        y[0] = problem.getInitialValue();
        Point2D initPoint = new Point2D.Double(t, y[0]);
        solnPoints.add(0, initPoint);
        // Exact IVP solution through the initial point, returned by getExactIVPSoln.
        exactSoln = ode.getIVPSolution(t, y)[0];
        
        resetProblem();
    }
    
    /**
     * Converts the slider value to a step size (value / 1000) and writes it to h and to the label.
     */
    private void updateStepSize() {
        double selectedStepSize = stepSizeSlider.getValue() / (double) SLIDER_REFINE;
        double constrainedStepSize;

        constrainedStepSize = selectedStepSize;
        
        // step size selection correction
        if (!stepSizeSlider.getValueIsAdjusting() && allowStepSizeCorrection) {
            double maximumStepSize = stepSizeSlider.getMaximum() / (double) SLIDER_REFINE;
            if (maximumStepSize - selectedStepSize < minStepSize * (1 - EPSILON)) {
                constrainedStepSize = maximumStepSize;
                // Moving the slider from inside its own change notification is deferred until the
                // current event has been handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        stepSizeSlider.setValue(stepSizeSlider.getMaximum());
                    }
                });
            }
        }
        
        h = constrainedStepSize;
        
        stepSizeLabel.setText(stepSizeDisplayFormat.format(constrainedStepSize));
    }
}
