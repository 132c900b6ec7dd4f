package optimization.GoldenSection;

import Jama.Matrix;

import NonlinearParser.SyntaxException;

import StandardPlotter.GraphicsComponent;
import StandardPlotter.ParabolaGraphicsObject;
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
 * Panel that allows a user to perform and visualize golden section search
 * optimization. Currently only one-dimensional problems are supported.
 *
 * Definitions: a = left bracket of the optimization interval b = right
 * bracket of the optimization interval x1 = rough approximation of the
 * optimum x2 = rough approximation of the optimum
 */
public class GoldenSection extends JPanel {

    /** constants */
    public final double tau = (Math.sqrt(5.0) - 1.0)/2.0;

    private final int lineMarkerLength = 50;
    /**
     * Column indices of the output table, passed to outputPanel.addValue.
     */
    private final int COLUMN_K = 0;
    private final int COLUMN_X1 = 1;
    private final int COLUMN_FX1 = 2;
    private final int COLUMN_X2 = 3;
    private final int COLUMN_FX2 = 4;
    public final int POINT_RADIUS = 3;
    public final int CIRCLE_RADIUS = 6;
    public final int LINE_WIDTH = 3;
    /**
     * Graphics objects are found and removed by these names, so each name must stay distinct.
     */
    public final String POINT_NAME = "xPoint";
    public final String X1_POINT_NAME = "x\u2081Point";
    public final String X2_POINT_NAME = "x\u2082Point";
    public final String F1_POINT_NAME = "f\u2081Point";
    public final String F2_POINT_NAME = "f\u2082Point";
    public final String CIRCLE_NAME = "circlePoint";
    public final String LEFT_ENDPT_NAME = "leftEndPoint";
    public final String RIGHT_ENDPT_NAME = "rightEndPoint";
    private final Color backgroundColor = Color.white;
    public final Point2D.Double originPoint = new Point2D.Double(0.0, 0.0);

    // class handles
    StandardPanel standardPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;

    /**
     * Both are 0.0 after resetAll until the interval setters run.
     */
    double a; // left bracket
    double b; // right bracket

    /** tolerance (default=0.0001) */
    double tolerance = 0.0001;

    /** xf1 and xf2 where f denotes f evaluated at the given x */
    Point2D.Double xy1, xy2;

    /** top and bottom bounds of the graph */
    double graphTop, graphBottom;

    /** how long the range bars should be on the graph */
    double realLineLength;

    // STANDARD COLORS
    Color x1Color = Color.red;
    Color x2Color = Color.red;

    Color f1Color = new Color(55, 0, 55);
    Color f2Color = new Color(55, 0, 55);

    Color circleColor = new Color(55, 0, 0);
    Color functionColor = Color.blue;
    Color intervalLeftColor = new Color(75, 0, 30);
    Color intervalRightColor = new Color(0, 75, 30);

    /** main application frame */
    private static JFrame mainFrame = null;

