package telvavex.Secant;

import NonlinearParser.SyntaxException;

import StandardPlotter.StandardPanel;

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
 * The secant method: the line through the last two iterates (x0, f(x0)) and (x1, f(x1)) meets
 * the x axis at the next iterate. xy0 and xy1 hold those two points, x1 being the current one.
 */
public class Secant extends JPanel {

    /**
     * Column indices for outputPanel.addValue.
     */
    private final int COLUMN_K = 0, COLUMN_X = 1, COLUMN_FX = 2, COLUMN_H = 3;

    public final int POINT_RADIUS = 4;
    /**
     * These names let removeAllGraphicsObjects and setInitialXs remove each kind of mark by name.
     */
    public final String X0_POINT_NAME = "x0Point", X1_POINT_NAME = "x1Point",
            F_POINT_NAME = "fPoint", SECANT_NAME = "secant", ARROW_NAME = "arrow";

    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;

    /**
     * The iteration stops once |h| is at most this value.
     */
    double tolerance = 0.0001;
    Point2D.Double xy0, xy1;
    /** The slope of the secant line and the step to the next x. */
    double slope, h;
    double graphTop, graphBottom;

    Color xColor = Color.red, fColor = new Color(55, 0, 55), functionColor = Color.blue;
    Color secantColor = new Color(0, 150, 75), arrowColor = new Color(200, 100, 0);

    private static JFrame mainFrame = null;

    public Secant() {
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
        legendPanel.addCircleMarker(6, fColor, label("f(x)"));
        legendPanel.addLineMarker(30, secantColor, label("Secant Line"));
        legendPanel.addArrowMarker(30, arrowColor, label("h"));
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
        mainFrame.setTitle("Secant Method");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        mainFrame.getContentPane().add(new Secant());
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
        // Both stay null until setInitialXs runs. startDemo and the steps need it first, or they
        // throw NullPointerException.
        xy0 = xy1 = null;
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
     * Sets the two starting points and marks them on the x axis.
     */
    public void setInitialXs(double _x0, double _x1) {
        xy0 = new Point2D.Double(_x0, 0);
        xy1 = new Point2D.Double(_x1, 0);
        inputPanel.setX0(_x0);
        inputPanel.setX1(_x1);
        // Old x0 and x1 markers are removed first, so repeated calls do not stack markers.
        standardPanel.removeAllGraphicsObjectsByName(X0_POINT_NAME);
        standardPanel.removeAllGraphicsObjectsByName(X1_POINT_NAME);
        addGraphicsPoint(_x0, 0, xColor, X0_POINT_NAME, "x0");
        addGraphicsPoint(_x1, 0, xColor, X1_POINT_NAME, "x1");
    }

    /**
     * Reads the x range and the starting points as typed and starts again.
     */
    public void refreshValues() {
        try {
            double left = standardPanel.get_xMin();
            double right = standardPanel.get_xMax();
            // This must run before setXYbounds, which reads the graphTop and graphBottom set here.
            findAndSetMaxMin(left, right);
            standardPanel.setXYbounds(left, right, graphBottom, graphTop);
            setInitialXs(inputPanel.getX0(), inputPanel.getX1());
        } catch (SyntaxException e) {
            // reported on the plot's message line
            return;
        }
        startDemo();
    }

    /**
     * Writes the rows k = 0 (x0, f(x0)) and k = 1 (x1), plots f and selects the first step.
     */
    public void startDemo() {
        // After this method, k and x fill rows 0 and 1, while f(x) and h fill only row 0. The
        // first calculateAndSet_f then writes f(x1) into row 1.
        outputPanel.addValue(COLUMN_K, 0);
        outputPanel.addValue(COLUMN_K, 1);
        outputPanel.addValue(COLUMN_X, xy0.x);
        outputPanel.addValue(COLUMN_X, xy1.x);
        xy0.y = standardPanel.evaluateFunction(0, xy0.x);
        outputPanel.addValue(COLUMN_FX, xy0.y);
        // The empty h in row 0 makes the first computed h land in row 1.
        outputPanel.addValue(COLUMN_H, "");
        stepsPanel.start(1);
        standardPanel.plotFunctions();
        repaintAll();
    }

    /**
     * The vertical range shows f on [left, right], rounded outward to whole numbers.
     */
    public void findAndSetMaxMin(double left, double right) {
        // For example, a maximum of 2.3 and a minimum of -0.4 give a range from -1 to 3.
        graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
        graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
    }

    /**
     * Evaluates f at the current x into xy1.y and the table.
     */
    public void calculateAndSet_f() {
        xy1.y = standardPanel.evaluateFunction(0, xy1.x);
        outputPanel.addValue(COLUMN_FX, xy1.y);
    }

    /**
     * The slope of the line through xy0 and xy1.
     */
    public void calculate_slope() {
        // Equal x values give an infinite or NaN slope under double arithmetic, and
        // calculateAndSet_h catches the NaN case.
        slope = (xy1.y - xy0.y) / (xy1.x - xy0.x);
    }

    /**
     * Solves slope h = -f(x) for h and puts it in the table; a flat secant gives no step.
     */
    public void calculateAndSet_h() {
        h = -xy1.y / slope;
        // A zero slope makes h infinite, and 0/0 makes it NaN. Both become a step of 0, which ends
        // the iteration at the tolerance test.
        if (Double.isNaN(h) || Double.isInfinite(h))
            h = 0;
        outputPanel.addValue(COLUMN_H, h);
    }

    /**
     * The current point becomes the previous one and x + h the current x, which goes in the
     * table's next row with k.
     */
    public void update_x(int k) {
        // xy1 gets a new object rather than being changed in place, because xy0 now refers to the
        // old one.
        xy0 = xy1;
        // y stays 0 until calculateAndSet_f evaluates f at the new x.
        xy1 = new Point2D.Double(xy0.x + h, 0);
        outputPanel.addValue(COLUMN_K, k);
        outputPanel.addValue(COLUMN_X, xy1.x);
    }

    public void addGraphicsPoint(Point2D.Double point, Color pointColor, String name) {
        standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
    }

    public void addGraphicsPoint(double x, double y, Color pointColor, String name, String label) {
        standardPanel.addGraphicsPoint(new Point2D.Double(x, y), pointColor, POINT_RADIUS, name, label);
    }

    /**
     * Removes the points, the secant line and the arrow of the iteration.
     */
    public void removeAllGraphicsObjects() {
        // The function plot is not in this list, so it survives.
        for (String name : new String[] {X0_POINT_NAME, X1_POINT_NAME, F_POINT_NAME, SECANT_NAME, ARROW_NAME})
            standardPanel.removeAllGraphicsObjectsByName(name);
    }

    public void repaintAll() {
        repaint();
        outputPanel.repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }
}
