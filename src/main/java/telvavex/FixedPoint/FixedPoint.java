package telvavex.FixedPoint;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.StandardPanel;

import NonlinearParser.SyntaxException;

import telvavex.Newton.InputPanel;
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
 * Fixed-point iteration x = g(x). The function typed in the plot's input panel is g; the line
 * y = x is drawn with it, so each step shows as a vertical arrow to the graph of g and a
 * horizontal arrow back to the line. xyPoint holds the current iterate (x, g(x)).
 */
public class FixedPoint extends JPanel {

    /**
     * Column indices for outputPanel.addValue.
     */
    private final int COLUMN_K = 0, COLUMN_X = 1, COLUMN_G = 2, COLUMN_H = 3;

    public final int POINT_RADIUS = 3;
    public final String DIAGONAL_NAME = "diagonal";
    public final Point2D.Double originPoint = new Point2D.Double(0, 0);

    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    Point2D.Double xyPoint;
    double graphTop, graphBottom;

    Color xColor = Color.red, fColor = new Color(55, 0, 55), functionColor = Color.blue;
    Color arrowColor = new Color(0, 150, 75), diagonalColor = Color.gray;

    private static JFrame mainFrame = null;

    public FixedPoint() {
        super();
        Globals.initializeGlobals();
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
        legendPanel.addCircleMarker(6, xColor, label("x"));
        legendPanel.addCircleMarker(6, fColor, label("g(x)"));
        legendPanel.addArrowMarker(30, arrowColor, label("step"));
        legendPanel.addLineMarker(30, functionColor, label("g plot"));
        legendPanel.addLineMarker(30, diagonalColor, label("y = x"));
        return legendPanel;
    }

    private AttributedString label(String text) {
        AttributedString label = new AttributedString(text);
        label.addAttribute(TextAttribute.FONT, Globals.plainFont);
        return label;
    }

    public static void main(String[] args) {
        mainFrame = new JFrame();
        mainFrame.setTitle("Fixed-Point Iteration");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        mainFrame.getContentPane().add(new FixedPoint());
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
        xyPoint = null;
        repaintAll();
    }

    /**
     * Removes the iteration's graphics and table, keeping the function plot, and selects the
     * first step of the loop again.
     */
    public void restart() {
        standardPanel.resetGraph();
        drawDiagonal();
        stepsPanel.reset();
        outputPanel.reset();
        stepsPanel.start(1);
    }

    /**
     * Sets x0, marks it on the x axis and writes the k = 0 row of the table.
     */
    public void setInitialX(double x) {
        xyPoint = new Point2D.Double(x, 0);
        inputPanel.setX0(x);
        outputPanel.addValue(COLUMN_K, 0);
        outputPanel.addValue(COLUMN_X, x);
        removeGraphicsObject("xPoint");
        addGraphicsPoint(x, get_yAxisLocation(), xColor, "xPoint");
        repaintAll();
    }

    /**
     * Reads the x range and x0 as typed and starts again.
     */
    public void refreshValues() {
        try {
            double left = standardPanel.get_xMin();
            double right = standardPanel.get_xMax();
            findAndSetMaxMin(left, right);
            standardPanel.setXYbounds(left, right, graphBottom, graphTop);
            setInitialX(inputPanel.getX0());
        } catch (SyntaxException e) {
            // reported on the plot's message line; no x0 is set, so the steps stop
            stepsPanel.reset();
            return;
        }
        startDemo();
    }

    /**
     * Plots g and the line y = x and selects the first step.
     */
    public void startDemo() {
        standardPanel.plotFunctions();
        drawDiagonal();
        stepsPanel.start(1);
        repaintAll();
    }

    /**
     * The vertical range shows g on [left, right] and the line y = x there, rounded outward to
     * whole numbers.
     */
    public void findAndSetMaxMin(double left, double right) {
        graphTop = Math.ceil(Math.max(standardPanel.getMaxInInterval(left, right), right));
        graphBottom = Math.floor(Math.min(standardPanel.getMinInInterval(left, right), left));
    }

    private void drawDiagonal() {
        removeGraphicsObject(DIAGONAL_NAME);
        standardPanel.addGraphicsLine(originPoint, 1.0, diagonalColor, DIAGONAL_NAME, null);
    }

    /**
     * The height of the x axis on the plot: 0, or the nearer edge when 0 is out of view.
     */
    public double get_yAxisLocation() {
        return Math.max(standardPanel.plotPanel.getYMin(),
                        Math.min(standardPanel.plotPanel.getYMax(), 0));
    }

    /**
     * Evaluates g at the current x into xyPoint.y and the table.
     */
    public void calculateAndSetF() {
        xyPoint.y = standardPanel.evaluateFunction(0, xyPoint.x);
        outputPanel.addValue(COLUMN_G, xyPoint.y);
    }

    /**
     * Sets x = g(x), puts it in the table and returns the previous x.
     */
    public double calculateAndSetX() {
        double old_x = xyPoint.x;
        xyPoint.x = xyPoint.y;
        outputPanel.addValue(COLUMN_X, xyPoint.x);
        return old_x;
    }

    public void set_h(double value) {
        outputPanel.addValue(COLUMN_H, value);
    }

    public void set_k(int value) {
        outputPanel.addValue(COLUMN_K, value);
    }

    public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name) {
        standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
    }

    public void addGraphicsPoint(double x, double y, Color pointColor, String name) {
        standardPanel.addGraphicsPoint(new Point2D.Double(x, y), pointColor, POINT_RADIUS, name);
    }

    public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color color,
                                 String name) {
        standardPanel.addGraphicsArrow(startPoint, endPoint, color, name);
    }

    public GraphicsComponent removeGraphicsObject(String name) {
        return standardPanel.removeGraphicsObject(name);
    }

    public void repaintAll() {
        repaint();
        outputPanel.repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }
}
