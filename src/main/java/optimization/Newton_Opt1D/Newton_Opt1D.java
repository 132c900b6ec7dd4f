package optimization.Newton_Opt1D;

import NonlinearParser.Function;
import NonlinearParser.InvalidVariableNameException;
import NonlinearParser.SyntaxException;
import NonlinearParser.Variable;
import NonlinearParser.VariableUndefinedException;

import StandardPlotter.StandardPanel;

import optimization.GoldenSection.Globals;
import optimization.GoldenSection.LegendPanel;
import optimization.GoldenSection.OutputPanel;

import telvavex.LinearFractional.ButtonPanel;
import telvavex.Newton.InputPanel;

import java.awt.Color;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Newton's method for a minimum of f(x): at x the quadratic model
 * f(x) + f'(x)(t - x) + f''(x)(t - x)^2/2 is drawn, and x moves to its stationary point
 * x - f'(x)/f''(x), a minimum of f where f'' > 0 and a maximum where f'' < 0. f' and f'' are f
 * differentiated by NonlinearParser. Built like GoldenSection, with its legend and iterate table;
 * its buttons are telvavex.LinearFractional's.
 */
public class Newton_Opt1D extends JPanel implements ButtonPanel.Demo, PanelMouseListener.Demo {

    /**
     * Column indices of the output table, in its header order.
     */
    private final int COLUMN_K = 0, COLUMN_X = 1, COLUMN_FX = 2, COLUMN_FPX = 3, COLUMN_FPPX = 4;
    public final int POINT_RADIUS = 4;
    public final String X_POINT_NAME = "xPoint", F_POINT_NAME = "fPoint", MODEL_NAME = "model";

    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    double tolerance = 0.0001;
    /** The current x and f(x); f'(x), f''(x) there and the step h = -f'(x)/f''(x). */
    Point2D.Double xyPoint;
    double fpx, fppx, h;
    double graphTop, graphBottom;

    Color xColor = Color.red, fColor = new Color(55, 0, 55), functionColor = Color.blue;
    Color modelColor = new Color(0, 150, 75);

    public Newton_Opt1D() {
        Globals.initializeGlobals();
        stepsPanel = new StepsPanel(this);
        standardPanel = createStandardPanel(new PanelMouseListener(this, 1), functionColor);
        legendPanel = new LegendPanel("Legend", 20);
        legendPanel.addPointMarker(6, xColor, label("x"));
        legendPanel.addPointMarker(6, fColor, label("f(x)"));
        legendPanel.addLineMarker(30, modelColor, label("quadratic model"));
        legendPanel.addLineMarker(30, functionColor, label("function plot"));
        outputPanel = new OutputPanel("k", "x", "f(x)", "f'(x)", "f''(x)");
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();
        layOut(this, standardPanel, outputPanel, legendPanel, stepsPanel, buttonPanel, inputPanel);
    }

    /** The plot of f, whose clicks go to the listener (SuccessiveParabolic's too). */
    public static StandardPanel createStandardPanel(PanelMouseListener listener, Color functionColor) {
        StandardPanel standardPanel = new StandardPanel(listener, false, 1);
        standardPanel.setEnabledPlotButton(false);
        standardPanel.setEnabledClearButton(false);
        standardPanel.setPanelSize(500, 500);
        standardPanel.setFunctionColors(new Color[] {functionColor});
        return standardPanel;
    }

    /** The plot with the right-hand panels beside it, the table below (SuccessiveParabolic too). */
    public static void layOut(JPanel module, JPanel plot, JPanel table, JPanel... rightPanels) {
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        for (JPanel panel : rightPanels) {
            rightPanel.add(Box.createVerticalStrut(10));
            rightPanel.add(panel);
        }
        JPanel topPanel = new JPanel();
        topPanel.add(plot);
        topPanel.add(rightPanel);
        module.setLayout(new BoxLayout(module, BoxLayout.Y_AXIS));
        module.add(topPanel);
        module.add(table);
    }

    public static AttributedString label(String text) {
        AttributedString label = new AttributedString(text);
        label.addAttribute(TextAttribute.FONT, Globals.plainFont);
        return label;
    }

    public StandardPanel getStandardPanel() {
        return standardPanel;
    }

