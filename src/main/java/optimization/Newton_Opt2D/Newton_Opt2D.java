package optimization.Newton_Opt2D;

import NorreRa.ContourPanel;
import NorreRa.GraphicsTools.GraphicsComponent;

import Jama.Matrix;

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
import javax.swing.border.BevelBorder;

public class Newton_Opt2D extends JPanel implements ButtonPanel.Demo {
    static final Color PREV_STEPS_COLOR = Color.lightGray;
    static final String PREV_STEPS_NAME = "Previous_Step";
    public final String POINT_NAME = "xyPoint";
    public final String S_NAME = "S";
    private final Color backgroundColor = Color.white;
    private final int POINT_RADIUS = 4;
    private final int COLUMN_K = 0;
    private final int COLUMN_X = 1;
    private final int COLUMN_FX = 2;
    private final int COLUMN_GRADIENT = 3;
    private final int COLUMN_HESSIAN = 4;
    private final int COLUMN_S = 5;
    public final Point2D.Double originPoint = new Point2D.Double(0.0, 0.0);
    ContourPanel contourPanel;
    LegendPanel legendPanel;
    StepsPanel stepsPanel;
    OutputPanel outputPanel;
    ButtonPanel buttonPanel;
    InputPanel inputPanel;
    public double tolerance;
    public double fx;
    public double alpha;
    public Point2D.Double xyPoint;
    public Point2D.Double previous_xyPoint;
    public Point2D.Double fxyPoint;
    public Point2D.Double initialVector;
    public Point2D.Double S;
    double[][] gradientArray;
    Color xyColor;
    Color yColor;
    Color sArrowColor;
    Color fColor;
    double[][] numericHessian = null;

    private static JFrame mainFrame = null;

    public Newton_Opt2D() {
        // The fonts are read by the legend and steps panels made below.
        Globals.initializeGlobals();
        tolerance = 1.0e-4;
        xyPoint = null;
        initialVector = null;
        fColor = Color.blue;
        xyColor = Color.orange;
        sArrowColor = new Color(0, 200, 0);

        // Create the panels
        stepsPanel = new StepsPanel(this);
        contourPanel = createContourPanel();
        legendPanel = createLegendPanel();
        outputPanel = new OutputPanel();
        buttonPanel = new ButtonPanel(this);
        inputPanel = new InputPanel();

        // combine the panels on the right side into a Box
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

        // combine the contour panel and right panel together
        JPanel topPanel = new JPanel();
        topPanel.add(contourPanel);
        topPanel.add(rightPanel);

        // put it all together
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(topPanel);
        this.add(outputPanel);
    }

    private ContourPanel createContourPanel() {
        ContourPanel contourPanel = new ContourPanel(new PanelMouseListener(this), 1);
        contourPanel.setEnabledClearButton(false);
        contourPanel.setEnabledPlotButton(false);
        contourPanel.setCanvasSize(400, 400);
        Color[] colors = new Color[1];
        colors[0] = fColor;
        contourPanel.setFunctionColors(colors);
        contourPanel.setBorder(new BevelBorder(BevelBorder.RAISED));
        return contourPanel;
    }

    private LegendPanel createLegendPanel() {
        // With spacing 20 and the three markers below, the preferred height is 3 * (10 + 20) = 90.
        // The label column ends at max(30, 37, 60, 60) = 60.
        LegendPanel legendPanel = new LegendPanel("Legend", 20);

        AttributedString attributedxString = new AttributedString("x");
        attributedxString.addAttribute(TextAttribute.FONT, optimization.GaussNewton.Globals.boldFont);
        legendPanel.addCircleMarker(7, xyColor, attributedxString);

        AttributedString attributedFString = new AttributedString("f(x,y)");
        attributedFString.addAttribute(TextAttribute.FONT, optimization.GaussNewton.Globals.plainFont);
        legendPanel.addLineMarker(30, fColor, attributedFString);

        AttributedString attributedsString = new AttributedString("s");
        attributedsString.addAttribute(TextAttribute.FONT, optimization.GaussNewton.Globals.boldFont);
        legendPanel.addArrowMarker(30, sArrowColor, attributedsString);

        return legendPanel;
    }


