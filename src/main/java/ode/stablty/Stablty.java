/*
 * Applies Euler's method to one of four preset two-component linear systems, one stage per press
 * of Next, and shows how the step size decides stability. approxSolnPoints holds pairs of points
 * (t, y1) and (t, y2). executeAlgorithmStep computes the Euler step into hypPoint, then accepts it
 * and adds the exact solution through it, then reopens the step-size slider, capped at what is
 * left, ending in COMPLETE when less than the smallest step remains. SolnsGF and StabilityGF read
 * everything through the package-private getters. Every slider change repaints both, so h times
 * the eigenvalues moves as h is chosen.
 */
package ode.stablty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

import math.Function;
import math.PLF;

/**
 * Euler's method on a two-dimensional linear system y' = Ay, step by step. The solutions graph
 * shows both components; the stability graph shows h times each eigenvalue of A against the
 * region where Euler's method is stable.
 */
public class Stablty extends JPanel {

    // index 0 is the first component, index 1 the second
    static final Color[] OTHER_EXACT_SOLNS_COLORS = {new Color(175, 175, 255), new Color(255, 175, 175)};
    static final Color[] EXACT_IVP_SOLN_COLORS = {Color.blue, Color.red};
    static final Color[] APPROX_SOLN_GRAPH_COLORS = {new Color(0, 0, 128), new Color(128, 0, 0)};
    static final Color[] HYP_SOLN_GRAPH_COLORS = {new Color(0, 160, 0), new Color(0, 160, 0)};
    static final Color[] APPROX_SOLN_POINTS_COLORS = {new Color(0, 0, 128), new Color(128, 0, 0)};
    static final Color[] HYP_SOLN_POINT_COLORS = {new Color(0, 160, 0), new Color(0, 160, 0)};

    static final Color INSTABILITY_REGION_COLOR = new Color(255, 210, 210);
    static final Color STABILITY_REGION_COLOR = new Color(210, 255, 210);
    static final Color STABLE_EIGENVALUE_COLOR = new Color(0, 128, 0);
    static final Color UNSTABLE_EIGENVALUE_COLOR = Color.red;

    /** Slack for the stability test and for comparing t with the end of the interval. */
    static final double EPSILON = Math.pow(2, -43);

    /** Algorithm states, in the order of the steps of StepAlgPanel. */
    static final byte CHOOSE_STEP_SIZE = 0;
    static final byte TAKE_STEP = 1;
    /**
     * Accepting a point and reopening the slider are separate stages here, so the slider stays
     * locked until the stage after the step is taken.
     */
    static final byte NEXT_STEP = 2;
    static final byte COMPLETE = 3;

    // slider positions per unit of step size
    private static final int SLIDER_REFINE = 1000;

    /** One preset system y' = Ay with its initial value and graph window. */
    private static class Problem {
        /**
         * A fragment with sub tags; toString wraps it in html so Swing renders it as markup in the
         * combo box.
         */
        private final String html;
        /**
         * The matrix row by row: {-2, 1, 1, -2} is y1' = -2 y1 + y2, y2' = y1 - 2 y2.
         */
        private final double[] a;
        private final double[] y0;
        private final GraphParameters gp;
        /**
         * Smallest step the slider allows, and also the tolerance for reaching the end of the
         * interval.
         */
        private final double minStep;

        private Problem(String html, double[] a, double[] y0, GraphParameters gp, double minStep) {
            this.html = html;
            this.a = a;
            this.y0 = y0;
            this.gp = gp;
            this.minStep = minStep;
        }

        public String toString() {
            return "<html>" + html + "</html>";
        }
    }

    private static final String Y1 = "y<sub>1</sub>", Y2 = "y<sub>2</sub>";

    /**
     * The first system has eigenvalues -1 and -10. At the starting h of 0.25, -10 gives h lambda =
     * -2.5, outside Euler's stable disc |1 + z| ≤ 1, which needs h ≤ 0.2 here. The last system has
     * eigenvalues ±i, and h lambda = ±0.25i lies outside that disc for every positive h.
     */
    private static Problem[] getProblems() {
        return new Problem[] {
            new Problem(Y1 + "' = -" + Y1 + ", " + Y2 + "' = -10" + Y2,
                new double[] {-1, 0, 0, -10}, new double[] {1, 1},
                new GraphParameters(0, 4, -1.5, 1.5), 0.05),
            new Problem(Y1 + "' = -2" + Y1 + " + " + Y2 + ", " + Y2 + "' = " + Y1 + " - 2" + Y2,
                new double[] {-2, 1, 1, -2}, new double[] {1, 0},
                new GraphParameters(0, 4, -0.5, 1.5), 0.05),
            new Problem(Y1 + "' = -0.5" + Y1 + " + 2" + Y2 + ", " + Y2 + "' = -2" + Y1 + " - 0.5" + Y2,
                new double[] {-0.5, 2, -2, -0.5}, new double[] {1, 0},
                new GraphParameters(0, 6, -1.5, 1.5), 0.05),
            new Problem(Y1 + "' = " + Y2 + ", " + Y2 + "' = -" + Y1,
                new double[] {0, 1, -1, 0}, new double[] {1, 0},
                new GraphParameters(0, 6, -2, 2), 0.05),
        };
    }

