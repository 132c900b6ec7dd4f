package optimization.NelderMead;

import NorreRa.ContourPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.awt.geom.Point2D;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Demo panel for the Nelder-Mead simplex method on a function of x and y. startDemo draws the
 * starting triangle, then a timer takes the method one stage at a time: order the vertices, find
 * the centroid of the best two, reflect the worst vertex through it, then expand or contract (or
 * shrink the triangle towards the best vertex) and redraw the triangle. Each iteration is a row of
 * the InfoTable, and the input panel shows the current vertices. The timer stops once the three
 * function values agree to within the tolerance.
 * The sliders set the reflection, expansion and contraction coefficients. It acts as the
 * ChangeListener of the sliders.
 */
public class NelderMead extends JPanel implements ChangeListener {
    static final Color PREV_STEPS_COLOR = Color.lightGray;
    static final String PREV_STEPS_NAME = "Previous_Step";
    static final String SIMPLEX_NAME = "simplex";
    static final String VERTEX_NAME = "vertex";
    static final String CENTROID_NAME = "centroid";
    static final String ARROW_NAME = "reflection";

    private final int POINT_RADIUS = 4;
    /**
     * Indexes into coefficients, the sliders and DEFAULT_SLIDER_VALUES, in that order.
     */
    private final int ALPHA = 0, BETA = 1, GAMMA = 2;
    // slider units are tenths: alpha 1.0, beta 2.0, gamma 0.5 to start with
    private final int[] DEFAULT_SLIDER_VALUES = {10, 20, 5};

    ContourPanel contourPanel;
    LegendPanel legendPanel;
    InputPanel inputPanel;
    SliderPanel sliderPanel;
    ButtonPanel buttonPanel;
    InfoTable infoTable;
    private JScrollPane iScroll;
    Timer timer;

    // the starting triangle, the current one, and its vertices ordered best, middle, worst during an iteration
    private Point2D.Double[] initialVectors;
    Point2D.Double[] vertices;
    private Point2D.Double[] ordered;
    private double[] orderedValues;
    private Point2D.Double centroid, reflected;
    private int stage;

    /**
     * These are DEFAULT_SLIDER_VALUES divided by ten; keep the two in step.
     */
    double[] coefficients = {1.0, 2.0, 0.5};
    double tolerance = 1.0e-6;
    int maxIterations = 500;

    /**
     * Each list gets one entry per iteration: functionValues at stage 0 (three sorted values),
     * centroidValues at stage 1, reflectedPoints at stage 2, and validRescaledPoints and
     * rescaledPoints at stage 3. rescaledPoints holds null when neither expansion nor contraction
     * was tried. A list filled at a later stage can be one entry shorter during an iteration.
     */
    private ArrayList functionValues, centroidValues, reflectedPoints, validRescaledPoints, rescaledPoints;

    Color vertexColor = Color.black;
    Color simplexColor = new Color(0, 150, 0);
    Color centroidColor = Color.magenta;
    Color arrowColor = Color.red;

    private static JFrame mainFrame = null;

