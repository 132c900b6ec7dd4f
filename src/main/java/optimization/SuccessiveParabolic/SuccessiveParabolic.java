package optimization.SuccessiveParabolic;

import NonlinearParser.SyntaxException;

import StandardPlotter.StandardPanel;

import optimization.GoldenSection.Globals;
import optimization.GoldenSection.LegendPanel;
import optimization.Newton_Opt1D.Newton_Opt1D;
import optimization.Newton_Opt1D.PanelMouseListener;

import telvavex.InverseInterpolation.InputPanel;
import telvavex.LinearFractional.ButtonPanel;
import telvavex.LinearFractional.OutputPanel;

import java.awt.Color;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

/**
 * Successive parabolic interpolation for a minimum of f(x): the parabola through the three
 * points a, b, c is drawn, and its vertex u replaces the oldest point a. Built like
 * telvavex.LinearFractional, with its buttons and table (k, x, f(x), h = u - c), its start points
 * typed or clicked as there.
 */
public class SuccessiveParabolic extends JPanel implements ButtonPanel.Demo, PanelMouseListener.Demo {

    /**
     * Column indices of the output table.
     */
    private final int COLUMN_K = 0, COLUMN_X = 1, COLUMN_FX = 2, COLUMN_H = 3;
    public final int POINT_RADIUS = 4;
    public final String X_POINT_NAME = "xPoint", F_POINT_NAME = "fPoint", PARABOLA_NAME = "parabola", U_NAME = "uPoint";
    private final String[] POINT_LABELS = {"a", "b", "c"};

    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    /**
     * Bound on |h| = |u - c| that ends the iteration.
     */
    double tolerance = 0.0001;
    /** a, b and c, the oldest first, with f there once it is evaluated. */
    Point2D.Double[] xy = new Point2D.Double[3];
    /** The vertex of the parabola and the step h = u - c. */
    double u, h;
    double graphTop, graphBottom;

    Color xColor = Color.red, fColor = new Color(55, 0, 55), functionColor = Color.blue;
    Color parabolaColor = new Color(0, 100, 75), uColor = new Color(0, 160, 160);

    public SuccessiveParabolic() {
        Globals.initializeGlobals();
        stepsPanel = new StepsPanel(this);
        standardPanel = Newton_Opt1D.createStandardPanel(new PanelMouseListener(this, 3), functionColor);
        legendPanel = new LegendPanel("Legend", 20);
        legendPanel.addPointMarker(6, xColor, Newton_Opt1D.label("a, b, c"));
        legendPanel.addPointMarker(6, fColor, Newton_Opt1D.label("f(x)"));
        legendPanel.addLineMarker(30, parabolaColor, Newton_Opt1D.label("parabola"));
        legendPanel.addPointMarker(6, uColor, Newton_Opt1D.label("vertex u"));
        legendPanel.addLineMarker(30, functionColor, Newton_Opt1D.label("function plot"));
        outputPanel = new OutputPanel();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();
        Newton_Opt1D.layOut(this, standardPanel, outputPanel, legendPanel, stepsPanel, buttonPanel, inputPanel);
    }

    public StandardPanel getStandardPanel() {
        return standardPanel;
    }

    /** f = x^4 - 14x^3 + 60x^2 - 70x on [0, 7] from 0, 0.6 and 1.2; its minimum there is 0.7809. */
    public void setExample() {
        resetAll();
        standardPanel.setFunctions(new String[] {"x^4 - 14*x^3 + 60*x^2 - 70*x"});
        // The vertical range is found before the points are placed.
        findAndSetMaxMin(0, 7);
        standardPanel.setXYbounds(0, 7, graphBottom, graphTop);
        setInitialX(0, 0);
        setInitialX(1, 0.6);
        setInitialX(2, 1.2);
        startDemo();
    }

    public void resetAll() {
        standardPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        inputPanel.reset();
        // Drops the points; startDemo needs all three set again.
        xy = new Point2D.Double[3];
        repaintAll();
    }

    public void restart() {
        standardPanel.resetGraph();
        stepsPanel.reset();
        outputPanel.reset();
    }

    public void setInitialX(int i, double x) {
        // y stays 0 until calculateAndSet_f fills in f.
        xy[i] = new Point2D.Double(x, 0);
        if (i == 0)
            inputPanel.setX0(x);
        else if (i == 1)
            inputPanel.setX1(x);
        else
            inputPanel.setX2(x);
        standardPanel.addGraphicsPoint(xy[i], xColor, POINT_RADIUS, X_POINT_NAME, POINT_LABELS[i]);
    }

