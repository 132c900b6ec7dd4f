package telvavex.InverseInterpolation;

import NonlinearParser.SyntaxException;

import StandardPlotter.StandardPanel;

import telvavex.Newton.LegendPanel;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Inverse quadratic interpolation: the parabola x = p(y) through the three points (x0, f(x0)),
 * (x1, f(x1)), (x2, f(x2)) opens sideways and meets the x axis at u = p(0), which replaces the
 * oldest point.
 */
public class InverseInterpolation extends JPanel {

    /**
     * Column indices for outputPanel.addValue.
     */
    private final int COLUMN_K = 0, COLUMN_X = 1, COLUMN_FX = 2, COLUMN_H = 3;

    public final int POINT_RADIUS = 4;
    public final String[] X_POINT_NAMES = {"x0Point", "x1Point", "x2Point"};
    public final String F_POINT_NAME = "fPoint", INTERPOLANT_NAME = "interpolant", U_NAME = "uPoint";
    /** The number of line segments the sideways parabola is drawn with. */
    private final int INTERPOLANT_SEGMENTS = 100;

    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    double tolerance = 0.0001;
    /** The three points, oldest first. */
    Point2D.Double[] xy = new Point2D.Double[3];
    /** u = p(0), the next x, and h = u - x2. */
    double u, h;
    double graphTop, graphBottom;

    Color x0Color = Color.red, x1Color = Color.red, x2Color = Color.red;
    Color fColor = new Color(55, 0, 55), functionColor = Color.blue;
    Color interpolantColor = new Color(0, 100, 75), uColor = new Color(0, 160, 160);

    private static JFrame mainFrame = null;