    /** f = x^4 - 14x^3 + 60x^2 - 70x on [0, 7] from x0 = 0; its minima are 0.7809 and 5.9572. */
    public void setExample() {
        resetAll();
        standardPanel.setFunctions(new String[] {"x^4 - 14*x^3 + 60*x^2 - 70*x"});
        // The vertical range must be known before the bounds are set.
        findAndSetMaxMin(0, 7);
        standardPanel.setXYbounds(0, 7, graphBottom, graphTop);
        // Index 0, because this method needs one start point.
        setInitialX(0, 0);
        startDemo();
    }

    public void resetAll() {
        standardPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        inputPanel.reset();
        xyPoint = null;
        repaintAll();
    }

    public void restart() {
        standardPanel.resetGraph();
        stepsPanel.reset();
        outputPanel.reset();
    }

    public void setInitialX(int i, double x) {
        // y is 0 until the function step computes f(x), so the marker sits on the axis.
        xyPoint = new Point2D.Double(x, 0);
        inputPanel.setX0(x);
        standardPanel.removeAllGraphicsObjectsByName(X_POINT_NAME);
        standardPanel.addGraphicsPoint(xyPoint, xColor, POINT_RADIUS, X_POINT_NAME, "x0");
    }

    public void refreshValues() {
        try {
            double left = standardPanel.get_xMin();
            double right = standardPanel.get_xMax();
            findAndSetMaxMin(left, right);
            standardPanel.setXYbounds(left, right, graphBottom, graphTop);
            setInitialX(0, inputPanel.getX0());
            startDemo();
        } catch (SyntaxException e) {
            // reported on the plot's message line
        }
    }

    public void startDemo() {
        outputPanel.addValue(COLUMN_K, 0);
        outputPanel.addValue(COLUMN_X, xyPoint.x);
        stepsPanel.start(StepsPanel.functionStep);
        standardPanel.plotFunctions();
        repaintAll();
    }

    /** The vertical range shows f on [left, right], rounded outward to whole numbers. */
    public void findAndSetMaxMin(double left, double right) {
        // Rounded outward; for example, a maximum of 12.3 and a minimum of -47.6 give 13 and -48.
        graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
        graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
    }

    public void calculateAndSet_f() {
        xyPoint.y = standardPanel.evaluateFunction(0, xyPoint.x);
        outputPanel.addValue(COLUMN_FX, xyPoint.y);
    }

    /** f'(x) and f''(x) into the table, and the step h; 0/0 gives no step. */
    public void calculateAndSet_derivatives() {
        // f' comes from the panel, and f'' from differentiating f twice. If f is missing or cannot
        // be differentiated, f'' stays NaN.
        fpx = standardPanel.evaluateDerivative(0, xyPoint.x);
        fppx = Double.NaN;
        Function f = standardPanel.getFunction(0);
        if (f != null) {
            try {
                Variable x = new Variable("x");
                fppx = f.differentiate(x).differentiate(x).evaluate(x, xyPoint.x);
            } catch (InvalidVariableNameException | VariableUndefinedException e) {
                // f'' stays NaN
            }
        }
        outputPanel.addValue(COLUMN_FPX, fpx);
        outputPanel.addValue(COLUMN_FPPX, fppx);
        // A NaN step (from 0/0 or a NaN f'') becomes 0, which passes the tolerance test and ends
        // the iteration.
        h = -fpx / fppx;
        if (Double.isNaN(h))
            h = 0;
    }

    /** x = x + h in the table's next row, with k; the graphics of the last x are removed. */
    public void update_x(int k) {
        // Only the current x, its f point and its model stay on the plot.
        for (String name : new String[] {X_POINT_NAME, F_POINT_NAME, MODEL_NAME})
            standardPanel.removeAllGraphicsObjectsByName(name);
        // y goes back to 0; the next function step fills in f(x).
        xyPoint = new Point2D.Double(xyPoint.x + h, 0);
        outputPanel.addValue(COLUMN_K, k);
        outputPanel.addValue(COLUMN_X, xyPoint.x);
        standardPanel.addGraphicsPoint(xyPoint, xColor, POINT_RADIUS, X_POINT_NAME, null);
    }

    public void repaintAll() {
        repaint();
        outputPanel.repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }
}