    public static void main(String args[]) {
        mainFrame = new JFrame();
        mainFrame.setTitle("Newton 2-D Optimization");
        mainFrame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // Add the panel to the frame
        Newton_Opt2D newtonOpt2DApplet = new Newton_Opt2D();
        mainFrame.getContentPane().add(newtonOpt2DApplet);
        mainFrame.pack();
        mainFrame.setVisible(true);
    }

    /**
     * Reset all panels and clear the current and initial points.
     */
    public void resetAll() {
        contourPanel.reset();
        stepsPanel.reset();
        outputPanel.reset();
        inputPanel.reset();

        // After a reset, xyPoint is null until setInitialVector runs again, so startDemo and the
        // step methods must not be called before then.
        xyPoint = null;
        initialVector = null;
        repaint();
    }

    public void restart() {
        contourPanel.setEnabledPanelMouseListener(true);
        stepsPanel.reset();
        outputPanel.reset();
        // The step counter goes back to 1 after the panel reset, matching the start(1) call in
        // startDemo.
        stepsPanel.stepNumber = 1;
    }

    /**
     * Set the initial guess point in the Input Panel
     * @param newInitialVector
     */
    public void setInitialVector(Point2D.Double newInitialVector) {
        inputPanel.setXY(newInitialVector);
        initialVector = newInitialVector;
        // xyPoint starts as the same object as initialVector. setX replaces the reference rather
        // than mutating it, so initialVector keeps the start point.
        xyPoint = initialVector;
        // Row 0 of the output holds iteration 0 and the starting x.
        outputPanel.setValue(0, COLUMN_K, 0);
        outputPanel.setValue(0, COLUMN_X, initialVector);
        // The old marker is removed before the new one is added. This keeps POINT_NAME unique,
        // which removeGraphicsObject assumes.
        removeGraphicsObject(POINT_NAME);
        addGraphicsPoint(newInitialVector, xyColor, POINT_NAME);
        repaint();
    }

    public void refreshValues() {
        Point2D.Double initialPoint = inputPanel.getInitialVector();
        setInitialVector(initialPoint);
        startDemo();
        repaint();
    }

    public void setFunctions(String[] functions) {
        contourPanel.setFunctions(functions);
    }

    public ContourPanel getContourPanel() {
        return contourPanel;
    }

    public void startDemo() {
        // The mouse is disabled so the start point cannot move while steps run; restart turns it
        // back on.
        contourPanel.setEnabledPanelMouseListener(false);
        // This is called before any step, so the Hessian and gradient evaluations below run after
        // it.
        contourPanel.getSymbolicHessian();
        contourPanel.removeGraphicsObject(POINT_NAME);
        outputPanel.setValue(0, COLUMN_X, xyPoint);
        contourPanel.doPlot();
        // The current point is added again only after doPlot, once the earlier marker with the
        // same name has been removed.
        addGraphicsPoint(xyPoint, xyColor, POINT_NAME);
        stepsPanel.start(1);
        setCursor(optimization.GaussNewton.Globals.defaultCursor);
    }

    public void setK(int value) {
        outputPanel.addValue(COLUMN_K, value);
    }

    public void setX(Point2D.Double newPoint) {
        // The outgoing point is kept so the previous step can still be referred to after x moves.
        previous_xyPoint = xyPoint;
        xyPoint = newPoint;
        outputPanel.addValue(COLUMN_X, xyPoint);
    }

    /**
     * Multiply a vector by a scalar value.
     * @param value
     * @param p
     * @return the scaled vector
     */
    public Point2D.Double scalarMultiplyVector(double value, Point2D.Double p) {
        return new Point2D.Double(value * p.x, value * p.y);
    }