    private HLinear2DCCODE ode;
    private double finalT;
    private double minStepSize;
    /**
     * Computed once per problem, through the initial value.
     */
    private Function[] exactIVPSoln;
    /** Accepted points: each entry holds the two components as (t, y1) and (t, y2). */
    private List approxSolnPoints = new ArrayList();
    /**
     * A pair like the entries of approxSolnPoints; non-null only between computing an Euler step
     * and accepting it.
     */
    private Point2D[] hypPoint;
    private double h;
    private byte algState;

    private SolnsGF solnsGF = new SolnsGF(this);
    private StabilityGF stabilityGF = new StabilityGF(this);
    private StepAlgPanel algPanel;

    private JComboBox prbCBox;
    private JSlider stepSizeSlider;
    private JLabel stepSizeLabel;
    private DecimalFormat stepSizeFormat = new DecimalFormat("Step Size: 0.000");

    public Stablty() {
        super(new BorderLayout());
        algPanel = new StepAlgPanel(this);

        prbCBox = new JComboBox(getProblems());
        prbCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblem((Problem) prbCBox.getSelectedItem());
            }
        });
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblem((Problem) prbCBox.getSelectedItem());
            }
        });

        stepSizeSlider = new JSlider();
        stepSizeSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateStepSize();
            }
        });
        stepSizeLabel = new JLabel(stepSizeFormat.format(1));

        JButton nextButton = new JButton(">> Next >>");
        algPanel.addExecutionButton(nextButton);

        JPanel gfPanel = new JPanel(new BorderLayout());
        solnsGF.setPreferredSize(new Dimension(450, 300));
        gfPanel.add(solnsGF, BorderLayout.CENTER);
        JPanel stabilityPanel = new JPanel();
        stabilityPanel.setLayout(new BoxLayout(stabilityPanel, BoxLayout.Y_AXIS));
        JLabel stabilityLabel = new JLabel("h\u03bb and the stability region");
        stabilityLabel.setAlignmentX(0.5f);
        stabilityGF.setAlignmentX(0.5f);
        stabilityPanel.add(Box.createVerticalGlue());
        stabilityPanel.add(stabilityLabel);
        stabilityPanel.add(stabilityGF);
        stabilityPanel.add(Box.createVerticalGlue());
        gfPanel.add(stabilityPanel, BorderLayout.EAST);

        JPanel controls = new JPanel();
        controls.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        controls.add(column(new JLabel("Differential Equation"), prbCBox, resetButton));
        controls.add(column(stepSizeLabel, stepSizeSlider));
        controls.add(column(algPanel, nextButton));

        add(gfPanel, BorderLayout.CENTER);
        add(controls, BorderLayout.SOUTH);

        // Loads the first problem; the slider, label and panel must exist by now.
        setProblem((Problem) prbCBox.getSelectedItem());
    }

    /** A column of centred components. */
    private static JPanel column(javax.swing.JComponent... parts) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        for (int i = 0; i < parts.length; i++) {
            // Centres the part in the column.
            parts[i].setAlignmentX(0.5f);
            p.add(parts[i]);
            p.add(Box.createRigidArea(new Dimension(0, 5)));
        }
        return p;
    }

    /**
     * Rebuilds the system and clears the state. The first problem, on [0, 4] with a smallest step
     * of 0.05, gives slider positions 50 to 4000, starting at 250, so h = 0.25.
     */
    private void setProblem(Problem problem) {
        ode = new HLinear2DCCODE(problem.a[0], problem.a[1], problem.a[2], problem.a[3]);
        finalT = problem.gp.xMax;
        minStepSize = problem.minStep;
        solnsGF.setParameters(problem.gp);
        exactIVPSoln = ode.getIVPSolution(problem.gp.xMin, problem.y0);

        approxSolnPoints.clear();
        approxSolnPoints.add(points(problem.gp.xMin, problem.y0));
        // Null makes showHyp false, so no step is drawn after a reset.
        hypPoint = null;

        stepSizeSlider.setMinimum((int) Math.round(minStepSize * SLIDER_REFINE));
        stepSizeSlider.setMaximum((int) Math.round((finalT - problem.gp.xMin) * SLIDER_REFINE));
        stepSizeSlider.setValue((int) Math.round(0.25 * SLIDER_REFINE));
        updateStepSize();
        setStepSizeEnabled(true);

        algState = CHOOSE_STEP_SIZE;
        algPanel.reset();
        solnsGF.reset();
        stabilityGF.repaint();
    }

    /**
     * Both points share t, so either one's x gives the time.
     */
    private static Point2D[] points(double t, double[] y) {
        return new Point2D[] {new Point2D.Double(t, y[0]), new Point2D.Double(t, y[1])};
    }

    private void setStepSizeEnabled(boolean enabled) {
        stepSizeSlider.setEnabled(enabled);
        stepSizeLabel.setEnabled(enabled);
    }

    /** Reads the slider; a step that would leave less than the smallest step becomes the rest. */
    private void updateStepSize() {
        h = stepSizeSlider.getValue() / (double) SLIDER_REFINE;
        double maxH = stepSizeSlider.getMaximum() / (double) SLIDER_REFINE;
        // Near the end, with 0.3 left and a smallest step of 0.05, a value of 0.27 would leave
        // 0.03, so h becomes 0.3.
        if (maxH - h < minStepSize * (1 - EPSILON))
            h = maxH;
        stepSizeLabel.setText(stepSizeFormat.format(h));
        // h lambda scales with h, so the stability graph is redrawn on every slider move.
        stabilityGF.repaint();
        solnsGF.repaint();
    }

    /** Runs the active step of the algorithm panel. */
    void executeAlgorithmStep() {
        Point2D[] last = (Point2D[]) approxSolnPoints.get(approxSolnPoints.size() - 1);
        // Both points of a pair share t.
        double t = last[0].getX();
        switch (algState) {
            case CHOOSE_STEP_SIZE: {
                // Euler's step: y + h f(t, y)
                double[] y = {last[0].getY(), last[1].getY()};
                double[] f = ode.evaluate(t, y);
                // Each component moves by h times its own derivative at the last point.
                hypPoint = points(t + h, new double[] {y[0] + h * f[0], y[1] + h * f[1]});
                // Locked so h stays the one whose h lambda is shown until the step is accepted.
                setStepSizeEnabled(false);
                algState = TAKE_STEP;
                break;
            }
            case TAKE_STEP: {
                approxSolnPoints.add(hypPoint);
                double tNew = hypPoint[0].getX();
                // Adds the exact solution through the accepted point.
                solnsGF.addPeripheralSoln(ode.getIVPSolution(tNew,
                    new double[] {hypPoint[0].getY(), hypPoint[1].getY()}));
                hypPoint = null;
                // Ends when less than the smallest step is left, with the same slack as
                // updateStepSize.
                algState = (finalT - tNew < minStepSize * (1 - EPSILON)) ? COMPLETE : NEXT_STEP;
                break;
            }
            case NEXT_STEP: {
                // the largest step reaches the end of the interval
                int left = (int) Math.round((finalT - t) * SLIDER_REFINE);
                stepSizeSlider.setMaximum(Math.max(left, stepSizeSlider.getMinimum()));
                // Rereads h, since lowering the maximum can also lower the slider's value.
                updateStepSize();
                algState = CHOOSE_STEP_SIZE;
                setStepSizeEnabled(true);
                break;
            }
        }
        solnsGF.repaint();
        stabilityGF.repaint();
    }

    boolean isAlgorithmComplete() {
        return algState == COMPLETE;
    }

    byte getAlgState() {
        return algState;
    }

    double getStepSize() {
        return h;
    }

    /** h times each eigenvalue, one row each as real and imaginary part. */
    double[][] getEffectiveEigenvalues() {
        // Each row is real and imaginary part, and a real h scales both. The third system, {-0.5,
        // 2, -2, -0.5}, has eigenvalues -0.5 ± 2i, so h = 0.25 gives -0.125 ± 0.5i.
        double[][] eig = ode.getEigenvalues();
        return new double[][] {{h * eig[0][0], h * eig[0][1]}, {h * eig[1][0], h * eig[1][1]}};
    }

    Function[] getExactIVPSoln() {
        return exactIVPSoln;
    }

    /** The broken line through the accepted points, one per component. */
    Function[] getApproxSoln() {
        return new Function[] {component(approxSolnPoints, 0), component(approxSolnPoints, 1)};
    }

    /**
     * Pulls component i out of each pair, in list order, into a broken line.
     */
    private static Function component(List pointPairs, int i) {
        List pts = new ArrayList();
        for (int k = 0; k < pointPairs.size(); k++)
            pts.add(((Point2D[]) pointPairs.get(k))[i]);
        return new PLF(pts);
    }

    boolean showHyp() {
        return hypPoint != null;
    }

    /** The Euler step from the last point to the hypothetical point. */
    Function[] getHypSoln() {
        // A two-entry list, the last accepted pair and hypPoint, so each broken line is the single
        // Euler segment; call it only while showHyp is true.
        List step = Arrays.asList(new Point2D[][] {
            (Point2D[]) approxSolnPoints.get(approxSolnPoints.size() - 1), hypPoint});
        return new Function[] {component(step, 0), component(step, 1)};
    }

    Point2D[] getHypSolnPoint() {
        return hypPoint;
    }

    List getApproxSolnPoints() {
        // A read-only view for the graphs.
        return Collections.unmodifiableList(approxSolnPoints);
    }
}
