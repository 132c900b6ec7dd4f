/*
 * Runs the Taylor series method as a panel: a problem combo box, order buttons and a step-count
 * box set up a run, and an AlgorithmPanel alternates between building the Taylor polynomial and
 * taking the step. buildPolynomial stores the polynomial as the hypothetical step, and takeStep
 * commits it to approxSoln and solnPoints. GraphicsField reads all of this back through the
 * GraphedSolns getters. setProblem clears the run and picks the step size; order and step count
 * are locked from the first build until the next reset, so each step of a run uses the same h and
 * order.
 */
package ode.taylor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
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

import math.BasicODE;
import math.Function;

import ode.taylor.odes.DiffIVPSolution;
import ode.taylor.odes.ScalarDifficult;
import ode.taylor.odes.ScalarExpDecay;
import ode.taylor.odes.ScalarExpGrow;
import ode.taylor.odes.ScalarExpTrig;
import ode.taylor.odes.ScalarNHalfPower;
import ode.taylor.odes.ScalarTOverLog;
import ode.taylor.odes.ScalarTSqNOnePow;
import ode.taylor.odes.ScalarTSqPlusExp;

import alledex.AlgorithmPanel;
import alledex.AlgorithmStep;
import alledex.IntegerRangeComboBoxModel;

/**
 * The Taylor series method of a chosen order, step by step: each step follows the Taylor
 * polynomial of the solution through the last point, built from its derivatives there.
 */
public class Taylor extends JPanel implements GraphedSolns {

    static final Color OTHERS_COLOR = new Color(175, 175, 175);
    static final Color EXACT_COLOR = Color.black;
    static final Color APPROX_COLOR = Color.blue;
    static final Color HYP_COLOR = Color.red;
    static final Color SOLN_POINTS_COLOR = Color.blue;

    /** The highest order: the solutions give derivatives up to the fourth. */
    private static final int MAX_ORDER = 4;

    /** One problem: the equation, its initial value and graph window, and the smallest step. */
    private static class Problem {
        /**
         * The equation whose local solutions supply the derivatives for the polynomial.
         */
        private final BasicODE ode;
        private final double initialValue;
        private final GraphParameters gp;
        /**
         * Smallest step allowed; setProblem turns it into the largest number of steps offered.
         */
        private final double minStep;

        private Problem(BasicODE ode, double initialValue, GraphParameters gp, double minStep) {
            this.ode = ode;
            this.initialValue = initialValue;
            this.gp = gp;
            this.minStep = minStep;
        }

        public String toString() {
            return "<html>" + ode.getHTMLEquation() + "</html>";
        }
    }

    /**
     * Builds fresh ODE and GraphParameters objects on each call; the combo box keeps the array it
     * is given.
     */
    private static Problem[] getProblems() {
        return new Problem[] {
            new Problem(new ScalarExpGrow(), 1, new GraphParameters(0, 2, 0, 8), 0.2),
            new Problem(new ScalarExpDecay(), 4,
                new GraphParameters(-1, 0, 20, 5, 0, -2, 6, 2, 0, 2, -4, 6), 0.2),
            new Problem(new ScalarNHalfPower(), 1,
                new GraphParameters(-1, 0, 20, 5, -1, -5, 15, 5, 0, 2, -1, 1.5), 0.2),
            new Problem(new ScalarTSqNOnePow(), 1, new GraphParameters(0, 2, 0, 1.2), 0.2),
            new Problem(new ScalarTSqPlusExp(), 1, new GraphParameters(0, 2, -1, 3), 0.2),
            new Problem(new ScalarTOverLog(), 1.25,
                new GraphParameters(-1, 10, 18, 2, -1, 11, 15, 1, 1, 1.8, 1, 1.5), 0.09998),
            new Problem(new ScalarExpTrig(), 1, new GraphParameters(0, Math.PI, 0, 4), Math.PI / 10),
            new Problem(new ScalarDifficult(), 0.5, new GraphParameters(0, 2, -0.5, 1.5), 0.2),
        };
    }

    private BasicODE ode;
    private Function exactSoln;
    /**
     * Length of the graph window, xMax - xMin, which the steps have to cover.
     */
    private double width;
    /**
     * Step size, width divided by the chosen number of steps; the step-count listener sets it.
     */
    private double h;
    /**
     * Starts at 1 to match the first order button, which the constructor selects.
     */
    private int order = 1;