    /**
     * Public default constructor to initialize member data.
     */
    public GoldenSection() {
        // initialize the global variables for later
        Globals.initializeGlobals();
        // initialize the panels
        stepsPanel = new StepsPanel(this);
        // ButtonPanel only stores this reference at construction, so the panel order here does not
        // matter to it.
        standardPanel = createStandardPanel();
        legendPanel = createLegendPanel();
        outputPanel = new OutputPanel();
        buttonPanel = new ButtonPanel(this);
        
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(legendPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(stepsPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(buttonPanel);
        
        JPanel topPanel = new JPanel();
        topPanel.add(standardPanel);
        topPanel.add(rightPanel);
        
        // set up the top layout
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(topPanel);
        add(outputPanel);
    }

    /**
     * Create the standard panel for function plotting.
     * @return StandardPanel
     */
    private StandardPanel createStandardPanel() {
        StandardPanel standardPanel = new StandardPanel(false, 1);
        
        // set graph specifications
        standardPanel.setEnabledPlotButton(false);
        standardPanel.setEnabledClearButton(false);
        standardPanel.setPanelSize(500, 500);
        // One color, because only function index 0 is plotted and evaluated.
        Color[] colors = new Color[1];
        colors[0] = functionColor;
        standardPanel.setFunctionColors(colors);
        
        return standardPanel;
    }

    /**
     * Create the legend panel.
     * @return LegendPanel
     */
    private LegendPanel createLegendPanel() {
        LegendPanel legendPanel = new LegendPanel("Legend", 20);
        
        AttributedString fLabel =
            new AttributedString("f(x\u2081), f(x\u2082)");
        fLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addPointMarker(CIRCLE_RADIUS, f1Color, fLabel);
        
        AttributedString fMinLabel = new AttributedString("Lowest f(x) value");
        fMinLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addCircleMarker(CIRCLE_RADIUS + 2, f1Color, fMinLabel);
        
        AttributedString fxLabel = new AttributedString("f(x)");
        fxLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addLineMarker(30, functionColor, fxLabel);
        
        return legendPanel;
    }

    /**
     * Main method
     */
    public static void main(String[] args) {
        // create the frame
        mainFrame = new JFrame();
        mainFrame.setTitle("Golden Section Search Optimization");
        mainFrame.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the whole JVM.
                System.exit(0);
            }
        });
        
        // create the panel and add it to the frame
        GoldenSection goldenSectionApplet = new GoldenSection();
        mainFrame.getContentPane().add(goldenSectionApplet);
        
        // show it
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    /**
     * Resets all the elements of the GUI.
     */
    public void resetAll() {
        standardPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        
        b = 0.0;
        a = 0.0;
        // startDemo recreates them.
        xy1 = null;
        xy2 = null;
        
        repaintAll();
    }

    /**
     * Sets the graph's boundaries in Cartesian coordinates.
     * @param xMin double
     * @param xMax double
     * @param yMin double
     * @param yMax double
     */
    public void setXYbounds(double xMin, double xMax, double yMin, double yMax) {
        standardPanel.setXYbounds(xMin, xMax, yMin, yMax);
        // Cartesian length of 25 screen pixels. Each interval bar runs from -L to +L, so it stays
        // 50 pixels tall at any zoom. It must be recomputed after every change of bounds.
        realLineLength = standardPanel.screenToCartesianDistance(25);
    }

    /**
     * Sets the left interval.
     * @param value double
     */
    public void setIntervalLeft(double value) {
        a = value;
        // Vertical bar at x = a, centred on the x-axis.
        Point2D.Double p1 = new Point2D.Double(a, -realLineLength);
        Point2D.Double p2 = new Point2D.Double(a, realLineLength);
        addGraphicsLine(p1, p2, LINE_WIDTH, intervalLeftColor, LEFT_ENDPT_NAME,
                        "a");
    }

    /**
     * Sets the right interval.
     * @param value double
     */
    public void setIntervalRight(double value) {
        b = value;
        Point2D.Double p1 = new Point2D.Double(b, -realLineLength);
        Point2D.Double p2 = new Point2D.Double(b, realLineLength);
        addGraphicsLine(p1, p2, LINE_WIDTH, intervalRightColor,
                        RIGHT_ENDPT_NAME, "b");
    }

    /**
     * Adds a k_i value to the output table.
     * @param value int
     */
    public void setK(int value) {
        outputPanel.addValue(COLUMN_K, value);
    }

    /**
     * Sets the x value in the first coordinate (f1's location).
     * @param value double
     * @param addText boolean
     */
    public void setX1(double value, boolean addText) {
        // Requires xy1 to exist, that is startDemo or setXY1 must have run first; after resetAll
        // this throws NullPointerException. The same holds for the other single-coordinate
        // setters.
        xy1.x = value;
        if (addText) {
            outputPanel.addValue(COLUMN_X1, xy1.x);
        }
    }

    /**
     * Sets the function value in the first coordinate (f1's location).
     * @param value double
     * @param addText boolean
     */
    public void setF1(double value, boolean addText) {
        xy1.y = value;
        if (addText) {
            outputPanel.addValue(COLUMN_FX1, xy1.y);
        }
    }

