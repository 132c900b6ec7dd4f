package ode.colloc;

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

import math.Function;

import alledex.IntegerRangeComboBoxModel;

/**
 * Panel that drives a collocation solve of a two-point boundary value problem with Broyden
 * iterations and plots each iterate.
 */
public class Colloc extends JPanel {
    public static final Color BOUNDARY_POINT_COLOR = Color.black;
    public static final byte CHEBYSHEV_POLYNOMIAL = 1;
    public static final byte CUBIC_SPLINE = 2;
    public static final byte EQUALLY_SPACED_POINTS = 0;
    public static final byte CHEBYSHEV_POINTS = 1;
    static final int MIN_POINTS = 4;
    static final int MAX_POINTS = 12;
    static final int DEFAULT_POINTS = 4;

    /** The current approximation matrix. */
    private Matrix x;
    /** F of x -- it'll make the algorithms easier to read. */
    private Matrix f;
    /** Numerical Jacobian approximation matrix for Broyden's method. */
    private Matrix broydenB;
    /** The current two-point boundary value differential equation chosen. */
    private BVP ode;
    /** Initial time/space of the problem domain. */
    private double iTime;
    /** Final time/space of the problem domain. */
    private double fTime;
    private CollocationSystem system;
    private double initialResidual;

    /**
     * This graphic field does all of the work for displaying the collocation
     * method's approximations.
     */
    private GraphicsField gf;

    private JComboBox odeCBox;
    private JComboBox contextCBox;
    private JLabel collocParamsLabel;
    private JLabel basisTypeLabel;
    private JRadioButton polynomialRB;
    private JRadioButton cubicSplineRB;
    private JLabel numPointsLabel;
    private JComboBox numPointsCBox;
    private JLabel pointDistLabel;
    private JRadioButton equallySpacedRB;
    private JRadioButton chebyshevRB;
    private JButton initializeButton;
    private JLabel residualLabel;
    private JLabel residualValue;
    private JButton iterateButton;
    private ActionListener contextAL;
    private DecimalFormat residualDisplayFormat;

