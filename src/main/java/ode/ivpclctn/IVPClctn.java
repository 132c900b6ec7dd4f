/*
 * Steps a collocation method across an initial value problem, driven by the four algorithm steps
 * and the byte algState. Each step calls executeAlgorithmStep and then activates
 * algSteps[algState]: CHOOSE_STEP_SIZE fixes the number of points and locks the controls,
 * COLLOCATE solves for the step's polynomial by Newton's method, TAKE_STEP appends its end point
 * and the exact solution through it, and NEXT_STEP narrows the slider to the rest of the interval
 * and unlocks it. After TAKE_STEP the state becomes COMPLETE once less than the smallest step is
 * left. The two graph fields read the state, the polynomial, the collocation points and the
 * hypothetical point through the package getters, and setProblemSituation resets all of it.
 */
package ode.ivpclctn;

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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.BasicODE;
import math.Function;
import math.Polynomial;

import ode.ivpclctn.prbsttns.PrbSttn;
import ode.taylor.GraphParameters;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;
import alledex.IntegerRangeComboBoxModel;

import Jama.Matrix;

/**
 * Collocation for an initial value problem, step by step. Over each step a polynomial starts at
 * the last point, and its derivative equals the differential equation at the collocation points
 * t + ih/m, i = 1..m. The left graph shows the whole problem, the right one the current step.
 */
public class IVPClctn extends JPanel implements ode.taylor.GraphedSolns {

    static final Color OTHER_EXACT_SOLNS_COLOR = new Color(175, 175, 175);
    static final Color EXACT_IVP_SOLN_COLOR = Color.black;
    static final Color APPROX_SOLN_COLOR = Color.blue;
    static final Color SOLN_POINTS_COLOR = Color.blue;
    static final Color HYP_SOLN_COLOR = Color.red;
    static final Color CHOOSE_STEP_SIZE_COLOR = Color.red;
    static final Color CHOSEN_STEP_SIZE_COLOR = Color.black;
    static final Color DERIVS_COLOR = new Color(0, 159, 0);
    static final Color COLLOC_POINTS_COLOR = Color.red;

    /** Algorithm states: CollGF shows the step in the first three and nothing in the others. */
    static final byte CHOOSE_STEP_SIZE = 0;
    static final byte COLLOCATE = 1;
    static final byte TAKE_STEP = 2;
    static final byte NEXT_STEP = 3;
    static final byte COMPLETE = 4;

    /**
     * Largest number of collocation points offered, so polynomials have degree at most 4.
     */
    private static final int MAX_POINTS = 4;
    /**
     * Slider positions per unit of step size.
     */
    private static final int SLIDER_REFINE = 1000;
    /**
     * Relative slack for comparisons against the smallest step, so rounding does not flip them.
     */
    private static final double EPSILON = Math.pow(2, -43);

    private BasicODE ode;
    private double finalT;
    private double minStepSize;
    /**
     * Step size read from the slider by updateStepSize, snapped to the rest of the interval when
     * needed.
     */
    private double h;
    /**
     * Read from the combo only at CHOOSE_STEP_SIZE, so changes after that do not affect the step
     * in progress.
     */
    private int numPoints;
    private byte algState;

    private Function exactIVPSoln;
    /**
     * The exact solution through the last solution point; zoomToStep samples it to fit the step
     * graph.
     */
    private Function nextStepExactSoln;
    /**
     * Gains a piece at each successful COLLOCATE, before the step is taken.
     */
    private CPiecewiseF approxSoln;
    private List solnPoints = new ArrayList();
    private Polynomial curPoly;
    private List collocPoints = new ArrayList();
    /**
     * Set at COLLOCATE and cleared by clearStep at TAKE_STEP; showHyp is true only in between.
     */
    private CPiecewiseF hypSoln;
    private Point2D hypPoint;

    private SolnsGF solnsGF = new SolnsGF(this);
    private CollGF collGF = new CollGF(this);
    private JComboBox prbSttnCBox;
    private JComboBox numPointsCBox;
    private JSlider stepSizeSlider;
    private JLabel stepSizeLabel;
    private DecimalFormat stepSizeFormat = new DecimalFormat("Step Size: 0.000");
    private AlgorithmPanel algPanel = new AlgorithmPanel();
    private AlgorithmStep[] algSteps = new AlgorithmStep[4];

