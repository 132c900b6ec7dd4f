/*
 * Integrates the Lorenz system from t = 0 with fixed-step classical Runge-Kutta and plots the
 * result in three phase-plane graphs and one graph against time. Seven vertical sliders hold the
 * three parameters, the three initial values and the final time as integers, and setting divides
 * each by its entry in SCALES. Moving any slider blanks every graph. Only the Solve button runs
 * solve, which clears and refills the same solnPoints list that each phase graph was given, fits
 * every graph's window to the trajectory's range, and then unblanks them. The time graph reads
 * that list through three SolnComponent interpolators.
 */
package ode.lorenz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import math.Function;

/**
 * The Lorenz system of atmospheric circulation, y1' = sigma(y2 - y1), y2' = y1(r - y3) - y2,
 * y3' = y1 y2 - b y3: for the chosen parameters, initial values and final time it integrates
 * AtmCircModel with the classical fourth-order Runge-Kutta method and shows the trajectory in
 * the three phase planes and the components against time.
 */
public class Lorenz extends JPanel {
    /** Colours of y1, y2 and y3. */
    public static final Color[] COMPONENT_COLORS = { Color.red, new Color(0, 127, 0), Color.blue };
    /** Colours of the trajectory in the (y1, y2), (y1, y3) and (y2, y3) planes. */
    public static final Color[] TRAJECTORY_COLORS = { new Color(127, 127, 0), new Color(127, 0, 127),
            new Color(0, 127, 127) };

    /**
     * Fixed step of the integrator; SolnComponent.eval also divides by it to find the step that
     * contains t, so the two must agree.
     */
    private static final double STEP_SIZE = 0.01;
    /**
     * The index order is relied on elsewhere: 0 to 2 are the parameters for AtmCircModel, 3 to 5
     * the initial values (coloured as their components), and 6 the final time.
     */
    private static final String[] NAMES = { "\u03c3", "r", "b", "y\u2081(0)", "y\u2082(0)", "y\u2083(0)",
            "Final Time" };
    /** Slider ranges and start values, read as value / SCALES[i]: sigma 10, r 28, b 2.67. */
    private static final int[][] RANGES = { { 0, 300, 100 }, { 0, 1000, 280 }, { 0, 1000, 267 },
            { -200, 200, 0 }, { -200, 200, 10 }, { 0, 500, 0 }, { 1, 50, 20 } };
    /**
     * Each slider's integer is divided by this: r at 280 / 10 gives 28, b at 267 / 100 gives 2.67,
     * and the final time moves in whole units from 1 to 50.
     */
    private static final double[] SCALES = { 10, 10, 100, 10, 10, 10, 1 };

    /**
     * Filled by the constructor in NAMES order; setting(i) reads them.
     */
    private final JSlider[] sliders = new JSlider[NAMES.length];
    /**
     * In order these receive the (y1, y2), (y1, y3) and (y2, y3) windows in solve, matching
     * TRAJECTORY_COLORS.
     */
    private final PhaseGF[] phaseGFs = { new PhaseGF(0, 1, 5, 5, 5, 5), new PhaseGF(0, 2, 5, 5, 5, 5),
            new PhaseGF(1, 2, 5, 5, 5, 5) };
    private final TimeGF timeGF = new TimeGF();
    /** The computed trajectory, one SolnPoint per step. */
    private List<SolnPoint> solnPoints = new ArrayList<SolnPoint>();

    /** Component i of the trajectory, linear between steps and NaN outside it. */
    private class SolnComponent implements Function {
        private final int i;

        private SolnComponent(int index) {
            i = index;
        }

        public double eval(double t) {
            int last = solnPoints.size() - 1;
            if (last < 1 || t < 0 || t > solnPoints.get(last).getT())
                return Double.NaN;
            // Dividing t by STEP_SIZE gives the step that contains t: t = 0.125 gives k = 12,
            // between the points at 0.12 and 0.13, with weight 0.5. The min with last - 1 keeps t
            // equal to the final time in range, where k would be last and k + 1 would lie past the
            // end. Before any Solve the list has one point or none, so every t gives NaN.
            int k = Math.min((int) (t / STEP_SIZE), last - 1);
            SolnPoint a = solnPoints.get(k), b = solnPoints.get(k + 1);
            return a.getY()[i] + (b.getY()[i] - a.getY()[i]) * (t - a.getT()) / (b.getT() - a.getT());
        }
    }