    /**
     * Sets the x value in the second coordinate (f2's location).
     * @param value double
     * @param addText boolean
     */
    public void setX2(double value, boolean addText) {
        xy2.x = value;
        if (addText) {
            outputPanel.addValue(COLUMN_X2, xy2.x);
        }
    }

    /**
     * Sets the function value in the second coordinate (f2's location).
     * @param value double
     * @param addText boolean
     */
    public void setF2(double value, boolean addText) {
        xy2.y = value;
        if (addText) {
            outputPanel.addValue(COLUMN_FX2, xy2.y);
        }
    }

    /**
     * Sets the first Cartesian coordinate.
     * @param point Point2D.Double
     * @param addText boolean
     */
    public void setXY1(Point2D.Double point, boolean addText) {
        // Keeps the caller's point itself, so later setX1 or setF1 calls change that object.
        xy1 = point;
        if (addText) {
            // Only x is written to the table; the y column is left untouched.
            outputPanel.addValue(COLUMN_X1, xy1.x);
        }
    }

    /**
     * Sets the second Cartesian coordinate.
     * @param point Point2D.Double
     * @param addText boolean
     */
    public void setXY2(Point2D.Double point, boolean addText) {
        xy2 = point;
        if (addText) {
            outputPanel.addValue(COLUMN_X2, xy2.x);
        }
    }

    /**
     * Resets certain panels and data in the GUI to prepare for a new problem.
     */
    public void restart() {
        // Unlike resetAll, this keeps a, b, xy1 and xy2.
        standardPanel.resetGraph();
        stepsPanel.reset();
        outputPanel.reset();
    }

    /**
     * Coordinates all panels in the GUI and tells them which values must
     * change depending on the input from another panel.
     */
    public void refreshValues() {
            try {
                // find the top and bottom bounds for the graph
                double left = standardPanel.get_xMin();
                double right = standardPanel.get_xMax();
                findAndSetMaxMin(left, right);
                
                // set bounds
                setXYbounds(left, right, graphBottom, graphTop);
                
                // add interval left and right points
                setIntervalLeft(standardPanel.get_xMin());
                setIntervalRight(standardPanel.get_xMax());
            } catch (SyntaxException e) {
                // keep the previous bounds
            }
            
            // prepare all panels for the demo
            startDemo();
        repaintAll();
    }

    /**
     * Initializes the graph for demonstrating Golden Section search
     * optimization. Calculates initial f1 and f2 in the GUI's table.
     */
    public void startDemo() {
        // Fresh points each start, so points handed in earlier through setXY1 are not modified.
        xy1 = new Point2D.Double();
        xy2 = new Point2D.Double();
        
        // set initial x1 and x2 values
        xy1.x = a + (1.0 - tau)*(b - a);
        xy2.x = a + tau*(b - a);
        
        // calculate y values
        xy1.y = standardPanel.evaluateFunction(0, xy1.x);
        xy2.y = standardPanel.evaluateFunction(0, xy2.x);
        
        // add current k=0 values to the output table
        outputPanel.addValue(COLUMN_K, 0);
        outputPanel.addValue(COLUMN_X1, xy1.x);
        outputPanel.addValue(COLUMN_X2, xy2.x);
        outputPanel.addValue(COLUMN_FX1, xy1.y);
        outputPanel.addValue(COLUMN_FX2, xy2.y);
        
        // plot the function
        standardPanel.plotFunctions();
        
        // add the x's to the graph
        addGraphicsPoint(xy1.x, 0.0, x1Color, X1_POINT_NAME, "x1");
        addGraphicsPoint(xy2.x, 0.0, x2Color, X2_POINT_NAME, "x2");
        
        // add the f's to the graph
        addGraphicsPoint(xy1, f1Color, F1_POINT_NAME);
        addGraphicsPoint(xy2, f2Color, F2_POINT_NAME);
        
        // The step sequence restarts at step 0 on each new demo.
        stepsPanel.start(0);
        repaintAll();
    }