    /**
     * Add vector p2 to vector p1.
     * @param p1
     * @param p2
     * @return the sum of the vectors
     */
    public Point2D.Double addVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x + p2.x, p1.y + p2.y);
    }

    /**
     * Subtract vector p2 from vector p1.
     * @param p1
     * @param p2
     * @return the difference of the vectors
     */
    public Point2D.Double subtractVectors(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * Calculate the function and set its value in the output panel.
     */
    public void calculateAndSetF(){
        fx = contourPanel.evaluateFunction(0,xyPoint);
        outputPanel.addValue(COLUMN_FX,fx);
    }
    
    /**
     * Evaluate the first two functions and return their values as a point2D.
     *
     * @param xyVector
     * @return the two function values
     */
    public Point2D.Double evaluateFunctionMatrix(Point2D.Double xyVector) {
        double x = contourPanel.evaluateFunction(0, xyVector);
        // This needs at least two functions set on the contour panel, because it evaluates
        // function index 1.
        double y = contourPanel.evaluateFunction(1, xyVector);
        return new Point2D.Double(x, y);
    }
    
    public void evaluateAndSetHessian(){
        // The Hessian is evaluated at the current xyPoint, so it has to follow setX in each step.
        numericHessian = contourPanel.getNumericHessian(contourPanel.symbolicHessian, xyPoint);  
        outputPanel.addValue(COLUMN_HESSIAN, numericHessian); 
    }

    public void calculateAndSetGradient(){
        // Row 0 of the Jacobian is the gradient of function 0, so gradientArray is 1 x 2.
        gradientArray = contourPanel.getNumericJacobian(contourPanel.symbolicJacobian, xyPoint);
        outputPanel.addValue(COLUMN_GRADIENT, new Point2D.Double(gradientArray[0][0], gradientArray[0][1]));        
    }

    /**
     * This is the Newton direction, the solution of H s = -g. It needs evaluateAndSetHessian and
     * calculateAndSetGradient to have run at the same xyPoint first.
     */
    public void findAndSetS(){
        // find the search direction
        Matrix hessianMatrix = new Matrix(numericHessian);
        double[] negGradientArray = new double[2];
        negGradientArray[0] = -gradientArray[0][0];
        negGradientArray[1] = -gradientArray[0][1];
        // The two values are packed into a single column, giving a 2 x 1 right-hand side.
        Matrix negGradient = new Matrix(negGradientArray, 2);
        // For H = [[2,0],[0,4]] and g = (2,8), s = (-1,-2). Jama's solve throws a RuntimeException
        // when H is singular.
        Matrix sMatrix = hessianMatrix.solve(negGradient);
        S = new Point2D.Double(sMatrix.get(0, 0), sMatrix.get(1, 0));
        outputPanel.addValue(COLUMN_S, S);  
    }

    /**
     * Add a point to the graphics interface at the specified point xy
     * @param xy
     * @param pointColor
     * @param name - name of the GraphicsPoint. This value can be used later
     *               to  remove the point from the GraphicsPanel object
     */
    public void addGraphicsPoint(Point2D.Double xy, Color pointColor, String name) {
        // The marker's z comes from function 0 so it lies on the plotted surface of the first
        // function.
        double z = contourPanel.evaluateFunction(0, xy);
        contourPanel.addGraphicsPoint(xy.x, xy.y, z, pointColor, POINT_RADIUS, name);
    }

    /**
     * Add an arrow to the graphics object at specified points start and end
     * @param startPoint
     * @param endPoint
     * @param arrowColor
     * @param name
     */
    public void addGraphicsArrow(Point2D.Double startPoint, Point2D.Double endPoint, Color arrowColor, String name) {
        // Both ends take their z from function 0, like addGraphicsPoint.
        double startZ = contourPanel.evaluateFunction(0, startPoint);
        double endZ = contourPanel.evaluateFunction(0, endPoint);
        contourPanel.addGraphicsArrow(startPoint.x, startPoint.y, startZ, endPoint.x, endPoint.y, endZ, arrowColor,name);

    }
    
   /**
    * Remove the first graphics object in the GraphicsPanel object
    * with a name that matches the input string name
    * Assume the name is unique.
    * @param name
    * @return GraphicsComponent object
    */
    public GraphicsComponent removeGraphicsObject(String name){
        return  contourPanel.removeGraphicsObject(name);
    }


    /**
     * Form a Matrix object from a Point2D.Double object for just 1 column
     * This method can be used to form an x or y point matrix.
     * For example: If Point2D p = [x y], then Matrix m
     * formMatrix(p) = [x]
     *                 [y]
     *
     * @param point
     * @return the column matrix
     */
    public Matrix formMatrix(Point2D.Double point) {
        // This always builds a 2 x 1 column: x in row 0, y in row 1.
        int numberRows = 2;
        int numberColumns = 1;

        double[][] pointValues = new double[numberRows][numberColumns];
        pointValues[0][0] = point.x;
        pointValues[1][0] = point.y;
        return new Matrix(pointValues);
    }

    public void repaintAll() {
        outputPanel.repaint();
        contourPanel.repaint();
        stepsPanel.repaint();
        repaint();
    }

}