    /** Constructs and returns the "main" panel for this program. */
    private JPanel buildMainPanel() {
        this.gf = new GraphicsField();
        this.gf.setPreferredSize(new Dimension(350, 350));
        this.odeCBox = new JComboBox(BVP.getBVPs());
        this.odeCBox.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                Colloc.this.updateODE();
            }
        });
        this.contextCBox = new JComboBox(new IntegerRangeComboBoxModel(0, 10));
        this.contextAL = new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // The context combo box counts from 1, so its value is reduced by one to index the
                // valid contexts.
                Colloc.this.ode.setContext(Colloc.this.ode
                        .getValidContexts()[((Integer) Colloc.this
                        .contextCBox.getSelectedItem()).intValue()
                        - 1]);
                Colloc.this.updateContext();
            }
        };
        this.contextCBox.addActionListener(this.contextAL);

        this.collocParamsLabel = new JLabel("Collocation Parameters");
        this.basisTypeLabel = new JLabel("Basis:");
        this.polynomialRB = new JRadioButton("Polynomial");
        this.cubicSplineRB = new JRadioButton("Cubic Spline");
        final ButtonGroup basisTypeBG = new ButtonGroup();
        basisTypeBG.add(this.polynomialRB);
        basisTypeBG.add(this.cubicSplineRB);
        // A basis and a distribution are always selected here, so makeLC and the solver never see
        // the -1 sentinel values.
        this.polynomialRB.setSelected(true);

        this.numPointsLabel = new JLabel("Points:");
        this.numPointsCBox = new JComboBox(new IntegerRangeComboBoxModel(
                Colloc.MIN_POINTS, Colloc.MAX_POINTS));
        this.numPointsCBox.setSelectedIndex(0);
        this.pointDistLabel = new JLabel("Distribution:");
        this.equallySpacedRB = new JRadioButton("Equally Spaced");
        this.chebyshevRB = new JRadioButton("Chebyshev");
        final ButtonGroup pointDistBG = new ButtonGroup();
        pointDistBG.add(this.equallySpacedRB);
        pointDistBG.add(this.chebyshevRB);
        this.equallySpacedRB.setSelected(true);

        this.initializeButton = new JButton("Initialize");
        this.initializeButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                Colloc.this.initializeMethod();
            }
        });
        this.residualLabel = new JLabel("Residual:");
        this.residualLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.residualDisplayFormat = new DecimalFormat("0.000");
        this.residualValue = new JLabel(this.residualDisplayFormat.format(100.0));
        this.residualValue.setHorizontalAlignment(SwingConstants.RIGHT);
        this.iterateButton = new JButton("Iterate");
        this.iterateButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                Colloc.this.iterate();
            }
        });
        final JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                Colloc.this.reset();
            }
        });

        final JPanel basisTypeRBsPanel = new JPanel(new GridLayout(2, 1));
        this.polynomialRB.setBorder(null);
        basisTypeRBsPanel.add(this.polynomialRB);
        this.cubicSplineRB.setBorder(null);
        basisTypeRBsPanel.add(this.cubicSplineRB);
        final JPanel pointDistRBsPanel = new JPanel(new GridLayout(2, 1));
        this.equallySpacedRB.setBorder(null);
        pointDistRBsPanel.add(this.equallySpacedRB);
        this.chebyshevRB.setBorder(null);
        pointDistRBsPanel.add(this.chebyshevRB);

        final JPanel contextPanel = new JPanel();
        contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.X_AXIS));
        final JLabel contextTitle = new JLabel("Solution:");
        contextTitle.setMaximumSize(contextTitle.getPreferredSize());
        contextTitle.setAlignmentY(Component.CENTER_ALIGNMENT);
        contextPanel.add(contextTitle);
        contextPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        this.contextCBox.setMaximumSize(this.contextCBox.getPreferredSize());
        this.contextCBox.setAlignmentY(Component.CENTER_ALIGNMENT);
        contextPanel.add(this.contextCBox);
        final JPanel collocParamsPanel = new JPanel(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridx = 0;

        gbc.gridy = 0;
        collocParamsPanel.add(this.basisTypeLabel, gbc);
        gbc.gridy = 1;
        collocParamsPanel.add(this.numPointsLabel, gbc);
        gbc.gridy = 2;
        collocParamsPanel.add(this.pointDistLabel, gbc);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 5, 2, 0);
        gbc.gridx = 1;

        gbc.gridy = 0;
        collocParamsPanel.add(basisTypeRBsPanel, gbc);
        gbc.gridy = 1;
        collocParamsPanel.add(this.numPointsCBox, gbc);
        gbc.gridy = 2;
        collocParamsPanel.add(pointDistRBsPanel, gbc);

        final JPanel residualPanel = new JPanel();
        residualPanel.setLayout(new BoxLayout(residualPanel, BoxLayout.X_AXIS));
        this.residualLabel.setMaximumSize(this.residualLabel.getPreferredSize());
        this.residualLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
        residualPanel.add(this.residualLabel);
        residualPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        this.residualValue.setMaximumSize(this.residualValue
                .getPreferredSize());
        this.residualValue.setAlignmentY(Component.CENTER_ALIGNMENT);
        residualPanel.add(this.residualValue);

        final JPanel controlsPanel = new JPanel();
        controlsPanel.setLayout(new BoxLayout(controlsPanel, BoxLayout.Y_AXIS));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        final JLabel odeLabel = new JLabel("Differential Equation");
        odeLabel.setMaximumSize(odeLabel.getPreferredSize());
        odeLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(odeLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 3)));
        this.odeCBox.setMaximumSize(this.odeCBox.getPreferredSize());
        this.odeCBox.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(this.odeCBox);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        contextPanel.setMaximumSize(contextPanel.getPreferredSize());
        contextPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(contextPanel);

        controlsPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(
                0, 10), new Dimension(0, Short.MAX_VALUE)));
        this.collocParamsLabel.setMaximumSize(this.collocParamsLabel
                .getPreferredSize());
        this.collocParamsLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(this.collocParamsLabel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 2)));
        collocParamsPanel.setMaximumSize(collocParamsPanel.getPreferredSize());
        collocParamsPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(collocParamsPanel);
        controlsPanel.add(new Box.Filler(new Dimension(0, 8), new Dimension(0,
                8), new Dimension(0, Short.MAX_VALUE)));
        this.initializeButton.setMaximumSize(this.initializeButton
                .getPreferredSize());
        this.initializeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(this.initializeButton);
        controlsPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(
                0, 10), new Dimension(0, Short.MAX_VALUE)));
        residualPanel.setPreferredSize(residualPanel.getPreferredSize());
        residualPanel.setMaximumSize(residualPanel.getPreferredSize());
        residualPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(residualPanel);
        controlsPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        this.iterateButton.setMaximumSize(this.iterateButton
                .getPreferredSize());
        this.iterateButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(this.iterateButton);
        controlsPanel.add(new Box.Filler(new Dimension(0, 10), new Dimension(
                0, 10), new Dimension(0, Short.MAX_VALUE)));
        resetButton.setMaximumSize(resetButton.getPreferredSize());
        resetButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        controlsPanel.add(resetButton);
        controlsPanel.add(Box.createVerticalGlue());

        final JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(this.gf, BorderLayout.CENTER);
        mainPanel.add(controlsPanel, BorderLayout.EAST);
        return mainPanel;
    }

    /**
     * Computes the start guess for the collocation algorithm.
     * <p>
     * The start guess is the coefficients for the basis functions which are
     * attained by "interpolating" (the broadest sense -- if we have more
     * points than basis functions, the system will be over-determined) the
     * ODE's start guess with function(s) of the defined basis. The points the
     * start guess is computed at are determined by the point distribution
     * selected.
     */
    private void computeStartGuess() {
        final int numPoints = ((Integer) this.numPointsCBox
                .getSelectedItem()).intValue();
        final double interpPoints[] = new double[numPoints];
        /* Build the list of points we will use for the interpolation. */
        if (this.equallySpacedRB.isSelected()) {
            // With n points the interval is split into n - 1 gaps; MIN_POINTS is 4, so the divisor
            // is never zero.
            final double spacing = (this.fTime - this.iTime) / (numPoints - 1);
            for (int i = 0; i < numPoints; i++)
                interpPoints[i] = this.iTime + i * spacing;
        } else if (this.chebyshevRB.isSelected()) {
            // Cosine-spaced points mapped from [-1, 1] onto [iTime, fTime] and stored in ascending
            // order, so the first is iTime and the last is fTime.
            for (int i = numPoints - 1; i >= 0; i--)
                interpPoints[numPoints - 1 - i] = this.iTime
                        + (this.fTime - this.iTime)
                        * (1.0 + Math.cos(Math.PI * i / (numPoints - 1))) / 2;
        }
        /*
         * Start setting up the "interpolation" system (now a Ax=b matrix
         * system). This part gets b through some indirect means.
         */
        final Function toInterp = this.ode.getContext().getCStartGuess();
        final double solnVals[] = new double[numPoints];
        int i = 0;
        for (; i < numPoints; i++)
            solnVals[i] = toInterp.eval(interpPoints[i]);
        Matrix b = new Matrix(solnVals, solnVals.length);
        this.x = new Matrix(numPoints, 1);

        final LinearCombo basisCombo = this.makeLC();
        final Function basisFunctions[] = basisCombo.getBasisFunctions();
        // The matrix is square with one basis function per point, so the system is solved exactly.
        // Row j holds every basis function evaluated at point j.
        final double matrixAVals[][] = new double[numPoints][numPoints];
        for (i = 0; i < numPoints; i++)
            for (int j = 0; j < numPoints; j++)
                matrixAVals[j][i] = basisFunctions[i].eval(interpPoints[j]);
        final Matrix matrixA = new Matrix(matrixAVals);

        // Jama's solve throws on a singular square matrix, so a degenerate basis stops the
        // initialization here.
        x = matrixA.solve(b);
    }

    /**
     * Computes and returns the color to assign to a generated function based
     * on its residual at the x values of its nodal points.
     *
     * @param res
     *            A real result of the residual &lt; || F(x) || at the nodal
     *            points of the approximation matrix.
     * @return The color which corresponds to the residual given.
     */
    private Color getResidualColor(final double res) {
        if (res >= this.initialResidual)
            /*
             * The residual may be worse than the initial residual, but with
             * this algorithm, it will never be invalid. If for whatever reason
             * we have a residual worse than the initial, assign a default
             * color.
             */
            return Color.blue;
        // The fraction of the initial residual removed, raised to the fourth power, so the color
        // stays near blue until the residual drops a lot; a fraction of 0.9 gives about 0.66.
        final double percent = 1.0 - (res / this.initialResidual);
        /*
         * Residual's resolution can be increased by changing the denominator
         * of the following fraction. The bigger the number, the more sensitive
         * the colors will be to small changes in residual.
         */
        final double decidedPercent = Math.pow(percent, 4.0) / 1.0;
        // Only an exactly zero residual reaches 1.0 and gives pure red.
        if (decidedPercent == 1.0)
            return Color.red;
        else if (decidedPercent < .5)
            return new Color((int) Math.round(decidedPercent * 512 - .5), 0,
                    255);
        // Above one half the blue channel falls from 255 toward 0; for 0.75 it is 255 - 128 = 127.
        return new Color(255, 0, 255
                - (int) Math.round((decidedPercent - .5) * 512 - .5));
    }

    /**
     * Default constructor. Sets up the collocation method algorithm.
     */
    public Colloc() {
        this.add(this.buildMainPanel());
        // Must run after buildMainPanel, because updateODE reads the combo boxes and the graphics
        // field built there.
        this.updateODE();
    }

    /**
     * Called by initialize button's action listener. Starts/initializes the
     * collocation method algorithm on the current buffer.
     */
    private void initializeMethod() {
        // The collocation parameters are locked until reset, because makeLC rebuilds the basis
        // from the current selections when plotting each iterate.
        this.initializeButton.setEnabled(false);
        this.polynomialRB.setEnabled(false);
        this.cubicSplineRB.setEnabled(false);
        this.numPointsCBox.setEnabled(false);
        this.equallySpacedRB.setEnabled(false);
        this.chebyshevRB.setEnabled(false);
        this.basisTypeLabel.setEnabled(false);
        this.numPointsLabel.setEnabled(false);
        this.pointDistLabel.setEnabled(false);
        this.collocParamsLabel.setEnabled(false);

        final Point2D iPoint = this.ode.getContext().getStartBoundaryPoint();
        final Point2D fPoint = this.ode.getContext().getEndBoundaryPoint();
        // Must run before makeLC, which reads x, the coefficients that computeStartGuess sets.
        this.computeStartGuess();
        final LinearCombo startF = this.makeLC();
        if (this.equallySpacedRB.isSelected())
            this.system = new CollocationSystem(this.ode, this.iTime,
                    this.fTime, iPoint.getY(), fPoint.getY(), startF,
                    Colloc.EQUALLY_SPACED_POINTS);
        else if (this.chebyshevRB.isSelected())
            this.system = new CollocationSystem(this.ode, this.iTime,
                    this.fTime, iPoint.getY(), fPoint.getY(), startF,
                    Colloc.CHEBYSHEV_POINTS);

        // Broyden's method starts from a numerical Jacobian at the start guess; later steps only
        // apply rank-one updates.
        this.broydenB = this.system.approxJacob(x);
        this.f = this.system.evaluate(this.x);

        // Stored as the baseline that getResidualColor compares every later residual with.
        this.initialResidual = this.residual();
        this.gf.addFunction(this.makeLC(), Color.blue);
        this.gf.repaint();
        // 999.995 is the smallest value that the three-decimal format would show as 1000.000.
        if (this.initialResidual < 999.995)
            this.residualValue.setText(this.residualDisplayFormat
                    .format(this.initialResidual));
        else
            this.residualValue.setText("> 1000");
        this.residualValue.setEnabled(true);
        this.residualLabel.setEnabled(true);
        this.iterateButton.setEnabled(true);
    }

    /**
     * Called by iterate button. Iterates over a single step of the collocation
     * method algorithm, using Broyden's method.
     */
    private void iterate() {
        Matrix s = null;
        try {
            // A singular approximate Jacobian throws at this point; the step is skipped and the
            // state stays as it was.
            s = this.broydenB.solve(this.f.uminus());
        } catch (final RuntimeException singular) {
            return;
        }
        // Only the first component of the step is checked for NaN or infinity before the step is
        // accepted.
        if (Double.isNaN(s.get(0, 0)) || Double.isInfinite(s.get(0, 0)))
            return;

        final Matrix nextX = this.x.plus(s);
        final Matrix nextF = this.system.evaluate(nextX);
        final Matrix y = nextF.minus(this.f);
        // Broyden rank-one update B + (y - B s) s^T / (s^T s), so that the new B maps the step s
        // onto the observed change y in F.
        final Matrix nextB = this.broydenB.plus(y.minus(this.broydenB.times(s))
                .times(s.transpose()).times(
                        1.0 / s.transpose().times(s).get(0, 0)));
        this.broydenB = nextB;
        this.f = nextF;
        this.x = nextX;

        final double res = this.residual();
        if (res < 999.995)
            this.residualValue.setText(this.residualDisplayFormat.format(res));
        else
            this.residualValue.setText("> 1000");
        this.gf.addFunction(this.makeLC(), this.getResidualColor(res));
        this.gf.repaint();

    }

    /**
     * Converts the current matrix into a linear combo of basis functions with
     * the type and codomain currently selected, for plotting purposes.
     *
     * @return A linear combo of the current matrix with the selected basis.
     */
    private LinearCombo makeLC() {
        byte basisType = -1;
        if (this.polynomialRB.isSelected())
            basisType = Colloc.CHEBYSHEV_POLYNOMIAL;
        else if (this.cubicSplineRB.isSelected())
            basisType = Colloc.CUBIC_SPLINE;
        byte pointDist = -1;
        if (this.equallySpacedRB.isSelected())
            pointDist = Colloc.EQUALLY_SPACED_POINTS;
        else if (this.chebyshevRB.isSelected())
            pointDist = Colloc.CHEBYSHEV_POINTS;

        // Column-packed data of an n-by-1 matrix is simply the n coefficients in order.
        final double y[] = this.x.getColumnPackedCopy();
        final LinearCombo functionCombo = new LinearCombo(basisType, pointDist,
                y.length, this.iTime, this.fTime);
        functionCombo.setCoefficients(y);
        return functionCombo;
    }

    /**
     * Called by reset button's action listener. Reset the buffer functions'
     * state to pre-initialization.
     */
    private void reset() {
        this.iterateButton.setEnabled(false);
        this.residualLabel.setEnabled(false);
        // Resets only the displayed value and the controls; x, f and the Jacobian are rebuilt on
        // the next initialization.
        this.residualValue.setText(this.residualDisplayFormat.format(0));
        this.residualValue.setEnabled(false);
        this.gf.reset();
        this.gf.repaint();

        this.collocParamsLabel.setEnabled(true);
        this.pointDistLabel.setEnabled(true);
        this.numPointsLabel.setEnabled(true);
        this.basisTypeLabel.setEnabled(true);
        this.chebyshevRB.setEnabled(true);
        this.equallySpacedRB.setEnabled(true);
        this.numPointsCBox.setEnabled(true);
        this.cubicSplineRB.setEnabled(true);
        this.polynomialRB.setEnabled(true);
        this.initializeButton.setEnabled(true);
    }

    /**
     * Computes and returns the residual at the current matrix.
     *
     * @return A two-norm residual of the current matrix.
     */
    private double residual() {
        final Matrix r = this.system.evaluate(this.x);
        double rSqr = 0.0;
        for (int i = 0; i < r.getRowDimension(); i++)
            rSqr += r.get(i, 0) * r.get(i, 0);
        // Euclidean norm of F(x); for components 3 and 4 it is 5.
        return Math.sqrt(rSqr);
    }

    /**
     * Method to trigger the necessary updates when the user selects a
     * different context.  These updates mostly entail updating other
     * components' data.
     */
    private void updateContext() {
        this.gf.setParameters(this.ode.getContext().getGraphParameters("colloc"));
        final Point2D iPoint = this.ode.getContext().getStartBoundaryPoint();
        final Point2D fPoint = this.ode.getContext().getEndBoundaryPoint();
        this.iTime = iPoint.getX();
        this.fTime = fPoint.getX();
        this.gf.setBoundaryPoints(iPoint, fPoint);
        // Changing the domain or the boundary points makes earlier iterates meaningless, so the
        // state goes back to before initialization.
        this.reset();
    }

    /**
     * The ODE JComboBox on the panel calls this method with its action
     * listener. The method updates the combobox for the possible contexts and
     * the graphic field, then does the same for one of their action listeners.
     */
    private void updateODE() {
        if (this.ode != this.odeCBox.getSelectedItem()) {
            this.ode = (BVP) this.odeCBox.getSelectedItem();
            // The context listener is detached while the model is replaced and the index set, so
            // these changes do not send a context update back to the equation.
            this.contextCBox.removeActionListener(this.contextAL);
            final BVP.Context contexts[] = this.ode.getValidContexts();

            this.contextCBox.setModel(new IntegerRangeComboBoxModel(1,
                    contexts.length));

            /*
             * Set up default contextCBox and context. Get last selected
             * context from the ODE selected. If it doesn't exist for this ODE,
             * force default to index 0. If it does exist, set the combobox
             * index accordingly.
             */
            final BVP.Context selectedContext = this.ode.getContext();
            int contextIndex = -1;
            // The contexts are matched by identity, so only the equation's own context instance
            // selects its index.
            for (int i = 0; i < contexts.length; i++)
                if (selectedContext == contexts[i]) {
                    contextIndex = i;
                    break;
                }

            if (contextIndex < 0) {
                this.contextCBox.setSelectedIndex(0);
                this.ode.setContext(this.ode.getValidContexts()[0]);
            } else {
                this.contextCBox.setSelectedIndex(contextIndex);
            }

            this.contextCBox.addActionListener(this.contextAL);
        }
        // Runs even when the equation is unchanged, so picking the same item again still refreshes
        // the graph and resets the state.
        this.updateContext();
    }
}