    /**
     * Reviews the data to be and plotted to find the maximum function value to
     * be plotted. Modifies the value of graphTop and graphBottom.
     * @param left double
     * @param right double
     */
    public void findAndSetMaxMin(double left, double right) {
        // Rounded outward to whole numbers. For the example 0.5 - x*exp(-x^2) on [0, 2], the
        // maximum 0.5 gives top 1 and the minimum of about 0.071 gives bottom 0.
        graphTop = Math.ceil(standardPanel.getMaxInInterval(left, right));
        graphBottom = Math.floor(standardPanel.getMinInInterval(left, right));
    }

    /**
     * Takes the sum of two Point2D.Double objects. That is p1 + p2.
     * @param p1 Point2D.Double
     * @param p2 Point2D.Double
     * @return Point2D.Double
     */
    public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
    }

    /**
     * Subtracts one Point2D.Double object from another. That is p1 - p2.
     * @param p1 Point2D.Double
     * @param p2 Point2D.Double
     * @return Point2D.Double
     */
    public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Calculates f1 if x and coefficients have been defined and adds it to the
     * table.
     */
    public void calculateAndSetF1() {
        // Uses the plotted function at index 0, and requires xy1 to be non-null.
        xy1.y = standardPanel.evaluateFunction(0, xy1.x);
        outputPanel.addValue(COLUMN_FX1, xy1.y);
    }

    /**
     * Calculates f2 if x and coefficients have been defined and adds it to the
     * table.
     */
    public void calculateAndSetF2() {
        xy2.y = standardPanel.evaluateFunction(0, xy2.x);
        outputPanel.addValue(COLUMN_FX2, xy2.y);
    }

    /**
     * Add a line to the graph.
     * @param xy1 Point2D.Double First point.
     * @param xy2 Point2D.Double Second point.
     * @param lineWidth int
     * @param lineColor Color
     * @param name String
     * @param label String
     */
    public void addGraphicsLine(Point2D.Double xy1, Point2D.Double xy2,
                                int lineWidth, Color lineColor, String name,
                                String label) {
        standardPanel.addGraphicsLine(xy1, xy2, lineWidth, lineColor, name,
                                      label);
    }

    /**
     * Add a point to the graph.
     * @param x double X-value.
     * @param y double Y-value.
     * @param pointColor Color
     * @param name String
     * @param radius int
     */
    public void addGraphicsPoint(double x, double y, Color pointColor,
                                 String name, int radius) {
        Point2D.Double point = new Point2D.Double(x, y);
        standardPanel.addGraphicsPoint(point, pointColor, radius, name);
    }

    /**
     * Add a point to the graph.
     * @param point Point2D.Double
     * @param pointColor Color
     * @param name String
     * @param radius int
     */
    public void addGraphicsPoint(Point2D.Double point, Color pointColor,
                                 String name, int radius) {
        standardPanel.addGraphicsPoint(point, pointColor, radius, name);
    }

    /**
     * Add a point to the graph.
     * @param x double X-value.
     * @param y double Y-value.
     * @param name String
     * @param pointColor Color
     */
    public void addGraphicsPoint(double x, double y, Color pointColor,
                                 String name) {
        Point2D.Double point = new Point2D.Double(x, y);
        standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name);
    }

    /**
     * Add a point to the graph.
     * @param x double X-Value.
     * @param y double Y-Value.
     * @param pointColor Color
     * @param name String
     * @param label String
     */
    public void addGraphicsPoint(double x, double y, Color pointColor,
                                 String name, String label) {
        Point2D.Double point = new Point2D.Double(x, y);
        standardPanel.addGraphicsPoint(point, pointColor, POINT_RADIUS, name,
                                       label);
    }

    /**
     * Add a point to the graph.
     * @param xy Point2D.Double
     * @param pointColor Color
     * @param name String
     * @param label String
     */
    public void addGraphicsPoint(Point2D.Double xy, Color pointColor,
                                 String name, String label) {
        standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name,
                                       label);
    }

    /**
     * Add a point to the graph.
     * @param xy Point2D.Double
     * @param pointColor Color
     * @param name String
     */
    public void addGraphicsPoint(Point2D.Double xy, Color pointColor,
                                 String name) {
        standardPanel.addGraphicsPoint(xy, pointColor, POINT_RADIUS, name);
    }

    /**
     * Add a circle to the graph.
     * @param xy Point2D.Double
     * @param pointColor Color
     * @param name String
     */
    public void addGraphicsCircle(Point2D.Double xy, Color pointColor,
                                  String name) {
        standardPanel.addGraphicsCircle(xy, pointColor, CIRCLE_RADIUS, name);
    }

    /**
     * Add a parabola to the graph.
     * @param x0f0 Point2D.Double
     * @param x1f1 Point2D.Double
     * @param x2f2 Point2D.Double
     * @param color Color
     * @param name String
     * @return ParabolaGraphicsObject
     */
    public ParabolaGraphicsObject addGraphicsParabola(Point2D.Double x0f0,
            Point2D.Double x1f1, Point2D.Double x2f2, Color color, String name) {
        return standardPanel.addGraphicsParabola(x0f0, x1f1, x2f2, color, name);
    }

    /**
     * Add a parabola to the graph.
     * @param _x double
     * @param _fx double
     * @param _fpx double
     * @param _fppx double
     * @param color Color
     * @param name String
     * @return ParabolaGraphicsObject
     */
    public ParabolaGraphicsObject addGraphicsParabola(double _x, double _fx,
            double _fpx, double _fppx, Color color, String name) {
        return standardPanel.addGraphicsParabola(_x, _fx, _fpx, _fppx, color,
                                                 name);
    }

    /**
     * Add an arrow to the graph.
     * @param startPoint Point2D.Double
     * @param endPoint Point2D.Double
     * @param arrowColor Color
     * @param name String
     */
    public void addGraphicsArrow(Point2D.Double startPoint,
                                 Point2D.Double endPoint, Color arrowColor,
                                 String name) {
        standardPanel.addGraphicsArrow(startPoint, endPoint, arrowColor, name);
    }

    /**
     * Remove a graphics object from the graph.
     * @param name String
     * @return GraphicsComponent
     */
    public GraphicsComponent removeGraphicsObject(String name) {
        return standardPanel.removeGraphicsObject(name);
    }

    /**
     * Remove all point graphics objects from the graph.
     */
    public void removeAllGraphicsObjects() {
        // Removes only the x and f points; the interval bars and the circle stay on the graph.
        removeAllGraphicsObjectsByName(POINT_NAME);
        removeAllGraphicsObjectsByName(X1_POINT_NAME);
        removeAllGraphicsObjectsByName(X2_POINT_NAME);
        removeAllGraphicsObjectsByName(F1_POINT_NAME);
        removeAllGraphicsObjectsByName(F2_POINT_NAME);
    }

    /**
     * Remove all graphics objects with the given name from the graph.
     * @param name String
     * @return boolean
     */
    public boolean removeAllGraphicsObjectsByName(String name) {
        return standardPanel.removeAllGraphicsObjectsByName(name);
    }

    /**
     * Translate a point to a Jama Matrix.
     * @param point Point2D.Double A point.
     * @return Matrix A Matrix of size 2x1.
     */
    public Matrix formMatrix(Point2D.Double point) {
        // A 2x1 column vector [x; y].
        double[][] pointValues = new double[2][1];
        pointValues[0][0] = point.x;
        pointValues[1][0] = point.y;
        return new Matrix(pointValues);
    }

    /**
     * Repaints all panels in the GUI.
     */
    public void repaintAll() {
        // Each child is repainted explicitly, along with this panel.
        repaint();
        outputPanel.repaint();
        standardPanel.repaint();
        stepsPanel.repaint();
    }

}