    private List solnPoints = new ArrayList();
    /**
     * Steps already taken: one polynomial piece per step, joined end to end.
     */
    private CPiecewiseF approxSoln = new CPiecewiseF();
    /**
     * Non-null only between building a polynomial and taking its step, as are hypPoly and
     * hypPoint.
     */
    private CPiecewiseF hypSoln;
    private Function hypPoly;
    private Point2D hypPoint;

    /**
     * Built with this panel, from which it reads the curves and points to draw.
     */
    private GraphicsField gf = new GraphicsField(this);
    private JComboBox prbCBox;
    private JRadioButton[] orderRBs = new JRadioButton[MAX_ORDER];
    private JComboBox numStepsCBox;
    private AlgorithmPanel algPanel = new AlgorithmPanel();
    private AlgorithmStep buildStep;
    private AlgorithmStep takeStep;

    public Taylor() {
        super(new BorderLayout());

        prbCBox = new JComboBox(getProblems());
        // Shared by the combo box and the Reset button, so Reset reloads the selected problem from
        // its first point.
        ActionListener resetAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setProblem((Problem) prbCBox.getSelectedItem());
            }
        };
        prbCBox.addActionListener(resetAL);
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(resetAL);

        JPanel orderPanel = new JPanel(new GridLayout(MAX_ORDER, 1));
        ButtonGroup bg = new ButtonGroup();
        for (int i = 0; i < MAX_ORDER; i++) {
            // Order of this button; a final copy of i + 1 for the listener to capture.
            final int o = i + 1;
            orderRBs[i] = new JRadioButton("Order " + o);
            orderRBs[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    order = o;
                }
            });
            bg.add(orderRBs[i]);
            orderPanel.add(orderRBs[i]);
        }
        orderRBs[0].setSelected(true);

        numStepsCBox = new JComboBox(new IntegerRangeComboBoxModel(1, 20));
        numStepsCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Skips events that arrive with no selection, leaving h unchanged.
                if (numStepsCBox.getSelectedItem() != null)
                    h = width / ((Integer) numStepsCBox.getSelectedItem()).doubleValue();
            }
        });

        buildStep = new AlgorithmStep() {
            protected void execute() {
                buildPolynomial();
                getAlgorithmPanel().setActiveStep(takeStep);
            }
            public String getDescription() {
                return "Build Taylor Polynomial";
            }
        };
        takeStep = new AlgorithmStep() {
            protected void execute() {
                takeStep();
                // After the last step no step stays active, so Next has nothing to run until a
                // reset.
                getAlgorithmPanel().setActiveStep(isAnotherStep() ? buildStep : null);
            }
            public String getDescription() {
                return "Take Step";
            }
        };
        algPanel.addStep(buildStep);
        algPanel.addStep(takeStep);
        JButton nextButton = new JButton(">> Next >>");
        algPanel.addExecutionButton(nextButton);

        JPanel controls = new JPanel();
        controls.setLayout(new BoxLayout(controls, BoxLayout.Y_AXIS));
        controls.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        addColumn(controls, new JLabel("Differential Equation"), prbCBox);
        addColumn(controls, new JLabel("Taylor Method"), orderPanel);
        addColumn(controls, new JLabel("Number of Steps"), numStepsCBox);
        addColumn(controls, algPanel, nextButton);
        addColumn(controls, resetButton);
        controls.add(Box.createVerticalGlue());

        gf.setPreferredSize(new Dimension(450, 350));
        add(gf, BorderLayout.CENTER);
        add(controls, BorderLayout.EAST);

        // Loads the first problem, which also sets width, the step count and h.
        setProblem((Problem) prbCBox.getSelectedItem());
    }

    /** Adds centred components to the control column, with a gap after them. */
    private static void addColumn(JPanel column, JComponent... parts) {
        for (int i = 0; i < parts.length; i++) {
            // The maximum size is capped at the preferred size so BoxLayout does not stretch the
            // part across the column.
            parts[i].setMaximumSize(parts[i].getPreferredSize());
            parts[i].setAlignmentX(0.5f);
            column.add(parts[i]);
            column.add(Box.createRigidArea(new Dimension(0, 5)));
        }
        column.add(Box.createRigidArea(new Dimension(0, 10)));
    }

    private void setProblem(Problem problem) {
        ode = problem.ode;
        GraphParameters gp = problem.gp;
        // Must be set before the step-count model below, since the selection there fires the
        // listener that divides width.
        width = gp.xMax - gp.xMin;
        gf.setParameters(gp);
        gf.reset();

        solnPoints.clear();
        solnPoints.add(new Point2D.Double(gp.xMin, problem.initialValue));
        // The exact solution is taken from the problem's initial point, so it stays fixed across
        // the steps of a run.
        exactSoln = ode.getIVPSolution(gp.xMin, new double[] {problem.initialValue})[0];
        approxSoln = new CPiecewiseF();
        hypSoln = null;
        hypPoint = null;

        // steps no smaller than the problem's smallest step
        int maxSteps = (int) Math.round(width / problem.minStep);
        // Example: a window 2 wide with smallest step 0.2 gives maxSteps 10 and choices 1 to 10.
        numStepsCBox.setModel(new IntegerRangeComboBoxModel(1, maxSteps));
        // Index 4 selects 5 steps (h 0.4 in the example above); Math.min keeps the index in range
        // when fewer than 5 steps are offered.
        numStepsCBox.setSelectedIndex(Math.min(4, maxSteps - 1));
        setControlsEnabled(true);
        algPanel.setActiveStep(buildStep);
        gf.repaint();
    }

    private void setControlsEnabled(boolean enabled) {
        for (int i = 0; i < MAX_ORDER; i++)
            orderRBs[i].setEnabled(enabled);
        numStepsCBox.setEnabled(enabled);
    }

    /** The Taylor polynomial of the solution through the last point, over the next step. */
    private void buildPolynomial() {
        // Locks order and step count for the rest of the run; only setProblem unlocks them.
        setControlsEnabled(false);
        final Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
        final double t0 = last.getX();
        // Cast to DiffIVPSolution for getDerivative; the problem's ODE has to return that type.
        DiffIVPSolution local =
            (DiffIVPSolution) ode.getIVPSolution(t0, new double[] {last.getY()})[0];
        // coefficient j is the j-th derivative over j!
        final double[] coeff = new double[order + 1];
        coeff[0] = last.getY();
        double factorial = 1;
        for (int j = 1; j <= order; j++) {
            factorial *= j;
            coeff[j] = local.getDerivative(j).eval(t0) / factorial;
        }
        hypPoly = new Function() {
            public double eval(double t) {
                double s = t - t0, res = 0;
                // Horner's rule in s = t - t0; for order 2 it computes (coeff[2] s + coeff[1]) s +
                // coeff[0].
                for (int j = coeff.length - 1; j >= 0; j--)
                    res = res * s + coeff[j];
                return res;
            }
        };
        hypSoln = new CPiecewiseF();
        hypSoln.addPiece(t0, t0 + h, hypPoly);
        hypPoint = new Point2D.Double(t0 + h, hypPoly.eval(t0 + h));
        gf.repaint();
    }

    private void takeStep() {
        Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
        // Commits the polynomial only over [t0, t0 + h], the piece just shown as hypothetical.
        approxSoln.addPiece(last.getX(), hypPoint.getX(), hypPoly);
        solnPoints.add(hypPoint);
        // Also draws the exact solution through the new point, so the user can see how far the
        // steps have drifted from the first curve.
        gf.addSolution(ode.getIVPSolution(hypPoint.getX(), new double[] {hypPoint.getY()})[0]);
        // Clearing hypPoint makes showHyp false until the next polynomial is built.
        hypSoln = null;
        hypPoint = null;
        gf.repaint();
    }

    /** Another step fits while more than half a step is left. */
    private boolean isAnotherStep() {
        Point2D first = (Point2D) solnPoints.get(0);
        Point2D last = (Point2D) solnPoints.get(solnPoints.size() - 1);
        // h is width divided by a whole number of steps, so the last step ends at width up to
        // rounding; the half-step margin absorbs that error. With width 2 and h 0.4, the fifth
        // step leaves about 0, which is not above 0.2, so the run stops.
        return width - (last.getX() - first.getX()) > h / 2;
    }

    public Function getExactSoln() {
        return exactSoln;
    }

    public Function getApproxSoln() {
        return approxSoln;
    }

    public boolean showHyp() {
        return hypPoint != null;
    }

    public Function getHypSoln() {
        return hypSoln;
    }

    public Point2D getHypSolnPoint() {
        return hypPoint;
    }

    public List getSolnPoints() {
        // A read-only view, so the painter cannot alter the points.
        return Collections.unmodifiableList(solnPoints);
    }
}