    public NelderMead() {
        Globals.initializeGlobals();

        functionValues = new ArrayList();
        centroidValues = new ArrayList();
        reflectedPoints = new ArrayList();
        validRescaledPoints = new ArrayList();
        rescaledPoints = new ArrayList();

        contourPanel = new ContourPanel(new PanelMouseListener(this), 1);
        contourPanel.setEnabledClearButton(false);
        contourPanel.setEnabledPlotButton(false);
        contourPanel.setCanvasSize(400, 400);
        contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));

        legendPanel = createLegendPanel();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();

        // In tenths, alpha runs from 0.1 to 2.0, beta from 1.0 to 4.0 and gamma from 0.1 to 0.9,
        // so a contraction always lands strictly between the centroid and its target.
        sliderPanel = new SliderPanel(new String[] {"\u03b1", "\u03b2", "\u03b3"}, new int[] {1, 10, 1},
                new int[] {20, 40, 9}, DEFAULT_SLIDER_VALUES, new int[] {5, 10, 2}, true);
        for (int i = 0; i < 3; i++) {
            sliderPanel.setReadout(coefficients[i], i);
        }
        sliderPanel.addSliderListener(this);

        infoTable = new InfoTable(this);
        // Tall enough for five rows.
        infoTable.setPreferredScrollableViewportSize(new Dimension(600, infoTable.getRowHeight() * 5));
        iScroll = new JScrollPane(infoTable);
        iScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        JPanel infoTablePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        infoTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        infoTablePanel.add(iScroll);

        // One stage per 200 ms, so a full iteration takes 800 ms. The timer runs on the Swing
        // event thread, so step never races the UI.
        timer = new Timer(200, e -> step());

        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
        rightPanel.add(legendPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(buttonPanel);
        rightPanel.add(Box.createVerticalStrut(10));
        rightPanel.add(inputPanel);

        JPanel topPanel = new JPanel();
        topPanel.add(contourPanel);
        topPanel.add(rightPanel);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(topPanel);
        add(sliderPanel);
        add(infoTablePanel);
    }

    private LegendPanel createLegendPanel() {
        LegendPanel legendPanel = new LegendPanel("Legend", 25);

        AttributedString vertexLabel = new AttributedString("vertices");
        vertexLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addPointMarker(7, vertexColor, vertexLabel);

        AttributedString simplexLabel = new AttributedString("simplex");
        simplexLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addLineMarker(30, simplexColor, simplexLabel);

        AttributedString previousLabel = new AttributedString("previous simplices");
        previousLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addLineMarker(30, PREV_STEPS_COLOR, previousLabel);

        AttributedString centroidLabel = new AttributedString("centroid");
        centroidLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addCircleMarker(9, centroidColor, centroidLabel);

        AttributedString arrowLabel = new AttributedString("reflection");
        arrowLabel.addAttribute(TextAttribute.FONT, Globals.plainFont);
        legendPanel.addArrowMarker(30, arrowColor, arrowLabel);
        legendPanel.setPreferredSize(new Dimension(200, 150));

        return legendPanel;
    }

    public static void main(String[] args) {
        mainFrame = new JFrame();
        mainFrame.setTitle("Nelder-Mead Method");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        mainFrame.getContentPane().add(new NelderMead());
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    /** Clears functions, inputs, history and graphics, and puts the coefficients back. */
    public void resetAll() {
        timer.stop();
        contourPanel.reset();
        inputPanel.reset();
        clearHistory();
        // With no initial vectors, restart does nothing until new vectors are set.
        vertices = initialVectors = null;
        for (int i = 0; i < 3; i++) {
            sliderPanel.setSliderValue(DEFAULT_SLIDER_VALUES[i], i);
        }
        repaint();
    }

    /** Starts again from the initial vectors. */
    public void restart() {
        if (initialVectors != null) {
            setInitialVectors(initialVectors);
            startDemo();
        }
    }

    /** Plots the function as typed and starts again from the vectors in the input panel. */
    public void refresh() {
            setInitialVectors(new Point2D.Double[] {inputPanel.getInitialVector(0),
                    inputPanel.getInitialVector(1), inputPanel.getInitialVector(2)});
            startDemo();
    }

    public void setFunctions(String[] functions) {
        contourPanel.setFunctions(functions);
    }

    public void setInitialVectors(Point2D.Double[] newInitialVectors) {
        inputPanel.setVectors(newInitialVectors);
        // vertices gets its own array, so the replacements made by rescale never change the
        // starting triangle kept for restart.
        initialVectors = new Point2D.Double[] {newInitialVectors[0], newInitialVectors[1], newInitialVectors[2]};
        vertices = initialVectors.clone();
    }

    /** Plots the function, draws the starting triangle and starts the timer. */
    public void startDemo() {
        timer.stop();
        clearHistory();
        contourPanel.doPlot();
        drawSimplex();
        // The first timer tick orders the vertices and tests for convergence before anything else.
        stage = 0;
        setCursor(Globals.defaultCursor);
        timer.start();
    }

    private void clearHistory() {
        functionValues.clear();
        centroidValues.clear();
        reflectedPoints.clear();
        validRescaledPoints.clear();
        rescaledPoints.clear();
        infoTable.reset();
        contourPanel.clearGraphicsVector();
    }

    /** One stage of an iteration: order, centroid, reflection, then expand, contract or shrink. */
    void step() {
        switch (stage) {
            case 0:
                orderVertices();
                // Stops when the worst and best values differ by no more than the tolerance, or
                // after maxIterations rows. The test comes before recording, so stopping adds no
                // row.
                if (orderedValues[2] - orderedValues[0] <= tolerance || functionValues.size() >= maxIterations) {
                    timer.stop();
                    return;
                }
                ArrayList values = new ArrayList();
                for (int i = 0; i < 3; i++) {
                    values.add(Double.valueOf(orderedValues[i]));
                }
                functionValues.add(values);
                displayNewInfoTableRow();
                break;
            case 1:
                // The centroid of every vertex but the worst, which in a triangle is the midpoint
                // of the best two.
                centroid = new Point2D.Double((ordered[0].x + ordered[1].x) / 2, (ordered[0].y + ordered[1].y) / 2);
                centroidValues.add(centroid);
                contourPanel.addGraphicsCircle(centroid, centroidColor, POINT_RADIUS, CENTROID_NAME);
                infoTable.repaint();
                break;
            case 2:
                // t = -alpha gives centroid - alpha (worst - centroid). For example, with alpha 1,
                // centroid (0, 0) and worst (1, 2), the result is (-1, -2).
                reflected = along(centroid, ordered[2], -coefficients[ALPHA]);
                reflectedPoints.add(reflected);
                contourPanel.addGraphicsArrow(ordered[2], reflected, arrowColor, ARROW_NAME);
                infoTable.repaint();
                break;
            case 3:
                rescale();
                contourPanel.removeGraphicsObject(CENTROID_NAME);
                contourPanel.removeGraphicsObject(ARROW_NAME);
                drawSimplex();
                infoTable.repaint();
                break;
        }
        // Stages cycle 0, 1, 2, 3, 0, and so on.
        stage = (stage + 1) % 4;
        contourPanel.repaint();
    }

    private void orderVertices() {
        final double[] values = new double[3];
        Integer[] order = {0, 1, 2};
        for (int i = 0; i < 3; i++) {
            values[i] = f(vertices[i]);
        }
        // Sorts indices by value. Double.compare puts NaN last, so a vertex with an undefined
        // value counts as worst. Arrays.sort on objects is stable, so ties keep vertex order.
        Arrays.sort(order, (a, b) -> Double.compare(values[a], values[b]));
        ordered = new Point2D.Double[3];
        orderedValues = new double[3];
        for (int i = 0; i < 3; i++) {
            ordered[i] = vertices[order[i]];
            orderedValues[i] = values[order[i]];
        }
    }

    /**
     * Replaces the worst vertex by the expansion point if it beats the best vertex, else by the
     * reflected point if it beats the middle one, else by the contraction point if it beats both
     * the worst and the reflected point; failing all that, the triangle shrinks towards the best
     * vertex.
     */
    private void rescale() {
        double fReflected = f(reflected);
        Point2D.Double rescaled = null;
        Point2D.Double newest = reflected;
        // The expansion point is centroid + beta (reflected - centroid); beta 2 doubles the
        // reflection's distance from the centroid.
        if (fReflected < orderedValues[0]) {
            rescaled = along(centroid, reflected, coefficients[BETA]);
            // An expansion no better than the best vertex is dropped in favour of the reflected
            // point.
            if (f(rescaled) >= orderedValues[0]) {
                newest = reflected;
            } else {
                newest = rescaled;
            }
        } else if (fReflected > orderedValues[1]) {
            // Contracts towards the better of the worst vertex and the reflected point; gamma 0.5
            // gives their midpoint with the centroid.
            Point2D.Double towards = (orderedValues[2] < fReflected) ? ordered[2] : reflected;
            rescaled = along(centroid, towards, coefficients[GAMMA]);
            double fContracted = f(rescaled);
            if (fContracted < orderedValues[2] && fContracted < fReflected) {
                newest = rescaled;
            } else {
                // null marks that the triangle must shrink.
                newest = null;
            }
        }
        validRescaledPoints.add(Boolean.valueOf(rescaled != null));
        rescaledPoints.add(rescaled);

        // The old triangle is kept so it can be drawn in gray after vertices is replaced.
        Point2D.Double[] previous = vertices;
        if (newest != null) {
            vertices = new Point2D.Double[] {ordered[0], ordered[1], newest};
        } else {
            // Shrink halves the distance from the best vertex to each of the other two.
            vertices = new Point2D.Double[] {ordered[0], along(ordered[0], ordered[1], 0.5), along(ordered[0], ordered[2], 0.5)};
        }
        for (int i = 0; i < 3; i++) {
            contourPanel.addGraphicsLine(previous[i], previous[(i + 1) % 3], PREV_STEPS_COLOR, PREV_STEPS_NAME);
        }
    }

    /** The point from + t (to - from). */
    private Point2D.Double along(Point2D.Double from, Point2D.Double to, double t) {
        return new Point2D.Double(from.x + t * (to.x - from.x), from.y + t * (to.y - from.y));
    }

    private double f(Point2D.Double p) {
        return contourPanel.evaluateFunction(0, p);
    }

    /** Draws the current triangle and shows its vertices in the input panel. */
    private void drawSimplex() {
        inputPanel.setVectors(vertices);
        contourPanel.removeAllGraphicsObjectsByName(SIMPLEX_NAME);
        contourPanel.removeAllGraphicsObjectsByName(VERTEX_NAME);
        for (int i = 0; i < 3; i++) {
            contourPanel.addGraphicsLine(vertices[i], vertices[(i + 1) % 3], simplexColor, SIMPLEX_NAME);
        }
        for (int i = 0; i < 3; i++) {
            contourPanel.addGraphicsPoint(vertices[i], vertexColor, POINT_RADIUS, VERTEX_NAME);
        }
    }

    private void displayNewInfoTableRow() {
        infoTable.displayNewRow();
        // Keeps the newest row in view.
        iScroll.getVerticalScrollBar().setValue(iScroll.getVerticalScrollBar().getMaximum());
    }

    ArrayList getFunctionValues() { return functionValues; }
    ArrayList getCentroidValues() { return centroidValues; }
    ArrayList getReflectedPoints() { return reflectedPoints; }
    ArrayList getValidRescaledPoints() { return validRescaledPoints; }
    ArrayList getRescaledPoints() { return rescaledPoints; }

    /** A slider sets its coefficient to a tenth of its value; the next iterations use it. */
    public void stateChanged(ChangeEvent changeEvent) {
        int index = sliderPanel.whichSliderChanged(changeEvent);
        if (index != -1) {
            // For example, slider value 15 gives 1.5. The new value takes effect the next time a
            // stage reads it, possibly within the current iteration.
            coefficients[index] = sliderPanel.getSliderValue(index) / 10.0;
            sliderPanel.setReadout(coefficients[index], index);
        }
    }
}