    public IVPClctn() {
        super(new BorderLayout());

        prbSttnCBox = new JComboBox(PrbSttn.getProblems());
        // Shared by the combo and the Reset button, so both restart the selected problem from
        // scratch.
        ActionListener resetAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
            }
        };
        prbSttnCBox.addActionListener(resetAL);
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(resetAL);

        numPointsCBox = new JComboBox(new IntegerRangeComboBoxModel(1, MAX_POINTS));
        // Index 1 of the 1..4 model selects 2 collocation points.
        numPointsCBox.setSelectedIndex(1);

        stepSizeSlider = new JSlider();
        stepSizeSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateStepSize();
            }
        });
        stepSizeLabel = new JLabel(stepSizeFormat.format(1));

        String[] stepNames = {"Choose Step Size", "Collocate", "Take Step", "Next Step"};
        for (int i = 0; i < algSteps.length; i++) {
            final String name = stepNames[i];
            algSteps[i] = new AlgorithmStep() {
                protected void execute() {
                    executeAlgorithmStep();
                    // The state values 0 to 3 equal the step indices, so the state picks the next
                    // active step; a failed collocation sets the state back to CHOOSE_STEP_SIZE
                    // and makes the first step active again.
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

        JPanel controls = new JPanel(new GridLayout(1, 4, 10, 0));
        controls.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        controls.add(column(new JLabel("Differential Equation"), prbSttnCBox, resetButton));
        controls.add(column(new JLabel("Collocation Points"), numPointsCBox));
        controls.add(column(stepSizeLabel, stepSizeSlider));
        controls.add(column(algPanel, nextButton));

        JPanel gfPanel = new JPanel(new GridLayout(1, 2));
        solnsGF.setPreferredSize(new Dimension(350, 320));
        collGF.setPreferredSize(new Dimension(350, 320));
        gfPanel.add(solnsGF);
        gfPanel.add(collGF);
        add(gfPanel, BorderLayout.CENTER);
        add(controls, BorderLayout.SOUTH);

        setProblemSituation((PrbSttn) prbSttnCBox.getSelectedItem());
    }

    /** A column of centred components. */
    private static JPanel column(JComponent... parts) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.add(Box.createVerticalGlue());
        for (int i = 0; i < parts.length; i++) {
            parts[i].setMaximumSize(parts[i].getPreferredSize());
            parts[i].setAlignmentX(0.5f);
            p.add(parts[i]);
            p.add(Box.createRigidArea(new Dimension(0, 5)));
        }
        p.add(Box.createVerticalGlue());
        return p;
    }

    private void setProblemSituation(PrbSttn problem) {
        GraphParameters gp = problem.getGP();
        ode = problem.getODE();
        finalT = gp.xMax;
        minStepSize = problem.getMinStepSize();
        solnsGF.setParameters(gp);
        solnsGF.reset();
        collGF.reset();

        double[] y0 = {problem.getInitialValue()};
        solnPoints.clear();
        solnPoints.add(new Point2D.Double(gp.xMin, y0[0]));
        exactIVPSoln = ode.getIVPSolution(gp.xMin, y0)[0];
        // Before any step the last point is the initial value, so its exact solution is the
        // problem's.
        nextStepExactSoln = exactIVPSoln;
        approxSoln = new CPiecewiseF();
        clearStep();

        algState = CHOOSE_STEP_SIZE;
        // The slider runs from the smallest step to the whole interval and starts at twice the
        // smallest; with a smallest step of 0.05 that is a minimum of 50 and a value of 100.
        stepSizeSlider.setMinimum((int) Math.round(minStepSize * SLIDER_REFINE));
        stepSizeSlider.setMaximum((int) Math.round((finalT - gp.xMin) * SLIDER_REFINE));
        stepSizeSlider.setValue((int) Math.round(2 * minStepSize * SLIDER_REFINE));
        updateStepSize();
        setControlsEnabled(true);
        algPanel.setActiveStep(algSteps[0]);
    }

    private void clearStep() {
        curPoly = null;
        collocPoints.clear();
        hypSoln = null;
        hypPoint = null;
    }

    private void setControlsEnabled(boolean enabled) {
        numPointsCBox.setEnabled(enabled);
        stepSizeSlider.setEnabled(enabled);
        stepSizeLabel.setEnabled(enabled);
    }

    /** Reads the slider; a step that would leave less than the smallest step becomes the rest. */
    private void updateStepSize() {
        // The slider maximum stands for the rest of the interval, which NEXT_STEP keeps current;
        // with a rest of 1.0, a smallest step of 0.05 and a slider value of 980, h is 0.98, the
        // 0.02 left is under 0.05, and h becomes 1.0.
        h = stepSizeSlider.getValue() / (double) SLIDER_REFINE;
        double maxH = stepSizeSlider.getMaximum() / (double) SLIDER_REFINE;
        if (maxH - h < minStepSize * (1 - EPSILON))
            h = maxH;
        stepSizeLabel.setText(stepSizeFormat.format(h));
        // Only while choosing does the step graph follow the slider; once the step is fixed its
        // view stays put.
        if (algState == CHOOSE_STEP_SIZE)
            zoomToStep();
    }

    /** Sets the step graph to the current step and the values of the solution over it. */
    private void zoomToStep() {
        Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
        double t0 = last.getX(), yMin = last.getY(), yMax = last.getY();
        // Samples 20 points on (t0, t0 + h], skipping non-finite values, so a solution that blows
        // up does not stretch the range to infinity.
        for (int i = 1; i <= 20; i++) {
            double t = t0 + i * h / 20;
            double[] ys = {nextStepExactSoln.eval(t), curPoly == null ? yMin : curPoly.eval(t)};
            for (int k = 0; k < 2; k++) {
                if (Double.isNaN(ys[k]) || Double.isInfinite(ys[k])) continue;
                yMin = Math.min(yMin, ys[k]);
                yMax = Math.max(yMax, ys[k]);
            }
        }
        // Pads by 15% of the range, or by 1e-3 when the values are flat, so the window never has
        // zero height.
        double pad = Math.max((yMax - yMin) * 0.15, 1e-3);
        collGF.setParameters(new GraphParameters(t0, t0 + h, yMin - pad, yMax + pad));
        collGF.repaintFully();
        solnsGF.repaint();
    }

    private double f(double t, double y) {
        return ode.evaluate(t, new double[] {y})[0];
    }

    /**
     * Finds the coefficients a of p(t) = y0 + sum a_j (t - t0)^j, j = 1..m, with p'(c_i) =
     * f(c_i, p(c_i)) at c_i = t0 + ih/m, by Newton's method. Returns null if it does not converge.
     */
    double[] collocate(double t0, double y0, double h, int m) {
        double[] a = new double[m];
        // p'(t0) equals a_1, so Newton starts from the Euler slope with the higher coefficients
        // zero.
        a[0] = f(t0, y0);
        for (int iter = 0; iter < 50; iter++) {
            double[] r = residual(t0, y0, h, a);
            Matrix jac = new Matrix(m, m);
            for (int j = 0; j < m; j++) {
                double[] b = a.clone();
                // Forward-difference Jacobian, with a step scaled to the size of the coefficient
                // and never below 1e-7.
                double d = 1e-7 * Math.max(1, Math.abs(a[j]));
                b[j] += d;
                double[] rb = residual(t0, y0, h, b);
                for (int i = 0; i < m; i++)
                    jac.set(i, j, (rb[i] - r[i]) / d);
            }
            double[] delta;
            try {
                // Newton step: solves J delta = r and subtracts delta from a.
                delta = jac.solve(new Matrix(r, m)).getColumnPackedCopy();
            } catch (RuntimeException singular) {
                return null;
            }
            double size = 0;
            for (int j = 0; j < m; j++) {
                a[j] -= delta[j];
                // Largest change relative to each coefficient, with a floor of 1 so small
                // coefficients are measured absolutely.
                size = Math.max(size, Math.abs(delta[j]) / Math.max(1, Math.abs(a[j])));
            }
            if (Double.isNaN(size) || Double.isInfinite(size))
                return null;
            // Stops when every relative change is below 1e-13; after 50 iterations without that
            // the result is null.
            if (size < 1e-13)
                return a;
        }
        return null;
    }

    private double[] residual(double t0, double y0, double h, double[] a) {
        int m = a.length;
        double[] r = new double[m];
        for (int i = 0; i < m; i++) {
            // s is the offset of collocation point i + 1 from t0; p and dp accumulate the
            // polynomial and its derivative there.
            double s = (i + 1) * h / m, p = y0, dp = 0;
            for (int j = m; j >= 1; j--) {
                p += a[j - 1] * Math.pow(s, j);
                dp += j * a[j - 1] * Math.pow(s, j - 1);
            }
            // Zero at every point exactly when the polynomial solves the collocation equations.
            r[i] = dp - f(t0 + s, p);
        }
        return r;
    }

    /** The polynomial y0 + sum a_j (t - t0)^j in powers of t. */
    private static Polynomial toPolynomial(double t0, double y0, double[] a) {
        double[] c = new double[a.length + 1];
        c[0] = y0;
        for (int j = 1; j <= a.length; j++) {
            // (t - t0)^j = sum over k of binomial(j, k) t^k (-t0)^(j-k)
            double binom = 1;
            for (int k = 0; k <= j; k++) {
                c[k] += a[j - 1] * binom * Math.pow(-t0, j - k);
                // Moves binom from C(j, k) to C(j, k + 1); for j = 2 and t0 = 1 the terms added
                // are a_2, -2 a_2 and a_2 to c0, c1 and c2.
                binom = binom * (j - k) / (k + 1);
            }
        }
        String[] text = new String[c.length];
        for (int k = 0; k < c.length; k++)
            text[k] = Double.toString(c[k]);
        return new Polynomial(text);
    }

    void executeAlgorithmStep() {
        Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
        double t0 = last.getX();
        switch (algState) {
            case CHOOSE_STEP_SIZE:
                // The number of points is fixed here, as the controls are locked for the rest of
                // the step.
                numPoints = ((Integer) numPointsCBox.getSelectedItem()).intValue();
                setControlsEnabled(false);
                algState = COLLOCATE;
                break;
            case COLLOCATE: {
                double[] a = collocate(t0, last.getY(), h, numPoints);
                if (a == null) {
                    JOptionPane.showMessageDialog(this,
                        "The collocation equations could not be solved for this step size.\n"
                        + "Choose a smaller step.", "Collocation", JOptionPane.WARNING_MESSAGE);
                    // Nothing was added for the failed step, so the user can choose another size
                    // or number of points.
                    setControlsEnabled(true);
                    algState = CHOOSE_STEP_SIZE;
                    break;
                }
                curPoly = toPolynomial(t0, last.getY(), a);
                for (int i = 1; i <= numPoints; i++) {
                    double c = t0 + i * h / numPoints;
                    collocPoints.add(new Point2D.Double(c, curPoly.eval(c)));
                }
                hypSoln = new CPiecewiseF();
                hypSoln.addPiece(t0, t0 + h, curPoly);
                // the step graph draws the polynomial as part of the approximate solution
                approxSoln.addPiece(t0, t0 + h, curPoly);
                // The end of the step is where the polynomial lands at t0 + h.
                hypPoint = new Point2D.Double(t0 + h, curPoly.eval(t0 + h));
                zoomToStep();
                algState = TAKE_STEP;
                break;
            }
            case TAKE_STEP: {
                solnPoints.add(hypPoint);
                // The exact solution through the new point becomes the one zoomToStep samples for
                // the next step.
                nextStepExactSoln = ode.getIVPSolution(hypPoint.getX(), new double[] {hypPoint.getY()})[0];
                solnsGF.addSolution(nextStepExactSoln);
                collGF.addSolution(nextStepExactSoln);
                double left = finalT - hypPoint.getX();
                clearStep();
                // Uses the same slack as updateStepSize; a step snapped to the rest leaves about
                // zero, which ends the run.
                algState = left < minStepSize * (1 - EPSILON) ? COMPLETE : NEXT_STEP;
                break;
            }
            case NEXT_STEP: {
                // the largest step now reaches the end of the interval
                stepSizeSlider.setMaximum(Math.max((int) Math.round((finalT - t0) * SLIDER_REFINE),
                    stepSizeSlider.getMinimum()));
                // Changing the maximum can clamp the slider's value and fire updateStepSize while
                // the state is still NEXT_STEP, which skips the zoom; the state is set first so
                // the explicit call below zooms to the new step.
                algState = CHOOSE_STEP_SIZE;
                setControlsEnabled(true);
                updateStepSize();
                break;
            }
        }
        collGF.repaint();
        solnsGF.repaint();
    }

    byte getAlgorithmState() {
        return algState;
    }

    public Function getExactSoln() {
        return exactIVPSoln;
    }

    /** The exact solution through the last solution point. */
    Function getNextStepExactSoln() {
        return nextStepExactSoln;
    }

    /**
     * Returns the same object as getApproxSoln.
     */
    Function getApproxIVPSoln() {
        return approxSoln;
    }

    public Function getApproxSoln() {
        return approxSoln;
    }

    public List getSolnPoints() {
        return Collections.unmodifiableList(solnPoints);
    }

    Polynomial getCurPoly() {
        return curPoly;
    }

    List getCollocPoints() {
        return Collections.unmodifiableList(collocPoints);
    }

    /**
     * True only between COLLOCATE and TAKE_STEP, while the polynomial's end point is waiting to be
     * accepted.
     */
    public boolean showHyp() {
        return hypPoint != null;
    }

    public Function getHypSoln() {
        return hypSoln;
    }

    public Point2D getHypSolnPoint() {
        return hypPoint;
    }
}