    public InverseInterpolation() {
        super();
        Globals.initializeGlobals();
        telvavex.Newton.Globals.initializeGlobals(); // the legend's fonts
        stepsPanel = new StepsPanel(this);
        standardPanel = createStandardPanel();
        legendPanel = createLegendPanel();
        outputPanel = new OutputPanel();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(legendPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(stepsPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(buttonPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(inputPanel);

        JPanel topPanel = new JPanel();
        topPanel.add(standardPanel);
        topPanel.add(rightPanel);

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(topPanel);
        this.add(outputPanel);
    }

    private StandardPanel createStandardPanel() {
        StandardPanel standardPanel = new StandardPanel(new PanelMouseListener(this), false, 1);
        standardPanel.setEnabledPlotButton(false);
        standardPanel.setEnabledClearButton(false);
        standardPanel.set_xOneToOneState(false);
        standardPanel.set_yOneToOneState(false);
        standardPanel.setPanelSize(500, 500);
        standardPanel.setFunctionColors(new Color[] {functionColor});
        return standardPanel;
    }

    private LegendPanel createLegendPanel() {
        LegendPanel legendPanel = new LegendPanel("Legend", 20);
        legendPanel.addCircleMarker(8, x0Color, label("x"));
        legendPanel.addCircleMarker(8, fColor, label("f(x)"));
        legendPanel.addCircleMarker(8, uColor, label("u = p(0)"));
        legendPanel.addLineMarker(30, interpolantColor, label("x = p(y)"));
        legendPanel.addLineMarker(30, functionColor, label("function plot"));
        return legendPanel;
    }

    private AttributedString label(String text) {
        AttributedString label = new AttributedString(text);
        label.addAttribute(TextAttribute.FONT, Globals.plainFont);
        return label;
    }

    public static void main(String[] args) {
        mainFrame = new JFrame();
        mainFrame.setTitle("Inverse Interpolation");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        mainFrame.getContentPane().add(new InverseInterpolation());
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    /**
     * Clears the plot, the steps, the table and the input.
     */
    public void resetAll() {
        standardPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        inputPanel.reset();
        // Three null entries; startDemo reads xy[k].y, so setInitialXs must fill them first.
        xy = new Point2D.Double[3];
        repaintAll();
    }

    /**
     * Removes the iteration's graphics and table, keeping the function plot; startDemo starts
     * the steps again.
     */
    public void restart() {
        standardPanel.resetGraph();
        stepsPanel.reset();
        outputPanel.reset();
    }

    /**
     * Sets the three starting points and marks them on the x axis.
     */
    public void setInitialXs(double _x0, double _x1, double _x2) {
        // The y values stay 0 until startDemo evaluates f at each point.
        xy = new Point2D.Double[] {new Point2D.Double(_x0, 0), new Point2D.Double(_x1, 0),
                                   new Point2D.Double(_x2, 0)};
        inputPanel.setX0(_x0);
        inputPanel.setX1(_x1);
        inputPanel.setX2(_x2);
        drawXPoints();
    }

    /**
     * Marks x0, x1 and x2 on the x axis, in place of their earlier marks.
     */
    void drawXPoints() {
        Color[] colors = {x0Color, x1Color, x2Color};
        for (int i = 0; i < 3; i++) {
            // Removes every object with that name, so a stale marker never stays beside the new
            // one.
            standardPanel.removeAllGraphicsObjectsByName(X_POINT_NAMES[i]);
            // Drawn at y = 0 and labelled x0, x1 and x2 by index.
            addGraphicsPoint(xy[i].x, 0, colors[i], X_POINT_NAMES[i], "x" + i);
        }
    }

    /**
     * Reads the x range and the starting points as typed and starts again.
     */
    public void refreshValues() {
        try {
            double left = standardPanel.get_xMin();
            double right = standardPanel.get_xMax();
            findAndSetMaxMin(left, right);
            standardPanel.setXYbounds(left, right, graphBottom, graphTop);
            setInitialXs(inputPanel.getX0(), inputPanel.getX1(), inputPanel.getX2());
        } catch (SyntaxException e) {
            // reported on the plot's message line
            return;
        }
        startDemo();
    }

    /**
     * Writes the rows k = 0, 1, 2 with the starting points and their function values, plots f
     * and selects the first step.
     */
    public void startDemo() {
        for (int k = 0; k < 3; k++) {
            xy[k].y = standardPanel.evaluateFunction(0, xy[k].x);
            outputPanel.addValue(COLUMN_K, k);
            outputPanel.addValue(COLUMN_X, xy[k].x);
            outputPanel.addValue(COLUMN_FX, xy[k].y);
            // The starting rows have no h; shiftPoints writes the first h, for u.
            outputPanel.addValue(COLUMN_H, "");
        }
        stepsPanel.start(1);
        standardPanel.plotFunctions();
        repaintAll();
    }

    /**
     * The vertical range shows f on [left, right], rounded outward to whole numbers.
     */
    public void findAndSetMaxMin(double left, double right) {
        // No line y = x is drawn here, so only f sets the range.
        graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
        graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
    }

    /**
     * Evaluates f at the newest point into its y and the table.
     */
    public void calculateAndSet_f2() {
        xy[2].y = standardPanel.evaluateFunction(0, xy[2].x);
        outputPanel.addValue(COLUMN_FX, xy[2].y);
    }

    /**
     * The interpolant p(y), the Lagrange form in y through the three points.
     */
    public double p(double y) {
        double x = 0;
        // With f = x^2 - 2 at x = 1, 2, 3 (y = -1, 2, 7), the terms at y = 0 are about 0.583,
        // 0.933 and -0.150, so p(0) is about 1.367, near sqrt(2) = 1.414.
        for (int i = 0; i < 3; i++) {
            double term = xy[i].x;
            for (int j = 0; j < 3; j++)
                if (j != i)
                    term *= (y - xy[j].y) / (xy[i].y - xy[j].y);
            x += term;
        }
        return x;
    }

    /**
     * Draws x = p(y) over the plot's height and marks u = p(0).
     */
    public void fitInterpolant() {
        // u is set before the drawing, and shiftPoints reads it later.
        u = p(0);
        double yMin = standardPanel.plotPanel.getYMin(), yMax = standardPanel.plotPanel.getYMax();
        Point2D.Double previous = null;
        for (int i = 0; i <= INTERPOLANT_SEGMENTS; i++) {
            // 101 sample heights, evenly spaced; for a y range of -2 to 3 the step is 0.05.
            double y = yMin + i * (yMax - yMin) / INTERPOLANT_SEGMENTS;
            Point2D.Double point = new Point2D.Double(p(y), y);
            // The sum is NaN or infinite if either end is, so one test skips any segment that
            // touches a bad point. previous still moves on, so the curve restarts after the gap.
            if (previous != null && !Double.isNaN(previous.x + point.x) && !Double.isInfinite(previous.x + point.x))
                standardPanel.addGraphicsLine(previous, point, 1, interpolantColor, INTERPOLANT_NAME, null);
            previous = point;
        }
        addGraphicsPoint(u, 0, uColor, U_NAME, "u");
    }

    /**
     * Puts h = u - x2 in the table, drops the oldest point and makes u the newest, which goes in
     * the table's next row with k.
     */
    public void shiftPoints(int k) {
        // Taken before the shift, while xy[2] is still the newest of the old points.
        h = u - xy[2].x;
        outputPanel.addValue(COLUMN_H, h);
        // A new array, so the old one is not changed. u enters with y = 0 until calculateAndSet_f2
        // evaluates f there.
        xy = new Point2D.Double[] {xy[1], xy[2], new Point2D.Double(u, 0)};
        // Starts the next table row; its f value comes from calculateAndSet_f2.
        outputPanel.addValue(COLUMN_K, k);
        outputPanel.addValue(COLUMN_X, u);
    }

    public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name) {
        standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
    }

    public void addGraphicsPoint(double x, double y, Color pointColor, String name, String label) {
        standardPanel.addGraphicsPoint(new Point2D.Double(x, y), pointColor, POINT_RADIUS, name, label);
    }

    /**
     * Removes the function value points, the interpolant and u.
     */
    public void removeIterationGraphics() {
        // Removes every object by name, since the interpolant is many segments sharing one name.
        for (String name : new String[] {F_POINT_NAME, INTERPOLANT_NAME, U_NAME})
            standardPanel.removeAllGraphicsObjectsByName(name);
    }

    public void repaintAll() {
        repaint();
        outputPanel.repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }
}
