/*
 * Steps a scalar initial value problem with an explicit Runge-Kutta method of order 1 to 4, chosen
 * by radio button, one algorithm stage per press of Next. executeAlgStep moves algState through
 * choose step size, average slopes and take step. The first locks the order and step-size
 * controls, and the second computes the method's step into hypPoint. The third appends that point
 * to solnPoints and adds the exact solution through it, then either returns to choosing with the
 * slider capped at what is left of the interval or ends in COMPLETE. SolutionGF reads the state,
 * hypPoint and points through the Stepper methods, and setProblemSituation clears all of it.
 */
package ode.rungekut;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;

import ode.rungekut.prbsttns.PrbSttn;
import ode.taylor.GraphParameters;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;

/**
 * Runge-Kutta methods of order one to four, step by step: choose a step size, average the
 * method's slopes over the step, and take the step.
 */
public class RungeKut extends JPanel implements Stepper {

    /** Colour of the approximate solution: the step along the averaged slope. */
    static final Color RKP_AVG_COLOR = Color.blue;

    /** Algorithm states, as SolutionGF draws them. */
    static final byte CHOOSE_STEP_SIZE = 0;
    /**
     * Each state below COMPLETE is also the index of its AlgorithmStep in algSteps; COMPLETE has
     * no step, so no step is active then.
     */
    static final byte AVERAGE_SLOPES = 1;
    static final byte TAKE_STEP = 2;
    static final byte COMPLETE = 3;

    /**
     * Number of radio buttons; rkStep's default branch is the order-4 method.
     */
    private static final int MAX_ORDER = 4;
    // slider positions per unit of step size
    private static final int SLIDER_REFINE = 1000;
    /** Relative slack when comparing what is left of the interval with the smallest step. */
    private static final double EPSILON = Math.pow(2, -43);

    private BasicODE ode;
    /**
     * Right end of the problem's graph window; stepping stops there.
     */
    private double finalT;
    private double minStepSize;
    /**
     * Current step size, always set by updateStepSize from the slider.
     */
    private double h;
    /**
     * Starts at 1 to match the Euler button, which is selected at start.
     */
    private int order = 1;
    private byte algState;

    /**
     * Point2D entries; the first is the initial value and the last is where the next step starts.
     */
    private List solnPoints = new ArrayList();
    /**
     * While a step size is chosen this previews last + h at the same y; after averaging it holds
     * the method's result; at COMPLETE it is null.
     */
    private Point2D hypPoint;

    private SolutionGF gf = new SolutionGF(this);
    private JComboBox prbSttnCBox;
    private JRadioButton[] orderRBs = new JRadioButton[MAX_ORDER];
    private JSlider stepSizeSlider;
    private JLabel stepSizeLabel;
    private DecimalFormat stepSizeFormat = new DecimalFormat("Step Size: 0.000");
    private AlgorithmPanel algPanel = new AlgorithmPanel();
    private AlgorithmStep[] algSteps = new AlgorithmStep[3];