    public Lorenz() {
        super(new BorderLayout());
        // One interpolator per component, each reading the live solnPoints list, so no further
        // hand-over is needed after a solve.
        timeGF.setSolutions(new Function[] { new SolnComponent(0), new SolnComponent(1),
                new SolnComponent(2) });
        JPanel graphs = new JPanel(new GridLayout(2, 2));
        for (PhaseGF gf : phaseGFs) {
            gf.setSolutionPoints(solnPoints);
            graphs.add(gf);
        }
        graphs.add(timeGF);
        graphs.setPreferredSize(new Dimension(600, 500));
        add(graphs, BorderLayout.CENTER);

        // One column per slider plus one for the Solve button.
        JPanel controls = new JPanel(new GridLayout(1, NAMES.length + 1, 4, 0));
        controls.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // At least one and at most two decimals, such as 10.0 or 2.67.
        final DecimalFormat format = new DecimalFormat("0.0#");
        for (int i = 0; i < NAMES.length; i++) {
            final JLabel value = new JLabel("", SwingConstants.CENTER);
            final JSlider slider = new JSlider(JSlider.VERTICAL, RANGES[i][0], RANGES[i][1], RANGES[i][2]);
            final double scale = SCALES[i];
            // Keeps the slider's natural width but fixes its height at 100 pixels.
            slider.setPreferredSize(new Dimension(slider.getPreferredSize().width, 100));
            // A changed setting blanks the graphs until the next Solve.
            slider.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    value.setText(format.format(slider.getValue() / scale));
                    setBlank(true);
                }
            });
            // The listener fires only on change, so the starting value is written here.
            value.setText(format.format(slider.getValue() / scale));
            JLabel name = new JLabel(NAMES[i], SwingConstants.CENTER);
            // The labels of the three initial values (i = 3, 4, 5) take the colours of y1, y2 and
            // y3.
            if (i >= 3 && i < 6)
                name.setForeground(COMPONENT_COLORS[i - 3]);
            JPanel column = new JPanel(new BorderLayout());
            column.add(name, BorderLayout.NORTH);
            column.add(slider, BorderLayout.CENTER);
            column.add(value, BorderLayout.SOUTH);
            controls.add(column);
            sliders[i] = slider;
        }
        JButton solveButton = new JButton("Solve");
        solveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                solve();
            }
        });
        JPanel solvePanel = new JPanel(new BorderLayout());
        solvePanel.add(solveButton, BorderLayout.SOUTH);
        controls.add(solvePanel);
        add(controls, BorderLayout.SOUTH);
    }

    private double setting(int i) {
        return sliders[i].getValue() / SCALES[i];
    }

    private void setBlank(boolean blank) {
        for (PhaseGF gf : phaseGFs)
            gf.setBlank(blank);
        timeGF.setBlank(blank);
    }

    /** Integrates from t = 0 to the final time and fits every graph to the trajectory. */
    private void solve() {
        // Sliders 0 to 2 are sigma, r and b.
        AtmCircModel model = new AtmCircModel(setting(0), setting(1), setting(2));
        double finalTime = setting(6);
        double[] y = { setting(3), setting(4), setting(5) };
        // The bounds start at the initial values and are widened after every step; they become the
        // graph windows.
        double[] min = y.clone(), max = y.clone();
        // Cleared and refilled in place, because the phase graphs and interpolators hold this same
        // list.
        solnPoints.clear();
        solnPoints.add(new SolnPoint(0, y));
        // A final time of 20 gives 2000 steps.
        int steps = (int) Math.round(finalTime / STEP_SIZE);
        for (int n = 0; n < steps; n++) {
            // Computing t as n times the step keeps it from drifting the way a running sum would.
            double t = n * STEP_SIZE, h = STEP_SIZE;
            double[] k1 = model.evaluate(t, y);
            double[] k2 = model.evaluate(t + h / 2, step(y, h / 2, k1));
            double[] k3 = model.evaluate(t + h / 2, step(y, h / 2, k2));
            double[] k4 = model.evaluate(t + h, step(y, h, k3));
            double[] next = new double[3];
            for (int i = 0; i < 3; i++) {
                // Classical fourth-order weights 1, 2, 2, 1 over 6.
                next[i] = y[i] + h / 6 * (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]);
                min[i] = Math.min(min[i], next[i]);
                max[i] = Math.max(max[i], next[i]);
            }
            y = next;
            // The last point is stamped with the final time itself, so SolnComponent's range check
            // ends exactly there rather than at a rounded n times h.
            solnPoints.add(new SolnPoint(n == steps - 1 ? finalTime : t + h, y));
        }
        // A component that barely moves would give a window of zero height. With y1(0) = y2(0) = 0
        // every derivative is zero at the start, so each component stays at its initial value, and
        // its window becomes that value ± 0.5.
        for (int i = 0; i < 3; i++)
            if (max[i] - min[i] < 1) {
                min[i] -= 0.5;
                max[i] += 0.5;
            }
        phaseGFs[0].setParameters(new GraphParameters(min[0], max[0], min[1], max[1]));
        phaseGFs[1].setParameters(new GraphParameters(min[0], max[0], min[2], max[2]));
        phaseGFs[2].setParameters(new GraphParameters(min[1], max[1], min[2], max[2]));
        // Spans 0 to the final time across, and the union of the three component ranges down.
        timeGF.setParameters(new GraphParameters(0, finalTime, Math.min(min[0], Math.min(min[1], min[2])),
                Math.max(max[0], Math.max(max[1], max[2]))));
        // Unblanked only once every graph has its new window.
        setBlank(false);
    }

    /** Returns y + a k. */
    private static double[] step(double[] y, double a, double[] k) {
        // Returns a new array, so y itself is left unchanged for the later Runge-Kutta stages.
        return new double[] { y[0] + a * k[0], y[1] + a * k[1], y[2] + a * k[2] };
    }
}