    public void refreshValues() {
        try {
            double left = standardPanel.get_xMin();
            double right = standardPanel.get_xMax();
            findAndSetMaxMin(left, right);
            standardPanel.setXYbounds(left, right, graphBottom, graphTop);
            setInitialX(0, inputPanel.getX0());
            setInitialX(1, inputPanel.getX1());
            setInitialX(2, inputPanel.getX2());
            startDemo();
        } catch (SyntaxException e) {
            // reported on the plot's message line
        }
    }

    /** Rows k = 0, 1, 2 hold a, b and c. */
    public void startDemo() {
        // Needs all three points set; a missing one throws a NullPointerException here.
        for (int i = 0; i < xy.length; i++) {
            outputPanel.addValue(COLUMN_K, i);
            outputPanel.addValue(COLUMN_X, xy[i].x);
            // The start rows have no step h.
            outputPanel.addValue(COLUMN_H, "");
        }
        stepsPanel.start(StepsPanel.functionStep);
        standardPanel.plotFunctions();
        repaintAll();
    }

    /** The vertical range shows f on [left, right], rounded outward to whole numbers. */
    public void findAndSetMaxMin(double left, double right) {
        // A maximum of 3.2 and a minimum of -24.6 give top 4 and bottom -25.
        graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
        graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
    }

    /** f at point i, into the table and onto the plot. */
    public void calculateAndSet_f(int i) {
        xy[i].y = standardPanel.evaluateFunction(0, xy[i].x);
        outputPanel.addValue(COLUMN_FX, xy[i].y);
        standardPanel.addGraphicsPoint(xy[i], fColor, POINT_RADIUS, F_POINT_NAME);
    }

    /**
     * The vertex of the parabola f(a) + s1 (t - a) + a2 (t - a)(t - b) through the three points,
     * where its slope s1 + a2 (2t - a - b) is zero. NaN if they lie on a line: the slopes s1 of
     * a to b and s2 of b to c agree but for rounding (or two points coincide).
     */
    public void calculate_u() {
        // Example from 0, 0.6 and 1.2: f = 0, -23.2944, -19.7184, so s1 = -38.824.
        double s1 = (xy[1].y - xy[0].y) / (xy[1].x - xy[0].x);
        // Here s2 = 5.96.
        double s2 = (xy[2].y - xy[1].y) / (xy[2].x - xy[1].x);
        // Here a2 = 44.784 / 1.2 = 37.32.
        double a2 = (s2 - s1) / (xy[2].x - xy[0].x);
        // The test is relative to the slopes, so it does not depend on the scale of f. Equal
        // slopes, or NaN and infinite slopes from coinciding points, fail it and give NaN. In the
        // example, u = 0.3 + 38.824 / 74.64 ≈ 0.8201.
        u = Math.abs(s2 - s1) > 1e-9 * (Math.abs(s1) + Math.abs(s2)) ? (xy[0].x + xy[1].x) / 2 - s1 / (2 * a2) : Double.NaN;
    }

    /** a = b, b = c, c = u; u and h = u - c go in the table's next row with k. */
    public void shift(int k) {
        // Uses the old c, before xy is replaced; in the example, h ≈ 0.8201 - 1.2 = -0.3799.
        h = u - xy[2].x;
        // The new c is u, with f = 0 until the next function step evaluates it.
        xy = new Point2D.Double[] {xy[1], xy[2], new Point2D.Double(u, 0)};
        outputPanel.addValue(COLUMN_K, k);
        outputPanel.addValue(COLUMN_X, u);
        outputPanel.addValue(COLUMN_H, h);
        // Clears every marker and the parabola, then redraws the three points.
        for (String name : new String[] {X_POINT_NAME, F_POINT_NAME, PARABOLA_NAME, U_NAME})
            standardPanel.removeAllGraphicsObjectsByName(name);
        for (int i = 0; i < xy.length; i++) {
            standardPanel.addGraphicsPoint(new Point2D.Double(xy[i].x, 0), xColor, POINT_RADIUS, X_POINT_NAME, POINT_LABELS[i]);
            // Only a and b have f values so far; c gets its f at the next function step.
            if (i < 2)
                standardPanel.addGraphicsPoint(xy[i], fColor, POINT_RADIUS, F_POINT_NAME);
        }
    }

    public void repaintAll() {
        repaint();
        outputPanel.repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }
}