    public RungeKut() {
        super(new BorderLayout());

        prbSttnCBox = new JComboBox(PrbSttn.getProblems());
        // One listener serves the combo box and Reset, so Reset restarts the problem currently
        // selected.
        ActionListener resetAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
            }
        };
        prbSttnCBox.addActionListener(resetAL);
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(resetAL);

        String[] names = {"Euler (Order 1)", "Heun (Order 2)", "Kutta (Order 3)", "Classic (Order 4)"};
        JPanel orderPanel = new JPanel(new GridLayout(MAX_ORDER, 1));
        ButtonGroup bg = new ButtonGroup();
        for (int i = 0; i < MAX_ORDER; i++) {
            // Order i + 1, copied into a final local for the listener.
            final int o = i + 1;
            orderRBs[i] = new JRadioButton(names[i]);
            orderRBs[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    order = o;
                }
            });
            bg.add(orderRBs[i]);
            orderPanel.add(orderRBs[i]);
        }
        orderRBs[0].setSelected(true);

        stepSizeSlider = new JSlider();
        stepSizeSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateStepSize();
            }
        });
        stepSizeLabel = new JLabel(stepSizeFormat.format(1));

        String[] stepNames = {"Choose Step Size", "Average Slopes", "Take Step"};
        for (int i = 0; i < 3; i++) {
            final String name = stepNames[i];
            algSteps[i] = new AlgorithmStep() {
                protected void execute() {
                    executeAlgStep();
                    // After the stage runs, the panel highlights the stage of the new state, or
                    // none once the interval is finished.
                    getAlgorithmPanel().setActiveStep(algState == COMPLETE ? null : algSteps[algState]);
                }
                public String getDescription() {
                    return name;
                }
            };
            algPanel.addStep(algSteps[i]);
        }
        JButton nextButton = new JButton(">> Next >>");
        algPanel.addExecutionButton(nextButton);

        JPanel controls = new JPanel();
        controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
        controls.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        addColumn(controls, new JLabel("Differential Equation"), prbSttnCBox);
        addColumn(controls, new JLabel("Runge-Kutta Method"), orderPanel);
        addColumn(controls, stepSizeLabel, stepSizeSlider);
        addColumn(controls, algPanel, nextButton);
        addColumn(controls, resetButton);
        controls.add(Box.createVerticalGlue());

        gf.setPreferredSize(new Dimension(450, 350));
        add(gf, BorderLayout.CENTER);
        add(controls, BorderLayout.EAST);

        // Must come last, since setProblemSituation uses the slider, the label and algSteps.
        setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
    }

    /** Adds centred components to the control column, with a gap after them. */
    private static void addColumn(JPanel column, JComponent... parts) {
        for (int i = 0; i < parts.length; i++) {
            // A maximum equal to the preferred size stops BoxLayout from stretching the part
            // across the column.
            parts[i].setMaximumSize(parts[i].getPreferredSize());
            parts[i].setAlignmentX(0.5f);
            column.add(parts[i]);
            column.add(Box.createRigidArea(new Dimension(0, 5)));
        }
        column.add(Box.createRigidArea(new Dimension(0, 10)));
    }

    /**
     * Resets everything for a new problem: the interval is [xMin, xMax] of the problem's graph
     * window, solnPoints restarts at the initial value, and the graph gets the exact solution
     * first.
     */
    private void setProblemSituation(PrbSttn problem) {
        GraphParameters gp = problem.getGP();
        ode = problem.getODE();
        finalT = gp.xMax;
        minStepSize = problem.getMinStepSize();
        gf.setParameters(gp);
        gf.reset();

        double[] y0 = {problem.getInitialValue()};
        solnPoints.clear();
        solnPoints.add(new Point2D.Double(gp.xMin, y0[0]));
        // the first solution added is drawn as the exact solution
        gf.addSolution(ode.getIVPSolution(gp.xMin, y0)[0]);

        // Set before updateStepSize below, which draws the preview point only in this state.
        algState = CHOOSE_STEP_SIZE;
        // The slider runs from the smallest step to the whole interval, starting at twice the
        // smallest step; a smallest step of 0.05 on [0, 4] gives positions 50 to 4000, starting at
        // 100, so h = 0.1.
        stepSizeSlider.setMinimum((int) Math.round(minStepSize * SLIDER_REFINE));
        stepSizeSlider.setMaximum((int) Math.round((finalT - gp.xMin) * SLIDER_REFINE));
        stepSizeSlider.setValue((int) Math.round(2 * minStepSize * SLIDER_REFINE));
        updateStepSize();
        setControlsEnabled(true);
        algPanel.setActiveStep(algSteps[0]);
        gf.repaint();
    }

    /**
     * Disabled while a step is under way, so neither the order nor h can change between averaging
     * and taking the step.
     */
    private void setControlsEnabled(boolean enabled) {
        for (int i = 0; i < MAX_ORDER; i++)
            orderRBs[i].setEnabled(enabled);
        stepSizeSlider.setEnabled(enabled);
        stepSizeLabel.setEnabled(enabled);
    }

    /** Reads the slider; a step that would leave less than the smallest step becomes the rest. */
    private void updateStepSize() {
        h = stepSizeSlider.getValue() / (double) SLIDER_REFINE;
        double maxH = stepSizeSlider.getMaximum() / (double) SLIDER_REFINE;
        // A step leaving less than the smallest step is stretched to the end: with 1.0 left and a
        // smallest step of 0.05, a slider value of 0.97 would leave 0.03, so h becomes 1.0. The
        // EPSILON slack keeps a remainder equal to the smallest step, up to rounding, from being
        // folded in.
        if (maxH - h < minStepSize * (1 - EPSILON))
            h = maxH;
        stepSizeLabel.setText(stepSizeFormat.format(h));
        // Only while choosing does the preview follow the slider; in later states hypPoint holds
        // the computed point.
        if (algState == CHOOSE_STEP_SIZE) {
            Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
            hypPoint = new Point2D.Double(last.getX() + h, last.getY());
            gf.repaint();
        }
    }

    /** One step of the method of the chosen order from (t, y) with step h. */
    double rkStep(double t, double y, double h) {
        double k1 = f(t, y);
        switch (order) {
            case 1:
                // Euler: the slope at the start only.
                return y + h * k1;
            case 2: {
                // Heun: the slope at the Euler-predicted end, averaged with k1.
                double k2 = f(t + h, y + h * k1);
                return y + h * (k1 + k2) / 2;
            }
            case 3: {
                // Kutta's third-order method uses a midpoint slope and an end slope, weighted 1, 4
                // and 1 over 6.
                double k2 = f(t + h / 2, y + h * k1 / 2);
                double k3 = f(t + h, y - h * k1 + 2 * h * k2);
                return y + h * (k1 + 4 * k2 + k3) / 6;
            }
            default: {
                // Classical fourth order: two midpoint slopes and one end slope, weighted 1, 2, 2,
                // 1 over 6.
                double k2 = f(t + h / 2, y + h * k1 / 2);
                double k3 = f(t + h / 2, y + h * k2 / 2);
                double k4 = f(t + h, y + h * k3);
                return y + h * (k1 + 2 * k2 + 2 * k3 + k4) / 6;
            }
        }
    }

    private double f(double t, double y) {
        // The ODE works on vectors, so y is wrapped as a one-element array and the single
        // component is returned.
        return ode.evaluate(t, new double[] {y})[0];
    }

    void executeAlgStep() {
        // The last accepted point is the start of the current step.
        Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
        switch (algState) {
            case CHOOSE_STEP_SIZE:
                setControlsEnabled(false);
                algState = AVERAGE_SLOPES;
                break;
            case AVERAGE_SLOPES:
                // Uses h and the order as they were locked by the previous stage.
                hypPoint = new Point2D.Double(last.getX() + h, rkStep(last.getX(), last.getY(), h));
                algState = TAKE_STEP;
                break;
            case TAKE_STEP: {
                // The accepted point becomes the start of the next step.
                solnPoints.add(hypPoint);
                // The exact solution through the accepted point shows the curve that the next step
                // starts on.
                gf.addSolution(ode.getIVPSolution(hypPoint.getX(), new double[] {hypPoint.getY()})[0]);
                double left = finalT - hypPoint.getX();
                // Uses the same slack as updateStepSize. Because a short remainder was stretched
                // into the step, left is normally near zero at the end.
                if (left < minStepSize * (1 - EPSILON)) {
                    hypPoint = null;
                    algState = COMPLETE;
                } else {
                    algState = CHOOSE_STEP_SIZE;
                    // the largest step now reaches the end of the interval
                    stepSizeSlider.setMaximum(Math.max((int) Math.round(left * SLIDER_REFINE),
                        stepSizeSlider.getMinimum()));
                    setControlsEnabled(true);
                    // Called after the state is back to choosing, so h is reread from the slider
                    // (whose value may have been lowered to the new maximum) and the preview is
                    // redrawn.
                    updateStepSize();
                }
                break;
            }
        }
        gf.repaint();
    }

    public byte getAlgState() {
        return algState;
    }

    public Point2D getHypotheticalPoint() {
        return hypPoint;
    }

    public List getSolnPoints() {
        // A read-only view, so SolutionGF cannot change the points.
        return Collections.unmodifiableList(solnPoints);
    }
}
