/*
 * Fits the coefficients of a LinearCombo to a chosen boundary value problem with Broyden's method,
 * one plotted iterate per click. Choosing a problem runs updateODE, which loads its contexts and
 * then updateContext, which sets the graph bounds, the interval iTime..fTime and the boundary
 * points, then calls reset. Initialize locks the parameter controls, interpolates the context's
 * start guess into x, builds a GalerkinSystem and takes its approximate Jacobian and its value at
 * x as the first Broyden matrix and f. Each Iterate then updates x, f and broydenB together and
 * plots the new combination, coloured by its residual against the first. The Iterate button is
 * disabled by every reset, so iterate only runs after initializeMethod has set system, x, f and
 * broydenB.
 */
package ode.galerkn;

import Jama.Matrix;

import bvps.BVP;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.Arrays;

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

import math.Function;

import alledex.IntegerRangeComboBoxModel;

/**
 * Panel that drives a Galerkin solve of a two-point boundary value problem: the solution is a
 * combination of hat functions, quadratic elements or quadratic splines whose coefficients
 * Broyden's method fits to the boundary values and the weak form, one plotted iterate per step.
 */
public class Galerkn extends JPanel {
    public static final Color BOUNDARY_POINT_COLOR = Color.black;
    /**
     * These byte values index basisRBs, so getBasisType returns the one matching the selected
     * radio button.
     */
    public static final byte HAT_FUNCTIONS = 0;
    public static final byte QUADRATIC_ELEMENTS = 1;
    public static final byte QUADRATIC_SPLINES = 2;
    /**
     * Bounds of the Points combo box; the number chosen is passed to LinearCombo with the basis
     * type.
     */
    static final int MIN_POINTS = 4;
    static final int MAX_POINTS = 12;
    /** Indexed by the integration byte GalerkinSystem takes. */
    static final String[] INTEGRATIONS = { "Trapezoid Rule", "Adaptive Quadrature",
            "2-Point Gaussian", "3-Point Gaussian" };

    /**
     * x is the column of coefficients, f the system's value at x, and broydenB the current
     * Jacobian approximation; initializeMethod sets all three and iterate replaces them in step.
     */
    private Matrix x, f, broydenB;
    private BVP ode;
    /**
     * Ends of the interval, taken from the context's boundary points in updateContext.
     */
    private double iTime, fTime;
    private GalerkinSystem system;
    /**
     * Residual at the start guess; getResidualColor measures every later residual against it.
     */
    private double initialResidual;

    private GraphicsField gf;
    private JComboBox odeCBox, contextCBox, numPointsCBox, integrationCBox;
    /**
     * Kept in a field so updateODE can detach it while the model and selection are replaced, which
     * would otherwise set the context as a side effect.
     */
    private ActionListener contextAL;
    private JRadioButton[] basisRBs;
    private JComponent[] parameterControls;
    private JButton initializeButton, iterateButton;
    private JLabel residualLabel, residualValue;
    private DecimalFormat residualDisplayFormat = new DecimalFormat("0.000");

    public Galerkn() {
        add(buildMainPanel());
        updateODE();
    }

    private JPanel buildMainPanel() {
        gf = new GraphicsField();
        gf.setPreferredSize(new Dimension(350, 350));
        odeCBox = new JComboBox(BVP.getBVPs());
        odeCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateODE();
            }
        });
        // A placeholder model; the constructor's updateODE replaces it with 1..number of valid
        // contexts before it is used, since ode starts null and differs from any selected item.
        contextCBox = new JComboBox(new IntegerRangeComboBoxModel(0, 10));
        contextAL = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The combo shows 1-based numbers, so 1 is subtracted to index the valid contexts.
                ode.setContext(ode.getValidContexts()[((Integer) contextCBox.getSelectedItem()).intValue() - 1]);
                updateContext();
            }
        };
        contextCBox.addActionListener(contextAL);

        JLabel paramsLabel = new JLabel("Galerkin Parameters");
        JLabel basisLabel = new JLabel("Basis:");
        // Indexed by the basis byte LinearCombo takes.
        basisRBs = new JRadioButton[] { new JRadioButton("Hat Functions"),
                new JRadioButton("Quadratic Elements"), new JRadioButton("Quadratic Splines") };
        ButtonGroup basisBG = new ButtonGroup();
        JPanel basisRBsPanel = new JPanel(new GridLayout(basisRBs.length, 1));
        for (JRadioButton rb : basisRBs) {
            rb.setBorder(null);
            basisBG.add(rb);
            basisRBsPanel.add(rb);
        }
        // Selecting one button at the start keeps exactly one selected from then on, which the
        // loop in getBasisType needs in order to end.
        basisRBs[HAT_FUNCTIONS].setSelected(true);
        JLabel numPointsLabel = new JLabel("Points:");
        numPointsCBox = new JComboBox(new IntegerRangeComboBoxModel(MIN_POINTS, MAX_POINTS));
        JLabel integrationLabel = new JLabel("Integration:");
        integrationCBox = new JComboBox(INTEGRATIONS);

        initializeButton = new JButton("Initialize");
        initializeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                initializeMethod();
            }
        });
        residualLabel = new JLabel("Residual:");
        residualValue = new JLabel(residualDisplayFormat.format(100.0));
        iterateButton = new JButton("Iterate");
        iterateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                iterate();
            }
        });
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                reset();
            }
        });
        // Locked from Initialize to Reset, since the system and the plotted combos are built from
        // them.
        parameterControls = new JComponent[] { paramsLabel, basisLabel, basisRBs[0], basisRBs[1],
                basisRBs[2], numPointsLabel, numPointsCBox, integrationLabel, integrationCBox,
                initializeButton };

        JPanel contextPanel = new JPanel();
        contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.X_AXIS));
        contextPanel.add(new JLabel("Solution:"));
        contextPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        contextCBox.setMaximumSize(contextCBox.getPreferredSize());
        contextPanel.add(contextCBox);

        JPanel paramsPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        JComponent[][] rows = { { basisLabel, basisRBsPanel }, { numPointsLabel, numPointsCBox },
                { integrationLabel, integrationCBox } };
        for (int i = 0; i < rows.length; i++) {
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.insets = new Insets(0, 0, 0, 0);
            paramsPanel.add(rows[i][0], gbc);
            gbc.gridx = 1;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.insets = new Insets(3, 5, 2, 0);
            paramsPanel.add(rows[i][1], gbc);
        }

        JPanel residualPanel = new JPanel();
        residualPanel.setLayout(new BoxLayout(residualPanel, BoxLayout.X_AXIS));
        residualPanel.add(residualLabel);
        residualPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        residualPanel.add(residualValue);

        JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        JComponent[] column = { new JLabel("Differential Equation"), odeCBox, contextPanel, paramsLabel,
                paramsPanel, initializeButton, residualPanel, iterateButton, resetButton };
        for (JComponent c : column) {
            c.setMaximumSize(c.getPreferredSize());
            c.setAlignmentX(Component.CENTER_ALIGNMENT);
            controlsPanel.add(c);
            controlsPanel.add(Box.createRigidArea(new Dimension(0, 8)));
        }
        controlsPanel.add(Box.createVerticalGlue());

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(gf, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);
        return mainPanel;
    }

    /**
     * Sets x to the coefficients of the combination that matches the context's start guess at as
     * many equally spaced points as there are basis functions. For hat functions and quadratic
     * elements these are the nodes (and midpoints), where the basis is nodal.
     */
    private void computeStartGuess() {
        Function[] basis = new LinearCombo(getBasisType(), getNumPoints(), iTime, fTime).getBasisFunctions();
        int n = basis.length;
        Function toInterp = ode.getContext().getCStartGuess();
        double[][] a = new double[n][n];
        double[] b = new double[n];
        for (int j = 0; j < n; j++) {
            // The points include both ends, splitting the interval into n - 1 equal parts; for n =
            // 3 on [0, 2] they are 0, 1 and 2.
            double t = iTime + j * (fTime - iTime) / (n - 1);
            b[j] = toInterp.eval(t);
            for (int i = 0; i < n; i++)
                a[j][i] = basis[i].eval(t);
        }
        // Square n by n solve, so the interpolating combination passes through the start guess at
        // every sample point.
        x = new Matrix(a).solve(new Matrix(b, n));
    }

    /** Blue while the residual is no better than the first, through magenta to red near zero. */
    private Color getResidualColor(double res) {
        if (res >= initialResidual)
            return Color.blue;
        // The fourth power keeps the colour near blue until the residual falls well below the
        // first; half the first residual gives 0.0625 and a colour of (32, 0, 255), a tenth gives
        // 0.9^4 = 0.6561 and (255, 0, 176).
        double percent = Math.pow(1.0 - res / initialResidual, 4.0);
        // Only a residual of exactly zero reaches this.
        if (percent == 1.0)
            return Color.red;
        if (percent < .5)
            return new Color((int) Math.round(percent * 512 - .5), 0, 255);
        return new Color(255, 0, 255 - (int) Math.round((percent - .5) * 512 - .5));
    }

    private void initializeMethod() {
        // Locks the basis, points and integration choices so the system, x and the plotted combos
        // keep the same shape until Reset.
        for (JComponent c : parameterControls)
            c.setEnabled(false);
        Point2D iPoint = ode.getContext().getStartBoundaryPoint();
        Point2D fPoint = ode.getContext().getEndBoundaryPoint();
        computeStartGuess();
        // The system overwrites the coefficients of its combo, so plotted combos are made apart.
        system = new GalerkinSystem(ode, iTime, fTime, iPoint.getY(), fPoint.getY(), makeLC(),
                (byte) integrationCBox.getSelectedIndex());
        // The approximate Jacobian at the start guess seeds Broyden's method; after this only the
        // rank-one updates in iterate change it.
        broydenB = system.approxJacob(x);
        f = system.evaluate(x);
        initialResidual = residual();
        // The start guess is drawn blue, the same colour getResidualColor gives any residual not
        // below the first.
        gf.addFunction(makeLC(), Color.blue);
        gf.repaint();
        showResidual(initialResidual);
        residualValue.setEnabled(true);
        residualLabel.setEnabled(true);
        iterateButton.setEnabled(true);
    }

    /** One Broyden step; a singular or non-finite step is skipped. */
    private void iterate() {
        Matrix s;
        try {
            // Solves B s = -f for the step s.
            s = broydenB.solve(f.uminus());
        } catch (RuntimeException singular) {
            return;
        }
        // Only the first component of s is checked before the step is applied.
        if (Double.isNaN(s.get(0, 0)) || Double.isInfinite(s.get(0, 0)))
            return;
        Matrix nextX = x.plus(s);
        Matrix nextF = system.evaluate(nextX);
        Matrix y = nextF.minus(f);
        // B + (y - B s) s^T / (s^T s)
        broydenB = broydenB.plus(y.minus(broydenB.times(s)).times(s.transpose())
                .times(1.0 / s.transpose().times(s).get(0, 0)));
        f = nextF;
        x = nextX;
        // residual evaluates the system again at the new x, giving the two-norm of nextF.
        double res = residual();
        showResidual(res);
        gf.addFunction(makeLC(), getResidualColor(res));
        gf.repaint();
    }

    private void showResidual(double res) {
        // Residuals of 999.995 and above are shown as "> 1000" rather than as a four-digit number.
        residualValue.setText(res < 999.995 ? residualDisplayFormat.format(res) : "> 1000");
    }

    private byte getBasisType() {
        // Returns the index of the first selected radio button, which matches the basis byte
        // constants.
        byte type = 0;
        while (!basisRBs[type].isSelected())
            type++;
        return type;
    }

    private int getNumPoints() {
        return ((Integer) numPointsCBox.getSelectedItem()).intValue();
    }

    /** A combination with the selected basis and the current coefficients. */
    private LinearCombo makeLC() {
        // A new combo for each call, so each plotted curve keeps its own coefficients when x
        // changes later.
        LinearCombo combo = new LinearCombo(getBasisType(), getNumPoints(), iTime, fTime);
        // The column-packed copy of the single-column x is its coefficients in order.
        combo.setCoefficients(x.getColumnPackedCopy());
        return combo;
    }

    private void reset() {
        iterateButton.setEnabled(false);
        residualLabel.setEnabled(false);
        residualValue.setText(residualDisplayFormat.format(0));
        residualValue.setEnabled(false);
        gf.reset();
        gf.repaint();
        for (JComponent c : parameterControls)
            c.setEnabled(true);
    }

    /** Two-norm of the system at the current coefficients. */
    private double residual() {
        // For a single-column matrix the Frobenius norm is the Euclidean norm of the vector.
        return system.evaluate(x).normF();
    }

    private void updateContext() {
        // Asks the context for its graph bounds under this module's key.
        gf.setParameters(ode.getContext().getGraphParameters("galerkn"));
        Point2D iPoint = ode.getContext().getStartBoundaryPoint();
        Point2D fPoint = ode.getContext().getEndBoundaryPoint();
        iTime = iPoint.getX();
        fTime = fPoint.getX();
        gf.setBoundaryPoints(iPoint, fPoint);
        // Clears the curves of the earlier context and unlocks the parameters, since the interval
        // may have changed.
        reset();
    }

    /** Loads the selected problem's contexts, keeping its current one where it is valid. */
    private void updateODE() {
        // Reloads the contexts only when a different problem is chosen, so choosing the same one
        // again keeps its context and only resets.
        if (ode != odeCBox.getSelectedItem()) {
            ode = (BVP) odeCBox.getSelectedItem();
            contextCBox.removeActionListener(contextAL);
            BVP.Context[] contexts = ode.getValidContexts();
            contextCBox.setModel(new IntegerRangeComboBoxModel(1, contexts.length));
            // A current context not among the valid ones gives -1 and falls back to the first.
            int contextIndex = Arrays.asList(contexts).indexOf(ode.getContext());
            if (contextIndex < 0) {
                contextIndex = 0;
                ode.setContext(contexts[0]);
            }
            contextCBox.setSelectedIndex(contextIndex);
            contextCBox.addActionListener(contextAL);
        }
        updateContext();
    }
}
